/*
 * Builds a fixed table of thirteen left/right module-type pairs, one SeniorPageType per list
 * position, which callers read through getTypeList. The table is filled once in the constructor,
 * and nothing in this class changes it afterwards.
 */
package com.evderen.mediaartron.data.production;

import com.evderen.mediaartron.data.entity.SeniorModuleType;

import java.util.ArrayList;
import java.util.List;

public class SeniorPageTypeList {

    private List<SeniorPageType> mTypeList;


    public SeniorPageTypeList() {
        // Capacity 13 matches the thirteen pairs added below. The first pair puts Null on the left
        // and Front on the right. The middle pairs run from SeniorZero to SeniorTwentyThree, two
        // at a time. The last pair joins SeniorTwentyEight with SeniorZero.
        mTypeList = new ArrayList<>(13);
        mTypeList.add(new SeniorPageType(SeniorModuleType.Null, SeniorModuleType.Front));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorZero, SeniorModuleType.SeniorOne));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorTwo, SeniorModuleType.SeniorThree));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorFour, SeniorModuleType.SeniorFive));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorSix, SeniorModuleType.SeniorSeven));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorEight, SeniorModuleType.SeniorNine));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorTen, SeniorModuleType.SeniorEleven));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorTwelve, SeniorModuleType.SeniorThirteen));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorFourteen, SeniorModuleType.SeniorFifteen));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorSixteen, SeniorModuleType.SeniorSeventeen));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorEighteen, SeniorModuleType.SeniorNineteen));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorTwenty, SeniorModuleType.SeniorTwentyOne));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorTwentyTwo, SeniorModuleType.SeniorTwentyThree));
        mTypeList.add(new SeniorPageType(SeniorModuleType.SeniorTwentyEight, SeniorModuleType.SeniorZero));
    }

    /**
     * Hands out the internal list, not a copy, so edits by any caller change the table for every
     * later reader of this object.
     */
    public List<SeniorPageType> getTypeList() {
        return mTypeList;
    }

    /**
     * An inner (non-static) class, so creating one needs an enclosing SeniorPageTypeList instance;
     * both sides are fixed at construction and have only getters.
     */
    public class SeniorPageType {

        private SeniorModuleType leftType;
        private SeniorModuleType rightType;


        public SeniorPageType(SeniorModuleType leftType, SeniorModuleType rightType) {
            this.leftType = leftType;
            this.rightType = rightType;
        }

        public SeniorModuleType getLeftType() {
            return leftType;
        }

        public SeniorModuleType getRightType() {
            return rightType;
        }
    }
}

/*
 * Builds a fixed table of fourteen spreads for the baby-time book, each naming the module type on
 * the left and right page and the two page numbers. Each new instance fills the same table in its
 * constructor, and getTypeList returns that list itself, so callers look up a spread by its index.
 * BabyTimeModuleType.Null marks a side with no module, as on the left of the first two spreads and
 * the right of the last.
 */
package com.evderen.mediaartron.data.production;

import com.evderen.mediaartron.data.entity.BabyTimeModuleType;

import java.util.ArrayList;
import java.util.List;

public class BabyTimePageTypeList {

    private List<BabyTimePageType> mTypeList;

    public BabyTimePageTypeList() {
        // The capacity of 14 matches the fourteen add calls that follow.
        mTypeList = new ArrayList<>(14);
        // 每项：左页模块、右页模块、左页页码、右页页码
        // 内封面
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.Null, BabyTimeModuleType.BabyTimeCover, -2, -1));
        // From here the page numbers run in pairs, left even and right odd, from 0/1 up to 24/25;
        // the inner-cover entry above uses -2 and -1, so it sits below every numbered page.
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.Null, BabyTimeModuleType.BabyTimeLovePic, 0, 1));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic1, BabyTimeModuleType.BabyTimeSinglePic1, 2, 3));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic2, BabyTimeModuleType.BabyTimeSinglePic3, 4, 5));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic4, BabyTimeModuleType.BabyTimeTwoPic1, 6, 7));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic8, BabyTimeModuleType.BabyTimeSinglePic7, 8, 9));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic4, BabyTimeModuleType.BabyTimeSinglePic1, 10, 11));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic5, BabyTimeModuleType.BabyTimeSinglePic6, 12, 13));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeTwoPic1, BabyTimeModuleType.BabyTimeSinglePic1, 14, 15));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic7, BabyTimeModuleType.BabyTimeSinglePic8, 16, 17));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic2, BabyTimeModuleType.BabyTimeSinglePic2, 18, 19));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic2, BabyTimeModuleType.BabyTimeTwoPic1, 20, 21));
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic1, BabyTimeModuleType.BabyTimeSinglePic4, 22, 23));
        // Last spread: a module on the left page only, with the right side Null even though it
        // still carries page number 25.
        mTypeList.add(new BabyTimePageType(BabyTimeModuleType.BabyTimeSinglePic9, BabyTimeModuleType.Null, 24, 25));
    }

    public List<BabyTimePageType> getTypeList() {
        return mTypeList;
    }

    /**
     * A non-static inner class, so each entry keeps a reference to its enclosing list and is built
     * through an instance of it; its four fields are set once in the constructor and only read
     * afterwards.
     */
    public class BabyTimePageType {
        private BabyTimeModuleType leftType;
        private BabyTimeModuleType rightType;
        private int leftPage;
        private int rightPage;

        public BabyTimePageType(BabyTimeModuleType leftType, BabyTimeModuleType rightType, int leftPage, int rightPage) {
            this.leftType = leftType;
            this.rightType = rightType;
            this.leftPage = leftPage;
            this.rightPage = rightPage;
        }

        public BabyTimeModuleType getLeftType() {
            return leftType;
        }

        public BabyTimeModuleType getRightType() {
            return rightType;
        }

        public int getLeftPage() {
            return leftPage;
        }

        public int getRightPage() {
            return rightPage;
        }
    }

}

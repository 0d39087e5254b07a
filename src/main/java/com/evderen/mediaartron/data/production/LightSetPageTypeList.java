/*
 * Builds a fixed table of fourteen light-set spreads, each with the module type shown on the left
 * and right page and their page numbers. Every new instance rebuilds the same table in its
 * constructor, and getTypeList returns that list itself for lookup by spread index.
 * LightSetModuleType.Null marks a side without a module, as on both sides of the first entry, the
 * left of the second and the right of the last.
 */
package com.evderen.mediaartron.data.production;

import com.evderen.mediaartron.data.entity.LightSetModuleType;

import java.util.ArrayList;
import java.util.List;

public class LightSetPageTypeList {

    private List<LightSetPageType> mTypeList;

    public LightSetPageTypeList() {
        // The capacity of 14 matches the fourteen entries added below.
        mTypeList = new ArrayList<>(14);
        // 每项：左页模块、右页模块、左页页码、右页页码
        mTypeList.add(new LightSetPageType(LightSetModuleType.Null, LightSetModuleType.Null, -1, -1));
        // The entry above has Null on both sides and -1 for both page numbers, so it maps to no
        // numbered page; from here numbers run in pairs, left even and right odd, 0/1 through
        // 24/25.
        mTypeList.add(new LightSetPageType(LightSetModuleType.Null, LightSetModuleType.LightSetOnlyPicOne, 0, 1));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetPicTxet, LightSetModuleType.LightSetPicTextLittle, 2, 3));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetPicTextLittle, LightSetModuleType.LightSetPicTextLittle, 4, 5));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetPicTxet, LightSetModuleType.LightSetPicTxet, 6, 7));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetOnlyPicOne, LightSetModuleType.LightSetOnlyPicOne, 8, 9));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetOnlyPicOne, LightSetModuleType.LightSetPicTxet, 10, 11));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetOnlyPicOne, LightSetModuleType.LightSetPicTextLittle, 12, 13));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetPicTextLittle, LightSetModuleType.LightSetPicTxet, 14, 15));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetTwoPic, LightSetModuleType.LightSetTwoPic, 16, 17));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetOnlyPicOne, LightSetModuleType.LightSetPicTxet, 18, 19));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetPicTxet, LightSetModuleType.LightSetPicTxet, 20, 21));
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetOnlyPicOne, LightSetModuleType.LightSetPicTextLittle, 22, 23));
        // Final spread: left page only, right side Null while still numbered 25.
        mTypeList.add(new LightSetPageType(LightSetModuleType.LightSetPicTextLittle, LightSetModuleType.Null, 24, 25));
    }

    public List<LightSetPageType> getTypeList() {
        return mTypeList;
    }

    /**
     * A non-static inner class, so every entry holds a reference to its enclosing list and is
     * created through an instance of it; fields are set once in the constructor and only read
     * through the getters.
     */
    public class LightSetPageType {
        private LightSetModuleType leftType;
        private LightSetModuleType rightType;
        private int leftPage;
        private int rightPage;

        public LightSetPageType(LightSetModuleType leftType, LightSetModuleType rightType, int leftPage, int rightPage) {
            this.leftType = leftType;
            this.rightType = rightType;
            this.leftPage = leftPage;
            this.rightPage = rightPage;
        }

        public LightSetModuleType getLeftType() {
            return leftType;
        }

        public LightSetModuleType getRightType() {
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

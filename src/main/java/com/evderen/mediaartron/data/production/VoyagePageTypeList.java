/*
 * Builds a fixed, ordered table of left/right ModuleType pairs that callers read through
 * getTypeList. Each entry is a VoyagePageType holding the module type for the left page and the
 * one for the right page. The constructor fills the table once, and this class never changes it
 * afterwards.
 */
package com.evderen.mediaartron.data.production;

import com.evderen.mediaartron.data.entity.ModuleType;

import java.util.ArrayList;
import java.util.List;

public class VoyagePageTypeList {
    /**
     * The capacity of 18 matches the number of pairs the constructor adds. getTypeList returns
     * this same list, so a caller that edits it changes the table for this instance.
     */
    private List<VoyagePageType> mTypeList = new ArrayList<>(18);

    /**
     * Pairs repeat, for example SingleTall/SingleTall five times, so entries can be told apart
     * only by their index, not by their values. Null marks a side with no module, as in the second
     * and last pairs.
     */
    public VoyagePageTypeList() {
        mTypeList.add(new VoyagePageType(ModuleType.Back, ModuleType.Front));
        mTypeList.add(new VoyagePageType(ModuleType.Null, ModuleType.OnlyText));
        mTypeList.add(new VoyagePageType(ModuleType.SingleTall, ModuleType.SingleTall));
        mTypeList.add(new VoyagePageType(ModuleType.OnlySquare, ModuleType.OnlySquare));
        mTypeList.add(new VoyagePageType(ModuleType.TwoImages, ModuleType.OnlySquare));
        mTypeList.add(new VoyagePageType(ModuleType.OnlyThin, ModuleType.SingleTall));
        mTypeList.add(new VoyagePageType(ModuleType.SingleTall, ModuleType.SingleTall));
        mTypeList.add(new VoyagePageType(ModuleType.ThreeImages, ModuleType.SingleTall));
        mTypeList.add(new VoyagePageType(ModuleType.SingleTall, ModuleType.SingleTall));
        mTypeList.add(new VoyagePageType(ModuleType.OnlySquare, ModuleType.OnlySquare));
        mTypeList.add(new VoyagePageType(ModuleType.TwoImages, ModuleType.TwoImages));
        mTypeList.add(new VoyagePageType(ModuleType.SingleTall, ModuleType.SingleTall));
        mTypeList.add(new VoyagePageType(ModuleType.SingleTall, ModuleType.OnlySquare));
        mTypeList.add(new VoyagePageType(ModuleType.ThreeImages, ModuleType.OnlySquare));
        mTypeList.add(new VoyagePageType(ModuleType.OnlyThin, ModuleType.OnlyThin));
        mTypeList.add(new VoyagePageType(ModuleType.SingleTall, ModuleType.SingleTall));
        mTypeList.add(new VoyagePageType(ModuleType.OnlyThin, ModuleType.OnlyThin));
        mTypeList.add(new VoyagePageType(ModuleType.SingleTall, ModuleType.Null));
    }

    public List<VoyagePageType> getTypeList() {
        return mTypeList;
    }

    /**
     * VoyagePageType is a non-static inner class, so each one keeps a reference to its enclosing
     * VoyagePageTypeList, and outside code needs an instance of that list to construct one.
     */
    public class VoyagePageType {
        private ModuleType leftType;
        private ModuleType rightType;

        public VoyagePageType(ModuleType leftType, ModuleType rightType) {
            this.leftType = leftType;
            this.rightType = rightType;
        }

        public ModuleType getLeftType() {
            return leftType;
        }

        public ModuleType getRightType() {
            return rightType;
        }
    }
}

/*
 * Keeps one shared list of CustomVerticalFragment instances, built in bulk by the first sized
 * getInstance call and served by position until destroy.
 */
package com.evderen.mediaartron.ui.fragment.factory;

import com.evderen.mediaartron.ui.fragment.made.single.CustomVerticalFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomFragmentFactory {

    private static CustomFragmentFactory instance;

    private List<CustomVerticalFragment> mFragments = new ArrayList<>();

    /**
     * Creates every fragment up front; size 3 makes getFragment valid for indices 0 to 2.
     */
    private CustomFragmentFactory(int size) {
        for (int i = 0; i < size; i++) {
            mFragments.add(CustomVerticalFragment.newInstance());
        }
    }

    /**
     * Only the first call's index sets the size; later calls ignore it.
     */
    public static CustomFragmentFactory getInstance(int index) {
        if (instance == null) {
            synchronized (CustomFragmentFactory.class) {
                if (instance == null) {
                    instance = new CustomFragmentFactory(index);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null before the first sized call and after destroy.
     */
    public static CustomFragmentFactory getInstance() {
        return instance;
    }

    public CustomVerticalFragment getFragment(int index) {
        return mFragments.get(index);
    }

    public List<CustomVerticalFragment> getFragments() {
        return mFragments;
    }

    public void destroy() {
        mFragments.clear();
        instance = null;
    }

}

/*
 * Hosts a two-page picker in which page 0 is a network picture fragment and page 1 is the local
 * selection fragment, and opens on page 1. Both page fragments are created by newInstance before
 * any view exists, and initView hands them to the adapter, adds custom tab views and recolors the
 * tab indicator. Selection queries merge or sum both pages, putting page 1 first. sureSelect is
 * the finishing entry point: it checks the merged list for images under 500 KB, may ask the user
 * to confirm, and then finishes through page 1.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.adapter.PictureTabAdapterNew;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.v2.dialog.BottomTipsDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class TabFragmentNew extends BaseStaticFragment {

    public static final String TAG = "TabFragment";
    public static final String OTHER_SELECTED_NUM = "OtherSelectedNum";

    private PictureTabAdapterNew mAdapter;

    /**
     * Page 0 of the pager; mBoxingFragment below is page 1.
     */
    private PictureNetFragmentNew mNetFragment;
    private PictureSelectionFragmentNew mBoxingFragment;

    @BindView(R.id.TabFragment_tab)
    protected TabLayout mTabLayout;
    @BindView(R.id.TabFragment_pager)
    protected ViewPager mViewPager;

    private boolean mIsSelected;
    /**
     * Set only by the three-argument newInstance; otherwise getSelected returns null.
     */
    private ArrayList<BaseMedia> mSelectedImage;

    /**
     * baseNum is passed unchanged to both page fragments, and no preselected media is given.
     */
    public static TabFragmentNew newInstance(boolean mulSelection, int baseNum) {
        TabFragmentNew fragment = new TabFragmentNew();
        fragment.init(mulSelection, baseNum);
        return fragment;
    }

    public static TabFragmentNew newInstance(boolean mulSelection, int baseNum, ArrayList<BaseMedia> selected) {
        TabFragmentNew fragment = new TabFragmentNew();
        fragment.init(mulSelection, baseNum, selected);
        return fragment;
    }

    /**
     * The same selected list is passed to both pages and also kept in mSelectedImage.
     */
    private void init(boolean mulSelection, int baseNum, ArrayList<BaseMedia> selected) {
        mSelectedImage = selected;
        mBoxingFragment = PictureSelectionFragmentNew.newInstance(mulSelection, true, baseNum,selected);
        mNetFragment = PictureNetFragmentNew.newInstance(baseNum, selected);
    }

    private void init(boolean mulSelection, int baseNum) {
        mBoxingFragment = PictureSelectionFragmentNew.newInstance(mulSelection, true, baseNum);
        mNetFragment = PictureNetFragmentNew.newInstance(baseNum);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_selection;
    }

    @Override
    protected void initView() {
        mAdapter = new PictureTabAdapterNew(getChildFragmentManager(), mBoxingFragment, mNetFragment);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The page listener is added below, so this first switch to page 1 never reaches it.
        mViewPager.setCurrentItem(1);
        changeIndicatorColor(mTabLayout);
        // Gives every tab a custom view from the adapter; the tab listener below relies on each
        // tab having one.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            View view = mAdapter.getTabView(getContext(), i);
            mTabLayout.getTabAt(i).setCustomView(view);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                String title;
                if (position == 0) {
                    title = getString(R.string.material_library);
                    // Page 0 is told to show itself each time it becomes the current page.
                    PictureNetFragmentNew fragment = (PictureNetFragmentNew) mAdapter.getFragment(position);
                    fragment.show();
                } else {
                    title = getString(R.string.local_album);
                }

                // The title changes only in single-image mode and only if the activity implements
                // TitleChangeCallback, so other hosts are left alone.
                if (BoxingManager.getInstance().getBoxingConfig().getMode() == BoxingConfig.Mode.SINGLE_IMG
                        && getActivity() instanceof TitleChangeCallback) {
                    ((TitleChangeCallback) getActivity()).setTitle(title);
                }
            }
        });

        // Toggles the selected state of each tab's custom view so its appearance follows the
        // current tab.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public List<BaseMedia> getSelected() {
        return mSelectedImage;
    }

    public void sureSelect() {
        // Merged list from both pages; the same list is finished whether or not the dialog
        // appears.
        List<BaseMedia> list = getSelectedMedias();

        //判断是否有小于500K的图片
        PictureSelectionFragmentNew fragment = (PictureSelectionFragmentNew) mAdapter.getFragment(1);
        // The finish call goes through page 1, which the code expects to be a
        // PictureSelectionFragmentNew.
        boolean hasLow = hasLow500Media(list);
        if (hasLow) {
            // Only the positive button gets a listener here; choosing it dismisses the dialog and
            // finishes with the small images included.
            new BottomTipsDialogFragment()
                    .setTitle("温馨提示")
                    .setMessage("您上传的图片中含有不符合印刷标准（小于500K）的图片无法保证印刷质量，您是否继续上传？")
                    .setNegativeText("更换图片")
                    .setPositiveText("继续上传")
                    .setPositiveClickListener(new IOnDialogKeyClickListener<BottomTipsDialogFragment>() {
                        @Override
                        public void onClick(BottomTipsDialogFragment dialog) {
                            dialog.dismiss();
                            fragment.onFinish(list);
                        }
                    })
                    .show(getActivity());

        } else {
            // With no image under 500 KB the selection finishes at once.
            fragment.onFinish(list);
        }

    }

    /**
     * Stops at the first match; a 204800-byte image gives 200 KB and returns true, 512000 bytes
     * gives exactly 500 and does not count, and an empty list returns false.
     */
    public boolean hasLow500Media(List<? extends BaseMedia> list){
        boolean hasLow = false;
        for (BaseMedia media : list) {
            float size = (float) media.getSize();
            float kbSize = size / 1024;
            // A size of 0 is never counted as low.
            if (kbSize < 500 && kbSize != 0) {
                hasLow = true;
                break;
            }
        }
        return hasLow;
    }


    /**
     * Stores the flag and has the activity rebuild its options menu.
     */
    public void setCheckView(boolean selected) {
        this.mIsSelected = selected;
        getActivity().invalidateOptionsMenu();
    }

    public void setSelectedBundle(ArrayList<BaseMedia> medias) {
        mBoxingFragment.setSelectedBundle(medias);
    }

    public AbsBoxingViewFragment getBoxingFragment() {
        return mBoxingFragment;
    }

    /**
     * Sums page 1 and page 0 counts; each page fragment must implement MediaSelectCallback.
     */
    public int getSelectedMediaSize() {
        return ((MediaSelectCallback) mAdapter.getFragment(1)).getSelectedMediasSize()
                + ((MediaSelectCallback) mAdapter.getFragment(0)).getSelectedMediasSize();
    }

    /**
     * The limit comes from the local selection page only.
     */
    public int getMaxCount() {
        return ((PictureSelectionFragmentNew) mAdapter.getFragment(1)).getMaxCount();
    }

    /**
     * Unlike the other accessors this one tolerates a missing page, using an empty list for it;
     * the result holds page 1 items first, then page 0 items.
     */
    public List<BaseMedia> getSelectedMedias() {
        List<? extends BaseMedia> list2 = new ArrayList<>();
        MediaSelectCallback callback = (MediaSelectCallback) mAdapter.getFragment(1);
        if (callback != null)
            list2 = callback.getSelectedMedias();
        List<? extends BaseMedia> list = new ArrayList<>();
        MediaSelectCallback callback1 = (MediaSelectCallback) mAdapter.getFragment(0);
        if (callback1 != null)
            list = callback1.getSelectedMedias();


        List<BaseMedia> result = new ArrayList<>();
        result.addAll(list2);
        result.addAll(list);
        return result;
    }

    /**
     * Forwards to page 1, then page 0; setNoClick and cancelSelectionMedia follow the same order.
     */
    public void setDoClick() {
        ((MediaSelectCallback) mAdapter.getFragment(1)).setDoClick();
        ((MediaSelectCallback) mAdapter.getFragment(0)).setDoClick();
    }

    public void setNoClick() {
        ((MediaSelectCallback) mAdapter.getFragment(1)).setNoClick();
        ((MediaSelectCallback) mAdapter.getFragment(0)).setNoClick();
    }

    public void cancelSelectionMedia(boolean callback) {
        ((MediaSelectCallback) mAdapter.getFragment(1)).cancelSelectionMedia(callback);
        ((MediaSelectCallback) mAdapter.getFragment(0)).cancelSelectionMedia(callback);
    }


    // 通过反射修改TabLayout内部指示条的颜色
    private void changeIndicatorColor(TabLayout tabLayout) {
        Class<?> tablayout = TabLayout.class;
        try {
            // Relies on TabLayout having a field named mTabStrip whose object declares
            // setSelectedIndicatorColor(int).
            Field tabStrip = tablayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            Object ll_tab = tabStrip.get(tabLayout);
            Method setSelectedIndicatorPosition = ll_tab.getClass().getDeclaredMethod("setSelectedIndicatorColor", int.class);
            setSelectedIndicatorPosition.setAccessible(true);
            setSelectedIndicatorPosition.invoke(ll_tab, 0xFFFF9300);
        } catch (Exception e) {
            // If any lookup or call fails, the error is only printed and the indicator keeps its
            // default color.
            e.printStackTrace();
        }
    }
}

/*
 * Shows a two-page tab pager of picture sources and lets the user finish a picture pick from
 * either page. newInstance creates page 0's selection fragment before any view exists, and
 * initView then builds the adapter around it, so instances must come from newInstance. Page 1 is
 * taken from the adapter and treated as a PictureNetFragment. Selections from both pages are
 * merged for counting and finishing. The mIsSelected flag, set through setCheckView, controls both
 * the menu icon and whether the finish item does anything.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.adapter.PictureTabAdapter;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class TabFragment extends BaseStaticFragment {

    public static final String TAG = "TabFragment";
    public static final String OTHER_SELECTED_NUM = "OtherSelectedNum";

    /**
     * Built in initView; every accessor below dereferences it, so none of them may run before the
     * view is set up.
     */
    private PictureTabAdapter mAdapter;

    /**
     * Page 0 of the pager; only instances made by newInstance have it, and setSelectedBundle and
     * getBoxingFragment act on it directly.
     */
    private PictureSelectionFragment mBoxingFragment;

    @BindView(R.id.TabFragment_tab)
    protected TabLayout mTabLayout;
    @BindView(R.id.TabFragment_pager)
    protected ViewPager mViewPager;

    /**
     * Chooses the menu icon in onPrepareOptionsMenu and gates the finish action in
     * onOptionsItemSelected.
     */
    private boolean mIsSelected;

    public static TabFragment newInstance(){
        TabFragment fragment = new TabFragment();
        fragment.init();
        return fragment;
    }

    private void init(){
        mBoxingFragment = PictureSelectionFragment.newInstance(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this, the menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_selection;
    }

    @Override
    protected void initView() {
        mAdapter = new PictureTabAdapter(getChildFragmentManager(), mBoxingFragment);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // On each page change this picks a title, and when page 1 is selected it tells page 1 to
        // show itself.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                String title;
                if (position == 0){
                    title = getString(R.string.local_album);
                }else {
                    title = getString(R.string.material_library);
                    // Assumes the adapter returns a PictureNetFragment at index 1, or the cast
                    // throws.
                    PictureNetFragment fragment = (PictureNetFragment) mAdapter.getFragment(1);
                    fragment.show();
                }
                // The title is pushed only in single-image mode, and the hosting activity must
                // implement TitleChangeCallback here or the cast throws.
                if (BoxingManager.getInstance().getBoxingConfig().getMode() == BoxingConfig.Mode.SINGLE_IMG){
                    ((TitleChangeCallback)getActivity()).setTitle(title);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_selection){
            if (mIsSelected){
                PictureSelectionFragment fragment = (PictureSelectionFragment)mAdapter.getFragment(0);
                // The merged list holds page 0 items first, then page 1 items.
                List<? extends BaseMedia> list = getSelectedMedias();
                // 单图模式下，图片不得小于500kb
                if (BoxingManager.getInstance().getBoxingConfig().getMode() == BoxingConfig.Mode.SINGLE_IMG){
                    // Only the first item is checked, and get(0) needs at least one selected
                    // media.
                    float size = (float) list.get(0).getSize();
                    float kbSize = size/1024;
                    // A 307200-byte image gives 300 KB and opens the warning dialog instead of
                    // finishing; a size of 0 skips the warning and finishes.
                    if (kbSize < 500 && kbSize != 0){
                        NormalDialogFragment dialog = NormalDialogFragment
                                .newInstance("提示", "为保证打印质量，请选择500kb以上的图片","","我知道了");
                        dialog.show(getChildFragmentManager(),dialog.getOurTag());
                    }else {
                        fragment.onFinish((List) list);
                    }
                }else {
                    // In other modes the merged selection finishes through page 0 with no size
                    // check.
                    fragment.onFinish((List) list);
                }
            }
        }
        // The event always reaches the superclass, and its return value decides whether the tap
        // counts as handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The current menu must contain menu_selection, or findItem yields null and setIcon
        // throws.
        MenuItem item = menu.findItem(R.id.menu_selection);
        if (mIsSelected){
            item.setIcon(R.drawable.ic_selection_finish_selected);
        }else {
            item.setIcon(R.drawable.ic_selection_finish_normal);
        }


        super.onPrepareOptionsMenu(menu);
    }

    public void setCheckView(boolean selected){
        this.mIsSelected = selected;
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, which swaps the icon to
        // match the new flag.
        getActivity().invalidateOptionsMenu();
    }

    public void setSelectedBundle(ArrayList<BaseMedia> medias){
        mBoxingFragment.setSelectedBundle(medias);
    }

    public AbsBoxingViewFragment getBoxingFragment(){
        return mBoxingFragment;
    }

    /**
     * Sums the counts of both pages through the MediaSelectCallback each page fragment must
     * implement.
     */
    public int getSelectedMediaSize(){
        return ((MediaSelectCallback)mAdapter.getFragment(0)).getSelectedMediasSize()
                + ((MediaSelectCallback)mAdapter.getFragment(1)).getSelectedMediasSize();
    }

    public int getMaxCount(){
        return ((PictureSelectionFragment)mAdapter.getFragment(0)).getMaxCount();
    }

    /**
     * Copies page 0's selection, then page 1's, into a new list, so adding to or removing from the
     * result leaves both pages' lists unchanged.
     */
    public List<? extends BaseMedia> getSelectedMedias(){
        List<? extends BaseMedia> list = ((MediaSelectCallback)mAdapter.getFragment(0)).getSelectedMedias();
        List<? extends BaseMedia> list2 = ((MediaSelectCallback)mAdapter.getFragment(1)).getSelectedMedias();

        List<BaseMedia> result = new ArrayList<>();
        result.addAll(list);
        result.addAll(list2);
        return result;
    }

    /**
     * Forwards the same call to both pages, page 0 first; setNoClick and cancelSelectionMedia
     * follow the same pattern.
     */
    public void setDoClick(){
        ((MediaSelectCallback)mAdapter.getFragment(0)).setDoClick();
        ((MediaSelectCallback)mAdapter.getFragment(1)).setDoClick();
    }

    public void setNoClick(){
        ((MediaSelectCallback)mAdapter.getFragment(0)).setNoClick();
        ((MediaSelectCallback)mAdapter.getFragment(1)).setNoClick();
    }

    public void cancelSelectionMedia(boolean callback){
        ((MediaSelectCallback)mAdapter.getFragment(0)).cancelSelectionMedia(callback);
        ((MediaSelectCallback)mAdapter.getFragment(1)).cancelSelectionMedia(callback);
    }

}

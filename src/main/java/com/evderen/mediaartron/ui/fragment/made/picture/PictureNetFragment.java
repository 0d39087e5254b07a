/*
 * Shows the user's online material images in a three-column grid, requested by retrofitData with
 * the token and pass id from the stored user profile, and lets them be picked as one image or
 * several according to the shared BoxingConfig mode. Picked items live in the adapter's selected
 * list, while the parent TabFragment holds the overall count and limit. After each change the code
 * updates the parent's click state, the title and the check view. Tapping an image opens
 * PictureViewActivity over the full list; its result rebuilds the selection by matching paths and
 * may pass the parent's selection to the boxing fragment's onFinish.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.MaterialData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.PictureViewActivity;
import com.evderen.mediaartron.ui.adapter.PictureNetAdapter;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.helper.SpacesItemDecoration;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * <p>
 * Desc: 素材库(在线图片)
 */
public class PictureNetFragment extends BaseLoadingFragment<MaterialData> implements MediaSelectCallback {
    /**
     * 是激活状态or每个图片的详情
     */
    public static final String NET_DETAIL = "NetDetail";
    /**
     * 数据集合
     */
    public static final String DATA_LIST = "DataDetail";

    /**
     * Request code for the preview launched in multiImageClick; onActivityResult ignores results
     * carrying any other code.
     */
    private static final int IMAGE_PREVIEW_REQUEST_CODE = 9086;   //查看编辑页面的请求码
    protected RecyclerView mRecyclerView;
    private PictureNetAdapter mMediaAdapter;
    /**
     * Material list from the last response; getSelectedMedias searches it to rebuild the selected
     * items, so it stays null until initViewWithData has run.
     */
    private List<MaterialData.MaterialListBean> mData;

    public static PictureNetFragment newInstance() {
        Bundle args = new Bundle();
        PictureNetFragment fragment = new PictureNetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 由子类继承时实现布局的layout id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    /**
     * 空数据视图
     *
     * @return emptyView
     */
    @Override
    protected int getEmptyViewId() {
        return R.layout.fragment_picture_net_empty;
    }

    /**
     * 错误视图
     */
    @Override
    protected int getErrorViewId() {
        return R.layout.fragment_picture_net_empty;
    }

    /**
     * 初始化视图，注意，数据可能为空
     */
    @Override
    public void initViewWithData(MaterialData data) {
        mData = data.getMaterialList();

        // Three columns; the spacing decoration below is given the same count of 3, so both values
        // must change together.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // The check only guards the cast; it always holds right after the GridLayoutManager is set
        // above.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSmoothScrollbarEnabled(true);
        }
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.boxing_media_margin), 3));
        mMediaAdapter = new PictureNetAdapter(getActivity());
        mMediaAdapter.setOnCheckedListener(new OnMediaCheckedListener());
        mMediaAdapter.setOnMediaClickListener(new OnMediaClickListener());
        mMediaAdapter.setNeedCamera(false);
        mRecyclerView.setAdapter(mMediaAdapter);

        List<BaseMedia> list = new ArrayList<>();
        for (MaterialData.MaterialListBean item : data.getMaterialList()) {
            // The small thumbnail fills the slot that getSelectedMedias and onActivityResult later
            // read back through getPath(), so selections are matched by the small-thumbnail path.
            list.add(new ScaleMedia(item.getId(), item.getSmallThumbnailImagePath(), item.getBigThumbnailImagePath(), item.getOriginalImageWidth(), item.getOriginalImageHeight(), item.getScale()));
        }
        mMediaAdapter.addAllData(list);
    }

    /**
     * 由子类实现时返回网络请求。
     *
     * @return 网络请求
     */
    @Override
    protected Observable<Response<MaterialData>> retrofitData() {
        String passId = AppProfile.getUserInfo().getPassId();
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        return RetrofitHelper.getMaterialApi().queryMaterial(utoken, passId, 1, 300, "evderen", "android");
    }

    /**
     * 如果是图片全部取消，根据传过来参数标记
     *
     * @param media
     * @param isSelected
     */
    private void cancelSelectionMedia(ImageMedia media, boolean isSelected) {
        //得到TabFragment
        Fragment parentFragment = getParentFragment();
        //得到属性
        BoxingConfig boxingConfig = BoxingManager.getInstance().getBoxingConfig();
        // In single-image mode under a TabFragment, clearing goes through the parent; otherwise
        // only this fragment's own selection is cleared.
        BoxingConfig.Mode mode = boxingConfig.getMode();
        //设置是否单选多选视频等对应数字
        if (parentFragment instanceof TabFragment && mode == BoxingConfig.Mode.SINGLE_IMG) {
            TabFragment tabFragment = (TabFragment) parentFragment;
            tabFragment.cancelSelectionMedia(isSelected);

        } else {
            cancelSelectionMedia(isSelected);
        }
        // After clearing, the given media is re-added as the only selected item, which is how a
        // single-image pick replaces the previous one; a null media, as passed from
        // onActivityResult, just clears.
        if (media != null && isSelected) {
            List<BaseMedia> selectedMedias = mMediaAdapter.getSelectedMedias();
            selectedMedias.add(media);
            mMediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With true, unmarks every media and empties the adapter's selected list; with false, the loop
     * exits on its first pass and only a redraw happens.
     */
    @Override
    public void cancelSelectionMedia(boolean isSelected) {
        if (mMediaAdapter != null) {
            List<BaseMedia> allMedias = mMediaAdapter.getAllMedias();
            for (int j = 0; j < allMedias.size(); j++) {
                ImageMedia baseMedia = (ImageMedia) allMedias.get(j);
                if (isSelected) {
                    baseMedia.setSelected(false);//设置取消
                } else {
                    break;
                }
            }
            if (isSelected) {
                List<BaseMedia> selectedMedias = mMediaAdapter.getSelectedMedias();
                selectedMedias.clear();
            }
            mMediaAdapter.notifyDataSetChanged();
        }
    }

    private void setCheckView(ImageMedia media) {
        // The new state is the reverse of the current one; in multi-image mode the limit check
        // below can still force it back to false.
        boolean isSelected = !media.isSelected();
        //得到TabFragment
        TabFragment parentFragment = (TabFragment) getParentFragment();
        //得到属性
        BoxingConfig boxingConfig = BoxingManager.getInstance().getBoxingConfig();
        BoxingConfig.Mode mode = boxingConfig.getMode();
        //设置是否单选多选视频等对应数字
        if (mode == BoxingConfig.Mode.SINGLE_IMG) {
            // Single mode routes through cancelSelectionMedia, which clears all picks and then
            // re-adds this one when it is being selected.
            cancelSelectionMedia(media, isSelected);
        } else if (mode == BoxingConfig.Mode.MULTI_IMG) {
            List<BaseMedia> selectedMedias = mMediaAdapter.getSelectedMedias();
            int maxCount = parentFragment.getMaxCount();//最大数
            int selectedSize = parentFragment.getSelectedMediaSize();//得到已选数
            // With maxCount 9: selectedSize 7 gives 9 > 8, so the image is added; selectedSize 8
            // gives 9 == 9, so it is added and setNoClick blocks further picks; selectedSize 9
            // rejects the pick and leaves it unselected.
            if (isSelected) {
                if (maxCount > (selectedSize + 1)) {
                    selectedMedias.add(media);
                } else if (maxCount == (selectedSize + 1)) {
                    selectedMedias.add(media);
                    parentFragment.setNoClick();
                } else {
                    isSelected = false;
                }
            } else {
                // Unselecting always reopens clicks, since the count drops below the limit.
                parentFragment.setDoClick();
                selectedMedias.remove(media);
            }

            setTitle();
        }
        // Written only after the limit check, so a rejected pick stays unselected.
        media.setSelected(isSelected);

        mMediaAdapter.notifyDataSetChanged();
        setCheckView(isSelected);
    }

    /**
     * 设置页面数字
     *
     * @param isSelected
     */
    private void setCheckView(boolean isSelected) {
        TabFragment parentFragment = (TabFragment) getParentFragment();
        // The check view stays on while this change selects something or the parent still counts
        // any selection.
        if (isSelected || parentFragment.getSelectedMediaSize() != 0) {
            parentFragment.setCheckView(true);
        } else {
            parentFragment.setCheckView(false);
        }
    }

    /**
     * 点击一张直接获取数据 BaseMedia
     */
    private class OnMediaClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The item position is read from a view tag stored under the check-icon id; the cast
            // to int throws if the adapter never set that tag.
            int index = (int) v.getTag(R.id.PictureSelectionFragmentItem_iv_check);
            BoxingManager boxingManager = BoxingManager.getInstance();
            BoxingConfig config = boxingManager.getBoxingConfig();
            BoxingConfig.Mode mode = config.getMode();
            // Clicks in any other mode are ignored.
            if (mode == BoxingConfig.Mode.SINGLE_IMG || mode == BoxingConfig.Mode.MULTI_IMG) {
                multiImageClick(index);
            }
        }

        private void multiImageClick(int index) {
            //已选择数
            TabFragment parentFragment = (TabFragment) getParentFragment();
            int selectedNum = parentFragment.getSelectedMediaSize();
            //在此界面之前已选择的
            ArrayList<BaseMedia> list = (ArrayList<BaseMedia>) mMediaAdapter.getSelectedMedias();
            // The preview opens at the tapped index, carrying this fragment's current selections.
            Boxing boxing = Boxing.get().withIntent(getContext(), PictureViewActivity.class, list, index);
            Intent intent = boxing.getIntent();
            List<BaseMedia> allMedias = mMediaAdapter.getAllMedias();
            intent.putExtra(NET_DETAIL, true);
            // The full media list and the NET_DETAIL flag travel with the intent along with the
            // selections.
            intent.putParcelableArrayListExtra(DATA_LIST, (ArrayList<BaseMedia>) allMedias);
            //具体是多选可以选择几个
            intent.putExtra("OtherSelectedNum", selectedNum - getSelectedMediasSize());
            // The result comes back to this fragment's onActivityResult under
            // IMAGE_PREVIEW_REQUEST_CODE.
            boxing.start(PictureNetFragment.this, IMAGE_PREVIEW_REQUEST_CODE, BoxingConfig.ViewMode.EDIT);
            PictureViewActivity.isLocal = false;
        }
    }

    private class OnMediaCheckedListener implements PictureNetAdapter.OnMediaCheckedListener {

        @Override
        public void onChecked(View view, BaseMedia media) {
            // Only ImageMedia is handled, because setCheckView and cancelSelectionMedia cast to
            // it.
            if (!(media instanceof ImageMedia)) {
                return;
            }
            setCheckView((ImageMedia) media);
        }
    }

    /**
     * 设置页面的数字和按钮
     */
    private void setTitle() {
        TabFragment parentFragment = (TabFragment) getParentFragment();
        int selectNum = parentFragment.getSelectedMediaSize();
        String titleStr;
        if (selectNum == 0) {
            // With nothing selected and a limit of 9 this gives 请选择1—9张照片; with 3 selected the
            // other branch gives 已选择3张. The host activity must implement TitleChangeCallback or
            // the cast below throws.
            titleStr = String.format("请选择1—%d张照片", parentFragment.getMaxCount());
        } else {
            titleStr = String.format("已选择%d张", selectNum);
        }
        //设置title数字
        ((TitleChangeCallback) getActivity()).setTitle(titleStr);
    }

    /**
     * 回来改变数字
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No returned data leaves the current selection untouched.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_PREVIEW_REQUEST_CODE) {
            //获取带回来的值
            boolean isSingleImg = data.getBooleanExtra("com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
            //获取返回的已选集合
            List<BaseMedia> medias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
            //最初的数据
            List<BaseMedia> allMedias = mMediaAdapter.getAllMedias();

            List<BaseMedia> selectedMedias = new ArrayList<>();
            // Everything is cleared first and then rebuilt from the returned list, so an image is
            // selected only if its non-empty path equals the path of some returned media; images
            // with an empty path are never reselected.
            cancelSelectionMedia(null, true);
            for (BaseMedia baseMediaInit : allMedias) {
                ImageMedia mediaInit = (ImageMedia) baseMediaInit;
                mediaInit.setSelected(false);

                if (!TextUtils.isEmpty(baseMediaInit.getPath())) {
                    for (BaseMedia baseMediaOut : medias) {
                        if (!TextUtils.isEmpty(baseMediaOut.getPath()) && baseMediaInit.getPath().equals(baseMediaOut.getPath())) {
                            mediaInit.setSelected(true);
                            selectedMedias.add(baseMediaInit);
                            break;
                        }
                    }
                }
            }

            // The rebuilt list replaces the adapter's selection, keeping the order of allMedias
            // rather than the returned order.
            mMediaAdapter.setSelectedMedias(selectedMedias);

            //得到TabFragment
            TabFragment parentFragment = (TabFragment) getParentFragment();
            List<BaseMedia> baseMedias = new ArrayList<>();
            int maxCount = parentFragment.getMaxCount();//最大数
            // The limit is checked against the parent's total selection, not only this fragment's.
            baseMedias.addAll(parentFragment.getSelectedMedias());
            int selectedSize = baseMedias.size();//得到已选数
            if (selectedSize < maxCount) {
                parentFragment.setDoClick();
            } else {
                parentFragment.setNoClick();
            }
            setTitle();//设置文字
            setCheckView(selectedSize != 0);//设置按钮状态
            //其他公用的点击
            if (selectedSize < maxCount) {
                parentFragment.setDoClick();
            } else {
                parentFragment.setNoClick();
            }
            setCheckView(selectedSize != 0);//设置按钮状态
            // When the returned flag is false or absent, the parent's whole selection is handed to
            // the boxing fragment's onFinish.
            if (!isSingleImg) {
                //点击确定后回调
                parentFragment.getBoxingFragment().onFinish(baseMedias);
            }
        }
    }

    /**
     * get selected medias
     *
     * @return selected medias
     */
    @Override
    public List<? extends BaseMedia> getSelectedMedias() {

        // Returns a new list each time, empty before the adapter exists.
        List<BaseMedia> localBaseMedias = new ArrayList<>();
        if (mMediaAdapter == null) {
            return localBaseMedias;
        }
        for (BaseMedia baseMedia : mMediaAdapter.getSelectedMedias()) {
            for (MaterialData.MaterialListBean item : mData) {
                if (baseMedia.getPath().equals(item.getSmallThumbnailImagePath())) {
                    // Here the big thumbnail fills the slot that the grid items hold the small one
                    // in, so the returned media carry the big-thumbnail path; a selection matching
                    // no material is dropped and the first match wins.
                    ScaleMedia imageMedia = new ScaleMedia(item.getId(), item.getBigThumbnailImagePath(), item.getSmallThumbnailImagePath(), item.getOriginalImageWidth(), item.getOriginalImageHeight(), item.getScale());
                    // Each returned media gets the same fixed size string.
                    imageMedia.setSize(1024000 + "");
                    localBaseMedias.add(imageMedia);
                    break;
                }
            }
        }
        return localBaseMedias;
    }

    /**
     * get selected count
     *
     * @return selected count
     */
    @Override
    public int getSelectedMediasSize() {
        // Zero before the views are set up.
        if (mMediaAdapter == null) {
            return 0;
        }
        return mMediaAdapter.getSelectedMedias().size();
    }

    @Override
    public void setDoClick() {
        // Both click toggles do nothing until the adapter exists.
        if (mMediaAdapter != null) {
            mMediaAdapter.setDoClick();
        }
    }

    @Override
    public void setNoClick() {
        if (mMediaAdapter != null) {
            mMediaAdapter.setNoClick();
        }
    }

}

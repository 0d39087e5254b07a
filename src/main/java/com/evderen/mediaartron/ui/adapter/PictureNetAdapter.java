/*
 * Feeds a picture-picker grid from a list of media, with an optional camera tile at position 0.
 * mOffset is 1 only when both the global config and the local flag want the camera; it is added to
 * the media count and subtracted from positions when binding. Tapping a check mark goes through
 * OnCheckListener, which reads the media and its layout from tags set while binding and forwards
 * them to the registered OnMediaCheckedListener. In no-click mode every unselected image loses its
 * listeners and shows an overlay until click mode is restored.
 */
package com.evderen.mediaartron.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.helper.BoxingResHelper;
import com.evderen.mediaartron.ui.widget.MediaImageLayout;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:boxing相册选择界面适配器
 *
 */
public class PictureNetAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType; CAMERA_TYPE is only ever used for position 0.
     */
    private static final int CAMERA_TYPE = 0;
    private static final int NORMAL_TYPE = 1;

    private final LayoutInflater mInflater;
    private final List<BaseMedia> mMedias;
    /**
     * Kept apart from mMedias and returned by reference. Binding reads selection from each
     * ImageMedia's own flag, not from this list.
     */
    private final List<BaseMedia> mSelectedMedias;
    private OnCheckListener mOnCheckListener;
    private View.OnClickListener mOnCameraClickListener;
    private View.OnClickListener mOnMediaClickListener;
    private OnMediaCheckedListener mOnCheckedListener;
    /**
     * Number of leading non-media rows, 0 or 1. Adapter position minus mOffset gives the index
     * into mMedias.
     */
    private int mOffset;
    private final int mDefaultRes;
    //item的宽高
    private int mItemWidth;
    private int mItemHeight;
    private final BoxingConfig mMediaConfig;
    private final boolean mMultiImageMode;
    //用来控制是否显示相机
    private boolean isNeedCamera = true;

    private boolean mIsNoClick = false;// 是否是不可点击状态：未选中的item不可点击

    public PictureNetAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mMedias = new ArrayList<>();
        mSelectedMedias = new ArrayList<>();
        mMediaConfig = BoxingManager.getInstance().getBoxingConfig();
        // The camera tile needs both the config's camera setting and isNeedCamera, which is true
        // at construction.
        mOffset = mMediaConfig.isNeedCamera() && isNeedCamera ? 1 : 0;
        mMultiImageMode = mMediaConfig.getMode() == BoxingConfig.Mode.MULTI_IMG;
        mDefaultRes = mMediaConfig.getMediaPlaceHolderRes();
        mOnCheckListener = new OnCheckListener();
    }

    public void setNeedCamera(boolean needCamera) {
        isNeedCamera = needCamera;
        // Recomputes the offset but sends no notify, so existing rows keep their old positions
        // until the next rebind or data change.
        mOffset = mMediaConfig.isNeedCamera() && isNeedCamera ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The same condition as mOffset, so the camera type appears exactly when the offset is 1.
        if (position == 0 && mMediaConfig.isNeedCamera() && isNeedCamera) {
            return CAMERA_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CAMERA_TYPE) {
            return new CameraViewHolder(mInflater.inflate(R.layout.item_picture_selection_camera, parent, false));
        }
        return new ImageViewHolder(mInflater.inflate(R.layout.item_picture_selection_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraViewHolder) {
            final CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.mParent.setOnClickListener(mOnCameraClickListener);
            cameraViewHolder.mIvCamera.setImageResource(BoxingResHelper.getCameraRes());
        } else {
            // With the camera shown, position 5 binds mMedias.get(4); without it, it binds
            // mMedias.get(5).
            final int cursor = position - mOffset;
            final BaseMedia media = mMedias.get(cursor);
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // 设置宽高
            if (mItemWidth > 0 && mItemHeight > 0)
                imageViewHolder.mMediaLayout.setImageRect(mItemWidth, mItemHeight);
            // The placeholder is set before setMedia, so a recycled holder shows it rather than
            // the previous media.
            imageViewHolder.mMediaLayout.setImageRes(mDefaultRes);
            imageViewHolder.mMediaLayout.setTag(media);

            imageViewHolder.mMediaLayout.checkQualified(false);
            // The cursor is stored under the check-icon id as a key, alongside the media stored as
            // the plain tag.
            imageViewHolder.mMediaLayout.setTag(R.id.PictureSelectionFragmentItem_iv_check, cursor);
            imageViewHolder.mMediaLayout.setMedia(media);
            if (media instanceof ImageMedia) {
                final boolean isSelected = ((ImageMedia) media).isSelected();
                imageViewHolder.mMediaLayout.setChecked(isSelected);
                // In no-click mode only unselected items are disabled; selected ones fall through
                // to the else branch and keep their listeners.
                if (mIsNoClick && !isSelected) {
                    imageViewHolder.mMediaLayout.setOnClickListener(null);
                    imageViewHolder.mMediaLayout.setNoClickFontLayoutShow(true);
                    imageViewHolder.mIvCheck.setOnClickListener(null);
                }else {
                    imageViewHolder.mMediaLayout.setOnClickListener(mOnMediaClickListener);
                    imageViewHolder.mMediaLayout.setNoClickFontLayoutShow(false);
                    imageViewHolder.mIvCheck.setOnClickListener(mOnCheckListener);
                }
                // These two tags are what OnCheckListener reads back on a tap.
                imageViewHolder.mIvCheck.setTag(R.id.PictureSelectionFragmentItem_media_layout, imageViewHolder.mMediaLayout);
                imageViewHolder.mIvCheck.setTag(media);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The item count includes the camera tile when mOffset is 1.
        return mMedias.size() + mOffset;
    }

    public void setOnCameraClickListener(View.OnClickListener clickListener) {
        mOnCameraClickListener = clickListener;
    }

    public void setOnCheckedListener(OnMediaCheckedListener checkedListener) {
        mOnCheckedListener = checkedListener;
    }

    public void setOnMediaClickListener(View.OnClickListener eventListener) {
        mOnMediaClickListener = eventListener;
    }

    public List<BaseMedia> getSelectedMedias() {
        return mSelectedMedias;
    }

    public void setSelectedMedias(List<BaseMedia> selectedMedias) {
        // A null list is ignored, leaving the current selection as it was.
        if (selectedMedias == null) {
            return;
        }
        mSelectedMedias.clear();
        mSelectedMedias.addAll(selectedMedias);
        notifyDataSetChanged();
    }

    // 添加数据到数组中
    public void addAllData(List<BaseMedia> medias) {
        // Appends to the end and then refreshes the whole grid rather than a range.
        mMedias.addAll(medias);
        notifyDataSetChanged();
    }

    public void addData(BaseMedia media) {
        mMedias.add(media);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Empties the list without notifying the adapter.
        mMedias.clear();
    }

    public List<BaseMedia> getAllMedias() { return mMedias; }

    public void setNoClick() {
        // Notifies only when the state actually flips, so repeated calls cost nothing.
        if (!mIsNoClick) {
            mIsNoClick = true;
            notifyDataSetChanged();
        }
    }

    public void setDoClick() {
        if (mIsNoClick) {
            mIsNoClick = false;
            notifyDataSetChanged();
        }
    }

    public void setItemWidth(int width) { this.mItemWidth = width; }

    public void setItemHeight(int height) { this.mItemHeight = height; }

    /**
     * 通知偏移量后，item刷新数据
     * @param position 不包含相机的position
     */
    public void notifyOffsetItemChanged(int position) {
        // Converts a media index to an adapter position: with the camera, media 3 refreshes row 4.
        notifyItemRangeChanged(position + mOffset, 1);
    }

    public interface OnMediaCheckedListener {
        void onChecked(View view, BaseMedia media);
    }

    private class OnCheckListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MediaImageLayout layout = (MediaImageLayout) v.getTag(R.id.PictureSelectionFragmentItem_media_layout);
            BaseMedia media = (BaseMedia) v.getTag();
            // Forwards only in single or multi image mode, and only when a checked listener is
            // set; otherwise the tap does nothing.
            if ((mMediaConfig.getMode() == BoxingConfig.Mode.MULTI_IMG
                    || mMediaConfig.getMode() == BoxingConfig.Mode.SINGLE_IMG)
                    && mOnCheckedListener != null) {
                mOnCheckedListener.onChecked(layout, media);
            }
        }
    }

    /**
     * Holds the media cell and its check icon, both found once by id in the image item layout.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        final MediaImageLayout mMediaLayout;
        final ImageView mIvCheck;

        ImageViewHolder(View itemView) {
            super(itemView);
            mMediaLayout = itemView.findViewById(R.id.PictureSelectionFragmentItem_media_layout);
            mIvCheck = itemView.findViewById(R.id.PictureSelectionFragmentItem_iv_check);
        }
    }

    /**
     * Holds the camera tile's clickable container and its icon.
     */
    private static class CameraViewHolder extends RecyclerView.ViewHolder {
        final View mParent;
        final ImageView mIvCamera;

        CameraViewHolder(View itemView) {
            super(itemView);
            mParent = itemView.findViewById(R.id.PictureSelectionFragmentItem_container);
            mIvCamera = itemView.findViewById(R.id.PictureSelectionFragmentItem_iv_camera);
        }
    }

}

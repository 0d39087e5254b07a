/*
 * Feeds a RecyclerView grid from a list of media, with an optional leading cell that shows the
 * camera icon from BoxingResHelper and forwards its clicks. Whether that cell exists depends on
 * the shared BoxingConfig and setNeedCamera, and mOffset (0 or 1) converts between adapter
 * positions and data indexes. Each image cell shows the selection flag stored on the ImageMedia
 * itself, and in no-click mode unselected cells lose their click listeners. Taps on the image go
 * to the media click listener; taps on the check icon go through OnCheckListener, which reads the
 * item from view tags set while binding.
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

public class PictureSelectionAdapter extends RecyclerView.Adapter {

    private static final int CAMERA_TYPE = 0;
    private static final int NORMAL_TYPE = 1;
    private final LayoutInflater mInflater;
    private final List<BaseMedia> mMedias;
    /**
     * Held for callers through getSelectedMedias and setSelectedMedias; binding takes the checked
     * state from each ImageMedia instead.
     */
    private final List<BaseMedia> mSelectedMedias;
    private final BoxingConfig mMediaConfig;
    private View.OnClickListener mOnCameraClickListener;
    private View.OnClickListener mOnMediaClickListener;
    private OnMediaCheckedListener mOnCheckedListener;

    private final int mDefaultRes;
    private int mOffset;
    /**
     * Passed to the media layout on bind, but only when both it and mItemHeight are above zero.
     */
    private int mItemWidth;
    private int mItemHeight;
    private final boolean mMultiImageMode;
    private OnCheckListener mOnCheckListener;
    private boolean isNeedCamera = true;
    /**
     * While true, unselected images cannot be tapped and show the no-click layout.
     */
    private boolean mIsNoClick = false;

    public PictureSelectionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mMedias = new ArrayList<>();
        mSelectedMedias = new ArrayList<>();

        mMediaConfig = BoxingManager.getInstance().getBoxingConfig();
        // For example, with the config's camera on but setNeedCamera(false) called later, the
        // offset becomes 0 and the first media is at position 0.
        mOffset = mMediaConfig.isNeedCamera() && isNeedCamera ? 1 : 0;
        mMultiImageMode = mMediaConfig.getMode() == BoxingConfig.Mode.MULTI_IMG;
        mDefaultRes = mMediaConfig.getMediaPlaceHolderRes();

        mOnCheckListener = new OnCheckListener();
    }

    /**
     * Recomputes the offset without notifying, so the caller must refresh the adapter afterwards.
     */
    public void setNeedCamera(boolean needCamera) {
        isNeedCamera = needCamera;
        mOffset = mMediaConfig.isNeedCamera() && isNeedCamera ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mMediaConfig.isNeedCamera() && isNeedCamera) {
            return CAMERA_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CAMERA_TYPE) {
            return new CameraViewHolder(mInflater.inflate(R.layout.item_picture_selection_camera, parent, false));
        } else {
            return new ImageViewHolder(mInflater.inflate(R.layout.item_picture_selection_image, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraViewHolder) {
            final CameraViewHolder viewHolder = (CameraViewHolder) holder;
            viewHolder.mParent.setOnClickListener(mOnCameraClickListener);
            // The icon resource is fetched from BoxingResHelper on every bind.
            viewHolder.mIvCamera.setImageResource(BoxingResHelper.getCameraRes());
        } else {
            // With the camera cell shown, position 1 maps to mMedias index 0.
            final int adapterPosition = position - mOffset;
            final BaseMedia media = mMedias.get(adapterPosition);
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // Until both setters have received positive values, no size is applied and the layout
            // keeps its own.
            if (mItemWidth > 0 && mItemHeight > 0) {
                viewHolder.mMediaLayout.setImageRect(mItemWidth, mItemHeight);
            }
            viewHolder.mMediaLayout.setImageRes(mDefaultRes);
            viewHolder.mMediaLayout.setTag(media);
            // Stores the data index under the check-icon id key for code that reads this layout's
            // tags.
            viewHolder.mMediaLayout.setTag(R.id.PictureSelectionFragmentItem_iv_check, adapterPosition);
            viewHolder.mMediaLayout.setMedia(media);

            if (media instanceof ImageMedia) {
                // Selection state lives on the ImageMedia, so a change made elsewhere needs
                // notifyOffsetItemChanged before this cell shows it.
                final boolean isSelected = ((ImageMedia) media).isSelected();
                viewHolder.mMediaLayout.setChecked(isSelected);
                // No-click off means clickable; no-click on and selected means clickable; no-click
                // on and unselected means the listeners are removed and the no-click layout is
                // shown.
                if (!mIsNoClick || isSelected) {
                    viewHolder.mMediaLayout.setOnClickListener(mOnMediaClickListener);
                    viewHolder.mMediaLayout.setNoClickFontLayoutShow(false);
                    viewHolder.mIvCheck.setOnClickListener(mOnCheckListener);
                    viewHolder.mMediaLayout.checkQualified(true);
                } else {
                    // The listeners are cleared because holders are recycled and may still carry
                    // listeners from an earlier bind.
                    viewHolder.mMediaLayout.setOnClickListener(null);
                    viewHolder.mMediaLayout.setNoClickFontLayoutShow(true);
                    viewHolder.mIvCheck.setOnClickListener(null);
                }
                // These tags are what OnCheckListener reads to find the tapped item's layout and
                // media.
                viewHolder.mIvCheck.setTag(R.id.PictureSelectionFragmentItem_media_layout, viewHolder.mMediaLayout);
                viewHolder.mIvCheck.setTag(media);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 10 media and the camera cell shown the grid has 11 items; with no media it still
        // has the camera cell.
        return mMedias.size() + mOffset;
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        mOnCameraClickListener = listener;
    }

    public void setOnCheckedListener(OnMediaCheckedListener onCheckedListener) {
        mOnCheckedListener = onCheckedListener;
    }
    public void setOnMediaClickListener(View.OnClickListener onMediaClickListener) {
        mOnMediaClickListener = onMediaClickListener;
    }

    /**
     * Returns the adapter's own list rather than a copy.
     */
    public List<BaseMedia> getSelectedMedias() {
        return mSelectedMedias;
    }

    /**
     * A null argument keeps the current selection; otherwise the elements are copied into the
     * adapter's list and the grid is rebound.
     */
    public void setSelectedMedias(final List<BaseMedia> medias) {
        if (medias == null) {
            return;
        }
        mSelectedMedias.clear();
        mSelectedMedias.addAll(medias);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current media rather than replacing them, so clearData must come first to
     * replace the list.
     */
    public void addAllData(final List<BaseMedia> medias) {
        mMedias.addAll(medias);
        notifyDataSetChanged();
    }

    public void addData(final BaseMedia medias) {
        mMedias.add(medias);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without any change notification, so refreshing the grid is left to the
     * caller.
     */
    public void clearData() {
        mMedias.clear();
    }

    public List<BaseMedia> getAllMedias() {
        return mMedias;
    }

    /**
     * Notifies only when the flag actually changes, so repeated calls cause no extra rebind.
     */
    public void setNoClick() {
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

    /**
     * One listener shared by every check icon. It resolves the tapped item from the icon's tags
     * and forwards it only in multi-image or single-image mode, and only when a checked listener
     * is set.
     */
    private class OnCheckListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final MediaImageLayout mediaImageLayout = (MediaImageLayout) v.getTag(R.id.PictureSelectionFragmentItem_media_layout);
            BaseMedia imageMedia = (BaseMedia) v.getTag();
            if (mMediaConfig.getMode() == BoxingConfig.Mode.MULTI_IMG || mMediaConfig.getMode() == BoxingConfig.Mode.SINGLE_IMG) {
                if (mOnCheckedListener != null) {
                    mOnCheckedListener.onChecked(mediaImageLayout, imageMedia);
                }
            }
        }
    }

    public void setItemWidth(int itemWidth) {
        this.mItemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.mItemHeight = itemHeight;
    }

    /**
     * Takes a data index and shifts it by mOffset; with the camera cell shown, index 4 refreshes
     * adapter position 5.
     */
    public void notifyOffsetItemChanged(int index) {
        notifyItemRangeChanged(index + mOffset, 1);
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        final MediaImageLayout mMediaLayout;
        final ImageView mIvCheck;


        ImageViewHolder(final View itemView) {
            super(itemView);
            mMediaLayout = (MediaImageLayout) itemView.findViewById(R.id.PictureSelectionFragmentItem_media_layout);
            mIvCheck = (ImageView) itemView.findViewById(R.id.PictureSelectionFragmentItem_iv_check);
        }
    }

    private static class CameraViewHolder extends RecyclerView.ViewHolder {

        final View mParent;
        final ImageView mIvCamera;

        CameraViewHolder(final View itemView) {
            super(itemView);
            mParent = itemView.findViewById(R.id.PictureSelectionFragmentItem_container);
            mIvCamera = (ImageView) itemView.findViewById(R.id.PictureSelectionFragmentItem_iv_camera);
        }
    }

    public interface OnMediaCheckedListener {
        /**
         * checked listener for media select.
         *
         * @param layout layout view.
         * @param media  the media.
         */
        void onChecked(View layout, BaseMedia media);
    }
}

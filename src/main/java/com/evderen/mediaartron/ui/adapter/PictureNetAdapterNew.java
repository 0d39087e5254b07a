/*
 * Feeds a RecyclerView grid from a list of media. The grid can start with one extra cell at
 * position 0, which only forwards clicks to a listener the caller supplies. That cell exists when
 * the shared BoxingConfig asks for a camera and setNeedCamera has not turned it off; mOffset
 * records this as 0 or 1, and every conversion from position to data index subtracts it. Binding
 * marks an image when its path is in the selected list and reads the no-click flag, so
 * setSelectedMedias, setNoClick and setDoClick each rebind the whole grid. Taps on the selection
 * container and on the check icon find their media and layout through view tags set while binding.
 */
package com.evderen.mediaartron.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.MediaImageLayout;
import com.evderen.mediaartron.ui.widget.MediaImageLayoutNew;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureNetAdapterNew extends RecyclerView.Adapter {

    private static final int CAMERA_TYPE = 0;
    private static final int NORMAL_TYPE = 1;
    private final LayoutInflater mInflater;
    /**
     * Media in grid order: data index i is shown at adapter position i + mOffset.
     */
    private final List<BaseMedia> mMedias;
    /**
     * Matched against grid items by path only, so a different object with the same path still
     * counts as selected.
     */
    private final List<BaseMedia> mSelectedMedias;
    private final BoxingConfig mMediaConfig;
    private View.OnClickListener mOnCameraClickListener;
    private View.OnClickListener mOnMediaClickListener;
    private OnMediaCheckedListener mOnCheckedListener;
    private OnMediaCheckedListener mOnMediaCheckListener;
    private final int mDefaultRes;
    /**
     * 1 when the leading extra cell is shown, else 0. It is computed only in the constructor and
     * setNeedCamera, from the same two flags that getItemViewType tests.
     */
    private int mOffset;
    private int mItemWidth;
    private int mItemHeight;
    private final boolean mMultiImageMode;
    private OnCheckListener mOnCheckListener;
    private boolean isNeedCamera = true;
    /**
     * While true, bound images that are not in the selected list get the no-click layout. It
     * changes only through setNoClick and setDoClick.
     */
    private boolean mIsNoClick = false;

    public PictureNetAdapterNew(Context context) {
        mInflater = LayoutInflater.from(context);
        mMedias = new ArrayList<>();
        mSelectedMedias = new ArrayList<>();

        mMediaConfig = BoxingManager.getInstance().getBoxingConfig();
        // For example, if the config asks for a camera and isNeedCamera is still true, the offset
        // is 1 and the first media moves to position 1.
        mOffset = mMediaConfig.isNeedCamera() && isNeedCamera ? 1 : 0;
        mMultiImageMode = mMediaConfig.getMode() == BoxingConfig.Mode.MULTI_IMG;
        mDefaultRes = mMediaConfig.getMediaPlaceHolderRes();

        mOnCheckListener = new OnCheckListener();
    }

    /**
     * Only updates the offset and sends no change notification, so the caller must refresh the
     * adapter for the extra cell to appear or disappear.
     */
    public void setNeedCamera(boolean needCamera) {
        isNeedCamera = needCamera;
        mOffset = mMediaConfig.isNeedCamera() && isNeedCamera ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with mOffset, since both test the config flag and isNeedCamera; otherwise the
        // mapping from position to data index would shift by one.
        if (position == 0 && mMediaConfig.isNeedCamera() && isNeedCamera) {
            return CAMERA_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CAMERA_TYPE) {
            return new CameraViewHolder(mInflater.inflate(R.layout.item_picture_selection_add, parent, false));
        } else {
            return new ImageViewHolder(mInflater.inflate(R.layout.item_picture_net_image_new, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraViewHolder) {
            final CameraViewHolder viewHolder = (CameraViewHolder) holder;
            viewHolder.mParent.setOnClickListener(mOnCameraClickListener);
        } else {
            // Converts an adapter position to a data index; with the extra cell shown, position 3
            // maps to mMedias index 2.
            final int adapterPosition = position - mOffset;
            final BaseMedia media = mMedias.get(adapterPosition);
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // Puts the placeholder resource on the recycled holder before the new media is bound.
            viewHolder.mMediaLayout.setImageRes(mDefaultRes);
            viewHolder.mMediaLayout.setTag(media);
            viewHolder.mVSelectContainer.setTag(media);
            viewHolder.mMediaLayout.checkQualified(false);
            // Stores the data index under the check-icon id key, so code reading this layout's
            // tags can find the item's index.
            viewHolder.mMediaLayout.setTag(R.id.PictureSelectionFragmentItem_iv_check, adapterPosition);
            viewHolder.mMediaLayout.setMedia(media);
            if (media instanceof ImageMedia) {
                // Counts selected entries with the same path; below, only whether the count is
                // above zero matters.
                int selectCount = getSelectCount(media);
                if (BoxingManager.getInstance().getBoxingConfig().getMode() != BoxingConfig.Mode.SINGLE_IMG) { // 如果是多选
                    viewHolder.mVSelect.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE); // 设置是否选中可见
                } else {
                    viewHolder.mVSelectContainer.setVisibility(View.GONE);
                }

                // Despite its name, this captures the no-click flag at bind time. The full rebind
                // that setNoClick and setDoClick start refreshes it.
                final boolean isSelected = mIsNoClick;
                viewHolder.mVSelectContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout and media come from the clicked view's tags rather than from
                        // captured variables, so they match the holder's latest bind.
                        final MediaImageLayoutNew mediaImageLayout = (MediaImageLayoutNew) v.getTag(R.id.PictureSelectionFragmentItem_media_layout);
                        BaseMedia imageMedia = (BaseMedia) v.getTag();
                        // Forwards only in multi-image or single-image mode and only when a
                        // listener is set; otherwise the tap is ignored.
                        if (mMediaConfig.getMode() == BoxingConfig.Mode.MULTI_IMG || mMediaConfig.getMode() == BoxingConfig.Mode.SINGLE_IMG) {
                            if (mOnMediaCheckListener != null) {
                                mOnMediaCheckListener.onChecked(mediaImageLayout, imageMedia);
                            }
                        }
                    }
                });


                viewHolder.mMediaLayout.setOnClickListener(mOnMediaClickListener);
                // Shown only in no-click mode and only for items whose path is not selected: with
                // no-click on, selectCount 0 shows the layout and 1 hides it.
                viewHolder.mMediaLayout.setNoClickFontLayoutShow(isSelected && selectCount == 0);


                viewHolder.mIvCheck.setOnClickListener(mOnCheckListener);
                viewHolder.mMediaLayout.checkQualified(false);

                // These tags give both click handlers the layout of the item that was tapped.
                viewHolder.mMediaLayout.setTag(R.id.PictureSelectionFragmentItem_media_layout, viewHolder.mMediaLayout);
                viewHolder.mVSelectContainer.setTag(R.id.PictureSelectionFragmentItem_media_layout, viewHolder.mMediaLayout);
                viewHolder.mIvCheck.setTag(media);
                viewHolder.mIvCheck.setTag(R.id.PictureSelectionFragmentItem_media_layout, viewHolder.mMediaLayout);
                viewHolder.mIvCheck.setTag(media);
            }
        }
    }


    @Override
    public int getItemCount() {
        // With 10 media and the extra cell shown the grid has 11 items; with no media it still has
        // the single extra cell.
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

    public void setOnMediaCheckListener(OnMediaCheckedListener onMediaCheckedListener) {
        mOnMediaCheckListener = onMediaCheckedListener;
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it affect later binds without
     * any notification.
     */
    public List<BaseMedia> getSelectedMedias() {
        return mSelectedMedias;
    }

    /**
     * Linear scan comparing getPath with equals, where duplicates add up: two selected entries
     * with the same path give 2, and no match gives 0.
     */
    public int getSelectCount(BaseMedia media) {
        if (mSelectedMedias == null) {
            return 0;
        }
        int selectCount = 0;
        for (BaseMedia selectedMedia : mSelectedMedias) {
            if (selectedMedia.getPath().equals(media.getPath())) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * A null argument leaves the current selection as it is; otherwise the elements are copied in,
     * so later changes to the passed list are not seen.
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
     * Replaces all media, not appends, and then rebinds the whole grid.
     */
    public void addAllData(final List<BaseMedia> medias) {
        mMedias.clear();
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
     * and passes it to the listener from setOnCheckedListener, only in multi-image or single-image
     * mode.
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
     * Takes a data index and shifts it by mOffset; with the extra cell shown, index 4 refreshes
     * adapter position 5.
     */
    public void notifyOffsetItemChanged(int index) {
        notifyItemRangeChanged(index + mOffset, 1);
    }

    /**
     * Looks up the views of one image cell once per holder, so that binding does not repeat
     * findViewById.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        final MediaImageLayoutNew mMediaLayout;
        final ImageView mIvCheck;
        final View mVSelectContainer;
        final View mVSelect;


        ImageViewHolder(final View itemView) {
            super(itemView);
            mMediaLayout = (MediaImageLayoutNew) itemView.findViewById(R.id.PictureSelectionFragmentItem_media_layout);
            mIvCheck = (ImageView) itemView.findViewById(R.id.PictureSelectionFragmentItem_iv_check);

            mVSelectContainer = (View) itemView.findViewById(R.id.rl_select);
            mVSelect = (View) itemView.findViewById(R.id.v_select);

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

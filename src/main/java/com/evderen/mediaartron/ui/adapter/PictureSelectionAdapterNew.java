/*
 * Drives a photo picker grid from one flat list of MultiItem rows. Each row carries its own view
 * type, which selects a camera tile, a date header or an image cell. Selection state lives in a
 * separate list that is matched by media path. Every bind reads that list to show or hide the
 * select marker, and clicks are forwarded to the listeners installed through the setters. The item
 * height and the change-width flag are plain fields with no notify, so set them before the data
 * arrives or refresh afterwards.
 */
package com.evderen.mediaartron.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.MediaImageLayoutNew;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw Adapter type, so onBindViewHolder tells holders apart with instanceof rather
 * than by view type.
 */
public class PictureSelectionAdapterNew extends RecyclerView.Adapter {
    /**
     * These values are stored in MultiItem.itemViewType; onCreateViewHolder treats any value other
     * than camera or group as an image row.
     */
    public static final int VIEW_TYPE_CAMERA = 0;
    public static final int VIEW_TYPE_GROUP = 1;
    public static final int VIEW_TYPE_IMAGE = 2;

    /**
     * One entry per adapter position, in display order; getMultiItem hands out this same list, so
     * outside edits change the rows without any notify.
     */
    private final List<MultiItem> mMedias;
    /**
     * addSelect keeps entries unique by path, removeSelect removes by equals, and getSelectCount
     * counts path matches.
     */
    private final List<BaseMedia> mSelectedMedias;
    private final LayoutInflater mInflater;

    private final BoxingConfig mMediaConfig;
    private final boolean mMultiImageMode;//是否多选

    private final int mDefaultRes;

    private View.OnClickListener mOnCameraClickListener;
    private OnMultiItemClickListener mOnMultiItemClickListener;
    private OnMultiItemClickListener mOnAlbumClickListener;
    //右下角小方框 点击事件
    private OnMediaCheckedListener mOnCheckedListener;
    private View.OnClickListener mOnMediaClickListener;
    /**
     * Receives clicks on the select container area; mOnCheckedListener receives clicks on the
     * check icon instead.
     */
    private OnMediaCheckedListener mOnMediaCheckListener;
    /**
     * A single instance is shared by every check icon; it finds its media and layout only through
     * the clicked view's tags, which bind must set.
     */
    private OnCheckListener mOnCheckListener;
    private RecyclerView mRecyclerView;
    /**
     * When true, bound image cells that are not selected show the no-click overlay; only
     * setNoClick and setDoClick change it.
     */
    private boolean mIsNoClick = false;
    private int mItemWidth;
    private int mItemHeight;
    /**
     * When true, the camera row embeds the next row's media and image rows size themselves from
     * MultiItem.showHeight.
     */
    private boolean mIsChangeItemWidth;

    public PictureSelectionAdapterNew(Context context) {
        mInflater = LayoutInflater.from(context);
        mMedias = new ArrayList<>();
        mSelectedMedias = new ArrayList<>();
        // Captured once here and used by the click handlers; bind re-reads the config from
        // BoxingManager for its single-image check.
        mMediaConfig = BoxingManager.getInstance().getBoxingConfig();
        mMultiImageMode = (mMediaConfig.getMode() == BoxingConfig.Mode.MULTI_IMG);
        mDefaultRes = mMediaConfig.getMediaPlaceHolderRes();
        mOnCheckListener = new OnCheckListener();
    }

    /**
     * Attaches this adapter to the view and keeps a reference to it.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken straight from the row's own field, so every row must hold one of
        // the three constants.
        MultiItem item = mMedias.get(position);
        return item.itemViewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CAMERA) {
            return new CameraViewHolder(mInflater.inflate(R.layout.item_picture_selection_camera_new, parent, false));
        } else if (VIEW_TYPE_GROUP == viewType) {
            return new GroupViewHolder(mInflater.inflate(R.layout.item_picture_selection_image_group, parent, false));
        } else {
            return new ImageViewHolder(mInflater.inflate(R.layout.item_picture_selection_image_new, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The row at this position decides the branch; click lambdas below capture this item and
        // position at bind time.
        final MultiItem multiItem = mMedias.get(position);

        if (holder instanceof CameraViewHolder) {//相机
            CameraViewHolder viewHolder = (CameraViewHolder) holder;
            viewHolder.mIvCamera.setOnClickListener(mOnCameraClickListener);

            // In change-width mode the camera tile also hosts the media of the row just after it.
            if (mIsChangeItemWidth) {
                // A list of exactly two rows always hides the embedded cell, whatever the second
                // row holds.
                if (2 == mMedias.size()) {
                    viewHolder.mMediaLayout.setVisibility(View.GONE);
                    return;
                }

                // There is no next row at the last position. The early returns here and below
                // hide the embedded cell.
                int psotion = position + 1;
                if (psotion >= mMedias.size()) {
                    viewHolder.mMediaLayout.setVisibility(View.GONE);
                    return;
                }

                MultiItem multiItemOfVideo = mMedias.get(psotion);
                BaseMedia media = multiItemOfVideo.media;
                // If the following row has no media (for example a date group), the cell is
                // hidden.
                if (media == null) {
                    viewHolder.mMediaLayout.setVisibility(View.GONE);
                    return;
                }
                viewHolder.mMediaLayout.setVisibility(View.VISIBLE);

                viewHolder.mMediaLayout.setImageRes(mDefaultRes);
                viewHolder.mMediaLayout.setTag(media);
                // This stores the camera row's own position, not position + 1 where the embedded
                // media actually lives.
                viewHolder.mMediaLayout.setTag(R.id.PictureSelectionFragmentItem_iv_check, position);
                viewHolder.mMediaLayout.setMedia(media);

                viewHolder.mVSelectContainer.setTag(media);
                if (media instanceof ImageMedia) {
                    // Path-based count, so a media present once in the selection gives 1 and shows
                    // the marker; in single-image mode the whole select container is hidden
                    // instead.
                    int selectCount = getSelectCount(media);
                    if (BoxingManager.getInstance().getBoxingConfig().getMode() != BoxingConfig.Mode.SINGLE_IMG) {
                        viewHolder.mVSelect.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        viewHolder.mVSelectContainer.setVisibility(View.GONE);
                    }

                    ImageMedia imageMedia = (ImageMedia) media;
                    boolean isSelect = imageMedia.isSelected();
                    boolean isFontShow = mIsNoClick;
                    // The handler reads layout and media from the clicked view's tags at click
                    // time. It forwards only in MULTI_IMG or SINGLE_IMG mode and only when a
                    // listener is set.
                    viewHolder.mVSelectContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaImageLayoutNew layout = (MediaImageLayoutNew) v.getTag(R.id.PictureSelectionFragmentItem_media_layout);
                            BaseMedia media = (BaseMedia) v.getTag();
                            if ((mMediaConfig.getMode() == BoxingConfig.Mode.MULTI_IMG || mMediaConfig.getMode() == BoxingConfig.Mode.SINGLE_IMG) && mOnMediaCheckListener != null) {
                                mOnMediaCheckListener.onChecked(layout, media);
                            }
                        }
                    });

                    viewHolder.mMediaLayout.setOnClickListener(mOnMediaClickListener);
                    // The overlay appears only in no-click mode for unselected media: mIsNoClick
                    // true with selectCount 0 shows it, selectCount 1 hides it.
                    viewHolder.mMediaLayout.setNoClickFontLayoutShow(isFontShow && selectCount == 0);
                    viewHolder.mIvCheck.setOnClickListener(mOnCheckListener);
                    viewHolder.mMediaLayout.checkQualified(true);
                    // The layout is tagged under the media-layout key on itself, the select
                    // container and the check icon, so each click handler can reach it; the plain
                    // tag holds the media.
                    viewHolder.mMediaLayout.setTag(R.id.PictureSelectionFragmentItem_media_layout, viewHolder.mMediaLayout);
                    viewHolder.mVSelectContainer.setTag(R.id.PictureSelectionFragmentItem_media_layout, viewHolder.mMediaLayout);
                    viewHolder.mIvCheck.setTag(media);
                    viewHolder.mIvCheck.setTag(R.id.PictureSelectionFragmentItem_media_layout, viewHolder.mMediaLayout);
                    viewHolder.mIvCheck.setTag(media);
                }
            } else {
                // Without change-width mode the camera tile shows only the camera button.
                viewHolder.mMediaLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof GroupViewHolder) {//日期
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            // A header click passes the row and the position captured at this bind to the group
            // listener.
            viewHolder.mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMultiItemClickListener != null) {
                        mOnMultiItemClickListener.onClick(v, multiItem, position);
                    }
                }
            });
            // Builds today's date in yyyy-MM-dd with the default time zone; multiItem.date must
            // use the same pattern for the fixed today label to replace it.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            long currentTime = System.currentTimeMillis();

            String dateTitle = simpleDateFormat.format(currentTime);
            if (dateTitle.equals(multiItem.date)) {
                viewHolder.mTvDate.setText("今天");
            } else {
                viewHolder.mTvDate.setText(multiItem.date);
            }
            if (multiItem.select) {
                viewHolder.mVSelect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mVSelect.setVisibility(View.GONE);
            }
            // The album link shows only when the row asks for it; its click goes to the album
            // listener, not the group listener.
            viewHolder.mLlAlbum.setVisibility(multiItem.showRightAlbum ? View.VISIBLE : View.GONE);
            viewHolder.mTvAlbum.setText(multiItem.albumName);
            viewHolder.mLlAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAlbumClickListener != null) {
                        mOnAlbumClickListener.onClick(v, multiItem, position);
                    }
                }
            });
            viewHolder.mRlSelect.setVisibility(View.GONE);
        } else {//图片
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            final BaseMedia media = multiItem.media;
            // Height is applied only when positive: change-width mode uses the row's showHeight,
            // which defaults to 0, and otherwise every cell gets mItemHeight. With mItemHeight 0
            // the layout keeps its own size.
            if (mItemHeight > 0) {
                if (mIsChangeItemWidth) {
                    viewHolder.mMediaLayout.setImageRect(multiItem.showHeight);
                } else {
                    viewHolder.mMediaLayout.setImageRect(mItemHeight);
                }
            }
            viewHolder.mMediaLayout.setImageRes(mDefaultRes);
            viewHolder.mMediaLayout.setTag(media);

            viewHolder.mVSelectContainer.setTag(media);
            viewHolder.mMediaLayout.setTag(R.id.PictureSelectionFragmentItem_iv_check, position);
            viewHolder.mMediaLayout.setMedia(media);

            // Media that is not ImageMedia gets only the placeholder, tags and media set above; no
            // listeners or visibility are applied in this bind.
            if (media instanceof ImageMedia) {
                int selectCount = getSelectCount(media);
                if (BoxingManager.getInstance().getBoxingConfig().getMode() != BoxingConfig.Mode.SINGLE_IMG) {
                    viewHolder.mVSelect.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE);
                } else {
                    viewHolder.mVSelectContainer.setVisibility(View.GONE);
                }

                ImageMedia imageMedia = (ImageMedia) media;
                boolean isSelect = imageMedia.isSelected();
                boolean isFontShow = mIsNoClick;
                // This does the same as the camera branch: it forwards a container click to
                // mOnMediaCheckListener under the same mode and null checks.
                viewHolder.mVSelectContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaImageLayoutNew layout = (MediaImageLayoutNew) v.getTag(R.id.PictureSelectionFragmentItem_media_layout);
                        BaseMedia media = (BaseMedia) v.getTag();
                        if ((mMediaConfig.getMode() == BoxingConfig.Mode.MULTI_IMG || mMediaConfig.getMode() == BoxingConfig.Mode.SINGLE_IMG) && mOnMediaCheckListener != null) {
                            mOnMediaCheckListener.onChecked(layout, media);
                        }
                    }
                });

                viewHolder.mMediaLayout.setOnClickListener(mOnMediaClickListener);
                // Same rule as the camera cell: the overlay shows only when no-click mode is on
                // and this media is not in the selection.
                viewHolder.mMediaLayout.setNoClickFontLayoutShow(isFontShow && selectCount == 0);
                viewHolder.mIvCheck.setOnClickListener(mOnCheckListener);
                viewHolder.mMediaLayout.checkQualified(true);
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
        return mMedias.size();
    }

    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.mOnCameraClickListener = onCameraClickListener;
    }

    public void setOnMultiItemClickListener(OnMultiItemClickListener onMultiItemClickListener) {
        mOnMultiItemClickListener = onMultiItemClickListener;
    }

    public void setOnAlbumClickListener(OnMultiItemClickListener onAlbumClickListener) {
        mOnAlbumClickListener = onAlbumClickListener;
    }

    public void setOnCheckedListener(OnMediaCheckedListener onCheckedListener) {
        mOnCheckedListener = onCheckedListener;
    }

    public void setOnMediaClickListener(View.OnClickListener mOnMediaClickListener) {
        this.mOnMediaClickListener = mOnMediaClickListener;
    }

    public void setOnMediaCheckListener(OnMediaCheckedListener mOnMediaCheckListener) {
        this.mOnMediaCheckListener = mOnMediaCheckListener;
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public List<BaseMedia> getSelectedMedias() {
        return mSelectedMedias;
    }

    /**
     * Counts selection entries whose path equals this media's path. Every selected entry needs a
     * non-null path or equals throws. Duplicates passed to setSelectedMedias can make the count
     * exceed 1.
     */
    public int getSelectCount(BaseMedia media) {
        int position = 0;
        if (mSelectedMedias == null) {
            return position;
        }
        for (BaseMedia baseMedia : mSelectedMedias) {
            if (baseMedia.getPath().equals(media.getPath())) {
                position ++;
            }
        }
        return position;
    }

    /**
     * A null argument keeps the current selection. Otherwise the contents are replaced and every
     * row rebinds so the markers update.
     */
    public void setSelectedMedias(List<BaseMedia> selectedMedias) {
        if (selectedMedias == null) {
            return;
        }
        mSelectedMedias.clear();
        mSelectedMedias.addAll(selectedMedias);
        notifyDataSetChanged();
    }

    /**
     * Removes by equals, not by path, and does not notify, so the caller must refresh the affected
     * rows.
     */
    public void removeSelect(BaseMedia media) {
        mSelectedMedias.remove(media);
    }

    /**
     * Appends only when no entry has the same path, for example adding a second object with an
     * existing path is ignored; no notify follows.
     */
    public void addSelect(BaseMedia media) {
        boolean isAdd = false;
        for (BaseMedia baseMedia : mSelectedMedias) {
            if (baseMedia.getPath().equals(media.getPath())) {
                isAdd = true;
            }
        }

        if (!isAdd) {
            mSelectedMedias.add(media);
        }
    }

    /**
     * Forwards check-icon clicks to mOnCheckedListener in MULTI_IMG or SINGLE_IMG mode, using the
     * layout and media tags set during bind.
     */
    private class OnCheckListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            MediaImageLayoutNew layout = (MediaImageLayoutNew) view.getTag(R.id.PictureSelectionFragmentItem_media_layout);
            BaseMedia media = (BaseMedia) view.getTag();
            if ((mMediaConfig.getMode() == BoxingConfig.Mode.MULTI_IMG || mMediaConfig.getMode() == BoxingConfig.Mode.SINGLE_IMG) && mOnCheckedListener != null) {
                mOnCheckedListener.onChecked(layout, media);
            }
        }
    }

    /**
     * Replaces every row with the given list and rebinds the whole grid.
     */
    public void addAllData(List<MultiItem> multiItems) {
        mMedias.clear();
        mMedias.addAll(multiItems);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index; an index above the current size throws. The full rebind keeps the
     * positions captured by click lambdas current.
     */
    public void addData(int index, MultiItem multiItem) {
        mMedias.add(index, multiItem);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows without notifying; the caller must notify before the next layout pass.
     */
    public void clearData() {
        mMedias.clear();
    }

    public List<MultiItem> getMultiItem() {
        return mMedias;
    }

    /**
     * Collects media from image rows only, in display order; camera and header rows are skipped.
     */
    public List<BaseMedia> getAllMedias() {
        List<BaseMedia> mediaList = new ArrayList<>();
        for (MultiItem multiItem : mMedias) {
            if (multiItem.itemViewType == VIEW_TYPE_IMAGE) {
                mediaList.add(multiItem.media);
            }
        }
        return mediaList;
    }


    /**
     * Rebinds only when the flag actually changes, so repeated calls cost nothing.
     */
    public void setNoClick() {
        if (!mIsNoClick) {
            mIsNoClick = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Turns the overlay off for all cells, again rebinding only on a real change.
     */
    public void setDoClick() {
        if (mIsNoClick) {
            mIsNoClick = false;
            notifyDataSetChanged();
        }
    }

    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
    }

    /**
     * Read during image binds; like setChangeItemWidth it does not notify, so rows already bound
     * keep their old size.
     */
    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    public void setChangeItemWidth(boolean isChange) {
        mIsChangeItemWidth = isChange;
    }

    /**
     * Holder for image items of the {@link RecyclerView}.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The plain tag on mIvCheck and mVSelectContainer holds the media; the media-layout key
         * holds mMediaLayout.
         */
        final MediaImageLayoutNew mMediaLayout;
        final ImageView mIvCheck;
        final View mVSelectContainer;
        final View mVSelect;

        ImageViewHolder(View itemView) {
            super(itemView);
            mMediaLayout = (MediaImageLayoutNew) itemView.findViewById(R.id.PictureSelectionFragmentItem_media_layout);
            mIvCheck = (ImageView) itemView.findViewById(R.id.PictureSelectionFragmentItem_iv_check);
            mVSelectContainer = itemView.findViewById(R.id.rl_select);
            mVSelect = itemView.findViewById(R.id.v_select);
        }
    }

    /**
     * Holder for the camera item of the {@link RecyclerView}.
     */
    private static class CameraViewHolder extends RecyclerView.ViewHolder {
        /**
         * The camera row also holds a full media cell with its own check and select views for the
         * embedded next item.
         */
        final View mParent;
        final ImageView mIvCamera;
        final MediaImageLayoutNew mMediaLayout;
        final ImageView mIvCheck;
        final View mVSelectContainer;
        final View mVSelect;

        CameraViewHolder(View itemView) {
            super(itemView);
            mParent = itemView.findViewById(R.id.PictureSelectionFragmentItem_container);
            mIvCamera = (ImageView) itemView.findViewById(R.id.PictureSelectionFragmentItem_iv_camera);
            mMediaLayout = itemView.findViewById(R.id.PictureSelectionFragmentItem_media_layout);
            mIvCheck = itemView.findViewById(R.id.PictureSelectionFragmentItem_iv_check);
            mVSelectContainer = itemView.findViewById(R.id.rl_select);
            mVSelect = itemView.findViewById(R.id.v_select);
        }
    }

    /**
     * Holder for date group items of the {@link RecyclerView}.
     */
    private static class GroupViewHolder extends RecyclerView.ViewHolder {
        /**
         * mRlSelect is always hidden at bind, while mVSelect follows the row's select flag.
         */
        final View mParent;
        final TextView mTvDate;
        final RelativeLayout mRlSelect;
        final View mVSelect;
        final LinearLayout mLlAlbum;
        final TextView mTvAlbum;

        GroupViewHolder(View itemView) {
            super(itemView);
            mParent = itemView.findViewById(R.id.ll_container);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mRlSelect = itemView.findViewById(R.id.rl_select);
            mVSelect = itemView.findViewById(R.id.v_select);
            mLlAlbum = itemView.findViewById(R.id.ll_album);
            mTvAlbum = itemView.findViewById(R.id.tv_album);
        }
    }

    /**
     * A row of the grid, whose itemViewType decides which fields matter: media for image rows,
     * date, select and album fields for headers.
     */
    public static class MultiItem {
        public String date;//日期
        public int itemViewType;
        public boolean select;
        public BaseMedia media;
        public List<BaseMedia> mediaList;
        public int itemSpanSize = 0;
        public String albumName;
        public boolean showRightAlbum;
        public List<MultiItem> childList;
        public int width;//原始图片宽度
        public int height;//原始图片高
        /**
         * Pixel height used for image rows only in change-width mode with a positive mItemHeight;
         * 0 by default.
         */
        public int showHeight = 0;
    }

    /**
     * Gets the clicked view, the row and the position it had when bound.
     */
    public interface OnMultiItemClickListener {
        void onClick(View view, MultiItem data, int position);
    }

    /**
     * Gets the clicked cell's layout view and its media.
     */
    public interface OnMediaCheckedListener {
        void onChecked(View view, BaseMedia media);
    }
}

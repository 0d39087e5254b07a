/*
 * Shows a collection's pages as a three-column grid, where each cell shows a filled page's image
 * or an add-picture placeholder. Binding a filled cell fixes its orientation: it stores "1"
 * (landscape) or "2" (portrait) in the page's isVertical and the matching template number in its
 * MaterialEditBean, then sizes the cell to match. Tapping a filled cell sets the page's
 * memory-image sizes and opens the landscape edit activity, while tapping an empty one opens the
 * picker. The picker's result reaches updateSelectedData, which writes new ImageData into the
 * frames and refreshes the grid. Once after setup, a global-layout pass records where the second
 * cell's image sits on screen, for the activity's link page.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.collection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.GridSpacingItemDecoration;
import com.evderen.baselib.base.BaseStaticNotFragment;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.CollectionEditPageLandscapeActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own global-layout listener, which initAdapter registers only after a delay and
 * onGlobalLayout removes after its first useful run.
 */
public class CollectionPreviewFragment extends BaseStaticNotFragment implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Passed to the picker's start call from an empty cell, so the host can route that result back
     * here.
     */
    public static final int REQUEST_CODE = 1111;

    /**
     * The same list object is the adapter's data and getFrameList's return value, so the adapter,
     * the frame edits and the callers all work on one set of pages.
     */
    private List<ImageEditData> mFrameList;
    protected RecyclerView mRecyclerView;
    private CommonAdapter<ImageEditData> mRecyclerViewAdapter;

    private GridLayoutManager mLayoutManager;
    public final static int SPAN_COUNT = 3;
    /**
     * Makes onGlobalLayout record the link rect and update the link page only once, even if a
     * later layout pass comes in before the listener is removed.
     */
    private boolean mIsFirstLayout = true;

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it also show
     * in the grid.
     */
    public static CollectionPreviewFragment newInstance(List<ImageEditData> frameList) {
        CollectionPreviewFragment f = new CollectionPreviewFragment();
        f.init(frameList);
        return f;
    }
    private void init(List<ImageEditData> frameList) {
        mFrameList = frameList;
    }
    @Override
    protected void initView() {
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The 25 dp and 31 dp values here are also subtracted from the screen width in
        // onViewHolderCreate, so the cell sizes fit the spacing this decoration adds.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT,
                DensityUtils.dip2px(25), DensityUtils.dip2px(12),
                DensityUtils.dip2px(31), DensityUtils.dip2px(12)));
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));

        initAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    private void initAdapter() {
        mRecyclerViewAdapter = new CommonAdapter<ImageEditData>(mContext, R.layout.item_collection_preview, mFrameList) {
            // Read once when the adapter is built, so a later change of screen width does not
            // resize the cells.
            private int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            private int mImageWidth;
            private int mImageHeight;
            private int mItemWidth;
            private int mItemHeight;
            private int margin;

            @Override
            protected void onViewHolderCreate(BaseViewHolder helper) {
                super.onViewHolderCreate(helper);
                // Sizes are worked out on the first holder only and reused for all later ones. For
                // example, with a 1080 px screen where 25 dp is 75 px and 31 dp is 93 px, the
                // width is (1080 - 150 - 93) / 3 = 279, the height is (int)(279 * 0.95) - 145 =
                // 120, and the margin is (279 - 120) / 2 = 79.
                if (mImageWidth == 0 || mImageHeight == 0) {
                    // 三列平分去掉左右边距和列间距后的屏幕宽度
                    int tempWidth = (screenWidth - (DensityUtils.dip2px(25) * 2) - DensityUtils.dip2px(31)) / 3;
                    mItemWidth = tempWidth;
                    mItemHeight = (int) (tempWidth * 0.95) - 145;
                    mImageWidth = tempWidth;
                    mImageHeight = mItemHeight;
                    margin = (mItemWidth - mImageHeight) / 2;
                }
            }

            // A portrait cell is the landscape box with width and height swapped. The field margin
            // then centres the narrower box: a 120 px wide cell gets a left margin of 79 in a 279
            // px column. The local 8 dp margin shadows the field, so the field is reached through
            // this.margin.
            private void setImageWidthAndHeight(BaseViewHolder helper, boolean isVertical) {
                int margin = DensityUtils.dip2px(8);
                //设置Item宽高
                LinearLayout container = (LinearLayout) helper.getView(R.id.ItemCalendarPreview_ll_container);
                FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                linearLayoutParams.width = isVertical ? mItemHeight : mItemWidth;
                linearLayoutParams.height = isVertical ? mItemWidth : mItemHeight;
                if (isVertical) {
                    container.setPadding(margin, margin, margin, margin);
                    linearLayoutParams.leftMargin = this.margin;
                    linearLayoutParams.topMargin = 0;
                } else {
                    // Landscape cells use a fixed right padding of 50 px, and the image width
                    // below subtracts the same 50 so the image fits inside that padding.
                    container.setPadding(margin, margin, 50, margin);
                    linearLayoutParams.topMargin = this.margin;
                    linearLayoutParams.leftMargin = 0;
                }
                container.setLayoutParams(linearLayoutParams);

                ImageView cover = (ImageView) helper.getView(R.id.ItemCalendarPreview_iv_cover);

                //设置大图片宽高
                LinearLayout.LayoutParams picParams = (LinearLayout.LayoutParams) cover.getLayoutParams();
                // Continuing the example with 8 dp = 24 px: a landscape image is 279 - 24 - 50 =
                // 205 by 120 - 48 = 72, and a portrait one is 120 - 48 = 72 by 279 - 48 = 231.
                picParams.width = isVertical ? mImageHeight - margin * 2 : mImageWidth - margin - 50;
                picParams.height = isVertical ? mImageWidth - margin * 2 : mImageHeight - margin * 2;
                cover.setLayoutParams(picParams);
            }

            @Override
            protected void convert(BaseViewHolder helper, ImageEditData data, int position) {
                ImageEditData frameData = mFrameList.get(position);
                // An empty scale-image path marks a page that has no picture yet, and sends
                // binding to the add-picture branch.
                String pic = frameData.getFrameData().getMemoryImage().getContentScaleImage();
                if (!TextUtils.isEmpty(pic)) {
                    // A page's clip bitmap is used first if it has one. In every branch an
                    // orientation of "1" or "2" that was already stored is kept; otherwise it is
                    // decided by aspect, where only width greater than height counts as landscape,
                    // so a square image becomes portrait.
                    Bitmap bitmap = frameData.getClipBitmap();
                    if (bitmap != null) {
                        helper.setImageBitmap(R.id.ItemCalendarPreview_iv_cover, bitmap);
                        if (frameData.getIsVertical().equals("1")) {
                            mFrameList.get(position).getMaterialEditBean().setTemplateNumber(1);
                            setImageWidthAndHeight(helper, false);
                        } else if (frameData.getIsVertical().equals("2")) {
                            frameData.getMaterialEditBean().setTemplateNumber(2);
                            setImageWidthAndHeight(helper, true);
                        } else {
                            if (bitmap.getWidth() > bitmap.getHeight()) {
                                mFrameList.get(position).setIsVertical("1");
                                frameData.getMaterialEditBean().setTemplateNumber(1);
                                setImageWidthAndHeight(helper, false);
                            } else {
                                mFrameList.get(position).setIsVertical("2");
                                frameData.getMaterialEditBean().setTemplateNumber(2);
                                setImageWidthAndHeight(helper, true);
                            }
                        }
                    } else {
                        //路径类型不同，处理方式不同
                        if (pic.startsWith("http")) {
                            // Remote paths load asynchronously, so the orientation and template
                            // number are set only once the bitmap arrives.
                            Glide.with(mContext).asBitmap().load(pic).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Drops the result if the holder has since been rebound to
                                    // another position, so a late image cannot land in a reused
                                    // cell.
                                    if (helper.getAdapterPosition() != position)
                                        return;
                                    helper.setImageBitmap(R.id.ItemCalendarPreview_iv_cover, resource);
                                    if (frameData.getIsVertical().equals("1")) {
                                        setImageWidthAndHeight(helper, false);
                                        frameData.getMaterialEditBean().setTemplateNumber(1);
                                    } else if (frameData.getIsVertical().equals("2")) {
                                        setImageWidthAndHeight(helper, true);
                                        frameData.getMaterialEditBean().setTemplateNumber(2);
                                    } else {
                                        if (resource.getWidth() > resource.getHeight()) {
                                            mFrameList.get(position).setIsVertical("1");
                                            frameData.getMaterialEditBean().setTemplateNumber(1);
                                            setImageWidthAndHeight(helper, false);
                                        } else {
                                            mFrameList.get(position).setIsVertical("2");
                                            frameData.getMaterialEditBean().setTemplateNumber(2);
                                            setImageWidthAndHeight(helper, true);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Local paths are shown through the holder's image loader. When no
                            // orientation is stored yet, the whole file is decoded here just to
                            // compare its dimensions.
                            helper.setImageUrl(R.id.ItemCalendarPreview_iv_cover, pic, R.drawable.ic_default_image);
                            if (frameData.getIsVertical().equals("1")) {
                                frameData.getMaterialEditBean().setTemplateNumber(1);
                                setImageWidthAndHeight(helper, false);
                            } else if (frameData.getIsVertical().equals("2")) {
                                frameData.getMaterialEditBean().setTemplateNumber(2);
                                setImageWidthAndHeight(helper, true);
                            } else {
                                bitmap = BitmapFactory.decodeFile(pic);
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    mFrameList.get(position).setIsVertical("1");
                                    frameData.getMaterialEditBean().setTemplateNumber(1);
                                    setImageWidthAndHeight(helper, false);
                                } else {
                                    mFrameList.get(position).setIsVertical("2");
                                    frameData.getMaterialEditBean().setTemplateNumber(2);
                                    setImageWidthAndHeight(helper, true);
                                }
                            }
                        }
                    }
                    helper.setVisible(R.id.ItemCalendarPreview_iv_tips, !BaseMultipleFragment.isShowTips(frameData));
                    helper.setOnClickListener(R.id.ItemCalendarPreview_iv_cover, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //编辑
                            ImageEditData imageEditData = mFrameList.get(position);
                            boolean isVertical = imageEditData.getIsVertical().equals("2");
                            ImageData memoryImage = imageEditData.getFrameData().getMemoryImage();
                            // Portrait pages get 220 by 290 with a 388 by 512 view, and landscape
                            // pages get the same values swapped.
                            memoryImage.setWidth(isVertical ? 190 + 30 : 260 + 30);
                            memoryImage.setHeight(isVertical ? 260 + 30 : 190 + 30);
                            memoryImage.setViewWidth(isVertical ? 388 : 512);
                            memoryImage.setViewHeight(isVertical ? 512 : 388);

                            // The page is handed to the size helper before the activity starts,
                            // together with the collection type and position, so the editor can
                            // find what to edit.
                            SuitableSizeHelper.getHelper().addEditDataSinglePic(imageEditData);

                            CollectionEditPageLandscapeActivity.startForResult((Activity) mContext, Constants.TYPE_COLLECTION,
                                    position);
                        }
                    });
                } else {
                    //添加图片
                    setImageWidthAndHeight(helper, true);
                    // Empty cells are always laid out as portrait.
                    helper.setImageBitmapRes(R.id.ItemCalendarPreview_iv_cover, R.drawable.ic_default_image).setOnClickListener(R.id.ItemCalendarPreview_iv_cover, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picker's maximum count equals the number of empty pages at click
                            // time, so a full selection can fill every empty slot.
                            Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                                    .needCamera(R.drawable.ic_selection_picture_camera)
                                    .withMaxCount(getNullPageSize()))
                                    .withIntent(mContext, PictureSelectionActivity.class);
                            boxing.getIntent().putExtra("IsHaveTabFragment", true);
                            boxing.start((Activity) mContext, REQUEST_CODE);
                        }
                    });
                }
                // Labels cells from 1, so position 0 shows as the first page.
                helper.setText(R.id.ItemCalendarPreview_tv_month, getText(position));
            }

            private String getText(int position) {
                return "第" + (position + 1) + "张";
            }
        };
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The listener is registered 300 ms after the adapter is set, on the looper of the calling
        // thread, so the first layout passes of the grid happen before it is listening.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(CollectionPreviewFragment.this);
            }
        }, 300);
    }

    private int getNullPageSize() {
        int size = 0;
        for (ImageEditData imageEditData : mFrameList) {
            if (TextUtils.isEmpty(imageEditData.getFrameData().getMemoryImage().getContentScaleImage()))
                size++;
        }
        return size;
    }

    /**
     * A position of -1 means a batch for empty slots: each media goes into the first frame that is
     * still empty. A media that fails the size filter leaves its slot empty, so the next media
     * tries the same slot, and media beyond the last empty slot are dropped. Any other position
     * replaces that frame with the first selected media, so the list must hold at least one item.
     */
    @Override
    public void updateSelectedData(ArrayList<BaseMedia> selectedMedias, int position) {
        if (position == -1) {
            for (BaseMedia baseMedia : selectedMedias) {
                for (ImageEditData imageEditData : mFrameList) {
                    FrameData frameData = imageEditData.getFrameData();
                    if (TextUtils.isEmpty(frameData.getMemoryImage().getContentScaleImage())) {
                        addImageToFrame(baseMedia, frameData);
                        break;
                    }
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            ImageEditData imageEditData = mFrameList.get(position);
            FrameData frameData = imageEditData.getFrameData();
            BaseMedia media = selectedMedias.get(0);
            addImageToFrame(media, frameData);
            mRecyclerViewAdapter.notifyItemChanged(position);
        }
    }

    private void addImageToFrame(BaseMedia baseMedia, FrameData frameData) {
        // Size is in KB. A file under 500 KB is filtered out, while a size of 0 is let through. A
        // filtered media leaves the frame's image as it was, so an empty frame stays empty and the
        // next media in a batch takes the same slot.
        float size = baseMedia.getSize() / 1024.0f;
        if (size < 500 && size != 0.0f) {
            ToastUtil.show("过滤了不符合打印标准的图片");
            if (baseMedia instanceof ScaleMedia) {
                ((ScaleMedia) baseMedia).release();
            } else {
                // Clears the rejected media object in place, so the caller's selection list sees
                // it emptied too.
                baseMedia.setId("");
                baseMedia.setPath("");
                baseMedia.setSize("0");
            }
            return;
        }
        // A fresh ImageData replaces the frame's whole memory image. For a ScaleMedia its real
        // path overrides the scale image path set just above, and its real size and scale are
        // copied across.
        ImageData imageData = new ImageData();
        imageData.setMaterialId(baseMedia.getId());
        imageData.setContentImage(baseMedia.getPath());
        imageData.setContentScaleImage(baseMedia.getPath());
        if (baseMedia instanceof ScaleMedia) {
            imageData.setRealWidth(((ScaleMedia) baseMedia).getRealWidth());
            imageData.setRealHeight(((ScaleMedia) baseMedia).getRealHeight());
            imageData.setContentScaleImage(((ScaleMedia) baseMedia).getRealPath());
            imageData.setRemoteScaleSize((float) ((ScaleMedia) baseMedia).getScale());
        }
        // The image takes on the frame's own width and height.
        imageData.setWidth(frameData.getWidth());
        imageData.setHeight(frameData.getHeight());
        frameData.setMemoryImage(imageData);
    }

    @Override
    public MaterialEditBean getTargetMaterial(int position) {
        return mFrameList.get(position).getMaterialEditBean();
    }

    @Override
    public List<TextEditBean> getTextEditList() {
        return null;
    }

    @Override
    public List<ImageEditData> getFrameList() {
        // Page numbers are rewritten from 1 on every call, so the list order alone decides page
        // numbering.
        for (int i = 0; i < mFrameList.size(); i++) {
            mFrameList.get(i).getMaterialEditBean().setPageNumber(i + 1);
        }
        return mFrameList;
    }

    @Override
    public List<MaterialEditBean> getMaterialList() {
        // The list is new, but it holds the same bean objects as the pages, so changes to them
        // reach the pages.
        List<MaterialEditBean> materialEditBeanList = new ArrayList<>();
        for (ImageEditData imageEditData : mFrameList) {
            materialEditBeanList.add(imageEditData.getMaterialEditBean());
        }
        return materialEditBeanList;
    }

    @Override
    public void onGlobalLayout() {
        // The host activity must be a MultipleGraphsActivity, or this cast throws. With no link
        // page yet, the listener stays registered and tries again on the next layout.
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (linkPage == null)
            return;
        if (mIsFirstLayout) {
            // Uses adapter position 1, the second cell. If that cell has no view yet, initLinkRect
            // measures a freshly inflated, unattached view instead.
            initLinkRect(1, mRecyclerView.getLayoutManager().findViewByPosition(1));
            linkPage.update();
            mIsFirstLayout = false;
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Only type 1 records anything: the image view's on-screen rect, stored as a tag on that same
     * view.
     */
    private void initLinkRect(int type, View v) {
        View iv;
        if (v != null) {
            iv = v.findViewById(R.id.ItemCalendarPreview_iv_cover);
        } else {
            iv = LayoutInflater.from(getActivity()).inflate(R.layout.item_calendar_preview, null)
                    .findViewById(R.id.ItemCalendarPreview_iv_cover);
        }
        if(type == 1) {
            Rect rect = new Rect();
            iv.getGlobalVisibleRect(rect);
            iv.setTag(R.id.CollectionLinkPage_tag1, rect);
        }
    }

    public void showLinkPage() {
        // Unlike onGlobalLayout, this reads the activity's current link page. It measures the
        // second cell again before updating, then adds the link page's content to the window's
        // decor view each time it is called.
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if (linkPage == null)
            return;
        ViewGroup contentView = (ViewGroup) getActivity().getWindow().getDecorView();
            int i = 1;
            initLinkRect(1, mRecyclerView.getLayoutManager().findViewByPosition(i));
        linkPage.update();
        contentView.addView(linkPage.getContentView());
    }
}

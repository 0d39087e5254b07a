/*
 * Shows the pages of a multi-photo calendar as tappable thumbnails and keeps each thumbnail tied
 * to the page data at the same index. The calendar list comes from the server and gets a cover
 * entry at index 0, while mFrameList holds the photo and frame data for each page. Taps,
 * long-press delete and drags change the selected index, the page data and the order, and are
 * reported over EventBus as SelectPageEvent and RemovePreViewImageEvent. Incoming SelectImageEvent
 * photos fill the selected page and then move the selection to the next empty page. After the
 * first layout, and whenever showLinkPage is called, the screen rects of chosen thumbnails are
 * stored as view tags for the hosting MultipleGraphsActivity's link page.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.GridSpacingItemDecoration;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.CalendarPreviewData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.TopSmoothScroller;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * content:多图-预览
 */

public class CalendarPreviewFragmentNew extends BaseLoadingFragment<CalendarPreviewData> implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {
    public static final int REQUEST_CODE = 1000;
    /**
     * Column count handed to the spacing decoration of the horizontal row style, even though that
     * row itself uses a LinearLayoutManager.
     */
    public static final int SPAN_COUNT = 13;

    /**
     * Style values pick the layout manager in initView and the item padding in the adapter. This
     * one is the default, and in initView STYLE_VERTICAL_ALL_PREVIEW_RIGHT gets the same
     * horizontal row as it does.
     */
    public static int STYLE_HORIZONTAL_PREVIEW = 4;

    public static int STYLE_VERTICAL_ALL_PREVIEW = 1;

    public static int STYLE_VERTICAL_ALL_PREVIEW_RIGHT = 2;

    public static int STYLE_HORIZONTAL_ALL_PREVIEW = 3;
    protected RecyclerView mRecyclerView;
    private CommonAdapter<CalendarPreviewData.CalendarListBean> mRecyclerViewAdapter;

    /**
     * Index 0 is the cover entry added in initViewWithData and later indexes are calendar pages.
     * Every index is read together with the same index of mFrameList, so mFrameList must hold at
     * least as many entries.
     */
    private List<CalendarPreviewData.CalendarListBean> mCalendarList;
    /**
     * Page data in thumbnail order. getFrameList returns this same list object, and a finished
     * drag swaps entries in it in place.
     */
    private List<ImageEditData> mFrameList;
    private LinearLayoutManager mLayoutManager;
    private int style = STYLE_HORIZONTAL_PREVIEW;
    private OnAdapterReady mOnAdapterReady;
    /**
     * Cleared after the first global layout that finds a link page, so the link rects are measured
     * only once from there.
     */
    private boolean mIsFirstLayout = true;
    /**
     * Gates both the long-press delete control and the automatic move to the next empty page in
     * checkNextImageView.
     */
    private boolean imageCheckAble = true;
    /**
     * Index of the selected thumbnail; photos from SelectImageEvent and onGetMessageNo are written
     * to the page at this index.
     */
    private int mPosition = 0;
    /**
     * Position-to-cover ImageView map filled by convert. Holders are marked non-recyclable, so an
     * entry keeps the view last bound at that position, which may no longer be attached.
     */
    private HashMap<Integer, ImageView> imageMap = new HashMap<>();

    /**
     * frameList must be an ArrayList because it is cast to one for the arguments bundle. It is
     * also set directly, so on first attach onAttach finds mFrameList set and restores nothing.
     */
    public static CalendarPreviewFragmentNew newInstance(List<ImageEditData> frameList) {
        CalendarPreviewFragmentNew fragment = new CalendarPreviewFragmentNew();
        Bundle args = new Bundle();
        args.putParcelableArrayList("ImageEditList", (ArrayList<? extends Parcelable>) frameList);
        fragment.setArguments(args);
        fragment.init(frameList);
        return fragment;
    }

    /**
     * Only the style goes into the arguments, so a rebuilt fragment reads its pages from
     * CalendarDataManager in onAttach and not from this frameList.
     */
    public static CalendarPreviewFragmentNew newInstance(int style, List<ImageEditData> frameList) {
        CalendarPreviewFragmentNew calendarPreviewFragment = new CalendarPreviewFragmentNew();
        Bundle args = new Bundle();
        args.putInt("Style", style);
        calendarPreviewFragment.setArguments(args);
        calendarPreviewFragment.style = style;
        calendarPreviewFragment.init(frameList);
        return calendarPreviewFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    private void init(List<ImageEditData> frameList) {
        this.mFrameList = frameList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system rebuilds has none of the fields newInstance set: they are taken
        // back from the arguments, and the builders' pages from CalendarDataManager.
        if (mFrameList == null && getArguments() != null) {
            if (getArguments().containsKey("ImageEditList")) {
                init(getArguments().<ImageEditData>getParcelableArrayList("ImageEditList"));
            } else {
                style = getArguments().getInt("Style", style);
                init(CalendarDataManager.getInstance().getPageData());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in initView. EventBus refuses to register the same
        // subscriber twice, so initView must not run again before this fragment detaches.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // The vertical style gives a one-column list and the horizontal-all style gives a
        // three-column grid, both with 10 dp spacing. Every other style value gets a horizontal
        // single row with its own edge spacing.
        if (style == STYLE_VERTICAL_ALL_PREVIEW) {
            mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dip2px(10f), DensityUtils.dip2px(10f)));
        } else if (style == STYLE_HORIZONTAL_ALL_PREVIEW) {
            mLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(10f), DensityUtils.dip2px(10f)));
        } else {
            mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, DensityUtils.dip2px(25f), DensityUtils.dip2px(12f), DensityUtils.dip2px(31f), DensityUtils.dip2px(12f)));
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
    }

    public void setOnAdapterReady(OnAdapterReady onAdapterReady) {
        this.mOnAdapterReady = onAdapterReady;
    }

    /**
     * Returns the thumbnail one past the first fully visible item. For example, with the cover
     * fully visible this is the view of page 1. The result is null if that position has not been
     * bound yet.
     */
    public ImageView getTipIv() {
        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (imageMap != null) {
            return imageMap.get(position + 1);
        }
        return getIvFocusView();
    }

    @Override
    public void initViewWithData(final CalendarPreviewData data) {
        // The server list is extended in place: the cover goes in at index 0 already selected, so
        // adapter positions line up with mFrameList, whose entry 0 is shown on the cover.
        mCalendarList = data.getCalendarList();

        String coverUrl = data.getCoverUrl();
        CalendarPreviewData.CalendarListBean calendarListBean = new CalendarPreviewData.CalendarListBean(coverUrl, "封面");
        calendarListBean.setSelected(true);
        mCalendarList.add(0, calendarListBean);

        // The size fields below are shared by all holders of this adapter. onViewHolderCreate sets
        // them to page sizes, and binding position 0 replaces them with cover sizes until the next
        // holder is created.
        mRecyclerViewAdapter = new CommonAdapter<CalendarPreviewData.CalendarListBean>(mContext, R.layout.item_calendar_preview_new, mCalendarList) {
            private int viewWidth = 388;
            private int viewHeight = 512;
            private int mItemWidth;
            private int mItemHeight;
            private int mImageWidth;
            private int mImageHeight;
            private int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                super.onViewHolderCreate(holder);
                View layout = holder.getView(R.id.ll_item);
                if (style == STYLE_VERTICAL_ALL_PREVIEW) {
                    mItemWidth = DensityUtils.dip2px(90f);
                    layout.setPadding(130, 0, 0, 0);
                } else if (style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
                    mItemWidth = DensityUtils.dip2px(60f);
                    layout.setPadding(0, 80, 0, 0);
                } else {
                    mItemWidth = DensityUtils.dip2px(60f);
                }
                // Item and image sizes keep fixed aspect ratios taken from the item width. Where
                // 60 dp is 180 px: the item is 180×263, the image 152×207, the side padding
                // (180−152)/2 = 14 and the bottom padding 7.
                mItemHeight = (int) (mItemWidth / 260f * 380f + 0.5f);

                mImageWidth = (int) (mItemWidth / 260f * 220f + 0.5f);
                mImageHeight = (int) (mImageWidth / 220f * 300f + 0.5f);

                int paddingLeftRight = (mItemWidth - mImageWidth) / 2;
                View viewById = holder.getView(R.id.ItemCalendarPreview_ll_container);
                viewById.setPadding(paddingLeftRight, 0, paddingLeftRight, paddingLeftRight / 2);
                ViewGroup.LayoutParams layoutParams1 = viewById.getLayoutParams();

                layoutParams1.width = mItemWidth;
                layoutParams1.height = mItemHeight;
                viewById.setLayoutParams(layoutParams1);
                ImageView viewById1 = holder.getView(R.id.ItemCalendarPreview_iv_cover);
                ViewGroup.LayoutParams layoutParams = viewById1.getLayoutParams();
                layoutParams.width = mImageWidth;
                layoutParams.height = mImageHeight;
                viewById1.setLayoutParams(layoutParams);
            }

            @Override
            protected void convert(final BaseViewHolder holder, final CalendarPreviewData.CalendarListBean entity, final int position) {
                // Keeping holders out of the recycle pool keeps imageMap and the click closures
                // attached to the position they were bound for.
                holder.setIsRecyclable(false);
                ImageView imageView = holder.getView(R.id.ItemCalendarPreview_iv_cover);
                imageMap.put(position, imageView);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                imageView.setTag(R.id.indexForTotal, position);
                imageView.setSelected(entity.isSelected());

                // The cover uses a wider image ratio, bottom-right aligned with no container
                // padding. Where 60 dp is 180 px, the image is 166 wide and 166/238×328 rounds to
                // 229 high.
                if (position == 0) {
                    if (style == STYLE_VERTICAL_ALL_PREVIEW) {
                        mItemWidth = DensityUtils.dip2px(90f);
                    } else if (style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
                        mItemWidth = DensityUtils.dip2px(60f);
                    } else {
                        mItemWidth = DensityUtils.dip2px(60f);
                    }
                    mImageWidth = (int) (mItemWidth / 260f * 240f + 0.5f);
                    mImageHeight = (int) (mImageWidth / 238f * 328f + 0.5f);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    layoutParams.width = mImageWidth;
                    layoutParams.height = mImageHeight;
                    imageView.setLayoutParams(layoutParams);
                    View viewById = holder.getView(R.id.ItemCalendarPreview_ll_container);
                    viewById.setPadding(0, 0, 0, 0);
                }

                // The image source is chosen in order: the clipped bitmap if the page has one,
                // then the scaled image path, then the default drawable.
                ImageEditData imageEditData = mFrameList.get(position);
                String path = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
                Bitmap bitmap = imageEditData.getClipBitmap();
                if (bitmap != null) {
                    holder.setImageBitmap(R.id.ItemCalendarPreview_iv_cover, bitmap);
                } else if (!TextUtils.isEmpty(path)) {
                    holder.setImageUrl(R.id.ItemCalendarPreview_iv_cover, path, R.drawable.ic_default_image);
                } else {
                    holder.setImageBitmapRes(R.id.ItemCalendarPreview_iv_cover, R.drawable.ic_default_image);
                }
                // The tips icon is shown when BaseMultipleFragment.isShowTips returns false for
                // this page.
                holder.setVisible(R.id.ItemCalendarPreview_iv_tips, !BaseMultipleFragment.isShowTips(imageEditData));
                // Makes this the only selected entry, remembers it as the focus view, redraws all
                // items, and announces the page index with SelectPageEvent.
                holder.setOnClickListener(R.id.ItemCalendarPreview_iv_cover, view -> {
                    mPosition = position;
                    ivFocusView = (ImageView) view;
                    for (CalendarPreviewData.CalendarListBean bean : mCalendarList) {
                        bean.setSelected(false);
                    }
                    entity.setSelected(true);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new SelectPageEvent(position));
                });

                // When enabled, the long press shows the delete control for 5 seconds. Returning
                // true consumes the press.
                holder.setOnLongClickListener(R.id.ItemCalendarPreview_iv_cover, view -> {
                    if (imageCheckAble) {
                        holder.setVisible(R.id.rl_right, true);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.setVisible(R.id.rl_right, false);
                            }
                        }, 5000);
                    }
                    return true;
                });

                // Delete empties this page: the clipped bitmap is dropped and the frame gets a
                // fresh empty ImageData. Then the content images still used by any page are
                // gathered into a map.
                holder.setOnClickListener(R.id.tv_right, view -> {
                    String contentImage = imageEditData.getFrameData().getMemoryImage().getContentImage();
                    imageEditData.setClipBitmap(null);
                    imageEditData.getFrameData().setMemoryImage(new ImageData());
                    HashMap<String, ImageData> map = new HashMap<>();
                    for (ImageEditData data : mFrameList) {
                        FrameData frameData = data.getFrameData();
                        if (frameData != null) {
                            ImageData memoryImage = frameData.getMemoryImage();
                            if (memoryImage != null && !TextUtils.isEmpty(memoryImage.getContentImage())) {
                                map.put(memoryImage.getContentImage(), memoryImage);
                            }
                        }
                    }
                    // The old image is reported for removal only if no other page still uses the
                    // same content image. If two pages share it, deleting one posts nothing.
                    if (map.get(contentImage) == null) {
                        List<String> list = new ArrayList<>();
                        list.add(contentImage);
                        EventBus.getDefault().post(new RemovePreViewImageEvent(list));
                    }
                    // After deleting, the control is hidden and this page becomes the selected
                    // one, so the next chosen photo lands here.
                    holder.setVisible(R.id.rl_right, false);
                    mPosition = position;
                    ivFocusView = imageView;
                    for (CalendarPreviewData.CalendarListBean bean : mCalendarList) {
                        bean.setSelected(false);
                    }
                    entity.setSelected(true);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                });
                // The cover shows the first_bg view and the pages show the date view; both load
                // the entry's image URL.
                holder.setVisible(R.id.first_bg, position == 0 ? View.VISIBLE : View.GONE);
                holder.setVisible(R.id.ItemCalendarPreview_iv_date, position == 0 ? View.GONE : View.VISIBLE);
                holder.setImageUrl(R.id.first_bg, entity.getImageUrl());
                holder.setImageUrl(R.id.ItemCalendarPreview_iv_date, entity.getImageUrl());
                // Outside the vertical style, a page whose image size differs from the shared
                // fields is resized to them with a 5 dp top margin and side padding of half the
                // width gap, reading whatever sizes the last create or cover bind left.
                if (style != STYLE_VERTICAL_ALL_PREVIEW && position != 0 && (layoutParams.width != mImageWidth || layoutParams.height != mImageHeight)) {
                    layoutParams.width = mImageWidth;
                    layoutParams.height = mImageHeight;
                    layoutParams.topMargin = DensityUtils.dip2px(5f);
                    imageView.setLayoutParams(layoutParams);
                    int paddingLeftRight = (mItemWidth - mImageWidth) / 2;
                    View viewById = holder.getView(R.id.ItemCalendarPreview_ll_container);
                    viewById.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
                }

                holder.setText(R.id.ItemCalendarPreview_tv_month, getText(entity.getName()));
            }

            // Turns names ending in two digits into a month label: "202003" takes "03" and gives
            // "3月". "封面" is not numeric and is returned unchanged. name must have at least two
            // characters or substring throws.
            private String getText(String name) {
                String imageText = name.substring(name.length() - 2);
                try {
                    int imageInt = Integer.parseInt(imageText);
                    name = imageInt + "月";
                } catch (NumberFormatException ignored) {
                }
                return name;
            }
        };

        // With no item animator, the frequent notifyItemChanged and notifyDataSetChanged calls
        // redraw in place without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Measures link rects once real item views exist; see onGlobalLayout.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Runs only if the listener was set before the data arrived, since this is the one call
        // point.
        if (mOnAdapterReady != null) {
            mOnAdapterReady.ready();
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("onScrolled", "dx:" + dx + ",dy:" + dy);
            }
        });
    }

    /**
     * Counts pages whose scaled image path is empty, meaning no photo has been placed yet.
     */
    private int getNullPageSize() {
        int nullPage = 0;
        for (ImageEditData imageEditData : mFrameList) {
            if (TextUtils.isEmpty(imageEditData.getFrameData().getMemoryImage().getContentScaleImage())) {
                nullPage++;
            }
        }
        return nullPage;
    }

    /**
     * Rebinds only the selected thumbnail after its page data was changed from outside.
     */
    public void notifyPosition() {
        mRecyclerViewAdapter.notifyItemChanged(mPosition);
    }

    @Override
    protected Observable<Response<CalendarPreviewData>> retrofitData() {
        return RetrofitHelper.getMultipleGraphsApi().queryCalendar(
                AppProfile.getUserInfo().getUser().getUtoken(),
                "202001", "F00008", "1", "2020", "2");
    }

    @Override
    public void updateSelectedData(ArrayList<BaseMedia> selectedMedia, int position) {
        // With -1, each photo fills the first page that still has no scaled image, and photos
        // beyond the number of empty pages are dropped. For example, with pages 1 and 3 empty,
        // photos A and B go to pages 1 and 3. Otherwise only the first photo is placed at the
        // given position.
        if (position == -1) {
            for (BaseMedia media : selectedMedia) {
                for (ImageEditData data : mFrameList) {
                    FrameData frameData = data.getFrameData();
                    String path = frameData.getMemoryImage().getContentScaleImage();
                    if (TextUtils.isEmpty(path)) {
                        addImageToFrame(media, frameData);
                        break;
                    }
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            FrameData frameData = mFrameList.get(position).getFrameData();
            BaseMedia media = selectedMedia.get(0);
            addImageToFrame(media, frameData);
            mRecyclerViewAdapter.notifyItemChanged(position);
        }
        ((BaseMultipleFragment) getParentFragment()).updateCalendarReadData();
    }

    private void addImageToFrame(BaseMedia media, FrameData frameData) {
        // Sizes are compared in kilobytes. A 300 KB photo is filtered: a ScaleMedia is released,
        // and any other media has its id, path and size blanked, so the frame gets an empty image.
        // A size of 0 is treated as unknown and passes.
        float size = media.getSize() / 1024f;
        if (size < 500 && size != 0) {
            ToastUtil.show("过滤了不符合打印标准的图片");
            if (media instanceof ScaleMedia) {
                ((ScaleMedia) media).release();
            } else {
                media.setId("");
                media.setPath("");
                media.setSize("0");
            }
        }
        ImageData imageData = new ImageData();
        imageData.setMaterialId(media.getId());
        imageData.setContentImage(media.getPath());
        imageData.setContentScaleImage(media.getPath());
        // A ScaleMedia adds its real dimensions and scale, and its real path replaces the plain
        // path as the scaled image.
        if (media instanceof ScaleMedia) {
            ScaleMedia scaleMedia = (ScaleMedia) media;
            imageData.setRealWidth(scaleMedia.getRealWidth());
            imageData.setRealHeight(scaleMedia.getRealHeight());
            imageData.setContentScaleImage(scaleMedia.getRealPath());
            imageData.setRemoteScaleSize((float) scaleMedia.getScale());
        }
        // The image takes the frame's width and height so it matches the slot it fills.
        imageData.setWidth(frameData.getWidth());
        imageData.setHeight(frameData.getHeight());
        frameData.setMemoryImage(imageData);
    }

    public List<CalendarPreviewData.CalendarListBean> getCalendarList() {
        return mCalendarList;
    }

    @Override
    public MaterialEditBean getTargetMaterial(int position) {
        return mFrameList.get(position).getMaterialEditBean();
    }

    @Override
    public List<ImageEditData> getFrameList() {
        // Page numbers are rewritten from list order, 1-based, before returning, so after a drag
        // swap they follow the new order.
        for (int i = 0; i < mFrameList.size(); i++) {
            ImageEditData imageEditData = mFrameList.get(i);
            imageEditData.getMaterialEditBean().setPageNumber(i + 1);
        }
        return mFrameList;
    }

    @Override
    public List<TextEditBean> getTextEditList() {
        // Keeps no text edits and returns null, not an empty list.
        return null;
    }

    @Override
    public List<MaterialEditBean> getMaterialList() {
        // Material beans in the current page order, in a new list.
        List<MaterialEditBean> materialEditBeanList = new ArrayList<>();
        for (ImageEditData imageEditData : mFrameList) {
            materialEditBeanList.add(imageEditData.getMaterialEditBean());
        }
        return materialEditBeanList;
    }

    @Override
    public void onGlobalLayout() {
        // Without a MultipleGraphsActivity or a link page it returns before removing itself, so it
        // runs again on later layouts until one is found.
        if (!(getActivity() instanceof MultipleGraphsActivity)) {
            return;
        }
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (linkPage == null) {
            return;
        }
        if (mIsFirstLayout) {
            // 初始化需要联动的位置
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // Rects are taken from the laid-out items at positions 1 and 3 and from the activity's
            // target view, then the link page is updated.
            View viewByPosition = layoutManager.findViewByPosition(1);
            initLinkRect(1, viewByPosition);
            View viewByPosition1 = layoutManager.findViewByPosition(3);
            initLinkRect(3, viewByPosition1);
            View viewById = ((MultipleGraphsActivity) getActivity()).getLinkTargetView();
            initLinkRect(4, viewById);
            linkPage.update();

            mIsFirstLayout = false;
            // Removing the listener keeps later layouts from measuring again.
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Stores screen rects as view tags under index-specific keys: index 1 sets tag1 on the image
     * and tag4 on the container, index 3 sets tag2 on the image, and index 4 sets tag3 on the
     * whole view.
     */
    private void initLinkRect(int index, View item) {
        View viewById;
        if (item != null) {
            viewById = item.findViewById(R.id.ItemCalendarPreview_iv_cover);
        } else {
            // When the position has no view yet, a detached item from the item_calendar_preview
            // layout is inflated, so the tags land on views that are not on screen.
            item = LayoutInflater.from(getActivity()).inflate(R.layout.item_calendar_preview, null);
            viewById = item.findViewById(R.id.ItemCalendarPreview_iv_cover);
        }
        if (index == 1) {
            Rect rect1 = new Rect();
            viewById.getGlobalVisibleRect(rect1);
            viewById.setTag(R.id.CalendarLinkPage_tag1, rect1);
            Rect rect4 = new Rect();
            View viewByItem = item.findViewById(R.id.ItemCalendarPreview_ll_container);
            viewByItem.getGlobalVisibleRect(rect4);
            viewByItem.setTag(R.id.CalendarLinkPage_tag4, rect4);
        }
        if (index == 3) {
            Rect rect2 = new Rect();
            viewById.getGlobalVisibleRect(rect2);
            viewById.setTag(R.id.CalendarLinkPage_tag2, rect2);
        }
        if (index == 4) {
            Rect rect3 = new Rect();
            item.getGlobalVisibleRect(rect3);
            item.setTag(R.id.CalendarLinkPage_tag3, rect3);
        }
    }

    public void showLinkPage() {
        // Repeats the rect measurement from onGlobalLayout against the current link page, then
        // adds that page's view on top of the window's decor view. The host must be a
        // MultipleGraphsActivity.
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if (linkPage == null) {
            return;
        }

        ViewGroup contentView = (ViewGroup) ((MultipleGraphsActivity) getActivity()).getWindow().getDecorView();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        View viewByPosition = layoutManager.findViewByPosition(1);
        initLinkRect(1, viewByPosition);
        View viewByPosition1 = layoutManager.findViewByPosition(3);
        initLinkRect(3, viewByPosition1);
        View viewById = ((MultipleGraphsActivity) getActivity()).getLinkTargetView();
        initLinkRect(4, viewById);
        linkPage.update();

        View view = linkPage.getContentView();
        contentView.addView(view);
    }

    /**
     * Cover view of the thumbnail last chosen by tap, delete or automatic advance; getIvFocusView
     * checks it before use.
     */
    private ImageView ivFocusView;

    public ImageView getIvFocusView() {

        // A view reporting screen location (0,0) is treated as no longer placed, and the cached
        // view is dropped.
        if (ivFocusView != null) {
            int[] lo = new int[2];
            ivFocusView.getLocationOnScreen(lo);
            if (lo[0] == 0 && lo[1] == 0) {
                ivFocusView = null;
            }
        }

        // The loop has no break, so the last selected entry wins; selection code keeps only one
        // selected. The list then scrolls toward mPosition, and the result can be null if that
        // position was never bound.
        if (ivFocusView == null) {
            for (int i = 0; i < mCalendarList.size(); i++) {
                if (mCalendarList.get(i).isSelected()) {
                    ivFocusView = imageMap.get(i);
                }
            }
            smoothScrollToPosition(mPosition);

        }
        return ivFocusView;
    }

    public void checkNextImageView() {
        if (!imageCheckAble) {
            return;
        }
        for (CalendarPreviewData.CalendarListBean calendarListBean : mCalendarList) {
            calendarListBean.setSelected(false);
        }
        // Selects the first page without a content image, or the last page when all are filled.
        // For example, with pages 0 and 1 filled, page 2 becomes selected.
        int position = getEmptyCount();
        mCalendarList.get(position).setSelected(true);
        ivFocusView = imageMap.get(position);
        mPosition = position;
        mRecyclerViewAdapter.notifyDataSetChanged();
        smoothScrollToPosition(mPosition);
    }

    private void smoothScrollToPosition(int position) {
        // Negative positions are ignored, which covers the -1 that getEmptyCount returns for an
        // empty frame list.
        if (position < 0) {
            return;
        }
        LinearSmoothScroller smoothScroller =
                new TopSmoothScroller(getActivity());
        smoothScroller.setTargetPosition(position);
        mLayoutManager.startSmoothScroll(smoothScroller);
    }

    private int getEmptyCount() {
        // Checks the content image, not the scaled image that getNullPageSize checks.
        for (int i = 0; i < mFrameList.size(); i++) {
            if (TextUtils.isEmpty(mFrameList.get(i).getFrameData().getMemoryImage().getContentImage())) {
                return i;
            }
        }
        return mFrameList.size() - 1;
    }

    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        private int mSwapPosition = -1;
        private int mTargetPosition;

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Items can be dragged in all four directions, which suits both the row and the grid;
            // swiping is turned off.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            // The cover at index 0 can neither move nor be displaced. During the drag only the
            // adapter is told of the visual move; the page data changes when the drag ends.
            if (toPosition == 0 || fromPosition == 0) {
                return false;
            }
            mRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);
            setStartAndEnd(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press does not start a drag here, because the long-press listener in convert
            // uses the press to show the delete control.
            return false;
        }

        // Keeps the first source of the drag and the latest drop target, so several steps of one
        // drag collapse into one start and end.
        private void setStartAndEnd(int fromPosition, int toPosition) {
            mTargetPosition = toPosition;
            if (mSwapPosition == -1) {
                mSwapPosition = fromPosition;
            }
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            switch (actionState) {
                case ItemTouchHelper.ACTION_STATE_DRAG:
                    // A new drag forgets the previous start. If the drag then makes no move,
                    // mSwapPosition stays -1 and the idle branch returns early.
                    mSwapPosition = -1;
                    break;
                case ItemTouchHelper.ACTION_STATE_IDLE:
                    // 拖动结束后，把交换结果同步到数据
                    if (mSwapPosition < 0 || mTargetPosition < 0) {
                        super.onSelectedChanged(viewHolder, actionState);
                        return;
                    }
                    if (mSwapPosition < mFrameList.size() || mTargetPosition < mFrameList.size()) {
                        // Moves the adapter items between the two ends one step at a time.
                        // Dragging 2 to 5 calls moveItem(4,3) then moveItem(3,2); dragging 5 to 2
                        // calls moveItem(3,4) then moveItem(4,5).
                        if (mSwapPosition < mTargetPosition) {
                            for (int i = mTargetPosition - 1; i > mSwapPosition; i--) {
                                mRecyclerViewAdapter.moveItem(i, i - 1);
                            }
                        } else {
                            for (int i = mTargetPosition + 1; i < mSwapPosition; i++) {
                                mRecyclerViewAdapter.moveItem(i, i + 1);
                            }
                        }
                        // In mFrameList only the two end pages trade places. The parent is told to
                        // refresh, and both ends are rebound.
                        Collections.swap(mFrameList, mSwapPosition, mTargetPosition);
                        ((BaseMultipleFragment) getParentFragment()).updateCalendarReadData();
                        mRecyclerViewAdapter.notifyItemChanged(mSwapPosition);
                        mRecyclerViewAdapter.notifyItemChanged(mTargetPosition);
                    }

                    break;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        List<String> list = new ArrayList<>();
        for (ImageEditData data : mFrameList) {
            FrameData frameData = data.getFrameData();
            if (frameData != null) {
                ImageData memoryImage = frameData.getMemoryImage();
                if (memoryImage != null) {
                    list.add(memoryImage.getContentImage());
                }
            }
        }
        ImageMedia media = event.imageMedia;
        ImageEditData imageEditData = mFrameList.get(mPosition);
        // A photo under 500 KB with a known size sets the page's tip flag to 1; any other photo
        // sets it to 0.
        float size = media.getSize() / 1024f;
        if (size < 500 && size != 0) {
            imageEditData.setShowTip(1);
        } else {
            imageEditData.setShowTip(0);
        }
        FrameData frameData = imageEditData.getFrameData();
        // The selected page's image is overwritten from the media, or created if missing. A page
        // without frame data keeps no photo.
        if (frameData != null) {
            ImageData memoryImage = frameData.getMemoryImage();
            if (memoryImage != null) {
                memoryImage.setDataFromMedia(media);
            } else {
                ImageData imageData = new ImageData();
                imageData.setDataFromMedia(media);
                frameData.setMemoryImage(imageData);
            }
        }
        mRecyclerViewAdapter.notifyDataSetChanged();
        // After filling, selection moves to the next empty page, then the removal event is sent.
        // For example, replacing A with B on page 3 reports A if no other page holds it.
        checkNextImageView();
        sendEventBus(list);
    }

    public void onGetMessageNo(ImageEditData data) {
        // Copies the edited result for the selected page, taking its clipped bitmap and frame
        // data, and rebinds only that page.
        ImageEditData imageEditData = mFrameList.get(mPosition);
        imageEditData.setClipBitmap(data.getClipBitmap());
        imageEditData.setFrameData(data.getFrameData());
        mRecyclerViewAdapter.notifyItemChanged(mPosition);
    }

    private void sendEventBus(List<String> list) {
        HashMap<String, ImageData> map = new HashMap<>();
        for (ImageEditData data : mFrameList) {
            FrameData frameData = data.getFrameData();
            if (frameData != null) {
                ImageData memoryImage = frameData.getMemoryImage();
                if (memoryImage != null) {
                    map.put(memoryImage.getContentImage(), memoryImage);
                }
            }
        }

        List<String> removeList = new ArrayList<>();
        for (String url : list) {
            // An image counts as gone only when no page's content image matches it. The event is
            // posted even when the list is empty.
            if (map.get(url) == null) {
                removeList.add(url);
            }
        }

        EventBus.getDefault().post(new RemovePreViewImageEvent(removeList));
    }

    public void selectPosition(int position, boolean anim) {
        if (mRecyclerViewAdapter == null) {
            return;
        }
        // Nothing happens before the adapter exists or when the position is already selected.
        // Because mPosition is set before posting, a listener that calls back with the same
        // position returns at this check.
        if (mPosition == position) {
            return;
        }
        mPosition = position;
        for (CalendarPreviewData.CalendarListBean bean : mCalendarList) {
            bean.setSelected(false);
        }
        mCalendarList.get(position).setSelected(true);
        mRecyclerViewAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SelectPageEvent(position));
        // The scroll is posted back to the UI thread after a 100 ms pause, so it does not start in
        // the same frame as the rebind above. It is dropped if the fragment has left its activity
        // before it runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With anim false, selection and the event still happen but the list does
                        // not scroll.
                        if (anim && getActivity() != null)
                            smoothScrollToPosition(position);
                    }
                });
            }
        }).start();

    }

    /**
     * Turning this off hides the delete control on long press and stops automatic advance after a
     * photo is chosen.
     */
    public void setImageCheckAble(boolean imageCheckAble) {
        this.imageCheckAble = imageCheckAble;
    }

    /**
     * Called once the adapter is attached in initViewWithData, so the listener can then reach
     * thumbnails and selection.
     */
    public interface OnAdapterReady {
        void ready();
    }
}

/*
 * Shows a paperback photo album as a RecyclerView of two-page spreads, where the list index 0 is
 * the cover spread. A factory method builds the spread list, either from a flat ImageEditData list
 * and a sku or from ready-made spread and bottom lists, and init registers it with
 * PaperbackAlbumDataManager. initView must run after that, because the adapter binds
 * mLightSetPageData directly. Each bound ImageView is tagged with its spread position, slot index
 * and side, and those tags drive focus tracking, the lookup behind SelectImageEvent handling, and
 * page-number stamping. Every change compares image paths before and after and posts a
 * RemovePreViewImageEvent listing the paths no longer used. getFrameList flattens the spreads for
 * UpdateImage callers, and drag reordering keeps the first two spreads and the last one fixed.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.GridSpacingItemDecoration;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.PaperbackAlbumEditContentBottomData;
import com.evderen.mediaartron.data.entity.PaperbackModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.PaperbackAlbumDataManager;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.TopSmoothScroller;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.ui.widget.PaperbackAlbumModulePreviewView;
import com.evderen.mediaartron.ui.widget.PaperbackAlbumModuleView;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements UpdateImage so the host can read the album back as flat frame, material and text
 * lists, and listens for global layout to capture link-page rectangles once the first items are on
 * screen.
 */
public class PaperbackPreviewFragmentNew extends BaseStaticFragment implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Fired once, at the end of initView, after the adapter and its listeners are attached. It
     * only fires if setOnAdapterReady was called before the view was created.
     */
    public interface OnAdapterReady {
        void ready();
    }

    private boolean isFirst = false;
    /**
     * These style values choose the layout manager, the item layout, the decoration and the spread
     * sizing used in initView and onViewHolderCreate. style is read when views are created, so
     * changing it afterwards has no effect on bound items.
     */
    public static int STYLE_VERTICAL_ALL_PREVIEW = 1;
    public static int STYLE_VERTICAL_ALL_PREVIEW_RIGHT = 2;
    //网格展示所有（一行三个）
    public static int STYLE_HORIZONTAL_ALL_PREVIEW = 3;
    /**
     * Default style when no style is given: a single horizontal row of spreads.
     */
    public static int STYLE_HORIZONTAL_PREVIEW = 4;

    protected RecyclerView mRecyclerView;
    /**
     * initView applies this value and then immediately applies gray_f4f5. This value stays visible
     * only when setBackgroundColor is called after the RecyclerView exists.
     */
    private int backgroundColor = 0XFFF4F5F5;
    /**
     * The spreads in display order. Index 0 holds the back cover on the left and the front cover
     * on the right, and index i >= 1 holds pages (i-1)*2 and (i-1)*2+1. The same list is handed to
     * the adapter and to PaperbackAlbumDataManager, so edits here show up in both.
     */
    private List<PaperbackAlbumDoublePageData> mLightSetPageData;
    /**
     * Stored, returned by getLightSetBottomData and replaced by onBackResult. Binding does not
     * read it.
     */
    private List<PaperbackAlbumEditContentBottomData> mLightSetBottomData;

    /**
     * Rebuilt from scratch by every getFrameList call. getTargetMaterial indexes into it, so
     * getFrameList must have run first or the lookup throws IndexOutOfBoundsException.
     */
    private List<MaterialEditBean> mMaterialList=new ArrayList<>();
    private List<TextEditBean> mTextEditList=new ArrayList<>();

    /**
     * Built in initView, so every method that touches it, such as notifyPosition and onBackResult,
     * needs the view to exist.
     */
    private CommonAdapter<PaperbackAlbumDoublePageData> mRecyclerAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Keeps the link-rectangle capture in onGlobalLayout to a single successful run.
     */
    private boolean mIsFirstLayout = true;
    //布局资源ID
    private int layout;
    //颜色资源ID
    private int colorRes;

    //存放每一个item的所有图片控件
    private LinkedHashMap<PaperbackAlbumDoublePageData, ArrayList<ImageView>> listImageView = new LinkedHashMap<>(20);
    //skuCode 不同商品颜色不一样
    private String skuCode="";
    //size 不同的版型不同的宽高
    private String size="";

    //是否可以选择图片
    private boolean imageCheckAble = true;
    //是否可以选择item,一般用于预览的时候
    private boolean itemCheckAble = true;

    //当前点击的图片
    private ImageView ivFocusView;
    //样式
    private int style = STYLE_HORIZONTAL_PREVIEW;
    //当前选中的位置
    private int selectPosition = -1;
    //是否能删除
    private boolean isCanDelete = false;
    //监听
    private OnAdapterReady mOnAdapterReady;

    /**
     * Builds spreads from a flat list of edit data and turns on the per-page delete controls.
     * listImageEditData must really be an ArrayList, because the cast into the arguments Bundle
     * would otherwise throw ClassCastException. The list and sku are saved in the arguments so
     * onAttach can rebuild a restored instance the same way.
     */
    public static PaperbackPreviewFragmentNew newInstance(List<ImageEditData> listImageEditData, String sku) {
        PaperbackPreviewFragmentNew f = new PaperbackPreviewFragmentNew();
        Bundle args = new Bundle();
        args.putParcelableArrayList("ImageEditList", (ArrayList<? extends Parcelable>) listImageEditData);
        args.putString("Sku", sku);
        f.setArguments(args);
        // isCanDelete makes rl_left and rl_right visible in every bound spread, which exposes the
        // tv_left and tv_right delete actions.
        f.isCanDelete = true;
        f.init(listImageEditData, sku);
        return f;
    }

    /**
     * Only the style and the bottom list go into the arguments. A restored instance takes its
     * spreads from PaperbackAlbumDataManager instead, so the manager must still hold them.
     */
    public static PaperbackPreviewFragmentNew newInstance(int style, List<PaperbackAlbumDoublePageData> lightSetPageData, List<PaperbackAlbumEditContentBottomData> lightSetBottomData) {
        PaperbackPreviewFragmentNew f = new PaperbackPreviewFragmentNew();
        Bundle args = new Bundle();
        args.putInt("Style", style);
        args.putParcelableArrayList("BottomList", (ArrayList<? extends Parcelable>) lightSetBottomData);
        f.setArguments(args);
        // Set directly as well as saved, so a freshly created instance does not wait for onAttach
        // to learn its style.
        f.style = style;
        f.init(lightSetPageData, lightSetBottomData);
        return f;
    }

    /**
     * Same as the styled factory, but leaves style at STYLE_HORIZONTAL_PREVIEW.
     */
    public static PaperbackPreviewFragmentNew newInstance(List<PaperbackAlbumDoublePageData> lightSetPageData, List<PaperbackAlbumEditContentBottomData> lightSetBottomData) {
        PaperbackPreviewFragmentNew f = new PaperbackPreviewFragmentNew();
        Bundle args = new Bundle();
        args.putParcelableArrayList("BottomList", (ArrayList<? extends Parcelable>) lightSetBottomData);
        f.setArguments(args);
        f.init(lightSetPageData, lightSetBottomData);
        return f;
    }

    /**
     * CreateFrameData turns the flat list into spreads and bottom data. The album size comes from
     * the first item's frame, and any failure, such as an empty list giving
     * IndexOutOfBoundsException or a missing frame giving NullPointerException, falls back to
     * "210x210".
     */
    private void init(List<ImageEditData> data, String sku) {
        this.mLightSetPageData = CreateFrameData.makePaperbackAlbumPreviewData(data, sku);
        this.mLightSetBottomData = CreateFrameData.makePaperbackAlbumEditContentData(data);
        PaperbackAlbumDataManager.getInstance(this.mLightSetPageData);
        try {
            this.size = data.get(0).getFrameData().getSize();
        } catch (Exception ex) {
            this.size = "210x210";
        }
    }

    /**
     * The size is read from spread 1, the first spread with numbered pages, taking the first slot
     * of its right page. If there are fewer than two spreads, or that page has no slots or no
     * frame, the catch sets "210x210".
     */
    private void init(List<PaperbackAlbumDoublePageData> lightSetPageData, List<PaperbackAlbumEditContentBottomData> lightSetBottomData) {
        this.mLightSetPageData = lightSetPageData;
        this.mLightSetBottomData = lightSetBottomData;
        PaperbackAlbumDataManager.getInstance(this.mLightSetPageData);
        try {
            this.size = lightSetPageData.get(1).getRightPage().getMemoryEditData().get(0).getFrameData().getSize();
        } catch (Exception ex) {
            this.size = "210x210";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system rebuilds has none of the fields newInstance set: they are taken
        // back from the arguments, and the book's pages from PaperbackAlbumDataManager.
        if (mLightSetPageData == null && getArguments() != null) {
            if (getArguments().containsKey("ImageEditList")) {
                isCanDelete = true;
                init(getArguments().<ImageEditData>getParcelableArrayList("ImageEditList"), getArguments().getString("Sku"));
            } else {
                // Falls back to the current field value when the key is absent, which is
                // STYLE_HORIZONTAL_PREVIEW for the unstyled factory.
                style = getArguments().getInt("Style", style);
                init(PaperbackAlbumDataManager.getInstance().getPageData(), getArguments().<PaperbackAlbumEditContentBottomData>getParcelableArrayList("BottomList"));
            }
        }
    }

    public void setOnAdapterReady(OnAdapterReady onAdapterReady) {
        this.mOnAdapterReady = onAdapterReady;
    }

    /**
     * Rebinds only the selected spread. It must be called after initView, because the adapter is
     * null before that.
     */
    public void notifyPosition() {
        mRecyclerAdapter.notifyItemChanged(selectPosition);
    }

    /**
     * Adds nothing. A rebuilt instance recovers through the arguments read in onAttach, not
     * through saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    @Override
    protected void initView() {
        // Registration happens here and unregistration in onDetach, so SelectImageEvent is only
        // delivered between view creation and detach.
        EventBus.getDefault().register(this);
        // Computed once per view creation from skuCode. Every spread container and cover page uses
        // this color resource.
        colorRes = getColorResource();
        layout = R.layout.item_lightset_preview;
        // Both vertical styles stack spreads in a single column with the centered item layout and
        // a one-column spacing decoration.
        if (style == STYLE_VERTICAL_ALL_PREVIEW || style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
            layout = R.layout.item_paperback_album_preview_center;
        } else if (style == STYLE_HORIZONTAL_ALL_PREVIEW) {
            layoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
            layout = R.layout.item_paperback_album_preview_right;
        } else {
            layoutManager = new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(100, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
            layout = R.layout.item_paperback_album_preview_right;
        }
        // The first spread starts selected only when item selection is allowed. setItemCheckAble
        // must therefore be called before the view is created to affect this starting value.
        if(itemCheckAble){
            selectPosition = 0;
        }
        mRecyclerView.setBackgroundColor(backgroundColor);
        // With no item animator, the frequent notifyDataSetChanged and notifyItemChanged calls,
        // and the moves made while dragging, rebind without change animations.
        mRecyclerView.setItemAnimator(null);//去掉动画
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
        // The adapter is built over mLightSetPageData itself rather than a copy made here, so
        // later changes to that list appear on the next notify call.
        mRecyclerAdapter = new CommonAdapter<PaperbackAlbumDoublePageData>(this.mContext, layout, mLightSetPageData) {
            // mLength is the spread width used for sizing. mWidth is the width of one page,
            // written by setHolderViewHeight and read by convert when it sizes the two page views.
            private float mLength;//宽
            private int mWidth;

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
                int width = Math.max(metric.widthPixels, metric.heightPixels);
                //动态调整每个页面的显示间距
                mLength = (float) DensityUtils.dip2pxF(200);
                if (style != STYLE_VERTICAL_ALL_PREVIEW) {
                    if (style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT)
                        mLength = ((float) ScreenSizeUtil.screenWidth(getActivity())) * 0.75f;
                    else if (style == STYLE_HORIZONTAL_ALL_PREVIEW)
                        mLength = (float) (ScreenSizeUtil.screenWidth(getActivity()) / 3) - DensityUtils.dip2pxF(30);
                }
                setHolderViewHeight(holder, mLength);
            }

            // Sizes the spread container from the album size, with length treated as the width of
            // two pages side by side. Square "210x210" with length 600 gives 600 x 300. For
            // "210x285" in the right or grid styles, the width stays 600 and the height becomes
            // 300/210*285 = 407.1, rounded up to 408. In the other styles the height stays at 300
            // and the width shrinks to 600/285*210 = 442.1, rounded up to 443. An unrecognised
            // size leaves the layout params unchanged.
            private void setHolderViewHeight(BaseViewHolder holder, float length) {
                View convertView = holder.getView(R.id.LayoutVoyagePreview_container);
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                if ("210x210".equals(size)) {
                    lp.width = (int) Math.ceil(length);
                    lp.height = (int) Math.ceil(length / 2);
                } else if ("210x285".equals(size)) {
                    if (style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT || style == STYLE_HORIZONTAL_ALL_PREVIEW) {
                        lp.width = (int) Math.ceil(length);
                        lp.height = (int) Math.ceil((length / 2) / 210 * 285);
                    } else {
                        lp.width = (int) Math.ceil(length / 285 * 210);
                        lp.height = (int) Math.ceil(length / 2);
                    }
                } else if ("285x210".equals(size)) {
                    // Landscape sizes keep the full length as width in every style except
                    // STYLE_HORIZONTAL_PREVIEW, and derive the height from the page ratio. The
                    // portrait sizes above leave STYLE_VERTICAL_ALL_PREVIEW to the fixed-height
                    // branch.
                    if (style == STYLE_VERTICAL_ALL_PREVIEW || style == STYLE_HORIZONTAL_ALL_PREVIEW || style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
                        lp.width = (int) Math.ceil(length);
                        lp.height = (int) Math.ceil((length / 2) / 285 * 210);
                    } else {
                        lp.width = (int) Math.ceil(length / 210 * 285);
                        lp.height = (int) Math.ceil(length / 2);
                    }
                } else if ("210x145".equals(size)) {
                    if (style == STYLE_VERTICAL_ALL_PREVIEW || style == STYLE_HORIZONTAL_ALL_PREVIEW || style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
                        lp.width = (int) Math.ceil(length);
                        lp.height = (int) Math.ceil((length / 2) / 210 * 145);
                    } else {
                        lp.width = (int) Math.ceil(length / 145 * 210);
                        lp.height = (int) Math.ceil(length / 2);
                    }
                } else if ("145x210".equals(size)) {
                    if (style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT || style == STYLE_HORIZONTAL_ALL_PREVIEW) {
                        lp.width = (int) Math.ceil(length);
                        lp.height = (int) Math.ceil((length / 2) / 145 * 210);
                    } else {
                        lp.width = (int) Math.ceil(length / 210 * 145);
                        lp.height = (int) Math.ceil(length / 2);
                    }

                }
                // Each page gets half the container width minus 2.5dp. Because this is a single
                // adapter field, every later convert uses the value from the most recently created
                // holder.
                mWidth = lp.width / 2 - DensityUtils.dip2px(2.5f);
                convertView.setLayoutParams(lp);
            }

            @Override
            protected void convert(BaseViewHolder holder, PaperbackAlbumDoublePageData bean, int position) {
                // The holder is never returned to the recycled pool. The ImageViews stored for
                // this spread in listImageView therefore keep showing this spread and are not
                // rebound to another one while off screen.
                holder.setIsRecyclable(false);
                // The delete controls are shown only for instances built from a flat edit list,
                // where isCanDelete is true.
                holder.setVisible(R.id.rl_left, isCanDelete);
                holder.setVisible(R.id.rl_right, isCanDelete);

                // Deletes every image on this spread's left page. It first collects the page's
                // content paths, then clears each slot's clip bitmap and image, and then collects
                // the paths still used anywhere in the album. Only the paths no longer used are
                // posted in RemovePreViewImageEvent. Example: the page held A and B, and B also
                // appears on another page, so only A is posted.
                holder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ImageEditData> memoryEdit = bean.getLeftPage().getMemoryEditData();
                        List<String> needDelete = new ArrayList<>();
                        for (ImageEditData memory : memoryEdit) {
                            FrameData frameData = memory.getFrameData();
                            if (null == frameData) {
                                continue;
                            }
                            ImageData image = frameData.getMemoryImage();
                            if (null == image || TextUtils.isEmpty(image.getContentImage())) {
                                continue;
                            }
                            needDelete.add(image.getContentImage());
                        }
                        // Clearing happens after the first collection, so the old paths are
                        // captured, and before the album scan, so the cleared slots no longer
                        // count as in use.
                        for (ImageEditData memory : memoryEdit) {
                            memory.setClipBitmap(null);
                            memory.getFrameData().setMemoryImage(new ImageData());
                        }
                        Map<String, ImageData> existImages = new HashMap<>();
                        if (!ListUtil.isEmpty(mLightSetPageData)) {
                            for (PaperbackAlbumDoublePageData data : mLightSetPageData) {
                                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = data.getLeftPage();
                                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = data.getRightPage();
                                if (leftPage != null) {
                                    List<ImageEditData> editData = leftPage.getMemoryEditData();
                                    if (!ListUtil.isEmpty(editData)) {
                                        for (ImageEditData memory : editData) {
                                            FrameData frameData = memory.getFrameData();
                                            if (null == frameData) {
                                                continue;
                                            }
                                            ImageData image = frameData.getMemoryImage();
                                            if (null == image || TextUtils.isEmpty(image.getContentImage())) {
                                                continue;
                                            }
                                            existImages.put(image.getContentImage(), image);
                                        }
                                    }
                                }
                                if (rightPage != null) {
                                    List<ImageEditData> editData = rightPage.getMemoryEditData();
                                    if (!ListUtil.isEmpty(editData)) {
                                        for (ImageEditData memory : editData) {
                                            FrameData frameData = memory.getFrameData();
                                            if (null == frameData) {
                                                continue;
                                            }
                                            ImageData image = frameData.getMemoryImage();
                                            if (null == image || TextUtils.isEmpty(image.getContentImage())) {
                                                continue;
                                            }
                                            existImages.put(image.getContentImage(), image);
                                        }
                                    }
                                }
                            }
                        }
                        // The iterator's remove is used so paths can be dropped from needDelete
                        // while walking it.
                        for (Iterator<String> it = needDelete.iterator(); it.hasNext(); ) {
                            if (null != existImages.get(it.next())) {
                                it.remove();
                            }
                        }
                        EventBus.getDefault().post(new RemovePreViewImageEvent(needDelete));
                        holder.setVisible(R.id.view_left, false);
                        v.setVisibility(View.GONE);
                        // A full rebind, so the cleared slots fall back to the placeholder image.
                        notifyDataSetChanged();
                    }
                });

                // Mirrors the left-page delete, acting on the right page's slots and the
                // right-side overlay.
                holder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ImageEditData> memoryEdit = bean.getRightPage().getMemoryEditData();
                        List<String> needDelete = new ArrayList<>();
                        for (ImageEditData memory : memoryEdit) {
                            FrameData frameData = memory.getFrameData();
                            if (null == frameData) {
                                continue;
                            }
                            ImageData image = frameData.getMemoryImage();
                            if (null == image || TextUtils.isEmpty(image.getContentImage())) {
                                continue;
                            }
                            needDelete.add(image.getContentImage());
                        }
                        for (ImageEditData memory : memoryEdit) {
                            memory.setClipBitmap(null);
                            memory.getFrameData().setMemoryImage(new ImageData());
                        }
                        Map<String, ImageData> existImages = new HashMap<>();
                        if (!ListUtil.isEmpty(mLightSetPageData)) {
                            for (PaperbackAlbumDoublePageData data : mLightSetPageData) {
                                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = data.getLeftPage();
                                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = data.getRightPage();
                                if (leftPage != null) {
                                    List<ImageEditData> editData = leftPage.getMemoryEditData();
                                    if (!ListUtil.isEmpty(editData)) {
                                        for (ImageEditData memory : editData) {
                                            FrameData frameData = memory.getFrameData();
                                            if (null == frameData) {
                                                continue;
                                            }
                                            ImageData image = frameData.getMemoryImage();
                                            if (null == image || TextUtils.isEmpty(image.getContentImage())) {
                                                continue;
                                            }
                                            existImages.put(image.getContentImage(), image);
                                        }
                                    }
                                }
                                if (rightPage != null) {
                                    List<ImageEditData> editData = rightPage.getMemoryEditData();
                                    if (!ListUtil.isEmpty(editData)) {
                                        for (ImageEditData memory : editData) {
                                            FrameData frameData = memory.getFrameData();
                                            if (null == frameData) {
                                                continue;
                                            }
                                            ImageData image = frameData.getMemoryImage();
                                            if (null == image || TextUtils.isEmpty(image.getContentImage())) {
                                                continue;
                                            }
                                            existImages.put(image.getContentImage(), image);
                                        }
                                    }
                                }
                            }
                        }
                        for (Iterator<String> it = needDelete.iterator(); it.hasNext(); ) {
                            if (null != existImages.get(it.next())) {
                                it.remove();
                            }
                        }
                        EventBus.getDefault().post(new RemovePreViewImageEvent(needDelete));
                        holder.setVisible(R.id.view_right, false);
                        v.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }
                });

                PaperbackAlbumModulePreviewView leftView = (PaperbackAlbumModulePreviewView) holder.getView(R.id.LayoutVoyagePreview_vmv_page_left);
                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftAlbumPage = bean.getLeftPage();
                // A long press shows this side's overlay and delete action. Each long press posts
                // its own hide, which runs 5000 ms later.
                leftView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        holder.setVisible(R.id.view_left, true);
                        holder.setVisible(R.id.tv_left, true);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.setVisible(R.id.view_left, false);
                                holder.setVisible(R.id.tv_left, false);
                            }
                        }, 5000);
                        return true;
                    }
                });
                // setModuleType runs before setImage, because setImage binds against the image and
                // text slots that the module view reports for its current type.
                leftView.setPageWidth(mWidth);
                leftView.setModuleType(leftAlbumPage.getType(), size);
                // The left-page slots are tagged with isLeft true, so that SelectImageEvent
                // handling and focus restoration can find the left page again.
                setImage(position, true, leftView, leftAlbumPage.getMemoryEditData(), leftAlbumPage.getTextData(), holder.getView(R.id.view_left), holder.getView(R.id.tv_left));

                PaperbackAlbumModulePreviewView rightView = (PaperbackAlbumModulePreviewView) holder.getView(R.id.LayoutVoyagePreview_vmv_page_right);
                rightView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        holder.setVisible(R.id.view_right, true);
                        holder.setVisible(R.id.tv_right, true);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.setVisible(R.id.view_right, false);
                                holder.setVisible(R.id.tv_right, false);
                            }
                        }, 5000);
                        return true;
                    }
                });


                // The container always gets the sku color. The left page gets it on the cover
                // spread and on spread 1, whose left page is page 0 and carries the blank
                // first-page title. The right page gets it on the cover spread and on the last
                // spread.
                holder.setBackground(R.id.LayoutVoyagePreview_container, colorRes);
                if (position == 0 || position == 1) {
                    leftView.setBackgroundResource(colorRes);
                }
                // The last spread is checked first. When the album has a single spread, both
                // branches set the same color on position 0.
                if (position == mLightSetPageData.size() - 1) {
                    rightView.setBackgroundResource(colorRes);
                } else if (position == 0) {
                    rightView.setBackgroundResource(colorRes);
                }
                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightAlbumPage = bean.getRightPage();
                rightView.setPageWidth(mWidth);
                rightView.setModuleType(rightAlbumPage.getType(), size);
                setImage(position, false, rightView, rightAlbumPage.getMemoryEditData(), rightAlbumPage.getTextData(), holder.getView(R.id.view_right), holder.getView(R.id.tv_right));

                // Slots are listed left page first, then right page. checkNextImageView indexes
                // this list with positions from its own left-then-right ImageEditData list, so the
                // two line up only when each page has as many slots as edit entries.
                ArrayList<ImageView> listIv = new ArrayList<>();
                List<ImageView> leftListIv = leftView.getContentImage();
                List<ImageView> rightListIv = rightView.getContentImage();
                listIv.addAll(leftListIv);
                listIv.addAll(rightListIv);
                // Clears every slot's selection before the focused slot, if it belongs to this
                // spread, is marked selected again below.
                for (ImageView iv : listIv) {
                    //清除imageView的选中状态
                    iv.setSelected(false);
                }
                // The map is keyed by spread data and is a LinkedHashMap, so iteration follows the
                // order in which spreads were first bound. Putting an existing key again replaces
                // its views without moving it.
                listImageView.put(bean, listIv);
                // With no focus yet, the first slot of the first spread to bind takes the focus.
                if (imageCheckAble) {
                    if (ivFocusView == null) {
                        if (!ListUtil.isEmpty(listIv)) {
                            ivFocusView = listIv.get(0);
                        }
                    }
                }

                // The focus is tracked by tags, not by view identity. When the focused view's tags
                // name this position, the matching slot from this bind becomes the focus and is
                // marked selected. Example: tags (3, 1, false) select the second right-page slot
                // when position 3 binds.
                if (ivFocusView != null) {
                    Object indexForTotal = ivFocusView.getTag(R.id.indexForTotal);
                    if (indexForTotal != null) {
                        int targetIndex = (int) indexForTotal;
                        Object indexForCurrentPageIsLeft = ivFocusView.getTag(R.id.indexForCurrentPageIsLeft);
                        Object indexForCurrentPage = ivFocusView.getTag(R.id.indexForCurrentPage);
                        List<ImageView> listIV = null;
                        if (indexForCurrentPageIsLeft != null) {
                            listIV = (boolean) indexForCurrentPageIsLeft ? leftListIv : rightListIv;
                        }

                        if (listIV != null && targetIndex == position) {
                            if (indexForCurrentPage != null) {
                                int index = (int) indexForCurrentPage;
                                if (index >= 0 && index < listIV.size()) {
                                    ivFocusView = listIV.get(index);
                                    listIV.get(index).setSelected(true);
                                }
                            }
                        }
                    }
                }

                // Spread 0 shows the two cover titles and the first-page center drawable. Other
                // spreads number their pages from pageLeft = (position - 1) * 2. Position 1 gives
                // pages 0 and 1, and page 0 shows the blank-page title instead of a number.
                // Position 3 gives pages 4 and 5.
                if (position == 0) {
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, "封底")
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, "封面")
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_first_page_center);
                } else {
                    int pageLeft = (position - 1) * 2;
                    String leftStr = String.format("第%d页", pageLeft);
                    int pageRight = pageLeft + 1;
                    String rightStr = String.format("第%d页", pageRight);
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, pageLeft == 0 ? "首页空白" : leftStr)
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, rightStr)
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_other_page_center);
                }
            }

            //设置图片
            private void setImage(int position, boolean isLeft, PaperbackAlbumModuleView moduleView, List<ImageEditData> editData, List<TextEditBean> textDataList, View viewEdit, View tvEdit) {
                // Every slot is tagged with spread position, slot index and side, even when it has
                // no data. Slots beyond editData only get the placeholder and no click or
                // long-press listeners. The five listed module types draw through the circle
                // variants of ImageUtils, and all others draw plainly.
                List<ImageView> list = moduleView.getContentImage();
                for (int i = 0; i < list.size(); i++) {
                    ImageView imageView = list.get(i);
                    imageView.setTag(R.id.indexForTotal, position);
                    imageView.setTag(R.id.indexForCurrentPage, i);
                    imageView.setTag(R.id.indexForCurrentPageIsLeft, isLeft);
                    if (i < editData.size()) {
                        ImageEditData imageEditData = editData.get(i);
                        // A cropped bitmap, when present, takes priority over the stored path.
                        Bitmap clipBitmap = imageEditData.getClipBitmap();
                        if (clipBitmap != null) {
                            Log.i("clipData", "preview_setImage: clipBitmap" + clipBitmap.toString());
                            if ((moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum19) ||
                                    (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum11_145_210) ||
                                    (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum15_210_145) ||
                                    (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum8_210_285) ||
                                    (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum25_285_210)) {
                                ImageUtils.setCircleBitmap(imageView, clipBitmap);
                            } else {
                                imageView.setImageBitmap(clipBitmap);
                            }
                        } else {
                            // With no cropped bitmap, the scaled content path is loaded, and an
                            // empty path shows the placeholder. The frame and its memory image are
                            // dereferenced without null checks, so every slot with edit data must
                            // carry both.
                            String contentImage = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
                            Log.i("clipData", "preview_setImage:" + contentImage);
                            if (!TextUtils.isEmpty(contentImage)) {
                                if ((moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum19) ||
                                        (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum11_145_210) ||
                                        (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum15_210_145) ||
                                        (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum8_210_285) ||
                                        (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum25_285_210)) {
                                    ImageUtils.setCircleUrl(imageView, contentImage, R.drawable.ic_default_image);
                                } else {
                                    ImageUtils.setUrl(imageView, contentImage, R.drawable.ic_default_image);
                                }
                            } else {
                                if ((moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum19) ||
                                        (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum11_145_210) ||
                                        (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum15_210_145) ||
                                        (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum8_210_285) ||
                                        (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum25_285_210)) {
                                    ImageUtils.setCircleResId(imageView, R.drawable.ic_default_image);
                                } else {
                                    imageView.setImageResource(R.drawable.ic_default_image);
                                }
                            }
                        }

                        // The position captured here is the one from the current bind. A tap
                        // focuses this slot, or clears the focus when images are not selectable,
                        // and selects the spread without scrolling.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ivFocusView = imageView;
                                if (!imageCheckAble) {
                                    ivFocusView = null;
                                }
                                selectPosition(position, false);
                            }
                        });

                        //长按显示图片编辑按钮
                        imageView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // Shows the same per-side overlay and edit action as the page long
                                // press, and hides them after 5000 ms.
                                viewEdit.setVisibility(View.VISIBLE);
                                tvEdit.setVisibility(View.VISIBLE);
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewEdit.setVisibility(View.GONE);
                                        tvEdit.setVisibility(View.GONE);
                                    }
                                }, 5000);
                                return true;
                            }
                        });

                    } else {
                        if ((moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum19) ||
                                (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum11_145_210) ||
                                (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum15_210_145) ||
                                (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum8_210_285) ||
                                (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum25_285_210)) {
                            ImageUtils.setCircleResId(imageView, R.drawable.ic_default_image);
                        } else {
                            imageView.setImageResource(R.drawable.ic_default_image);
                        }
                    }
                }

                // The text list must have at least as many entries as the module view has
                // EditTexts. A shorter list throws IndexOutOfBoundsException.
                List<EditText> editTexts = moduleView.getContentText();
                for (int i = 0; i < editTexts.size(); i++) {
                    TextEditBean bean = textDataList.get(i);
                    EditText editText = editTexts.get(i);
                    editText.setText(bean.getContent());
                }
            }
        };
        mRecyclerAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Long-press dragging is turned off in the callback, so a drag starts only through
        // ItemTouchHelper.startDrag.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Item clicks only record that the tips were seen. Selection comes from the image click
        // listeners set in setImage.
        mRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                //点击之后记录提示状态
                updateTipsState();
            }
        });
        // Removed again in onGlobalLayout after the first capture that has a link page to update.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (this.mOnAdapterReady != null)
            this.mOnAdapterReady.ready();
    }

    /**
     * Before the view exists this only stores the color, which initView applies and then covers
     * with gray_f4f5.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (mRecyclerView != null)
            mRecyclerView.setBackgroundColor(backgroundColor);
    }

    /**
     * Writes both tip flags as true with a synchronous commit. It calls getActivity(), so it needs
     * the fragment to be attached.
     */
    private void updateTipsState() {
        SharedPreferences preferences = getActivity().getSharedPreferences("TipsState", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit(); //获得编辑器
        editor.putBoolean("lightSetLeftState", true);
        editor.putBoolean("lightSetRightState", true);
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //保证资源存在，异步获取数据
    @Override
    public void onStart() {
        // Runs every time the fragment starts. It only touches slots whose cache file is still
        // null, so images cached earlier are not fetched again.
        super.onStart();
        for (PaperbackAlbumDoublePageData pageData : mLightSetPageData) {
            ergodic(pageData.getLeftPage());
            ergodic(pageData.getRightPage());
        }
    }

    /**
     * For each slot without a cache file, a path containing "http" anywhere is downloaded, and any
     * other non-empty path is used directly as the cache file. The page's edit list, and each
     * entry's frame and memory image, are dereferenced without null checks.
     */
    private void ergodic(PaperbackAlbumDoublePageData.PaperbackAlbumPage albumPage) {
        List<ImageEditData> editData = albumPage.getMemoryEditData();
        for (ImageEditData data : editData) {
            ImageData image = data.getFrameData().getMemoryImage();
            //默认缓存文件不存在才进行去下载
            if (image.getCacheFile() == null) {
                String path = image.getContentScaleImage();
                if (!TextUtils.isEmpty(path)) {
                    if (path.contains("http"))
                        downloadImage(path, 500, 500, data.getFrameData());
                    else
                        image.setCacheFile(new File(path));
                }
            }
        }
    }

    /**
     * Glide's blocking FutureTarget.get runs on the io scheduler, and the result is delivered on
     * the main thread. The file is stored on the frame captured at call time, so a slot replaced
     * during the download does not receive it. On failure the error is only logged, the cache file
     * stays null, and the next onStart tries again.
     */
    private void downloadImage(String path, int width, int height, FrameData frame) {

        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    FutureTarget<File> ft = Glide.with((Context) mContext)
                            .download(path)
                            .submit(width, height);
                    subscriber.onNext(ft.get());
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        Log.d(TAG, "DownloadFile: " + file.getAbsolutePath());
                        frame.getMemoryImage().setCacheFile(file);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "call: ", throwable);
                    }
                });
    }

    /**
     * A null argument keeps the current bottom data. Either way every spread is rebound, which
     * needs initView to have run.
     */
    public void onBackResult(List<PaperbackAlbumEditContentBottomData> lightSetBottomData) {
        if (lightSetBottomData != null)
            this.mLightSetBottomData = lightSetBottomData;
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the list built by the most recent getFrameList call.
     */
    @Override
    public MaterialEditBean getTargetMaterial(int position) {
        return mMaterialList.get(position);
    }


    /**
     * Flattens the album in display order: back cover, front cover, then page 0, page 1 and
     * onward. Along the way it stamps page numbers on the material and text beans and rebuilds
     * mMaterialList and mTextEditList. Both covers are numbered 0, and spread i >= 1 yields
     * (i-1)*2 and (i-1)*2+1, so spread 2 gives pages 2 and 3.
     */
    @Override
    public List<ImageEditData> getFrameList() {
        List<ImageEditData> retList = new ArrayList<>();
        mMaterialList.clear();
        mTextEditList.clear();
        for (int i = 0; i < mLightSetPageData.size(); ++i) {
            PaperbackAlbumDoublePageData item = mLightSetPageData.get(i);
            int pageLeft = 0, pageRight = 0;
            if (i == 0) {
                pageLeft = 0;
                pageRight = 0;
            } else {
                pageLeft = (i - 1) * 2;
                pageRight = pageLeft + 1;
            }

            addPageFrameList(retList, item.getLeftPage(), pageLeft);
            addPageFrameList(retList, item.getRightPage(), pageRight);
        }
        return retList;
    }

    /**
     * Edit data is added only when present, but the material loop walks the same list again and
     * the text loop walks getTextData, so both lists must be non-null. Each slot must also return
     * a material bean, because setPageNumber is called on it.
     */
    private void addPageFrameList(List<ImageEditData> retList, PaperbackAlbumDoublePageData.PaperbackAlbumPage page, int pageNum) {
        List<ImageEditData> editDataList = page.getMemoryEditData();
        if (editDataList != null && editDataList.size() > 0) {
            retList.addAll(editDataList);
        }
        List<MaterialEditBean> materialList=new ArrayList<>();
        for(ImageEditData data:page.getMemoryEditData()){
            MaterialEditBean bean=data.getMaterialEditBean();
            bean.setPageNumber(pageNum);
            materialList.add(bean);
        }
        mMaterialList.addAll(materialList);
        List<TextEditBean> textList=new ArrayList<>();
        for(TextEditBean bean:page.getTextData()){
            bean.setPageNumber(pageNum);
            textList.add(bean);
        }
        mTextEditList.addAll(textList);
    }

    /**
     * Returns the live list, which the next getFrameList call clears and refills.
     */
    @Override
    public List<MaterialEditBean> getMaterialList() {
        return mMaterialList;
    }

    @Override
    public List<TextEditBean> getTextEditList() {
        return mTextEditList;
    }

    public List<PaperbackAlbumDoublePageData> getLightSetPageData() {
        return mLightSetPageData;
    }

    public List<PaperbackAlbumEditContentBottomData> getLightSetBottomData() {
        return mLightSetBottomData;
    }

    /**
     * Left empty here; media selections reach this fragment as SelectImageEvent instead.
     */
    @Override
    public void updateSelectedData(ArrayList<BaseMedia> selectedMedias, int finalCurrentPosition) {
    }

    /**
     * Runs only when hosted by MultipleGraphsActivity with a link page. Until a link page exists
     * it returns early and stays registered, so it runs again on later layouts. It records
     * rectangles for adapter positions 0, 1 and 5 and the activity's target view, then updates the
     * link page and unregisters.
     */
    @Override
    public void onGlobalLayout() {
        if (!(getActivity() instanceof MultipleGraphsActivity))
            return;
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (linkPage == null)
            return;
        if (mIsFirstLayout) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // findViewByPosition returns null for positions that are not laid out, such as
            // position 5 in a short or scrolled list, and initLinkRect then stores nothing for
            // that index.
            View firstView = layoutManager.findViewByPosition(0);
            initLinkRect(1, firstView);

            View secondView = layoutManager.findViewByPosition(1);
            initLinkRect(2, secondView);

            View fiveView = layoutManager.findViewByPosition(5);
            initLinkRect(3, fiveView);

            View toView = ((MultipleGraphsActivity) getActivity()).getLinkTargetView();
            initLinkRect(4, toView);

            linkPage.update();
            mIsFirstLayout = false;
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Stores the view's global visible rectangle as a tag on the view chosen by index. Index 1
     * uses the right page of the given spread, indexes 2 and 3 use its ll_container, and index 4
     * uses the given view itself. A null view stores nothing.
     */
    private void initLinkRect(int index, View view) {
        if (index == 1) {
            Rect rect = new Rect();
            if (view != null) {
                View target = view.findViewById(R.id.LayoutVoyagePreview_vmv_page_right);
                target.getGlobalVisibleRect(rect);
                target.setTag(R.id.VoyagePreviewLinkPage_tag1, rect);
            }
        }
        if (index == 2 && view != null) {
            Rect rect = new Rect();
            View target = view.findViewById(R.id.LayoutVoyagePreview_ll_container);
            target.getGlobalVisibleRect(rect);
            target.setTag(R.id.VoyagePreviewLinkPage_tag2, rect);
        }
        if (index == 3 && view != null) {
            Rect rect = new Rect();
            View target = view.findViewById(R.id.LayoutVoyagePreview_ll_container);
            target.getGlobalVisibleRect(rect);
            target.setTag(R.id.VoyagePreviewLinkPage_tag3, rect);
        }
        if (index == 4 && view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            view.setTag(R.id.VoyagePreviewLinkPage_tag4, rect);
        }
    }

    /**
     * A focus view that reports screen location (0,0) is treated as not on screen and dropped.
     * checkNextImageView(null) then picks the first empty slot, and the result may still be null.
     */
    public ImageView getIvFocusView() {
        if (ivFocusView != null) {
            int[] localLocation = new int[2];
            ivFocusView.getLocationOnScreen(localLocation);
            if (localLocation[0] == 0 && localLocation[1] == 0) {
                ivFocusView = null;
            }
        }
        if (ivFocusView == null) {
            checkNextImageView(ivFocusView);
        }
        return ivFocusView;
    }

    //找到第一个还没有图片的位置并设为当前焦点
    public void checkNextImageView(ImageView ivDest) {
        // Each early exit still rebinds all spreads. A search runs only when images and items are
        // both selectable and ivDest is the current focus, or the focus is null.
        if (!imageCheckAble) {
            mRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        if (!itemCheckAble) {
            mRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        if (ivFocusView != null && ivFocusView != ivDest) {
            mRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        // Walks spreads in listImageView order, so only spreads bound so far are searched. In each
        // spread, left-page then right-page edit data is checked for an empty content image.
        // Example: if spread 0 is full and spread 1's left page has two filled slots, an empty
        // first right slot gives index 2, and that spread's third ImageView becomes the focus.
        int position = 0;
        for (Map.Entry<PaperbackAlbumDoublePageData, ArrayList<ImageView>> entry : listImageView.entrySet()) {
            ArrayList<ImageView> value = entry.getValue();
            PaperbackAlbumDoublePageData doublePageData = entry.getKey();
            List<ImageEditData> doubleImages = new ArrayList<>();
            doubleImages.addAll(doublePageData.getLeftPage().getMemoryEditData());
            doubleImages.addAll(doublePageData.getRightPage().getMemoryEditData());
            int index = -1;
            for (int i = 0; i < doubleImages.size(); i++) {
                ImageEditData editData = doubleImages.get(i);
                FrameData frameData = editData.getFrameData();
                ImageData memoryImage = frameData.getMemoryImage();
                String contentImage = memoryImage.getContentImage();
                if (TextUtils.isEmpty(contentImage)) {
                    index = i;
                    break;
                }
            }
            // Selects and scrolls to the counted position, which equals the adapter position only
            // when spreads were first bound in order.
            if (index != -1) {
                ivFocusView = value.get(index);
                selectPosition = position;
                mRecyclerAdapter.notifyDataSetChanged();
                smoothScrollToPosition(position);
                return;
            }

            position++;
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /*事件分发处理*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // Paths in use before the change, kept so that sendEventBus can post the ones that
        // disappear.
        List<String> beforeData = getBeforeDataList();
        Object indexForTotal = event.ivDest.getTag(R.id.indexForTotal);
        Object indexForCurrentPage = event.ivDest.getTag(R.id.indexForCurrentPage);
        Object indexForCurrentPageIsLeft = event.ivDest.getTag(R.id.indexForCurrentPageIsLeft);
        // Only views tagged by setImage carry these Integer tags. For other views nothing changes,
        // and the removal event then has an empty list.
        if (indexForTotal instanceof Integer && indexForCurrentPage instanceof Integer) {
            //根据父View所在方位确定目标页面，获取左边或者右边的数据组
            int pageLeft = 0, pageRight;
            // Page numbers are derived the same way as in getFrameList: the cover spread gives 0
            // on both sides, and spread i gives (i-1)*2 and (i-1)*2+1.
            int targetIndex = (int) indexForTotal;
            if (targetIndex == 0) {
                pageLeft = 0;
                pageRight = 0;
            } else {
                int newIndex = targetIndex - 1;
                pageLeft = newIndex * 2;
                pageRight = pageLeft + 1;
            }
            PaperbackAlbumDoublePageData albumDoublePageData = getPageDataByImage(event.ivDest);
            // The side tag is cast to boolean without a check, so it must be present whenever the
            // two Integer tags are.
            boolean pageIsLeft = (boolean) indexForCurrentPageIsLeft;
            PaperbackAlbumDoublePageData.PaperbackAlbumPage targetDoublePageData = pageIsLeft ?
                    albumDoublePageData.getLeftPage() : albumDoublePageData.getRightPage();
            List<ImageEditData> tempContainer = targetDoublePageData.getMemoryEditData();
            if (tempContainer == null) {
                tempContainer = new ArrayList<>();
            }
            int currentIndex = (int) indexForCurrentPage;
            // The current slot's data, or null beyond the list, is passed to the factory along
            // with the new media.
            final ImageEditData editData = currentIndex < tempContainer.size() ? tempContainer.get(currentIndex) : null;

            //同一张图片只更新FrameData，否则替换整个ImageEditData
            ImageEditData tempEditData = null;
            // An existing entry is only considered for reuse when a media item came with the
            // event.
            if (event.imageMedia != null) {
                if (currentIndex < tempContainer.size()) {
                    tempEditData = tempContainer.get(currentIndex);
                }
            }
            String contentScaleImage = "";
            if (tempEditData != null) {
                contentScaleImage = tempEditData.getFrameData().getMemoryImage().getContentScaleImage();
            }
            // The whole entry is replaced when there is no existing entry, its scaled path is
            // empty, or the new media's path differs from it (a ScaleMedia whose real path matches
            // counts as the same image). Otherwise only the FrameData is swapped into the existing
            // entry. Example: existing "a.jpg" and new media "a.jpg" take the second branch.
            if (tempEditData == null || TextUtils.isEmpty(contentScaleImage) || (event.imageMedia != null && !contentScaleImage.equals(event.imageMedia.getPath())
                    && !(event.imageMedia instanceof ScaleMedia && contentScaleImage.equals(((ScaleMedia) event.imageMedia).getRealPath())))) {
                ImageEditData imageEditData = pageIsLeft ? CreateFrameData.makePaperbackAlbumImageEditData(pageLeft, event.imageMedia, editData)
                        : CreateFrameData.makePaperbackAlbumImageEditData(pageRight, event.imageMedia, editData);
                // Pads with empty entries so that index currentIndex exists. Example: with a list
                // of size 1 and currentIndex 3, three entries are added and the last is then
                // replaced.
                while (tempContainer.size() <= currentIndex) {
                    tempContainer.add(new ImageEditData());
                }
                tempContainer.set(currentIndex, imageEditData);
                //刷新ImageEditData数据源
                targetDoublePageData.setImageEditData(tempContainer);
            } else {
                ImageEditData imageEditData = pageIsLeft ? CreateFrameData.makePaperbackAlbumImageEditData(pageLeft, event.imageMedia, editData)
                        : CreateFrameData.makePaperbackAlbumImageEditData(pageRight, event.imageMedia, editData);
                tempEditData.setFrameData(imageEditData.getFrameData());
            }

            //刷新图片选中的位置
            checkNextImageView(event.ivDest);
            // The first call advances the focus only when ivDest was the focus. This second call
            // passes the focus itself, so the identity guard never stops it and a fresh search
            // always runs when both selection flags are set.
            checkNextImageView(ivFocusView);
        }
        // Posts the paths present before this event but missing afterwards.
        sendEventBus(beforeData);
    }

    /**
     * Collects every non-empty content path on every page, keeping duplicates and skipping slots
     * with no frame or image.
     */
    private List<String> getBeforeDataList() {
        List<String> listInfo = new ArrayList<>();
        if (!ListUtil.isEmpty(mLightSetPageData)) {
            for (PaperbackAlbumDoublePageData pageDoublePageData : mLightSetPageData) {
                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = pageDoublePageData.getLeftPage();
                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = pageDoublePageData.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> editData = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editData)) {
                        for (ImageEditData memory : editData) {
                            FrameData frameData = memory.getFrameData();
                            if (null == frameData) {
                                continue;
                            }
                            ImageData image = frameData.getMemoryImage();
                            if (null == image || TextUtils.isEmpty(image.getContentImage())) {
                                continue;
                            }
                            listInfo.add(image.getContentImage());
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> editData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editData)) {
                        for (ImageEditData memory : editData) {
                            FrameData frameData = memory.getFrameData();
                            if (null == frameData) {
                                continue;
                            }
                            ImageData image = frameData.getMemoryImage();
                            if (null == image || TextUtils.isEmpty(image.getContentImage())) {
                                continue;
                            }
                            listInfo.add(image.getContentImage());
                        }
                    }
                }
            }
        }
        return listInfo;
    }


    /**
     * Returns the first bound spread that has an ImageView carrying the same three tags as
     * targetIv, or null when none matches.
     */
    private PaperbackAlbumDoublePageData getPageDataByImage(ImageView targetIv) {
        for (Map.Entry<PaperbackAlbumDoublePageData, ArrayList<ImageView>> entry : listImageView.entrySet()) {
            for (ImageView valueIv : entry.getValue()) {
                Object valueIvIndexForTotal = valueIv.getTag(R.id.indexForTotal);
                Object valueIvIndexForCurrentPage = valueIv.getTag(R.id.indexForCurrentPage);
                Object valueIvIndexForCurrentPageIsLeft = valueIv.getTag(R.id.indexForCurrentPageIsLeft);

                Object targetIvIndexForTotal = targetIv.getTag(R.id.indexForTotal);
                Object targetIvIndexForCurrentPage = targetIv.getTag(R.id.indexForCurrentPage);
                Object targetIvIndexForCurrentPageIsLeft = targetIv.getTag(R.id.indexForCurrentPageIsLeft);

                if (valueIvIndexForTotal == targetIvIndexForTotal
                        && valueIvIndexForCurrentPage == targetIvIndexForCurrentPage
                        && valueIvIndexForCurrentPageIsLeft == targetIvIndexForCurrentPageIsLeft) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Posts the paths from beforeData that no page uses anymore. Example: before [A, B, C] and
     * after {A, C, D} post [B]. The event is posted even when the list is empty.
     */
    private void sendEventBus(List<String> beforeData) {
        Map<String, ImageData> afterDataMap = new HashMap<>();
        if (!ListUtil.isEmpty(mLightSetPageData)) {
            for (PaperbackAlbumDoublePageData pageDoublePageData : mLightSetPageData) {
                PaperbackAlbumDoublePageData.PaperbackAlbumPage leftPage = pageDoublePageData.getLeftPage();
                PaperbackAlbumDoublePageData.PaperbackAlbumPage rightPage = pageDoublePageData.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> editData = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editData)) {
                        for (ImageEditData memory : editData) {
                            FrameData frameData = memory.getFrameData();
                            if (null == frameData) {
                                continue;
                            }
                            ImageData image = frameData.getMemoryImage();
                            if (null == image || TextUtils.isEmpty(image.getContentImage())) {
                                continue;
                            }
                            afterDataMap.put(image.getContentImage(), image);
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> editData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editData)) {
                        for (ImageEditData memory : editData) {
                            FrameData frameData = memory.getFrameData();
                            if (null == frameData) {
                                continue;
                            }
                            ImageData image = frameData.getMemoryImage();
                            if (null == image || TextUtils.isEmpty(image.getContentImage())) {
                                continue;
                            }
                            afterDataMap.put(image.getContentImage(), image);
                        }
                    }
                }
            }
        }
        List<String> needDelete = new ArrayList<>();
        for (String beforeStr : beforeData) {
            ImageData afterData = afterDataMap.get(beforeStr);
            if (afterData == null) {
                needDelete.add(beforeStr);
            }
        }
        EventBus.getDefault().post(new RemovePreViewImageEvent(needDelete));
    }

    /**
     * Created with the fragment and attached to the RecyclerView in initView. The callback keeps
     * the drag start and end across onMove calls.
     */
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // -1 until the first onMove of a drag, then the position where the dragged spread started.
        // mTargetPosition is the last position it was moved to.
        private int mSwapPosition = -1;//记录初始状态item位置
        private int mTargetPosition;//记录移动后item位置

        // Dragging is allowed in all four directions to suit both list and grid layouts, and
        // swiping is off.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //上下左右拖拽
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            //不支持滑动删除
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        // Refuses any move that touches spreads 0, 1 or the last spread. Other moves only shift
        // the items visually, and the data is reordered once the drag ends.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromHolder, RecyclerView.ViewHolder toHolder) {
            //得到当拖拽的viewHolder的Position
            int fromPosition = fromHolder.getAdapterPosition();
            //拿到当前拖拽到的item的viewHolder
            int toPosition = toHolder.getAdapterPosition();

            int last = mLightSetPageData.size() - 1;
            if (toPosition == 0 || fromPosition == 0 || toPosition == 1 || fromPosition == 1 || toPosition == last || fromPosition == last) {
                //不能移动前两项和最后一项
                return false;
            } else {
                mRecyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                setStartAndEnd(fromPosition, toPosition);
                return true;
            }
        }

        // Keeps the first from position of the drag and overwrites the target on every move.
        private void setStartAndEnd(int from, int to) {
            mTargetPosition = to;
            if (mSwapPosition == -1) {
                mSwapPosition = from;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        // Turned off so that a long press is free for the page and image overlays.
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }


        //记录切换位置和交换最终位置，把非初始状态到最终状态中间的item顺序交换
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When the drag ends, the loops call moveItem on the spreads between start and drop,
            // stepping toward the start. The spread data at the start and drop positions is then
            // swapped, and both rows are rebound. With no recorded move, the callback only defers
            // to the default handling.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (mSwapPosition < 0 || mTargetPosition < 0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }
                if (mSwapPosition < mLightSetPageData.size() || mTargetPosition < mLightSetPageData.size()) {
                    if (mSwapPosition < mTargetPosition) {
                        for (int i = mTargetPosition - 1; i > mSwapPosition; i--) {
                            mRecyclerAdapter.moveItem(i, i - 1);
                        }
                    } else { //mSwapPosition > mTargetPosition
                        for (int i = mTargetPosition + 1; i < mSwapPosition; i++) {
                            mRecyclerAdapter.moveItem(i, i + 1);
                        }
                    }
                    //交换实体类位置
                    Collections.swap(mLightSetPageData, mSwapPosition, mTargetPosition);
                    Collections.swap(mRecyclerAdapter.getData(), mSwapPosition, mTargetPosition);
                    mRecyclerAdapter.notifyItemChanged(mSwapPosition);
                    mRecyclerAdapter.notifyItemChanged(mTargetPosition);
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // Each new drag starts with no recorded start position.
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });

    /**
     * Negative positions, such as an unset selection, are ignored. The scroll uses
     * TopSmoothScroller through the current layout manager.
     */
    private void smoothScrollToPosition(int position) {
        if (position < 0) {
            return;
        }
        LinearSmoothScroller smoothScroller = new TopSmoothScroller(getActivity());
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Captures the same four rectangles as onGlobalLayout, updates the current link page, and adds
     * its content view to the window's decor view. The host must be a MultipleGraphsActivity, or
     * the cast throws ClassCastException.
     */
    public void showLinkPage() {
        BaseLinkPage currentLinkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if (currentLinkPage == null)
            return;
        ViewGroup decorView = (ViewGroup) ((MultipleGraphsActivity) getActivity()).getWindow().getDecorView();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        View firstView = layoutManager.findViewByPosition(0);
        initLinkRect(1, firstView);

        View secondView = layoutManager.findViewByPosition(1);
        initLinkRect(2, secondView);

        View fiveView = layoutManager.findViewByPosition(5);
        initLinkRect(3, fiveView);

        View toView = ((MultipleGraphsActivity) getActivity()).getLinkTargetView();
        initLinkRect(4, toView);

        currentLinkPage.update();
        decorView.addView(currentLinkPage.getContentView());
    }

    /**
     * Read on every bind and in checkNextImageView, so the change shows after the next rebind.
     */
    public void setImageCheckAble(boolean imageCheckAble) {
        this.imageCheckAble = imageCheckAble;
    }

    /**
     * Also read once in initView for the starting selection, so it must be set before view
     * creation to change that.
     */
    public void setItemCheckAble(boolean itemCheckAble) {
        this.itemCheckAble = itemCheckAble;
    }

    /**
     * Maps the four listed sku codes to their color resources. Any other code gets the same color
     * as "D20W18".
     */
    private int getColorResource() {
        int colorId = 0;
        if ("D20W18".equals(skuCode)) {
            colorId = R.color.light_set_f7f3f0;
        } else if ("D20R18".equals(skuCode)) {
            colorId = R.color.light_set_c80f6c;
        } else if ("D20P18".equals(skuCode)) {
            colorId = R.color.light_set_6437ac;
        } else if ("D20T18".equals(skuCode)) {
            colorId = R.color.light_set_017a5e;
        } else {
            colorId = R.color.light_set_f7f3f0;
        }
        return colorId;
    }

    /**
     * Does nothing before initView. Otherwise it stores the position, or -1 when items are not
     * selectable, and rebinds everything. SelectPageEvent always carries the requested position,
     * even when the stored selection is cleared.
     */
    public void selectPosition(int position, boolean smoothScroll) {
        if (mRecyclerAdapter == null)
            return;
        selectPosition = position;
        if (!itemCheckAble)
            selectPosition = -1;

        mRecyclerAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SelectPageEvent(position));
        //需要时平滑滚动到该位置
        if (smoothScroll) {
            smoothScrollToPosition(position);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in initView, so events stop once the fragment leaves its
        // activity.
        EventBus.getDefault().unregister(this);
    }
}

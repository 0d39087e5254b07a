/*
 * Shows a photo book as a scrolling list of two-page spreads, where image slots can be filled,
 * cleared and focused, and whole spreads can be dragged into a new order. The factories hand the
 * spreads to SeniorDataManager, so a re-created fragment recovers them in onAttach. initView then
 * builds the list, the adapter and the drag helper. Each bound slot view is tagged with its row,
 * slot and side and stored per spread in listImageView. Selection, focus restore, SelectImageEvent
 * handling and the empty-slot search all find their targets through those tags. Changes that can
 * drop image paths post the dropped paths in a RemovePreViewImageEvent over EventBus.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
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
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.GridSpacingItemDecoration;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.ui.widget.SeniorModulePreviewView;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;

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
 * Implements UpdateImage by flattening the spreads into frame, material and text lists. It also
 * listens to global layout so it can measure rows once for the link page of
 * MultipleGraphsActivity.
 */
public class SeniorPreviewFragmentNew extends BaseStaticFragment implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Preview styles chosen through the factory. initView picks the layout manager from them and
     * onViewHolderCreate picks the page size. Styles 1 and 2 give a vertical list and 3 gives a
     * three-column grid; any other value, including the default 4, gives a horizontal list.
     */
    public static int STYLE_VERTICAL_ALL_PREVIEW = 1;
    public static int STYLE_VERTICAL_ALL_PREVIEW_RIGHT = 2;//右侧栏
    public static int STYLE_HORIZONTAL_ALL_PREVIEW = 3;
    public static int STYLE_HORIZONTAL_PREVIEW = 4;
    /**
     * Used only by smoothScrollToPosition to start a scroller on the list.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Controls whether each row's delete containers are shown. Only the ImageEditData factory sets
     * it to true, and onAttach restores it from the arguments.
     */
    private boolean isCanDelete=false;
    /**
     * Builds the spreads and bottom data from a flat list of image edits and turns on deleting.
     * The flag is written to the arguments as well as the field, because a fragment re-created by
     * the system keeps only its arguments.
     */
    public static SeniorPreviewFragmentNew newInstance(List<ImageEditData> list) {
        SeniorPreviewFragmentNew fragment = new SeniorPreviewFragmentNew();
        fragment.isCanDelete = true;
        fragment.init(list);
        Bundle args = new Bundle();
        args.putBoolean("IsCanDelete", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * new instance 构造函数
     *
     * @return fragment
     */
    public static SeniorPreviewFragmentNew newInstance(int style, List<SeniorDoublePageData> voyagePageData,
                                                       List<SeniorEditContentBottomData> voyageBottomData) {
        // The style is both set on the field and stored under "Style" so onAttach can restore it;
        // deleting stays off for this factory.
        SeniorPreviewFragmentNew fragment = new SeniorPreviewFragmentNew();
        fragment.style = style;
        fragment.init(voyagePageData, voyageBottomData);
        Bundle args = new Bundle();
        args.putInt("Style", style);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the styled factory but sets no arguments, so a re-created instance falls back to the
     * default horizontal style with deleting off.
     */
    public static SeniorPreviewFragmentNew newInstance(List<SeniorDoublePageData> voyagePageData,
                                                       List<SeniorEditContentBottomData> voyageBottomData) {
        SeniorPreviewFragmentNew fragment = new SeniorPreviewFragmentNew();
        fragment.init(voyagePageData, voyageBottomData);
        return fragment;
    }

    private int backgroundColor = 0xfff4f5f5;//默认背景颜色

    /**
     * initView and onGlobalLayout use the list without a null check. setBackgroundColor does
     * check, since it can run before the view exists.
     */
    protected RecyclerView mRecyclerView;

    /**
     * 可选中的图片View的父容器 {@link SeniorDoublePageData} 为核查Key， ArrayList<ImageView>  为所有的图片
     */
    private LinkedHashMap<SeniorDoublePageData, ArrayList<ImageView>> listImageView = new LinkedHashMap<>(14);
    /**
     * 当前选中的图片
     */
    private ImageView ivFocusView;
    /**
     * 当前选中的 Item
     */
    private int selectPosition = -1;
    /**
     * 是否能够选择图片
     */
    private boolean imageCheckAble = true;
    /**
     * 是否能够选择item
     */
    private boolean itemCheckAble = true;
    /**
     * 预览模式
     */
    private int style = STYLE_HORIZONTAL_PREVIEW;


    /**
     * Stores the color for initView and applies it at once if the list already exists, so it may
     * be called before or after the view is built.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * 设置图片能否选择
     */
    public void setImageCheckAble(boolean imageCheckAble) {
        // When false, tapping a slot clears the focus instead of moving it, and checkNextImageView
        // only refreshes without searching.
        this.imageCheckAble = imageCheckAble;
    }

    /**
     * 设置Item能否选择
     */
    public void setItemCheckAble(boolean itemCheckAble) {
        // When false, row taps are ignored, selectPosition stores -1 and initView leaves no row
        // selected at start.
        this.itemCheckAble = itemCheckAble;
    }

    /**
     * 选中那个Item
     */
    public void selectPosition(final int position, boolean smoothScrollToPosition) {
        // Before initView there is no adapter, so nothing is selected, posted or scrolled.
        if (mRecyclerAdapter == null) {
            return;
        }
        // With item selection off the call still rebinds, posts the event and scrolls, but it
        // stores -1 so no row container is highlighted.
        selectPosition = position;
        if (!itemCheckAble) {
            selectPosition = -1;
        }
        // A full refresh is needed because both the old and the new row change their selected
        // state. It also fires the data observer, which posts the filled-slot count.
        mRecyclerAdapter.notifyDataSetChanged();
        // Listeners get the requested position even when selectPosition was reset to -1.
        EventBus.getDefault().post(new SelectPageEvent(position));
        if (smoothScrollToPosition) {
            smoothScrollToPosition(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    private boolean isPrepared = false;
    /**
     * Called once at the end of initView, so it must be set before the view is built to be
     * notified.
     */
    private OnAdapterReady mOnAdapterReady;

    /**
     * 是否第一次layout通知 （为{@link MultipleGraphsActivity} 提供）
     */
    private boolean mIsFirstLayout = true;
    /**
     * Rebuilt by getFrameList from the materials and texts of all pages in book order, with page
     * numbers assigned. getTargetMaterial and the two getters see these lists as they were at the
     * last getFrameList call.
     */
    private List<MaterialEditBean> mMaterialList = new ArrayList<>();
    private List<TextEditBean> mTextEditList = new ArrayList<>();

    private void init(List<ImageEditData> imageEditDatas) {
        // Both builders read the same image list. The results are passed to SeniorDataManager,
        // which onAttach reads again after re-creation.
        mVoyagePageData = CreateFrameData.makeSeniorPreviewData(imageEditDatas);
        mVoyageBottomData = CreateFrameData.makeSeniorEditContentData(imageEditDatas);
        SeniorDataManager.getInstance(mVoyagePageData, mVoyageBottomData);
    }

    private void init(List<SeniorDoublePageData> voyagePageData, List<SeniorEditContentBottomData> voyageBottomData) {
        mVoyagePageData = voyagePageData;
        mVoyageBottomData = voyageBottomData;
        SeniorDataManager.getInstance(mVoyagePageData, mVoyageBottomData);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system re-creates has none of the factory's fields: the spreads come back
        // from SeniorDataManager, which init filled, and the style and delete controls from the
        // arguments.
        if (mVoyagePageData == null) {
            mVoyagePageData = SeniorDataManager.getInstance().getPageData();
            mVoyageBottomData = SeniorDataManager.getInstance().getBottomData();
            if (getArguments() != null) {
                style = getArguments().getInt("Style", style);
                isCanDelete = getArguments().getBoolean("IsCanDelete");
            }
        }
    }

    public void setOnAdapterReady(OnAdapterReady onAdapterReady) {
        mOnAdapterReady = onAdapterReady;
    }

    /**
     * ready is fired once, right after initView has set the adapter and the layout listener.
     */
    public interface OnAdapterReady {
        void ready();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 一整册的数据
     */
    private List<SeniorDoublePageData> mVoyagePageData;
    /**
     * Null until initView runs. selectPosition checks for that, but notifyPosition, onBackResult
     * and checkNextImageView must be called only after initView.
     */
    private CommonAdapter<SeniorDoublePageData> mRecyclerAdapter;
    private List<SeniorEditContentBottomData> mVoyageBottomData;

    @Override
    protected void initView() {
        // The registration here and the removal in onDetach bound the time in which
        // SelectImageEvent is received.
        EventBus.getDefault().register(this);
        isPrepared = true;
        RecyclerView.LayoutManager linearLayoutManager;
        // The decoration's first argument is the span count: 1 for the vertical list, 3 for the
        // grid and 100 for the horizontal list, each with 10 dp spacing.
        if (style == STYLE_VERTICAL_ALL_PREVIEW || style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
            linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
        } else if (style == STYLE_HORIZONTAL_ALL_PREVIEW) {
            linearLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
        } else {
            linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(100, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
        }
        // With item selection on, row 0, the cover spread, starts selected.
        if (itemCheckAble) {
            selectPosition = 0;
        }
        // The cast holds for all three branches, since GridLayoutManager is a LinearLayoutManager.
        layoutManager=(LinearLayoutManager)linearLayoutManager;
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setBackgroundColor(backgroundColor);
        // The adapter is bound to mVoyagePageData, so each row is one SeniorDoublePageData with a
        // left and a right page.
        mRecyclerAdapter = new CommonAdapter<SeniorDoublePageData>(mContext, R.layout.item_senior_preview_new, mVoyagePageData) {

            // Page edge length in pixels. onViewHolderCreate sets it for each new view holder, and
            // each bind passes it to both page views.
            private int mLength;

            @Override
            protected void convert(final BaseViewHolder holder, final SeniorDoublePageData voyageDoublePageData, final int position) {
                // The delete containers follow isCanDelete; the overlay and button inside them are
                // shown only by a long press.
                holder.setVisible(R.id.rl_left,isCanDelete);
                holder.setVisible(R.id.rl_right,isCanDelete);
                holder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every slot of the left page and reports the paths that no other
                        // slot in the book still uses. The paths are collected before clearing,
                        // because clearing replaces each frame's ImageData with an empty one.
                        List<ImageEditData> data=voyageDoublePageData.getLeftPage().getMemoryEditData();
                        List<String> myDtaList=new ArrayList<>();
                        for (ImageEditData itemData:data){
                            FrameData frameData=itemData.getFrameData();
                            if (frameData==null){
                                continue;
                            }
                            ImageData imageData=frameData.getMemoryImage();
                            if (imageData==null||TextUtils.isEmpty(imageData.getContentImage())){
                                continue;
                            }
                            myDtaList.add(imageData.getContentImage());
                        }
                        // Each slot loses its clipped bitmap and gets an empty ImageData, so
                        // setImage shows the default image and later scans see an empty content
                        // path.
                        for (ImageEditData itemData:data){
                            itemData.setClipBitmap(null);
                            itemData.getFrameData().setMemoryImage(new ImageData());
                        }
                        // Because this page was just cleared, the map holds only paths still used
                        // elsewhere. Keys are content paths, so duplicate paths collapse into one
                        // entry.
                        Map<String,ImageData> getMemoryImageData=new HashMap<>();
                        if (!ListUtil.isEmpty(mVoyagePageData)){
                            for (SeniorDoublePageData page:mVoyagePageData){
                                SeniorDoublePageData.SeniorPage leftData=page.getLeftPage();
                                SeniorDoublePageData.SeniorPage rightData=page.getRightPage();
                                if (leftData!=null){
                                    List<ImageEditData> leftPageData=leftData.getMemoryEditData();
                                    if (!ListUtil.isEmpty(leftPageData)){
                                        for (ImageEditData itemData:leftPageData){
                                            FrameData frameData=itemData.getFrameData();
                                            if (frameData==null){
                                                continue;
                                            }
                                            ImageData imageData=frameData.getMemoryImage();
                                            if (imageData==null||TextUtils.isEmpty(imageData.getContentImage())){
                                                continue;
                                            }
                                            getMemoryImageData.put(imageData.getContentImage(),imageData);
                                        }
                                    }
                                }if (rightData!=null){
                                    List<ImageEditData> rightPageData=rightData.getMemoryEditData();
                                    if (!ListUtil.isEmpty(rightPageData)){
                                        for (ImageEditData itemData:rightPageData){
                                            FrameData frameData=itemData.getFrameData();
                                            if (frameData==null){
                                                continue;
                                            }
                                            ImageData imageData=frameData.getMemoryImage();
                                            if (imageData==null||TextUtils.isEmpty(imageData.getContentImage())){
                                                continue;
                                            }
                                            getMemoryImageData.put(imageData.getContentImage(),imageData);
                                        }
                                    }
                                }
                            }
                        }
                        // Example: the page held a and b, and another page also holds a. Here a is
                        // removed from the list, so the event carries only b.
                        Iterator<String> its=myDtaList.iterator();
                        while (its.hasNext()){
                            String value=its.next();
                            if (getMemoryImageData.get(value)!=null){
                                its.remove();
                            }
                        }
                        EventBus.getDefault().post(new RemovePreViewImageEvent(myDtaList));
                        // Hides the overlay and button at once instead of waiting for the timer.
                        // The full refresh redraws the row and posts the new filled count.
                        holder.setVisible(R.id.view_left,false);
                        v.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }
                });
                holder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same steps as the left delete, applied to the right page and its own
                        // overlay and button.
                        List<ImageEditData> data=voyageDoublePageData.getRightPage().getMemoryEditData();
                        List<String> myDtaList=new ArrayList<>();
                        for (ImageEditData itemData:data){
                            FrameData frameData=itemData.getFrameData();
                            if (frameData==null){
                                continue;
                            }
                            ImageData imageData=frameData.getMemoryImage();
                            if (imageData==null||TextUtils.isEmpty(imageData.getContentImage())){
                                continue;
                            }
                            myDtaList.add(imageData.getContentImage());
                        }
                        for (ImageEditData itemData:data){
                            itemData.setClipBitmap(null);
                            itemData.getFrameData().setMemoryImage(new ImageData());
                        }
                        Map<String,ImageData> getMemoryImageData=new HashMap<>();
                        if (!ListUtil.isEmpty(mVoyagePageData)){
                            for (SeniorDoublePageData page:mVoyagePageData){
                                SeniorDoublePageData.SeniorPage leftData=page.getLeftPage();
                                SeniorDoublePageData.SeniorPage rightData=page.getRightPage();
                                if (leftData!=null){
                                    List<ImageEditData> leftPageData=leftData.getMemoryEditData();
                                    if (!ListUtil.isEmpty(leftPageData)){
                                        for (ImageEditData itemData:leftPageData){
                                            FrameData frameData=itemData.getFrameData();
                                            if (frameData==null){
                                                continue;
                                            }
                                            ImageData imageData=frameData.getMemoryImage();
                                            if (imageData==null||TextUtils.isEmpty(imageData.getContentImage())){
                                                continue;
                                            }
                                            getMemoryImageData.put(imageData.getContentImage(),imageData);
                                        }
                                    }
                                }if (rightData!=null){
                                    List<ImageEditData> rightPageData=rightData.getMemoryEditData();
                                    if (!ListUtil.isEmpty(rightPageData)){
                                        for (ImageEditData itemData:rightPageData){
                                            FrameData frameData=itemData.getFrameData();
                                            if (frameData==null){
                                                continue;
                                            }
                                            ImageData imageData=frameData.getMemoryImage();
                                            if (imageData==null||TextUtils.isEmpty(imageData.getContentImage())){
                                                continue;
                                            }
                                            getMemoryImageData.put(imageData.getContentImage(),imageData);
                                        }
                                    }
                                }
                            }
                        }
                        Iterator<String> its=myDtaList.iterator();
                        while (its.hasNext()){
                            String value=its.next();
                            if (getMemoryImageData.get(value)!=null){
                                its.remove();
                            }
                        }
                        EventBus.getDefault().post(new RemovePreViewImageEvent(myDtaList));
                        holder.setVisible(R.id.view_right,false);
                        v.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }
                });




                //左侧图片容器
                View leftContainer = holder.getView(R.id.LayoutVoyagePreview_ll_container);
                // Highlights the whole row when it is the selected one; a selectPosition of -1
                // matches no row.
                leftContainer.setSelected(selectPosition == position);


                //页面左半部分
                SeniorModulePreviewView pageViewLeft = (SeniorModulePreviewView) holder
                        .getView(R.id.LayoutVoyagePreview_vmv_page_left);
                //设置长按事件
                pageViewLeft.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on the page shows its delete overlay and button, and a
                        // delayed task hides them again after five seconds.
                        holder.setVisible(R.id.view_left,true);
                        holder.setVisible(R.id.tv_left,true);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.setVisible(R.id.view_left,false);
                                holder.setVisible(R.id.tv_left,false);
                            }
                        },5000);
                        return true;
                    }
                });
                SeniorDoublePageData.SeniorPage leftSeniorPage = voyageDoublePageData.getLeftPage();
                // mLength comes from onViewHolderCreate, so every page in a holder gets the same
                // width.
                pageViewLeft.setPageWidth(mLength);
                //设置子模块样式
                pageViewLeft.setModuleType(leftSeniorPage.getType());
                // Left slot views are tagged as the left page. The two extra views are the overlay
                // and button that a long press on a filled slot shows.
                setImage(position, true, pageViewLeft, leftSeniorPage.getMemoryEditData(), leftSeniorPage.getTextData(), holder.getView(R.id.view_left),holder.getView(R.id.tv_left));//设置子模块的图片或文字


                //页面右半部分
                SeniorModulePreviewView pageViewRight = (SeniorModulePreviewView) holder
                        .getView(R.id.LayoutVoyagePreview_vmv_page_right);
                //设置长按事件
                pageViewRight.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        holder.setVisible(R.id.view_right,true);
                        holder.setVisible(R.id.tv_right,true);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.setVisible(R.id.view_right,false);
                                holder.setVisible(R.id.tv_right,false);
                            }
                        },5000);
                        return true;
                    }
                });
                SeniorDoublePageData.SeniorPage rightSeniorPage = voyageDoublePageData.getRightPage();
                pageViewRight.setPageWidth(mLength);
                //设置子模块样式
                pageViewRight.setModuleType(rightSeniorPage.getType());
                setImage(position, false, pageViewRight, rightSeniorPage.getMemoryEditData(), rightSeniorPage.getTextData(), holder.getView(R.id.view_right),holder.getView(R.id.tv_right));//设置子模块的图片或文字


                // Left slots come first, then right slots. checkNextImageView depends on this
                // order to match its combined left-then-right data list.
                ArrayList<ImageView> imageViews = new ArrayList<>();
                List<ImageView> leftListImageView = pageViewLeft.getContentImage();
                List<ImageView> rightListImageView = pageViewRight.getContentImage();
                imageViews.addAll(leftListImageView);
                imageViews.addAll(rightListImageView);
                // Every slot is first cleared of selection; the focused one, if it belongs to this
                // row, is marked again below.
                for (ImageView view : imageViews) {
                    view.setSelected(false);
                }
                // The spread object is the key, so rebinding a row replaces its view list while
                // the map keeps the spread's first insertion position.
                listImageView.put(voyageDoublePageData, imageViews);
                // With no focus yet, the first slot of the first row bound becomes the focus.
                if (imageCheckAble && ivFocusView == null) {
                    ivFocusView = imageViews.get(0);
                }

                // Recycling can leave ivFocusView as a view that now shows another row. Its tags
                // name the row, page and slot that were focused, and when they point at this row
                // the focus moves to the matching view here. Example: tags (3, right, 1) while
                // binding row 3 pick rightListImageView.get(1) and mark it selected.
                if (ivFocusView != null) {
                    Object obj_total = ivFocusView.getTag(R.id.indexForTotal);
                    if (obj_total != null) {
                        int totalIndex = (int) obj_total;
                        Object obj_left_right = ivFocusView.getTag(R.id.indexForCurrentPageIsLeft);
                        Object obj_current_page_index = ivFocusView.getTag(R.id.indexForCurrentPage);
                        List<ImageView> pageList = null;
                        if (obj_left_right != null) {
                            boolean is_left_page = (boolean) obj_left_right;
                            pageList = is_left_page ? leftListImageView : rightListImageView;
                        }
                        if (pageList != null && totalIndex == position && obj_current_page_index != null) {
                            int currentPageIndex = (int) obj_current_page_index;
                            if (currentPageIndex >= 0 && currentPageIndex < pageList.size()) {
                                ivFocusView = pageList.get(currentPageIndex);
                                pageList.get(currentPageIndex).setSelected(true);
                            }
                        }
                    }
                }


                initTextSize(pageViewRight);
                initTextSize(pageViewLeft);
                // Row 0 holds the covers: the back cover title on the left, the front cover title
                // on the right and its own center shape. Other rows number their pages from
                // (position - 1) * 2. Row 1 gives 0 and 1, and page 0 shows no title; row 3 gives
                // pages 4 and 5.
                if (position == 0) {
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, "封底")
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, "封面")
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_senior_first_page_center);
                } else {
                    int currentPageNumberLeft = (position - 1) * 2;
                    int currentPageNumberRight = (position - 1) * 2 + 1;
                    String leftTitle = String.format("第%d页", currentPageNumberLeft);
                    String rightTitle = String.format("第%d页", currentPageNumberRight);
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, currentPageNumberLeft == 0 ? "" : leftTitle)
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, rightTitle)
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_other_page_center);
                }
                // The center gradient is hidden only for the cover row.
                holder.setVisible(R.id.LayoutVoyagePreview_center_gradient, position != 0);


            }

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                // Runs when a holder is created, not on every bind, so each holder keeps one size.
                // Outside the three listed styles a page stays 100 dp.
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                int screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
                mLength = DensityUtils.dip2px(100);
                if (style == STYLE_VERTICAL_ALL_PREVIEW) {
                    // Vertical full preview: each page is half the screen width less 10 dp, so a
                    // spread spans the screen width less 20 dp.
                    mLength = ScreenSizeUtil.screenWidth(getActivity()) / 2 - DensityUtils.dip2px(10);
                } else if (style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
                    // Right-side column: each page is half of 200 dp, less 10 dp.
                    mLength = DensityUtils.dip2px(200) / 2 - DensityUtils.dip2px(10);
                } else if (style == STYLE_HORIZONTAL_ALL_PREVIEW) {
                    // Grid preview: a third of the screen height less 20 dp, used as both the page
                    // height and half the row width.
                    mLength = ScreenSizeUtil.screenHeight(getActivity()) / 3 - DensityUtils.dip2px(20);
                }
                setHolderViewHeight(holder, mLength);
            }

            /**
             * 居中shape的高
             */
            private void setHolderViewHeight(BaseViewHolder holder, int length) {
                // Makes each page square. The center strips and the page container get height
                // length; the page container, the text container and the item itself get width 2 *
                // length. Example: a length of 180 px gives a 360 by 180 px page container.
                View centerView = holder.getView(R.id.LayoutVoyagePreview_center_view);
                ViewGroup.LayoutParams centerViewLayoutParams = centerView.getLayoutParams();
                centerViewLayoutParams.height = length;
                centerView.setLayoutParams(centerViewLayoutParams);

                View centerViewGradient = holder.getView(R.id.LayoutVoyagePreview_center_gradient);
                ViewGroup.LayoutParams centerViewGradientLayoutParams = centerViewGradient.getLayoutParams();
                centerViewGradientLayoutParams.height = length;
                centerViewGradient.setLayoutParams(centerViewGradientLayoutParams);


                View mLeftContainer = holder.getView(R.id.LayoutVoyagePreview_ll_container);
                ViewGroup.LayoutParams containerParams = mLeftContainer.getLayoutParams();
                containerParams.height = length;
                containerParams.width = 2 * length;
                mLeftContainer.setLayoutParams(containerParams);

                View textContainer = holder.getView(R.id.LayoutVoyagePreview_text_ll_container);
                ViewGroup.LayoutParams textContainerLayoutParams = textContainer.getLayoutParams();
                textContainerLayoutParams.width = 2 * length;//与overall view 文字容器的宽度保持一致
                textContainer.setLayoutParams(textContainerLayoutParams);

                ViewGroup.LayoutParams overallParams = holder.itemView.getLayoutParams();
                overallParams.width = 2 * length;
                holder.itemView.setLayoutParams(overallParams);
            }

            private void initTextSize(SeniorModulePreviewView moduleView) {
            }

            /**
             * 设置模块图片及文字
             *
             * @param position          第几个的索引
             * @param isLeft            是否是左页
             * @param pageView          page view
             * @param imageEditDataList 数据源
             */
            private void setImage(final int position, final boolean isLeft, SeniorModuleView pageView, List<ImageEditData> imageEditDataList, List<TextEditBean> memoryTextData,final View view1,final View view2) {


                // Tags every slot view with the row position, slot index and side. onGetMessage,
                // getPageDataByImage and the focus restore in convert read these tags back.
                List<ImageView> imageViews = pageView.getContentImage();
                for (int i = 0; i < imageViews.size(); i++) {
                    //ImageView
                    final ImageView imageView = imageViews.get(i);
                    imageView.setTag(R.id.indexForTotal, position);
                    imageView.setTag(R.id.indexForCurrentPage, i);
                    imageView.setTag(R.id.indexForCurrentPageIsLeft, isLeft);

                    // Slots beyond the page's data show the default image and get no new click
                    // handlers.
                    if (i >= imageEditDataList.size()) {
                        imageView.setImageResource(R.drawable.ic_default_image);
                    } else {
                        ImageEditData imageData = imageEditDataList.get(i);

                        // A clipped bitmap takes priority over the stored scaled image path. The
                        // delete handlers clear it, so the path or the default image shows again.
                        Bitmap clipBitmap = imageData.getClipBitmap();
                        if (clipBitmap != null) {
                            imageView.setImageBitmap(clipBitmap);
                        } else {
                            FrameData frameData = imageData.getFrameData();
                            ImageData memoryImage = frameData.getMemoryImage();
                            String contentImage = memoryImage.getContentScaleImage();

                            // An empty scaled path shows the default image.
                            if (!TextUtils.isEmpty(contentImage)) {
                                ImageUtils.setUrl(imageView, contentImage, R.drawable.ic_default_image);
                            } else {
                                imageView.setImageResource(R.drawable.ic_default_image);
                            }
                        }
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a filled slot focuses it, or clears the focus when image
                                // selection is off, and selects its row without scrolling. The
                                // refresh that follows redraws the highlight.
                                ivFocusView = imageView;
                                if (!imageCheckAble) {
                                    ivFocusView = null;
                                }
                                selectPosition(position, false);
                            }
                        });
                        // A long press on a filled slot shows the page's overlay and button for
                        // five seconds, the same as a long press on the page.
                        imageView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                view1.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.VISIBLE);
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view1.setVisibility(View.GONE);
                                        view2.setVisibility(View.GONE);
                                    }
                                },5000);
                                return true;
                            }
                        });

                    }

                }
                // Text field i takes text entry i of the page, so the page must have at least as
                // many text entries as the view has fields.
                List<EditText> editTexts = pageView.getContentText();
                for (int i = 0; i < editTexts.size(); i++) {
                    EditText text = editTexts.get(i);
                    text.setText(memoryTextData.get(i).getContent());
                }
                // In PictureSelectionActivityNew a tap on the page itself does not select the row;
                // only slot taps do.
                if (!(getActivity() instanceof PictureSelectionActivityNew)) {
                    pageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPosition(position, false);
                        }
                    });
                }
            }
        };
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Long-press dragging is off in the callback, so the helper does not start drags by
        // itself.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // onChanged fires only for full refreshes through notifyDataSetChanged, not for item-level
        // notifications.
        mRecyclerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Counts the slots whose content path is not empty across the whole book and posts
                // the count as a String; three filled slots post "3".
                int imageIndex = 0;
                for (SeniorDoublePageData item : mVoyagePageData) {
                    for (ImageEditData data : item.getLeftPage().getMemoryEditData()) {
                        if (!TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentImage())) {
                            imageIndex++;
                        }
                    }
                    for (ImageEditData data : item.getRightPage().getMemoryEditData()) {
                        if (!TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentImage())) {
                            imageIndex++;
                        }
                    }
                }
                EventBus.getDefault().post(String.valueOf(imageIndex));
            }
        });
        // Same as selectPosition without scrolling, but it does nothing when item selection is
        // off.
        mRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                if (!itemCheckAble) {
                    return;
                }
                selectPosition = position;
                mRecyclerAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new SelectPageEvent(position));
            }
        });


        // Removed again after the first measured layout in onGlobalLayout.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        if (mOnAdapterReady != null) {
            mOnAdapterReady.ready();
        }
    }

    private void smoothScrollToPosition(int position) {
        // Negative positions, such as the -1 used for no selection, are ignored.
        if (position < 0) {
            return;
        }
        TopSmoothScroller smoothScroller = new TopSmoothScroller(getActivity());
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Views move while the drag is in progress; the data lists are rearranged only once the drag
     * ends, in onSelectedChanged.
     */
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        /**
         * 这个方法用于标记触发拖拽和编辑范围
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Allows drags in all four directions and no swipe directions, so onSwiped is
                // never called.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        /**
         * 移动交换位置
         * @param recyclerView
         * @param source   DragHolder
         * @param target
         * @return
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            // Index of the last spread. Rows 0 and 1 and the last row can neither be dragged nor
            // be dropped onto. Example with 8 spreads: rows 0, 1 and 7 are fixed.
            int size = mVoyagePageData.size() - 1;

            //首页，末页以及封面封底不能移动
            if (toPosition == 0 || fromPosition == 0 || toPosition == 1 || fromPosition == 1 ||
                    toPosition == size || fromPosition == size) {
                return false;
            }

            // Only the views move here; the data stays as it is until the drag ends.
            mRecyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);

            setStartAndEnd(fromPosition, toPosition);
            // 更新UI
            return true;
        }

        /**
         * swipe移除
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }


        // mSwapPosition is the row where the current drag began (-1 until its first move), and
        // mTargetPosition is the last row it moved to.
        private int mSwapPosition = -1;
        private int mTargetPosition;

        // Keeps the first from-position of a drag and updates the target on every step. Example:
        // moves from 3 to 4 and then from 4 to 5 leave mSwapPosition at 3 and mTargetPosition at
        // 5.
        private void setStartAndEnd(int fromPosition, int toPosition) {
            this.mTargetPosition = toPosition;
            if (this.mSwapPosition == -1) {
                this.mSwapPosition = fromPosition;
            }
        }

        /**
         * 拖拽状态变化时调用
         * @param viewHolder
         * @param actionState
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // IDLE
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // A drag that never moved leaves mSwapPosition at -1, so nothing changes.
                if (mSwapPosition < 0 || mTargetPosition < 0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }
                if (mSwapPosition < mVoyagePageData.size() || mTargetPosition < mVoyagePageData.size()) {
                    //摄影册Model交换
                    if (mSwapPosition < mTargetPosition) {
                        // Example: start 3 and target 5 run i = 4 only, calling moveItem(4, 3).
                        // Positions 3 and 5 are then swapped in both lists, and both rows are
                        // rebound.
                        for (int i = mTargetPosition - 1; i > mSwapPosition; i--) {
                            mRecyclerAdapter.moveItem(i, i - 1);
                        }
                    } else {
                        for (int i = mTargetPosition + 1; i < mSwapPosition; i++) {
                            mRecyclerAdapter.moveItem(i, i + 1);
                        }
                    }
                    Collections.swap(mVoyagePageData, mSwapPosition, mTargetPosition);
                    Collections.swap(mRecyclerAdapter.getData(), mSwapPosition, mTargetPosition);
                    mRecyclerAdapter.notifyItemChanged(mSwapPosition);
                    mRecyclerAdapter.notifyItemChanged(mTargetPosition);
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // A new drag resets the start so that setStartAndEnd records its first
                // from-position.
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start gives a cache file to every slot that has a scaled path but no cache file
        // yet.
        for (SeniorDoublePageData item : mVoyagePageData) {
            ergodic(item.getLeftPage());
            ergodic(item.getRightPage());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Local paths are wrapped as a File at once. Paths containing "http" are downloaded at 500 by
     * 500, and the file is set when the download finishes. Slots that already have a cache file or
     * have an empty scaled path are skipped, so later starts do not download again once a file is
     * set.
     */
    private void ergodic(SeniorDoublePageData.SeniorPage pageData) {
        for (ImageEditData data : pageData.getMemoryEditData()) {
            FrameData frameData = data.getFrameData();
            ImageData imageData = frameData.getMemoryImage();
            if (imageData.getCacheFile() != null) {
                continue;
            }
            String contentScaleImage = imageData.getContentScaleImage();
            if (TextUtils.isEmpty(contentScaleImage)) {
                continue;
            }
            if (contentScaleImage.contains("http")) {
                downloadImage(contentScaleImage, 500, 500, data.getFrameData());
            } else {
                imageData.setCacheFile(new File(contentScaleImage));
            }
        }

    }

    private void downloadImage(final String path, final int w, final int h, final FrameData frame) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    // Glide's submit(...).get() blocks until the file is ready, so the work is
                    // subscribed on the io scheduler and the result is delivered on the main
                    // thread.
                    File file = Glide.with((Context) mContext).download(path).submit(w, h).get();
                    subscriber.onNext(file);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                Log.d(TAG, "DownloadFile: " + file.getAbsolutePath());
                frame.getMemoryImage().setCacheFile(file);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures are only logged. The slot keeps no cache file, so the next onStart
                // tries the download again.
                Log.e(TAG, "call: ", throwable);
            }
        });
    }

    /**
     * Replaces the bottom data only when a list is given, but rebinds the rows either way; it must
     * run after initView.
     */
    public void onBackResult(List<SeniorEditContentBottomData> voyageBottomData) {
        if (voyageBottomData != null) {
            mVoyageBottomData = voyageBottomData;
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public MaterialEditBean getTargetMaterial(int position) {
        return mMaterialList.get(position);
    }

    @Override
    public ArrayList<ImageEditData> getFrameList() {
        // Flattens the book into one list of image edits, with spreads in order and the left page
        // before the right. The material and text lists are rebuilt with page numbers at the same
        // time.
        ArrayList<ImageEditData> imgList = new ArrayList<>();
        int number0 = 0;//封底
        int number1 = 0;//封面
        // Both the material list and the text list are rebuilt on each call.
        mMaterialList.clear();
        mTextEditList.clear();
        for (int i = 0; i < mVoyagePageData.size(); i++) {
            SeniorDoublePageData item = mVoyagePageData.get(i);
            // Both cover pages get number 0. Spread i after them gets (i - 1) * 2 and (i - 1) * 2
            // + 1, the same numbers the row titles show; spread 2 gives pages 2 and 3.
            if (i == 0) {
                number0 = 0;
                number1 = 0;
            } else {
                number0 = (i - 1) * 2;
                number1 = (i - 1) * 2 + 1;
            }
            addPageFrameList(imgList, item.getLeftPage(), number0);
            addPageFrameList(imgList, item.getRightPage(), number1);
        }
        return imgList;
    }

    /**
     * The bean objects stay in the page data and are numbered in place. Materials get 1-based
     * numbers within their page plus the page's template number; texts get only the page number.
     * Example: a page with three images numbers its materials 1, 2 and 3.
     */
    private void addPageFrameList(List<ImageEditData> imgList, SeniorDoublePageData.SeniorPage pageData, int pageNumber) {
        List<ImageEditData> memoryEditData = pageData.getMemoryEditData();
        if (memoryEditData != null && memoryEditData.size() > 0) {
            imgList.addAll(memoryEditData);
        }

        List<MaterialEditBean> contentMaterial = new ArrayList<>();
        int materialNumber = 0;
        for (ImageEditData item : pageData.getMemoryEditData()) {
            MaterialEditBean material = item.getMaterialEditBean();
            material.setPageNumber(pageNumber);
            materialNumber += 1;
            material.setMaterialNumber(materialNumber);
            material.setTemplateNumber(pageData.getType().getTemplateNumber());
            contentMaterial.add(material);
        }
        mMaterialList.addAll(contentMaterial);


        List<TextEditBean> contentTextContent = new ArrayList<>();
        for (TextEditBean textEditBean : pageData.getTextData()) {
            textEditBean.setPageNumber(pageNumber);
            contentTextContent.add(textEditBean);
        }
        mTextEditList.addAll(contentTextContent);
    }

    @Override
    public List<MaterialEditBean> getMaterialList() {
        // Returns the live list, which the next getFrameList call clears and fills again.
        return mMaterialList;
    }

    @Override
    public List<TextEditBean> getTextEditList() {
        return mTextEditList;
    }

    public List<SeniorDoublePageData> getVoyagePageData() {
        return mVoyagePageData;
    }

    public List<SeniorEditContentBottomData> getVoyageBottomData() {
        return mVoyageBottomData;
    }

    @Override
    public void onGlobalLayout() {
        // Outside MultipleGraphsActivity, or while it has no link page, the listener stays
        // registered and repeats this check on every layout.
        if (!(getActivity() instanceof MultipleGraphsActivity)) {
            return;
        }
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (linkPage == null) {
            return;
        }
        if (mIsFirstLayout) {
            // Tag 存储Rect信息
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // Rows 0, 1 and 5 are measured. A row that is not laid out yet gives null, which
            // initLinkRect skips.
            View treeStartItem = layoutManager.findViewByPosition(0);//树起点
            View lineEndItem = layoutManager.findViewByPosition(1);//线终点
            View treeEndItem = layoutManager.findViewByPosition(5);//树终点
            initLinkRect(1, treeStartItem);
            initLinkRect(2, lineEndItem);
            initLinkRect(3, treeEndItem);
            initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());
            linkPage.update();
            mIsFirstLayout = false;
            // Removing the listener and clearing mIsFirstLayout make the measurement happen only
            // once.
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Records a view's visible on-screen rectangle as a tag on that view, under a tag id chosen by
     * number. 1 tags the right page of the given row, 2 and 3 tag the row's page container, and 4
     * tags the view itself. Other numbers and null views do nothing.
     */
    private void initLinkRect(int tag, View itemView) {
        if (tag == 1) {
            Rect tree_start_rect = new Rect();
            if (itemView != null) {
                View target = itemView.findViewById(R.id.LayoutVoyagePreview_vmv_page_right);
                target.getGlobalVisibleRect(tree_start_rect);
                target.setTag(R.id.VoyagePreviewLinkPage_tag1, tree_start_rect);
            }
        }
        if (tag == 2) {
            Rect line_end_rect = new Rect();
            if (itemView != null) {
                View target1 = itemView.findViewById(R.id.LayoutVoyagePreview_ll_container);
                target1.getGlobalVisibleRect(line_end_rect);
                target1.setTag(R.id.VoyagePreviewLinkPage_tag2, line_end_rect);
            }
        }
        if (tag == 3) {
            Rect tree_end_rect = new Rect();
            if (itemView != null) {
                View target2 = itemView.findViewById(R.id.LayoutVoyagePreview_ll_container);
                target2.getGlobalVisibleRect(tree_end_rect);
                target2.setTag(R.id.VoyagePreviewLinkPage_tag3, tree_end_rect);
            }
        }
        if (tag == 4) {
            Rect target3_rect = new Rect();
            if (itemView != null) {
                itemView.getGlobalVisibleRect(target3_rect);
                itemView.setTag(R.id.VoyagePreviewLinkPage_tag4, target3_rect);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Takes the same measurements as the first layout, but for the activity's current link page,
     * then adds that page's content view on top of the window's decor view.
     */
    public void showLinkPage() {
        if (!(getActivity() instanceof MultipleGraphsActivity)) {
            return;
        }
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if (linkPage == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) ((MultipleGraphsActivity) getActivity()).getWindow().getDecorView();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        View treeStartItem = layoutManager.findViewByPosition(0);//树起点
        View lineEndItem = layoutManager.findViewByPosition(1);//线终点
        View treeEndItem = layoutManager.findViewByPosition(5);//树终点
        initLinkRect(1, treeStartItem);
        initLinkRect(2, lineEndItem);
        initLinkRect(3, treeEndItem);
        initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());
        linkPage.update();
        decorView.addView(linkPage.getContentView());

    }

    /**
     * 验证选中的View是否在 View Tree 内容区域
     */
    public ImageView getIvFocusView() {
        // A view at screen location (0, 0) is treated as outside the visible tree. Its focus is
        // dropped, and checkNextImageView looks for the first empty slot.
        if (ivFocusView != null) {
            int[] locations = new int[2];
            ivFocusView.getLocationOnScreen(locations);
            if (locations[0] == 0 && locations[1] == 0) {
                ivFocusView = null;
            }
        }
        if (ivFocusView == null) {
            // With the focus null, checkNextImageView passes its third check and searches for an
            // empty slot.
            checkNextImageView(ivFocusView);
        }
        return ivFocusView;
    }

    public void notifyPosition() {
        // Rebinds only the selected row; it must run after initView.
        mRecyclerAdapter.notifyItemChanged(selectPosition);
    }

    /**
     * Places the media of a SelectImageEvent into the slot that ivDest is tagged with. It then
     * moves the focus to the next empty slot and posts the paths the change dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent eventBean) {
        //1.get对应页
        List<String> beforeDataList = getBeforeDataList();
        SeniorDoublePageData.SeniorPage targetSeniorPageData;
        int targetPositionMode;
        Object obj_total = eventBean.ivDest.getTag(R.id.indexForTotal);
        Object obj_current_page = eventBean.ivDest.getTag(R.id.indexForCurrentPage);
        Object obj_current_page_is_left = eventBean.ivDest.getTag(R.id.indexForCurrentPageIsLeft);
        // If the view lacks the row and slot tags, nothing changes and the removal event still
        // goes out with an empty list.
        if (obj_total instanceof Integer && obj_current_page instanceof Integer) {
            int totalIndex = (int) obj_total;
            int leftPageNumber;
            int rightPageNumber;
            // The row tag becomes a page number. Row 0 gives 0 for both covers, and row r gives 2
            // * (r - 1) and 2 * (r - 1) + 1; row 3 gives 4 and 5.
            if (totalIndex == 0) {
                leftPageNumber = 0;
                rightPageNumber = 0;
            } else {
                totalIndex--;
                leftPageNumber = totalIndex * 2;
                rightPageNumber = leftPageNumber + 1;
            }
            // Finds the spread through the stored slot views, so the tags must come from a view
            // bound for that row.
            SeniorDoublePageData seniorDoublePageData = getPageDataByImage(eventBean.ivDest);
            SeniorDoublePageData.SeniorPage pageData;
            if ((Boolean) obj_current_page_is_left) {
                pageData = seniorDoublePageData.getLeftPage();
                targetSeniorPageData = pageData;
                targetPositionMode = leftPageNumber;
            } else {
                pageData = seniorDoublePageData.getRightPage();
                targetSeniorPageData = pageData;
                targetPositionMode = rightPageNumber;
            }
            List<ImageEditData> imageEditData = pageData.getMemoryEditData();
            if (imageEditData == null) {
                imageEditData = new ArrayList<>();
            }
            int currentIndex = (int) obj_current_page;
            ImageEditData myImageEditData = null;
            // An existing slot is examined only when there is new media; with null media a fresh
            // edit is always built.
            if (eventBean.imageMedia != null && currentIndex < imageEditData.size()) {
                myImageEditData = imageEditData.get(currentIndex);
            }

            String contentScaleIamge = "";
            if (myImageEditData != null) {
                contentScaleIamge = myImageEditData.getFrameData().getMemoryImage().getContentScaleImage();
            }
            //判断资源是否相同

            if (myImageEditData == null || TextUtils.isEmpty(contentScaleIamge) ||
                    (eventBean.imageMedia != null && !contentScaleIamge.equals(eventBean.imageMedia.getPath()) &&
                            (!(eventBean.imageMedia instanceof ScaleMedia) || !contentScaleIamge.equals(((ScaleMedia) eventBean.imageMedia).getRealPath())))) {
                //占位
                ImageEditData data = CreateFrameData.makeSeniorImageEditData(targetPositionMode, eventBean.imageMedia);
                // A new edit replaces the slot when the slot was empty, or when its scaled path
                // matches neither the media's path nor, for ScaleMedia, its real path. Blank edits
                // pad the list so the slot index exists. Slot 3 on a page with one edit adds edits
                // at 1, 2 and 3, then sets index 3.
                while (imageEditData.size() <= (int) obj_current_page) {
                    imageEditData.add(new ImageEditData());
                }
                imageEditData.set((int) obj_current_page, data);
                // Written back in case the list was created here because the page had none.
                targetSeniorPageData.setImageEditData(imageEditData);
            } else {
                // Same source: only the frame is rebuilt, and the rest of the existing edit is
                // kept.
                FrameData frame = CreateFrameData.makeSeniorImageEditData(targetPositionMode, eventBean.imageMedia).getFrameData();
                myImageEditData.setFrameData(frame);
            }
            // The first call searches only when ivDest is the focus or there is no focus. The
            // second call passes the current focus, so it always passes that check and searches
            // for the next empty slot.
            checkNextImageView(eventBean.ivDest);
            checkNextImageView(ivFocusView);

        }
        sendEventBus(beforeDataList);
    }

    /***
     * 收集当前所有已选图片的路径
     * @return
     */
    private List<String> getBeforeDataList() {
        // Duplicates are kept, so sendEventBus reports a vanished path once for each time it
        // occurred.
        List<String> beforeList = new ArrayList<>();
        if (!ListUtil.isEmpty(mVoyagePageData)) {
            for (SeniorDoublePageData itemPage : mVoyagePageData) {
                SeniorDoublePageData.SeniorPage leftData = itemPage.getLeftPage();
                SeniorDoublePageData.SeniorPage rightPage = itemPage.getRightPage();
                if (leftData != null) {
                    List<ImageEditData> leftPageData = leftData.getMemoryEditData();
                    if (!ListUtil.isEmpty(leftPageData)) {
                        for (ImageEditData data : leftPageData) {
                            FrameData frameData = data.getFrameData();
                            if (frameData == null) {
                                continue;
                            }
                            ImageData imageData = frameData.getMemoryImage();
                            if (imageData == null || TextUtils.isEmpty(imageData.getContentImage())) {
                                continue;
                            }
                            beforeList.add(imageData.getContentImage());
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> rightPageData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(rightPageData)) {
                        for (ImageEditData data : rightPageData) {
                            FrameData frameData = data.getFrameData();
                            if (frameData == null) {
                                continue;
                            }
                            ImageData imageData = frameData.getMemoryImage();
                            if (imageData == null || TextUtils.isEmpty(imageData.getContentImage())) {
                                continue;
                            }
                            beforeList.add(imageData.getContentImage());
                        }
                    }
                }

            }
        }
        return beforeList;
    }

    /***
     * 对不再使用的图片发出移除通知
     */
    private void sendEventBus(List<String> beforeList) {
        // Keys are the content paths still in use after the change.
        Map<String, ImageData> getMemoryImageData = new HashMap<>();
        if (!ListUtil.isEmpty(mVoyagePageData)) {
            for (SeniorDoublePageData itemPage : mVoyagePageData) {
                SeniorDoublePageData.SeniorPage leftData = itemPage.getLeftPage();
                SeniorDoublePageData.SeniorPage rightPage = itemPage.getRightPage();
                if (leftData != null) {
                    List<ImageEditData> leftPageData = leftData.getMemoryEditData();
                    if (!ListUtil.isEmpty(leftPageData)) {
                        for (ImageEditData data : leftPageData) {
                            FrameData frameData = data.getFrameData();
                            if (frameData == null) {
                                continue;
                            }
                            ImageData imageData = frameData.getMemoryImage();
                            if (imageData == null || TextUtils.isEmpty(imageData.getContentImage())) {
                                continue;
                            }
                            getMemoryImageData.put(imageData.getContentImage(), imageData);
                        }
                    }
                }
                if (rightPage != null) {
                    List<ImageEditData> rightPageData = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(rightPageData)) {
                        for (ImageEditData data : rightPageData) {
                            FrameData frameData = data.getFrameData();
                            if (frameData == null) {
                                continue;
                            }
                            ImageData imageData = frameData.getMemoryImage();
                            if (imageData == null || TextUtils.isEmpty(imageData.getContentImage())) {
                                continue;
                            }
                            getMemoryImageData.put(imageData.getContentImage(), imageData);
                        }
                    }
                }

            }
        }
        // Example: before was [a, b] and b was replaced by c. The map then holds a and c, so the
        // event carries [b].
        List<String> myBeforeList = new ArrayList<>();
        for (String key : beforeList) {
            if (getMemoryImageData.get(key) == null) {
                myBeforeList.add(key);
            }
        }
        EventBus.getDefault().post(new RemovePreViewImageEvent(myBeforeList));
    }

    /**
     * 根据图片的tag查找对应的{@link SeniorDoublePageData}
     *
     * @param imageView {@link ImageView}
     * @see #listImageView
     */
    private SeniorDoublePageData getPageDataByImage(ImageView imageView) {
        // Tags are compared with ==, so a match needs the very same boxed objects. Autoboxing
        // shares Boolean values, and Integer values only in the range -128..127. Returns null when
        // no stored view carries the same three tags for the row now at that position.
        for (Map.Entry<SeniorDoublePageData, ArrayList<ImageView>> item : listImageView.entrySet()) {
            for (ImageView siv : item.getValue()) {
                Object obj_total = siv.getTag(R.id.indexForTotal);
                Object obj_current_page = siv.getTag(R.id.indexForCurrentPage);
                Object obj_current_page_is_left = siv.getTag(R.id.indexForCurrentPageIsLeft);
                Object targetObj_total = imageView.getTag(R.id.indexForTotal);
                Object targetObj_current_page = imageView.getTag(R.id.indexForCurrentPage);
                Object targetObj_current_page_is_left = imageView.getTag(R.id.indexForCurrentPageIsLeft);
                if (obj_total == targetObj_total && obj_current_page == targetObj_current_page && obj_current_page_is_left == targetObj_current_page_is_left
                        && targetObj_total instanceof Integer && item.getKey() == mRecyclerAdapter.getData().get((int) targetObj_total)) {
                    return item.getKey();
                }
            }
        }
        return null;
    }


    /**
     * Moves the focus to the first empty slot in the book, scanning spreads in the map's insertion
     * order and, within a spread, left slots before right slots. It searches only when both
     * selections are on and the given view is the focus or there is none; otherwise it just
     * refreshes.
     */
    public void checkNextImageView(ImageView currentImageView) {
        if (!imageCheckAble) {
            mRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        if (!itemCheckAble) {
            mRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        if (ivFocusView != null && ivFocusView != currentImageView) {
            mRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        // index counts map entries and serves as the row to select and scroll to.
        int index = 0;
        for (Map.Entry<SeniorDoublePageData, ArrayList<ImageView>> item : listImageView.entrySet()) {
            ArrayList<ImageView> sis = item.getValue();
            SeniorDoublePageData data = item.getKey();
            List<ImageEditData> imageEditData = new ArrayList<>();
            imageEditData.addAll(data.getLeftPage().getMemoryEditData());
            imageEditData.addAll(data.getRightPage().getMemoryEditData());
            int nullImageView = -1;
            int indexI = 0;
            for (ImageEditData resData : imageEditData) {
                // A slot counts as empty when its content path is empty. Data and view indexes
                // line up when each page has as many edits as slot views. Example: entry A is full
                // and entry B has left edits [filled, empty], so index is 1 and the slot is 1. The
                // focus goes to B's second view and row 1 is selected.
                if (TextUtils.isEmpty(resData.getFrameData().getMemoryImage().getContentImage())) {
                    nullImageView = indexI;
                    break;
                }
                indexI++;
            }
            ImageView myImageView = null;
            //跳转到该位置的item
            if (nullImageView != -1) {
                myImageView = sis.get(nullImageView);
                ivFocusView = myImageView;
                selectPosition = index;

                mRecyclerAdapter.notifyDataSetChanged();


                smoothScrollToPosition(index);


                break;
            }
            // A spread with no empty slot triggers a refresh, and the next spread is checked. If
            // no spread has an empty slot, the focus stays as it was.
            mRecyclerAdapter.notifyDataSetChanged();
            index++;
        }
    }
    @Override
    public void updateSelectedData(ArrayList<BaseMedia> result, int position) {

    }
}

/*
 * Shows a photo book as a RecyclerView of double-page spreads, each holding a left and a right
 * page view, laid out in one of four styles. A newInstance factory fills the spread list, either
 * by building it from an image-edit list through CreateFrameData or by taking it as given, and
 * hands it to LightSetDataManager; onAttach rebuilds the same state from the arguments when the
 * system recreates the fragment. While binding, every slot ImageView is tagged with its spread
 * index, slot index and side, and these tags are how taps, SelectImageEvent handling and focus
 * tracking find the data behind a view. When an image is chosen, the focused slot's data is
 * replaced, checkNextImageView moves focus to the next empty slot, and a RemovePreViewImageEvent
 * lists paths that no spread uses any more. initView registers with EventBus and builds
 * mRecyclerAdapter, so the public methods that touch the adapter need it to have run first.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetEditContentBottomData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.TopSmoothScroller;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.ui.widget.LightSetModulePreviewView;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;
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

public class LightSetPreviewFragmentNew extends BaseStaticFragment implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Default strip colour; initView overwrites the RecyclerView background with a colour resource
     * right after applying this, so the value only matters when setBackgroundColor is called after
     * the view exists.
     */
    private int backgroundColor = Color.parseColor("#f4f5f5");
    private CommonAdapter<LightSetDoublePageData> mRecyclerAdapter;
    /**
     * One entry per spread. Index 0 is the cover spread and index 1 the spread whose left page is
     * labelled blank, and the drag code keeps both of these, and the last spread, in place.
     */
    private List<LightSetDoublePageData> mLightSetPageData;
    private List<LightSetEditContentBottomData> mLightSetBottomData;
    protected RecyclerView mRecyclerView;
    private List<MaterialEditBean> mMaterialList = new ArrayList<>();
    private List<TextEditBean> mTextEditList = new ArrayList<>();
    private boolean mIsFirstLayout = true;
    private int layout;
    /**
     * Maps each bound spread to its slot ImageViews, left page first, then right. It is refilled
     * on every bind, and because it is a LinkedHashMap it keeps the order in which spreads were
     * first bound, which is the order checkNextImageView walks.
     */
    private LinkedHashMap<LightSetDoublePageData, ArrayList<ImageView>> listImageView = new LinkedHashMap<>(14);
    /**
     * Stays empty until an init overload sets it, so getColorResource depends on init having run
     * before initView.
     */
    private String skuCode = "";
    /**
     * Colour resource id chosen from skuCode. It is used for every spread container and for the
     * cover-related page backgrounds.
     */
    private int colorRes;
    /**
     * When false, tapping a slot clears the focused image instead of setting it, and
     * checkNextImageView only rebinds.
     */
    private boolean imageCheckAble = true;
    /**
     * When false, selectPosition stores -1, so no spread is marked selected, and
     * checkNextImageView does not search for an empty slot.
     */
    private boolean itemCheckAble = true;
    /**
     * Layout style; one of the four constants below, defaulting to the horizontal strip.
     */
    private int style = STYLE_HORIZONTAL_PREVIEW;
    public static int STYLE_VERTICAL_ALL_PREVIEW = 1;
    public static int STYLE_VERTICAL_ALL_PREVIEW_RIGHT = 2;
    public static int STYLE_HORIZONTAL_ALL_PREVIEW = 3;
    public static int STYLE_HORIZONTAL_PREVIEW = 4;
    /**
     * Adapter position of the selected spread, or -1 for none. initView sets it to 0 when items
     * can be selected.
     */
    private int selectPosition = -1;
    /**
     * Set only by the image-edit-list factory or its onAttach rebuild; it decides whether the
     * rl_left and rl_right delete areas are shown.
     */
    private boolean isCanDelete = false;//删除页面中的图片
    private boolean isFirst=false;

    /**
     * Builds the fragment from a flat image-edit list and turns on the delete controls. The cast
     * to ArrayList means the caller must pass an ArrayList, because the list is also stored in the
     * arguments for onAttach.
     */
    public static LightSetPreviewFragmentNew newInstance(List<ImageEditData> mVoyageEditData) {
        LightSetPreviewFragmentNew mXLightSetPreviewFragment = new LightSetPreviewFragmentNew();
        Bundle args = new Bundle();
        args.putParcelableArrayList("ImageEditList", (ArrayList<? extends Parcelable>) mVoyageEditData);
        mXLightSetPreviewFragment.setArguments(args);
        mXLightSetPreviewFragment.isCanDelete = true;
        mXLightSetPreviewFragment.init(mVoyageEditData);
        return mXLightSetPreviewFragment;
    }

    /**
     * 获取实例
     */
    public static LightSetPreviewFragmentNew newInstance(int style, List<LightSetDoublePageData> mLightSetPageData, List<LightSetEditContentBottomData> mLightSetBottomData) {
        // Style-specific factory. Only the bottom list and style go into the arguments; the
        // spreads themselves live in LightSetDataManager for a later rebuild.
        LightSetPreviewFragmentNew mXLightSetPreviewFragment = new LightSetPreviewFragmentNew();
        Bundle args = new Bundle();
        args.putInt("Style", style);
        args.putParcelableArrayList("BottomList", (ArrayList<? extends Parcelable>) mLightSetBottomData);
        mXLightSetPreviewFragment.setArguments(args);
        mXLightSetPreviewFragment.style = style;
        mXLightSetPreviewFragment.init(mLightSetPageData, mLightSetBottomData);
        return mXLightSetPreviewFragment;
    }

    /**
     * Same as the style factory, but it keeps the default horizontal strip style.
     */
    public static LightSetPreviewFragmentNew newInstance(List<LightSetDoublePageData> mLightSetPageData, List<LightSetEditContentBottomData> mLightSetBottomData) {
        LightSetPreviewFragmentNew mXLightSetPreviewFragment = new LightSetPreviewFragmentNew();
        Bundle args = new Bundle();
        args.putParcelableArrayList("BottomList", (ArrayList<? extends Parcelable>) mLightSetBottomData);
        mXLightSetPreviewFragment.setArguments(args);
        mXLightSetPreviewFragment.init(mLightSetPageData, mLightSetBottomData);
        return mXLightSetPreviewFragment;
    }

    /**
     * Derives both the spread list and the bottom-bar list from the flat image list. The sku comes
     * from the first item's frame, and any exception (empty list, null frame) falls back to the
     * default sku string.
     */
    private void init(List<ImageEditData> mVoyageEditData) {
        mLightSetPageData = CreateFrameData.makeLightSetPreviewData(mVoyageEditData);
        mLightSetBottomData = CreateFrameData.makeLightSetEditContentData(mVoyageEditData);

        // Hands the spreads to LightSetDataManager.getInstance; onAttach later reads the page list
        // back from getInstance().getPageData() when the fragment is rebuilt.
        LightSetDataManager.getInstance(mLightSetPageData);

        try {
            skuCode = mVoyageEditData.get(0).getFrameData().getSku();
        } catch (Exception e) {
            skuCode = "D20W18";
        }

    }

    private void init(List<LightSetDoublePageData> mLightSetPageData, List<LightSetEditContentBottomData> mLightSetBottomData) {
        this.mLightSetPageData = mLightSetPageData;
        this.mLightSetBottomData = mLightSetBottomData;
        LightSetDataManager.getInstance(mLightSetPageData);
        try {
            // Reads the sku from the first image on the right page of spread 1. A list with fewer
            // than two spreads, or an empty right page, throws and lands in the fallback.
            skuCode = mLightSetPageData.get(1).getRightPage().getMemoryEditData().get(0).getFrameData().getSku();
        } catch (Exception e) {
            skuCode = "D20W18";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system rebuilds has none of the fields newInstance set: they are taken
        // back from the arguments, and the book's pages from LightSetDataManager.
        if (mLightSetPageData == null && getArguments() != null) {
            if (getArguments().containsKey("ImageEditList")) {
                isCanDelete = true;
                init(getArguments().<ImageEditData>getParcelableArrayList("ImageEditList"));
            } else {
                style = getArguments().getInt("Style", style);
                init(LightSetDataManager.getInstance().getPageData(), getArguments().<LightSetEditContentBottomData>getParcelableArrayList("BottomList"));
            }
        }
    }

    /**
     * The callback fires once, at the end of initView, so it must be set before the view is
     * created to be seen.
     */
    public void setOnAdapterReady(OnAdapterReady onAdapterReady) {
        mOnAdapterReady = onAdapterReady;
    }

    /**
     * Rebinds only the selected spread; mRecyclerAdapter must already exist, which means initView
     * has run.
     */
    public void notifyPosition(){
        mRecyclerAdapter.notifyItemChanged(selectPosition);
    }

    public interface OnAdapterReady {
        void ready();
    }

    private OnAdapterReady mOnAdapterReady;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Built in initView according to style and reused by smoothScrollToPosition.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Sets up the list for the current style and builds the adapter that binds spreads. It
     * registers with EventBus here, and onDetach unregisters.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        colorRes = getColorResource();

        layout = R.layout.item_lightset_preview;

        // Both vertical styles use a single column, the horizontal all-preview style uses a
        // three-column vertical grid, and the default style uses a horizontal strip. The strip
        // passes a span count of 100 to the spacing decoration.
        if (style == STYLE_VERTICAL_ALL_PREVIEW || style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
        } else if (style == STYLE_HORIZONTAL_ALL_PREVIEW) {
            layoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
        } else {
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(100, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
        }

        // Every style except the default horizontal strip binds with the right-variant item
        // layout.
        if (style == STYLE_VERTICAL_ALL_PREVIEW) {
            layout = R.layout.item_lightset_preview_right;
        } else if (style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
            layout = R.layout.item_lightset_preview_right;
        } else if (style == STYLE_HORIZONTAL_ALL_PREVIEW) {
            layout = R.layout.item_lightset_preview_right;
        }
        // Selects the cover spread at start so the first bind already highlights a spread.
        if (itemCheckAble) {
            selectPosition = 0;
        }
        mRecyclerView.setBackgroundColor(backgroundColor);
        // With no item animator, the frequent notifyDataSetChanged and notifyItemChanged calls
        // redraw spreads without change animations.
        mRecyclerView.setItemAnimator(null);
        // Keeps up to 14 off-screen spread views cached, the same figure used for the initial
        // capacity of listImageView.
        mRecyclerView.setItemViewCacheSize(14);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
        // The adapter binds straight from mLightSetPageData. The anonymous subclass sizes each
        // holder once and fills both pages on every bind.
        mRecyclerAdapter = new CommonAdapter<LightSetDoublePageData>(mContext, layout, mLightSetPageData) {
            // Base size in pixels shared by every holder. It is recomputed in each
            // onViewHolderCreate and used in convert to set page widths.
            private int mLength;

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                // Taking the larger dimension gives the same size in either orientation.
                int screenWidth = Math.max(dm.widthPixels, dm.heightPixels);// 屏幕宽度
                mLength = (int) ((screenWidth - DensityUtils.dip2px(90)) / 6F);
                if (style != STYLE_VERTICAL_ALL_PREVIEW) {
                    if (style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
                        mLength = (int) (ScreenSizeUtil.screenWidth(getActivity()) / 1.5F) - DensityUtils.dip2px(10);
                    } else if (style == STYLE_HORIZONTAL_ALL_PREVIEW) {
                        mLength = ScreenSizeUtil.screenHeight(getActivity()) / 2 - DensityUtils.dip2px(50);
                    }
                }
                setHolderViewHeight(holder, mLength);
            }

            // Sets the container's width to 1.38 times the size, and its height only in the three
            // all-preview styles; with 275 the width is 379. Each title is measured against an
            // exact 50 dp spec, so its measured width is 50 dp (150 px at density 3), and its left
            // margin becomes 137 - 150 = -13. The right title gets the same margin.
            private void setHolderViewHeight(BaseViewHolder holder, int imageH) {
                View container = holder.getView(R.id.LayoutVoyagePreview_ll_container);
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                if (style == STYLE_VERTICAL_ALL_PREVIEW || style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT || style == STYLE_HORIZONTAL_ALL_PREVIEW) {
                    lp.height = imageH;
                }

                lp.width = (int) (imageH * 1.38f);
                container.setLayoutParams(lp);

                TextView tv_title_left = holder.getView(R.id.LayoutVoyagePreview_tv_title_left);
                int dpToPx_50 = DensityUtils.dip2px(50f);
                int measureSpec = View.MeasureSpec.makeMeasureSpec(dpToPx_50, View.MeasureSpec.EXACTLY);
                tv_title_left.measure(measureSpec, measureSpec);
                RelativeLayout.LayoutParams lp_left = (RelativeLayout.LayoutParams) tv_title_left.getLayoutParams();
                lp_left.leftMargin = imageH / 2 - tv_title_left.getMeasuredWidth();
                tv_title_left.setLayoutParams(lp_left);

                TextView tv_title_right = holder.getView(R.id.LayoutVoyagePreview_tv_title_right);
                tv_title_right.measure(measureSpec, measureSpec);
                RelativeLayout.LayoutParams lp_right = (RelativeLayout.LayoutParams) tv_title_right.getLayoutParams();
                lp_right.leftMargin = lp_left.leftMargin;
                tv_title_right.setLayoutParams(lp_right);
            }

            @Override
            protected void convert(final BaseViewHolder holder, final LightSetDoublePageData bean, final int i) {
                // Keeps this holder out of the recycled pool; the click listeners set below hold
                // on to this holder and this bean.
                holder.setIsRecyclable(false);

                // The delete areas are shown only in the image-edit-list mode.
                holder.setVisible(R.id.rl_left, isCanDelete);
                holder.setVisible(R.id.rl_right, isCanDelete);

                // Clears every image on the left page. It first collects the page's content paths,
                // then empties each slot, then drops any path that another slot in the book still
                // uses. The paths that remain are posted as a RemovePreViewImageEvent, and the
                // whole list is rebound.
                holder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<ImageEditData> memoryEditData = bean.getLeftPage().getMemoryEditData();
                        List<String> cashList = new ArrayList<>();
                        for (ImageEditData imageEditData : memoryEditData) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData
                                        .getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage
                                        .getContentImage())) {
                                    cashList.add(memoryImage.getContentImage());
                                }
                            }
                        }

                        // Emptying the slots before the map below is built matters: the map then
                        // holds only images still placed elsewhere, so a path survives in cashList
                        // only when nothing else uses it.
                        for (ImageEditData imageEditData : memoryEditData) {
                            imageEditData.setClipBitmap(null);
                            imageEditData.getFrameData().setMemoryImage(new ImageData());
                        }

                        // Indexes every remaining content path in all spreads, both pages,
                        // skipping frames or images that are null or have an empty path.
                        HashMap<String, ImageData> allImageDataMap = new HashMap<>();
                        if (!ListUtil.isEmpty(mLightSetPageData)) {
                            for (LightSetDoublePageData lightSetPage : mLightSetPageData) {
                                LightSetDoublePageData.LightSetPage leftPage = lightSetPage.getLeftPage();
                                LightSetDoublePageData.LightSetPage rightPage = lightSetPage.getRightPage();
                                if (leftPage != null) {
                                    List<ImageEditData> editDataList = leftPage.getMemoryEditData();
                                    if (!ListUtil.isEmpty(editDataList)) {
                                        for (ImageEditData editData : editDataList) {
                                            FrameData frameData = editData.getFrameData();
                                            if (frameData != null) {
                                                ImageData memoryImage = frameData
                                                        .getMemoryImage();
                                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage
                                                        .getContentImage())) {
                                                    allImageDataMap.put(memoryImage.getContentImage(), memoryImage);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (rightPage != null) {
                                    List<ImageEditData> editDataList = rightPage.getMemoryEditData();
                                    if (!ListUtil.isEmpty(editDataList)) {
                                        for (ImageEditData editData : editDataList) {
                                            FrameData frameData = editData.getFrameData();
                                            if (frameData != null) {
                                                ImageData memoryImage = frameData
                                                        .getMemoryImage();
                                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage
                                                        .getContentImage())) {
                                                    allImageDataMap.put(memoryImage.getContentImage(), memoryImage);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Removing through the iterator is what allows entries to be dropped while
                        // walking cashList.
                        Iterator<String> iterator = cashList.iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            ImageData imageData = allImageDataMap.get(next);
                            if (imageData != null) {
                                iterator.remove();
                            }
                        }

                        EventBus.getDefault().post(new RemovePreViewImageEvent(cashList));

                        // Hides the overlay and the delete button that the long-press showed, then
                        // rebinds every spread so the emptied slots show the default image.
                        holder.setVisible(R.id.view_left, false);
                        view.setVisibility(View.GONE);
                        notifyDataSetChanged();

                    }
                });
                // Does the same as the left-page delete, but for the right page of this spread.
                holder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<ImageEditData> memoryEditData = bean.getRightPage().getMemoryEditData();
                        List<String> cashList = new ArrayList<>();
                        for (ImageEditData imageEditData : memoryEditData) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData
                                        .getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage
                                        .getContentImage())) {
                                    cashList.add(memoryImage.getContentImage());
                                }
                            }
                        }

                        for (ImageEditData imageEditData : memoryEditData) {
                            imageEditData.setClipBitmap(null);
                            imageEditData.getFrameData().setMemoryImage(new ImageData());
                        }


                        HashMap<String, ImageData> allImageDataMap = new HashMap<>();
                        if (!ListUtil.isEmpty(mLightSetPageData)) {
                            for (LightSetDoublePageData lightSetPage : mLightSetPageData) {
                                LightSetDoublePageData.LightSetPage leftPage = lightSetPage.getLeftPage();
                                LightSetDoublePageData.LightSetPage rightPage = lightSetPage.getRightPage();
                                if (leftPage != null) {
                                    List<ImageEditData> editDataList = leftPage.getMemoryEditData();
                                    if (!ListUtil.isEmpty(editDataList)) {
                                        for (ImageEditData editData : editDataList) {
                                            FrameData frameData = editData.getFrameData();
                                            if (frameData != null) {
                                                ImageData memoryImage = frameData
                                                        .getMemoryImage();
                                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage
                                                        .getContentImage())) {
                                                    allImageDataMap.put(memoryImage.getContentImage(), memoryImage);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (rightPage != null) {
                                    List<ImageEditData> editDataList = rightPage.getMemoryEditData();
                                    if (!ListUtil.isEmpty(editDataList)) {
                                        for (ImageEditData editData : editDataList) {
                                            FrameData frameData = editData.getFrameData();
                                            if (frameData != null) {
                                                ImageData memoryImage = frameData
                                                        .getMemoryImage();
                                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage
                                                        .getContentImage())) {
                                                    allImageDataMap.put(memoryImage.getContentImage(), memoryImage);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        Iterator<String> iterator = cashList.iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            ImageData imageData = allImageDataMap.get(next);
                            if (imageData != null) {
                                iterator.remove();
                            }
                        }

                        EventBus.getDefault().post(new RemovePreViewImageEvent(cashList));

                        holder.setVisible(R.id.view_right, false);
                        view.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }
                });

                LightSetModulePreviewView mVoyageModuleView = holder.getView(R.id.LayoutVoyagePreview_vmv_page_left);
                final LightSetDoublePageData.LightSetPage lightSetPageLeft = bean.getLeftPage();
                // A long-press on the page shows the left overlay and delete button, and a posted
                // runnable hides them again 5000 ms later.
                mVoyageModuleView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        holder.setVisible(R.id.view_left, true);
                        holder.setVisible(R.id.tv_left, true);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.setVisible(R.id.view_left, false);
                                holder.setVisible(R.id.tv_left, false);
                            }
                        }, 5000);
                        return true;
                    }
                });
                // Each page is 0.69 of the base size, so two pages together fill the 1.38-wide
                // container; a size of 275 gives 189 px per page.
                mVoyageModuleView.setPageWidth((int) (mLength * 0.69F));
                mVoyageModuleView.setModuleType(lightSetPageLeft.getType());
                // Besides filling images and texts, setImage tags each slot ImageView so that
                // later code can map a view back to its spread, page side and slot.
                setImage(i, true, mVoyageModuleView, lightSetPageLeft.getMemoryEditData(), lightSetPageLeft.getTextData(), holder.getView(R.id.view_left),holder.getView(R.id.tv_left));
                initTextSize(mVoyageModuleView);
                LightSetModulePreviewView mVoyageModuleViewRight = holder.getView(R.id.LayoutVoyagePreview_vmv_page_right);
                mVoyageModuleViewRight.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        holder.setVisible(R.id.view_right, true);
                        holder.setVisible(R.id.tv_right, true);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.setVisible(R.id.view_right, false);
                                holder.setVisible(R.id.tv_right, false);
                            }
                        }, 5000);
                        return true;
                    }
                });
                // The container always takes the sku colour. The left page takes it on spreads 0
                // and 1, and the right page on spread 0 and on the last spread.
                holder.setBackground(R.id.LayoutVoyagePreview_container, colorRes);
                if (i == 0 || i == 1) {
                    mVoyageModuleView.setBackgroundResource(colorRes);
                }
                if (i == mLightSetPageData.size() - 1) {
                    mVoyageModuleViewRight.setBackgroundResource(colorRes);
                } else if (i == 0) {
                    mVoyageModuleViewRight.setBackgroundResource(colorRes);
                }
                LightSetDoublePageData.LightSetPage lightSetPageRight = bean.getRightPage();
                mVoyageModuleViewRight.setPageWidth((int) (mLength * 0.69));
                mVoyageModuleViewRight.setModuleType(lightSetPageRight.getType());
                setImage(i, false, mVoyageModuleViewRight, lightSetPageRight.getMemoryEditData(), lightSetPageRight.getTextData(), holder.getView(R.id.view_right),holder.getView(R.id.tv_right));

                // Collects the freshly bound views, left page first, and clears their selected
                // state. It then stores them for this spread, replacing any views from an earlier
                // bind.
                ArrayList<ImageView> sumImages = new ArrayList<>();
                List<ImageView> leftImages = mVoyageModuleView.getContentImage();
                List<ImageView> rightImages = mVoyageModuleViewRight.getContentImage();
                sumImages.addAll(leftImages);
                sumImages.addAll(rightImages);
                for (ImageView imageView : sumImages) {
                    imageView.setSelected(false);
                }
                listImageView.put(bean, sumImages);
                // If nothing is focused yet, the first slot of the first bound spread becomes the
                // focus.
                if (imageCheckAble) {
                    if (ivFocusView == null && !ListUtil.isEmpty(sumImages)) {
                        ivFocusView = sumImages.get(0);
                    }
                }

                // The focused view may belong to an older bind. Its tags give the spread, side and
                // slot, and when they point at this spread the focus moves to the new ImageView in
                // the same slot, which is marked selected. That way focus survives
                // notifyDataSetChanged.
                if (ivFocusView != null) {
                    Object indexForTotal = ivFocusView.getTag(R.id.indexForTotal);
                    if (indexForTotal != null) {
                        int index = (int) indexForTotal;
                        Object indexForCurrentPageIsLeft = ivFocusView.getTag(R.id.indexForCurrentPageIsLeft);
                        Object indexForCurrentPage = ivFocusView.getTag(R.id.indexForCurrentPage);
                        List<ImageView> contentImage = null;
                        if (indexForCurrentPageIsLeft != null) {
                            contentImage = (Boolean) indexForCurrentPageIsLeft ? leftImages : rightImages;
                        }

                        if (contentImage != null && index == i) {
                            if (indexForCurrentPage != null) {
                                int position = (int) indexForCurrentPage;
                                if (position >= 0 && position < contentImage.size()) {
                                    ivFocusView = contentImage.get(position);
                                    contentImage.get(position).setSelected(true);
                                }
                            }
                        }
                    }
                }
                initTextSize(mVoyageModuleViewRight);

                // Spread 0 is labelled back cover and front cover. Spread i shows pages 2(i-1) and
                // 2(i-1)+1, so spread 3 shows pages 4 and 5, and spread 1's page 0 is labelled as
                // the blank first page.
                if (i == 0) {
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, "封底")
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, "封面")
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_first_page_center);
                } else {
                    int hinder_left = (i - 1) * 2;
                    String left = String.format("第%d页", hinder_left);
                    if (hinder_left == 0) {
                        left = "首页空白";
                    }
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, left)
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, String.format("第%d页", hinder_left + 1))
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_other_page_center);
                }
            }

            // Only text-only modules are resized: the first EditText is set to size 4 and every
            // other one to size 3, in the default sp unit.
            private void initTextSize(LightSetModulePreviewView mVoyageModuleView) {
                if (mVoyageModuleView.getCurrentModuleType() == LightSetModuleType.LightSetOnlyText) {
                    List<EditText> contentText = mVoyageModuleView.getContentText();
                    for (int index = 0; index < contentText.size(); index++) {
                        EditText editText = contentText.get(index);
                        if (index == 0) {
                            editText.setTextSize(4);
                        } else {
                            editText.setTextSize(3);
                        }
                    }
                }
            }

            // Slots with no data show the default image and get no listeners. A filled slot shows
            // its clip bitmap if it has one, otherwise its scaled image URL, otherwise the
            // default. Texts are assigned by index, so mTextEditDataList must be at least as long
            // as the module's EditTexts.
            private void setImage(final int position, boolean isLeft, LightSetModuleView mLightSetModuleView, List<ImageEditData> list, List<TextEditBean> mTextEditDataList, final View view, final View textView) {
                List<ImageView> contentImage = mLightSetModuleView.getContentImage();
                for (int index = 0; index < contentImage.size(); index++) {
                    final ImageView imageView = contentImage.get(index);
                    // These three tags are read back by onGetMessage, getPageDataByImage and the
                    // focus restore in convert.
                    imageView.setTag(R.id.indexForTotal, position);
                    imageView.setTag(R.id.indexForCurrentPage, index);
                    imageView.setTag(R.id.indexForCurrentPageIsLeft, isLeft);
                    if (index >= list.size()) {
                        imageView.setImageResource(R.drawable.ic_default_image);
                    } else {
                        ImageEditData mImageEditData = list.get(index);
                        Bitmap clipBitmap = mImageEditData.getClipBitmap();
                        if (clipBitmap != null) {
                            Log.i("clipData", "preview_setImage: clipBitmap" + clipBitmap.toString());
                            imageView.setImageBitmap(clipBitmap);
                        } else {
                            String contentImageUrl = mImageEditData.getFrameData().getMemoryImage().getContentScaleImage();
                            Log.i("clipData", "preview_setImage:" + contentImageUrl);
                            if (!TextUtils.isEmpty(contentImageUrl)) {
                                ImageUtils.setUrl(imageView, contentImageUrl, R.drawable.ic_default_image);
                            } else {
                                imageView.setImageResource(R.drawable.ic_default_image);
                            }
                        }

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a slot makes it the focus target for the next chosen
                                // image; if image focus is turned off, the focus is cleared. The
                                // spread is selected without scrolling.
                                ivFocusView = imageView;
                                if (!imageCheckAble)
                                    ivFocusView = null;
                                selectPosition(position, false);
                            }
                        });

                        // A long-press on a filled slot shows the same overlay and delete button
                        // as a long-press on its page, for 5000 ms.
                        imageView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                view.setVisibility(View.VISIBLE);
                                textView.setVisibility(View.VISIBLE);
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setVisibility(View.GONE);
                                        textView.setVisibility(View.GONE);
                                    }
                                }, 5000);
                                return true;
                            }
                        });


                    }
                }
                List<EditText> editTexts = mLightSetModuleView.getContentText();
                for (int index = 0; index < editTexts.size(); index++) {
                    EditText editText = editTexts.get(index);
                    String text = mTextEditDataList.get(index).getContent();
                    editText.setText(text);
                }
            }
        };
        mRecyclerAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Long-press dragging is turned off in the callback, so a drag starts only through an
        // explicit startDrag call on mItemTouchHelper.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);




        // Any spread click records in preferences that both tips have been shown.
        mRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, final BaseViewHolder holder, int position) {
                updateTipsState();
            }
        });

        // Waits for the first layout, when the spreads have screen positions, before measuring the
        // link-page rectangles.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Reports that the adapter exists, so callers may now call the adapter-dependent methods.
        if (mOnAdapterReady != null) {
            mOnAdapterReady.ready();
        }

    }

    /**
     * Stores the colour and applies it at once if the list view already exists.
     */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        if (null != mRecyclerView) {
            mRecyclerView.setBackgroundColor(color);
        }
    }

    /**
     * Marks both tips as shown in the TipsState preferences; commit writes them synchronously.
     */
    private void updateTipsState() {
        SharedPreferences preferences = getActivity().getSharedPreferences("TipsState", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("lightSetLeftState", true);
        edit.putBoolean("lightSetRightState", true);
        edit.commit();
    }


    /**
     * Drag-only reordering of spreads: there is no swipe, and long-press start is disabled. During
     * the drag only the adapter is told about moves; the lists are changed when the drag ends.
     */
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // First source position of the current drag, reset to -1 when a drag starts.
        // mTargetPosition tracks the latest target position.
        private int mSwapPosition = -1;
        private int mTargetPosition;

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

            int fromPosition = source.getAdapterPosition();

            int toPosition = target.getAdapterPosition();

            int pageCount = mLightSetPageData.size();

            if (toPosition != 0 && fromPosition != 0) {
                if (toPosition != 1 && fromPosition != 1) {
                    if (toPosition != pageCount - 1 && fromPosition != pageCount - 1) {
                        mRecyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                        setStartAndEnd(fromPosition,toPosition);
                        return true;
                    }
                }

            }

            return false;
        }

        // Keeps the first start position of a drag and overwrites the target on every accepted
        // move, so one drag across several spreads becomes a single swap from the first source to
        // the final target.
        private void setStartAndEnd(int start,int end) {
            mTargetPosition = end;
            if(mSwapPosition==-1){
                mSwapPosition = start;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        // On drag start, the recorded source is cleared. On drop, the intermediate spreads are
        // moved one step through moveItem, and then the source and target entries are swapped in
        // both lists. For a drag from 2 to 5, moveItem runs for (4,3) and then (3,2), positions 2
        // and 5 are swapped, and both are rebound.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if(actionState == ItemTouchHelper.ACTION_STATE_IDLE){
                // An idle state with no recorded source means no accepted move happened since the
                // drag began, so there is nothing to commit.
                if(mSwapPosition<0||mTargetPosition<0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }
                if(mSwapPosition>=mLightSetPageData.size()&&mTargetPosition>=mLightSetPageData.size()) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }
                if(mSwapPosition<mTargetPosition){
                    for(int i=mTargetPosition-1;i>mSwapPosition;i--){
                        mRecyclerAdapter.moveItem(i,i-1);
                    }
                } else {
                    for(int i=mTargetPosition+1;i<mSwapPosition;i++){
                        mRecyclerAdapter.moveItem(i, i + 1);
                    }
                }
                Collections.swap(mLightSetPageData,mSwapPosition,mTargetPosition);
                Collections.swap(mRecyclerAdapter.getData(),mSwapPosition,mTargetPosition);
                mRecyclerAdapter.notifyItemChanged(mSwapPosition);
                mRecyclerAdapter.notifyItemChanged(mTargetPosition);
            }else if(actionState == ItemTouchHelper.ACTION_STATE_DRAG){
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * On each start, makes sure every placed image has a cache file: a local path is wrapped
     * directly as a File, and a path containing http is downloaded in the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        for (LightSetDoublePageData doublePage : mLightSetPageData) {
            ergodic(doublePage.getLeftPage());
            ergodic(doublePage.getRightPage());
        }
    }

    /**
     * Walks one page's slots; a slot that already has a cache file is left untouched. The page's
     * memory edit list and each frame's memory image must be non-null.
     */
    private void ergodic(LightSetDoublePageData.LightSetPage lightSetPage) {
        for (ImageEditData editData : lightSetPage.getMemoryEditData()) {
            ImageData memoryImage = editData.getFrameData().getMemoryImage();
            File cacheFile = memoryImage.getCacheFile();
            if (cacheFile == null) {
                String contentScaleImage = memoryImage.getContentScaleImage();
                if (!TextUtils.isEmpty(contentScaleImage)) {
                    if (contentScaleImage.contains("http")) {
                        downloadImage(contentScaleImage, 500, 500, editData.getFrameData());
                    } else {
                        memoryImage.setCacheFile(new File(contentScaleImage));
                    }
                }
            }
        }
    }


    /**
     * Runs Glide's blocking download on an io thread through subscribeOn, then hands the file to
     * the main thread through observeOn, where it becomes the frame's cache file. A failure is
     * only logged, so the slot simply stays without a cache file.
     */
    private void downloadImage(final String path, final int width, final int height, final FrameData frame) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    FutureTarget<File> future = Glide
                            .with((Context) mContext)
                            .download(path)
                            .submit(width, height);

                    File file = future.get();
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
                Log.e(TAG, "call: ", throwable);
            }
        });
    }

    /**
     * A null list keeps the current bottom data; every spread is rebound in both cases.
     */
    public void onBackResult(List<LightSetEditContentBottomData> mLightSetBottomData) {
        if (mLightSetBottomData != null) {
            this.mLightSetBottomData = mLightSetBottomData;
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Reads from the list that getFrameList rebuilds, so getFrameList must have been called first
     * for the indices to match.
     */
    @Override
    public MaterialEditBean getTargetMaterial(int index) {
        return mMaterialList.get(index);
    }

    @Override
    public List<ImageEditData> getFrameList() {
        // Rebuilds the flat image, material and text lists from scratch on each call, in spread
        // order with the left page first. Page numbers follow the titles: spread 0 gives 0 for
        // both pages, and spread 2 gives 2 and 3.
        List<ImageEditData> imageEditDataArrayList = new ArrayList<>();
        mMaterialList.clear();
        mTextEditList.clear();
        for (int i = 0; i < mLightSetPageData.size(); i++) {
            LightSetDoublePageData lightSetPage = mLightSetPageData.get(i);
            int leftIndex;
            int rightIndex;
            if (i == 0) {
                leftIndex = 0;
                rightIndex = 0;
            } else {
                int i1 = (i - 1);
                leftIndex = i1 * 2;
                rightIndex = leftIndex + 1;
            }
            addPageFrameList(imageEditDataArrayList, lightSetPage.getLeftPage(), leftIndex);
            addPageFrameList(imageEditDataArrayList, lightSetPage.getRightPage(), rightIndex);
        }
        return imageEditDataArrayList;
    }

    /**
     * Stamps the page number onto each material and text bean of the page. These are the beans
     * held by the page data, not copies, and they are added to the shared lists.
     */
    private void addPageFrameList(List<ImageEditData> imageEditDataArrayList, LightSetDoublePageData.LightSetPage lightSetPage, int leftIndex) {
        List<ImageEditData> leftPageContents = lightSetPage.getMemoryEditData();
        if (leftPageContents != null && leftPageContents.size() > 0) {
            imageEditDataArrayList.addAll(leftPageContents);
        }


        List<MaterialEditBean> materialEditBeanLeftList = new ArrayList<>();
        for (ImageEditData leftContent : lightSetPage.getMemoryEditData()) {
            MaterialEditBean materialEditBean = leftContent.getMaterialEditBean();
            materialEditBean.setPageNumber(leftIndex);
            materialEditBeanLeftList.add(materialEditBean);
        }
        mMaterialList.addAll(materialEditBeanLeftList);

        List<TextEditBean> textEditBeanList = new ArrayList<>();
        for (TextEditBean textEditBean : lightSetPage.getTextData()) {
            textEditBean.setPageNumber(leftIndex);
            textEditBeanList.add(textEditBean);
        }
        mTextEditList.addAll(textEditBeanList);
    }

    @Override
    public List<MaterialEditBean> getMaterialList() {
        return mMaterialList;
    }

    @Override
    public List<TextEditBean> getTextEditList() {
        return mTextEditList;
    }

    public List<LightSetDoublePageData> getLightSetPageData() {
        return mLightSetPageData;
    }

    public List<LightSetEditContentBottomData> getLightSetBottomData() {
        return mLightSetBottomData;
    }

    /**
     * Runs only under MultipleGraphsActivity with a link page. On the first pass it records the
     * rectangles of spread 0, spread 1, spread 5 and the activity's target view, refreshes the
     * link page, and removes itself. While no link page exists, it stays registered and checks
     * again on every layout.
     */
    @Override
    public void onGlobalLayout() {
        if (!(getActivity() instanceof MultipleGraphsActivity)) {
            return;
        }
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (linkPage == null) return;
        if (mIsFirstLayout) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            initLinkRect(1, layoutManager.findViewByPosition(0));
            initLinkRect(2, layoutManager.findViewByPosition(1));
            initLinkRect(3, layoutManager.findViewByPosition(5));
            initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());
            linkPage.update();
            mIsFirstLayout = false;
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(LightSetPreviewFragmentNew.this);
        }
    }

    /**
     * Records a view's global visible rectangle as a tag on that view, using a different tag id
     * for each case. Case 1 is the right page of spread 0, cases 2 and 3 are the containers of
     * spreads 1 and 5, and case 4 is the target view itself. A spread that is not laid out yields
     * null and is skipped.
     */
    private void initLinkRect(int i, View findViewByPosition) {
        if (i == 1) {
            Rect mRect = new Rect();
            if (findViewByPosition != null) {
                View view = findViewByPosition.findViewById(R.id.LayoutVoyagePreview_vmv_page_right);
                view.getGlobalVisibleRect(mRect);
                view.setTag(R.id.VoyagePreviewLinkPage_tag1, mRect);
            }
        }
        if (i == 2 && findViewByPosition != null) {
            Rect mRect = new Rect();
            View view = findViewByPosition.findViewById(R.id.LayoutVoyagePreview_ll_container);
            view.getGlobalVisibleRect(mRect);
            view.setTag(R.id.VoyagePreviewLinkPage_tag2, mRect);
        }
        if (i == 3 && findViewByPosition != null) {
            Rect mRect = new Rect();
            View view = findViewByPosition.findViewById(R.id.LayoutVoyagePreview_ll_container);
            view.getGlobalVisibleRect(mRect);
            view.setTag(R.id.VoyagePreviewLinkPage_tag3, mRect);
        }
        if (i == 4 && findViewByPosition != null) {
            Rect mRect = new Rect();
            findViewByPosition.getGlobalVisibleRect(mRect);
            findViewByPosition.setTag(R.id.VoyagePreviewLinkPage_tag4, mRect);
        }
    }

    /**
     * The slot ImageView that the next chosen image goes into. It is refreshed to the matching new
     * view on every bind of its spread.
     */
    private ImageView ivFocusView;

    /**
     * A focus view at screen position 0,0 is treated as no longer shown and dropped. Focus is then
     * searched anew from the first empty slot.
     */
    public ImageView getIvFocusView() {
        if (ivFocusView != null) {
            int[] location = new int[2];
            ivFocusView.getLocationOnScreen(location);
            if (location[0] == 0 && location[1] == 0) {
                ivFocusView = null;
            }
        }
        if (ivFocusView == null) {
            checkNextImageView(ivFocusView);
        }
        return ivFocusView;
    }

    /**
     * Moves the focus to the first slot with no content image, walking spreads in listImageView
     * order and, within a spread, the left page before the right. It stops early, only rebinding,
     * when focus is disabled or when the focus already points to a view other than ivFocus.
     */
    public void checkNextImageView(ImageView ivFocus) {
        if (!imageCheckAble) {
            mRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        if (!itemCheckAble) {
            mRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        if (ivFocusView != null && ivFocusView != ivFocus) {
            mRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        int currentPagePosition = 0;
        // currentPagePosition counts the map entries already passed, and that count is used as the
        // spread's adapter position.
        for (Map.Entry<LightSetDoublePageData, ArrayList<ImageView>> entry : listImageView.entrySet()) {
            ArrayList<ImageView> iv = entry.getValue();
            LightSetDoublePageData key = entry.getKey();
            List<ImageEditData> tempList = new ArrayList<>();
            tempList.addAll(key.getLeftPage().getMemoryEditData());
            tempList.addAll(key.getRightPage().getMemoryEditData());
            int isNotEmptyImgPosition = -1;
            int startIndex = 0;
            // The index into the combined left-then-right data list is also used as the index into
            // the spread's ImageViews. For example, a filled two-slot left page followed by an
            // empty first right slot gives index 2, the first right-page view.
            for (ImageEditData tempEditData : tempList) {
                ImageData memoryImage = tempEditData.getFrameData().getMemoryImage();
                String contentImage = memoryImage.getContentImage();

                if (TextUtils.isEmpty(contentImage)) {
                    isNotEmptyImgPosition = startIndex;
                    break;
                }
                startIndex++;
            }

            // When an empty slot is found, the spread is selected and scrolled to. When none is
            // found anywhere, every spread is rebound, once per spread, and the focus is left as
            // it was.
            if (isNotEmptyImgPosition != -1) {
                ivFocusView = iv.get(isNotEmptyImgPosition);
                selectPosition = currentPagePosition;
                mRecyclerAdapter.notifyDataSetChanged();
                smoothScrollToPosition(currentPagePosition);
                return;
            } else {
                mRecyclerAdapter.notifyDataSetChanged();
            }
            currentPagePosition++;
        }
    }

    @Override
    public void updateSelectedData(ArrayList<BaseMedia> imageMediaList, int code) {

    }

    /**
     * Runs on the main thread when an image is picked for a slot. It records which paths were in
     * use, writes the pick into the slot named by the destination view's tags, moves the focus on,
     * and reports paths that are no longer used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent selectImageEvent) {
        // This snapshot must be taken before the slot changes, so that sendEventBus can tell which
        // paths the change freed.
        List<String> beforeDataList = getBeforeDataList();
        Object indexForTotal = selectImageEvent.ivDest.getTag(R.id.indexForTotal);
        Object indexForCurrentPage = selectImageEvent.ivDest.getTag(R.id.indexForCurrentPage);
        Object indexForCurrentPageIsLeft = selectImageEvent.ivDest.getTag(R.id.indexForCurrentPageIsLeft);
        if (indexForTotal instanceof Integer && indexForCurrentPage instanceof Integer) {
            int leftIndex, rightIndex;
            // The target page number is computed the same way as in getFrameList: spread 0 gives 0
            // for both pages, and spread i gives 2(i-1) on the left and that plus 1 on the right.
            int value = (int) indexForTotal;
            if (value == 0) {
                leftIndex = 0;
                rightIndex = 0;
            } else {
                int i = (value - 1);
                leftIndex = i * 2;
                rightIndex = leftIndex + 1;
            }
            // The spread is found through the stored ImageViews rather than by indexing
            // mLightSetPageData with the total index.
            LightSetDoublePageData pageData = getPageDataByImage(selectImageEvent.ivDest);
            Boolean value2 = (Boolean) indexForCurrentPageIsLeft;
            LightSetDoublePageData.LightSetPage lightSetPage = value2 ? pageData.getLeftPage() : pageData.getRightPage();
            List<ImageEditData> leftEditList = lightSetPage.getMemoryEditData();
            if (leftEditList == null) leftEditList = new ArrayList<>();
            ImageEditData imageEditData = null;
            // The existing slot data is taken only when media was picked and the slot index is
            // inside the list. Otherwise imageEditData stays null, and a new entry is built below.
            if (selectImageEvent.imageMedia != null && (int) indexForCurrentPage < leftEditList.size()) {
                imageEditData = leftEditList.get((int) indexForCurrentPage);
            }
            String currentContentImage = "";
            if (imageEditData != null) {
                currentContentImage = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
            }
            // A new entry replaces the slot when the slot is missing, has no image, or holds a
            // different path. A ScaleMedia also counts as the same image when its real path
            // matches. If the image is the same, only the frame of the existing entry is replaced
            // by the newly built one.
            if (imageEditData == null || TextUtils.isEmpty(currentContentImage) || (selectImageEvent.imageMedia != null && !currentContentImage.equals(selectImageEvent.imageMedia.getPath()) && !(selectImageEvent.imageMedia instanceof ScaleMedia && currentContentImage.equals(((ScaleMedia) selectImageEvent.imageMedia).getRealPath())))) {
                ImageEditData newImageEditData = !value2 ? CreateFrameData.makeLightSetImageEditData(rightIndex, selectImageEvent.imageMedia, imageEditData) : CreateFrameData.makeLightSetImageEditData(leftIndex, selectImageEvent.imageMedia, imageEditData);
                // Pads the list with empty entries up to the slot. Setting slot 2 on a one-item
                // list adds two entries, giving size 3, before index 2 is set.
                while (leftEditList.size() <= (int) indexForCurrentPage) {
                    leftEditList.add(new ImageEditData());
                }
                leftEditList.set((int) indexForCurrentPage, newImageEditData);
                lightSetPage.setImageEditData(leftEditList);
            } else {
                ImageEditData newImageEditData = !value2 ? CreateFrameData.makeLightSetImageEditData(rightIndex, selectImageEvent.imageMedia, imageEditData) : CreateFrameData.makeLightSetImageEditData(leftIndex, selectImageEvent.imageMedia, imageEditData);
                imageEditData.setFrameData(newImageEditData.getFrameData());
            }
            // Moves the focus on: the first call starts from the destination view, the second from
            // whatever view the first call left focused.
            checkNextImageView(selectImageEvent.ivDest);
            checkNextImageView(ivFocusView);
        }
        // Sent even when the destination view lacks the tags, in which case the before and after
        // paths match and an empty list is posted.
        sendEventBus(beforeDataList);
    }

    /**
     * Finds the spread whose stored views carry the same three tags as ivDest. The tag objects are
     * compared with == (by reference), and null is returned when no stored view matches.
     */
    private LightSetDoublePageData getPageDataByImage(ImageView ivDest) {
        for (Map.Entry<LightSetDoublePageData, ArrayList<ImageView>> entry : listImageView.entrySet()) {
            ArrayList<ImageView> value = entry.getValue();
            for (ImageView imageView : value) {
                Object indexForTotal = imageView.getTag(R.id.indexForTotal);
                Object indexForCurrentPage = imageView.getTag(R.id.indexForCurrentPage);
                Object indexForCurrentPageIsLeft = imageView.getTag(R.id.indexForCurrentPageIsLeft);


                Object indexForTotal2 = ivDest.getTag(R.id.indexForTotal);
                Object indexForCurrentPage2 = ivDest.getTag(R.id.indexForCurrentPage);
                Object indexForCurrentPageIsLeft2 = ivDest.getTag(R.id.indexForCurrentPageIsLeft);
                if (indexForTotal == indexForTotal2 && indexForCurrentPage == indexForCurrentPage2 && indexForCurrentPageIsLeft == indexForCurrentPageIsLeft2) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }


    /**
     * 获取更换图片之前已使用的图片路径
     */
    private List<String> getBeforeDataList() {
        // Paths are added once per slot, so an image used in several slots appears several times.
        List<String> cashList = new ArrayList<>();
        if (!ListUtil.isEmpty(mLightSetPageData)) {
            for (LightSetDoublePageData lightSetPage : mLightSetPageData) {
                LightSetDoublePageData.LightSetPage leftPage = lightSetPage.getLeftPage();
                LightSetDoublePageData.LightSetPage rightPage = lightSetPage.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> editDataList = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editDataList)) {
                        for (ImageEditData editData : editDataList) {
                            FrameData frameData = editData.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData
                                        .getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage
                                        .getContentImage())) {
                                    cashList.add(memoryImage.getContentImage());
                                }
                            }
                        }
                    }
                }

                if (rightPage != null) {
                    List<ImageEditData> editDataList = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editDataList)) {
                        for (ImageEditData editData : editDataList) {
                            FrameData frameData = editData.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData
                                        .getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage
                                        .getContentImage())) {
                                    cashList.add(memoryImage.getContentImage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return cashList;
    }

    /**
     * 发送通知
     */
    private void sendEventBus(List<String> cashList) {
        // Builds the set of paths still placed anywhere after the change. Of the paths recorded
        // beforehand, only those missing from this set are posted.
        HashMap<String, ImageData> allImageDataMap = new HashMap<>();
        if (!ListUtil.isEmpty(mLightSetPageData)) {
            for (LightSetDoublePageData lightSetPage : mLightSetPageData) {
                LightSetDoublePageData.LightSetPage leftPage = lightSetPage.getLeftPage();
                LightSetDoublePageData.LightSetPage rightPage = lightSetPage.getRightPage();
                if (leftPage != null) {
                    List<ImageEditData> editDataList = leftPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editDataList)) {
                        for (ImageEditData editData : editDataList) {
                            FrameData frameData = editData.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData
                                        .getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage
                                        .getContentImage())) {
                                    allImageDataMap.put(memoryImage.getContentImage(), memoryImage);
                                }
                            }
                        }
                    }
                }

                if (rightPage != null) {
                    List<ImageEditData> editDataList = rightPage.getMemoryEditData();
                    if (!ListUtil.isEmpty(editDataList)) {
                        for (ImageEditData editData : editDataList) {
                            FrameData frameData = editData.getFrameData();
                            if (frameData != null) {
                                ImageData memoryImage = frameData
                                        .getMemoryImage();
                                if (memoryImage != null && !TextUtils.isEmpty(memoryImage
                                        .getContentImage())) {
                                    allImageDataMap.put(memoryImage.getContentImage(), memoryImage);
                                }
                            }
                        }
                    }
                }
            }
        }

        List<String> needCashList = new ArrayList<>();
        for (String path : cashList) {
            ImageData imageData = allImageDataMap.get(path);
            if (imageData == null) {
                needCashList.add(path);
            }
        }

        EventBus.getDefault().post(new RemovePreViewImageEvent(needCashList));
    }

    private void smoothScrollToPosition(int position) {
        // A negative position, such as selectPosition's -1, is ignored. The scroll uses
        // TopSmoothScroller on the layout manager built in initView.
        if (position < 0) return;
        LinearSmoothScroller scroller = new TopSmoothScroller(getActivity());
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    public void showLinkPage() {
        // Requires the host to be MultipleGraphsActivity. It re-measures the same four rectangles
        // as onGlobalLayout, refreshes the current link page, and adds its content view on top of
        // the window's decor view.
        BaseLinkPage linkPage = ((MultipleGraphsActivity)getActivity()).getCurrentLinkPage();
        if(linkPage == null)
            return;
        ViewGroup rootView = (ViewGroup)((MultipleGraphsActivity)getActivity()).getWindow().getDecorView();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        initLinkRect(1, layoutManager.findViewByPosition(0));
        initLinkRect(2, layoutManager.findViewByPosition(1));
        initLinkRect(3, layoutManager.findViewByPosition(5));
        initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());
        linkPage.update();
        rootView.addView(linkPage.getContentView());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    public void setImageCheckAble(boolean imageCheckAble) {
        this.imageCheckAble = imageCheckAble;
    }

    public void setItemCheckAble(boolean itemCheckAble) {
        this.itemCheckAble = itemCheckAble;
    }

    private int getColorResource() {
        // Maps the known sku strings to their colour resources; an unknown or default sku gets the
        // same colour as the first one.
        int color = R.color.light_set_f7f3f0;
        if ("D20W18".equals(skuCode)) {
            color = R.color.light_set_f7f3f0;
        } else if ("D20R18".equals(skuCode)) {
            color = R.color.light_set_c80f6c;
        } else if ("D20P18".equals(skuCode)) {
            color = R.color.light_set_6437ac;
        } else if ("D20T18".equals(skuCode)) {
            color = R.color.light_set_017a5e;
        }
        return color;
    }

    /**
     * Does nothing before the adapter exists. With item selection off it stores -1 but still posts
     * the requested position in SelectPageEvent. Every spread is rebound, and it scrolls only when
     * asked.
     */
    public void selectPosition(int position, boolean moveToTargetPosition) {
        if (mRecyclerAdapter == null) return;
        selectPosition = position;
        if (!itemCheckAble) selectPosition = -1;
        mRecyclerAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SelectPageEvent(position));
        if (moveToTargetPosition) {
            smoothScrollToPosition(position);
        }
    }

}

/*
 * Shows a photo book as a three-column grid of two-page spreads. The user can long-press to drag a
 * spread to a new place, or tap one to open the editor. It also flattens the spreads into frame,
 * material and text lists for the UpdateImage interface. A factory method fixes the spread list,
 * the bottom edit data and a sku code (also written to shared preferences) before initView builds
 * the adapter. onStart walks every page and downloads remote images on an io thread so each image
 * gets a cache file. After the first usable layout, and in showLinkPage, screen rectangles of
 * chosen spreads are stored as view tags for the host activity's link page overlay.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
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
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.ui.activity.BabyTimeEditActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.widget.BabyTimeModulePreviewView;
import com.evderen.mediaartron.ui.widget.BabyTimeModuleView;
import com.evderen.mediaartron.util.Constants;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The global layout listener only captures the link rectangles once; initView registers it and
 * onGlobalLayout removes it after its first pass that finds a link page.
 */
public class BabyTimePreviewFragment extends BaseStaticFragment
        implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "BabyTimePreviewFragment";
    /**
     * Builds the spreads and bottom edit data from a flat image list. init runs on the new
     * instance before it is attached, so all data lives in fields rather than in an arguments
     * bundle.
     */
    public static BabyTimePreviewFragment newInstance(List<ImageEditData> list) {
        BabyTimePreviewFragment fragment = new BabyTimePreviewFragment();
        fragment.init(list);
        return fragment;
    }

    /**
     * Uses both given lists as they are: the fragment keeps the caller's list references, with no
     * copy.
     */
    public static BabyTimePreviewFragment newInstance(List<BabyTimeDoublePageData> list, List<BabyTimeEditContentBottomData> list2) {
        BabyTimePreviewFragment fragment = new BabyTimePreviewFragment();
        fragment.init(list, list2);
        return fragment;
    }

    protected RecyclerView mRecyclerView;
    private CommonAdapter<BabyTimeDoublePageData> mRecyclerAdapter;
    /**
     * Spread list, also passed to the adapter and BabyTimeDataManager; index 0 is the cover
     * spread, labelled back cover and front cover in convert.
     */
    private List<BabyTimeDoublePageData> mBabyTimePageData;
    /**
     * Both lists are cleared and refilled by getFrameList, so getTargetMaterial, getMaterialList
     * and getTextEditList see data only after getFrameList has run.
     */
    private List<MaterialEditBean> mMaterialList = new ArrayList<>();
    private List<TextEditBean> mTextEditList = new ArrayList<>();
    /**
     * Passed to the editor when a spread is tapped and replaced by a non-null list in
     * onBackResult.
     */
    private List<BabyTimeEditContentBottomData> mBabyTimeBottomData;
    /**
     * Colour resource picked from skuCode in initView; it paints the container and the cover-type
     * pages.
     */
    private int colorRes;

    /**
     * Stays true until onGlobalLayout has found a link page and captured the rectangles.
     */
    private boolean mIsFirstLayout = true;
    private String skuCode = "";

    /**
     * The sku comes from the first image's frame data; any exception, such as an empty list or a
     * null frame, falls back to the fixed default code before the value is stored under
     * "babyTimeSku".
     */
    private void init(List<ImageEditData> imageDataList) {
        mBabyTimePageData = CreateFrameData.makeBabyTimePreviewData(imageDataList);
        mBabyTimeBottomData = CreateFrameData.makeBabyTimeEditContentData(imageDataList);
        BabyTimeDataManager.getInstance(mBabyTimePageData);

        try {
            skuCode = imageDataList.get(0).getFrameData().getSku();
        } catch (Exception e) {
            skuCode = "YC0001";
        }
        SharePreferenceUtils.getInstance().putString("babyTimeSku", skuCode);
    }

    /**
     * Reads the sku from the first image of spread 1's right page, which convert labels page 1.
     * Fewer than two spreads or a page without images throws and selects the default code.
     */
    private void init(List<BabyTimeDoublePageData> previewDataList, List<BabyTimeEditContentBottomData> bottomDataList) {
        mBabyTimePageData = previewDataList;
        mBabyTimeBottomData = bottomDataList;
        BabyTimeDataManager.getInstance(mBabyTimePageData);

        try {
            skuCode = mBabyTimePageData.get(1).getRightPage().getMemoryEditData().get(0).getFrameData().getSku();
        } catch (Exception e) {
            skuCode = "YC0001";
        }
        SharePreferenceUtils.getInstance().putString("babyTimeSku", skuCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        // Resolved here, after init has already set skuCode, so the factory method must run first.
        colorRes = Constants.getColorResource(skuCode);

        // Three spreads per row; the decoration's two spacing values are converted from dp to px.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, (int) DensityUtils.dip2px(10), (int) DensityUtils.dip2px(30)));

        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));

        mRecyclerAdapter = new CommonAdapter<BabyTimeDoublePageData>(mContext, R.layout.item_babytime_preview, mBabyTimePageData) {

            // Width in px of one page, shared by every holder and by convert, which hands it to
            // each module view.
            private int mLength;

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                // Uses the longer screen side so the size is the same in either orientation, and
                // divides by 6 because a row holds three spreads of two pages. Example: long side
                // 1920 px, 90dp = 270 px at density 3, giving (1920 - 270) / 6 = 275 px per page.
                DisplayMetrics outMetrics = mContext.getResources().getDisplayMetrics();
                int maxWidth = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
                mLength = (int) ((maxWidth - (int) DensityUtils.dip2px(90)) / 6f);
                setHolderViewHeight(holder, mLength);
            }

            // The container is two pages wide with a 0.69 height ratio. With a 275 px page it is
            // 550 px wide and (int) 379.5 = 379 px high.
            private void setHolderViewHeight(BaseViewHolder holder, int targetWidth) {
                View container = holder.getView(R.id.LayoutVoyagePreview_ll_container);
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.width = targetWidth * 2;
                layoutParams.height = (int) (layoutParams.width * 0.69);
                Log.i(TAG, "setHolderViewHeight: width= " + layoutParams.width + ", height= " + layoutParams.height);
                container.setLayoutParams(layoutParams);

                TextView leftTv = holder.getView(R.id.LayoutVoyagePreview_tv_title_left);
                int dip2px = (int) DensityUtils.dip2px(50);
                // EXACTLY with 50dp for both dimensions makes each title's measured width exactly
                // 50dp in px, whatever its text.
                int measureSpec = View.MeasureSpec.makeMeasureSpec(dip2px, View.MeasureSpec.EXACTLY);
                leftTv.measure(measureSpec, measureSpec);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) leftTv.getLayoutParams();
                // Puts the middle of the 50dp title at half a page width. At density 3: 275 / 2 -
                // 150 / 2 = 137 - 75 = 62 px. The right title's margin is then just twice that,
                // 124 px.
                layoutParams1.leftMargin = targetWidth / 2 - leftTv.getMeasuredWidth() / 2;
                leftTv.setLayoutParams(layoutParams1);

                TextView rightTv = holder.getView(R.id.LayoutVoyagePreview_tv_title_right);
                rightTv.measure(measureSpec, measureSpec);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightTv.getLayoutParams();
                layoutParams2.leftMargin = layoutParams1.leftMargin * 2;
                rightTv.setLayoutParams(layoutParams2);
            }

            @Override
            protected void convert(BaseViewHolder holder, BabyTimeDoublePageData item, int position) {
                holder.setBackground(R.id.LayoutVoyagePreview_container, colorRes);

                BabyTimeDoublePageData.BabyTimePage leftPage = item.getLeftPage();
                BabyTimeModulePreviewView leftView;
                leftView = holder.getView(R.id.LayoutVoyagePreview_vmv_page_left);
                // Spread 0 is the cover spread, and spread 1's left page is the blank first page,
                // so both left pages take the cover colour.
                if (position == 0 || position == 1) {
                    leftView.setBackgroundResource(colorRes);
                } else {
                    leftView.setBackgroundResource(R.color.white);
                }

                leftView.setPageWidth(mLength);
                leftView.setModuleType(leftPage.getType());
                setImage(leftView, leftPage.getMemoryEditData(), leftPage.getTextData());
                initTextSize(leftView);

                BabyTimeDoublePageData.BabyTimePage rightPage = item.getRightPage();
                BabyTimeModulePreviewView rightView;
                rightView = holder.getView(R.id.LayoutVoyagePreview_vmv_page_right);
                // The last spread's right page and spread 0's right page take the cover colour.
                // With a single spread both conditions hold and give the same result.
                if (position == mBabyTimePageData.size() - 1) {
                    rightView.setBackgroundResource(colorRes);
                } else if (position == 0) {
                    rightView.setBackgroundResource(colorRes);
                } else {
                    rightView.setBackgroundResource(R.color.white);
                }

                rightView.setPageWidth(mLength);
                rightView.setModuleType(rightPage.getType());
                setImage(rightView, rightPage.getMemoryEditData(), rightPage.getTextData());
                initTextSize(rightView);

                // 底部文字处理
                if (position == 0) {
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, "封底")
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, "封面")
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_first_page_center);
                } else {
                    // Spread n ≥ 1 shows pages 2(n-1) and 2(n-1)+1. Spread 1 gives 0 and 1, with 0
                    // shown as the blank first page text; spread 3 gives 4 and 5.
                    int left = 2 * (position - 1);
                    int right = 2 * (position - 1) + 1;
                    String leftStr = String.format("第%d页", left);
                    String rightStr = String.format("第%d页", right);
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, left == 0 ? "首页空白" : leftStr)
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, rightStr)
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_other_page_center);
                }

                // The centre strip between the two pages is hidden only on the last spread.
                holder.setVisible(R.id.LayoutVoyagePreview_center_view, position == mBabyTimePageData.size() - 1 ? false : true);
            }

            // Loops over the module's image and text slots, not over the data. imageList and
            // textList must therefore hold at least as many entries as the module has slots, or
            // get(i) throws. Each image prefers the clipped bitmap, then the scaled content path,
            // then the default placeholder.
            private void setImage(BabyTimeModuleView view, List<ImageEditData>  imageList, List<TextEditBean> textList) {
                List<ImageView> imageViews = view.getContentImage();
                for (int i = 0 ; i < imageViews.size() ; i++) {
                    ImageEditData imageData = imageList.get(i);
                    Bitmap bitmap = imageData.getClipBitmap();
                    ImageView imageView = imageViews.get(i);
                    if (bitmap != null) {
                        Log.i("clipData", "preview_setImage: clipBitmap" + bitmap.toString());
                        imageView.setImageBitmap(bitmap);
                    } else {
                        String imagePath = imageData.getFrameData().getMemoryImage().getContentScaleImage();
                        Log.i("clipData", "preview_setImage:" + imagePath);
                        if (!TextUtils.isEmpty(imagePath)) {
                            ImageUtils.setUrl(imageView, imagePath, R.drawable.ic_default_image);
                        } else {
                            imageView.setImageResource(R.drawable.ic_default_image);
                        }
                    }

                }

                List<EditText> contents = view.getContentText();
                for (int i = 0 ; i < contents.size() ; i++) {
                    EditText content = contents.get(i);
                    TextEditBean data = textList.get(i);
                    // Every preview text field gets the same fixed small size and 1.5 line
                    // spacing, whatever the module type.
                    content.setTextSize(DensityUtils.sp2px(0.8f));
                    content.setLineSpacing(0, 1.5f);
                    content.setText(data.getContent());
                }
            }

            private void initTextSize(BabyTimeModulePreviewView view) {
            }
        };
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Attaches the drag callback declared below; it is already built because field
        // initialisers run before initView.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // Opens the editor with the bottom data and the tapped spread index, then marks
                // both tips as shown.
                BabyTimeEditActivity.startForResult(mContext, mBabyTimeBottomData, position);
                updateTipsState();
            }
        });
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Sets both tip flags to true in the private "TipsState" file; commit writes them
     * synchronously.
     */
    private void updateTipsState() {
        SharedPreferences sharedPreferences= getActivity().getSharedPreferences("TipsState", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putBoolean("babyTimeLeftState", true);
        editor.putBoolean("babyTimeRightState", true);
        editor.commit();
    }

    /**
     * Drag state covers one gesture. mSwapPosition keeps the index where the first accepted move
     * started, and mTargetPosition keeps the latest target; the data lists change only on drop.
     */
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // -1 means no move has been accepted since the current drag began.
        private int mSwapPosition = -1;
        private int mTargetPosition;

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // All four directions, because spreads move across a grid; swipe flags are 0, so the
            // helper never swipes an item.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The cover spread, spread 1 and the last spread are fixed, so any move from or onto
            // them is refused. An accepted move only animates the rows through notifyItemMoved.
            int px = viewHolder.getAdapterPosition();
            int tx = target.getAdapterPosition();
            int lastItemIndex = mBabyTimePageData.size() - 1;
            if (tx == 0 || px == 0 || tx == 1 || px == 1
                    || tx == lastItemIndex || px == lastItemIndex) {
                return false;
            }
            mRecyclerView.getAdapter().notifyItemMoved(px, tx);
            setStartAndEnd(px, tx);
            return true;
        }

        // Keeps the first source and the latest target. Example: a drag passing 3→4 then 4→5
        // leaves mSwapPosition 3 and mTargetPosition 5.
        private void setStartAndEnd(int from, int to){
            mTargetPosition = to;
            if (mSwapPosition == -1) {
                mSwapPosition = from;
            }
        }


        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // On drop, a gesture with no recorded move just falls through to the default handling.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (mSwapPosition < 0 || mTargetPosition < 0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }

                // Example drag from 2 to 5: the loop calls moveItem(4, 3) then moveItem(3, 2).
                // Entries 2 and 5 are then swapped in mBabyTimePageData and in the adapter's data,
                // and those two rows are redrawn.
                if (mSwapPosition < mBabyTimePageData.size() || mTargetPosition < mBabyTimePageData.size()) {
                    if (mSwapPosition < mTargetPosition) {
                        for (int i = mTargetPosition - 1; i > mSwapPosition; i--) {
                            mRecyclerAdapter.moveItem(i, i - 1);
                        }
                    } else {
                        for (int i = mTargetPosition + 1; i < mSwapPosition; i++) {
                            mRecyclerAdapter.moveItem(i, i + 1);
                        }
                    }
                    Collections.swap(mBabyTimePageData, mSwapPosition, mTargetPosition);
                    Collections.swap(mRecyclerAdapter.getData(), mSwapPosition, mTargetPosition);
                    mRecyclerAdapter.notifyItemChanged(mSwapPosition);
                    mRecyclerAdapter.notifyItemChanged(mTargetPosition);
                }
            }
            //拖拽开始
            else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // A new drag clears the start index so this gesture records its own origin in
                // setStartAndEnd.
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });

    /**
     * A null list keeps the current bottom data, but the grid is redrawn in both cases.
     */
    public void onBackResult(List<BabyTimeEditContentBottomData> list) {
        if (list != null) {
            mBabyTimeBottomData = list;
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public MaterialEditBean getTargetMaterial(int pos) {
        return mMaterialList.get(pos);
    }

    @Override
    public List<ImageEditData> getFrameList() {
        // Rebuilds the material and text lists as a side effect. The same list objects are
        // returned by getMaterialList and getTextEditList, so earlier holders see the new
        // contents. Both pages of spread 0 get page number 0; spread i gets 2(i-1) and 2(i-1)+1,
        // so spread 2 gives 2 and 3.
        List<ImageEditData> frameList = new ArrayList<>();
        mMaterialList.clear();
        mTextEditList.clear();
        for (int i = 0; i < mBabyTimePageData.size(); i++) {
            BabyTimeDoublePageData data = mBabyTimePageData.get(i);
            int left;
            int right;
            if (i == 0) {
                left = right = 0;
            } else {
                left = (i - 1) * 2;
                right = left + 1;
            }
            addPageFrameList(frameList, data.getLeftPage(), left);
            addPageFrameList(frameList, data.getRightPage(), right);
        }
        return frameList;
    }

    /**
     * Sets the page number on each material and text bean in place, so the beans stored in the
     * spreads carry the number too.
     */
    private void addPageFrameList(List<ImageEditData> frameList, BabyTimeDoublePageData.BabyTimePage page, int pageNumber) {
        //frame
        List<ImageEditData> imageList = page.getMemoryEditData();
        if (imageList != null && imageList.size() > 0) {
            frameList.addAll(imageList);
        }
        //material
        List<MaterialEditBean> materialList = new ArrayList<>();
        for (ImageEditData data : page.getMemoryEditData()) {
            MaterialEditBean materialEditBean = data.getMaterialEditBean();
            materialEditBean.setPageNumber(pageNumber);
            materialList.add(materialEditBean);
        }
        mMaterialList.addAll(materialList);
        //texts
        List<TextEditBean> textEditBeans = new ArrayList<>();
        for (TextEditBean textEditBean : page.getTextData()) {
            textEditBean.setPageNumber(pageNumber);
            textEditBeans.add(textEditBean);
        }
        mTextEditList.addAll(textEditBeans);
    }

    @Override
    public List<MaterialEditBean> getMaterialList() {
        return mMaterialList;
    }

    @Override
    public List<TextEditBean> getTextEditList() {
        return mTextEditList;
    }

    @Override
    public void updateSelectedData(ArrayList<BaseMedia> selectedMedias, int position) {

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        // Runs on every start, so any image still without a cache file, including one whose
        // earlier download failed, is tried again.
        for (BabyTimeDoublePageData babyTimeDoublePageData : mBabyTimePageData) {
            ergodic(babyTimeDoublePageData.getLeftPage());
            ergodic(babyTimeDoublePageData.getRightPage());
        }
    }

    //遍历，找到服务端字段未下载的文件，然后下载到本地
    private void ergodic(BabyTimeDoublePageData.BabyTimePage babyTimePage) {
        for (ImageEditData imageEditData : babyTimePage.getMemoryEditData()) {
            ImageData imageData = imageEditData.getFrameData().getMemoryImage();
            if (imageData.getCacheFile() != null) {
                continue;
            }
            String contentScaleImage = imageData.getContentScaleImage();
            if (TextUtils.isEmpty(contentScaleImage)) {
                continue;
            }
            if (contentScaleImage.contains("http")) {
                // Glide is asked for a 500 x 500 target when downloading.
                downloadImage(contentScaleImage, 500, 500, imageEditData.getFrameData());
            } else {
                File cacheFile = new File(contentScaleImage);
                imageData.setCacheFile(cacheFile);
            }
        }
    }

    /**
     * future.get blocks, so the create block runs on the io scheduler; subscribeOn applies
     * wherever it sits in the chain. The file is delivered on the main thread and stored as the
     * frame's cache file. Errors are only logged, which leaves the image without a cache file.
     */
    private void downloadImage(String path, int targetW, int targetH, FrameData frameData) {
        Observable
                .create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(Subscriber<? super File> subscriber) {
                        try {
                            FutureTarget<File> future = Glide.with(mContext)
                                    .download(path)
                                    .submit(targetW, targetH);
                            File file = future.get();
                            subscriber.onNext(file);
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
                        frameData.getMemoryImage().setCacheFile(file);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "call: ", throwable);
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    /**
     * Returns the live list, including any reorder done by dragging.
     */
    public List<BabyTimeDoublePageData> getBabyTimePageData() {
        return mBabyTimePageData;
    }

    /**
     * Returns the current bottom data, which onBackResult may have replaced.
     */
    public List<BabyTimeEditContentBottomData> getBabyTimeBottomData() {
        return mBabyTimeBottomData;
    }

    /**
     * The cast requires a MultipleGraphsActivity host. With no link page yet, the method returns
     * and stays registered, so it runs again on later layouts. Spread 5 may not be laid out yet;
     * findViewByPosition then gives null and initLinkRect skips it.
     */
    @Override
    public void onGlobalLayout() {
        BaseLinkPage linkPage = ((MultipleGraphsActivity)getActivity()).getLinkPage();
        if(linkPage == null){
            return;
        }
        if (mIsFirstLayout) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

            initLinkRect(1, layoutManager.findViewByPosition(0));
            initLinkRect(2, layoutManager.findViewByPosition(1));
            initLinkRect(3, layoutManager.findViewByPosition(5));
            View linkTargetView = ((MultipleGraphsActivity)getActivity()).getLinkTargetView();
            initLinkRect(4, linkTargetView);
            linkPage.update();
            mIsFirstLayout = false;
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Stores a view's on-screen visible rectangle as a tag, with a tag id chosen by type. Type 1
     * uses spread 0's right page, types 2 and 3 use a spread's whole container, and type 4 uses
     * the given view itself. A null view stores nothing.
     */
    private void initLinkRect(int type, View view) {

        if (type == 1) {
            Rect rect = new Rect();
            int tag = R.id.VoyagePreviewLinkPage_tag1;
            if (view != null) {
                View rightView = view.findViewById(R.id.LayoutVoyagePreview_vmv_page_right);
                rightView.getGlobalVisibleRect(rect);
                rightView.setTag(tag, rect);
            }
        }

        if (type == 2) {
            if(view!=null) {
                Rect rect = new Rect();
                int tag = R.id.VoyagePreviewLinkPage_tag2;
                View container = view.findViewById(R.id.LayoutVoyagePreview_ll_container);
                container.getGlobalVisibleRect(rect);
                container.setTag(tag, rect);
            }
        }


        if (type == 3) {
            if(view!=null){
                Rect rect = new Rect();
                int tag = R.id.VoyagePreviewLinkPage_tag3;
                View container = view.findViewById(R.id.LayoutVoyagePreview_ll_container);
                container.getGlobalVisibleRect(rect);
                container.setTag(tag, rect);
            }
        }

        if (type == 4) {
            if(view!=null){
                Rect rect = new Rect();
                int tag = R.id.VoyagePreviewLinkPage_tag4;
                view.getGlobalVisibleRect(rect);
                view.setTag(tag, rect);
            }
        }
    }

    /**
     * Captures the same four rectangles as onGlobalLayout but for the activity's current link
     * page, and does so on every call. It then adds the page's content view to the window's decor
     * view so it is drawn above the grid.
     */
    public void showLinkPage() {
        BaseLinkPage linkPage = ((MultipleGraphsActivity)getActivity()).getCurrentLinkPage();
        if (linkPage == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) ((MultipleGraphsActivity)getActivity()).getWindow().getDecorView();

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

        initLinkRect(1, layoutManager.findViewByPosition(0));
        initLinkRect(2, layoutManager.findViewByPosition(1));
        initLinkRect(3, layoutManager.findViewByPosition(5));
        View linkTargetView = ((MultipleGraphsActivity)getActivity()).getLinkTargetView();
        initLinkRect(4, linkTargetView);
        linkPage.update();

        decorView.addView(linkPage.getContentView());
    }
}

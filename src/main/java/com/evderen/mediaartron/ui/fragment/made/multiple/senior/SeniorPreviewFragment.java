/*
 * Shows a set of double-page spreads as a three-column grid of rows, each row holding a left and a
 * right page, with row 0 as back cover and front cover, and lets the user open a row in an editor
 * or long-press drag the middle rows into a new order. onStart gives each page image a local cache
 * file: it uses a local path directly and downloads a remote one through Glide on an io thread.
 * getFrameList flattens every page into one image list and rebuilds the material and text lists
 * with page numbers, which getMaterialList, getTextEditList and getTargetMaterial then return.
 * After layout, the screen rectangles of chosen rows are stored as view tags for the host
 * activity's link page overlay.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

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
import android.widget.LinearLayout;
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
import com.evderen.mediaartron.ui.activity.SeniorEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.widget.SeniorModulePreviewView;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;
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
 * Acts as the UpdateImage source for the host, and registers itself as a global layout listener in
 * initView so it can measure rows once they are placed.
 */
public class SeniorPreviewFragment extends BaseStaticFragment implements UpdateImage,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Not assigned in this class; it must already be bound when initView runs, because initView
     * dereferences it at once.
     */
    protected RecyclerView mRecyclerView;
    private CommonAdapter<SeniorDoublePageData> mRecyclerAdapter;

    /**
     * One entry per grid row, where index 0 is the cover row. The adapter is built on this same
     * list reference, and SeniorDataManager receives it as well.
     */
    private List<SeniorDoublePageData> mVoyagePageData;
    /**
     * Empty until getFrameList fills it; getTargetMaterial indexes into it.
     */
    private List<MaterialEditBean> mMaterialList = new ArrayList<>();
    private List<TextEditBean> mTextEditList = new ArrayList<>();
    /**
     * Handed to SeniorEditActivity on a row click, and replaced by onBackResult whenever that
     * method receives a non-null list.
     */
    private List<SeniorEditContentBottomData> mVoyageBottomData;

    /**
     * Builds both the preview spreads and the editor bottom data from one flat list of edited
     * images.
     */
    public static SeniorPreviewFragment newInstance(List<ImageEditData> list) {
        SeniorPreviewFragment f = new SeniorPreviewFragment();
        f.init(list);
        return f;
    }

    /**
     * Keeps the caller's lists as they are, so changes made here, such as drag swaps, show up in
     * the caller's lists too.
     */
    public static SeniorPreviewFragment newInstance(List<SeniorDoublePageData> previewData, List<SeniorEditContentBottomData> editData) {
        SeniorPreviewFragment f = new SeniorPreviewFragment();
        f.init(previewData, editData);
        return f;
    }

    /**
     * SeniorDataManager.getInstance is called only for its side effect; its return value is
     * discarded.
     */
    private void init(List<ImageEditData> list) {
        mVoyagePageData = CreateFrameData.makeSeniorPreviewData(list);
        mVoyageBottomData = CreateFrameData.makeSeniorEditContentData(list);
        SeniorDataManager.getInstance(mVoyagePageData);
    }

    private void init(List<SeniorDoublePageData> previewData, List<SeniorEditContentBottomData> editData) {
        mVoyagePageData = previewData;
        mVoyageBottomData = editData;
        SeniorDataManager.getInstance(mVoyagePageData);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    /**
     * Makes onGlobalLayout capture link rectangles only once; it is cleared after the first
     * capture that finds a link page.
     */
    private boolean mIsFirstLayout = true;
    private boolean isPrepared = false;

    @Override
    protected void initView() {
        isPrepared = true;
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(10), DensityUtils.dip2px(30)));
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
        // The adapter shares mVoyagePageData, so row positions map directly to indices in that
        // list.
        mRecyclerAdapter = new CommonAdapter<SeniorDoublePageData>(mContext, R.layout.item_senior_preview, mVoyagePageData) {
            // Side length in pixels of one square page. It is set in onViewHolderCreate and read
            // by every later bind.
            private int mLength;

            @Override
            protected void convert(BaseViewHolder holder, SeniorDoublePageData data, int position) {
                SeniorModulePreviewView leftView = holder.getView(R.id.LayoutVoyagePreview_vmv_page_left);
                SeniorDoublePageData.SeniorPage leftPage = data.getLeftPage();
                leftView.setPageWidth(mLength);
                leftView.setModuleType(leftPage.getType());
                setImage(leftView, leftPage.getMemoryEditData(), leftPage.getTextData());
                SeniorModulePreviewView rightView = holder.getView(R.id.LayoutVoyagePreview_vmv_page_right);
                SeniorDoublePageData.SeniorPage rightPage = data.getRightPage();
                rightView.setPageWidth(mLength);
                rightView.setModuleType(rightPage.getType());
                setImage(rightView, rightPage.getMemoryEditData(), rightPage.getTextData());
                initTextSize(rightView);
                initTextSize(leftView);
                // Row 0 is labelled back cover on the left and front cover on the right, and gets
                // its own centre drawable.
                if (position == 0) {
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, "封底")
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, "封面")
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_senior_first_page_center);
                } else {
                    // Row 1 gives pageNumber 0, so the left title stays blank and the right one
                    // reads page 1. Row 3 gives pageNumber 4, so the titles read page 4 and page
                    // 5.
                    int pageNumber = (position - 1) * 2;
                    String left = pageNumber == 0 ? "" : String.format("第%d页", pageNumber);
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, left)
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, String.format("第%d页", pageNumber + 1))
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_other_page_center);
                }
                // The centre gradient is hidden only on the cover row.
                holder.setVisible(R.id.LayoutVoyagePreview_center_gradient, position != 0);
            }

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                // The longer screen side is used, so the page size comes out the same in either
                // orientation. For example, with 1920 px and dip2px(80) returning 240, mLength =
                // (1920 - 240) / 6 = 280.
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                int length = Math.max(metrics.widthPixels, metrics.heightPixels);
                mLength = (int) ((length - DensityUtils.dip2px(80)) / 6f);
                setHolderViewHeight(holder, mLength);
            }

            // Sizes the spread to one page high and two pages wide, then sets the two titles'
            // margins so that each title sits under the middle of its page.
            private void setHolderViewHeight(BaseViewHolder holder, int height) {
                View container = holder.getView(R.id.LayoutVoyagePreview_ll_container);
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = height * 2;
                container.setLayoutParams(layoutParams);

                TextView leftView = holder.getView(R.id.LayoutVoyagePreview_tv_title_left);
                // Both titles are measured at exactly 50dp, so they report the same width w, and
                // the margin formula depends on that.
                int size = View.MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(50), View.MeasureSpec.EXACTLY);
                leftView.measure(size, size);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftView.getLayoutParams();
                // If the titles sit side by side in a row, the left one spans from h/2 - w/2 to
                // h/2 + w/2, which centres it on the left page. For example, h=280 and w=150 give
                // a margin of 65.
                params.leftMargin = height / 2 - leftView.getMeasuredWidth() / 2;
                leftView.setLayoutParams(params);
                TextView rightView = holder.getView(R.id.LayoutVoyagePreview_tv_title_right);
                rightView.measure(size, size);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rightView.getLayoutParams();
                // A doubled margin places the right title's centre at 3h/2. With h=280 and w=150
                // it starts at 65+150+130=345, so its centre is at 420, the middle of the right
                // page.
                params2.leftMargin = params.leftMargin * 2;
                rightView.setLayoutParams(params2);
            }

            // Fills every image slot and text slot that the page view exposes. The image and text
            // lists must have at least as many entries as there are slots, or get(i) throws.
            private void setImage(SeniorModuleView view, List<ImageEditData> imageList, List<TextEditBean> textList) {
                List<ImageView> imageViews = view.getContentImage();
                for (int i = 0; i < imageViews.size(); i++) {
                    ImageEditData imageEditData = imageList.get(i);
                    Bitmap clipBitmap = imageEditData.getClipBitmap();
                    ImageView imageView = imageViews.get(i);
                    // Image source priority is the clipped bitmap first, then the scaled image
                    // path loaded through ImageUtils, then the default drawable.
                    if (clipBitmap != null) {
                        imageView.setImageBitmap(clipBitmap);
                    } else {
                        String scaleImage = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
                        if (!TextUtils.isEmpty(scaleImage)) {
                            ImageUtils.setUrl(imageView, scaleImage, R.drawable.ic_default_image);
                        } else {
                            imageView.setImageResource(R.drawable.ic_default_image);
                        }
                    }
                }
                List<EditText> editTexts = view.getContentText();
                for (int i = 0; i < editTexts.size(); i++) {
                    TextEditBean textEditBean = textList.get(i);
                    EditText textView = editTexts.get(i);
                    textView.setText(textEditBean.getContent());
                }
            }

            private void initTextSize(SeniorModulePreviewView view) {
            }
        };
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // The drag helper must be attached after the adapter is set so that it sees the grid's
        // view holders.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // Opens the editor with the current bottom data and the tapped row index.
                SeniorEditActivity.startForResult(mContext, mVoyageBottomData, position);
            }
        });
        // This listener stays registered until onGlobalLayout finds a link page, and then it
        // removes itself.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. Only images whose ImageData has no cache file yet are resolved, so
        // images that were already resolved are skipped.
        for (SeniorDoublePageData data : mVoyagePageData) {
            ergodic(data.getLeftPage());
            ergodic(data.getRightPage());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Any path containing "http" is downloaded at 500x500. Any other non-empty path is wrapped as
     * a local File. An empty path leaves the image uncached.
     */
    private void ergodic(SeniorDoublePageData.SeniorPage page) {
        List<ImageEditData> imageEditList = page.getMemoryEditData();
        for (ImageEditData imageEditData : imageEditList) {
            FrameData frameData = imageEditData.getFrameData();
            ImageData imageData = frameData.getMemoryImage();
            if (imageData.getCacheFile() == null) {
                String scaleImage = imageData.getContentScaleImage();
                if (!TextUtils.isEmpty(scaleImage)) {
                    if (scaleImage.contains("http")) {
                        downloadImage(scaleImage, 500, 500, frameData);
                    } else {
                        imageData.setCacheFile(new File(scaleImage));
                    }
                }
            }
        }
    }

    /**
     * future.get() blocks, so the call runs on Schedulers.io, and the resulting file is stored on
     * the main thread. On failure the error is only logged and the cache file stays null, so the
     * next onStart tries again.
     */
    private void downloadImage(final String path, final int width, final int height, final FrameData frame) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    FutureTarget<File> future = Glide.with(mContext)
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
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        Log.d(TAG, "DownloadFile: " + file.getAbsolutePath());
                        ImageData imageData = frame.getMemoryImage();
                        imageData.setCacheFile(file);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(TAG, "call: ", e);
                    }
                });
    }

    /**
     * A null argument keeps the previous bottom data. In every case the whole grid is redrawn.
     */
    public void onBackResult(List<SeniorEditContentBottomData> mVoyageBottomData) {
        if (mVoyageBottomData != null) {
            this.mVoyageBottomData = mVoyageBottomData;
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSelectedData(ArrayList<BaseMedia> medias, int currentSelectPosition) {
    }

    @Override
    public MaterialEditBean getTargetMaterial(int position) {
        // Relies on the list built by the most recent getFrameList call. Before that call the list
        // is empty and get throws.
        return mMaterialList.get(position);
    }

    /**
     * Rebuilds the flattened lists from scratch in row order, left page before right page. Row 0
     * gives both covers page 0. Row i gives left 2(i-1) and right 2(i-1)+1, so row 2 gives 2 and
     * 3, and row 1's left page also gets 0.
     */
    @Override
    public List<ImageEditData> getFrameList() {
        List<ImageEditData> frameList = new ArrayList<>();
        mMaterialList.clear();
        mTextEditList.clear();
        for (int i = 0; i < mVoyagePageData.size(); i++) {
            SeniorDoublePageData data = mVoyagePageData.get(i);
            int leftIndex;
            int rightIndex;
            if (i == 0) {
                leftIndex = 0;
                rightIndex = 0;
            } else {
                leftIndex = (i - 1) * 2;
                rightIndex = leftIndex + 1;
            }
            addPageFrameList(frameList, data.getLeftPage(), leftIndex);
            addPageFrameList(frameList, data.getRightPage(), rightIndex);
        }
        return frameList;
    }

    /**
     * Appends the page's images to frameList, and writes pageNumber into each material and text
     * bean in place before collecting them. These are the same objects held by the page data.
     */
    private void addPageFrameList(List<ImageEditData> frameList, SeniorDoublePageData.SeniorPage page, int pageNumber) {
        //添加所有的图片
        List<ImageEditData> memoryEditData = page.getMemoryEditData();
        if (memoryEditData != null && memoryEditData.size() > 0) {
            frameList.addAll(memoryEditData);
        }
        //添加模块动画
        List<MaterialEditBean> tempList = new ArrayList<>();
        for (ImageEditData imageEditData : page.getMemoryEditData()) {
            MaterialEditBean material = imageEditData.getMaterialEditBean();
            material.setPageNumber(pageNumber);
            tempList.add(material);
        }
        mMaterialList.addAll(tempList);
        //添加所有的文字动画数据
        List<TextEditBean> textEditList = new ArrayList<>();
        for (TextEditBean textEditBean : page.getTextData()) {
            textEditBean.setPageNumber(pageNumber);
            textEditList.add(textEditBean);
        }
        mTextEditList.addAll(textEditList);
    }

    @Override
    public List<MaterialEditBean> getMaterialList() {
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
        // The host must be a MultipleGraphsActivity. If it has no link page yet, the method
        // returns and the listener stays registered, so the capture is retried on the next layout.
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (linkPage == null) {
            return;
        }
        if (mIsFirstLayout) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // Rows 0, 1 and 5 are looked up, plus the activity's target view. A row that is not
            // laid out comes back null and initLinkRect skips it.
            initLinkRect(1, layoutManager.findViewByPosition(0));
            initLinkRect(2, layoutManager.findViewByPosition(1));
            initLinkRect(3, layoutManager.findViewByPosition(5));
            initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());
            linkPage.update();
            mIsFirstLayout = false;
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

    }

    /**
     * Records the global visible rectangle of a view as a tag under a separate id for each index.
     * Index 1 uses the front cover page, indexes 2 and 3 use the whole spread container, and index
     * 4 uses the given view itself. A null parent stores nothing.
     */
    private void initLinkRect(int index, View parent) {
        if (index == 1) {
            Rect rect = new Rect();
            if (parent != null) {
                View childAt = parent.findViewById(R.id.LayoutVoyagePreview_vmv_page_right);
                childAt.getGlobalVisibleRect(rect);
                childAt.setTag(R.id.VoyagePreviewLinkPage_tag1, rect);
            }
        }
        if (index == 2) {
            Rect rect = new Rect();
            if (parent != null) {
                View childAt = parent.findViewById(R.id.LayoutVoyagePreview_ll_container);
                childAt.getGlobalVisibleRect(rect);
                childAt.setTag(R.id.VoyagePreviewLinkPage_tag2, rect);
            }
        }
        if (index == 3) {
            Rect rect = new Rect();
            if (parent != null) {
                View childAt = parent.findViewById(R.id.LayoutVoyagePreview_ll_container);
                childAt.getGlobalVisibleRect(rect);
                childAt.setTag(R.id.VoyagePreviewLinkPage_tag3, rect);
            }
        }
        if (index == 4) {
            Rect rect = new Rect();
            if (parent != null) {
                parent.getGlobalVisibleRect(rect);
                parent.setTag(R.id.VoyagePreviewLinkPage_tag4, rect);
            }
        }

    }

    /**
     * Created along with the fragment, so it already exists when initView attaches it.
     */
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Dragging is allowed in all four directions because items move across a grid. Swipe
            // flags are zero, so swipe-to-dismiss is off.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT;
            // 拖拽的标志
            int swipeFlags = 0; // 无，代表侧滑的时候没有效果
            return makeMovementFlags(dragFlags, swipeFlags); // 这里将标志封装了一下
        }

        // The position where the current drag started. It is reset to -1 when a drag begins, and
        // set on the first accepted move.
        private int mSwapPosition = -1;

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int start = viewHolder.getAdapterPosition();
            int end = target.getAdapterPosition();
            int lastIndex = mVoyagePageData.size() - 1;
            // Rows 0 and 1 and the last row are fixed: they cannot be dragged, and nothing can be
            // dropped onto them.
            if (end == 0 || start == 0 || end == 1 || start == 1 || end == lastIndex || start == lastIndex) {
                return false;
            }
            // Only the on-screen item moves here. The data list is reordered once, in
            // onSelectedChanged, when the item is dropped.
            mRecyclerView.getAdapter().notifyItemMoved(start, end);
            setStartAndEnd(start, end);
            return true;
        }

        private int mTargetPosition;

        // mTargetPosition follows every hop, but the start is recorded only once per drag, so it
        // keeps the original position.
        private void setStartAndEnd(int start, int end) {
            mTargetPosition = end;
            if (mSwapPosition == -1) {
                mSwapPosition = start;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The reorder is applied on drop. If no move was accepted, mSwapPosition is still -1
            // and nothing changes.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (mSwapPosition < 0 || mTargetPosition < 0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }
                if (mSwapPosition >= mVoyagePageData.size() && mTargetPosition >= mVoyagePageData.size()) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }
                //逐个移动起点与终点之间的项
                if (mSwapPosition < mTargetPosition) {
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
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // The start of a new drag clears the recorded origin, so each drag records its
                // own.
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

    });


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Recaptures the same link rectangles on demand and shows the activity's current link page
     * over the whole window. Its content view must not already have a parent, or addView throws.
     */
    public void showLinkPage() {
        BaseLinkPage currentLinkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if (currentLinkPage == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) ((MultipleGraphsActivity) getActivity()).getWindow().getDecorView();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        initLinkRect(1, layoutManager.findViewByPosition(0));
        initLinkRect(2, layoutManager.findViewByPosition(1));
        initLinkRect(3, layoutManager.findViewByPosition(5));
        initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());
        currentLinkPage.update();
        decorView.addView(currentLinkPage.getContentView());
    }
}

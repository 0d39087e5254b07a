/*
 * Shows a photo book as a three-column grid of double-page spreads, drawing each page's images and
 * text into left and right preview views. The spread list comes either from image edit data, via
 * CreateFrameData along with the bottom-bar data, or from lists passed in; both paths hand it to
 * VoyageDataManager. A long-press drag moves the rows, and the spread list itself is reordered
 * only when the drag goes idle. onStart gives each page image a cache file, downloading remote
 * images on an IO thread. getFrameList must run before getMaterialList, getTextEditList or
 * getTargetMaterial, because it rebuilds the lists those methods read; the first layout pass
 * records screen rects for the host activity's guide overlay.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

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
import com.evderen.mediaartron.data.entity.ModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.VoyageEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.widget.VoyageModulePreviewView;
import com.evderen.mediaartron.ui.widget.VoyageModuleView;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;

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
 * Serves the host activity through UpdateImage, and listens for global layout until the guide
 * rects have been taken once.
 */
public class VoyagePreviewFragment extends BaseStaticFragment
        implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {

    protected RecyclerView mRecyclerView;

    /**
     * Spreads in display order; index 0 is the cover spread, titled back cover on the left and
     * front cover on the right.
     */
    private List<VoyageDoublePageData> mVoyagePageData;
    /**
     * Handed to the edit activity on every item click and replaced by onBackResult when non-null.
     */
    private List<VoyageEditContentBottomData> mVoyageBottomData;
    /**
     * Rebuilt by getFrameList with one bean per page image in flattened page order;
     * getTargetMaterial indexes straight into it.
     */
    private List<MaterialEditBean> mMaterialList = new ArrayList<>();
    /**
     * Text beans of every page, each stamped with its page number, also rebuilt by getFrameList.
     */
    private List<TextEditBean> mTextEditList = new ArrayList<>();
    private CommonAdapter<VoyageDoublePageData> mRecyclerAdapter;

    /**
     * 是否为第一次绘制
     */
    private boolean mIsFirstLayout = true;

    /**
     * Fields are filled before the view exists, so initView can bind them directly.
     */
    public static VoyagePreviewFragment newInstance(List<ImageEditData> bitmapList) {
        VoyagePreviewFragment fragment = new VoyagePreviewFragment();
        fragment.init(bitmapList);
        return fragment;
    }

    /**
     * Uses the given lists as they are, without rebuilding them from images.
     */
    public static VoyagePreviewFragment newInstance(List<VoyageDoublePageData> dataList,
                                                    List<VoyageEditContentBottomData> bottomDataList) {
        VoyagePreviewFragment fragment = new VoyagePreviewFragment();
        fragment.init(dataList, bottomDataList);
        return fragment;
    }

    private void init(List<ImageEditData> bitmapList) {
        mVoyagePageData = CreateFrameData.makeVoyagePreviewData(bitmapList);
        mVoyageBottomData = CreateFrameData.makeVoyageEditContentData(bitmapList);

        // 将页面的数据给管理者
        VoyageDataManager.getInstance(mVoyagePageData);
    }

    private void init(List<VoyageDoublePageData> pageData, List<VoyageEditContentBottomData> bottomData) {
        mVoyagePageData = pageData;
        mVoyageBottomData = bottomData;

        // 将页面的数据给管理者
        VoyageDataManager.getInstance(mVoyagePageData);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        // mRecyclerView is not assigned in this class, so it must be set from this layout before
        // initView runs, since initView dereferences it at once.
        return R.layout.general_recycler;
    }

    @Override
    protected void initView() {
        // Three spans; the decoration below is given the same column count.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, DensityUtils.dip2px(10), DensityUtils.dip2px(30));
        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
        mRecyclerAdapter = new CommonAdapter<VoyageDoublePageData>(mContext, R.layout.item_voyage_preview, mVoyagePageData) {
            // Side length of one page in pixels, shared by all holders and used for both the
            // container size and each page view's width.
            private int mLength;

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

                // Uses the longer screen side, so the value is the same in either orientation;
                // e.g. 1920 px with 80 dp = 240 px gives (1920 - 240) / 6 = 280.
                mLength = (int) ((Math.max(metrics.widthPixels, metrics.heightPixels) - DensityUtils.dip2px(80)) / 6f);
                setHolderViewHeight(holder, mLength);
            }

            // Sizes the container to 2L by L, then places the titles: the left margin is L/2 minus
            // half the title width, and the right title gets twice that. E.g. L = 280 and a 150 px
            // title give margins of 65 and 130.
            private void setHolderViewHeight(BaseViewHolder holder, int length) {
                View view = holder.getView(R.id.LayoutVoyagePreview_ll_container);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = length;
                params.width = length * 2;
                view.setLayoutParams(params);

                TextView title = holder.getView(R.id.LayoutVoyagePreview_tv_title_left);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(50), View.MeasureSpec.EXACTLY);
                // Measuring with an exact 50 dp spec fixes the measured width at 50 dp, whatever
                // the title text is.
                title.measure(widthSpec, widthSpec);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) title.getLayoutParams();
                params2.leftMargin = length / 2 - title.getMeasuredWidth() / 2;
                title.setLayoutParams(params2);

                title = holder.getView(R.id.LayoutVoyagePreview_tv_title_right);
                title.measure(widthSpec, widthSpec);
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) title.getLayoutParams();
                params3.leftMargin = (params2.leftMargin) * 2;
                title.setLayoutParams(params3);
            }

            @Override
            protected void convert(BaseViewHolder holder, VoyageDoublePageData data, int position) {
                // Any failure while binding, such as fewer images or texts than the view has
                // slots, is logged, and the row keeps whatever was already set.
                try {
                    VoyageModulePreviewView leftView = holder.getView(R.id.LayoutVoyagePreview_vmv_page_left);
                    VoyageDoublePageData.VoyagePage leftPage = data.getLeftPage();
                    leftView.setPageWidth(mLength);
                    leftView.setModuleType(leftPage.getType());
                    setImage(leftView, leftPage.getMemoryEditData(), leftPage.getTextData());

                    VoyageModulePreviewView rightView = holder.getView(R.id.LayoutVoyagePreview_vmv_page_right);
                    VoyageDoublePageData.VoyagePage rightPage = data.getRightPage();
                    rightView.setPageWidth(mLength);
                    rightView.setModuleType(rightPage.getType());
                    setImage(rightView, rightPage.getMemoryEditData(), rightPage.getTextData());

                    // Runs after setImage has filled the text, so only the size changes here.
                    initTextSize(rightView);
                    initTextSize(leftView);

                    // 文本初始化
                    if (position == 0) {
                        holder.setText(R.id.LayoutVoyagePreview_tv_title_left, "封底")
                                .setText(R.id.LayoutVoyagePreview_tv_title_right, "封面")
                                .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_first_page_center);
                    } else {
                        // Position 1 gives temp 0, so its left title is blank and its right one is
                        // page 1; position 2 gives pages 2 and 3.
                        int temp = (position - 1) * 2;
                        String title1 = String.format("第%d页", temp);
                        String title2 = String.format("第%d页", temp + 1);

                        holder.setText(R.id.LayoutVoyagePreview_tv_title_left, temp == 0 ? "" : title1)
                                .setText(R.id.LayoutVoyagePreview_tv_title_right, title2)
                                .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_other_page_center);
                    }
                    // The centre gradient is hidden on the cover spread only.
                    holder.setVisible(R.id.LayoutVoyagePreview_center_gradient, position != 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Applies only to text-only modules: the first field gets 4 sp and every later one 3
            // sp, since setTextSize(float) takes sp.
            private void initTextSize(VoyageModulePreviewView view) {
                if (view.getCurrentModuleType() == ModuleType.OnlyText) {
                    List<EditText> pageText = view.getContentText();
                    for (int i = 0; i < pageText.size(); i++) {
                        EditText text = pageText.get(i);
                        if (i == 0) {
                            text.setTextSize(4.0f);
                        } else {
                            text.setTextSize(3.0f);
                        }
                    }
                }
            }

            // Entry i of imageList fills ImageView i, so imageList needs at least as many entries
            // as the view has image slots. It tries the clipped bitmap first, then loads the
            // scaled-image path with a placeholder, and falls back to the placeholder alone when
            // that path is empty.
            private void setImage(VoyageModuleView view, List<ImageEditData> imageList, List<TextEditBean> textList) {
                // 图片初始化
                List<ImageView> centerImage = view.getContentImage();
                for (int i = 0; i < centerImage.size(); i++) {
                    ImageEditData data = imageList.get(i);
                    Bitmap bitmap = data.getClipBitmap();
                    ImageView centerView = centerImage.get(i);
                    if (bitmap != null) {
                        centerView.setImageBitmap(bitmap);
                    } else {
                        FrameData frameData = data.getFrameData();
                        ImageData imageData = frameData.getMemoryImage();
                        String contentScaleImage = imageData.getContentScaleImage();
                        if (!TextUtils.isEmpty(contentScaleImage)) {
                            ImageUtils.setUrl(centerView, contentScaleImage, R.drawable.ic_default_image);
                        } else {
                            centerView.setImageResource(R.drawable.ic_default_image);
                        }
                    }
                }

                // 文本初始化
                List<EditText> pageText = view.getContentText();
                // textList must likewise hold at least one entry per EditText.
                for (int i = 0; i < pageText.size(); i++) {
                    EditText text = pageText.get(i);
                    text.setText(textList.get(i).getContent());
                }
            }
        };
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // The helper is a field initializer, so it already exists when initView runs.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // 打开编辑页面，并更新提示状态
                VoyageEditActivity.startForResult(mContext, mVoyageBottomData, position);
                // Runs right after the edit screen is launched, so the tips count as seen from the
                // first open.
                updateTipsState();
            }
        });

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 更新提示状态
     */
    private void updateTipsState() {
        // Marks both the left and right tips as seen; commit writes synchronously on the calling
        // thread, and getActivity must not be null here.
        SharedPreferences preferences = getActivity().getSharedPreferences("TipsState", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("voyageLeftState", true);
        editor.putBoolean("voyageRightState", true);
        editor.commit();
    }

    /**
     * Drags in all four directions and disables swipe. onMove moves only the row views, and the
     * list change is applied in onSelectedChanged once the drag ends.
     */
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //拖拽的方式 四个方向
            final int dragFlgas = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlgas, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            int targetPosition = targetViewHolder.getAdapterPosition();
            int sourcePosition = sourceViewHolder.getAdapterPosition();
            // Index of the last spread; together with positions 0 and 1 it can be neither dragged
            // nor dropped onto, because returning false refuses the move.
            int maxSize = mVoyagePageData.size() - 1;

            if (targetPosition == 0 || sourcePosition == 0 ||
                    targetPosition == 1 || sourcePosition == 1 ||
                    targetPosition == maxSize || sourcePosition == maxSize) {
                return false;
            }

            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            adapter.notifyItemMoved(sourcePosition, targetPosition);
            // Each step of one drag updates only the target, so the start stays at the position
            // where the first move began.
            setStartAndEnd(sourcePosition, targetPosition);

            return true;
        }

        // -1 means no move has happened in the current drag; it is reset when a drag starts.
        private int mSwapPosition = -1;
        private int mTargetPosition;

        private void setStartAndEnd(int sourcePosition, int targetPosition) {
            this.mTargetPosition = targetPosition;
            if (mSwapPosition == -1) {
                mSwapPosition = sourcePosition;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        //拖动和侧滑状态变化的时候回调
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            //空闲状态
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // A drag with no accepted move leaves mSwapPosition at -1, so there is nothing to
                // apply.
                if (mSwapPosition < 0 || mTargetPosition < 0) { // 记录初始位置和终点位置
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }

                int voyageSize = mVoyagePageData.size();
                if (mSwapPosition < voyageSize || mTargetPosition < voyageSize) {
                    // 判断是否为正常的交换移动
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
                }

            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // A new drag starts, so the first onMove records its start position.
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long press starts dragging on any row, with no separate handle.
            return true;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, but only images still lacking a cache file are handled, so ones
        // already resolved are skipped.
        for (VoyageDoublePageData pageData : mVoyagePageData) {
            ergodic(pageData.getLeftPage());
            ergodic(pageData.getRightPage());
        }
    }

    private void ergodic(VoyageDoublePageData.VoyagePage page) {
        List<ImageEditData> memoryEditData = page.getMemoryEditData();
        for (ImageEditData data : memoryEditData) {
            ImageData memoryImage = data.getFrameData().getMemoryImage();
            if (memoryImage.getCacheFile() == null) {
                String contentScaleImage = memoryImage.getContentScaleImage();
                if (!TextUtils.isEmpty(contentScaleImage)) {
                    // Any path containing http is treated as remote and downloaded at 500 by 500;
                    // any other path is wrapped as a local file.
                    if (contentScaleImage.contains("http")) {
                        downloadImage(contentScaleImage, 500, 500, data.getFrameData());
                    } else {
                        memoryImage.setCacheFile(new File(contentScaleImage));
                    }
                }
            }
        }
    }

    /**
     * Glide's blocking get runs on the IO scheduler, and the cache file is set on the main thread.
     * On failure the error is only logged and the cache file stays null, so a later onStart tries
     * again.
     */
    private void downloadImage(String path, int width, int height, FrameData data) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    File file = Glide.with(mContext).download(path).submit(width, height).get();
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
                        data.getMemoryImage().setCacheFile(file);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "call: ", throwable);
                    }
                });
    }

    /**
     * 用于从 编辑页面返回时刷新适配器数据
     *
     * @param data 编辑页面修改过后返回的数据
     */
    public void onBackResult(List<VoyageEditContentBottomData> data) {
        // A null result keeps the previous bottom data, and the grid is redrawn either way.
        if (data != null) {
            this.mVoyageBottomData = data;
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSelectedData(ArrayList<BaseMedia> images, int targetNumber) {
    }

    @Override
    public MaterialEditBean getTargetMaterial(int number) {
        // Valid only after getFrameList has filled mMaterialList; number is an index into that
        // flattened order.
        return mMaterialList.get(number);
    }

    /**
     * 此处有 mMaterialList数据，防止在多次调用数据，重复出现
     */
    @Override
    public List<ImageEditData> getFrameList() {
        List<ImageEditData> dataList = new ArrayList<>();
        mMaterialList.clear();
        mTextEditList.clear();
        for (int index = 0; index < mVoyagePageData.size(); index++) {
            // Index 0 numbers both cover pages 0; index 1 gives 0 and 1, and index 2 gives 2 and
            // 3, matching the row titles.
            int leftNumber, rightNumber;
            VoyageDoublePageData pageData = mVoyagePageData.get(index);
            if (index == 0) {
                leftNumber = 0;
                rightNumber = 0;
            } else {
                leftNumber = (index - 1) * 2;
                rightNumber = leftNumber + 1;
            }
            addPageFrameList(dataList, pageData.getLeftPage(), leftNumber);
            addPageFrameList(dataList, pageData.getRightPage(), rightNumber);
        }
        // 第二个图片的素材数量设为2
        ImageEditData data = dataList.get(1);
        MaterialEditBean editBean = data.getMaterialEditBean();
        editBean.setMaterialNumber(2);
        return dataList;
    }

    /**
     * Stamps pageNumber onto the page's own material and text beans, changing the shared objects,
     * and appends them to the fragment's lists.
     */
    private void addPageFrameList(List<ImageEditData> dataList, VoyageDoublePageData.VoyagePage page, int pageNumber) {
        // 获取记载的图片
        List<ImageEditData> memoryEditData = page.getMemoryEditData();
        if (memoryEditData != null && memoryEditData.size() > 0) {
            dataList.addAll(memoryEditData);
        }

        // 获取图片数据
        List<MaterialEditBean> materialList = new ArrayList<>();
        for (ImageEditData data : page.getMemoryEditData()) {
            MaterialEditBean editBean = data.getMaterialEditBean();
            editBean.setPageNumber(pageNumber);
            materialList.add(editBean);
        }
        mMaterialList.addAll(materialList);

        // 获取文本数据
        List<TextEditBean> pageTextList = new ArrayList<>();
        List<TextEditBean> textDataList = page.getTextData();
        for (TextEditBean data : textDataList) {
            data.setPageNumber(pageNumber);
            pageTextList.add(data);
        }

        mTextEditList.addAll(pageTextList);
    }

    @Override
    public List<MaterialEditBean> getMaterialList() {
        return mMaterialList;
    }

    @Override
    public List<TextEditBean> getTextEditList() {
        return mTextEditList;
    }

    public List<VoyageDoublePageData> getVoyagePageData() {
        return mVoyagePageData;
    }

    public List<VoyageEditContentBottomData> getVoyageBottomData() {
        return mVoyageBottomData;
    }

    @Override
    public void onGlobalLayout() {
        // The host must be a MultipleGraphsActivity. While it has no link page, the listener stays
        // attached and the check repeats on each layout pass.
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (linkPage == null) {
            return;
        }

        // 第一次绘制时，得到各个View的区域，并绘制指引页面
        if (mIsFirstLayout) {

            RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();

            // Uses rows 0, 1 and 5; findViewByPosition returns null for rows not laid out, and
            // initLinkRect then skips tags 1 to 3.
            initLinkRect(1, manager.findViewByPosition(0));
            initLinkRect(2, manager.findViewByPosition(1));
            initLinkRect(3, manager.findViewByPosition(5));
            initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());

            linkPage.update();

            mIsFirstLayout = false;
            // The listener is removed so the rects are taken only once.
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Stores the global visible rect as a tag on the measured view itself: tag 1 uses the row's
     * right page, tags 2 and 3 the whole spread container, and tag 4 the given view, which must
     * not be null.
     */
    private void initLinkRect(int tag, View view) {
        if (tag == 1) {
            Rect rect = new Rect();
            if (view != null) {
                view = view.findViewById(R.id.LayoutVoyagePreview_vmv_page_right);
                view.getGlobalVisibleRect(rect);
                view.setTag(R.id.VoyagePreviewLinkPage_tag1, rect);
            }
        }
        if (tag == 2) {
            Rect rect = new Rect();
            if (view != null) {
                view = view.findViewById(R.id.LayoutVoyagePreview_ll_container);
                view.getGlobalVisibleRect(rect);
                view.setTag(R.id.VoyagePreviewLinkPage_tag2, rect);
            }
        }
        if (tag == 3) {
            Rect rect = new Rect();
            if (view != null) {
                view = view.findViewById(R.id.LayoutVoyagePreview_ll_container);
                view.getGlobalVisibleRect(rect);
                view.setTag(R.id.VoyagePreviewLinkPage_tag3, rect);
            }
        }
        if (tag == 4) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            view.setTag(R.id.VoyagePreviewLinkPage_tag4, rect);
        }
    }

    /**
     * Takes the same rects as onGlobalLayout, but for the current link page, then adds that page's
     * content view to the window's decor view so it overlays the whole screen.
     */
    public void showLinkPage() {
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();

        if (linkPage == null) {
            return;
        }

        ViewGroup container = (ViewGroup) ((MultipleGraphsActivity) getActivity()).getWindow().getDecorView();
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();

        initLinkRect(1, manager.findViewByPosition(0));
        initLinkRect(2, manager.findViewByPosition(1));
        initLinkRect(3, manager.findViewByPosition(5));
        initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());

        linkPage.update();

        container.addView(linkPage.getContentView());
    }
}

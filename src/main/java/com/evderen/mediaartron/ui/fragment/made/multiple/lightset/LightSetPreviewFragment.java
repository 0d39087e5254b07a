/*
 * Displays a light set's double-page spreads as a three-column preview grid and lets the user
 * reorder them by long-press dragging. A static factory fills mLightSetPageData and
 * mLightSetBottomData before the view exists, registers the page list with LightSetDataManager and
 * reads the SKU that initView later maps to an accent colour. Each grid cell binds a left and a
 * right LightSetModulePreviewView from one spread; clicking any spread but the cover opens
 * LightSetEditActivity, and onBackResult rebinds the grid afterwards. onStart gives every image a
 * cache file, downloading remote ones in the background, and getFrameList flattens the spreads
 * into the image, material and text lists that the UpdateImage methods return. Layout callbacks
 * record the screen rectangles that the activity's guide pages use.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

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
import com.evderen.mediaartron.ui.activity.LightSetEditActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.widget.LightSetModulePreviewView;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;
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
 * lightset预览页面
 */
public class LightSetPreviewFragment extends BaseStaticFragment implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Spreads shown in the grid, one per adapter position: position 0 is the cover spread and the
     * last position is the closing spread, and drags cannot move either. The same list is given to
     * LightSetDataManager and is swapped in place when a drag ends.
     */
    private List<LightSetDoublePageData> mLightSetPageData;

    /**
     * Edit-content data passed to LightSetEditActivity on click; onBackResult replaces it when the
     * editor returns non-null data.
     */
    private List<LightSetEditContentBottomData> mLightSetBottomData;

    protected RecyclerView mRecyclerView;

    /**
     * Filled only by getFrameList, which clears and rebuilds it, so getTargetMaterial and
     * getMaterialList see nothing until getFrameList has run.
     */
    private List<MaterialEditBean> mMaterialList = new ArrayList<>();

    /**
     * Rebuilt together with mMaterialList by getFrameList; getTextEditList returns it as it stood
     * after the last rebuild.
     */
    private List<TextEditBean> mTextEditList = new ArrayList<>();

    private CommonAdapter<LightSetDoublePageData> mRecyclerAdapter;

    /**
     * Stays true until onGlobalLayout has found a link page and captured the guide rectangles
     * once.
     */
    private boolean mIsFirstLayout = true;

    /**
     * Chosen from skuCode in initView; used for the cell background and for the cover and end page
     * backgrounds.
     */
    private int colorRes;

    /**
     * Set by init from the page data; falls back to D20W18 when the lookup throws.
     */
    private String skuCode = "";

    /**
     * Builds the fragment from raw edit images, which init turns into spreads and bottom edit
     * data.
     */
    public static LightSetPreviewFragment newInstance(List<ImageEditData> list) {
        LightSetPreviewFragment fragment = new LightSetPreviewFragment();
        fragment.init(list);
        return fragment;
    }

    /**
     * Builds the fragment from spreads and bottom data that are already built, without conversion.
     */
    public static LightSetPreviewFragment newInstance(List<LightSetDoublePageData> data, List<LightSetEditContentBottomData> bottomData) {
        LightSetPreviewFragment fragment = new LightSetPreviewFragment();
        fragment.init(data, bottomData);
        return fragment;
    }

    private void init(List<ImageEditData> list) {
        // Both lists are derived by CreateFrameData from the same input images, so they describe
        // the same pages.
        mLightSetPageData = CreateFrameData.makeLightSetPreviewData(list);

        mLightSetBottomData = CreateFrameData.makeLightSetEditContentData(list);

        // Registers the page list with the LightSetDataManager singleton; the returned instance is
        // not kept here.
        LightSetDataManager.getInstance(mLightSetPageData);

        // An empty list or a null anywhere in this chain throws and is caught, leaving D20W18,
        // whose colour is also the default in getColorResource.
        try {
            skuCode = list.get(0).getFrameData().getSku();
        } catch (Exception e) {
            skuCode = "D20W18";
        }
    }

    private void init(List<LightSetDoublePageData> data, List<LightSetEditContentBottomData> bottomData) {
        mLightSetPageData = data;

        mLightSetBottomData = bottomData;

        // 将数据源交给单例
        LightSetDataManager.getInstance(mLightSetPageData);

        // Reads the SKU from the first image on the right page of spread 1, the first spread after
        // the cover; a short list or a null in the chain falls back to D20W18.
        try {
            skuCode = mLightSetPageData.get(1).getRightPage().getMemoryEditData().get(0).getFrameData().getSku();
        } catch (Exception e) {
            skuCode = "D20W18";
        }
    }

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
        // Depends on skuCode, which the factories set through init before the view is created.
        colorRes = getColorResource();

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));// 设置成3列
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(10), DensityUtils.dip2px(30)));
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));

        // The adapter binds each spread to item_lightset_preview and reads mLightSetPageData
        // directly for its last-position checks, so that list's size must match the adapter's
        // data.
        mRecyclerAdapter = new CommonAdapter<LightSetDoublePageData>(mContext, R.layout.item_lightset_preview, mLightSetPageData) {

            // Side length in pixels of one square page, computed when a holder is created and used
            // by every later bind.
            private int mLength;

            @Override
            protected void onViewHolderCreate(BaseViewHolder viewHolder) {
                DisplayMetrics outMetrics = mContext.getResources().getDisplayMetrics();
                int maxEdge = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
                // Using the longer screen edge keeps the size the same in both orientations.
                // Example: with a 1920 px long edge and dip2px(90) returning 270, the length is
                // (1920 - 270) / 6 = 275 px.
                mLength = (int) ((maxEdge - DensityUtils.dip2px(90)) / 6f); // 单个区域的长度

                setHolderViewHeight(viewHolder, mLength);
            }

            // Sizes the spread container to two square pages side by side and places the two title
            // labels above them.
            private void setHolderViewHeight(BaseViewHolder holder, int pageWidth) {
                // 容器
                View container = holder.getView(R.id.LayoutVoyagePreview_ll_container);
                ViewGroup.LayoutParams params = container.getLayoutParams();
                // Example: a 275 px page gives a container 275 px high and 550 px wide.
                params.height = pageWidth;
                params.width = pageWidth * 2;
                container.setLayoutParams(params);

                // 标题（首页）
                TextView tvLeft = holder.getView(R.id.LayoutVoyagePreview_tv_title_left);
                // Measuring with an exact 50 dp spec gives each label a known measured width of 50
                // dp now, before layout, so the margins can be computed.
                int spec = View.MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(50), View.MeasureSpec.EXACTLY);
                tvLeft.measure(spec, spec);
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tvLeft.getLayoutParams();
                // Centres the left label over the left page: with a 275 px page and a 150 px label
                // the margin is 137 - 75 = 62 px.
                lParams.leftMargin = pageWidth / 2 - tvLeft.getMeasuredWidth() / 2;
                tvLeft.setLayoutParams(lParams);
                TextView tvRight = holder.getView(R.id.LayoutVoyagePreview_tv_title_right);
                tvRight.measure(spec, spec);
                RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) tvRight.getLayoutParams();
                // The right label's margin is twice the left one, 124 px in the same example.
                rParams.leftMargin = lParams.leftMargin * 2;
                tvRight.setLayoutParams(rParams);
            }

            // Binds one spread; the position picks backgrounds, titles and spine decorations, with
            // 0 as the cover spread, 1 as the first inner spread and size - 1 as the closing
            // spread.
            @Override
            protected void convert(BaseViewHolder holder, LightSetDoublePageData data, final int position) {
                holder.setBackground(R.id.LayoutVoyagePreview_container, colorRes);

                // 左侧页面
                LightSetModulePreviewView leftView = holder.getView(R.id.LayoutVoyagePreview_vmv_page_left);
                // The left page of the cover spread and of spread 1 takes the accent colour; every
                // other left page is white.
                if (position == 0 || position == 1) {
                    leftView.setBackgroundResource(colorRes);
                } else {
                    leftView.setBackgroundResource(R.color.white);
                }
                LightSetDoublePageData.LightSetPage leftPage = data.getLeftPage();
                leftView.setPageWidth(mLength);
                leftView.setModuleType(leftPage.getType());
                setImage(leftView, leftPage.getMemoryEditData(), leftPage.getTextData());
                initTextSize(leftView);
                // 右侧页面
                LightSetModulePreviewView rightView = holder.getView(R.id.LayoutVoyagePreview_vmv_page_right);

                // The right page takes the accent colour on the closing spread and on the cover
                // spread; with a single spread both checks match position 0.
                if (position == (mLightSetPageData.size() - 1)) {
                    rightView.setBackgroundResource(colorRes);
                } else if (position == 0) {
                    rightView.setBackgroundResource(colorRes);
                } else {
                    rightView.setBackgroundResource(R.color.white);
                }
                LightSetDoublePageData.LightSetPage rightPage = data.getRightPage();
                rightView.setPageWidth(mLength);
                rightView.setModuleType(rightPage.getType());
                setImage(rightView, rightPage.getMemoryEditData(), rightPage.getTextData());
                initTextSize(rightView);

                // The cover spread reads back cover on the left and cover on the right, with its
                // own centre drawable.
                if (position == 0) {
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, "封底")
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, "封面")
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_first_page_center);
                } else {
                    // Inner spreads number pages from zero, two per spread: position 1 gives index
                    // 0, shown as a blank first page, and page 1; position 3 gives pages 4 and 5.
                    // getFrameList uses the same numbering.
                    int index = (position - 1) * 2;
                    String pageName = String.format("第%d页", index); // 左侧页码
                    holder.setText(R.id.LayoutVoyagePreview_tv_title_left, index == 0 ? "首页空白" : pageName)
                            .setText(R.id.LayoutVoyagePreview_tv_title_right, String.format("第%d页", index + 1))
                            .setBackground(R.id.LayoutVoyagePreview_center_view, R.drawable.shape_voyage_other_page_center);
                }

                // 底部最后一页
                boolean isLast = position == (mLightSetPageData.size() - 1);
                // The centre divider is hidden only on the closing spread, and the spine gradient
                // below shows only on spreads that are neither cover nor closing.
                holder.setVisible(R.id.LayoutVoyagePreview_center_view, !isLast);

                // 中缝显示
                boolean showGradient = !(position == 0 || position == (mLightSetPageData.size() - 1));
                holder.setVisible(R.id.LayoutVoyagePreview_center_gradient, showGradient);

            }

            /**
             * 预览页面，大字模式，字体显示大
             * @param preview
             */
            private void initTextSize(LightSetModulePreviewView preview) {
                // Only text-only modules are enlarged: the first field gets 4 and the rest 3, in
                // scaled pixels since setTextSize(float) uses that unit.
                if (preview.getCurrentModuleType() == LightSetModuleType.LightSetOnlyText) {
                    List<EditText> contentText = preview.getContentText();
                    for (int i = 0; i < contentText.size(); i++) {
                        EditText editText = contentText.get(i);
                        if (i == 0) {
                            editText.setTextSize(4);
                        } else {
                            editText.setTextSize(3);
                        }
                    }
                }
            }

            /**
             * 设置内容
             *
             * @param moduleView
             * @param frameList  模块数据
             * @param textData   文字数据
             */
            private void setImage(LightSetModuleView moduleView, List<ImageEditData> frameList, List<TextEditBean> textData) {
                // Fills the module by index: image view i takes frameList entry i and text field i
                // takes textData entry i, so both lists need at least as many entries as the
                // module has views.
                List<ImageView> list = moduleView.getContentImage();
                for (int i = 0; i < list.size(); i++) {
                    ImageEditData imageEditData = frameList.get(i);
                    Bitmap clipBitmap = imageEditData.getClipBitmap();
                    ImageView iv = list.get(i);
                    // A clipped bitmap from editing wins over the stored URL; with neither, the
                    // default image is shown.
                    if (clipBitmap != null) {
                        Log.i("clipData", "preview_setImage: clipBitmap" + clipBitmap.toString());
                        iv.setImageBitmap(clipBitmap);
                    } else {
                        String url = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
                        Log.i("clipData", "preview_setImage:" + url);
                        if (!TextUtils.isEmpty(url)) {
                            // The default image also serves as the placeholder while the URL
                            // loads.
                            ImageUtils.setUrl(iv, url, R.drawable.ic_default_image);
                        } else {
                            iv.setImageResource(R.drawable.ic_default_image);
                        }
                    }

                }

                List<EditText> textContainer = moduleView.getContentText();
                for (int i = 0; i < textContainer.size(); i++) {
                    EditText editText = textContainer.get(i);
                    TextEditBean textEditBean = textData.get(i);
                    editText.setText(textEditBean.getContent());
                }
            }

        };
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // 给RecyclerView添加拖拽事件
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        mRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // The clicked position is passed on so the editor opens at that spread.
                if (position != 0) { // 不可编辑封面
                    LightSetEditActivity.startForResult(mContext, mLightSetBottomData, position);
                }

                // Runs on every click, the cover included, marking both preview tips as seen.
                updateTipsState();
            }
        });

        // Removed again in onGlobalLayout once the guide rectangles have been captured.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    /**
     * Stores both tip flags as true in the TipsState preferences; commit writes synchronously on
     * the calling thread.
     */
    private void updateTipsState() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("TipsState", Context.MODE_PRIVATE).edit();
        editor.putBoolean("lightSetLeftState", true);
        editor.putBoolean("lightSetRightState", true);
        editor.commit();
    }

    /**
     * Maps the four known SKUs to their accent colours; any other SKU, including an empty or null
     * one, gets the same colour as D20W18.
     */
    private int getColorResource() {
        int resource = R.color.light_set_f7f3f0;

        if ("D20W18".equals(skuCode)) {
            resource = R.color.light_set_f7f3f0;
        } else if ("D20R18".equals(skuCode)) {
            resource = R.color.light_set_c80f6c;
        } else if ("D20P18".equals(skuCode)) {
            resource = R.color.light_set_6437ac;
        } else if ("D20T18".equals(skuCode)) {
            resource = R.color.light_set_017a5e;
        }

        return resource;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so images added or changed since the last start are checked too;
        // images that already have a cache file are skipped in ergodic.
        for (LightSetDoublePageData doublePageData : mLightSetPageData) {
            ergodic(doublePageData.getLeftPage());
            ergodic(doublePageData.getRightPage());
        }
    }

    /**
     * Gives each image on a page a cache file: paths containing http are downloaded at 500 x 500,
     * other non-empty paths are used directly as local files, and empty paths are left without
     * one.
     */
    private void ergodic(LightSetDoublePageData.LightSetPage leftPage) {
        // 循环遍历判断是否有网络请求
        List<ImageEditData> memoryEditData = leftPage.getMemoryEditData();
        for (ImageEditData data : memoryEditData) {
            ImageData memoryImage = data.getFrameData().getMemoryImage();
            if (memoryImage.getCacheFile() == null) {
                String contentScaleImage = memoryImage.getContentScaleImage();
                if (!TextUtils.isEmpty(contentScaleImage)) {
                    if(contentScaleImage.contains("http")){
                        downloadImage(contentScaleImage, 500, 500, data.getFrameData());
                    }else {
                        memoryImage.setCacheFile(new File(contentScaleImage));
                    }
                }
            }
        }
    }

    /**
     * Glide's submit().get() blocks until the file is ready, so the work is subscribed on the io
     * scheduler and the result is stored on the main thread.
     */
    private void downloadImage(final String path, final int width, final int height, final FrameData item) {
        Observable
                .create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(Subscriber<? super File> subscriber) {
                        File file = null;
                        try {
                            file = Glide.with(mContext)
                                    .download(path)
                                    .submit(width, height)
                                    .get();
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
                        // Only the ImageData of the given frame is updated; the grid is not
                        // redrawn here.
                        Log.d(TAG, "DownloadFile: " + file.getAbsolutePath());
                        ImageData memoryImage = item.getMemoryImage();
                        memoryImage.setCacheFile(file);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the image keeps a null cache file and is tried
                        // again on the next onStart.
                        Log.e(TAG, "call: ", throwable);
                    }
                });
    }

    /**
     * Called when the editor returns; null keeps the old bottom data, and every row is rebound
     * either way.
     */
    public void onBackResult(List<LightSetEditContentBottomData> data) {
        if (data != null) {
            mLightSetBottomData = data;
        }
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSelectedData(ArrayList<BaseMedia> list, int screenType) {
    }

    @Override
    public MaterialEditBean getTargetMaterial(int targetRefreshId) {
        // The index is into the flattened list built by the last getFrameList call; an index
        // beyond it throws IndexOutOfBoundsException.
        return mMaterialList.get(targetRefreshId);
    }

    @Override
    public List<ImageEditData> getFrameList() {
        // Rebuilds all three flattened lists in spread order, left page before right, stamping
        // page numbers: spread 0 gives both cover pages 0, and spread i gives (i - 1) * 2 and the
        // next number, so spread 1 gives 0 and 1 and spread 2 gives 2 and 3.
        List<ImageEditData> list = new ArrayList<>();
        mMaterialList.clear();
        mTextEditList.clear();
        for (int i = 0; i < mLightSetPageData.size(); i++) {
            LightSetDoublePageData doublePageData = mLightSetPageData.get(i);
            int left;
            int right;
            if (i == 0) {
                left = 0;
                right = 0;
            } else {
                left = (i - 1) * 2;
                right = left + 1;
            }
            addPageFrameList(list, doublePageData.getLeftPage(), left);
            addPageFrameList(list, doublePageData.getRightPage(), right);
        }
        return list;
    }

    /**
     * Appends one page's images to list and writes the page number into each image's material bean
     * and each text bean before adding them to the shared lists.
     */
    private void addPageFrameList(List<ImageEditData> list, LightSetDoublePageData.LightSetPage leftPage, int left) {
        List<ImageEditData> leftList = leftPage.getMemoryEditData();
        if (leftList != null && leftList.size() > 0) {
            list.addAll(leftList);
        }
        List<MaterialEditBean> materialList = new ArrayList<>();
        for (ImageEditData image : leftPage.getMemoryEditData()) {
            MaterialEditBean materialEditBean = image.getMaterialEditBean();
            materialEditBean.setPageNumber(left);
            materialList.add(materialEditBean);
        }
        mMaterialList.addAll(materialList);

        List<TextEditBean> textEditList = new ArrayList<>();
        for (TextEditBean textEditBean : leftPage.getTextData()) {
            textEditBean.setPageNumber(left);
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

    public List<LightSetDoublePageData> getLightSetPageData() {
        return mLightSetPageData;
    }

    public List<LightSetEditContentBottomData> getLightSetBottomData() {
        return mLightSetBottomData;
    }

    @Override
    public void onGlobalLayout() {
        // The activity must be a MultipleGraphsActivity. Without a link page the listener stays
        // registered and the check runs again on the next layout pass.
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (linkPage == null) {
            return;
        }
        if (mIsFirstLayout) {
            RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();

            // Targets are the right page of the cover spread, the spread at position 1, the spread
            // at position 5 and a view from the activity; findViewByPosition returns null for a
            // position not laid out, and initLinkRect then skips that target.
            initLinkRect(1, manager.findViewByPosition(0));

            initLinkRect(2, manager.findViewByPosition(1));

            initLinkRect(3, manager.findViewByPosition(5));

            initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());

            linkPage.update();
            mIsFirstLayout = false;

            // Removing the listener means capture happens once here; showLinkPage captures again
            // when a guide is shown later.
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 记录引导页四个目标区域的位置，保存在对应 View 的 tag 中
     */
    private void initLinkRect(int id, View view) {
        // getGlobalVisibleRect gives window coordinates of only the visible part, so a spread
        // partly scrolled off screen yields a clipped rectangle, and one fully off screen leaves
        // its tag unchanged.
        if (id == 1) {
            Rect rect = new Rect();
            if (view != null) {
                View vmv_page_right = view.findViewById(R.id.LayoutVoyagePreview_vmv_page_right);
                vmv_page_right.getGlobalVisibleRect(rect);
                vmv_page_right.setTag(R.id.VoyagePreviewLinkPage_tag1, rect);
            }
        }

        if (id == 2 && view != null) {
            Rect rect = new Rect();
            View container = view.findViewById(R.id.LayoutVoyagePreview_ll_container);
            container.getGlobalVisibleRect(rect);
            container.setTag(R.id.VoyagePreviewLinkPage_tag2, rect);

        }

        if (id == 3 && view != null) {
            // getRect
            Rect rect = new Rect();
            View container = view.findViewById(R.id.LayoutVoyagePreview_ll_container);
            container.getGlobalVisibleRect(rect);
            container.setTag(R.id.VoyagePreviewLinkPage_tag3, rect);

        }

        if (id == 4 && view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            view.setTag(R.id.VoyagePreviewLinkPage_tag4, rect);
        }
    }

    public void showLinkPage() {
        // Uses the activity's current link page rather than getLinkPage, and does nothing when
        // there is none.
        final BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if (linkPage == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) ((MultipleGraphsActivity) getActivity()).getWindow().getDecorView();

        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();

        // Captured again on each call, since the grid may have scrolled or been reordered after
        // the first layout.
        initLinkRect(1, manager.findViewByPosition(0));

        initLinkRect(2, manager.findViewByPosition(1));

        initLinkRect(3, manager.findViewByPosition(5));

        initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());

        linkPage.update();

        // The guide appears by adding its content view over the window's decor view; addView
        // throws if that view already has a parent, so it must be detached before this runs again.
        decorView.addView(linkPage.getContentView());
    }

    /**
     * 处理拖拽事件
     */
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        /**
         * 移动过程中移动的位置
         */
        private int mSwapPosition = -1;
        // Drop position of the latest accepted move in the current drag, while mSwapPosition keeps
        // the drag's first source position.
        private int mTargetPosition;

        /**
         * 设置处理的拖拽行为, 让itemTouchHelper知道拖拽的类型有哪些
         * @param recyclerView
         * @param viewHolder
         * @return
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Dragging works in all four directions because spreads wrap across three columns;
            // swipe flags are 0, so onSwiped is never called.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }

        /**
         * 封面、第一项和最后一项不可拖动
         *
         * @param recyclerView
         * @param viewHolder
         * @param target
         * @return
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // onMove fires once for each slot the dragged item passes; only the views move now,
            // and the data lists are synced when the drag ends.
            int formPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            int lastPosition = mLightSetPageData.size() - 1;
            // Refusing any move from or to positions 0, 1 and the last keeps the cover, the first
            // inner spread and the closing spread in place.
            if (toPosition == 0 || formPosition == 0 ||
                    toPosition == 1 || formPosition == 1 ||
                    toPosition == lastPosition || formPosition == lastPosition) {
                return false;
            }
            mRecyclerView.getAdapter().notifyItemMoved(formPosition, toPosition);

            setStartAndEnd(formPosition, toPosition);

            return true;
        }

        /**
         * 重置每次所占用的位置
         *
         * @param start
         * @param end
         */
        private void setStartAndEnd(int start, int end) {
            // Example: dragging from 2 across 3 to 4 calls this with (2, 3) then (3, 4), leaving
            // mSwapPosition 2 and mTargetPosition 4.
            mTargetPosition = end;
            if (mSwapPosition == -1) {
                mSwapPosition = start;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        /**
         * 拖拽结束后同步数据源
         *
         * @param viewHolder
         * @param actionState
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // State 0 is idle, reached on drop; state 2 is drag start, which clears the recorded
            // source so a drag with no accepted move fails the check below and changes no data.
            if (actionState == 0) {
                if (mSwapPosition >= 0 && mTargetPosition >= 0
                        && (mSwapPosition < mLightSetPageData.size() || mTargetPosition < mLightSetPageData.size())) {
                    if (mSwapPosition < mTargetPosition) {
                        // Example: for a drag from 2 to 5 this loop calls moveItem(4, 3) and
                        // moveItem(3, 2), then both lists swap entries 2 and 5 and those two rows
                        // are rebound; from 5 to 2 the loop below calls moveItem(3, 4) and
                        // moveItem(4, 5).
                        for (int i = mTargetPosition - 1; i > mSwapPosition; i--) {
                            mRecyclerAdapter.moveItem(i, i - 1);
                        }
                    } else {
                        for (int i = mTargetPosition + 1; i < mSwapPosition; i++) {
                            mRecyclerAdapter.moveItem(i, i + 1);
                        }
                    }

                    // 渲染数据源
                    Collections.swap(mLightSetPageData, mSwapPosition, mTargetPosition);
                    Collections.swap(mRecyclerAdapter.getData(), mSwapPosition, mTargetPosition);
                    mRecyclerAdapter.notifyItemChanged(mSwapPosition);
                    mRecyclerAdapter.notifyItemChanged(mTargetPosition);
                }

            } else if (actionState == 2) {
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Any row can start a drag on long-press; onMove decides which moves are allowed.
            return true;
        }

    });

}

/*
 * Lets the user pan, zoom and rotate one image inside a fixed frame, then crops it and records the
 * result for the product being edited. Its state comes from the ImageEditData held by the
 * SuitableSizeHelper singleton, so that data must be set before any newInstance call; the frame's
 * memory image supplies the image dimensions. initView sizes two transform views, one per
 * orientation, and loads the same drawable into both, but only the one matching isVertical is
 * visible. Loading a local or downloaded image also fills localScaleSize and mServerScale. The
 * save menu later multiplies these into the crop box before it writes a MaterialEditBean and calls
 * the host activity's onBackPressWithImage.
 */
package com.evderen.mediaartron.ui.fragment.made.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.ui.activity.CollectionEditPageLandscapeActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.linkpage.EditLinkPage;
import com.evderen.mediaartron.ui.widget.TransformCustomImageView;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 型录  编辑页
 */
public class CollectionEditPageFragment extends BaseStaticFragment implements View.OnClickListener {

    protected TransformCustomImageView mIvEditHorizontal;// 可编辑界面(横)
    protected TransformCustomImageView mIvEditVertical; // 可编辑界面(竖)
    protected TextView mTvTips;// 放大时，提示
    protected TextView mTvRecovery;// 还原 按钮
    protected FrameLayout mFlParent; //父面板
    protected TextView mTvSelection;
    protected TextView mTvTemplate;
    private boolean isVertical; //传入图片的显示类型

    /**
     * Request code used when the picker is started with the host activity as the caller.
     */
    public static final int REQUEST_CODE = 1000;


    private ImageEditData mEditPicData;
    private ImageData mPreviousImage;// 上个页面传入的图片数据
    private ProgressDialogFragment mProgressDialog;

    /**
     * -1 when created through the single-argument newInstance; otherwise the page passed in, which
     * is forwarded to the voyage and senior managers on save.
     */
    private int mCurrentPage; //是第几页
    /**
     * These default to true and 0 when not given; the voyage and senior branches of the save both
     * pass these two fields on.
     */
    private boolean mIsVoyagePageLeft;// 是左片还是右片
    private int mVoyagePageImagePosition;
    private boolean mIsSeniorPageLeft;
    private int mSeniorPageImasgePositiom;
    /**
     * For example, a 1480 x 2000 original gives 740 / 1480 = 0.5. The value stays 1.0, or keeps
     * its last value, until a load computes it; for a remote image that happens only after the
     * asynchronous download, and both failure paths reset it to 1.
     */
    private float mServerScale = 1.0f; // 原图较短边相对 740 的缩放比例


    /**
     * Page -1 marks a single-image edit with no page; side and position fall back to true and 0.
     */
    public static CollectionEditPageFragment newInstance(int mainPicPosition) {
        CollectionEditPageFragment frag = new CollectionEditPageFragment();
        frag.init(mainPicPosition, -1);
        return frag;
    }


    public static CollectionEditPageFragment newInstance(int mainPicPosition, int page) {
        CollectionEditPageFragment frag = new CollectionEditPageFragment();
        frag.init(mainPicPosition,  page);
        return frag;
    }

    /**
     * Used for paged products, where isLeftOrRight and specialPicPosition pick the slot the edited
     * image is saved into.
     */
    public static CollectionEditPageFragment newInstance(int mainPicPosition, int page, boolean isLeftOrRight, int specialPicPosition) {
        CollectionEditPageFragment frag = new CollectionEditPageFragment();
        frag.init(mainPicPosition, page, isLeftOrRight, specialPicPosition);
        return frag;
    }

    private float[] xAxis = new float[]{1, 0};

    private void init( int position, int page) {
        init(position, page, true, 0);
    }


    /**
     * Reads the shared edit data at construction time, before any view exists; getIsVertical must
     * be non-null because equals is called on it, and "2" means vertical. mPreviousImage keeps a
     * reference to the memory image as it is now, so a later updateImagePath, which swaps in a
     * copy, leaves it pointing at the earlier image.
     */
    private void init(int Position, int page, boolean isLeftOrRight, int specialPosition) {
        mCurrentPage = page;
        mIsVoyagePageLeft = isLeftOrRight;
        mVoyagePageImagePosition = specialPosition;
        mEditPicData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
        isVertical = mEditPicData.getIsVertical().equals("2");
        mPreviousImage = mEditPicData.getFrameData().getMemoryImage();

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true); // 使得Fragment显示menu
    }


    @Override
    protected void initView() {
        mIvEditHorizontal.setVisibility(isVertical ? View.GONE : View.VISIBLE);
        mIvEditVertical.setVisibility(isVertical ? View.VISIBLE : View.GONE);
        // Restores an earlier edit by applying the saved matrix and scale factor to both views, so
        // either view starts from it.
        if (mEditPicData != null && mEditPicData.getMatrix() != null) {
            Matrix matrix = mEditPicData.getMatrix();
            float scaleFactor = mEditPicData.getScaleFactor();
            mIvEditHorizontal.setOtherMatrix(matrix);
            mIvEditHorizontal.setScaleFactor(scaleFactor);
            mIvEditVertical.setOtherMatrix(matrix);
            mIvEditVertical.setScaleFactor(scaleFactor);
        }

        // Posted so it runs after layout, when mFlParent has a measured height; called directly
        // here, getHeight could still be 0 and both views would get zero size.
        mFlParent.post(new Runnable() {
            @Override
            public void run() {
                ImageData imageData = initImageSize();
                showProgressDialog(true);
                loadImage(imageData.getContentImage());
            }

            // Fits the visible view's height to the parent and derives its width from the image's
            // aspect ratio, then gives the hidden view the transposed box. For a parent 1000 high
            // and a vertical 2000 x 3000 image, the vertical view becomes 1000 / 3000 * 2000 + 0.5
            // = 667 wide by 1000 high, and the horizontal view 1000 wide by 667 high.
            private ImageData initImageSize() {
                // 取 frameData 中 memoryImage值
                ImageData imageData = mEditPicData.getFrameData().getMemoryImage();

                float parentViewHeight = mFlParent.getHeight();
                ViewGroup.LayoutParams verticalParms = mIvEditVertical.getLayoutParams();
                ViewGroup.LayoutParams horizontalParms = mIvEditHorizontal.getLayoutParams();

                if (isVertical) { //竖版
                    //设置竖版 布局参数
                    verticalParms.height = (int) parentViewHeight;
                    // Adding 0.5 before the int cast rounds to the nearest pixel instead of
                    // truncating.
                    verticalParms.width = (int) (parentViewHeight / imageData.getHeight() * imageData.getWidth() + 0.5f);
                    mIvEditVertical.setLayoutParams(verticalParms);
                    //设置横版 布局参数
                    horizontalParms.width = verticalParms.height;
                    horizontalParms.height = (int) (parentViewHeight / imageData.getHeight() * imageData.getWidth() + 0.5f);
                    mIvEditHorizontal.setLayoutParams(horizontalParms);
                } else { //横版
                    //设置横版 布局参数
                    horizontalParms.width = (int) parentViewHeight;
                    // The landscape case mirrors the one above, with the other dimension derived
                    // from the image's height over its width.
                    horizontalParms.height = (int) (parentViewHeight / imageData.getWidth() * imageData.getHeight() + 0.5f);
                    mIvEditHorizontal.setLayoutParams(horizontalParms);
                    //设置竖版 布局参数
                    verticalParms.height = horizontalParms.width;
                    verticalParms.width = (int) (parentViewHeight / imageData.getWidth() * imageData.getHeight() + 0.5f);
                    mIvEditVertical.setLayoutParams(verticalParms);
                }

                return imageData;
            }
        });
        mTvSelection.setOnClickListener(this);
        mTvRecovery.setOnClickListener(this);
        mTvTemplate.setOnClickListener(this);

        // After each scale change, the helper computes the crop box for the snapped rotation, and
        // its width and height are turned back into original-image pixels by the local and remote
        // scale factors. If the helper finds that size unsuitable for the original's dimensions,
        // the tips label shows; otherwise it is hidden but keeps its space. The memory image is
        // fetched on each call, so a replaced image is used at once.
        mIvEditHorizontal.setOnScaleChangeListener(new TransformCustomImageView.OnScaleChangeListener() {
            @Override
            public void onScale(TransformCustomImageView view, float scaleFactor) {
                SuitableSizeHelper helper = SuitableSizeHelper.getHelper();

                float sDegrees = helper.getSuitableDegree(view.getCurrentRotateDegree());

                float[] map = helper.getImageSize(view, sDegrees);
                ImageData data = mEditPicData.getFrameData().getMemoryImage();
                if (!helper.isSuitableSize(data.getWidth(), data.getHeight(),
                        map[2] * data.getLocalScaleSize()*data.getRemoteScaleSize(), map[3] * data.getLocalScaleSize()*data.getRemoteScaleSize())) {
                    mTvTips.setVisibility(View.VISIBLE);
                } else {
                    mTvTips.setVisibility(View.INVISIBLE);
                }

            }
        });

        // Same check for the vertical view; whether the tip is currently displayed is later passed
        // to the voyage and senior managers on save.
        mIvEditVertical.setOnScaleChangeListener(new TransformCustomImageView.OnScaleChangeListener() {
            @Override
            public void onScale(TransformCustomImageView view, float scaleFactor) {
                SuitableSizeHelper helper = SuitableSizeHelper.getHelper();

                float sDegrees = helper.getSuitableDegree(view.getCurrentRotateDegree());

                float[] map = helper.getImageSize(view, sDegrees);
                ImageData data = mEditPicData.getFrameData().getMemoryImage();
                if (!helper.isSuitableSize(data.getWidth(), data.getHeight(),
                        map[2] * data.getLocalScaleSize()*data.getRemoteScaleSize(), map[3] * data.getLocalScaleSize()*data.getRemoteScaleSize())) {
                    mTvTips.setVisibility(View.VISIBLE);
                } else {
                    mTvTips.setVisibility(View.INVISIBLE);
                }

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_edit_page;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Resets both views, not just the visible one, so toggling afterwards does not reveal
            // an old transform.
            case R.id.EditPageFragment_tv_recovery: //当前页面  还原
                mIvEditHorizontal.recovery();
                mIvEditVertical.recovery();
                break;

            // Opens the picker in single-image mode with a camera entry, and puts the extra on the
            // intent that opens PictureSelectionActivity.
            case R.id.EditPageFragment_tv_selection: { //选择图片
                Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .needCamera(R.drawable.ic_selection_picture_camera)
                        .withMaxCount(10))
                        .withIntent(mContext, PictureSelectionActivity.class);
                boxing.getIntent().putExtra("IsHaveTabFragment", true);
                // mContext must be an Activity for this cast.
                boxing.start((Activity) mContext, REQUEST_CODE);
                break;
            }

            case R.id.EditPageFragment_tv_template: {
                // Only the flag, the stored "2"/"1" value and visibility change; both views
                // already hold the drawable and their own transforms, so nothing is reloaded.
                isVertical = !isVertical;
                // 数据更新
                mEditPicData.setIsVertical(isVertical ? "2" : "1");
                // 显示隐藏
                mIvEditHorizontal.setVisibility(isVertical ? View.GONE : View.VISIBLE);
                mIvEditVertical.setVisibility(isVertical ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }


    /**
     * Replaces the image: both views are reset, then the frame's memory image is replaced by a
     * copy carrying the picked media's data, so mPreviousImage, which may still reference the old
     * object, is not altered. The dialog is requested twice through two posts, but
     * showProgressDialog ignores a show while one is open, so only one appears; the load itself
     * starts at once with the media's path.
     */
    public void updateImagePath(BaseMedia media) {
        mIvEditHorizontal.setReFix(false);
        mIvEditHorizontal.recovery();
        mIvEditVertical.setReFix(false);
        mIvEditVertical.recovery();

        FrameData frameData = mEditPicData.getFrameData();
        ImageData imageDataCopy = frameData.getMemoryImage().copy();
        imageDataCopy.setDataFromMedia(media);
        frameData.setMemoryImage(imageDataCopy);

        mIvEditVertical.post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(true);
            }
        });
        mIvEditHorizontal.post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(true);
            }
        });
        loadImage(media.getPath());
    }


    /**
     * Loads a downsized copy bounded by 300 x 300, skipping the memory cache, and puts it into
     * both views. The listener returns false in both callbacks so Glide continues: on failure it
     * still dismisses the dialog and shows a network toast, and on success the target below
     * receives the drawable.
     */
    private void loadImage(final String path) {

        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .priority(Priority.IMMEDIATE)
                .override(300, 300);

        Glide.with(mContext)
                .as(Drawable.class)
                .load(path)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        CollectionEditPageFragment.this.showProgressDialog(false);
                        ToastUtil.show("加载错误，请检查网络");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<Drawable>() {
                          @Override
                          public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                              // Scale values are computed from the original file before the
                              // drawable is shown; the drawable is taken as a BitmapDrawable
                              // because its bitmap's size is read there.
                              initImageLocalScaleSize(path, (BitmapDrawable) resource);
                              mIvEditVertical.setImageDrawable(resource);
                              mIvEditHorizontal.setImageDrawable(resource);
                              showProgressDialog(false);
                          }
                      }
                );

    }

    /**
     * Keeps at most one dialog: a show while one exists and a hide while none exists both do
     * nothing. While the activity reports a link page, the call returns early, so the dialog is
     * neither shown nor dismissed then.
     */
    private void showProgressDialog(boolean isShow) {
        if (((AppBaseActivity) getActivity()).isShowLinkPage()) return;
        if (isShow && mProgressDialog == null) {
            mProgressDialog = ProgressDialogFragment.newInstance("加载图片中，请稍等");
            mProgressDialog.show(getChildFragmentManager(), mProgressDialog.getOurTag());
        } else if (!isShow && mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * A path containing "http" is handed to downloadImage and finishes later; any other path is
     * read as a local file, decoding only its bounds so no pixels are allocated. The original size
     * and the loaded bitmap's size feed UIUtils.calculateSampleSize, and the shorter original side
     * sets mServerScale, so a 3000 x 2000 file gives 740 / 2000 = 0.37.
     */
    private void initImageLocalScaleSize(String path, BitmapDrawable resource) {
        ImageData imageData = mEditPicData.getFrameData().getMemoryImage();
        //从本地获取
        if (!path.contains("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int localScaleSize = UIUtils.calculateSampleSize(options.outWidth, options.outHeight,
                    resource.getBitmap().getWidth(), resource.getBitmap().getHeight());
            float minSize = (float) Math.min(options.outWidth, options.outHeight);
            mServerScale = 740 / minSize;
            imageData.setLocalScaleSize(localScaleSize);
        } else {
            //从网络下载
            downloadImage(path, resource, imageData);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Save snaps the visible view's rotation and asks the helper for the crop box at that
            // angle. It then rebuilds the crop from the displayed bitmap in three steps that must
            // stay in this order: scale to view size, rotate, then cut out imageSize[0..3] as x,
            // y, width and height, each multiplied by scaleSize, because those offsets are read
            // against the scaled, rotated bitmap.
            case R.id.menu_save: {
                // 获取旋转度数
                SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
                float degrees = helper.getSuitableDegree(
                        isVertical ? mIvEditVertical.getCurrentRotateDegree() : mIvEditHorizontal.getCurrentRotateDegree());

                // 获取该度数下最优的imageSize
                float[] imageSize = helper.getImageSize(isVertical ? mIvEditVertical : mIvEditHorizontal, degrees);

                FrameData frameData = mEditPicData.getFrameData();
                ImageData memoryImage = frameData.getMemoryImage();
                // 图片处理成View大小
                Bitmap viewBitmap = ((BitmapDrawable) (isVertical ? mIvEditVertical : mIvEditHorizontal).getDrawable()).getBitmap();
                Matrix scaleMatrix = new Matrix();
                // Factor that brings the bitmap to the view size without enlarging it; see
                // getScaleSize.
                float scaleSize = getScaleSize(memoryImage.getViewWidth(), memoryImage.getViewHeight(),
                        viewBitmap.getWidth(), viewBitmap.getHeight());
                scaleMatrix.setScale(scaleSize, scaleSize);

                Log.e("TAG", "width--->" + viewBitmap.getWidth());
                Log.e("TAG", "height--->" + viewBitmap.getHeight());

                Bitmap scaledBitmap = Bitmap.createBitmap(viewBitmap, 0, 0,
                        viewBitmap.getWidth(), viewBitmap.getHeight(), scaleMatrix, true);
                // 旋转处理
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.setRotate(degrees);
                Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight(), rotateMatrix, false);
                // 裁剪处理
                Bitmap cropBitmap = Bitmap.createBitmap(rotatedBitmap,
                        (int) (imageSize[0] * scaleSize), (int) (imageSize[1] * scaleSize),
                        (int) (imageSize[2] * scaleSize), (int) (imageSize[3] * scaleSize));

                // 回收缩放、旋转过程中生成的Bitmap
                scaledBitmap.recycle();
                rotatedBitmap.recycle();
                System.runFinalization();// 垃圾回收
                System.gc();        // 立即执行垃圾回收
                // 面板类型
                 switch (frameData.getType()){
                     case Constants.TYPE_CUSTOM_MADE:
                     case Constants.TYPE_POSTER:
                     case Constants.TYPE_CALENDAR:
                     case Constants.TYPE_ART_DESK_CALENDAR:
                     case Constants.TYPE_COLLECTION:
                     case Constants.TYPE_CENTER_COLLECTION_INT:
                     case Constants.TYPE_BIG_COLLECTION_INT:
                         // 保存到单图数据中 (传入对应的矩阵和缩放系数)
                         helper.addEditDataSinglePic(
                                 isVertical ? mIvEditVertical.getEditImageMatrix() : mIvEditHorizontal.getEditImageMatrix(),
                                 cropBitmap,
                                 isVertical ? mIvEditVertical.getScaleFactor() : mIvEditHorizontal.getScaleFactor());
                         break;
                     case Constants.TYPE_VOYAGE:
                         VoyageDataManager.getInstance().addEditDataVoyagePic(mCurrentPage, mIsVoyagePageLeft,
                                 mVoyagePageImagePosition,
                                 isVertical ? mIvEditVertical.getEditImageMatrix() : mIvEditHorizontal.getEditImageMatrix(),
                                 cropBitmap,
                                 isVertical ? mIvEditVertical.getScaleFactor() : mIvEditHorizontal.getScaleFactor(),
                                 mTvTips.isShown()
                                 );
                         break;
                     case Constants.TYPE_SENIOR:
                         SeniorDataManager.getInstance().addEditDataSeniorPic(mCurrentPage, mIsVoyagePageLeft,
                                 mVoyagePageImagePosition,
                                 isVertical ? mIvEditVertical.getEditImageMatrix() : mIvEditHorizontal.getEditImageMatrix(),
                                 cropBitmap,
                                 isVertical ? mIvEditVertical.getScaleFactor() : mIvEditHorizontal.getScaleFactor(),
                                 mTvTips.isShown()
                                 );
                         break;
                 }

                int localScaleSize = memoryImage.getLocalScaleSize();
                // The bean is created on the first save and attached to the edit data, so later
                // saves reuse the same object.
                MaterialEditBean materialEditBean = mEditPicData.getMaterialEditBean();
                if (materialEditBean == null) {
                    materialEditBean = new MaterialEditBean();
                    mEditPicData.setMaterialEditBean(materialEditBean);
                }
                // Copies the local factor onto the image captured at init, which is a different
                // object from memoryImage after updateImagePath.
                mPreviousImage.setLocalScaleSize(localScaleSize);
                float left,top,right,bottom;

                // Maps the crop box back to original pixels and then to the 740-based scale.
                // imageSize[2] and [3] are a width and a height, so right and bottom hold sizes,
                // not edges. For example, imageSize 100, 50, 600, 400 with localScaleSize 2 and
                // mServerScale 0.5 gives 100, 50, 600, 400.
                left = imageSize[0] * localScaleSize * mServerScale;
                top = imageSize[1] * localScaleSize * mServerScale;
                right = imageSize[2] * localScaleSize * mServerScale;
                bottom = imageSize[3]*localScaleSize*mServerScale;
                Log.d("EditPageFragment","Width: "+right+"\t Height"+bottom);


                // fixWidth starts at 740 and fixHeight at bottom, and each branch overwrites what
                // it needs. Traces: 1480 x 1000 gives 1095 x 740; 1000 x 1500 gives 740 x 1110,
                // keeping the initial width; 600 x 400 and 400 x 600 pass through unchanged; a
                // square above 740 gives 740 x 740.
                float fixWidth = 740;
                float fixHeight = bottom;

                // 宽高超过 740 时按较短边限制为 740
                if(right > bottom){
                    if(bottom > 740.0f){
                        fixWidth = (int)(740.0f / bottom * right);
                        fixHeight = 740.0f;
                    }else{
                        fixWidth = right;
                    }

                }else if (right < bottom){

                    if(right > 740.0f){
                        fixHeight = (int)(740.0f / right * bottom);
                    }else{
                        fixWidth = right;
                    }

                }else{
                    if(right > 740.0f) {
                        fixHeight = 740.0f;
                    }else{
                        fixWidth = right;
                    }
                }

                // The last argument is mServerScale only when the image's remote scale is exactly
                // 1.0; otherwise it is the remote scale itself.
                materialEditBean.set(left, top ,fixWidth, fixHeight,
                        degrees, memoryImage.getRemoteScaleSize()==1.0f?mServerScale:memoryImage.getRemoteScaleSize());

                 (((CollectionEditPageLandscapeActivity)getActivity())).onBackPressWithImage(true);
                Log.d("EditPageFragment", "编辑页: " + materialEditBean);
                break;
            }

            case R.id.menu_help:
                // The help overlay is added straight onto the window's decor view so it covers the
                // whole activity; mContext must be a CollectionEditPageLandscapeActivity.
                ViewGroup rootView = (ViewGroup) ((CollectionEditPageLandscapeActivity) mContext).getWindow().getDecorView();
                EditLinkPage linkPage = new EditLinkPage(rootView);
                linkPage.update();
                rootView.addView(linkPage.getContentView());
                break;
        }
        // Both handled items fall through to the base class, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the larger of the two ratios so the scaled bitmap covers the view in both directions,
     * capped at 1 so it is never enlarged. For a 600 x 400 view, a 1200 x 1200 bitmap gives ratios
     * 0.5 and 0.33, so the result is 0.5; a 300 x 300 bitmap gives ratios 2 and 1.33, so the
     * result is capped at 1.
     */
    private float getScaleSize(float viewWidth, float viewHeight, float viewBitmapWidth, float viewBitmapHeight) {
        float wScale = viewWidth / viewBitmapWidth;
        float hScale = viewHeight / viewBitmapHeight;
        float targetScale = Math.max(wScale, hScale);
        return targetScale > 1 ? 1 : targetScale;
    }

    /**
     * Returns the ImageData captured in init, which stays the earlier object once updateImagePath
     * has replaced the frame's memory image.
     */
    public ImageData getPreviousImage() {
        return mPreviousImage;
    }

    public ImageEditData getEditPicData() {
        return mEditPicData;
    }


    /**
     * Fetches the remote file through Glide on an io thread, blocking there on get(), and handles
     * the result on the main thread. Success hands the file to initScaleValue; on error both
     * mServerScale and the image's localScaleSize become 1.
     */
    private void downloadImage(final String path, final BitmapDrawable resource, final ImageData imageData) {
        final int width = resource.getBitmap().getWidth();
        final int height = resource.getBitmap().getHeight();
        Log.w("EditPageFragment", "DownloadPath: " + path + ", width= " + width + ", height= " + height);

        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    // width and height are the loaded bitmap's size, passed as the download's
                    // target size.
                    File file = Glide.with(mContext).download(path).submit(width, height).get();
                    subscriber.onNext(file);
                } catch (InterruptedException e) {
                    subscriber.onError(e);
                } catch (ExecutionException e) {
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
                        Log.w("EditPageFragment", "Download Success!!!");
                        initScaleValue(file, resource, imageData);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w("EditPageFragment", "Download Error !!!");
                        mServerScale = 1;
                        imageData.setLocalScaleSize(1);
                    }
                });
    }


    /**
     * Same measurement as the local branch of initImageLocalScaleSize, but from the downloaded
     * file, or from imageData's cache file when the file is null. Any exception leaves
     * localScaleSize at 1 and sets mServerScale to 1. The stream is closed in finally whichever
     * path ran, and localScaleSize is written to imageData in every case.
     */
    private void initScaleValue(File file, BitmapDrawable bitmapDrawable,
                                ImageData imageData) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int localScaleSize = 1;
        float minSize = 0;
        // Assigned inside the decode calls so finally can close whichever stream was opened.
        FileInputStream in = null;
        try {
            if (null == file) {
                Log.e("EditPageFragment", "file is null");
                BitmapFactory.decodeStream(in = new FileInputStream(imageData.getCacheFile()), null, options);
            } else {
                Log.e("EditPageFragment", "File is not null");
                BitmapFactory.decodeStream(in = new FileInputStream(file), null, options);
            }
            localScaleSize = UIUtils.calculateSampleSize(options.outWidth, options.outHeight,
                    bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight());
            minSize = (float) Math.min(options.outWidth, options.outHeight);
            mServerScale = 740 / minSize;
        } catch (Exception e) {
            Log.e("EditPageFragment", "FileNotFoundException= " + e.toString());
            mServerScale = 1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        imageData.setLocalScaleSize(localScaleSize);
        Log.d("EditPageFragment", "mServerScale= " + mServerScale + ", localScaleSize= " + imageData.getLocalScaleSize()
                + ", minSize= " + minSize);
    }



}

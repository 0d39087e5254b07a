/*
 * Lets the user crop, rotate, reset or replace one photo slot of a single-picture or double-page
 * product, then saves the result back into that product's in-memory data. A newInstance factory
 * picks the ImageEditData for the slot and remembers the image that was there before editing.
 * initView loads the photo into a uCrop view, downloading it through Glide first unless a local
 * file is already cached in imageFile. Once loading finishes, any saved crop matrix is reapplied
 * and, if needed, converted between portrait and landscape layouts. Choosing save crops to a PNG,
 * hands it to the matching data manager and fills a MaterialEditBean with the scaled crop box.
 */
package com.evderen.mediaartron.ui.fragment.made.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.data.production.PaperbackAlbumDataManager;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.ui.activity.EditPageLandscapeActivity;
import com.evderen.mediaartron.ui.activity.EditPagePortraitActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;

import butterknife.BindView;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资深设计师图片编辑页面
 */
public class SeniorEditPageFragment extends BaseStaticFragment implements View.OnClickListener {
    /**
     * 换图
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * Crop widget; its crop image view holds the photo, and its overlay view marks the crop frame
     * whose aspect ratio matches the slot.
     */
    protected
    @BindView(R.id.EditPageFragment_ucrop)
    UCropView mIvEdit;
    /**
     * Warning text shown while the crop is too large for the image's resolution; its visibility at
     * save time is passed to the data managers.
     */
    protected
    @BindView(R.id.EditPageFragment_tv_tips)
    TextView mTvTips;
    protected
    @BindView(R.id.EditPageFragment_rl_bottom_parent)
    FrameLayout mFlParent;
    protected
    @BindView(R.id.EditPageFragment_tv_rotate)
    TextView mTvRotate;
    protected
    @BindView(R.id.EditPageFragment_tv_recovery)
    TextView mTvRecovery;
    protected
    @BindView(R.id.EditPageFragment_tv_change)
    TextView mTvSelection;
    /**
     * 图片编辑的图片数据
     */
    private ImageEditData mEditPicData;
    /**
     * 服务端图片编辑对每个图片已经按比例进行了缩放,这个比例用来适配用户样式编辑的放大或缩小
     */
    private float mServerScale = 1.0f;
    /**
     * Loading dialog created by showProgressDialog(true) and dismissed by
     * showProgressDialog(false); it is left null when the host activity reports a link page.
     */
    private ProgressDialogFragment mProgressDialog;
    /**
     * 上次保存的裁剪矩阵的副本,按当前编辑方向换算后应用到裁剪图片上
     */
    private Matrix matrixNew;
    /**
     * Cached from mIvEdit in initCropImageView so the load callback can apply matrixNew to the
     * same view.
     */
    private GestureCropImageView cropImageView;
    /**
     * Local copy of the photo, set after the first successful download; when it is non-null, later
     * loads and local scale calculations read this file instead of downloading again.
     */
    private File imageFile;
    /**
     * Remote or content path of the slot's current image, kept so "recovery" can reload the same
     * source.
     */
    private String contentImagePath;
    /**
     * Product type read from the frame data in getLayoutId; it decides which data manager receives
     * the saved crop.
     */
    private int type = Constants.TYPE_CALENDAR;
    /**
     * 编辑前的图片(作为前一张图片有可能恢复使用)
     */
    private ImageData mPreviousImage;


    /**
     * Page index inside the double-page data managers; -1 for single-picture products.
     */
    private int mCurrentPage;
    /**
     * Index into the chosen page's getMemoryEditData() list.
     */
    private int mVoyagePageImagePosition;
    /**
     * true selects the left page of the double page, false the right.
     */
    private boolean mIsVoyagePageLeft;
    /**
     * Callback from the crop view: it updates the size warning on zoom and reapplies the saved
     * matrix when an image finishes loading.
     */
    private TransformImageView.TransformImageListener transformImageListener;

    /**
     * Fragments need a public no-argument constructor; the static factories supply the state.
     */
    public SeniorEditPageFragment() {
    }

    /**
     * @param pageType 页面类型
     * @return
     */
    public static SeniorEditPageFragment newInstance(int pageType) {
        // Single-picture case: page -1, left side, slot 0, so init reads the edit data from
        // SuitableSizeHelper.
        SeniorEditPageFragment fragment = new SeniorEditPageFragment();
        fragment.init(pageType, -1);
        return fragment;
    }

    /**
     * 双页面编辑,需要指定在数据的哪个位置
     *
     * @param pageType
     * @param currentPage
     * @return
     */
    public static SeniorEditPageFragment newInstance(int pageType, int currentPage) {
        // Double-page case that always edits the left page's first image slot.
        SeniorEditPageFragment fragment = new SeniorEditPageFragment();
        fragment.init(pageType, currentPage);
        return fragment;
    }


    public static SeniorEditPageFragment newInstance(int pageType, int currentPage,
                                                     boolean isLeft, int voyageSelection) {
        // Fully specified slot: page, side and image position within that side.
        SeniorEditPageFragment fragment = new SeniorEditPageFragment();
        fragment.init(pageType, currentPage, isLeft, voyageSelection);
        return fragment;
    }

    /**
     * Defaults to the left page and image position 0.
     */
    private void init(int pageType, int currentPage) {
        init(pageType, currentPage, true, 0);
    }

    /**
     * Stores the slot coordinates, then resolves mEditPicData from the data source for the page
     * type. The four single-picture types share one helper; each double-page type uses its own
     * manager's getItem(currentPage) and then the left or right page list. A type outside these
     * cases leaves mEditPicData unassigned.
     */
    private void init(int pageType, int currentPage, boolean isLeft, int voyagePageImagePosition) {
        mCurrentPage = currentPage;
        mIsVoyagePageLeft = isLeft;
        mVoyagePageImagePosition = voyagePageImagePosition;
        switch (pageType) {
            case Constants.TYPE_CUSTOM_MADE:
            case Constants.TYPE_POSTER:
            case Constants.TYPE_CALENDAR:
            case Constants.TYPE_ART_DESK_CALENDAR:
                mEditPicData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
                break;
            case Constants.TYPE_VOYAGE:
                VoyageDoublePageData voyageDoublePageData = VoyageDataManager.getInstance().getItem(currentPage);
                mEditPicData = isLeft ? voyageDoublePageData.getLeftPage()
                        .getMemoryEditData().get(voyagePageImagePosition)
                        : voyageDoublePageData.getRightPage()
                        .getMemoryEditData().get(voyagePageImagePosition);
                break;
            case Constants.TYPE_SENIOR:
                SeniorDoublePageData seniorDoublePageData = SeniorDataManager.getInstance().getItem(currentPage);
                mEditPicData = isLeft ? seniorDoublePageData.getLeftPage()
                        .getMemoryEditData().get(voyagePageImagePosition)
                        : seniorDoublePageData.getRightPage()
                        .getMemoryEditData().get(voyagePageImagePosition);
                break;
            case Constants.TYPE_PICK_UP_LIGHT_SET:
                LightSetDoublePageData lightSetDoublePageData = LightSetDataManager.getInstance().getItem(currentPage);
                mEditPicData = isLeft ? lightSetDoublePageData.getLeftPage()
                        .getMemoryEditData().get(voyagePageImagePosition)
                        : lightSetDoublePageData.getRightPage()
                        .getMemoryEditData().get(voyagePageImagePosition);
                break;
            case Constants.TYPE_PICK_UP_BABY_TIME:
                BabyTimeDoublePageData babyTimeDoublePageData = BabyTimeDataManager.getInstance().getItem(currentPage);
                mEditPicData = isLeft ? babyTimeDoublePageData.getLeftPage()
                        .getMemoryEditData().get(voyagePageImagePosition)
                        : babyTimeDoublePageData.getRightPage()
                        .getMemoryEditData().get(voyagePageImagePosition);
                break;
            case Constants.TYPE_PAPERBACK_ALBUM:
                PaperbackAlbumDoublePageData paperbackAlbumDoublePageData = PaperbackAlbumDataManager.getInstance().getItem(currentPage);
                mEditPicData = isLeft ? paperbackAlbumDoublePageData.getLeftPage()
                        .getMemoryEditData().get(voyagePageImagePosition)
                        : paperbackAlbumDoublePageData.getRightPage()
                        .getMemoryEditData().get(voyagePageImagePosition);
                break;
        }
        // Keeps the image that was in the slot before editing, so callers can restore it through
        // getPreviousImage.
        mPreviousImage = mEditPicData.getFrameData().getMemoryImage();
    }


    @Override
    protected int getLayoutId() {
        // Caches the product type here, because the save callback later branches on it.
        type = mEditPicData.getFrameData().getType();
        // Orientation follows the host activity class: the landscape edit activity gets the
        // horizontal layout, any other host gets the vertical one.
        boolean isHorizontal = getActivity() instanceof EditPageLandscapeActivity;
        if (isHorizontal) {
            return R.layout.fragment_edit_page_senior_horizontal;
        }
        return R.layout.fragment_edit_page_senior_vertical;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets this fragment receive onOptionsItemSelected, where the save menu item is handled.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView() {
        //获取数据
        if (mEditPicData != null) {
            // Takes a copy of the saved matrix, so changes made in calculateMatrix do not alter
            // the stored one; with no saved matrix, matrixNew stays null and nothing is reapplied
            // after loading.
            Matrix matrix = mEditPicData.getMatrix();
            matrixNew = matrix == null ? null : new Matrix(matrix);
        }

        mTvRotate.setOnClickListener(this);
        mTvRecovery.setOnClickListener(this);
        mTvSelection.setOnClickListener(this);

        contentImagePath = mEditPicData.getFrameData().getMemoryImage().getContentImage();
        // The listener must exist before initCropImageView, which registers it on the crop view.
        transformImageListener = new TransformImageView.TransformImageListener() {
            @Override
            public void onRotate(float currentAngle) {
            }

            // On each zoom, works out the crop size at the current angle (snapped by
            // getSuitableDegree). It then checks whether the image's stored pixel size can fill
            // that size times the local and remote scale factors, and shows the warning if it
            // cannot.
            @Override
            public void onScale(float currentScale) {
                SuitableSizeHelper suitableSizeHelper = SuitableSizeHelper.getHelper();
                float[] default_size = suitableSizeHelper
                        .getImageSize(mIvEdit, suitableSizeHelper
                        .getSuitableDegree(mIvEdit.getCropImageView().getCurrentAngle()));
                ImageData imageData = mEditPicData.getFrameData().getMemoryImage();
                float imageWidth = imageData.getWidth();
                float imageHeight = imageData.getHeight();
                float scaleRemote = imageData.getRemoteScaleSize();
                // Indices 2 and 3 of the getImageSize result are the crop width and height; 0 and
                // 1 are its x and y, as the save path uses them.
                float newWidth = default_size[2];
                float newHeight = default_size[3];
                float scaleLocal = imageData.getLocalScaleSize();

                boolean b2 = suitableSizeHelper
                        .isSuitableSize(imageWidth, imageHeight,
                                newWidth * scaleLocal * scaleRemote,
                                newHeight * scaleLocal * scaleRemote);
                if (!b2) {
                    mTvTips.setVisibility(View.VISIBLE);
                } else {
                    mTvTips.setVisibility(View.INVISIBLE);
                }

            }

            // Posting puts the matrix update after the queued view work, so the overlay's crop
            // rect is ready for calculateMatrix.
            @Override
            public void onLoadComplete() {
                mIvEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        if (matrixNew != null) {
                            // Resets matrixNew from the stored matrix before each conversion, so
                            // reloading (for example after "recovery") does not scale an already
                            // converted matrix again.
                            matrixNew.set(mEditPicData.getMatrix());
                            calculateMatrix();
                            cropImageView.setImageMatrix(matrixNew);
                        }
                    }
                });
                showProgressDialog(false);
            }

            @Override
            public void onLoadFailure(Exception e) {

            }
        };
        // Starts the load. The overlay setup below happens at once, while the image itself arrives
        // asynchronously.
        initCropImageView(contentImagePath);

        OverlayView overlayView = mIvEdit.getOverlayView();
        overlayView.setShowCropGrid(false);
        // Crop frame aspect ratio is the slot's view width divided by its view height.
        overlayView.setTargetAspectRatio(mEditPicData.getFrameData().getMemoryImage().getViewWidth() /
                mEditPicData.getFrameData().getMemoryImage().getViewHeight());
        overlayView.setDimmedColor(Color.parseColor("#AAFFFFFF"));
    }

    //计算上次存储的matrix坐标
    private void calculateMatrix() {
        // Converts a matrix saved in one orientation so it frames the same part of the image in
        // the other orientation's crop frame. It does nothing if the orientation is unchanged or
        // no overlay rect was saved.
        boolean mIsHorizontalLast = mEditPicData.isLandscapeEditOfLast();
        boolean mIsEditHorizontal = getActivity() instanceof EditPageLandscapeActivity;
        RectF mOverlayRectF = mEditPicData.getOverlayRect();
        float mDegree = mEditPicData.getDegree();
        float[] dimen = new float[9];
        if (mIsEditHorizontal != mIsHorizontalLast && mOverlayRectF != null) {
            // Android Matrix value order: indices 0, 1, 3 and 4 hold scale and skew, and 2 and 5
            // hold the x and y translation.
            matrixNew.getValues(dimen);
            OverlayView overlayView = mIvEdit.getOverlayView();
            RectF cropRectF = overlayView.getCropViewRect();
            float width1 = cropRectF.width();
            float width2 = mOverlayRectF.width();
            // Scale factor between the two crop frames, e.g. a current frame 600 px wide against a
            // saved one 800 px wide gives 0.75, which is multiplied into all four scale/skew
            // entries.
            float scale = width1 / width2;
            dimen[0] = dimen[0] * scale;
            dimen[1] = dimen[1] * scale;
            dimen[3] = dimen[3] * scale;
            dimen[4] = dimen[4] * scale;
            // Each rotation branch takes the saved offset between the crop frame's corner (minus
            // padding) and the image translation, scales it, and re-anchors it at the current
            // frame's corner. The signs depend on which image corner the translation points to
            // after rotation. Example for 0°: saved left 40, padding 20, translate -100, scale
            // 0.75 give x = (40-20+100)*0.75 = 90, and with current left 30 the new translate is
            // (30-20)-90 = -80.
            if (Math.abs(0 - mDegree) < 0.1) {
                float x = (mOverlayRectF.left - overlayView.getPaddingLeft() - dimen[2]) * scale;
                float y = (mOverlayRectF.top - overlayView.getPaddingTop() - dimen[5]) * scale;
                float tempXX = (cropRectF.left - overlayView.getPaddingLeft()) - x;
                float tempYY = (cropRectF.top - overlayView.getPaddingLeft()) - y;
                dimen[2] = tempXX;
                dimen[5] = tempYY;
            } else if (Math.abs(90 - mDegree) < 0.1) {
                float xx = (dimen[2] - mOverlayRectF.left + overlayView.getPaddingLeft()) * scale;
                float yy = (mOverlayRectF.top - overlayView.getPaddingTop() - dimen[5]) * scale;
                float tempXX = (cropRectF.left - overlayView.getPaddingLeft()) + xx;
                float tempYY = (cropRectF.top - overlayView.getPaddingLeft()) - yy;
                dimen[2] = tempXX;
                dimen[5] = tempYY;
            } else if (Math.abs(180 - Math.abs(mDegree)) < 0.1) {
                float xx = (dimen[2] - mOverlayRectF.left + overlayView.getPaddingLeft()) * scale;
                float yy = (dimen[5] - mOverlayRectF.top + overlayView.getPaddingTop()) * scale;
                float tempXX = (cropRectF.left - overlayView.getPaddingLeft()) + xx;
                float tempYY = (cropRectF.top - overlayView.getPaddingLeft()) + yy;
                dimen[2] = tempXX;
                dimen[5] = tempYY;
            } else {
                float xx = (mOverlayRectF.left - overlayView.getPaddingLeft() - dimen[2]) * scale;
                float yy = (dimen[5] - mOverlayRectF.top + overlayView.getPaddingTop()) * scale;
                float tempXX = (cropRectF.left - overlayView.getPaddingLeft()) - xx;
                float tempYY = (cropRectF.top - overlayView.getPaddingLeft()) + yy;
                dimen[2] = tempXX;
                dimen[5] = tempYY;
            }
            matrixNew.setValues(dimen);
        }

    }

    /**
     * Does nothing while the host activity reports a link page, so both creating and dismissing
     * the dialog are skipped in that state.
     */
    private void showProgressDialog(boolean visible) {
        boolean isShow = ((AppBaseActivity) getActivity()).isShowLinkPage();
        if (!isShow) {
            if (visible) {
                mProgressDialog = ProgressDialogFragment.newInstance("加载图片中，请稍等");
                mProgressDialog.show(getChildFragmentManager(), mProgressDialog.getOurTag());
            } else {
                mProgressDialog.dismiss();
            }
        }
    }

    //载入裁切图片
    private void initCropImageView(String path) {
        // Loads a photo into the crop view: it uses the cached local file if there is one, or else
        // downloads the path on an IO thread and loads the result on the main thread.
        showProgressDialog(true);
        cropImageView = mIvEdit.getCropImageView();
        cropImageView.setTransformImageListener(transformImageListener);

        int padding = getResources().getDimensionPixelSize(R.dimen.ucrop_padding_crop_frame);
        // Inner padding of the crop frame; calculateMatrix subtracts the overlay's padding to work
        // in the same coordinates.
        cropImageView.setPadding(padding, padding, padding, padding);
        // Disables gesture rotation, so rotation only happens in 90° steps through the rotate
        // button.
        cropImageView.setRotateEnabled(false);
        cropImageView.setImageToWrapCropBounds();

        if (imageFile != null) {
            try {
                Uri source = Uri.fromFile(imageFile);
                cropImageView.setImageUri(source,
                        Uri.fromFile(new File(getContext().getCacheDir().getAbsolutePath(), "picture.png")));
                // Returns only after a successful local load; if it throws, the code falls through
                // and downloads the path again.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Glide downloadOnly at SIZE_ORIGINAL gives the full-resolution cached file, not a
                // resized bitmap; future.get() blocks, which is why this runs on Schedulers.io().
                FutureTarget<File> future = Glide
                        .with((Context) mContext)
                        .downloadOnly()
                        .load(path)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                try {
                    File cacheFile = future.get();
                    subscriber.onNext(cacheFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showProgressDialog(false);
                ToastUtil.show("图片加载失败");
            }

            @Override
            public void onNext(File file) {
                // Caches the file so later reloads and the local scale calculation at save time
                // use it directly.
                imageFile = file;
                Uri source = Uri.fromFile(imageFile);
                try {
                    cropImageView.setImageUri(source,
                            Uri.fromFile(new File(getContext().getCacheDir().getAbsolutePath(), "picture.png")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.EditPageFragment_tv_rotate:
                ZhugeSdkUtils.tracksOnlyCount(getActivity(),"旋转");
                // Rotates by a fixed 90°, then re-fits the image so it still fills the crop frame.
                mIvEdit.getCropImageView().postRotate(90);
                mIvEdit.getCropImageView().setImageToWrapCropBounds();
                break;
            case R.id.EditPageFragment_tv_recovery:
                // Clears the crop view's transform, then reloads the same source. imageFile is
                // already set, so the local file is reused and onLoadComplete reapplies the saved
                // matrix, if one was present when the view was built.
                mIvEdit.resetCropImageView();
                initCropImageView(contentImagePath);
                ZhugeSdkUtils.tracksOnlyCount(getActivity(),"恢复原图");
                break;
            case R.id.EditPageFragment_tv_change:
                ZhugeSdkUtils.tracksOnlyCount(getActivity(),"换图");
                // Single-image picker with a camera entry; the result goes to the host activity
                // under REQUEST_CODE.
                BoxingConfig singleConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .needCamera(R.drawable.ic_selection_picture_camera)
                        .withMaxCount(10);
                Boxing boxing = Boxing.of(singleConfig).withIntent(mContext, PictureSelectionActivity.class);
                boxing.getIntent().putExtra("IsHaveTabFragment", true);
                boxing.start((Activity) mContext, REQUEST_CODE);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Save flow: compute the local sample size and mServerScale from the downloaded file, crop
        // to PNG at quality 100, store the result and crop geometry through the type's data
        // manager, then fill the MaterialEditBean and close the editor.
        if (itemId == R.id.menu_save) {
            final ProgressDialogFragment mProgressDialog = ProgressDialogFragment.newInstance("保存中，请稍等");
            // With no downloaded file, initImageLocalScaleSize is skipped and mServerScale keeps
            // its last value, which starts at 1.0.
            if (imageFile != null) {
                initImageLocalScaleSize(imageFile.getAbsolutePath(), mIvEdit.getCropImageView().getDrawable());
            }
            mProgressDialog.show(getChildFragmentManager(), mProgressDialog.getOurTag());
            mIvEdit.getCropImageView().cropAndSaveImage(Bitmap.CompressFormat.PNG, 100,
                    new BitmapCropCallback() {
                        @Override
                        public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                            // Decodes the cropped PNG that uCrop wrote to the cache output URI.
                            Bitmap mBitmap = BitmapFactory.decodeFile(resultUri.getPath());
                            mEditPicData.setMatrix(matrixNew);
                            RectF mCropViewRectF = mIvEdit.getOverlayView().getCropViewRect();
                            boolean mHorizontal = getActivity() instanceof EditPageLandscapeActivity;
                            // Routes the crop by product type. Senior, light set and paperback
                            // album go to their own managers with page, side and slot; every other
                            // type goes to the single-picture helper, which takes no slot or
                            // warning state.
                            if (type == Constants.TYPE_SENIOR) {
                                SeniorDataManager.getInstance().addEditDataSeniorPic(mCurrentPage, mIsVoyagePageLeft,
                                        mVoyagePageImagePosition, mIvEdit.getCropImageView().getImageMatrix(),
                                        mBitmap, mIvEdit.getCropImageView().getCurrentScale(),
                                        mTvTips.isShown(), mHorizontal,
                                        mCropViewRectF, mIvEdit.getCropImageView().getCurrentAngle());
                            } else if (type == Constants.TYPE_PICK_UP_LIGHT_SET) {
                                LightSetDataManager.getInstance().addEditDataLightSetPic(mCurrentPage, mIsVoyagePageLeft,
                                        mVoyagePageImagePosition, mIvEdit.getCropImageView().getImageMatrix(),
                                        mBitmap, mIvEdit.getCropImageView().getCurrentScale(),
                                        mTvTips.isShown(), mHorizontal,
                                        mCropViewRectF, mIvEdit.getCropImageView().getCurrentAngle());
                            } else if (type == Constants.TYPE_PAPERBACK_ALBUM) {
                                PaperbackAlbumDataManager.getInstance().addEditDataLightSetPic(mCurrentPage, mIsVoyagePageLeft,
                                        mVoyagePageImagePosition, mIvEdit.getCropImageView().getImageMatrix(),
                                        mBitmap, mIvEdit.getCropImageView().getCurrentScale(),
                                        mTvTips.isShown(), mHorizontal,
                                        mCropViewRectF, mIvEdit.getCropImageView().getCurrentAngle());
                            } else {
                                SuitableSizeHelper.getHelper()
                                        .addEditDataSinglePic(mIvEdit.getCropImageView().getImageMatrix(),
                                                mBitmap, mIvEdit.getCropImageView().getCurrentScale(),
                                                mHorizontal, mCropViewRectF, mIvEdit.getCropImageView().getCurrentAngle());
                            }
                            //上半部分设置存储到内存数据库的数据
                            ImageData mMemoryImage = mEditPicData.getFrameData().getMemoryImage();
                            // Sample size written by initImageLocalScaleSize. It is copied onto
                            // the previous image and multiplied into every crop box value below.
                            int localScaleSize = mMemoryImage.getLocalScaleSize();
                            MaterialEditBean mMaterialEditBean = mEditPicData.getMaterialEditBean();
                            if (mMaterialEditBean == null) {
                                mMaterialEditBean = new MaterialEditBean();
                                mEditPicData.setMaterialEditBean(mMaterialEditBean);
                            }
                            mPreviousImage.setLocalScaleSize(localScaleSize);
                            float[] defaultSize = SuitableSizeHelper.getHelper().getImageSize(mIvEdit, mIvEdit.getCropImageView().getCurrentAngle());
                            // Converts the crop box from view units to image pixels: box value ×
                            // local sample size × server scale.
                            float x = defaultSize[0] * localScaleSize * mServerScale;
                            float y = defaultSize[1] * localScaleSize * mServerScale;
                            float width = defaultSize[2] * localScaleSize * mServerScale;
                            float height = defaultSize[3] * localScaleSize * mServerScale;
                            Log.d("HomeCustomFragment", "Width: " + width + ", Height: " + height + ", x= " + x + ", y= " + y);
                            //进行裁剪尺寸判断,短边最大为740,长边按比例缩放
                            if (width > height) {
                                if (height > 740) {
                                    width = (int) (740 / height * width);
                                    height = 740;
                                }
                            } else if (width < height) {
                                if (width > 740) {
                                    height = (int) (740 / width * height);
                                    width = 740;
                                }
                            } else {
                                if (width > 740) {
                                    width = 740;
                                    height = width;
                                }
                            }
                            float degree = mIvEdit.getCropImageView().getCurrentAngle();
                            // Stores both 180 and -180 as 180.
                            if (Math.abs(Math.abs(degree) - 180) < 0.1) {
                                degree = 180;
                            }
                            if (type == Constants.TYPE_CALENDAR || type == Constants.TYPE_ART_DESK_CALENDAR) {
                                // Calendar types use the longer set overload with extra fixed
                                // arguments; the other types store only the box, angle and scale.
                                mMaterialEditBean.set("", 1, x, y,
                                        width, height, degree,
                                        (mMemoryImage.getRemoteScaleSize() == 1.0f ? mServerScale : mMemoryImage.getRemoteScaleSize()),
                                        1, 1);
                            } else {
                                mMaterialEditBean.set(x, y, width, height, degree,
                                        (mMemoryImage.getRemoteScaleSize() == 1.0f ? mServerScale : mMemoryImage.getRemoteScaleSize()));
                            }

                            // Reports a saved image back to whichever edit activity hosts the
                            // fragment.
                            if (getActivity() instanceof EditPagePortraitActivity) {
                                ((EditPagePortraitActivity) getActivity()).onBackPressWithImage(true);
                            } else if (getActivity() instanceof EditPageLandscapeActivity) {
                                ((EditPageLandscapeActivity) getActivity()).onBackPressWithImage(true);
                            }
                            Log.d("HomeCustomFragment", "保存编辑页: " + mMaterialEditBean + ", width= " + width + ", height= " + height);
                        }

                        @Override
                        public void onCropFailure(Throwable t) {
                            ToastUtil.show("保存出错");
                            // The save dialog is dismissed on this failure path.
                            mProgressDialog.dismiss();
                            t.printStackTrace();
                        }
                    });
        }
        return super.onOptionsItemSelected(item);
    }

    //计算本地采样比例和服务端缩放比例
    private void initImageLocalScaleSize(String path, Drawable currentDrawable) {
        // Reads only the file's header (inJustDecodeBounds), so it gets the pixel size without
        // decoding the bitmap. It compares that size with the displayed drawable's intrinsic size
        // to get the sample size.
        ImageData mMemoryImage = mEditPicData.getFrameData().getMemoryImage();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int localSize = UIUtils.calculateSampleSize(options.outWidth, options.outHeight,
                currentDrawable.getIntrinsicWidth(), currentDrawable.getIntrinsicHeight());
        mMemoryImage.setLocalScaleSize(localSize);
        float minSize = Math.min(options.outWidth, options.outHeight);
        // Scale that brings the short side to 740, e.g. a 2960×1480 file gives 740/1480 = 0.5.
        mServerScale = 740f / minSize;
        Log.d("HomeCustomFragment", "mServerScale= " + mServerScale
                + ", localScaleSize= " + mMemoryImage.getLocalScaleSize() + ", minSize= " + minSize);
    }

    /**
     * Image the slot held before this fragment was created, so the host can restore it.
     */
    public ImageData getPreviousImage() {
        return mPreviousImage;
    }

    /**
     * Edit data for the slot this fragment was created for; save changes its matrix and material
     * bean in place.
     */
    public ImageEditData getEditPicData() {
        return mEditPicData;
    }
}

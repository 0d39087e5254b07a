/*
 * Lets the user edit one picture slot of a product: init pulls that slot's ImageEditData from a
 * singleton data manager chosen by product type, page, side and slot index. Once the container is
 * laid out, the view is sized to the image's aspect ratio and the picture is loaded through Glide;
 * rotate, reset and picture-swap actions then change what is shown. Each load also computes two
 * scale factors, the image's local scale size and mServerScale, which relate the small loaded
 * bitmap to the full source; for remote images they arrive later from a background download.
 * Saving scales, rotates and crops the shown bitmap and stores it in the type's data manager. It
 * also converts the crop rectangle into source-image units, writes it into the MaterialEditBean
 * and asks the host activity to close with a result.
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
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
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
import com.evderen.mediaartron.ui.linkpage.EditLinkPage;
import com.evderen.mediaartron.ui.widget.TransformCustomImageView;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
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
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Must be built through a newInstance factory, because getLayoutId and initView dereference
 * mEditPicData, which only init assigns.
 */
public class EditPageFragment extends BaseStaticFragment implements View.OnClickListener {
    /**
     * Request code the picture picker is started with from onClick; the picker is started on the
     * hosting activity, so the result arrives there.
     */
    public static final int REQUEST_CODE = 1000;

    private ImageEditData mEditPicData;
    private int mCurrentPage;
    /**
     * Set after each load to 740 divided by the shorter side of the full-size source, e.g. a
     * 1480x2000 source gives 0.5; it stays 1.0 until then and is reset to 1 when downloading or
     * reading the source fails.
     */
    private float mServerScale = 1.0f;
    private ProgressDialogFragment mProgressDialog;

    /**
     * Despite the voyage naming, this side flag and the slot index below are used for every
     * double-page product type, both in init and when saving.
     */
    private boolean mIsVoyagePageLeft;
    private int mVoyagePageImagePosition;
    private boolean mIsSeniorPageLeft;
    private int mSeniorPageImasgePosition;
    /**
     * Only assigned for senior products; loadImage calls initHole only while it is non-null.
     */
    private SeniorModuleType mSeniorModuleType;

    /**
     * The ImageData that sat in the frame when the fragment was initialised; updateImagePath puts
     * a copy into the frame instead of editing it in place, so this keeps the earlier picture for
     * getPreviousImage.
     */
    private ImageData mPreviousImage;
    /**
     * Overwritten in getLayoutId with the frame's own type; the senior branches in initImageSize
     * and loadImage read it, so they rely on getLayoutId having run first.
     */
    private int type = Constants.TYPE_CALENDAR;
    private float[] xAxis = {1.0f, 0.0f};

    /**
     * Uses page -1, the left side and slot 0, which only suits the single-picture types; for a
     * double-page type init would call getItem(-1) on its data manager.
     */
    public static EditPageFragment newInstance(int type) {
        EditPageFragment fragment = new EditPageFragment();
        fragment.init(type, -1);
        return fragment;
    }

    public static EditPageFragment newInstance(int type, int currentPage) {
        EditPageFragment fragment = new EditPageFragment();
        fragment.init(type, currentPage);
        return fragment;
    }

    /**
     * Factory for double-page products: currentPage picks the spread, isVoyagePageLeft the left or
     * right page and voyagePageImagePosition the slot in that page's edit-data list.
     */
    public static EditPageFragment newInstance(int type, int currentPage, boolean isVoyagePageLeft, int voyagePageImagePosition) {
        EditPageFragment fragment = new EditPageFragment();
        fragment.init(type, currentPage, isVoyagePageLeft, voyagePageImagePosition);
        return fragment;
    }

    private void init(int type, int currentPage) {
        // Defaults to the left page and slot 0, which the single-picture branch ignores anyway.
        init(type, currentPage, true, 0);
    }

    /**
     * For the four single-picture types the page, side and slot are ignored and the helper's
     * single edit data is used. Otherwise the spread at currentPage is fetched, one side is chosen
     * and the slot is taken by index, so an index out of range throws. A type that matches no case
     * leaves mEditPicData null, and the line after the switch then throws NullPointerException.
     */
    private void init(int type, int currentPage, boolean isVoyagePageLeft, int voyagePageImagePosition) {
        mCurrentPage = currentPage;
        mIsVoyagePageLeft = isVoyagePageLeft;
        mVoyagePageImagePosition = voyagePageImagePosition;

        switch (type) {
            // SuitableSize
            case Constants.TYPE_CUSTOM_MADE:
            case Constants.TYPE_POSTER:
            case Constants.TYPE_CALENDAR:
            case Constants.TYPE_ART_DESK_CALENDAR:
                mEditPicData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
                break;

            // Voyage
            case Constants.TYPE_VOYAGE:
                VoyageDoublePageData mVoyageData = VoyageDataManager.getInstance().getItem(currentPage);
                List<ImageEditData> editDataList = isVoyagePageLeft ? mVoyageData.getLeftPage().getMemoryEditData() : mVoyageData.getRightPage().getMemoryEditData();
                mEditPicData = editDataList.get(voyagePageImagePosition);
                break;

            // Senior
            case Constants.TYPE_SENIOR:
                SeniorDoublePageData seniorDoublePageData = SeniorDataManager.getInstance().getItem(currentPage);
                List<ImageEditData> imageEditDataList;
                // Senior also records the chosen page's module type, which later gates the hole
                // setup after loading.
                if (isVoyagePageLeft) {
                    imageEditDataList = seniorDoublePageData.getLeftPage().getMemoryEditData();
                    mSeniorModuleType = seniorDoublePageData.getLeftPage().getType();
                } else {
                    imageEditDataList = seniorDoublePageData.getRightPage().getMemoryEditData();
                    mSeniorModuleType = seniorDoublePageData.getRightPage().getType();
                }
                mEditPicData = imageEditDataList.get(voyagePageImagePosition);
                break;

            // PickUpLightSet
            case Constants.TYPE_PICK_UP_LIGHT_SET:
                LightSetDoublePageData lightSetDoublePageData = LightSetDataManager.getInstance().getItem(currentPage);
                // editDataList was declared in the voyage case but stays in scope here because the
                // whole switch body is one block; each case assigns it before use.
                editDataList = isVoyagePageLeft ? lightSetDoublePageData.getLeftPage().getMemoryEditData()
                        : lightSetDoublePageData.getRightPage().getMemoryEditData();
                mEditPicData = editDataList.get(voyagePageImagePosition);
                break;

            // PickUpBabyTime
            case Constants.TYPE_PICK_UP_BABY_TIME:
                BabyTimeDoublePageData babyTimeDoublePageData = BabyTimeDataManager.getInstance().getItem(currentPage);
                editDataList = isVoyagePageLeft ? babyTimeDoublePageData.getLeftPage().getMemoryEditData()
                        : babyTimeDoublePageData.getRightPage().getMemoryEditData();
                mEditPicData = editDataList.get(voyagePageImagePosition);
                break;

            // PaperbackAlbum
            case Constants.TYPE_PAPERBACK_ALBUM:
                PaperbackAlbumDoublePageData paperbackAlbumDoublePageData = PaperbackAlbumDataManager.getInstance().getItem(currentPage);
                editDataList = isVoyagePageLeft ? paperbackAlbumDoublePageData.getLeftPage().getMemoryEditData()
                        : paperbackAlbumDoublePageData.getRightPage().getMemoryEditData();
                mEditPicData = editDataList.get(voyagePageImagePosition);
                break;
        }

        // Snapshot taken before any swap, since updateImagePath later replaces the frame's memory
        // image with a new object.
        mPreviousImage = mEditPicData.getFrameData().getMemoryImage();
    }

    protected TextView mTvTips, mTvRotate, mTvRecovery, mTvSelection;
    protected TransformCustomImageView mIvEdit;
    protected FrameLayout mFlParent;


    @Override
    protected int getLayoutId() {
        // The layout follows the frame's type, not the type passed to newInstance: art desk
        // calendar and voyage are always horizontal, calendar and senior follow the host activity
        // class, and every other type uses the vertical layout.
        type = mEditPicData.getFrameData().getType();

        if (type == Constants.TYPE_ART_DESK_CALENDAR || type == Constants.TYPE_VOYAGE) {
            return R.layout.fragment_edit_page_horizontal;

        } else if (type == Constants.TYPE_CALENDAR) {
            if (getActivity() instanceof EditPageLandscapeActivity) {
                return R.layout.fragment_edit_page_horizontal;
            } else {
                return R.layout.fragment_edit_page_vertical;
            }

        } else if (type == Constants.TYPE_SENIOR) {
            if (getActivity() instanceof EditPageLandscapeActivity) {
                return R.layout.fragment_edit_page_senior_horizontal;
            } else {
                return R.layout.fragment_edit_page_senior_vertical;
            }

        } else {
            return R.layout.fragment_edit_page_vertical;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so the save and help menu items reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }


    @Override
    protected void initView() {
        // Reapplies the transform and zoom stored by an earlier save of this slot, so reopening
        // the editor shows the previous framing.
        if (mEditPicData != null && mEditPicData.getMatrix() != null) {
            Matrix matrix = mEditPicData.getMatrix();
            float scaleFactor = mEditPicData.getScaleFactor();
            mIvEdit.setOtherMatrix(matrix);
            mIvEdit.setScaleFactor(scaleFactor);
        }

        //自定义View动态调整宽度高度
        mFlParent.post(new Runnable() {
            // Runs inside a post on mFlParent, so the container has been measured and its width
            // and height are real. For custom-made and poster frames, a landscape or square image
            // fills the width; a portrait one fills the height and falls back to the width if that
            // overflows. For example, a 400x800 container with a 900x1000 image gives height 800
            // and width 720, which exceeds 400, so the result is 400x444. Adding 0.5f before the
            // int cast rounds to the nearest pixel.
            private ImageData initImageSize() {
                FrameData frameData = mEditPicData.getFrameData();

                // 以图片宽高比为前提，在容器里居中显示
                ImageData imageData = frameData.getMemoryImage();
                float imageWidth = imageData.getWidth();
                float imageHeight = imageData.getHeight();

                float maxHeight = mFlParent.getHeight();
                float maxWidth = mFlParent.getWidth();
                float viewHeight, viewWidth;
                ViewGroup.LayoutParams lp = mIvEdit.getLayoutParams();

                if (frameData.getType() == Constants.TYPE_CUSTOM_MADE
                        || frameData.getType() == Constants.TYPE_POSTER) {
                    if (imageWidth >= imageHeight) {
                        viewWidth = maxWidth;
                        viewHeight = viewWidth / imageWidth * imageHeight;

                        lp.width = (int) (viewWidth + 0.5f);
                        lp.height = (int) (viewHeight + 0.5f);

                    } else {
                        viewHeight = maxHeight;
                        viewWidth = viewHeight / imageHeight * imageWidth;

                        lp.width = (int) (viewWidth + 0.5f);
                        lp.height = (int) (viewHeight + 0.5f);
                        if (lp.width > maxWidth) {
                            lp.width = (int) maxWidth;
                            viewWidth = maxWidth;
                            viewHeight = viewWidth / imageWidth * imageHeight;
                            lp.height = (int) (viewHeight + 0.5f);
                        }
                    }

                } else if (type == Constants.TYPE_SENIOR) {
                    // 遵循短边优先的原则
                    if (maxHeight > maxWidth) {//竖屏
                        lp.width = (int) maxWidth;
                        lp.height = (int) (maxWidth / imageWidth * imageHeight + 0.5f);

                    } else {//横屏
                        lp.height = (int) maxHeight;
                        lp.width = (int) (maxHeight / imageHeight * imageWidth + 0.5f);
                    }

                } else {
                    // Other types fill the height and derive the width from the ratio: height 900
                    // with a 1200x800 image gives width 1350.
                    lp.height = (int) maxHeight;
                    lp.width = (int) (maxHeight / imageHeight * imageWidth + 0.5f);
                    Log.d(TAG, "initImageSize: param1 " + lp.height + " " + lp.width);
                }

                // Reassigning the params requests a new layout pass with the computed size.
                mIvEdit.setLayoutParams(lp);

                return imageData;
            }

            @Override
            public void run() {
                // The view is sized before the load starts; the dialog shown next is dismissed by
                // loadImage on both success and failure.
                ImageData imageData = initImageSize();

                showProgressDialog(true);
                loadImage(imageData.getContentImage());
            }
        });

        mTvRotate.setOnClickListener(this);
        mTvRecovery.setOnClickListener(this);
        mTvSelection.setOnClickListener(this);

        // After each zoom, the helper's crop rectangle (entries 2 and 3 are width and height) is
        // scaled back by the local and remote scale sizes to source pixels. The tip is shown
        // whenever the helper judges that size unsuitable. Its visibility is later passed to the
        // data managers on save through isShown.
        mIvEdit.setOnScaleChangeListener(new TransformCustomImageView.OnScaleChangeListener() {

            @Override
            public void onScale(TransformCustomImageView v, float factor) {
                SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
                float degree = helper.getSuitableDegree(v.getCurrentRotateDegree());
                float[] imageSize = helper.getImageSize(v, degree);
                ImageData imageData = mEditPicData.getFrameData().getMemoryImage();
                if (!helper.isSuitableSize(
                        imageData.getWidth(), imageData.getHeight(),
                        imageSize[2] * imageData.getLocalScaleSize() * imageData.getRemoteScaleSize(),
                        imageSize[3] * imageData.getLocalScaleSize() * imageData.getRemoteScaleSize()
                )) {
                    mTvTips.setVisibility(View.VISIBLE);
                } else {
                    mTvTips.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 换图
            case R.id.EditPageFragment_tv_change:
                ZhugeSdkUtils.tracksOnlyCount(getActivity(), "换图");
                // Opens the picker in single-image mode with a camera entry and the extra tab
                // flag. It is started on mContext cast to Activity, so the fragment itself does
                // not receive the result.
                Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(10))
                        .withIntent(mContext, PictureSelectionActivity.class);
                boxing.getIntent().putExtra("IsHaveTabFragment", true);
                boxing.start((Activity) mContext, REQUEST_CODE);
                break;
            case R.id.EditPageFragment_tv_recovery:
                // Resets the view's transform to its initial state.
                mIvEdit.recovery();
                ZhugeSdkUtils.tracksOnlyCount(getActivity(), "恢复原图");
                break;
            case R.id.EditPageFragment_tv_rotate:
                /* 每次旋转90度 */
                ZhugeSdkUtils.tracksOnlyCount(getActivity(), "旋转");
                mIvEdit.setDegree(90);
                break;
            default:
                break;
        }
    }

    /**
     * Swaps in a newly picked picture: the view's transform is reset, and the frame gets a copy of
     * the current ImageData filled from the media, so mPreviousImage still refers to the old one.
     * The dialog is shown on the next frame through post, while loading by path starts at once.
     */
    public void updateImagePath(BaseMedia baseMedia) {
        mIvEdit.setReFix(false);
        mIvEdit.recovery();

        FrameData frameData = mEditPicData.getFrameData();
        ImageData imageData = frameData.getMemoryImage();
        ImageData newImageData = imageData.copy();
        newImageData.setDataFromMedia(baseMedia);
        frameData.setMemoryImage(newImageData);

        mIvEdit.post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(true);
            }
        });

        final String path = baseMedia.getPath();
        loadImage(path);
    }

    /**
     * Loads the picture into the editor without using Glide's memory cache, at immediate priority
     * and with a 300x300 target size, so the shown bitmap is a reduced copy of the source. That
     * reduction is why initImageLocalScaleSize computes scale factors before the drawable is set.
     */
    private void loadImage(final String path) {
        Log.i(TAG, "updateImagePath: editPath= " + path);

        Glide.with(mContext).asDrawable().load(path)
                .apply(new RequestOptions().skipMemoryCache(true).priority(Priority.IMMEDIATE).override(300, 300))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showProgressDialog(false);
                        ToastUtil.show("加载错误，请检查网络");

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets the resource go on to the SimpleTarget below, where
                        // the real work happens.
                        return false;
                    }
                }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Expects Glide to deliver a BitmapDrawable; any other drawable type would throw
                // ClassCastException here.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;

                // 计算服务器提供的图片在本地缓存的缩放比例
                initImageLocalScaleSize(path, bitmapDrawable);

                mIvEdit.setImageDrawable(resource);
                if (type == Constants.TYPE_SENIOR) {
                    // Posted so that initHole runs after the view has taken the new drawable; it
                    // receives the image's view height first and then its view width.
                    mIvEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSeniorModuleType != null) {
                                mIvEdit.initHole(mEditPicData.getFrameData().getMemoryImage().getViewHeight(), mEditPicData.getFrameData().getMemoryImage().getViewWidth());
                            }
                        }
                    });
                }
                showProgressDialog(false);
            }
        });
    }

    /**
     * Shows a new dialog or dismisses the last one. Both are skipped while the host, which must be
     * an AppBaseActivity, reports its link page as shown. Hiding dereferences mProgressDialog, so
     * it needs an earlier show; each show overwrites the reference.
     */
    private void showProgressDialog(boolean show) {
        if (((AppBaseActivity) getActivity()).isShowLinkPage())
            return;

        if (show) {
            mProgressDialog = ProgressDialogFragment.newInstance("加载图片中，请稍等");
            mProgressDialog.show(getChildFragmentManager(), mProgressDialog.getOurTag());
        } else {
            mProgressDialog.dismiss();
        }
    }

    /**
     * For local paths, only the file's bounds are decoded, without pixels. The local scale size
     * comes from the full size against the loaded bitmap's size, and mServerScale is 740 over the
     * shorter side; a 3000x4000 file gives 740/3000 ≈ 0.247. Paths containing "http" anywhere go
     * through downloadImage, so for them both values are set only after the download finishes, and
     * a save made earlier uses the values already held.
     */
    private void initImageLocalScaleSize(String path, BitmapDrawable bitmapDrawable) {
        ImageData imageData = mEditPicData.getFrameData().getMemoryImage();
        if (!path.contains("http")) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            imageData.setLocalScaleSize(UIUtils.calculateSampleSize(options.outWidth, options.outHeight,
                    bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight()));

            float minSize = Math.min(options.outWidth, options.outHeight);
            mServerScale = 740.0f / minSize;
            Log.d("HomeCustomFragment", "mServerScale= " + mServerScale + ", localScaleSize= " + imageData.getLocalScaleSize() + ", minSize= " + minSize);

        } else {
            downloadImage(path, bitmapDrawable, imageData);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // 保存
        if (itemId == R.id.menu_save) {
                ZhugeSdkUtils.tracksOnlyCount(getActivity(), "保存");

                SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
                // The helper converts the view's current rotation into the degree used for both
                // the rotation and the crop.
                float degree = helper.getSuitableDegree(mIvEdit.getCurrentRotateDegree());
                Log.d("HomeCustomFragment", "degree: " + degree);

                // 获得图片实际显示尺寸,依次为x,y,width,height
                float[] imageSize = helper.getImageSize(mIvEdit, degree);
                for (int i = 0; i < imageSize.length; i++) {
                    Log.d("HomeCustomFragment", "imageSize[" + i + "] = " + imageSize[i]);
                }

                // 根据imageSize剪切图片
                FrameData frameData = mEditPicData.getFrameData();
                ImageData imageData = frameData.getMemoryImage();
                BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvEdit.getDrawable();
                Bitmap originBitmap = bitmapDrawable.getBitmap();
                Matrix matrix = new Matrix();
                // localScale is at most 1, so the drawable is only ever shrunk toward the view
                // size before cropping.
                float localScale = getScaleSize(imageData.getViewWidth(), imageData.getViewHeight(), originBitmap.getWidth(), originBitmap.getHeight());
                matrix.setScale(localScale, localScale);
                // Filtering is on here for a smoother downscale; the null check below returns true
                // (handled) without storing anything.
                Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
                if (bitmap == null) {
                    Log.e("EditPageFragment", "bitmap is null");
                    return true;
                }
                // setRotate replaces the earlier scale in the reused matrix, so this pass only
                // rotates the already-scaled bitmap.
                matrix.setRotate(degree);
                Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

                // Crop offsets and size are multiplied by localScale so they match the scaled
                // bitmap; the int casts truncate.
                Bitmap result = Bitmap.createBitmap(rotateBitmap, (int) (imageSize[0] * localScale),
                        (int) (imageSize[1] * localScale),
                        (int) (imageSize[2] * localScale),
                        (int) (imageSize[3] * localScale));


                // Intermediate bitmaps are recycled unless createBitmap returned the very object
                // held in result.
                if (bitmap != null && bitmap != result) {
                    bitmap.recycle();
                    bitmap = null;
                }

                if (rotateBitmap != null && rotateBitmap != result) {
                    rotateBitmap.recycle();
                    rotateBitmap = null;
                }

                System.runFinalization();
                System.gc();

                // The cropped bitmap is stored with the view's matrix and zoom. Double-page types
                // also pass the page, side, slot and whether the size tip is currently visible.
                switch (frameData.getType()) {
                    // SuitableSize
                    case Constants.TYPE_CUSTOM_MADE:
                    case Constants.TYPE_POSTER:
                    case Constants.TYPE_CALENDAR:
                    case Constants.TYPE_ART_DESK_CALENDAR:
                        helper.addEditDataSinglePic(mIvEdit.getEditImageMatrix(), result, mIvEdit.getScaleFactor());
                        break;

                    // Voyage
                    case Constants.TYPE_VOYAGE:
                        Log.i("clipData", "onOptionsItemSelected: TYPE_VOYAGE" + " result= " + result.toString());

                        VoyageDataManager.getInstance().addEditDataVoyagePic(mCurrentPage, mIsVoyagePageLeft, mVoyagePageImagePosition,
                                mIvEdit.getEditImageMatrix(), result, mIvEdit.getScaleFactor(), mTvTips.isShown());
                        break;

                    // Senior
                    case Constants.TYPE_SENIOR:
                        SeniorDataManager.getInstance().addEditDataSeniorPic(mCurrentPage, mIsVoyagePageLeft, mVoyagePageImagePosition,
                                mIvEdit.getEditImageMatrix(), result, mIvEdit.getScaleFactor(), mTvTips.isShown());
                        break;

                    // PickUpLightSet
                    case Constants.TYPE_PICK_UP_LIGHT_SET:
                        Log.i("clipData", "onOptionsItemSelected: TYPE_PICK_UP_LIGHT_SET" + " result= " + result.toString());

                        LightSetDataManager.getInstance().addEditDataLightSetPic(mCurrentPage, mIsVoyagePageLeft, mVoyagePageImagePosition,
                                mIvEdit.getEditImageMatrix(), result, mIvEdit.getScaleFactor(), mTvTips.isShown());
                        break;

                    // PickUpBabyTime
                    case Constants.TYPE_PICK_UP_BABY_TIME:
                        Log.i("clipData", "onOptionsItemSelected: TYPE_PICK_UP_BABY_TIME" + " result= " + result.toString());

                        BabyTimeDataManager.getInstance().addEditDataBabyTimePic(mCurrentPage, mIsVoyagePageLeft, mVoyagePageImagePosition,
                                mIvEdit.getEditImageMatrix(), result, mIvEdit.getScaleFactor(), mTvTips.isShown());
                        break;

                    // PaperbackAlbum
                    case Constants.TYPE_PAPERBACK_ALBUM:
                        PaperbackAlbumDataManager.getInstance().addEditDataLightSetPic(mCurrentPage, mIsVoyagePageLeft, mVoyagePageImagePosition,
                                mIvEdit.getEditImageMatrix(), result, mIvEdit.getScaleFactor(), mTvTips.isShown());
                        break;
                }

                // Holds the local scale size of the current image, the factor between the loaded
                // bitmap and the source file.
                int width = imageData.getLocalScaleSize();
                MaterialEditBean bean = mEditPicData.getMaterialEditBean();
                // Created on first save of this slot and attached, so later saves overwrite the
                // same bean.
                if (bean == null) {
                    bean = new MaterialEditBean();
                    mEditPicData.setMaterialEditBean(bean);
                }

                // 本地缓存图片与服务器提供的原始图片之间的比例系数
                mPreviousImage.setLocalScaleSize(width);
                // 将本地缓存转换成服务器提供图片的真实宽高、坐标等
                imageSize[0] *= width;
                imageSize[1] *= width;
                imageSize[2] *= width;
                imageSize[3] *= width;
                // First the local scale size, then mServerScale: a crop of 100,50,200,300 with
                // local scale 4 and server scale 0.5 becomes 400,200,800,1200 and then
                // 200,100,400,600.
                imageSize[0] *= mServerScale;
                imageSize[1] *= mServerScale;
                imageSize[2] *= mServerScale;
                imageSize[3] *= mServerScale;

                float screenWidth = imageSize[2];

                float w1 = imageSize[2], h1 = imageSize[3];

                float x = imageSize[0], y = imageSize[1], width1 = screenWidth;

                Log.d("HomeCustomFragment", "Width: " + width1 + ", Height: " + h1 + ", x= " + x + ", y= " + y);
                // Caps the shorter side at 740 and keeps the ratio, truncating the other side to
                // an int. For example, 1480x1000 becomes 1095x740, and a square over 740 becomes
                // 740x740. x and y are not changed.
                if (w1 > h1) {
                    if (h1 > 740.0f) {
                        // 如果缩放之后的图片高度大于目标高度
                        width1 = (int) (740.0f / h1 * w1);
                        h1 = 740.0f;
                    }

                } else if (w1 < h1) {
                    if (w1 > 740.0f) {
                        h1 = (int) (740.0f / w1 * h1);
                        width1 = 740.0f;
                    }

                } else {
                    if (w1 > 740.0f) {
                        h1 = 740.0f;
                        width1 = 740.0f;
                    }
                }

                // 封装相对与原始图片大小的验证信息
                if (frameData.getType() == Constants.TYPE_POSTER
                        || frameData.getType() == Constants.TYPE_CUSTOM_MADE
                        || frameData.getType() == Constants.TYPE_SENIOR) {
                    bean.set("",
                            1,
                            1, x, y, width1,
                            h1,
                            degree,
                            imageData.getRemoteScaleSize() == 1 ? mServerScale : imageData.getRemoteScaleSize(),
                            1,
                            1);
                    if (getActivity() instanceof EditPagePortraitActivity)
                        ((EditPagePortraitActivity) getActivity()).onBackPressWithImage(true);
                    else if (getActivity() instanceof EditPageLandscapeActivity)
                        ((EditPageLandscapeActivity) getActivity()).onBackPressWithImage(true);
                } else {
                    bean.set(x, y, width1,
                            h1, degree, imageData.getRemoteScaleSize() == 1 ? mServerScale : imageData.getRemoteScaleSize());
                    if (getActivity() instanceof EditPagePortraitActivity)
                        ((EditPagePortraitActivity) getActivity()).onBackPressWithImage(true);
                    else if (getActivity() instanceof EditPageLandscapeActivity)
                        ((EditPageLandscapeActivity) getActivity()).onBackPressWithImage(true);
                }

                Log.d("HomeCustomFragment", "保存编辑页: " + bean + ", width= " + width1 + ", height= " + h1);

        } else if (itemId == R.id.menu_help) {
                // Lays the help page over the whole window by adding its view to the decor view.
                View decorView = getActivity().getWindow().getDecorView();
                EditLinkPage editLinkPage = new EditLinkPage((ViewGroup) decorView);
                editLinkPage.update();
                ((ViewGroup) decorView).addView(editLinkPage.getContentView());
        }
        // Both menu branches fall through to the base class, so apart from the early return after
        // a null bitmap its result decides whether the event counts as handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the larger of the two view-to-bitmap ratios and caps it at 1. A 600x300 view over a
     * 1200x800 bitmap gives max(0.5, 0.375) = 0.5; a 600x400 view over a 300x300 bitmap gives 2,
     * capped to 1.
     */
    private float getScaleSize(float viewWidth, float viewHeight, float bitmapWidth, float bitmapHeight) {
        float scale1 = viewWidth / bitmapWidth;
        float scale2 = viewHeight / bitmapHeight;
        float scale = Math.max(scale1, scale2);

        return scale > 1 ? 1 : scale;
    }

    /**
     * Returns the picture the frame held before any swap made in this fragment.
     */
    public ImageData getPreviousImage() {
        return mPreviousImage;
    }

    /**
     * Returns the slot being edited; its frame's memory image is replaced whenever updateImagePath
     * runs.
     */
    public ImageEditData getEditPicData() {
        return mEditPicData;
    }

    /**
     * Fetches the remote source to a file through Glide's download request, blocking on get inside
     * the observable. subscribeOn places that work on the io scheduler and observeOn delivers
     * callbacks on the main thread. Success passes the file to initScaleValue; an error sets both
     * mServerScale and the local scale size to 1, so the crop conversion on save leaves values
     * unscaled.
     */
    private void downloadImage(final String path, final BitmapDrawable bitmapDrawable, final ImageData imageData) {
        int width = bitmapDrawable.getBitmap().getWidth();
        int height = bitmapDrawable.getBitmap().getHeight();

        Log.w("HomeCustomFragment", "DownloadPath: " + path + ", width= " + width + ", height= " + height);
        final int finalWidth = width;
        final int finalHeight = height;
        Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    File file = Glide.with(mContext)
                            .download(path)
                            .submit(finalWidth, finalHeight)
                            .get();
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
                .subscribe(
                        new Action1<File>() {
                            @Override
                            public void call(File file) {
                                Log.w("HomeCustomFragment", "Download Success!!!");
                                initScaleValue(file, bitmapDrawable, imageData);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.w("HomeCustomFragment", "Download Error !!!");
                                mServerScale = 1;
                                imageData.setLocalScaleSize(1);
                            }
                        }
                );
    }

    /**
     * Decodes only the bounds of the downloaded file, or of the image's cache file when the file
     * is null. It computes the sample size against the loaded bitmap and sets mServerScale to 740
     * over the shorter side. If an exception occurs, mServerScale becomes 1 and the local scale
     * size stays at its default of 1. The stream is closed in finally whether or not decoding
     * succeeded.
     */
    private void initScaleValue(final File file, final BitmapDrawable bitmapDrawable, final ImageData imageData) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int localScaleSize = 1;
        options.inJustDecodeBounds = true;
        float minSize = 0;
        FileInputStream in = null;
        try {
            if (file == null) {
                Log.e("HomeCustomFragment", "file is null");
                in = new FileInputStream(imageData.getCacheFile());
                BitmapFactory.decodeStream(in, null, options);
            } else {
                Log.e("HomeCustomFragment", "File is not null");
                in = new FileInputStream(file);
                BitmapFactory.decodeStream(in, null, options);
            }

            int sampleSize = UIUtils.calculateSampleSize(options.outWidth, options.outHeight,
                    bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight());
            minSize = Math.min(options.outWidth, options.outHeight);
            mServerScale = 740.0f / minSize;
            localScaleSize = sampleSize;

        } catch (Exception e) {
            Log.e("HomeCustomFragment", "FileNotFoundException= " + e.toString());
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

        Log.d("HomeCustomFragment", "mServerScale= " + mServerScale + ", localScaleSize= " + imageData.getLocalScaleSize() + ", minSize= " + minSize);
    }
}

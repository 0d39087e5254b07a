/*
 * Shows one frame page inside a vertical pager: a frame image plus a content image, both sized
 * from the FrameData and scaled to the pager height. Tapping an empty content area opens a
 * single-image picker. Tapping a filled one records the view size, hands the FrameData to
 * SuitableSizeHelper and opens the portrait edit page. Both launches use REQUEST_CODE.
 * updateImageViewContent runs from initView and can be called again with a new path. It prefers a
 * clipped bitmap held by SuitableSizeHelper over loading the path.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.EditPagePortraitActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.widget.CustomImageView;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;

import me.kaelaela.verticalviewpager.VerticalViewPager;

public class SelectionFragment extends BaseStaticFragment {

    /**
     * The picker and the edit page both use this one code, so whoever handles the result sees the
     * same request code for either screen.
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * Use this instead of the constructor: initView dereferences mFragmentData with no null check,
     * so the data must be set before the view is built.
     */
    public static SelectionFragment newInstance(FrameData data) {
        SelectionFragment fragment = new SelectionFragment();
        fragment.init(data);
        return fragment;
    }

    private void init(FrameData data) {
        mFragmentData = data;
    }

    protected ImageView mIvFrame;
    protected CustomImageView mIvImage;
    protected ImageView mIvAdd;
    protected ImageView mIvTps;
    private FrameData mFragmentData;
    /**
     * Path of the current content image. When it is empty, no image has been chosen yet, and that
     * decides what a tap on the content view does.
     */
    private String mPath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_selection_item;
    }

    @Override
    protected void initView() {
        mIvFrame.setImageResource(mFragmentData.getMemoryImage().getFrameResourceId());
        // A pager height of zero leaves the layout sizes from XML untouched instead of scaling
        // them to nothing.
        if (mFragmentData.getPagerHeight() != 0)
            initImageWidthAndHeight(mFragmentData.getPagerHeight());
        // Shows an image chosen earlier, so a rebuilt page keeps its content.
        mPath = mFragmentData.getMemoryImage().getContentScaleImage();
        if (!TextUtils.isEmpty(mPath)) {
            updateImageViewContent(mPath);
        }

        mIvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mPath)) {
                    Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                            .needCamera(R.drawable.ic_selection_picture_camera))
                            .withIntent(mContext, PictureSelectionActivity.class);
                    boxing.getIntent().putExtra("IsHaveTabFragment", true);
                    // The context is cast to Activity, so the fragment must be attached to an
                    // activity. The picker is started from that activity, not from this fragment.
                    boxing.start((Activity) mContext, REQUEST_CODE);
                } else {
                    ImageData memoryImage = mFragmentData.getMemoryImage();
                    // Stores the laid-out pixel size of the content view in the shared ImageData
                    // before the FrameData is handed to SuitableSizeHelper for editing.
                    memoryImage.setViewHeight(mIvImage.getHeight());
                    memoryImage.setViewWidth(mIvImage.getWidth());
                    SuitableSizeHelper.getHelper().addEditDataSinglePic(mFragmentData);
                    EditPagePortraitActivity.startForResult((Activity) mContext, mFragmentData.getType(),
                        REQUEST_CODE);
                }
            }
        });

        // The parent fragment must be a CustomVerticalFragment. Any other parent fails the cast,
        // and no parent gives a null.
        VerticalViewPager parentPager =
                ((CustomVerticalFragment) getParentFragment()).getVerticalViewPager();
        mIvImage.setParentPager(parentPager);
    }

    /**
     * 初始化相框和内容框的宽、高
     */
    public void initImageWidthAndHeight(float parentHeight) {
        // The scale factor maps 800 design units onto the pager height. For example, a height of
        // 1600 gives a factor of 2, so a 400x600 frame becomes 800x1200 px. The int casts below
        // truncate any fraction.
        float widthAndHeight = parentHeight / 800;
        ViewGroup.LayoutParams frameParams = mIvFrame.getLayoutParams();
        FrameLayout.LayoutParams imageParams =
                (FrameLayout.LayoutParams) mIvImage.getLayoutParams();
        ImageData memoryImage = mFragmentData.getMemoryImage();

        frameParams.height = (int) (widthAndHeight * mFragmentData.getHeight());
        frameParams.width = (int) (widthAndHeight * mFragmentData.getWidth());

        imageParams.width = (int) (widthAndHeight * memoryImage.getWidth());
        imageParams.height = (int) (widthAndHeight * memoryImage.getHeight());

        // Poster frames get a fixed 5 px inset. It is raw pixels and is not scaled by the factor.
        if (mFragmentData.getType() == Constants.TYPE_POSTER) {
            imageParams.topMargin = 5;
            imageParams.leftMargin = 5;
        }

        // The params are assigned back so that both views request a layout with their new sizes.
        mIvFrame.setLayoutParams(frameParams);
        mIvImage.setLayoutParams(imageParams);
    }

    /**
     * Records the path and shows it in the content view. The views must already be bound, and
     * getActivity() must be non-null for the preferences lookup.
     */
    public void updateImageViewContent(String path) {
        mPath = path;
        ImageEditData editDataSinglePic = SuitableSizeHelper.getHelper().getEditDataSinglePic();
        // A clipped bitmap from the shared edit data wins over the path. With no edit data or no
        // bitmap, the path is loaded with the default image as a placeholder.
        if (editDataSinglePic!=null){
            if (editDataSinglePic.getClipBitmap() != null) {
                mIvImage.setImageBitmap(editDataSinglePic.getClipBitmap());
            } else {
                ImageUtils.setUrl(mIvImage, path, R.drawable.ic_default_image);
            }
        }else {
            ImageUtils.setUrl(mIvImage, path, R.drawable.ic_default_image);
        }
        mIvAdd.setVisibility(View.GONE);
        // The tips icon shows only when "state" in the TipsState preferences is explicitly false.
        // A missing key reads as true, which hides it.
        SharedPreferences sp = getActivity().getSharedPreferences("TipsState", Context.MODE_PRIVATE);
        if (!sp.getBoolean("state", true)) {
            mIvTps.setVisibility(View.VISIBLE);
        }else {
            mIvTps.setVisibility(View.GONE);
        }
    }
}

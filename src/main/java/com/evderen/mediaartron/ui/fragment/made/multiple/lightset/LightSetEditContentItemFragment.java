/*
 * Shows one two-page spread for editing. Each side's module view takes that page's module type and
 * is filled with its images and texts, the background color follows the sku, and the center strip
 * differs for position 0. Text typed on either side is written straight back into the spread's
 * data. A tap on an image slot opens the landscape picture editor when the slot has a content
 * image; otherwise the parent content fragment expands its bottom panel. The view fields are
 * filled by the generated view binding and must be set before initView runs, and clearData re-runs
 * initView.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.ui.activity.EditPageLandscapeActivity;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;

import java.util.List;

public class LightSetEditContentItemFragment extends BaseStaticFragment {

    /**
     * Index of this spread. Position 0 gets its own center background, no center gradient, and
     * special text sizes on the right page.
     */
    private int mCurrentPosition;
    private int colorResource;
    /**
     * The spread shown here. Text listeners and the editor launch write into the objects reached
     * through it.
     */
    private LightSetDoublePageData mFragmentData;
    public static final int REQUEST_CODE = 1000;
    private String sku;

    protected CardView mCardView;

    /**
     * Page data, position and sku are kept in fields; initView reads all three. The position and
     * sku are also kept in the arguments, so a re-created fragment reads its spread from
     * LightSetDataManager.
     */
    public static LightSetEditContentItemFragment newInstance(LightSetDoublePageData data, int position, String sku) {
        LightSetEditContentItemFragment fragment = new LightSetEditContentItemFragment();
        fragment.init(data, position, sku);
        Bundle args = new Bundle();
        args.putInt("Position", position);
        args.putString("Sku", sku);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null only when the fragment was built without newInstance, as on re-creation.
        // getInt falls back to 0 and getString to null if a key is missing, and a null sku gives
        // the default color.
        if (mFragmentData == null && getArguments() != null) {
            int position = getArguments().getInt("Position");
            init(LightSetDataManager.getInstance().getItem(position), position, getArguments().getString("Sku"));
        }
    }

    private void init(LightSetDoublePageData data, int position, String sku) {
        mFragmentData = data;
        mCurrentPosition = position;
        this.sku = sku;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lightset_edit_content_item;
    }

    /**
     * These view fields are assigned by LightSetEditContentItemFragment_ViewBinding and set back
     * to null by its unbind.
     */
    protected LightSetModuleView mLeftModuleView;
    protected LightSetModuleView mRightModuleView;

    protected LinearLayout mLlParent;

    protected FrameLayout mFlLeft;
    protected FrameLayout mFlRight;

    protected View mCenterView;
    protected View mCenterGradient;

    protected ImageView mFlLeftTips;
    protected ImageView mFlRightTips;

    protected RelativeLayout LayoutLightSetEditItemContainer;

    @Override
    protected void initView() {
        // For example, sku "D20T18" picks light_set_017a5e, while an unknown or null sku picks
        // light_set_f7f3f0.
        colorResource = getColorResource(sku);

        LayoutLightSetEditItemContainer.setBackgroundResource(colorResource);

        // Left side first, then right. Each call applies the page's module type first, then fills
        // as many image and text slots as the module view reports.
        setPageAllImage(true);
        setPageAllImage(false);

        int centerBackgroundResource;
        // Position 0 gets the first-page center shape and no gradient. Every later spread gets the
        // other shape and a visible gradient.
        if (mCurrentPosition == 0) {
            centerBackgroundResource = R.drawable.shape_voyage_first_page_center;
        } else {
            centerBackgroundResource = R.drawable.shape_voyage_other_page_center;
        }
        mCenterView.setBackgroundResource(centerBackgroundResource);

        int gradientVisibility = mCurrentPosition == 0 ? View.GONE : View.VISIBLE;
        mCenterGradient.setVisibility(gradientVisibility);

        bindListener();
    }


    /**
     * Both sides are wired the same way and differ only in the page they touch. The index passed
     * by LightSetModuleView is used directly as an index into that page's image or text list, so
     * the slot order must match the data order.
     */
    private void bindListener(){
        mLeftModuleView.setContentClickable(true);
        mLeftModuleView.setOnImageClickListener(new LightSetModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View v, int index) {
                clickEvent(v, index, true);
            }
        });
        mLeftModuleView.setOnTextChangeListener(new LightSetModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View v, int position, String text) {
                mFragmentData.getLeftPage().getTextData().get(position).setContent(text);
            }
        });
        mRightModuleView.setContentClickable(true);
        mRightModuleView.setOnImageClickListener(new LightSetModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View v, int index) {
                clickEvent(v, index, false);
            }
        });
        mRightModuleView.setOnTextChangeListener(new LightSetModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View v, int position, String text) {
                mFragmentData.getRightPage().getTextData().get(position).setContent(text);
            }
        });
    }
    /**
     * Looks up the tapped slot's ImageEditData by index on the chosen side. A content image that
     * is null or empty expands the parent's bottom panel instead of opening the editor, and that
     * cast requires the parent fragment to be a LightSetEditContentFragment.
     */
    private void clickEvent(View view, int i, boolean isLeft) {
        LightSetDoublePageData.LightSetPage page = isLeft ? mFragmentData.getLeftPage() : mFragmentData.getRightPage();
        ImageEditData imageEditData = page.getMemoryEditData().get(i);
        FrameData frameData = imageEditData.getFrameData();
        if (!TextUtils.isEmpty(frameData.getMemoryImage().getContentImage())) {

            startEditPictureActivity(frameData, view, mCurrentPosition, isLeft, i);

        } else {
            ((LightSetEditContentFragment) getParentFragment()).expandedBottom();
        }
    }

    /**
     * The loops run over the module view's slot counts, not the data sizes, so each data list must
     * be at least as long. For example, a module with three image views and a page with two
     * ImageEditData entries throws IndexOutOfBoundsException at i = 2.
     */
    public void setPageAllImage(boolean isLeft) {
        LightSetModuleView moduleView = isLeft ? mLeftModuleView : mRightModuleView;
        LightSetDoublePageData.LightSetPage page = isLeft ? mFragmentData.getLeftPage() : mFragmentData.getRightPage();

        moduleView.setModuleType(page.getType());
        List<ImageEditData> memoryEditData = page.getMemoryEditData();
        List<ImageView> imageViewList = moduleView.getContentImage();
        for (int i = 0; i < imageViewList.size(); i++) {
            ImageEditData imageEditData = memoryEditData.get(i);
            setImage(isLeft, i, imageEditData);
        }
        List<TextEditBean> data = page.getTextData();
        List<EditText> textList = moduleView.getContentText();
        for (int i = 0; i < textList.size(); i++) {
            TextEditBean textEditBean = data.get(i);
            EditText editText = textList.get(i);
            // Null or empty content writes an empty string, so a refresh clears text left over
            // from an earlier fill.
            if (!TextUtils.isEmpty(textEditBean.getContent())) {
                editText.setText(textEditBean.getContent());
            } else {
                editText.setText("");
            }

            // On the right page of position 0, the first text field gets DensityUtils.sp2px(5) and
            // the rest get sp2px(3). Everywhere else fields get sp2px(4), except on
            // LightSetOnlyText pages, whose sizes are left untouched.
            if (mCurrentPosition == 0 && !isLeft) {
                if (i == 0) {
                    editText.setTextSize(DensityUtils.sp2px(5));
                } else {
                    editText.setTextSize(DensityUtils.sp2px(3));
                }
            } else {
                if (!page.getType().equals(LightSetModuleType.LightSetOnlyText)) {
                    editText.setTextSize(DensityUtils.sp2px(4));
                }
            }
        }
    }

    /**
     * Also sets the side's single tip icon from this slot's showTip: 1 shows it and any other
     * value hides it. Because setPageAllImage calls this for every slot in order, the last slot on
     * a side decides the icon.
     */
    public void setImage(boolean isLeft, int position, ImageEditData imageEditData) {

        LightSetModuleView moduleView;
        if (isLeft) {
            moduleView = mLeftModuleView;
            if (imageEditData.getShowTip() == 1) {
                mFlLeftTips.setVisibility(View.VISIBLE);
            } else {
                mFlLeftTips.setVisibility(View.GONE);
            }
        } else {
            moduleView = mRightModuleView;
            if (imageEditData.getShowTip() == 1) {
                mFlRightTips.setVisibility(View.VISIBLE);
            } else {
                mFlRightTips.setVisibility(View.GONE);
            }
        }
        ImageView imageView = moduleView.getContentImage().get(position);

        // A clipped bitmap takes precedence over the stored image. Otherwise the scaled content
        // image is loaded through ImageUtils.setUrl with ic_default_image, and a null or empty one
        // shows the default image directly.
        if (imageEditData.getClipBitmap() != null) {
            Log.i("clipData", "edit_content_item_setImage: clipBitmap" + imageEditData.getClipBitmap().toString());
            imageView.setImageBitmap(imageEditData.getClipBitmap());
        }else {
            FrameData frameData = imageEditData.getFrameData();
            String contentScaleImage = frameData.getMemoryImage().getContentScaleImage();
            Log.i("clipData", "edit_content_item_setImage: clipBitmap" + contentScaleImage);

            if (!TextUtils.isEmpty(contentScaleImage)) {
                ImageUtils.setUrl(imageView, contentScaleImage, R.drawable.ic_default_image);

            } else {
                imageView.setImageResource(R.drawable.ic_default_image);
            }
        }

    }

    public LightSetModuleView getLeftModuleView() {
        return mLeftModuleView;
    }

    public LightSetModuleView getRightModuleView() {
        return mRightModuleView;
    }

    /**
     * Returns null while the right module type is Null, so callers must check the result before
     * using it.
     */
    public FrameLayout getRightFrameLayout() {
        switch (mRightModuleView.getCurrentModuleType()) {
            case Null:
                return null;
            default:
                return mFlRight;
        }
    }

    /**
     * The same rule applies to the left side.
     */
    public FrameLayout getLeftFrameLayout() {
        switch (mLeftModuleView.getCurrentModuleType()) {
            case Null:
                return null;
            default:
                return mFlLeft;
        }
    }

    /**
     * Unknown skus, null included, fall back to the same color as D20W18. Calling equals on the
     * literal keeps a null sku from throwing.
     */
    private int getColorResource(String sku) {
        int color;
        if ("D20W18".equals(sku)) {
            color = R.color.light_set_f7f3f0;
        } else if ("D20R18".equals(sku)) {
            color = R.color.light_set_c80f6c;
        } else if ("D20P18".equals(sku)) {
            color = R.color.light_set_6437ac;
        } else if ("D20T18".equals(sku)) {
            color = R.color.light_set_017a5e;
        } else {
            color = R.color.light_set_f7f3f0;
        }
        return color;
    }

    /**
     * Stores the tapped view's current pixel size on the slot's ImageData before launching. Both
     * values are 0 if the view has not been laid out yet.
     */
    private void startEditPictureActivity(FrameData data, View view, int pagePosition, boolean isLeft, int itemPosition) {
        ImageData imageData = data.getMemoryImage();

        imageData.setViewWidth(view.getWidth());
        imageData.setViewHeight(view.getHeight());

        // mContext must be an Activity. The result returns under the editor's REQUEST_CODE with the
        // page, side and slot.
        EditPageLandscapeActivity.startForResult((Activity) mContext,
                Constants.TYPE_PICK_UP_LIGHT_SET,
                pagePosition, isLeft, itemPosition);

    }

    /**
     * Does not empty the data. It re-runs initView, which redraws both sides from mFragmentData
     * and registers the listeners again.
     */
    public void clearData() {
        initView();
    }
}

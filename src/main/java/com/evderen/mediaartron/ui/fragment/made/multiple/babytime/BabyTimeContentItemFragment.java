/*
 * Shows one two-page spread of a baby-time book and lets the user edit it in place. The spread's
 * data object is kept in mFragmentData. initView paints each side from it through setPageAllImage
 * and setImage, then bindListener wires the left and right module views. Typed text is written
 * straight back into the page's TextEditBean entries. A tap on an image slot either opens the
 * landscape photo editor or asks the parent BabyTimeEditContentFragment to expand its bottom
 * panel. clearData repaints everything from the current data.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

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
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeModuleType;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.evderen.mediaartron.ui.activity.EditPageLandscapeActivity;
import com.evderen.mediaartron.ui.widget.BabyTimeModuleView;
import com.evderen.mediaartron.util.Constants;

import java.util.List;

public class BabyTimeContentItemFragment extends BaseStaticFragment {


    protected CardView mCardView;
    protected LinearLayout mLlParent;
    protected View mCenterView;
    protected View mCenterGradient;
    protected FrameLayout mFlLeft;
    protected FrameLayout mFlRight;
    protected BabyTimeModuleView mLeftModuleView;
    protected BabyTimeModuleView mRightModuleView;
    protected RelativeLayout LayoutBabyTimeEditItemContainer;
    public static final int REQUEST_CODE = 1000;
    /**
     * The text listeners change this model and setPageAllImage reads it, so edits made here show
     * up for anything holding the same object.
     */
    private BabyTimeDoublePageData mFragmentData;
    /**
     * Index of the spread in the book; 0 selects the first-page center drawable and hides the
     * center gradient.
     */
    private int mCurrentPosition;
    protected ImageView mFlLeftTips;
    protected ImageView mFlRightTips;
    private String sku;
    private int colorResource;

    /**
     * Page data, position and sku are kept in fields; initView reads all three. The position and
     * sku are also kept in the arguments, so a re-created fragment reads its spread from
     * BabyTimeDataManager.
     */
    public static BabyTimeContentItemFragment newInstance(BabyTimeDoublePageData dataBean, int position, String sku) {
        BabyTimeContentItemFragment fragment = new BabyTimeContentItemFragment();
        fragment.init(dataBean, position, sku);
        Bundle args = new Bundle();
        args.putInt("Position", position);
        args.putString("Sku", sku);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled here only when newInstance has not filled them, so data handed in
        // directly wins over the manager's copy; getInt yields 0 if the key is missing.
        if (mFragmentData == null && getArguments() != null) {
            int position = getArguments().getInt("Position");
            init(BabyTimeDataManager.getInstance().getItem(position), position, getArguments().getString("Sku"));
        }
    }

    private void init(BabyTimeDoublePageData dataBean, int position, String sku) {
        mFragmentData = dataBean;
        mCurrentPosition = position;
        this.sku = sku;
    }

    @Override
    protected void initView() {
        // colorResource must be set before the two setPageAllImage calls, because a page of type
        // Null takes it as its background.
        colorResource = Constants.getColorResource(sku);
        LayoutBabyTimeEditItemContainer.setBackgroundResource(colorResource);
        setPageAllImage(true);
        setPageAllImage(false);

        // For example, position 0 gives the first-page center shape and a GONE gradient, while
        // position 3 gives the other shape and a VISIBLE gradient.
        int centerViewBg = mCurrentPosition == 0 ? R.drawable.shape_voyage_first_page_center : R.drawable.shape_voyage_other_page_center;
        mCenterView.setBackgroundResource(centerViewBg);

        int gradientBg = mCurrentPosition == 0 ? View.GONE : View.VISIBLE;
        mCenterGradient.setVisibility(gradientBg);

        bindListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_babytime_edit_content_item;
    }

    private void bindListener() {
        mLeftModuleView.setContentClickable(true);
        mLeftModuleView.setOnImageClickListener(new BabyTimeModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                //如果没有添加图片，则不进入剪切界面
                clickEvent(item, position, true);
            }
        });
        mLeftModuleView.setOnTextChangeListener(new BabyTimeModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View view, int position, String content) {
                // The page's text list must have an entry at every position the view reports, or
                // get throws.
                mFragmentData.getLeftPage().getTextData().get(position).setContent(content);
            }
        });

        mRightModuleView.setContentClickable(true);
        mRightModuleView.setOnImageClickListener(new BabyTimeModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                clickEvent(item, position, false);
            }
        });
        mRightModuleView.setOnTextChangeListener(new BabyTimeModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View view, int position, String content) {
                mFragmentData.getRightPage().getTextData().get(position).setContent(content);
            }
        });
    }

    /**
     * The slot's FrameData comes from the left or right page's memory edit list at the tapped
     * position. A non-empty content image opens the editor. Otherwise the parent fragment expands
     * its bottom panel; that parent must be a BabyTimeEditContentFragment, or the cast throws.
     */
    private void clickEvent(View item, int position, boolean isLeft) {
        FrameData frameData;
        if (isLeft) {
            frameData = mFragmentData.getLeftPage().getMemoryEditData().get(position).getFrameData();
        } else {
            frameData = mFragmentData.getRightPage().getMemoryEditData().get(position).getFrameData();
        }
        if (!TextUtils.isEmpty(frameData.getMemoryImage().getContentImage())) {
            startEditPictureActivity(frameData, item, mCurrentPosition, isLeft, position);
        } else {
            ((BabyTimeEditContentFragment) getParentFragment()).expandedBottom();
        }
    }

    public void setPageAllImage(boolean left) {
        BabyTimeModuleView babyTimeModuleView = null;
        BabyTimeDoublePageData.BabyTimePage page = null;
        if (left) {
            babyTimeModuleView = mLeftModuleView;
            page = mFragmentData.getLeftPage();
        } else {
            babyTimeModuleView = mRightModuleView;
            page = mFragmentData.getRightPage();
        }

        babyTimeModuleView.setModuleType(page.getType());
        // A Null page has no slots: it only gets the book color and returns before any image or
        // text list is read.
        if (page.getType() == BabyTimeModuleType.Null) {
            babyTimeModuleView.setBackgroundResource(colorResource);
            return;
        }
        List<ImageEditData> memoryEditData = page.getMemoryEditData();
        List<ImageView> contentImage = babyTimeModuleView.getContentImage();
        // Both loops run over the view's lists, not the data lists, so each data list needs at
        // least as many entries as the module view has images or text fields.
        for (int i = 0; i < contentImage.size(); i++) {
            setImage(left, i, memoryEditData.get(i));
        }
        List<TextEditBean> textData = page.getTextData();
        List<EditText> contentText = babyTimeModuleView.getContentText();
        for (int j = 0; j < contentText.size(); j++) {
            TextEditBean bean = textData.get(j);
            EditText editText = contentText.get(j);
            // Empty content is written as an empty string, so a repaint through clearData clears
            // text left from an earlier bind.
            if (!TextUtils.isEmpty(bean.getContent())) {
                editText.setText(bean.getContent());
            } else {
                editText.setText("");
            }
            editText.setTextSize(DensityUtils.sp2px(1));
            editText.setLineSpacing(0, 1.8f);
        }
    }

    public void setImage(boolean left, int position, ImageEditData data) {
        ImageView view;
        if (left) {
            view = (ImageView) mLeftModuleView.getContentImage().get(position);
            // Each side has a single tip icon, so the last slot painted decides it. A left page
            // whose two images have showTip 1 then 0 ends with the tip hidden.
            if(data.getShowTip()==1){
                mFlLeftTips.setVisibility(View.VISIBLE);
            }else{
                mFlLeftTips.setVisibility(View.GONE);
            }
        } else {
            view = (ImageView) mRightModuleView.getContentImage().get(position);
            if(data.getShowTip()==1){
                mFlRightTips.setVisibility(View.VISIBLE);
            }else{
                mFlRightTips.setVisibility(View.GONE);
            }
        }

        // A clipped bitmap from the editor takes precedence. Without one, the scaled content image
        // URL is loaded, and with no URL the default image is shown.
        if (data.getClipBitmap() != null) {
            Log.i("clipData", "edit_content_item_setImage: clipBitmap"+data.getClipBitmap().toString());
            view.setImageBitmap(data.getClipBitmap());
        } else {
            String contentImage = data.getFrameData().getMemoryImage().getContentScaleImage();
            Log.i("clipData", "edit_content_item_setImage: clipBitmap"+contentImage);
            if (!TextUtils.isEmpty(contentImage)) {
                ImageUtils.setUrl(view, contentImage, R.drawable.ic_default_image);
            } else {
                view.setImageResource(R.drawable.ic_default_image);
            }
        }

    }


    public BabyTimeModuleView getLeftModuleView() {
        return mLeftModuleView;
    }

    public BabyTimeModuleView getRightModuleView() {
        return mRightModuleView;
    }


    /**
     * Returns null while the right module type is Null, so callers must check the result before
     * using the container.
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
     * Same rule for the left container: it is null while the module type is Null.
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
     * 进入编辑照片界面
     */
    private void startEditPictureActivity(FrameData frameData, View view, int position, boolean isLeft, int index) {
        ImageData imageData = frameData.getMemoryImage();
        // The tapped view's current pixel size is stored on the frame's ImageData before launch.
        // Only the type constant, spread position, side and slot index are passed to the activity.
        imageData.setViewWidth(view.getWidth());
        imageData.setViewHeight(view.getHeight());
        // mContext must be an Activity. The result returns to that activity under the editor's
        // REQUEST_CODE.
        EditPageLandscapeActivity.startForResult((Activity) mContext, com.evderen.mediaartron.data.config.Constants.TYPE_PICK_UP_BABY_TIME, position, isLeft, index);
    }

    /**
     * Re-runs initView, which recolors the spread, repaints both pages from mFragmentData and
     * registers the listeners again.
     */
    public void clearData() {
        initView();
    }

}

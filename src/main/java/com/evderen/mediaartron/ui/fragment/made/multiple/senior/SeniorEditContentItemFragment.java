/*
 * Shows one two-page spread of a senior-layout album and keeps the edits in the same
 * SeniorDoublePageData it displays. Each side's SeniorModuleView gets its page's module type,
 * images and texts. Text changes are written back into that page's TextEditBean list. Tapping an
 * image either expands the parent fragment's bottom picker or opens the landscape editor,
 * depending on whether the slot already has a picture. The spread comes from newInstance, or from
 * SeniorDataManager by saved position when the fragment is re-created. initView fills the left
 * side, then the right, styles the center and wires the listeners; clearData repeats that work.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.ui.activity.EditPageLandscapeActivity;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;

import java.util.List;

public class SeniorEditContentItemFragment extends BaseStaticFragment {

    public static final int REQUEST_CODE = 1000;

    /**
     * The spread on screen. Its page lists are read and changed in place, not copied.
     */
    private SeniorDoublePageData mFragmentData;
    /**
     * Spread index. A value of 0 selects the first-page center style and the right-page text
     * sizes, and the index is also passed on to the editor activity.
     */
    private int mCurrentPosition;

    protected SeniorModuleView mLeftModuleView;
    protected SeniorModuleView mRightModuleView;
    protected CardView mCardView;
    protected LinearLayout mLlParent;
    protected View mCenterView;
    protected View mCenterGradient;
    protected FrameLayout mFlLeft;
    protected FrameLayout mFlRight;
    /**
     * One tip icon per side. setImage shows or hides it from a slot's showTip flag.
     */
    protected ImageView mFlLeftTips;
    protected ImageView mFlRightTips;

    public SeniorEditContentItemFragment() {
    }

    /**
     * Page data is kept in fields. The position is also kept in the arguments, so a re-created
     * fragment reads its spread from SeniorDataManager.
     */
    public static SeniorEditContentItemFragment newInstance(SeniorDoublePageData fragmentData, int position) {
        SeniorEditContentItemFragment fragment = new SeniorEditContentItemFragment();
        fragment.init(fragmentData, position);
        Bundle args = new Bundle();
        args.putInt("Position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is missing, so arguments without Position would load
        // spread 0.
        if (mFragmentData == null && getArguments() != null) {
            int position = getArguments().getInt("Position");
            init(SeniorDataManager.getInstance().getItem(position), position);
        }
    }


    private void init(SeniorDoublePageData fragmentData, int position) {
        mFragmentData = fragmentData;
        mCurrentPosition = position;
    }

    @Override
    protected void initView() {
        // Needs mFragmentData to be set. If it is null, setPageAllImage throws
        // NullPointerException at getLeftPage.
        setPageAllImage(true);
        setPageAllImage(false);

        // The first page uses its own center style and hides the gradient
        int centerViewBackgroundDrawableId = R.drawable.shape_voyage_other_page_center;
        int centerGradientVisibility = View.VISIBLE;
        if (mCurrentPosition == 0) {
            centerViewBackgroundDrawableId = R.drawable.shape_voyage_first_page_center;
            centerGradientVisibility = View.GONE;
        }
        mCenterView.setBackgroundResource(centerViewBackgroundDrawableId);
        mCenterGradient.setVisibility(centerGradientVisibility);

        // Listeners are registered after the views are filled, so the setText calls above run
        // before any text change listener is attached here.
        bindListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_senior_edit_content_item;
    }

    /**
     * The listeners read mFragmentData when an event fires, not when they are registered. A
     * position reported by a module view indexes straight into the matching page list.
     */
    private void bindListener() {
        mLeftModuleView.setContentClickable(true);
        mLeftModuleView.setOnImageClickListener(new SeniorModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickEvent(view, position, true);
            }
        });
        mLeftModuleView.setOnTextChangeListener(new SeniorModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View view, int position, String textContent) {
                // Writes into the shared TextEditBean in place; there is no separate save step
                // here.
                TextEditBean textEditBean = mFragmentData.getLeftPage().getTextData().get(position);
                textEditBean.setContent(textContent);
            }
        });

        mRightModuleView.setContentClickable(true);
        mRightModuleView.setOnImageClickListener(new SeniorModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickEvent(view, position, false);
            }
        });
        mRightModuleView.setOnTextChangeListener(new SeniorModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View view, int position, String textContent) {
                TextEditBean textEditBean = mFragmentData.getRightPage().getTextData().get(position);
                textEditBean.setContent(textContent);
            }
        });
    }

    private void clickEvent(View view, int index, boolean isLeft) {
        // index is the tapped slot in that side's memory edit list. An index past the end of the
        // list throws IndexOutOfBoundsException.
        ImageEditData imageEditData = isLeft ? mFragmentData.getLeftPage().getMemoryEditData().get(index) : mFragmentData.getRightPage().getMemoryEditData().get(index);
        FrameData frameData = imageEditData.getFrameData();
        // TextUtils.isEmpty treats a null path the same as an empty one, so an unfilled slot takes
        // the picker branch either way.
        if (TextUtils.isEmpty(frameData.getMemoryImage().getContentImage())) {
            // No picture yet: open the bottom picker instead
            SeniorEditContentFragment parentFragment = (SeniorEditContentFragment) getParentFragment();
            // The parent fragment must be a SeniorEditContentFragment. Any other parent type makes
            // the cast throw ClassCastException, and a null parent throws NullPointerException on
            // this call.
            parentFragment.expandedBottom();
        } else {
            // The spread position, side and slot index are all sent to the editor so it can
            // address this exact ImageEditData.
            startEditPictureActivity(frameData, view, mCurrentPosition, isLeft, index);
        }
    }

    /**
     * Rebuilds one side from its page. Both loops are bounded by the module view's lists, not by
     * the data lists, so each data list needs at least as many entries as the view has slots.
     */
    public void setPageAllImage(boolean isLeft) {
        SeniorModuleView moduleView;
        SeniorDoublePageData.SeniorPage page;
        if (isLeft) {
            moduleView = mLeftModuleView;
            page = mFragmentData.getLeftPage();
        } else {
            moduleView = mRightModuleView;
            page = mFragmentData.getRightPage();
        }

        moduleView.setModuleType(page.getType());

        List<ImageEditData> imagesData = page.getMemoryEditData();
        List<ImageView> contentImage = moduleView.getContentImage();
        // Example: with three image views and only two ImageEditData entries, i = 2 makes
        // imagesData.get throw IndexOutOfBoundsException.
        for (int i = 0; i < contentImage.size(); i++) {
            setImage(isLeft, i, imagesData.get(i));
        }

        List<TextEditBean> textData = page.getTextData();
        List<EditText> contentText = moduleView.getContentText();
        for (int i = 0; i < contentText.size(); i++) {
            TextEditBean textEditBean = textData.get(i);
            EditText editText = contentText.get(i);
            // Empty or null content clears the field, so refilling through clearData leaves no
            // stale text behind.
            if (!TextUtils.isEmpty(textEditBean.getContent())) {
                editText.setText(textEditBean.getContent());
            } else {
                editText.setText("");
            }

            // Only the right page of the first spread gets fixed sizes. The first text field gets
            // sp2px(5) and every later field sp2px(3).
            if (mCurrentPosition == 0 && !isLeft) {
                if (i == 0) {
                    editText.setTextSize(DensityUtils.sp2px(5));
                } else {
                    editText.setTextSize(DensityUtils.sp2px(3));
                }
            }
        }
    }

    /**
     * The tip icon is one view for the whole side, so during setPageAllImage's loop the last
     * slot's flag decides it. For example, flags 1 then 0 leave the tip hidden.
     */
    public void setImage(boolean isLeft, int i, ImageEditData imageEditData) {
        SeniorModuleView moduleView;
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

        ImageView imageView = moduleView.getContentImage().get(i);

        // A clipped bitmap wins over any URL, and the method returns before looking at the URL.
        if (imageEditData.getClipBitmap() != null) {
            imageView.setImageBitmap(imageEditData.getClipBitmap());
            return;
        }

        // Otherwise the scaled URL is used. With no URL, the default drawable replaces any
        // previous picture in the view.
        String url = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.setSeniorUrl(imageView, url, 0, 0, null, R.drawable.ic_default_image);
        } else {
            imageView.setImageResource(R.drawable.ic_default_image);
        }
    }

    public SeniorModuleView getLeftModuleView() {
        return mLeftModuleView;
    }

    public SeniorModuleView getRightModuleView() {
        return mRightModuleView;
    }

    @Nullable
    public FrameLayout getRightFrameLayout() {
        // Switching on a null module type would throw NullPointerException. The types Front,
        // SeniorZero and Null give null, so callers must handle a missing frame; every other type
        // returns the side's FrameLayout.
        SeniorModuleType moduleType = mRightModuleView.getCurrentModuleType();
        switch (moduleType) {
            case Front:
            case SeniorZero:
            case Null:
                return null;
        }
        return mFlRight;
    }

    @Nullable
    public FrameLayout getLeftFrameLayout() {
        SeniorModuleType moduleType = mLeftModuleView.getCurrentModuleType();
        switch (moduleType) {
            case Front:
            case SeniorZero:
            case Null:
                return null;
        }
        return mFlLeft;
    }

    private void startEditPictureActivity(FrameData frameData, View view, int position, boolean isLeft, int index) {
        ImageData imageData = frameData.getMemoryImage();
        // The size is recorded before the launch so the editor gets the slot's on-screen size. A
        // view that has not been laid out yet reports 0.
        imageData.setViewWidth(view.getWidth());
        imageData.setViewHeight(view.getHeight());
        // mContext must be an Activity, because it is cast to one here.
        EditPageLandscapeActivity.startForResult((Activity) mContext, Constants.TYPE_SENIOR, position, isLeft, index);
    }

    @Override
    public void onDestroyView() {
        // Only the text listeners are detached, so text callbacks fired while the views are torn
        // down can no longer write into mFragmentData.
        mLeftModuleView.setOnTextChangeListener(null);
        mRightModuleView.setOnTextChangeListener(null);
        super.onDestroyView();
    }

    /**
     * Re-reads mFragmentData into both sides and registers the listeners again; the data itself is
     * left unchanged.
     */
    public void clearData() {
        initView();
    }
}

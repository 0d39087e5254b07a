/*
 * Edits one spread of a voyage book: the left and right VoyageModuleView are filled from a
 * VoyageDoublePageData, and edits flow back into that object. initView fills images and text for
 * both pages, styles the center strip by whether this is spread 0, and installs listeners;
 * clearData reruns it. Text edits are written straight into the page's TextEditBean list. An image
 * tap asks the parent VoyageEditContentFragment to expand its bottom panel when the frame has no
 * content image, and otherwise opens EditPageLandscapeActivity for that item.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.ModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.ui.activity.EditPageLandscapeActivity;
import com.evderen.mediaartron.ui.widget.VoyageModuleView;

import java.util.List;

/**
 * 单页面
 */
public class VoyageEditContentItemFragment extends BaseStaticFragment {

    /**
     * Editing one two-page spread. Its data and position are set through newInstance. The position
     * is also kept in the arguments, so a re-created fragment reads its spread from
     * VoyageDataManager.
     */
    public static final int REQUEST_CODE = 1000;
    protected VoyageModuleView mLeftModuleView;
    protected VoyageModuleView mRightModuleView;
    protected CardView mCardView;
    protected LinearLayout mLlParent;
    protected View mCenterView;
    protected View mCenterGradient;
    protected FrameLayout mFlLeft;
    protected FrameLayout mFlRight;
    protected ImageView mFlLeftTips;
    protected ImageView mFlRightTips;
    /**
     * The spread being edited. newInstance sets it directly, or onCreate loads it from
     * VoyageDataManager, and the text listeners change it.
     */
    private VoyageDoublePageData mFragmentData;
    /**
     * Index of the spread. Spread 0 changes the center background, hides the gradient and uses its
     * own text sizes on the right page.
     */
    private int mCurrentPosition;

    public static VoyageEditContentItemFragment newInstance(VoyageDoublePageData data, int position) {
        VoyageEditContentItemFragment fragment = new VoyageEditContentItemFragment();
        fragment.init(data, position);
        Bundle args = new Bundle();
        args.putInt("Position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an instance not built through newInstance has null data here. It reloads by the
        // saved position, so the manager must still hold that item.
        if (mFragmentData == null && getArguments() != null) {
            int position = getArguments().getInt("Position");
            init(VoyageDataManager.getInstance().getItem(position), position);
        }
    }

    private void init(VoyageDoublePageData data, int position) {
        mFragmentData = data;
        mCurrentPosition = position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voyage_edit_content_item;
    }

    @Override
    protected void initView() {
        // Left page first, then right; each call reads its page from mFragmentData and needs the
        // bound views.
        setPageAllImage(true);
        setPageAllImage(false);
        // Spread 0 gets its own center drawable and no gradient; every other spread shows the
        // gradient.
        int resId = mCurrentPosition == 0 ? R.drawable.shape_voyage_first_page_center : R.drawable.shape_voyage_other_page_center;
        mCenterView.setBackgroundResource(resId);
        int visibility = mCurrentPosition == 0 ? View.GONE : View.VISIBLE;
        mCenterGradient.setVisibility(visibility);
        bindListener();
    }

    /**
     * 设置对应事件
     */
    private void bindListener() {
        // The position a listener gets is the item's index within that page, used directly on
        // getTextData and getMemoryEditData.
        mLeftModuleView.setContentClickable(true);
        mLeftModuleView.setOnImageClickListener(new VoyageModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                clickEvent(v, position, true);
            }
        });
        mLeftModuleView.setOnTextChangeListener(new VoyageModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View v, int position, String content) {
                // Writes into the spread object itself; an index past the list size throws
                // IndexOutOfBoundsException.
                mFragmentData.getLeftPage().getTextData().get(position).setContent(content);
            }
        });
        //右部分
        mRightModuleView.setContentClickable(true);
        mRightModuleView.setOnImageClickListener(new VoyageModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                clickEvent(v, position, false);
            }
        });
        mRightModuleView.setOnTextChangeListener(new VoyageModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View v, int position, String content) {
                mFragmentData.getRightPage().getTextData().get(position).setContent(content);
            }
        });
    }

    /**
     * 点击事件
     *
     * @param i      当前索引
     * @param isLeft 左/右
     */
    private void clickEvent(View v, int i, boolean isLeft) {
        VoyageDoublePageData.VoyagePage data = isLeft ? mFragmentData.getLeftPage() : mFragmentData.getRightPage();
        ImageEditData memoryEdit = data.getMemoryEditData().get(i);
        FrameData mFrameData = memoryEdit.getFrameData();
        // An empty content image leaves nothing to edit, so the parent's bottom panel is expanded
        // instead; the cast needs the parent to be a VoyageEditContentFragment.
        if (TextUtils.isEmpty(mFrameData.getMemoryImage().getContentImage()))
            ((VoyageEditContentFragment) getParentFragment()).expandedBottom();
        else
            startEditPictureActivity(mFrameData, v, mCurrentPosition, isLeft, i);
    }

    /**
     * 设置所有图片
     */
    public void setPageAllImage(boolean isLeft) {
        VoyageModuleView moduleView;
        VoyageDoublePageData.VoyagePage page;
        if (isLeft) {
            moduleView = mLeftModuleView;
            page = mFragmentData.getLeftPage();
        } else {
            moduleView = mRightModuleView;
            page = mFragmentData.getRightPage();
        }

        //类型设置
        moduleView.setModuleType(page.getType());
        List<ImageEditData> memoryEditData = page.getMemoryEditData();
        List<ImageView> moduleImageView = moduleView.getContentImage();
        // Stops at the shorter of the view list and the data list: with 3 image views and 2
        // entries, indexes 0 and 1 are set and the third view keeps what it had.
        for (int i = 0; i < moduleImageView.size(); i++) {
            if (i == memoryEditData.size()) break;
            ImageEditData data = memoryEditData.get(i);
            setImage(isLeft, i, data);
        }
        //设置文字
        List<TextEditBean> textDatas = page.getTextData();
        List<EditText> moduleTextView = moduleView.getContentText();
        for (int i = 0; i < moduleTextView.size(); i++) {
            if (i == textDatas.size()) break;
            TextEditBean text = textDatas.get(i);
            EditText tv = moduleTextView.get(i);
            // Empty or null content sets an empty string, so a rerun through clearData also clears
            // text left from before.
            if (!TextUtils.isEmpty(text.getContent()))
                tv.setText(text.getContent());
            else tv.setText("");
            // On the right page of spread 0, the first field gets DensityUtils.sp2px(5) and the
            // rest sp2px(3). Other pages get sp2px(4) unless their type is OnlyText, whose fields
            // keep their current size.
            if (mCurrentPosition == 0 && !isLeft) {
                if (i == 0)
                    tv.setTextSize(DensityUtils.sp2px(5));
                else tv.setTextSize(DensityUtils.sp2px(3));
            } else if (!page.getType().equals(ModuleType.OnlyText)) {
                tv.setTextSize(DensityUtils.sp2px(4));
            }
        }
    }

    public void setImage(boolean isLeft, int i, ImageEditData data) {
        VoyageModuleView moduleView;
        if (isLeft) {
            moduleView = mLeftModuleView;
            // Tip visibility is per side, not per image, so in setPageAllImage the last image on a
            // side decides it: showTip 1 then 0 leaves the tip hidden.
            if (data.getShowTip() == 1)
                mFlLeftTips.setVisibility(View.VISIBLE);
            else mFlLeftTips.setVisibility(View.GONE);
        } else {
            moduleView = mRightModuleView;
            if (data.getShowTip() == 1)
                mFlRightTips.setVisibility(View.VISIBLE);
            else mFlRightTips.setVisibility(View.GONE);
        }
        // Order of choice: a clipped bitmap first, then the scaled image URL through ImageUtils
        // with the default image as placeholder, then the default image alone.
        ImageView image = moduleView.getContentImage().get(i);
        //有剪切的内容直接设置
        if (data.getClipBitmap() != null)
            image.setImageBitmap(data.getClipBitmap());
        else {
            String imageUrl = data.getFrameData().getMemoryImage().getContentScaleImage();
            if (!TextUtils.isEmpty(imageUrl))
                ImageUtils.setUrl(image, imageUrl, R.drawable.ic_default_image);
            else  //设置默认图片
                image.setImageResource(R.drawable.ic_default_image);
        }
    }

    public VoyageModuleView getLeftModuleView() {
        return mLeftModuleView;
    }

    public VoyageModuleView getRightModuleView() {
        return mRightModuleView;
    }

    /**
     * 获取右部分的容器
     */
    public FrameLayout getRightFrameLayout() {
        ModuleType rightType = mRightModuleView.getCurrentModuleType();
        // Front, Back and Null give null, so callers must handle a missing container; every other
        // type returns mFlRight.
        switch (rightType) {
            case Front:
            case Back:
            case Null:
                return null;
            default:
                return mFlRight;
        }
    }

    /**
     * 获取左部分的容器
     */
    public FrameLayout getLeftFrameLayout() {
        // Same rule as the right side, applied to the left module type and mFlLeft.
        ModuleType leftType = mLeftModuleView.getCurrentModuleType();
        switch (leftType) {
            case Front:
            case Back:
            case Null:
                return null;
            default:
                return mFlLeft;
        }
    }

    /**
     * 跳转页面
     */
    private void startEditPictureActivity(FrameData frameData, View v, int currentPosition, boolean isLeft, int itemPosition) {
        ImageData data = frameData.getMemoryImage();
        // The clicked view's size is stored on the frame's ImageData before launch; the activity
        // itself receives only the type, spread position, side and item index.
        data.setViewWidth(v.getWidth());
        data.setViewHeight(v.getHeight());
        // mContext must be an Activity for this cast to succeed.
        EditPageLandscapeActivity.startForResult((Activity) mContext, Constants.TYPE_VOYAGE, currentPosition, isLeft, itemPosition);
    }

    @Override
    public void onDestroyView() {
        // Removing the listeners first stops later text events from these views from writing into
        // mFragmentData.
        mLeftModuleView.setOnTextChangeListener(null);
        mRightModuleView.setOnTextChangeListener(null);
        super.onDestroyView();
    }

    /**
     * 重置数据
     */
    public void clearData() {
        // Reapplies images, text, center styling and listeners from the current mFragmentData; no
        // data is changed here.
        initView();
    }
}

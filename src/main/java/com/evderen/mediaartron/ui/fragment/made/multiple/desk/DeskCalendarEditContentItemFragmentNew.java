/*
 * Shows one page of a desk calendar being edited: the cover at position 0 or an inner page. The
 * page is sized for landscape or portrait and for standard or big formats, and shows its picture
 * and a tip icon. newInstance, or onCreate after re-creation, fills the page state through init.
 * initView then sizes the views with refreshLayout and loads the picture with refreshData. A tap
 * on the picture asks the host to show its image picker, opens the picture editor, or shows a
 * bottom dialog, depending on whether a picture exists and on the host's open status. New pictures
 * arrive through onGetMessage, which resets the old edit state and redraws.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.CalendarPreviewData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.EditPageLandscapeActivity;
import com.evderen.mediaartron.ui.activity.EditPagePortraitActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.v2.dialog.BuilderEditDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.util.SetTextUtil;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

public class DeskCalendarEditContentItemFragmentNew extends BaseStaticFragment {

    public static final int REQUEST_CODE = 1000;
    LinearLayout llContainer;
    ImageView ivCover;
    /**
     * Optional callbacks, both used only by the remove action of the edit dialog; each is
     * null-checked before use, so leaving them unset is allowed.
     */
    public OnRemoveImage mOnRemoveImage;
    public OnGetImage mOnGetImage;
    ImageView ivTop;
    ImageView ivTips;
    ImageView firstBg;
    ImageView ivDate;
    TextView tvDate;
    TextView tvMonth;
    private int mCurrentPosition;
    private ImageEditData mFragmentData;
    private boolean isFirstInit = true;
    private boolean mLand;
    /**
     * Pixel sizes computed by refreshLayout and applied to llContainer, ivCover and firstBg; they
     * stay 0 until it runs.
     */
    private int mItemHeight;
    private int mItemWidth;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Stays 0 except in the big cover layouts, which indent the image by 5% of the item width.
     * Nothing resets it, and that holds because init is the only place that sets position,
     * orientation and size.
     */
    private int mPaddingLeft = 0;
    private int mPaddingBottom;
    private ImageView ivFocusView;
    private CalendarPreviewData.CalendarListBean mBean;
    private boolean isBig = false;
    private FrameLayout vFoucs;

    /**
     * Build it through this factory. initView reads the data, position, orientation and bean set
     * here. All but the data are also kept in the arguments, so a re-created fragment reads its
     * page from CalendarDataManager.
     */
    public static DeskCalendarEditContentItemFragmentNew newInstance(ImageEditData fragmentData,
                                                                     int position,
                                                                     boolean land,
                                                                     CalendarPreviewData.CalendarListBean bean, boolean isBig) {
        DeskCalendarEditContentItemFragmentNew deskCalendarEditContentItemFragmentNew =
                new DeskCalendarEditContentItemFragmentNew();
        deskCalendarEditContentItemFragmentNew.init(fragmentData, position, land, bean, isBig);
        Bundle args = new Bundle();
        args.putInt("Position", position);
        args.putBoolean("Land", land);
        args.putParcelable("Bean", bean);
        args.putBoolean("IsBig", isBig);
        deskCalendarEditContentItemFragmentNew.setArguments(args);
        return deskCalendarEditContentItemFragmentNew;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps the state from newInstance on a normal start; only a fragment
        // rebuilt without it reloads from the arguments. With no arguments either, mFragmentData
        // stays null, and initView, which dereferences it, cannot work.
        if (mFragmentData == null && getArguments() != null) {
            int position = getArguments().getInt("Position");
            init(CalendarDataManager.getInstance().getItem(position), position, getArguments().getBoolean("Land"),
                    (CalendarPreviewData.CalendarListBean) getArguments().getParcelable("Bean"), getArguments().getBoolean("IsBig"));
        }
    }

    private void init(ImageEditData fragmentData, int position, boolean land, CalendarPreviewData.CalendarListBean bean, boolean isBig) {
        mFragmentData = fragmentData;
        mCurrentPosition = position;
        mLand = land;
        mBean = bean;
        this.isBig = isBig;
    }

    public LinearLayout getLlContainer() {
        return llContainer;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_desk_calendar_edit_content_item;
    }

    @Override
    protected void initView() {
        // Sizes the views at full ratio, then shows the picture and the tip state.
        refreshLayout(true);
        refreshData();
        if (mLand) {
            ivTop.setImageResource(isBig ? R.drawable.icon_desk_top_edit_land_big : R.drawable.icon_desk_top_land);
        } else {
            ivTop.setImageResource(isBig ? R.drawable.icon_desk_top_edit_big : R.drawable.icon_desk_top_edit);
        }
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivFocusView = (ImageView) v;
            }
        });

        // On the cover the background follows the frame's shape: portrait art when height exceeds
        // width, landscape art otherwise, so a square frame gets the landscape one. Inner pages
        // set the default image but hide the view.
        firstBg.setBackgroundResource(mCurrentPosition == 0 ?
                (mFragmentData.getFrameData().getHeight() > mFragmentData.getFrameData().getWidth() ? R.drawable.vetical_desk_picture_bg : R.drawable.land_desk_picture)
                : R.drawable.ic_default_image);
        firstBg.setVisibility(mCurrentPosition == 0 ? View.VISIBLE : View.GONE);
        // On inner pages the position serves as both the month and the page number, so position 3
        // shows month 3 and page 3. The cover shows the bean's name, so mBean must be non-null at
        // position 0.
        if (mCurrentPosition > 0) {
            tvDate.setText("2020年" + mCurrentPosition + "月");
            SetTextUtil.setText(tvMonth,"第" + mCurrentPosition + "页");
        } else {
            SetTextUtil.setText(tvMonth,mBean.getName());
        }
        // A tap on the picture runs clickEvent with this page's position and update set to true.
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent(v, mCurrentPosition, true);
            }
        });
    }

    /**
     * 刷新整个布局
     */
    public void refreshLayout(boolean isFullRatio) {
        // The cast requires ivCover's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams ivCoverParam = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
        // Eight cases: cover or inner page, landscape or portrait, big or standard. Each takes a
        // width from a fixed dp value and derives heights by ratio, rounded with + 0.5. It adds a
        // fixed strip (64, 59, 70 or 65) and a bottom padding (34, 29, 40 or 35), both in raw
        // pixels. isFullRatio matters only in the portrait cases, where false cuts the width to
        // 80% first.
        if (mCurrentPosition == 0) {
            if (mLand) {
                if (isBig) {
                    //大横封皮
                    mItemWidth = DensityUtils.dip2px(246f);
                    // Example with dip2px(246) = 492: height (int)(492 / 201 * 159 + 0.5) + 64 =
                    // 389 + 64 = 453. Image width is (int)442.8 = 442, left padding 24, and image
                    // height (int)(2 * 154 + 0.5) = 308.
                    mItemHeight = (int) (mItemWidth / 201f * 159 + 0.5f) + 64;
                    // The image takes 90% of the width, and the 5% left padding centres it with 5%
                    // free on each side; the big portrait cover below does the same.
                    mImageWidth = (int) (mItemWidth * 0.9);
                    mPaddingLeft = (int) (mItemWidth * 0.05);
                    mImageHeight = (int) (mItemWidth / 246f * 154 + 0.5f);
                    mPaddingBottom = 34;
                } else {
                    //标准横封皮
                    mItemWidth = DensityUtils.dip2px(160f);
                    mItemHeight = (int) (mItemWidth / 151f * 190 + 0.5f) + 59;
                    mImageWidth = mItemWidth;
                    mImageHeight = (int) (mItemWidth / 160f * 124 + 0.5f);
                    mPaddingBottom = 29;
                }
            } else {
                if (isBig) {  //大竖封皮
                    mItemWidth = DensityUtils.dip2px(279f);
                    if (!isFullRatio) {
                        mItemWidth = (int) (mItemWidth * 0.8);
                    }
                    mItemHeight = (int) (mItemWidth / 201f * 130 + 0.5f) + 70;
                    mImageWidth = (int) (mItemWidth * 0.9);
                    mPaddingLeft = (int) (mItemWidth * 0.05);
                    // The image height keeps a 180:104 ratio to the 90%-wide image and is computed
                    // in double rather than float.
                    mImageHeight = (int) (mItemWidth * 0.9 / 180.0 * 104.0 + 0.5);
                    mPaddingBottom = 40;
                } else {//是标准竖封皮
                    mItemWidth = DensityUtils.dip2px(202f);
                    if (!isFullRatio) {
                        mItemWidth = (int) (mItemWidth * 0.8);
                    }
                    mItemHeight = (int) (mItemWidth / 151f * 185 + 0.5f) + 65;
                    mImageWidth = mItemWidth;
                    mImageHeight = (int) (mItemWidth / 151f * 110 + 0.5f);
                    mPaddingBottom = 35;
                }
            }
        } else {
            if (mLand) {
                if (isBig) {
                    //大横内页
                    mItemWidth = DensityUtils.dip2px(246f);
                    mItemHeight = (int) (mItemWidth / 201f * 135 + 0.5f) + 64;
                    // Inner pages give the picture the full item width, and the picture height
                    // equals the item height minus the fixed strip.
                    mImageWidth = mItemWidth;
                    mImageHeight = (int) (mItemWidth / 201f * 135 + 0.5f);
                    mPaddingBottom = 34;
                } else {
                    //标准横内页
                    mItemWidth = DensityUtils.dip2px(160f);
                    mItemHeight = (int) (mItemWidth / 151f * 185 + 0.5f) + 59;
                    mImageWidth = mItemWidth;
                    mImageHeight = (int) (mItemWidth / 151f * 185 + 0.5f);
                    mPaddingBottom = 29;
                }
            } else {
                if (isBig) {  //大竖内页
                    mItemWidth = DensityUtils.dip2px(279f);
                    if (!isFullRatio) {
                        mItemWidth = (int) (mItemWidth * 0.8);
                    }
                    mItemHeight = (int) (mItemWidth / 201f * 135 + 0.5f) + 70;
                    mImageWidth = mItemWidth;
                    mImageHeight = (int) (mItemWidth / 201f * 135 + 0.5f);
                    mPaddingBottom = 40;
                } else {
                    // Standard portrait inner page. Example with dip2px(202) = 404 and isFullRatio
                    // false: width (int)(404 * 0.8) = 323. Image height is (int)(323 / 151 * 185 +
                    // 0.5) = 396, and item height is 396 + 65 = 461.
                    mItemWidth = DensityUtils.dip2px(202f);
                    if (!isFullRatio) {
                        mItemWidth = (int) (mItemWidth * 0.8);
                    }
                    mItemHeight = (int) (mItemWidth / 151f * 185 + 0.5f) + 65;
                    mImageWidth = mItemWidth;
                    mImageHeight = (int) (mItemWidth / 151f * 185 + 0.5f);
                    mPaddingBottom = 35;
                }
            }
        }
        // Top and right padding are forced to 0; only left and bottom come from the case above.
        llContainer.setPadding(mPaddingLeft, 0, 0, mPaddingBottom);
        ViewGroup.LayoutParams llContainerParam = llContainer.getLayoutParams();
        llContainerParam.width = mItemWidth;
        llContainerParam.height = mItemHeight;
        llContainer.setLayoutParams(llContainerParam);
        ivCoverParam.width = mImageWidth;
        ivCoverParam.height = mImageHeight;
        ivCover.setLayoutParams(ivCoverParam);
        // firstBg takes the container's size so that the cover background spans the whole item.
        ViewGroup.LayoutParams firstBgParam = firstBg.getLayoutParams();
        firstBgParam.width = mItemWidth;
        firstBgParam.height = mItemHeight;
        firstBg.setLayoutParams(firstBgParam);
    }

    private void refreshData() {
        // The frame data and its memory image must be non-null here. A cropped bitmap is preferred
        // over the URL, and an empty URL falls back to the default image, which is also passed to
        // ImageUtils.setUrl.
        ImageData imageData = mFragmentData.getFrameData().getMemoryImage();
        String url = imageData.getContentImage();
        //显示裁剪图
        if (mFragmentData.getClipBitmap() != null) {
            ivCover.setImageBitmap(mFragmentData.getClipBitmap());
        } else {//显示原图
            if (!TextUtils.isEmpty(url)) {
                ImageUtils.setUrl(ivCover, url, R.drawable.ic_default_image);
            } else {
                ivCover.setImageResource(R.drawable.ic_default_image);
            }
        }
        // The tip icon is visible when isShowTips returns false and hidden when it returns true.
        boolean showTips = BaseMultipleFragment.isShowTips(mFragmentData);
        ivTips.setVisibility(showTips ? View.GONE : View.VISIBLE);
    }

    public ImageView getIvFocusView() {
        return ivCover;
    }

    public FrameLayout getFocusView() {
        return vFoucs;
    }

    /**
     * The host's getOpenStatus is read only for the two calendar edit activities; any other host
     * counts as false. With a picture present, true opens the editor at once and false shows the
     * edit dialog. With no picture, the host is asked to show its image picker, and other hosts do
     * nothing.
     */
    private void clickEvent(final View view, final int position, boolean update) {
        FrameData frameData = mFragmentData.getFrameData();
        ImageData imageData = frameData.getMemoryImage();
        boolean saveStatus = false;
        if (getActivity() instanceof BuilderEditDeskCalendarActivity) {
            saveStatus = ((BuilderEditDeskCalendarActivity) getActivity()).getOpenStatus();
        } else if (getActivity() instanceof BuilderEditDeskCalendarLandActivity) {
            saveStatus = ((BuilderEditDeskCalendarLandActivity) getActivity()).getOpenStatus();
        }
        //点击的是加号或单击的是图片
        final boolean finalSaveStatus = saveStatus;
        if (!TextUtils.isEmpty(imageData.getContentImage())) { //图片已存在，跳转到原图修改界面
            if (finalSaveStatus) {
                startEditPictureActivity(mFragmentData, view, mCurrentPosition, update, position);
            } else {
                showEditDialog(view, position, update, frameData);
            }
        } else { //原图不存在跳转到选图界面
            if (getActivity() instanceof BuilderEditDeskCalendarActivity) {
                ((BuilderEditDeskCalendarActivity) getActivity()).showSelectImagePage(true);
            } else if (getActivity() instanceof BuilderEditDeskCalendarLandActivity) {
                ((BuilderEditDeskCalendarLandActivity) getActivity()).showSelectImagePage(true);
            }
        }
    }

    /**
     * isLeft carries clickEvent's update flag into the editor launch. The three listeners, in
     * order, open the editor, ask the host for the picker, and clear the picture; each dismisses
     * the dialog first.
     */
    private void showEditDialog(View view, int position, boolean isLeft, FrameData frameData) {
        BuilderEditDialogFragment.buildBottom(view,
                new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
                    @Override
                    public void onClick(BuilderEditDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        startEditPictureActivity(mFragmentData, view, mCurrentPosition, isLeft, position);
                    }
                },
                new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
                    @Override
                    public void onClick(BuilderEditDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        if (getActivity() instanceof BuilderEditDeskCalendarActivity) {
                            ((BuilderEditDeskCalendarActivity) getActivity()).showSelectImagePage(true);
                        } else if (getActivity() instanceof BuilderEditDeskCalendarLandActivity) {
                            ((BuilderEditDeskCalendarLandActivity) getActivity()).showSelectImagePage(true);
                        }
                    }
                },
                new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
                    @Override
                    public void onClick(BuilderEditDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        // mOnGetImage runs before anything is cleared. The picture is then reset
                        // through onGetMessage with no media, which zeroes the edit state and the
                        // tip flag and redraws. mOnRemoveImage runs last.
                        if (mOnGetImage != null) {
                            mOnGetImage.getImage();
                        }

                        mFragmentData.setClipBitmap(null);
                        onGetMessage(new SelectImageEvent(ivCover, null));
                        if (mOnRemoveImage != null) {
                            mOnRemoveImage.remove();
                        }
                    }
                }).show(getActivity());
    }

    public void setOnRemoveImageListener(OnRemoveImage onRemoveImage) {
        mOnRemoveImage = onRemoveImage;
    }

    public void setOnGetImageListener(OnGetImage onGetImage) {
        mOnGetImage = onGetImage;
    }

    //接收Activity返回的图片
    public void onGetMessage(SelectImageEvent event) {
        // Every piece of edit state from the previous picture is reset before the new one is
        // stored, so no crop, overlay, rotation, matrix or material scale carries over.
        ImageMedia imageMedia = event.imageMedia;
        FrameData frameData = mFragmentData.getFrameData();
        MaterialEditBean materialEditBean = mFragmentData.getMaterialEditBean();
        if (materialEditBean != null) {
            materialEditBean.setScale(0);
            materialEditBean.setRotate(0);
            materialEditBean.setHeight(0);
            materialEditBean.setWidth(0);
        }
        mFragmentData.setClipBitmap(null);
        mFragmentData.setLandscapeEditOfLast(false);
        mFragmentData.setOverlayRect(null);
        mFragmentData.setDegree(0);
        mFragmentData.setMatrix(null);
        // The media goes into the frame's existing ImageData, or into a new one attached to the
        // frame; with no frame it is not stored.
        if (frameData != null) {
            ImageData imageData = frameData.getMemoryImage();
            if (imageData != null) {
                imageData.setDataFromMedia(imageMedia);
            } else {
                ImageData imageDataNew = new ImageData();
                imageDataNew.setDataFromMedia(imageMedia);
                frameData.setMemoryImage(imageDataNew);
            }
        }
        // showTip is 1 only for a non-empty file under 500 KB. For example, 307200 bytes is 300 KB
        // and gives 1, while 0 bytes, null media or 512000 bytes (exactly 500 KB) give 0.
        if (imageMedia != null) {
            float kb = (float) imageMedia.getSize() / 1024f;
            if (kb < 500 && kb != 0) {
                mFragmentData.setShowTip(1);
            } else {
                mFragmentData.setShowTip(0);
            }
        } else {
            mFragmentData.setShowTip(0);
        }
        refreshData();
    }

    /**
     * Swaps in new page data and redraws only the picture and the tip; the sizes from
     * refreshLayout are kept.
     */
    public void onGetMessage(ImageEditData data) {
        mFragmentData = data;
        refreshData();
    }

    /**
     * The view's current size is stored on the image before the data is handed to
     * SuitableSizeHelper. The host must be an Activity and handle the editor's REQUEST_CODE.
     */
    private void startEditPictureActivity(ImageEditData data, View view, int position, boolean isLeft, int clickPosition) {
        ImageData imageData = data.getFrameData().getMemoryImage();
        imageData.setViewWidth(view.getWidth());
        imageData.setViewHeight(view.getHeight());
        SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
        helper.addEditDataSinglePic(data);
        // In the calls shown, position and clickPosition are both mCurrentPosition and isLeft is
        // true; the landscape editor receives only the position.
        if (mLand) {
            EditPageLandscapeActivity.startForResult((Activity) mContext, Constants.TYPE_CALENDAR, position);
        } else {
            EditPagePortraitActivity.startForResult((Activity) mContext,
                    Constants.TYPE_CALENDAR, position, isLeft, clickPosition);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Re-runs all of initView against the current mFragmentData, so sizes, picture, top image,
     * labels and click listeners are set again. The data itself is not emptied.
     */
    public void clearData() {
        initView();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Called at the end of the dialog's remove action, after the page's picture has been reset.
     */
    public interface OnRemoveImage {

        void remove();
    }

    /**
     * Called at the start of the dialog's remove action, before the picture is cleared.
     */
    public interface OnGetImage {

        void getImage();
    }
}

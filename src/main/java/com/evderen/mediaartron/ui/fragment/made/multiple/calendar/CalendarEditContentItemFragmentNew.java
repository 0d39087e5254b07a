/*
 * Shows one calendar page being edited. Position 0 is the cover and later positions are numbered
 * month pages, each with its picture, labels and a low-quality tip icon. The page's ImageEditData
 * is shared with the caller, or taken from CalendarDataManager after re-creation; refreshData
 * draws it, and onGetMessage and the edit flow change it. initView sizes the views through
 * refreshLayout, draws the picture, sets the labels and routes a tap on the picture to clickEvent.
 * A tap opens the host's picture selector when no picture is set. Otherwise it goes straight to
 * the picture editor, or first offers a bottom dialog to edit, replace or remove the picture,
 * depending on the host activity's open status.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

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

public class CalendarEditContentItemFragmentNew extends BaseStaticFragment {


    public static final int REQUEST_CODE = 1000;
    ImageView ivCover;
    ImageView ivTips;
    ImageView firstBg;
    ImageView ivDate;
    TextView tvMonth;
    LinearLayout llContainer;
    TextView tvDate;
    private ImageView ivFocusView;
    private FrameLayout vFoucs;
    /**
     * Edit state of this page, the same object the caller holds; refreshData reads it and
     * onGetMessage resets it.
     */
    private ImageEditData mFragmentData;
    private int mCurrentPosition;
    private boolean mLand;
    /**
     * Supplies the image URL for the date strip and the landscape cover, and the name shown on the
     * cover.
     */
    private CalendarPreviewData.CalendarListBean mBean;
    private boolean isFirstInit = true;
    private ViewGroup.LayoutParams params;
    /**
     * Outer page size in pixels, worked out by refreshLayout and applied to llContainer.
     */
    private int mItemWidth, mItemHeight;
    /**
     * Picture size in pixels, derived from the page width in refreshLayout and applied to ivCover.
     */
    private int mImageWidth, mImageHeight;
    public OnRemoveImage mOnRemoveImage;
    public OnGetImage mOnGetImage;

    /**
     * The arguments are stored straight into fields. The fragment keeps the caller's ImageEditData
     * and bean objects, so changes made here are seen by the caller. The position, land flag and
     * a copy of the bean are also kept in the arguments, so a re-created fragment reads its page
     * from CalendarDataManager.
     */
    public static CalendarEditContentItemFragmentNew newInstance(ImageEditData data, int position, boolean land,
                                                                 CalendarPreviewData.CalendarListBean bean) {
        CalendarEditContentItemFragmentNew fragment = new CalendarEditContentItemFragmentNew();
        fragment.init(data, position, land, bean);
        Bundle args = new Bundle();
        args.putInt("Position", position);
        args.putBoolean("Land", land);
        args.putParcelable("Bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring is skipped when newInstance already filled the fields; otherwise
        // CalendarDataManager must hold an item at the saved position.
        if (mFragmentData == null && getArguments() != null) {
            int position = getArguments().getInt("Position");
            init(CalendarDataManager.getInstance().getItem(position), position, getArguments().getBoolean("Land"),
                    (CalendarPreviewData.CalendarListBean) getArguments().getParcelable("Bean"));
        }
    }

    private void init(ImageEditData data, int position, boolean land, CalendarPreviewData.CalendarListBean bean) {
        mFragmentData = data;
        mCurrentPosition = position;
        mLand = land;
        mBean = bean;
    }

    public LinearLayout getLlContainer() {
        return llContainer;
    }

    @Override
    protected void initView() {
        // Always lays out at full size here; only a direct call with false gives the smaller
        // portrait variant.
        refreshLayout(true);

        refreshData();

        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarEditContentItemFragmentNew.this.ivFocusView = (ImageView) v;
            }
        });

        // The first page is the cover
        firstBg.setVisibility(mCurrentPosition == 0 ? View.VISIBLE : View.GONE);
        // Portrait covers use a bundled background drawable, while landscape covers load the
        // bean's image into the same view.
        if (mCurrentPosition == 0) {
            if (!mLand) {
                firstBg.setImageResource(R.drawable.icon_calendar_bg_front);
            } else {
                ImageUtils.setUrl(firstBg, mBean.getImageUrl());
            }
        }

        // The date strip is hidden on the cover, yet its image URL is still loaded on every page.
        ivDate.setVisibility(mCurrentPosition == 0 ? View.GONE : View.VISIBLE);
        ImageUtils.setUrl(ivDate, mBean.getImageUrl());
        // Pages after the cover build both labels from their position, so page 3 shows 3 in each;
        // the cover shows the bean's name instead.
        if (mCurrentPosition > 0) {
            tvDate.setText("2020年" + mCurrentPosition + "月");
            SetTextUtil.setText(tvMonth, "第" + mCurrentPosition + "页");
        } else {
            SetTextUtil.setText(tvMonth, mBean.getName());
        }

        // This listener replaces the one set above, so a tap on the picture goes to clickEvent
        // with this page's position and isLeft true.
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent(v, mCurrentPosition, true);
            }
        });
    }

    /**
     * Computes page and picture sizes from one width and writes them into the layout params of
     * llContainer and ivCover.
     */
    public void refreshLayout(boolean full) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
        if (mLand) {
            mItemWidth = DensityUtils.dip2px(156);
        } else {
            // Landscape ignores full and uses 156 dp; portrait uses 206 dp, or 80% of it when full
            // is false.
            mItemWidth = (full ? DensityUtils.dip2px(206) : ((int) (DensityUtils.dip2px(206) * 0.8)));
        }
        if (mCurrentPosition == 0) {
            // Cover: the page keeps a 200:287 ratio and the picture is 90% of the page width at
            // 238:328. With a width of 200 px, the page is 200x287 and the picture is 180x248.
            mItemHeight = (int) (mItemWidth / 200f * 287 + 0.5f);
            mImageWidth = (int) (mItemWidth * 0.9f + 0.5f);
            mImageHeight = (int) (mImageWidth / 238f * 328 + 0.5f);

            // Anchors the cover picture to the bottom end of its parent; the rules stay on the
            // params object that is set back on ivCover.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            // Month pages: the page is 200:307 and the picture 80% wide at 220:290. With a width
            // of 200 that gives 200x307 and 160x211, and pad 20 gives padding of 20, 10, 20, 10.
            mItemHeight = (int) (mItemWidth / 200f * 307 + 0.5f);
            mImageWidth = (int) (mItemWidth * 0.8f + 0.5f);
            mImageHeight = (int) (mImageWidth / 220f * 290 + 0.5f);
            int pad = (int) ((mItemWidth - mImageWidth) / 2);
            llContainer.setPadding(pad, pad / 2, pad, pad / 2);
        }

        ViewGroup.LayoutParams mParams = llContainer.getLayoutParams();
        mParams.width = mItemWidth;
        mParams.height = mItemHeight;
        llContainer.setLayoutParams(mParams);

        params.width = mImageWidth;
        params.height = mImageHeight;
        ivCover.setLayoutParams(params);
    }


    /**
     * A cropped bitmap takes precedence over the content image URL; with neither, the default
     * placeholder is shown.
     */
    private void refreshData() {
        FrameData frameData = mFragmentData.getFrameData();
        String url = frameData.getMemoryImage().getContentImage();
        if (mFragmentData.getClipBitmap() != null) {
            ivCover.setImageBitmap(mFragmentData.getClipBitmap());
        } else {
            if (!TextUtils.isEmpty(url)) {
                ImageUtils.setUrl(ivCover, url, R.drawable.ic_default_image);
            } else {
                ivCover.setImageResource(R.drawable.ic_default_image);
            }
        }
        // The tip icon is hidden when isShowTips returns true and shown otherwise.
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
     * Open status comes from whichever calendar host activity holds the fragment and stays false
     * under any other host. With no content image, the host's picture selector opens. With an
     * image, open status sends the tap straight to the editor and otherwise shows the edit dialog.
     */
    private void clickEvent(View view, int position, boolean isLeft) {
        FrameData frameData = mFragmentData.getFrameData();
        ImageData imageData = frameData.getMemoryImage();
        boolean isOpenStatus = false;
        if (getActivity() instanceof BuilderEditCalendarActivity) {
            isOpenStatus = ((BuilderEditCalendarActivity) getActivity()).getOpenStatus();
        } else if (getActivity() instanceof BuilderEditCalendarLandActivity) {
            isOpenStatus = ((BuilderEditCalendarLandActivity) getActivity()).getOpenStatus();
        }
        if (!TextUtils.isEmpty(imageData.getContentImage())) {
            if (isOpenStatus) {
                startEditPictureActivity(mFragmentData, view, mCurrentPosition, isLeft, position);
            } else {
                showEditDialog(view, position, isLeft, frameData);
            }
        } else {
            if (getActivity() instanceof BuilderEditCalendarActivity) {
                ((BuilderEditCalendarActivity) getActivity()).showSelectImagePage(true);
            } else if (getActivity() instanceof BuilderEditCalendarLandActivity) {
                ((BuilderEditCalendarLandActivity) getActivity()).showSelectImagePage(true);
            }
        }
    }


    /**
     * Builds a bottom dialog anchored to view with three actions in order: edit the picture, pick
     * another through the host's selector, and remove it. Each action first dismisses the dialog.
     */
    private void showEditDialog(View view, int position, boolean isLeft, FrameData frameData) {
        BuilderEditDialogFragment.buildBottom(view, new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
            @Override
            public void onClick(BuilderEditDialogFragment dialogFragment) {
                dialogFragment.dismiss();
                startEditPictureActivity(mFragmentData, view, mCurrentPosition, isLeft, position);
            }
        }, new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
            @Override
            public void onClick(BuilderEditDialogFragment dialogFragment) {
                dialogFragment.dismiss();
                if (getActivity() instanceof BuilderEditCalendarActivity) {
                    ((BuilderEditCalendarActivity) getActivity()).showSelectImagePage(true);
                } else if (getActivity() instanceof BuilderEditCalendarLandActivity) {
                    ((BuilderEditCalendarLandActivity) getActivity()).showSelectImagePage(true);
                }
            }
        }, new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
            @Override
            public void onClick(BuilderEditDialogFragment dialogFragment) {
                dialogFragment.dismiss();
                // getImage runs while the picture is still set; remove runs only after
                // onGetMessage has cleared it and redrawn the page.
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

    public void setOnRemoveImageListener(OnRemoveImage listener) {
        mOnRemoveImage = listener;
    }

    public void setOnGetImageListener(OnGetImage listener) {
        mOnGetImage = listener;
    }

    /**
     * Applies a newly chosen picture, or none when media is null, to this page. Every earlier
     * crop, overlay, rotation, matrix and scale is reset first, so the new picture starts
     * unedited.
     */
    public void onGetMessage(SelectImageEvent message) {
        ImageMedia media = message.imageMedia;
        FrameData frameData = mFragmentData.getFrameData();
        MaterialEditBean editBean = mFragmentData.getMaterialEditBean();
        if (editBean != null) {
            editBean.setScale(0);
            editBean.setRotate(0);
            editBean.setHeight(0);
            editBean.setWidth(0);
        }
        mFragmentData.setClipBitmap(null);
        mFragmentData.setLandscapeEditOfLast(false);
        mFragmentData.setOverlayRect(null);
        mFragmentData.setDegree(0);
        mFragmentData.setMatrix(null);

        if (frameData != null) {
            ImageData memoryImage = frameData.getMemoryImage();
            if (memoryImage != null) {
                memoryImage.setDataFromMedia(media);
            } else {
                // Creates the memory image when the frame has none yet; with no frame data,
                // nothing is stored.
                ImageData imageData = new ImageData();
                imageData.setDataFromMedia(media);
                frameData.setMemoryImage(imageData);
            }
        }
        if (media != null) {
            // Images smaller than 500 KB get a quality tip
            float sizeDpi = media.getSize() / 1024.0f;
            if (sizeDpi < 500 && sizeDpi != 0) {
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
     * Swaps in another data object, so later edits and redraws use it instead of the one passed to
     * newInstance.
     */
    public void onGetMessage(ImageEditData data) {
        mFragmentData = data;
        refreshData();
    }

    /**
     * Stores the tapped view's size in the memory image and registers data with SuitableSizeHelper
     * before the editor starts. mContext must be an Activity. The landscape editor gets only the
     * type and position, while the portrait one also gets isLeft and position.
     */
    private void startEditPictureActivity(ImageEditData data, View view, int currentPosition, boolean isLeft, int position) {
        ImageData memoryImage = data.getFrameData().getMemoryImage();
        memoryImage.setViewWidth(view.getWidth());
        memoryImage.setViewHeight(view.getHeight());
        SuitableSizeHelper.getHelper().addEditDataSinglePic(data);
        if (mLand) {
            EditPageLandscapeActivity.startForResult((Activity) mContext, Constants.TYPE_CALENDAR, currentPosition);
        } else {
            EditPagePortraitActivity.startForResult((Activity) mContext, Constants.TYPE_CALENDAR, currentPosition, isLeft, position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called from the remove action after the picture has been cleared and the page redrawn.
     */
    public interface OnRemoveImage {
        void remove();
    }

    /**
     * Called from the remove action before the picture is cleared.
     */
    public interface OnGetImage {
        void getImage();
    }

    /**
     * Re-runs initView, which re-sizes the views, redraws from the current data and re-attaches
     * the tap listeners.
     */
    public void clearData() {
        initView();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_edit_content_item;
    }
}

/*
 * Shows one spread of a paperback album as two module views side by side, and sends taps on their
 * image slots to the picture editor, an edit dialog, or the host activity's image picker. Spread
 * data arrives through newInstance or, after re-creation, from PaperbackAlbumDataManager by
 * position. initView then colours the container, draws both pages through setPageAllImage and
 * setImage, sets the page titles, sizes the container by sku and wires the listeners. setImage
 * tags every slot ImageView with spread index, slot index and side, and onGetMessage reads those
 * tags back to write a chosen image into the matching page's edit data and redraw the slot. Two
 * pieces of selection state are shared with the host: vFoucs, the selected page frame, and
 * ivFocusView, the selected image slot.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.PaperbackModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.PaperbackAlbumDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.EditPageLandscapeActivity;
import com.evderen.mediaartron.ui.activity.EditPagePortraitActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.evderen.mediaartron.ui.v2.dialog.BuilderEditDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.widget.PaperbackAlbumModuleView;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.SetTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted by BuilderPaperbackEditActivity or BuilderPaperbackEditLandActivity. Every call that
 * needs the host (getOpenStatus, getIsBanShi, showSelectImagePage) is checked with instanceof
 * against both. Under any other host those calls are skipped, and the open and getIsBanShi flags
 * stay false.
 */
public class PaperbackEditContentItemFragmentNew extends BaseStaticFragment {


    /**
     * initView and the listeners dereference these views without null checks, so all of them must
     * be set before initView runs.
     */
    protected RelativeLayout LayoutPaperbackAlbumEditItemContainer;
    protected CardView mCardView;
    protected LinearLayout mLlParent;
    protected PaperbackAlbumModuleView mLeftModuleView;
    protected View mCenterView;
    protected View mCenterGradient;
    protected PaperbackAlbumModuleView mRightModuleView;
    protected ImageView mFlLeftTips;
    protected ImageView mFlRightTips;
    protected FrameLayout mFlLeft;
    protected FrameLayout mFlRight;

    public static final int REQUEST_CODE = 1000;

    /**
     * Values are set on fields directly. currentPosition is the spread index that drives page
     * titles, colours and which frames are selectable. All but the data are also kept in the
     * arguments, so a re-created fragment reads its spread from PaperbackAlbumDataManager.
     */
    public static PaperbackEditContentItemFragmentNew newInstance(PaperbackAlbumDoublePageData data, int currentPosition, String sku, String size, boolean mLand) {
        PaperbackEditContentItemFragmentNew fragment = new PaperbackEditContentItemFragmentNew();
        fragment.init(data, currentPosition, sku, size, mLand);
        // These argument keys must match the ones read back in onCreate. The spread data itself is
        // not put in the bundle.
        Bundle args = new Bundle();
        args.putInt("Position", currentPosition);
        args.putString("Sku", sku);
        args.putString("Size", size);
        args.putBoolean("Land", mLand);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null mFragmentData means init was never called on this instance, as when the system
        // re-creates the fragment through its no-arg constructor. The spread is then looked up
        // again in PaperbackAlbumDataManager by the saved position, so that manager must still
        // hold it.
        if (mFragmentData == null && getArguments() != null) {
            int position = getArguments().getInt("Position");
            init(PaperbackAlbumDataManager.getInstance().getItem(position), position, getArguments().getString("Sku"),
                    getArguments().getString("Size"), getArguments().getBoolean("Land"));
        }
    }

    /**
     * Titles above the left and right pages, filled in initView from mCurrentPosition.
     */
    TextView leftTitle;
    TextView rightTitle;
    /**
     * The spread being shown. Its page lists are mutated in place by the text listeners and by
     * onGetMessage, so edits reach whoever else holds this object.
     */
    private PaperbackAlbumDoublePageData mFragmentData;
    /**
     * Spread index. 0 is treated as the cover spread for titles, colours and selection. It is also
     * stored as the indexForTotal tag on every slot.
     */
    private int mCurrentPosition;
    private String sku;

    /**
     * Cached copy of the sku colour, assigned in initView.
     */
    private int colorResource;

    /**
     * Stores the references as given, with no copy. Called from newInstance, or from onCreate when
     * fields were lost.
     */
    private void init(PaperbackAlbumDoublePageData data, int currentPosition, String sku, String size, boolean mLand) {
        mFragmentData = data;
        mCurrentPosition = currentPosition;
        this.sku = sku;
        this.size = size;
        this.mLand = mLand;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paperback_album_edit_content_item;
    }

    @Override
    protected void initView() {
        // The local shadows the field. Both hold the same value after the next line.
        int colorResource = getColorResource(sku);
        this.colorResource = colorResource;
        LayoutPaperbackAlbumEditItemContainer.setBackgroundResource(colorResource);
        // Left page is filled before right. Each setImage call overwrites its side's tip
        // visibility, so after a page is filled its tip reflects that page's last slot.
        setPageAllImage(true);
        setPageAllImage(false);
        // Spread 0 gets its own centre drawable and hides the centre gradient. Every other spread
        // shows the gradient.
        int res = mCurrentPosition == 0 ? R.drawable.shape_voyage_first_page_center : R.drawable.shape_voyage_other_page_center;
        mCenterView.setBackgroundResource(res);
        int visible = mCurrentPosition == 0 ? View.GONE : View.VISIBLE;
        mCenterGradient.setVisibility(visible);
        // Spreads 0 and 1 paint the left page with the sku colour. Spreads 0 and 13 paint the
        // right page the same way.
        if (mCurrentPosition == 0 || mCurrentPosition == 1) {
            mLeftModuleView.setBackgroundResource(colorResource);
            mFlLeft.setBackgroundResource(colorResource);
        }
        if (mCurrentPosition == 13 || mCurrentPosition == 0) {
            mRightModuleView.setBackgroundResource(colorResource);
            mFlRight.setBackgroundResource(colorResource);
        }
        // Spread 0 gets two fixed cover titles. Otherwise the left number is (position - 1) * 2
        // and the right is one more. For example, position 3 gives pages 4 and 5. Position 1 gives
        // index 0, which is replaced by a fixed label, while the right page reads 1.
        if (mCurrentPosition == 0) {
            SetTextUtil.setText(leftTitle, "封底");
            SetTextUtil.setText(rightTitle, "封面");
        } else {
            int index = (mCurrentPosition - 1) * 2;
            String left = String.format("第%d页", index);
            if (index == 0) {
                left = "首页空白";
            }
            SetTextUtil.setText(leftTitle, left);
            SetTextUtil.setText(rightTitle, String.format("第%d页", index + 1));
        }
        // Listeners are bound after both pages are drawn. Calling initView again, for example from
        // clearData, binds them again.
        bindListener();

        // Container size follows the first sku substring that matches, in this order. Width is
        // always twice a single page width. An sku with none of these substrings keeps the
        // layout's own params, and sku must not be null here. For example, for H0503 with
        // dip2px(186) = 558: width = 1116, height = ceil(558 / 285 * 210) = ceil(411.16) = 412.
        ViewGroup.LayoutParams layoutParams = LayoutPaperbackAlbumEditItemContainer.getLayoutParams();
        if (sku.contains("H0501")) {
            layoutParams.width = DensityUtils.dip2px(186) * 2;
            // Only this branch uses the float conversion, so the ceil acts on a fractional pixel
            // value rather than on a rounded int.
            layoutParams.height = (int) Math.ceil(DensityUtils.dip2pxF(186));
        } else if (sku.contains("H0502")) {
            layoutParams.width = DensityUtils.dip2px(168) * 2;
            layoutParams.height = (int) Math.ceil(DensityUtils.dip2px(160) / 210f * 285f);
        } else if (sku.contains("H0503")) {
            layoutParams.width = DensityUtils.dip2px(186) * 2;
            layoutParams.height = (int) Math.ceil(DensityUtils.dip2px(186) / 285f * 210f);
        } else if (sku.contains("H0504")) {
            layoutParams.width = DensityUtils.dip2px(186) * 2;
            layoutParams.height = (int) Math.ceil(DensityUtils.dip2px(186) / 210f * 145f);
        } else if (sku.contains("H0505")) {
            layoutParams.width = DensityUtils.dip2px(149) * 2;
            layoutParams.height = (int) Math.ceil(DensityUtils.dip2px(140) / 145f * 210f);
        }

        LayoutPaperbackAlbumEditItemContainer.setLayoutParams(layoutParams);

    }

    /**
     * Each side gets four hooks: a frame click for page-level selection, a slot click that ends in
     * clickEvent, a text change written to the page's TextEditBean, and EditText focus forwarded
     * to the host.
     */
    private void bindListener() {


        /*左侧FrameLayout*/
        mFlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A frame click does something only when the host reports getIsBanShi true and the
                // spread is 2 or later. The previous frame is deselected and this one selected.
                // Its direct children are then deselected, so only the frame itself shows as
                // selected.
                if (getActivity() instanceof BuilderPaperbackEditActivity) {
                    BuilderPaperbackEditActivity suitableActivity = (BuilderPaperbackEditActivity) getActivity();
                    if (suitableActivity.getIsBanShi()) {
                        if (mCurrentPosition >= 2) {    //左侧可以编辑的位置
                            if (vFoucs != null) vFoucs.setSelected(false);
                            vFoucs = (FrameLayout) v;
                            vFoucs.setSelected(true);
                            int childCount = vFoucs.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = vFoucs.getChildAt(i);
                                childAt.setSelected(false);
                            }

                        }
                    }
                } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
                    BuilderPaperbackEditLandActivity suitableActivity = (BuilderPaperbackEditLandActivity) getActivity();
                    if (suitableActivity.getIsBanShi()) {
                        if (mCurrentPosition >= 2) {    //左侧可以编辑的位置
                            if (vFoucs != null) vFoucs.setSelected(false);
                            vFoucs = (FrameLayout) v;
                            vFoucs.setSelected(true);
                            int childCount = vFoucs.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = vFoucs.getChildAt(i);
                                childAt.setSelected(false);
                            }

                        }
                    }
                }


            }
        });
        mLeftModuleView.setContentClickable(true);

        mLeftModuleView.setOnImageClickListener(new PaperbackAlbumModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View view, int atCurrentPosition) {
                // In getIsBanShi mode a slot tap marks the whole left frame as selected and clears
                // its children. vFoucs is only reassigned below.
                if (getActivity() instanceof BuilderPaperbackEditActivity) {
                    BuilderPaperbackEditActivity suitableActivity = (BuilderPaperbackEditActivity) getActivity();
                    if (suitableActivity.getIsBanShi()) {
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        mFlLeft.setSelected(true);
                        int childCount = mFlLeft.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = mFlLeft.getChildAt(i);
                            childAt.setSelected(false);
                        }
                    }
                } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
                    BuilderPaperbackEditLandActivity suitableActivity = (BuilderPaperbackEditLandActivity) getActivity();
                    if (suitableActivity.getIsBanShi()) {
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        mFlLeft.setSelected(true);
                        int childCount = mFlLeft.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = mFlLeft.getChildAt(i);
                            childAt.setSelected(false);
                        }
                    }
                }


                // This runs whether or not getIsBanShi is set, for every spread but 0. On spread
                // 0, vFoucs keeps its previous reference even though the left frame was just
                // selected.
                if (mCurrentPosition != 0) {
                    vFoucs = mFlLeft;
                }


                // Slot selection and the edit-or-pick decision happen in clickEvent for the left
                // page.
                clickEvent(view, atCurrentPosition, true);
            }
        });
        mLeftModuleView.setOnTextChangeListener(new PaperbackAlbumModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View view, int atCurrentPosition, String content) {
                // Writes the new text into the slot's bean in place. An empty list is ignored.
                // When the list is not empty, atCurrentPosition must be a valid index into it.
                List<TextEditBean> textData = mFragmentData.getLeftPage().getTextData();
                if (!ListUtil.isEmpty(textData)) {
                    TextEditBean textEditBean = textData.get(atCurrentPosition);
                    textEditBean.setContent(content);
                }
            }
        });
        mLeftModuleView.setOnEditTextFocus(new PaperbackAlbumModuleView.OnEditTextFocus() {
            @Override
            public void focus(View view, boolean hasFocus) {
                // With no host listener set, focus changes are dropped.
                if (mOnEditTextFocus != null) {
                    mOnEditTextFocus.focus(view, hasFocus);
                }
            }
        });
        /*右侧FrameLayout*/
        mFlRight.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                if (getActivity() instanceof BuilderPaperbackEditActivity) {
                    BuilderPaperbackEditActivity suitableActivity = (BuilderPaperbackEditActivity) getActivity();
                    if (suitableActivity.getIsBanShi()) {
                        // The right frame is selectable on every spread but 0, unlike the left
                        // frame, which needs 2 or later.
                        if (mCurrentPosition != 0) {    //右侧可以编辑的位置
                            if (vFoucs != null) vFoucs.setSelected(false);
                            vFoucs = (FrameLayout) v;
                            vFoucs.setSelected(true);
                            int childCount = vFoucs.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = vFoucs.getChildAt(i);
                                childAt.setSelected(false);
                            }

                        }
                    }
                } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
                    BuilderPaperbackEditLandActivity suitableActivity = (BuilderPaperbackEditLandActivity) getActivity();
                    if (suitableActivity.getIsBanShi()) {
                        if (mCurrentPosition != 0) {    //右侧可以编辑的位置
                            if (vFoucs != null) vFoucs.setSelected(false);
                            vFoucs = (FrameLayout) v;
                            vFoucs.setSelected(true);
                            int childCount = vFoucs.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = vFoucs.getChildAt(i);
                                childAt.setSelected(false);
                            }

                        }
                    }
                }
            }

        });
        mRightModuleView.setContentClickable(true);
        mRightModuleView.setOnImageClickListener(new PaperbackAlbumModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View view, int atCurrentPosition) {
                if (getActivity() instanceof BuilderPaperbackEditActivity) {
                    BuilderPaperbackEditActivity suitableActivity = (BuilderPaperbackEditActivity) getActivity();
                    if (suitableActivity.getIsBanShi()) {
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        mFlRight.setSelected(true);
                        int childCount = mFlRight.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = mFlRight.getChildAt(i);
                            childAt.setSelected(false);
                        }
                    }
                } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
                    BuilderPaperbackEditLandActivity suitableActivity = (BuilderPaperbackEditLandActivity) getActivity();
                    if (suitableActivity.getIsBanShi()) {
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        mFlRight.setSelected(true);
                        int childCount = mFlRight.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = mFlRight.getChildAt(i);
                            childAt.setSelected(false);
                        }
                    }
                }

                // The right frame becomes vFoucs on every spread except 0 and 13.
                if (mCurrentPosition != 0 && mCurrentPosition != 13) {
                    vFoucs = mFlRight;
                }
                // Same decision path as the left page, with left set to false.
                clickEvent(view, atCurrentPosition, false);
            }
        });

        mRightModuleView.setOnTextChangeListener(new PaperbackAlbumModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View view, int atCurrentPosition, String content) {
                // Same rule as the left page, but applied to the right page's text list.
                List<TextEditBean> textData = mFragmentData.getRightPage().getTextData();
                if (!ListUtil.isEmpty(textData)) {
                    TextEditBean textEditBean = textData.get(atCurrentPosition);
                    textEditBean.setContent(content);
                }
            }
        });
        mRightModuleView.setOnEditTextFocus(new PaperbackAlbumModuleView.OnEditTextFocus() {
            @Override
            public void focus(View view, boolean hasFocus) {
                if (mOnEditTextFocus != null) {
                    mOnEditTextFocus.focus(view, hasFocus);
                }
            }
        });
    }

    /**
     * The image slot last tapped, kept selected until another tap or clearFocusView. The remove
     * action in the edit dialog uses it as its target.
     */
    private ImageView ivFocusView;
    /**
     * The page frame currently selected, set by frame clicks and slot taps. The host reads it
     * through getFocusView.
     */
    private FrameLayout vFoucs;

    /**
     * Deselects and forgets only the image slot. vFoucs is left unchanged.
     */
    public void clearFocusView() {
        if (ivFocusView != null) {
            ivFocusView.setSelected(false);
            ivFocusView = null;
        }
    }

    public ImageView getIvFocusView() {
        return ivFocusView;
    }

    public FrameLayout getFocusView() {
        return vFoucs;
    }

    /**
     * Makes view the selected slot, so view must be an ImageView. It then reads the open status
     * and getIsBanShi from the host. If the slot has a content image: when open, the editor starts
     * directly; when not in getIsBanShi mode, the edit dialog opens; in getIsBanShi mode, only the
     * selection changes. A slot with no content image always asks the host to show its image
     * picker.
     */
    private void clickEvent(View view, int atCurrentPosition, boolean left) {
        if (ivFocusView != null) {
            ivFocusView.setSelected(false);
        }
        ivFocusView = (ImageView) view;
        ivFocusView.setSelected(true);
        boolean openStatus = false;
        boolean isBanShi = false;

        PaperbackAlbumDoublePageData.PaperbackAlbumPage page = left ? mFragmentData.getLeftPage() : mFragmentData.getRightPage();
        if (getActivity() instanceof BuilderPaperbackEditActivity) {
            BuilderPaperbackEditActivity activity = (BuilderPaperbackEditActivity) getActivity();
            openStatus = activity.getOpenStatus();
            isBanShi = activity.getIsBanShi();
        } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
            BuilderPaperbackEditLandActivity activity = (BuilderPaperbackEditLandActivity) getActivity();
            openStatus = activity.getOpenStatus();
            isBanShi = activity.getIsBanShi();
        }
        // The page's edit list is indexed by slot, so it must hold an entry at atCurrentPosition.
        List<ImageEditData> memoryEditData = page.getMemoryEditData();

        ImageEditData imageEditData = memoryEditData.get(atCurrentPosition);
        FrameData frameData = imageEditData.getFrameData();
        if (!TextUtils.isEmpty(frameData.getMemoryImage().getContentImage())) {
            if (openStatus) { //开花状态
                final FrameData data = frameData;
                // The spread index goes in as the editor's position, and the slot index as its
                // property position.
                startEditPictureActivity(data, view, mCurrentPosition, left, atCurrentPosition);
            } else if (!isBanShi) {
                showEditDialog(view, atCurrentPosition, left, frameData);
            }
        } else {
            if (getActivity() instanceof BuilderPaperbackEditActivity) {
                BuilderPaperbackEditActivity activity = (BuilderPaperbackEditActivity) getActivity();
                activity.showSelectImagePage(true);
            } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
                BuilderPaperbackEditLandActivity activity = (BuilderPaperbackEditLandActivity) getActivity();
                activity.showSelectImagePage(true);
            }
        }
    }

    /**
     * Builds the dialog with three handlers, each of which dismisses first. The first opens the
     * editor for this frame. The second asks the host for its image picker. The third clears the
     * slot.
     */
    private void showEditDialog(View view, int atCurrentPosition, boolean left, FrameData frameData) {
        final FrameData frame = frameData;
        BuilderEditDialogFragment.build(view, new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
            @Override
            public void onClick(BuilderEditDialogFragment data) {
                data.dismiss();
                startEditPictureActivity(frame, view, mCurrentPosition, left, atCurrentPosition);
            }
        }, new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
            @Override
            public void onClick(BuilderEditDialogFragment data) {
                data.dismiss();
                if (getActivity() instanceof BuilderPaperbackEditActivity) {
                    BuilderPaperbackEditActivity activity = (BuilderPaperbackEditActivity) getActivity();
                    activity.showSelectImagePage(true);
                } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
                    BuilderPaperbackEditLandActivity activity = (BuilderPaperbackEditLandActivity) getActivity();
                    activity.showSelectImagePage(true);
                }

            }
        }, new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
            @Override
            public void onClick(BuilderEditDialogFragment data) {
                // Clearing runs in this order: notify mOnGetImage, rewrite the slot with a null
                // image through onGetMessage, then notify mOnRemoveImage. So the remove listener
                // sees the slot already reset.
                data.dismiss();
                if (null != mOnGetImage) {
                    mOnGetImage.getImage();
                }
                // ivFocusView is the view clickEvent selected before the dialog opened, so it
                // carries the tags onGetMessage needs.
                onGetMessage(new SelectImageEvent(ivFocusView, null));
                if (mOnRemoveImage != null) {
                    mOnRemoveImage.remove();
                }
            }
        }).show(getActivity());

    }

    /**
     * Writes the image in the event into the page and slot named by the destination view's tags,
     * then redraws that view. The tags are the ones setImage stores.
     */
    public void onGetMessage(SelectImageEvent event) {


        Object indexForTotal = event.ivDest.getTag(R.id.indexForTotal);//拿到是数组上标
        Object indexForCurrentPage = event.ivDest.getTag(R.id.indexForCurrentPage);//拿到当前页码
        Object indexForCurrentPageIsLeft = event.ivDest.getTag(R.id.indexForCurrentPageIsLeft);//当前页是否为左页
        // If the tags are missing, nothing happens. When they are present, the side tag must also
        // be set, since it is unboxed as a Boolean.
        if (indexForTotal instanceof Integer && indexForCurrentPage instanceof Integer) {
            int leftIndex;
            int rightIndex;
            // Converts the spread index into page indices the same way the titles do. Spread 0
            // maps both sides to 0, and spread 3 gives left 4 and right 5.
            if ((int) indexForTotal == 0) {
                leftIndex = 0;
                rightIndex = 0;
            } else {
                //算出来左右页真实的索引
                leftIndex = ((int) indexForTotal - 1) * 2;
                rightIndex = leftIndex + 1;
            }
            PaperbackAlbumDoublePageData.PaperbackAlbumPage current = ((Boolean) indexForCurrentPageIsLeft) ? mFragmentData.getLeftPage() : mFragmentData.getRightPage();
            List<ImageEditData> oldImageEditData = current.getMemoryEditData();
            // A null list is replaced by a fresh one. The fresh list only reaches the page in the
            // rebuild branch, through setImageEditData.
            if (oldImageEditData == null) {
                oldImageEditData = new ArrayList<>();
            }
            ImageEditData imageEditData = null;
            // The existing entry is looked up only when a new image is given. With a null image,
            // as from the remove action, imageEditData stays null and the rebuild branch always
            // runs.
            if (event.imageMedia != null) {
                if ((int) indexForCurrentPage < oldImageEditData.size()) {
                    imageEditData = oldImageEditData.get((int) indexForCurrentPage);
                }
            }
            String fullScreenPath = "";
            if (imageEditData != null) {
                fullScreenPath = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
            }
            // 图片有变化时重新生成数据，否则只替换frameData
            if (imageEditData == null || TextUtils.isEmpty(fullScreenPath)
                    || (event.imageMedia != null && !fullScreenPath.equals(event.imageMedia.getPath())
                    && (!(event.imageMedia instanceof ScaleMedia) || !fullScreenPath.equals(((ScaleMedia) event.imageMedia).getRealPath()))
            )
            ) {
                // Rebuild branch. It runs when there is no entry, the entry has no scaled path, or
                // the new media's path differs from the stored scaled path and, for a ScaleMedia,
                // its real path differs too. The current slot entry, if any, is handed to the
                // factory along with the page index for this side.
                ImageEditData slotData = (Integer) indexForCurrentPage < oldImageEditData.size() ? oldImageEditData.get((Integer) indexForCurrentPage) : null;
                ImageEditData data = (Boolean) indexForCurrentPageIsLeft ? CreateFrameData.makePaperbackAlbumImageEditData(leftIndex, event.imageMedia, slotData) : CreateFrameData.makePaperbackAlbumImageEditData(rightIndex, event.imageMedia, slotData);
                // Pads the list with blank entries so set() stays in range. For example, size 1
                // and slot 2 adds two entries, then replaces index 2.
                while (oldImageEditData.size() <= (Integer) indexForCurrentPage) {
                    oldImageEditData.add(new ImageEditData());
                }
                imageEditData = data;
                oldImageEditData.set((Integer) indexForCurrentPage, data);
                current.setImageEditData(oldImageEditData);
            } else {
                // Same image as already stored. Only the frame data is swapped into the existing
                // entry, and the entry object itself is kept.
                ImageEditData data = (Boolean) indexForCurrentPageIsLeft ? CreateFrameData.makePaperbackAlbumImageEditData(leftIndex, event.imageMedia, imageEditData) : CreateFrameData.makePaperbackAlbumImageEditData(rightIndex, event.imageMedia, imageEditData);
                //替换一下frameData里面的内容数据
                imageEditData.setFrameData(data.getFrameData());
            }
            // The tip for this side follows the slot just written, visible only when showTip is 1.
            if ((Boolean) indexForCurrentPageIsLeft) {
                if (imageEditData.getShowTip() == 1) {
                    mFlLeftTips.setVisibility(View.VISIBLE);
                } else {
                    mFlLeftTips.setVisibility(View.GONE);
                }
            } else if (imageEditData.getShowTip() == 1) {
                mFlRightTips.setVisibility(View.VISIBLE);
            } else {
                mFlRightTips.setVisibility(View.GONE);
            }
            // Recomputed from the final entry, which is non-null here in both branches.
            fullScreenPath = imageEditData != null ? imageEditData.getFrameData().getMemoryImage().getContentScaleImage() : "";
            // Draw order is: clip bitmap first, then the scaled path with the default placeholder,
            // otherwise the default drawable. The five listed module types use the circular
            // variants. Unlike setImage, the type here comes from the page data, not the module
            // view.
            if (imageEditData.getClipBitmap() != null) {
                if (current.getType() == PaperbackModuleType.PaperbackAlbum19
                        || current.getType() == PaperbackModuleType.PaperbackAlbum11_145_210
                        || current.getType() == PaperbackModuleType.PaperbackAlbum15_210_145
                        || current.getType() == PaperbackModuleType.PaperbackAlbum8_210_285
                        || current.getType() == PaperbackModuleType.PaperbackAlbum25_285_210
                ) {

                    ImageUtils.setCircleBitmap(event.ivDest, imageEditData.getClipBitmap());

                } else {
                    event.ivDest.setImageBitmap(imageEditData.getClipBitmap());
                }

            } else {
                if (!TextUtils.isEmpty(fullScreenPath)) {

                    if (current.getType() == PaperbackModuleType.PaperbackAlbum19
                            || current.getType() == PaperbackModuleType.PaperbackAlbum11_145_210
                            || current.getType() == PaperbackModuleType.PaperbackAlbum15_210_145
                            || current.getType() == PaperbackModuleType.PaperbackAlbum8_210_285
                            || current.getType() == PaperbackModuleType.PaperbackAlbum25_285_210
                    ) {

                        ImageUtils.setCircleUrl(event.ivDest, fullScreenPath, R.drawable.ic_default_image);
                    } else {
                        ImageUtils.setUrl(event.ivDest, fullScreenPath, R.drawable.ic_default_image);
                    }

                } else {
                    if (current.getType() == PaperbackModuleType.PaperbackAlbum19
                            || current.getType() == PaperbackModuleType.PaperbackAlbum11_145_210
                            || current.getType() == PaperbackModuleType.PaperbackAlbum15_210_145
                            || current.getType() == PaperbackModuleType.PaperbackAlbum8_210_285
                            || current.getType() == PaperbackModuleType.PaperbackAlbum25_285_210
                    ) {

                        ImageUtils.setCircleResId(event.ivDest, R.drawable.ic_default_image);
                    } else {
                        event.ivDest.setImageResource(R.drawable.ic_default_image);
                    }
                }

            }
        }
    }

    /**
     * Sets the module type first, so the view's image and text lists match that type. It then
     * draws each image slot i from edit entry i and fills each text field i from bean i. Both data
     * lists must be at least as long as the view lists.
     */
    public void setPageAllImage(boolean isLeft) {
        PaperbackAlbumModuleView moduleView = isLeft ? mLeftModuleView : mRightModuleView;
        PaperbackAlbumDoublePageData.PaperbackAlbumPage page = isLeft ? mFragmentData.getLeftPage() : mFragmentData.getRightPage();
        moduleView.setModuleType(page.getType(), size);
        List<ImageEditData> imageEditDataList = page.getMemoryEditData();
        List<ImageView> layoutImageView = moduleView.getContentImage();
        for (int i = 0; i < layoutImageView.size(); i++) {
            ImageEditData imageEditData = imageEditDataList.get(i);
            setImage(isLeft, i, imageEditData);
        }
        List<TextEditBean> textData = page.getTextData();
        List<EditText> layoutTextEditText = moduleView.getContentText();
        for (int i = 0; i < layoutTextEditText.size(); i++) {
            TextEditBean textEditBean = textData.get(i);
            EditText editText = layoutTextEditText.get(i);
            // Empty content clears the field explicitly, so text from an earlier call does not
            // stay behind.
            if (!TextUtils.isEmpty(textEditBean.getContent())) {
                editText.setText(textEditBean.getContent());
            } else {
                editText.setText("");
            }
            // On the right page of spread 0 only, the first text field gets sp2px(5) and every
            // later field gets sp2px(3).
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
     * Draws one slot and updates its side's tip from showTip == 1. atCurrentPosition is a slot
     * index within the page and must be valid for the module view's image list.
     */
    public void setImage(boolean isLeft, int atCurrentPosition, ImageEditData imageEditData) {
        PaperbackAlbumModuleView moduleView = isLeft ? mLeftModuleView : mRightModuleView;
        if (isLeft) {
            if (imageEditData.getShowTip() == 1) {
                mFlLeftTips.setVisibility(View.VISIBLE);
            } else {
                mFlLeftTips.setVisibility(View.GONE);
            }
        } else {
            if (imageEditData.getShowTip() == 1) {
                mFlRightTips.setVisibility(View.VISIBLE);
            } else {
                mFlRightTips.setVisibility(View.GONE);
            }
        }
        ImageView layoutImageView = moduleView.getContentImage().get(atCurrentPosition);
        // These three tags are what onGetMessage relies on to find the spread, slot and side again
        // from the view alone.
        layoutImageView.setTag(R.id.indexForTotal, mCurrentPosition);
        layoutImageView.setTag(R.id.indexForCurrentPage, atCurrentPosition);
        layoutImageView.setTag(R.id.indexForCurrentPageIsLeft, isLeft);
        // Same draw order and circular-type rule as onGetMessage, but the type is read from the
        // module view's current type.
        if (imageEditData.getClipBitmap() != null) {
            Log.i("clipData", "edit_content_item_setImage: clipBitmap" + imageEditData.getClipBitmap().toString());
            if (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum19
                    || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum11_145_210
                    || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum15_210_145
                    || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum8_210_285
                    || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum25_285_210
            ) {

                ImageUtils.setCircleBitmap(layoutImageView, imageEditData.getClipBitmap());
            } else {
                layoutImageView.setImageBitmap(imageEditData.getClipBitmap());
            }

        } else {
            String contentScaleImage = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
            Log.i("clipData", "edit_content_item_setImage: clipBitmap" + contentScaleImage);
            if (!TextUtils.isEmpty(contentScaleImage)) {
                if (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum19
                        || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum11_145_210
                        || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum15_210_145
                        || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum8_210_285
                        || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum25_285_210
                ) {

                    ImageUtils.setCircleUrl(layoutImageView, contentScaleImage, R.drawable.ic_default_image);
                } else {
                    ImageUtils.setUrl(layoutImageView, contentScaleImage, R.drawable.ic_default_image);
                }
            } else {
                if (moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum19
                        || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum11_145_210
                        || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum15_210_145
                        || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum8_210_285
                        || moduleView.getCurrentModuleType() == PaperbackModuleType.PaperbackAlbum25_285_210
                ) {
                    ImageUtils.setCircleResId(layoutImageView, R.drawable.ic_default_image);
                } else {
                    layoutImageView.setImageResource(R.drawable.ic_default_image);
                }
            }
        }
    }

    public PaperbackAlbumModuleView getLeftModuleView() {
        return mLeftModuleView;
    }

    public PaperbackAlbumModuleView getRightModuleView() {
        return mRightModuleView;
    }

    /**
     * Returns null when the right module type is Null, so callers must handle a missing frame. Any
     * other type returns mFlRight.
     */
    public FrameLayout getRightFrameLayout() {
        switch (mRightModuleView.getCurrentModuleType()) {
            case Null:
                return null;
            default:
                return mFlRight;
        }
    }

    //获取左侧模板的FrameLayout
    public FrameLayout getLeftFrameLayout() {
        switch (mLeftModuleView.getCurrentModuleType()) {
            case Null:
                return null;
            default:
                return mFlLeft;
        }
    }

    /**
     * The slot's on-screen size is stored on the image data before it goes to SuitableSizeHelper.
     * The editor is started for type TYPE_PAPERBACK_ALBUM. mContext is cast to start the editor,
     * so it must be an Activity. mLand picks landscape or portrait.
     */
    private void startEditPictureActivity(FrameData data, View view, int atCurrentPosition, boolean left, int atCurrentPropertyPosition) {
        ImageData imageData = data.getMemoryImage();
        imageData.setViewWidth(view.getWidth());
        imageData.setViewHeight(view.getHeight());
        SuitableSizeHelper.getHelper().addEditDataSinglePic(data);
        // mLand, set at construction, chooses the editor. Callers pass the spread index as
        // atCurrentPosition and the slot index as atCurrentPropertyPosition.
        if (mLand) {
            EditPageLandscapeActivity.startForResult((Activity) (mContext), Constants.TYPE_PAPERBACK_ALBUM, atCurrentPosition, left, atCurrentPropertyPosition);
        } else {
            EditPagePortraitActivity.startForResult((Activity) (mContext), Constants.TYPE_PAPERBACK_ALBUM, atCurrentPosition, left, atCurrentPropertyPosition);
        }
    }

    /**
     * Host listener for EditText focus, fed by both module views. When null, focus changes are
     * ignored.
     */
    private OnEditTextFocus mOnEditTextFocus;

    public interface OnEditTextFocus {

        void focus(View v, boolean hasFocus);
    }

    public void setOnEditTextFocus(OnEditTextFocus onEditTextFocus) {
        mOnEditTextFocus = onEditTextFocus;
    }


    /**
     * Public, so it can be set directly as well as through the setter. Called last in the dialog's
     * clear action, after the slot has been reset.
     */
    public OnRemoveImage mOnRemoveImage;

    public interface OnRemoveImage {
        void remove();
    }

    public void setOnRemoveImageListener(OnRemoveImage onRemoveImage) {
        mOnRemoveImage = onRemoveImage;
    }


    /**
     * Called first in the dialog's clear action, before onGetMessage resets the slot.
     */
    public OnGetImage mOnGetImage;

    public interface OnGetImage {
        void getImage();
    }

    public void setOnGetImageListener(OnGetImage onGetImage) {
        mOnGetImage = onGetImage;
    }


    /**
     * Re-runs all of initView: colours, both pages redrawn from the current spread data, titles,
     * container size and every listener set again.
     */
    public void clearData() {
        initView();
    }

    /**
     * Forgets the selected frame only when no image slot is focused. The frame's selected state on
     * screen is not changed.
     */
    public void clearFocus() {
        if (vFoucs != null && ivFocusView == null)
            vFoucs = null;
    }

    /**
     * Exact sku matches choose a background colour. Any other sku, null included, gets the same
     * default as the first match.
     */
    private int getColorResource(String sku) {
        int res = R.color.light_set_f7f3f0;
        if ("D20W18".equals(sku)) {
            res = R.color.light_set_f7f3f0;
        } else if ("D20R18".equals(sku)) {
            res = R.color.light_set_c80f6c;
        } else if ("D20P18".equals(sku)) {
            res = R.color.light_set_6437ac;
        } else if ("D20T18".equals(sku)) {
            res = R.color.light_set_017a5e;
        }
        return res;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * size is passed to setModuleType for both pages. mLand decides which editor activity
     * startEditPictureActivity opens.
     */
    private String size;
    private boolean mLand;

}

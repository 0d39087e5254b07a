/*
 * Shows one two-page spread of a light-set book for editing, with a module view per page that
 * holds image slots and text fields. The spread data arrives through newInstance or, after
 * re-creation, from LightSetDataManager by position, and initView paints both pages from it and
 * wires the click, text and focus listeners. Tapping an image either opens the picture editor,
 * shows an edit dialog, or asks the host activity for its image picker, depending on the host's
 * open and getIsBanShi flags. Picked images come back through onGetMessage, which uses the tags
 * that setImage stored on each ImageView to find and update the matching ImageEditData. vFoucs and
 * ivFocusView hold the currently selected frame and image across these calls.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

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
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.EditPageLandscapeActivity;
import com.evderen.mediaartron.ui.activity.EditPagePortraitActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.evderen.mediaartron.ui.v2.dialog.BuilderEditDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.SetTextUtil;

import java.util.ArrayList;
import java.util.List;

public class LightSetEditContentItemFragmentNew extends BaseStaticFragment {

    public static final int REQUEST_CODE = 1000;

    /**
     * The fields are set directly on the instance, so init runs before the view is created and
     * initView can read them. The position, sku and land flag are also kept in the arguments, so a
     * re-created fragment reads its spread from LightSetDataManager.
     */
    public static LightSetEditContentItemFragmentNew newInstance(LightSetDoublePageData data,
                                                                 int currentPosition, String sku, boolean land) {
        LightSetEditContentItemFragmentNew fragment = new LightSetEditContentItemFragmentNew();
        fragment.init(data, currentPosition, sku, land);
        Bundle args = new Bundle();
        args.putInt("Position", currentPosition);
        args.putString("Sku", sku);
        args.putBoolean("Land", land);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when newInstance did not already set the fields, as after the system
        // re-creates the fragment through its no-argument constructor; the stored position then
        // selects the spread from LightSetDataManager.
        if (mFragmentData == null && getArguments() != null) {
            int position = getArguments().getInt("Position");
            init(LightSetDataManager.getInstance().getItem(position), position,
                    getArguments().getString("Sku"), getArguments().getBoolean("Land"));
        }
    }

    /**
     * The spread being edited; initView, the listeners and onGetMessage all read and write its
     * left and right pages directly.
     */
    private LightSetDoublePageData mFragmentData;
    /**
     * Index of this spread in the book; position 0 is treated as the cover spread, and 0, 1 and 13
     * get special handling for colour and frame selection.
     */
    private int mCurrentPosition;
    /**
     * Chooses between the landscape and portrait picture editor in startEditPictureActivity.
     */
    private boolean mLand;
    private String sku;
    /**
     * Background colour resource chosen from the sku in initView and reused for the cover and edge
     * pages.
     */
    private int colorResource;
    private OnEditTextFocus mOnEditTextFocus;
    public OnGetImage mOnGetImage;
    public OnRemoveImage mOnRemoveImage;
    protected RelativeLayout LayoutLightSetEditItemContainer;
    protected CardView mCardView;
    protected LinearLayout mLlParent;
    protected LightSetModuleView mLeftModuleView;
    protected LightSetModuleView mRightModuleView;
    protected View mCenterView;
    protected View mCenterGradient;
    protected FrameLayout mFlLeft;
    protected FrameLayout mFlRight;
    /**
     * The image slot last tapped; clickEvent moves the selected state to it and showEditDialog
     * uses it as the target when rebuilding an image.
     */
    private ImageView ivFocusView;
    protected ImageView mFlLeftTips;
    protected ImageView mFlRightTips;
    TextView leftTitle;
    TextView rightTitle;
    /**
     * The page frame currently selected; set by frame clicks and image clicks and exposed through
     * getFocusView.
     */
    private FrameLayout vFoucs;

    /**
     * Only stores values; nothing is drawn here, so it must run before initView reads these
     * fields.
     */
    private void init(LightSetDoublePageData fragmentData, int currentPosition,
                      String sku, boolean land) {
        mFragmentData = fragmentData;
        mCurrentPosition = currentPosition;
        this.sku = sku;
        mLand = land;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lightset_edit_content_item;
    }

    /**
     * Requires init to have run, since every step below reads mFragmentData, mCurrentPosition or
     * sku; clearData calls it again to repaint from the current data.
     */
    @Override
    protected void initView() {
        colorResource = getColorResource(sku);
        LayoutLightSetEditItemContainer.setBackgroundResource(colorResource);
        // Left page first, then right; each call sets that page's module type, images, tips and
        // texts.
        setPageAllImage(true);
        setPageAllImage(false);
        int centerGradientRes = mCurrentPosition == 0 ? R.drawable.shape_voyage_first_page_center
                : R.drawable.shape_voyage_other_page_center;
        mCenterView.setBackgroundResource(centerGradientRes);

        // The centre gradient is hidden only on the cover spread; every other spread shows it.
        int gradientVisibility = mCurrentPosition == 0 ? View.GONE : View.VISIBLE;
        mCenterGradient.setVisibility(gradientVisibility);
        // Positions 0 and 1 give the left page the plain sku colour, and positions 0 and 13 do the
        // same for the right page.
        if (mCurrentPosition == 0 || mCurrentPosition == 1) {
            mLeftModuleView.setBackgroundResource(colorResource);
            mFlLeft.setBackgroundResource(colorResource);
        }
        if (mCurrentPosition == 13 || mCurrentPosition == 0) {
            mRightModuleView.setBackgroundResource(colorResource);
            mFlRight.setBackgroundResource(colorResource);
        }
        // The cover spread gets two fixed titles; other spreads are numbered from their position,
        // so position 3 gives left 4 and right 5, and position 1 gives left 0, which is replaced
        // by a fixed title.
        if (mCurrentPosition == 0) {
            SetTextUtil.setText(leftTitle, "封底");
            SetTextUtil.setText(rightTitle, "封面");
        } else {
            String leftTitleStr = String.format("第%d页", (mCurrentPosition - 1) * 2);
            if (mCurrentPosition - 1 == 0) {
                leftTitleStr = "首页空白";
            }
            SetTextUtil.setText(leftTitle, leftTitleStr);
            String rightTile = String.format("第%d页", (mCurrentPosition - 1) * 2 + 1);
            SetTextUtil.setText(rightTitle, rightTile);
        }

        bindListener();
        // Fixes the spread container to 328 by 226 dp, converted to pixels, whatever size the
        // layout declared.
        ViewGroup.LayoutParams layoutParams = LayoutLightSetEditItemContainer.getLayoutParams();
        layoutParams.width = DensityUtils.dip2px(328);
        layoutParams.height = DensityUtils.dip2px(226);
        LayoutLightSetEditItemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Both pages get the same four listeners: a frame click, an image click, a text change and a
     * focus forward; each handler acts only when the host is one of the two builder activities.
     */
    private void bindListener() {
        mFlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In getIsBanShi mode a tap on the left frame makes it the selected frame and
                // clears the selected state of its direct children, so frame and image are never
                // both shown as selected.
                if (getActivity() instanceof BuilderLightSetEditActivity) {
                    if (((BuilderLightSetEditActivity) getActivity()).getIsBanShi()) {
                        // The left frame cannot be selected on positions 0 and 1, nor on position
                        // 13; the tap is ignored there.
                        if (mCurrentPosition < 2) {
                            return;
                        }
                        if (mCurrentPosition == 13) {
                            return;
                        }
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        vFoucs = (FrameLayout) view;
                        vFoucs.setSelected(true);
                        int childCount = vFoucs.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            vFoucs.getChildAt(i).setSelected(false);
                        }
                    }
                } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
                    if (((BuilderLightSetEditLandActivity) getActivity()).getIsBanShi()) {
                        if (mCurrentPosition < 2) {
                            return;
                        }
                        if (mCurrentPosition == 13) {
                            return;
                        }
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        vFoucs = (FrameLayout) view;
                        vFoucs.setSelected(true);
                        int childCount = vFoucs.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            vFoucs.getChildAt(i).setSelected(false);
                        }
                    }
                }
            }
        });
        // Tapping an image marks its whole page frame as selected in getIsBanShi mode and then
        // hands the tap to clickEvent with left set to true.
        mLeftModuleView.setContentClickable(true);
        mLeftModuleView.setOnImageClickListener(new LightSetModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (getActivity() instanceof BuilderLightSetEditActivity) {
                    if (((BuilderLightSetEditActivity) getActivity()).getIsBanShi()) {
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        mFlLeft.setSelected(true);
                        int childCount = mFlLeft.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            mFlLeft.getChildAt(i).setSelected(false);
                        }
                    }
                } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
                    if (((BuilderLightSetEditLandActivity) getActivity()).getIsBanShi()) {
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        mFlLeft.setSelected(true);
                        int childCount = mFlLeft.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            mFlLeft.getChildAt(i).setSelected(false);
                        }
                    }
                }

                // Positions 0 and 13 never record the left frame as vFoucs, even though it may
                // have been marked selected above.
                if (mCurrentPosition != 0 && mCurrentPosition != 13) {
                    vFoucs = mFlLeft;
                }
                clickEvent(view, pos, true);
            }
        });
        // Writes typed text straight into the left page's TextEditBean at the same index as the
        // field; nothing is written when ListUtil.isEmpty reports no text data.
        mLeftModuleView.setOnTextChangeListener(new LightSetModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View view, int pos, String text) {
                List<TextEditBean> textEditBeans = mFragmentData.getLeftPage().getTextData();
                if (!ListUtil.isEmpty(textEditBeans)) {
                    TextEditBean textEditBean = textEditBeans.get(pos);
                    textEditBean.setContent(text);
                }
            }
        });
        // Forwards focus changes of the page's text fields to whoever registered through
        // setOnEditTextFocus; without a listener they are dropped.
        mLeftModuleView.setOnEditTextFocus(new LightSetModuleView.OnEditTextFocus() {
            @Override
            public void focus(View view, boolean focus) {
                if (mOnEditTextFocus != null) {
                    mOnEditTextFocus.focus(view, focus);
                }
            }
        });

        // Same as the left frame, but the right frame is only blocked on positions 0 and 13, so it
        // can be selected on position 1.
        mFlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof BuilderLightSetEditActivity) {
                    if (((BuilderLightSetEditActivity) getActivity()).getIsBanShi()) {
                        if (mCurrentPosition == 0) {
                            return;
                        }
                        if (mCurrentPosition == 13) {
                            return;
                        }
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        vFoucs = (FrameLayout) view;
                        vFoucs.setSelected(true);
                        int childCount = vFoucs.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            vFoucs.getChildAt(i).setSelected(false);
                        }
                    }
                } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
                    if (((BuilderLightSetEditLandActivity) getActivity()).getIsBanShi()) {
                        if (mCurrentPosition == 0) {
                            return;
                        }
                        if (mCurrentPosition == 13) {
                            return;
                        }
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        vFoucs = (FrameLayout) view;
                        vFoucs.setSelected(true);
                        int childCount = vFoucs.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            vFoucs.getChildAt(i).setSelected(false);
                        }
                    }
                }


            }
        });
        // Right-page counterpart of the left image click, passing left as false to clickEvent.
        mRightModuleView.setContentClickable(true);
        mRightModuleView.setOnImageClickListener(new LightSetModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (getActivity() instanceof BuilderLightSetEditActivity) {
                    if (((BuilderLightSetEditActivity) getActivity()).getIsBanShi()) {
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        mFlRight.setSelected(true);
                        int childCount = mFlRight.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            mFlRight.getChildAt(i).setSelected(false);
                        }
                    }
                } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
                    if (((BuilderLightSetEditLandActivity) getActivity()).getIsBanShi()) {
                        if (vFoucs != null) {
                            vFoucs.setSelected(false);
                        }
                        mFlRight.setSelected(true);
                        int childCount = mFlRight.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            mFlRight.getChildAt(i).setSelected(false);
                        }
                    }
                }

                // As on the left, positions 0 and 13 do not record the frame as vFoucs.
                if (mCurrentPosition != 0 && mCurrentPosition != 13) {
                    vFoucs = mFlRight;
                }
                clickEvent(view, pos, false);
            }
        });
        // Writes into the right page's text data by field index, skipped when that list is empty.
        mRightModuleView.setOnTextChangeListener(new LightSetModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View view, int pos, String text) {
                List<TextEditBean> textEditBeans = mFragmentData.getRightPage().getTextData();
                if (!ListUtil.isEmpty(textEditBeans)) {
                    TextEditBean textEditBean = textEditBeans.get(pos);
                    textEditBean.setContent(text);
                }
            }
        });
        mRightModuleView.setOnEditTextFocus(new LightSetModuleView.OnEditTextFocus() {
            @Override
            public void focus(View view, boolean focus) {
                if (mOnEditTextFocus != null) {
                    mOnEditTextFocus.focus(view, focus);
                }
            }
        });
    }

    /**
     * Deselects the tapped image and forgets it; vFoucs is left untouched, which clearFocus relies
     * on.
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
     * Decides what an image tap does: a slot with a content image opens the editor when the host
     * is open, shows the edit dialog when it is not open and not in getIsBanShi mode, and does
     * nothing otherwise; an empty slot asks the host to show its image picker.
     */
    private void clickEvent(View view, int position, boolean left) {
        if (ivFocusView != null) {
            ivFocusView.setSelected(false);
        }

        // The view from the module view is cast to ImageView, so the listener must always pass the
        // tapped image itself.
        ivFocusView = (ImageView) view;
        ivFocusView.setSelected(true);

        LightSetDoublePageData.LightSetPage lightSetPage;
        if (left) {
            lightSetPage = mFragmentData.getLeftPage();
        } else {
            lightSetPage = mFragmentData.getRightPage();
        }

        // Both flags stay false when the host is neither builder activity, which leads to the
        // dialog for a filled slot.
        boolean isOpen = false;
        boolean isBanShi = false;
        if (getActivity() instanceof BuilderLightSetEditActivity) {
            isOpen = ((BuilderLightSetEditActivity) getActivity()).getOpenStatus();
            isBanShi = ((BuilderLightSetEditActivity) getActivity()).getIsBanShi();
        } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
            isOpen = ((BuilderLightSetEditLandActivity) getActivity()).getOpenStatus();
            isBanShi = ((BuilderLightSetEditLandActivity) getActivity()).getIsBanShi();
        }

        List<ImageEditData> list = lightSetPage.getMemoryEditData();
        // Uses the slot index from the module view to find the slot's data, so the page's edit
        // data must have an entry for every shown image.
        ImageEditData currentImageEditData = list.get(position);
        FrameData frame = currentImageEditData.getFrameData();

        if (!TextUtils.isEmpty(frame.getMemoryImage().getContentImage())) {
            if (isOpen) {
                startEditPictureActivity(frame, view, mCurrentPosition, left, position);
            } else {
                if (!isBanShi) {
                    showEditDialog(view, position, left, frame);
                }
            }

        } else {
            // An empty slot goes straight to the picker with no dialog, whatever the open and
            // getIsBanShi flags are.
            if (getActivity() instanceof BuilderLightSetEditActivity) {
                ((BuilderLightSetEditActivity) getActivity()).showSelectImagePage(true);
            } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
                ((BuilderLightSetEditLandActivity) getActivity()).showSelectImagePage(true);
            }
        }
    }

    /**
     * 展示编辑Dialog
     */
    private void showEditDialog(View view, int position, boolean left, FrameData frame) {
        // Builds a three-action dialog anchored on the tapped view; each handler dismisses the
        // dialog before acting.
        BuilderEditDialogFragment.build(view, new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
                    @Override
                    public void onClick(BuilderEditDialogFragment dialog) {
                        dialog.dismiss();
                        // First action: open the picture editor for this slot, the same path
                        // clickEvent takes when the host is open.
                        startEditPictureActivity(frame, view, mCurrentPosition, left, position);
                    }
                }, new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
                    @Override
                    public void onClick(BuilderEditDialogFragment dialog) {
                        dialog.dismiss();
                        // Second action: let the host show its picker to replace the image.
                        if (getActivity() instanceof BuilderLightSetEditActivity) {
                            ((BuilderLightSetEditActivity) getActivity()).showSelectImagePage(true);
                        } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
                            ((BuilderLightSetEditLandActivity) getActivity()).showSelectImagePage(true);
                        }
                    }
                }, new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
                    @Override
                    public void onClick(BuilderEditDialogFragment dialog) {
                        dialog.dismiss();
                        // Third action runs in a fixed order: notify mOnGetImage, rebuild the
                        // selected slot from a null media through onGetMessage, then notify
                        // mOnRemoveImage.
                        if (mOnGetImage != null) {
                            mOnGetImage.getImage();
                        }
                        onGetMessage(new SelectImageEvent(ivFocusView, null));
                        if (mOnRemoveImage != null) {
                            mOnRemoveImage.remove();
                        }
                    }
                }).show(getActivity());
    }

    /**
     * Applies a picked image to the slot whose ImageView is event.ivDest, using the spread index,
     * slot index and side that setImage stored as tags; views without integer tags are ignored.
     */
    public void onGetMessage(SelectImageEvent event) {
        Object indexForTotal = event.ivDest.getTag(R.id.indexForTotal);
        Object indexForCurrentPage = event.ivDest.getTag(R.id.indexForCurrentPage);
        Object indexForCurrentPageIsLeft = event.ivDest.getTag(R.id.indexForCurrentPageIsLeft);

        if (indexForTotal instanceof Integer && indexForCurrentPage instanceof Integer) {
            int begin1;
            int begin2;
            int total = (int) indexForTotal;
            // Converts the spread index into a page number for the left and right side: spread 3
            // gives 4 and 5, while spread 0 gives 0 for both.
            if (total == 0) {
                begin1 = 0;
                begin2 = 0;
            } else {
                begin1 = (total - 1) * 2;
                begin2 = begin1 + 1;
            }

            // The side tag is cast unchecked, so it must have been set together with the two
            // integer tags.
            boolean isLeft = (Boolean) indexForCurrentPageIsLeft;
            LightSetDoublePageData.LightSetPage lightSetPage;
            if (isLeft) {
                lightSetPage = mFragmentData.getLeftPage();
            } else {
                lightSetPage = mFragmentData.getRightPage();
            }
            List<ImageEditData> editData = lightSetPage.getMemoryEditData();
            if (editData == null) {
                editData = new ArrayList<>();
            }

            ImageEditData imageEditData = null;
            // With a null media the existing entry is not looked up, so the rebuild branch below
            // always runs for it.
            if (event.imageMedia != null && (int) indexForCurrentPage < editData.size()) {
                imageEditData = editData.get((int) indexForCurrentPage);
            }

            String preImagePath = "";
            if (imageEditData != null) {
                preImagePath = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
            }
            // Rebuilds the entry when there is none, when it has no scaled image, or when the new
            // media's path differs from the stored scaled path; a ScaleMedia whose real path
            // equals the stored path counts as the same image.
            if (imageEditData == null || TextUtils.isEmpty(preImagePath)
                    || (event.imageMedia != null && !preImagePath.equals(event.imageMedia.getPath())
                    && !(event.imageMedia instanceof ScaleMedia
                    && preImagePath.equals(((ScaleMedia) event.imageMedia).getRealPath())))) {

                if (isLeft) {//左边
                    imageEditData = CreateFrameData.makeLightSetImageEditData(begin1, event.imageMedia,
                            editData.get((int) indexForCurrentPage));
                } else {//右边
                    imageEditData = CreateFrameData.makeLightSetImageEditData(begin2, event.imageMedia,
                            editData.get((int) indexForCurrentPage));
                }
                // Pads the list with empty entries until the slot index exists, so set does not go
                // out of range, and stores the list back on the page.
                while (editData.size() <= (int) indexForCurrentPage) {
                    editData.add(new ImageEditData());
                }
                editData.set((int) indexForCurrentPage, imageEditData);
                lightSetPage.setImageEditData(editData);
            } else {
                // Same image as before: the entry object is kept and only its FrameData is
                // replaced by the newly built one.
                if (isLeft) {//左边
                    imageEditData.setFrameData(CreateFrameData.makeLightSetImageEditData(begin1, event.imageMedia,
                            imageEditData).getFrameData());
                } else {//右边
                    imageEditData.setFrameData(CreateFrameData.makeLightSetImageEditData(begin2, event.imageMedia,
                            imageEditData).getFrameData());
                }
            }


            // The page's tip icon follows the showTip flag of the entry just updated, with 1
            // meaning visible.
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
            String scaleImagePath = "";
            if (imageEditData != null) {
                scaleImagePath = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
            }
            // Display order: a clipped bitmap wins, then the scaled image path loaded through
            // ImageUtils, and the default image when neither exists.
            if (imageEditData.getClipBitmap() != null) {
                event.ivDest.setImageBitmap(imageEditData.getClipBitmap());
            } else {
                if (!TextUtils.isEmpty(scaleImagePath)) {
                    ImageUtils.setUrl(event.ivDest, scaleImagePath, R.drawable.ic_default_image);
                } else {
                    event.ivDest.setImageResource(R.drawable.ic_default_image);
                }
            }
        }
    }

    /**
     * 初始化页面所有图片
     */
    public void setPageAllImage(boolean left) {
        // Picks the module view and page data for the requested side.
        LightSetModuleView moduleView;
        LightSetDoublePageData.LightSetPage lightSetPage;
        if (left) {
            moduleView = mLeftModuleView;
            lightSetPage = mFragmentData.getLeftPage();
        } else {
            moduleView = mRightModuleView;
            lightSetPage = mFragmentData.getRightPage();
        }
        // The module type is set before the image and text views are read, so both loops run over
        // the views that type provides.
        moduleView.setModuleType(lightSetPage.getType());
        List<ImageEditData> imageEditDatas = lightSetPage.getMemoryEditData();
        List<ImageView> imageViews = moduleView.getContentImage();
        // Loops over the views, not the data, and reads the data at the same index, so each data
        // list must be at least as long as its view list.
        for (int i = 0; i < imageViews.size(); i++) {
            ImageEditData data = imageEditDatas.get(i);
            // setImage also sets the page's tip icon, so after the loop the icon follows the last
            // image of the page.
            setImage(left, i, data);
        }

        List<TextEditBean> textEditBeans = lightSetPage.getTextData();
        List<EditText> editTexts = moduleView.getContentText();
        for (int i = 0; i < editTexts.size(); i++) {
            TextEditBean textBean = textEditBeans.get(i);
            EditText editText = editTexts.get(i);
            // Empty content clears the field explicitly, so a reused view does not keep text from
            // an earlier bind.
            if (!TextUtils.isEmpty(textBean.getContent())) {
                editText.setText(textBean.getContent());
            } else {
                editText.setText("");
            }

            //封面页单独处理,第一个文本字体大一些
            if (mCurrentPosition == 0 && !left) {
                if (i == 0) {
                    editText.setTextSize(DensityUtils.sp2px(5));
                } else {
                    editText.setTextSize(DensityUtils.sp2px(3));
                }
            } else if (lightSetPage.getType().equals(LightSetModuleType.LightSetOnlyText)) {
                editText.setTextSize(DensityUtils.sp2px(3));
            }
        }
    }

    /**
     * 设置图片。TAG里面放入需要的数据
     */
    public void setImage(boolean left, int position, ImageEditData leftData) {
        // Sets the page's tip icon from this slot's showTip, then tags the ImageView with spread
        // index, slot index and side for onGetMessage to read back later.
        LightSetModuleView moduleView;
        if (left) {
            moduleView = mLeftModuleView;
            if (leftData.getShowTip() == 1) {
                mFlLeftTips.setVisibility(View.VISIBLE);
            } else {
                mFlLeftTips.setVisibility(View.GONE);
            }
        } else {
            moduleView = mRightModuleView;
            if (leftData.getShowTip() == 1) {
                mFlRightTips.setVisibility(View.VISIBLE);
            } else {
                mFlRightTips.setVisibility(View.GONE);
            }
        }
        ImageView imageView = moduleView.getContentImage().get(position);
        imageView.setTag(R.id.indexForTotal, mCurrentPosition);
        imageView.setTag(R.id.indexForCurrentPage, position);
        imageView.setTag(R.id.indexForCurrentPageIsLeft, left);

        // Same display order as in onGetMessage: clipped bitmap, then scaled image path, then the
        // default image.
        if (leftData.getClipBitmap() != null) {
            Log.i("clipData", "edit_content_item_setImage: clipBitmap" + leftData.getClipBitmap().toString());
            imageView.setImageBitmap(leftData.getClipBitmap());
        } else {
            String imagePath = leftData.getFrameData().getMemoryImage().getContentScaleImage();
            Log.i("clipData", "edit_content_item_setImage: clipBitmap" + imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                ImageUtils.setUrl(imageView, imagePath,
                        R.drawable.ic_default_image);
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
     * Returns null when the right module view reports type Null, so callers must check before
     * using the frame.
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
     * Same as the right side: null for a Null module type, otherwise the left frame.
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
     * The mCurrentPosition parameter hides the field of the same name; callers pass the field's
     * value, so the result is the same.
     */
    private void startEditPictureActivity(FrameData frameData, View view, int mCurrentPosition,
                                          boolean left, int index) {
        // Records the tapped view's size on the image data and registers the frame with
        // SuitableSizeHelper before the editor starts.
        ImageData mIamgeData = frameData.getMemoryImage();
        mIamgeData.setViewWidth(view.getWidth());
        mIamgeData.setViewHeight(view.getHeight());
        SuitableSizeHelper.getHelper().addEditDataSinglePic(frameData);
        // Starts the landscape or portrait editor for result with the spread index, side and slot
        // index; mContext is cast to Activity, so it must be one.
        if (mLand) {
            EditPageLandscapeActivity.startForResult((Activity) mContext, Constants.TYPE_PICK_UP_LIGHT_SET, mCurrentPosition,
                    left, index);
        } else {
            EditPagePortraitActivity.startForResult((Activity) mContext, Constants.TYPE_PICK_UP_LIGHT_SET, mCurrentPosition,
                    left, index);
        }
    }

    public void setOnEditTextFocus(OnEditTextFocus onEditTextFocus) {
        mOnEditTextFocus = onEditTextFocus;
    }

    public void setOnRemoveImageListener(OnRemoveImage onRemoveImage) {
        mOnRemoveImage = onRemoveImage;
    }

    public void setOnGetImageListener(OnGetImage onGetImage) {
        mOnGetImage = onGetImage;
    }

    /**
     * Repaints both pages from mFragmentData by rerunning initView, which also rebinds every
     * listener.
     */
    public void clearData() {
        initView();
    }

    /**
     * Drops the selected frame only when no image is selected; the frame's selected state on
     * screen is not changed.
     */
    public void clearFocus() {
        if (vFoucs != null && ivFocusView == null) {
            vFoucs = null;
        }
    }

    /**
     * Maps the sku to a background colour resource; a null or unknown sku falls back to the first
     * colour.
     */
    private int getColorResource(String sku) {
        int colorRes = R.color.light_set_f7f3f0;
        if ("D20W18".equals(sku)) {
            colorRes = R.color.light_set_f7f3f0;
        } else if ("D20R18".equals(sku)) {
            colorRes = R.color.light_set_c80f6c;
        } else if ("D20P18".equals(sku)) {
            colorRes = R.color.light_set_6437ac;
        } else if ("D20T18".equals(sku)) {
            colorRes = R.color.light_set_017a5e;
        }
        return colorRes;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Receives focus changes from the text fields of either page.
     */
    public interface OnEditTextFocus {
        void focus(View view, boolean isFocus);
    }

    /**
     * Notified after the dialog's third action has rebuilt the selected slot.
     */
    public interface OnRemoveImage {
        void remove();
    }

    /**
     * Notified at the start of the dialog's third action, before the slot is rebuilt.
     */
    public interface OnGetImage {
        void getImage();
    }
}

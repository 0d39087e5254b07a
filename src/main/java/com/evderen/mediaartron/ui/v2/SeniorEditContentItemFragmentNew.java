/*
 * Shows one two-page spread of the senior book editor. It binds the left and right pages of a
 * SeniorDoublePageData to two SeniorModuleView widgets, fills their image slots and text fields,
 * and writes typed text back into each page's TextEditBean list. A tap on an image slot goes
 * through clickEvent, which opens the picture editor, shows an edit dialog, or asks the host to
 * open image selection, depending on the host's open and isBanShi flags. A chosen image comes back
 * through onGetMessage, which finds its slot from tags that setImage put on each ImageView. Focus
 * is tracked in two fields: ivFocusView for the selected image slot and vFoucs for the highlighted
 * page frame.
 */
package com.evderen.mediaartron.ui.v2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.EditPageLandscapeActivity;
import com.evderen.mediaartron.ui.activity.EditPagePortraitActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.evderen.mediaartron.ui.v2.dialog.BuilderEditDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;

import java.util.ArrayList;
import java.util.List;

public class SeniorEditContentItemFragmentNew extends BaseStaticFragment {

    /**
     * The picture editor is started with REQUEST_CODE + 5, which is 1005, so the host should match
     * that value in its result handling.
     */
    public static final int REQUEST_CODE = 1000;

    protected LinearLayout mContainer;
    protected TextView mTvTitleLeft;
    protected FrameLayout mFlLeft;
    protected ImageView mFlLeftTips;
    protected TextView mTvTitleRight;
    protected FrameLayout mFlRight;
    protected ImageView mFlRightTips;

    protected View mCenterView;
    protected View mCenterGradient;
    /**
     * Image slot tapped most recently, kept in the selected state. clickEvent replaces it,
     * clearFocusView drops it, and the delete action passes it to onGetMessage as the destination.
     */
    private ImageView ivFocusView;
    /**
     * Page frame (mFlLeft or mFlRight) recorded as focused. The click handlers may set it even
     * outside isBanShi mode without selecting it, so it is not always highlighted.
     */
    private FrameLayout vFoucs;

    protected SeniorModuleView mLeftModuleView;
    protected SeniorModuleView mRightModuleView;

    protected LinearLayout mLlParent;

    /**
     * Lets only the first initView call on this instance auto-click the left frame. Later calls
     * from clearData redraw the page without moving the highlight.
     */
    private boolean isFirstInit = true;
    
    /**
     * Create instances through this factory; initView reads mFragmentData, which init sets. The
     * position and land flag are also kept in the arguments, so a re-created fragment reads its
     * spread from SeniorDataManager.
     */
    public static SeniorEditContentItemFragmentNew newInstance(SeniorDoublePageData data, int currentPosition, boolean land) {
        SeniorEditContentItemFragmentNew seniorEditContentItemFragment = new SeniorEditContentItemFragmentNew();
        seniorEditContentItemFragment.init(data, currentPosition, land);
        Bundle args = new Bundle();
        args.putInt("Position", currentPosition);
        args.putBoolean("Land", land);
        seniorEditContentItemFragment.setArguments(args);
        return seniorEditContentItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When newInstance built the fragment, mFragmentData is already set and this is skipped.
        // After a system re-creation the data is null, and the position from the arguments selects
        // the spread. A missing key reads as 0, which is the cover spread.
        if (mFragmentData == null && getArguments() != null) {
            int position = getArguments().getInt("Position");
            init(SeniorDataManager.getInstance().getItem(position), position, getArguments().getBoolean("Land"));
        }
    }

    private SeniorDoublePageData mFragmentData;
    private int mCurrentPosition;
    private boolean mLand;

    /**
     * Must run before initView, because setPageAllImage and the text listeners dereference
     * mFragmentData without a null check.
     */
    private void init(SeniorDoublePageData data, int currentPosition, boolean land) {
        mFragmentData = data;
        mCurrentPosition = currentPosition;
        mLand = land;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_senior_edit_content_item;
    }

    @Override
    protected void initView() {
        // Both pages are filled before listeners are bound, left first. Each setImage call sets
        // the page's tip visibility, so the last slot of each page decides whether its tip shows.
        setPageAllImage(true);
        setPageAllImage(false);
        // Spread 0 is the cover spread and gets its own center background. Every other spread
        // shares one drawable.
        int res = mCurrentPosition == 0 ? R.drawable.shape_voyage_first_page_center
                : R.drawable.shape_voyage_other_page_center;
        mCenterView.setBackgroundResource(res);

        mCenterGradient.setVisibility(View.GONE);

        // Spread 0 gets two fixed cover labels. Other spreads number the pages from (position - 1)
        // * 2. For example, position 3 gives index 4, so the left page shows 4 and the right shows
        // 5. Position 1 gives index 0, so the left title is blank and the right shows 1.
        if(mCurrentPosition == 0) {
            mTvTitleLeft.setText("封底");
            mTvTitleRight.setText("封面");
        } else {
            int index = (mCurrentPosition - 1) * 2;
            String leftPageNumber = String.format("第%d页", index);
            if (index == 0) leftPageNumber = "";
            mTvTitleLeft.setText(leftPageNumber);
            mTvTitleRight.setText(String.format("第%d页", index + 1));
        }

        bindListener();

        // performClick runs the mFlLeft listener bound just above, so on the first display in
        // isBanShi mode the left frame becomes highlighted, unless the spread is excluded there.
        if(isFirstInit) {
            isFirstInit = false;
            mFlLeft.performClick();
        }
    }

    /**
     * Wires both pages the same way, with one exception: the left frame refuses highlight on
     * spreads 0, 1 and 13, while the right frame refuses only spreads 0 and 13. Hosts other than
     * the two builder activities get no frame highlighting.
     */
    private void bindListener() {
        mFlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In isBanShi mode a tap on the left frame moves the highlight from the previous
                // vFoucs to this frame. The frame is marked selected and its direct children are
                // deselected, so only the frame itself shows selection.
                if(getActivity() instanceof BuilderEditActivity){
                    boolean isBanShi = ((BuilderEditActivity) getActivity()).getIsBanShi();
                    if(isBanShi){
                        if(mCurrentPosition < 2){
                            return;
                        }else if(mCurrentPosition == 13){
                            return;
                        }
                        if(vFoucs != null){
                            vFoucs.setSelected(false);
                        }
                        // The listener is attached only to mFlLeft, so v is that FrameLayout.
                        vFoucs = (FrameLayout) v;
                        vFoucs.setSelected(true);
                        int childCount = vFoucs.getChildCount();
                        for(int i = 0; i < childCount; i++){
                            vFoucs.getChildAt(i).setSelected(false);
                        }
                    }
                }else if(getActivity() instanceof BuilderEditLandActivity) {
                    boolean isBanShi = ((BuilderEditLandActivity) getActivity()).getIsBanShi();
                    if (isBanShi) {
                        if(mCurrentPosition < 2){
                            return;
                        }else if(mCurrentPosition == 13){
                            return;
                        }
                        if(vFoucs != null){
                            vFoucs.setSelected(false);
                        }
                        vFoucs = (FrameLayout) v;
                        vFoucs.setSelected(true);
                        int childCount = vFoucs.getChildCount();
                        for(int i = 0; i < childCount; i++){
                            vFoucs.getChildAt(i).setSelected(false);
                        }
                    }
                }
            }
        });
        mLeftModuleView.setContentClickable(true);
        if (mLand) {
            mLeftModuleView.setLand();
        }
        // The highlight happens only in isBanShi mode, but vFoucs is updated for every spread
        // except 0 and 13 whatever the mode. The tap is then passed to clickEvent as a left-page
        // slot.
        mLeftModuleView.setOnImageClickListener(new SeniorModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(final View v, final int position) {
                if(getActivity() instanceof BuilderEditActivity){
                    boolean isBanShi = ((BuilderEditActivity) getActivity()).getIsBanShi();
                    if(isBanShi){
                        if(vFoucs != null){
                            vFoucs.setSelected(false);
                        }
                        mFlLeft.setSelected(true);
                        int childCount = mFlLeft.getChildCount();
                        for(int i = 0; i < childCount; i++){
                            mFlLeft.getChildAt(i).setSelected(false);
                        }
                    }
                }else if(getActivity() instanceof BuilderEditLandActivity){
                    boolean isBanShi = ((BuilderEditLandActivity) getActivity()).getIsBanShi();
                    if(isBanShi){
                        if(vFoucs != null){
                            vFoucs.setSelected(false);
                        }
                        mFlLeft.setSelected(true);
                        int childCount = mFlLeft.getChildCount();
                        for(int i = 0; i < childCount; i++){
                            mFlLeft.getChildAt(i).setSelected(false);
                        }
                    }
                }
                if(mCurrentPosition != 0 && mCurrentPosition != 13){
                    vFoucs = mFlLeft;
                }
                clickEvent(v, position, true);
            }
        });

        mLeftModuleView.setOnTextChangeListener(new SeniorModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View v, int position, String text) {
                // Text is stored by slot index. A field index beyond the page's text list is
                // ignored and its text is not saved.
                List<TextEditBean> textEditBeanList = mFragmentData.getLeftPage().getTextData();
                if (textEditBeanList.size() > position) {
                    textEditBeanList.get(position).setContent(text);
                }
            }
        });

        mLeftModuleView.setOnEditTextFocus(new SeniorModuleView.OnEditTextFocus() {
            @Override
            public void focus(View view, boolean focus) {
                // Field focus changes from the module view are forwarded to the fragment-level
                // listener only when one has been set.
                if (mOnEditTextFocus != null) {
                    mOnEditTextFocus.focus(view, focus);
                }
            }
        });

        mFlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof BuilderEditActivity){
                    boolean isBanShi = ((BuilderEditActivity) getActivity()).getIsBanShi();
                    if(isBanShi){
                        // Same highlight logic as the left frame, but spread 1 is allowed here: on
                        // that spread only the right page can take the frame highlight.
                        if(mCurrentPosition == 0){
                            return;
                        }else if(mCurrentPosition == 13){
                            return;
                        }
                        if(vFoucs != null){
                            vFoucs.setSelected(false);
                        }
                        vFoucs = (FrameLayout) v;
                        vFoucs.setSelected(true);
                        int childCount = vFoucs.getChildCount();
                        for(int i = 0; i < childCount; i++){
                            vFoucs.getChildAt(i).setSelected(false);
                        }
                    }
                }else if(getActivity() instanceof BuilderEditLandActivity){
                    boolean isBanShi = ((BuilderEditLandActivity) getActivity()).getIsBanShi();
                    if(isBanShi){
                        if(mCurrentPosition == 0){
                            return;
                        }else if(mCurrentPosition == 13){
                            return;
                        }
                        if(vFoucs != null){
                            vFoucs.setSelected(false);
                        }
                        vFoucs = (FrameLayout) v;
                        vFoucs.setSelected(true);
                        int childCount = vFoucs.getChildCount();
                        for(int i = 0; i < childCount; i++){
                            vFoucs.getChildAt(i).setSelected(false);
                        }
                    }
                }
            }
        });

        mRightModuleView.setContentClickable(true);
        if (mLand) {
            mRightModuleView.setLand();
        }
        mRightModuleView.setOnImageClickListener(new SeniorModuleView.OnImageClickListener() {
            @Override
            public void onItemClick(final View v, final int position) {
                // Mirrors the left image listener: highlight in isBanShi mode, record vFoucs
                // except on spreads 0 and 13, then handle the tap as a right-page slot.
                if(getActivity() instanceof BuilderEditActivity){
                    boolean isBanShi = ((BuilderEditActivity) getActivity()).getIsBanShi();
                    if(isBanShi){
                        if(vFoucs != null){
                            vFoucs.setSelected(false);
                        }
                        mFlRight.setSelected(true);
                        int childCount = mFlRight.getChildCount();
                        for(int i = 0; i < childCount; i++){
                            mFlRight.getChildAt(i).setSelected(false);
                        }
                    }
                }else if(getActivity() instanceof BuilderEditLandActivity){
                    boolean isBanShi = ((BuilderEditLandActivity) getActivity()).getIsBanShi();
                    if(isBanShi){
                        if(vFoucs != null){
                            vFoucs.setSelected(false);
                        }
                        mFlRight.setSelected(true);
                        int childCount = mFlRight.getChildCount();
                        for(int i = 0; i < childCount; i++){
                            mFlRight.getChildAt(i).setSelected(false);
                        }
                    }
                }
                if(mCurrentPosition != 0 && mCurrentPosition != 13){
                    vFoucs = mFlRight;
                }

                clickEvent(v, position, false);
            }
        });

        mRightModuleView.setOnTextChangeListener(new SeniorModuleView.OnTextChangeListener() {
            @Override
            public void onItemTextChange(View v, int position, String text) {
                List<TextEditBean> textEditBeanList = mFragmentData.getRightPage().getTextData();
                if (textEditBeanList.size() > position) {
                    textEditBeanList.get(position).setContent(text);
                }
            }
        });

        mRightModuleView.setOnEditTextFocus(new SeniorModuleView.OnEditTextFocus() {
            @Override
            public void focus(View view, boolean focus) {
                if (mOnEditTextFocus != null) {
                    mOnEditTextFocus.focus(view, focus);
                }
            }
        });

    }

    public ImageView getIvFocusView() {
        return ivFocusView;
    }

    /**
     * Can still return a frame after the image selection was cleared, until clearFocus runs.
     */
    public FrameLayout getFocusView() {
        return vFoucs;
    }

    /**
     * Marks the tapped slot as the focused image and then picks an action from the slot's data. A
     * filled slot opens the editor when the host is in the open state. Otherwise it shows the edit
     * dialog, but only outside isBanShi mode. An empty slot asks the host to open image selection
     * whatever the flags are.
     */
    private void clickEvent(View v, final int position, final boolean isLeft) {
        if (ivFocusView != null) {
            ivFocusView.setSelected(false);
        }
        // v comes from a SeniorModuleView image listener and must be an ImageView. It is stored
        // before any action, because the dialog's delete button uses it to find the slot.
        ivFocusView = (ImageView) v;
        ivFocusView.setSelected(true);
        // position indexes the page's memory edit list directly, so that list must have an entry
        // for every clickable slot.
        ImageEditData data = (isLeft)
                ? mFragmentData.getLeftPage().getMemoryEditData().get(position)
                : mFragmentData.getRightPage().getMemoryEditData().get(position);

        final FrameData frame = data.getFrameData();
        ImageData frameImage = frame.getMemoryImage();
        boolean open = false;
        boolean banShi = false;
        if (getActivity() instanceof BuilderEditActivity) {
            open = ((BuilderEditActivity)getActivity()).getOpenStatus();
            banShi = ((BuilderEditActivity)getActivity()).getIsBanShi();
        }else if(getActivity() instanceof  BuilderEditLandActivity){
            open = ((BuilderEditLandActivity)getActivity()).getOpenStatus();
            banShi = ((BuilderEditLandActivity)getActivity()).getIsBanShi();
        }
        // An empty content image means the slot shows the add placeholder. In isBanShi mode
        // outside the open state, a tap on a filled slot only changes selection.
        if (!TextUtils.isEmpty(frameImage.getContentImage())) {
            if (open) {//玩法状态
                startEditPictureActivity(frame, v, mCurrentPosition, isLeft, position);
            } else {//制作状态
                if(!banShi){
                    showEditDialog(v, position, isLeft, frame);
                }
            }
        } else {//点击加号
            if (getActivity() instanceof BuilderEditActivity) {
                ((BuilderEditActivity)getActivity()).showSelectImagePage(true);
            } else if (getActivity() instanceof BuilderEditLandActivity) {
                ((BuilderEditLandActivity)getActivity()).showSelectImagePage(true);
            }
        }
    }

    /**
     * Shows a three-action dialog anchored to the slot: edit the picture, replace it through the
     * host's image selection page, or delete it. Each action dismisses the dialog first.
     */
    private void showEditDialog(final View v, final int position, final boolean isLeft, final FrameData frame) {
        BuilderEditDialogFragment.build(v,
                //编辑画面
                new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
                    @Override
                    public void onClick(BuilderEditDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        startEditPictureActivity(frame, v, mCurrentPosition, isLeft, position);
                    }
                },
                //更换图片
                new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
                    @Override
                    public void onClick(BuilderEditDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        if (getActivity() instanceof BuilderEditActivity) {
                            ((BuilderEditActivity)getActivity()).showSelectImagePage(true);
                        } else if (getActivity() instanceof BuilderEditLandActivity) {
                            ((BuilderEditLandActivity)getActivity()).showSelectImagePage(true);
                        }
                    }
                },
                //删除图片
                new IOnDialogKeyClickListener<BuilderEditDialogFragment>() {
                    @Override
                    public void onClick(BuilderEditDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        // Delete runs in a fixed order. It notifies mOnGetImage, then resets the
                        // slot through onGetMessage with no media, then notifies mOnRemoveImage.
                        // With null media, onGetMessage always builds fresh data for the slot, so
                        // the old frame and image are discarded.
                        if (mOnGetImage != null) {
                            mOnGetImage.getImage();
                        }
                        SelectImageEvent selectImageEvent = new SelectImageEvent(ivFocusView, null);
                        onGetMessage(selectImageEvent);
                        if (mOnRemoveImage != null) {
                            mOnRemoveImage.remove();
                        }
                    }
                })
                .show(getActivity());
    }

    public interface OnRemoveImage {
        void remove();
    }

    public interface OnGetImage {
        void getImage();
    }

    public interface OnEditTextFocus {
        void focus(View view, boolean focus);
    }

    public void setOnRemoveImageListener(OnRemoveImage listener) {
        mOnRemoveImage = listener;
    }

    public void setOnGetImageListener(OnGetImage listener) {
        mOnGetImage = listener;
    }

    /**
     * Both are public and start null. Every call site checks for null, so leaving them unset just
     * skips the callback.
     */
    public OnRemoveImage mOnRemoveImage;
    public OnGetImage mOnGetImage;

    /**
     * Applies the page's module type, then fills every image slot and text field the view exposes.
     * The loops run over the view's slot counts, so the page's memory edit list and text list must
     * each have at least as many entries, or get(i) fails.
     */
    public void setPageAllImage(boolean left) {
        SeniorModuleView moduleView;
        SeniorDoublePageData.SeniorPage byDataScene;
        if (left) {
            moduleView = mLeftModuleView;
            byDataScene = mFragmentData.getLeftPage();
        } else {
            moduleView = mRightModuleView;
            byDataScene = mFragmentData.getRightPage();
        }

        moduleView.setModuleType(byDataScene.getType());

        List<ImageEditData> imageDataList = byDataScene.getMemoryEditData();
        List<ImageView> contentImage = moduleView.getContentImage();
        for (int i = 0; i < contentImage.size(); i++) {
            ImageEditData data = imageDataList.get(i);
            setImage(left, i, data);
        }

        List<TextEditBean> textList = byDataScene.getTextData();
        List<EditText> contentText = moduleView.getContentText();
        for (int i = 0; i < contentText.size(); i++) {
            TextEditBean textEditBean = textList.get(i);
            EditText editText = contentText.get(i);
            // An empty value clears the field, so text from an earlier binding does not stay when
            // clearData redraws the page.
            if (!TextUtils.isEmpty(textEditBean.getContent())) {
                editText.setText(textEditBean.getContent());
            } else {
                editText.setText("");
            }
            // Only the right page of the cover spread resizes its fields: the first field gets the
            // larger size converted from 5 sp, and every other field gets the size converted from
            // 3 sp.
            if (mCurrentPosition == 0 && !left) {
                if (i == 0) {
                    editText.setTextSize(DensityUtils.sp2px(5.0F));
                } else {
                    editText.setTextSize(DensityUtils.sp2px(3.0F));
                }
            }
        }
    }

    /**
     * Draws one slot and tags it with the spread position, the slot index and the side.
     * onGetMessage reads these three tags to map a selection event back to the slot's data. The
     * tip view is shared by the whole page, so each call overwrites the last.
     */
    public void setImage(boolean isLeftPage, int showImageIndex, ImageEditData data) {
        SeniorModuleView moduleView;

        if (isLeftPage) {
            moduleView = mLeftModuleView;
            if (data.getShowTip() == 1) {
                mFlLeftTips.setVisibility(View.VISIBLE);
            } else {
                mFlLeftTips.setVisibility(View.GONE);
            }

        } else {
            moduleView = mRightModuleView;
            if (data.getShowTip() == 1) {
                mFlRightTips.setVisibility(View.VISIBLE);
            } else {
                mFlRightTips.setVisibility(View.GONE);
            }
        }

        List<ImageView> contentImage = moduleView.getContentImage();
        ImageView ibLeft = contentImage.get(showImageIndex);
        ibLeft.setTag(R.id.indexForTotal, mCurrentPosition);
        ibLeft.setTag(R.id.indexForCurrentPage, showImageIndex);
        ibLeft.setTag(R.id.indexForCurrentPageIsLeft, isLeftPage);

        // A clipped bitmap from editing takes priority. Otherwise the scaled image path is loaded,
        // with the default image as placeholder. Slots without a path show the default image
        // alone.
        if (data.getClipBitmap() != null) {
            ibLeft.setImageBitmap(data.getClipBitmap());
        } else {
            String path;
            ImageData memoryImage = data.getFrameData().getMemoryImage();
            path = memoryImage.getContentScaleImage();
            if (!TextUtils.isEmpty(path)) {
                ImageUtils.setUrl(ibLeft, path, R.drawable.ic_default_image);
            } else {
                ibLeft.setImageResource(R.drawable.ic_default_image);
            }
        }
    }

    /**
     * Applies an image choice to the slot identified by the tags on event.ivDest. It keeps the
     * slot's ImageEditData when the same image is chosen again and rebuilds it otherwise. Views
     * without integer tags, which setImage never drew, are ignored.
     */
    public void onGetMessage(SelectImageEvent event) {
        Object indexForTotalObj = event.ivDest.getTag(R.id.indexForTotal);
        Object indexForCurrentObj = event.ivDest.getTag(R.id.indexForCurrentPage);
        Object indexForCurrentPageIsLeft = event.ivDest.getTag(R.id.indexForCurrentPageIsLeft);
        if (indexForTotalObj instanceof Integer && indexForCurrentObj instanceof Integer) {
            int indexForTotal = (Integer)indexForTotalObj;
            int indexForCurrent = (Integer)indexForCurrentObj;
            int leftTotalIndex, rightTotalIndex;
            // The side tag is set together with the two integer tags in setImage, so it is present
            // when they are.
            boolean isLeft = (Boolean)indexForCurrentPageIsLeft;
            // Converts the spread position to global page indexes for the new frame data. Spread 0
            // uses 0 for both sides. Spread 3 gives 4 for the left and 5 for the right, the same
            // numbers initView shows as titles.
            if (indexForTotal == 0) {
                rightTotalIndex = leftTotalIndex = 0;
            } else {
                rightTotalIndex = leftTotalIndex = (indexForTotal - 1) * 2;
                rightTotalIndex += 1;
            }

            ImageEditData data = null;
            SeniorDoublePageData.SeniorPage page = (isLeft)
                    ? mFragmentData.getLeftPage() : mFragmentData.getRightPage();
            List<ImageEditData> memoryEditData = page.getMemoryEditData();
            // A null list is replaced by a new one. It is attached to the page only in the rebuild
            // branch below, through setImageEditData.
            if (memoryEditData == null) {
                memoryEditData = new ArrayList<>();
            }

            // Existing data is looked up only when media is present. A null media event, as sent
            // by delete, always takes the rebuild branch.
            if (event.imageMedia != null && indexForCurrent < memoryEditData.size()) {
                data = memoryEditData.get(indexForCurrent);
            }

            String localPath = "";
            if (data != null) {
                localPath = data.getFrameData().getMemoryImage().getContentScaleImage();
            }
            // Rebuild when there is no data, the slot has no path, or the new media's path differs
            // from the stored path. For ScaleMedia, the real path is also compared, so re-picking
            // the original of a scaled image counts as the same image.
            if (data == null || TextUtils.isEmpty(localPath) ||
                    (event.imageMedia != null && !localPath.equals(event.imageMedia.getPath())
                            && !(event.imageMedia instanceof ScaleMedia
                            && localPath.equals(((ScaleMedia)event.imageMedia).getRealPath())))) {
                data = (isLeft) ? CreateFrameData.makeSeniorImageEditData(leftTotalIndex, event.imageMedia)
                        : CreateFrameData.makeSeniorImageEditData(rightTotalIndex, event.imageMedia);
                // Pads the list with empty ImageEditData entries so that set at indexForCurrent is
                // within bounds when the slot index is past the end.
                while (memoryEditData.size() <= indexForCurrent) {
                    memoryEditData.add(new ImageEditData());
                }
                memoryEditData.set(indexForCurrent, data);
                page.setImageEditData(memoryEditData);
            } else {
                // Same image chosen again: the existing ImageEditData object is kept, so its other
                // state, such as a clip bitmap, stays, and only its FrameData is rebuilt from the
                // media.
                FrameData frameData = (isLeft) ? CreateFrameData.makeSeniorImageEditData(leftTotalIndex, event.imageMedia).getFrameData()
                        : CreateFrameData.makeSeniorImageEditData(rightTotalIndex, event.imageMedia).getFrameData();
                data.setFrameData(frameData);
            }

            if (isLeft) {
                if (data.getShowTip() == 1) {
                    mFlLeftTips.setVisibility(View.VISIBLE);
                } else {
                    mFlLeftTips.setVisibility(View.GONE);
                }
            } else {
                if (data.getShowTip() == 1) {
                    mFlRightTips.setVisibility(View.VISIBLE);
                } else {
                    mFlRightTips.setVisibility(View.GONE);
                }
            }

            // Show the path of the data as it is now
            localPath = data != null ? data.getFrameData().getMemoryImage().getContentScaleImage() : "";

            // data is non-null here, because both branches above assign it. A kept clip bitmap
            // therefore still wins over the path.
            if (data.getClipBitmap() != null) {
                event.ivDest.setImageBitmap(data.getClipBitmap());
            } else if (!TextUtils.isEmpty(localPath)) {
                ImageUtils.setSeniorUrl(event.ivDest, localPath, 0, 0, null, R.drawable.ic_default_image);
            } else {
                event.ivDest.setImageResource(R.drawable.ic_default_image);
            }
        }
    }

    public SeniorModuleView getLeftModuleView() {
        return mLeftModuleView;
    }

    public SeniorModuleView getRightModuleView() {
        return mRightModuleView;
    }

    /**
     * Returns null for the Front, SeniorZero and Null module types, so callers get a frame only
     * when the page shows an editable layout. Every other type returns mFlRight.
     */
    public FrameLayout getRightFrameLayout() {
        switch (mRightModuleView.getCurrentModuleType()) {
            case Front:
            case SeniorZero:
            case Null:
                return null;
        }
        return mFlRight;
    }

    /**
     * Same rule as getRightFrameLayout, applied to the left page's module type.
     */
    public FrameLayout getLeftFrameLayout() {
        switch (mLeftModuleView.getCurrentModuleType()) {
            case Front:
            case SeniorZero:
            case Null:
                return null;
        }
        return mFlLeft;
    }

    /**
     * Records the slot view's current size on the image and hands the frame to SuitableSizeHelper
     * before launching the editor. The editor receives only the spread, the side and the slot
     * index. mContext must be an Activity for startForResult.
     */
    private void startEditPictureActivity(FrameData frameData, View v, int currentPage, boolean isLeftPage, int editPosition) {
        ImageData image = frameData.getMemoryImage();
        image.setViewWidth(v.getWidth());
        image.setViewHeight(v.getHeight());
        SuitableSizeHelper.getHelper().addEditDataSinglePic(frameData);
        if (mLand) {
            EditPageLandscapeActivity.startForResult((Activity)mContext, REQUEST_CODE + 5, currentPage, isLeftPage, editPosition);
        } else {
            EditPagePortraitActivity.startForResult((Activity)mContext, REQUEST_CODE + 5, currentPage, isLeftPage, editPosition);
        }
    }

    /**
     * Removes the text listeners before the views are torn down, so text changes from the old
     * views no longer write into mFragmentData.
     */
    @Override
    public void onDestroyView() {
        mLeftModuleView.setOnTextChangeListener(null);
        mRightModuleView.setOnTextChangeListener(null);
        super.onDestroyView();
    }

    /**
     * 清除页面中的图片信息
     */
    public void clearData() {
        // Re-runs initView, which redraws both pages from the current mFragmentData and binds the
        // listeners again. isFirstInit is already false here, so the left frame is not
        // auto-clicked.
        initView();
    }

    /**
     * 清除焦点View
     */
    public void clearFocusView() {
        // Only deselects and forgets the image slot. The page frame in vFoucs is left for
        // clearFocus.
        if (ivFocusView != null) {
            ivFocusView.setSelected(false);
            ivFocusView = null;
        }
    }

    public void clearFocus(){
        // Drops the frame focus only when no image slot is focused. Calling clearFocusView first
        // and then clearFocus clears both.
        if(vFoucs != null){
            if(ivFocusView == null){
                vFoucs = null;
            }
        }
    }

    private OnEditTextFocus mOnEditTextFocus;

    public void setOnEditTextFocus(OnEditTextFocus l) {
        mOnEditTextFocus = l;
    }

    /**
     * Spread index given at creation. 0 is the cover spread, and page titles and global page
     * indexes are derived from it.
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}

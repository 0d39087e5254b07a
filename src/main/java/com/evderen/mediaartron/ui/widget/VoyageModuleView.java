/*
 * Shows one page template picked by a ModuleType, collects the template's image and edit views
 * into ordered lists, and sizes them as fractions of the view's own width. setModuleType removes
 * the old watchers and children, inflates the new layout and calls initModule; initModule also
 * runs on every onLayout, rebuilding the lists each time but redoing the sizes only when the type
 * or width differs from the last sizing pass. When content is clickable, each image and edit field
 * gets a position tag: image clicks go to OnImageClickListener, and edits pass through
 * EditTextWatcher to OnTextChangeListener. Watchers are cached per EditText in mWatcherMap so that
 * the same instance can be detached before a rebuild, when the listener is cleared, and when the
 * view leaves the window.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.ModuleType;
import com.evderen.mediaartron.util.RegexUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VoyageModuleView extends RelativeLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Tag key holding each view's index among views of its own kind, so images and edit fields are
     * numbered separately, each from 0.
     */
    private static final int POSITION_TAG = R.id.VoyageEditContentPosition;
    /**
     * Starts at ModuleType.Null, so the first setModuleType with any other type inflates a layout.
     */
    private ModuleType mCurrentModuleType = ModuleType.Null;
    /**
     * Type used in the last sizing pass; stays null until a pass runs with a non-zero width.
     */
    private ModuleType mPreviousModuleType;
    private static final String TAG="VoyageModuleView";
    /**
     * Width used in the last sizing pass; -1 until then, so it cannot equal a real width.
     */
    protected int mPreviousWidth = -1;
    /**
     * Ordered like the position tags; cleared and refilled by every initModule call.
     */
    private List<ImageView> mImageList = new ArrayList<>();
    private List<EditText> mTextList = new ArrayList<>();
    /**
     * Read by the init*View methods, so it affects tags, click listeners and watchers only from
     * the next initModule call on.
     */
    private boolean mIsClickable;
    private OnImageClickListener mOnImageClickListener;
    private LayoutInflater mInflater;
    private OnTextChangeListener mOnTextChangeListener;
    /**
     * Holds one watcher per EditText so that removeTextWatcher can detach the exact instance that
     * was added; cleared on a type change because the old fields are discarded.
     */
    private HashMap<EditText, TextWatcher> mWatcherMap = new HashMap<>();

    public VoyageModuleView(Context context) {
        this(context,null);
    }

    public VoyageModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoyageModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageList  = new ArrayList<>();
        mInflater = LayoutInflater.from(getContext());
    }

    /**
     * Does nothing when the type is unchanged. Watchers are removed before the map is cleared,
     * because removeTextWatcher looks each watcher up in the map.
     */
    public void setModuleType(ModuleType type) {
        if (mCurrentModuleType != type){
            removeTextWatcher();
            mWatcherMap.clear();
            if (getChildCount() != 0) {
                removeAllViews();
            }
            mCurrentModuleType = type;
            // A type whose layout id is 0 leaves the view with no children; its init methods would
            // then find no views.
            if (mCurrentModuleType.getLayoutId() != 0) {
                mInflater.inflate(mCurrentModuleType.getLayoutId(), this, true);
            }
            // Before the first layout the width is 0, so only the lists and listeners are set up
            // here; sizing waits for onLayout.
            initModule();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setModuleType(mCurrentModuleType);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on each layout pass. setLayoutParams in the sizing methods requests another layout,
        // and the type/width gate in initModule keeps that second pass from sizing again.
        initModule();
    }

    private void initModule() {
        // Clearing first keeps the lists from growing across repeated passes and detaches watchers
        // from the current fields before the lists forget them.
        clear();
        switch (mCurrentModuleType) {
            case Front:
                initFrontView();
                break;
            case Back:
                initBackView();
                break;
            case OnlyText:
                initOnlyTextView();
                break;
            case OnlySquare:
                initOnlySquareView();
                break;
            case OnlyThin:
                initOnlyShortView();
                break;
            case SingleTall:
                initSingleTallView();
                break;
            case SingleShort:
                initSingleShortView();
                break;
            case TwoImages:
                initTwoImageView();
                break;
            case ThreeImages:
                initThreeImageView();
                break;
            // Null and any unlisted type leave both lists empty.
            default:
                break;
        }
        // Sizes are only recalculated when the module type or the page width changed
        if (getPageWidth() != 0
                && (mPreviousModuleType != mCurrentModuleType || !getRefreshFlag())) {
            // Example: first pass at width 1080 sizes because mPreviousModuleType is null; the
            // next pass at 1080 with the same type skips; a later pass at 1920 differs from
            // mPreviousWidth, so it sizes again.
            switch (mCurrentModuleType) {
                case Front:
                    initFrontViewParams();
                    break;
                case Back:
                    initBackViewParams();
                    break;
                case OnlyText:
                    initOnlyTextViewParams();
                    break;
                case OnlySquare:
                    initOnlySquareViewParams();
                    break;
                case OnlyThin:
                    initOnlyShortViewParams();
                    break;
                case SingleTall:
                    initSingleTallViewParams();
                    break;
                case SingleShort:
                    initSingleShortViewParams();
                    break;
                case TwoImages:
                    initTwoImageViewParams();
                    break;
                case ThreeImages:
                    initThreeImageViewParams();
                    break;
                default:
                    break;
            }
            if (getPageWidth() != 0){
                mPreviousModuleType = mCurrentModuleType;
                mPreviousWidth = getPageWidth();
            }
        }
    }

    @Override
    public void onGlobalLayout() {
    }

    /**
     * Every size in this class derives from this value; a subclass may override it to size against
     * another width.
     */
    protected int getPageWidth(){
        return getWidth();
    }

    /**
     * True while the width matches the last sized width.
     */
    protected boolean getRefreshFlag(){
        return getPageWidth() == mPreviousWidth;
    }

    /**
     * removeTextWatcher walks mTextList, so it must run before the list is cleared.
     */
    private void clear() {
        removeTextWatcher();
        mImageList.clear();
        mTextList.clear();
    }

    /**
     * Image 0, title 0 and subtitle 1; the subtitle gets the Done action as the last field. Saving
     * is disabled on both fields, so the framework does not restore their text with the view
     * state.
     */
    private void initFrontView() {
        ImageView frontImage = findViewById(R.id.LayoutModule_iv_front);
        EditText tvTitle = findViewById(R.id.LayoutModule_tv_title);
        EditText tvSubTitle = findViewById(R.id.LayoutModule_tv_sub_title);
        mImageList.add(frontImage);
        Collections.addAll(mTextList, tvTitle, tvSubTitle);
        if (mIsClickable) {
            frontImage.setTag(POSITION_TAG, 0);
            frontImage.setOnClickListener(this);
            setTextChangeListener(tvTitle, tvSubTitle);
            tvTitle.setTag(POSITION_TAG, 0);
            tvSubTitle.setTag(POSITION_TAG, 1);
            tvSubTitle.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            setTextViewNotClick(tvTitle, tvSubTitle);
        }
        tvTitle.setSaveEnabled(false);
        tvSubTitle.setSaveEnabled(false);
    }

    /**
     * Example at width 1000: image 840 wide and 840 / 228 * 175 = 644 high with top margin 80;
     * title top margin 40; subtitle top margin 15 and side margins 35.
     */
    private void initFrontViewParams() {
        int width = getPageWidth();
        ImageView iv = findViewById(R.id.LayoutModule_iv_front);
        EditText tvTitle = findViewById(R.id.LayoutModule_tv_title);
        EditText tvSubTitle = findViewById(R.id.LayoutModule_tv_sub_title);

        RelativeLayout.LayoutParams ivParams = (LayoutParams) iv.getLayoutParams();
        ivParams.width = (int) (0.84000003f * width);
        ivParams.height = (int) (ivParams.width / 228f * 175);
        ivParams.topMargin = (int) (width * 0.08f);
        iv.setLayoutParams(ivParams);

        RelativeLayout.LayoutParams titleParams = (LayoutParams) tvTitle.getLayoutParams();
        titleParams.topMargin = (int) (width * 0.04f);
        tvTitle.setLayoutParams(titleParams);
        RelativeLayout.LayoutParams subTitleParams = (LayoutParams) tvSubTitle.getLayoutParams();
        subTitleParams.topMargin = (int) (width * 0.015f);
        subTitleParams.leftMargin = subTitleParams.rightMargin = (int) (width * .035f);
        tvSubTitle.setLayoutParams(subTitleParams);
    }

    private void initBackView() {
        ImageView iv = findViewById(R.id.LayoutModule_iv_only);
        mImageList.add(iv);
        if (mIsClickable) {
            iv.setTag(POSITION_TAG, 0);
            iv.setOnClickListener(this);
        }
    }

    /**
     * Square image; width 1000 gives 280 by 280.
     */
    private void initBackViewParams() {
        int width = getPageWidth();
        ImageView iv = findViewById(R.id.LayoutModule_iv_only);
        RelativeLayout.LayoutParams ivParams = (LayoutParams) iv.getLayoutParams();
        ivParams.width = ivParams.height = (int) (width * 0.28f);
        iv.setLayoutParams(ivParams);
    }

    /**
     * 纯文字内容的控件初始化
     */
    private void initOnlyTextView() {
        // Text-only template: title is position 0 and content position 1, and there are no images.
        EditText tvTitle = findViewById(R.id.LayoutModule_tv_title);
        EditText tvContent = findViewById(R.id.LayoutModule_tv_content);
        Collections.addAll(mTextList, tvTitle, tvContent);

        tvTitle.setSaveEnabled(false);
        tvContent.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(tvTitle, tvContent);
        } else {
            setTextChangeListener(tvTitle, tvContent);
            tvTitle.setTag(POSITION_TAG, 0);
            tvContent.setTag(POSITION_TAG, 1);
            tvContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Example at width 1000: title minimum height 50, margins top 205, left 360, right 20; content
     * top margin reuses that 50, with bottom 120, left 360 (copied from the title) and right 30.
     */
    private void initOnlyTextViewParams() {
        int width = getPageWidth();
        EditText tvTitle = findViewById(R.id.LayoutModule_tv_title);
        EditText tvContent = findViewById(R.id.LayoutModule_tv_content);
        RelativeLayout.LayoutParams titleParams = (LayoutParams) tvTitle.getLayoutParams();
        int Param0 = (int) (width * 0.05f);
        tvTitle.setMinHeight(Param0);
        titleParams.topMargin = (int) (width * 0.205f);
        titleParams.leftMargin = (int) (width * 0.36f);
        titleParams.rightMargin = (int) (width * 0.02f);
        tvTitle.setLayoutParams(titleParams);

        RelativeLayout.LayoutParams contentParams = (LayoutParams) tvContent.getLayoutParams();
        contentParams.topMargin = Param0;
        contentParams.bottomMargin = (int) (width * 0.12f);
        contentParams.leftMargin = titleParams.leftMargin;
        contentParams.rightMargin = (int) (width * 0.03f);
        tvContent.setLayoutParams(contentParams);
    }

    /**
     * 只有一个大正方形照片
     */
    private void initOnlySquareView() {
        ImageView iv = findViewById(R.id.LayoutModule_iv_only);
        mImageList.add(iv);
        if (mIsClickable) {
            iv.setTag(POSITION_TAG, 0);
            iv.setOnClickListener(this);
        }
    }

    /**
     * Width 1000 gives an 800 by 800 image.
     */
    private void initOnlySquareViewParams() {
        int width = getPageWidth();
        ImageView iv = findViewById(R.id.LayoutModule_iv_only);
        RelativeLayout.LayoutParams ivParams = (LayoutParams) iv.getLayoutParams();
        ivParams.width = ivParams.height = (int) (width * 0.8f);
        iv.setLayoutParams(ivParams);
    }

    /**
     * 只有一个略长矩形照片
     */
    private void initOnlyShortView() {
        ImageView iv = findViewById(R.id.LayoutModule_iv_only);
        mImageList.add(iv);
        if (mIsClickable) {
            iv.setTag(POSITION_TAG, 0);
            iv.setOnClickListener(this);
        }
    }

    /**
     * Height is set first and width follows it: width 1000 gives 840 high and 840 / 210 * 165 =
     * 660 wide.
     */
    private void initOnlyShortViewParams() {
        int width = getPageWidth();
        ImageView iv = findViewById(R.id.LayoutModule_iv_only);
        RelativeLayout.LayoutParams ivParams = (LayoutParams) iv.getLayoutParams();
        ivParams.height = (int) (width * 0.84f);
        ivParams.width = (int) (ivParams.height / 210f * 165);
        iv.setLayoutParams(ivParams);
    }

    /**
     * 只有一个略长矩形+文字的布局初始化
     */
    private void initSingleTallView() {
        // One image and one content field, both at position 0.
        ImageView iv = findViewById(R.id.LayoutModule_iv_single);
        EditText tvContent = findViewById(R.id.LayoutModule_tv_content);
        mImageList.add(iv);
        mTextList.add(tvContent);
        if (mIsClickable) {
            iv.setTag(POSITION_TAG, 0);
            iv.setOnClickListener(this);
            setTextChangeListener(tvContent);
            tvContent.setTag(POSITION_TAG, 0);
            tvContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            setTextViewNotClick(tvContent);
        }
        tvContent.setSaveEnabled(false);
    }

    /**
     * Example at width 1000: image 840 wide, 840 / 210 * 157 = 628 high, top margin 184; content
     * top margin 80.
     */
    private void initSingleTallViewParams() {
        int width = getPageWidth();
        ImageView iv = findViewById(R.id.LayoutModule_iv_single);
        EditText tvContent = findViewById(R.id.LayoutModule_tv_content);
        RelativeLayout.LayoutParams ivParams = (LayoutParams) iv.getLayoutParams();
        ivParams.width = (int) (0.84f * width);
        ivParams.height = (int) (ivParams.width / 210f * 157);
        ivParams.topMargin = (int) (width * 0.184f);
        iv.setLayoutParams(ivParams);

        RelativeLayout.LayoutParams contentParams = (LayoutParams) tvContent.getLayoutParams();
        contentParams.topMargin = (int) (width * 0.08f);
        tvContent.setLayoutParams(contentParams);
    }

    /**
     * 只有一个略短矩形+文字的布局初始化
     */
    private void initSingleShortView() {
        // Same views, ids and tags as initSingleTallView; only the sizing differs.
        ImageView iv = findViewById(R.id.LayoutModule_iv_single);
        EditText tvContent = findViewById(R.id.LayoutModule_tv_content);
        mImageList.add(iv);
        mTextList.add(tvContent);
        if (mIsClickable) {
            iv.setTag(POSITION_TAG, 0);
            iv.setOnClickListener(this);
            setTextChangeListener(tvContent);
            tvContent.setTag(POSITION_TAG, 0);
            tvContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            setTextViewNotClick(tvContent);
        }

        tvContent.setSaveEnabled(false);
    }

    /**
     * Example at width 1000: image 840 wide, 840 / 210 * 140 = 560 high, top margin 219; content
     * top margin 114.
     */
    private void initSingleShortViewParams() {
        int width = getPageWidth();
        ImageView iv = findViewById(R.id.LayoutModule_iv_single);
        EditText tvContent = findViewById(R.id.LayoutModule_tv_content);
        RelativeLayout.LayoutParams ivParams = (LayoutParams) iv.getLayoutParams();
        ivParams.width = (int) (0.84f * width);
        ivParams.height = (int) (ivParams.width / 210f * 140);
        ivParams.topMargin = (int) (width * 0.219f);
        iv.setLayoutParams(ivParams);

        RelativeLayout.LayoutParams contentParams = (LayoutParams) tvContent.getLayoutParams();
        contentParams.topMargin = (int) (width * 0.114f);
        tvContent.setLayoutParams(contentParams);
    }

    /**
     * 两张图显示初始化
     */
    private void initTwoImageView() {
        ImageView ivRight = findViewById(R.id.LayoutModule_iv_two_pic1);
        ImageView ivLeft = findViewById(R.id.LayoutModule_iv_two_pic2);
        EditText tvContent = findViewById(R.id.LayoutModule_tv_content);
        // List order follows the tags: pic1 is position 0 and pic2 position 1.
        Collections.addAll(mImageList, ivRight, ivLeft);
        mTextList.add(tvContent);
        if (mIsClickable) {
            ivRight.setTag(POSITION_TAG, 0);
            ivRight.setOnClickListener(this);

            ivLeft.setTag(POSITION_TAG, 1);
            ivLeft.setOnClickListener(this);

            setTextChangeListener(tvContent);
            tvContent.setTag(POSITION_TAG, 0);
            tvContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            setTextViewNotClick(tvContent);
        }
        tvContent.setSaveEnabled(false);
    }

    /**
     * Example at width 1000: each image is 407 wide and (int) (407 / 102f * 153) = 610 high. Only
     * the first gets a top margin (194) and a left margin (80); the second gets a right margin of
     * 80.
     */
    private void initTwoImageViewParams() {
        int width = getPageWidth();
        ImageView ivRight = findViewById(R.id.LayoutModule_iv_two_pic1);
        ImageView ivLeft = findViewById(R.id.LayoutModule_iv_two_pic2);
        EditText tvContent = findViewById(R.id.LayoutModule_tv_content);

        RelativeLayout.LayoutParams ivParams = (LayoutParams) ivRight.getLayoutParams();
        ivParams.width = (int) (0.4075f * width);
        ivParams.height = (int) (ivParams.width / 102f * 153);
        ivParams.leftMargin = (int) (width * 0.08f);
        ivParams.topMargin = (int) (width * 0.194f);
        ivRight.setLayoutParams(ivParams);

        ivParams = (LayoutParams) ivLeft.getLayoutParams();
        ivParams.width = (int) (0.4075f * width);
        ivParams.height = (int) (ivParams.width / 102f * 153);
        ivParams.rightMargin = (int) (width * 0.08f);
        ivLeft.setLayoutParams(ivParams);

        RelativeLayout.LayoutParams contentParams = (LayoutParams) tvContent.getLayoutParams();
        contentParams.topMargin = (int) (width * 0.09f);
        tvContent.setLayoutParams(contentParams);
    }

    /**
     * 三张照片显示初始化
     */
    private void initThreeImageView() {
        ImageView ivRight = findViewById(R.id.LayoutModule_iv_three_pic1);
        ImageView ivLeftTop = findViewById(R.id.LayoutModule_iv_three_pic2);
        ImageView ivLeftBottom = findViewById(R.id.LayoutModule_iv_three_pic3);
        EditText tvContent = findViewById(R.id.LayoutModule_tv_content);
        // Positions 0, 1 and 2 follow pic1, pic2 and pic3, matching the list order.
        Collections.addAll(mImageList, ivRight, ivLeftTop, ivLeftBottom);
        mTextList.add(tvContent);
        if (mIsClickable) {
            ivRight.setTag(POSITION_TAG, 0);
            ivRight.setOnClickListener(this);

            ivLeftTop.setTag(POSITION_TAG, 1);
            ivLeftTop.setOnClickListener(this);

            ivLeftBottom.setTag(POSITION_TAG, 2);
            ivLeftBottom.setOnClickListener(this);

            setTextChangeListener(tvContent);
            tvContent.setTag(POSITION_TAG, 0);
            tvContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            setTextViewNotClick(tvContent);
        }

        tvContent.setSaveEnabled(false);
    }

    /**
     * The two smaller images scale from the first image's width, not the page width. Example at
     * width 1000: first image 410 by 546 with margins left 80, top 219; each smaller one 386 wide
     * and 257 high with a right margin of 80; content top margin 125.
     */
    private void initThreeImageViewParams() {
        int width = getPageWidth();
        ImageView ivRight = findViewById(R.id.LayoutModule_iv_three_pic1);
        ImageView ivLeftTop = findViewById(R.id.LayoutModule_iv_three_pic2);
        ImageView ivLeftBottom = findViewById(R.id.LayoutModule_iv_three_pic3);
        EditText tvContent = findViewById(R.id.LayoutModule_tv_content);

        RelativeLayout.LayoutParams ivParams = (LayoutParams) ivRight.getLayoutParams();
        ivParams.width = (int) (0.41f * width);
        ivParams.height = (int) (ivParams.width / 105f * 140);
        ivParams.leftMargin = (int) (width * 0.08f);
        ivParams.topMargin = (int) (width * 0.219f);
        ivRight.setLayoutParams(ivParams);
        int rightWidth = ivParams.width;

        ivParams = (LayoutParams) ivLeftTop.getLayoutParams();
        ivParams.width = (int) (rightWidth / 105f * 99);
        ivParams.height = (int) (rightWidth / 105f * 66);
        ivParams.rightMargin = (int) (width * 0.08f);
        ivLeftTop.setLayoutParams(ivParams);

        ivParams = (LayoutParams) ivLeftBottom.getLayoutParams();
        ivParams.width = (int) (rightWidth / 105f * 99);
        ivParams.height = (int) (rightWidth / 105f * 66);
        ivParams.rightMargin = (int) (width * 0.08f);
        ivLeftBottom.setLayoutParams(ivParams);

        RelativeLayout.LayoutParams contentParams = (LayoutParams) tvContent.getLayoutParams();
        contentParams.topMargin = (int) (width * 0.125f);
        tvContent.setLayoutParams(contentParams);
    }

    /**
     * Returns the live list, which each layout pass clears and refills, so a held reference can
     * change contents.
     */
    public List<ImageView> getContentImage() {
        return mImageList;
    }

    public List<EditText> getContentText() {
        return mTextList;
    }

    public ModuleType getCurrentModuleType() {
        return mCurrentModuleType;
    }

    /**
     * 设置内容是否可点击
     *
     * @param isClickable 如果可点击，内容的点击事件，点击时需设置其监听器
     * @see #setOnImageClickListener(OnImageClickListener)
     * @see #setOnTextChangeListener(OnTextChangeListener)
     */
    public void setContentClickable(boolean isClickable) {
        // Only toggles the enabled state of the fields currently listed; with no template set up
        // yet the list is empty and nothing changes.
        mIsClickable = isClickable;
        if (isClickable) {
            setTextViewClick();
        } else {
            setTextViewNotClick(mTextList.toArray(new TextView[0]));
        }
    }

    /**
     * Disabling also stops focus and editing, not just clicks.
     */
    private void setTextViewNotClick(TextView... textViews) {
        for (TextView view : textViews) {
            view.setClickable(false);
            view.setLongClickable(false);
            view.setEnabled(false);
        }
    }

    /**
     * Covers only fields in mTextList, so calling it before initModule has no effect.
     */
    public void setTextViewClick() {
        for (TextView view : mTextList) {
            view.setClickable(true);
            view.setLongClickable(true);
            view.setEnabled(true);
        }
    }

    /**
     * A cached watcher is reused so removeTextWatcher can find it; clear() removed it from the
     * field earlier in the same initModule call, so adding it again here does not stack copies.
     */
    private void setTextChangeListener(EditText... editTexts) {
        for (EditText editText : editTexts) {
            TextWatcher textWatcher = mWatcherMap.get(editText);
            if (textWatcher == null){
                textWatcher = new EditTextWatcher(editText);
                mWatcherMap.put(editText, textWatcher);
            }
            editText.addTextChangedListener(textWatcher);
            // Inputs limited to 9 lines reject new lines once the limit is reached
            if(editText.getMaxLines() == 9){
                // setFilters replaces the field's filter array. In the filter, returning "" drops
                // the inserted text and null accepts it. A deletion has an empty source, so it
                // still goes through even when the field is over 9 lines.
                editText.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        try {
                            editText.setMaxLines(9);
                            // getLineCount reflects the text before this edit, so a paste that
                            // wraps past 9 lines is accepted and only later insertions are
                            // rejected. Any exception accepts the input.
                            if(editText.getLineCount() == 9 && "\n".equals(source)){
                                return "";
                            }
                            if (editText.getLineCount() > 9) {
                                return "";
                            }
                        } catch (Exception e) {}
                        return null;
                    }
                }});
            }
        }
    }

    /**
     * Bound to one EditText; created only for clickable templates, whose fields always get a
     * position tag.
     */
    private class EditTextWatcher implements TextWatcher {

        private EditText mEditText;

        private EditTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d(TAG, "beforeTextChanged: " + count);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditText == null) return;
            Log.d(TAG, "afterTextChcccanged: " + mEditText.getLineCount());
            // The tag is set in the same clickable branch that attaches this watcher, so the cast
            // has a value by the time an edit fires.
            int position = (int) mEditText.getTag(POSITION_TAG);
            Log.d(TAG, "afterTextChanged: " + s + "\t EditText：" + mEditText.hashCode() + "\t " + (mOnImageClickListener == null));
            String string = s.toString();
            // Blanks are stripped everywhere except the OnlyText module. setText runs this watcher
            // again before it returns, and only that nested call reaches the listener.
            if (RegexUtils.isContainsBlank(string) && getCurrentModuleType() != ModuleType.OnlyText) {
                // selectionStart can be -1 when there is no selection, so it is clamped into
                // 0..length before it is used as a substring index.
                int cursor = Math.max(0, Math.min(mEditText.getSelectionStart(), string.length()));
                // The cursor is placed after the same non-blank characters it followed before; for
                // example, with two blanks before a cursor at index 6, head has length 4 and the
                // cursor moves to 4.
                String head = RegexUtils.deleteBlank(string.substring(0, cursor));
                string = RegexUtils.deleteBlank(string);
                mEditText.setText(string);
                mEditText.setSelection(Math.min(head.length(), mEditText.length()));
                ToastUtil.show("过滤了换行符");
                return;
            }
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.onItemTextChange(mEditText, position, string);
            }
        }
    }

    /**
     * Position is the index set under POSITION_TAG, counted among images only.
     */
    public interface OnImageClickListener{
        /**
         * 模板内的Image被点击时触发
         *
         * @param image 被点击的Image
         * @param position Image的位置
         */
        void onItemClick(View image, int position);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    /**
     * Only images are registered with this listener, and each has its tag set just before
     * registration.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
            int position = (int) v.getTag(POSITION_TAG);
            if (mOnImageClickListener != null) {
                mOnImageClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Position counts among edit fields only, from 0; text is the value after any blank stripping.
     */
    public interface OnTextChangeListener{
        void onItemTextChange(View editText, int position, String text);
    }

    /**
     * 对模板内所有输入框添加监听器
     *
     * @param listener 监听器，可回传EditText类型界面
     * @see #getContentText()
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        // A null listener also detaches watchers from the current fields. A non-null listener does
        // not reattach them; the next initModule does.
        if (listener == null){
            removeTextWatcher();
        }
        mOnTextChangeListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Watchers come back on the next layout pass, since initModule re-adds them for clickable
        // templates.
        removeTextWatcher();
        super.onDetachedFromWindow();
    }

    /**
     * Looks up each field's cached watcher; a field that never got one passes the lookup result of
     * null.
     */
    private void removeTextWatcher(){
        for (EditText editText: mTextList) {
            editText.removeTextChangedListener(mWatcherMap.get(editText));
        }
    }
}

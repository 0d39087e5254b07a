/*
 * Shows one of several inflated layouts, chosen by a LightSetModuleType, and sizes its images and
 * edit fields as fractions of this view's own width. setModuleType swaps the children and calls
 * initModule, which also runs on every onLayout. initModule first rebuilds the image and text
 * lists and reattaches listeners, then recomputes layout params only when the type or width
 * changed since the last applied pass. mIsClickable is read during those passes, so it decides
 * whether the next pass attaches click, watcher and tag setup. Image clicks report their stored
 * position to OnImageClickListener, and text edits reach OnTextChangeListener through one watcher
 * per EditText.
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
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.util.RegexUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LightSetModuleView extends RelativeLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "LightSetModuleView";

    public interface OnImageClickListener {
        void onItemClick(View v, int pos);
    }

    public interface OnEditTextFocus{
        void focus(View view,boolean focus);
    }


    public interface OnTextChangeListener {
        void onItemTextChange(View v, int pos, String text);
    }

    /**
     * Keyed tag holding each view's index within its own kind: images 0 or 1, texts 0 or 1.
     * onClick and afterTextChanged read it back, and it is only set in clickable mode.
     */
    private final static int POSITION_TAG = R.id.LightSetEditContentPosition;

    private LayoutInflater mInflater;
    /**
     * Refilled from scratch on every initModule pass, so any reference returned by the getters
     * changes contents after each layout.
     */
    private List<ImageView> mImageList = new ArrayList<>();
    private List<EditText> mTextList = new ArrayList<>();

    /**
     * LightSetModuleView的布局模型
     */
    private LightSetModuleType mCurrentModuleType = LightSetModuleType.Null;

    /**
     * 上一个LightSetModuleView的布局模型
     */
    private LightSetModuleType mPreviousModuleType;

    /**
     * 上一次设置布局参数时的宽度，宽度变化则重新设置布局参数
     */
    protected int mPreviousWidth = -1;


    /**
     * LightSetModuleView布局模型中图片点击监听器
     */
    private OnImageClickListener mOnImageClickListener;
    /**
     * LightSetModuleView布局模型中文字编辑监听器
     */
    private OnTextChangeListener mOnTextChangeListener;
    /**
     * Told about focus changes and taps on editable fields, which are the fields set up while
     * mIsClickable is true.
     */
    private OnEditTextFocus mOnEditTextFocus;

    /**
     * Only consulted by the init methods and setContentClickable, so a change reaches listeners
     * and tags on the next initModule pass.
     */
    private boolean mIsClickable;
    /**
     * Keeps exactly one watcher per EditText across repeated init passes; it is emptied only when
     * the module type changes, because the old EditTexts are discarded then.
     */
    private HashMap<EditText, TextWatcher> mWatcherMap = new HashMap<>();


    public LightSetModuleView(Context context) {
        this(context, null);
    }

    public LightSetModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightSetModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageList = new ArrayList<>();

        mInflater = LayoutInflater.from(getContext());
    }

    /**
     * Passing the type that is already current does nothing, so the children, lists and watchers
     * stay as they are.
     */
    public void setModuleType(LightSetModuleType type) {
        if (mCurrentModuleType != type) {
            // Must run before removeAllViews while mTextList still holds the old EditTexts,
            // because removeTextWatcher walks that list.
            removeTextWatcher();
            mWatcherMap.clear();
            if (getChildCount() != 0) {
                removeAllViews();
            }
            mCurrentModuleType = type;
            // A layout id of 0 inflates nothing, and initModule then runs against an empty view.
            if (mCurrentModuleType.getLayoutId() != 0) {
                mInflater.inflate(mCurrentModuleType.getLayoutId(), this, true);
            }
            initModule();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setModuleType(mCurrentModuleType);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass. The width/type guard in initModule keeps it from calling
        // setLayoutParams each time; that call requests another layout and would otherwise loop.
        initModule();
    }

    @Override
    public void onGlobalLayout() {
    }


    /**
     * Only LightSetOnlyPicOne is handled; for any other type the call changes nothing.
     */
    public void setShow(){
        switch (mCurrentModuleType){
            case LightSetOnlyPicOne:
                ImageView imageView = findViewById(R.id.light_model_first);
                imageView.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void initModule() {
        // Needed because the init methods append to the lists; without it each layout pass would
        // add the same views again.
        clear();

        // Types not listed here, such as Null, collect no views and leave both lists empty.
        switch (mCurrentModuleType) {
            case LightSetOnlyText:
                initOnlyTextView();
                break;
            case LightSetTwoPic:
                initLightSetFourView();
                break;
            case LightSetPicTextLittle:
                initSingleShortView();
                break;
            case LightSetOnlyPicOne:
                initOnlySquareView();
                break;
            case LightSetPicTxet:
                initSingleTallView();
                break;
        }

        // Width is 0 before the first measure, so sizing waits for a later onLayout that has a
        // real width.
        if (getPageWidth() != 0) {
            // Skips sizing only when both the type and the width match the last applied pass.
            // Example: the first pass at 1080 applies and records 1080, a second pass at 1080 is
            // skipped, and a pass at 1920 applies again.
            if (!(mPreviousModuleType == mCurrentModuleType && getRefreshFlag())) {
                switch (mCurrentModuleType) {
                    case LightSetOnlyText:
                        initOnlyTextViewParams();
                        break;
                    case LightSetTwoPic:
                        initLghtSetFourViewParams();
                        break;
                    case LightSetPicTextLittle:
                        initSingleShortViewParams();
                        break;
                    case LightSetOnlyPicOne:
                        initOnlySquareViewParams();
                        break;
                    case LightSetPicTxet:
                        initSingleTallViewParams();
                        break;
                }
                if (getPageWidth() != 0) {
                    // Recorded so that the next pass can tell whether anything changed.
                    mPreviousModuleType = mCurrentModuleType;
                    mPreviousWidth = getPageWidth();
                }
            }
        }
    }

    /**
     * Returns this view's own width; the log line fires only for the type whose id is 2.
     */
    protected int getPageWidth() {
        if (mCurrentModuleType.getId() == 2) {
            Log.i(TAG, "getPageWidth: " + getWidth() + "," + mCurrentModuleType.getId() + "," + mPreviousWidth);
        }
        return getWidth();
    }

    /**
     * True means the width is unchanged since the last applied sizing, and initModule then skips
     * sizing if the type also matches.
     */
    protected boolean getRefreshFlag() {
        return getPageWidth() == mPreviousWidth;
    }

    /**
     * Watchers must be removed before the list is emptied. addTextChangedListener appends to a
     * list, so without this each layout would stack the same watcher again and fire callbacks
     * repeatedly.
     */
    private void clear() {
        removeTextWatcher();
        mImageList.clear();
        mTextList.clear();
    }

    /**
     * Title takes position 0 and content position 1.
     */
    private void initOnlyTextView() {
        EditText title = findViewById(R.id.LayoutModule_tv_title);
        EditText content = findViewById(R.id.LayoutModule_tv_content);
        Collections.addAll(mTextList, title, content);
        // These fields do not save or restore their own text, so their content comes only from
        // whoever fills them.
        title.setSaveEnabled(false);
        content.setSaveEnabled(false);

        // When not clickable, the fields are disabled and get no watcher, focus listener or
        // position tag.
        if (!mIsClickable) {
            setTextViewNotClick(title, content);
        } else {
            setTextChangeListener(title, content);
            title.setTag(POSITION_TAG, 0);
            content.setTag(POSITION_TAG, 1);
            // The untagged setTag slot holds a separate number (1 and 6 here) that is independent
            // of the position; nothing in this class reads it.
            title.setTag(1);
            content.setTag(6);
            content.setImeOptions(EditorInfo.IME_ACTION_DONE);

        }


    }

    /**
     * Title minimum height is 10% of width; for example, 1080 gives 108 px.
     */
    private void initOnlyTextViewParams() {
        int pageWidth = getPageWidth();
        EditText title = findViewById(R.id.LayoutModule_tv_title);

        title.setMinHeight((int) (pageWidth * 0.1f));
    }

    /**
     * Single image at position 0; it gets a click listener only in clickable mode.
     */
    private void initOnlySquareView() {
        ImageView imageView = findViewById(R.id.LayoutModule_iv_only);
        mImageList.add(imageView);
        if (mIsClickable) {
            imageView.setTag(POSITION_TAG, 0);
            imageView.setOnClickListener(this);
        }
    }

    /**
     * Image is 90% of the width wide and 110% tall; for example, 1000 gives 900 x 1100.
     */
    private void initOnlySquareViewParams() {
        int pageWidth = getPageWidth();

        ImageView imageView = findViewById(R.id.LayoutModule_iv_only);
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.width = (int) ((pageWidth) * 0.90f);
        params.height = (int) ((pageWidth * 1.10f));
        imageView.setLayoutParams(params);
    }

    private void initOnlyShortView() {
        ImageView imageView = findViewById(R.id.LayoutModule_iv_only);
        mImageList.add(imageView);
        if (mIsClickable) {
            imageView.setTag(POSITION_TAG, 0);
            imageView.setOnClickListener(this);
        }
    }

    private void initOnlyShortViewParams() {
        int pageWidth = getPageWidth();
        ImageView imageView = findViewById(R.id.LayoutModule_iv_only);
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.height = (int) ((pageWidth) * 0.84f);
        params.width = (int) ((params.height) / 210f * 165);
        imageView.setLayoutParams(params);
    }

    /**
     * Used for LightSetPicTxet. Image and text both get position 0 because positions count within
     * each kind.
     */
    private void initSingleTallView() {
        ImageView imageView = findViewById(R.id.LayoutModule_iv_single);
        EditText text = findViewById(R.id.LayoutModule_tv_content);

        mImageList.add(imageView);
        mTextList.add(text);
        if (mIsClickable) {
            imageView.setTag(POSITION_TAG, 0);
            imageView.setOnClickListener(this);
            setTextChangeListener(text);
            text.setTag(POSITION_TAG, 0);
            text.setTag(4);
            text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            setTextViewNotClick(text);
        }
        text.setSaveEnabled(false);
    }


    /**
     * Square image at 90% of width with a 10% top margin, and the text has an 8% bottom margin.
     * For example, 1000 gives 900 x 900, a top margin of 100 and a bottom margin of 80.
     */
    private void initSingleTallViewParams() {
        int pageWidth = getPageWidth();
        ImageView imageView = findViewById(R.id.LayoutModule_iv_single);
        EditText text = findViewById(R.id.LayoutModule_tv_content);
        LayoutParams layoutParams;

        layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width = layoutParams.height = (int) (pageWidth * 0.90f);
        layoutParams.topMargin = (int) (pageWidth * 0.10f);
        imageView.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) text.getLayoutParams();
        layoutParams.bottomMargin = (int) (pageWidth * 0.08f);
        text.setLayoutParams(layoutParams);
    }

    /**
     * Used for LightSetPicTextLittle; it is set up like the tall variant except that the plain tag
     * is 5.
     */
    private void initSingleShortView() {
        ImageView imageView = findViewById(R.id.LayoutModule_iv_single);
        EditText text = findViewById(R.id.LayoutModule_tv_content);
        mImageList.add(imageView);
        mTextList.add(text);
        if (mIsClickable) {
            imageView.setTag(POSITION_TAG, 0);
            imageView.setOnClickListener(this);
            setTextChangeListener(text);
            text.setTag(POSITION_TAG, 0);
            text.setTag(5);
            text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            setTextViewNotClick(text);
        }
        text.setSaveEnabled(false);
    }

    /**
     * For example, 1000 gives a 900 x 630 image, a 200 top margin and an 80 bottom margin on the
     * text.
     */
    private void initSingleShortViewParams() {
        int pageWidth = getPageWidth();
        ImageView imageView = findViewById(R.id.LayoutModule_iv_single);
        EditText text = findViewById(R.id.LayoutModule_tv_content);
        LayoutParams layoutParams;

        layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.90f);
        layoutParams.height = (int) (pageWidth * 0.63f);
        layoutParams.topMargin = (int) (pageWidth * 0.20f);
        imageView.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) text.getLayoutParams();
        layoutParams.bottomMargin = (int) (pageWidth * 0.08f);
        text.setLayoutParams(layoutParams);
    }

    /**
     * Used for LightSetTwoPic, with the top image at position 0, the bottom image at 1 and the
     * text at 0.
     */
    private void initLightSetFourView() {
        ImageView topImageView = findViewById(R.id.light_set_nineteen_top_iv);
        ImageView bottomImageView = findViewById(R.id.light_set_nineteen_bottom_iv);
        EditText text = findViewById(R.id.light_set_nineteen_et);

        mImageList.add(topImageView);
        mImageList.add(bottomImageView);
        mTextList.add(text);

        text.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(text);
        } else {
            topImageView.setTag(POSITION_TAG, 0);
            topImageView.setOnClickListener(this);
            bottomImageView.setTag(POSITION_TAG, 1);
            bottomImageView.setOnClickListener(this);
            setTextChangeListener(text);
            text.setTag(POSITION_TAG, 0);
            text.setTag(3);
            text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }


    }

    /**
     * The bottom image reuses the top image's size and left margin, and the text shares that left
     * margin. For example, 1000 gives two 900 x 540 images at left 75 with top margins of 35 and
     * 30, and a text of at least 500 x 50 with a bottom margin of 40. Casts truncate, so 1080 *
     * 0.075 gives 81.
     */
    private void initLghtSetFourViewParams() {
        int pageWidth = getPageWidth();
        ImageView topImageView;
        ImageView bottomImageView;
        EditText text = findViewById(R.id.light_set_nineteen_et);
        LayoutParams layoutParams;
        int imageWidth, imageHeight, imageLeftMargin;

        topImageView = findViewById(R.id.light_set_nineteen_top_iv);
        layoutParams = (LayoutParams) topImageView.getLayoutParams();
        imageWidth = layoutParams.width = (int) (pageWidth * 0.90f);
        imageHeight = layoutParams.height = (int) (pageWidth * 0.54f);
        imageLeftMargin = layoutParams.leftMargin = (int) (pageWidth * 0.075f);
        layoutParams.topMargin = (int) (pageWidth * 0.035f);
        topImageView.setLayoutParams(layoutParams);

        bottomImageView = findViewById(R.id.light_set_nineteen_bottom_iv);
        layoutParams = (LayoutParams) bottomImageView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.leftMargin = imageLeftMargin;
        layoutParams.topMargin = (int) (pageWidth * 0.03f);
        bottomImageView.setLayoutParams(layoutParams);

        text.setMinHeight((int) (pageWidth * 0.05f));
        text.setMinWidth((int) (pageWidth * 0.5f));
        layoutParams = (LayoutParams) text.getLayoutParams();
        layoutParams.leftMargin = imageLeftMargin;
        layoutParams.bottomMargin = (int) (pageWidth * 0.04f);
        text.setLayoutParams(layoutParams);
    }

    /**
     * 获取图片布局
     */
    public List<ImageView> getContentImage() {
        // Returns the live list, not a copy, and it is refilled on each initModule pass.
        return mImageList;
    }


    public List<EditText> getContentText() {
        return mTextList;
    }

    public LightSetModuleType getCurrentModuleType() {
        return mCurrentModuleType;
    }


    /**
     * 设置文本是否可点击
     *
     * @param enable 可点击状态
     */
    public void setContentClickable(boolean enable) {
        // Enabled state changes at once for the current fields, but watchers, focus listeners and
        // position tags are only attached by the next initModule pass.
        mIsClickable = enable;
        if (enable) {
            setTextViewClick();
        } else {
            setTextViewNotClick(mTextList.toArray(new TextView[0]));
        }
    }

    public void setOnEditTextFocus(OnEditTextFocus onEditTextFocus){
        this.mOnEditTextFocus = onEditTextFocus;
    }

    private void setTextViewNotClick(TextView... texts) {
        for (TextView text : texts) {
            text.setClickable(false);
            text.setLongClickable(false);
            text.setEnabled(false);
        }
    }

    /**
     * Re-enables every field currently in mTextList without attaching any listeners.
     */
    public void setTextViewClick(){
        for (TextView text : mTextList) {
            text.setClickable(true);
            text.setLongClickable(true);
            text.setEnabled(true);
        }
    }

    /**
     * The map lookup gives each EditText one watcher and one pair of focus and click listeners
     * across repeated init passes. The watcher itself is added on every call, which relies on
     * clear() having removed it beforehand.
     */
    private void setTextChangeListener(EditText... editTexts) {
        for (EditText editText : editTexts) {
            TextWatcher watcher = mWatcherMap.get(editText);
            if (watcher == null) {
                watcher = new EditTextWatcher(editText);
                mWatcherMap.put(editText, watcher);
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (mOnEditTextFocus != null){
                            mOnEditTextFocus.focus(v,hasFocus);
                        }
                    }
                });
                // A tap on a field that is already focused produces no focus change, so the click
                // is also reported as focus true.
                editText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnEditTextFocus != null){
                            mOnEditTextFocus.focus(v,true);
                        }
                    }
                });
            }
            editText.addTextChangedListener(watcher);
            // Applies only to fields whose max lines is 9 when this runs.
            if (editText.getMaxLines() == 9) {
                // setFilters replaces the field's whole filter array, including any length limit
                // it already had.
                editText.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        try {
                            editText.setMaxLines(9);
                            // Returning "" drops the inserted text and null accepts it. A newline
                            // is rejected when the field is at 9 lines, and any input is rejected
                            // once it is past 9 lines.
                            if (editText.getLineCount() == 9 && "\n".equals(source)) {
                                return "";
                            }
                            if (editText.getLineCount() > 9) {
                                return "";
                            }
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }});
            }
        }

    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only image clicks are handled here; editable fields have their own click listener. The
        // position tag is always present because this listener is only set together with the tag.
        if (v instanceof ImageView) {
            int pos = (int) v.getTag(POSITION_TAG);
            if (mOnImageClickListener != null) {
                mOnImageClickListener.onItemClick(v, pos);
            }
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        // Null detaches the watchers from the current fields, but the next initModule pass adds
        // them again when mIsClickable is set. afterTextChanged then finds no listener and only
        // strips blanks.
        if (listener == null) {
            removeTextWatcher();
        }
        mOnTextChangeListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the watchers while the text list still holds the attached fields.
        removeTextWatcher();
        super.onDetachedFromWindow();
    }

    private void removeTextWatcher() {
        for (EditText editText : mTextList) {
            editText.removeTextChangedListener(mWatcherMap.get(editText));
        }
    }

    /**
     * Bound to one EditText so that afterTextChanged can read that field's position tag.
     */
    private class EditTextWatcher implements TextWatcher {
        private EditText editText;

        private EditTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText == null) {
                return;
            }
            int pos = (int) editText.getTag(POSITION_TAG);
            Log.d(TAG, "afterTextChanged: " + s + "\t EditText\uff1a" + editText.hashCode() + "\t " + (mOnImageClickListener == null));
            String text = s.toString();
            // For every type except LightSetOnlyText, blanks are stripped and the field is
            // rewritten with the cursor at the end. setText triggers this method again with the
            // stripped text, so the listener is called from that nested pass and this pass returns
            // early.
            if (RegexUtils.isContainsBlank(text) && getCurrentModuleType() != LightSetModuleType.LightSetOnlyText) {
                text = RegexUtils.deleteBlank(text);
                editText.setText(text);
                editText.setSelection(editText.length());
                ToastUtil.show("过滤了换行符");
                return;
            }

            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.onItemTextChange(editText, pos, text);
            }
        }
    }
}

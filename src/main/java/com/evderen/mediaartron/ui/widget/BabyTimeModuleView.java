/*
 * Shows one of several page templates chosen by a BabyTimeModuleType, inflating its layout into
 * this RelativeLayout and sizing its image and text views as fractions of the view's width.
 * setModuleType inflates the layout, and initModule runs after each type change and on every
 * onLayout. initModule gathers the template's views into the image and text lists, wires click and
 * text listeners when content is clickable, and resizes them. Resizing is skipped while the width
 * is zero and is redone only when the type or width differs from the last resize. Image taps go to
 * OnImageClickListener and text edits go to OnTextChangeListener, each with the index stored under
 * POSITION_TAG.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.BabyTimeModuleType;
import com.evderen.mediaartron.util.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The view is itself the click listener for every template image, so onClick is the single place
 * all image taps pass through.
 */
public class BabyTimeModuleView extends RelativeLayout implements
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Tag key under which each image and EditText stores its index within its kind; onClick and
     * EditTextWatcher read it back and cast it to int.
     */
    private static final int POSITION_TAG = R.id.BabyTimeEditContentPosition;

    private static final String TAG = "BabyTimeModuleView";
    /**
     * The type and width recorded at the last resize; initModule compares against them to avoid
     * setting layout params again on every layout pass.
     */
    private BabyTimeModuleType mPreviousModuleType;
    private BabyTimeModuleType mCurrentModuleType = BabyTimeModuleType.Null;

    /**
     * Starts at -1, which no measured width equals, so the first non-zero width always counts as a
     * change.
     */
    protected int mPreviousWidth = -1;
    /**
     * Views of the current template in index order, rebuilt by clear() and the init methods on
     * each initModule; the getters hand out these live lists.
     */
    private List<ImageView> mImageList = new ArrayList<>();
    private List<EditText> mTextList = new ArrayList<>();
    /**
     * One watcher per EditText, reused across initModule runs so removeTextChangedListener
     * receives the same instance that was added and no duplicates pile up.
     */
    private HashMap<EditText, TextWatcher> mWatcherMap = new HashMap<>();
    private LayoutInflater mInflater;

    /**
     * Read by the init methods when they run; while false, no click or text listeners are attached
     * and EditTexts are disabled.
     */
    private boolean mIsClickable;
    private OnImageClickListener mOnImageClickListener;
    private OnTextChangeListener mOnTextChangeListener;

    public BabyTimeModuleView(Context context) {
        this(context, null);
    }

    public BabyTimeModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyTimeModuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(getContext());
        mImageList = new ArrayList<>();
    }

    /**
     * Does nothing when the type is unchanged. Otherwise watchers are detached first, while
     * mTextList still holds the old EditTexts; the map is emptied so old views are not retained;
     * the old children are removed before the new layout is inflated with attachToRoot true; and
     * initModule then collects the new views.
     */
    public void setModuleType(BabyTimeModuleType type) {
        if (mCurrentModuleType != type) {
            removeTextWatcher();
            mWatcherMap.clear();
            if (getChildCount() != 0) {
                removeAllViews();
            }
            mCurrentModuleType = type;
            if (mCurrentModuleType.getLayoutId() != 0)
                mInflater.inflate(mCurrentModuleType.getLayoutId(), this, true);
            initModule();
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hands the current type to setModuleType, which only acts when the type differs from the
        // stored one.
        setModuleType(mCurrentModuleType);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, so listeners and lists are rebuilt each time; the resize
        // inside initModule is what gets skipped when nothing changed.
        initModule();
    }


    private void initModule() {
        // Detaches watchers and empties both lists so the init methods below can refill them
        // without duplicates.
        clear();
        switch (mCurrentModuleType) {
            case BabyTimeCover:
                initBabyTimeCoverView();
                break;
            case BabyTimeTwoPic1:
                initBabyTimeTwoPic1View();
                break;
            case BabyTimeLovePic:
                initBabyTimeLovePicView();
                break;
            case BabyTimeSinglePic1:
                initBabyTimeSinglePic1View();
                break;
            case BabyTimeSinglePic2:
                initBabyTimeSinglePic2View();
                break;
            case BabyTimeSinglePic3:
                initBabyTimeSinglePic3View();
                break;
            case BabyTimeSinglePic4:
                initBabyTimeSinglePic4View();
                break;
            case BabyTimeSinglePic5:
                initBabyTimeSinglePic5View();
                break;
            case BabyTimeSinglePic6:
                initBabyTimeSinglePic6View();
                break;
            case BabyTimeSinglePic7:
                initBabyTimeSinglePic7View();
                break;
            case BabyTimeSinglePic8:
                initBabyTimeSinglePic8View();
                break;
            case BabyTimeSinglePic9:
                initBabyTimeSinglePic9View();
                break;
        }

        // Before the first measure the width is 0; sizes computed from 0 would collapse the views,
        // so sizing waits for a later layout pass.
        if (getPageWidth() == 0) {
            return;
        }

        // Only recompute sizes when the module or the page width changed
        if (mPreviousModuleType != mCurrentModuleType || !getRefreshFlag()) {
            switch (mCurrentModuleType) {
                case BabyTimeCover:
                    initBabyTimeCoverViewParams();
                    break;
                case BabyTimeTwoPic1:
                    initBabyTimeTwoPic1ViewParams();
                    break;
                case BabyTimeLovePic:
                    initBabyTimeLovePicViewParams();
                    break;
                case BabyTimeSinglePic1:
                    initBabyTimeSinglePic1ViewParams();
                    break;
                case BabyTimeSinglePic2:
                    initBabyTimeSinglePic2ViewParams();
                    break;
                case BabyTimeSinglePic5:
                    initBabyTimeSinglePic5ViewParams();
                    break;
                case BabyTimeSinglePic6:
                    initBabyTimeSinglePic6ViewParams();
                    break;
                case BabyTimeSinglePic3:
                    initBabyTimeSinglePic3ViewParams();
                    break;
                case BabyTimeSinglePic4:
                    initBabyTimeSinglePic4ViewParams();
                    break;
                case BabyTimeSinglePic9:
                    initBabyTimeSinglePic9ViewParams();
                    break;
                case BabyTimeSinglePic7:
                    initBabyTimeSinglePic7ViewParams();
                    break;
                case BabyTimeSinglePic8:
                    initBabyTimeSinglePic8ViewParams();
                    break;
            }
            // Records what was just applied so the next pass with the same type and width skips
            // resizing.
            if (getPageWidth() != 0) {
                mPreviousModuleType = mCurrentModuleType;
                mPreviousWidth = getPageWidth();
            }
        }
    }

    /**
     * Protected so a subclass can supply another width; every sizing fraction in this class is
     * taken of this value.
     */
    protected int getPageWidth() {
        Log.i(TAG, "getPageWidth: " + getWidth() + ", getPageHeight: " + getHeight());
        return getWidth();
    }

    /**
     * True when the current width matches the width recorded at the last resize.
     */
    protected boolean getRefreshFlag() {
        return getPageWidth() == mPreviousWidth;
    }


    /**
     * Watchers must be removed before mTextList is cleared, since removeTextWatcher walks that
     * list to find them.
     */
    private void clear() {
        removeTextWatcher();
        mImageList.clear();
        mTextList.clear();
    }


    private void initBabyTimeCoverView() {
        ImageView iv_cover = (ImageView) findViewById(R.id.babyTime_cover_iv);
        // The cover image is index 0 in mImageList and in its click tag.
        mImageList.add(iv_cover);

        if (mIsClickable) {
            iv_cover.setTag(POSITION_TAG, 0);
            iv_cover.setOnClickListener(this);
        }

        // 设置封面对应颜色的布局背景
        ImageView iv_cover_bg = (ImageView) findViewById(R.id.babyTime_cover_bg);
        // Reads the stored code, defaulting to YC0001, and picks one of four backgrounds; any
        // other code leaves the background as the layout set it.
        String skuNumber = SharePreferenceUtils.getInstance().getString("babyTimeSku", "YC0001");
        if ("YC0001".equals(skuNumber)) {
            iv_cover_bg.setBackgroundResource(R.drawable.baby_time_cover_blue);
        } else if ("YC0002".equals(skuNumber)) {
            iv_cover_bg.setBackgroundResource(R.drawable.baby_time_cover_green);
        } else if ("YC0003".equals(skuNumber)) {
            iv_cover_bg.setBackgroundResource(R.drawable.baby_time_cover_yellow);
        } else if ("YC0004".equals(skuNumber)) {
            iv_cover_bg.setBackgroundResource(R.drawable.baby_time_cover_powder);
        }
    }


    private void initBabyTimeCoverViewParams() {
        final int parentWidth = getPageWidth();
        Log.i(TAG, "initBabyTimeCoverViewParams: parentWidth= " + parentWidth);

        ImageView iv_cover = (ImageView) findViewById(R.id.babyTime_cover_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_cover.getLayoutParams();
        // Example: width 1000 gives a 500 by 800 cover.
        lp.width = (int) (parentWidth * 0.5f);
        lp.height = (int) (parentWidth * 0.8f);
        iv_cover.setLayoutParams(lp);
    }


    /**
     * One image and one text field, both at index 0. When clickable, the text field gets a watcher
     * and a Done action; otherwise it is disabled.
     */
    private void initBabyTimeSinglePic1View() {
        ImageView iv_pic1 = (ImageView) findViewById(R.id.babyTime_pic1_iv);
        EditText et_pic1 = (EditText) findViewById(R.id.babyTime_pic1_tv);
        mImageList.add(iv_pic1);
        mTextList.add(et_pic1);

        if (mIsClickable) {
            iv_pic1.setTag(POSITION_TAG, 0);
            iv_pic1.setOnClickListener(this);
            setTextChangeListener(et_pic1);
            et_pic1.setTag(POSITION_TAG, 0);
            et_pic1.setImeOptions(EditorInfo.IME_ACTION_DONE);
            et_pic1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning false for Done lets the default Done handling run; any other
                    // action is reported as handled and goes no further.
                    return actionId != EditorInfo.IME_ACTION_DONE;
                }
            });
        } else {
            setTextViewNotClick(et_pic1);
        }
        // Stops the framework from saving and restoring this EditText's text with the view state.
        et_pic1.setSaveEnabled(false);
    }

    private void initBabyTimeSinglePic1ViewParams() {

        final int parentWidth = getPageWidth();

        ImageView iv_pic1 = (ImageView) findViewById(R.id.babyTime_pic1_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_pic1.getLayoutParams();
        // Square image; at width 1000 it is 870 by 870 with a 250 top margin.
        lp.width = lp.height = (int) (parentWidth * 0.87f);
        lp.topMargin = (int) (parentWidth * 0.25f);
        iv_pic1.setLayoutParams(lp);

        EditText et_pic1_tv = (EditText) findViewById(R.id.babyTime_pic1_tv);
        // Minimum size keeps the text field tappable even when empty; at width 1000 that is 500
        // wide by 50 high.
        et_pic1_tv.setMinHeight((int) (parentWidth * 0.05f));
        et_pic1_tv.setMinWidth((int) (parentWidth * 0.5f));
        lp = (LayoutParams) et_pic1_tv.getLayoutParams();
        lp.topMargin = (int) (parentWidth * 0.08f);
        lp.leftMargin = (int) (parentWidth * 0.06f);
        lp.rightMargin = (int) (parentWidth * 0.1f);
        et_pic1_tv.setLayoutParams(lp);
    }


    private void initBabyTimeSinglePic2View() {
        ImageView iv_pic2 = (ImageView) findViewById(R.id.babyTime_pic2_iv);
        mImageList.add(iv_pic2);
        if (mIsClickable) {
            iv_pic2.setTag(POSITION_TAG, 0);
            iv_pic2.setOnClickListener(this);
        }
    }

    /**
     * Tall portrait frame: at width 1000 it is 870 by 1230.
     */
    private void initBabyTimeSinglePic2ViewParams() {
        final int parentWidth = getPageWidth();

        ImageView iv_pic2 = (ImageView) findViewById(R.id.babyTime_pic2_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_pic2.getLayoutParams();
        lp.width = (int) (parentWidth * 0.87f);
        lp.height = (int) (parentWidth * 1.23f);
        iv_pic2.setLayoutParams(lp);
    }


    private void initBabyTimeSinglePic5View() {
        ImageView iv_pic5 = (ImageView) findViewById(R.id.babyTime_pic5_iv);
        mImageList.add(iv_pic5);

        if (mIsClickable) {
            iv_pic5.setTag(POSITION_TAG, 0);
            iv_pic5.setOnClickListener(this);
        }
    }

    /**
     * At width 1000: 900 wide, 890 high, 280 from the top.
     */
    private void initBabyTimeSinglePic5ViewParams() {

        final int parentWidth = getPageWidth();

        ImageView iv_pic5 = (ImageView) findViewById(R.id.babyTime_pic5_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_pic5.getLayoutParams();
        lp.width = (int) (parentWidth * 0.9f);
        lp.height = (int) (parentWidth * 0.89f);
        lp.topMargin = (int) (parentWidth * 0.28f);
        iv_pic5.setLayoutParams(lp);
    }


    private void initBabyTimeSinglePic6View() {
        ImageView iv_pic6 = (ImageView) findViewById(R.id.babyTime_pic6_iv);
        mImageList.add(iv_pic6);
        if (mIsClickable) {
            iv_pic6.setTag(POSITION_TAG, 0);
            iv_pic6.setOnClickListener(this);
        }
    }

    /**
     * Full width and 1.75 times as tall, so at width 1000 the image is 1000 by 1750 and the page
     * scrolls or clips by the parent's rules.
     */
    private void initBabyTimeSinglePic6ViewParams() {

        final int parentWidth = getPageWidth();

        ImageView iv_pic6 = (ImageView) findViewById(R.id.babyTime_pic6_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_pic6.getLayoutParams();
        lp.width = (int) (parentWidth * 1f);
        lp.height = (int) (parentWidth * 1.75f);
        iv_pic6.setLayoutParams(lp);
    }


    private void initBabyTimeSinglePic3View() {
        ImageView iv_pic3 = (ImageView) findViewById(R.id.babyTime_pic3_iv);
        mImageList.add(iv_pic3);

        if (mIsClickable) {
            iv_pic3.setTag(POSITION_TAG, 0);
            iv_pic3.setOnClickListener(this);
        }
    }

    /**
     * At width 1000: 770 by 720 with a 150 top margin.
     */
    private void initBabyTimeSinglePic3ViewParams() {

        final int parentWidth = getPageWidth();

        ImageView iv_pic3 = (ImageView) findViewById(R.id.babyTime_pic3_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_pic3.getLayoutParams();
        lp.width = (int) (parentWidth * 0.77f);
        lp.height = (int) (parentWidth * 0.72f);
        lp.topMargin = (int) (parentWidth * 0.15f);
        iv_pic3.setLayoutParams(lp);
    }


    /**
     * Like SinglePic1 but with no editor-action listener, so Done uses the default handling.
     */
    private void initBabyTimeSinglePic4View() {
        ImageView iv_pic4 = (ImageView) findViewById(R.id.babyTime_pic4_iv);
        mImageList.add(iv_pic4);
        EditText et_pic4 = (EditText) findViewById(R.id.babyTime_pic4_tv);
        mTextList.add(et_pic4);

        if (mIsClickable) {
            iv_pic4.setTag(POSITION_TAG, 0);
            iv_pic4.setOnClickListener(this);
            setTextChangeListener(et_pic4);
            et_pic4.setTag(POSITION_TAG, 0);
            et_pic4.setImeOptions(EditorInfo.IME_ACTION_DONE);

        } else {
            setTextViewNotClick(et_pic4);
        }
        et_pic4.setSaveEnabled(false);
    }

    private void initBabyTimeSinglePic4ViewParams() {
        final int parentWidth = getPageWidth();

        ImageView iv_pic4 = (ImageView) findViewById(R.id.babyTime_pic4_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_pic4.getLayoutParams();
        lp.width = lp.height = (int) (parentWidth * 0.87f);
        lp.topMargin = (int) (parentWidth * 0.07f);
        iv_pic4.setLayoutParams(lp);

        EditText et_pic4_tv = (EditText) findViewById(R.id.babyTime_pic4_tv);
        et_pic4_tv.setMinHeight((int) (parentWidth * 0.05f));
        et_pic4_tv.setMinWidth((int) (parentWidth * 0.5f));
        lp = (LayoutParams) et_pic4_tv.getLayoutParams();
        // One chained assignment gives all three margins the same value, 60 at width 1000.
        lp.topMargin = lp.leftMargin = lp.rightMargin = (int) (parentWidth * 0.06f);
        et_pic4_tv.setLayoutParams(lp);
    }


    private void initBabyTimeSinglePic9View() {
        ImageView iv_pic9 = (ImageView) findViewById(R.id.babyTime_pic9_iv);
        mImageList.add(iv_pic9);
        EditText et_pic9 = (EditText) findViewById(R.id.babyTime_pic9_tv);
        mTextList.add(et_pic9);

        if (mIsClickable) {
            iv_pic9.setTag(POSITION_TAG, 0);
            iv_pic9.setOnClickListener(this);
            setTextChangeListener(et_pic9);
            et_pic9.setTag(POSITION_TAG, 0);
            et_pic9.setImeOptions(EditorInfo.IME_ACTION_DONE);

        } else {
            setTextViewNotClick(et_pic9);
        }
        et_pic9.setSaveEnabled(false);
    }

    /**
     * Square 870 image at width 1000, shifted right by a 130 left margin.
     */
    private void initBabyTimeSinglePic9ViewParams() {
        final int parentWidth = getPageWidth();

        ImageView iv_pic9 = (ImageView) findViewById(R.id.babyTime_pic9_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_pic9.getLayoutParams();
        lp.width = lp.height = (int) (parentWidth * 0.87f);
        lp.topMargin = (int) (parentWidth * 0.07f);
        lp.leftMargin = (int) (parentWidth * 0.13f);
        iv_pic9.setLayoutParams(lp);

        EditText et_pic9_tv = (EditText) findViewById(R.id.babyTime_pic9_tv);
        et_pic9_tv.setMinHeight((int) (parentWidth * 0.05f));
        et_pic9_tv.setMinWidth((int) (parentWidth * 0.5f));
        lp = (LayoutParams) et_pic9_tv.getLayoutParams();
        lp.leftMargin = (int) (parentWidth * 0.06f);
        // Top and right margins share one value, 100 at width 1000, while the left margin is 60.
        lp.topMargin = lp.rightMargin = (int) (parentWidth * 0.1f);
        et_pic9_tv.setLayoutParams(lp);
    }


    private void initBabyTimeSinglePic7View() {
        ImageView iv_pic7 = (ImageView) findViewById(R.id.babyTime_pic7_iv);
        mImageList.add(iv_pic7);
        EditText et_pic7 = (EditText) findViewById(R.id.babyTime_pic7_tv);
        mTextList.add(et_pic7);

        if (mIsClickable) {
            iv_pic7.setTag(POSITION_TAG, 0);
            iv_pic7.setOnClickListener(this);
            setTextChangeListener(et_pic7);
            et_pic7.setTag(POSITION_TAG, 0);
            et_pic7.setImeOptions(EditorInfo.IME_ACTION_DONE);

        } else {
            setTextViewNotClick(et_pic7);
        }
        et_pic7.setSaveEnabled(false);
    }

    /**
     * Full-width landscape image, 1000 by 700 at width 1000, with a 290 top margin; the text field
     * then follows the SinglePic1 margins.
     */
    private void initBabyTimeSinglePic7ViewParams() {
        final int parentWidth = getPageWidth();

        ImageView iv_pic7 = (ImageView) findViewById(R.id.babyTime_pic7_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_pic7.getLayoutParams();
        lp.width = (int) (parentWidth * 1f);
        lp.height = (int) (parentWidth * 0.7f);
        lp.topMargin = (int) (parentWidth * 0.29f);
        iv_pic7.setLayoutParams(lp);

        EditText et_pic7_tv = (EditText) findViewById(R.id.babyTime_pic7_tv);
        et_pic7_tv.setMinHeight((int) (parentWidth * 0.05f));
        et_pic7_tv.setMinWidth((int) (parentWidth * 0.5f));
        lp = (LayoutParams) et_pic7_tv.getLayoutParams();
        lp.topMargin = (int) (parentWidth * 0.08f);
        lp.leftMargin = (int) (parentWidth * 0.06f);
        lp.rightMargin = (int) (parentWidth * 0.1f);
        et_pic7_tv.setLayoutParams(lp);
    }


    private void initBabyTimeSinglePic8View() {
        ImageView iv_pic8 = (ImageView) findViewById(R.id.babyTime_pic8_iv);
        mImageList.add(iv_pic8);

        if (mIsClickable) {
            iv_pic8.setTag(POSITION_TAG, 0);
            iv_pic8.setOnClickListener(this);
        }
    }

    /**
     * Same image geometry as SinglePic7, without a text field.
     */
    private void initBabyTimeSinglePic8ViewParams() {
        final int parentWidth = getPageWidth();

        ImageView iv_pic8 = (ImageView) findViewById(R.id.babyTime_pic8_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_pic8.getLayoutParams();
        lp.width = (int) (parentWidth * 1f);
        lp.height = (int) (parentWidth * 0.7f);
        lp.topMargin = (int) (parentWidth * 0.29f);
        iv_pic8.setLayoutParams(lp);
    }


    private void initBabyTimeTwoPic1View() {
        ImageView iv_pic1 = (ImageView) findViewById(R.id.babyTime_two_pic1_iv);
        ImageView iv_pic2 = (ImageView) findViewById(R.id.babyTime_two_pic2_iv);
        // Order here sets the indices: the first image is 0 and the second 1, matching the tags
        // below.
        Collections.addAll(mImageList, iv_pic1, iv_pic2);

        if (mIsClickable) {
            iv_pic1.setTag(POSITION_TAG, 0);
            iv_pic1.setOnClickListener(this);

            iv_pic2.setTag(POSITION_TAG, 1);
            iv_pic2.setOnClickListener(this);
        }
    }

    /**
     * The two frames differ slightly: at width 1000 the first is 850 by 580 with a 70 margin and
     * the second 860 by 600 with a 30 margin.
     */
    private void initBabyTimeTwoPic1ViewParams() {
        final int parentWidth = getPageWidth();

        ImageView iv_pic1 = (ImageView) findViewById(R.id.babyTime_two_pic1_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_pic1.getLayoutParams();
        lp.width = (int) (parentWidth * 0.85f);
        lp.height = (int) (parentWidth * 0.58f);
        lp.topMargin = (int) (parentWidth * 0.07f);
        iv_pic1.setLayoutParams(lp);

        ImageView iv_pic2 = (ImageView) findViewById(R.id.babyTime_two_pic2_iv);
        lp = (LayoutParams) iv_pic2.getLayoutParams();
        lp.width = (int) (parentWidth * 0.86f);
        lp.height = (int) (parentWidth * 0.6f);
        lp.topMargin = (int) (parentWidth * 0.03f);
        iv_pic2.setLayoutParams(lp);
    }


    /**
     * Here the text field's saving is switched off before the clickable branch; the other
     * templates do it after.
     */
    private void initBabyTimeLovePicView() {
        ImageView iv_template1 = (ImageView) findViewById(R.id.babyTime_template1_iv);
        mImageList.add(iv_template1);
        EditText et_title = (EditText) findViewById(R.id.LayoutModule_tv_title);
        mTextList.add(et_title);
        et_title.setSaveEnabled(false);

        if (!mIsClickable) {
            setTextViewNotClick(et_title);
        } else {
            iv_template1.setTag(POSITION_TAG, 0);
            iv_template1.setOnClickListener(this);
            setTextChangeListener(et_title);
            et_title.setTag(POSITION_TAG, 0);
            et_title.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * At width 1000: a 660 by 580 image, 313 from the top, and a title with margins 80 top, 150
     * left and 100 right.
     */
    private void initBabyTimeLovePicViewParams() {
        final int parentWidth = getPageWidth();
        ImageView iv_template1 = (ImageView) findViewById(R.id.babyTime_template1_iv);
        RelativeLayout.LayoutParams lp = (LayoutParams) iv_template1.getLayoutParams();
        lp.height = (int) (parentWidth * 0.58f);
        lp.width = (int) (parentWidth * 0.66f);
        lp.topMargin = (int) (parentWidth * 0.313f);
        iv_template1.setLayoutParams(lp);

        EditText et_title_tv = (EditText) findViewById(R.id.LayoutModule_tv_title);
        et_title_tv.setMinHeight((int) (parentWidth * 0.05f));
        et_title_tv.setMinWidth((int) (parentWidth * 0.5f));
        lp = (LayoutParams) et_title_tv.getLayoutParams();
        lp.topMargin = (int) (parentWidth * 0.08f);
        lp.leftMargin = (int) (parentWidth * 0.15f);
        lp.rightMargin = (int) (parentWidth * 0.1f);
        et_title_tv.setLayoutParams(lp);
    }


    /**
     * Returns the internal list, which clear() empties and the init methods refill on the next
     * layout, so callers see it change in place.
     */
    public List<ImageView> getContentImage() {
        return mImageList;
    }

    public List<EditText> getContentText() {
        return mTextList;
    }

    public BabyTimeModuleType getCurrentModuleType() {
        return mCurrentModuleType;
    }

    /**
     * The flag is read by the init methods on the next initModule, which runs on the next layout
     * or module change. A true value re-enables every collected field at once; a false value
     * disables them and detaches their watchers at once.
     */
    public void setContentClickable(boolean mIsClickable) {
        this.mIsClickable = mIsClickable;
        if (mIsClickable) {
            setTextViewClick();
        } else {
            removeTextWatcher();
            setTextViewNotClick(mTextList.toArray(new TextView[0]));
        }
    }

    /**
     * Varargs allow both a single field and the whole collected list; disabling also blocks focus
     * and typing.
     */
    private void setTextViewNotClick(TextView... views) {
        for (TextView view : views) {
            view.setClickable(false);
            view.setLongClickable(false);
            view.setEnabled(false);
        }
    }

    /**
     * Acts only on fields already in mTextList; fields collected later get their state from the
     * init methods.
     */
    public void setTextViewClick() {
        for (TextView view : mTextList) {
            view.setClickable(true);
            view.setLongClickable(true);
            view.setEnabled(true);
        }
    }

    /**
     * Reuses the watcher already mapped to this EditText so later removal finds it. Each call adds
     * it again, and the earlier clear() or setModuleType removal keeps it from being attached
     * twice.
     */
    private void setTextChangeListener(final EditText... views) {
        for (final EditText item : views) {
            TextWatcher textWatcher = mWatcherMap.get(item);
            if (textWatcher == null) {
                textWatcher = new EditTextWatcher(item);
                mWatcherMap.put(item, textWatcher);
            }
            item.addTextChangedListener(textWatcher);
            // The nine-line filter is installed only for EditTexts whose layout set a maximum of
            // nine lines, and it replaces any filters already set on that field.
            if (item.getMaxLines() == 9) {
                // Reject input that would grow the text beyond nine lines
                item.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        try {
                            item.setMaxLines(9);
                            // Returning "" drops the typed text and returning null accepts it
                            // unchanged. A newline at exactly nine lines is dropped, and at more
                            // than nine lines all input is dropped. Any exception falls through to
                            // accepting the input.
                            if (item.getLineCount() == 9 && "\n".equals(source)) {
                                return "";
                            }
                            if (item.getLineCount() > 9) {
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

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    /**
     * Only views whose listener was set in an init method reach here, and each of those had its
     * POSITION_TAG set first, so the int cast has a value.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
            int position = (int) v.getTag(POSITION_TAG);
            if (mOnImageClickListener != null)
                mOnImageClickListener.onItemClick(v, position);
        }
    }

    /**
     * A null listener also detaches every watcher; a later initModule, while clickable, attaches
     * them again, and they do nothing while the listener is null.
     */
    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        if (onTextChangeListener == null) {
            removeTextWatcher();
        }
        this.mOnTextChangeListener = onTextChangeListener;
    }

    @Override
    public void onGlobalLayout() {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Watchers are removed while mTextList still holds the fields, before the view leaves the
        // window.
        removeTextWatcher();
        super.onDetachedFromWindow();
    }

    /**
     * Looks each field up in mWatcherMap, so only watchers registered through
     * setTextChangeListener are removed.
     */
    private void removeTextWatcher() {
        for (EditText et : mTextList) {
            et.removeTextChangedListener(mWatcherMap.get(et));
        }
    }

    /**
     * Forwards the finished text of one EditText, with its POSITION_TAG index, to the shared
     * OnTextChangeListener; the two other callbacks are left empty.
     */
    private class EditTextWatcher implements TextWatcher {

        private EditText mEditText;

        private EditTextWatcher(EditText mEditText) {
            this.mEditText = mEditText;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditText == null) {
                return;
            }
            // The watcher is only attached after this field's tag is set, so the cast has a value.
            int position = (int) mEditText.getTag(POSITION_TAG);
            Log.d(TAG, "afterTextChanged: " + s + "\t EditText：" + mEditText.hashCode() + "\t " + (mOnImageClickListener == null));
            String content = s.toString();
            // The listener is read when each edit happens, so swapping it through
            // setOnTextChangeListener takes effect without rebuilding the watchers.
            if (mOnTextChangeListener != null)
                mOnTextChangeListener.onItemTextChange(mEditText, position, content);
        }
    }

    /**
     * The position is the index stored on the tapped image: 0 for single-image templates and 0 or
     * 1 for the two-image template.
     */
    public interface OnImageClickListener {
        void onItemClick(View imageView, int position);
    }

    /**
     * Receives the EditText, its index and the whole current text after each change.
     */
    public interface OnTextChangeListener {
        void onItemTextChange(View modeView, int position, String content);
    }
}

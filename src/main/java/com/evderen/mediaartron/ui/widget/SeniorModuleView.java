/*
 * Custom RelativeLayout that inflates one page template chosen by a SeniorModuleType and hands the
 * template's picture slots and text fields to its host. setModuleType swaps the inflated layout.
 * Every layout pass then runs initModule, which rebuilds mImageList and mTextList, sets tags and
 * listeners, and, when the measured width is new, sizes each child as a fraction of the page
 * width. Image taps come back through onClick with a slot index stored under POSITION_TAG. Text
 * edits go through EditTextWatcher, which trims or wraps the text by template number before
 * reporting it. mIsClickable and isLand must be set before the pass that reads them, because they
 * decide whether fields are editable and which text rules apply.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.util.RegexUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * SeniorY排版的模板视图
 */
public class SeniorModuleView extends RelativeLayout implements
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "SeniorModuleView";

    /**
     * Key under which each tagged image and field stores its slot index. In every init method the
     * index equals the view's position in mImageList or mTextList, so a host can use the number
     * from a callback as an index into getContentImage or getContentText.
     */
    private static final int POSITION_TAG = R.id.SeniorEditContentPosition;
    /**
     * Template whose layout is inflated now. The constructor sets it to SeniorModuleType.Null, so
     * the first call to setModuleType with a real type passes the equality check.
     */
    private SeniorModuleType mCurrentModuleType;
    /**
     * Type recorded by the last pass that applied size params. initModule compares it, together
     * with mPreviousWidth, to skip resizing when neither the template nor the width has changed.
     */
    private SeniorModuleType mPreviousModuleType;
    /**
     * Starts at -1 so that no measured width can match it, which makes the first pass with a
     * non-zero width always run the size step.
     */
    protected int mPreviousWidth = -1;

    /**
     * Both lists are rebuilt on every initModule pass: clear() empties them and the init method
     * for the current type refills them in slot order. getContentImage and getContentText return
     * these same list objects, so a reference held by a caller sees each rebuild.
     */
    private List<ImageView> mImageList;
    private List<EditText> mTextList;
    /**
     * Holds one watcher per EditText of the current module, so repeated layout passes reuse the
     * same instance.
     */
    private HashMap<EditText, TextWatcher> mWatcherMap;
    private OnImageClickListener mOnImageClickListener;
    private OnTextChangeListener mOnTextChangeListener;
    private LayoutInflater mInflater;
    /**
     * Called with the focus state when a field gains or loses focus, and with true on every tap of
     * a field; it stays null until setOnEditTextFocus is called.
     */
    private OnEditTextFocus mOnEditTextFocus;

    /**
     * Read by each init method. When false, fields are disabled and images get neither a slot tag
     * nor a click listener. When true, images and fields are tagged and wired.
     */
    private boolean mIsClickable;
    /**
     * Selects the landscape line and length limits in EditTextWatcher instead of the portrait
     * wrapping. Only setLand changes it, and no method in this class sets it back to false.
     */
    private boolean isLand = false;

    public SeniorModuleView(Context context) {
        this(context, null);
    }

    public SeniorModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here. Lists and map are created before any layout can
     * run, because onLayout calls initModule, which reads all three.
     */
    public SeniorModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCurrentModuleType = SeniorModuleType.Null;
        mImageList = new ArrayList<>();
        mTextList = new ArrayList<>();
        mWatcherMap = new HashMap<>();
        mInflater = LayoutInflater.from(getContext());
    }

    /**
     * Switches to another template. Asking for the type already shown returns at once, so repeated
     * calls keep the inflated views and any text typed into them.
     */
    public void setModuleType(SeniorModuleType moduleType) {
        if (mCurrentModuleType == moduleType) {
            return;
        }
        // Watchers are detached before the map is cleared, because removeTextWatcher looks each
        // watcher up in mWatcherMap. After clearing, the next init pass builds fresh watchers for
        // the new fields.
        removeTextWatcher();
        mWatcherMap.clear();

        // Old template views are dropped so the new layout becomes the only content of this view.
        if (getChildCount() != 0) {
            this.removeAllViews();
        }

        mCurrentModuleType = moduleType;
        // A layout id of 0 leaves the view empty. inflate with attachToRoot true adds the template
        // as a child of this view, which lets the init methods find its ids with findViewById.
        if (mCurrentModuleType.getLayoutId() != 0) {
            mInflater.inflate(mCurrentModuleType.getLayoutId(), this, true);
        }
        // One pass runs right away so the lists and listeners match the new views before the next
        // layout. If the width is still 0, the size step inside waits for a later pass.
        initModule();
    }


    /**
     * Only SeniorOne has work here: it makes the senior_model_first image visible. For every other
     * type the switch matches nothing and the method has no effect.
     */
    public void setShow() {
        switch (mCurrentModuleType) {
            case SeniorOne:
                ImageView imageView = (ImageView) findViewById(R.id.senior_model_first);
                imageView.setVisibility(VISIBLE);

                break;
        }
    }


    /**
     * Re-applies the current type once XML inflation is done. While the constructor's Null is
     * still set, the equality check in setModuleType returns at once, so this call has an effect
     * only when the type field holds something other than what setModuleType last saw.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setModuleType(mCurrentModuleType);
    }


    /**
     * Call this before the user types. The watcher reads isLand on each edit, so text typed
     * earlier keeps whatever rules applied at that time.
     */
    public void setLand() {
        this.isLand = true;
    }

    /**
     * Runs initModule on every layout pass, so lists and listeners are rebuilt each time. The size
     * step inside is guarded, because setLayoutParams requests another layout and would otherwise
     * bring control back here again and again.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        initModule();
    }

    /**
     * Works in two steps. First, clear() and the init method for the type rebuild the lists and
     * the wiring; types without a case, such as Null, add nothing. Then, unless the width is 0 or
     * this type was already sized at this width, the matching params method sizes the children
     * from getPageWidth.
     */
    private void initModule() {
        // Watchers are removed and lists emptied first, so that a field carries its watcher only
        // once and the lists hold no leftovers from earlier passes.
        clear();
        switch (mCurrentModuleType) {
            case SeniorOne:
                initSeniorOneView();
                break;

            case Front:
                initFrontView();
                break;
            case SeniorTwo:
                initSeniorTwoView();
                break;
            case SeniorThree:
                initSeniorThreeView();
                break;
            case SeniorFour:
                initSeniorFourView();
                break;
            case SeniorFive:
                initSeniorFiveView();
                break;
            case SeniorSix:
                initSeniorSixView();
                break;
            case SeniorSeven:
                initSeniorSevenView();
                break;
            case SeniorEight:
                initSeniorEightView();
                break;
            case SeniorNine:
                initSeniorNineView();
                break;
            case SeniorTen:
                initSeniorTenView();
                break;
            case SeniorEleven:
                initSeniorElevenView();
                break;
            case SeniorTwelve:
                initSeniorTwelveView();
                break;
            case SeniorThirteen:
                initSeniorThirteenView();
                break;
            case SeniorFourteen:
                initSeniorFourteenView();
                break;
            case SeniorFifteen:
                initSeniorFifteenView();
                break;
            case SeniorSixteen:
                initSeniorSixteenView();
                break;
            case SeniorSeventeen:
                initSeniorSeventeenView();
                break;
            case SeniorEighteen:
                initSeniorEighteenView();
                break;
            case SeniorNineteen:
                initSeniorNineteenView();
                break;
            case SeniorTwenty:
                initSeniorTwentyView();
                break;
            case SeniorTwentyOne:
                initSeniorTwentyOneView();
                break;
            case SeniorTwentyTwo:
                initSeniorTwentyTwoView();
                break;
            case SeniorTwentyThree:
                initSeniorTwentyThreeView();
                break;
            case SeniorTwentyFour:
                initSeniorTwentyFourView();
                break;
            case SeniorThirty:
                initSeniorThirtyView();
                break;
            case SeniorTwentyNine:
                initSeniorTwentyNineView();
                break;
            case SeniorTwentyFive:
                initSeniorTwentyFiveView();
                break;
            case SeniorTwentyEight:
                initSeniorTwentyEightView();
                break;
            case SeniorTwentySeven:
                initSeniorTwentySevenView();
                break;
            case SeniorTwentySix:
                initSeniorTwentySixView();
                break;
        }
        // A width of 0 means the view has not been measured yet, and every fraction would give a
        // zero size. The second test skips resizing when both the type and the width match the
        // last sized pass, for example a second layout at 1080 px for the same template. A change
        // of width or of template lets the step run.
        if (getPageWidth() == 0 || (mPreviousModuleType == mCurrentModuleType && getRefreshFlag())) {
            return;
        }

        switch (mCurrentModuleType) {
            case SeniorOne:
                initSeniorOneViewParams();
                break;
            case Front:
                initFrontViewParams();
                break;
            case SeniorTwo:
                initSeniorTwoViewParams();
                break;
            case SeniorThree:
                initSeniorThreeViewParams();
                break;
            case SeniorFour:
                initSeniorFourViewParams();
                break;
            case SeniorFive:
                initSeniorFiveViewParams();
                break;
            case SeniorSix:
                initSeniorSixViewParams();
                break;
            case SeniorSeven:
                initSeniorSevenViewParams();
                break;
            case SeniorEight:
                initSeniorEightViewParams();
                break;
            case SeniorNine:
                initSeniorNineViewParams();
                break;
            case SeniorTen:
                initSeniorTenViewParams();
                break;
            case SeniorEleven:
                initSeniorElevenViewParams();
                break;
            case SeniorTwelve:
                initSeniorTwelveViewParams();
                break;
            case SeniorThirteen:
                initSeniorThirteenViewParams();
                break;
            case SeniorFourteen:
                initSeniorFourteenViewParams();
                break;
            case SeniorFifteen:
                initSeniorFifteenViewParams();
                break;
            case SeniorSixteen:
                initSeniorSixteenViewParams();
                break;
            case SeniorSeventeen:
                initSeniorSeventeenViewParams();
                break;
            case SeniorEighteen:
                initSeniorEighteenViewParams();
                break;
            case SeniorNineteen:
                initSeniorNineteenViewParams();
                break;
            case SeniorTwenty:
                initSeniorTwentyViewParams();
                break;
            case SeniorTwentyOne:
                initSeniorTwentyOneViewParams();
                break;
            case SeniorTwentyTwo:
                initSeniorTwentyTwoViewParams();
                break;
            case SeniorTwentyThree:
                initSeniorTwentyThreeViewParams();
                break;
            case SeniorTwentyFour:
                initSeniorTwentyFourViewParams();
                break;
            case SeniorThirty:
                initSeniorThirtyViewParams();
                break;
            case SeniorTwentyNine:
                initSeniorTwentyNineViewParams();
                break;
            case SeniorTwentyFive:
                initSeniorTwentyFiveViewParams();
                break;
            case SeniorTwentyEight:
                initSeniorTwentyEightViewParams();
                break;
            case SeniorTwentySeven:
                initSeniorTwentySevenViewParams();
                break;
            case SeniorTwentySix:
                initSeniorTwentySixViewParams();
                break;
        }

        // Records what was just sized, so the guard above can skip the next pass that has the same
        // type and width.
        if (getPageWidth() != 0) {
            mPreviousModuleType = mCurrentModuleType;
            mPreviousWidth = getPageWidth();
        }
    }


    //one
    private void initSeniorOneView() {
        // Finds the image and the field by id, adds them to the lists in slot order, and wires
        // them only when mIsClickable is set. The other init methods that have a text field follow
        // the same steps.
        ImageView one_imageView = (ImageView) findViewById(R.id.senior_one_iv);
        mImageList.add(one_imageView);

        //第一模板
        EditText one_Editview = (EditText) findViewById(R.id.senior_one_et);
        mTextList.add(one_Editview);

        int seniorOne = 0;
        // setSaveEnabled(false) keeps the framework from saving and restoring this field's text
        // along with the view hierarchy state.
        one_Editview.setSaveEnabled(false);
        // In read-only mode the field is disabled and the image gets no listener, so onClick never
        // fires for it.
        if (!mIsClickable) {
            setTextViewNotClick(one_Editview);
        } else {
            // Slot tag 0 matches the image's index in mImageList.
            one_imageView.setTag(POSITION_TAG, seniorOne);
            one_imageView.setOnClickListener(this);

            // The watcher only reads the two tags when text changes later, so it does not matter
            // that they are set after it is attached.
            setTextChangeListener(one_Editview);
            one_Editview.setTag(POSITION_TAG, seniorOne);

            // The plain tag holds the template number that EditTextWatcher switches on. Number 1
            // maps to the 40-character cap and the two-line rule in landscape, and to a newline at
            // index 19 in portrait.
            one_Editview.setTag(1);
            // IME_ACTION_DONE gives the keyboard a done action rather than an action that moves to
            // another field.
            one_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }


    /**
     * Sizes SeniorOne from the page width. On a 1000 px page the image is about 700 x 480 with
     * margins of about 120 at the top and 180 at the left, and the field is at least about 60 tall
     * and 500 wide. The casts to LinearLayout.LayoutParams require these views to sit inside a
     * LinearLayout in the template.
     */
    private void initSeniorOneViewParams() {
        int pageWidth = getPageWidth();

        ImageView one_imageView = (ImageView) findViewById(R.id.senior_one_iv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) one_imageView.getLayoutParams();
        // The (int) cast drops the fraction, so every size rounds down. All params methods use the
        // same truncation.
        layoutParams.width = (int) (pageWidth * 0.70f);
        layoutParams.height = (int) (pageWidth * 0.48f);
        layoutParams.topMargin = (int) (pageWidth * 0.12f);
        layoutParams.leftMargin = (int) (pageWidth * 0.18f);
        one_imageView.setLayoutParams(layoutParams);

        //第一模板
        EditText one_Editview = (EditText) findViewById(R.id.senior_one_et);
        one_Editview.setMinHeight((int) (pageWidth * 0.06f));
        one_Editview.setMinWidth((int) (pageWidth * 0.5f));
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) one_Editview.getLayoutParams();
        layoutParams2.topMargin = (int) (pageWidth * 0.1f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.18f);
        layoutParams2.rightMargin = (int) (pageWidth * 0.1f);
        one_Editview.setLayoutParams(layoutParams2);
    }

    //二
    private void initSeniorTwoView() {
        // Same steps as SeniorOne, but with template number 2, which shares the 40-character
        // landscape cap and gets no portrait wrapping.
        ImageView two_imageView = (ImageView) findViewById(R.id.senior_two_iv);
        mImageList.add(two_imageView);

        EditText two_Editview = (EditText) findViewById(R.id.senior_two_et);
        mTextList.add(two_Editview);

        int two_c = 0;
        two_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(two_Editview);
        } else {
            two_imageView.setTag(POSITION_TAG, two_c);
            two_imageView.setOnClickListener(this);

            setTextChangeListener(two_Editview);
            two_Editview.setTag(POSITION_TAG, two_c);

            two_Editview.setTag(2);
            two_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * These views also need LinearLayout parents. Only the fractions differ from SeniorOne: for
     * example, the image height is 0.52 of the width instead of 0.48, and the field's top margin
     * is 0.04.
     */
    private void initSeniorTwoViewParams() {
        int pageWidth = getPageWidth();

        ImageView two_imageView = (ImageView) findViewById(R.id.senior_two_iv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) two_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.70f);
        layoutParams.height = (int) (pageWidth * 0.52f);
        layoutParams.topMargin = (int) (pageWidth * 0.12f);
        layoutParams.leftMargin = (int) (pageWidth * 0.10f);
        two_imageView.setLayoutParams(layoutParams);

        //第二模板
        EditText two_Editview = (EditText) findViewById(R.id.senior_two_et);
        two_Editview.setMinHeight((int) (pageWidth * 0.06f));
        two_Editview.setMinWidth((int) (pageWidth * 0.5f));
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) two_Editview.getLayoutParams();
        layoutParams2.topMargin = (int) (pageWidth * 0.04f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.10f);
        layoutParams2.rightMargin = (int) (pageWidth * 0.05f);
        two_Editview.setLayoutParams(layoutParams2);
    }

    //七
    private void initSeniorSevenView() {
        // Two image slots, top as 0 and bottom as 1, and one field with number 7, which has the
        // tightest landscape cap of 15 characters.
        ImageView seven_imageView1 = (ImageView) findViewById(R.id.senior_seven_top_iv);
        ImageView seven_imageView2 = (ImageView) findViewById(R.id.senior_seven_bottom_iv);
        mImageList.add(seven_imageView1);
        mImageList.add(seven_imageView2);

        EditText seven_Editview = (EditText) findViewById(R.id.senior_seven_et);
        mTextList.add(seven_Editview);

        int seven = 0;
        seven_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(seven_Editview);
        } else {
            seven_imageView1.setTag(POSITION_TAG, seven);
            seven_imageView1.setOnClickListener(this);

            seven_imageView2.setTag(POSITION_TAG, 1);
            seven_imageView2.setOnClickListener(this);

            setTextChangeListener(seven_Editview);
            seven_Editview.setTag(POSITION_TAG, seven);

            seven_Editview.setTag(7);
            seven_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Both images get the same 0.48 x 0.39 box. This params method and all that follow use
     * RelativeLayout.LayoutParams, so those views must sit directly inside a RelativeLayout. The
     * field's 0.45 top margin is about 450 px on a 1000 px page.
     */
    private void initSeniorSevenViewParams() {
        int pageWidth = getPageWidth();

        ImageView seven_imageView1 = (ImageView) findViewById(R.id.senior_seven_top_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seven_imageView1.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.48f);
        layoutParams.height = (int) (pageWidth * 0.39f);
        layoutParams.topMargin = (int) (pageWidth * 0.04f);
        layoutParams.rightMargin = (int) (pageWidth * 0.1f);
        seven_imageView1.setLayoutParams(layoutParams);

        ImageView seven_imageView2 = (ImageView) findViewById(R.id.senior_seven_bottom_iv);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) seven_imageView2.getLayoutParams();
        layoutParams2.width = (int) (pageWidth * 0.48f);
        layoutParams2.height = (int) (pageWidth * 0.39f);
        layoutParams2.topMargin = (int) (pageWidth * 0.04f);
        layoutParams2.bottomMargin = (int) (pageWidth * 0.04f);
        layoutParams2.rightMargin = (int) (pageWidth * 0.10f);
        seven_imageView2.setLayoutParams(layoutParams2);

        EditText seven_Editview = (EditText) findViewById(R.id.senior_seven_et);
        seven_Editview.setMinHeight((int) (pageWidth * 0.06f));
        seven_Editview.setMinWidth((int) (pageWidth * 0.5f));
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) seven_Editview.getLayoutParams();
        layoutParams3.topMargin = (int) (pageWidth * 0.45f);
        layoutParams3.leftMargin = (int) (pageWidth * 0.13f);
        layoutParams3.rightMargin = (int) (pageWidth * 0.05f);
        seven_Editview.setLayoutParams(layoutParams3);
    }

    //十九
    private void initSeniorNineteenView() {
        // Top and bottom images as slots 0 and 1, and field number 19, which is capped at 20
        // characters in landscape.
        ImageView nineteen_imageView1 = (ImageView) findViewById(R.id.senior_nineteen_top_iv);
        mImageList.add(nineteen_imageView1);

        ImageView nineteen_imageView2 = (ImageView) findViewById(R.id.senior_nineteen_bottom_iv);
        mImageList.add(nineteen_imageView2);

        EditText nineteen_Editview = (EditText) findViewById(R.id.senior_nineteen_et);
        mTextList.add(nineteen_Editview);
        int nineteen = 0;
        nineteen_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(nineteen_Editview);
        } else {
            nineteen_imageView1.setTag(POSITION_TAG, nineteen);
            nineteen_imageView1.setOnClickListener(this);
            nineteen_imageView2.setTag(POSITION_TAG, 1);
            nineteen_imageView2.setOnClickListener(this);

            setTextChangeListener(nineteen_Editview);
            nineteen_Editview.setTag(POSITION_TAG, nineteen);
            nineteen_Editview.setTag(19);
            nineteen_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * The two images share a 0.35 x 0.4 box and a 0.21 left margin. The top image takes a 0.03 top
     * margin and the bottom image a 0.03 bottom margin.
     */
    private void initSeniorNineteenViewParams() {
        int pageWidth = getPageWidth();

        ImageView nineteen_imageView1 = (ImageView) findViewById(R.id.senior_nineteen_top_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nineteen_imageView1.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.35f);
        layoutParams.height = (int) (pageWidth * 0.4f);
        layoutParams.topMargin = (int) (pageWidth * 0.03f);
        layoutParams.leftMargin = (int) (pageWidth * 0.21f);
        nineteen_imageView1.setLayoutParams(layoutParams);

        ImageView nineteen_imageView2 = (ImageView) findViewById(R.id.senior_nineteen_bottom_iv);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) nineteen_imageView2.getLayoutParams();
        layoutParams2.width = (int) (pageWidth * 0.35f);
        layoutParams2.height = (int) (pageWidth * 0.4f);
        layoutParams2.bottomMargin = (int) (pageWidth * 0.03f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.21f);
        nineteen_imageView2.setLayoutParams(layoutParams2);

        EditText nineteen_Editview = (EditText) findViewById(R.id.senior_nineteen_et);
        nineteen_Editview.setMinHeight((int) (pageWidth * 0.06f));
        nineteen_Editview.setMinWidth((int) (pageWidth * 0.5f));
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) nineteen_Editview.getLayoutParams();
        layoutParams3.rightMargin = (int) (pageWidth * 0.16f);
        layoutParams3.leftMargin = (int) (pageWidth * 0.02f);
    }

    //二十二
    private void initSeniorTwentyTwoView() {
        // Top and bottom images as slots 0 and 1, and field number 22 with a 32-character
        // landscape cap.
        ImageView twentyTwo_imageView1 = (ImageView) findViewById(R.id.senior_TwentyTwo_top_iv);
        mImageList.add(twentyTwo_imageView1);

        ImageView twentyTwo_imageView2 = (ImageView) findViewById(R.id.senior_TwentyTwo_bottom_iv);
        mImageList.add(twentyTwo_imageView2);

        EditText twentyTwo_Editview = (EditText) findViewById(R.id.senior_TwentyTwo_et);
        mTextList.add(twentyTwo_Editview);
        int twentyTwo_c = 0;
        twentyTwo_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(twentyTwo_Editview);
        } else {
            twentyTwo_imageView1.setTag(POSITION_TAG, twentyTwo_c);
            twentyTwo_imageView1.setOnClickListener(this);
            twentyTwo_imageView2.setTag(POSITION_TAG, 1);
            twentyTwo_imageView2.setOnClickListener(this);

            setTextChangeListener(twentyTwo_Editview);
            twentyTwo_Editview.setTag(POSITION_TAG, twentyTwo_c);
            twentyTwo_Editview.setTag(22);
            twentyTwo_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Both images are 0.50 x 0.34 of the page width, about 500 x 340 px at 1000 px. The field
     * keeps the same 0.10 left margin as the images.
     */
    private void initSeniorTwentyTwoViewParams() {
        int pageWidth = getPageWidth();

        ImageView twentyTwo_imageView1 = (ImageView) findViewById(R.id.senior_TwentyTwo_top_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) twentyTwo_imageView1.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.50f);
        layoutParams.height = (int) (pageWidth * 0.34f);
        layoutParams.topMargin = (int) (pageWidth * 0.04f);
        layoutParams.leftMargin = (int) (pageWidth * 0.10f);

        ImageView twentyTwo_imageView2 = (ImageView) findViewById(R.id.senior_TwentyTwo_bottom_iv);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) twentyTwo_imageView2.getLayoutParams();
        layoutParams2.width = (int) (pageWidth * 0.50f);
        layoutParams2.height = (int) (pageWidth * 0.34f);
        layoutParams2.bottomMargin = (int) (pageWidth * 0.08f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.10f);
        twentyTwo_imageView2.setLayoutParams(layoutParams2);
        twentyTwo_imageView1.setLayoutParams(layoutParams);

        EditText twentyTwo_Editview = (EditText) findViewById(R.id.senior_TwentyTwo_et);
        twentyTwo_Editview.setMinHeight((int) (pageWidth * 0.06f));
        twentyTwo_Editview.setMinWidth((int) (pageWidth * 0.50f));
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) twentyTwo_Editview.getLayoutParams();
        layoutParams3.bottomMargin = (int) (pageWidth * 0.01);
        layoutParams3.leftMargin = (int) (pageWidth * 0.10f);
        twentyTwo_Editview.setLayoutParams(layoutParams3);
    }

    //十一
    private void initSeniorElevenView() {
        // Three image slots and no text field: left top as 0, right as 1 and left bottom as 2,
        // which is also their order in mImageList.
        ImageView eleven_left_top_iv = (ImageView) findViewById(R.id.senior_eleven_left_top_iv);
        mImageList.add(eleven_left_top_iv);

        ImageView eleven_right_iv = (ImageView) findViewById(R.id.senior_eleven_right_iv);
        mImageList.add(eleven_right_iv);

        ImageView eleven_left_bottom_iv = (ImageView) findViewById(R.id.senior_eleven_left_bottom_iv);
        mImageList.add(eleven_left_bottom_iv);

        if (mIsClickable) {
            eleven_left_top_iv.setTag(POSITION_TAG, 0);
            eleven_left_top_iv.setOnClickListener(this);
            eleven_right_iv.setTag(POSITION_TAG, 1);
            eleven_right_iv.setOnClickListener(this);
            eleven_left_bottom_iv.setTag(POSITION_TAG, 2);
            eleven_left_bottom_iv.setOnClickListener(this);
        }
    }

    /**
     * The two left images share a 0.44 x 0.35 box and the 0.16 left margin and differ only in
     * their top margin. The right image is narrower and taller at 0.32 x 0.42.
     */
    private void initSeniorElevenViewParams() {
        int pageWidth = getPageWidth();

        ImageView eleven_left_top_iv = (ImageView) findViewById(R.id.senior_eleven_left_top_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) eleven_left_top_iv.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.44f);
        layoutParams.height = (int) (pageWidth * 0.35f);
        layoutParams.leftMargin = (int) (pageWidth * 0.16f);
        layoutParams.topMargin = (int) (pageWidth * 0.2f);
        eleven_left_top_iv.setLayoutParams(layoutParams);

        ImageView eleven_left_bottom_iv = (ImageView) findViewById(R.id.senior_eleven_left_bottom_iv);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) eleven_left_bottom_iv.getLayoutParams();
        layoutParams2.width = (int) (pageWidth * 0.44f);
        layoutParams2.height = (int) (pageWidth * 0.35f);
        layoutParams2.topMargin = (int) (pageWidth * 0.01f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.16f);
        eleven_left_bottom_iv.setLayoutParams(layoutParams2);

        ImageView eleven_right_iv = (ImageView) findViewById(R.id.senior_eleven_right_iv);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) eleven_right_iv.getLayoutParams();
        layoutParams3.width = (int) (pageWidth * 0.32f);
        layoutParams3.height = (int) (pageWidth * 0.42f);
        layoutParams3.topMargin = (int) (pageWidth * 0.1f);
        layoutParams3.leftMargin = (int) (pageWidth * 0.01f);
        eleven_right_iv.setLayoutParams(layoutParams3);
    }


    //九
    private void initSeniorNineView() {
        // One image slot and field number 9. In landscape, 9 gets the 36-character cap and the
        // two-line rule; in portrait it gets a newline at index 18.
        ImageView nine_imageView = (ImageView) findViewById(R.id.senior_nine_iv);
        mImageList.add(nine_imageView);

        EditText nine_Editview = (EditText) findViewById(R.id.senior_nine_et);
        mTextList.add(nine_Editview);

        int nine_c = 0;
        nine_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(nine_Editview);
        } else {
            nine_imageView.setTag(POSITION_TAG, nine_c);
            nine_imageView.setOnClickListener(this);

            setTextChangeListener(nine_Editview);
            nine_Editview.setTag(POSITION_TAG, nine_c);

            nine_Editview.setTag(9);
            nine_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * senior_nine_pin_iv is sized here along with the page, but it is never added to mImageList or
     * given a listener. Hosts therefore cannot reach or tap it through this view.
     */
    private void initSeniorNineViewParams() {
        int pageWidth = getPageWidth();

        ImageView nine_imageView = (ImageView) findViewById(R.id.senior_nine_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nine_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.60f);
        layoutParams.height = (int) (pageWidth * 0.55f);
        layoutParams.topMargin = (int) (pageWidth * 0.12f);
        layoutParams.rightMargin = (int) (pageWidth * 0.10f);
        nine_imageView.setLayoutParams(layoutParams);

        ImageView nine_imageView_pin = (ImageView) findViewById(R.id.senior_nine_pin_iv);
        RelativeLayout.LayoutParams layoutParamspin = (RelativeLayout.LayoutParams) nine_imageView_pin.getLayoutParams();
        layoutParamspin.width = (int) (pageWidth * 0.10f);
        layoutParamspin.height = (int) (pageWidth * 0.10f);
        layoutParamspin.topMargin = (int) (pageWidth * 0.08f);
        layoutParamspin.rightMargin = (int) (pageWidth * 0.10f);
        nine_imageView_pin.setLayoutParams(layoutParamspin);

        EditText nine_Editview = (EditText) findViewById(R.id.senior_nine_et);
        nine_Editview.setMinHeight((int) (pageWidth * 0.06f));
        nine_Editview.setMinWidth((int) (pageWidth * 0.5f));
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) nine_Editview.getLayoutParams();
        layoutParams3.leftMargin = (int) (pageWidth * 0.28f);
        layoutParams3.bottomMargin = (int) (pageWidth * 0.13f);
        nine_Editview.setLayoutParams(layoutParams3);
    }

    //三
    private void initSeniorThreeView() {
        // Left and right images as slots 0 and 1, and field number 3. Collections.addAll with a
        // single element adds just that field, the same as add.
        ImageView three_imageView_left = (ImageView) findViewById(R.id.senior_three_left_iv);
        mImageList.add(three_imageView_left);
        ImageView three_imageView_right = (ImageView) findViewById(R.id.senior_three_right_iv);
        mImageList.add(three_imageView_right);
        EditText three_Editview = (EditText) findViewById(R.id.senior_three_et);
        Collections.addAll(mTextList, three_Editview);

        int three_c = 0;
        three_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(three_Editview);
        } else {
            three_imageView_left.setTag(POSITION_TAG, three_c);
            three_imageView_left.setOnClickListener(this);
            three_imageView_right.setTag(POSITION_TAG, 1);
            three_imageView_right.setOnClickListener(this);

            setTextChangeListener(three_Editview);
            three_Editview.setTag(POSITION_TAG, three_c);
            three_Editview.setTag(3);
            three_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Both images are 0.33 x 0.42 with a 0.37 top margin. Only the left image gets a left margin,
     * 0.2 of the width.
     */
    private void initSeniorThreeViewParams() {
        int pageWidth = getPageWidth();

        ImageView three_imageView_left = (ImageView) findViewById(R.id.senior_three_left_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) three_imageView_left.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.33f);
        layoutParams.height = (int) (pageWidth * 0.42f);
        layoutParams.topMargin = (int) (pageWidth * 0.37f);
        layoutParams.leftMargin = (int) (pageWidth * 0.2f);
        three_imageView_left.setLayoutParams(layoutParams);


        ImageView three_imageView_right = (ImageView) findViewById(R.id.senior_three_right_iv);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) three_imageView_right.getLayoutParams();
        layoutParams3.width = (int) (pageWidth * 0.33f);
        layoutParams3.height = (int) (pageWidth * 0.42f);
        layoutParams3.topMargin = (int) (pageWidth * 0.37f);
        three_imageView_right.setLayoutParams(layoutParams3);

        EditText three_Editview = (EditText) findViewById(R.id.senior_three_et);
        three_Editview.setMinHeight((int) (pageWidth * 0.06f));
        three_Editview.setMinWidth((int) (pageWidth * 0.5f));
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) three_Editview.getLayoutParams();
        layoutParams2.topMargin = (int) (pageWidth * 0.00f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.20f);
        layoutParams2.rightMargin = (int) (pageWidth * 0.05f);
        three_Editview.setLayoutParams(layoutParams2);
    }


    //二十
    private void initSeniorTwentyView() {
        // Left and right images as slots 0 and 1, and field number 20, which has the largest
        // landscape cap at 55 characters.
        ImageView twenty_imageView_left = (ImageView) findViewById(R.id.senior_twenty_left_iv);
        mImageList.add(twenty_imageView_left);
        ImageView twenty_imageView_right = (ImageView) findViewById(R.id.senior_twenty_right_iv);
        mImageList.add(twenty_imageView_right);
        EditText twenty_Editview = (EditText) findViewById(R.id.senior_twenty_et);
        mTextList.add(twenty_Editview);

        int twenty_c = 0;
        twenty_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(twenty_Editview);
        } else {
            twenty_imageView_left.setTag(POSITION_TAG, twenty_c);
            twenty_imageView_left.setOnClickListener(this);

            twenty_imageView_right.setTag(POSITION_TAG, 1);
            twenty_imageView_right.setOnClickListener(this);

            setTextChangeListener(twenty_Editview);
            twenty_Editview.setTag(POSITION_TAG, twenty_c);
            twenty_Editview.setTag(20);
            twenty_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * The two 0.4 x 0.31 images share a 0.30 top margin. The right image's 0.02 left margin, about
     * 20 px on a 1000 px page, sets the gap between them.
     */
    private void initSeniorTwentyViewParams() {
        int pageWidth = getPageWidth();

        ImageView twenty_imageView_left = (ImageView) findViewById(R.id.senior_twenty_left_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) twenty_imageView_left.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.4f);
        layoutParams.height = (int) (pageWidth * 0.31f);
        layoutParams.topMargin = (int) (pageWidth * 0.30f);
        layoutParams.leftMargin = (int) (pageWidth * 0.1f);
        twenty_imageView_left.setLayoutParams(layoutParams);


        ImageView twenty_imageView_right = (ImageView) findViewById(R.id.senior_twenty_right_iv);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) twenty_imageView_right.getLayoutParams();
        layoutParams3.width = (int) (pageWidth * 0.4f);
        layoutParams3.height = (int) (pageWidth * 0.31f);
        layoutParams3.topMargin = (int) (pageWidth * 0.30f);
        layoutParams3.leftMargin = (int) (pageWidth * 0.02f);
        twenty_imageView_right.setLayoutParams(layoutParams3);

        EditText twenty_Editview = (EditText) findViewById(R.id.senior_twenty_et);
        twenty_Editview.setMinHeight((int) (pageWidth * 0.06f));
        twenty_Editview.setMinWidth((int) (pageWidth * 0.5f));
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) twenty_Editview.getLayoutParams();
        layoutParams2.bottomMargin = (int) (pageWidth * 0.09f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.10f);
        layoutParams2.rightMargin = (int) (pageWidth * 0.05f);
        twenty_Editview.setLayoutParams(layoutParams2);
    }

    //六
    private void initSeniorSixView() {
        // One image and field number 6, which shares template 1's rules: a 40-character cap and
        // the two-line rule in landscape, and a newline at index 19 in portrait.
        ImageView six_imageView = (ImageView) findViewById(R.id.senior_six_iv);
        mImageList.add(six_imageView);

        EditText six_Editview = (EditText) findViewById(R.id.senior_six_et);
        mTextList.add(six_Editview);

        int six_c = 0;
        six_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(six_Editview);
        } else {
            six_imageView.setTag(POSITION_TAG, six_c);
            six_imageView.setOnClickListener(this);

            setTextChangeListener(six_Editview);
            six_Editview.setTag(POSITION_TAG, six_c);

            six_Editview.setTag(6);
            six_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * The image is 0.68 wide and 0.4 tall with a 0.38 top margin. The field sets only horizontal
     * margins, so its vertical place comes from the template layout.
     */
    private void initSeniorSixViewParams() {
        int pageWidth = getPageWidth();

        ImageView six_imageView = (ImageView) findViewById(R.id.senior_six_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) six_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.68f);
        layoutParams.height = (int) (pageWidth * 0.4f);
        layoutParams.topMargin = (int) (pageWidth * 0.38f);
        layoutParams.leftMargin = (int) (pageWidth * 0.10f);
        six_imageView.setLayoutParams(layoutParams);

        //第六模板
        EditText six_Editview = (EditText) findViewById(R.id.senior_six_et);
        six_Editview.setMinHeight((int) (pageWidth * 0.06f));
        six_Editview.setMinWidth((int) (pageWidth * 0.5f));
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) six_Editview.getLayoutParams();
        layoutParams2.leftMargin = (int) (pageWidth * 0.10f);
        layoutParams2.rightMargin = (int) (pageWidth * 0.05f);
        six_Editview.setLayoutParams(layoutParams2);
    }

    //十


    private void initSeniorTenView() {
        // Field number 10 gets the 36-character cap and the two-line rule in landscape, but no
        // portrait wrapping.
        ImageView ten_imageView = (ImageView) findViewById(R.id.senior_ten_iv);
        mImageList.add(ten_imageView);

        EditText ten_Editview = (EditText) findViewById(R.id.senior_ten_et);
        mTextList.add(ten_Editview);

        int ten_c = 0;
        ten_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(ten_Editview);
        } else {
            ten_imageView.setTag(POSITION_TAG, ten_c);
            ten_imageView.setOnClickListener(this);

            setTextChangeListener(ten_Editview);
            ten_Editview.setTag(POSITION_TAG, ten_c);

            ten_Editview.setTag(10);
            ten_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * The field is placed with a 0.12 bottom margin, while the image is placed with a 0.05 top
     * margin.
     */
    private void initSeniorTenViewParams() {
        int pageWidth = getPageWidth();

        ImageView ten_imageView = (ImageView) findViewById(R.id.senior_ten_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ten_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.66f);
        layoutParams.height = (int) (pageWidth * 0.4f);
        layoutParams.topMargin = (int) (pageWidth * 0.05f);
        layoutParams.leftMargin = (int) (pageWidth * 0.10f);
        ten_imageView.setLayoutParams(layoutParams);

        //第十模板
        EditText ten_Editview = (EditText) findViewById(R.id.senior_ten_et);
        ten_Editview.setMinHeight((int) (pageWidth * 0.06f));
        ten_Editview.setMinWidth((int) (pageWidth * 0.5f));
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ten_Editview.getLayoutParams();
        layoutParams2.leftMargin = (int) (pageWidth * 0.10f);
        layoutParams2.bottomMargin = (int) (pageWidth * 0.12f);
        ten_Editview.setLayoutParams(layoutParams2);
    }


    //十二
    private void initSeniorTwelveView() {
        // Field number 12 is capped at 36 characters in landscape, without the two-line rule.
        ImageView twelve_imageView = (ImageView) findViewById(R.id.senior_twelve_iv);
        mImageList.add(twelve_imageView);

        EditText twelve_Editview = (EditText) findViewById(R.id.senior_twelve_et);
        mTextList.add(twelve_Editview);

        int twelve_c = 0;
        twelve_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(twelve_Editview);
        } else {
            twelve_imageView.setTag(POSITION_TAG, twelve_c);
            twelve_imageView.setOnClickListener(this);

            setTextChangeListener(twelve_Editview);
            twelve_Editview.setTag(POSITION_TAG, twelve_c);

            twelve_Editview.setTag(12);
            twelve_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    private void initSeniorTwelveViewParams() {
        int pageWidth = getPageWidth();


        ImageView twelve_imageView = (ImageView) findViewById(R.id.senior_twelve_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) twelve_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.6f);
        layoutParams.height = (int) (pageWidth * 0.4f);
        layoutParams.topMargin = (int) (pageWidth * 0.14f);
        layoutParams.leftMargin = (int) (pageWidth * 0.10f);
        twelve_imageView.setLayoutParams(layoutParams);

        //第十二模板
        EditText twelve_Editview = (EditText) findViewById(R.id.senior_twelve_et);
        twelve_Editview.setMinHeight((int) (pageWidth * 0.06f));
        twelve_Editview.setMinWidth((int) (pageWidth * 0.50f));
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) twelve_Editview.getLayoutParams();
        layoutParams2.leftMargin = (int) (pageWidth * 0.1f);
        layoutParams2.bottomMargin = (int) (pageWidth * 0.12f);
        twelve_Editview.setLayoutParams(layoutParams2);
    }


    //十五
    private void initSeniorFifteenView() {
        // Field number 15 has a 45-character landscape cap and no portrait wrapping.
        ImageView fifteen_imageView = (ImageView) findViewById(R.id.senior_fifteen_iv);
        mImageList.add(fifteen_imageView);

        EditText fifteen_Editview = (EditText) findViewById(R.id.senior_fifteen_et);
        mTextList.add(fifteen_Editview);

        int fifteen_c = 0;
        fifteen_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(fifteen_Editview);
        } else {
            fifteen_imageView.setTag(POSITION_TAG, fifteen_c);
            fifteen_imageView.setOnClickListener(this);

            setTextChangeListener(fifteen_Editview);
            fifteen_Editview.setTag(POSITION_TAG, fifteen_c);

            fifteen_Editview.setTag(15);
            fifteen_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * The image and the field share a 0.16 left margin. On a 1000 px page the image is about 640 x
     * 480.
     */
    private void initSeniorFifteenViewParams() {
        int pageWidth = getPageWidth();
        ImageView fifteen_imageView = (ImageView) findViewById(R.id.senior_fifteen_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fifteen_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.64f);
        layoutParams.height = (int) (pageWidth * 0.48f);
        layoutParams.topMargin = (int) (pageWidth * 0.16f);
        layoutParams.leftMargin = (int) (pageWidth * 0.16f);
        fifteen_imageView.setLayoutParams(layoutParams);

        //第十五模板
        EditText fifteen_Editview = (EditText) findViewById(R.id.senior_fifteen_et);
        fifteen_Editview.setMinHeight((int) (pageWidth * 0.06f));
        fifteen_Editview.setMinWidth((int) (pageWidth * 0.5f));
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) fifteen_Editview.getLayoutParams();
        layoutParams2.leftMargin = (int) (pageWidth * 0.16f);
        layoutParams2.topMargin = (int) (pageWidth * 0.05f);
        fifteen_Editview.setLayoutParams(layoutParams2);
    }

    //十六
    private void initSeniorSixteenView() {
        // Field number 16 shares template 9's rules: two lines and 36 characters in landscape, and
        // a newline at index 18 in portrait.
        ImageView sixteen_imageView = (ImageView) findViewById(R.id.senior_sixteen_iv);
        mImageList.add(sixteen_imageView);

        EditText sixteen_Editview = (EditText) findViewById(R.id.senior_sixteen_et);
        mTextList.add(sixteen_Editview);

        int sixteen_c = 0;
        sixteen_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(sixteen_Editview);
        } else {
            sixteen_imageView.setTag(POSITION_TAG, sixteen_c);
            sixteen_imageView.setOnClickListener(this);

            setTextChangeListener(sixteen_Editview);
            sixteen_Editview.setTag(POSITION_TAG, sixteen_c);

            sixteen_Editview.setTag(16);
            sixteen_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    private void initSeniorSixteenViewParams() {
        int pageWidth = getPageWidth();
        ImageView sixteen_imageView = (ImageView) findViewById(R.id.senior_sixteen_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sixteen_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.6f);
        layoutParams.height = (int) (pageWidth * 0.44f);
        layoutParams.topMargin = (int) (pageWidth * 0.12f);
        layoutParams.leftMargin = (int) (pageWidth * 0.10f);
        sixteen_imageView.setLayoutParams(layoutParams);

        //第十六模板
        EditText sixteen_Editview = (EditText) findViewById(R.id.senior_sixteen_et);
        sixteen_Editview.setMinHeight((int) (pageWidth * 0.06f));
        sixteen_Editview.setMinWidth((int) (pageWidth * 0.50f));
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) sixteen_Editview.getLayoutParams();
        layoutParams2.leftMargin = (int) (pageWidth * 0.10f);
        layoutParams2.bottomMargin = (int) (pageWidth * 0.12f);
        sixteen_Editview.setLayoutParams(layoutParams2);
    }


    //十三
    private void initSeniorThirteenView() {
        // Image-only templates such as this one add a single slot 0 and, when clickable, send taps
        // to onClick. They never add to mTextList, so no watcher is involved.
        ImageView thirteen_imageView = (ImageView) findViewById(R.id.senior_thirteen_iv);

        mImageList.add(thirteen_imageView);
        if (mIsClickable) {
            thirteen_imageView.setTag(POSITION_TAG, 0);
            thirteen_imageView.setOnClickListener(this);
        }
    }

    /**
     * A 0.60 x 0.4 box, placed from the top left by equal 0.16 margins.
     */
    private void initSeniorThirteenViewParams() {
        int pageWidth = getPageWidth();

        ImageView thirteen_imageView = (ImageView) findViewById(R.id.senior_thirteen_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thirteen_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.60f);
        layoutParams.height = (int) (pageWidth * 0.4f);
        layoutParams.topMargin = (int) (pageWidth * 0.16f);
        layoutParams.leftMargin = (int) (pageWidth * 0.16f);
        thirteen_imageView.setLayoutParams(layoutParams);
    }

    //十四
    private void initSeniorFourteenView() {
        ImageView fourteen_imageView = (ImageView) findViewById(R.id.senior_fourteen_iv);

        mImageList.add(fourteen_imageView);
        if (mIsClickable) {
            fourteen_imageView.setTag(POSITION_TAG, 0);
            fourteen_imageView.setOnClickListener(this);
        }
    }

    /**
     * Placed from the bottom rather than the top, with a 0.10 bottom margin.
     */
    private void initSeniorFourteenViewParams() {
        int pageWidth = getPageWidth();

        ImageView fourteen_imageView = (ImageView) findViewById(R.id.senior_fourteen_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fourteen_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.60f);
        layoutParams.height = (int) (pageWidth * 0.4f);
        layoutParams.bottomMargin = (int) (pageWidth * 0.10f);
        layoutParams.leftMargin = (int) (pageWidth * 0.10f);
        fourteen_imageView.setLayoutParams(layoutParams);
    }


    //十八
    private void initSeniorEighteenView() {
        ImageView eighteen_imageView = (ImageView) findViewById(R.id.senior_eighteen_iv);

        mImageList.add(eighteen_imageView);
        if (mIsClickable) {
            eighteen_imageView.setTag(POSITION_TAG, 0);
            eighteen_imageView.setOnClickListener(this);
        }
    }

    /**
     * The height of 0.78 is larger than the width of 0.62, which gives a tall slot of about 620 x
     * 780 px at 1000 px.
     */
    private void initSeniorEighteenViewParams() {
        int pageWidth = getPageWidth();
        ImageView eighteen_imageView = (ImageView) findViewById(R.id.senior_eighteen_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) eighteen_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.62f);
        layoutParams.height = (int) (pageWidth * 0.78f);
        layoutParams.bottomMargin = (int) (pageWidth * 0.10f);
        layoutParams.leftMargin = (int) (pageWidth * 0.10f);
        eighteen_imageView.setLayoutParams(layoutParams);
    }

    //    二十一
    private void initSeniorTwentyOneView() {

        ImageView TwentyOne_imageView = (ImageView) findViewById(R.id.senior_twentyOne_iv);

        mImageList.add(TwentyOne_imageView);
        if (mIsClickable) {
            TwentyOne_imageView.setTag(POSITION_TAG, 0);
            TwentyOne_imageView.setOnClickListener(this);
        }
    }

    /**
     * Placed from the right with a 0.11 right margin instead of a left margin.
     */
    private void initSeniorTwentyOneViewParams() {
        int pageWidth = getPageWidth();

        ImageView twentyOne_imageView = (ImageView) findViewById(R.id.senior_twentyOne_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) twentyOne_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.44f);
        layoutParams.height = (int) (pageWidth * 0.58f);
        layoutParams.topMargin = (int) (pageWidth * 0.12f);
        layoutParams.rightMargin = (int) (pageWidth * 0.11f);
        twentyOne_imageView.setLayoutParams(layoutParams);
    }

    //三十
    private void initSeniorThirtyView() {
        ImageView thirty_imageView = (ImageView) findViewById(R.id.senior_Thirty_iv);

        mImageList.add(thirty_imageView);
        if (mIsClickable) {
            thirty_imageView.setTag(POSITION_TAG, 0);
            thirty_imageView.setOnClickListener(this);
        }
    }

    /**
     * The main image is a square the full page width on each side, for example 1000 x 1000 px. The
     * cover image is sized to 0.80 of the width but, like the pin images, is not added to
     * mImageList.
     */
    private void initSeniorThirtyViewParams() {
        int pageWidth = getPageWidth();

        ImageView thirty_imageView = (ImageView) findViewById(R.id.senior_Thirty_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thirty_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 1);
        layoutParams.height = (int) (pageWidth * 1);
        thirty_imageView.setLayoutParams(layoutParams);

        ImageView thirty_cover_imageView = (ImageView) findViewById(R.id.senior_Thirty_cover_iv);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) thirty_cover_imageView.getLayoutParams();
        layoutParams2.width = (int) (pageWidth * 0.80f);
        layoutParams2.height = (int) (pageWidth * 0.80f);
        layoutParams2.topMargin = (int) (pageWidth * 0.04f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.15f);
        thirty_cover_imageView.setLayoutParams(layoutParams2);
    }


    //二十四
    private void initSeniorTwentyFourView() {

        ImageView TwentyFour_imageView = (ImageView) findViewById(R.id.senior_TwentyFour_iv);

        mImageList.add(TwentyFour_imageView);
        if (mIsClickable) {
            TwentyFour_imageView.setTag(POSITION_TAG, 0);
            TwentyFour_imageView.setOnClickListener(this);
        }
    }

    /**
     * Only the size and a 0.18 top margin are set; no horizontal margin is applied.
     */
    private void initSeniorTwentyFourViewParams() {
        int pageWidth = getPageWidth();

        ImageView twentyFour_imageView = (ImageView) findViewById(R.id.senior_TwentyFour_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) twentyFour_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.5f);
        layoutParams.height = (int) (pageWidth * 0.4f);
        layoutParams.topMargin = (int) (pageWidth * 0.18f);
        twentyFour_imageView.setLayoutParams(layoutParams);
    }


    //二十三
    private void initSeniorTwentyThreeView() {

        ImageView TwentyThree_imageView = (ImageView) findViewById(R.id.senior_TwentyThree_iv);

        mImageList.add(TwentyThree_imageView);
        if (mIsClickable) {
            TwentyThree_imageView.setTag(POSITION_TAG, 0);
            TwentyThree_imageView.setOnClickListener(this);
        }
    }

    private void initSeniorTwentyThreeViewParams() {
        int pageWidth = getPageWidth();
        ImageView twentyThree_imageView = (ImageView) findViewById(R.id.senior_TwentyThree_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) twentyThree_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.6f);
        layoutParams.height = (int) (pageWidth * 0.4f);
        layoutParams.leftMargin = (int) (pageWidth * 0.18f);
        layoutParams.topMargin = (int) (pageWidth * 0.23f);
        twentyThree_imageView.setLayoutParams(layoutParams);
    }


    //二十九
    private void initSeniorTwentyNineView() {
        // Three slots: the left image as 0, right top as 1 and right bottom as 2.
        ImageView TwentyNine_left_imageView = (ImageView) findViewById(R.id.senior_TwentyNine_left_iv);
        mImageList.add(TwentyNine_left_imageView);

        ImageView TwentyNine_top_imageView = (ImageView) findViewById(R.id.senior_twentyNine_right_top_iv);
        mImageList.add(TwentyNine_top_imageView);

        ImageView TwentyNine_bootom_imageView = (ImageView) findViewById(R.id.senior_twentyNine_right_bottom_iv);
        mImageList.add(TwentyNine_bootom_imageView);

        if (mIsClickable) {
            TwentyNine_left_imageView.setTag(POSITION_TAG, 0);
            TwentyNine_left_imageView.setOnClickListener(this);
            TwentyNine_top_imageView.setTag(POSITION_TAG, 1);
            TwentyNine_top_imageView.setOnClickListener(this);
            TwentyNine_bootom_imageView.setTag(POSITION_TAG, 2);
            TwentyNine_bootom_imageView.setOnClickListener(this);
        }
    }

    /**
     * The left image's height of 0.60 equals the two 0.29 right images plus the 0.02 top margin of
     * the lower one (0.29 + 0.02 + 0.29 = 0.60), and all three start at the same 0.25 top margin.
     */
    private void initSeniorTwentyNineViewParams() {
        int pageWidth = getPageWidth();

        ImageView TwentyNine_imageView_left = (ImageView) findViewById(R.id.senior_TwentyNine_left_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) TwentyNine_imageView_left.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.41f);
        layoutParams.height = (int) (pageWidth * 0.60f);
        layoutParams.leftMargin = (int) (pageWidth * 0.05f);
        layoutParams.topMargin = (int) (pageWidth * 0.25f);
        TwentyNine_imageView_left.setLayoutParams(layoutParams);

        ImageView TwentyNine_imageView_right1 = (ImageView) findViewById(R.id.senior_twentyNine_right_top_iv);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) TwentyNine_imageView_right1.getLayoutParams();
        layoutParams2.width = (int) (pageWidth * 0.41f);
        layoutParams2.height = (int) (pageWidth * 0.29f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.02f);
        layoutParams2.topMargin = (int) (pageWidth * 0.25f);
        TwentyNine_imageView_right1.setLayoutParams(layoutParams2);

        ImageView TwentyNine_imageView_right2 = (ImageView) findViewById(R.id.senior_twentyNine_right_bottom_iv);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) TwentyNine_imageView_right2.getLayoutParams();
        layoutParams3.width = (int) (pageWidth * 0.41f);
        layoutParams3.height = (int) (pageWidth * 0.29f);
        layoutParams3.leftMargin = (int) (pageWidth * 0.02f);
        layoutParams3.topMargin = (int) (pageWidth * 0.02f);
        TwentyNine_imageView_right2.setLayoutParams(layoutParams3);
    }


    //二十八
    private void initSeniorTwentyEightView() {
        ImageView TwentyEight_imageView = (ImageView) findViewById(R.id.senior_TwentyEight_iv);

        mImageList.add(TwentyEight_imageView);
        if (mIsClickable) {
            TwentyEight_imageView.setTag(POSITION_TAG, 0);
            TwentyEight_imageView.setOnClickListener(this);
        }
    }

    /**
     * The image spans the full page width and is 0.6 of it tall.
     */
    private void initSeniorTwentyEightViewParams() {
        int pageWidth = getPageWidth();

        ImageView TwentyEight_imageView = (ImageView) findViewById(R.id.senior_TwentyEight_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) TwentyEight_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 1);
        layoutParams.height = (int) (pageWidth * 0.6f);
        layoutParams.topMargin = (int) (pageWidth * 0.18f);
        TwentyEight_imageView.setLayoutParams(layoutParams);
    }


    //二十七
    private void initSeniorTwentySevenView() {
        // The view is cast to CircleImageView, so the template must declare that type at this id.
        // Storing it in the ImageView list compiles only because CircleImageView extends
        // ImageView.
        CircleImageView TwentySeven_imageView = (CircleImageView) findViewById(R.id.senior_TwentySeven_iv);

        mImageList.add(TwentySeven_imageView);
        if (mIsClickable) {
            TwentySeven_imageView.setTag(POSITION_TAG, 0);
            TwentySeven_imageView.setOnClickListener(this);
        }
    }

    /**
     * Width and height use the same 0.55 fraction, which gives a square box.
     */
    private void initSeniorTwentySevenViewParams() {
        int pageWidth = getPageWidth();

        CircleImageView TwentySeven_imageView = (CircleImageView) findViewById(R.id.senior_TwentySeven_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) TwentySeven_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.55f);
        layoutParams.height = (int) (pageWidth * 0.55f);
        layoutParams.topMargin = (int) (pageWidth * 0.20f);
        layoutParams.leftMargin = (int) (pageWidth * 0.25f);
        TwentySeven_imageView.setLayoutParams(layoutParams);
    }


    //二十五
    private void initSeniorTwentyFiveView() {
        ImageView TwentyFive_iv = (ImageView) findViewById(R.id.senior_TwentyFive_iv);

        mImageList.add(TwentyFive_iv);
        if (mIsClickable) {
            TwentyFive_iv.setTag(POSITION_TAG, 0);
            TwentyFive_iv.setOnClickListener(this);
        }
    }

    /**
     * The image is 0.86 x 0.79 with a 0.10 top margin and no horizontal margin.
     */
    private void initSeniorTwentyFiveViewParams() {
        int pageWidth = getPageWidth();

        ImageView TwentyFive_iv = (ImageView) findViewById(R.id.senior_TwentyFive_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) TwentyFive_iv.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.86f);
        layoutParams.height = (int) (pageWidth * 0.79f);
        layoutParams.topMargin = (int) (pageWidth * 0.10f);
        TwentyFive_iv.setLayoutParams(layoutParams);
    }


    //二十六
    private void initSeniorTwentySixView() {
        // Top left as slot 0, top right as 1 and bottom as 2.
        ImageView TwentySix_top_left_iv = (ImageView) findViewById(R.id.senior_TwentySix_top_left_iv);
        mImageList.add(TwentySix_top_left_iv);

        ImageView TwentySix_top_right_iv = (ImageView) findViewById(R.id.senior_TwentySix_top_right_iv);
        mImageList.add(TwentySix_top_right_iv);
        ImageView TwentySix_bottom_iv = (ImageView) findViewById(R.id.senior_TwentySix_bottom_iv);
        mImageList.add(TwentySix_bottom_iv);

        if (mIsClickable) {
            TwentySix_top_left_iv.setTag(POSITION_TAG, 0);
            TwentySix_top_left_iv.setOnClickListener(this);
            TwentySix_top_right_iv.setTag(POSITION_TAG, 1);
            TwentySix_top_right_iv.setOnClickListener(this);
            TwentySix_bottom_iv.setTag(POSITION_TAG, 2);
            TwentySix_bottom_iv.setOnClickListener(this);
        }
    }

    /**
     * The bottom image's width of 0.62 equals the two 0.30 top images plus the second one's 0.02
     * left margin (0.30 + 0.02 + 0.30).
     */
    private void initSeniorTwentySixViewParams() {
        int pageWidth = getPageWidth();

        ImageView TwentySix_top_left_iv = (ImageView) findViewById(R.id.senior_TwentySix_top_left_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) TwentySix_top_left_iv.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.30f);
        layoutParams.height = (int) (pageWidth * 0.38f);
        layoutParams.topMargin = (int) (pageWidth * 0.11f);
        layoutParams.leftMargin = (int) (pageWidth * 0.02f);
        TwentySix_top_left_iv.setLayoutParams(layoutParams);

        ImageView TwentySix_top_right_iv = (ImageView) findViewById(R.id.senior_TwentySix_top_right_iv);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) TwentySix_top_right_iv.getLayoutParams();
        layoutParams2.width = (int) (pageWidth * 0.30f);
        layoutParams2.height = (int) (pageWidth * 0.38f);
        layoutParams2.topMargin = (int) (pageWidth * 0.11f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.02f);
        TwentySix_top_right_iv.setLayoutParams(layoutParams2);

        ImageView TwentySix_bottom_iv = (ImageView) findViewById(R.id.senior_TwentySix_bottom_iv);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) TwentySix_bottom_iv.getLayoutParams();
        layoutParams3.width = (int) (pageWidth * 0.62f);
        layoutParams3.height = (int) (pageWidth * 0.39f);
        layoutParams3.topMargin = (int) (pageWidth * 0.02f);
        layoutParams3.leftMargin = (int) (pageWidth * 0.02f);
        TwentySix_bottom_iv.setLayoutParams(layoutParams3);
    }

    //    十七
    private void initSeniorSeventeenView() {
        // List and slot order start with the right column: right top 0, left top 1, right bottom
        // 2, left bottom 3. Hosts must not assume left-to-right numbering.
        ImageView seventeen_right_top_iv = (ImageView) findViewById(R.id.senior_seventeen_right_top_iv);
        mImageList.add(seventeen_right_top_iv);

        ImageView seventeen_left_top_iv = (ImageView) findViewById(R.id.senior_seventeen_left_top_iv);
        mImageList.add(seventeen_left_top_iv);

        ImageView seventeen_right_bottom_iv = (ImageView) findViewById(R.id.senior_seventeen_right_bottom_iv);
        mImageList.add(seventeen_right_bottom_iv);

        ImageView seventeen_left_bottom_iv = (ImageView) findViewById(R.id.senior_seventeen_left_bottom_iv);
        mImageList.add(seventeen_left_bottom_iv);
        if (mIsClickable) {
            seventeen_right_top_iv.setTag(POSITION_TAG, 0);
            seventeen_right_top_iv.setOnClickListener(this);
            seventeen_left_top_iv.setTag(POSITION_TAG, 1);
            seventeen_left_top_iv.setOnClickListener(this);
            seventeen_right_bottom_iv.setTag(POSITION_TAG, 2);
            seventeen_right_bottom_iv.setOnClickListener(this);
            seventeen_left_bottom_iv.setTag(POSITION_TAG, 3);
            seventeen_left_bottom_iv.setOnClickListener(this);
        }
    }

    /**
     * The four photos share a 0.35 x 0.27 box. The left column starts at a 0.38 top margin and the
     * right column at 0.075, so the columns are offset. The two 0.10 pin images are sized and
     * placed but are not added to mImageList.
     */
    private void initSeniorSeventeenViewParams() {
        int pageWidth = getPageWidth();

        ImageView seventeen_iv_left_top = (ImageView) findViewById(R.id.senior_seventeen_left_top_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seventeen_iv_left_top.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.35f);
        layoutParams.height = (int) (pageWidth * 0.27f);
        layoutParams.leftMargin = (int) (pageWidth * 0.16f);
        layoutParams.topMargin = (int) (pageWidth * 0.38f);
        seventeen_iv_left_top.setLayoutParams(layoutParams);


        ImageView seventeen_iv_left_bottom = (ImageView) findViewById(R.id.senior_seventeen_left_bottom_iv);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) seventeen_iv_left_bottom.getLayoutParams();
        layoutParams2.width = (int) (pageWidth * 0.35f);
        layoutParams2.height = (int) (pageWidth * 0.27f);
        layoutParams2.leftMargin = (int) (pageWidth * 0.16f);
        layoutParams2.topMargin = (int) (pageWidth * 0.01f);
        seventeen_iv_left_bottom.setLayoutParams(layoutParams2);

        ImageView seventeen_iv_right_top = (ImageView) findViewById(R.id.senior_seventeen_right_top_iv);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) seventeen_iv_right_top.getLayoutParams();
        layoutParams3.width = (int) (pageWidth * 0.35f);
        layoutParams3.height = (int) (pageWidth * 0.27f);
        layoutParams3.leftMargin = (int) (pageWidth * 0.05f);
        layoutParams3.topMargin = (int) (pageWidth * 0.075f);
        seventeen_iv_right_top.setLayoutParams(layoutParams3);

        ImageView seventeen_iv_right_bottom = (ImageView) findViewById(R.id.senior_seventeen_right_bottom_iv);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) seventeen_iv_right_bottom.getLayoutParams();
        layoutParams4.width = (int) (pageWidth * 0.35f);
        layoutParams4.height = (int) (pageWidth * 0.27f);
        layoutParams4.leftMargin = (int) (pageWidth * 0.05f);
        layoutParams4.topMargin = (int) (pageWidth * 0.01f);
        seventeen_iv_right_bottom.setLayoutParams(layoutParams4);

        ImageView seventeen_iv_left_pin = (ImageView) findViewById(R.id.senior_seventeen_left_pin_iv);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) seventeen_iv_left_pin.getLayoutParams();
        layoutParams5.width = (int) (pageWidth * 0.10f);
        layoutParams5.height = (int) (pageWidth * 0.10f);
        layoutParams5.leftMargin = (int) (pageWidth * 0.16f);
        layoutParams5.topMargin = (int) (pageWidth * 0.35f);
        seventeen_iv_left_pin.setLayoutParams(layoutParams5);

        ImageView seventeen_iv_right_pin = (ImageView) findViewById(R.id.senior_seventeen_right_pin_iv);
        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) seventeen_iv_right_pin.getLayoutParams();
        layoutParams6.width = (int) (pageWidth * 0.10f);
        layoutParams6.height = (int) (pageWidth * 0.10f);
        layoutParams6.leftMargin = (int) (pageWidth * 0.41f);
        layoutParams6.topMargin = (int) (pageWidth * 0.35f);
        seventeen_iv_right_pin.setLayoutParams(layoutParams6);
    }

    //四
    private void initSeniorFourView() {
        // Single image slot 0.
        ImageView iv_left = (ImageView) findViewById(R.id.senior_four_iv);
        mImageList.add(iv_left);
        if (mIsClickable) {
            iv_left.setTag(POSITION_TAG, 0);
            iv_left.setOnClickListener(this);
        }
    }

    /**
     * A 0.50 square, 500 x 500 px on a 1000 px page. The result is exact because 0.50f is exact in
     * float.
     */
    private void initSeniorFourViewParams() {
        int pageWidth = getPageWidth();

        ImageView iv_left = (ImageView) findViewById(R.id.senior_four_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_left.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.50f);
        layoutParams.height = (int) (pageWidth * 0.50f);
        layoutParams.topMargin = (int) (pageWidth * 0.38f);
        layoutParams.leftMargin = (int) (pageWidth * 0.15f);
        iv_left.setLayoutParams(layoutParams);
    }

    //八
    private void initSeniorEightView() {
        // Single image slot 0, with no text field.
        ImageView eight_imageView = (ImageView) findViewById(R.id.senior_eight_iv);

        mImageList.add(eight_imageView);
        if (mIsClickable) {
            eight_imageView.setTag(POSITION_TAG, 0);
            eight_imageView.setOnClickListener(this);
        }
    }

    /**
     * Placed from the bottom left, with a 0.12 bottom margin and a 0.10 left margin.
     */
    private void initSeniorEightViewParams() {
        int pageWidth = getPageWidth();

        ImageView eight_imageView = (ImageView) findViewById(R.id.senior_eight_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) eight_imageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.64f);
        layoutParams.height = (int) (pageWidth * 0.48f);
        layoutParams.leftMargin = (int) (pageWidth * 0.10f);
        layoutParams.bottomMargin = (int) (pageWidth * 0.12f);
        eight_imageView.setLayoutParams(layoutParams);
    }

    //    5
    private void initSeniorFiveView() {
        // Image slot 0 and field number 5, which is capped at 36 characters in landscape.
        ImageView five_iv_left = (ImageView) findViewById(R.id.senior_five_iv);
        mImageList.add(five_iv_left);

        EditText five_Editview = (EditText) findViewById(R.id.senior_five_et);
        Collections.addAll(mTextList, five_Editview);

        int five_c = 0;
        five_Editview.setSaveEnabled(false);
        if (!mIsClickable) {
            setTextViewNotClick(five_Editview);
        } else {
            five_iv_left.setTag(POSITION_TAG, five_c);
            five_iv_left.setOnClickListener(this);
            setTextChangeListener(five_Editview);
            five_Editview.setTag(POSITION_TAG, five_c);
            five_Editview.setTag(5);
            five_Editview.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * The image and the field share a 0.15 right margin; the field also gets a 0.12 top margin.
     */
    private void initSeniorFiveViewParams() {
        int pageWidth = getPageWidth();
        //五
        ImageView five_iv_left = (ImageView) findViewById(R.id.senior_five_iv);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) five_iv_left.getLayoutParams();
        layoutParams5.width = (int) (pageWidth * 0.52f);
        layoutParams5.height = (int) (pageWidth * 0.50f);
        layoutParams5.rightMargin = (int) (pageWidth * 0.15f);
        five_iv_left.setLayoutParams(layoutParams5);

        EditText five_Editview = (EditText) findViewById(R.id.senior_five_et);
        five_Editview.setMinHeight((int) (pageWidth * 0.06f));
        five_Editview.setMinWidth((int) (pageWidth * 0.5f));
        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) five_Editview.getLayoutParams();
        layoutParams6.topMargin = (int) (pageWidth * 0.12f);
        layoutParams6.rightMargin = (int) (pageWidth * 0.15f);
        five_Editview.setLayoutParams(layoutParams6);
    }

    /**
     * 获取当前页面的宽度
     */
    protected int getPageWidth() {
        // Subclasses can override this to size templates from another width. Every params method
        // and both guards in initModule read it.
        return getWidth();
    }


    /**
     * 页面宽度与上次排版时相同时返回true
     */
    protected boolean getRefreshFlag() {
        // Because mPreviousWidth starts at -1, this is false until a sized pass has stored a
        // width.
        return getPageWidth() == mPreviousWidth;
    }


    /**
     * 清空当前的图片与文字控件
     */
    private void clear() {
        // Watchers must come off before mTextList is emptied, because removeTextWatcher only
        // reaches fields that are still in the list.
        removeTextWatcher();
        mImageList.clear();
        mTextList.clear();
    }

    /**
     * Front has one image slot and no text field.
     */
    private void initFrontView() {
        ImageView frontImageView = (ImageView) findViewById(R.id.LayoutModule_iv_front);
        mImageList.add(frontImageView);

        if (mIsClickable) {
            frontImageView.setTag(POSITION_TAG, 0);
            frontImageView.setOnClickListener(this);
        }
    }

    /**
     * The height is derived from the computed width, not from the page: an 800 px page gives a
     * width of 720 and a height of 360.
     */
    private void initFrontViewParams() {
        int pageWidth = getPageWidth();

        ImageView frontImageView = (ImageView) findViewById(R.id.LayoutModule_iv_front);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frontImageView.getLayoutParams();
        layoutParams.width = (int) (pageWidth * 0.90f);
        layoutParams.height = (int) (layoutParams.width * 0.5f);
        layoutParams.topMargin = (int) (pageWidth * 0.24f);
        frontImageView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the live list, which is refilled on every layout pass. Index i matches the slot
     * number passed to onItemClick.
     */
    public List<ImageView> getContentImage() {
        return mImageList;
    }

    public List<EditText> getContentText() {
        return mTextList;
    }

    public SeniorModuleType getCurrentModuleType() {
        return mCurrentModuleType;
    }

    /**
     * The new flag decides how fields and images are wired on the next initModule pass, which runs
     * on every layout. Right away, this enables or disables the fields already in mTextList.
     */
    public void setContentClickable(boolean clickable) {
        mIsClickable = clickable;
        if (clickable) {
            setTextViewClick();
        } else {
            setTextViewNotClick(mTextList.toArray(new TextView[0]));
        }
    }

    /**
     * Takes varargs so the init methods can pass one field and setContentClickable can pass the
     * whole list.
     */
    private void setTextViewNotClick(TextView... array) {
        for (TextView t : array) {
            t.setClickable(false);
            t.setLongClickable(false);
            t.setEnabled(false);
        }
    }

    /**
     * Re-enables every field now in mTextList. The init methods only ever disable fields, so this
     * method is the way a field gets turned back on.
     */
    public void setTextViewClick() {
        for (TextView t : mTextList) {
            t.setClickable(true);
            t.setLongClickable(true);
            t.setEnabled(true);
        }
    }

    @Override
    public void onGlobalLayout() {
    }

    /**
     * One watcher per field is cached in mWatcherMap. The focus and click listeners are set only
     * when that watcher is first made, but the watcher itself is added on every call. clear()
     * removes it at the start of each pass, so a field carries it only once.
     */
    private void setTextChangeListener(EditText... array) {
        for (EditText editText : array) {
            TextWatcher watcher = mWatcherMap.get(editText);
            if (watcher == null) {
                watcher = new EditTextWatcher(editText);
                mWatcherMap.put(editText, watcher);
                // The callback gets the focus state here, and true from the click listener below.
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (mOnEditTextFocus != null) {
                            mOnEditTextFocus.focus(v, hasFocus);
                        }
                    }
                });

                // A tap on a field that already has focus causes no focus change, so the tap is
                // reported here as focus true.
                editText.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        if (mOnEditTextFocus != null) {
                            mOnEditTextFocus.focus(v, true);
                        }
                    }
                });
            }
            editText.addTextChangedListener(watcher);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    public void setOnEditTextFocus(OnEditTextFocus onEditTextFocus) {
        mOnEditTextFocus = onEditTextFocus;
    }

    /**
     * position is the slot tag of the tapped image.
     */
    public interface OnImageClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * position is the field's slot tag, and newText is the field's text after any trimming or
     * wrapping.
     */
    public interface OnTextChangeListener {
        void onItemTextChange(View view, int position, String newText);
    }

    /**
     * b is the focus state; taps always report true.
     */
    public interface OnEditTextFocus {
        void focus(View view, boolean b);
    }

    /**
     * Only ImageViews are handled. Casting the tag to int works because each image gets its
     * POSITION_TAG in the same branch that sets this listener.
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
     * Passing null also detaches the current watchers. The next layout pass adds them back, and
     * while the listener stays null, afterTextChanged skips the callback.
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        if (listener == null) {
            removeTextWatcher();
        }
        this.mOnTextChangeListener = listener;
    }

    /**
     * Applies the rules for the field's template number on each edit, then reports the text. Each
     * setText here fires this watcher again on the new text, so the checks run again on the
     * result, and that nested call also notifies the listener.
     */
    private class EditTextWatcher implements TextWatcher {

        private EditText mEditText;

        private EditTextWatcher(EditText mEditText) {
            this.mEditText = mEditText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (mEditText == null) {
                return;
            }

            // Both tags are set next to setTextChangeListener in the init methods, so every field
            // that carries this watcher has them.
            final int position = (int) mEditText.getTag(POSITION_TAG);
            final int moduleNumber = (int) mEditText.getTag();
            if (isLand) {
                // 横屏时限制行数和字数
                int lineCount = mEditText.getLineCount();

                String lastModifyText = s.toString();

                // More than three lines removes one character: the one before the caret when the
                // caret is a plain cursor inside the text, otherwise the last character. For
                // example, "abcd" with the caret at 2 becomes "acd"; with the caret at the end or
                // a range selected, it becomes "abc".
                if (lineCount > 3) {
                    int selectionStart = mEditText.getSelectionStart();
                    if (selectionStart == mEditText.getSelectionEnd() && (selectionStart < lastModifyText.length()) && (selectionStart >= 1))
                        lastModifyText = lastModifyText.substring(0, selectionStart - 1) + lastModifyText.substring(selectionStart);
                    else {
                        lastModifyText = lastModifyText.substring(0, mEditText.length() - 1);
                    }
                    // Moving the selection to the end keeps the caret valid after the text gets
                    // shorter.
                    mEditText.setText(lastModifyText);
                    mEditText.setSelection(mEditText.getText().length());

                }

                // lineCount was read before any trimming, so this test still uses the count from
                // before the block above ran.
                if ((moduleNumber == 1 || moduleNumber == 6 || moduleNumber == 16 || moduleNumber == 9 || moduleNumber == 10) && lineCount > 2) {
                    int selectionStart = mEditText.getSelectionStart();
                    if (selectionStart == mEditText.getSelectionEnd() && (selectionStart < lastModifyText.length()) && (selectionStart >= 1))
                        lastModifyText = lastModifyText.substring(0, selectionStart - 1) + lastModifyText.substring(selectionStart);
                    else {
                        lastModifyText = lastModifyText.substring(0, mEditText.length() - 1);
                    }
                    mEditText.setText(lastModifyText);
                    mEditText.setSelection(mEditText.getText().length());
                    ToastUtil.show("不能超过两行");
                }

                // Caps the length by template number, keeping the first N characters; for example,
                // 42 characters in field 1 are cut to the first 40. Numbers without a case, such
                // as 4 or 8, belong to templates with no field and never reach this switch.
                switch (moduleNumber) {

                    case 1:
                        if (lastModifyText.length() > 40) {
                            ToastUtil.show("字数不能超过40");
                            String c = lastModifyText.substring(0, 40);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;
                    // Numbers 2 and 3 share the 40-character cap by falling through to the same
                    // code.
                    case 2:
                    case 3:
                        if (lastModifyText.length() > 40) {
                            ToastUtil.show("字数不能超过40");
                            String c = lastModifyText.substring(0, 40);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;
                    case 5:
                        if (lastModifyText.length() > 36) {
                            ToastUtil.show("字数不能超过36");
                            String c = lastModifyText.substring(0, 36);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;
                    case 6:
                        if (lastModifyText.length() > 40) {
                            ToastUtil.show("字数不能超过40");
                            String c = lastModifyText.substring(0, 40);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;
                    // Template 7 keeps only the first 15 characters, for example a 16th typed
                    // character is dropped and the toast is shown.
                    case 7:
                        if (lastModifyText.length() > 15) {
                            ToastUtil.show("字数不能超过15");
                            String c = lastModifyText.substring(0, 15);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;

                    case 9:
                        if (lastModifyText.length() > 36) {
                            ToastUtil.show("字数不能超过36");
                            String c = lastModifyText.substring(0, 36);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;

                    case 10:
                        if (lastModifyText.length() > 36) {
                            ToastUtil.show("字数不能超过36");
                            String c = lastModifyText.substring(0, 36);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;
                    case 12:
                        if (lastModifyText.length() > 36) {
                            ToastUtil.show("字数不能超过36");
                            String c = lastModifyText.substring(0, 36);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;
                    case 15:
                        if (lastModifyText.length() > 45) {
                            ToastUtil.show("字数不能超过45");
                            String c = lastModifyText.substring(0, 45);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;
                    case 16:
                        if (lastModifyText.length() > 36) {
                            ToastUtil.show("字数不能超过36");
                            String c = lastModifyText.substring(0, 36);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;
                    case 19:
                        if (lastModifyText.length() > 20) {
                            ToastUtil.show("字数不能超过20");
                            String c = lastModifyText.substring(0, 20);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;

                    case 20:
                        if (lastModifyText.length() > 55) {
                            ToastUtil.show("字数不能超过55");
                            String c = lastModifyText.substring(0, 55);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;
                    case 22:
                        if (lastModifyText.length() > 32) {
                            ToastUtil.show("字数不能超过32");
                            String c = lastModifyText.substring(0, 32);
                            mEditText.setText(c);
                            mEditText.setSelection(mEditText.getText().length());
                        }
                        break;
                }
            } else {
                {
                    // Logs the text, the field's hash code and whether an image listener is set.
                    Log.d(TAG, "afterTextChanged: " + s + "\t EditText：" + mEditText.hashCode() + "\t " + (mOnImageClickListener == null));

                    String lastModifyText = s.toString();

                    // 竖屏时在较长且不含空白的文字中插入换行
                    switch (moduleNumber) {
                        // Numbers 1 and 6 split the text at index 19 once it passes 18 characters
                        // and RegexUtils.isContainsBlank returns false. For example, a
                        // 20-character run becomes 19 characters, a newline, then the last
                        // character. Since the length is at least 19 here, inserting at 19 never
                        // goes past the end.
                        case 1:
                        case 6:
                            if (lastModifyText.length() > 18 && !RegexUtils.isContainsBlank(lastModifyText)) {
                                StringBuffer stringBuffer = new StringBuffer(lastModifyText);
                                stringBuffer.insert(19, '\n');
                                lastModifyText = stringBuffer.toString();

                                mEditText.setText(lastModifyText);
                                mEditText.setSelection(mEditText.getText().length());
                            }
                            break;

                        // Numbers 9 and 16 split one character earlier, at index 18.
                        case 9:
                        case 16:

                            if (lastModifyText.length() > 18 && !RegexUtils.isContainsBlank(lastModifyText)) {
                                StringBuffer stringBuffer = new StringBuffer(lastModifyText);
                                stringBuffer.insert(18, '\n');
                                lastModifyText = stringBuffer.toString();

                                mEditText.setText(lastModifyText);
                                mEditText.setSelection(mEditText.getText().length());
                            }
                            break;
                    }


                }
            }


            // 通知外部文字变化
            if (mOnTextChangeListener != null) {
                // Reports the field's current text, which includes any setText above, rather than
                // the s passed in.
                mOnTextChangeListener.onItemTextChange(mEditText, position, mEditText.getText().toString());
            }

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Watchers come off when the view leaves the window. The map keeps them, so the next
        // layout pass adds the same instances back.
        removeTextWatcher();
        super.onDetachedFromWindow();
    }

    /**
     * Looks up each field's cached watcher. Fields come from mTextList, so the list must still
     * hold the fields whose watchers should be removed.
     */
    private void removeTextWatcher() {
        for (EditText editText : mTextList) {
            editText.removeTextChangedListener(mWatcherMap.get(editText));
        }
    }
}

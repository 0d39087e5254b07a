/*
 * Shows one page of a paperback album as a ConstraintLayout. setModuleType inflates the layout
 * tied to a PaperbackModuleType and records a page size string such as "145x210". initModule then
 * registers the page's photo slots in mImageList, either one front image or a top and bottom pair,
 * and through initAlbum1 applies a background drawable chosen per template. Once the view has a
 * nonzero width, initModule positions the slots with ConstraintSet, using per-template numbers
 * measured in a design frame and scaled to that width. initModule runs after each type change and
 * on every layout pass, but constraints are reapplied only when the type or the width differs from
 * the pair last applied, kept in mPreviousModuleType and mPreviousWidth. Image clicks reach an
 * OnImageClickListener with the slot's index, stored under POSITION_TAG, and setContentClickable
 * switches that forwarding on or off.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.PaperbackModuleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance shows one page at a time. It can be switched to another template with
 * setModuleType, which discards the current children and inflates new ones into this same view.
 */
public class PaperbackAlbumModuleView extends ConstraintLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Log tag, used only by the diagnostic message in getPageWidth.
     */
    private static final String TAG = "LightSetModuleView";
    /**
     * Key for View.setTag(int, Object), which Android requires to be a resource id. Under it each
     * registered image slot stores its index in mImageList, and onClick reads that index back.
     */
    private static final int POSITION_TAG = R.id.LightSetEditContentPosition;
    /**
     * Starts as PaperbackModuleType.Null. None of the init or layout switches list Null, so no
     * slots are registered until setModuleType selects another type.
     */
    private PaperbackModuleType mCurrentModuleType  = PaperbackModuleType.Null;
    /**
     * Page size as "WIDTHxHEIGHT". The default "210x210" matches none of the strings tested in
     * initCoverParam, initBackCoverParam, initCoverView or initBackCover, so those keep their
     * default numbers for it. The field only changes inside setModuleType, and only when the type
     * changes too.
     */
    private String size="210x210";
    private LayoutInflater mInflater;
    /**
     * Registered image slots in order. The index of a slot here is the position passed to
     * OnImageClickListener. The list is emptied by clear and refilled on every initModule call.
     */
    private List<ImageView> mImageList;
    /**
     * Editable text slots. setTextViewClick and removeTextWatcher walk this list, and
     * getContentText hands it out.
     */
    private List<EditText> mTextList = new ArrayList<>();

    /**
     * Type whose constraints were last applied. It starts as null, which differs from every enum
     * constant including Null, so the first pass with a nonzero width always applies constraints.
     */
    private PaperbackModuleType mPreviousModuleType;
    /**
     * Width at which constraints were last applied. The initial -1 can never equal a real width,
     * so getRefreshFlag starts out false.
     */
    protected int mPreviousWidth = -1;
    protected int mPreviousHeight = -1;


    /**
     * Read by the init methods at the moment they register slots. While it is false, newly
     * registered slots get neither a position tag nor a click listener.
     */
    private boolean mIsClickable;

    private OnTextChangeListener mOnTextChangeListener;
    /**
     * Lets removeTextWatcher find the watcher belonging to each EditText so it can detach it.
     */
    private HashMap<EditText, TextWatcher> mWatcherMap = new HashMap<>();

    /**
     * May be null. onClick checks it before forwarding.
     */
    private OnImageClickListener mOnImageClickListener;
    private OnEditTextFocus mOnEditTextFocus;
    private boolean isFirst = true;

    /**
     * Code-side constructor. It delegates so that all setup happens in the three-argument form.
     */
    public PaperbackAlbumModuleView(Context context) {
        this(context, null);
    }

    /**
     * Inflation constructor. It passes a default style attribute of 0.
     */
    public PaperbackAlbumModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the slot list and the inflater that setModuleType uses. mTextList and mWatcherMap are
     * created at their declarations.
     */
    public PaperbackAlbumModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mImageList = new ArrayList<>();
        mInflater = LayoutInflater.from(getContext());

    }

    /**
     * Switches the view to a template. It inflates the template's layout into this view, stores
     * the size string and runs initModule at once. If the width is already known, slots are
     * positioned immediately; otherwise the first onLayout does it.
     */
    public void setModuleType(PaperbackModuleType type, String size) {

        // Same type means no work at all, including no change to the size string. To change only
        // the size, the caller must pass a different type.
        if (mCurrentModuleType != type) {
            // Drops the previous template's views so that findViewById in the init methods finds
            // the new layout's children and not leftovers carrying the same ids.
            if (getChildCount() != 0) {
                removeAllViews();
            }

            mCurrentModuleType = type;
            this.size = size;
            // A layout id of 0 inflates nothing and leaves the view without children.
            if (type.getLayoutId() != 0) {
                // attachToRoot true adds the inflated children directly under this
                // ConstraintLayout, which is the parent every ConstraintSet call here constrains
                // against.
                mInflater.inflate(mCurrentModuleType.getLayoutId(), this, true);
            }
            // Registers slots for the new type. Because mPreviousModuleType now differs from the
            // new type, constraints are applied as soon as getPageWidth is nonzero.
            initModule();
            isFirst = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Passes the current type and size back in. setModuleType acts only when the type differs
        // from mCurrentModuleType.
        setModuleType(mCurrentModuleType, size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass lays out the children first. After that the view's width is known to
        // initModule.
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass. The slot lists are rebuilt each time, but constraints are
        // applied only when the type or width changed.
        initModule();
    }


    /**
     * Makes R.id.paper_model_first visible for PaperbackAlbum1 and its four sized variants. For
     * any other type nothing is shown.
     */
    public void setShow(){
        switch (mCurrentModuleType){
            case PaperbackAlbum1:
            case PaperbackAlbum1_145_210:
            case PaperbackAlbum1_285_210:
            case PaperbackAlbum1_210_145:
            case PaperbackAlbum1_210_285:
                findViewById(R.id.paper_model_first).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Rebuilds slot registration for mCurrentModuleType and then, if needed, positions the slots.
     * Content set-up comes first (the first switch plus the four init-by-size calls); layout comes
     * second (the second switch plus the four initParam-by-size calls, then the background size).
     */
    public void initModule() {
        // Each init method appends to mImageList, so the lists must be emptied first or every
        // layout pass would add duplicate slots.
        clear();
        // Unsuffixed types only. Cover and BackCover have their own set-up; each PaperbackAlbumN
        // is a single-slot page whose background drawable is chosen here.
        switch (mCurrentModuleType) {
            case Cover:
                initCoverView();
                break;
            case BackCover:
                initBackCover();
                break;
            case PaperbackAlbum1:
                initAlbum1(R.drawable.paperback_front_item_3);
                break;
            case PaperbackAlbum2:
                initAlbum1(R.drawable.paperback_front_item_4);
                break;
            case PaperbackAlbum3:
                initAlbum1(R.drawable.paperback_front_item_5);
                break;
            case PaperbackAlbum4:
                initAlbum1(R.drawable.paperback_front_item_6);
                break;
            case PaperbackAlbum5:
                initAlbum1(R.drawable.paperback_front_item_7);
                break;
            case PaperbackAlbum6:
                initAlbum1(R.drawable.paperback_front_item_8);
                break;
            case PaperbackAlbum7:
                initAlbum1(R.drawable.paperback_front_item_9);
                break;
            case PaperbackAlbum8:
                initAlbum1(R.drawable.paperback_front_item_10);
                break;
            case PaperbackAlbum9:
                initAlbum1(R.drawable.paperback_front_item_11);
                break;
            case PaperbackAlbum11:
                initAlbum1(R.drawable.paperback_front_item_13);
                break;
            case PaperbackAlbum13:
                initAlbum1(R.drawable.paperback_front_item_15);
                break;
            case PaperbackAlbum19:
                initAlbum1(R.drawable.paperback_front_item_21);
                break;
        }
        // Each of these four switches lists only types carrying its own size suffix. With the
        // unsuffixed switch above, at most one slot-registering call runs for any type.
        init145x210();
        init210x145();
        init210x285();
        init285x210();

        // A width of 0 means the view has not been laid out yet. Every size below is a multiple of
        // the width and would come out as 0.
        if (getPageWidth() != 0) {
            // getRefreshFlag is true when the width equals mPreviousWidth. Constraints are
            // therefore reapplied only when the type changed or the width changed since the last
            // application.
            if (mPreviousModuleType != mCurrentModuleType || !getRefreshFlag()) {
                // Covers of every size share initCoverParam, and back covers share
                // initBackCoverParam. Both pick their numbers from the size string, not from the
                // type's suffix, so the string must match the type for the layout to fit.
                switch (mCurrentModuleType) {
                    case Cover:
                    case Cover_285_210:
                    case Cover_145_210:
                    case Cover_210_145:
                    case Cover_210_285:
                        initCoverParam();
                        break;
                    case PaperbackAlbum1:
                        initParam1();
                        break;
                    case PaperbackAlbum2:
                        initParam2();
                        break;
                    case PaperbackAlbum3:
                        initParam3();
                        break;
                    case PaperbackAlbum4:
                        initParam4();
                        break;
                    case PaperbackAlbum5:
                        initParam5();
                        break;
                    case PaperbackAlbum6:
                        initParam6();
                        break;
                    case PaperbackAlbum7:
                        initParam7();
                        break;
                    case PaperbackAlbum8:
                        initParam8();
                        break;
                    case PaperbackAlbum9:
                        initParam9();
                        break;
                    case PaperbackAlbum11:
                        initParam11();
                        break;
                    case PaperbackAlbum13:
                        initParam13();
                        break;
                    case PaperbackAlbum19:
                        initParam19();
                        break;
                    case BackCover:
                    case BackCover_285_210:
                    case BackCover_145_210:
                    case BackCover_210_145:
                    case BackCover_210_285:
                        initBackCoverParam();
                        break;
                }
                // Positions the suffixed album pages. Each method matches only its own suffix, so
                // at most one of them changes anything.
                initParam145x210();
                initParam210x145();
                initParam210x285();
                initParam285x210();
                // Skipped for Null, the type that registers no slots.
                if (mCurrentModuleType != PaperbackModuleType.Null) {
                    initBackgroundSize();
                }
                if (getPageWidth() != 0) {
                    // Recording the applied pair stops repeated work. ConstraintSet.applyTo
                    // requests another layout, and without this record each resulting onLayout
                    // would apply the same constraints again.
                    mPreviousModuleType = mCurrentModuleType;
                    mPreviousWidth = getPageWidth();
                }
            }

        }

    }

    /**
     * Layout for the 285x210 templates. The design frame is 288 units wide and 216 units high.
     * rateX maps 288 units onto the full view width. rateY maps 216 units onto a page height of
     * width*210/285. Example for width 576: rateX = 2 and rateY ≈ 1.965. PaperbackAlbum1_285_210
     * then gets top ceil(83.84) = 84, start ceil(53.33) = 54, width 476 and height (int)326.04 =
     * 326.
     */
    private void initParam285x210() {
        float width = getPageWidth();
        float rateX = width / 288f;
        float rateY = width / 285f * 210f / 216f;
        switch (mCurrentModuleType) {
            case PaperbackAlbum1_285_210:
                initParamTopStart(42.667f * rateY, 26.667f * rateX, 238f * rateX, 165.933f * rateY);
                break;
            case PaperbackAlbum2_285_210:
                initParamTopStart(31.167f * rateY, 23.333f * rateX, 239.867f * rateX, 173.533f * rateY);
                break;
            case PaperbackAlbum3_285_210:
                initParamTopStart(13.5f * rateY, 25.4f * rateX, 237.3f * rateX, 139.6f * rateY);
                break;
            case PaperbackAlbum4_285_210:
                initParamTopStart(56.3f * rateY,23.3f * rateX,  239.4f*rateX, 151.7f * rateY);
                break;
            case PaperbackAlbum5_285_210:
                initParamTopStart(10.333f * rateY, 0*rateX, 218.55f * rateX, 156f * rateY);
                break;
            case PaperbackAlbum6_285_210:
                // Zero offsets and 288 width units put the slot flush with the top-left corner at
                // exactly the view width. 187 of the 216 height units leaves the bottom of the
                // page below the slot.
                initParamTopStart(0 * rateY, 0*rateX, 288 * rateX, 187f*rateY);
                break;
            case PaperbackAlbum7_285_210:
                initParamTopStart(8 * rateY, 19 *rateX, 241.5f*rateX, 201.5f*rateY);
                break;
            case PaperbackAlbum8_285_210:
                initParamTopStart(0 * rateY, 0*rateX,  288 * rateX,141.25f * rateY);
                break;
            case PaperbackAlbum9_285_210:
                initParamTopStart(8 * rateY, 39*rateX,  232 * rateX, 200 * rateY);
                break;
            case PaperbackAlbum10_285_210:
                // Covers the whole design frame. At width 576 the slot is 576 wide and (int)(216 ×
                // 1.9649) = 424 high, which equals 576 × 210 / 285.
                initParamTopStart(0 * rateY, 0*rateX, 288 * rateX, 216 * rateY);
                break;
            case PaperbackAlbum11_285_210:
                initParamTopStart(38.5f * rateY, 24*rateX, 239.6f * rateX, 162.5f * rateY);
                break;
            case PaperbackAlbum12_285_210:
                initParamTopStart(6.5f * rateY, 34*rateX, 225.5f * rateX, 190.25f*rateY);
                break;
            case PaperbackAlbum13_285_210:
                initParamTopStart(12.15f * rateY, 16.3f*rateX, 251.1f*rateX, 195.85f*rateY);
                break;
            case PaperbackAlbum14_285_210:
                initParamTopStart(0*rateY, 0*rateX, 288*rateX, 185 * rateY);
                break;
            case PaperbackAlbum15_285_210:
                initParamTopStart(0 * rateY, 53*rateX, 235 * rateX, 216 * rateY);
                break;
            case PaperbackAlbum16_285_210:
                initParamTopStart(31.5f * rateY, 15.25f*rateX, 259.25f*rateX, 152.6f*rateY);
                break;
            case PaperbackAlbum17_285_210:
                initParamTopStart(7.5f * rateY, 18.1f*rateX, 256.36f*rateX, 152.15f*rateY);
                break;
            case PaperbackAlbum18_285_210:
                initParamTopStart(0 * rateY, 31.667f*rateX, 210 * rateX, 216 * rateY);
                break;
            case PaperbackAlbum19_285_210:
                // Two slots side by side, both measured from the parent top. At width 576 (rateX
                // 2, rateY ≈ 1.965) the left slot starts at 29 and is 261 × 352, with its top at
                // (int)29.47 = 29. The right slot begins 6 after the left slot's end and is 246 ×
                // 352. Offsets are truncated here, not rounded up.
                initParamTopStartTwoH(15*rateY, 15*rateY, 14.667f * rateX, 3 * rateX, 130.833f*rateX, 179.5f * rateY , 123 * rateX, 179.5f * rateY);
                break;
            case PaperbackAlbum20_285_210:
                initParamTopStart(22 * rateY, 18.7f*rateX, 253.633f * rateX, 181.2f * rateY);
                break;
            case PaperbackAlbum21_285_210:
                initParamTopStart(0 * rateY, 0*rateX, 288*rateX, 184.1f * rateY);
                break;
            case PaperbackAlbum22_285_210:
                initParamTopStart(44.167f * rateY, 65.8f*rateX, 160.2f * rateX, 109.333f * rateY);
                break;
            case PaperbackAlbum25_285_210:
                initParamTopStart(40.333f * rateY,71*rateX, 134*rateX, 134 * rateY);
                break;
            case PaperbackAlbum26_285_210:
                initParamTopStart(16 * rateY, 16*rateX, 255.25f*rateX, 186 * rateY);
                break;
        }
    }

    /**
     * Layout for the 210x285 templates. The design frame is 213 x 291 units, and the page height
     * is taken as width*285/210. Example for width 426: rateX = 2 and rateY ≈ 1.987.
     * PaperbackAlbum1_210_285 then gets top ceil(284.11) = 285, start 39, width 354 and height
     * 242.
     */
    private void initParam210x285() {
        float width = getPageWidth();
        float rateX = width / 213f;
        float rateY = width / 210f * 285f / 291f;
        switch (mCurrentModuleType) {
            case PaperbackAlbum1_210_285:
                initParamTopStart(143f * rateY, 19.5f * rateX, 177f * rateX, 122f * rateY);
                break;
            case PaperbackAlbum3_210_285:
                initParamTopStart(28.25f * rateY, 18 * rateX , 180 * rateX, 238.25f * rateY);
                break;
            case PaperbackAlbum4_210_285:
                initParamTopStart(16.4f * rateY, 13.5f * rateX , 188.25f * rateX, 257.1f * rateY);
                break;
            case PaperbackAlbum8_210_285:
                initParamTopStart(117f * rateY, 54 * rateX, 95 * rateX, 95 * rateY);
                break;
            case PaperbackAlbum10_210_285:
                initParamTopStart(18.5f * rateY, 18.5f * rateX , 176.5f * rateX, 217.1f * rateY);
                break;
            case PaperbackAlbum11_210_285:
                initParamTopStart(71 * rateY, 17 * rateX, 178 * rateX, 195.5f * rateY);
                break;
            case PaperbackAlbum12_210_285:
                // A literal 0 start keeps the slot on the left edge at any width.
                initParamTopStart(17 * rateY, 0, 164 * rateX, 204.5f *rateY);
                break;
            case PaperbackAlbum13_210_285:
                initParamTopStart(10.5f * rateY, 0,  213 * rateX, 218.833f * rateY);
                break;
            case PaperbackAlbum14_210_285:
                initParamTopStart(17 * rateY, 11.6f*rateX, 179.4f * rateX, 257*rateY);
                break;
            case PaperbackAlbum15_210_285:
                initParamTopStart(0,0, 213 * rateX, 146.5f * rateY);
                break;
            case PaperbackAlbum16_210_285:
                initParamTopStart(17.1f * rateY, 28.5f*rateX, 168.5f * rateX, 171 * rateY);
                break;
            case PaperbackAlbum17_210_285:
                initParamTopStart(66 * rateY, 24.5f * rateX, 168.5f * rateX, 196.6f * rateY);
                break;
            case PaperbackAlbum18_210_285:
                initParamTopStart(11 * rateY, 0, 213 * rateX, 131 * rateY);
                break;
            case PaperbackAlbum21_210_285:
                initParamTopStart(13.5f * rateY, 13.5f*rateX, 190.07f * rateX, 225.5f * rateY);
                break;
            case PaperbackAlbum22_210_285:
                initParamTopStart(23 * rateY, 24 * rateX, 154 * rateX, 225 * rateY);
                break;
            case PaperbackAlbum23_210_285:
                // Two slots stacked, each with its own start offset from the parent. At width 426
                // (rateX 2, rateY ≈ 1.9867) the top slot sits at top 31, start 20, size 378 × 242.
                // The bottom slot hangs (int)27.22 = 27 below the top slot's bottom and is also
                // 378 × 242.
                initParamTopStartTwo(16 * rateY, 13.7f * rateY, 10 * rateX, 10 * rateX, 189*rateX,122*rateY,189*rateX,122.3f * rateY);
                break;
            case PaperbackAlbum24_210_285:
                initParamTopStartTwo(14 * rateY, 8 * rateY, 6 * rateX, 6 * rateX, 200*rateX,115.2f*rateY,200*rateX,113 * rateY);
                break;
        }
    }


    /**
     * Layout for the 210x145 templates. The design frame is 213 × 151 units, and rateY treats the
     * page height as width × 145 / 210. Example for width 426: rateX = 2 and rateY ≈ 1.948.
     * PaperbackAlbum1_210_145 then gets top ceil(52.21) = 53, start ceil(39.29) = 40, width
     * (int)353.51 = 353 and height (int)231.22 = 231.
     */
    private void initParam210x145() {
        float width = getPageWidth();
        float rateX = width / 213f;
        float rateY = width / 210f * 145f / 151f;
        switch (mCurrentModuleType) {
            case PaperbackAlbum1_210_145:
                initParamTopStart(26.8f * rateY, 19.646f * rateX , 176.754f * rateX, 118.7f * rateY);
                break;
            case PaperbackAlbum2_210_145:
                // Anchored to the bottom of the view rather than the top. A bottom offset of 0
                // makes the slot's lower edge flush with the view's lower edge.
                initParamBottomStart(0, 17.333f * rateX, 177.667f * rateX , 132.7f * rateY);
                break;
            case PaperbackAlbum3_210_145:
                initParamTopStart(0 ,0 ,213 * rateX, 109.2 * rateY);
                break;
            case PaperbackAlbum4_210_145:
                initParamTopStart(37 * rateY, 17.333f*rateX, 178.367f * rateX ,108.2 * rateY);
                break;
            case PaperbackAlbum5_210_145:
                initParamTopStart(0, 0 , 164.38f * rateX , 122.62f * rateY);
                break;
            case PaperbackAlbum6_210_145:
                initParamTopStart(8 * rateY, 11.86f * rateX , 190.04f * rateX, 110.5f * rateY);
                break;
            case PaperbackAlbum7_210_145:
                initParamTopStart(10 * rateY,8.7f * rateX , 170.3f * rateX ,131.15f * rateY);
                break;
            case PaperbackAlbum8_210_145:
                initParamTopStart(0, 0, 213 * rateX, 100.167f * rateY);
                break;
            case PaperbackAlbum9_210_145:
                initParamTopStart(0, 25 * rateX , 188 * rateX, 151 * rateY);
                break;
            case PaperbackAlbum10_210_145:
                initParamTopStart(0, 0, 213 * rateX, 151 * rateY);
                break;
            case PaperbackAlbum11_210_145:
                initParamTopStart(23.6f * rateY, 18 * rateX, 177.333f * rateX, 121.4f * rateY);
                break;
            case PaperbackAlbum12_210_145:
                initParamTopStart(26.5f * rateY, 48.667f*rateX, 120.96f * rateX, 84.367f * rateY);
                break;
            case PaperbackAlbum15_210_145:
                initParamTopStart(26 * rateY, 55 * rateX, 92*rateX, 92*rateY);
                break;
            case PaperbackAlbum16_210_145:
                initParamTopStart(0, 0, 213 * rateX, 90.333f * rateY);
                break;
            case PaperbackAlbum17_210_145:
                initParamBottomStart(6.833f * rateY, 21.333f * rateX, 174.667f*rateX, 144.167f*rateY);
                break;
            case PaperbackAlbum19_210_145:
                initParamTopStart(13.7f * rateY, 22.35f*rateX, 172.05f * rateX,95.35f*rateY);
                break;
            case PaperbackAlbum20_210_145:
                initParamTopStart(0, 23.825f * rateX, 153.975f*rateX, 151 *rateY);
                break;
            case PaperbackAlbum21_210_145:
                // Side-by-side pair. At width 426 (rateX 2, rateY ≈ 1.948) both slots have their
                // top at (int)11.69 = 11. The left slot starts at 23 and is 194 × 257; the right
                // slot starts 4 after the left slot's end and is 183 × 257.
                initParamTopStartTwoH(6 * rateY, 6 * rateY, 11.9f * rateX, 2 * rateX, 97.3f * rateX, 132.2f * rateY, 91.6f * rateX, 132.3f * rateY);
                break;
        }
    }

    /**
     * Layout for the 145x210 templates. The design frame is 148 x 216 units, and the page height
     * is taken as width*210/145. Example for width 296: rateX = 2 and rateY ≈ 1.985.
     * PaperbackAlbum1_145_210 then gets bottom ceil(38.2) = 39, start 20, width 262 and height
     * 179.
     */
    private void initParam145x210() {
        float width = getPageWidth();
        float rateX = width / 148f;
        float rateY = width / 145f * 210f / 216f;
        switch (mCurrentModuleType) {
            case PaperbackAlbum1_145_210:
                // Bottom-anchored. At width 296 (rateX 2, rateY ≈ 1.985) the slot is 262 × 179 and
                // sits 39 above the view's bottom edge, as the method comment traces.
                initParamBottomStart(19.25 * rateY, 10 * rateX, 131.25 * rateX, 90.5 * rateY);
                break;
            case PaperbackAlbum2_145_210:
                initParamTopStart(31 * rateY, 8 * rateX, 131.5 * rateX, 176 * rateY);
                break;
            case PaperbackAlbum3_145_210:
                initParamTopStart(14.4d * rateY, 8.8 * rateX, 130.7 * rateX, 161.1 * rateY);
                break;
            case PaperbackAlbum4_145_210:
                initParamTopStart(52.25 * rateY, 7.75 * rateX, 131.75 * rateX, 145.5 * rateY);
                break;
            case PaperbackAlbum5_145_210:
                initParamTopStart(12.25 * rateY, 0, 117 * rateX , 150.3 * rateY);
                break;
            case PaperbackAlbum6_145_210:
                initParamTopStart(21 * rateY, 8.25 * rateX, 131.75 * rateX, 177 * rateY);
                break;
            case PaperbackAlbum7_145_210:
                initParamTopStart(11.75d * rateY, 5 * rateX, 140 * rateX, 191.25 * rateY);
                break;
            case PaperbackAlbum8_145_210:
                initParamTopStart(60.2d * rateY, 27 * rateX, 89.45 * rateX, 64.75 * rateY);
                break;
            case PaperbackAlbum9_145_210:
                initParamTopStart(0, 0 , 148 * rateX, 216 * rateY);
                break;
            case PaperbackAlbum11_145_210:
                initParamTopStart(90 * rateY, 35 * rateX, 68 * rateX, 68 * rateY);
                break;
            case PaperbackAlbum12_145_210:
                initParamBottomStart(0 , 10.5*rateX, 124.5 * rateX, 185.75 * rateY);
                break;
            case PaperbackAlbum13_145_210:
                initParamTopStart(11.25 * rateY, 15 * rateX, 132 * rateX,156 * rateY);
                break;
            case PaperbackAlbum14_145_210:
                initParamTopStart(13 * rateY, 7.75 * rateX, 133.75 * rateX , 190.3d * rateY);
                break;
            case PaperbackAlbum15_145_210:
                initParamTopStart(0, 0, 148 * rateX, 108.75 * rateY);
                break;
            case PaperbackAlbum16_145_210:
                initParamTopStart(0,0,148*rateX, 143.5 * rateY);
                break;
            case PaperbackAlbum17_145_210:
                initParamTopStart(48.954d * rateY, 13.25 * rateX, 124.25 *rateX, 146.296 * rateY);
                break;
            case PaperbackAlbum18_145_210:
                initParamTopStart(7 * rateY, 7.75 * rateX, 129.75 * rateX, 202.75 * rateY);
                break;
            case PaperbackAlbum19_145_210:
                initParamTopStart(8.45 * rateY , 0, 148 * rateX, 134.25 * rateY);
                break;
            case PaperbackAlbum20_145_210:
                initParamTopStart(11.25 * rateY, 28.75*rateX, 109.5 * rateX , 193.75 * rateY);
                break;
            case PaperbackAlbum21_145_210:
                initParamTopStart(10.75 * rateY, 0, 148*rateX, 194.25 *rateY);
                break;
            case PaperbackAlbum22_145_210:
                initParamTopStart(10.5*rateY, 7.38*rateX, 131.514*rateX, 160.769*rateY);
                break;
            case PaperbackAlbum23_145_210:
                initParamTopStart(24 * rateY, 17.6 * rateX, 114.255 * rateX , 167*rateY);
                break;
            case PaperbackAlbum24_145_210:
                // Stacked pair. At width 296 (rateX 2, rateY ≈ 1.9847) the top slot sits at top
                // 25, start 12, size 254 × 165. The bottom slot starts 32 below it, also at start
                // 12, size 254 × 158.
                initParamTopStartTwo(12.98*rateY, 16.21 * rateY, 6*rateX, 6*rateX, 127*rateX, 83.21 * rateY, 127 * rateX, 80 * rateY);
                break;
            case PaperbackAlbum25_145_210:
                initParamTopStartTwo(12 * rateY, 13.3 * rateY, 6*rateX, 6*rateX, 129 * rateX, 77 * rateY, 127*rateX, 80 * rateY);
                break;
        }
    }

    /**
     * Chooses artwork and slot count for the 285x210 types. Every two-slot type here, like those
     * in the other three size methods, is positioned by initParamTopStartTwo or
     * initParamTopStartTwoH in the matching initParam method.
     */
    private void init285x210() {
        switch (mCurrentModuleType){
            case  PaperbackAlbum1_285_210:
                initAlbum1(R.drawable.paper_285x210_1);
                break;
            case Cover_285_210:
                initAlbum1(R.drawable.paperback_285x210_2);
                break;
            case BackCover_285_210:
                initAlbum1(R.drawable.paperback_285x210_1);
                break;
            case PaperbackAlbum2_285_210:
                initAlbum1(R.drawable.paper_285x210_2);
                break;
            case PaperbackAlbum3_285_210:
                initAlbum1(R.drawable.paper_285x210_3);
                break;
            case PaperbackAlbum4_285_210:
                initAlbum1(R.drawable.paper_285x210_4);
                break;
            case PaperbackAlbum5_285_210:
                initAlbum1(R.drawable.paper_285x210_5);
                break;
            case PaperbackAlbum6_285_210:
                initAlbum1(R.drawable.paper_285x210_6);
                break;
            case PaperbackAlbum7_285_210:
                initAlbum1(R.drawable.paper_285x210_7);
                break;
            case PaperbackAlbum8_285_210:
                initAlbum1(R.drawable.paper_285x210_8);
                break;
            case PaperbackAlbum9_285_210:
                initAlbum1(R.drawable.paper_285x210_9);
                break;
            case PaperbackAlbum10_285_210:
                initAlbum1(R.drawable.paper_285x210_10);
                break;
            case PaperbackAlbum11_285_210:
                initAlbum1(R.drawable.paper_285x210_11);
                break;
            case PaperbackAlbum12_285_210:
                initAlbum1(R.drawable.paper_285x210_12);
                break;
            case PaperbackAlbum13_285_210:
                initAlbum1(R.drawable.paper_285x210_13);
                break;
            case PaperbackAlbum14_285_210:
                initAlbum1(R.drawable.paper_285x210_14);
                break;
            case PaperbackAlbum15_285_210:
                initAlbum1(R.drawable.paper_285x210_15);
                break;
            case PaperbackAlbum16_285_210:
                initAlbum1(R.drawable.paper_285x210_16);
                break;
            case PaperbackAlbum17_285_210:
                initAlbum1(R.drawable.paper_285x210_17);
                break;
            case PaperbackAlbum18_285_210:
                initAlbum1(R.drawable.paper_285x210_18);
                break;
            case PaperbackAlbum19_285_210:
                // Two slots, top and bottom. initParam285x210 places them side by side with
                // initParamTopStartTwoH.
                initAlbum2(R.drawable.paper_285x210_19);
                break;
            case PaperbackAlbum20_285_210:
                initAlbum1(R.drawable.paper_285x210_20);
                break;
            case PaperbackAlbum21_285_210:
                initAlbum1(R.drawable.paper_285x210_21);
                break;
            case PaperbackAlbum22_285_210:
                initAlbum1(R.drawable.paper_285x210_22);
                break;
            case PaperbackAlbum25_285_210:
                initAlbum1(R.drawable.paper_285x210_25);
                break;
            case PaperbackAlbum26_285_210:
                initAlbum1(R.drawable.paper_285x210_26);
                break;
        }
    }

    /**
     * Chooses artwork and slot count for the 210x285 types. Cover and back cover use the
     * paperback_ drawables and every other type the paper_ drawables.
     */
    private void init210x285() {
        switch (mCurrentModuleType){
            case  PaperbackAlbum1_210_285:
                initAlbum1(R.drawable.paper_210x285_1);
                break;
            case Cover_210_285:
                initAlbum1(R.drawable.paperback_210x285_2);
                break;
            case BackCover_210_285:
                initAlbum1(R.drawable.paperback_210x285_1);
                break;
            case PaperbackAlbum3_210_285:
                initAlbum1(R.drawable.paper_210x285_3);
                break;
            case PaperbackAlbum4_210_285:
                initAlbum1(R.drawable.paper_210x285_4);
                break;
            case PaperbackAlbum8_210_285:
                initAlbum1(R.drawable.paper_210x285_8);
                break;
            case PaperbackAlbum10_210_285:
                initAlbum1(R.drawable.paper_210x285_10);
                break;
            case PaperbackAlbum11_210_285:
                initAlbum1(R.drawable.paper_210x285_11);
                break;
            case PaperbackAlbum12_210_285:
                initAlbum1(R.drawable.paper_210x285_12);
                break;
            case PaperbackAlbum13_210_285:
                initAlbum1(R.drawable.paper_210x285_13);
                break;
            case PaperbackAlbum14_210_285:
                initAlbum1(R.drawable.paper_210x285_14);
                break;
            case PaperbackAlbum15_210_285:
                initAlbum1(R.drawable.paper_210x285_15);
                break;
            case PaperbackAlbum16_210_285:
                initAlbum1(R.drawable.paper_210x285_16);
                break;
            case PaperbackAlbum17_210_285:
                initAlbum1(R.drawable.paper_210x285_17);
                break;
            case PaperbackAlbum18_210_285:
                initAlbum1(R.drawable.paper_210x285_18);
                break;
            case PaperbackAlbum21_210_285:
                initAlbum1(R.drawable.paper_210x285_21);
                break;
            case PaperbackAlbum22_210_285:
                initAlbum1(R.drawable.paper_210x285_22);
                break;
            case PaperbackAlbum23_210_285:
                // Two slots, stacked by initParamTopStartTwo in initParam210x285. The same holds
                // for PaperbackAlbum24_210_285 below.
                initAlbum2(R.drawable.paper_210x285_23);
                break;
            case PaperbackAlbum24_210_285:
                initAlbum2(R.drawable.paper_210x285_24);
                break;
        }
    }

    /**
     * Chooses artwork and slot count for the 210x145 types, using the same single-slot or two-slot
     * split as the other size methods.
     */
    private void init210x145() {
        switch (mCurrentModuleType){
            case PaperbackAlbum1_210_145:
                initAlbum1(R.drawable.paper_210x145_1);
                break;
            case Cover_210_145:
                initAlbum1(R.drawable.paperback_210x145_2);
                break;
            case BackCover_210_145:
                initAlbum1(R.drawable.paperback_210x145_1);
                break;
            case PaperbackAlbum2_210_145:
                initAlbum1(R.drawable.paper_210x145_2);
                break;
            case PaperbackAlbum3_210_145:
                initAlbum1(R.drawable.paper_210x145_3);
                break;
            case PaperbackAlbum4_210_145:
                initAlbum1(R.drawable.paper_210x145_4);
                break;
            case PaperbackAlbum5_210_145:
                initAlbum1(R.drawable.paper_210x145_5);
                break;
            case PaperbackAlbum6_210_145:
                initAlbum1(R.drawable.paper_210x145_6);
                break;
            case PaperbackAlbum7_210_145:
                initAlbum1(R.drawable.paper_210x145_7);
                break;
            case PaperbackAlbum8_210_145:
                initAlbum1(R.drawable.paper_210x145_8);
                break;
            case PaperbackAlbum9_210_145:
                initAlbum1(R.drawable.paper_210x145_9);
                break;
            case PaperbackAlbum10_210_145:
                initAlbum1(R.drawable.paper_210x145_10);
                break;
            case PaperbackAlbum11_210_145:
                initAlbum1(R.drawable.paper_210x145_11);
                break;
            case PaperbackAlbum12_210_145:
                initAlbum1(R.drawable.paper_210x145_12);
                break;
            case PaperbackAlbum15_210_145:
                initAlbum1(R.drawable.paper_210x145_15);
                break;
            case PaperbackAlbum16_210_145:
                initAlbum1(R.drawable.paper_210x145_16);
                break;
            case PaperbackAlbum17_210_145:
                initAlbum1(R.drawable.paper_210x145_17);
                break;
            case PaperbackAlbum19_210_145:
                initAlbum1(R.drawable.paper_210x145_19);
                break;
            case PaperbackAlbum20_210_145:
                initAlbum1(R.drawable.paper_210x145_20);
                break;
            case PaperbackAlbum21_210_145:
                // The only two-slot type of this size. It is placed side by side by
                // initParamTopStartTwoH.
                initAlbum2(R.drawable.paper_210x145_21);
                break;
        }
    }

    /**
     * Chooses artwork and slot count for the 145x210 types. PaperbackAlbum24 and PaperbackAlbum25
     * register two stacked slots.
     */
    private void init145x210() {
        switch (mCurrentModuleType){
            case PaperbackAlbum1_145_210:
                initAlbum1(R.drawable.paper_145x210_1);
                break;
            case Cover_145_210:
                initAlbum1(R.drawable.paperback_145x210_2);
                break;
            case BackCover_145_210:
                initAlbum1(R.drawable.paperback_145x210_1);
                break;
            case PaperbackAlbum2_145_210:
                initAlbum1(R.drawable.paper_145x210_2);
                break;
            case PaperbackAlbum3_145_210:
                initAlbum1(R.drawable.paper_145x210_3);
                break;
            case PaperbackAlbum4_145_210:
                initAlbum1(R.drawable.paper_145x210_4);
                break;
            case PaperbackAlbum5_145_210:
                initAlbum1(R.drawable.paper_145x210_5);
                break;
            case PaperbackAlbum6_145_210:
                initAlbum1(R.drawable.paper_145x210_6);
                break;
            case PaperbackAlbum7_145_210:
                initAlbum1(R.drawable.paper_145x210_7);
                break;
            case PaperbackAlbum8_145_210:
                initAlbum1(R.drawable.paper_145x210_8);
                break;
            case PaperbackAlbum9_145_210:
                initAlbum1(R.drawable.paper_145x210_9);
                break;
            case PaperbackAlbum11_145_210:
                initAlbum1(R.drawable.paper_145x210_11);
                break;
            case PaperbackAlbum12_145_210:
                initAlbum1(R.drawable.paper_145x210_12);
                break;
            case PaperbackAlbum13_145_210:
                initAlbum1(R.drawable.paper_145x210_13);
                break;
            case PaperbackAlbum14_145_210:
                initAlbum1(R.drawable.paper_145x210_14);
                break;
            case PaperbackAlbum15_145_210:
                initAlbum1(R.drawable.paper_145x210_15);
                break;
            case PaperbackAlbum16_145_210:
                initAlbum1(R.drawable.paper_145x210_16);
                break;
            case PaperbackAlbum17_145_210:
                initAlbum1(R.drawable.paper_145x210_17);
                break;
            case PaperbackAlbum18_145_210:
                initAlbum1(R.drawable.paper_145x210_18);
                break;
            case PaperbackAlbum19_145_210:
                initAlbum1(R.drawable.paper_145x210_19);
                break;
            case PaperbackAlbum20_145_210:
                initAlbum1(R.drawable.paper_145x210_20);
                break;
            case PaperbackAlbum21_145_210:
                initAlbum1(R.drawable.paper_145x210_21);
                break;
            case PaperbackAlbum22_145_210:
                initAlbum1(R.drawable.paper_145x210_22);
                break;
            case PaperbackAlbum23_145_210:
                initAlbum1(R.drawable.paper_145x210_23);
                break;
            case PaperbackAlbum24_145_210:
                initAlbum2(R.drawable.paper_145x210_24);
                break;
            case PaperbackAlbum25_145_210:
                initAlbum2(R.drawable.paper_145x210_25);
                break;
        }
    }

    /**
     * Stretches the background image to the view's full width and full height. Unlike the slot
     * sizes, the height is the view's own getHeight and is not derived from the width.
     */
    private void initBackgroundSize(){
        int width = getPageWidth();
        int height=getHeight();
        String[] sizeStr=size.split("x");
        ImageView shopping_icon=findViewById(R.id.LayoutModule_iv_bg);
        ConstraintSet constraintSet = new ConstraintSet();
        // clone starts from the current constraints of every child, so applying the set changes
        // only the background's size and leaves the slots where the previous step put them.
        constraintSet.clone(this);
        constraintSet.constrainWidth(shopping_icon.getId(), width);
        constraintSet.constrainHeight(shopping_icon.getId(), height);
        constraintSet.applyTo(this);
    }

    /**
     * Centres the front image under the top edge, at 96% of the width, with a height chosen by the
     * size string. Example for "285x210" at width 570: the height is (int)(570 / 285 × 126) = 252
     * and the width is (int)547.2 = 547.
     */
    private void initCoverParam() {
        int width = getPageWidth();
        // Fallback height for size strings not listed below, such as the "210x210" default. At
        // width 432 it is (int)(432 × 135.2 / 216 × 0.97) = 262.
        int height = (int) (width * 135.2f / 216 * 0.97f);
        // This local int hides the String field of the same name, which is why the switch below
        // must read this.size.
        int size=-1;
        // The size string must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (this.size){
            case "145x210":
                size=0;
                break;
            case "210x145":
                size=1;
                break;
            case "210x285":
                size=2;
                break;
            case "285x210":
                size=3;
                break;
        }
        switch (size){
            case 0:
                // The factor 210/210 cancels, so rate is width / 145. At width 290, rate is 2 and
                // the height is (int)310.3 = 310.
                double rate=width/145f*210f/210f;
                height = (int) (rate*155.15d);
                break;
            case 1:
                // The factor 145/145 cancels. At width 420 this gives (int)(2 × 89.5) = 179.
                height = (int) (width/210f*145f/145f*89.5f);
                break;
            case 2:
                // Both ratios cancel, so the height equals the width.
                height = (int) (width/210f*285f/285f*210f);
                break;
            case 3:
                height = (int) (width/285f*210f/210f*126f);
                break;
        }

        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Joining both start and end to the parent without margins centres the image horizontally.
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(ivFront.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.constrainHeight(ivFront.getId(), height);
        constraintSet.constrainWidth(ivFront.getId(), (int) (width*0.96));
        constraintSet.applyTo(this);
    }

    /**
     * Places the back-cover image at a fixed offset from the top-left, sized per page size. The
     * defaults use a 216-unit square frame: at width 432 they give start 112, top 124, width 220
     * and height (int)142.56 = 142. These stay in force for any size string not listed below.
     */
    private void initBackCoverParam(){
        int width = getPageWidth();
        int widthCover = (int) (width * 110f / 216);
        int heightFry = (int) (width * 72f / 216*0.99f);
        int startOffset=(int) Math.ceil((width*56f / 216));
        int topOffset=(int) Math.ceil(((width*62f / 216)));
        // Local int that hides the size field, as in initCoverParam. The switch below reads
        // this.size for that reason, and a null string would throw.
        int size=-1;
        switch (this.size){
            case "145x210":
                size=0;
                break;
            case "210x145":
                size=1;
                break;
            case "210x285":
                size=2;
                break;
            case "285x210":
                size=3;
                break;
        }
        switch (size){
            case 0:
                // Frame 145 wide, page height 210 × rate. At width 290 (rate 2, pageHeight 420):
                // start ceil(60) = 60, top ceil(136.89) = 137, width 165 and height (int)106.94 =
                // 106.
                float rate=width/145f;
                float pageHeight=210f*rate;
                startOffset=(int) Math.ceil(width*30f/145);
                topOffset=(int) Math.ceil(70.4f*pageHeight/216);
                widthCover=(int) (rate*82.5d);
                heightFry = (int) (pageHeight/216*55f);
                break;
            case 1:
                // rate and pageHeight are declared in case 0 and only reassigned in the later
                // cases. The whole switch body is one scope, so moving or removing case 0 would
                // break these cases.
                rate=width/213f;
                pageHeight=145f*rate;
                startOffset=(int) Math.ceil((width*33f / 213));
                topOffset=(int) Math.ceil(24.25f*pageHeight/151);
                widthCover=(int) (rate*148.25f);
                heightFry = (int) (pageHeight/151*74.5f);
                break;
            case 2:
                rate=width/213f;
                pageHeight=rate*291f;
                startOffset=(int) Math.ceil(width*51.3f / 213);
                topOffset=(int) Math.ceil(92.5f*pageHeight/291);
                widthCover = (int) (rate*111.7f);
                heightFry = (int) (pageHeight/291*74.5f);
                break;
            case 3:
                // Frame 288 × 216. At width 576 (rate 2, pageHeight 432): start ceil(144.8) = 145,
                // top 44, width 300 and height (int)199.0 = 199.
                rate = width/288f;
                pageHeight=rate*216f;
                startOffset=(int) Math.ceil(width*72.4f / 288);
                topOffset=(int) Math.ceil(22f*pageHeight/216);
                widthCover = (int) (rate*150f);
                heightFry = (int) (pageHeight/216*99.5f);
                break;
        }

        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Only start and top are constrained, so the image hangs from the top-left corner at these
        // offsets and its end and bottom are free.
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, startOffset);
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topOffset);
        constraintSet.constrainHeight(ivFront.getId(), heightFry);
        constraintSet.constrainWidth(ivFront.getId(), widthCover);
        constraintSet.applyTo(this);
    }

    /**
     * Shared placement for single-slot pages, anchored top-left. Offsets are rounded up with
     * Math.ceil while width and height are truncated, so 40.3 becomes a 41 margin but 353.9
     * becomes a 353 width.
     */
    private void initParamTopStart(double topOffset, double startOffset, double width, double height) {
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int)Math.ceil(startOffset));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)Math.ceil(topOffset));
        constraintSet.constrainWidth(ivFront.getId(), (int) width);
        constraintSet.constrainHeight(ivFront.getId(), (int) height);
        constraintSet.applyTo(this);
    }

    /**
     * Like initParamTopStart but anchored to the end edge. Here the offsets are truncated, not
     * rounded up.
     */
    private void initParamTopEnd(double topOffset, double endOffset, double width, double height) {
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, (int)endOffset);
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)topOffset);
        constraintSet.constrainWidth(ivFront.getId(), (int) width);
        constraintSet.constrainHeight(ivFront.getId(), (int) height);
        constraintSet.applyTo(this);
    }

    /**
     * Like initParamTopStart but the vertical offset is measured up from the bottom edge. Both
     * offsets are rounded up with Math.ceil.
     */
    private void initParamBottomStart(double bottomOffset, double startOffset, double width, double height) {
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int)Math.ceil(startOffset));
        constraintSet.connect(ivFront.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int)Math.ceil(bottomOffset));
        constraintSet.constrainWidth(ivFront.getId(), (int) width);
        constraintSet.constrainHeight(ivFront.getId(), (int) height);
        constraintSet.applyTo(this);
    }

    /**
     * Anchors the front slot to the bottom and end edges. Offsets and sizes are both truncated.
     */
    private void initParamBottomEnd(double bottomOffset, double endOffset, double width, double height) {
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, (int)endOffset);
        constraintSet.connect(ivFront.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int)bottomOffset);
        constraintSet.constrainWidth(ivFront.getId(), (int) width);
        constraintSet.constrainHeight(ivFront.getId(), (int) height);
        constraintSet.applyTo(this);
    }

    /**
     * For unsuffixed pages every number is a fraction of a 216-unit square frame scaled by the
     * width alone. Example for width 432: top ceil(136) = 136, width (int)352.6 = 352, height 234,
     * centred horizontally.
     */
    private void initParam1() {
        int width = getPageWidth();

        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(ivFront.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) Math.ceil(width * 68f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 176.3f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 117f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Centred horizontally like initParam1, but the top offset is truncated rather than rounded
     * up. At width 432 the slot is 356 × 322 at top 84.
     */
    private void initParam2() {
        int width = getPageWidth();

        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(ivFront.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 42f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 178f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 161.1f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Anchored top-left. The start is rounded up and the top truncated; at width 432 this gives
     * start ceil(36.2) = 37, top 32, size 351 × 291.
     */
    private void initParam3() {
        int width = getPageWidth();

        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) Math.ceil(width * 18.1f / 216));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 16.1f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 175.6f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 145.6f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Both offsets are rounded up. At width 432 the slot starts at 34 and top ceil(125.2) = 126,
     * size 354 × 280.
     */
    private void initParam4() {
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) Math.ceil(width * 17f / 216));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) Math.ceil(width * 62.6f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 177.3f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 140f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Starts at the left edge. DensityUtils.dip2px(1) is taken off after the width has been
     * truncated to an int.
     */
    private void initParam5() {
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 8f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 161.3f / 216) - DensityUtils.dip2px(1));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 150.6f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Full width less DensityUtils.dip2px(4), starting at the left edge with no margin.
     */
    private void initParam6() {
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 20.8f / 216));
        constraintSet.constrainWidth(ivFront.getId(), width - DensityUtils.dip2px(4));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 161.1 / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Flush with the top. The start margin is DensityUtils.dip2px(2) and the width is the full
     * width less DensityUtils.dip2px(4).
     */
    private void initParam7() {
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, DensityUtils.dip2px(2));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.constrainWidth(ivFront.getId(), width - DensityUtils.dip2px(4));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 146.6f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * At width 432: start ceil(56) = 56, top (int)21.2 = 21, size 356 × 340.
     */
    private void initParam8() {
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) Math.ceil(width * 28f / 216));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 10.6f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 178.3f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 170.3f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * A square as wide as the view, in the top-left corner.
     */
    private void initParam9() {
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.constrainWidth(ivFront.getId(), width);
        constraintSet.constrainHeight(ivFront.getId(), width);
        constraintSet.applyTo(this);
    }

    /**
     * Anchored top-left. DensityUtils.dip2px(1) is taken off the truncated height rather than the
     * width.
     */
    private void initParam10() {
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (width * 12.8f / 216));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 8f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 185.6f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 202.16f / 216) - DensityUtils.dip2px(1));
        constraintSet.applyTo(this);
    }

    private void initParam11() {
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, DensityUtils.dip2px(2));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 11.5f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 213f / 216) - DensityUtils.dip2px(4));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 130.5f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Same numbers as initParamBottom12 but measured from the top edge.
     */
    private void initParam12() {
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (width * 36.3f / 216));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 14f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 176.6f / 216) - DensityUtils.dip2px(3));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 190.6f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Mirrors initParam12, with the 14-unit offset measured up from the bottom instead of down
     * from the top.
     */
    private void initParamBottom12(){
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (width * 36.3f / 216));
        constraintSet.connect(ivFront.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) (width * 14f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 176.6f / 216) - DensityUtils.dip2px(3));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 190.6f / 216));
        constraintSet.applyTo(this);
    }

    private void initParam13() {
        int width = getPageWidth();
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (width * 16.1f / 216));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) Math.ceil(width * 10.7f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 182.6f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 153.2d / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Two stacked slots. The bottom slot shares the top slot's start edge and hangs below it, so
     * moving the top slot moves both.
     */
    private void initParam14() {
        int width = getPageWidth();

        ImageView ivTop = findViewById(R.id.LayoutModule_iv_top);
        ImageView ivBottom = findViewById(R.id.LayoutModule_iv_bottom);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivTop.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (width * 9.7f / 216));
        constraintSet.connect(ivBottom.getId(), ConstraintSet.START, ivTop.getId(), ConstraintSet.START);
        constraintSet.connect(ivTop.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 8.2f / 216));
        // The gap is measured from the top slot's bottom edge, so the bottom slot's position
        // depends on the top slot's height.
        constraintSet.connect(ivBottom.getId(), ConstraintSet.TOP, ivTop.getId(), ConstraintSet.BOTTOM, (int) (width * 14.2f / 216));
        constraintSet.constrainWidth(ivTop.getId(), (int) (width * 189.2f / 216) - DensityUtils.dip2px(2));
        constraintSet.constrainHeight(ivTop.getId(), (int) (width * 92f / 216));
        constraintSet.constrainWidth(ivBottom.getId(), (int) (width * 189.2f / 216) - DensityUtils.dip2px(4));
        constraintSet.constrainHeight(ivBottom.getId(), (int) (width * 93.7f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Same stacking scheme as initParam14, with a narrower 4.7-unit gap and equal widths of 207
     * units for both slots.
     */
    private void initParam15() {
        int width = getPageWidth();

        ImageView ivTop = findViewById(R.id.LayoutModule_iv_top);
        ImageView ivBottom = findViewById(R.id.LayoutModule_iv_bottom);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivTop.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (width * 3f / 216));
        constraintSet.connect(ivBottom.getId(), ConstraintSet.START, ivTop.getId(), ConstraintSet.START);
        constraintSet.connect(ivTop.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 10f / 216));
        constraintSet.connect(ivBottom.getId(), ConstraintSet.TOP, ivTop.getId(), ConstraintSet.BOTTOM, (int) (width * 4.7f / 216));
        constraintSet.constrainWidth(ivTop.getId(), (int) (width * 207f / 216));
        constraintSet.constrainHeight(ivTop.getId(), (int) (width * 82.5f / 216));
        constraintSet.constrainWidth(ivBottom.getId(), (int) (width * 207f / 216));
        constraintSet.constrainHeight(ivBottom.getId(), (int) (width * 81.7f / 216));
        constraintSet.applyTo(this);
    }
    /**
     * At width 432: start 98, top 113, size 235 × 160.
     */
    private void initParam16() {
        int width = getPageWidth();

        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (width * 49f / 216));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 56.7f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 117.7f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 80f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * At width 432: start 68, top 66, size 357 × 304.
     */
    private void initParam17() {
        int width = getPageWidth();

        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (width * 34.2f / 216));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 33.2f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 178.7f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 152.2f / 216));
        constraintSet.applyTo(this);
    }
    /**
     * Starts at the left edge with no margin. At width 432 the top offset is 67 and the size is
     * 331 × 339.
     */
    private void initParam18() {
        int width = getPageWidth();

        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 33.5d / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 165.5f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 169.7d / 216));
        constraintSet.applyTo(this);
    }
    /**
     * A square 91 units a side. At width 432 it starts at 121, sits at top 182 and is 182 × 182.
     */
    private void initParam19() {
        int width = getPageWidth();

        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivFront.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) (width * 60.5f / 216));
        constraintSet.connect(ivFront.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (width * 91f / 216));
        constraintSet.constrainWidth(ivFront.getId(), (int) (width * 91f / 216));
        constraintSet.constrainHeight(ivFront.getId(), (int) (width * 91f / 216));
        constraintSet.applyTo(this);
    }

    /**
     * Stacks two slots vertically. Each slot's start is measured from the parent, and the bottom
     * slot's top is measured from the top slot's bottom edge. All values are truncated to ints.
     */
    private void initParamTopStartTwo(double topOffset, double bottomOffset, double topStartOffset, double bottomStartOffset, double topWidth, double topHeight, double bottomWidth, double bottomHeight){
        ImageView ivTop = findViewById(R.id.LayoutModule_iv_top);
        ImageView ivBottom = findViewById(R.id.LayoutModule_iv_bottom);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivTop.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int)topStartOffset);
        constraintSet.connect(ivBottom.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int)bottomStartOffset);
        constraintSet.connect(ivTop.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)topOffset);
        // Because this links to ivTop's bottom, bottomOffset is a gap between the slots, not a
        // distance from the page top.
        constraintSet.connect(ivBottom.getId(), ConstraintSet.TOP, ivTop.getId(), ConstraintSet.BOTTOM, (int)bottomOffset);
        constraintSet.constrainWidth(ivTop.getId(), (int)topWidth);
        constraintSet.constrainHeight(ivTop.getId(), (int)topHeight);
        constraintSet.constrainWidth(ivBottom.getId(), (int)bottomWidth);
        constraintSet.constrainHeight(ivBottom.getId(), (int)bottomHeight);
        constraintSet.applyTo(this);
    }
    /**
     * Places two slots side by side. Both tops are measured from the parent top, and the second
     * slot's start is measured from the first slot's end. All values are truncated.
     */
    private void initParamTopStartTwoH(double topOffset, double bottomOffset, double topStartOffset, double bottomStartOffset, double topWidth, double topHeight, double bottomWidth, double bottomHeight){
        ImageView ivTop = findViewById(R.id.LayoutModule_iv_top);
        ImageView ivBottom = findViewById(R.id.LayoutModule_iv_bottom);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(ivTop.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int)topStartOffset);
        // bottomStartOffset is therefore the horizontal gap between the slots; the second slot's
        // distance from the left edge depends on the first slot's width.
        constraintSet.connect(ivBottom.getId(), ConstraintSet.START, ivTop.getId(), ConstraintSet.END, (int)bottomStartOffset);
        constraintSet.connect(ivTop.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)topOffset);
        constraintSet.connect(ivBottom.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int)bottomOffset);
        constraintSet.constrainWidth(ivTop.getId(), (int)topWidth);
        constraintSet.constrainHeight(ivTop.getId(), (int)topHeight);
        constraintSet.constrainWidth(ivBottom.getId(), (int)bottomWidth);
        constraintSet.constrainHeight(ivBottom.getId(), (int)bottomHeight);
        constraintSet.applyTo(this);
    }

    /**
     * Registers the top slot as position 0 and the bottom slot as position 1.
     */
    private void initAlbum2(int bgResId) {
        ImageView ivTop = findViewById(R.id.LayoutModule_iv_top);
        ImageView ivBottom = findViewById(R.id.LayoutModule_iv_bottom);
        ImageView ivBg = findViewById(R.id.LayoutModule_iv_bg);
        // The order of these two calls fixes the positions that onClick reports and that
        // setContentClickable renumbers.
        mImageList.add(ivTop);
        mImageList.add(ivBottom);

        if (mIsClickable) {
            ivTop.setTag(POSITION_TAG, 0);
            ivTop.setOnClickListener(this);
            ivBottom.setTag(POSITION_TAG, 1);
            ivBottom.setOnClickListener(this);
        }
    }

    /**
     * Registers the single front slot as position 0 and sets the template artwork as the
     * background of LayoutModule_iv_bg. Click listeners are attached only if mIsClickable is
     * already true when initModule runs. setContentClickable detaches them when clicks are turned off.
     */
    private void initAlbum1(int bgResId) {
        ImageView ivBg = findViewById(R.id.LayoutModule_iv_bg);
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        mImageList.add(ivFront);

        if (mIsClickable) {
            ivFront.setTag(POSITION_TAG, 0);
            ivFront.setOnClickListener(this);
        }
        // Set as a background, the drawable is stretched to whatever bounds initBackgroundSize
        // later gives the background view.
        ivBg.setBackground(getResources().getDrawable(bgResId));
    }

    /**
     * Set-up for the unsuffixed Cover type. Artwork is placed only when the size string is
     * "145x210", and then with setImageResource rather than as a background. For any other string
     * the background image keeps whatever the inflated layout gave it.
     */
    private void initCoverView() {
        ImageView ivBg = findViewById(R.id.LayoutModule_iv_bg);
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        // The size string is first mapped to an int case, then acted on. An unlisted string leaves
        // i at -1 and skips the artwork.
        int i=-1;
        switch (size){
            case "145x210":
                i=0;
                break;
        }
        switch (i){
            case 0:
                ivBg.setImageResource(R.drawable.paperback_145x210_2);
                break;
        }
        mImageList.add(ivFront);
        if (mIsClickable) {
            ivFront.setTag(POSITION_TAG, 0);
            ivFront.setOnClickListener(this);
        }
    }

    /**
     * Same flow as initCoverView, but with the back-cover drawable. Again only "145x210" gets
     * artwork.
     */
    private void initBackCover() {
        ImageView ivBg = findViewById(R.id.LayoutModule_iv_bg);
        ImageView ivFront = findViewById(R.id.LayoutModule_iv_front);
        int i=-1;
        switch (size){
            case "145x210":
                i=0;
                break;
        }
        switch (i){
            case 0:
                ivBg.setImageResource(R.drawable.paperback_145x210_1);
                break;
        }
        mImageList.add(ivFront);
        if (mIsClickable) {
            ivFront.setTag(POSITION_TAG, 0);
            ivFront.setOnClickListener(this);
        }
    }

    /**
     * The page width is the view's own laid-out width, so it is 0 before the first layout pass.
     * The log line fires only for the type whose getId returns 2.
     */
    protected int getPageWidth() {
        if(mCurrentModuleType.getId()==2){
            Log.i(TAG, "getPageWidth: "+getWidth()+","+mCurrentModuleType.getId()+","+mPreviousWidth);
        }
        return getWidth();
    }

    /**
     * The view's laid-out height, 0 before layout.
     */
    protected int getPageHeight() {
        return getHeight();
    }

    /**
     * True when the current width equals the width at which constraints were last applied.
     * initModule reapplies constraints when this is false.
     */
    protected boolean getRefreshFlag() {
        return getPageWidth() == mPreviousWidth ? true : false;
    }

    /**
     * Watchers are detached before mTextList is cleared, because removeTextWatcher finds the
     * EditTexts through that list; clearing first would leave their watchers attached.
     */
    private void clear() {
        removeTextWatcher();
        mImageList.clear();
        mTextList.clear();
    }

    /**
     * Registers LayoutModule_iv_only as the single slot at position 0.
     */
    private void initOnlyShortView() {
        ImageView ivOnly = findViewById(R.id.LayoutModule_iv_only);

        mImageList.add(ivOnly);
        if (mIsClickable) {
            ivOnly.setTag(POSITION_TAG, 0);
            ivOnly.setOnClickListener(this);
        }
    }

    /**
     * Sets the size through LayoutParams instead of a ConstraintSet. The height is 84% of the
     * width and the width keeps a 165:210 ratio to that height. At width 500: height 420 and width
     * 330.
     */
    private void initOnlyShortViewParams() {
        int width = getPageWidth();
        ImageView ivOnly = findViewById(R.id.LayoutModule_iv_only);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivOnly.getLayoutParams();
        params.height = (int) (width * 0.84f);
        params.width = (int) (params.height / 210f * 165);

        ivOnly.setLayoutParams(params);
    }

    /**
     * Returns the live list, not a copy. initModule clears and refills it on every layout pass.
     */
    public List<ImageView> getContentImage() {
        return mImageList;
    }

    /**
     * Also the live list, cleared by every initModule call.
     */
    public List<EditText> getContentText() {
        return mTextList;
    }

    public PaperbackModuleType getCurrentModuleType() {
        return mCurrentModuleType;
    }

    /**
     * The flag is read by the init* methods, and the registered image slots are updated here at
     * once so image clicks follow it without waiting for the next layout pass.
     */
    public void setContentClickable(boolean isClickable) {
        // Stored for later init passes, which attach listeners only while it is true.
        mIsClickable = isClickable;
        // Renumbers slots by their current list order, so the positions match those the init
        // methods assigned.
        for (int i = 0; i < mImageList.size(); i++) {
            ImageView iv = mImageList.get(i);
            iv.setTag(POSITION_TAG, i);
            // Passing null detaches this view as listener, so clicks stop reaching
            // OnImageClickListener.
            iv.setOnClickListener(isClickable ? this : null);
        }
        // Enables every EditText in mTextList whichever value was passed.
        setTextViewClick();
    }

    public void setOnEditTextFocus(OnEditTextFocus onEditTextFocus){
        mOnEditTextFocus=onEditTextFocus;
    }

    /**
     * Makes the given text views ignore taps and long presses and shows them as disabled.
     */
    private void setTextViewNotClick(TextView... textViews) {
        for (TextView view : textViews) {
            view.setClickable(false);
            view.setLongClickable(false);
            view.setEnabled(false);
        }
    }

    /**
     * Reverses setTextViewNotClick for every view in mTextList.
     */
    public void setTextViewClick() {
        for (TextView view : mTextList) {
            view.setClickable(true);
            view.setLongClickable(true);
            view.setEnabled(true);
        }
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    @Override
    public void onClick(View v) {

        // Only ImageView slots carry position tags, so other views are ignored.
        if (v instanceof ImageView) {
            // The cast unboxes the stored Integer. Every place in this class that sets this view
            // as a click listener stores the tag first, so the tag is present.
            int position = (int) v.getTag(POSITION_TAG);
            if (mOnImageClickListener != null) mOnImageClickListener.onItemClick(v, position);
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        // Clearing the listener also detaches the watchers of the current text slots.
        if (onTextChangeListener == null) removeTextWatcher();
        mOnTextChangeListener = onTextChangeListener;
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Watchers are detached before the superclass finishes detaching.
        removeTextWatcher();
        super.onDetachedFromWindow();
    }

    /**
     * Looks up each EditText's watcher in mWatcherMap and removes it from that EditText.
     */
    private void removeTextWatcher() {
        List<EditText> textViews = getContentText();
        for (EditText textView : textViews) {
            textView.removeTextChangedListener(mWatcherMap.get(textView));
        }
    }

    /**
     * Receives the clicked slot view and its index in getContentImage.
     */
    public interface OnImageClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Callback taking a view and whether it gained focus. Here it is only stored, by
     * setOnEditTextFocus.
     */
    public interface OnEditTextFocus{
        void focus(View view, boolean isFocus);
    }


    /**
     * Callback taking a text view, its position and its new text. Here it is only stored, and
     * clearing it detaches the watchers.
     */
    public interface OnTextChangeListener {
        void onItemTextChange(View view, int position, String str);
    }
}

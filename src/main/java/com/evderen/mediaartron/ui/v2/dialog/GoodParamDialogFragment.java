/*
 * Shows a bottom-sheet dialog where the user picks or reviews print parameters for one product
 * type and then confirms with the make button. initView reads the price texts, an optional earlier
 * selection and a works type code from the arguments. It then sizes the window to a fraction of
 * the screen height and calls one init method that fills llRoot with parameter rows. Selectable
 * rows are an expandable RecyclerView grid whose clicks update both the row's value text and the
 * shared mParamEntity; fixed rows only display a value and write it once. Tapping the make button
 * hands mParamEntity to the registered OnMakeClickListener.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.PageEntity;
import com.evderen.mediaartron.data.entity.ParamEntity;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads five argument keys: "price", "pPrice" and "des" for the header texts, "tag" for a
 * previously chosen SelectParamEntity, and "worksTypeCode" to pick which parameter rows are built.
 */
public class GoodParamDialogFragment extends BaseDialogFragment {

    /**
     * Receives the "price" argument at start-up; for the paperback album it is later overwritten
     * by setPrice with a yuan-prefixed whole amount.
     */
    @BindView(R.id.tv_p_price)
    TextView tv_p_price;
    /**
     * Receives "pPrice", drawn with a strike-through; when that argument is null or empty the view
     * keeps whatever its layout gives it.
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.fl_title)
    ConstraintLayout flTitle;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.ll_make)
    LinearLayout llMake;

    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Set by the Context constructor; when null, initView falls back to getContext(). Every
     * inflater and grid layout manager in the init methods uses this value.
     */
    private Context mContext;
    /**
     * Copied from the arguments in initView, and only when the arguments are non-null; they are
     * not read again afterwards.
     */
    private String price;
    private String pPrice;
    private String des;

    /**
     * Optional; when null, taps on the make button do nothing.
     */
    private OnMakeClickListener mOnMakeClickListener;

    /**
     * The one selection result handed to the listener. Each init method writes only the fields its
     * product has (size, page, color, frame type, material or style), so other fields keep
     * whatever a new SelectParamEntity holds. Click handlers mutate this same instance, so a
     * listener that keeps the reference sees later changes.
     */
    private SelectParamEntity mParamEntity = new SelectParamEntity();

    /**
     * Makes the dialog frameless with a bottom-anchored animation style, pinned to the bottom of
     * the screen and as wide as its parent; the height is set later in initView according to the
     * product type. Both constructors go through here.
     */
    public GoodParamDialogFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AnimationTranBottomDialog);
        setWindowGravity(Gravity.BOTTOM);
        setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Chains to the no-argument constructor for the window setup, then stores the context used for
     * inflation.
     */
    public GoodParamDialogFragment(Context context) {
        this();
        this.mContext = context;
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.dialog_fragment_good_param);
    }

    /**
     * The previously chosen parameters from the "tag" argument, or null. Selectable rows use it to
     * preselect the matching option instead of the first one.
     */
    private SelectParamEntity mHasSelected;
    /**
     * Chooses which init method builds the rows; it is read outside the null-arguments check.
     */
    private String mWorksTypeCode;

    @Override
    protected void initView() {
        // Binds the annotated fields to mParentView; every later step in this method touches those
        // fields, so binding has to come first.
        unbinder = ButterKnife.bind(this, mParentView);
        // Covers the no-argument constructor, where no context was passed in.
        if (mContext == null) {
            mContext = getContext();
        }

        if (getArguments() != null) {
            price = getArguments().getString("price");
            pPrice = getArguments().getString("pPrice");
            des = getArguments().getString("des");
            // The "price" text is set unconditionally, while the description and the crossed-out
            // price are only replaced when non-empty.
            tv_p_price.setText(price);
            if (!TextUtils.isEmpty(des)) {
                tvDes.setText(des);
            }
            if (!TextUtils.isEmpty(pPrice)) {
                tvPrice.setText(pPrice);
                // The strike-through marks the "pPrice" text as the crossed-out comparison price
                // next to the current price.
                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            }
            // Has to be read before the switch below, because the init methods check mHasSelected
            // while they build their rows.
            mHasSelected = getArguments().getParcelable("tag");
        }

        mWorksTypeCode = getArguments().getString("worksTypeCode");
        // Each case sets the window height to 60 or 70 percent of the screen height, truncated by
        // the int cast, then builds that product's rows; for a 2340-pixel screen, 0.6f gives 1404
        // pixels and 0.7f gives 1638. A code matching no case leaves the window height unset here,
        // llRoot as the layout defines it and mParamEntity unfilled.
        switch (mWorksTypeCode) {
            //年册(高级)
            case "seniorYear": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f));
                initSeniorYear();
                break;
            }
            //旅程
            case "voyage": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f));
                initVoyage();
                break;
            }
            //美文框画
            case "kuanghua": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.7f));
                initKuangHua();
                break;
            }
            //台历
            case "deskCalendar": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f));
                initDeskCalendar();
                break;
            }
            //挂历
            case "wallCalendar": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.7f));
                initWallCalendar();
                break;
            }
            //海报
            case "haibao": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f));
                initHaibao();
                break;
            }
            //萌小拍光影册
            case "pickUpLightSet": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.7f));
                initPickupLightset();
                break;
            }
            //小册
            case "littleCollection": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f));
                initCollection();
                break;
            }
            //中册
            case "centreCollection": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f));
                initCenterCollection();
                break;
            }
            //大册
            case "bigCollection": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f));
                initBigCollection();
                break;
            }
            //萌小拍
            case "babyTime": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.7f));
                initPickupBabyTime();
                break;
            }
            //宝宝画册
            case "paperbackAlbum": {
                setWindowHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 0.6f));
                initPaperbackAlbum();
                break;
            }

        }
        // Registered after the rows are built. The dialog passes itself and the shared
        // mParamEntity, which holds whatever the rows have written by the time of the tap; nothing
        // here dismisses the dialog.
        llMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMakeClickListener != null) {
                    mOnMakeClickListener.itemClick(GoodParamDialogFragment.this, mParamEntity);
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after construction; a later call replaces the
     * earlier listener.
     */
    public GoodParamDialogFragment setOnMakeClickListener(OnMakeClickListener onMakeClickListener) {
        this.mOnMakeClickListener = onMakeClickListener;
        return this;
    }

    /**
     * Called on each make-button tap with the dialog and the current selection.
     */
    public static interface OnMakeClickListener {
        void itemClick(GoodParamDialogFragment dialog, SelectParamEntity selectParamEntity);
    }

    /**
     * Builds the paperback album rows: a size grid with five options and a page-count grid with
     * three. Both grids call setPrice on each click, so the price text follows the pair of
     * choices. Until the first click the price shown is the "price" argument, since setPrice is
     * not called during this setup.
     */
    private void initPaperbackAlbum() {
        ivTop.setImageResource(R.drawable.ic_param_bg_paperback);
        // Clears llRoot so only the rows added below remain.
        llRoot.removeAllViews();
        // Holds the size options; the first is flagged selected so it shows as chosen when no
        // earlier selection is restored.
        final List<ParamEntity> colors = new ArrayList<>();
        ParamEntity paramEntity1 = new ParamEntity();
        paramEntity1.setValue("210x210mm");
        paramEntity1.setSelected(true);
        colors.add(paramEntity1);

        ParamEntity paramEntity2 = new ParamEntity();
        paramEntity2.setValue("145x210mm");
        colors.add(paramEntity2);

        ParamEntity paramEntity3 = new ParamEntity();
        paramEntity3.setValue("210x145mm");
        colors.add(paramEntity3);

        ParamEntity paramEntity4 = new ParamEntity();
        paramEntity4.setValue("210x285mm");
        colors.add(paramEntity4);

        ParamEntity paramEntity5 = new ParamEntity();
        paramEntity5.setValue("285x210mm");
        colors.add(paramEntity5);

        // Inflated with llRoot as parent for layout params but not attached; it is attached by
        // addView once its listeners are set. The color swatch is hidden because this row shows
        // text options only.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        final TextView tv_value = view.findViewById(R.id.tv_value);
        ImageView iv_color = view.findViewById(R.id.iv_color);
        iv_color.setVisibility(View.GONE);
        tv_name.setText("尺寸");

        final RecyclerView rv_content = view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        RelativeLayout rl_spec = view.findViewById(R.id.rl_spec);
        // With no earlier selection, the value text shows the first option, which is already
        // flagged selected. Otherwise resetParam marks the option whose value equals the stored
        // size and shows it; if none matches, every option ends up unselected.
        if (mHasSelected == null) {
            tv_value.setText(colors.get(0).getValue());
        } else {
            resetParam(mHasSelected.getSize(), colors, tv_value);
        }
        final CommonAdapter<ParamEntity> adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_size, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity o, int position) {
                // Binds each cell from the entity's own selected flag, so the highlight only moves
                // after the click handler updates the flags and calls notifyDataSetChanged.
                FrameLayout fl_param = holder.getView(R.id.fl_param);
                TextView tv_size_name = holder.getView(R.id.tv_size_name);
                holder.setText(R.id.tv_size_name, o.getValue());
                fl_param.setSelected(o.isSelected());
                tv_size_name.setSelected(o.isSelected());
            }
        };
        // Copies the size from the displayed value, so the entity starts with exactly what the row
        // shows, restored or default.
        mParamEntity.setSize(tv_value.getText().toString());
        rv_content.setAdapter(adapter);
        // The grid starts expanded with the up arrow; the header click below toggles between
        // expanded with the up arrow and collapsed with the right arrow.
        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rv_content.getVisibility() == View.VISIBLE) {
                    rv_content.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_content.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // Single choice: the tapped position is flagged and every other entry cleared in
                // one pass, so exactly one option stays selected. The value text, the entity's
                // size and the price are updated only for the tapped entry.
                for (int i = 0; i < colors.size(); i++) {
                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tv_value.setText(colors.get(position).getValue());
                        mParamEntity.setSize(tv_value.getText().toString());
                        // Called after setSize, so setPrice sees the new size with the current
                        // page count; for example 145x210mm with 32张 gives 47.
                        setPrice();
                    } else {
                        colors.get(i).setSelected(false);
                    }
                }
                // Redraws every cell, because the previous selection may sit anywhere in the list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
        llRoot.addView(view);


        // Page-count options, the first flagged selected. Unlike the size row, mHasSelected is not
        // consulted here, and this row has no collapse toggle.
        final List<PageEntity> pages = new ArrayList<>();
        PageEntity pageEntity24 = new PageEntity();
        pageEntity24.setPage("24张");
        pageEntity24.setSelected(true);
        pages.add(pageEntity24);

        PageEntity pageEntity32 = new PageEntity();
        pageEntity32.setPage("32张");
        pageEntity32.setSelected(false);
        pages.add(pageEntity32);

        PageEntity pageEntity40 = new PageEntity();
        pageEntity40.setPage("40张");
        pageEntity40.setSelected(false);
        pages.add(pageEntity40);
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);
        final TextView tv_value2 = view2.findViewById(R.id.tv_value);
        TextView tv_name2 = view2.findViewById(R.id.tv_name);
        tv_name2.setText("页数");
        // Written directly rather than read from a view, matching the option flagged selected
        // above, so that setPrice has a page count from the start.
        mParamEntity.setPage("24张");
        RecyclerView rv_content2 = view2.findViewById(R.id.rv_content);
        rv_content2.setLayoutManager(new GridLayoutManager(mContext, 3));
        final CommonAdapter<PageEntity> pageAdapter = new CommonAdapter<PageEntity>(mContext, R.layout.item_param_size, pages) {
            @Override
            protected void convert(BaseViewHolder holder, PageEntity o, int position) {
                FrameLayout fl_param = holder.getView(R.id.fl_param);
                TextView tv_size_name = holder.getView(R.id.tv_size_name);
                holder.setText(R.id.tv_size_name, o.getPage());
                fl_param.setSelected(o.isSelected());
                tv_size_name.setSelected(o.isSelected());
            }
        };
        pageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // Same single-choice pass as the size grid, writing the page count and recomputing
                // the price.
                for (int i = 0; i < pages.size(); i++) {
                    if (position == i) {
                        pages.get(i).setSelected(true);
                        tv_value2.setText(pages.get(position).getPage());
                        mParamEntity.setPage(tv_value2.getText().toString());
                        setPrice();
                    } else {
                        pages.get(i).setSelected(false);
                    }
                }
                pageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
        rv_content2.setAdapter(pageAdapter);
        llRoot.addView(view2);
    }

    /**
     * Maps the current size and page count of mParamEntity to a whole price and writes it to
     * tv_p_price with a yuan sign. Each size branch first turns the page label into an index (24张
     * to 0, 32张 to 1, 40张 to 2) and then the index into a price; for 210x285mm and 40张 the index
     * is 2 and the text becomes ￥76. A size outside the five known ones, or a page label outside
     * the three known ones, gives 40.
     */
    private void setPrice() {
        int price;
        // Starts at -1 so a page label matching no case falls through to the default price in the
        // second switch.
        int positon = -1;
        // Calling equals on the literal keeps the comparison from throwing when no size has been
        // set.
        if ("210x210mm".equals(mParamEntity.getSize())) {
            switch (mParamEntity.getPage()) {
                case "24张":
                    positon = 0;
                    break;
                case "32张":
                    positon = 1;
                    break;
                case "40张":
                    positon = 2;
                    break;
            }
            switch (positon) {
                case 0:
                    price = 40;
                    break;
                case 1:
                    price = 52;
                    break;
                case 2:
                    price = 63;
                    break;
                default:
                    price = 40;
                    break;
            }
        } else if ("210x285mm".equals(mParamEntity.getSize())) {
            // The two large sizes share one table: 49, 63 and 76 for 24, 32 and 40 pages.
            switch (mParamEntity.getPage()) {
                case "24张":
                    positon = 0;
                    break;
                case "32张":
                    positon = 1;
                    break;
                case "40张":
                    positon = 2;
                    break;
            }
            switch (positon) {
                case 0:
                    price = 49;
                    break;
                case 1:
                    price = 63;
                    break;
                case 2:
                    price = 76;
                    break;
                default:
                    price = 40;
                    break;
            }
        } else if ("285x210mm".equals(mParamEntity.getSize())) {
            switch (mParamEntity.getPage()) {
                case "24张":
                    positon = 0;
                    break;
                case "32张":
                    positon = 1;
                    break;
                case "40张":
                    positon = 2;
                    break;
            }
            switch (positon) {
                case 0:
                    price = 49;
                    break;
                case 1:
                    price = 63;
                    break;
                case 2:
                    price = 76;
                    break;
                default:
                    price = 40;
                    break;
            }
        } else if ("210x145mm".equals(mParamEntity.getSize())) {
            // The two small sizes share one table: 35, 47 and 56 for 24, 32 and 40 pages.
            switch (mParamEntity.getPage()) {
                case "24张":
                    positon = 0;
                    break;
                case "32张":
                    positon = 1;
                    break;
                case "40张":
                    positon = 2;
                    break;
            }
            switch (positon) {
                case 0:
                    price = 35;
                    break;
                case 1:
                    price = 47;
                    break;
                case 2:
                    price = 56;
                    break;
                default:
                    price = 40;
                    break;
            }
        } else if ("145x210mm".equals(mParamEntity.getSize())) {
            switch (mParamEntity.getPage()) {
                case "24张":
                    positon = 0;
                    break;
                case "32张":
                    positon = 1;
                    break;
                case "40张":
                    positon = 2;
                    break;
            }
            switch (positon) {
                case 0:
                    price = 35;
                    break;
                case 1:
                    price = 47;
                    break;
                case 2:
                    price = 56;
                    break;
                default:
                    price = 40;
                    break;
            }
        } else {
            // Any other size yields 40 regardless of page count.
            price = 40;
        }
        // Overwrites the "price" argument shown at start-up.
        tv_p_price.setText("￥" + price);

    }

    /**
     * Framed picture: a size row followed by a frame-type row, both selectable; neither row
     * touches the price text. The size row is added first, so it appears above the frame row.
     */
    private void initKuangHua() {
        ivTop.setImageResource(R.drawable.ic_param_bg_kuanghua);
        llRoot.removeAllViews();

        setKuangHuaSizeData();

        setKuangType();
    }

    /**
     * Builds the frame-type row: seven options with thumbnail images in a three-column grid. The
     * first option is selected by default, or the stored frame type is restored through
     * resetParam. The chosen label is written to the entity's frame type at start and on each
     * click.
     */
    private void setKuangType() {
        final List<ParamEntity> colors = new ArrayList<>();

        ParamEntity paramEntity1 = new ParamEntity();
        paramEntity1.setValue("银细边框铝");
        paramEntity1.setSelected(true);
        paramEntity1.setImageRes(R.drawable.ic_frame1);
        colors.add(paramEntity1);

        ParamEntity paramEntity2 = new ParamEntity();
        paramEntity2.setValue("银平面框铝");
        paramEntity2.setImageRes(R.drawable.ic_frame2);
        colors.add(paramEntity2);

        ParamEntity paramEntity3 = new ParamEntity();
        paramEntity3.setValue("银宽边框铝");
        paramEntity3.setImageRes(R.drawable.ic_frame3);
        colors.add(paramEntity3);

        ParamEntity paramEntity4 = new ParamEntity();
        paramEntity4.setValue("原木框原木");
        paramEntity4.setImageRes(R.drawable.ic_frame4);
        colors.add(paramEntity4);

        ParamEntity paramEntity5 = new ParamEntity();
        paramEntity5.setValue("原木框棕木");
        paramEntity5.setImageRes(R.drawable.ic_frame5);
        colors.add(paramEntity5);

        ParamEntity paramEntity6 = new ParamEntity();
        paramEntity6.setValue("黑宽边框铝");
        paramEntity6.setImageRes(R.drawable.ic_frame6);
        colors.add(paramEntity6);

        ParamEntity paramEntity7 = new ParamEntity();
        paramEntity7.setValue("黑细边框铝");
        paramEntity7.setImageRes(R.drawable.ic_frame7);
        colors.add(paramEntity7);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        final TextView tv_value = view.findViewById(R.id.tv_value);
        ImageView iv_color = view.findViewById(R.id.iv_color);
        iv_color.setVisibility(View.GONE);
        tv_name.setText("框型");

        final RecyclerView rv_content = view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        RelativeLayout rl_spec = view.findViewById(R.id.rl_spec);
        if (mHasSelected != null) {
            resetParam(mHasSelected.getFrameType(), colors, tv_value);
        } else {
            tv_value.setText(colors.get(0).getValue());
        }
        // Uses the frame layout, whose cells show the option's thumbnail and reflect selection
        // through the container's selected state.
        final CommonAdapter<ParamEntity> adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_kuangtype, colors) {
            @Override
            protected void convert(final BaseViewHolder holder, ParamEntity o, int position) {
                ImageView iv_divider = holder.getView(R.id.iv_divider);
                ConstraintLayout constraintLayout = holder.getView(R.id.cl_type);
                holder.setText(R.id.tv_size_name, o.getValue());
                holder.setImageBitmapRes(R.id.iv_type, o.getImageRes());
                constraintLayout.setSelected(o.isSelected());
            }
        };
        // Taken from the displayed text so the entity agrees with what the row shows after default
        // or restore.
        mParamEntity.setFrameType(tv_value.getText().toString());
        rv_content.setAdapter(adapter);
        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rv_content.getVisibility() == View.VISIBLE) {
                    rv_content.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_content.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < colors.size(); i++) {
                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tv_value.setText(colors.get(position).getValue());
                        mParamEntity.setFrameType(tv_value.getText().toString());
                    } else {
                        colors.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
        llRoot.addView(view);
    }


    /**
     * Restores a choice in a row whose header has no swatch image to update.
     */
    private void resetParam(String hasParamValue, List<ParamEntity> paramEntityList, TextView value) {
        resetParam(hasParamValue, paramEntityList, value, null);
    }

    /**
     * Marks the option whose value equals hasValue as selected and clears all others, showing the
     * match in valueTextView and, when iv_select is given, its image. Example: hasValue 145x210mm
     * over the paperback sizes selects index 1 and shows that label. Because equals is called on
     * hasValue, the stored field has to be non-null; if no option matches, all are cleared and the
     * text is left untouched.
     */
    private void resetParam(String hasValue, List<ParamEntity> params, TextView valueTextView, @Nullable ImageView iv_select) {
        for (int i = 0; i < params.size(); i++) {
            ParamEntity paramEntity = params.get(i);
            if (hasValue.equals(paramEntity.getValue())) {
                valueTextView.setText(paramEntity.getValue());
                paramEntity.setSelected(true);
                if (iv_select != null) {
                    iv_select.setImageResource(paramEntity.getImageRes());
                }
            } else {
                paramEntity.setSelected(false);
            }
        }
    }

    /**
     * Builds the framed-picture size row: five sizes in a three-column grid, each click storing
     * the new size in the entity without any price change.
     */
    private void setKuangHuaSizeData() {
        final List<ParamEntity> colors = new ArrayList<>();

        ParamEntity paramEntity1 = new ParamEntity();
        paramEntity1.setValue("400x500mm");
        paramEntity1.setSelected(true);
        colors.add(paramEntity1);

        ParamEntity paramEntity2 = new ParamEntity();
        paramEntity2.setValue("500x400mm");
        colors.add(paramEntity2);

        ParamEntity paramEntity3 = new ParamEntity();
        paramEntity3.setValue("500x500mm");
        colors.add(paramEntity3);

        ParamEntity paramEntity4 = new ParamEntity();
        paramEntity4.setValue("740x530mm");
        colors.add(paramEntity4);

        ParamEntity paramEntity5 = new ParamEntity();
        paramEntity5.setValue("530x740mm");
        colors.add(paramEntity5);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        final TextView tv_value = view.findViewById(R.id.tv_value);
        ImageView iv_color = view.findViewById(R.id.iv_color);
        iv_color.setVisibility(View.GONE);
        tv_name.setText("尺寸");

        final RecyclerView rv_content = view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        RelativeLayout rl_spec = view.findViewById(R.id.rl_spec);
        if (mHasSelected != null) {
            resetParam(mHasSelected.getSize(), colors, tv_value);
        } else {
            tv_value.setText(colors.get(0).getValue());
        }
        final CommonAdapter<ParamEntity> adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_size, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity o, int position) {
                FrameLayout fl_param = holder.getView(R.id.fl_param);
                TextView tv_size_name = holder.getView(R.id.tv_size_name);
                holder.setText(R.id.tv_size_name, o.getValue());
                fl_param.setSelected(o.isSelected());
                tv_size_name.setSelected(o.isSelected());
            }
        };
        mParamEntity.setSize(tv_value.getText().toString());
        rv_content.setAdapter(adapter);
        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rv_content.getVisibility() == View.VISIBLE) {
                    rv_content.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_content.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < colors.size(); i++) {
                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tv_value.setText(colors.get(position).getValue());
                        mParamEntity.setSize(tv_value.getText().toString());
                    } else {
                        colors.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
        llRoot.addView(view);
    }

    /**
     * Poster: a selectable five-size row like the framed-picture one, plus a fixed single-sheet
     * page row.
     */
    private void initHaibao() {
        ivTop.setImageResource(R.drawable.ic_param_bg_haibao);
        llRoot.removeAllViews();
        final List<ParamEntity> colors = new ArrayList<>();
        ParamEntity paramEntity1 = new ParamEntity();
        paramEntity1.setValue("400x500mm");
        paramEntity1.setSelected(true);
        colors.add(paramEntity1);

        ParamEntity paramEntity2 = new ParamEntity();
        paramEntity2.setValue("500x400mm");
        colors.add(paramEntity2);

        ParamEntity paramEntity3 = new ParamEntity();
        paramEntity3.setValue("500x500mm");
        colors.add(paramEntity3);

        ParamEntity paramEntity4 = new ParamEntity();
        paramEntity4.setValue("700x500mm");
        colors.add(paramEntity4);

        ParamEntity paramEntity5 = new ParamEntity();
        paramEntity5.setValue("500x700mm");
        colors.add(paramEntity5);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        final TextView tv_value = view.findViewById(R.id.tv_value);
        ImageView iv_color = view.findViewById(R.id.iv_color);
        iv_color.setVisibility(View.GONE);
        tv_name.setText("尺寸");

        final RecyclerView rv_content = view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        RelativeLayout rl_spec = view.findViewById(R.id.rl_spec);
        if (mHasSelected == null) {
            tv_value.setText(colors.get(0).getValue());
        } else {
            resetParam(mHasSelected.getSize(), colors, tv_value);
        }
        final CommonAdapter<ParamEntity> adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_size, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity o, int position) {
                FrameLayout fl_param = holder.getView(R.id.fl_param);
                TextView tv_size_name = holder.getView(R.id.tv_size_name);
                holder.setText(R.id.tv_size_name, o.getValue());
                fl_param.setSelected(o.isSelected());
                tv_size_name.setSelected(o.isSelected());
            }
        };
        mParamEntity.setSize(tv_value.getText().toString());
        rv_content.setAdapter(adapter);
        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rv_content.getVisibility() == View.VISIBLE) {
                    rv_content.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_content.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < colors.size(); i++) {
                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tv_value.setText(colors.get(position).getValue());
                        mParamEntity.setSize(tv_value.getText().toString());
                    } else {
                        colors.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
        llRoot.addView(view);

        // Fixed row: the value is shown once and written to the entity directly, with no way to
        // change it.
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "1张");
        llRoot.addView(view2);
        mParamEntity.setPage("1张");
    }

    /**
     * Desk calendar: a two-column size row with two options and a fixed page row. Each option
     * carries its own header image, so picking a size also swaps ivTop; the first option's image
     * matches the one set on ivTop above.
     */
    private void initDeskCalendar() {
        ivTop.setImageResource(R.drawable.ic_param_bg_h);
        llRoot.removeAllViews();
        final List<ParamEntity> colors = new ArrayList<>();
        ParamEntity paramEntity1 = new ParamEntity();
        paramEntity1.setValue("195x145mm");
        // The header image travels with each option; the click handler below applies it to ivTop.
        paramEntity1.setImageBgRes(R.drawable.ic_param_bg_h);
        paramEntity1.setSelected(true);
        colors.add(paramEntity1);

        ParamEntity paramEntity2 = new ParamEntity();
        paramEntity2.setValue("145x195mm");
        paramEntity2.setImageBgRes(R.drawable.ic_param_bg_v);
        colors.add(paramEntity2);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        final TextView tv_value = view.findViewById(R.id.tv_value);
        ImageView iv_color = view.findViewById(R.id.iv_color);
        iv_color.setVisibility(View.GONE);
        tv_name.setText("尺寸");

        final RecyclerView rv_content = view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 2));
        final ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        RelativeLayout rl_spec = view.findViewById(R.id.rl_spec);
        if (mHasSelected == null) {
            tv_value.setText(colors.get(0).getValue());
        } else {
            resetParam(mHasSelected.getSize(), colors, tv_value);
        }
        final CommonAdapter<ParamEntity> adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_size, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity o, int position) {
                FrameLayout fl_param = holder.getView(R.id.fl_param);
                TextView tv_size_name = holder.getView(R.id.tv_size_name);
                holder.setText(R.id.tv_size_name, o.getValue());
                fl_param.setSelected(o.isSelected());
                tv_size_name.setSelected(o.isSelected());
            }
        };
        mParamEntity.setSize(tv_value.getText().toString());
        rv_content.setAdapter(adapter);
        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rv_content.getVisibility() == View.VISIBLE) {
                    rv_content.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_content.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < colors.size(); i++) {
                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tv_value.setText(colors.get(position).getValue());
                        // Swaps the header picture to the one stored with the chosen size.
                        ivTop.setImageResource(colors.get(position).getImageBgRes());
                        mParamEntity.setSize(tv_value.getText().toString());
                    } else {
                        colors.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
        llRoot.addView(view);

        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "12页");
        llRoot.addView(view2);
        mParamEntity.setPage("12页");
    }

    /**
     * Baby time: a selectable color row in a three-column grid plus fixed size and page rows. Each
     * color option carries a swatch shown in the row header and a header picture shown in ivTop;
     * the first option's swatch and picture match the defaults set on iv_color and ivTop.
     */
    private void initPickupBabyTime() {
        ivTop.setImageResource(R.drawable.ic_param_bg_happy_blue);
        llRoot.removeAllViews();
        final List<ParamEntity> colors = new ArrayList<>();

        ParamEntity paramEntity1 = new ParamEntity();
        paramEntity1.setValue("快乐蓝");
        paramEntity1.setSelected(true);
        paramEntity1.setImageRes(R.drawable.ic_color_happy_blue);
        paramEntity1.setImageBgRes(R.drawable.ic_param_bg_happy_blue);
        colors.add(paramEntity1);

        ParamEntity paramEntity2 = new ParamEntity();
        paramEntity2.setValue("希望绿");
        paramEntity2.setImageRes(R.drawable.ic_color_hope_green);
        paramEntity2.setImageBgRes(R.drawable.ic_param_bg_hope_green);
        colors.add(paramEntity2);

        ParamEntity paramEntity3 = new ParamEntity();
        paramEntity3.setValue("灿烂黄");
        paramEntity3.setImageRes(R.drawable.ic_color_brilliant_yellow);
        paramEntity3.setImageBgRes(R.drawable.ic_param_bg_brilliant_yellow);
        colors.add(paramEntity3);

        ParamEntity paramEntity4 = new ParamEntity();
        paramEntity4.setValue("纯真粉");
        paramEntity4.setImageRes(R.drawable.ic_color_pure_powder);
        paramEntity4.setImageBgRes(R.drawable.ic_param_bg_pure_powder);
        colors.add(paramEntity4);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        final TextView tv_value = view.findViewById(R.id.tv_value);
        final ImageView iv_color = view.findViewById(R.id.iv_color);
        tv_name.setText("颜色");
        // Default swatch for the first option; replaced by resetParam when a stored color matches.
        iv_color.setImageResource(R.drawable.ic_color_happy_blue);

        final RecyclerView rv_content = view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        RelativeLayout rl_spec = view.findViewById(R.id.rl_spec);
        if (mHasSelected == null) {
            tv_value.setText(colors.get(0).getValue());
        } else {
            // Passing iv_color lets the restore update the header swatch along with the value
            // text.
            resetParam(mHasSelected.getColor(), colors, tv_value, iv_color);
        }
        final CommonAdapter<ParamEntity> adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_color, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity o, int position) {
                ImageView iv_color = holder.getView(R.id.iv_color);
                ImageView iv_divider = holder.getView(R.id.iv_divider);

                iv_color.setImageResource(o.getImageRes());
                holder.setText(R.id.tv_color_name, o.getValue());

                // Selection is shown by making the divider visible and using the color_333333
                // label color; unselected cells hide the divider and use color_cccccc.
                if (o.isSelected()) {
                    iv_divider.setVisibility(View.VISIBLE);
                    holder.setTextColor(R.id.tv_color_name, getResources().getColor(R.color.color_333333));
                } else {
                    iv_divider.setVisibility(View.GONE);
                    holder.setTextColor(R.id.tv_color_name, getResources().getColor(R.color.color_cccccc));
                }
            }
        };
        mParamEntity.setColor(tv_value.getText().toString());
        rv_content.setAdapter(adapter);
        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rv_content.getVisibility() == View.VISIBLE) {
                    rv_content.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_content.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < colors.size(); i++) {
                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tv_value.setText(colors.get(position).getValue());
                        // Updates the header swatch and the top picture together with the text,
                        // keeping all three in step with the chosen color.
                        iv_color.setImageResource(colors.get(position).getImageRes());
                        ivTop.setImageResource(colors.get(position).getImageBgRes());
                        mParamEntity.setColor(tv_value.getText().toString());
                    } else {
                        colors.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
        llRoot.addView(view);


        // Size and page count are fixed for this product and written straight into the entity.
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "尺寸", "170x235mm");
        llRoot.addView(view2);
        mParamEntity.setSize("170x235mm");

        View view3 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view3, "页数", "24页");
        llRoot.addView(view3);
        mParamEntity.setPage("24页");
    }

    /**
     * Light-set album: a two-column color row plus fixed size and page rows. Colors work as in
     * baby time, but selection is drawn through the cell container's selected state and the
     * order_purple label color.
     */
    private void initPickupLightset() {
        ivTop.setImageResource(R.drawable.ic_param_bg_red);
        llRoot.removeAllViews();
        final List<ParamEntity> colors = new ArrayList<>();
        ParamEntity paramEntity1 = new ParamEntity();
        paramEntity1.setValue("欢聚红");
        paramEntity1.setSelected(true);
        paramEntity1.setImageRes(R.drawable.ic_color_red);
        paramEntity1.setImageBgRes(R.drawable.ic_param_bg_red);
        colors.add(paramEntity1);

        ParamEntity paramEntity2 = new ParamEntity();
        paramEntity2.setValue("浪漫紫");
        paramEntity2.setImageRes(R.drawable.ic_color_blue);
        paramEntity2.setImageBgRes(R.drawable.ic_param_bg_purple);
        colors.add(paramEntity2);

        ParamEntity paramEntity3 = new ParamEntity();
        paramEntity3.setValue("纯真白");
        paramEntity3.setImageRes(R.drawable.ic_color_white);
        paramEntity3.setImageBgRes(R.drawable.ic_param_bg_white);
        colors.add(paramEntity3);

        ParamEntity paramEntity4 = new ParamEntity();
        paramEntity4.setValue("随性绿");
        paramEntity4.setImageRes(R.drawable.ic_color_green);
        paramEntity4.setImageBgRes(R.drawable.ic_param_bg_green);
        colors.add(paramEntity4);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        final TextView tv_value = view.findViewById(R.id.tv_value);
        final ImageView iv_color = view.findViewById(R.id.iv_color);
        tv_name.setText("颜色");
        // Default swatch matching the first option, alongside the first option's picture already
        // set on ivTop.
        iv_color.setImageResource(R.drawable.ic_color_red);

        final RecyclerView rv_content = view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 2));
        final ImageView iv_arrow = view.findViewById(R.id.iv_arrow);
        RelativeLayout rl_spec = view.findViewById(R.id.rl_spec);
        if (mHasSelected == null) {
            tv_value.setText(colors.get(0).getValue());
        } else {
            resetParam(mHasSelected.getColor(), colors, tv_value, iv_color);
        }
        final CommonAdapter<ParamEntity> adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_color, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity o, int position) {
                ImageView iv_color = holder.getView(R.id.iv_color);
                RelativeLayout rl_color = holder.getView(R.id.rl_color);

                iv_color.setImageResource(o.getImageRes());
                holder.setText(R.id.tv_color_name, o.getValue());
                // The container's selected state carries the highlight; the label color is
                // switched alongside it.
                rl_color.setSelected(o.isSelected());

                if (o.isSelected()) {
                    holder.setTextColor(R.id.tv_color_name, getResources().getColor(R.color.order_purple));
                } else {
                    holder.setTextColor(R.id.tv_color_name, getResources().getColor(R.color.color_cccccc));
                }
            }
        };
        mParamEntity.setColor(tv_value.getText().toString());
        rv_content.setAdapter(adapter);
        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rv_content.getVisibility() == View.VISIBLE) {
                    rv_content.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_content.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < colors.size(); i++) {
                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tv_value.setText(colors.get(position).getValue());
                        iv_color.setImageResource(colors.get(position).getImageRes());
                        ivTop.setImageResource(colors.get(position).getImageBgRes());
                        mParamEntity.setColor(tv_value.getText().toString());
                    } else {
                        colors.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });

        // The two fixed rows are added before the color row, so size and page show above the
        // colors here, unlike the other products where the selectable row comes first.
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "尺寸", "170x235mm");
        llRoot.addView(view2);
        // Both fixed values are written before the page row is inflated; the entity holds them
        // regardless of the order in which the rows are attached.
        mParamEntity.setPage("24页");
        mParamEntity.setSize("170x235mm");

        View view3 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view3, "页数", "24页");
        llRoot.addView(view3);
        // Attached last; its adapter and click listeners were already set, so attaching it later
        // changes only its position.
        llRoot.addView(view);
    }

    /**
     * Small collection: three fixed rows for size, card count and material, each written to the
     * entity. No row is selectable, so mHasSelected has no effect.
     */
    private void initCollection() {
        ivTop.setImageResource(R.drawable.ic_param_collection);
        llRoot.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "148x105mm");
        llRoot.addView(view);
        mParamEntity.setSize("148x105mm");
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "九张卡片 一张品牌卡");
        llRoot.addView(view2);
        mParamEntity.setPage("九张卡片 一张品牌卡");
        View view3 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view3, "材质", "300g玻璃卡单面印刷（背面空白）");
        llRoot.addView(view3);
        mParamEntity.setMaterial("300g玻璃卡单面印刷（背面空白）");
    }

    /**
     * Medium collection: fixed size and page rows only, each written to the entity.
     */
    private void initCenterCollection() {
        ivTop.setImageResource(R.drawable.center_collection);
        llRoot.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "350x240mm");
        llRoot.addView(view);
        mParamEntity.setSize("350x240mm");
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "12张");
        llRoot.addView(view2);
        mParamEntity.setPage("12张");
    }

    /**
     * Large collection: fixed size and page rows only, each written to the entity.
     */
    private void initBigCollection() {
        ivTop.setImageResource(R.drawable.big_collection);
        llRoot.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "500x350mm");
        llRoot.addView(view);
        mParamEntity.setSize("500x350mm");
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "10张");
        llRoot.addView(view2);
        mParamEntity.setPage("10张");
    }

    /**
     * Voyage: fixed size and page rows only, each written to the entity.
     */
    private void initVoyage() {
        ivTop.setImageResource(R.drawable.ic_param_voyage);
        llRoot.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "235x235mm");
        llRoot.addView(view);
        mParamEntity.setSize("235x235mm");
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "32页");
        llRoot.addView(view2);
        mParamEntity.setPage("32页");
    }

    /**
     * Senior yearbook: fixed size and page rows; both values are written to the entity after the
     * rows are attached, which gives the same result as writing them alongside.
     */
    private void initSeniorYear() {
        ivTop.setImageResource(R.drawable.ic_param_senior);
        llRoot.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "235x235mm");
        llRoot.addView(view);
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "24页");
        llRoot.addView(view2);
        mParamEntity.setSize("235x235mm");
        mParamEntity.setPage("24页");
    }

    /**
     * Wall calendar: fixed size, page and style rows, each also written to the entity.
     */
    private void initWallCalendar() {
        ivTop.setImageResource(R.drawable.ic_param_wall);
        llRoot.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "260x380mm");
        llRoot.addView(view);
        mParamEntity.setSize("260x380mm");
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "12页");
        llRoot.addView(view2);
        mParamEntity.setPage("12页");
        View view3 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view3, "样式", "白色双线铁圈环");
        llRoot.addView(view3);
        mParamEntity.setStyle("白色双线铁圈环");
    }

    /**
     * Fills a fixed row's label and value; the caller also writes the same value into
     * mParamEntity, since this method only touches the views.
     */
    private void setNameValue(View view, String name, String value) {
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_value = view.findViewById(R.id.tv_value);
        // Puts the value view in the selected state, the same state the selectable grids use for
        // their chosen option.
        tv_value.setSelected(true);
        tv_name.setText(name);
        tv_value.setText(value);
    }

    /**
     * Releases the ButterKnife bindings made in initView once the base teardown has run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * No data is loaded for this dialog; all content comes from the arguments read in initView.
     */
    @Override
    protected boolean initData() {
        return true;
    }
}

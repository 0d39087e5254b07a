/*
 * Builds a product-parameter panel whose rows depend on a product type code passed in the fragment
 * arguments. Tapping the make button starts that type's next step: an image picker, a custom-made
 * screen, or either of these behind a login gate. initView reads the arguments, then runs one init
 * method that clears llRoot and appends rows. Selectable rows are grids with one selected entry;
 * fixed rows just show a value. Every shown value is also written into mParamEntity, which the
 * launch methods read or pass on and onDestroy posts on the EventBus. mHasSelected, when given,
 * preselects matching entries in the selectable rows.
 */
package com.evderen.mediaartron.ui.fragment.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.PageEntity;
import com.evderen.mediaartron.data.entity.ParamEntity;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.ui.activity.CustomMadeActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import rx.functions.Action0;

/**
 * initView and every init method use the ButterKnife-bound views below directly, so they rely on
 * binding having happened before initView runs.
 */
public class GoodsDetailParamsFragment extends BaseStaticFragment {

    /**
     * Header image. Each init method sets it first. Color taps in the two color panels and size
     * taps in the desk-calendar panel change it again.
     */
    @BindView(R.id.iv_top)
    ImageView ivTop;


    /**
     * Shows the "name" argument.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Receives pPrice, not price, and is struck through; it stays as inflated when pPrice is
     * empty.
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Receives the "price" argument, which is also the value forwarded to pickers as the PRICE
     * extra.
     */
    @BindView(R.id.tv_p_price)
    TextView tv_p_price;

    /**
     * Container for the parameter rows. Every init method empties it first and then appends rows
     * with addView, so call order is display order.
     */
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Make button. Its click listener, set in initView, dispatches on mWorksTypeCode to one launch
     * method.
     */
    @BindView(R.id.ll_make)
    LinearLayout ll_make;

    /**
     * Starts non-null, so onDestroy can post it even when no init method ran. Init methods fill
     * size, page, color, frame type, material or style, and click listeners overwrite the
     * selectable ones.
     */
    private SelectParamEntity mParamEntity = new SelectParamEntity(); // 用户点击选中的
    private String mTypeValue;
    private String mTypeName;
    /**
     * Set once in initView. It selects both the rows built there and the action the make button
     * runs, which keeps the two in step.
     */
    private String mWorksTypeCode;// 作品类型
    /**
     * price is forwarded to the picker screens; pPrice is only displayed.
     */
    private String price, pPrice;//产品价格 原价
    /**
     * Earlier selection passed as the "tag" argument; null when none was given. Only the grid rows
     * (size, frame type, color) consult it, never the fixed rows or the paperback page row.
     */
    private SelectParamEntity mHasSelected;

    @Override
    protected int getLayoutId() {
        // Layout providing ivTop, tvName, both price views, llRoot and ll_make.
        return R.layout.layout_params_select;
    }


    /**
     * Packs the arguments that initView reads. The keys here must match those used there, or the
     * values arrive as null.
     */
    public static GoodsDetailParamsFragment newInstance(String title, String price, String type, SelectParamEntity tag, String pPrice) {

        Bundle bundle = new Bundle();
        GoodsDetailParamsFragment fragment = new GoodsDetailParamsFragment();
        bundle.putString("worksTypeCode", type);
        bundle.putString("name", title);
        bundle.putString("price", price);
        bundle.putString("pPrice", pPrice);
        // tag may be null. Each grid row then falls back to its first entry.
        bundle.putParcelable("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {

        // Name, prices and the earlier selection are read only when arguments exist.
        if (getArguments() != null) {
            price = getArguments().getString("price");
            pPrice = getArguments().getString("pPrice");
            tvName.setText(getArguments().getString("name"));
            // The current price goes into tv_p_price; the field names and the views they fill do
            // not line up one-to-one.
            tv_p_price.setText(price);
            // An original price is shown only when non-empty. An empty or null pPrice leaves
            // tvPrice as inflated.
            if (!TextUtils.isEmpty(pPrice)) {
                tvPrice.setText(pPrice);
                // OR-ing the strike-through flag into the existing paint flags keeps the others,
                // such as anti-aliasing.
                tvPrice.getPaint().setFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Null when no "tag" was stored. Checked as such by every grid row below.
            mHasSelected = getArguments().getParcelable("tag");
        }

        // Read outside the null check above, so this line needs arguments to be set, as
        // newInstance does.
        mWorksTypeCode = getArguments().getString("worksTypeCode");
        // Picks the rows for the product type. A code matching no case builds nothing: llRoot
        // keeps what the layout inflated and mParamEntity gets no fields set here. The code must
        // be non-null, because switching on a null String throws NullPointerException.
        switch (mWorksTypeCode) {
            case "seniorYear": // 毕业季
                initSeniorYear();
                break;
            case "voyage": // 旅行记
                initVoyage();
                break;
            case "kuanghua": // 框画
                initKuangHua();
                break;
            case "deskCalendar": // 台历
                initDeskCalendar();
                break;
            case "wallCalendar": // 挂历
                initWallCalendar();
                break;
            case "haibao": // 海报
                initHaibao();
                break;
            case "pickUpLightSet": // 拾光集
                initPickupLightset();
                break;
            case "littleCollection": // 小合集
                initCollection();
                break;
            case "centreCollection": // 中合集
                initCenterCollection();
                break;
            case "bigCollection": // 大合集
                initBigCollection();
                break;
            case "babyTime": // Baby 拾光集
                initPickupBabyTime();
                break;
            case "paperbackAlbum": // 平装画册
                initPaperbackAlbum();
                break;
        }

        // Assigned here, the listener reads mWorksTypeCode when tapped, not when set.
        ll_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the switch above case for case. An unknown code makes the tap do
                // nothing.
                switch (mWorksTypeCode) {
                    case "seniorYear": // 毕业季
                        seniorYear();
                        break;
                    case "voyage": // 旅行记
                        voyage();
                        break;
                    case "kuanghua": // 框画
                        kuangHua();
                        break;
                    case "deskCalendar": // 台历
                        deskCalendar();
                        break;
                    case "wallCalendar": // 挂历
                        wallCalendar();
                        break;
                    case "haibao": // 海报
                        haibao();
                        break;
                    case "pickUpLightSet": // 拾光集
                        pickupLightset();
                        break;
                    case "littleCollection": // 小合集
                        collection();
                        break;
                    case "centreCollection": // 中合集
                        collectionCenter();
                        break;
                    case "bigCollection": // 大合集
                        collectionBig();
                        break;
                    case "babyTime": // Baby 拾光集
                        pickupBabyTime();
                        break;
                    case "paperbackAlbum": // 平装画册
                        paperbackAlbum();
                        break;
                }
            }
        });

    }

    // 平装画册
    private void initPaperbackAlbum() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.ic_param_bg_haibao);
        // Clearing first means a repeated call rebuilds the rows instead of appending duplicates.
        llRoot.removeAllViews();


        // 尺寸
        final List<ParamEntity> colors = new ArrayList<>();

        // Only one size exists. It is preselected so the grid highlights it before any tap.
        ParamEntity entity = new ParamEntity();
        entity.setValue("210x210mm");
        entity.setSelected(true);
        colors.add(entity);

        // Inflating with llRoot as parent but attachToRoot false gives the row llRoot's layout
        // params. The row is attached later with addView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);

        final TextView view1 = (TextView) view.findViewById(R.id.tv_name);
        final TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        ImageView iv_color = (ImageView) view.findViewById(R.id.iv_color);
        // The size row hides the color swatch that this row layout also carries for the color
        // panels.
        iv_color.setVisibility(View.GONE);
        view1.setText("尺寸");
        final RecyclerView rv_content = (RecyclerView) view.findViewById(R.id.rv_content);
        // Three cells per grid row.
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        // With no earlier selection the label shows the first option. Otherwise resetParam selects
        // the entry equal to the stored size and copies it into the label. If nothing matches,
        // every entry ends up deselected and the label keeps its inflated text.
        if (mHasSelected == null) {
            tvValue.setText(colors.get(0).getValue());
        } else {
            resetParam(mHasSelected.getSize(), colors, tvValue);
        }
        // Reading back from the label keeps mParamEntity equal to what is shown, whichever branch
        // ran above.
        mParamEntity.setSize(tvValue.getText().toString());

        // Binds each cell's text and pushes the entry's selected flag onto both the frame and the
        // text. State-list drawables or colors in the cell layout can then style the chosen one.
        CommonAdapter adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_size, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity data, int position) {

                FrameLayout fl_param = holder.getView(R.id.fl_param);
                final TextView tv_size_name = holder.getView(R.id.tv_size_name);
                holder.setText(R.id.tv_size_name, data.getValue());
                fl_param.setSelected(data.isSelected());
                tv_size_name.setSelected(data.isSelected());
            }
        };
        rv_content.setAdapter(adapter);

        // The grid starts expanded with the up arrow. Tapping the rl_spec header flips between
        // expanded (up arrow) and collapsed (right arrow).
        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        RelativeLayout rl_spec = (RelativeLayout) view.findViewById(R.id.rl_spec);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
                // Keeps single selection: after the loop only the tapped entry is selected. For
                // example, tapping position 1 of three entries leaves flags false, true, false and
                // puts that entry's value in the label.
                for (int i = 0; i < colors.size(); i++) {

                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tvValue.setText(colors.get(position).getValue());
                        // The model is updated on every tap, so the launch methods always see the
                        // latest choice.
                        mParamEntity.setSize(tvValue.getText().toString());
                    } else {
                        colors.get(i).setSelected(false);
                    }
                }

                // A full refresh is used because two cells change at once: the newly selected one
                // and the one that lost selection.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });

        // Appended first, so the size row sits above the page row.
        llRoot.addView(view);

        // 页数
        final List<PageEntity> pages = new ArrayList<>();
        // Three page counts; the first is preselected, to match the label and model value set
        // below.
        PageEntity pageEntity = new PageEntity();
        pageEntity.setPage("24张");
        pageEntity.setSelected(true);
        pages.add(pageEntity);
        PageEntity pageEntity2 = new PageEntity();
        pageEntity2.setPage("32张");
        pageEntity2.setSelected(false);
        pages.add(pageEntity2);
        PageEntity pageEntity3 = new PageEntity();
        pageEntity3.setPage("40张");
        pageEntity3.setSelected(false);
        pages.add(pageEntity3);

        View viewPage = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);
        TextView view2 = (TextView) viewPage.findViewById(R.id.tv_name);

        final TextView tvValue2 = (TextView) viewPage.findViewById(R.id.tv_value);
        view2.setText("页数");
        // Unlike the size row, the page row ignores mHasSelected and always starts at 24张.
        tvValue2.setText("24张");
        mParamEntity.setPage("24张");


        // No visibility or header listener is set for this row, so its grid shows as inflated and
        // has no toggle here.
        final RecyclerView rv_content2 = (RecyclerView) viewPage.findViewById(R.id.rv_content);
        rv_content2.setLayoutManager(new GridLayoutManager(mContext, 3));

        CommonAdapter adapter2 = new CommonAdapter<PageEntity>(mContext, R.layout.item_param_size, pages) {
            @Override
            protected void convert(BaseViewHolder holder, PageEntity data, int position) {
                FrameLayout fl_param = holder.getView(R.id.fl_param);
                final TextView tv_size_name = holder.getView(R.id.tv_size_name);
                holder.setText(R.id.tv_size_name, data.getPage());
                fl_param.setSelected(data.isSelected());
                tv_size_name.setSelected(data.isSelected());
            }
        };

        // Same single-selection loop as the size row, but it writes the page into the label and
        // mParamEntity.
        adapter2.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < pages.size(); i++) {

                    if (position == i) {
                        pages.get(i).setSelected(true);
                        tvValue2.setText(pages.get(position).getPage());
                        mParamEntity.setPage(tvValue2.getText().toString());
                    } else {
                        pages.get(i).setSelected(false);
                    }
                }

                adapter2.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
        // The adapter is attached after its listener is registered; both are set before the row is
        // added.
        rv_content2.setAdapter(adapter2);

        llRoot.addView(viewPage);
    }


    // 小合集
    private void collection() {
        // Analytics fire before the picker opens. A content event is tagged with the product type,
        // then an end marker goes to the detail page with an empty property map.
        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "小合集");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"小合集", map);
        ZhugeSdkUtils.tracksEnd("小合集详情页",new HashMap<String, Object>());

        // Multi-image picker with a camera entry, capped at 9 images. The sibling launch methods
        // use caps of 12, 10, 40, 60 and 13.
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(9);
        Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivity.class);
        // Extras are put on the Boxing intent before start is called, so they go with the launch.
        // StartActivityType tells the picker which product flow follows.
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity", true);
        intent.putExtra("StartActivityType", Constants.TYPE_COLLECTION);
        // Forwards the price from the arguments, which is null if no arguments were set.
        intent.putExtra("PRICE", price);
        // The cast needs the fragment's context to be an Activity. Request code 1000 tags the
        // launch.
        boxing.start((Activity) mContext, 1000);
    }

    // 中合集
    private void collectionCenter() {
        // Same flow as collection: its own analytics labels, a 12-image cap and the
        // center-collection type constant.
        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "中合集");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"中合集", map);
        ZhugeSdkUtils.tracksEnd("中合集详情页",new HashMap<String, Object>());

        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(12);
        Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivity.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity", true);
        intent.putExtra("StartActivityType", Constants.TYPE_CENTER_COLLECTION_INT);
        intent.putExtra("PRICE", price);
        boxing.start((Activity) mContext, 1000);
    }

    // 大合集
    private void collectionBig() {
        // Same flow as collection: a 10-image cap and the big-collection type constant.
        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "大合集");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"大合集", map);
        ZhugeSdkUtils.tracksEnd("大合集详情页",new HashMap<String, Object>());

        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(10);
        Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivity.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity", true);
        intent.putExtra("StartActivityType", Constants.TYPE_BIG_COLLECTION_INT);
        intent.putExtra("PRICE", price);
        boxing.start((Activity) mContext, 1000);
    }

    private void paperbackAlbum() {
        // Same launch pattern, but it opens PictureSelectionActivityNew and allows 40 images. It
        // is the one picker launch here that also passes mParamEntity as "params", carrying the
        // size and page picked in initPaperbackAlbum.
        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "平装画册");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"平装画册", map);
        ZhugeSdkUtils.tracksEnd("平装画册详情页",new HashMap<String, Object>());

        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(40);
        Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivityNew.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity", true);
        intent.putExtra("StartActivityType", Constants.TYPE_PAPERBACK_ALBUM);
        intent.putExtra("PRICE", price);
        intent.putExtra("params", mParamEntity);
        boxing.start((Activity) mContext, 1000);
    }

    // 拾光集
    private void pickupLightset() {

        // Maps the stored color to a SKU by comparing it with four string resources. The starting
        // value covers a color matching none of them. For example, a color equal to
        // R.string.lightset_red yields D20R18.
        String sku = "D20W18";
        // getColor() must be non-null here. initPickupLightset sets it, and initView runs that
        // method for the same type code that routes a tap here.
        if (mParamEntity.getColor().equals(getResources().getString(R.string.lightset_white))) {
            sku = "D20W18";
        } else if (mParamEntity.getColor().equals(getResources().getString(R.string.lightset_red))) {
            sku = "D20R18";
        } else if (mParamEntity.getColor().equals(getResources().getString(R.string.lightset_violet))) {
            sku = "D20P18";
        } else if (mParamEntity.getColor().equals(getResources().getString(R.string.lightset_green))) {
            sku = "D20T18";
        }
        // The chosen SKU is written to preferences before the picker starts, and is not passed as
        // an extra.
        SharePreferenceUtils.getInstance().putString("lightSetSku", sku);
        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "拾光集");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"拾光集定制", map);
        ZhugeSdkUtils.tracksEnd("拾光集详情页",new HashMap<String, Object>());

        // Up to 60 images, opened in PictureSelectionActivityNew.
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(60);
        Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivityNew.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity", true);
        intent.putExtra("StartActivityType", Constants.TYPE_PICK_UP_LIGHT_SET);
        intent.putExtra("PRICE", price);
        // Started without a request code, unlike the other picker launches except pickupBabyTime.
        boxing.start((Activity) mContext);
    }

    // Baby 拾光集
    private void pickupBabyTime() {

        // Same SKU mapping as pickupLightset, using the baby-time color resources. An unmatched
        // color keeps YC0001.
        String sku = "YC0001";
        if (mParamEntity.getColor().equals(getResources().getString(R.string.baby_time_happy_blue))) {
            sku = "YC0001";
        } else if (mParamEntity.getColor().equals(getResources().getString(R.string.baby_time_hope_green))) {
            sku = "YC0002";
        } else if (mParamEntity.getColor().equals(getResources().getString(R.string.baby_time_brilliant_yellow))) {
            sku = "YC0003";
        } else if (mParamEntity.getColor().equals(getResources().getString(R.string.baby_time_pure_powder))) {
            sku = "YC0004";
        }
        // Stored under its own preference key, so the two products' SKUs do not overwrite each
        // other.
        SharePreferenceUtils.getInstance().putString("babyTimeSku", sku);
        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "Baby拾光集");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"Baby拾光集定制", map);
        ZhugeSdkUtils.tracksEnd("Baby拾光集详情页",new HashMap<String, Object>());

        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(60);
        // Opens PictureSelectionActivity with up to 60 images, again with no request code.
        Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivity.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity", true);
        intent.putExtra("StartActivityType", Constants.TYPE_PICK_UP_BABY_TIME);
        intent.putExtra("PRICE", price);
        boxing.start((Activity) mContext);
    }

    // 海报
    private void haibao() {
        // Marks the tips flag before analytics and the login gate, so the flag is set even if the
        // launch below never runs.
        updateTipsState();
        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "照片");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"照片定制", map);
        ZhugeSdkUtils.tracksEnd("照片详情页",new HashMap<String, Object>());

        // The launch is wrapped in an Action0 handed to startLoginActivity, so whether and when it
        // runs is decided there.
        AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
            @Override
            public void call() {
                // The poster screen receives mParamEntity with the size picked in initHaibao and
                // the fixed 1张 page.
                CustomMadeActivity.start(mContext, Constants.TYPE_POSTER, mParamEntity);
            }
        });
    }

    // 挂历
    private void wallCalendar() {
        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "挂历");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"挂历定制", map);
        ZhugeSdkUtils.tracksEnd("挂历详情页",new HashMap<String, Object>());

        // Up to 13 images, opened in PictureSelectionActivityNew with request code 1000.
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(13);
        Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivityNew.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity", true);
        intent.putExtra("StartActivityType", Constants.TYPE_CALENDAR);
        intent.putExtra("PRICE", price);
        boxing.start((Activity) mContext, 1000);
    }

    // 台历
    private void deskCalendar() {
        // Here the analytics sit inside the login callback, so they are recorded only when
        // startLoginActivity runs the action. haibao and voyage record theirs before the gate.
        AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
            @Override
            public void call() {
                Map<String, Object> map = new HashMap<>();
                map.put("定制类型", "台历");
                ZhugeSdkUtils.tracksWithContent(getActivity(),"台历定制", map);
                ZhugeSdkUtils.tracksEnd("台历详情页",new HashMap<String, Object>());
                // Hands over the size chosen in initDeskCalendar and the fixed 12页 page.
                CustomMadeActivity.start(mContext, Constants.TYPE_ART_DESK_CALENDAR, mParamEntity);
            }
        });
    }

    // 框画
    private void kuangHua() {
        // Sets the same tips flag as haibao. This launch has no login gate and opens the
        // custom-made screen at once.
        updateTipsState();

        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "框画");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"框画定制", map);
        ZhugeSdkUtils.tracksEnd("框画详情页",new HashMap<String, Object>());
        // Passes the frame type and size picked in the two kuanghua rows.
        CustomMadeActivity.start(mContext, Constants.TYPE_CUSTOM_MADE, mParamEntity);
    }

    // 旅行记
    private void voyage() {
        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "旅行记");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"旅行记定制", map);
        ZhugeSdkUtils.tracksEnd("旅行记详情页",new HashMap<String, Object>());

        // Analytics run before the gate, and the picker launch runs inside the callback. The
        // callback reads price when it runs, not when it is created.
        AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
            @Override
            public void call() {
                BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                        .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(60);
                Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivity.class);
                Intent intent = boxing.getIntent();
                intent.putExtra("IsHaveTabFragment", true);
                intent.putExtra("StartNewActivity", true);
                intent.putExtra("StartActivityType", Constants.TYPE_VOYAGE);
                intent.putExtra("PRICE", price);
                boxing.start((Activity) mContext, 1000);
            }
        });
    }

    // 毕业季
    private void seniorYear() {
        Map<String, Object> map = new HashMap<>();
        map.put("定制类型", "毕业季");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"毕业季定制", map);
        ZhugeSdkUtils.tracksEnd("毕业季详情页",new HashMap<String, Object>());

        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(60);
        // Up to 60 images, opened in PictureSelectionActivityNew with request code 1000.
        Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivityNew.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity", true);
        intent.putExtra("StartActivityType", Constants.TYPE_SENIOR);
        intent.putExtra("PRICE", price);
        boxing.start((Activity) mContext, 1000);
    }

    private void updateTipsState() {
        // Private preferences file "TipsState". Only haibao and kuangHua call this method.
        SharedPreferences preferences = getActivity().getSharedPreferences("TipsState",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only ever writes true; nothing here clears it.
        editor.putBoolean("state", true);
        // commit writes synchronously on the calling thread, here the UI thread, and its boolean
        // result is not checked.
        editor.commit();
    }

    private void initKuangHua() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.ic_param_bg_kuanghua);

        // Clears the rows, then appends the frame-type row before the size row. That call order is
        // the on-screen order.
        llRoot.removeAllViews();

        // 框型
        setKuangType();

        // 尺寸 - 尺码名称 - 单选
        setKuangHuaSizeData();

    }

    private void setKuangType() {
        // Seven frame types, each with a preview image; the first is preselected.
        final List<ParamEntity> colors = new ArrayList<>();

        ParamEntity entity = new ParamEntity();
        entity.setValue("银细边框铝");
        entity.setSelected(true);
        entity.setImageRes(R.drawable.ic_frame1);
        colors.add(entity);

        ParamEntity entity2 = new ParamEntity();
        entity2.setValue("银平面框铝");
        entity2.setImageRes(R.drawable.ic_frame2);
        colors.add(entity2);

        ParamEntity entity3 = new ParamEntity();
        entity3.setValue("银宽边框铝");
        entity3.setImageRes(R.drawable.ic_frame3);
        colors.add(entity3);

        ParamEntity entity5 = new ParamEntity();
        entity5.setValue("原木框原木");
        entity5.setImageRes(R.drawable.ic_frame4);
        colors.add(entity5);

        ParamEntity entity6 = new ParamEntity();
        entity6.setValue("原木框棕木");
        entity6.setImageRes(R.drawable.ic_frame5);
        colors.add(entity6);

        ParamEntity entity7 = new ParamEntity();
        entity7.setValue("黑宽边框铝");
        entity7.setImageRes(R.drawable.ic_frame6);
        colors.add(entity7);

        ParamEntity entity8 = new ParamEntity();
        entity8.setValue("黑细边框铝");
        entity8.setImageRes(R.drawable.ic_frame7);
        colors.add(entity8);

        // Same row layout as the size rows, with its color swatch hidden below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);

        final TextView view1 = (TextView) view.findViewById(R.id.tv_name);
        final TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        ImageView iv_color = (ImageView) view.findViewById(R.id.iv_color);
        iv_color.setVisibility(View.GONE);
        view1.setText("框型");
        final RecyclerView rv_content = (RecyclerView) view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        // Restores the earlier frame type through resetParam, with the same rules as the size
        // rows. Without one, the first frame type is shown.
        if (mHasSelected != null) {
            resetParam(mHasSelected.getFrameType(), colors, tvValue);
        } else {
            tvValue.setText(colors.get(0).getValue());
        }
        // Stores whatever the label shows after restoration.
        mParamEntity.setFrameType(tvValue.getText().toString());

        // Frame cells use their own layout: a type image and name instead of a selectable frame.
        final CommonAdapter adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_kuangtype, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity data, int position) {

                final ImageView iv_divider = holder.getView(R.id.iv_divider);
                holder.setText(R.id.tv_size_name, data.getValue());
                // Every cell shows its frame preview image.
                holder.setImageBitmapRes(R.id.iv_type, data.getImageRes());

                // The selected cell shows its divider and dark text; others get light text.
                // INVISIBLE keeps the divider's space, so cell height does not change when the
                // selection moves.
                if (data.isSelected()) {
                    iv_divider.setVisibility(View.VISIBLE);
                    holder.setTextColor(R.id.tv_size_name, getResources().getColor(R.color.color_333333));
                } else {
                    iv_divider.setVisibility(View.INVISIBLE);
                    holder.setTextColor(R.id.tv_size_name, getResources().getColor(R.color.color_cccccc));
                }
            }
        };
        rv_content.setAdapter(adapter);

        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        RelativeLayout rl_spec = (RelativeLayout) view.findViewById(R.id.rl_spec);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
                // Single-selection loop, as in the size rows, writing the frame type into the
                // label and mParamEntity.
                for (int i = 0; i < colors.size(); i++) {

                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tvValue.setText(colors.get(position).getValue());
                        mParamEntity.setFrameType(tvValue.getText().toString());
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
     * Walks every entry: those whose value equals values become selected and update the label and,
     * when given, the image; all others become deselected. values must be non-null, since equals
     * is called on it. With duplicate values, the last match sets the label. With no match,
     * nothing is selected and the label and image stay unchanged.
     */
    private void resetParam(String values, List<ParamEntity> colors, TextView tvValue,ImageView imageView){
        for(int i = 0; i < colors.size(); i++){
            ParamEntity param = colors.get(i);
            if(values.equals(param.getValue())){
                tvValue.setText(param.getValue());
                param.setSelected(true);
                // Only the color rows pass an ImageView; the two-argument overload passes null,
                // which skips the swatch update.
                if(imageView != null){
                    imageView.setImageResource(param.getImageRes());
                }
            }else{
                param.setSelected(false);
            }
        }
    }
    /**
     * Used by the size and frame-type rows, which have no swatch to update.
     */
    private void resetParam(String values, List<ParamEntity> colors, TextView tvValue){
        resetParam(values,colors,tvValue,null);
    }

    /**
     * This shows the header background of the selected entry. If no entry is selected, the
     * header keeps its current image.
     */
    private void resetTopBg(List<ParamEntity> colors) {
        // If several entries were selected, the last one's background would win. Callers run this
        // right after resetParam, so the header follows the restored entry.
        for (ParamEntity param : colors) {
            if (param.isSelected()) {
                ivTop.setImageResource(param.getImageBgRes());
            }
        }
    }

    private void setKuangHuaSizeData() {
        // Five frame sizes in portrait and landscape; the first is preselected.
        final List<ParamEntity> colors = new ArrayList<>();

        ParamEntity entity = new ParamEntity();
        entity.setValue("400x500mm");
        entity.setSelected(true);
        colors.add(entity);

        ParamEntity entity2 = new ParamEntity();
        entity2.setValue("500x400mm");
        colors.add(entity2);

        ParamEntity entity3 = new ParamEntity();
        entity3.setValue("500x500mm");
        colors.add(entity3);

        ParamEntity entity4 = new ParamEntity();
        entity4.setValue("740x530mm");
        colors.add(entity4);

        ParamEntity entity5 = new ParamEntity();
        entity5.setValue("530x740mm");
        colors.add(entity5);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);

        final TextView view1 = (TextView) view.findViewById(R.id.tv_name);
        final TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        ImageView iv_color = (ImageView) view.findViewById(R.id.iv_color);
        iv_color.setVisibility(View.GONE);
        view1.setText("尺寸");
        final RecyclerView rv_content = (RecyclerView) view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        // Restores the stored size, falling back to the first entry when none was given.
        if (mHasSelected != null) {
            resetParam(mHasSelected.getSize(), colors, tvValue);
        } else {
            tvValue.setText(colors.get(0).getValue());
        }
        // Overwrites any size set earlier on mParamEntity with the label text.
        mParamEntity.setSize(tvValue.getText().toString());

        CommonAdapter adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_size, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity data, int position) {

                // Same cell binding as the paperback size grid: the selected flag goes on both
                // frame and text.
                FrameLayout fl_param = holder.getView(R.id.fl_param);
                final TextView tv_size_name = holder.getView(R.id.tv_size_name);
                holder.setText(R.id.tv_size_name, data.getValue());
                fl_param.setSelected(data.isSelected());
                tv_size_name.setSelected(data.isSelected());
            }
        };
        rv_content.setAdapter(adapter);

        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        RelativeLayout rl_spec = (RelativeLayout) view.findViewById(R.id.rl_spec);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (rv_content.getVisibility() == View.VISIBLE) {
                    rv_content.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_content.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top);
                }

            }
        });
        // Single selection over the sizes, updating the label and mParamEntity.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < colors.size(); i++) {

                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tvValue.setText(colors.get(position).getValue());
                        mParamEntity.setSize(tvValue.getText().toString());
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

    // 海报
    private void initHaibao() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.ic_param_bg_haibao);
        llRoot.removeAllViews();


        // Five poster sizes. They differ from the kuanghua list in the two larger sizes.
        final List<ParamEntity> colors = new ArrayList<>();

        ParamEntity entity = new ParamEntity();
        entity.setValue("400x500mm");
        entity.setSelected(true);
        colors.add(entity);

        ParamEntity entity2 = new ParamEntity();
        entity2.setValue("500x400mm");
        colors.add(entity2);

        ParamEntity entity3 = new ParamEntity();
        entity3.setValue("500x500mm");
        colors.add(entity3);

        ParamEntity entity4 = new ParamEntity();
        entity4.setValue("700x500mm");
        colors.add(entity4);

        ParamEntity entity5 = new ParamEntity();
        entity5.setValue("500x700mm");
        colors.add(entity5);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);

        final TextView view1 = (TextView) view.findViewById(R.id.tv_name);
        final TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        ImageView iv_color = (ImageView) view.findViewById(R.id.iv_color);
        iv_color.setVisibility(View.GONE);
        view1.setText("尺寸");
        final RecyclerView rv_content = (RecyclerView) view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        // No earlier selection shows the first size; otherwise the stored size is restored through
        // resetParam.
        if (mHasSelected == null) {
            tvValue.setText(colors.get(0).getValue());
        } else {
            resetParam(mHasSelected.getSize(), colors, tvValue);
        }
        mParamEntity.setSize(tvValue.getText().toString());

        // The poster size grid uses the same cell layout and binding as the other size grids.
        final CommonAdapter adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_size, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity data, int position) {

                FrameLayout fl_param = holder.getView(R.id.fl_param);
                final TextView tv_size_name = holder.getView(R.id.tv_size_name);
                holder.setText(R.id.tv_size_name, data.getValue());
                fl_param.setSelected(data.isSelected());
                tv_size_name.setSelected(data.isSelected());
            }
        };
        rv_content.setAdapter(adapter);

        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        RelativeLayout rl_spec = (RelativeLayout) view.findViewById(R.id.rl_spec);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (rv_content.getVisibility() == View.VISIBLE) {
                    rv_content.setVisibility(View.GONE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_content.setVisibility(View.VISIBLE);
                    iv_arrow.setImageResource(R.drawable.icon_arrow_top);
                }

            }
        });
        // Single selection over the sizes, updating the label and mParamEntity.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < colors.size(); i++) {

                    if (position == i) {
                        colors.get(i).setSelected(true);
                        tvValue.setText(colors.get(position).getValue());
                        mParamEntity.setSize(tvValue.getText().toString());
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


        // 页数
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        // The page count is fixed: an unselectable row shows 1张, and the same value is stored
        // below.
        setNameValue(view2, "页数", "1张");
        llRoot.addView(view2);
        mParamEntity.setPage("1张");
    }

    // 台历
    private void initDeskCalendar() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.ic_param_bg_h);
        llRoot.removeAllViews();

        final List<ParamEntity> colors = new ArrayList<>();

        // Each size carries the header background for its orientation. resetTopBg and the click
        // listener use it.
        ParamEntity entity = new ParamEntity();
        entity.setValue("195x145mm");
        entity.setImageBgRes(R.drawable.ic_param_bg_h);
        entity.setSelected(true);
        colors.add(entity);

        ParamEntity entity2 = new ParamEntity();
        entity2.setValue("145x195mm");
        entity2.setImageBgRes(R.drawable.ic_param_bg_v);
        colors.add(entity2);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);

        final TextView view1 = (TextView) view.findViewById(R.id.tv_name);
        final TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        ImageView iv_color = (ImageView) view.findViewById(R.id.iv_color);
        iv_color.setVisibility(View.GONE);
        view1.setText("尺寸");
        final RecyclerView rv_content = (RecyclerView) view.findViewById(R.id.rv_content);
        // Two columns, one per available size.
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 2));
        final ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        if (mHasSelected == null) {
            tvValue.setText(colors.get(0).getValue());
        } else {
            // Restoring also swaps the header, so a stored 145x195mm shows the vertical background
            // instead of the default one set at the top.
            resetParam(mHasSelected.getSize(), colors, tvValue);
            resetTopBg(colors);
        }
        mParamEntity.setSize(tvValue.getText().toString());

        CommonAdapter adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_size, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity data, int position) {

                FrameLayout fl_param = holder.getView(R.id.fl_param);
                final TextView tv_size_name = holder.getView(R.id.tv_size_name);
                holder.setText(R.id.tv_size_name, data.getValue());
                fl_param.setSelected(data.isSelected());
                tv_size_name.setSelected(data.isSelected());
            }
        };
        rv_content.setAdapter(adapter);

        rv_content.setVisibility(View.VISIBLE);
        iv_arrow.setImageResource(R.drawable.icon_arrow_top);
        RelativeLayout rl_spec = (RelativeLayout) view.findViewById(R.id.rl_spec);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
                        tvValue.setText(colors.get(position).getValue());
                        // A tap also changes the header. For example, tapping 145x195mm sets ivTop
                        // to that entry's ic_param_bg_v.
                        ivTop.setImageResource(colors.get(position).getImageBgRes());
                        mParamEntity.setSize(tvValue.getText().toString());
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

        // 页数
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        // Fixed page count, shown and stored as 12页.
        setNameValue(view2, "页数", "12页");
        llRoot.addView(view2);
        mParamEntity.setPage("12页");
    }

    // Baby 拾光集
    private void initPickupBabyTime() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.ic_param_bg_happy_blue);
        llRoot.removeAllViews();

        // 颜色
        final List<ParamEntity> colors = new ArrayList<>();

        // Four colors, each with a swatch for the grid and header row and a header background. The
        // first is preselected and matches the defaults set above and below.
        ParamEntity entity = new ParamEntity();
        entity.setValue("快乐蓝");
        entity.setSelected(true);
        entity.setImageRes(R.drawable.ic_color_happy_blue);
        entity.setImageBgRes(R.drawable.ic_param_bg_happy_blue);
        colors.add(entity);

        ParamEntity entity2 = new ParamEntity();
        entity2.setValue("希望绿");
        entity2.setImageRes(R.drawable.ic_color_hope_green);
        entity2.setImageBgRes(R.drawable.ic_param_bg_hope_green);
        colors.add(entity2);
        ParamEntity entity3 = new ParamEntity();
        entity3.setValue("灿烂黄");
        entity3.setImageRes(R.drawable.ic_color_brilliant_yellow);
        entity3.setImageBgRes(R.drawable.ic_param_bg_brilliant_yellow);
        colors.add(entity3);

        ParamEntity entity4 = new ParamEntity();
        entity4.setValue("纯真粉");
        entity4.setImageRes(R.drawable.ic_color_pure_powder);
        entity4.setImageBgRes(R.drawable.ic_param_bg_pure_powder);
        colors.add(entity4);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);

        final TextView mTvColorName = (TextView) view.findViewById(R.id.tv_name);
        final TextView mTvColor = (TextView) view.findViewById(R.id.tv_value);
        final ImageView mIvColor = (ImageView) view.findViewById(R.id.iv_color);
        mTvColorName.setText("颜色");
        // The default swatch equals the first entry's, so the no-selection path needs no further
        // image update.
        mIvColor.setImageResource(R.drawable.ic_color_happy_blue);
        final RecyclerView rv_colors = (RecyclerView) view.findViewById(R.id.rv_content);
        rv_colors.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView mIvArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        if (mHasSelected == null) {
            mTvColor.setText(colors.get(0).getValue());
        } else {
            // Passing mIvColor lets a restored color update the row's swatch as well as its label,
            // and resetTopBg then matches the header.
            resetParam(mHasSelected.getColor(), colors, mTvColor, mIvColor);
            resetTopBg(colors);
        }
        // This color is what pickupBabyTime later maps to a SKU.
        mParamEntity.setColor(mTvColor.getText().toString());

        CommonAdapter adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_color, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity data, int position) {

                // This local is the cell's own swatch and hides the row-level mIvColor inside
                // convert.
                ImageView mIvColor = holder.getView(R.id.iv_color);
                final ImageView iv_divider = holder.getView(R.id.iv_divider);
                mIvColor.setImageResource(data.getImageRes());
                holder.setText(R.id.tv_color_name, data.getValue());

                if (data.isSelected()) {
                    iv_divider.setVisibility(View.VISIBLE);
                    holder.setTextColor(R.id.tv_color_name, getResources().getColor(R.color.color_333333));
                } else {
                    // GONE here, unlike the INVISIBLE used in the frame-type cells, so unselected
                    // color cells give up the divider's space.
                    iv_divider.setVisibility(View.GONE);
                    holder.setTextColor(R.id.tv_color_name, getResources().getColor(R.color.color_cccccc));
                }

            }
        };
        rv_colors.setAdapter(adapter);

        rv_colors.setVisibility(View.VISIBLE);
        mIvArrow.setImageResource(R.drawable.icon_arrow_top);
        RelativeLayout rl_spec = (RelativeLayout) view.findViewById(R.id.rl_spec);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rv_colors.getVisibility() == View.VISIBLE) {
                    rv_colors.setVisibility(View.GONE);
                    mIvArrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_colors.setVisibility(View.VISIBLE);
                    mIvArrow.setImageResource(R.drawable.icon_arrow_top);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < colors.size(); i++) {

                    if (position == i) {
                        colors.get(i).setSelected(true);
                        mTvColor.setText(colors.get(position).getValue());
                        // A color tap updates three views at once: the label, the row swatch and
                        // the header background.
                        mIvColor.setImageResource(colors.get(position).getImageRes());
                        ivTop.setImageResource(colors.get(position).getImageBgRes());
                        mParamEntity.setColor(mTvColor.getText().toString());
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

        // 尺寸
        View viewSize = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        // Size and page are fixed rows for this product, and the same values are stored in
        // mParamEntity.
        setNameValue(viewSize, "尺寸", "170x235mm");
        llRoot.addView(viewSize);
        mParamEntity.setSize("170x235mm");

        // 页数
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "24页");
        llRoot.addView(view2);
        mParamEntity.setPage("24页");
    }

    // 拾光集
    private void initPickupLightset() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.ic_param_bg_red);
        llRoot.removeAllViews();


        // 颜色
        final List<ParamEntity> colors = new ArrayList<>();

        // Four colors with swatches and header backgrounds; the first is preselected, matching the
        // header set above.
        ParamEntity entity = new ParamEntity();
        entity.setValue("欢聚红");
        entity.setSelected(true);
        entity.setImageRes(R.drawable.ic_color_red);
        entity.setImageBgRes(R.drawable.ic_param_bg_red);
        colors.add(entity);

        ParamEntity entity2 = new ParamEntity();
        entity2.setValue("浪漫紫");
        entity2.setImageRes(R.drawable.ic_color_blue);
        entity2.setImageBgRes(R.drawable.ic_param_bg_purple);
        colors.add(entity2);
        ParamEntity entity3 = new ParamEntity();
        entity3.setValue("纯真白");
        entity3.setImageRes(R.drawable.ic_color_white);
        entity3.setImageBgRes(R.drawable.ic_param_bg_white);
        colors.add(entity3);

        ParamEntity entity4 = new ParamEntity();
        entity4.setValue("随性绿");
        entity4.setImageRes(R.drawable.ic_color_green);
        entity4.setImageBgRes(R.drawable.ic_param_bg_green);
        colors.add(entity4);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_select_color, llRoot, false);

        final TextView mTvColorName = (TextView) view.findViewById(R.id.tv_name);
        final TextView mTvColor = (TextView) view.findViewById(R.id.tv_value);
        final ImageView mIvColor = (ImageView) view.findViewById(R.id.iv_color);
        mTvColorName.setText("颜色");
        // The default swatch matches the first entry, like the header.
        mIvColor.setImageResource(R.drawable.ic_color_red);
        final RecyclerView rv_colors = (RecyclerView) view.findViewById(R.id.rv_content);
        rv_colors.setLayoutManager(new GridLayoutManager(mContext, 3));
        final ImageView mIvArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        if (mHasSelected == null) {
            mTvColor.setText(colors.get(0).getValue());
        } else {
            // Restores the label, swatch and header from the stored color when one was given.
            resetParam(mHasSelected.getColor(), colors, mTvColor, mIvColor);
            resetTopBg(colors);
        }
        // This label text is what pickupLightset compares against its color resources.
        mParamEntity.setColor(mTvColor.getText().toString());

        // The color cells use the same binding as the baby-time panel.
        CommonAdapter adapter = new CommonAdapter<ParamEntity>(mContext, R.layout.item_param_color, colors) {
            @Override
            protected void convert(BaseViewHolder holder, ParamEntity data, int position) {

                ImageView mIvColor = holder.getView(R.id.iv_color);
                final ImageView iv_divider = holder.getView(R.id.iv_divider);
                mIvColor.setImageResource(data.getImageRes());
                holder.setText(R.id.tv_color_name, data.getValue());

                if (data.isSelected()) {
                    iv_divider.setVisibility(View.VISIBLE);
                    holder.setTextColor(R.id.tv_color_name, getResources().getColor(R.color.color_333333));
                } else {
                    iv_divider.setVisibility(View.GONE);
                    holder.setTextColor(R.id.tv_color_name, getResources().getColor(R.color.color_cccccc));
                }

            }
        };
        rv_colors.setAdapter(adapter);

        rv_colors.setVisibility(View.VISIBLE);
        mIvArrow.setImageResource(R.drawable.icon_arrow_top);
        RelativeLayout rl_spec = (RelativeLayout) view.findViewById(R.id.rl_spec);
        rl_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rv_colors.getVisibility() == View.VISIBLE) {
                    rv_colors.setVisibility(View.GONE);
                    mIvArrow.setImageResource(R.drawable.icon_arrow_right);
                } else {
                    rv_colors.setVisibility(View.VISIBLE);
                    mIvArrow.setImageResource(R.drawable.icon_arrow_top);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                for (int i = 0; i < colors.size(); i++) {

                    if (position == i) {
                        colors.get(i).setSelected(true);
                        mTvColor.setText(colors.get(position).getValue());
                        mIvColor.setImageResource(colors.get(position).getImageRes());
                        // A tap moves the header to the tapped color's background before the model
                        // is updated.
                        ivTop.setImageResource(colors.get(position).getImageBgRes());
                        mParamEntity.setColor(mTvColor.getText().toString());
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

        // 尺寸
        View viewSize = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        // Fixed size and page, both shown and stored as the same text.
        setNameValue(viewSize, "尺寸", "170x235mm");
        llRoot.addView(viewSize);
        mParamEntity.setSize("170x235mm");

        // 页数
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "24页");
        llRoot.addView(view2);
        mParamEntity.setPage("24页");
    }

    // 小合集
    private void initCollection() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.ic_param_collection);
        // Three fixed rows; none of them consults mHasSelected.
        llRoot.removeAllViews();

        // 尺寸
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "148x105mm");
        llRoot.addView(view);
        mParamEntity.setSize("148x105mm");

        // 页数
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view1, "页数", "九张卡片 一张品牌卡");
        llRoot.addView(view1);
        mParamEntity.setPage("九张卡片 一张品牌卡");

        // 材质
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        // Material is set only in this panel.
        setNameValue(view2, "材质", "300g玻璃卡单面印刷（背面空白）");
        llRoot.addView(view2);
        mParamEntity.setMaterial("300g玻璃卡单面印刷（背面空白）");
    }

    // 中合集
    private void initCenterCollection() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.center_collection);
        // Two fixed rows: size and page count.
        llRoot.removeAllViews();

        // 尺寸
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "350x240mm");
        llRoot.addView(view);
        mParamEntity.setSize("350x240mm");

        // 页数
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "12张");
        llRoot.addView(view2);
        mParamEntity.setPage("12张");

    }

    // 大合集
    private void initBigCollection() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.big_collection);
        // Two fixed rows: size and page count.
        llRoot.removeAllViews();

        // 尺寸
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "500x350mm");
        llRoot.addView(view);
        mParamEntity.setSize("500x350mm");

        // 页数
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "10张");
        llRoot.addView(view2);
        mParamEntity.setPage("10张");
    }

    // 旅行记
    private void initVoyage() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.ic_param_voyage);
        // Two fixed rows: size and page count.
        llRoot.removeAllViews();

        // 尺寸
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "235x235mm");
        llRoot.addView(view);
        mParamEntity.setSize("235x235mm");

        // 页数
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "32页");
        llRoot.addView(view2);
        mParamEntity.setPage("32页");
    }

    // 毕业季
    private void initSeniorYear() {
        // 顶部背景
        ivTop.setImageResource(R.drawable.ic_param_senior);
        // The rows here are added before the values are stored; the order does not matter, since
        // setNameValue never reads mParamEntity.
        llRoot.removeAllViews();

        // 尺寸
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "235x235mm");
        llRoot.addView(view);

        // 页数
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "24页");
        llRoot.addView(view2);

        mParamEntity.setSize("235x235mm");
        mParamEntity.setPage("24页");
    }

    // 挂历
    private void initWallCalendar() {

        // 顶部背景
        ivTop.setImageResource(R.drawable.ic_param_wall);
        // Three fixed rows: size, page count and style.
        llRoot.removeAllViews();

        // 尺寸
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view, "尺寸", "260x380mm");
        llRoot.addView(view);
        mParamEntity.setSize("260x380mm");

        // 页数
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        setNameValue(view2, "页数", "12页");
        llRoot.addView(view2);
        mParamEntity.setPage("12页");

        // 样式
        View view3 = LayoutInflater.from(mContext).inflate(R.layout.item_param_unselect_page, llRoot, false);
        // Style is set only in this panel.
        setNameValue(view3, "样式", "白色双线铁圈环");
        llRoot.addView(view3);
        mParamEntity.setStyle("白色双线铁圈环");

    }

    /**
     * Fills an unselectable row: the name label and the value label found by id in the inflated
     * row.
     */
    private void setNameValue(View view, String name, String value) {
        final TextView view1 = (TextView) view.findViewById(R.id.tv_name);
        final TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
        // The selected state drives any state-list styling on the value label, and it is what a
        // marquee ellipsis needs in order to scroll.
        tv_value.setSelected(true);
        view1.setText(name);
        tv_value.setText(value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posting after super.onDestroy hands the final selection, or the defaults the init method
        // stored, to EventBus subscribers. A post happens on every destroy, whether or not the
        // user changed anything.
        EventBus.getDefault().post(mParamEntity);
    }
}

/*
 * Shows one shopping cart item in detail: its name, total price, a preview image sized from the
 * work's dimensions and a four-row attribute list, with plus, minus and checkout buttons.
 * newInstance resolves the frame drawable and stores the item in the arguments, initVariable
 * restores it when the fragment is re-created, and initView builds every view from it. Quantity
 * and unit price are copied into fields; each plus or minus tap updates the button label, the
 * total and the item, then sends the new count to the server. The checkout button hands the order
 * screen a one-item list holding this same item object.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.util.TextSpanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import rx.functions.Action1;

public class ShoppingCarDetailFragment extends BaseStaticFragment {

    @BindView(R.id.WorksFinishDetailFragment_tv_name)
    protected TextView mTvName;

    /**
     * Its measured height is the total from which the content area's minimum height is derived in
     * initView.
     */
    @BindView(R.id.WorksFinishDetailFragment_ll_container)
    protected LinearLayout mLlContainer;

    //产品介绍
    @BindView(R.id.WorksFinishDetailFragment_ll_content)
    protected LinearLayout mLlContent;

    //显示图片
    @BindView(R.id.WorksFinishDetailFragment_fl_image)
    protected FrameLayout mFlImage;

    //显示相框
    @BindView(R.id.WorksFinishDetailFragment_iv_frame)
    protected ImageView mIvFrame;

    //显示作品图
    @BindView(R.id.SWorksFinishDetailFragment_iv_image)
    protected ImageView mIvImage;
    //统一数据
    private ShoppingCartItemData mFragmentData;

    //画框样式
    private int mDrawableId;
    //去结算
    @BindView(R.id.shopCarDetailFragment_btn_wind)
    protected Button mBtnWindUp;

    /**
     * Shows the total as three spans: the currency sign, the integer part with its dot, and the
     * two decimals.
     */
    @BindView(R.id.shopCarDetailFragment_tv_all_price)
    TextView mTvAllPrice;

    @BindView(R.id.shoppingCar_tv_number_add)
    TextView shoppingCarTvNumberAdd;

    @BindView(R.id.shoppingCar_tv_number_minus)
    TextView shoppingCarTvNumberMinus;

    /**
     * Replaced by the item's own quantity in initView; the minus button never lets it drop below
     * 1.
     */
    private int quantity = 1;

    /**
     * Copied from the item once; every total is unitPrice times quantity.
     */
    private float unitPrice = 0.0f;

    /**
     * init must run before initView, because every view step reads mFragmentData and mDrawableId.
     * The item is also kept in the arguments, from which initVariable takes it back when the
     * system re-creates the fragment.
     */
    public static ShoppingCarDetailFragment newInstance(ShoppingCartItemData data) {
        ShoppingCarDetailFragment fragment = new ShoppingCarDetailFragment();
        fragment.init(data);
        Bundle args = new Bundle();
        args.putParcelable("Data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariable() {
        // Runs only when newInstance's init did not run on this instance, as after the system
        // re-creates the fragment from its saved state.
        if (mFragmentData == null && getArguments() != null) {
            init((ShoppingCartItemData) getArguments().getParcelable("Data"));
        }
    }

    /**
     * Finds the item's shape in the FrameShapeType array and resolves the drawable named by its
     * index, so a shape at index 2 gives "ic_frame_shape_type2". The first match wins, and with no
     * match mDrawableId keeps its default of 0.
     */
    private void init(ShoppingCartItemData fragmentData) {
        String[] shapes = UIUtils.getStringArray(R.array.FrameShapeType);
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i].equals(fragmentData.getWorksShape())) {
                mDrawableId = UIUtils.getIdentifier("ic_frame_shape_type" + i, "drawable");
                break;
            }
        }
        this.mFragmentData = fragmentData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_car_detail;
    }

    @Override
    protected void initView() {
        mTvName.setText(mFragmentData.getWorksName());
        quantity = mFragmentData.getQuantity();
        unitPrice = mFragmentData.getPrice();
        setAllPrice(unitPrice * quantity);
        mBtnWindUp.setText(String.format("去结算(%d)", quantity));
        // Passes mFragmentData itself, so quantities already written by updateCount go along to
        // the order screen.
        mBtnWindUp.setOnClickListener(view -> {
            List<ShoppingCartItemData> datas = new ArrayList<>();
            datas.add(mFragmentData);
            GeneralActivity.start(mContext, GeneralActivity.ORDER_FROM_SHOP_CAR_DETAIL, "确认订单", datas);
        });
        shoppingCarTvNumberAdd.setOnClickListener(view -> {
            quantity++;
            mBtnWindUp.setText(String.format("去结算(%d)", quantity));
            setAllPrice(unitPrice * quantity);
            updateCount(quantity);
        });
        shoppingCarTvNumberMinus.setOnClickListener(view -> {
            // The guard keeps the count at least 1; a tap at 1 changes nothing and sends no
            // request.
            if (quantity > 1) {
                quantity--;
                mBtnWindUp.setText(String.format("去结算(%d)", quantity));
                setAllPrice(unitPrice * quantity);
                updateCount(quantity);
            }

        });
        // 尺寸
        initImageWidthAndHeight();

        // Values and labels are paired by index. buildValueList always yields four values; an
        // unmatched type code gives an empty product type.
        final List<String> textValues = buildValueList();
        final List<String> textTypes = buildTypeList();

        for (int i = 0; i < textTypes.size(); i++) {
            BaseViewHolder holder = BaseViewHolder.createViewHolder(
                    mContext, mLlContent, R.layout.layout_works_finish_detail_content);

            holder.setText(R.id.WorksFinishDetailFragment_tv_value, textValues.get(i))
                    .setText(R.id.WorksFinishDetailFragment_tv_type, textTypes.get(i));
            mLlContent.addView(holder.getContentView());
        }

        mLlContent.addView(new TextView(mContext));

        // Posted so the code runs after layout, when the views' heights are measured. For example,
        // a container of 1600 px, a name of 60 px, an image of 800 px and 40 px of margins give a
        // minimum height of 700 + 120 = 820 px.
        mLlContent.post(() -> {
            int height = mLlContainer.getHeight();

            int offset = 0;

            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) mTvName.getLayoutParams();
            offset += params.topMargin + params.bottomMargin;

            params = (LinearLayout.LayoutParams) mFlImage.getLayoutParams();
            offset += params.topMargin + params.bottomMargin;

            params = (LinearLayout.LayoutParams) mLlContent.getLayoutParams();
            offset += params.topMargin;

            int minHeight = height - (mTvName.getHeight() + mFlImage.getHeight() + offset);
            mLlContent.setMinimumHeight(minHeight + 120);
        });
        ImageUtils.setUrl(mIvImage, mFragmentData.getWorksThumbnailUrl(), R.drawable.ic_default_image);

    }

    private void setAllPrice(float v) {
        // Locale.US makes the separator a dot, which the split below depends on. For example, 12.5
        // becomes "12.50", then "￥" at 12sp, "12." at 18sp and "50" at 12sp.
        String price = String.format(Locale.US, "%.2f", v);
        String[] lastPrice = price.split("\\.");
        TextSpanUtils.setTextWithSpan(mTvAllPrice, TextSpanUtils.TextSpan.holder("￥", new AbsoluteSizeSpan(12, true)),
                TextSpanUtils.TextSpan.holder(lastPrice[0] + ".", new AbsoluteSizeSpan(18, true)),
                TextSpanUtils.TextSpan.holder(lastPrice[1], new AbsoluteSizeSpan(12, true)));
    }

    /**
     * 同步数量
     */
    private void updateCount(int count) {
        // The item is updated before the request, so the local count changes whatever the server
        // replies.
        mFragmentData.setQuantity(count);
        // Needs a logged-in user, because the token comes from the stored user info.
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().updateTrolleyDetailQuantity(utoken, mFragmentData.getId(), count), new Action1<Response>() {
            @Override
            public void call(Response response) {
                // The reply is only logged; nothing on screen depends on it.
                Log.d(TAG, "call: " + response);
            }
        });
    }

    private List<String> buildValueList() {
        List<String> textValues = new ArrayList<>();

        // 作品类型
        for (WorksFinishFragment.ContentType contentType : WorksFinishFragment.ContentType.values()) {
            // The label is the enum constant's name, and the first constant whose type code
            // matches wins.
            if (contentType.getType().equals(mFragmentData.getWorksTypeCode())) {
                textValues.add(contentType.name());
                break;
            }
        }
        if (textValues.isEmpty()) {
            textValues.add("");
        }
        // A shape equal to this fixed literal counts as no shape, so the row then shows the item's
        // colour.
        String worksShape = "外观尺寸".equals(mFragmentData.getWorksShape()) ? "" : mFragmentData.getWorksShape();
        // 框型
        textValues.add(TextUtils.isEmpty(worksShape) ? mFragmentData.getWorksColor() : worksShape);

        // 尺寸
        if (mFragmentData.getWorksTypeCode().equals("photographicBooks")) {
            textValues.add("该商品无尺寸");
        } else {
            textValues.add(mFragmentData.getWorksSize() + "mm");
        }
        //sku码
        textValues.add(mFragmentData.getSkuCode());

        return textValues;
    }

    private List<String> buildTypeList() {
        return Arrays.asList(
                "产品类型",
                "框型",
                "尺寸",
                "SKU"
        );
    }

    public void initImageWidthAndHeight() {

        // Sizes are scaled against a width of 800 units, so a 1080 px screen gives a ratio of
        // 1.35.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 适配基准宽度为 800
        float ratio = dm.widthPixels / 800f;
        String worksSize = mFragmentData.getWorksSize();
        // Photographic books are always previewed as a 500 by 500 square, whatever size they
        // store.
        if (mFragmentData.getWorksTypeCode().equals("photographicBooks")) {
            worksSize = "500X500";
        }
        // The size must be two integers joined by X or *. Replacing * with X lets one split handle
        // both forms, so "600*400" and "600X400" parse the same.
        worksSize = worksSize.replace("*", "X");
        String[] split = worksSize.split("X");
        int width = Integer.parseInt(split[0]);
        int height = Integer.parseInt(split[1]);

        // For a photo, the frame is hidden and the image takes the frame view's layout params
        // object, inset 5 px on each side. For example, 600X400 at a ratio of 1.35 gives 800 by
        // 530 px.
        if (WorksFinishFragment.ContentType.照片.getType().equals(mFragmentData.getWorksTypeCode())) {
            android.view.ViewGroup.LayoutParams layoutParams = mIvFrame.getLayoutParams();
            layoutParams.height = (int) ((height * ratio) - 5 * 2);
            layoutParams.width = (int) ((width * ratio) - 5 * 2);
            mIvFrame.setVisibility(View.GONE);
            mIvImage.setLayoutParams(layoutParams);
        } else if (WorksFinishFragment.ContentType.框画.getType().equals(mFragmentData.getWorksTypeCode())) {

            // For a framed painting, 60 units per side are taken from the image so the frame
            // drawable shows around it. For example, 600X400 at 1.35 gives a frame of 810 by 540
            // px and an image of 648 by 378 px.
            float border = 60 * 2;

            android.view.ViewGroup.LayoutParams layoutParams = mIvFrame.getLayoutParams();
            layoutParams.height = (int) ((height) * ratio);
            layoutParams.width = (int) ((width) * ratio);
            mIvFrame.setImageResource(mDrawableId);
            mIvFrame.setVisibility(View.VISIBLE);
            mIvFrame.setLayoutParams(layoutParams);
            android.view.ViewGroup.LayoutParams layoutParams1 = mIvImage.getLayoutParams();
            layoutParams1.height = (int) ((height - border) * ratio);
            layoutParams1.width = (int) ((width - border) * ratio);
            mIvImage.setLayoutParams(layoutParams1);
        } else {
            mIvFrame.setVisibility(View.GONE);

            int emargin = 60;

            // Any other type is scaled so the larger side plus a 60-unit margin fills the screen
            // width, rounding to the nearest pixel. For example, 600X400 on a 1080 px screen gives
            // a ratio of 1080 / 660, about 1.636, for 982 by 655 px.
            float rat = (float) dm.widthPixels / Math.max(width + emargin, height + emargin);
            android.view.ViewGroup.LayoutParams layoutParams = mIvImage.getLayoutParams();
            layoutParams.width = (int) ((width * rat) + 0.5f);
            layoutParams.height = (int) ((height * rat) + 0.5f);
            mIvImage.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

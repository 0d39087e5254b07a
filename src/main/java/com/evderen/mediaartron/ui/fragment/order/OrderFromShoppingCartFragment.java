/*
 * Shows an order confirmation for several shopping-cart items and submits them as one order.
 * initVariable restores the item list from the fragment arguments. initFrameImage then inflates
 * one layout_order row per item into mLlContent, sizes the item's preview, and adds up the totals.
 * It also fills the coupon's type codes and the invoice content. getCurrentPrice and
 * getOldCurrentPrice later choose which total to show, and getObservable builds the createOrder
 * request from the same list. The list must be set before initFrameImage runs and must hold at
 * least one item.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.Invoice;
import com.evderen.mediaartron.data.entity.OrderData;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.fragment.shoppingcart.ShoppingCartFragment;
import com.evderen.mediaartron.util.Meta;
import com.evderen.mediaartron.util.TextSpanUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.Observable;

public class OrderFromShoppingCartFragment extends OrderBaseFragment implements View.OnClickListener {
    private static final String KEY_SHOPPING_LIST = "ShoppingList";
    protected LinearLayout mLlContent;
    private List<ShoppingCartItemData> mShoppingList;
    /**
     * Sum of price times quantity over all items. It is not reduced by anything in this class, and
     * it is the figure shown when getCurrentPrice gets a positive cost.
     */
    private float mOldPrice;
    /**
     * Copy of mCurrentPrice taken after each item is added, so it ends as the total built by
     * initFrameImage. getCurrentPrice restores mCurrentPrice from it.
     */
    private float mFirstPrice;
    /**
     * Last parsed work width and height. They are reused as-is for an item whose size string does
     * not split into two numbers.
     */
    private float width;
    private float height;

    /**
     * Android re-creates fragments through a public no-argument constructor. The list is then
     * restored in initVariable.
     */
    public OrderFromShoppingCartFragment() {

    }

    /**
     * The list is kept by reference in a field, and a copy in the fragment arguments, from which
     * initVariable takes it back when the system re-creates the fragment.
     */
    public static OrderFromShoppingCartFragment newInstance(List<ShoppingCartItemData> shoppingList) {
        OrderFromShoppingCartFragment fragment = new OrderFromShoppingCartFragment();
        fragment.init(shoppingList);
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_SHOPPING_LIST, new ArrayList<ShoppingCartItemData>(shoppingList));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariable() {
        // The list is only null here after re-creation through the empty constructor. A fragment
        // built by newInstance already holds it.
        if (mShoppingList == null && getArguments() != null) {
            init(getArguments().<ShoppingCartItemData>getParcelableArrayList(KEY_SHOPPING_LIST));
        }
    }

    private void init(List<ShoppingCartItemData> shoppingList) {
        mShoppingList = shoppingList;
    }

    /**
     * 初始化作品
     */
    @Override
    protected void initFrameImage() {
        // Sets drop duplicate codes and names, so five items of the same type give a single entry.
        // HashSet iteration order is unspecified, so the joined strings below have no fixed order.
        Set<String> worksTypeCodes = new HashSet<>();
        Set<String> worksTypes = new HashSet<>();

        for (ShoppingCartItemData item : mShoppingList) {
            BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(mContext, mLlContent, R.layout.layout_order);

            FrameLayout fl_frame = (FrameLayout) viewHolder.getView(R.id.OrderFragment_fl_frame);

            ImageView iv_image = (ImageView) viewHolder.getView(R.id.OrderFragment_iv_image);

            // The size is normalised for layout only. For example, "300*400mm" becomes "300X400",
            // which splits into width 300 and height 400. photographicBooks items always lay out
            // as 500X500, but their row still shows the original size.
            String worksSize = item.getWorksSize();
            if (item.getWorksTypeCode().equals("photographicBooks")) worksSize = "500X500";
            worksSize = worksSize.replace("*", "X").replace("mm", "");

            String[] split = worksSize.split("X");
            if (split != null) {
                width = Float.parseFloat(split[0]);
                height = Float.parseFloat(split[1]);
            }

            // Only the framed type (ItemType.框画) is drawn with the border margin subtracted,
            // inside initImageWidthAndHeight.
            initImageWidthAndHeight(fl_frame, iv_image, width, height, ShoppingCartFragment.ItemType.框画.getType().equals(item.getWorksTypeCode()));
            ImageUtils.setUrl(iv_image, item.getWorksThumbnailUrl(), R.drawable.ic_default_image);

            ShoppingCartFragment.ItemType[] itemTypes = ShoppingCartFragment.ItemType.values();
            // An item whose code matches no ItemType is labelled 框画.
            String workType = "框画";

            for (ShoppingCartFragment.ItemType itemType : itemTypes) {
                if (itemType.getType().equals(item.getWorksTypeCode())) {
                    workType = itemType.name();
                    break;
                }
            }

            worksTypes.add(workType);
            worksTypeCodes.add(item.getWorksTypeCode());

            viewHolder.setText(R.id.OrderFragment_tv_image_name, item.getWorksName())
                    .setText(R.id.OrderFragment_tv_image_type, workType)
                    .setText(R.id.OrderFragment_tv_image_size, item.getWorksSize() + "mm")
                    .setText(R.id.OrderFragment_tv_image_frame_name, item.getWorksShape())
                    .setText(R.id.OrderFragment_tv_image_number, "X" + item.getQuantity());
            // Locale.US makes sure the decimal separator is '.', so the split on "\\." always
            // gives two parts. For example, 12.5 formats as "12.50" and is shown as a small "￥", a
            // large "12." and a small "50".
            String cost = String.format(Locale.US, "%.2f", item.getPrice());
            String s[] = cost.split("\\.");

            TextView tvPrice = (TextView) viewHolder.getView(R.id.OrderFragment_tv_image_price);
            TextSpanUtils.setTextWithSpan(tvPrice, TextSpanUtils.TextSpan.holder("￥", new AbsoluteSizeSpan(12, true)),
                    TextSpanUtils.TextSpan.holder(s[0] + ".", new AbsoluteSizeSpan(18, true)),
                    TextSpanUtils.TextSpan.holder(s[1], new AbsoluteSizeSpan(12, true)));

            // Each line adds unit price times quantity. For example, 12.50 × 3 adds 37.50.
            // mFirstPrice is then re-copied, so after the loop it equals the full total.
            mCurrentPrice += (item.getPrice() * item.getQuantity());
            mOldPrice += (item.getPrice() * item.getQuantity());
            mFirstPrice = mCurrentPrice;

            mLlContent.addView(viewHolder.getContentView());
        }
        StringBuilder worksTypeCodeSB = new StringBuilder();
        for (String code : worksTypeCodes) {
            worksTypeCodeSB.append(code);
            worksTypeCodeSB.append(",");
        }
        // Drops the trailing comma, so "a,b," becomes "a,b". With no items the builder is empty
        // and substring(0, -1) throws.
        String s = worksTypeCodeSB.substring(0, worksTypeCodeSB.length() - 1);
        mCouponData.setWorksTypeCode(s);
        StringBuilder worksTypeSB = new StringBuilder();
        for (String type : worksTypes) {
            worksTypeSB.append(type);
            worksTypeSB.append(",");
        }
        // The invoice is created here if needed so that its content can be set to the joined type
        // names.
        if (mInvoice == null) {
            mInvoice = new Invoice();
        }
        s = worksTypeSB.substring(0, worksTypeSB.length() - 1);
        mInvoice.setContent(s);
        mTvPrice.setText("￥" + mCurrentPrice);
        setCurrentPrice(mCurrentPrice);
    }

    @Override
    protected float getCurrentPrice(float costCurrent) {
        // A positive cost shows and returns the undiscounted total and leaves mCurrentPrice
        // unchanged. Zero or a negative cost resets mCurrentPrice to the total built in
        // initFrameImage.
        if (costCurrent > 0) {
            mTvPrice.setText("￥" + mOldPrice);
            return mOldPrice;
        } else {
            mTvPrice.setText("￥" + mFirstPrice);
            mCurrentPrice = mFirstPrice;
        }
        return mCurrentPrice;
    }

    @Override
    protected float getOldCurrentPrice() {
        mTvPrice.setText("￥" + mOldPrice);
        return mOldPrice;
    }

    /**
     * 动态设置作品展示框和作品的宽和高
     * view 展示框
     * imageView 作品
     * width high 作品的宽高
     * 框画比较特殊，要动态绘制
     */
    private void initImageWidthAndHeight(View view, ImageView imageView, float width, float high, boolean isKHS) {
        // 获取界面控件的宽和高
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The frame is measured with exact specs taken from its layout params, so getMeasuredWidth
        // returns the preview box width in pixels even before layout.
        int height = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
        int ymove = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
        view.measure(ymove, height);
        int wIconMove = view.getMeasuredWidth();
        float ratio;
        // For framed works, the ratio fits the longer side to the box, then 120 is taken off each
        // side before scaling. With a 300px box and 500X700: ratio = 300/700 ≈ 0.4286, width ≈ 380
        // × 0.4286 ≈ 162.9, height ≈ 580 × 0.4286 ≈ 248.6.
        if (isKHS) {
            ratio = wIconMove / Math.max(width, high);
            width = (width - 120) * ratio;
            high = (high - 120) * ratio;
        } else {
            // Other works reserve 60 on each side for the fit. With the same 300px box and
            // 500X700: ratio = 300/760 ≈ 0.3947, width ≈ 197.4, height ≈ 276.3.
            ratio = wIconMove / Math.max((width + 60), (high + 60));
            width = width * ratio;
            high = high * ratio;
        }
        // 图片相对父控制或的大小
        view = imageView;
        layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (width);
        layoutParams.height = (int) (high);
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected Observable<Response<OrderData>> getObservable(String type, int couponId) {
        StringBuilder builder = new StringBuilder();
        StringBuilder numsBuild = new StringBuilder();
        StringBuilder cartId = new StringBuilder();
        int quantity = 0;
        // All three lists are built in the same item order, so position i refers to the same cart
        // line in each. For example, works 7 and 9 with quantities 2 and 1 give "7,9" and "2,1",
        // and a total quantity of 3.
        for (ShoppingCartItemData data : mShoppingList) {
            quantity += data.getQuantity();
            builder.append(data.getWorksId()).append(",");
            numsBuild.append(data.getQuantity()).append(",");
            cartId.append(data.getId()).append(",");
        }
        String worksIdList = builder.substring(0, builder.length() - 1);
        String quantityList = numsBuild.substring(0, numsBuild.length() - 1);
        String cartIdList = cartId.substring(0, cartId.length() - 1);
        String passId = AppProfile.getUserInfo().getPassId();
        String invoiceType = "";
        String invoiceCotent = "";
        // Invoice content is sent only when the invoice has a non-empty title. Otherwise both
        // fields go as empty strings.
        if (mInvoice != null) {
            invoiceType = mInvoice.getTitle();
            if (!TextUtils.isEmpty(invoiceType)) invoiceCotent = mInvoice.getContent();
        }
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        String channel = Meta.getAppMetaData(getActivity(), "UMENG_CHANNEL");

        // The request takes mCurrentPrice as it stands at submit time, so it reflects the last
        // getCurrentPrice reset. It also sends the default address id and the channel read from
        // the manifest meta-data under UMENG_CHANNEL. The coupon id is sent as an empty string
        // when no coupon data exists.
        return RetrofitHelper.getOrderApi().createOrder(utoken, passId, mCurrentPrice + "", quantity + "", worksIdList, quantityList,
                cartIdList, "0", "android", "evderen", mDefaultAddress.getId(), invoiceType, invoiceCotent, type, couponId, channel,
                mCouponData == null ? "" : mCouponData.getCouponid());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_from_shopping_cart;
    }
}

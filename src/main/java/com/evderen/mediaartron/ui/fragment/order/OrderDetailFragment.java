/*
 * Shows one order's details and drives the actions on it: cancel, delete, copy the order code and
 * pay. retrofitData queries the order by the id given to newInstance, and initViewWithData renders
 * an OrderDetailData. That method maps the numeric status to one of four display states, fills the
 * consignee, price, discount and invoice rows, adds one row per work, and wires the click and
 * toggle listeners. The rendered order is kept in mFragmentData, which every later click handler
 * reads. Payment builds the request for the toggle that is checked (Alipay or WeChat) and hands
 * the result to the matching SDK.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alipay.sdk.app.PayTask;
import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.callback.PayCallback;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.AliPayResult;
import com.evderen.mediaartron.data.entity.GoodsData;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.OrderDetailData;
import com.evderen.mediaartron.data.entity.WeChatData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.fragment.shoppingcart.ShoppingCartFragment;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One OnClickListener serves every clickable view here; onClick tells them apart by view id.
 * initViewWithData must run before any click, because every handler reads mFragmentData.
 */
public class OrderDetailFragment extends BaseLoadingFragment<OrderDetailData> implements View.OnClickListener {

    /**
     * Display states that getType produces from the server status. They are compared only in the
     * switch in initViewWithData, so the gap at 1003 has no effect.
     */
    public static final int NOT_PAY = 1000;
    public static final int PAY_MAKE = 1001;
    public static final int CANCEL = 1002;

    public static final int PAY_FINISH = 1004;



    protected LinearLayout mLlContent;
    protected LinearLayout mLlWeixin;
    protected ToggleButton mTbWeixin;
    protected LinearLayout mLlZhifubao;
    protected ToggleButton mTbZhifubao;
    protected TextView mTvName;
    protected TextView mTvTelNum;
    protected TextView mTvAddress;
    protected TextView mTvCouponMoney;
    protected TextView mTvGiftCard;
    protected TextView mTvInvoce;
    protected TextView mTvCode;
    protected TextView mTvCopy;
    protected TextView mTvDate;
    protected TextView mTvPrice;
    protected Button mBtnCancel;
    protected Button mBtnPay;
    protected Button mBtnDelete;
    /**
     * Parsed size of the work currently being laid out. initFrameImage overwrites both on each
     * loop pass before it passes them to initImageWidthAndHeight.
     */
    private float width;
    private float height;
    private String mOrderId;
    private String totalPriceText;
    /**
     * Set at the start of initViewWithData and read afterwards by the tracking, cancel, delete,
     * copy and pay code.
     */
    private OrderDetailData mFragmentData;

    /**
     * The order id is kept in a field, not in the fragment arguments. retrofitData sends it in the
     * order query.
     */
    public static OrderDetailFragment newInstance(String orderId) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.init(orderId);
        return fragment;
    }


    /**
     * Has no members, and its SOURCE retention drops it when the code is compiled.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayModel {
    }

    protected TextView mTvPriceType;
    protected FrameLayout mFlPayTitle;
    protected TextView mTvAllPrice;

    protected FrameLayout mFlFavourable;
    protected FrameLayout mFlGiftCard;
    protected TextView mTvFinalPrice;


    /**
     * show() comes from BaseLoadingFragment and is called once the view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    private void init(String orderId) {
        mOrderId = orderId;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    /**
     * The switch sets the status text, the button visibility and the price rows. The code after it
     * runs for every status: consignee, discounts, work rows, listeners, order code and date.
     */
    @Override
    public void initViewWithData(OrderDetailData fragmentData) {
        mFragmentData = fragmentData;
        ZhugeSdkUtils.tracksStart("订单详情");
        int type = getType(fragmentData.getStatus());
        // This is the default label. CANCEL and the two paid states replace it with "实付款：" before
        // it is drawn into mTvFinalPrice.
        totalPriceText = "需付款：";
        switch (type) {
            case NOT_PAY:
                // The top price uses the raw float while the totals use two decimals. A total of
                // 12.5 shows as "需付款：￥12.5" here but as "12.50" in mTvAllPrice and mTvFinalPrice.
                String priceText = "需付款：￥" + fragmentData.getTotalPrice();
                String allPriceText = String.format("%.2f", fragmentData.getTotalPrice());
                mTvPrice.setText(priceText);
                mTvAllPrice.setText("￥" + allPriceText);

                // Draws the label in gray and the amount in purple as one styled text.
                UIUtils.setTextWithColor(mTvFinalPrice, UIUtils.ColorText.holder(UIUtils.getColor(R.color.gray_99), totalPriceText),
                        UIUtils.ColorText.holder(UIUtils.getColor(R.color.order_purple), allPriceText));
                mTvPriceType.setText("等待付款");
                mBtnDelete.setVisibility(View.GONE);

                break;
            // A cancelled order keeps only the delete button. mTvPrice is made INVISIBLE rather
            // than GONE, so it still takes up layout space.
            case CANCEL:
                mTvPrice.setVisibility(View.INVISIBLE);
                mTvPriceType.setText("已取消");
                mBtnPay.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
                totalPriceText = "实付款：";
                String allPriceTextCanecl = String.format("%.2f", fragmentData.getTotalPrice());
                mTvAllPrice.setText("￥" + allPriceTextCanecl);

                UIUtils.setTextWithColor(mTvFinalPrice, UIUtils.ColorText.holder(UIUtils.getColor(R.color.gray_99), totalPriceText),
                        UIUtils.ColorText.holder(UIUtils.getColor(R.color.order_purple), allPriceTextCanecl));
                break;
            case PAY_MAKE:
            case PAY_FINISH:
                mTvPrice.setText("物流信息");
                mTvPriceType.setText("已付款");
                //自己是哪种支付类型..就调哪个,隐藏其他的
                OrderDetailData.PaymentBean payment = mFragmentData.getPayment();
                mFlPayTitle.setVisibility(View.VISIBLE);
                if ("wechat".equals(payment.getType())) {
                    mLlZhifubao.setVisibility(View.GONE);
                    mTbWeixin.setChecked(true);
                } else if ("alipay".equals(payment.getType())) {
                    mLlWeixin.setVisibility(View.GONE);
                    mTbZhifubao.setChecked(true);
                } else {
                    mLlWeixin.setVisibility(View.GONE);
                    mLlZhifubao.setVisibility(View.GONE);
                    mFlPayTitle.setVisibility(View.GONE);
                }

                // A paid order offers no cancel, pay or delete. mTvPrice is reused to show the
                // logistics info that the request below fetches.
                mBtnPay.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
                mBtnDelete.setVisibility(View.GONE);
                totalPriceText = "实付款：";
                //请求物流信息,
                String utoken1 = AppProfile.getUserInfo().getUser().getUtoken();
                // The logistics lookup uses the order code, not the order id, and needs a
                // logged-in user to supply the token. It runs on the IO scheduler and updates
                // mTvPrice on the main thread.
                RetrofitHelper.getHostApi().queryExpress(utoken1, this.mFragmentData.getOrderCode())
                        .map(new Func1<Response<GoodsData>, GoodsData>() {
                            @Override
                            public GoodsData call(Response<GoodsData> response) {
                                if(response == null){
                                    return null;
                                }
                                // The payload is taken from getData, or from getEntitys when
                                // getData is null. A null response becomes a null item, which
                                // onNext treats as "no logistics".
                                return response.getData() == null ? response.getEntitys() : response.getData();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GoodsData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                //请求失败,设置没有物流信息
                                mTvPrice.setText("没有物流信息...");

                            }

                            @Override
                            public void onNext(final GoodsData data) {
                                // An empty or missing company code counts as no logistics.
                                // Otherwise the company name turns purple and opens the GOODS page
                                // with the same GoodsData when tapped.
                                if(data == null || TextUtils.isEmpty(data.getCode())){
                                    mTvPrice.setText("没有物流信息...");

                                }else {
                                    mTvPrice.setText(data.getCompanyName());
                                    mTvPrice.setTextColor(UIUtils.getColor(R.color.order_purple));
                                    mTvPrice.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //查看物流详情
                                            GeneralActivity.start(mContext, GeneralActivity.GOODS, "物流详情", data);
                                        }
                                    });
                                }

                            }
                        });

                // Runs right after the request starts, without waiting for it, so the totals
                // render before any logistics answer arrives.
                String allPriceTextPayweplay = String.format("%.2f", fragmentData.getTotalPrice());
                mTvAllPrice.setText("￥" + allPriceTextPayweplay);

                UIUtils.setTextWithColor(mTvFinalPrice, UIUtils.ColorText.holder(UIUtils.getColor(R.color.gray_99), totalPriceText),
                        UIUtils.ColorText.holder(UIUtils.getColor(R.color.order_purple), allPriceTextPayweplay));
                break;


        }


        mTvName.setText(fragmentData.getConsigneeName());
        mTvTelNum.setText(fragmentData.getConsigneeMobileCode());
        mTvAddress.setText(fragmentData.getConsigneeDetailAddress());

        //优惠券的金额
        if (fragmentData.getCouponDiscountAmount() > 0.0f) {
            mTvCouponMoney.setText("-¥" + fragmentData.getCouponDiscountAmount());
        } else {
            mFlFavourable.setVisibility(View.GONE);

        }
        if (fragmentData.getCardDiscountAmount() > 0.0f) {
            mTvGiftCard.setText("-¥" + fragmentData.getCardDiscountAmount());
        } else {
            mFlGiftCard.setVisibility(View.GONE);
        }

        // The work rows are appended to mLlContent on every call. The container is not cleared
        // first, so a second call would add the rows again.
        initFrameImage();
        mLlWeixin.setOnClickListener(this);
        mLlZhifubao.setOnClickListener(this);
        // Together with the listener below, this keeps the two toggles mutually exclusive, with
        // one always checked. Tapping the checked WeChat toggle gives isChecked false while Alipay
        // is off, so WeChat is checked again. Checking WeChat while Alipay is on unchecks Alipay.
        // That fires Alipay's listener with false, but WeChat is already on by then, so nothing
        // else changes.
        mTbWeixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTbZhifubao.isChecked() && isChecked) {
                    mTbZhifubao.setChecked(false);
                }
                if (!mTbZhifubao.isChecked() && !isChecked) {
                    mTbWeixin.setChecked(true);
                }
            }
        });
        // This mirrors the WeChat listener above. Checking Alipay clears WeChat, and unchecking
        // Alipay while WeChat is off re-checks Alipay.
        mTbZhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTbWeixin.isChecked() && isChecked) {
                    mTbWeixin.setChecked(false);
                }
                if (!mTbWeixin.isChecked() && !isChecked) {
                    mTbZhifubao.setChecked(true);
                }
            }
        });
        // Without an invoice, mTvInvoce keeps whatever text the layout gave it.
        if (fragmentData.getInvoice() != null) {
            mTvInvoce.setText(fragmentData.getInvoice().getTitle());
        }
        mTvCopy.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);

        mTvCode.setText("订单号：" + fragmentData.getOrderCode());
        mTvDate.setText("下单时间：" + fragmentData.getCreateDate());

    }

    /**
     * Both the order id from newInstance and the current user's token are needed.
     */
    @Override
    protected Observable<Response<OrderDetailData>> retrofitData() {
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        return RetrofitHelper.getOrderApi().queryOrder(utoken, mOrderId, "evderen", "android");
    }

    /**
     * Inflates one row per work into mLlContent, sizes its preview by the work's dimensions and
     * fills its texts. Books always use a 500 by 500 size for the preview, and their size label is
     * hidden.
     */
    private void initFrameImage() {
        //图片加载 计算比例
        for (OrderDetailData.WorksListBean listBean : mFragmentData.getWorksList()) {
            BaseViewHolder holder = BaseViewHolder.createViewHolder(mContext, mLlContent, R.layout.layout_order_detail);
            final FrameLayout frame = (FrameLayout) holder.getView(R.id.OrderDetailFragment_fl_frame);
            final ImageView image = (ImageView) holder.getView(R.id.OrderDetailFragment_iv_image);
            //判断是否画框还是原图
            boolean isFrame;
            String worksSize = listBean.getWorksSize();
            //书籍使用固定尺寸
            if (listBean.getWorksTypeCode().equals("photographicBooks")) {
                worksSize = "500X500";
            }
            // The size must be two numbers joined by "X" or "*", with an optional "mm". For
            // example "400*600mm" becomes "400X600" and splits into 400 and 600. A string without
            // either separator gives one element, and split[1] then fails.
            String[] split = worksSize.replace("*", "X").replace("mm", "").split("X");
            //计算宽高
            if (split != null) {
                width = Float.parseFloat(split[0]);
                height = Float.parseFloat(split[1]);
            }
            // Only works whose type code equals the 框画 enum's type get the framed sizing.
            if (ShoppingCartFragment.ItemType.框画.getType().equals(listBean.getWorksTypeCode())) {
                isFrame = true;
            } else {
                isFrame = false;
            }
            initImageWidthAndHeight(frame, image, width, height, isFrame);

            ImageUtils.setUrl(image, listBean.getThumbnailPath(), R.drawable.ic_default_image);
            //加载类型,然后找到在ShoppingCart里对应的类型
            ShoppingCartFragment.ItemType[] values = ShoppingCartFragment.ItemType.values();
            String getType = "框画";
            for (ShoppingCartFragment.ItemType type : values) {
                if (type.getType().equals(listBean.getWorksTypeCode())) {
                    getType = type.name();
                }
            }
            //如果是书籍  隐藏尺寸,
            if (listBean.getWorksTypeCode().equals("photographicBooks")) {
                holder.setVisible(R.id.OrderDetailFragment_tv_image_size, false);
            }
            holder.setText(R.id.OrderDetailFragment_tv_image_size, listBean.getWorksSize() + "mm")
                    .setText(R.id.OrderDetailFragment_tv_image_name, listBean.getWorksName())
                    .setText(R.id.OrderDetailFragment_tv_image_type, getType)
                    .setText(R.id.OrderDetailFragment_tv_image_frame_name, listBean.getWorksShape())
                    .setText(R.id.OrderDetailFragment_tv_image_number, "X" + listBean.getWorksQuantity())
                    .setText(R.id.OrderDetailFragment_tv_image_price, "￥" + listBean.getWorksPrice());
            mLlContent.addView(holder.getContentView());
        }

    }


    /**
     * Sends an analytics event under the given name, carrying the order's id, code, status, date
     * and consignee details. The status int is sent as a string. mFragmentData must already be
     * set.
     */
    private void trackPayOrDeleteOrCancel(String trackName) {
        Map propertyMap = new HashMap<>();
        //订单详情
        propertyMap.put("订单ID", mFragmentData.getOrderId());
        propertyMap.put("订单编号", mFragmentData.getOrderCode());
        propertyMap.put("订单状态", mFragmentData.getStatus() + "");
        propertyMap.put("创建日期", mFragmentData.getCreateDate());
        propertyMap.put("收货人", mFragmentData.getConsigneeName());
        propertyMap.put("联系方式", mFragmentData.getConsigneeMobileCode());
        propertyMap.put("收货地址", mFragmentData.getConsigneeDetailAddress());
        ZhugeSdkUtils.tracksWithContent(getActivity(), trackName, propertyMap);

    }

    /**
     * Scales the work's millimetre size to fit the frame's measured width and sets the image view
     * to that size in pixels. The larger side (plus 60 when unframed) is mapped to the full width.
     */
    private void initImageWidthAndHeight(View layout, ImageView imageView, float width, float height, boolean isOpenFrame) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
        //基准
        int height2 = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
        // The frame is measured EXACTLY at its layout-param width, which then becomes the full
        // size for scaling. The second spec comes from the layout-param height; only the measured
        // width is read afterwards.
        layout.measure(height2, widthSpec);
        float measuredWidth = layout.getMeasuredWidth();
        float fullWH = measuredWidth;
        float stickWidth;
        float stickHeight;
        float smallWH;
        float scaleWH;
        // Framed works scale by the larger side, and the image is that side minus 120 on each
        // axis. For a 300 px frame and a 600X400 work, the scale is 0.5 and the image is 240 by
        // 140 px.
        if (isOpenFrame) {
            smallWH = Math.max(width, height);
            scaleWH = fullWH / smallWH;
            stickWidth = (width - 120) * scaleWH;
            stickHeight = (height - 120) * scaleWH;
        } else {
            // Unframed works add 60 to both sides to get the scale but keep the full size for the
            // image. For a 300 px frame and a 600X400 work, the scale is 300/660 ≈ 0.4545, giving
            // about 272 by 181 px.
            smallWH = Math.max(width + 60, height + 60);
            scaleWH = fullWH / smallWH;
            stickWidth = (width) * scaleWH;
            stickHeight = (height) * scaleWH;
        }
        ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
        imageViewParams.width = (int) stickWidth;
        imageViewParams.height = (int) stickHeight;
        imageView.setLayoutParams(imageViewParams);
    }

    /**
     * Tapping either payment row checks its toggle, and the toggle listeners then uncheck the
     * other one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.OrderDetailFragment_ll_weixin:
                mTbWeixin.setChecked(true);
                break;
            case R.id.OrderDetailFragment_ll_zhifubao:
                mTbZhifubao.setChecked(true);
                break;
            case R.id.OrderDetailFragment_tv_copy:
                // The plain order code goes to the clipboard under the label "订单号".
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("订单号", mFragmentData.getOrderCode());
                clipboard.setPrimaryClip(clipData);
                ToastUtil.show("复制成功");
                break;
            case R.id.OrderDetailFragment_btn_cancel:
                // The cancel request runs from the dialog's negative-click action. Dismissing the
                // dialog any other way does nothing.
                final NormalDialogFragment fragment = NormalDialogFragment.newInstance("确认要取消订单吗？取消后订单将会失效", "再想想", "确定");
                fragment.setOnNegativeClickListener(new Action0() {
                    @Override
                    public void call() {
                        //继续,取消订单
                        final ProgressDialogFragment progress = ProgressDialogFragment.newInstance("取消订单中");
                        progress.show(getChildFragmentManager(), progress.getOurTag());
                        final String utoken = AppProfile.getUserInfo().getUser().getUtoken();
                        //先进行取消
                        RetrofitHelper.subscribe(RetrofitHelper.getOrderApi().cancelOrder(utoken, mFragmentData.getOrderCode(), mFragmentData.getCouponCode(), "evderen", "android").flatMap(new Func1<Response, Observable<Response<LoginData>>>() {
                            @Override
                            public Observable<Response<LoginData>> call(Response response) {
                                //再次获取当前用户的信息
                                String utoken1 = AppProfile.getUserInfo().getUser().getUtoken();
                                String passId = AppProfile.getUserInfo().getPassId();
                                return RetrofitHelper.getLoginApi().getUserInfo(utoken1, passId, "evderen", "android");
                            }
                        }), new Action1<Response<LoginData>>() {
                            @Override
                            public void call(Response<LoginData> loginDataResponse) {
                                trackPayOrDeleteOrCancel("订单详情-取消订单");
                                // Tracking, the user update, dismissing the progress dialog and
                                // leaving the screen all happen only after the user-info refresh
                                // succeeds.
                                AppProfile.getUserInfo().update(loginDataResponse.getData());
                                progress.dismiss();
                                getActivity().onBackPressed();

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Dismissing is wrapped so that an exception there still lets the
                                // error be logged and the failure toast appear.
                                try {
                                    progress.dismiss();
                                } catch (Exception e) {

                                }
                                Log.e(TAG, "cancel order failed", throwable);
                                ToastUtil.show("取消订单失败");
                            }
                        });
                    }
                });
                fragment.show(getChildFragmentManager(), fragment.getOurTag());

                break;
            case R.id.OrderDetailFragment_btn_delete:
                // The delete dialog uses the same negative-click pattern as cancel, but shows no
                // progress dialog.
                NormalDialogFragment fragment2 = NormalDialogFragment.newInstance("确认要刪除订单吗？取消后订单将会失效", "再想想", "确定");
                fragment2.setOnNegativeClickListener(new Action0() {
                    @Override
                    public void call() {
                        //继续,删除订单
                        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
                        RetrofitHelper.subscribe(RetrofitHelper.getOrderApi().recycleOrder(utoken, mFragmentData.getOrderCode(), "evderen", "android"),
                                new Action1<Response>() {
                                    @Override
                                    public void call(Response s) {
                                        Log.d(TAG, "call: " + s);
                                        trackPayOrDeleteOrCancel("订单详情-删除订单");

                                    }
                                });
                        // The screen is left as soon as the delete request starts, without waiting
                        // for it. The tracking in the success action runs later, and only if the
                        // request succeeds.
                        getActivity().onBackPressed();


                    }
                });
                fragment2.show(getChildFragmentManager(), fragment2.getOurTag());

                break;
            // The click is tracked before the payment request is built.
            case R.id.OrderDetailFragment_btn_pay:
                trackPayOrDeleteOrCancel("订单详情-去支付");
                ensurePay();
                break;
            default:
                break;
        }
    }
    /**
     * Picks the payment request by the Alipay toggle, so WeChat is used whenever Alipay is not
     * checked. Both results come back as Response<WeChatData>, so ensurePay can handle them in one
     * chain.
     */
    private Observable<Response<WeChatData>> getPayApi() {
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        if (mTbZhifubao.isChecked()) {
            return RetrofitHelper.getHostApi().getAlipayData(utoken, mFragmentData.getOrderCode(), mFragmentData.getTotalPrice() + "", "传给示例商户")
                    .map(new Func1<Response<String>, Response<WeChatData>>() {
                        @Override
                        public Response<WeChatData> call(Response<String> stringResponse) {
                            Response<WeChatData> wechatResponse = new Response<>();
                            WeChatData weChatData = new WeChatData();
                            weChatData.setAlipayStr(stringResponse.getData());
                            wechatResponse.setData(weChatData);
                            return wechatResponse;
                        }
                    });
        } else {
            // The order id and code are written into the shared SuitableSizeHelper singleton
            // before the WeChat request.
            SuitableSizeHelper.getHelper().setOrderId(mFragmentData.getOrderId());
            SuitableSizeHelper.getHelper().setOderCode(mFragmentData.getOrderCode());
            return RetrofitHelper.getHostApi().getWeChatData(utoken, mFragmentData.getOrderCode(), mFragmentData.getTotalPrice() + "");
        }

    }


    /**
     * The pay request and any Alipay SDK call are subscribed on the IO scheduler, and the result
     * is observed on the main thread. The toggle is read again in flatMap, so it has to match the
     * choice made in getPayApi.
     */
    private void ensurePay()  {
        getPayApi().flatMap(new Func1<Response<WeChatData>, Observable<AliPayResult>>() {
            @Override
            public Observable<AliPayResult> call(Response<WeChatData> weChatDataResponse) {
                if (weChatDataResponse == null || weChatDataResponse.getData() == null) {

                } else {
                    final WeChatData data = weChatDataResponse.getData();
                    if (mTbZhifubao.isChecked()) {
                        // The blocking payV2 call runs when this Observable is subscribed, which
                        // in this chain happens on the IO thread. The second argument asks the SDK
                        // to show its loading UI.
                        return Observable.create(new Observable.OnSubscribe<AliPayResult>() {
                            @Override
                            public void call(Subscriber<? super AliPayResult> subscriber) {
                                try {
                                    // Failures are reported to the analytics SDK here and passed
                                    // on to the error action, which reports them again.
                                    PayTask aliPay = new PayTask(getActivity());
                                    Map<String, String> map = aliPay.payV2(data.getAlipayStr(), true);
                                    subscriber.onNext(new AliPayResult(map));
                                } catch (Exception e) {
                                    MobclickAgent.reportError(UIUtils.getContext(), e);
                                    subscriber.onError(e);
                                } finally {
                                    subscriber.onCompleted();
                                }

                            }
                        });
                    } else {
                        // The WeChat branch marks the order in SuitableSizeHelper, registers the
                        // app id from the server data and sends a PayReq built field by field from
                        // that data. It creates no AliPayResult, so the success action below never
                        // sees it.
                        IWXAPI rxWeChatpay = null;
                        SuitableSizeHelper.getHelper().setOrderId(mFragmentData.getOrderId());
                        SuitableSizeHelper.getHelper().setNotStart(false);
                        SuitableSizeHelper.getHelper().setStartPayDetail(true);
                        rxWeChatpay = WXAPIFactory.createWXAPI(mContext, null);
                        rxWeChatpay.registerApp(data.getAppid());
                        PayReq payReq = new PayReq();
                        payReq.appId = data.getAppid();
                        payReq.partnerId = data.getMch_id();
                        payReq.prepayId = data.getPrepay_id();
                        payReq.packageValue = data.getPackageX();
                        payReq.nonceStr = data.getNonce_str();
                        payReq.timeStamp = data.getTimestamp() + "";
                        payReq.sign = data.getSecondSignature();
                        rxWeChatpay.sendReq(payReq);

                    }
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<AliPayResult>() {
                    @Override
                    public void call(AliPayResult aliPayResult) {
                        if(aliPayResult != null){
                            // A result that is non-null with status "9000" opens the finish page
                            // for this order code. Any other result shows "支付失败".
                            if (aliPayResult.getResult() != null && "9000".equals(aliPayResult.getResultStatus())) {
                                PayCallback.startFinishPage(getActivity(),mFragmentData.getOrderCode(),true,false);
                            } else {
                                ToastUtil.show("支付失败");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors produce no message for the user; they are only reported to the
                    // analytics SDK.
                    @Override
                    public void call(Throwable throwable) {
                        //支付事件崩溃日志
                        MobclickAgent.reportError(mContext, throwable);
                    }
                });
    }


    /**
     * Closes the "订单详情" tracking that initViewWithData started, then returns whatever the base
     * class returns.
     */
    @Override
    public boolean onBackPressed() {
        ZhugeSdkUtils.tracksEnd("订单详情",new HashMap<>());
        return super.onBackPressed();

    }

    /**
     * Status 1 maps to NOT_PAY, -1 to CANCEL, and 2 through 9 to PAY_MAKE. Every other value, such
     * as 0, 10 or -2, falls through to PAY_FINISH.
     */
    private int getType(int status) {
        if (status == 1) {
            return NOT_PAY;
        } else if (status == -1) {
            return CANCEL;
        } else if (status >= 2 && status < 10) {
            return PAY_MAKE;
        }
        return PAY_FINISH;

    }
}

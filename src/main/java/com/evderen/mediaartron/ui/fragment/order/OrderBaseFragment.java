/*
 * Base screen for confirming and paying an order. It loads the user's default address, coupon and
 * gift-card balance, keeps the payable total in mCurrentPrice and shows it, then creates the order
 * and starts a WeChat or Alipay payment. Subclasses supply the frame image, the base price
 * (getOldCurrentPrice), the discounted price (getCurrentPrice) and the order request
 * (getObservable). The coupon and gift-card checkboxes exclude each other, and their listeners
 * recompute the total on each change. The confirm button may first fix the crop of a calendar's
 * first material, then runs ensureOrder, which chains order creation, a user-info refresh and the
 * payment call, and ends on a finish page or a toast.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alipay.sdk.app.PayTask;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.callback.PayCallback;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.AddressData;
import com.evderen.mediaartron.data.entity.AliPayResult;
import com.evderen.mediaartron.data.entity.Coupon;
import com.evderen.mediaartron.data.entity.CouponData;
import com.evderen.mediaartron.data.entity.DefaultAddressData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.Invoice;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.OrderData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.entity.WeChatData;
import com.evderen.mediaartron.data.event.RemoveDraftEvent;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.net.api.CouponSizeApi;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.fragment.shoppingcart.ShoppingCartFragment;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.util.TextSpanUtils;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Subclasses must bind every protected view field before initView runs, since initView and its
 * helpers set listeners and text on them without null checks.
 */
public abstract class OrderBaseFragment extends BaseStaticFragment implements View.OnClickListener {

    /**
     * Null until the address query returns data or the address row is tapped; ensureOrder refuses
     * to proceed unless it has a non-empty id and mobile code.
     */
    protected DefaultAddressData mDefaultAddress;
    /**
     * Payable amount after the active discount; it is both the base for the displayed total and
     * the amount string sent to the WeChat and Alipay payment endpoints.
     */
    protected float mCurrentPrice;
    /**
     * Non-null from construction so its works type code and preferential amount can be read before
     * any coupon has been chosen; setCouponData replaces it with the chosen coupon.
     */
    protected Coupon mCouponData = new Coupon();
    protected LinearLayout mLlWeixin;
    protected LinearLayout mLlZhifubao;
    protected ToggleButton mTbWeixin;
    protected ToggleButton mTbZhifubao;
    protected LinearLayout mLlContainerNoInfo;
    protected TextView mTvName;
    protected TextView mTvTelNum;
    protected TextView mTvAddress;
    protected TextView mTvTag;
    protected RelativeLayout mRlContainerUserInfo;
    protected TextView mTvBalance;
    protected TextView mTvUseAmount;
    protected TextView mTvAllPrice;
    protected Button mTvEnsure;
    protected TextView mTvInvoice;
    protected TextView mTvCoupon;
    protected FrameLayout mFlCoupon;
    protected CheckBox mCbCoupon;
    protected RelativeLayout mFlGiftCard;
    protected CheckBox mCbGiftCard;
    protected TextView mTvPrice;
    protected FrameLayout mFlInvoice;
    protected Invoice mInvoice;
    /**
     * Set once the order-creation response carries data; the error handler uses null here to tell
     * "no order created" (toast) from "order created but payment failed" (finish page).
     */
    protected OrderData mOrderData;

    /**
     * Order matters: the address query starts first and hides the info row until data arrives,
     * then the subclass frame image, the shared listeners, and finally the coupon and gift-card
     * state, which reads prices the subclass has prepared.
     */
    @Override
    protected void initView() {
        queryDefaultAddress();
        mLlContainerNoInfo.setOnClickListener(this);
        mRlContainerUserInfo.setOnClickListener(this);

        initFrameImage();
        initOtherView();
        initGridCardAndCouponView();
    }

    protected abstract void initFrameImage();

    /**
     * Shows the empty-address placeholder up front; the filled address row appears only when the
     * response succeeds and the name, mobile code and detail are all non-empty.
     */
    private void queryDefaultAddress(){
        setVisibleAddressInfo(true);

        User user = AppProfile.getUserInfo().getUser();
        RetrofitHelper.subscribe(RetrofitHelper.getOrderAddressApi()
                .queryDefaultAddress(user.getUtoken(), user.getPassId(),
                        "evderen", "android"), new Action1<Response<DefaultAddressData>>() {
            @Override
            public void call(Response<DefaultAddressData> response) {
                if(response ==null || !response.isStatus() || response.getData() ==null){
                    return;
                }
                // Stored even when a field is empty, so the address row stays hidden while
                // ensureOrder may still see a usable id and mobile code.
                mDefaultAddress =response.getData();
                if (TextUtils.isEmpty(mDefaultAddress.getName())||TextUtils.isEmpty(mDefaultAddress.getMobileCode())|| TextUtils.isEmpty(mDefaultAddress.getDetail())) {
                    return;
                }
                setDefaultAddressContent();
            }
        });
    }



    /**
     * Wires click handling for the address, invoice and payment rows, keeps the two payment
     * toggles mutually exclusive, and throttles the confirm button so fast repeated taps do not
     * create duplicate orders.
     */
    protected void initOtherView() {
        mRlContainerUserInfo.setOnClickListener(this);
        mLlContainerNoInfo.setOnClickListener(this);
        mFlInvoice.setOnClickListener(this);
        mLlWeixin.setOnClickListener(this);
        mLlZhifubao.setOnClickListener(this);
        mTbWeixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking WeChat unchecks Alipay; unchecking WeChat while Alipay is off re-checks
                // it, so once either is on one of them always stays selected.
                if (mTbZhifubao.isChecked() && isChecked) {
                    mTbZhifubao.setChecked(false);
                }
                if (!mTbZhifubao.isChecked() && !isChecked) {
                    mTbWeixin.setChecked(true);
                }
            }
        });
        mTbZhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirror of the WeChat listener; ensureOrder reads only mTbZhifubao.isChecked() to
                // choose Alipay, so anything else falls through to WeChat.
                if (mTbWeixin.isChecked() && isChecked) {
                    mTbWeixin.setChecked(false);
                }
                if (!mTbWeixin.isChecked() && !isChecked) {
                    mTbZhifubao.setChecked(true);
                }
            }
        });
        ThrottleFirstClickHelper.throttleFirst(mTvEnsure,this);
    }

    /**
     * Shows the total with nothing subtracted.
     */
    protected void setCurrentPrice(float current) {
        setCurrentPrice(current, 0f);
    }

    /**
     * Subtracts useAmount and clamps at zero, then splits the two-decimal text so the integer and
     * fraction get different sizes. Example: current 25.5, useAmount 10 gives "15.50", shown as
     * "15." at 18sp and "50" at 12sp; useAmount 30 gives "0." and "00". Locale.US guarantees a dot
     * separator, so the split always yields two parts.
     */
    protected void setCurrentPrice(float current, float useAmount) {
        current = current > useAmount ? current - useAmount : 0;
        String[] d = String.format(Locale.US, "%.2f", current).split("\\.");
        TextSpanUtils.setTextWithSpan(mTvAllPrice,
                TextSpanUtils.TextSpan.holder("应付：", new ForegroundColorSpan(UIUtils.getColor(R.color.gray_66))),
                TextSpanUtils.TextSpan.holder("￥", new AbsoluteSizeSpan(12, true)),
                TextSpanUtils.TextSpan.holder(d[0] + ".", new AbsoluteSizeSpan(18, true)),
                TextSpanUtils.TextSpan.holder(d[1], new AbsoluteSizeSpan(12, true)));
    }

    /**
     * Starts the coupon lookup, then refreshes the user profile so the gift-card section is
     * recomputed with the server's current balance; initGiftCardView first applies the cached
     * balance so the row is filled before the refresh returns.
     */
    private void initGridCardAndCouponView() {
        //优惠券
        initCouponView();

        //是否使用礼品卡
        RetrofitHelper.subscribe(RetrofitHelper.getLoginApi()
                .getUserInfo(AppProfile.getUserInfo().getUser().getUtoken()
                        , AppProfile.getUserInfo().getPassId()
                        , "evderen"
                        , "android"), new Action1<Response<LoginData>>() {
            @Override
            public void call(Response<LoginData> loginDataResponse) {
                if (loginDataResponse != null && loginDataResponse.isStatus()) {
                    // Updating the shared profile first matters because setGiftCardData reads the
                    // balance back from AppProfile rather than from this response.
                    AppProfile.getUserInfo().update(loginDataResponse.getData());
                    setGiftCardData();
                }
            }
        });

        initGiftCardView();
    }

    /**
     * Applies the cached balance, then installs the listener that switches between gift card and
     * coupon and recomputes the total.
     */
    private void initGiftCardView() {
        setGiftCardData();
        mCbGiftCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read from the shared profile each time, so a refresh from the user-info call is
                // picked up on the next toggle.
                float balance = AppProfile.getUserInfo().getUser().getGiftcardBalance();
                if (isChecked) {
                    if (balance > 0) {
                        // Resets to the subclass base price so a coupon discount previously folded
                        // into mCurrentPrice is not combined with the gift card.
                        mCurrentPrice = getOldCurrentPrice();
                    }
                    // The applied amount is the smaller of price and balance. Example: price 100,
                    // balance 30 gives -¥30.0 and a payable 70.00; price 20, balance 30 gives
                    // -¥20.0 and 0.00.
                    float useAmount;
                    if (mCurrentPrice <= balance) {
                        useAmount = mCurrentPrice;
                    } else {
                        useAmount = balance;
                    }
                    mTvUseAmount.setText("-¥" + useAmount);
                    // Passing the full balance gives the same displayed result as useAmount
                    // because setCurrentPrice clamps at zero.
                    setCurrentPrice(mCurrentPrice, balance);

                    mFlCoupon.setVisibility(View.GONE);
                    mFlGiftCard.setVisibility(View.VISIBLE);
                    // Unchecking the coupon fires its listener, which re-enters this logic only on
                    // the unchecked path, so it does not undo the gift-card selection.
                    if (mCbCoupon.isChecked()) {
                        mCbCoupon.setChecked(false);
                    }
                } else {
                    mFlGiftCard.setVisibility(View.GONE);
                    // Recompute only when no discount remains; if the coupon is now on, its own
                    // listener owns the price.
                    if (!mCbCoupon.isChecked()) {
                        mCurrentPrice = getCurrentPrice(0);
                        setCurrentPrice(mCurrentPrice);
                    }
                }
            }
        });
    }


    /**
     * Price before any discount, supplied by the subclass; used when the gift card is switched on.
     */
    protected abstract float getOldCurrentPrice();

    /**
     * Shows the balance and the amount the gift card would cover, then picks a default discount:
     * the gift card only when it covers something and there is no coupon amount, otherwise the
     * coupon if it has one. Example: price 80, balance 100, no coupon gives -¥80.0, the gift card
     * selected and 0.00 payable.
     */
    protected void setGiftCardData() {
        float assert_icon = AppProfile.getUserInfo().getUser().getGiftcardBalance();
        float useAmount;
        if (mCurrentPrice <= assert_icon) {
            useAmount = mCurrentPrice;
        } else {
            useAmount = assert_icon;
        }
        mTvUseAmount.setText("-¥" + useAmount);
        mTvBalance.setText("¥" + assert_icon);

        if (useAmount > 0 && mCouponData.getPrefeAmount() <= 0) {
            //优惠券的优先级比礼品卡高
            mCbGiftCard.setChecked(true);
            // Setting both checkboxes fires their listeners, which also update visibility; the
            // explicit visibility calls keep the rows consistent regardless of listener order.
            mCbCoupon.setChecked(false);
            mFlGiftCard.setVisibility(View.VISIBLE);
            mFlCoupon.setVisibility(View.GONE);

            setCurrentPrice(mCurrentPrice, useAmount);
        } else if (mCouponData.getPrefeAmount() > 0) {
            mCbCoupon.setChecked(true);
        }
    }

    /**
     * Loads the coupon for the current works type and then makes the coupon checkbox reload or
     * re-apply it when checked, and hand the price back to the gift card or base price when
     * unchecked.
     */
    private void initCouponView() {
        initCouponContent(mCouponData.getWorksTypeCode());

        mFlCoupon.setOnClickListener(this);
        mCbCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Re-queries only when no coupon code is held; with a held code it just
                    // re-applies it through setCouponData.
                    initCouponContent(mCouponData.getWorksTypeCode());
                    mFlCoupon.setVisibility(View.VISIBLE);
                    mFlGiftCard.setVisibility(View.GONE);
                    if (mCbGiftCard.isChecked()) {
                        mCbGiftCard.setChecked(false);
                    }
                } else {
                    mFlCoupon.setVisibility(View.GONE);
                    // Same rule as the gift-card listener: recompute the base price only if
                    // neither discount is active.
                    if (!mCbGiftCard.isChecked()) {
                        mCurrentPrice = getCurrentPrice(0);
                        setCurrentPrice(mCurrentPrice);
                    }
                }
            }
        });
    }

    /**
     * Subclass price after subtracting useAmount, used as the new mCurrentPrice whenever the
     * coupon discount changes.
     */
    protected abstract float getCurrentPrice(float useAmount);

    /**
     * Fills the address row and swaps it in for the placeholder; the tag is INVISIBLE rather than
     * GONE, so the row layout does not shift for non-default addresses.
     */
    private void setDefaultAddressContent() {
        mTvName.setText(mDefaultAddress.getName());
        mTvTelNum.setText(mDefaultAddress.getMobileCode());
        mTvAddress.setText(mDefaultAddress.getDetail());
        mTvTag.setVisibility(mDefaultAddress.isDefault() ? View.VISIBLE : View.INVISIBLE);
        setVisibleAddressInfo(false);
    }

    /**
     * hide true shows the empty-address placeholder and hides the info row; false does the
     * reverse, so exactly one of the two is visible.
     */
    private void setVisibleAddressInfo(boolean hide) {
        int visibility = hide ? View.GONE : View.VISIBLE;
        int infoVisibility = !hide ? View.GONE : View.VISIBLE;
        mRlContainerUserInfo.setVisibility(visibility);
        mLlContainerNoInfo.setVisibility(infoVisibility);
    }

    @Override
    public void onClick(View v) {
        // Both address rows open the same editor; an empty DefaultAddressData is created so the
        // editor always receives a non-null object carrying the from-order flag.
        switch (v.getId()) {
            case R.id.OrderFragment_rl_user_info:
            case R.id.OrderFragment_ll_no_info:
                if (mDefaultAddress == null) {
                    mDefaultAddress = new DefaultAddressData();
                }
                mDefaultAddress.setClickFromOrder(true);
                GeneralActivity.startForResult(mContext, GeneralActivity.ORDER_ADDRESS, "收货地址", mDefaultAddress);
                break;
            case R.id.OrderFragment_ll_weixin:
                mTbWeixin.setChecked(true);
                break;
            case R.id.OrderFragment_ll_zhifubao:
                mTbZhifubao.setChecked(true);
                break;
            case R.id.OrderGeneral_tv_ensure:
                //判断在两种尺寸下需要保存合成图
                ImageEditData imageEditData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
                FrameData frameData = null;
                if (imageEditData != null) {
                    frameData = imageEditData.getFrameData();
                }
                final List<MaterialEditBean> materialsList = SuitableSizeHelper.getHelper().getWorks().getMaterialEdits();
                if (frameData != null) {
                    final int type = frameData.getType();
                    if (type==Constants.TYPE_ART_DESK_CALENDAR || type==Constants.TYPE_CALENDAR) {
                        final MaterialEditBean bean = materialsList.get(0);
                        if (bean.getWidth()< 1 && bean.getHeight()<1){
                            // Glide's future.get() blocks, so the download runs on the io
                            // scheduler and the crop is applied back on the main thread.
                            Observable.create(new Observable.OnSubscribe<File>() {
                                @Override
                                public void call(Subscriber<? super File> subscriber) {
                                    ImageEditData editData = CalendarDataManager.getInstance().getPageData().get(0);
                                    FutureTarget<File> future = Glide.with(mContext).downloadOnly()
                                            .load(editData.getFrameData().getMemoryImage().getContentImage())
                                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                    try {
                                        subscriber.onNext(future.get());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // On failure only the toast appears and no order is
                                        // created; onCompleted after onError has no effect on an
                                        // Observer that already received onError.
                                        subscriber.onError(e);
                                    }
                                    subscriber.onCompleted();
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<File>() {
                                @Override
                                public void onCompleted() { }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.show("订单生成出错，请检查网络");
                                }

                                @Override
                                public void onNext(File file) {
                                    // scale is the target width-to-height ratio of the crop,
                                    // chosen by calendar type and, for the desk calendar, by
                                    // template number.
                                    float scale = 0;
                                    float width;
                                    float height;
                                    float picWidh;
                                    float picHeight;
                                    if (type == Constants.TYPE_ART_DESK_CALENDAR) {
                                        //横版
                                        if (bean.getTemplateNumber()==3){
                                            scale = 1.19f;
                                        } else {
                                            scale = 1.73f;
                                        }
                                    } else if (type == Constants.TYPE_CALENDAR) {
                                        //竖版
                                        scale = 0.7256f;
                                    }
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // inJustDecodeBounds reads only the image dimensions without
                                    // loading pixels.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                    picWidh = options.outWidth;
                                    picHeight = options.outHeight;
                                    float radio;
                                    // radio maps pixel lengths so that the image's shorter side
                                    // becomes 740 units, the coordinate space the material crop is
                                    // stored in.
                                    radio = 740 / Math.min(picWidh, picHeight);
                                    // Wider than the target ratio: crop the width and centre it
                                    // horizontally; otherwise crop the height and centre
                                    // vertically. Example: 2000x1000 with scale 1.73 gives ratio
                                    // 2.0, width 1730, radio 0.74, x 99.9, y 0, width 1280.2,
                                    // height 740.
                                    if ((picWidh / picHeight) > scale){
                                        width = picHeight * scale;
                                        bean.setX((picWidh-width)/2*radio);
                                        bean.setY(0);
                                        bean.setWidth(width*radio);
                                        bean.setHeight(picHeight*radio);
                                    } else {
                                        height = picWidh / scale;
                                        bean.setX(0);
                                        bean.setY((picHeight-height)/2*radio);
                                        bean.setWidth(picWidh*radio);
                                        bean.setHeight(height*radio);
                                    }
                                    // Ordering waits until the crop has been written into the
                                    // material bean, so the order request carries it.
                                    ensureOrder();
                                }
                            });
                        } else {
                            ensureOrder();
                        }
                    } else {
                        ensureOrder();
                    }
                } else {
                    ensureOrder();
                }
                break;
            case R.id.OrderFragment_fl_invoice:
                //发票

                GeneralActivity.startForResult(mContext, GeneralActivity.INVOICE, "发票", mInvoice);
                break;
            case R.id.OrderFragment_fl_coupon:
                //优惠券
                GeneralActivity.startForResult(mContext, GeneralActivity.COUPON, "优惠券", mCouponData);
                break;
        }
    }

    /**
     * Creates the order through the subclass observable, then pays. A zero-paid order skips
     * payment through UseGiftCardException; Alipay runs the SDK and reports its result; WeChat
     * hands a PayReq to the WeChat app.
     */
    private void ensureOrder() {
        if (mDefaultAddress != null && !TextUtils.isEmpty(mDefaultAddress.getId()) && !TextUtils.isEmpty(mDefaultAddress.getMobileCode())) {

            String couponCode = "";
            // The coupon code is sent only when the checkbox is on and a code exists; otherwise an
            // empty string is sent.
            if (mCbCoupon.isChecked() && !TextUtils.isEmpty(mCouponData.getCouponCode())) {
                couponCode = mCouponData.getCouponCode();
            }
            // Gift-card flag for the request: 1 when the card is selected and has a positive
            // balance, 2 otherwise.
            int giftCard = 2;
            User user = AppProfile.getUserInfo().getUser();
            if (mCbGiftCard.isChecked() && user.getGiftcardBalance() > 0) {
                giftCard = 1;
            }
            // The progress dialog is dismissed in both the success and error handlers, but not in
            // the completion handler.
            final ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance("订单生成中，请稍候");
            dialogFragment.show(getChildFragmentManager(), dialogFragment.getOurTag());


            final String finalCouponCode = couponCode;
            final int finalIsUseGiftCard = giftCard;
            // One-element array so the anonymous callbacks can mark that an order exists; the
            // completion handler uses it to decide whether to clear drafts.
            final boolean[] orderCreated = {false};
            getObservable(couponCode, giftCard)
                    .compose(this.<Response<OrderData>>bindToLifecycle())
                    .flatMap(new Func1<Response<OrderData>, Observable<Response<WeChatData>>>() {
                        @Override
                        public Observable<Response<WeChatData>> call(Response<OrderData> response) {
                            // A response without data becomes an empty WeChatData response, so the
                            // next stage skips payment and the chain still completes.
                            if (response == null || response.getData() == null) {
                                return Observable.just(new Response<WeChatData>());
                            }
                            mOrderData = response.getData();
                            orderCreated[0] = true;

                            Map<String, String> map = new HashMap<>();
                            map.put("订单编号", mOrderData.getCode());
                            map.put("优惠码", finalCouponCode);
                            map.put("是否使用礼品卡", finalIsUseGiftCard + "");
                            map.put("收货人", mDefaultAddress.getName());
                            map.put("联系方式", mDefaultAddress.getMobileCode());
                            map.put("收货地址", mDefaultAddress.getDetail());
                            // Analytics event for confirming payment, sent once the order exists
                            // and before any payment call.
                            ZhugeSdkUtils.tracksWithContent(getActivity(),"确认付款",map);

                            String passId = AppProfile.getUserInfo().getPassId();
                            String mUtoken = AppProfile.getUserInfo().getUser().getUtoken();
                            // 礼品卡支付不需要微信或者支付宝
                            Observable<Response<LoginData>> getInfo = RetrofitHelper.getLoginApi()
                                    .getUserInfo(mUtoken, passId, "evderen", "android");
                            // Zero-paid order: after refreshing the profile so the reduced
                            // gift-card balance is stored, the chain ends with
                            // UseGiftCardException, which the error handler treats as a paid
                            // order.
                            if (mOrderData.getIsZeroPaid() == 1) {
                                return getInfo.flatMap(new Func1<Response<LoginData>, Observable<Response<WeChatData>>>() {
                                    @Override
                                    public Observable<Response<WeChatData>> call(Response<LoginData> loginDataResponse) {
                                        AppProfile.getUserInfo().update(loginDataResponse.getData());
                                        return Observable.error(new UseGiftCardException());
                                    }
                                });
                            }

                            String orderCode = mOrderData.getCode();
                            //付款
                            Observable<Response<WeChatData>> result;
                            // Alipay returns a signed order string; it is wrapped in a WeChatData
                            // holder so both payment paths share one stream type.
                            if (mTbZhifubao.isChecked()) {
                                Observable<Response<String>> wechatObservable = RetrofitHelper.getHostApi()
                                        .getAlipayData(mUtoken, orderCode, mCurrentPrice + "", "传给雅昌");
                                result = wechatObservable.map(new Func1<Response<String>, Response<WeChatData>>() {
                                    @Override
                                    public Response<WeChatData> call(Response<String> stringResponse) {
                                        Response<WeChatData> response = new Response<>();
                                        WeChatData wechatData = new WeChatData();
                                        wechatData.setAlipayStr(stringResponse.getData());
                                        response.setData(wechatData);
                                        return response;
                                    }
                                });
                            } else {
                                // The amount is mCurrentPrice as text, so it must already reflect
                                // the selected discount.
                                result = RetrofitHelper.getHostApi().getWeChatData(mUtoken, orderCode, mCurrentPrice + "");
                            }
                            final Observable<Response<WeChatData>> finalResult = result;
                            // The profile refresh runs before the payment request so the stored
                            // balance is current; the payment observable is returned unchanged
                            // afterwards.
                            return getInfo.flatMap(new Func1<Response<LoginData>, Observable<Response<WeChatData>>>() {
                                        @Override
                                        public Observable<Response<WeChatData>> call(Response<LoginData> loginDataResponse) {
                                            AppProfile.getUserInfo().update(loginDataResponse.getData());
                                            return finalResult;
                                        }
                                    });
                        }
                    }).flatMap(new Func1<Response<WeChatData>, Observable<AliPayResult>>() {
                        @Override
                        public Observable<AliPayResult> call(Response<WeChatData> response) {
                            // A null response or missing data skips both payment paths and emits
                            // an empty AliPayResult.
                            if (response != null && response.getData() != null) {
                                final WeChatData data = response.getData();
                                if (mTbZhifubao.isChecked()) {
                                    // PayTask.payV2 blocks until the Alipay flow ends and returns
                                    // its result map, so it runs inside this Observable rather
                                    // than on the main thread.
                                    return Observable.create(new Observable.OnSubscribe<AliPayResult>() {
                                        @Override
                                        public void call(Subscriber<? super AliPayResult> subscriber) {
                                            try {
                                                PayTask alipay = new PayTask(getActivity());
                                                Map<String, String> v2 = alipay.payV2(data.getAlipayStr(), true);
                                                subscriber.onNext(new AliPayResult(v2));
                                            } catch (Exception e) {
                                                subscriber.onError(e);
                                            } finally {
                                                subscriber.onCompleted();
                                            }
                                        }
                                    });
                                }

                                //记录订单状态
                                SuitableSizeHelper.getHelper().setOrderId(mOrderData.getId());
                                SuitableSizeHelper.getHelper().setOderCode(mOrderData.getCode());
                                SuitableSizeHelper.getHelper().setStartPayDetail(false);
                                SuitableSizeHelper.getHelper().setNotStart(false);
                                // The request fields are copied from the server's prepay response;
                                // sendReq only launches the WeChat app, and this chain then emits
                                // an empty AliPayResult.
                                IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                                api.registerApp(data.getAppid());
                                PayReq payReq = new PayReq();
                                payReq.appId = data.getAppid();
                                payReq.partnerId = data.getMch_id();
                                payReq.prepayId = data.getPrepay_id();
                                payReq.packageValue = data.getPackageX();
                                payReq.nonceStr = data.getNonce_str();
                                payReq.timeStamp = data.getTimestamp() + "";
                                payReq.sign = data.getSecondSignature();
                                api.sendReq(payReq);
                            }
                            return Observable.just(new AliPayResult());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Action1<AliPayResult>() {
                        @Override
                        public void call(AliPayResult aliPayResult) {
                            // Only a result with a status, which the Alipay path produces, opens
                            // the finish page; success is reported only when the result is present
                            // and the status equals "9000".
                            if (aliPayResult!=null && !TextUtils.isEmpty(aliPayResult.getResultStatus())) {
                                Map<String, String> map = new HashMap<>();
                                map.put("订单编号", mOrderData.getCode());
                                map.put("优惠码", finalCouponCode);
                                map.put("是否使用礼品卡", finalIsUseGiftCard + "");
                                map.put("收货人", mDefaultAddress.getName());
                                map.put("联系方式", mDefaultAddress.getMobileCode());
                                map.put("收货地址", mDefaultAddress.getDetail());
                                ZhugeSdkUtils.tracksWithContent(getActivity(),"支付成功",map);
                                PayCallback.startFinishPage((Activity) mContext, mOrderData.getCode(),
                                        aliPayResult.getResult() != null && "9000".equals(aliPayResult.getResultStatus()), false);
                            }
                            // Dismissed on every value, including the empty result from the WeChat
                            // path.
                            dialogFragment.dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialogFragment.dismiss();
                            // The zero-paid path reaches here; it opens the finish page as paid
                            // and asks listeners to remove the draft.
                            if (throwable instanceof UseGiftCardException) {
                                PayCallback.startFinishPage((Activity) mContext, mOrderData.getCode(), true, false);
                                EventBus.getDefault().post(new RemoveDraftEvent(true));
                            } else if (mOrderData != null) {
                                PayCallback.startFinishPage((Activity) mContext, mOrderData.getCode(), false, false);
                                EventBus.getDefault().post(new RemoveDraftEvent(true));
                            } else {
                                ToastUtil.show("订单生成出错，请检查网络");
                                MobclickAgent.reportError(UIUtils.getContext(), throwable);
                            }
                        }
                    }, new Action0() {
                        // Runs only on normal completion; once an order was created, drafts are
                        // removed and the address kept for both payment methods.
                        @Override
                        public void call() {
                            if (!orderCreated[0]) {
                                return;
                            }
                            //删除草稿事件
                            EventBus.getDefault().post(new RemoveDraftEvent(true));
                            // Saves the address used for this order into the shared helper for
                            // later orders.
                            SuitableSizeHelper.getHelper().setDefaultAddress(mDefaultAddress);
                        }
                    });
        } else {
            // Shown when there is no address or it lacks an id or mobile code; no order request is
            // made.
            ToastUtil.show("收获地址不能为空");
        }
    }

    /**
     * Subclass order request; couponCode is empty when no coupon is used and isGiftCard is 1 for
     * use and 2 for no use.
     */
    protected abstract Observable<Response<OrderData>> getObservable(String couponCode, int isGiftCard);

    /**
     * Without a name or mobile code the address is cleared and the placeholder shown, so
     * ensureOrder will refuse; otherwise the chosen address is copied into mDefaultAddress and
     * displayed.
     */
    public void setDefaultAddress(AddressData addressData) {
        if(addressData == null || TextUtils.isEmpty(addressData.getName()) || TextUtils.isEmpty(addressData.getMobileCode())){
            //设置默认地址空白
            setVisibleAddressInfo(true);
            mDefaultAddress=null;
        } else {
            mDefaultAddress.setAddress(addressData);
            setDefaultAddressContent();
        }
    }

    /**
     * A null invoice leaves the current one unchanged; an empty title clears the content and shows
     * the no-invoice label, so the title alone marks whether an invoice is wanted.
     */
    public void setInvoice(Invoice invoice) {
        if (invoice!=null){
            if (mInvoice ==null){
                mInvoice = new Invoice();
            }
            mInvoice.setTitle(invoice.getTitle());
            mInvoice.setContent(invoice.getContent());
            String invoiceTitle = invoice.getTitle();
            if (TextUtils.isEmpty(invoiceTitle)){
                mInvoice.setContent("");
                invoiceTitle ="不开";
            }
            mTvInvoice.setText(invoiceTitle);
        }
    }

    /**
     * Applies a chosen or queried coupon. A coupon with a code selects the coupon row and shows
     * its amount; one without a code shows the not-used label; null shows the none-available label
     * and keeps the previous mCouponData.
     */
    public void setCouponData(Coupon couponData) {
        float couponDiscount = 0;
        if (couponData != null) {
            if (!TextUtils.isEmpty(couponData.getCouponCode())) {
                // 有优惠券
                if (!mCbCoupon.isChecked()) {
                    mCbCoupon.setChecked(true);
                    mFlCoupon.setVisibility(View.VISIBLE);
                    mFlGiftCard.setVisibility(View.GONE);
                }
                mTvCoupon.setText("-¥" + couponData.getPrefeAmount());
                couponDiscount = couponData.getPrefeAmount();
                // The new coupon inherits the works type code so later queries and re-applies use
                // the same type.
                couponData.setWorksTypeCode(mCouponData.getWorksTypeCode());
            } else {
                mTvCoupon.setText("不使用优惠券");
            }
            this.mCouponData = couponData;
        } else {
            mTvCoupon.setText("无可用优惠券");
        }

        // 不使用礼品卡
        if (!mCbGiftCard.isChecked()) {
            // 使用优惠券
            mCurrentPrice = getCurrentPrice(couponDiscount);
            setCurrentPrice(mCurrentPrice, couponDiscount);
        } else {
            // With the gift card on, the price is redrawn only if the coupon is also checked;
            // otherwise the gift-card total stays.
            if (mCbCoupon.isChecked()) {
                setCurrentPrice(mCurrentPrice, couponDiscount);
            }
        }
    }

    /**
     * Queries a coupon only while none is held, using the works type code and the size from
     * ShoppingCartFragment; a held coupon is re-applied directly.
     */
    public void initCouponContent(String worksTypeCode) {
        final User user = AppProfile.getUserInfo().getUser();
        CouponSizeApi couponSize = RetrofitHelper.getCouponSizeApi();
        final String size = ShoppingCartFragment.getSize();
        if (TextUtils.isEmpty(mCouponData.getCouponCode())) {
            RetrofitHelper.subscribe(couponSize
                    .queryCouponStrategy(user.getUtoken(), user.getPassId(), worksTypeCode, size)
                    .compose(this.<Response<CouponData>>bindToLifecycle()), new Action1<Response<CouponData>>() {
                @Override
                public void call(Response<CouponData> couponDataResponse) {
                    Coupon couponData = null;
                    if (couponDataResponse.getData() != null
                            && couponDataResponse.getData().getCouponList() != null
                            && !couponDataResponse.getData().getCouponList().isEmpty()) {
                        // Only the first coupon in the list is considered, and only if its view
                        // flag is "1"; otherwise null is applied, as on any request error.
                        Coupon data = couponDataResponse.getData().getCouponList().get(0);
                        if ("1".equals(data.getViewEnabled())) {
                            couponData = data;
                        }
                    }
                    setCouponData(couponData);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    setCouponData(null);
                }
            });
        } else {
            setCouponData(mCouponData);
        }
    }

    /**
     * Opens the finish page as unpaid for an order already created here; does nothing if no order
     * exists.
     */
    public void isClickHistory() {
        if (mOrderData != null) {
            PayCallback.startFinishPage((Activity) mContext, mOrderData.getCode(), false, false);
        }
    }
}

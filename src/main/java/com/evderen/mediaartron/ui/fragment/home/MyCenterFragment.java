/*
 * Shows the personal center: the user's icon and nickname, coupon count, gift card balance and
 * cache size, plus tabs that open orders, works, materials, addresses, coupons, feedback, gift
 * cards, settings and the profile editor. initView wires every clickable view to onClick and then
 * calls initLoginData, which refreshData and a login result also re-run; it reads the login state
 * from AppProfile, builds or fetches mLoginData and fills the labels. mLoginData is the shared
 * profile snapshot: network callbacks replace it, onActivityResult edits it from the profile
 * editor's extras and writes it back to AppProfile, and the profile and settings screens receive
 * it. Most tabs pass their navigation through startLoginActivity instead of opening their screen
 * directly.
 */
package com.evderen.mediaartron.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticNotFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.DefaultAddressData;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MyOrderActivity;
import com.evderen.mediaartron.ui.activity.WorksActivity;
import com.evderen.mediaartron.ui.callback.MainActivityCallback;
import com.evderen.mediaartron.ui.fragment.login.NoLoginFragment;
import com.evderen.mediaartron.util.CacheUtils;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import butterknife.BindView;
import rx.functions.Action0;
import rx.functions.Action1;

/*
 * Desc:我的个人中心
 */
public class MyCenterFragment extends BaseStaticNotFragment implements View.OnClickListener, MainActivityCallback {

    /**
     * View fields below are filled by MyCenterFragment_ViewBinding and set back to null by its
     * unbind, which is why they are not private and why code reached after a network reply checks
     * mTvCache before touching views.
     */
    @BindView(R.id.MyCenterFragment_iv_user_icon)
    protected ImageView mIvUserIcon;
    @BindView(R.id.MyCenterFragment_rl_user_info)
    protected RelativeLayout mRlUserInfo;
    @BindView(R.id.MyCenterFragment_tv_my_works)
    protected TextView mTvMyWorks;
    @BindView(R.id.MyCenterFragment_tv_material_depot)
    protected TextView mTvMaterialDepot;
    @BindView(R.id.MyCenterFragment_tv_address)
    protected TextView mTvAddress;
    @BindView(R.id.MyCenterFragment_tv_coupons)
    protected TextView mTvCoupons;
    @BindView(R.id.MyCenterFragment_tv_cache)
    protected TextView mTvCache;
    @BindView(R.id.MyCenterFragment_rl_clear_cache)
    protected RelativeLayout mRlClearCache;
    @BindView(R.id.MyCenterFragment_tv_feedback)
    protected TextView mTvFeedback;
    @BindView(R.id.MyCenterFragment_rl_phone)
    protected RelativeLayout mRlPhone;
    @BindView(R.id.MyCenterFragment_tv_no_login)
    protected TextView mTvNoLogin;

    @BindView(R.id.MyCenterFragment_tv_order_text)
    protected TextView mTvOrderText;

    @BindView(R.id.MyCenterFragment_tv_coupon_sum)
    protected TextView mTvCouponSum;
    @BindView(R.id.MyCenterFragment_tv_gift_card_money)
    protected TextView mTvGiftCardMoney;

    @BindView(R.id.MyCenterFragment_tv_giftcard)
    protected TextView mTvGiftcard;
    @BindView(R.id.iv_setting)
    protected ImageView mIvSetting;
    /**
     * Profile snapshot used for the nickname label, the profile editor and the settings screen;
     * null while logged out, and on the network path it keeps its previous value until a
     * successful reply.
     */
    private LoginData mLoginData;

    public static MyCenterFragment newInstance() {
        return new MyCenterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_my_center;
    }

    /**
     * Registers this fragment as the one listener for every clickable view, with onClick
     * dispatching on the view id, and then loads the login-dependent data.
     */
    @Override
    protected void initView() {
        mRlUserInfo.setOnClickListener(this);
        mTvMyWorks.setOnClickListener(this);
        mTvMaterialDepot.setOnClickListener(this);
        mTvOrderText.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
        mTvCoupons.setOnClickListener(this);
        mRlClearCache.setOnClickListener(this);
        mTvFeedback.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mTvGiftcard.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        initData();
    }

    private void initData() {
        initLoginData();
    }

    /**
     * Returns at once when the views are not bound. When logged in, it fetches the profile from
     * the network if nickname, signature and photo URL are all empty locally, and otherwise wraps
     * the local User; in both cases a second request refreshes AppProfile and then the coupon
     * labels. The tail runs for both states and fills labels from what is known now, so coupon and
     * gift values first show local data and may be redrawn when the reply arrives.
     */
    public void initLoginData() {
        if (mTvCache == null) return;
        boolean isLogin = AppProfile.getUserInfo().isLogin();
        setDrawableImage(isLogin);
        //  如果登录的话才会显示用户信息
        if (isLogin) {

            User user = AppProfile.getUserInfo().getUser();

            // Example: a user with only a photo URL set skips the fetch and takes the local
            // branch.
            if (TextUtils.isEmpty(user.getNickname())
                    && TextUtils.isEmpty(user.getSignature())
                    && TextUtils.isEmpty(user.getPhotoUrl())) {
                //  本地没有用户信息时从网络获取
                String passId = AppProfile.getUserInfo().getPassId();
                String token = AppProfile.getUserInfo().getUser().getUtoken();
                // Token and pass id are read from AppProfile at call time; setVisibleWhenLogin
                // below can run before this reply and then shows the old nickname, or an empty one
                // while mLoginData is still null.
                RetrofitHelper.subscribe(RetrofitHelper.getLoginApi().getUserInfo(token, passId, "evderen", "android"),
                        new Action1<Response<LoginData>>() {
                            @Override
                            public void call(Response<LoginData> response) {
                                if (response != null && response.isStatus() && response.getData() != null) {
                                    // mLoginData is replaced only on a successful response with
                                    // data; otherwise it keeps its previous value. This callback
                                    // refreshes the icon and the nickname label.
                                    mLoginData = response.getData();
                                    // Views may have been unbound by the time the reply arrives;
                                    // the check comes after mLoginData is stored, so the data is
                                    // kept either way.
                                    if (mTvCache == null) return;
                                    //  加载用户图片，圆形
                                    ImageUtils.setCircleUrl(mIvUserIcon, mLoginData.getPhotoUrl());
                                    mTvNoLogin.setText(mLoginData.getNickname());
                                }
                            }
                        });
            } else {
                // Built from the locally stored User; the icon load is posted to the view's
                // message queue instead of running inline, and passes a default header drawable to
                // the loader.
                mLoginData = new LoginData(user);
                mIvUserIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        //  加载用户图片，圆形
                        ImageUtils.setCircleUrl(mIvUserIcon, mLoginData.getPhotoUrl(), R.drawable.icon_default_header);
                    }
                });
            }
            //  获取个人用户信息，更新后刷新优惠券和礼品卡
            RetrofitHelper.subscribe(RetrofitHelper.getLoginApi().getUserInfo(AppProfile.getUserInfo().getUser().getUtoken(), AppProfile.getUserInfo().getPassId(), "evderen", "android"),
                    new Action1<Response<LoginData>>() {
                        @Override
                        public void call(Response<LoginData> response) {
                            // On a successful status AppProfile's user info is updated from the
                            // reply, and initCoupon(true) then redraws the coupon count and gift
                            // balance from it, skipped once the views are unbound.
                            if (response != null && response.isStatus()) {
                                AppProfile.getUserInfo().update(response.getData());
                                if (mTvCache != null)
                                    initCoupon(true);
                            }
                        }
                    });
        } else {
            // Dropping the snapshot means the profile tab shows a toast and settings receives null
            // until the next successful load.
            mLoginData = null;
        }
        //  展示不同的界面，用户信息等
        setVisibleWhenLogin(isLogin);
        //  获取缓存大小
        mTvCache.setText(CacheUtils.getCacheSize(mContext));
        //  优惠券初始化
        initCoupon(isLogin);
    }

    /**
     * Reads the values from AppProfile's stored User, not from mLoginData. Example:
     * couponVaildCount 3 gives "3张" and 0 or less an empty label; giftcardBalance 12.5 gives
     * "¥12.50" via %.2f and 0 or less an empty label. Logged out clears both labels.
     */
    private void initCoupon(boolean isLogin) {
        if (isLogin) {
            User user = AppProfile.getUserInfo().getUser();
            int couponVaildCount = user.getCouponVaildCount();
            if (couponVaildCount > 0) {
                mTvCouponSum.setText(couponVaildCount + "张");
            } else {
                mTvCouponSum.setText("");
            }
            if (user.getGiftcardBalance() > 0) {
                String money = String.format("%.2f", user.getGiftcardBalance());
                mTvGiftCardMoney.setText("¥" + money);
            } else {
                mTvGiftCardMoney.setText("");
            }
        } else {
            mTvCouponSum.setText("");
            mTvGiftCardMoney.setText("");
        }
    }

    /**
     * Logged out shows the default icon and the login/register prompt; logged in shows
     * mLoginData's nickname, or an empty label while it is null, and leaves the icon to the load
     * paths in initLoginData.
     */
    private void setVisibleWhenLogin(boolean isLogin) {
        if (!isLogin) {
            //  未登录的情况下，设置样式
            mIvUserIcon.setImageResource(R.drawable.ic_default_user_icon);
            mTvNoLogin.setText("登录/注册");
        } else {
            mTvNoLogin.setText(mLoginData == null ? "" : mLoginData.getNickname());
        }
    }

    /**
     * Sets the top compound drawable and the white background of the order, works and material
     * tabs for the given login state.
     */
    private void setDrawableImage(boolean isLogin) {
        if (isLogin) {
            mTvOrderText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_order_login), null, null);
            mTvOrderText.setBackground(getResources().getDrawable(R.drawable.bg_my_works_white));
            mTvMyWorks.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_works_logon), null, null);
            mTvMyWorks.setBackground(getResources().getDrawable(R.drawable.bg_my_works_white));
            mTvMaterialDepot.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_material_log), null, null);
            mTvMaterialDepot.setBackground(getResources().getDrawable(R.drawable.bg_my_works_white));
        } else {
            mTvOrderText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_order_login), null, null);
            mTvOrderText.setBackground(getResources().getDrawable(R.drawable.bg_my_works_white));
            mTvMyWorks.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_works_logon), null, null);
            mTvMyWorks.setBackground(getResources().getDrawable(R.drawable.bg_my_works_white));
            mTvMaterialDepot.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_material_log), null, null);
            mTvMaterialDepot.setBackground(getResources().getDrawable(R.drawable.bg_my_works_white));
        }
    }

    @Override
    public void initShoppingItemNum() {

    }

    /**
     * Ids not listed fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //  设置
            case R.id.iv_setting: {
                // Opens settings for a result with getLoginData(), which is null while logged out
                // or before a successful load.
                GeneralActivity.startForResult(mContext, GeneralActivity.SETTING, "设置", getLoginData());
            }
            break;

            case R.id.MyCenterFragment_rl_clear_cache:
                // The label resets to 0M only when clearAppCache invokes the callback; a later
                // initLoginData reads the real size again.
                CacheUtils.clearAppCache(mContext, new Action0() {
                    @Override
                    public void call() {
                        mTvCache.setText("0M");
                    }
                });
                break;

            case R.id.MyCenterFragment_rl_phone: {
                // The tap is reported twice, once to the analytics SDK directly and once through
                // the count-only tracking helper, before the dialer opens; ACTION_DIAL only
                // prefills the number and places no call.
                ZhugeSDK.getInstance().track(getActivity(), "拨打客服电话");
                ZhugeSdkUtils.tracksOnlyCount(getActivity(), "拨打客服电话");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }

            case R.id.MyCenterFragment_rl_user_info: {
                //  判断是否登录,未登录的情况下直接跳入登录界面，否则跳入个人信息更改界面
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        // The editor opens only once a snapshot exists, since it edits mLoginData;
                        // before the first successful load a toast is shown instead.
                        if (mLoginData != null)
                            GeneralActivity.startForResult(mContext, GeneralActivity.USER_INFO, "个人资料", mLoginData);
                        else {
                            ToastUtil.show("网络延迟");
                        }
                    }
                });
            }
            break;

            case R.id.MyCenterFragment_tv_order_text: {
                //  判断是否登录,未登录的情况下直接跳入登录界面，否则跳入订单界面
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        MyOrderActivity.start(mContext, 0);
                    }
                });
            }
            break;

            case R.id.MyCenterFragment_tv_my_works:
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        WorksActivity.start(mContext);
                    }
                });
                break;

            case R.id.MyCenterFragment_tv_material_depot:
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.MATERIAL_REPERTORY, "素材库");
                    }
                });
                break;

            case R.id.MyCenterFragment_tv_coupons:
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.COUPON, "优惠券");
                    }
                });
                break;

            case R.id.MyCenterFragment_tv_address: {
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        DefaultAddressData data = new DefaultAddressData();
                        data.setClickFromOrder(false);
                        GeneralActivity.start(mContext, GeneralActivity.ORDER_ADDRESS, "收货地址", data);
                    }
                });
                break;
            }
            case R.id.MyCenterFragment_tv_feedback:
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.FEEDBACK, "意见反馈");
                    }
                });
                break;
            case R.id.MyCenterFragment_tv_giftcard: {
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.GIFT_CARD, "礼品卡");
                    }
                });
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before super is called, so the base class sees only RESULT_OK
        // results.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            //  修改个人信息
            case GeneralActivity.REQUEST_CODE: {
                //  拿取数据
                String nickName = data.getStringExtra("UserName");
                String signature = data.getStringExtra("PersonalizedSignature");
                String url = data.getStringExtra("UserIcon");
                String sex = data.getStringExtra("Gender");
                String birthday = data.getStringExtra("Birthday");
                String aboutMe = data.getStringExtra("City");
                //  更新数据
                isRun(nickName, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (mLoginData != null) {
                            mLoginData.setNickname(s);
                        }
                    }
                });
                // The signature is assigned directly rather than through isRun like the other
                // fields, so an absent or empty extra is stored as is instead of leaving the field
                // unchanged.
                if (mLoginData != null)
                    mLoginData.setSignature(signature);
                // A non-empty URL reloads the round icon at once and is then stored as the photo
                // URL.
                isRun(url, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            ImageUtils.setCircleUrl(mIvUserIcon, s);
                        }
                        isRun(s, new Action1<String>() {
                            @Override
                            public void call(String s) {
                                if (mLoginData != null && !TextUtils.isEmpty(s)) {
                                    mLoginData.setPhotoUrl(s);
                                }
                            }
                        });
                    }
                });
                isRun(sex, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (mLoginData != null)
                            mLoginData.setSex(s);
                    }
                });
                isRun(birthday, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (mLoginData != null)
                            mLoginData.setBirthday2(s);
                    }
                });

                // The City extra is stored as the address detail.
                isRun(aboutMe, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (mLoginData != null)
                            mLoginData.setAddressDetail(s);
                    }
                });
                // Pushes the edited snapshot to AppProfile; with no snapshot the extras are
                // dropped apart from the icon already shown.
                if (mLoginData != null)
                    AppProfile.getUserInfo().update(mLoginData);
            }
            break;
            //  刷新登录界面数据
            case NoLoginFragment.REQUEST_CODE:
                // Returning from login re-reads the login state and reloads every label.
                initLoginData();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the action with str only when it is non-empty. Example: null or "" does nothing, "Tom"
     * calls the action with "Tom".
     */
    private void isRun(String str, Action1<String> stringAction1) {
        if (!TextUtils.isEmpty(str)) {
            stringAction1.call(str);
        }
    }

    /**
     * Called through MainActivityCallback; reloads the same way as after login.
     */
    @Override
    public void refreshData() {
        initLoginData();
    }

    /**
     * Returns the current snapshot, null while logged out or before a successful load.
     */
    public LoginData getLoginData() {
        return mLoginData;
    }
}

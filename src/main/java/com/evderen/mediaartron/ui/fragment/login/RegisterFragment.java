/*
 * Drives a phone-plus-captcha form that registers a new account, binds a phone to the logged-in
 * user, or resets a password, depending on mType. newInstance stores the type and page both in
 * fields and in the arguments, so initVariable can restore them after re-creation before initView
 * adjusts the hints and the treaty row. Clicks route through onClick, which validates input and
 * hands off to register, bindPhone or resetPassword. The captcha button calls getCaptcha, which
 * starts a 60-second countdown on mHandler. mHandler also carries the delayed navigation after
 * success, and onDestroy clears everything queued on it.
 */
package com.evderen.mediaartron.ui.fragment.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.UserInfo;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.task.LoginTask;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.LoginActivity;
import com.evderen.mediaartron.ui.widget.DrawableTextViewWrapper;
import com.evderen.mediaartron.util.RegexUtils;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One screen serves three flows chosen by mType: TYPE_REGISTER registers, TYPE_BIND_PHONE binds a
 * phone to the logged-in user, and any other value resets the password. All three send phone,
 * captcha and password.
 */
public class RegisterFragment extends BaseStaticFragment implements View.OnClickListener {
    /**
     * These views, and loginLogo below, are assigned by RegisterFragment_ViewBinding from their
     * layout ids and set back to null on unbind, so they can only be used between bind and unbind.
     */
    protected LinearLayout mLlContainer;
    protected EditText mEtNumber;
    protected EditText mEtCode;
    protected TextView mBtnCaptcha;
    protected EditText mEtPassword;
    protected CheckBox mCbTreaty;
    protected TextView mTvTreaty;
    protected LinearLayout mLlTreaty;
    protected TextView mTvTreatyText;
    protected Button mBtnFinish;
    /**
     * Shows the animated logo loaded by Glide in initView.
     */
    ImageView loginLogo;

    /**
     * Set through newInstance/init, and by initVariable from the arguments when the system
     * re-creates the fragment. Compared against TYPE_REGISTER and TYPE_BIND_PHONE to pick hints,
     * the treaty row and the request sent on finish.
     */
    private int mType;

    //6001：注册  6003：绑定手机  其他：重置密码
    public static RegisterFragment newInstance(int type, String page) {
        // The type and page go both into fields, for immediate use, and into the arguments Bundle.
        // The system keeps that Bundle when it re-creates the fragment with the no-argument
        // constructor and empty fields.
        RegisterFragment fragment = new RegisterFragment();
        fragment.init(type, page);
        Bundle args = new Bundle();
        args.putInt("Type", type);
        args.putString("Page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariable() {
        // mPage is null only when init has not run, as after re-creation, or when a null page was
        // passed. In either case both values are re-read from the arguments, and getInt gives 0 if
        // "Type" is absent.
        if (mPage == null && getArguments() != null) {
            init(getArguments().getInt("Type"), getArguments().getString("Page"));
        }
    }

    /**
     * Sent unchanged with the captcha request; its null check in initVariable also tells whether
     * init has already run.
     */
    private String mPage;

    private void init(int type, String page) {
        mType = type;
        mPage = page;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Required for onOptionsItemSelected and onPrepareOptionsMenu to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView() {
        Glide.with(mContext).asGif().load(R.drawable.login_logo).into(loginLogo);
        // Register and bind-phone both set a fresh password and keep the treaty row. Every other
        // type is a reset, which hides the treaty row and asks the activity to rebuild its options
        // menu.
        if (mType == LoginActivity.TYPE_REGISTER || mType == LoginActivity.TYPE_BIND_PHONE) {
            mEtPassword.setHint("设置密码");
        } else {
            mEtPassword.setHint("新密码");
            mLlTreaty.setVisibility(View.GONE);
            getActivity().invalidateOptionsMenu();
        }
        // Tapping the right-hand drawable switches between masked and plain text. isVisible starts
        // false, so the first tap applies PasswordTransformationMethod with ic_password_visible.
        // The second tap shows plain text with ic_password_invisible, and further taps keep
        // alternating.
        new DrawableTextViewWrapper(mEtPassword)
                .setDrawableRightClickListener(new DrawableTextViewWrapper.DrawableRightClickListener() {
                    private boolean isVisible = false;

                    @Override
                    public void onDrawableRightClickListener(View view) {
                        if (isVisible) {
                            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            mEtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    UIUtils.getDrawable(R.drawable.ic_password_invisible), null);
                        } else {
                            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            mEtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    UIUtils.getDrawable(R.drawable.ic_password_visible), null);
                        }
                        isVisible = !isVisible;
                    }
                });
        // This fragment's onClick handles all five views and switches on their ids.
        mTvTreatyText.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        mBtnCaptcha.setOnClickListener(this);
        mLlContainer.setOnClickListener(this);
        mTvTreaty.setOnClickListener(this);
        // The finish button is enabled only while the password field has focus and the phone
        // passes RegexUtils.isTelPhoneNum. Losing focus always greys it out and disables it again,
        // whatever has been typed.
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (RegexUtils.isTelPhoneNum(mEtNumber.getText().toString())) {
                        mBtnFinish.setBackground(getContext().getResources().getDrawable(R.drawable.shape_register_bg));
                        mBtnFinish.setEnabled(true);
                    }
                } else {
                    mBtnFinish.setBackground(getContext().getResources().getDrawable(R.drawable.shape_userinfo_bg));
                    mBtnFinish.setEnabled(false);
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu_register item leaves this screen through the activity's back handling, and the
        // superclass result is still returned.
        if (item.getItemId() == R.id.menu_register) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The keyboard is hidden first, and an invalid phone only shows a toast without
            // sending anything.
            case R.id.RegisterFragment_btn_captcha:
                UIUtils.hiddenKeyboard(getView());
                String phone = mEtNumber.getText().toString();
                if (RegexUtils.isTelPhoneNum(phone)) {
                    getCaptcha(phone);
                } else {
                    ToastUtil.show("请输入正确手机号");
                }
                break;
            case R.id.RegisterFragment_btn_finish:
                phone = mEtNumber.getText().toString();
                String code = mEtCode.getText().toString();
                String password = mEtPassword.getText().toString();
                // The phone format is checked before emptiness, so an empty phone gets the
                // phone-format toast. The snackbar below then catches an empty code or password.
                if (!RegexUtils.isTelPhoneNum(phone)) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                    UIUtils.showSnackbar(getView(), "请输入完整信息");
                    return;
                }
                // Only registration needs the treaty checkbox. When it is unchecked, the keyboard
                // is hidden so the snackbar is not covered, while bind and reset go straight to
                // their requests.
                if (mType == LoginActivity.TYPE_REGISTER) {
                    if (mCbTreaty.isChecked()) {
                        register(phone, code, password);
                    } else {
                        UIUtils.hiddenKeyboard(getView());
                        UIUtils.showSnackbar(getView(), "请选择同意注册协议");
                    }
                } else if (mType == LoginActivity.TYPE_BIND_PHONE) {

                    bindPhone(phone, code, password);
                } else {
                    resetPassword(phone, code, password);
                }
                break;
            case R.id.RegisterFragment_ll_container:
                UIUtils.hiddenKeyboard(getView());
                break;
            // Opens the treaty text as a HELP page in GeneralActivity.
            case R.id.RegisterFragment_tv_treaty:
                GeneralActivity.start(mContext, GeneralActivity.HELP,
                        "示例注册协议", "http://pms.example/pms/help/" + "protocol" + ".html");
                break;
            // Tapping the label text toggles the checkbox, so the label behaves like part of the
            // checkbox.
            case R.id.RegisterFragment_tv_treaty_text:
                mCbTreaty.setChecked(!mCbTreaty.isChecked());
                break;
        }
    }

    /**
     * Marks a server-side refusal in the register chain, so that the error handler can tell it
     * apart from other throwables and show its message.
     */
    private class MyException extends Exception {
        public MyException(String msg) {
            super(msg);
        }
    }

    /**
     * Registration and login run as one chain. flatMap turns the register response into either an
     * error or the LoginTask.login observable, so only a successful registration leads to a login
     * with the same phone and password. Work is subscribed on the io scheduler and results are
     * observed on the main thread, with bindToLifecycle tying the subscription to the fragment.
     */
    private void register(final String mobile, final String captcha, final String password) {
        RetrofitHelper.getLoginApi().register(
                mobile,
                password,
                captcha,
                "evderen",
                "android",
                "register"
        ).compose(bindToLifecycle())
                .flatMap(new Func1<Response, Observable<Response<LoginData>>>() {
                    @Override
                    public Observable<Response<LoginData>> call(Response response) {
                        // A failed status becomes a MyException carrying the server message, which
                        // skips the login and reaches the second Action1 below.
                        if (!response.isStatus()) {
                            return Observable.error(new MyException(response.getMessage()));
                        } else {
                            /*埋点：注册成功*/
                            Map<String, Object> properties = new HashMap<>();
                            properties.put("注册手机号", mobile);
                            properties.put("验证码", captcha);
                            ZhugeSdkUtils.tracksWithContent(getActivity(), "注册成功", properties);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("mobileCode", mobile);
                            params.put("password", password);
                            params.put("clientCode", "android");
                            params.put("channelCode", "evderen");
                            // The login request carries the mobile, password, client code and
                            // channel code, but not the captcha.
                            return LoginTask.login(params);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<LoginData>>() {
                    @Override
                    public void call(Response<LoginData> response) {
                        // On a good login, the user is identified to the tracking helper by passId
                        // together with profile fields. The session is then stored through
                        // UserInfo.login before the screen is left.
                        if (response != null && response.isStatus()) {
                            UIUtils.showSnackbar(getView(), "登录成功");
                            /*埋点：手机号登录成功唯一标识用户*/
                            Map<String, Object> additions = new HashMap<>();
                            additions.put("avatar", response.getData().getPhotoUrl());//头像
                            additions.put("Phonenumber", mobile);//手机号
                            additions.put("name", response.getData().getNickname());//用户名
                            additions.put("出生日期", response.getData().getBirthday());//生日
                            additions.put("所在城市", response.getData().getCityName());//城市
                            additions.put("登录方式", "Tel");
                            ZhugeSdkUtils.identify(getActivity(), response.getData().getPassId(), additions);
                            AppProfile.getUserInfo().login(response.getData());
                            // The 1000 ms delay lets the success snackbar show before leaving. The
                            // host must be an AppBaseActivity for the cast. Posted on mHandler, so
                            // onDestroy drops it if the screen is left first.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppBaseActivity activity = (AppBaseActivity) mContext;
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.toBackActivity();
                                }
                            }, 1000);
                        } else {
                            // A null or failed login response is reported as a wrong user name or
                            // password.
                            UIUtils.showSnackbar(getView(), "用户名或者密码错误");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only MyException messages are shown, so any other throwable ends the
                        // chain without a message.
                        if (throwable instanceof MyException) {
                            UIUtils.showSnackbar(getView(), throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Needs a logged-in user, because the utoken is read from the stored profile before the
     * request. On success the activity is finished, and the new mobile is written into the cached
     * user and saved through update. On failure the server's message is shown.
     */
    private void bindPhone(String mobile, String captcha, String password) {
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        RetrofitHelper.subscribe(
                RetrofitHelper.getLoginApi().bindMobile(
                        utoken, mobile, captcha, "evderen",
                        "android", password, "bindMobileCode"
                ).compose(bindToLifecycle()),
                new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        if (!response.isStatus()) {
                            UIUtils.showSnackbar(getView(), response.getMessage());
                        } else {
                            getActivity().finish();
                            UIUtils.showSnackbar(getView(), "绑定成功");
                            UserInfo profile = AppProfile.getUserInfo();
                            profile.getUser().setMobile(mobile);
                            profile.update();
                        }
                    }
                });
    }

    /**
     * isCanClickCaptcha becomes false before the request, so repeated taps send only one request.
     * A failed status resets it at once, while success leaves it false until mRunnable's countdown
     * ends.
     */
    private void getCaptcha(String phone) {
        if (isCanClickCaptcha) {
            isCanClickCaptcha = false;
            RetrofitHelper.subscribe(RetrofitHelper.getLoginApi().getCaptcha(phone,
                    "evderen", "android", mPage),
                    new Action1<Response>() {
                        @Override
                        public void call(Response response) {
                            if (!response.isStatus()) {
                                UIUtils.showSnackbar(getView(), "发送验证码失败，请检查网络");
                                isCanClickCaptcha = true;
                            } else {
                                UIUtils.showSnackbar(getView(), response.getMessage());
                                startCaptcha();
                                /*埋点：点击获取验证码*/
                                ZhugeSdkUtils.tracksOnlyCount(getActivity(), "注册-获取验证码");
                            }
                        }
                    });
        }
    }

    /**
     * Seconds left before another captcha may be requested; startCaptcha sets it to 60 and
     * mRunnable counts it down.
     */
    private int mCaptchaSecond = 0;
    private boolean isCanClickCaptcha = true;
    private Handler mHandler = new Handler();
    /**
     * Each run takes one second off mCaptchaSecond. Starting from 60, the first run shows 59 and
     * the sixtieth reaches 0, 60 seconds in. At 0 it restores the resend text and re-enables the
     * captcha request; before that it reposts itself for another second.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCaptchaSecond--;
            if (mCaptchaSecond == 0) {
                mBtnCaptcha.setText("重新发送");
                isCanClickCaptcha = true;
                mHandler.removeCallbacks(this);
            } else {
                mBtnCaptcha.setText(mCaptchaSecond + "s，重新发送");
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The first tick is delayed by a full second, so the button text stays unchanged until then.
     */
    private void startCaptcha() {
        mCaptchaSecond = 60;
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Resetting needs no login: the phone, new password and captcha go to resetPassword, and
     * success navigates back one second later.
     */
    private void resetPassword(String phone, String captcha, final String password) {
        RetrofitHelper.subscribe(RetrofitHelper.getLoginApi()
                        .resetPassword(phone, password, captcha, "evderen", "android")
                        .compose(bindToLifecycle()),
                new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        if (!response.isStatus()) {
                            UIUtils.showSnackbar(getView(), response.getMessage());
                        } else {
                            UIUtils.showSnackbar(getView(), "重置成功");
                            // The one-second delay keeps the success snackbar visible before
                            // navigating back. Posted on mHandler, so onDestroy drops it if the
                            // screen is left first.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getActivity().onBackPressed();
                                }
                            }, 1000);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick and delayed leave, so neither touches the screen after
        // the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}

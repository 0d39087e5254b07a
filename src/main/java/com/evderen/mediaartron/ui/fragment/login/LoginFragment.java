/*
 * Phone-number login screen that also offers third-party sign-in. A tap on the login button checks
 * the number and password and sends them through LoginTask. On success it records the user with
 * the analytics identify call and AppProfile, then closes the host activity with RESULT_OK after a
 * one-second delay. The QQ, SINA and WEIXIN buttons fetch platform info through UMShareAPI, and
 * mUMAuthListener turns the returned uid and icon into a thirdLogin request handled the same way,
 * except that an account without a mobile number goes to phone binding. Each flow shows a progress
 * dialog kept in mProgressDiglog, which the callbacks dismiss.
 */
package com.evderen.mediaartron.ui.fragment.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.task.LoginTask;
import com.evderen.mediaartron.ui.activity.LoginActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.util.RegexUtils;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The protected and package-private view fields are assigned by LoginFragment_ViewBinding from the
 * layout ids and set back to null by its unbind.
 */
public class LoginFragment extends BaseStaticFragment implements View.OnClickListener {

    private static final String TAG = "LoginFragment";
    protected EditText mEtUsername;
    protected EditText mEtPassword;
    protected Button mBtnLogin;
    protected TextView mTvForgetPsd;
    protected ImageButton mIBtnQQ;
    protected ImageButton mIBtnMicroBlog;
    protected RelativeLayout mRlContainer;
    protected ImageButton mIBtnWeiXin;
    /**
     * Package-private, which is enough for LoginFragment_ViewBinding in the same package to assign
     * it.
     */
    ImageView loginLogo;


    /**
     * Phone number last read from the username field, set on password focus and on a login tap.
     * The phone-login success callback reads it back for the analytics properties.
     */
    private String mobile;

    /**
     * Returns a fragment with an empty arguments bundle, so no parameters are passed in.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so that onOptionsItemSelected receives the register menu item.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initVariable() {
        // The UMShareAPI instance that all three third-party buttons use in onClick.
        mUMShareAPI = UMShareAPI.get(mContext);
    }

    @Override
    protected void initView() {
        // Loads the logo drawable as an animated GIF through Glide.
        Glide.with(mContext).asGif().load(R.drawable.login_logo).into(loginLogo);
        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by view id.
        mBtnLogin.setOnClickListener(this);
        mTvForgetPsd.setOnClickListener(this);
        mIBtnQQ.setOnClickListener(this);
        mIBtnMicroBlog.setOnClickListener(this);
        mRlContainer.setOnClickListener(this);
        mIBtnWeiXin.setOnClickListener(this);
        // Ties the login button to password focus. Gaining focus with a username that passes
        // RegexUtils.isTelPhoneNum restyles and enables the button. Gaining focus with a failing
        // number leaves the button as it was. Losing focus restyles and disables it.
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mobile = mEtUsername.getText().toString();
                    if(RegexUtils.isTelPhoneNum(mobile)){
                        mBtnLogin.setBackground(getContext().getResources().getDrawable(R.drawable.shape_register_bg));
                        mBtnLogin.setEnabled(true);
                    }
                }else{
                    mBtnLogin.setBackground(getContext().getResources().getDrawable(R.drawable.shape_userinfo_bg));
                    mBtnLogin.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LoginFragment_btn_login: {//登录
                // Checks run in order: the phone pattern first, then a non-empty password, and a
                // request is sent only when both pass. For example, a number that passes the
                // pattern with an empty password shows the empty-password snackbar and sends
                // nothing.
                mobile = mEtUsername.getText().toString();
                String password = mEtPassword.getText().toString();
                UIUtils.hiddenKeyboard(getView());
                if (!RegexUtils.isTelPhoneNum(mobile)) {
                    UIUtils.showSnackbar(getView(), "请输入正确手机号");
                } else if (TextUtils.isEmpty(password)) {
                    UIUtils.showSnackbar(getView(), "密码不能为空");
                } else {
                    // Each tap puts a new dialog in mProgressDiglog. Back press only dismisses the
                    // dialog and leaves the request running.
                    mProgressDiglog = ProgressDialogFragment.newInstance("登录中");
                    mProgressDiglog.show(getChildFragmentManager(), mProgressDiglog.getOurTag());
                    mProgressDiglog.setOnBackPressListener(new Action0() {
                        @Override
                        public void call() {
                            mProgressDiglog.dismiss();
                        }
                    });
                    // Request body: the phone number and password plus fixed client and channel
                    // codes.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobileCode", mobile);
                    map.put("password", password);
                    map.put("clientCode", "android");
                    map.put("channelCode", "evderen");
                    Observable<Response<LoginData>> task = LoginTask.login(map);
                    // Ends the subscription when the fragment's view is destroyed, so the
                    // callbacks below do not run against a detached view.
                    task = task.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                    RetrofitHelper.subscribe(task, new Action1<Response<LoginData>>() {
                        @Override
                        public void call(Response<LoginData> loginDataResponse) {
                            // Success needs a non-null response with isStatus true. Any other
                            // response, null included, shows the wrong-credentials snackbar.
                            if (loginDataResponse != null && loginDataResponse.isStatus()) {
                                UIUtils.showSnackbar(getView(), "登录成功");
                                // User properties for the analytics identify call, keyed by
                                // passId. Sex code "1" maps to one gender label and every other
                                // value to the other, and the login method is recorded as Tel.
                                Map<String, Object> properties = new HashMap<>();
                                properties.put("avatar", loginDataResponse.getData().getPhotoUrl());
                                properties.put("Phonenumber", mobile);
                                properties.put("name", loginDataResponse.getData().getNickname());
                                if (loginDataResponse.getData().getSex().equals("1")) {
                                    properties.put("用户性别", "男");
                                } else {
                                    properties.put("用户性别", "女");
                                }
                                properties.put("出生日期", loginDataResponse.getData().getBirthday());
                                properties.put("所在城市", loginDataResponse.getData().getCityName());
                                properties.put("登录方式", "Tel");
                                ZhugeSdkUtils.identify(getActivity(), loginDataResponse.getData().getPassId(), properties);
                                // Stores the returned LoginData as the signed-in user before the
                                // activity closes.
                                AppProfile.getUserInfo().login(loginDataResponse.getData());
                                // The one-second delay leaves the success snackbar on screen.
                                // After it, the host, cast to AppBaseActivity, gets RESULT_OK and
                                // leaves through toBackActivity.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppBaseActivity activity = (AppBaseActivity) mContext;
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.toBackActivity();
                                    }
                                }, 1000);
                            } else {
                                UIUtils.showSnackbar(getView(), "用户名或者密码错误");
                            }
                            // Runs for both success and failure responses, after the delayed close
                            // has been scheduled.
                            mProgressDiglog.dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A request error only shows a network-error snackbar and drops the
                            // dialog, and the typed fields are kept.
                            UIUtils.showSnackbar(getView(), "网络错误");
                            mProgressDiglog.dismiss();
                        }
                    });
                }
                break;
            }
            // Opens LoginActivity in reset-password mode.
            case R.id.LoginFragment_tv_forget_psd:
                LoginActivity.start(mContext, LoginActivity.TYPE_RESET);//忘记密码
                break;
            // The three third-party cases differ only in the SHARE_MEDIA value. Each shows the
            // dialog, configures authorization and reports back to mUMAuthListener.
            case R.id.LoginFragment_iBtn_qq: {//QQ
                mProgressDiglog = ProgressDialogFragment.newInstance("第三方登录中");
                mProgressDiglog.show(getChildFragmentManager(), mProgressDiglog.getOurTag());
                mProgressDiglog.setOnBackPressListener(new Action0() {
                    @Override
                    public void call() {
                        mProgressDiglog.dismiss();
                    }
                });
                UMShareConfig config = new UMShareConfig();
                // Sets the config to require authorization when user info is fetched, then
                // installs it on the shared UMShareAPI before the request.
                config.isNeedAuthOnGetUserInfo(true);
                mUMShareAPI.setShareConfig(config);
                mUMShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, mUMAuthListener);
                break;
            }
            case R.id.LoginFragment_iBtn_micro_blog: {//微博
                mProgressDiglog = ProgressDialogFragment.newInstance("第三方登录中");
                mProgressDiglog.show(getChildFragmentManager(), mProgressDiglog.getOurTag());
                mProgressDiglog.setOnBackPressListener(new Action0() {
                    @Override
                    public void call() {
                        mProgressDiglog.dismiss();
                    }
                });
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                mUMShareAPI.setShareConfig(config);
                mUMShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, mUMAuthListener);
                break;
            }

            case R.id.LoginFragment_iBtn_micro_weixin: {//微信
                mProgressDiglog = ProgressDialogFragment.newInstance("第三方登录中");
                mProgressDiglog.show(getChildFragmentManager(), mProgressDiglog.getOurTag());
                mProgressDiglog.setOnBackPressListener(new Action0() {
                    @Override
                    public void call() {
                        mProgressDiglog.dismiss();
                    }
                });
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                mUMShareAPI.setShareConfig(config);
                mUMShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, mUMAuthListener);//微信登陆
                break;
            }
            // Tapping the background container only hides the keyboard.
            case R.id.LoginFragment_rl_container:
                UIUtils.hiddenKeyboard(getView());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Register opens LoginActivity in register mode. The item is still passed to the
        // superclass, and its result is returned.
        if (item.getItemId() == R.id.menu_register) {
            LoginActivity.start(mContext, LoginActivity.TYPE_REGISTER);//注册
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 第三方登录授权回调
     */
    UMAuthListener mUMAuthListener = new UMAuthListener() {
        // Only logs that authorization started.
        @Override
        public void onStart(SHARE_MEDIA media) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            // Only a non-null result map is turned into a login request.
            if (map != null) {
                // Maps the platform name to the channel code sent to thirdLogin: "WEIXIN" gives
                // wechat, "QQ" gives qq, and any other value, SINA included, gives sina.
                String channel;
                if ("WEIXIN".equals(share_media.toString())) {
                    channel = "wechat";
                } else if ("QQ".equals(share_media.toString())) {
                    channel = "qq";
                } else {
                    channel = "sina";
                }
                Log.d(TAG, "onComplete: " + channel);
                // The uid and iconurl values are read by key, so each is null if absent. They go
                // to thirdLogin along with a fixed password string and the android client code.
                String uid = map.get("uid");
                String icon = map.get("iconurl");
                String password = "evderen";
                Observable<Response<LoginData>> task = RetrofitHelper.getLoginApi().thirdLogin(uid, channel, password, "android", icon);
                task = task.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                RetrofitHelper.subscribe(task, new Action1<Response<LoginData>>() {
                    @Override
                    public void call(Response<LoginData> loginDataResponse) {
                        // Dismissed first here, so the dialog closes for every response, success
                        // or not.
                        mProgressDiglog.dismiss();
                        // Unlike the phone flow, this also requires getData to be non-null.
                        if (loginDataResponse != null && loginDataResponse.isStatus() && loginDataResponse.getData() != null) {
                            UIUtils.showSnackbar(getView(), "登录成功");
                            Map<String, Object> properties = new HashMap<>();
                            properties.put("avatar", loginDataResponse.getData().getPhotoUrl());
                            // The phone number comes from the response rather than a field, and
                            // the login method is the channel code.
                            properties.put("Phonenumber", loginDataResponse.getData().getMobile());
                            properties.put("name", loginDataResponse.getData().getNickname());
                            if (loginDataResponse.getData().getSex().equals("1")) {
                                properties.put("用户性别", "男");
                            } else {
                                properties.put("用户性别", "女");
                            }
                            properties.put("出生日期", loginDataResponse.getData().getBirthday());
                            properties.put("所在城市", loginDataResponse.getData().getCityName());
                            properties.put("登录方式", channel);
                            ZhugeSdkUtils.identify(getActivity(), loginDataResponse.getData().getPassId(), properties);
                            AppProfile.getUserInfo().login(loginDataResponse.getData());
                            // After the same one-second delay, an empty mobile starts
                            // LoginActivity in bind-phone mode and finishes the current activity
                            // without setting a result. Otherwise the host gets RESULT_OK as in
                            // the phone flow.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 未绑定手机号时先去绑定
                                    if(TextUtils.isEmpty(loginDataResponse.getData().getMobile())){
                                        LoginActivity.start(mContext, LoginActivity.TYPE_BIND_PHONE);
                                        getActivity().finish();
                                    }else{
                                        AppBaseActivity activity = (AppBaseActivity) mContext;
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.toBackActivity();
                                    }

                                }
                            }, 1000);
                        } else {
                            // Null, failed and data-less responses all show the third-party error
                            // snackbar.
                            UIUtils.showSnackbar(getView(), "第三方登录错误");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UIUtils.showSnackbar(getView(), "网络错误");
                        mProgressDiglog.dismiss();
                    }
                });
            }
        }


        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
            // Authorization errors show a toast, are reported through MobclickAgent and close the
            // dialog.
            ToastUtil.show("第三方登录失败");
            MobclickAgent.reportError(mContext, throwable);
            mProgressDiglog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            // Cancelling at the platform only closes the dialog.
            mProgressDiglog.dismiss();
        }
    };
    /**
     * Shared by the phone and third-party flows, it holds whichever dialog was shown last.
     */
    private ProgressDialogFragment mProgressDiglog;
    private UMShareAPI mUMShareAPI;

    @Override
    public boolean onBackPressed() {
        // Counts a back-from-login event before the base class decides whether the press is
        // consumed.
        ZhugeSdkUtils.tracksOnlyCount(getActivity(), "登录界面返回");
        return super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        // Layout that supplies the ids looked up in LoginFragment_ViewBinding.
        return R.layout.fragment_login;
    }
}

/*
 * Settings screen that shows the app version and the user icon and routes taps to help, agreement,
 * account and profile pages. The profile and account pages, and logout, go through
 * startLoginActivity with a callback. Edited profile values return through onActivityResult, which
 * copies them into mLoginData and keeps the result Intent. onBackPressed passes that Intent to the
 * host activity. Logout marks the icon INVISIBLE, and refreshData treats that state as the signal
 * to fetch user info again.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.callback.MainActivityCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.functions.Action0;
import rx.functions.Action1;

public class SettingFragment extends BaseStaticFragment implements View.OnClickListener, MainActivityCallback {

    protected TextView mTvUserdata;
    protected ImageView mIvUserIcon;
    protected TextView mTvManager;
    protected TextView mTvHelp;
    protected TextView mTvAbout;
    protected TextView mTvLogout;
    protected TextView mTvCode;
    /**
     * These two fields are package-private so SettingFragment_ViewBinding can assign them.
     */
    FrameLayout flUserIntimate;
    TextView SettingFragmentTvUserIntimate;
    /**
     * Comes from newInstance and may be null. It is edited in place by onActivityResult and
     * replaced when refreshData gets a good response.
     */
    private LoginData mLoginData;
    /**
     * The last RESULT_OK Intent for REQUEST_CODE, replayed to the host activity on back.
     */
    private Intent mIntent;

    public static SettingFragment newInstance(LoginData data) {
        SettingFragment fragment = new SettingFragment();
        fragment.init(data);
        return fragment;
    }

    private void init(LoginData data) {
        mLoginData = data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView() {
        String versionName = null;
        try {
            // For example, versionName "2.1" shows as "V2.1". If the package lookup fails, mTvCode
            // keeps its layout text.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            mTvCode.setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mTvUserdata.setOnClickListener(this);
        mTvManager.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
        mTvAbout.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        SettingFragmentTvUserIntimate.setOnClickListener(this);

        // Logged out: the logout row is hidden and the icon is left as laid out. Logged in with
        // data: the icon is shown. Logged in without data: the icon is GONE, not INVISIBLE, so
        // refreshData will not reload it.
        if (!AppProfile.getUserInfo().isLogin()) {
            //隐藏注销按钮
            mTvLogout.setVisibility(View.GONE);
        } else if (mLoginData != null) {
            mIvUserIcon.setVisibility(View.VISIBLE);
        } else {
            mIvUserIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SettingFragment_tv_about:
                GeneralActivity.start(mContext, GeneralActivity.HELP, "关于", "http://pms.example/pms/help/about_android.html");
                break;
            case R.id.SettingFragment_tv_logout:

                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        User user = AppProfile.getUserInfo().getUser();
                        // A non-empty platform "qq" maps to QQ and "sina" to SINA. Any other
                        // non-empty value falls to WEIXIN. An empty or null platform uses the
                        // plain logout.
                        if (!TextUtils.isEmpty(user.getLoginPlatform())) {
                            String platform = user.getLoginPlatform();
                            if ("qq".equals(platform)) {
                                AppProfile.getUserInfo().logoutPlatform(getActivity(), SHARE_MEDIA.QQ);
                            } else if ("sina".equals(platform)) {
                                AppProfile.getUserInfo().logoutPlatform(getActivity(), SHARE_MEDIA.SINA);
                            } else {
                                AppProfile.getUserInfo().logoutPlatform(getActivity(), SHARE_MEDIA.WEIXIN);
                            }
                        } else {
                            AppProfile.getUserInfo().logout();
                        }
                        mTvLogout.setVisibility(View.GONE);
                        // INVISIBLE rather than GONE is the exact state refreshData tests before
                        // fetching user info after a later login.
                        mIvUserIcon.setVisibility(View.INVISIBLE);
                        getActivity().onBackPressed();
                    }
                });
                break;
            case R.id.SettingFragment_tv_help:
                GeneralActivity.start(mContext, GeneralActivity.HELP_LIST, "使用帮助");
                break;
            case R.id.SettingFragment_tv_manager:
                // Opened for a result so that edits come back through onActivityResult. mLoginData
                // is passed even when it is null.
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.startForResult(mContext, GeneralActivity.ACCOUNT_MANAGE, "账号管理", mLoginData);
                    }
                });
                break;
            case R.id.SettingFragment_tv_user_intimate:

                GeneralActivity.start(mContext, GeneralActivity.HELP, "传给示例注册协议", "http://pms.example/pms/help/protocol.html");

                break;
            case R.id.SettingFragment_tv_userdata:
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.startForResult(mContext, GeneralActivity.USER_INFO, "个人资料", mLoginData);
                    }
                });
                break;
        }

    }

    /**
     * Only GeneralActivity.REQUEST_CODE is read here; other codes go straight to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return here without reaching super.onActivityResult.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case GeneralActivity.REQUEST_CODE://修改信息
                // The Intent is kept before the null check, so back navigation still forwards it
                // even when there is no mLoginData to update.
                mIntent = data;
                if (mLoginData == null) break;
                String userName = data.getStringExtra("UserName");
                String signature = data.getStringExtra("PersonalizedSignature");
                final String userIcon = data.getStringExtra("UserIcon");
                String gender = data.getStringExtra("Gender");
                String birthday = data.getStringExtra("Birthday");
                String city = data.getStringExtra("City");

                // Each extra goes through isRun, so a missing or empty value leaves the current
                // field unchanged instead of clearing it.
                isRun(userName, new Action1<String>() {
                    @Override
                    public void call(String value) {
                        mLoginData.setNickname(value);
                    }
                });
                isRun(signature, new Action1<String>() {
                    @Override
                    public void call(String value) {
                        mLoginData.setSignature(value);
                    }
                });
                // A new icon URL both redraws the circular image and updates the stored photo URL.
                isRun(userIcon, new Action1<String>() {
                    @Override
                    public void call(String value) {
                        ImageUtils.setCircleUrl(mIvUserIcon, value);
                        mLoginData.setPhotoUrl(value);
                    }
                });
                isRun(gender, new Action1<String>() {
                    @Override
                    public void call(String value) {
                        mLoginData.setSex(value);
                    }
                });
                isRun(birthday, new Action1<String>() {
                    @Override
                    public void call(String value) {
                        mLoginData.setBirthday(value);
                    }
                });

                // 城市格式：省-市-区
                if (city != null && city.contains("-")) {
                    String[] cs = city.split("-");
                    if (cs.length == 3) {
                        isRun(cs[0], new Action1<String>() {
                            @Override
                            public void call(String value) {
                                mLoginData.setProvinceName(value);
                            }
                        });
                        isRun(cs[1], new Action1<String>() {
                            @Override
                            public void call(String value) {
                                mLoginData.setCityName(value);
                            }
                        });
                        isRun(cs[2], new Action1<String>() {
                            @Override
                            public void call(String value) {
                                mLoginData.setCountyName(value);
                            }
                        });
                    }
                }
                break;
        }
        // Reached for every OK result, whether the request code matched or not.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Runs the action only for non-null, non-empty strings.
     */
    private void isRun(String value, Action1<String> act) {
        if (!TextUtils.isEmpty(value)) {
            act.call(value);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Passes the profile edits back to the host activity so its caller can see them.
        if (mIntent != null) {
            getActivity().setResult(Activity.RESULT_OK, mIntent);
        }
        return super.onBackPressed();
    }

    @Override
    public void refreshData() {
        if (AppProfile.getUserInfo().isLogin()) {
            // The fetch runs only after a logout on this screen, which left the icon INVISIBLE. It
            // sends the user token, pass id and two fixed strings.
            if (mIvUserIcon.getVisibility() == View.INVISIBLE) {
                String pssId = AppProfile.getUserInfo().getPassId();
                String utoken = AppProfile.getUserInfo().getUser().getUtoken();
                RetrofitHelper.subscribe(
                        RetrofitHelper.getLoginApi().getUserInfo(
                                utoken, pssId, "evderen", "android"), new Action1<Response<LoginData>>() {
                            @Override
                            public void call(Response<LoginData> loginDataResponse) {
                                // A null response, a false status or null data is ignored, so the
                                // old mLoginData and icon stay.
                                if (loginDataResponse != null) {
                                    if (loginDataResponse.isStatus()) {
                                        if (loginDataResponse.getData() != null) {
                                            mLoginData = loginDataResponse.getData();
                                            ImageUtils.setCircleUrl(mIvUserIcon, mLoginData.getPhotoUrl());
                                        }
                                    }
                                }
                            }
                        });
                // Both views become visible right after the request is subscribed, before any
                // response arrives, so a second refreshData call does not fetch again.
                mIvUserIcon.setVisibility(View.VISIBLE);
                mTvLogout.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void initShoppingItemNum() {

    }
}

/*
 * Shows the signed-in user's account state and sends taps to the screens that change it. initView
 * reads the User from AppProfile and marks the phone and password rows by whether a mobile number
 * is set. It also shows or hides the platform row according to the stored login platform. update
 * just re-runs initView, so a caller can refresh the screen after the profile changes. initView
 * uses the view fields at once, so they must already be bound when it runs.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.util.RegexUtils;

/**
 * 账号管理
 */

public class AccountManageFragment extends BaseStaticFragment implements View.OnClickListener {


    protected TextView mTvPhoneNumIsBind;
    protected TextView mTvPasswordIsSetting;

    protected FrameLayout mFmPlatform;
    protected TextView mTvBindPlatform;

    protected TextView mTvPhoneNum;
    protected TextView mTvPassword;

    public static AccountManageFragment newInstance() {
        Bundle args = new Bundle();
        AccountManageFragment fragment = new AccountManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_manage;
    }

    @Override
    protected void initView() {
        mTvPassword.setOnClickListener(this);
        mTvPhoneNum.setOnClickListener(this);
        User baseInfo = AppProfile.getUserInfo().getUser();

        String mobile = baseInfo.getMobile();
        String loginPlatform = baseInfo.getLoginPlatform();

        // The password row uses the same test as the phone row. An empty or null mobile shows both
        // rows as unset, so the password state follows from the phone binding and is not read from
        // any password value.
        if (TextUtils.isEmpty(mobile)) {
            mTvPhoneNumIsBind.setText("未绑定");
            mTvPasswordIsSetting.setText("未设置");
        } else {
            // The bound label has the number from RegexUtils.phoneNumber appended directly after
            // it, with no separator.
            mTvPhoneNumIsBind.setText("已绑定" + RegexUtils.phoneNumber(mobile));
            mTvPasswordIsSetting.setText("已设置");

        }
        // Any non-empty platform key other than the three matched below also hides the row, so an
        // unknown value is shown the same way as no platform.
        if (TextUtils.isEmpty(baseInfo.getLoginPlatform())) {
            mFmPlatform.setVisibility(View.GONE);
        } else {
            mFmPlatform.setVisibility(View.VISIBLE);
            if ("qq".equals(loginPlatform)) {
                mTvBindPlatform.setText("QQ号");
            } else if ("sina".equals(loginPlatform)) {
                mTvBindPlatform.setText("新浪微博");
            } else if ("wechat".equals(loginPlatform)) {
                mTvBindPlatform.setText("微信号");
            } else {
                mFmPlatform.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AccountManageFragment_tv_password:

                    // The mobile is read again from AppProfile when the row is tapped rather than
                    // taken from initView. A number bound after the screen was built therefore
                    // still lets the user change the password.
                    String isBind = AppProfile.getUserInfo().getUser().getMobile();
                    if (!TextUtils.isEmpty(isBind)) {
                        GeneralActivity.start(mContext, GeneralActivity.ACCOUNT_CHANGE_PASSWORD, "更改密码");
                    } else {
                        UIUtils.showSnackbar(getView(),"请先绑定手机号");
                    }
                break;

            // The phone row always opens the binding screen, whether or not a number is already
            // bound.
            case R.id.AccountManageFragment_tv_phone_num:
                GeneralActivity.start(mContext,GeneralActivity.BIND_PHONE,"绑定手机号");
                break;
        }
    }

    /**
     * Re-running initView also sets both click listeners again; on Android, setOnClickListener
     * replaces the previous listener rather than adding a second one.
     */
    public void update() {
        initView();
    }

}

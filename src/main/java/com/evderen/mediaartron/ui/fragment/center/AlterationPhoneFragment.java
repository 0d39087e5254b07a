/*
 * Lets the user replace the account's mobile number after confirming it with an SMS code. Tapping
 * send checks the number, requests a code and, on success, starts a 60-second countdown. The
 * countdown runs by mHandler re-posting mRunnable once a second, and isCanClickCaptcha blocks new
 * requests until it ends or a request fails. Tapping confirm sends the token, number and code. On
 * success it writes the new number into the cached User, calls update on AppProfile's user info,
 * returns the number as the "Content" extra with RESULT_OK and goes back. onDestroy removes any
 * pending tick.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.util.RegexUtils;

import rx.functions.Action1;

/**
 * 更改手机号
 */

public class AlterationPhoneFragment extends BaseStaticFragment implements View.OnClickListener {

    protected EditText mEtPhone;
    protected EditText mEtCode;
    protected TextView mTvSendCode;
    protected Button mBtnEnsure;

    /**
     * Seconds left in the countdown. startCaptcha sets it to 60, and mRunnable decrements before
     * it displays, so the first tick shows 59s and the sixtieth reaches zero.
     */
    private int mCaptchaSecond = 0;
    /**
     * Set to false as soon as a code request is sent and back to true only when the countdown
     * reaches zero or the server rejects the request. While it is false, repeated taps send
     * nothing.
     */
    private boolean isCanClickCaptcha = true;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCaptchaSecond--;
            // Reaching exactly zero ends the countdown: the label resets and taps are accepted
            // again. This branch posts nothing new, so the loop stops here.
            if (mCaptchaSecond == 0) {
                mTvSendCode.setText("重新发送");
                isCanClickCaptcha = true;
                mHandler.removeCallbacks(this);
            } else {
                mTvSendCode.setText(mCaptchaSecond + "s，重新发送");
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public static AlterationPhoneFragment newInstance() {
        Bundle args = new Bundle();
        AlterationPhoneFragment fragment = new AlterationPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alteration_phone;
    }

    @Override
    protected void initView() {
        mBtnEnsure.setOnClickListener(this);
        mTvSendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, including the send-code tap, which
        // ignores the code.
        String phoneNumber = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();

        switch (v.getId()) {
            case R.id.AlterationPhoneFragment_btn_ensure:
                confirmationModification(phoneNumber, code);
                break;
            case R.id.AlterationPhoneFragment_tv_sendCode:
                //获取验证码
                sendVerificationCode(phoneNumber);
                break;
        }
    }

    private void confirmationModification(String phoneNumber, String code) {
        final User user = AppProfile.getUserInfo().getUser();
        String accessToken = user.getUtoken();

        // isNull returns true when the code is non-empty. With a valid number and an empty code it
        // shows its own toast, and the else-if below does not fire because the number is valid.
        if (RegexUtils.isTelPhoneNum(phoneNumber) && isNull(code, "验证码不能为空")) {
            RetrofitHelper.subscribe(RetrofitHelper.getLoginApi().modifyPhone(accessToken, phoneNumber, code, "evderen", "android", "changeMobileCode"),
                    new Action1<Response>() {
                        @Override
                        public void call(Response response) {
                            if (response.isStatus()) {
                                UIUtils.showSnackbar(getView(), "更换手机号成功");
                                // The cached User is changed only after the server reports
                                // success, so a failed request leaves the stored mobile as it was.
                                user.setMobile(phoneNumber);
                                AppProfile.getUserInfo().update();
                                Intent intent = new Intent();
                                intent.putExtra("Content", phoneNumber);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().onBackPressed();
                            } else {
                                ToastUtil.show(response.getMessage());
                            }
                        }
                    });
        } else if (!RegexUtils.isTelPhoneNum(phoneNumber)) {
            ToastUtil.show("请输入正确手机号");
        }
    }

    private void startCaptcha() {
        // The countdown starts only after the server confirms the code was sent, and its first
        // tick comes one second later.
        mCaptchaSecond = 60;
        mHandler.postDelayed(mRunnable, 1000);
    }

    private void sendVerificationCode(String phoneNumber) {
        if (RegexUtils.isTelPhoneNum(phoneNumber)) {
            if (isCanClickCaptcha) {
                isCanClickCaptcha = false;
                RetrofitHelper.subscribe(RetrofitHelper.getLoginApi().getCaptcha(phoneNumber,"evderen","android","changeMobileCode_"),
                        new Action1<Response>() {
                            @Override
                            public void call(Response response) {
                                if (response.isStatus()) {
                                    UIUtils.hiddenKeyboard(getView());
                                    UIUtils.showSnackbar(getView(), "短信验证码发送成功");
                                    startCaptcha();
                                } else {
                                    ToastUtil.show(response.getMessage());
                                    isCanClickCaptcha = true;
                                }
                            }
                        });
            }
        } else {
            ToastUtil.show("请输入正确的手机号");
        }
    }

    /**
     * Returns true for non-empty content. For empty or null content it shows hint as a toast and
     * returns false.
     */
    private boolean isNull(String content, String hint) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(hint);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops any pending tick from running and updating the label after
        // the fragment is destroyed.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }
}

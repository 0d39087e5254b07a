/*
 * Resets a forgotten password by phone: the user asks for an SMS code, then submits the phone, the
 * code and a new password. onViewClicked reads the three trimmed inputs on every tap and routes by
 * view id to the visibility toggle, sendVerificationCode or resetPassword. A sent code starts a
 * 60-second countdown run by mHandler and mRunnable. isCanClickCaptcha blocks new requests from
 * the moment one is sent until the countdown ends or the server refuses. onDestroy removes the
 * countdown so it stops updating the view.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.util.RegexUtils;

import rx.Observable;
import rx.functions.Action1;

public class ForgotPasswordFragment extends BaseStaticFragment {


    protected EditText mEtPhone;
    protected EditText mEtCode;
    protected EditText mEtNewPass;
    protected TextView mTvSendCode;
    protected ImageView mIvPassIsVisible;
    protected Button mBtnEnsure;
    /**
     * Seconds left in the countdown; startCaptcha sets it to 60 and each tick lowers it by one.
     */
    private int mCaptchaSecond = 0;
    private boolean isCanClickCaptcha = true;
    /**
     * True means the next tap on the eye icon reveals the password.
     */
    private boolean isShowPassword = true;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers the count and posts itself again after a second. Starting from 60,
            // the label shows 59s at the first tick and switches back to the resend text on the
            // sixtieth tick, about a minute after sending.
            mCaptchaSecond--;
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

    public ForgotPasswordFragment() {

    }

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    protected void initView() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragmrnt_forgot_password;
    }


    public void onViewClicked(View view) {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String newPass = mEtNewPass.getText().toString().trim();
        // All three fields are read and trimmed for any click, including the visibility toggle,
        // which does not use them.
        switch (view.getId()) {
            case R.id.fragment_forgot_password_iv_passIsVisible://切换密码可见
                if (isShowPassword) {
                    //显示密码
                    mEtNewPass
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    mIvPassIsVisible.setImageResource(
                            R.drawable.ic_password_visible);
                } else {
                    //隐藏密码
                    mEtNewPass.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    mIvPassIsVisible.setImageResource(
                            R.drawable.ic_password_not_visible);
                }
                //状态取反
                isShowPassword = !isShowPassword;
                break;
            case R.id.fragment_forgot_password_tv_sendCode:
                //发送验证码
                sendVerificationCode(phone);
                break;
            case R.id.fragment_forgot_password_btn_ensure://确认
                resetPassword(phone, code, newPass);
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(String phone) {
        // Empty or badly formatted numbers are rejected before any request. Taps while a request
        // is pending or a countdown is running do nothing, because isCanClickCaptcha is false
        // then.
        if (TextUtils.isEmpty(phone) || !RegexUtils.isTelPhoneNum(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (isCanClickCaptcha) {
            // Cleared before the request so repeated taps cannot send two codes. A failed reply
            // sets it back to true; a successful one leaves it false until the countdown ends.
            isCanClickCaptcha = false;
            Observable<Response> ob = RetrofitHelper.getLoginApi()
                    .getCaptcha(phone, "evderen", "android", "resetPassword_");
            RetrofitHelper.subscribe(ob, new Action1<Response>() {
                @Override
                public void call(Response response) {
                    if (response.isStatus()) {
                        //发送验证码成功,隐藏键盘
                        UIUtils.hiddenKeyboard(getView());
                        UIUtils.showSnackbar(getView(), "已发送短信验证码");
                        //开始倒计时
                        startCaptcha();
                    } else {
                        ToastUtil.show(response.getMessage());
                        isCanClickCaptcha = true;
                    }
                }
            });
        }
    }

    //开始倒计时
    private void startCaptcha() {
        // The first tick runs one second later, so the label keeps its earlier text until then.
        mCaptchaSecond = 60;
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * isNull returns false for empty input, so the checks stop at the first empty field and only
     * its toast shows. A phone that fails the regex returns with no message.
     */
    private void resetPassword(final String phone, String code, String newPass) {
        //判断输入是否为空
        if (!isNull(phone, "手机号码不能为空")
                || !isNull(code, "验证码不能为空")
                || !isNull(newPass, "密码不能为空")) {
            return;
        }
        if (!RegexUtils.isTelPhoneNum(phone)) {
            return;
        }
        //提交重置密码
        Observable<Response> ob = RetrofitHelper.getLoginApi()
                .resetPassword(phone, newPass, code, "evderen", "android");
        RetrofitHelper.subscribe(ob, new Action1<Response>() {
            @Override
            public void call(Response response) {
                if (response.isStatus()) {
                    //重置密码成功
                    UIUtils.hiddenKeyboard(getView());
                    UIUtils.showSnackbar(getView(), "重置成功");

                    //延迟一秒后返回上一页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // By the end of the one-second delay the screen may already be gone,
                            // so back is pressed only while an activity is attached.
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }, 1000);
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }
        });
    }

    /**
     * 判断输入是否为空，为空时提示并返回false
     */
    private boolean isNull(String str, String msg) {
        if (TextUtils.isEmpty(str)) {
            ToastUtil.show(msg);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so mRunnable no longer posts itself or writes to mTvSendCode
        // after the fragment is destroyed.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }
}

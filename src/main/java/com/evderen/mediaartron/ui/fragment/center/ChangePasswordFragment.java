/*
 * Lets a signed-in user change their password by entering the old and the new one. An eye icon
 * reveals the new password, and a link opens the reset-password screen. initView wires the forget
 * link and the confirm button through ThrottleFirstClickHelper and the icon through a plain
 * listener, and all three lead to onClick. Confirming checks the login state and both fields, then
 * sends the token and both passwords to the login API. The server message is shown as a toast, and
 * on success the screen is closed through onBackPressed.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;

import rx.functions.Action1;

/**
 * 修改密码界面
 */

public class ChangePasswordFragment extends BaseStaticFragment implements View.OnClickListener {

    @BindView(R.id.ChangePasswordFragment_et_old_pass)
    protected EditText mEtOldPass;
    @BindView(R.id.ChangePasswordFragment_et_new_pass)
    protected EditText mEtNewPass;
    @BindView(R.id.ChangePasswordFragment_tv_forget)
    protected TextView mTvForget;
    @BindView(R.id.ChangePasswordFragment_btn_ensure)
    protected Button mBtnEnsure;
    @BindView(R.id.ChangePasswordFragment_iv_passIsVisible)
    protected ImageView mPassIsVisible;

    /**
     * True while the new password is masked, so the next tap on the icon reveals it.
     */
    private boolean isShowPassword = true;

    public static ChangePasswordFragment newInstance() {
        Bundle bundle = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        ThrottleFirstClickHelper.throttleFirst(mTvForget, this);
        ThrottleFirstClickHelper.throttleFirst(mBtnEnsure, this);
        mPassIsVisible.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ChangePasswordFragment_iv_passIsVisible:
                // Only mEtNewPass is toggled. The old-password field is left as it is.
                if (isShowPassword) {
                    mEtNewPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPassIsVisible.setImageResource(R.drawable.ic_password_visible);
                } else {
                    mEtNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPassIsVisible.setImageResource(R.drawable.ic_password_not_visible);
                }
                isShowPassword = !isShowPassword;

                break;
            case R.id.ChangePasswordFragment_tv_forget:
                GeneralActivity.start(mContext, GeneralActivity.FORGOT_PASSWORD, "重置密码");
                break;
            case R.id.ChangePasswordFragment_btn_ensure:
                changePassword();
                break;
        }
    }

    private void changePassword() {
        // When no user is logged in, this does nothing and shows no message.
        if (AppProfile.getUserInfo().isLogin()) {
            // These inputs are not trimmed, unlike on the bind screen. A value made only of spaces
            // passes the empty check and is sent as is.
            String oldPass = mEtOldPass.getText().toString();
            String newPass = mEtNewPass.getText().toString();
            if (isNull(oldPass, "请输入旧密码") && isNull(newPass, "请输入新密码")) {
                User user = AppProfile.getUserInfo().getUser();
                RetrofitHelper.subscribe(RetrofitHelper.getLoginApi().modifyPwd(user.getUtoken(),
                        oldPass, newPass, "evderen", "android"), new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // The server message is shown for both outcomes, and only a success leaves
                        // the screen.
                        ToastUtil.show(response.getMessage());
                        if (response.isStatus()) {
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true for a non-empty value. For an empty or null value it shows the hint and returns
     * false.
     */
    private boolean isNull(String value, String hint) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.show(hint);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }
}

/*
 * Lets a signed-in user bind a phone number to their account, or shows the number already bound.
 * initView picks one of two layouts from the cached user in AppProfile: the form (phone, SMS code,
 * new password and agreement checkbox) appears only for a user who has a login platform but no
 * mobile, and any other user sees the masked number and avatar. Sending a code calls the login API
 * and starts a 60-second countdown, driven by mHandler and mRunnable, which share mCaptchaSecond
 * and isCanClickCaptcha with sendVerificationCode. A successful bind writes the number into the
 * cached user, saves it and switches to the bound layout, and onDestroy stops the countdown.
 */
package com.evderen.mediaartron.ui.fragment.center;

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

import butterknife.BindView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.UserInfo;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.util.RegexUtils;

import rx.functions.Action1;

/**
 * 绑定手机号
 */
public class BindPhoneFragment extends BaseStaticFragment implements View.OnClickListener {

    /**
     * The view fields stay non-private because BindPhoneFragment_ViewBinding assigns them directly
     * from the same package. Each id must be found in the inflated view, or binding throws.
     */
    @BindView(R.id.BindPhoneFragment_et_phone)
    protected EditText mEtPhone;
    @BindView(R.id.BindPhoneFragment_et_VerificationCode)
    protected EditText mEtVerificationCode;
    @BindView(R.id.BindPhoneFragment_et_newPwd)
    protected EditText mEtNewPwd;
    @BindView(R.id.BindPhoneFragment_iv_pwd_isVisibility)
    protected ImageView mIvPwdIsVisibility;
    @BindView(R.id.BindPhoneFragment_tv_sendVerificationCode)
    protected TextView mTvSendVerificationCode;
    @BindView(R.id.BindPhoneFragment_btn_complete)
    protected Button mBtnComplete;
    @BindView(R.id.BindPhoneFragment_iv_user_icon)
    protected ImageView mIvUserIcon;
    @BindView(R.id.BindPhoneFragment_tv_Phone)
    protected TextView mTvPhone;
    @BindView(R.id.BindPhoneFragment_ll_bindPhone)
    protected LinearLayout mLlBindPhone;
    @BindView(R.id.BindPhoneFragment_ll_not_bindPhone)
    protected LinearLayout mLlNotBindPhone;
    @BindView(R.id.BindPhoneFragment_btn_alteration_phone)
    protected Button mBtnAlterationPhone;
    @BindView(R.id.BindPhoneFragment_cb_treaty)
    protected CheckBox mCbTreaty;
    @BindView(R.id.BindPhoneFragment_tv_treaty)
    protected TextView mTreaty;
    @BindView(R.id.BindPhoneFragment_ll_treaty)
    protected LinearLayout mLlTreaty;

    /**
     * Seconds left in the resend countdown. It is 0 when no countdown is running.
     */
    private int mCaptchaSecond = 0;
    /**
     * Guards the send-code link. It is cleared when a request starts and set again on a failed
     * response or when the countdown reaches zero, so any taps in between are ignored.
     */
    private boolean isCanClickCaptcha = true;
    /**
     * True means the new password is currently masked, so the next tap on the eye icon reveals it.
     */
    private boolean isShowPassword = true;
    private Handler mHandler = new Handler();
    /**
     * Countdown tick, posted once a second on mHandler. With mCaptchaSecond at 60, the first run
     * one second later shows "59s，重新发送". The sixtieth run reaches 0, restores the plain label and
     * re-enables sending instead of posting itself again.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCaptchaSecond--;
            if (mCaptchaSecond == 0) {
                mTvSendVerificationCode.setText("重新发送");
                isCanClickCaptcha = true;
                mHandler.removeCallbacks(this);
            } else {
                mTvSendVerificationCode.setText(mCaptchaSecond + "s，重新发送");
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Creates the fragment with an empty arguments bundle. The screen reads everything it needs
     * from AppProfile instead.
     */
    public static BindPhoneFragment newInstance() {
        Bundle args = new Bundle();
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView() {
        User user = AppProfile.getUserInfo().getUser();
        // Shows the bind form only when the user signed in through a login platform (non-empty)
        // and has no mobile. A user with a mobile, or with no login platform, gets the bound view.
        setNotBindLayout(!TextUtils.isEmpty(user.getLoginPlatform()) && TextUtils.isEmpty(user.getMobile()));
        mTreaty.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);
        mIvPwdIsVisibility.setOnClickListener(this);
        mBtnAlterationPhone.setOnClickListener(this);
        mTvSendVerificationCode.setOnClickListener(this);
    }

    /**
     * True shows the form and the agreement row and hides the bound panel. False does the reverse
     * and fills the panel with the masked number and the circular avatar from the cached user.
     */
    private void setNotBindLayout(boolean isNotBind) {
        int mTxView = isNotBind ? View.VISIBLE : View.GONE;
        int mLlNoTxView = isNotBind ? View.GONE : View.VISIBLE;
        mLlNotBindPhone.setVisibility(mTxView);
        mLlTreaty.setVisibility(mTxView);
        mLlBindPhone.setVisibility(mLlNoTxView);
        if (!isNotBind) {
            User user = AppProfile.getUserInfo().getUser();
            setTelNum(user.getMobile());
            ImageUtils.setCircleUrl(mIvUserIcon, user.getPhotoUrl());
        }
    }

    @Override
    public void onClick(View v) {
        // All three inputs are read and trimmed on every click, whichever view was tapped, and
        // passed to the branch that needs them.
        String phoneNumber = mEtPhone.getText().toString().trim();
        String verificationCode = mEtVerificationCode.getText().toString().trim();
        String newPwd = mEtNewPwd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.BindPhoneFragment_tv_treaty:
                GeneralActivity.start(mContext, GeneralActivity.HELP, "传给雅昌注册协议", "http://pms.example/pms/help/protocol.html");
                break;
            case R.id.BindPhoneFragment_iv_pwd_isVisibility:
                // HideReturnsTransformationMethod shows the characters as typed, while
                // PasswordTransformationMethod masks them. The icon is switched to match the new
                // state.
                if (isShowPassword) {
                    mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvPwdIsVisibility.setImageResource(R.drawable.ic_password_visible);
                } else {
                    mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvPwdIsVisibility.setImageResource(R.drawable.ic_password_not_visible);
                }
                isShowPassword = !isShowPassword;
                mEtNewPwd.postInvalidate();
                break;
            case R.id.BindPhoneFragment_tv_sendVerificationCode:
                sendVerificationCode(phoneNumber);
                break;
            case R.id.BindPhoneFragment_btn_complete:
                bindPhoneComplete(phoneNumber, verificationCode, newPwd);
                break;
            case R.id.BindPhoneFragment_btn_alteration_phone:
                GeneralActivity.startForResult(mContext, GeneralActivity.ALTERATION_PHONE, "更换手机号");
                break;
        }
    }

    /**
     * Requests an SMS code for the bind flow. The number must pass regexPhone first.
     * isCanClickCaptcha is then cleared before the request, so repeated taps while the request is
     * in flight or during the countdown do nothing.
     */
    private void sendVerificationCode(final String phoneNumber) {
        if (regexPhone(phoneNumber)) {
            if (isCanClickCaptcha) {     // 是否可以点击
                isCanClickCaptcha = false;
                RetrofitHelper.subscribe(RetrofitHelper.getLoginApi().getCaptcha(phoneNumber, "evderen", "android", "bindMobileCode_"), new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // On success the keyboard is hidden, the server message is shown and the
                        // countdown begins. On a failed status the flag is restored so the user
                        // can retry at once.
                        if (response.isStatus()) {
                            UIUtils.hiddenKeyboard(getView());
                            UIUtils.showSnackbar(getView(), response.getMessage());
                            //启动计时器
                            startCaptcha();
                        } else {
                            ToastUtil.show("发送验证码失败，请检查网络");
                            isCanClickCaptcha = true;
                        }
                    }
                });
            }
        } else
            ToastUtil.show("请输入正确手机号");
    }

    /**
     * Starts at 60 and posts the first tick one second later, so the label keeps its previous text
     * for that first second.
     */
    private void startCaptcha() {
        mCaptchaSecond = 60;
        mHandler.postDelayed(mRunnable, 1000);
    }


    /**
     * Validation short-circuits in this order: empty phone, bad phone format, empty code, empty
     * password. Only the first failing check shows its toast. The agreement checkbox is checked
     * last, and only then is the bind request sent with the user's token.
     */
    private void bindPhoneComplete(final String phoneNumber, String verificationCode, String newPwd) {
        if (isNull(phoneNumber, "手机号码不能为空") && regexPhone(phoneNumber) && isNull(verificationCode,
                "验证码不能为空") && isNull(newPwd, "新密码不能为空")) {
            if (mCbTreaty.isChecked()) {
                RetrofitHelper.subscribe(RetrofitHelper.getLoginApi().bindMobile(AppProfile.getUserInfo().getUser()
                        .getUtoken(), phoneNumber, verificationCode, "evderen", "android", newPwd, "bindMobileCode"), new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // On success the cached user gets the new number and is saved. The layout
                        // then switches to the bound view, which masks that number, and the
                        // options menu is rebuilt.
                        if (response.isStatus()) {
                            UserInfo userInfo = AppProfile.getUserInfo();
                            userInfo.getUser().setMobile(phoneNumber);      //更新用户绑定手机
                            userInfo.update();
                            setNotBindLayout(false);                        //设置页面
                            // invalidateOptionsMenu makes onPrepareOptionsMenu run again.
                            getActivity().invalidateOptionsMenu();         //更新 菜单状态
                        } else {
                            ToastUtil.show(response.getMessage());
                        }
                    }
                });
            } else {
                UIUtils.hiddenKeyboard(getView());
                UIUtils.showSnackbar(getView(), "请选择同意注册协议");
            }
        }

    }

    /**
     * Returns true when the value has content. For an empty or null string it shows the hint toast
     * and returns false, so callers chain it with &&.
     */
    private boolean isNull(String value, String hint) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.show(hint);
            return false;
        }
        return true;
    }

    /**
     * Returns whether RegexUtils accepts the number, and shows a format toast when it does not.
     */
    private boolean regexPhone(String phone) {
        if (RegexUtils.isTelPhoneNum(phone))
            return RegexUtils.isTelPhoneNum(phone);
        else {
            ToastUtil.show("手机号码格式不正确");
            return false;
        }
    }

    /**
     * An empty or null number leaves the label unchanged.
     */
    public void setTelNum(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber))
            mTvPhone.setText("手机号码" + getShowTelNum(phoneNumber));
    }

    /**
     * Keeps the first three and the last four characters and puts four asterisks between them, so
     * 13812345678 becomes 138****5678. The number needs at least four characters, or substring
     * throws.
     */
    private String getShowTelNum(String phoneNumber) {
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs every time the menu is prepared, including after invalidateOptionsMenu, so the
        // unbind item is hidden each time.
        menu.findItem(R.id.menu_unbind).setVisible(false);
    }

    /**
     * For the unbind item, calls the unbind API with the user's token. On success it switches to
     * the bind form, clears and saves the stored mobile, and hides the item. The method returns
     * through super right away, before the response arrives.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final User user = AppProfile.getUserInfo().getUser();
        if (item.getItemId() == R.id.menu_unbind) {
            RetrofitHelper.subscribe(RetrofitHelper.getLoginApi().unbindMobile(user.getUtoken(), "evderen", "android"), new Action1<Response>() {
                @Override
                public void call(Response response) {
                    if (response.isStatus()) {
                        UIUtils.hiddenKeyboard(getView());
                        UIUtils.showSnackbar(getView(), "解绑成功");
                        setNotBindLayout(true);
                        user.setMobile("");             //更新用户信息
                        UserInfo userInfo = AppProfile.getUserInfo();
                        userInfo.update();
                        item.setVisible(false);            //解绑成功更新菜单
                    } else {
                        ToastUtil.show(response.getMessage());
                    }
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown does not keep running after the fragment is
        // destroyed.
        if (mHandler != null && mRunnable != null)
            mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id that BindPhoneFragment_ViewBinding looks up.
        return R.layout.fragment_is_bind_phone;
    }
}

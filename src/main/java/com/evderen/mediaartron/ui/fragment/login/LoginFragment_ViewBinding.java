/*
 * Connects LoginFragment's view fields to the views in its layout and later detaches them. The
 * constructor looks up nine ids through the Finder and assigns each typed view to the matching
 * field. unbind sets the same fields to null and clears target, so a second unbind throws.
 */
package com.evderen.mediaartron.ui.fragment.login;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
    /**
     * Fragment whose fields this binding fills. It becomes null once unbind has run, which is how
     * a repeated unbind is detected.
     */
    protected T target;

    public LoginFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required: findRequiredViewAsType fails when the id is absent from source
        // or the view is not of the given class. The quoted field name is used in its failure
        // message.
        target.mEtUsername = finder.findRequiredViewAsType(source, R.id.LoginFragment_et_username, "field 'mEtUsername'", EditText.class);
        target.mEtPassword = finder.findRequiredViewAsType(source, R.id.LoginFragment_et_password, "field 'mEtPassword'", EditText.class);
        target.mBtnLogin = finder.findRequiredViewAsType(source, R.id.LoginFragment_btn_login, "field 'mBtnLogin'", Button.class);
        target.mTvForgetPsd = finder.findRequiredViewAsType(source, R.id.LoginFragment_tv_forget_psd, "field 'mTvForgetPsd'", TextView.class);
        target.mIBtnQQ = finder.findRequiredViewAsType(source, R.id.LoginFragment_iBtn_qq, "field 'mIBtnQQ'", ImageButton.class);
        target.mIBtnMicroBlog = finder.findRequiredViewAsType(source, R.id.LoginFragment_iBtn_micro_blog, "field 'mIBtnMicroBlog'", ImageButton.class);
        target.mIBtnWeiXin = finder.findRequiredViewAsType(source, R.id.LoginFragment_iBtn_micro_weixin, "field 'mIBtnWeiXin'", ImageButton.class);
        target.mRlContainer = finder.findRequiredViewAsType(source, R.id.LoginFragment_rl_container, "field 'mRlContainer'", RelativeLayout.class);
        target.loginLogo = finder.findRequiredViewAsType(source, R.id.login_logo, "field 'loginLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's references to the views after unbind.
        target.mEtUsername = null;
        target.mEtPassword = null;
        target.mBtnLogin = null;
        target.mTvForgetPsd = null;
        target.mIBtnQQ = null;
        target.mIBtnMicroBlog = null;
        target.mIBtnWeiXin = null;
        target.mRlContainer = null;
        target.loginLogo = null;

        this.target = null;
    }
}

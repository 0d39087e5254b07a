/*
 * Login prompt for signed-out users. Tapping its login text opens LoginActivity in login mode for
 * a result under REQUEST_CODE, sliding it in from the bottom.
 */
package com.evderen.mediaartron.ui.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.activity.LoginActivity;

public class NoLoginFragment extends BaseStaticFragment {

    /**
     * Request code under which the login activity's result returns to the host.
     */
    public static final int REQUEST_CODE = 333;
    protected TextView mTvLogin;

    public static NoLoginFragment newInstance() {
        Bundle args = new Bundle();
        NoLoginFragment fragment = new NoLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called right after the start so the animation applies to that transition, and
                // exit animation 0 gives the current screen no animation.
                LoginActivity.startForResult(mContext, LoginActivity.TYPE_LOGIN, REQUEST_CODE);
                getActivity().overridePendingTransition(R.anim.anim_in_bottom,0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_no_login;
    }
}

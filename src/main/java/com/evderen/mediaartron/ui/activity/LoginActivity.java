/*
 * Hosts the login, registration, phone-binding and password-reset screens in one activity,
 * choosing the fragment and title from an int extra that start or startForResult put on the
 * intent. initView reads that extra to add the fragment, and onPrepareOptionsMenu reads it again
 * to set up the single menu item. onRestart closes the screen once the user is logged in, unless
 * it was opened for phone binding. The toolbar is made transparent and moved below a transparent
 * status bar, and up navigation goes to the first activity in a fixed list that is still alive.
 */
package com.evderen.mediaartron.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.controller.ActivityController;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.ui.fragment.login.LoginFragment;
import com.evderen.mediaartron.ui.fragment.login.RegisterFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends AppBaseActivity {


    /**
     * Intent extra key under which both start methods store the screen type; initView, onRestart
     * and onPrepareOptionsMenu all read it back with TYPE_LOGIN as the default.
     */
    private static final String TYPE = "TYPE";
    public static final int TYPE_LOGIN = 6000;
    public static final int TYPE_REGISTER = 6001;
    public static final int TYPE_RESET = 6002;
    public static final int TYPE_BIND_PHONE = 6003;



    /**
     * Candidate parents for up navigation, checked in this order by getParentActivityClass.
     */
    List<Class<? extends AppBaseActivity>> mParentClass = Arrays.asList(
            HomeDetailActivity.class,
            GiftCardSellingActivity.class,
            GeneralActivity.class,
            MainActivity.class
    );



    public static void start(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * context is cast to Activity to start for a result, so the requestCode comes back to that
     * activity's onActivityResult.
     */
    public static void startForResult(Context context, int type, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(TYPE, type);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A missing extra means login (TYPE_LOGIN). Any value other than TYPE_LOGIN, TYPE_REGISTER
        // or TYPE_BIND_PHONE, including TYPE_RESET, falls through to the reset-password branch.
        int type = getIntent().getIntExtra(LoginActivity.TYPE, TYPE_LOGIN);
        BaseStaticFragment fragment=null;
        if (type == TYPE_LOGIN) {
            fragment = LoginFragment.newInstance();    // 登录Fragment
            mTvTitle.setText("登录");
        } else if (type == TYPE_REGISTER) {
            fragment = RegisterFragment.newInstance(type, "register_");
            mTvTitle.setText("注册");
        } else if (type == TYPE_BIND_PHONE) {
            fragment = RegisterFragment.newInstance(type, "bindMobileCode_");
            mTvTitle.setText("绑定手机号");
        } else {
            fragment = RegisterFragment.newInstance(type, "resetPassword_");
            mTvTitle.setText("重置密码");
        }
        // Only on a fresh start, because after recreation the fragment manager restores the
        // earlier fragment and adding again would stack a second copy; the fragment built above is
        // then unused.
        if (savedInstanceState == null) {
            addFragment(R.id.General_content, fragment, false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen while logged in closes it. In bind-phone mode it stays open
        // even when the user is logged in.
        if (AppProfile.getUserInfo().isLogin()&&getIntent().getIntExtra(TYPE, TYPE_LOGIN)!=TYPE_BIND_PHONE) {
            onBackPressed(); // 关闭Activity
        }
    }

    @Override
    public void onBackPressed() {
        // Sets anim_out_bottom as the exit animation and no animation for the screen revealed
        // underneath.
        overridePendingTransition(0, R.anim.anim_out_bottom);
        super.onBackPressed();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mToolbar.setBackgroundColor(UIUtils.getColor(R.color.transparent));

        // Status bar colour and the system-bar flags exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // set transparent for statusBar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Turning off fitsSystemWindows on the content root lets the layout draw under the
        // transparent status bar, and requestApplyInsets makes that change take effect.
        ViewGroup contentLayout = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        View contentChild = contentLayout.getChildAt(0);
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(false);
            ViewCompat.requestApplyInsets(contentChild);
        }

        // Because the content now starts at the very top, the toolbar is pushed down by the status
        // bar height so it does not sit under the status bar.
        int statusBar_height = UIUtils.getStatusBarHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        params.topMargin = statusBar_height;
        mToolbar.setLayoutParams(params);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
    }

    @Override
    protected Class<?> getParentActivityClass() {
        // For example, if only MainActivity and GeneralActivity are alive, GeneralActivity is
        // returned because it comes earlier in mParentClass; with none alive the base class
        // decides.
        for (Class<? extends AppBaseActivity> activityClass : mParentClass) {
            if (ActivityController.isActivityExist(activityClass)) {
                return activityClass;
            }
        }
        return super.getParentActivityClass();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The single menu item is labelled with the opposite mode ("注册" while logging in, "登录"
        // while registering) and is hidden for phone binding and reset.
        MenuItem itemRegister = menu.findItem(R.id.menu_register);

        int type = getIntent().getIntExtra(LoginActivity.TYPE, TYPE_LOGIN);
        if (type == TYPE_LOGIN) {
            itemRegister.setTitle("注册");
        } else if (type == TYPE_REGISTER) {
            itemRegister.setTitle("登录");
        }else if (type == TYPE_BIND_PHONE) {
            itemRegister.setVisible(false);
        }else {
            itemRegister.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the UMeng share SDK so it can finish any platform login or
        // share it started from this activity.
        UMShareAPI umShareAPI = UMShareAPI.get( this );
        umShareAPI.onActivityResult( requestCode, resultCode, data) ;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

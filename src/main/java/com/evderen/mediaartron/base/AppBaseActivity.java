/*
 * Base class for the app's data-binding activities. On creation it sets the Umeng scenario type,
 * turns on debug output for Umeng and Zhuge, initializes Zhuge and notifies the Umeng push agent.
 * It then asks the subclass hook initLinkPageView for an overlay page and attaches that page to
 * the window's decor view. Resume and pause are forwarded to Umeng page statistics. initActionBar
 * installs mToolbar, hides the default title and, from API 23, draws a white status bar with dark
 * icons. toBackActivity performs Up navigation toward the manifest parent, or toward a class a
 * subclass supplies.
 */
package com.evderen.mediaartron.base;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.ViewCompat;
import androidx.databinding.ViewDataBinding;

import com.evderen.baselib.base.BaseActivity;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * Activity基类
 */
public abstract class AppBaseActivity<T extends ViewDataBinding> extends BaseActivity<T> {


    /**
     * Set once in onCreate from initLinkPageView. It stays null unless a subclass overrides that
     * hook.
     */
    private BaseLinkPage mLinkPage;
    /**
     * Becomes true only after the posted runnable has attached the link page view. It remains
     * false when no link page was supplied, or before the decor view's queue has run.
     */
    private boolean mIsShowLinkPage;
    /**
     * initActionBar configures the toolbar only if a subclass has assigned this before that call;
     * otherwise the theme's action bar, if any, is used.
     */
    protected Toolbar mToolbar;
    protected TextView mTvTitle;

    /**
     * Subclasses overriding this must call super, or the analytics setup and the link page overlay
     * are skipped.
     */
    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);//页面统计新增场景类型

        MobclickAgent.setDebugMode(true);
        ZhugeSDK.getInstance().openLog();
        // This runs on every creation of any subclass, not once per process.
        ZhugeSDK.getInstance().init(this);
        PushAgent.getInstance(this).onAppStart();
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // The hook is called before the post, so the field is already set when the runnable reads
        // it.
        mLinkPage = initLinkPageView(decorView);
        // Posting defers the attach until the decor view's message queue runs, which is after the
        // current onCreate chain has finished.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (mLinkPage != null) {
                    mIsShowLinkPage = true;
                    View contentView = mLinkPage.getContentView();
                    // The view is appended as the decor view's last child, so it draws over the
                    // activity content.
                    decorView.addView(contentView);
                }
            }
        });
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //友盟统计
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);  //友盟统计
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated here; returning true only lets the menu be shown.
        return true;
    }

    /**
     * 点击标题栏返回键时关闭当前页面
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home/Up item closes the page, but the result still comes from super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initActionBar() {
        // With no toolbar assigned, the navigation listener is skipped and only the title hiding
        // below can apply.
        if (mToolbar != null) {
            //设置toolbar
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        //ActionBar默认是使用App的名称作为标题的，需要隐藏掉
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(false);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. It is applied only when an
        // action bar is present.
        if (Build.VERSION.SDK_INT >= 23) {
            if (actionBar != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(UIUtils.getColor(R.color.white));

                // LAYOUT_FULLSCREEN lets content draw under the status bar. Marking the first
                // child of the content frame (the layout passed to setContentView) as
                // fitsSystemWindows pads it back below the bar, and requestApplyInsets
                // re-dispatches the insets so that padding takes effect.
                ViewGroup rootView = (ViewGroup) getWindow().findViewById(android.R.id.content);
                View childView = rootView.getChildAt(0);
                if (childView != null) {
                    ViewCompat.setFitsSystemWindows(childView, true);
                    ViewCompat.requestApplyInsets(childView);
                }
            }
        }
    }

    public void toBackActivity() {
        // Null when the manifest declares no parent activity; in that case the method does
        // nothing.
        final Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null) {
            // A non-null override replaces the target component while keeping the parent intent's
            // other settings.
            final Class<?> parentActivityClass = getParentActivityClass();
            if (parentActivityClass != null) {
                upIntent.setComponent(new ComponentName(this, parentActivityClass));
            }

            // When Up would leave the current task, a synthetic back stack is built and started.
            // Otherwise CLEAR_TOP returns to an existing parent instance and removes the
            // activities above it.
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(this, upIntent);
            }
        }
    }

    /**
     * The default null keeps the manifest-declared parent.
     */
    protected Class<?> getParentActivityClass() {
        return null;
    }

    /**
     * Hook for subclasses: any non-null page returned here has its content view added over the
     * decor view after onCreate.
     */
    protected BaseLinkPage initLinkPageView(ViewGroup decorView) {
        return null;
    }

    public BaseLinkPage getLinkPage() {
        return mLinkPage;
    }

    public boolean isShowLinkPage() {
        return mIsShowLinkPage;
    }

}

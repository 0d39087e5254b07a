/*
 * Serves as the main home screen: it hosts MainFragment in the general content container and acts
 * as the toolbar, title and menu callback for its fragments. initView reads the installed version
 * code, then checkAppVersion fetches the server's latest version on an IO thread and shows a
 * blocking popup when that version is higher and has a download URL. The popup's update button
 * starts an APK download once storage write permission is granted. On each restart it logs out
 * third-party users who have no phone number and asks the current fragment to refresh, and on each
 * resume it fetches a first-purchase flag into the application. Results from the login and
 * settings screens are routed to fragments held by HomeFragmentFactory.
 */
package com.evderen.mediaartron.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.base.AppBaseApplication;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.AppUpdateData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.callback.MainActivityCallback;
import com.evderen.mediaartron.ui.callback.ShowMainMenuItemCallback;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.callback.ToolbarChangeCallback;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.home.MainFragment;
import com.evderen.mediaartron.ui.fragment.home.MyCenterFragment;
import com.evderen.mediaartron.ui.fragment.login.LoginWrapperFragment;
import com.evderen.mediaartron.ui.fragment.login.NoLoginFragment;
import com.evderen.mediaartron.util.CommonUtils;
import com.evderen.mediaartron.util.DownLoadApk;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends AppBaseActivity implements ToolbarChangeCallback,
        TitleChangeCallback, ShowMainMenuItemCallback, View.OnClickListener {

    /**
     * Installed version code, read in initView; it stays 0 if the package lookup fails, so any
     * positive server version then counts as newer.
     */
    private int locationVersionCode;
    /**
     * Visibility of menu_delete, set by showMainMenuItem and applied in onPrepareOptionsMenu.
     */
    private boolean mMenuDeleteIsVisible;
    /**
     * Created on the first showPopWindow call and reused after that; while it is showing,
     * dispatchTouchEvent swallows every touch.
     */
    private PopupWindow mPopupWindow;
    /**
     * Filled from the last successful update response: versionName and downloadUrl are handed to
     * DownLoadApk, and description is the popup text.
     */
    private String versionName;
    private String downloadUrl;
    private String description;
    private int newVersionCode;
    private View parentView;
    private Button immediatelyUpdate;
    private ImageView closeIv;
    private TextView versionTv, content1Tv, content2Tv, content3Tv;
    /**
     * Pending update check, unsubscribed in onDestroy so a late response does not reach a
     * destroyed activity.
     */
    private Subscription mUpdateSubscription;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {
            locationVersionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // On first creation MainFragment is added; if fragments already exist, for example after
        // recreation, the container's content is replaced so only one MainFragment remains.
        if (fragments == null || fragments.size() == 0) {
            addFragment(R.id.General_content, MainFragment.newInstance(), false);
        } else {
            replaceFragment(R.id.General_content, MainFragment.newInstance(), false);
        }

        logoutThirdPlatform();

        checkAppVersion();
    }

    /**
     * 未绑定手机号时退出第三方登录
     */
    private void logoutThirdPlatform() {
        boolean isLogin = AppProfile.getUserInfo().isLogin();
        User user = AppProfile.getUserInfo().getUser();
        if (isLogin && user != null && TextUtils.isEmpty(user.getMobile())) {
            // Reached only for a logged-in user with no mobile number. Any platform other than
            // "qq" or "sina", null included, is logged out as WeChat.
            String loginPlatform = user.getLoginPlatform();
            if ("qq".equals(loginPlatform)) {
                AppProfile.getUserInfo().logoutPlatform(this, SHARE_MEDIA.QQ);
            } else if ("sina".equals(loginPlatform)) {
                AppProfile.getUserInfo().logoutPlatform(this, SHARE_MEDIA.SINA);
            } else {
                AppProfile.getUserInfo().logoutPlatform(this, SHARE_MEDIA.WEIXIN);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuDelete = menu.findItem(R.id.menu_delete);
        // menu_delete is shown only after a fragment asked for it through showMainMenuItem, whose
        // invalidateOptionsMenu call re-runs this method.
        menuDelete.setVisible(mMenuDeleteIsVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setToolbarShow(boolean isShow) {
        mToolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = isShow ? R.color.white : R.color.transparent;
            getWindow().setStatusBarColor(UIUtils.getColor(color));
        }

        // Showing the toolbar clears the fullscreen, no-limits and keep-screen-on flags; hiding it
        // only adds keep-screen-on and leaves the other window flags as they are.
        if (isShow) { // 显示statusBar
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears just the fullscreen bit in the current attributes and writes them back, so
            // other flags are kept.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int color = R.color.white;
                getWindow().setStatusBarColor(UIUtils.getColor(color));
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so they also skip super.onActivityResult below.
        if (resultCode != RESULT_OK)
            return;
        HomeFragmentFactory mfactory = HomeFragmentFactory.getInstance();

        switch (requestCode) {
            // Assumes the SHOPPING_CART slot is a LoginWrapperFragment and the MY_CENTER
            // slot handles the forwarded result.
            case NoLoginFragment.REQUEST_CODE:
                ((LoginWrapperFragment) mfactory.getFragment(HomeFragmentFactory.SHOPPING_CART)).resetView();
                // After the shopping-cart view is reset, the same login result is also passed to
                // the MY_CENTER fragment.
                mfactory.getFragment(HomeFragmentFactory.MY_CENTER).onActivityResult(requestCode, resultCode, data);
                break;
            case GeneralActivity.REQUEST_CODE:
                mfactory.getFragment(HomeFragmentFactory.MY_CENTER).onActivityResult(requestCode, resultCode, data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setTitle(String titleStr) {
        mTvTitle.setText(titleStr);
    }

    @Override
    public void showMainMenuItem(boolean isDeleteVisible) {
        mMenuDeleteIsVisible = isDeleteVisible;
        // Invalidating makes the framework call onPrepareOptionsMenu again, which reads the new
        // flag.
        invalidateOptionsMenu();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        logoutThirdPlatform();
        // The instanceof check also rules out null, so a fragment without MainActivityCallback is
        // simply not refreshed.
        if (mCurrentFragment != null && mCurrentFragment instanceof MainActivityCallback) {
            ((MainActivityCallback) mCurrentFragment).refreshData();
            ((MainActivityCallback) mCurrentFragment).initShoppingItemNum();
        }
    }

    @Override
    public void setNavigationIsSetting(boolean isSetting) {
        // In settings mode the settings icon and its click handler are installed, but the toolbar
        // itself is set GONE here; setToolbarShow decides when it appears.
        if (isSetting) {
            mToolbar.setVisibility(View.GONE);
            mToolbar.setNavigationIcon(R.drawable.ic_setting);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assumes the MY_CENTER slot is a MyCenterFragment. 6014 is the GeneralActivity
                    // type passed with the "设置" title.
                    MyCenterFragment fragment = (MyCenterFragment)HomeFragmentFactory.getInstance().getFragment(HomeFragmentFactory.MY_CENTER);
                    GeneralActivity.startForResult(MainActivity.this, GeneralActivity.SETTING, "设置", fragment.getLoginData());
                }
            });
        } else {
            // Otherwise the icon is transparent and the listener does nothing, so the navigation
            // slot stays but has no visible or active button.
            mToolbar.setNavigationIcon(UIUtils.getDrawable(R.color.transparent));
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception while building the request, for example from a null user, is printed and
        // the first-purchase flag keeps its earlier value.
        try {
            RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()), new Action1<Response<String>>() {
                @Override
                public void call(Response<String> response) {
                    AppBaseApplication.setIsFirstBuy(response.getData());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 检查App更新
     */
    private void checkAppVersion() {

        Observer<AppUpdateData> mobileObserver = new Observer<AppUpdateData>() {
            @Override
            public void onNext(AppUpdateData appUpdateData) {

                // A missing data body or a status other than 1 counts as failure; only the server
                // message is toasted and no popup is shown.
                if (appUpdateData.getData() == null || appUpdateData.getStatus() != 1) {
                    ToastUtil.show("提示：" + appUpdateData.getMessage());
                } else {
                    AppUpdateData.DataBean data = appUpdateData.getData();
                    newVersionCode = data.getVersion();
                    versionName = data.getVersionCode();
                    downloadUrl = data.getInstallationPackageUrl();
                    // The server's two-character backslash-n sequences are turned into real line
                    // breaks for the popup text.
                    description = data.getComment().replace("\\n", "\n");
                    // For example, installed 12 and server 13 with a URL shows the popup; equal
                    // versions or an empty URL show nothing.
                    if (locationVersionCode < newVersionCode && !TextUtils.isEmpty(downloadUrl)) {
                        showPopWindow();
                    }

                }
            }

            @Override
            public void onCompleted() {
            }

            // Network errors are ignored, so a failed check shows nothing.
            @Override
            public void onError(Throwable throwable) {
            }
        };

        // The request is delayed by 100 ms and runs on the IO scheduler, and its result is
        // delivered on the main thread so onNext can touch views.
        mUpdateSubscription = RetrofitHelper.getHostApi().checkAppUpdate().delay(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mobileObserver);

    }

    /**
     * 初始化 PopWindow
     */
    private void showPopWindow() {
        // Views are built only once; later calls reuse the popup and only show it again and reset
        // its texts.
        if (mPopupWindow == null) {
            parentView = LayoutInflater.from(this).inflate(R.layout.activity_general, null);
            View popupWindowLayout = LayoutInflater.from(this).inflate(R.layout.app_update_popwindow, null);
            closeIv = (ImageView) popupWindowLayout.findViewById(R.id.close_iv);
            closeIv.setOnClickListener(this);
            versionTv = (TextView) popupWindowLayout.findViewById(R.id.version_tv);
            content1Tv = (TextView) popupWindowLayout.findViewById(R.id.content1_tv);
            content2Tv = (TextView) popupWindowLayout.findViewById(R.id.content2_tv);
            // Only content1Tv carries text; the other two lines stay hidden.
            content2Tv.setVisibility(View.GONE);
            content3Tv = (TextView) popupWindowLayout.findViewById(R.id.content3_tv);
            content3Tv.setVisibility(View.GONE);
            immediatelyUpdate = (Button) popupWindowLayout.findViewById(R.id.immediately_update);
            immediatelyUpdate.setOnClickListener(this);
            // A popup of 300 by 300 dp, converted to pixels for this screen.
            mPopupWindow = new PopupWindow(popupWindowLayout, ScreenSizeUtil.Dp2Px(this, 300), (ScreenSizeUtil.Dp2Px(this, 300)));
            mPopupWindow.setFocusable(false);
            // Restores full window opacity when the popup closes, undoing the dimming applied
            // before it is shown.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CommonUtils.setAlpha(MainActivity.this, 1f);
                }
            });
        }
        // Dims the activity to 70% opacity behind the popup.
        CommonUtils.setAlpha(this, 0.7f);
        mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        versionTv.setText("发现新版本");
        content1Tv.setText(description);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.immediately_update:
                // Without write-storage permission, a request with code 2 is made and the popup
                // stays open; onRequestPermissionsResult then starts the download if the
                // permission is granted.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                } else {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    new DownLoadApk(MainActivity.this, downloadUrl, versionName);
                    ToastUtil.show("正在后台下载中...");
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 更新弹窗显示时拦截所有触摸事件
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // Returning true consumes the event before any view gets it, so the dimmed screen
            // cannot be used until the close or update button dismisses the popup.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Code 2 matches the request in onClick. A denial or an empty result, as when the
                // dialog is cancelled, does nothing and leaves the popup up.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    new DownLoadApk(MainActivity.this, downloadUrl, versionName);
                    ToastUtil.show("正在后台下载中...");
                }
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-pending update check and closes a visible popup so its window is not
        // left attached to the destroyed activity.
        if (mUpdateSubscription != null && !mUpdateSubscription.isUnsubscribed()) {
            mUpdateSubscription.unsubscribe();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Collects the name of every installed package and checks it for a match; if the package list
     * is null the answer is false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    public static void launchAppDetail(Context context, String appPkg,
                                       String marketPkg) {
        if (TextUtils.isEmpty(appPkg)) {
            return;
        }
        // Opens the market details page for appPkg; a non-empty marketPkg limits the intent to
        // that store app, and NEW_TASK lets a non-Activity context start it.
        Uri uri = Uri.parse("market://details?id=" + appPkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

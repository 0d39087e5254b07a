/*
 * Collects feedback text and a contact detail and sends them from the toolbar's send item.
 * onViewCreated turns on the options menu. onOptionsItemSelected checks both fields, adds the
 * device model, the OS release and the app version name, and posts them through the host API. When
 * the reply arrives and the fragment is still attached, it logs a tracking event, shows the reply
 * message and closes the screen.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.util.ZhugeSdkUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * 反馈意见界面
 */
public class FeedbackFragment extends BaseStaticFragment {


    protected LinearLayout mLlContainer;
    protected EditText mEtContent;
    protected EditText mEtContact;
    /**
     * Set on each send from the package info; if that lookup fails, it keeps its earlier value,
     * which is null on the first send.
     */
    private String version;

    public FeedbackFragment() {
    }


    public static FeedbackFragment newInstance() {
        Bundle args = new Bundle();
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Tapping the container outside the fields hides the soft keyboard.
        mLlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.hiddenKeyboard(getView());
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the fragment take part in the options menu, so the send item reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_send) {
            final String contact = mEtContact.getText().toString();
            final String content = mEtContent.getText().toString();
            // Contact is checked before content, so with both empty only the contact toast shows;
            // returning false sends nothing.
            if (TextUtils.isEmpty(contact)) {
                ToastUtil.show("请填写联系方式");
                return false;
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("请填写反馈内容");
                return false;
            }
            String model = Build.MODEL;
            String androidVersion = Build.VERSION.RELEASE;
            PackageManager pm = getActivity().getPackageManager();
            try {
                version = pm.getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String passId = AppProfile.getUserInfo().getPassId();
            String utoken = AppProfile.getUserInfo().getUser()
                    .getUtoken();
            Observable<Response> ob = RetrofitHelper.getHostApi()
                    .saveFeedback(utoken, passId, content, contact, version, model,
                            androidVersion);
            RetrofitHelper.subscribe(ob, new Action1<Response>() {
                @Override
                public void call(Response response) {
                    // The reply can arrive after the user has left; with no activity or view the
                    // callback stops before touching the UI.
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    //诸葛统计
                    Map<String, Object> map = new HashMap<>();
                    map.put("反馈内容", content);
                    map.put("联系方式", contact);
                    // The event carries the content and contact exactly as entered, under the two
                    // labels above.
                    ZhugeSdkUtils.tracksWithContent(getActivity(), "意见反馈", map);
                    UIUtils.showSnackbar(getView(),
                            response.getMessage());
                    ToastUtil.show("发送成功");
                    getActivity().onBackPressed();
                }
            });
        }
        // Reached after a send starts and for any other item; the request runs asynchronously, so
        // the screen closes only from the callback.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }
}

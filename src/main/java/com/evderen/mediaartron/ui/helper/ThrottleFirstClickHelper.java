/*
 * Routes a view's clicks to a listener. When that listener is an RxFragment or
 * RxAppCompatActivity, only the first click of each two-second window gets through, and the
 * subscription ends with the owner's lifecycle. Any other listener is attached as a plain click
 * listener with no throttling.
 */
package com.evderen.mediaartron.ui.helper;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class ThrottleFirstClickHelper {

    private static final String TAG = "ThrottleFirstClickHelpe";

    /**
     * 封装 RxView.clicks 的防抖点击功能
     * callback 为 RxFragment 或 RxAppCompatActivity 时绑定其生命周期并防抖，
     * 否则直接设置普通的点击监听。
     * */
    public static void throttleFirst(final View v, final View.OnClickListener callback) {
        // Stays null for any other listener type, which selects the plain-listener branch below.
        LifecycleTransformer bindToLifecycle = null;
        if (callback instanceof RxFragment) {
            bindToLifecycle = ((RxFragment) callback).bindToLifecycle();
        }

        if (callback instanceof RxAppCompatActivity) {
            bindToLifecycle = ((RxAppCompatActivity) callback).bindToLifecycle();
        }

        if (bindToLifecycle != null) {
            // Example: taps at 0 s, 1.5 s and 2.1 s reach onClick at 0 s and 2.1 s; the 1.5 s tap
            // falls inside the window opened at 0 s.
            RxView.clicks(v)
                    //设置防抖间隔为2秒，两次点击间隔小于两秒的无效
                    .throttleFirst(2, TimeUnit.SECONDS)
                    //使用rxlifecycle，随生命周期取消订阅
                    .compose(bindToLifecycle)
                    .subscribe(new Subscriber<Void>() {
                        private boolean mIsFirst = true;
                        @Override
                        public void onCompleted() {
                            mIsFirst = true;
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            mIsFirst = false;
                            // Passes the outer v, the view the click stream was bound to.
                            callback.onClick(v);
                        }
                    });
        }else {
            // Every tap reaches the callback, with no time window.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here v is the clicked view handed to this inner onClick, shadowing the outer
                    // parameter.
                    callback.onClick(v);
                }
            });
        }

    }

}

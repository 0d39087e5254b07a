/*
 * Routes the user after a payment result: unless onlyToast is set, it opens a GeneralActivity page
 * for deliveryNumber; otherwise it only shows a toast.
 */
package com.evderen.mediaartron.data.callback;

import android.app.Activity;
import android.util.Log;

import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.ui.activity.GeneralActivity;

public class PayCallback {
	private static final String TAG = "WeiXin";
	public static void startFinishPage(Activity aty,String deliveryNumber,boolean payState,boolean onlyToast) {
		if (!onlyToast) {
			if (payState) {
				GeneralActivity.start(aty,GeneralActivity.ORDER_SUCCESS,"支付成功",deliveryNumber);
			} else {
				// On failure the order detail page opens and the failure toast is shown as well.
				GeneralActivity.start(aty,GeneralActivity.ORDER_DETAIL,"订单详情",deliveryNumber);
				ToastUtil.show("支付失败");
			}
		} else {
			if (payState) {
				ToastUtil.show("支付成功");
			} else {
				ToastUtil.show("支付失败");
				Log.d(TAG, "startFinishPage: ");
			}
		}
	}

}

/*
 * Shows a list of eight help labels and opens a help page when one is tapped. initView hands each
 * bound label, with this fragment as listener, to ThrottleFirstClickHelper. onClick maps the
 * tapped view's id to a page address and starts GeneralActivity in its HELP mode with the label's
 * text and that address. HelpListFragment_ViewBinding fills in the label fields.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;

/**
 * @desc: 帮组列表
 */
public class HelpListFragment extends BaseStaticFragment implements View.OnClickListener {

	/**
	 * Assigned by HelpListFragment_ViewBinding from the SettingFragment_tv_1 to
	 * SettingFragment_tv_8 ids.
	 */
	protected TextView mTv1;
	protected TextView mTv2;
	protected TextView mTv3;
	protected TextView mTv4;
	protected TextView mTv5;
	protected TextView mTv6;
	protected TextView mTv7;
	protected TextView mTv8;

	public static HelpListFragment newInstance() {
		// The arguments are an empty Bundle; no keys are read or written here.
		Bundle args = new Bundle();
		HelpListFragment fragment = new HelpListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initView() {
		ThrottleFirstClickHelper.throttleFirst(mTv1, this);
		ThrottleFirstClickHelper.throttleFirst(mTv2, this);
		ThrottleFirstClickHelper.throttleFirst(mTv3, this);
		ThrottleFirstClickHelper.throttleFirst(mTv4, this);
		ThrottleFirstClickHelper.throttleFirst(mTv5, this);
		ThrottleFirstClickHelper.throttleFirst(mTv6, this);
		ThrottleFirstClickHelper.throttleFirst(mTv7, this);
		ThrottleFirstClickHelper.throttleFirst(mTv8, this);
	}

	@Override
	public void onClick(View v) {
		// Only TextViews carry the text used as the tag, so any other view is ignored.
		if (!(v instanceof TextView)) {
			return;
		}

		String tag = ((TextView) v).getText().toString();
		String url = "";

		// An id outside the eight cases leaves url at its initial value, yet the activity is still
		// started.
		switch (v.getId()) {
			case R.id.SettingFragment_tv_1:
				url = "http://help.example/pms/help/deskCalendar.html";
				break;
			case R.id.SettingFragment_tv_2:
				url = "http://help.example/pms/help/voyage.html";
				break;
			case R.id.SettingFragment_tv_3:
				url = "http://help.example/pms/help/making-frames.html";
				break;
			case R.id.SettingFragment_tv_4:
				url = "http://help.example/pms/help/making-poster.html";
				break;
			case R.id.SettingFragment_tv_5:
				url = "http://help.example/pms/help/upload-video.html";
				break;
			case R.id.SettingFragment_tv_6:
				url = "http://help.example/pms/help/protocol.html";
				break;
			case R.id.SettingFragment_tv_7:
				url = "http://help.example/pms/help/sales-return.html";
				break;
			case R.id.SettingFragment_tv_8:
				url = "http://help.example/pms/help/refund.html";
				break;
		}
		// 6000: web page type
		GeneralActivity.start(mContext, GeneralActivity.HELP, tag, url);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_help_list;
	}
}

/*
 * Single holder of the logged-in user, loaded lazily from UserManager and kept in memory. Login
 * state is simply whether a user can be loaded. login and the update methods write through to
 * UserManager and report save failures to MobclickAgent instead of throwing. logout and
 * logoutPlatform delete the stored record.
 */
package com.evderen.mediaartron.data.config;

import android.app.Activity;
import android.content.Context;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.ui.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.functions.Action0;

public class UserInfo {
	private User user;
	private static UserInfo instance;
	private UserInfo() {}
	static UserInfo getInstance() {
		if (instance == null) {
			synchronized (UserInfo.class) {
				if (instance == null) {
					instance = new UserInfo();
				}
			}
		}
		return instance;
	}

	/**
	 * A failed load returns null without caching it, so the next call tries the database again.
	 */
	public User getUser() {
		if (user == null) {
			try {
				user = AppProfile.getUserManager().getUser();
			} catch (Exception e) {
				return null;
			}
		}
		return user;
	}

	public String getPassId() {
		User user = getUser();
		// Returns an empty string rather than null when nobody is logged in.
		return user == null ? "" : user.getPassId();

	}

	public boolean isLogin() {
		return getUser() != null;
	}

	/**
	 * Runs call only when a user is logged in; otherwise it opens the login screen
	 * (LoginActivity.TYPE_LOGIN) and does not run the action.
	 */
	public void startLoginActivity(Activity activity, Action0 call) {
		if (!isLogin()) {
			LoginActivity.start(activity, LoginActivity.TYPE_LOGIN);
			// Only this Activity overload applies the slide-in animation; the Context overload
			// below opens the login screen without it.
			activity.overridePendingTransition(R.anim.anim_in_bottom, 0);
			return;
		}
		call.call();
	}
	public void startLoginActivity(Context activity, Action0 call) {
		if (!isLogin()) {
			LoginActivity.start(activity, LoginActivity.TYPE_LOGIN);
			return;
		}
		call.call();
	}
	/**
	 * The in-memory user is replaced even if saving fails, so the session stays logged in for this
	 * process.
	 */
	public void login(LoginData loginData) {
		user = new User(loginData);
		try {
			AppProfile.getUserManager().saveUser(user);
		} catch (Exception e) {
			MobclickAgent.reportError(UIUtils.getContext(), e);
		}
	}

	public void update(LoginData loginData) {
		if (user != null) user.update(loginData);
		try {
			AppProfile.getUserManager().saveUser(user);
		} catch (Exception e) {
			MobclickAgent.reportError(UIUtils.getContext(), e);
		}
	}
	public void update() {
		try {
			AppProfile.getUserManager().saveUser(user);
		} catch (Exception e) {
			MobclickAgent.reportError(UIUtils.getContext(), e);
		}
	}
	/**
	 * Checks the field rather than calling getUser, so the stored record is deleted only when a
	 * user is already held in memory.
	 */
	public void logout() {
		if (user != null) {
			AppProfile.getUserManager().deleteUser();
			user = null;
		}
	}

	public void logoutPlatform(Activity activity, SHARE_MEDIA platform) {
		if (user != null) {
			// The deauthorization result is ignored, and the local user is deleted right after the
			// request without waiting for the callback.
			UMShareAPI.get(activity).deleteOauth(activity, platform, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA share_media) {
				}

				@Override
				public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				}

				@Override
				public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media, int i) {

				}
			});
			AppProfile.getUserManager().deleteUser();
		user = null;
		}

	}
}

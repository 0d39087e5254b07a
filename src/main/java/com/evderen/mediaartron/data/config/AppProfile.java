/*
 * Holds the app-wide database session and user holder, and hands out the draft, cache and user
 * managers through each manager's newInstance. init must run before getDaoSession or getUserInfo,
 * because both return null until it has run.
 */
package com.evderen.mediaartron.data.config;

import android.content.Context;

import com.evderen.mediaartron.data.cache.CacheManager;
import com.evderen.mediaartron.data.db.manager.BabyTimeDraftManager;
import com.evderen.mediaartron.data.db.manager.ImageDraftManager;
import com.evderen.mediaartron.data.db.manager.LightSetDraftManager;
import com.evderen.mediaartron.data.db.manager.PaperbackAlbumDraftManager;
import com.evderen.mediaartron.data.db.manager.SeniorDraftManager;
import com.evderen.mediaartron.data.db.manager.UserManager;
import com.evderen.mediaartron.data.db.manager.VoyageDraftManager;
import com.evderen.mediaartron.data.greendao.DaoSession;

public class AppProfile {
	private static DaoSession mDaoSession;
	private static UserInfo mUserInfo;

	/**
	 * Calling it again reuses the same session and user holder, since DbConfig and UserInfo each
	 * create their instance only once.
	 */
	public static void init(Context context) {
		mDaoSession = DbConfig.newInstance(context).getDaoSession();
		mUserInfo = UserInfo.getInstance();
	}

	public static DaoSession getDaoSession() {
		return mDaoSession;
	}

	public static UserInfo getUserInfo() {
		return mUserInfo;
	}
	/**
	 * Package-private, so it is callable only from this package, where UserInfo uses it to load,
	 * save and delete the stored user.
	 */
	static UserManager getUserManager() {
		return UserManager.newInstance();
	}
	public static CacheManager getCacheManager() {
		return CacheManager.newInstance();
	}

	public static ImageDraftManager getImageDraftManager() {
		return ImageDraftManager.newInstance();
	}
	public static VoyageDraftManager getVoyageDraftManager() {
		return VoyageDraftManager.newInstance();
	}
	public static SeniorDraftManager getSeniorDraftManager() {
		return SeniorDraftManager.newInstance();
	}
	public static LightSetDraftManager getLightSetDraftManager() {
		return LightSetDraftManager.newInstance();
	}
	public static BabyTimeDraftManager getBabyTimeDraftManager() {
		return BabyTimeDraftManager.newInstance();
	}
	public static PaperbackAlbumDraftManager getPaperbackAlbumDraftManager() {
		return PaperbackAlbumDraftManager.newInstance();
	}

}

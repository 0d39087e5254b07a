/*
 * Opens the "notes-db" database once, writable, and keeps one DaoSession for it, which
 * getDaoSession returns to AppProfile.
 */
package com.evderen.mediaartron.data.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evderen.mediaartron.data.greendao.DaoMaster;
import com.evderen.mediaartron.data.greendao.DaoSession;

public class DbConfig {
	private static DbConfig sConfig;
	private DaoSession mDaoSession;
	private DbConfig(Context context) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "notes-db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		mDaoSession = daoMaster.newSession();
	}
	/**
	 * Only the first caller's context is used to open the database; contexts passed later are
	 * ignored once the instance exists.
	 */
	public static DbConfig newInstance(Context context) {
		if (sConfig == null) {
			synchronized (DbConfig.class) {
				if (sConfig == null) {
					sConfig = new DbConfig(context);
				}
			}
		}
		return sConfig;
	}
	DaoSession getDaoSession() {
		return mDaoSession;
	}
}

/*
 * Keeps the signed-in user as a single row: saveUser clears every existing row before inserting
 * the given user, getUser reads back the first row or null when there is none, and deleteUser
 * empties the table.
 */
package com.evderen.mediaartron.data.db.manager;

import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.greendao.UserDao;

import java.util.List;

/**
 * Save user information to database.
 */
public class UserManager {

    private static UserManager sInstance = new UserManager();
    private static UserDao mUserDao;


    /**
     * Reassigns the shared DAO from AppProfile's current session; it must run before the instance
     * methods, which all go through it.
     */
    public static UserManager newInstance() {
        mUserDao = AppProfile.getDaoSession().getUserDao();
        return sInstance;
    }


    /**
     * Get user information from DB.
     */
    public User getUser() {
        List<User> users = mUserDao.queryBuilder().build().list();
        if (users != null && users.size() != 0) {
            return users.get(0);
        } else {
            return null;
        }
    }

    /**
     * Save user information.
     */
    public void saveUser(User user) {
        List<User> users = mUserDao.queryBuilder().build().list();
        if (!users.isEmpty()) {
            mUserDao.deleteInTx(users);
        }
        mUserDao.insert(user);
    }

    /**
     * Delete user information.
     */
    public void deleteUser() {
        mUserDao.deleteAll();
    }

}

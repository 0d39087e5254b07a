/*
 * Saves two users through a new UserManager and clears the session. It then checks that the user
 * table holds one row carrying the second user's fields, and that getUser returns null after
 * deleteUser.
 */
package com.evderen.mediaartron.data.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Before
    public void setUp() throws Exception {
        TestDatabase.open();
    }

    /**
     * The passId is built into the nickname, so a row mixed from both users would fail the
     * nickname check.
     */
    private static User user(String passId, String utoken) {
        User user = new User();
        user.setPassId(passId);
        user.setUtoken(utoken);
        user.setNickname("user " + passId);
        user.setGiftcardBalance(12.5f);
        user.setIsSetPwd(1);
        return user;
    }

    @Test
    public void onlyTheLastSavedUserIsKeptUntilDeleted() {
        UserManager manager = UserManager.newInstance();
        assertNull(manager.getUser());

        manager.saveUser(user("1", "token-1"));
        manager.saveUser(user("2", "token-2"));
        // After clearing, both the count and getUser read stored rows rather than cached entities.
        AppProfile.getDaoSession().clear();

        assertEquals(1, AppProfile.getDaoSession().getUserDao().count());
        User kept = manager.getUser();
        assertEquals("2", kept.getPassId());
        assertEquals("token-2", kept.getUtoken());
        assertEquals("user 2", kept.getNickname());
        // 12.5 is exact in binary, so a delta of 0 is safe.
        assertEquals(12.5f, kept.getGiftcardBalance(), 0f);
        assertEquals(1, kept.getIsSetPwd());

        manager.deleteUser();
        assertNull(manager.getUser());
    }
}

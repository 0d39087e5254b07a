package com.evderen.mediaartron.data.db.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.DbConfig;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the app's draft database for a test the way start-up does, and builds the pictures the
 * drafts hold.
 */
final class TestDatabase {

    private TestDatabase() {
    }

    /**
     * DbConfig keeps its first session for the whole process, while every Robolectric test gets
     * new files; the kept one is dropped so that AppProfile opens this test's database.
     */
    static void open() throws Exception {
        Field config = DbConfig.class.getDeclaredField("sConfig");
        config.setAccessible(true);
        config.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        UIUtils.init(app);
        AppProfile.init(app);
    }

    /** A picture whose content path, SKU and frame title all carry the given name. */
    static ImageEditData image(String name) {
        return new ImageEditData(frame(name));
    }

    static List<ImageEditData> images(String... names) {
        List<ImageEditData> images = new ArrayList<>();
        for (String name : names) {
            images.add(image(name));
        }
        return images;
    }

    static FrameData frame(String name) {
        return new FrameData(9.9f, new ImageData(0, 0, name), "100X150", 150, 100, "shape",
                "sku-" + name, 1, name, 20);
    }

    static List<String> contents(List<ImageEditData> images) {
        List<String> contents = new ArrayList<>();
        for (ImageEditData image : images) {
            contents.add(image.getFrameData().getMemoryImage().getContentImage());
        }
        return contents;
    }

    /** Every table of the session is empty. */
    static void assertNothingLeft() {
        for (AbstractDao<?, ?> dao : AppProfile.getDaoSession().getAllDaos()) {
            assertEquals(dao.getTablename(), 0, dao.count());
        }
    }
}

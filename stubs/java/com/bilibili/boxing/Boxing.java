// Stand-in for com.bilibili.boxing.Boxing of the Boxing picker library (bilibili/boxing),
// written from the app's calls: builds the intent that opens a picker or viewer screen, starts
// it, and reads the picked medias back from the result.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public class Boxing {
    public static final String EXTRA_SELECTED_MEDIA = "com.bilibili.boxing.Boxing.selected_media";
    public static final String EXTRA_ALBUM_ID = "com.bilibili.boxing.Boxing.album_id";
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";
    public static final String EXTRA_START_POS = "com.bilibili.boxing.Boxing.start_pos";

    private final Intent mIntent = new Intent();

    private Boxing() {
    }

    /**
     * Starts a picker with the given configuration, which stays in use for its screens.
     */
    public static Boxing of(BoxingConfig config) {
        BoxingManager.getInstance().setBoxingConfig(config);
        return new Boxing();
    }

    /**
     * Keeps the configuration already in use.
     */
    public static Boxing get() {
        return new Boxing();
    }

    /**
     * @return the medias a picker screen finished with, or null when the intent holds none.
     */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        return data == null ? null : data.<BaseMedia>getParcelableArrayListExtra(EXTRA_RESULT);
    }

    public Intent getIntent() {
        return mIntent;
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        mIntent.setClass(context, cls);
        return this;
    }

    /**
     * For a viewer screen: the medias already picked and the position to open at.
     */
    public Boxing withIntent(Context context, Class<?> cls, ArrayList<? extends BaseMedia> selectedMedias, int startPos) {
        mIntent.setClass(context, cls);
        mIntent.putParcelableArrayListExtra(EXTRA_SELECTED_MEDIA, selectedMedias);
        mIntent.putExtra(EXTRA_START_POS, startPos);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivity(mIntent);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    public void start(Fragment fragment, int requestCode, BoxingConfig.ViewMode viewMode) {
        BoxingManager.getInstance().getBoxingConfig().withViewer(viewMode);
        fragment.startActivityForResult(mIntent, requestCode);
    }

    /**
     * Wires a picker fragment to the listener that receives its result.
     */
    public void setupFragment(AbsBoxingViewFragment fragment, OnBoxingFinishListener onFinishListener) {
        fragment.setOnFinishListener(onFinishListener);
    }

    public interface OnBoxingFinishListener {
        void onBoxingFinish(Intent intent, List<BaseMedia> medias);
    }
}

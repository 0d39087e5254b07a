// Stand-in for com.bilibili.boxing.model.config.BoxingConfig of the Boxing picker library
// (bilibili/boxing), written from the app's calls: the picker's mode, limits and resources.
package com.bilibili.boxing.model.config;

public class BoxingConfig {
    /** Picks allowed when no limit is given. */
    public static final int DEFAULT_MAX_COUNT = 9;

    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    /**
     * How the image viewer opens: PREVIEW only shows the medias it is given; EDIT loads the album
     * and lets the user change the selection.
     */
    public enum ViewMode {
        PREVIEW, EDIT
    }

    private final Mode mMode;
    private ViewMode mViewMode = ViewMode.PREVIEW;
    private boolean mNeedCamera;
    private int mCameraRes;
    private int mMaxCount = DEFAULT_MAX_COUNT;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    /**
     * Shows a camera entry in the picker, drawn with the given drawable.
     */
    public BoxingConfig needCamera(int cameraRes) {
        mNeedCamera = true;
        mCameraRes = cameraRes;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        mMaxCount = count;
        return this;
    }

    public BoxingConfig withViewer(ViewMode viewMode) {
        mViewMode = viewMode;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }

    public int getCameraRes() {
        return mCameraRes;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    /** No drawable of its own can be configured: 0, and callers use theirs. */
    public int getMediaCheckedRes() {
        return 0;
    }

    /** No drawable of its own can be configured: 0, and callers use theirs. */
    public int getMediaUnCheckedRes() {
        return 0;
    }

    /** No drawable of its own can be configured: 0. */
    public int getMediaPlaceHolderRes() {
        return 0;
    }

    /** The viewer loads the album's medias itself. */
    public boolean isNeedLoading() {
        return mViewMode == ViewMode.EDIT;
    }

    /** The viewer lets the user change the selection. */
    public boolean isNeedEdit() {
        return mViewMode == ViewMode.EDIT;
    }
}

// Stand-in for com.bilibili.boxing.BoxingMediaLoader of the Boxing picker library
// (bilibili/boxing), written from the app's calls: forwards image display to the loader set
// with init.
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private IBoxingMediaLoader mLoader;

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        mLoader = loader;
    }

    /** Draws nothing until a loader is set. */
    public void displayThumbnail(ImageView img, String path, int width, int height) {
        if (mLoader != null) {
            mLoader.displayThumbnail(img, path, width, height);
        }
    }

    public void displayRaw(ImageView img, String path, int width, int height, IBoxingCallback callback) {
        if (mLoader != null) {
            mLoader.displayRaw(img, path, width, height, callback);
        }
    }
}

// Stand-in for com.bilibili.boxing.loader.IBoxingMediaLoader of the Boxing picker library
// (bilibili/boxing), written from the app's calls: the image loader the app plugs in.
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {
    void displayThumbnail(ImageView img, String absPath, int width, int height);

    void displayRaw(ImageView img, String absPath, int width, int height, IBoxingCallback callback);
}

// Stand-in for com.bilibili.boxing.loader.IBoxingCallback of the Boxing picker library
// (bilibili/boxing), written from the app's calls: result of loading a full-size image.
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}

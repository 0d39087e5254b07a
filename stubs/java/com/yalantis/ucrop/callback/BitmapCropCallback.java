// Stand-in for com.yalantis.ucrop.callback.BitmapCropCallback of the uCrop library
// (Yalantis/uCrop), written from the app's calls: result of GestureCropImageView.cropAndSaveImage.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    /**
     * @param resultUri   the file the cropped image was written to.
     * @param offsetX     left of the cropped area in the loaded image's pixels.
     * @param offsetY     top of the cropped area in the loaded image's pixels.
     * @param imageWidth  width of the written image.
     * @param imageHeight height of the written image.
     */
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}

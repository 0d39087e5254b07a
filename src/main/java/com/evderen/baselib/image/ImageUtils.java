package com.evderen.baselib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Image loading into views through Glide, and bitmap helpers.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    public static void setUrl(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * Shows the placeholder while loading and when the load fails.
     */
    public static void setUrl(ImageView imageView, String url, int placeholderId) {
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholderId).error(placeholderId))
                .into(imageView);
    }

    /**
     * Decodes the image at the given size in pixels.
     */
    public static void setUrl(ImageView imageView, String url, int width, int height) {
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().override(width, height))
                .into(imageView);
    }

    public static void setCircleUrl(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    public static void setCircleUrl(ImageView imageView, String url, int placeholderId) {
        Glide.with(imageView.getContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholderId).error(placeholderId))
                .into(imageView);
    }

    public static void setCircleResId(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    public static void setCircleBitmap(ImageView imageView, Bitmap bitmap) {
        Glide.with(imageView.getContext()).load(bitmap)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * Loads at the given size unless it is 0 x 0, reporting to the listener if one is given.
     */
    public static void setSeniorUrl(ImageView imageView, String url, int width, int height,
                                    RequestListener<Drawable> listener, int placeholderId) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderId)
                .error(placeholderId);
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url).apply(options);
        if (listener != null) {
            request = request.listener(listener);
        }
        request.into(imageView);
    }

    /**
     * Re-encodes the bitmap as JPEG, starting at the quality given and lowering it by 10 while the
     * result is over maxSizeKb kilobytes (down to 10), and decodes the result.
     */
    public static Bitmap compressImage(Bitmap bitmap, int quality, int maxSizeKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Decodes the file subsampled by the largest power of two that keeps it at least width x
     * height; with exactSize the result is then scaled to width x height.
     */
    public static Bitmap getImageByFile(File file, int width, int height, boolean exactSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (exactSize && bitmap != null) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    /**
     * Must run on the main thread.
     */
    public static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Must run off the main thread.
     */
    public static void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }
}

/*
 * Supplies Glide-based image loading to the Boxing picker, both for cropped grid thumbnails and
 * for full images with success and failure callbacks. It also offers static helpers that read a
 * photo's EXIF rotation and rotate a bitmap by an angle. Paths without "http" are turned into file
 * URIs before Glide loads them.
 */
package com.evderen.mediaartron.ui.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evderen.mediaartron.R;
import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

/*
 * glide图片加载方式
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {
    private static final String TAG="BoxingGlideLoader";
    @Override
    public  void displayThumbnail(ImageView img, String absPath, int width, int height) {
        if(!absPath.contains("http")){
             absPath = "file://" + absPath;
        }
        //此处absPath为图片的地址，如果传进来的是本地路径就要在前面加"file://"
        try {
     
             // The thumbnail is resized to the given width and height and centre-cropped, with a
             // placeholder shown until the image loads. Exceptions thrown while setting up the
             // request are logged, not rethrown.
             Glide.with(img.getContext()).load(absPath)
                //glide图片加载方式中图片加载前的显示图片
                .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.ic_default_image).centerCrop().override(width,height)).into(img);
        }catch (Exception e){
            Log.e(TAG, "displayThumbnail: ",e);
        }
    }

    @Override
    public void displayRaw(ImageView imageView, String path, int width, int height, final IBoxingCallback callback) {

        if(!path.contains("http")){
            path = "file://" + path;
        }
        RequestOptions options = new RequestOptions();
        //不执行动画效果
        options.dontAnimate();
        //重置尺寸
        if(width > 0 && height >0) {
            options.override(width, height);
        }
        //加载图片
        Glide.with(imageView.getContext())
                //加载Drawable类型(gif和图片都可以)
                .asDrawable()
                .load(path)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true consumes the failure so the target is not notified.
                        // Without a callback, Glide's default failure handling runs.
                        if (callback != null) {
                            callback.onFail(e);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // With a callback, the listener sets the drawable itself and returns true,
                        // so the SimpleTarget below is skipped. Without one it returns false and
                        // the target sets the drawable.
                        if (resource != null && callback != null) {
                            imageView.setImageDrawable(resource);
                            callback.onSuccess();
                            return true;
                        }
                        return false;
                    }
                }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }
        });

    }

    //读取图片属性：旋转的角度
    public static int readPictureDegree(String path) {
        // Gives 90, 180 or 270 for the matching EXIF rotation tags. Any other orientation value,
        // and any IOException while reading, gives 0.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    //旋转图片
    public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // The new bitmap has the rotated dimensions; for example, 90 degrees turns 100x50 into
        // 50x100. Filtering is on, and the source bitmap is returned to the caller untouched.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                .getHeight(), matrix, true);
        return resizedBitmap;
    }
}

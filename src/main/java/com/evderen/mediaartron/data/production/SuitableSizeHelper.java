/*
 * Keeps one process-wide helper that stores a list of ImageEditData plus a few caller-set values:
 * two id strings, an address, a Works object and two flags. It also offers stateless math for
 * picking crop regions. The single-picture methods read and update only the first list entry,
 * while the list methods replace the whole list. The geometry methods turn the visible part of a
 * scaled, offset image into fractions of its displayed size, then into a rectangle in the
 * drawable's own pixels, handling only 0, ±90 and ±180 degrees. release tears the helper down and
 * clears the static reference, so the next getHelper builds a fresh one.
 */
package com.evderen.mediaartron.data.production;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.DefaultAddressData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.ui.widget.TransformCustomImageView;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import java.util.ArrayList;
import java.util.List;

public class SuitableSizeHelper {
    private static SuitableSizeHelper sHelper;
    /**
     * Index 0 is the single-picture entry used by getEditDataSinglePic and the
     * addEditDataSinglePic overloads; addEditDataListPic may fill further entries.
     */
    private List<ImageEditData> mEditDataList;
    private DefaultAddressData mDefaultAddress;
    private String orderId;
    private String orderCode;
    private boolean isNotStart;
    private Works mWorks;
    /**
     * Starts true; only setStartPayDetail changes it.
     */
    private boolean isStartPayDetail = true;

    private SuitableSizeHelper() {
        mEditDataList = new ArrayList<>();
    }

    public DefaultAddressData getDefaultAddress() {
        return mDefaultAddress;
    }

    /**
     * Once release has set sHelper to null, the next call makes a new instance, so values stored
     * on the old one are not carried over.
     */
    public static SuitableSizeHelper getHelper() {
        if (sHelper == null) {
            synchronized (SuitableSizeHelper.class) {
                if (sHelper == null) sHelper = new SuitableSizeHelper();
            }
        }
        return sHelper;
    }

    public boolean isStartPayDetail() {
        return isStartPayDetail;
    }

    public void setStartPayDetail(boolean startPayDetail) {
        isStartPayDetail = startPayDetail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public boolean isNotStart() {
        return isNotStart;
    }

    /**
     * Creates an empty Works on first read, so this never returns null; setWorks(null) just makes
     * the next read create another one.
     */
    public Works getWorks() {
        if (mWorks == null) {
            mWorks = new Works();
        }
        return mWorks;
    }

    public void setWorks(Works works) {
        mWorks = works;
    }

    /**
     * Releases every edit entry, empties and drops the list, then asks the runtime to run
     * finalization and garbage collection. Any Throwable is passed to MobclickAgent.reportError
     * instead of being thrown. The finally block clears sHelper whatever happens, so callers
     * should fetch a new helper through getHelper rather than keep using this one, whose list is
     * now null.
     */
    public void release() {
        if (sHelper != null) {
            try {
                if (mEditDataList != null) {
                    for (ImageEditData editData : mEditDataList)
                        editData.release();
                    mEditDataList.clear();
                    mEditDataList = null;
                }
                sHelper.finalize();
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
            } catch (Throwable e) {
                MobclickAgent.reportError(UIUtils.getContext(), e);
            } finally {
                sHelper = null;
            }
        }
    }

    private void releaseEditDataList() {
        if (mEditDataList != null) {
            for (ImageEditData editData : mEditDataList)
                editData.release();
            mEditDataList.clear();
        }
    }

    //所见即所得编辑数据
    public ImageEditData getEditDataSinglePic() {
        // Returns null when the list is empty; the add methods use this to decide between creating
        // and updating the entry.
        if (mEditDataList.size() > 0)
            return mEditDataList.get(0);
        return null;
    }

    /**
     * The first call creates the entry with the frame and an empty MaterialEditBean. Later calls
     * drop the clip bitmap and swap in the new frame, keeping the rest of the earlier edit.
     */
    public void addEditDataSinglePic(FrameData mFrameData) {
        ImageEditData data = getEditDataSinglePic();
        if (data == null) {
            data = new ImageEditData(mFrameData);
            data.setMaterialEditBean(new MaterialEditBean());
            mEditDataList.add(data);
        } else {
            data.setClipBitmap(null);
            data.setFrameData(mFrameData);
        }
    }

    //所见即所得编辑数据
    public void addEditDataSinglePic(Matrix matrix, Bitmap bitmap, float scaleFactor, boolean isLandscape, RectF offsetRect, float degree) {
        // Writes every value passed in onto the existing first entry, or creates that entry from
        // them when the list is empty; other entries are left alone.
        ImageEditData data = getEditDataSinglePic();
        if (data == null) {
            data = new ImageEditData(matrix, bitmap, scaleFactor, isLandscape, offsetRect, degree);
            mEditDataList.add(data);
        } else {
            data.setMatrix(matrix);
            data.setClipBitmap(bitmap);
            data.setScaleFactor(scaleFactor);
            data.setLandscapeEditOfLast(isLandscape);
            data.setOverlayRect(offsetRect);
            data.setDegree(degree);
        }
    }

    //所见即所得编辑数据
    public void addEditDataSinglePic(Matrix matrix, Bitmap bitmap, float scaleFactor) {
        ImageEditData data = getEditDataSinglePic();
        if (data == null) {
            data = new ImageEditData(matrix, bitmap, scaleFactor);
            mEditDataList.add(data);
        } else {
            data.setMatrix(matrix);
            data.setClipBitmap(bitmap);
            data.setScaleFactor(scaleFactor);
        }
    }

    //所见即所得编辑数据,清除上次编辑的数据
    public void addEditDataListPic(List<ImageEditData> editDataList) {
        // Clears before copying so no old entries stay behind; unlike release, this does not call
        // release on the removed entries.
        mEditDataList.clear();
        mEditDataList.addAll(editDataList);
    }

    //所见即所得编辑数据,多张图片
    public List<ImageEditData> getEditDataListPic() {
        // Returns the live list, so a caller's changes affect what the single-picture methods see.
        return mEditDataList;
    }

    //清空当前数据，加入新数据
    public void addEditDataSinglePic(ImageEditData data) {
        // Earlier entries are removed without their release being called.
        clearEditList();
        mEditDataList.add(data);
    }

    private void clearEditList() {
        mEditDataList.clear();
    }

    //适用尺寸判断
    public boolean isSuitableSize(float lowestWidthMM, float lowestHeightMM, float imageWidthPX, float imageHeightPX) {
        //适用尺寸为空，默认适用
        if (imageWidthPX == 0 || imageHeightPX == 0)
            return true;
        // Converts the minimum size from millimetres to 72-per-inch units, at 25.4 mm per inch.
        // For example, 100 mm gives 100 / 25.4 * 72 ≈ 283.5, so a 300 × 250 image against a 100 ×
        // 100 mm minimum fails on height.
        float lowestHeight = lowestHeightMM / 25.4f * 72;
        float lowestWidth = lowestWidthMM / 25.4f * 72;

        Log.d("GifHeaderParser", "LowestHeight: " + lowestHeight + "\tLowestWidth：" + lowestWidth +
                "\tImageHeight：" + imageHeightPX + "\tImageWidth" + imageWidthPX);
        // True only when both sides reach their minimum; equal values pass.
        return !(imageWidthPX < lowestWidth || imageHeightPX < lowestHeight);

    }

    /**
     * Measures the visible window against the displayed image. The displayed size is the intrinsic
     * size times the view's scale, and the window starts at the absolute left/top of the image
     * rect. For example, a 1000 × 800 drawable at scale 0.5 shows as 500 × 400; with the image
     * rect at (-100, -50) and a 300 × 200 view, the result is 0.2, 0.125, 0.8, 0.625. At ±90
     * degrees the divisors swap; any other angle returns four zeros.
     */
    public float[] getImagePercentSize(TransformCustomImageView imageView, float degree) {
        Drawable drawable = imageView.getDrawable();
        float scaleFactor = imageView.getScaleFactor();
        float imageHeight = drawable.getIntrinsicHeight() * scaleFactor;
        float imageWidth = drawable.getIntrinsicWidth() * scaleFactor;
        RectF offsetRect = imageView.getImageRectF();

        float left = 0f, top = 0f, right = 0f, bottom = 0f;
        if (degree == 0 || Math.abs(degree) == 180) {
            left = Math.abs((offsetRect.left)) / imageWidth;
            top = Math.abs((offsetRect.top)) / imageHeight;
            right = (Math.abs((offsetRect.left)) + imageView.getWidth()) / imageWidth;
            bottom = (Math.abs((offsetRect.top)) + imageView.getHeight()) / imageHeight;
        } else if (Math.abs(degree) == 90) {
            left = Math.abs((offsetRect.left)) / imageHeight;
            top = Math.abs((offsetRect.top)) / imageWidth;
            right = (Math.abs((offsetRect.left)) + imageView.getWidth()) / imageHeight;
            bottom = (Math.abs((offsetRect.top)) + imageView.getHeight()) / imageWidth;
        }

        Log.d("GifHeaderParser", "Result——left：" + left + "\ttop：" + top + "\tright：" + right + "\tbottom：" + bottom + "\tDegree：" + degree);
        return new float[]{left, top, right, bottom};
    }

    /**
     * Scales the fractions back to intrinsic pixels and returns left, top, width and height. The
     * drawable check comes first because getImagePercentSize reads the drawable's size without
     * one.
     */
    public float[] getImageSize(TransformCustomImageView imageView, float degree) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null)
            return new float[]{0, 0, 0, 0};
        float percentSize[] = getImagePercentSize(imageView, degree);
        Log.d("GifHeaderParser", "DrawableSize: （" + drawable.getIntrinsicWidth() + ", " + drawable.getIntrinsicHeight() + ")" + "\tScaleFactor：" + imageView.getScaleFactor());
        float left = 0f, top = 0f, width = 0f, height = 0f;
        if (degree == 0 || Math.abs(degree) == 180) {
            left = drawable.getIntrinsicWidth() * percentSize[0];
            top = drawable.getIntrinsicHeight() * percentSize[1];
            // Width and height fractions are capped at 1, then left/top are pulled back if the box
            // would pass the edge. In the example above this gives left 200, top 100, width 600
            // and height 400, all inside 1000 × 800. If instead left were 0.5 and right 1.2, the
            // width would be 700 and left would move from 500 to 300.
            width = drawable.getIntrinsicWidth() * fixPercentSize((percentSize[2] - percentSize[0]));
            height = drawable.getIntrinsicHeight() * fixPercentSize((percentSize[3] - percentSize[1]));
            if (left + width > drawable.getIntrinsicWidth())
                left = drawable.getIntrinsicWidth() - width;
            if (top + height > drawable.getIntrinsicHeight())
                top = drawable.getIntrinsicHeight() - height;
        } else if (Math.abs(degree) == 90) {
            // The fractions were taken against swapped sides, so x uses the intrinsic height and y
            // the intrinsic width, and the clamps use the same swapped limits.
            left = drawable.getIntrinsicHeight() * percentSize[0];
            top = drawable.getIntrinsicWidth() * percentSize[1];
            width = drawable.getIntrinsicHeight() * fixPercentSize((percentSize[2] - percentSize[0]));
            height = drawable.getIntrinsicWidth() * fixPercentSize((percentSize[3] - percentSize[1]));
            if (left + width > drawable.getIntrinsicHeight())
                left = drawable.getIntrinsicHeight() - width;
            if (top + height > drawable.getIntrinsicWidth())
                top = drawable.getIntrinsicWidth() - height;
        }

        return new float[]{left, top, width, height};
    }

    /**
     * Same fraction scheme for the uCrop view, but the window is the overlay's crop rectangle. The
     * image position comes from mapping the drawable bounds through the image matrix, which gives
     * the image's on-screen rectangle.
     */
    public float[] getImagePercentSize(UCropView mCropView, float degree) {
        GestureCropImageView imageView = mCropView.getCropImageView();
        Drawable drawable = imageView.getDrawable();
        float scaleFactor = imageView.getCurrentScale();
        float imageHeight = drawable.getIntrinsicHeight() * scaleFactor;
        float imageWidth = drawable.getIntrinsicWidth() * scaleFactor;
        RectF cutRect = mCropView.getOverlayView().getCropViewRect();

        Matrix matrix = imageView.getImageMatrix();
        RectF offsetRect = new RectF();
        offsetRect.set(drawable.getBounds());
        matrix.mapRect(offsetRect, offsetRect);

        RectF rect = new RectF();
        int padding = UIUtils.getResources().getDimensionPixelSize(R.dimen.ucrop_padding_crop_frame);

        //裁剪框相对图片的位置，去掉裁剪框的内边距
        rect.set(cutRect.left - offsetRect.left - padding, (cutRect.top - offsetRect.top - padding)
                , cutRect.right - offsetRect.left - padding, cutRect.bottom - padding - offsetRect.top);
        float left = 0f, top = 0f, right = 0f, bottom = 0f;
        if (degree == 0 || Math.abs(degree) == 180) {
            left = Math.abs((rect.left)) / imageWidth;
            top = Math.abs((rect.top)) / imageHeight;
            // Right and bottom add the crop rectangle's own width and height rather than a view
            // size.
            right = (Math.abs((rect.left)) + cutRect.width()) / imageWidth;
            bottom = (Math.abs((rect.top)) + cutRect.height()) / imageHeight;
        } else if (Math.abs(degree) == 90) {
            left = Math.abs((rect.left)) / imageHeight;
            top = Math.abs((rect.top)) / imageWidth;
            right = (Math.abs((rect.left)) + cutRect.width()) / imageHeight;
            bottom = (Math.abs((rect.top)) + cutRect.height()) / imageWidth;
        }
        Log.d("GifHeaderParser", "Result——left：" + left + "\ttop：" + top + "\tright：" + right + "\tbottom：" + bottom + "\tDegree：" + degree);
        return new float[]{left, top, right, bottom};
    }

    /**
     * Same conversion and edge clamping as the TransformCustomImageView overload, fed by the
     * crop-view fractions.
     */
    public float[] getImageSize(UCropView mCropView, float degree) {
        GestureCropImageView imageView = mCropView.getCropImageView();
        Drawable drawable = imageView.getDrawable();
        if (drawable == null)
            return new float[]{0, 0, 0, 0};
        float percentSize[] = getImagePercentSize(mCropView, degree);
        Log.d("GifHeaderParser", "DrawableSize: （" + drawable.getIntrinsicWidth() + ", " + drawable.getIntrinsicHeight() + ")" + "\tScaleFactor：" + imageView.getCurrentScale());
        float left = 0f, top = 0f, width = 0f, height = 0f;
        if (degree == 0 || Math.abs(degree) == 180) {
            left = drawable.getIntrinsicWidth() * percentSize[0];
            top = drawable.getIntrinsicHeight() * percentSize[1];
            width = drawable.getIntrinsicWidth() * fixPercentSize((percentSize[2] - percentSize[0]));
            height = drawable.getIntrinsicHeight() * fixPercentSize((percentSize[3] - percentSize[1]));
            if (left + width > drawable.getIntrinsicWidth())
                left = drawable.getIntrinsicWidth() - width;
            if (top + height > drawable.getIntrinsicHeight())
                top = drawable.getIntrinsicHeight() - height;
        } else if (Math.abs(degree) == 90) {
            left = drawable.getIntrinsicHeight() * percentSize[0];
            top = drawable.getIntrinsicWidth() * percentSize[1];
            width = drawable.getIntrinsicHeight() * fixPercentSize((percentSize[2] - percentSize[0]));
            height = drawable.getIntrinsicWidth() * fixPercentSize((percentSize[3] - percentSize[1]));
            if (left + width > drawable.getIntrinsicHeight())
                left = drawable.getIntrinsicHeight() - width;
            if (top + height > drawable.getIntrinsicWidth())
                top = drawable.getIntrinsicWidth() - height;
        }

        return new float[]{left, top, width, height};
    }


    /**
     * Caps only the top end; a negative difference is returned unchanged.
     */
    private float fixPercentSize(float percent) {
        if (percent > 1f)
            return 1f;
        return percent;
    }

    //根据旋转角度得到最合适的角度
    public float getSuitableDegree(float degree) {
        // Snaps an angle to one of the values the size methods accept. The degree is truncated to
        // int first, so 45.9 becomes 45 and maps to 0. An input of 100 gives 90 and -100 gives
        // -90. Anything above 135 in magnitude, including -170 or 300, gives 180.
        float realDegree = 0f;
        int absDegree = Math.abs((int) degree);
        if (absDegree >= 0 && absDegree <= 45)
            realDegree = 0f;
        else if (absDegree > 45 && absDegree <= 135)
            realDegree = degree < 0 ? -90f : 90f;
        else
            realDegree = 180f;
        return realDegree;
    }

    public void setNotStart(boolean flag) {
        isNotStart = flag;
    }

    public void setDefaultAddress(DefaultAddressData address) {
        mDefaultAddress = address;
    }


}

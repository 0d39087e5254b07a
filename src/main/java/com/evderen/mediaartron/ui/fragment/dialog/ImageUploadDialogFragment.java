/*
 * Non-cancelable progress dialog for image uploads. It shows a title, a message and a "current /
 * max" counter. newInstance stores the values before any view exists, and initView copies them
 * into the views bound through BaseDialogFragment once they are ready. After that, the setters and
 * updateNum change the shown text.
 */
package com.evderen.mediaartron.ui.fragment.dialog;

import android.app.Dialog;
import android.widget.TextView;

import com.evderen.mediaartron.R;

/**
 * Showing the fragment while uploading an image
 */
public class ImageUploadDialogFragment extends BaseDialogFragment {

    private String mTitle, mMessage;
    private int mMaxImage, mCurrentImage;
    protected TextView mTvMessage, mTvNum, mTvTitle;

    /**
     * Static, so the counter is shared by every instance and tags stay distinct across dialogs.
     */
    private static int position = 0;

    public static ImageUploadDialogFragment newInstance(String title, String message, int maxImage, int currentImage) {
        ImageUploadDialogFragment fragment = new ImageUploadDialogFragment();
        fragment.init(title, message, maxImage, currentImage);
        return fragment;
    }

    public String getOurTag() {
        // Post-increment: the first call returns "ImageUpLoadDialog0", the next
        // "ImageUpLoadDialog1", and so on.
        return "ImageUpLoadDialog" + position++;
    }

    private void init(String title, String message, int maxImage, int currentImage) {
        mTitle = title;
        mMessage = message;
        mMaxImage = maxImage;
        mCurrentImage = currentImage;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(mTitle);
        mTvMessage.setText(mMessage);
        // For example, current 2 and max 5 show "2 / 5".
        mTvNum.setText(mCurrentImage + " / " + mMaxImage);
        Dialog dialog = getDialog(); // Getting from DialogFragment Class
        // Back presses and outside touches do not dismiss the dialog. The fragment-level flag is
        // also set so the fragment keeps the dialog non-cancelable.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setMessage(String message) {
        // setMessage, setNum and setTitle write straight to views, so they need initView to have
        // run.
        mTvMessage.setText(message);
    }

    public void setNum(int num) {
        // Only the text changes. mCurrentImage keeps its old value, so a later updateNum counts on
        // from that stored value.
        mTvNum.setText(num + " / " + mMaxImage);
    }

    public void updateNum() {
        // With current 2 and max 5 the text becomes "3 / 5". Once current reaches max, or when max
        // is 0, nothing changes. The count advances only while mTvNum is bound.
        if (mCurrentImage < mMaxImage && mMaxImage != 0) {
            if (mTvNum != null) {
                mTvNum.setText(++mCurrentImage + " / " + mMaxImage);
            }
        }
    }

    /**
     * These two setters change only the stored values, not the shown text.
     */
    public void setCurrentImage(int currentImage) {
        mCurrentImage = currentImage;
    }

    public void setMaxImage(int maxImage) {
        mMaxImage = maxImage;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_image;
    }
}

/*
 * A selectable grid cell for picking media. It inflates a cover image, a check icon, a selection
 * foreground, a warning label and an extra overlay view, and leaves cell size to the inflated
 * layout or to the public setImageRect overloads. setMedia loads the cover with Glide, while the
 * static displayThumbnail loads through the Boxing media loader at a screen-class size.
 * checkQualified reads a BaseMedia from this view's tag and toggles only the warning label.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.helper.BoxingResHelper;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MediaImageLayoutNew extends FrameLayout {
    private static final int BIG_IMG_SIZE = 1024 * 1024 * 5;

    private enum ScreenType {
        SMALL(100), NORMAL(180), LARGE(320);

        ScreenType(int value) {
            this.value = value;
        }

        int value;

        public int getValue(){
            return value;
        }
    }

    private ImageView mCoverImg;
    private View mFontLayout;
    private ImageView mCheckImg;
    private ScreenType mScreenType;

    private TextView mWarning;
    private View mAvKe;

    public MediaImageLayoutNew(Context context) {
        this(context, null);
    }

    public MediaImageLayoutNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaImageLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.item_picture_selection_image_content_new,this,true);
        mCoverImg = (ImageView) view.findViewById(R.id.PictureSelectionFragmentItem_iv_cover);
        mCheckImg = (ImageView) view.findViewById(R.id.PictureSelectionFragmentItem_iv_check);
        mWarning = (TextView) view.findViewById(R.id.PictureSelectionFragmentItem_iv_warning);
        mFontLayout = view.findViewById(R.id.PictureSelectionFragmentItem_foreground);
        mAvKe = view.findViewById(R.id.PictureSelectionFragmentItem_avke);

        // The constructor computes no cell size here, so the size comes from the inflated layout
        // until a public setImageRect overload changes it.
        mScreenType = getScreenType(context);
    }

    /**
     * Fits three squares and four margins across the screen width. For example, width 720 with a
     * 10 px margin gives (720 - 40) / 3 = 226 px, with 100 px as the fallback when the display
     * reports 0.
     */
    private void setImageRect(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        int wh = 100;
        if(h!=0&&w!=0) {
            wh = (w - (4 * getResources().getDimensionPixelOffset(R.dimen.boxing_media_margin))) / 3;
        }
        mCoverImg.getLayoutParams().width = wh;
        mCoverImg.getLayoutParams().height = wh;

        mFontLayout.getLayoutParams().width = wh;
        mFontLayout.getLayoutParams().height = wh;
    }

    /**
     * Only heights change, so the widths set by the layout stay in place. Cover and foreground get
     * the same value so the overlay matches the image.
     */
    public void setImageRect(int h) {
        mCoverImg.getLayoutParams().height = h;

        mFontLayout.getLayoutParams().height = h;
    }

    /**
     * Keeps the cover and the selection foreground the same size so the overlay covers the image
     * exactly.
     */
    public void setImageRect(int w, int h) {
        mCoverImg.getLayoutParams().width = w;
        mCoverImg.getLayoutParams().height = h;

        mFontLayout.getLayoutParams().width = w;
        mFontLayout.getLayoutParams().height = h;
    }

    public static ScreenType getScreenType(Context context) {
        ScreenType type;
        // Masks screenLayout down to its size bits; XLARGE and UNDEFINED fall to NORMAL.
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                type = ScreenType.NORMAL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                type = ScreenType.LARGE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                type = ScreenType.SMALL;
                break;
            default:
                type = ScreenType.NORMAL;
        }
        return type;
    }

    public void setImageRes(int resId) {
        if (mCoverImg != null) {
            mCoverImg.setImageResource(resId);
        }
    }

    public void setMedia(BaseMedia baseMedia) {
        setCover(baseMedia.getPath());
    }

    /**
     * Returns early when qualified is false. Otherwise the tag must be a non-null BaseMedia. The
     * warning shows whenever size / 1024 is below 500: a size of 400,000 (about 391) shows it and
     * 800,000 (about 781) hides it. Selection state is never consulted, and the extra overlay view
     * is not touched.
     */
    public void checkQualified(boolean qualified) {
        if(!qualified) return;

        BaseMedia baseMedia = (BaseMedia)getTag();
        boolean isBigImg = false;
        if(baseMedia.getSize() / 1024f < 500f)
        {
            isBigImg = true;
        }
        if(isBigImg) {
            mWarning.setVisibility(VISIBLE);
        } else {
            mWarning.setVisibility(GONE);
        }
    }

    /**
     * display the thumbnail of the media
     *
     * @param path the path
     */
    private void setCover(String path) {
        if (mCoverImg != null && !TextUtils.isEmpty(path)) {
            mCoverImg.setTag(R.string.app_name, path);

            // dontAnimate shows the result without a crossfade, the placeholder fills the cover
            // while loading, and centerCrop fills the cell. into replaces any earlier Glide
            // request on the same ImageView, so a reused cell does not show a stale image.
            Glide.with(getContext())
                    .load(path)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.ic_default_image)
                            .centerCrop())
                    .into(mCoverImg);
        }
    }

    /**
     * The foreground is visible only while checked, and the icon switches between the
     * BoxingResHelper checked and unchecked drawables.
     */
    public void setChecked(boolean isCheck) {
        if (isCheck) {
            mFontLayout.setVisibility(VISIBLE);
                mCheckImg.setImageDrawable(getResources().getDrawable(BoxingResHelper.getMediaCheckedRes()));
        } else {
            mFontLayout.setVisibility(GONE);
                mCheckImg.setImageDrawable(getResources().getDrawable(BoxingResHelper.getMediaUncheckedRes()));
        }
    }

    /**
     * set foreground of the image layout
     *
     * @param show whether show the foreground view
     */
    public void setNoClickFontLayoutShow(boolean show) {
            // Draws the color as the frame's foreground over all children. False sets a
            // transparent color rather than clearing it.
            if (show) {
                setForeground(UIUtils.getDrawable(R.color.picture_no_click));
            } else {
                setForeground(UIUtils.getDrawable(R.color.transparent));
            }
    }

    /**
     * Resolves the screen class from the given view's context and uses it as both thumbnail width
     * and height.
     */
    public static void displayThumbnail(ImageView imageView, String path) {
        ScreenType type = getScreenType(imageView.getContext());
        BoxingMediaLoader.getInstance().displayThumbnail(imageView, path, type.getValue(), type.getValue());
    }
}

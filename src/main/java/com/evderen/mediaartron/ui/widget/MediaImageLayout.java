/*
 * A selectable thumbnail cell for a media picker grid. The constructor inflates a cover image, a
 * check icon, a selection foreground, a warning label and one more overlay view, then makes the
 * cover and foreground square so three cells fit across the screen. setMedia loads a thumbnail
 * sized by the device's screen-size class, and setChecked, setNoClickFontLayoutShow and
 * checkQualified change the overlays. checkQualified reads the item from this view's own tag, so
 * the caller must setTag an ImageMedia first.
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
import com.bilibili.boxing.model.entity.impl.ImageMedia;

public class MediaImageLayout extends FrameLayout {
    private static final int BIG_IMG_SIZE = 1024 * 1024 * 5;

    private enum ScreenType {
        /**
         * Edge length in pixels, passed as both width and height of the thumbnail request.
         */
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

    public MediaImageLayout(Context context) {
        this(context, null);
    }

    public MediaImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.item_picture_selection_image_content,this,true);
        mCoverImg = (ImageView) view.findViewById(R.id.PictureSelectionFragmentItem_iv_cover);
        mCheckImg = (ImageView) view.findViewById(R.id.PictureSelectionFragmentItem_iv_check);
        mWarning = (TextView) view.findViewById(R.id.PictureSelectionFragmentItem_iv_warning);
        mFontLayout = view.findViewById(R.id.PictureSelectionFragmentItem_foreground);
        mAvKe = view.findViewById(R.id.PictureSelectionFragmentItem_avke);

        // Must be resolved before any setMedia call, because setCover reads it without a null
        // check.
        mScreenType = getScreenType(context);
        setImageRect(context);
    }

    /**
     * Three square cells plus four margins span the screen width. For example, width 1080 with a
     * 12 px margin gives (1080 - 48) / 3 = 344 px per side, and a display reporting 0 in either
     * dimension falls back to 100 px. Only the layout params are edited; here that happens in the
     * constructor, before the first layout.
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

    public void setImageRect(int w, int h) {
        mCoverImg.getLayoutParams().width = w;
        mCoverImg.getLayoutParams().height = h;

        mFontLayout.getLayoutParams().width = w;
        mFontLayout.getLayoutParams().height = h;
    }

    public static ScreenType getScreenType(Context context) {
        ScreenType type;
        // Only the size bits of screenLayout are compared, so XLARGE or UNDEFINED fall to the
        // default and get NORMAL (180).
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
     * A false argument returns at once and leaves both overlays as they were. Otherwise the tag
     * must be a non-null ImageMedia, or the cast or the isSelected call throws. A selected item
     * with size 300,000 gives about 293 (below 500) and shows both views. A size of 600,000 (about
     * 586), or any unselected item, hides them.
     */
    public void checkQualified(boolean qualified) {
        if(!qualified) return;

        ImageMedia media = (ImageMedia)getTag();
        boolean isChecked = media.isSelected();

        boolean isBigImg = false;
        if(media.getSize() / 1024f < 500f && isChecked)
        {
            isBigImg = true;
        }
        if(isBigImg) {
            mWarning.setVisibility(VISIBLE);
            mAvKe.setVisibility(VISIBLE);
        } else {
            mWarning.setVisibility(GONE);
            mAvKe.setVisibility(GONE);
        }
    }

    /**
     * display the thumbnail of the media
     *
     * @param path the path
     */
    private void setCover(String path) {
        // Null or empty paths are ignored, so the cover keeps its previous image. The path is
        // stored on the cover under a resource-id key before the load starts.
        if (mCoverImg != null && !TextUtils.isEmpty(path)) {
            mCoverImg.setTag(R.string.app_name, path);
            BoxingMediaLoader.getInstance().displayThumbnail(mCoverImg, path, mScreenType.getValue(), mScreenType.getValue());
        }
    }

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
            // The color is set as the FrameLayout foreground so it draws over every child. False
            // swaps in a transparent color rather than clearing the foreground.
            if (show) {
                setForeground(UIUtils.getDrawable(R.color.picture_no_click));
            } else {
                setForeground(UIUtils.getDrawable(R.color.transparent));
            }
    }

    /**
     * Uses the same size rule as setCover, but resolves the screen class from the given view's
     * context instead of a cached field.
     */
    public static void displayThumbnail(ImageView imageView, String path) {
        ScreenType type = getScreenType(imageView.getContext());
        BoxingMediaLoader.getInstance().displayThumbnail(imageView, path, type.getValue(), type.getValue());
    }
}

/*
 * Loads each banner page's URL into its ImageView with Glide, using the pager adapter base class.
 */
package com.evderen.mediaartron.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evderen.baselib.adapter.BaseViewPagerAdapter;
import com.evderen.mediaartron.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeBannerAdapter extends BaseViewPagerAdapter<String> {
    private Context mContext;

    public HomeBannerAdapter(@NonNull Context context, @NonNull List<String> mDataSources, @NonNull List<View> mDataViews, @NonNull OnViewPagerItemClickListener onViewPagerItemClickListener) {
        super(context, mDataSources, mDataViews, onViewPagerItemClickListener);
        mContext = context;
    }

    @Override
    public void loadImage(ImageView imageView, int position, String url) {
        // Loading is skipped only when the entry is exactly "bottomBanner". Any other value,
        // including an empty one, goes to Glide with animation off, center cropping and
        // ic_default_image on error.
        if (TextUtils.isEmpty(url) || !url.equals("bottomBanner")) {
            RequestOptions options = new RequestOptions();
            options.dontAnimate();
            options.error(R.drawable.ic_default_image);
            Glide.with(mContext).asDrawable().load(url).apply(options.centerCrop()).into(imageView);
        }
        // The page index is stored under indexTag on every call, including calls where the load
        // was skipped.
        imageView.setTag(R.id.indexTag, position);
    }
}

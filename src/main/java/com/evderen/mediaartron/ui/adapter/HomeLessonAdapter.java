/*
 * Binds HomeVideoData items to the item_home_lesson layout through the shared CommonAdapter. Each
 * row gets its title text and a background image from the item's drawable resource id.
 */
package com.evderen.mediaartron.ui.adapter;

import android.content.Context;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.HomeVideoData;

import java.util.List;

/**
 * 首页
 */
public class HomeLessonAdapter extends CommonAdapter<HomeVideoData> {
    /**
     * The raw List parameter is not type-checked here, so its elements must still be
     * HomeVideoData.
     */
    public HomeLessonAdapter(Context context, List data) {
        this(context, R.layout.item_home_lesson, data);
    }

    /**
     * A custom layout must still contain tv_video_title and iv_bg_video, because convert writes to
     * both.
     */
    public HomeLessonAdapter(Context mContext,int resLayoutId, List<HomeVideoData> data) {
        super(mContext, resLayoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeVideoData data, int position) {
        baseViewHolder.setText(R.id.tv_video_title, data.getTitle())
                .setImageBitmapRes(R.id.iv_bg_video, data.getDrawableId());
    }
}

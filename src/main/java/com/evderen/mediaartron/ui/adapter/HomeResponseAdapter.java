/*
 * Binds HomeFeedBackData items to the item_home_response layout. Each row shows the item's message
 * and a drawable that the adapter's context resolves from the item's image resource id.
 */
package com.evderen.mediaartron.ui.adapter;

import android.content.Context;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.HomeFeedBackData;

import java.util.List;

/**
 * 首页
 */
public class HomeResponseAdapter extends CommonAdapter<HomeFeedBackData> {
    public HomeResponseAdapter(Context context, List<HomeFeedBackData> data) {
        this(context, R.layout.item_home_response, data);
    }

    /**
     * The raw List parameter is not type-checked here. A custom layout must still contain
     * tv_describe and iv_bg_video, because convert writes to both.
     */
    public HomeResponseAdapter(Context mContext,int resLayoutId, List data) {
        super(mContext, resLayoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeFeedBackData data, int position) {
        baseViewHolder.setText(R.id.tv_describe, data.getMessage())
                .setImageDrawable(R.id.iv_bg_video, mContext.getResources().getDrawable(data.getImage()));
    }
}

/*
 * Binds HomeSimpleData items to the item_home_simple_goods layout. Each row shows the item's name
 * and a cover drawable resolved from its image resource id.
 */
package com.evderen.mediaartron.ui.adapter;

import android.content.Context;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.HomeSimpleData;

import java.util.List;

/**
 * 首页
 */
public class HomeSimpleAdapter extends CommonAdapter<HomeSimpleData> {
    public HomeSimpleAdapter(Context context, List<HomeSimpleData> data) {
        this(context, R.layout.item_home_simple_goods, data);
    }

    /**
     * A caller can supply another layout here, but it must still contain module_name_tv and
     * module_cover_iv, because convert writes to both.
     */
    public HomeSimpleAdapter(Context mContext, int resLayoutId, List<HomeSimpleData> data) {
        super(mContext, resLayoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeSimpleData data, int position) {
        baseViewHolder.setText(R.id.module_name_tv, data.getName())
                .setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(data.getImage()));
    }
}

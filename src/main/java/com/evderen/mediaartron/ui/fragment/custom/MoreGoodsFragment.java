/*
 * Loads the full list of goods through the home API, keeps only items whose works type code is in
 * a fixed set, and shows them in a two-column grid of cards with name, cover and price. The
 * loading base class is typed on List<AllSkuData>, matching both the response of retrofitData and
 * the parameter of initViewWithData, which filters into moduleInfoBeanList and then builds the
 * adapter. The same filtered list feeds the adapter and the click handler, so a clicked position
 * maps straight to its item. A click goes through the user-info login step before opening the
 * detail screen with the item's name and type code.
 */
package com.evderen.mediaartron.ui.fragment.custom;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.AllSkuData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.util.ZhugeSdkUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import rx.Observable;
import rx.functions.Action0;

public class MoreGoodsFragment extends BaseLoadingFragment<List<AllSkuData>> {
    private CommonAdapter<AllSkuData> mRecyclerAdapter;
    /**
     * Filtered goods; rebuilt on every initViewWithData call and read again by item clicks, so it
     * must stay the very list the adapter shows.
     */
    private List<AllSkuData> moduleInfoBeanList;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    public static MoreGoodsFragment newInstance() {
        return new MoreGoodsFragment();
    }

    /**
     * Empty and error states use the same layout, so a failed load looks the same as a load that
     * returned no goods.
     */
    @Override
    protected int getEmptyViewId() {
        return R.layout.fragment_goods_empty;
    }

    @Override
    protected int getErrorViewId() {
        return R.layout.fragment_goods_empty;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_goods;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
        // Sends a tracking event with a fixed page label each time the view is created.
        ZhugeSdkUtils.tracksStart("更多商品");
    }

    @Override
    public void initViewWithData(List<AllSkuData> moduleBeanList) {
        // A null or empty input leaves the list empty; initAdapter still runs, so the grid is
        // replaced by an empty one rather than left showing old items.
        moduleInfoBeanList = new ArrayList<>();
        if(null!=moduleBeanList&&moduleBeanList.size()>0){
            for(AllSkuData allSkuData:moduleBeanList){
                // Twelve type codes are accepted and anything else is dropped; equals is called on
                // the literal, so an item with a null code simply matches none of them.
                if("wallCalendar".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("voyage".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("deskCalendar".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("kuanghua".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("haibao".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("seniorYear".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("littleCollection".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("pickUpLightSet".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("babyTime".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("centreCollection".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("bigCollection".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }else if("paperbackAlbum".equals(allSkuData.getWorksTypeCode())){
                    moduleInfoBeanList.add(allSkuData);
                }
            }
        }

        // Each call builds a fresh adapter over the new list instead of updating the previous
        // adapter.
        initAdapter();
    }

    @Override
    protected Observable<Response<List<AllSkuData>>> retrofitData() {
        return RetrofitHelper.getHomeApi().queryAllSku2( "", "evderen", "android");
    }

    private void initAdapter() {
        mRecyclerAdapter = new CommonAdapter<AllSkuData>(mContext, R.layout.item_more_goods, moduleInfoBeanList) {

            @Override
            protected void convert(BaseViewHolder holder, AllSkuData skuData, int position) {
                String price = skuData.getPrice() == (int) skuData.getPrice() ? String.valueOf((int) skuData.getPrice()) : String.valueOf(skuData.getPrice());
                // preferentialPrice is compared after dividing by 100.0, so it is held in
                // hundredths of price's unit: price 59.0 with preferentialPrice 5900 counts as no
                // discount and shows a single price, while 4950 takes the else branch.
                if(skuData.getPrice()==skuData.getPreferentialPrice()/100.0){
                    // The kuanghua and haibao codes get an extra suffix on every price text. price
                    // keeps its fraction only when it has one: 59.0 shows "59" and 59.5 "59.5".
                    holder.setText(R.id.module_pr_price_tv,"￥"+price+("kuanghua".equals(skuData.getWorksTypeCode())||"haibao".equals(skuData.getWorksTypeCode())?"/起":""));
                    // Holders are recycled, so the struck-out view must be hidden here and made
                    // visible again in the other branch.
                    holder.setVisible(R.id.module_price_tv,View.GONE);
                }else{
                    // %.1f rounds to one decimal using the default locale: 4950 shows 49.5, and
                    // 4999 rounds to 50.0.
                    holder.setText(R.id.module_pr_price_tv,"￥"+String.format("%.1f", skuData.getPreferentialPrice() / 100.0)+("kuanghua".equals(skuData.getWorksTypeCode())||"haibao".equals(skuData.getWorksTypeCode())?"/起":""));
                    holder.setText(R.id.module_price_tv,"￥"+price+("kuanghua".equals(skuData.getWorksTypeCode())||"haibao".equals(skuData.getWorksTypeCode())?"/起":""));
                    TextView tvPrice = holder.getView(R.id.module_price_tv);
                    // The strike flag is only ever added here, but a holder that later takes the
                    // no-discount branch hides this view, so the flag is not seen there.
                    tvPrice.getPaint().setFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvPrice.setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.module_name_tv, skuData.getName());

                // A non-empty preview URL is loaded as the cover; otherwise a local placeholder
                // drawable is set.
                if (!TextUtils.isEmpty(skuData.getPreviewImageUrl()))
                    holder.setImageUrl(R.id.module_cover_iv, skuData.getPreviewImageUrl());
                else{
                    // Every case, default included, sets the same placeholder. Switching on a
                    // String needs a non-null code, which holds here because the filter only keeps
                    // items whose code equals one of the listed literals.
                    switch (skuData.getWorksTypeCode()) {
                        case "seniorYear":
                            holder.setImageDrawable(R.id.module_cover_iv,getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "voyage":
                            holder.setImageDrawable(R.id.module_cover_iv,getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "kuanghua":
                            holder.setImageDrawable(R.id.module_cover_iv,getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "deskCalendar":
                            holder.setImageDrawable(R.id.module_cover_iv,getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "wallCalendar":
                            holder.setImageDrawable(R.id.module_cover_iv,getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "haibao":
                            holder.setImageDrawable(R.id.module_cover_iv,getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "pickUpLightSet":
                            holder.setImageDrawable(R.id.module_cover_iv,getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "littleCollection":
                            holder.setImageDrawable(R.id.module_cover_iv,getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "babyTime":
                            holder.setImageDrawable(R.id.module_cover_iv,getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        default:
                            holder.setImageDrawable(R.id.module_cover_iv,getResources().getDrawable(R.drawable.ic_default_image));
                            break;

                    }
                }

            }

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                super.onViewHolderCreate(holder);

            }

        };
        // The grid has two columns, so positions 0 and 1 share the first row.
        rvContent.setLayoutManager(new GridLayoutManager(mContext,2));
        rvContent.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, BaseViewHolder holder, final int position) {
                // position is final so the callback can capture it; name and type code are read
                // from moduleInfoBeanList when the callback runs and passed to
                // HomeDetailActivity.start.
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        String name = moduleInfoBeanList.get(position).getName();
                        String type = moduleInfoBeanList.get(position).getWorksTypeCode();
                        HomeDetailActivity.start(mContext,name,type);
                    }
                });
            }

            // Long clicks do nothing.
            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {
            }
        });
    }

    /**
     * Only delegates to the base class, leaving back handling unchanged.
     */
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
}

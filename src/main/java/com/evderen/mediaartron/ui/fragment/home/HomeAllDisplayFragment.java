/*
 * Lists the home page products: initView fills a whitelist of works type codes, then requests
 * every SKU from the home API, keeps those whose type is listed and whose home flag is 1, and
 * binds them to a RecyclerView through HomeAdapter. Row taps and the gift card, coupon and
 * more-goods buttons each pass an action to startLoginActivity that opens the detail or general
 * screen.
 */
package com.evderen.mediaartron.ui.fragment.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.AllSkuData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class HomeAllDisplayFragment extends BaseStaticFragment {


    /**
     * Bound by HomeAllDisplayFragment_ViewBinding from module_list_rv.
     */
    RecyclerView moduleListRv;

    private HomeAdapter mRecyclerAdapter;

    /**
     * Filtered SKUs; the adapter is given this same list instance, so rows and click lookups share
     * it.
     */
    private List<AllSkuData> mHomeNewList = new ArrayList<>();
    /**
     * Whitelist of works type codes read by the response filter; initData fills it before the
     * request is sent.
     */
    private List<String> types = new ArrayList<>();

    public static HomeAllDisplayFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeAllDisplayFragment fragment = new HomeAllDisplayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void initView() {
        initData();
    }

    private void initData() {
        types.add("");
        types.add("wallCalendar");
        types.add("voyage");
        types.add("deskCalendar");
        types.add("kuanghua");
        types.add("haibao");
        types.add("seniorYear");
        types.add("littleCollection");
        types.add("pickUpLightSet");
        types.add("babyTime");
        types.add("bigCollection");
        types.add("centreCollection");
        initRecommendData();
    }

    /**
     * 初始化首页展示数据
     */
    private void initRecommendData() {
        // A null response, a false status or an empty data list leaves mHomeNewList and the
        // RecyclerView as they were.
        RetrofitHelper.subscribe(RetrofitHelper.getHomeApi().queryAllSku3("evderen", "android"), new Action1<Response<List<AllSkuData>>>() {
            @Override
            public void call(Response<List<AllSkuData>> response) {
                if (response != null && response.isStatus()) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        mHomeNewList.clear();
                        for (int i = 0; i < response.getData().size(); i++) {
                            AllSkuData skuData = response.getData().get(i);
                            // 首页全部商品显示过滤
                            if (types.contains(skuData.getWorksTypeCode()) && skuData.getIsHomeShow() == 1) {
                                mHomeNewList.add(skuData);
                            }
                        }
                        initHomeShowData();
                    }
                }
            }
        });
    }

    /**
     * 列表展示
     */
    private void initHomeShowData() {
        // Runs after each accepted response, replacing the layout manager and adapter with new
        // ones over the refreshed list.
        moduleListRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerAdapter = new HomeAdapter(mContext, mHomeNewList);
        moduleListRv.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // position is final so the deferred action can use it; the entry is looked up when
                // the action runs, not when the row is tapped.
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        String typeName = mHomeNewList.get(position).getName();
                        String type = mHomeNewList.get(position).getWorksTypeCode();
                        HomeDetailActivity.start(mContext, typeName, type);
                    }
                });
            }
        });
    }

    /**
     * Called by the binding for four views; iv_new_user has no case here, so its clicks do
     * nothing. Each button passes its screen constant and a title to GeneralActivity.start.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gift_card: //礼品卡
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.GIFT_CARD, "礼品卡");
                    }
                });
                break;
            case R.id.iv_coupon: //优惠券
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.COUPON, "优惠券");
                    }
                });
                break;
            case R.id.iv_more_goods: //更多产品
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.MORE_GOODS, "全部产品");
                    }
                });
                break;
        }
    }

}

/*
 * Loads pages of gift-card log entries into a list with load-more and pull-to-refresh.
 * retrofitData asks for page 1, and checkData sorts the reply into Error, Empty or Success. On
 * success, initViewWithData builds a new adapter and load-more wrapper around the reply's log
 * list. Later pages come through LoadMoreListener, which asks getResponseObservable for a page
 * number. A pull to refresh calls showImmediate, the same call GiftCardFragment makes after a
 * redemption. mFragmentData holds the last reply shown, and its page total bounds further
 * requests.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.LoadMoreWrapper;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.ui.LoadingPage;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.GiftCardData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.adapter.LoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 礼品卡记录列表，分页加载，支持下拉刷新
 */
public class GiftCardListFragment extends BaseLoadingFragment<GiftCardData> {
    protected RecyclerView mRecycler;
    protected SmartRefreshLayout mRefresh;
    /**
     * Created once in initVariable and set again on every initViewWithData, so each rebuild reuses
     * one header.
     */
    private ClassicsHeader mRefreshHeader;

    /**
     * Set only in initViewWithData, so it stays null until the first reply is shown, and page
     * limits do not apply before then.
     */
    private GiftCardData mFragmentData;

    public static GiftCardListFragment newInstance() {
        Bundle args = new Bundle();
        GiftCardListFragment fragment = new GiftCardListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    @Override
    protected void initVariable() {
        super.initVariable();
        mRefreshHeader = new ClassicsHeader(mContext);
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.layout_fragment_coupon_lise_error;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    public void initViewWithData(GiftCardData data) {
        mFragmentData = data;
        final List<GiftCardData.GiftcardLogsEntity> giftcardLogs = data.getGiftcardLogs();

        mRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // Stops the refresh indicator whenever a reply is shown, whether or not a pull started the
        // load.
        mRefresh.finishRefresh();
        final CommonAdapter<GiftCardData.GiftcardLogsEntity> adapter = new CommonAdapter<GiftCardData.GiftcardLogsEntity>(mContext,
                R.layout.item_giftcard, giftcardLogs) {
            @Override
            protected void convert(BaseViewHolder holder, GiftCardData.GiftcardLogsEntity entity, int position) {

                // Appending an empty string turns the amount into text whatever its type. A '-'
                // anywhere picks the minus marker: -50.0 shows 50.0 beside '-', while 20 shows 20
                // beside '+'.
                String tradeAmount = entity.getTradeAmount() + "";
                holder.setText(R.id.item_gift_card_remarks,entity.getRemarks())
                        .setText(R.id.item_gift_card_time, entity.getCreateDate());
                TextView tradeType = (TextView) holder.getView(R.id.item_gift_card_trade_type);
                TextView money = (TextView) holder.getView(R.id.item_gift_card_money);
                if (tradeAmount.contains("-")) {
                    money.setText(tradeAmount.replace("-",""));
                    tradeType.setText("-");
                }else {
                    money.setText(tradeAmount);
                    tradeType.setText("+");
                }
            }
        };
        final LoadMoreWrapper wrapper = new LoadMoreWrapper(adapter);

        wrapper.setLoadMoreView(R.layout.layout_loading_more);
        // The listener gets the list the adapter shows, the wrapper, and a function that turns a
        // page number into a request.
        wrapper.setOnLoadMoreListener(new LoadMoreListener<>(giftcardLogs, wrapper,
                new Func1<Integer, Observable<Response<GiftCardData>>>() {
            @Override
            public Observable<Response<GiftCardData>> call(Integer integer) {

                return getResponseObservable(integer);
            }
        }));

        mRecycler.setAdapter(wrapper);
        mRefresh.setRefreshHeader(mRefreshHeader);
        mRefresh.setOnRefreshListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh goes through showImmediate rather than requesting page 1 directly
                // here.
                showImmediate();
            }
        });
    }

    @Override
    protected Observable<Response<GiftCardData>> retrofitData() {
        // Pages are counted from 1.
        return getResponseObservable(1);
    }

    /**
     * With no earlier reply, or while pageNo is within the page total, it passes 20 and pageNo;
     * past the total it passes 0 and 0. With a page total of 3, page 3 sends (20, 3) and page 4
     * sends (0, 0).
     */
    private Observable<Response<GiftCardData>> getResponseObservable(Integer pageNo) {

        User user = AppProfile.getUserInfo().getUser();
        boolean loadComplete = false;
        if (mFragmentData != null) {
            if (mFragmentData.getPageTotal() < pageNo) {
                loadComplete = true;
            }
        }

        if (loadComplete) {
            return RetrofitHelper.getCouponApi().queryGiftcardLog(user.getUtoken(),
                    user.getPassId(), 0, 0);
        } else {
            return RetrofitHelper.getCouponApi().queryGiftcardLog(user.getUtoken(),
                    user.getPassId(), 20, pageNo);
        }
    }

    @Override
    protected LoadingPage.LoadResult checkData(Response<GiftCardData> data) {
        // A missing body is Error, a null or empty log list is Empty, and anything else is
        // Success, so only Success replies carry rows.
        if (data == null || data.getData() == null) {
            return LoadingPage.LoadResult.Error;
        }

        GiftCardData data1 = data.getData();
        if (data1.getGiftcardLogs() == null || data1.getGiftcardLogs().size() == 0) {
            return LoadingPage.LoadResult.Empty;
        } else {
            return LoadingPage.LoadResult.Success;
        }
    }

}

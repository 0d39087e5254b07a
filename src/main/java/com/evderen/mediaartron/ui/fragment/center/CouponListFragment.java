/*
 * Shows a user's coupons in a pull-to-refresh list with load-more paging and, when opened with a
 * coupon, lets the user pick one and hands it back to the calling activity. The coupon given to
 * newInstance picks the request in getResponseObservable. Without one, it asks for the user's own
 * coupons page by page. With one, it queries the coupons available for that coupon's works type
 * and the shopping cart size. The base class loads through retrofitData and passes the reply to
 * initViewWithData, which picks the list, marks the passed coupon, builds the adapter and wires
 * paging, clicks and refresh. A tap on an enabled row ends the screen through forResult.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.DividerItemDecoration;
import com.evderen.baselib.adapter.recyclerview.LoadMoreWrapper;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.Coupon;
import com.evderen.mediaartron.data.entity.CouponData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.adapter.LoadMoreListener;
import com.evderen.mediaartron.ui.fragment.shoppingcart.ShoppingCartFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * description:获取优惠券列表
 */
public class CouponListFragment extends BaseLoadingFragment<CouponData> {
    /**
     * Pull-to-refresh container; initViewWithData ends its refresh and attaches the header and the
     * refresh listener to it.
     */
    protected SmartRefreshLayout mRefresh;
    protected RecyclerView mRecyclerView;
    //刷新提示箭头
    private ClassicsHeader mRefreshHeader;
    //数据集合
    private List<Coupon> mFragmentData;
    //记录Server给的全部数据
    private CouponData mServerData;
    //传递过来的已选优惠券
    private Coupon mCoupon;

    /**
     * A null coupon selects the paged list of the user's own coupons; a non-null one selects the
     * available-coupon query and is shown checked if it equals a row.
     */
    public static CouponListFragment newInstance(Coupon coupon) {
        CouponListFragment instance = new CouponListFragment();
        instance.init(coupon);
        return instance;
    }

    /**
     * Only stores the coupon in a field; getResponseObservable, initViewWithData and forResult all
     * read it from there.
     */
    public void init(Coupon coupon) {
        mCoupon = coupon;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //请求网络显示加载
        show();
    }

    @Override
    protected void initVariable() {
        // The header is created here but only attached to mRefresh in initViewWithData.
        mRefreshHeader = new ClassicsHeader(mContext);
    }

    @Override
    protected void initView() {
        // Layout manager and divider are set once here; the adapter is only attached in
        // initViewWithData after data arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                1,
                R.drawable.shape_gray_f4f5f5_10dp));
    }

    /**
     * The rows come from getCoupons when it has items, otherwise from getCouponList. The whole
     * reply is kept in mServerData because the load-more callback reads its page total.
     */
    @Override
    public void initViewWithData(CouponData data) {
        //获取服务器给的数据
        List<Coupon> coupons = data.getCoupons();
        List<Coupon> couponList = data.getCouponList();
        mServerData = data;
        if (coupons != null && coupons.size() > 0) {
            mFragmentData = coupons;
        } else if (couponList != null && couponList.size() > 0) {
            mFragmentData = couponList;
        } else {
            // Neither list has items, so the empty layout is shown and the method returns before
            // finishRefresh and before any adapter is set.
            showEmptyView();
            return;
        }
        //标记传入的已选优惠券
        if (mCoupon != null) {
            // Only the first row equal to the passed coupon is checked, and only when that coupon
            // has a non-empty code; with an empty code the loop runs but marks nothing.
            for (Coupon item : mFragmentData) {
                if (!TextUtils.isEmpty(mCoupon.getCouponCode())) {
                    if (mCoupon.equals(item)) {
                        item.setChecked(true);
                        break;
                    }
                }
            }
        }

        //完成刷新
        mRefresh.finishRefresh();
        //设置适配器
        CommonAdapter<Coupon> adapter = new CommonAdapter<Coupon>(mContext,
                R.layout.item_coupon,
                mFragmentData) {
            @Override
            protected void convert(BaseViewHolder holder, final Coupon item, int position) {
                //优惠券类型
                String type = "";
                // The all-category type gets the all-products label; any other type name is
                // wrapped into a label limited to that type.
                if ("全品类".equals(item.getProductTypeName())) {
                    type = "全线产品使用";
                } else {
                    type = "仅限" + item.getProductTypeName() + "产品使用";
                }
                //优惠券金额
                Float amount = new Float(item.getPrefeAmount());
                //判断是否可以转int
                String money = new Float(amount).toString();
                // flag stays true when every digit after the decimal point is zero, so whole
                // amounts drop the decimals. For example, 50.0 shows as 50, while 12.5 hits a
                // non-zero digit, clears flag and shows as 12.5.
                boolean flag = true;
                if (money.indexOf(".") != -1) {
                    for (int i = money.indexOf(".") + 1; i < money.length(); i++) {
                        if ('0' != money.charAt(i)) {
                            flag = false;
                            break;
                        }
                    }
                }
                if (flag)
                    holder.setText(R.id.item_coupon_tv_money, "" + amount.intValue());
                else holder.setText(R.id.item_coupon_tv_money, "" + amount);
                //优惠券有效期
                holder.setText(R.id.item_coupon_tv_type, type)
                        .setText(R.id.item_coupon_tv_validity, "有效期至" + item.getValidEndDate());
                //优惠券
                TextView tvRmb = holder.getView(R.id.item_coupon_tv_rmb);
                TextView tvMoney = holder.getView(R.id.item_coupon_tv_money);
                //单选按钮
                CheckBox checkBox = holder.getView(R.id.item_coupon_checkbox);
                //过期Image
                ImageView ivPutOfDate = holder.getView(R.id.item_coupon_iv_put_of_date);
                //背景
                RelativeLayout rlCoupon = holder.getView(R.id.item_coupon_rl);
                if (item.isChecked()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                //优惠券使用状况
                if ("used".equals(item.getViewStatus())) {
                    // Used and expired coupons both get gray text, the disabled background and a
                    // visible stamp, differing only in the stamp image. ok hides the stamp. Any
                    // other status leaves these views as the holder already had them.
                    tvRmb.setTextColor(UIUtils.getColor(R.color.gray_f4f5));
                    tvMoney.setTextColor(UIUtils.getColor(R.color.gray_f4f5));
                    rlCoupon.setBackgroundResource(R.drawable.ic_coupon_disabled);
                    ivPutOfDate.setVisibility(View.VISIBLE);
                    ivPutOfDate.setImageResource(R.drawable.ic_coupon_has_been_used);
                } else if ("expire".equals(item.getViewStatus())) {
                    tvRmb.setTextColor(UIUtils.getColor(R.color.gray_f4f5));
                    tvMoney.setTextColor(UIUtils.getColor(R.color.gray_f4f5));
                    ivPutOfDate.setVisibility(View.VISIBLE);
                    rlCoupon.setBackgroundResource(R.drawable.ic_coupon_disabled);
                    ivPutOfDate.setImageResource(R.drawable.ic_coupon_out_of_date);
                } else if ("ok".equals(item.getViewStatus())) {
                    tvRmb.setTextColor(UIUtils.getColor(R.color.order_purple));
                    tvMoney.setTextColor(UIUtils.getColor(R.color.order_purple));
                    rlCoupon.setBackgroundResource(R.drawable.ic_coupon_usable);
                    ivPutOfDate.setVisibility(View.GONE);
                }
                //是否可选
                if ("0".equals(item.getViewEnabled())) {
                    // This block runs after the status block, so its colors and background win. 0
                    // hides the checkbox and grays the row, 1 shows it and restores the usable
                    // look. In both cases the stamp set above stays as it was.
                    checkBox.setVisibility(View.GONE);
                    tvRmb.setTextColor(UIUtils.getColor(R.color.gray_f4f5));
                    tvMoney.setTextColor(UIUtils.getColor(R.color.gray_f4f5));
                    rlCoupon.setBackgroundResource(R.drawable.ic_coupon_disabled);
                } else if ("1".equals(item.getViewEnabled())) {
                    checkBox.setVisibility(View.VISIBLE);
                    tvRmb.setTextColor(UIUtils.getColor(R.color.order_purple));
                    tvMoney.setTextColor(UIUtils.getColor(R.color.order_purple));
                    rlCoupon.setBackgroundResource(R.drawable.ic_coupon_usable);
                }
            }
        };
        // The wrapper is what the RecyclerView shows. The inner adapter keeps the click listener,
        // and mFragmentData is shared with LoadMoreListener.
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        loadMoreWrapper.setLoadMoreView(R.layout.layout_loading_more);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreListener<CouponData, Coupon>(mFragmentData, loadMoreWrapper,
                new Func1<Integer, Observable<Response<CouponData>>>() {
                    @Override
                    public Observable<Response<CouponData>> call(Integer integer) {
                        // A page up to the server's page total is fetched as asked; beyond it page
                        // 0 is requested. For example, with pageTotal 3, page 3 loads and page 4
                        // asks for 0. In available-coupon mode getResponseObservable ignores the
                        // page number.
                        if (mServerData.getPageTotal() >= integer.intValue()) {
                            return getResponseObservable(integer);
                        } else {
                            return getResponseObservable(0);
                        }
                    }
                }));
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // The position indexes mFragmentData directly; a tap on a row whose viewEnabled is
                // not 1 does nothing.
                Coupon coupon = mFragmentData.get(position);
                if ("1".equals(coupon.getViewEnabled())) {
                    forResult(coupon);
                }
            }
        });
        mRecyclerView.setAdapter(loadMoreWrapper);
        // Header and refresh listener are set each time data is delivered; a pull calls the base
        // class showImmediate.
        mRefresh.setRefreshHeader(mRefreshHeader);
        mRefresh.setOnRefreshListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showImmediate();
            }
        });

    }

    /**
     * When mCoupon is set, its worksTypeCode is copied onto the chosen coupon.
     */
    private void forResult(Coupon coupon) {
        // The chosen coupon goes into the Content extra with RESULT_OK, and then onBackPressed
        // leaves the screen.
        Intent intent = new Intent();
        if (mCoupon != null) {
            coupon.setWorksTypeCode(mCoupon.getWorksTypeCode());
        }
        intent.putExtra("Content", coupon);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().onBackPressed();
    }


    /**
     * 请求网络数据
     */
    @Override
    protected Observable<Response<CouponData>> retrofitData() {
        // The first load always asks for page 1; later pages are requested by the load-more
        // callback.
        return getResponseObservable(1);
    }

    /**
     * 根据是否传入coupon区分：没有则分页请求我的优惠券，有则查询当前作品可用的优惠券
     * @param pageNo 第几页
     */
    private Observable<Response<CouponData>> getResponseObservable(Integer pageNo) {
        // getUserInfo() and getUser() must be non-null here, as both are dereferenced in either
        // mode.
        String passId = AppProfile.getUserInfo().getPassId();
        // In own-coupon mode each request asks for 20 coupons at pageNo.
        if (mCoupon == null)
            return RetrofitHelper.getCouponApi().myCoupon(
                    AppProfile.getUserInfo().getUser().getUtoken(),
                    passId, 20, pageNo);
        //可用的优惠券列表
        String worksTypeCode = mCoupon.getWorksTypeCode();
        // The size is read from ShoppingCartFragment's static getter each time a request is built.
        String size = ShoppingCartFragment.getSize();
        return RetrofitHelper.getCouponSizeApi().queryCouponStrategy(AppProfile
                .getUserInfo().getUser().getUtoken(), passId, worksTypeCode, size);

    }



    @Override
    protected int getEmptyViewId() {
        return R.layout.layout_fragment_coupon_lise_empty;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }
}

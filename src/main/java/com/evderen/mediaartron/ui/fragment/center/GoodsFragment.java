/*
 * Shows a shipment: the order code, carrier name and tracking number as two-colour label and value
 * lines, then the steps of the first trace as a vertical list. The data comes from newInstance and
 * lives only in a field, so initView returns early when it is missing. With no traces, the three
 * lines still show but the list and the line offset are skipped.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.GoodsData;
import com.evderen.mediaartron.util.TextSpanUtils;

import java.util.List;

/**
 * 物流
 */
public class GoodsFragment extends BaseStaticFragment{

    protected View mLine;
    protected TextView mTvOrderCode;
    protected TextView mTvCompany;
    protected TextView mTvTelephone;
    protected RecyclerView mRecyclerView;


    /**
     * Set by init inside newInstance, before the fragment is shown; nothing writes it to the
     * arguments Bundle.
     */
    private GoodsData mFragmentData;

    public static GoodsFragment newInstance(GoodsData data) {
        GoodsFragment fragment = new GoodsFragment();
        fragment.init(data);
        return fragment;
    }

    private void init(GoodsData data) {
        mFragmentData = data;
    }

    @Override
    protected void initView() {

        // A fragment recreated by the system has no data, so nothing is shown.
        if (mFragmentData == null) {
            return;
        }

        // Each line is a label span in gray_99 followed by a value span in gray_33.
        TextSpanUtils.setTextWithSpan(mTvOrderCode,
                TextSpanUtils.TextSpan.holder("订单编号：", new ForegroundColorSpan(UIUtils.getColor(R.color.gray_99))),
                TextSpanUtils.TextSpan.holder(mFragmentData.getOrderCode(),
                        new ForegroundColorSpan(UIUtils.getColor(R.color.gray_33))));

        TextSpanUtils.setTextWithSpan(mTvCompany,
                TextSpanUtils.TextSpan.holder("快递公司：", new ForegroundColorSpan(UIUtils.getColor(R.color.gray_99))),
                TextSpanUtils.TextSpan.holder(mFragmentData.getCompanyName(),
                        new ForegroundColorSpan(UIUtils.getColor(R.color.gray_33))));

        TextSpanUtils.setTextWithSpan(mTvTelephone,
                TextSpanUtils.TextSpan.holder("物流编号：", new ForegroundColorSpan(UIUtils.getColor(R.color.gray_99))),
                TextSpanUtils.TextSpan.holder(mFragmentData.getCode(),
                        new ForegroundColorSpan(UIUtils.getColor(R.color.gray_33))));

        List<GoodsData.TraceBean> traces = mFragmentData.getTrace();

        if (traces == null || traces.isEmpty()) {
            return;
        }


        // Only the first trace's steps are listed; any further traces are not shown.
        List<GoodsData.TraceBean.InfoBean> info = traces.get(0).getInfo();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new CommonAdapter<GoodsData.TraceBean.InfoBean>(mContext, R.layout.item_goods, info) {
            @Override
            protected void convert(BaseViewHolder holder, GoodsData.TraceBean.InfoBean bean, int position) {
                // The first step gets the checked icon and hides its connector line; each later
                // step shows the unchecked icon and the line.
                holder.setImageBitmapRes(R.id.ItemGoodsFragment_iv_checked, position == 0 ? R.drawable.ic_goods_item_checked : R.drawable.ic_goods_item_unchecked)
                        .setText(R.id.ItemGoodsFragment_tv_content, bean.getRemark())
                        .setText(R.id.ItemGoodsFragment_tv_date, bean.getAccept_time())
                        .setVisible(R.id.ItemGoodsFragment_line, position != 0);
            }
        });

        // Adds half the checked icon's intrinsic width to the line's existing left margin, using
        // integer division, so a 25 px icon adds 12 px.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLine.getLayoutParams();
        int intrinsicWidth = UIUtils.getDrawable(R.drawable.ic_goods_item_checked).getIntrinsicWidth();
        params.leftMargin += intrinsicWidth/2;
        mLine.setLayoutParams(params);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods;
    }
}

/*
 * Shows one tab of the user's order list, chosen by the position argument: position 0 requests all
 * orders and other positions request orders filtered by a status code from getRequestStatus, ten
 * per page. retrofitData supplies the page-1 request, and initViewWithData turns the returned
 * OrderContentData into a CommonAdapter, where each order row inflates one sub-view per work. That
 * adapter is wrapped in a LoadMoreWrapper whose LoadMoreListener fetches later pages through
 * getResponseObservable. Each row's action button is tagged with a type from getType and either
 * opens a payment sheet that leads to ensurePay (Alipay or WeChat) or a delete confirmation that
 * removes the order. mAdapterPosition remembers the last row the user acted on, so a rebuilt list
 * scrolls back to it.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.DividerItemDecoration;
import com.evderen.baselib.adapter.recyclerview.LoadMoreWrapper;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.callback.PayCallback;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.AliPayResult;
import com.evderen.mediaartron.data.entity.OrderContentData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.entity.WeChatData;
import com.evderen.mediaartron.data.event.RefreshEvent;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.adapter.LoadMoreListener;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.shoppingcart.ShoppingCartFragment;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyOrderContentFragment extends BaseLoadingFragment<OrderContentData> {
    
    @BindView(R.id.FragmentOrderContent_rv)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.FragmentOrderContent_ll)
    protected SmartRefreshLayout mRefreshLayout;

    /**
     * Backing list from the latest initViewWithData call. The same reference is handed to the
     * adapter and to LoadMoreListener, and the delete handler and item click read or remove from
     * it directly.
     */
    private List<OrderContentData.OrderListBean> mOrderList;
    private CommonAdapter mAdapter;
    private LoadMoreWrapper mWrapper;
    private ClassicsHeader mRefreshHeader;
    
    /**
     * Index of the last row opened or sent to payment. It is a field that no reload resets, so
     * after initViewWithData rebuilds the list it scrolls back to this row when the value is
     * nonzero.
     */
    private int mAdapterPosition;
    
    /**
     * Tab index: 0 means all orders, and 1 to 3 are mapped to server status codes by
     * getRequestStatus. Any other value maps to status 0.
     */
    private int mPosition;

    /**
     * Position is stored both in the arguments and directly through init. The framework recreates
     * fragments with the no-arg constructor, and onCreate then restores mPosition from the
     * arguments.
     */
    public static MyOrderContentFragment newInstance(int position) {

        MyOrderContentFragment fragment = new MyOrderContentFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        fragment.init(position);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the all-orders tab starts loading from this method; other positions do not call
        // show() here.
        if (mPosition == 0) {
            show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The default is the current mPosition, so a missing key keeps the value already set
            // by init.
            mPosition = getArguments().getInt("position", mPosition);
        }
    }

    private void init(int position) {
        this.mPosition = position;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order_content;
    }
    
    @Override
    protected void initVariable() {
        // The header is created once here and attached to the refresh layout in initViewWithData.
        mRefreshHeader = new ClassicsHeader(mContext);
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1,
                R.drawable.shape_gray_f4f5f5_10dp));
    }

    @Override
    public void initViewWithData(OrderContentData orderContentData) {
        // Every call replaces mOrderList and builds a new adapter and wrapper. Listeners created
        // earlier keep pointing at the previous list and adapter.
        mOrderList = orderContentData.getOrderList();

        // Ends the pull-to-refresh animation that onRefresh started through showImmediate.
        mRefreshLayout.finishRefresh();
        
        mAdapter = new CommonAdapter<OrderContentData.OrderListBean>(mContext, R.layout.item_my_order_content,
                mOrderList) {

            // Scratch values reused across resizeImageView calls. mMeasuredHeight caches the
            // measured frame height for the lifetime of this adapter, and 0 means it has not been
            // measured yet.
            private float height;
            private float width;
            private float mMeasuredHeight;

            @Override
            protected void convert(BaseViewHolder holder, OrderContentData.OrderListBean itemData, int position) {
                List<OrderContentData.OrderListBean.WorksListBean> worksList = itemData.getWorksList();
                // An order without works is bound with an empty list, so goodsLayout is still
                // cleared and the texts and click listener are set for this order.
                if (worksList == null) {
                    worksList = Collections.emptyList();
                }
                
                LinearLayout goodsLayout = holder.getView(R.id.ItemMyOrderContent_ll_goods);
                // Rows are recycled, so the work views left over from the previous order bound to
                // this holder must be removed before new ones are added.
                goodsLayout.removeAllViews();
                
                // Sums work quantities for the total line. For example, two works with quantities
                // 2 and 3 show a total of 5.
                int counter = 0;
                for (OrderContentData.OrderListBean.WorksListBean worksListBean : worksList) {

                    BaseViewHolder holder1 = BaseViewHolder.createViewHolder(goodsLayout.getContext(), goodsLayout,
                            R.layout.layout_my_order_content);

                    // Type code of the 框画 item type. Works whose code equals it use the framed
                    // scaling branch in resizeImageView.
                    String frameType = ShoppingCartFragment.ItemType.框画.getType();
                    String worksName = worksListBean.getWorksName();
                    if (TextUtils.isEmpty(worksName)) {
                        worksName = "未命名";
                    }
                    String worksTypeCode = worksListBean.getWorksTypeCode();

                    resizeImageView(holder1, worksListBean, frameType.equals(worksTypeCode));

                    // Finds the ItemType whose type code matches and shows its constant name as
                    // the type label. When no constant matches, the 框画 label stays; if several
                    // match, the last one wins.
                    ShoppingCartFragment.ItemType[] itemTypes = ShoppingCartFragment.ItemType.values();
                    String itemType = "框画";
                    for (ShoppingCartFragment.ItemType item : itemTypes) {
                        if (item.getType().equals(worksTypeCode)) {
                            itemType = item.name();
                        }
                    }
                    
                    //写真书不显示尺寸
                    if (worksListBean.getWorksTypeCode().equals("photographicBooks")) {
                        // holder1 is freshly inflated for every work, so hiding the size here
                        // needs no matching restore in the else branch.
                        holder1.setVisible(R.id.ItemMyOrderContent_tv_frame_size, false);
                    } else {
                        holder1.setText(R.id.ItemMyOrderContent_tv_frame_size,
                                worksListBean.getWorksSize() + "mm");
                    }

                    // Quantity is shown with an "X" prefix and price with a "￥" prefix. A missing
                    // thumbnail falls back to the default image.
                    holder1.setText(R.id.ItemMyOrderContent_tv_frame_name, worksName)
                            .setText(R.id.ItemMyOrderContent_tv_frame_type, itemType)
                            .setText(R.id.ItemMyOrderContent_tv_frame_shape, worksListBean.getWorksShape())
                            .setText(R.id.ItemMyOrderContent_tv_frame_num, "X" + worksListBean.getWorksQuantity())
                            .setText(R.id.ItemMyOrderContent_tv_frame_price, "￥" + worksListBean.getWorksPrice())
                            .setImageUrl(R.id.ItemMyOrderContent_iv_image, worksListBean.getThumbnailPath(),
                                    R.drawable.ic_default_image);
                    goodsLayout.addView(holder1.getContentView());
                    
                    counter += worksListBean.getWorksQuantity();
                }

                String orderCode = itemData.getOrderCode();
                String status = itemData.getStatusName();
                String totalWorkNum = counter + "";
                String totalPrice = "￥" + itemData.getTotalPrice();

                holder.setText(R.id.ItemMyOrderContent_tv_code, "订单号：" + orderCode)
                        .setText(R.id.ItemMyOrderContent_tv_type, status);
                
                // getType only returns one of the four TYPE_ORDER constants, which both the switch
                // below and the click listener use.
                int type = getType(itemData.getStatus());

                // Each bind creates a new listener that captures this order and holder. The type
                // is stored as the view's tag so onClick can read it back without calling getType
                // again.
                holder.setOnClickListener(R.id.ItemMyOrderContent_tv_pay, new MyOnClickListener(itemData, holder))
                        .setTag(R.id.ItemMyOrderContent_tv_pay, type);

                // t2 and t3 are joined in the total line. t3 starts as 实付款 and becomes 需付款 for the
                // unpaid, deleted and default cases.
                String t2 = "件商品 ";
                String t3 = "实付款：";

                // Every case sets the visibility of both the pay and make views, because a
                // recycled holder may still show the state of another order. Because getType
                // returns only these four constants, the default branch is never reached from this
                // call.
                switch (type) {
                    case TYPE_ORDER_UNPAID:
                        holder.setText(R.id.ItemMyOrderContent_tv_pay,"去支付")
                                .setVisible(R.id.ItemMyOrderContent_tv_pay, View.VISIBLE)
                                .setVisible(R.id.ItemMyOrderContent_tv_make, View.GONE)
                                .setTextColorRes(R.id.ItemMyOrderContent_tv_pay, R.color.white)
                                .setBackgroundRes(R.id.ItemMyOrderContent_tv_pay, R.color.order_purple)
                                .setText(R.id.ItemMyOrderContent_tv_type, "待付款");
                        t3 = "需付款：";
                        break;
                    case TYPE_ORDER_MAKE:
                        // INVISIBLE rather than GONE keeps the button's space, so the row layout
                        // does not shift for orders in production.
                        holder.setVisible(R.id.ItemMyOrderContent_tv_pay, View.INVISIBLE)
                                .setVisible(R.id.ItemMyOrderContent_tv_make, View.VISIBLE)
                                .setBackgroundRes(R.id.ItemMyOrderContent_tv_pay, R.drawable.shape_gray_33_border)
                                .setText(R.id.ItemMyOrderContent_tv_type, "已付款");
                        break;
                    case TYPE_ORDER_DELETE:
                        holder.setText(R.id.ItemMyOrderContent_tv_pay, "删除订单")
                                .setVisible(R.id.ItemMyOrderContent_tv_pay, View.VISIBLE)
                                .setVisible(R.id.ItemMyOrderContent_tv_make, View.GONE)
                                .setTextColorRes(R.id.ItemMyOrderContent_tv_pay, R.color.white)
                                .setBackgroundRes(R.id.ItemMyOrderContent_tv_pay, R.color.order_purple)
                                .setText(R.id.ItemMyOrderContent_tv_type, "已取消");
                        t3 = "需付款：";
                        break;
                    case TYPE_ORDER_DELIVER:
                        holder.setText(R.id.ItemMyOrderContent_tv_pay, "查看物流")
                                .setVisible(R.id.ItemMyOrderContent_tv_pay, View.VISIBLE)
                                .setVisible(R.id.ItemMyOrderContent_tv_make, View.GONE)
                                .setTextColorRes(R.id.ItemMyOrderContent_tv_pay, R.color.gray_33)
                                .setBackgroundRes(R.id.ItemMyOrderContent_tv_pay, R.drawable.shape_gray_33_border)
                                .setText(R.id.ItemMyOrderContent_tv_type, "已付款");
                        break;
                    default:
                        t3 = "需付款：";
                        break;
                }
                
                // Builds the summary with labels in gray and numbers in dark text. For example, 5
                // works and total price 128 give "共5件商品 实付款：￥128".
                UIUtils.setTextWithColor((TextView) holder.getView(R.id.ItemMyOrderContent_tv_all_price),
                        UIUtils.ColorText.holder(UIUtils.getColor(R.color.gray_8a8c96), "共"),
                        UIUtils.ColorText.holder(UIUtils.getColor(R.color.gray_33), totalWorkNum),
                        UIUtils.ColorText.holder(UIUtils.getColor(R.color.gray_8a8c96), t2 + t3),
                        UIUtils.ColorText.holder(UIUtils.getColor(R.color.gray_33), totalPrice));
            }

            // Sizes the thumbnail from the work's size string, which has the form "WxH", with "*"
            // or "X" as the separator and an optional "mm" suffix. The image is scaled so its
            // larger side fits the measured frame height.
            private void resizeImageView(BaseViewHolder holder, OrderContentData.OrderListBean.WorksListBean worksBean, boolean isFrame) {

                FrameLayout frameLayout = holder.getView(R.id.ItemMyOrderContent_fl_frame);
                // The frame is measured only once per adapter, using its layout height as an exact
                // spec for both dimensions. The result is cached in mMeasuredHeight for every
                // later work.
                if (frameLayout != null && mMeasuredHeight == 0) {
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(frameLayout.getLayoutParams().height,
                            View.MeasureSpec.EXACTLY);
                    frameLayout.measure(measureSpec, measureSpec);
                    mMeasuredHeight = frameLayout.getMeasuredHeight();
                }

                ImageView iconView = holder.getView(R.id.ItemMyOrderContent_iv_image);
                
                String[] frameSizes;
                String worksSize = worksBean.getWorksSize();
                String worksTypeCode = worksBean.getWorksTypeCode();
                
                // Photographic books use a fixed 500X500 size instead of parsing the work's size
                // string.
                if (worksTypeCode.equals("photographicBooks")) {
                    worksSize = "500X500";
                }
                
                // For example, "400*600mm" becomes "400X600" and splits into width 400 and height
                // 600.
                worksSize = worksSize.replace("*", "X");
                worksSize = worksSize.replace("mm", "");
                frameSizes = worksSize.split("X");

                if (frameSizes != null) {
                    width = Float.parseFloat(frameSizes[0]);
                    height = Float.parseFloat(frameSizes[1]);
                }

                float newWidth, newHeight;
                // With width 400, height 600 and a measured height of 300, the framed branch uses
                // scale 300/600 = 0.5 and gives 140 by 240. The other branch uses scale 300/660
                // and gives about 181.8 by 272.7.
                if (isFrame) {
                    float scale = mMeasuredHeight / Math.max(width, height);
                    newWidth = (width - 120) * scale;
                    newHeight = (height - 120) * scale;
                } else {
                    float scale = mMeasuredHeight / Math.max(width + 60, height + 60);
                    newWidth = width * scale;
                    newHeight = height * scale;
                }
                
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                // The int casts truncate, so 181.8 becomes 181.
                layoutParams.width = (int) newWidth;
                layoutParams.height = (int) newHeight;
                iconView.setLayoutParams(layoutParams);
            }

            // Handles the action button of one bound row, using the order and holder captured when
            // the row was bound.
            class MyOnClickListener implements View.OnClickListener {

                private final OrderContentData.OrderListBean data;
                private final BaseViewHolder holder;
                /**
                 * Created anew on every unpaid click. Both payment options dismiss it before
                 * paying.
                 */
                private BottomSheetDialog payDialog;

                public MyOnClickListener(OrderContentData.OrderListBean itemData, BaseViewHolder holder) {
                    this.data = itemData;
                    this.holder = holder;
                }

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.ItemMyOrderContent_tv_pay:
                            // The tag was set in convert as an Integer holding one of the
                            // TYPE_ORDER constants.
                            int type = (int) v.getTag();
                            switch (type) {
                                case TYPE_ORDER_UNPAID:
                                    // The sheet offers two options. The weixin option calls
                                    // ensurePay with false, which goes to getWeChatData, and the
                                    // zhifubao option calls it with true, which goes to the Alipay
                                    // request.
                                    payDialog = new BottomSheetDialog(mContext);
                                    payDialog.setContentView(R.layout.layout_bottom_pay);
                                    payDialog.findViewById(R.id.LayoutBottomPay_ll_weixin)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    payDialog.dismiss();
                                                    // The adapter position is read at click time rather
                                                    // than bind time, so it reflects rows removed since
                                                    // the bind.
                                                    mAdapterPosition = holder.getAdapterPosition();
                                                    ensurePay(false, data.getOrderCode(),
                                                            data.getTotalPrice() + "", data.getOrderId());
                                                }
                                            });
                                    payDialog.findViewById(R.id.LayoutBottomPay_ll_zhifubao)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    payDialog.dismiss();
                                                    mAdapterPosition = holder.getAdapterPosition();
                                                    ensurePay(true, data.getOrderCode(),
                                                            data.getTotalPrice() + "", data.getOrderId());
                                                }
                                            });
                                    payDialog.show();
                                    break;
                                // The listener registered through setOnNegativeClickListener
                                // performs the deletion.
                                case TYPE_ORDER_DELETE:
                                    String msg = "确认要刪除订单吗？";
                                    NormalDialogFragment dialogFragment =
                                            NormalDialogFragment.newInstance(msg, "再想想", "确定");
                                    dialogFragment.setOnNegativeClickListener(new Action0() {
                                        @Override
                                        public void call() {
                                            User user = AppProfile.getUserInfo().getUser();
                                            // The position is captured before the list changes, so
                                            // the same index is used for the adapter and the
                                            // wrapper updates.
                                            int adapterPosition = holder.getAdapterPosition();

                                            // The server call is not awaited: its response is only
                                            // logged, and the row is removed locally right away
                                            // whatever the outcome.
                                            RetrofitHelper.subscribe(RetrofitHelper.getOrderApi()
                                                            .recycleOrder(user.getUtoken(), data.getOrderCode(),
                                                                    "evderen", "android"),
                                                    new Action1<Response>() {
                                                        @Override
                                                        public void call(Response response) {
                                                            Log.d(TAG, "call: " + response);
                                                        }
                                                    });

                                            // Removes the order from the backing list and the
                                            // adapter, then notifies the wrapper, because the
                                            // wrapper is the adapter attached to the RecyclerView.
                                            mOrderList.remove(data);
                                            mAdapter.deleteItem(adapterPosition);
                                            mWrapper.notifyItemRemoved(adapterPosition);
                                            
                                            // Sends an analytics event carrying the deleted
                                            // order's id, code, status, creation date and
                                            // consignee details.
                                            Map<String, Object> eventParam = new HashMap<>();
                                            eventParam.put("订单ID", data.getOrderId());
                                            eventParam.put("订单编号", data.getOrderCode());
                                            eventParam.put("订单状态", data.getStatus() + "");
                                            eventParam.put("创建日期", data.getCreateDate());
                                            eventParam.put("收货人", data.getConsigneeName());
                                            eventParam.put("联系方式", data.getConsigneeMobileCode());
                                            eventParam.put("收货地址", data.getConsigneeDetailAddress());
                                            ZhugeSdkUtils.tracksWithContent(getActivity(), "删除订单", eventParam);
                                        }
                                    });
                                    // The dialog is shown through the child fragment manager, so
                                    // it belongs to this fragment.
                                    dialogFragment.show(getChildFragmentManager(), dialogFragment.getOurTag());
                                    break;
                            }
                            break;
                    }
                }
            }
        };

        // Records the tapped position for the later scroll restore and opens the order detail
        // screen with the order code.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                OrderContentData.OrderListBean orderListBean = mOrderList.get(position);
                mAdapterPosition = position;

                GeneralActivity.start(mContext, GeneralActivity.ORDER_DETAIL, "订单详情", orderListBean.getOrderCode());
            }
        });

        // The wrapper adds the loading-more footer row around the order adapter.
        mWrapper = new LoadMoreWrapper(mAdapter);
        mWrapper.setLoadMoreView(R.layout.layout_loading_more);

        // The listener receives the shared list, the wrapper and a function that turns a page
        // number into a request. It pages through the same getResponseObservable used for page 1.
        LoadMoreListener<OrderContentData, OrderContentData.OrderListBean> loadMoreListener = new LoadMoreListener<>(mOrderList, mWrapper,
                new Func1<Integer, Observable<Response<OrderContentData>>>() {
                    @Override
                    public Observable<Response<OrderContentData>> call(Integer page) {
                        return getResponseObservable(page);
                    }
                });

        mWrapper.setOnLoadMoreListener(loadMoreListener);

        mRecyclerView.setAdapter(mWrapper);

        // Posted so the scroll runs after the new adapter has been laid out. Position 0 is skipped
        // because the list already starts at the top.
        if (0 != mAdapterPosition) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollToPosition(mAdapterPosition);
                }
            });
        }
        
        mRefreshLayout.setRefreshHeader(mRefreshHeader);
        // Pull-to-refresh reloads through showImmediate. initViewWithData then finishes the
        // refresh and rebuilds the list.
        mRefreshLayout.setOnRefreshListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                showImmediate();
            }
            
        });
    }
    
    /**
     * Reads passId and utoken from the stored user info on every call, so each page uses the
     * current login. The page size is fixed at 10, and mPosition chooses between the all-orders
     * and by-status requests.
     */
    private Observable<Response<OrderContentData>> getResponseObservable(Integer page) {
        String passId = AppProfile.getUserInfo().getPassId();
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();

        Observable<Response<OrderContentData>> observable;
        if (mPosition == 0) {
            observable = RetrofitHelper.getOrderApi()
                    .queryAllOrders(utoken, passId, page, 10, "evderen", "android");
        } else {
            observable = RetrofitHelper.getOrderApi()
                    .queryOrders(utoken, passId, page, 10, getRequestStatus(mPosition), "evderen",
                            "android");
        }
        return observable;
    }

    @Override
    protected Observable<Response<OrderContentData>> retrofitData() {
        return getResponseObservable(1);
    }

    /**
     * Both payment paths emit Response<WeChatData>, so ensurePay can handle them in one chain. For
     * Alipay, the returned order string is stored as alipayStr in a new WeChatData, and only the
     * data is carried over into the new Response.
     */
    private Observable<Response<WeChatData>> getPayApi(boolean zfb, String orderCode, String totalPrice) {
        User user = AppProfile.getUserInfo().getUser();
        String utoken = user.getUtoken();

        if (zfb) {
            return RetrofitHelper.getHostApi()
                    .getAlipayData(utoken, orderCode, totalPrice + "", "传给示例商户")
                    .map(new Func1<Response<String>, Response<WeChatData>>() {
                        @Override
                        public Response<WeChatData> call(Response<String> response) {
                            Response<WeChatData> response1 = new Response<>();
                            WeChatData data = new WeChatData();
                            data.setAlipayStr(response.getData());
                            response1.setData(data);
                            return response1;
                        }
                    });
        }

        return RetrofitHelper.getHostApi().getWeChatData(utoken, orderCode, totalPrice + "");
    }

    /**
     * 确认支付
     */
    private void ensurePay(final boolean zfbCheck, final String orderCode, String totalPrice, String orderId) {
        // 请求订单信息
        Observable<AliPayResult> orderInfoObservable =
                getPayApi(zfbCheck, orderCode, totalPrice)
                        .flatMap(new Func1<Response<WeChatData>, Observable<AliPayResult>>() {
                            @Override
                            public Observable<AliPayResult> call(Response<WeChatData> response) {

                                if (response != null && response.getData() != null) {
                                    final WeChatData data = response.getData();

                                    if (zfbCheck) {
                                        return Observable.create(new Observable.OnSubscribe<AliPayResult>() {
                                            @Override
                                            public void call(Subscriber<? super AliPayResult> subscriber) {

                                                // payV2 blocks until the payment finishes. The
                                                // subscribeOn(Schedulers.io()) below keeps it off
                                                // the main thread.
                                                PayTask alipay = new PayTask(getActivity());

                                                Map<String, String> result = alipay.payV2(data.getAlipayStr(), true);

                                                subscriber.onNext(new AliPayResult(result));
                                                subscriber.onCompleted();
                                            }
                                        });
                                    }

                                    // State held on the object returned by getHelper is reset
                                    // before the WeChat payment starts.
                                    SuitableSizeHelper.getHelper().setOrderId("");
                                    SuitableSizeHelper.getHelper().setOderCode("");
                                    SuitableSizeHelper.getHelper().setNotStart(true);
                                    SuitableSizeHelper.getHelper().setStartPayDetail(false);

                                    // The PayReq fields are copied from the server's WeChatData,
                                    // and the timestamp is converted to a string.
                                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, null);
                                    //应用注册AppId
                                    iwxapi.registerApp(data.getAppid());
                                    //请求参数封装
                                    PayReq req = new PayReq();
                                    req.appId = data.getAppid();
                                    req.partnerId = data.getMch_id();
                                    req.prepayId = data.getPrepay_id();
                                    req.packageValue = data.getPackageX();
                                    req.nonceStr = data.getNonce_str();
                                    req.timeStamp = data.getTimestamp() + "";
                                    req.sign = data.getSecondSignature();

                                    //拉起微信支付
                                    iwxapi.sendReq(req);

                                    return null;
                                }

                                return null;
                            }
                        });

        //请求支付
        orderInfoObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<AliPayResult>() {
                    @Override
                    public void call(AliPayResult payResult) {
                        if (payResult != null) {
                            // Success requires a non-null result and a resultStatus equal to
                            // "9000". Any other status, or a null result, counts as failure.
                            boolean success = payResult.getResult() == null
                                    || !TextUtils.equals("9000", payResult.getResultStatus()) ? false : true;
                            // The finish page opens for both outcomes. mContext must be an
                            // Activity for this cast.
                            PayCallback.startFinishPage((Activity) mContext, orderCode, success, true);
                            if (success) {
                                ((MyOrdersFragment) getParentFragment()).refreshFragment();
                            }
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are reported through MobclickAgent, with nothing shown to the
                        // user.
                        MobclickAgent.reportError(UIUtils.getContext(), throwable);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, so registration is guarded. Unregistration happens only in
        // onDestroy, so events still arrive while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    
    @Subscribe
    public void onRefresh(RefreshEvent event) {
        if (event == null) {
            return;
        }
        
        if (event.isRefresh()) {
            ((MyOrdersFragment) getParentFragment()).refreshFragment();
        }
    }
    
    /**
     * Maps the tab index to a request status: 1 gives 1, 2 gives 3, 3 gives -1, and any other
     * index gives 0. Under getType, these statuses become unpaid, in production and deleted.
     */
    private byte getRequestStatus(int status) {
        byte now = 0;
        switch (status) {
            case 1:
                now = 1;
                break;
            case 2:
                now = 3;
                break;
            case 3:
                now = -1;
                break;
        }
        return now;
    }
    
    @Override
    protected int getEmptyViewId() {
        return R.layout.layout_my_order_content_empty;
    }

    /**
     * Maps a server status to a button type. For example, 1 gives UNPAID, -1 gives DELETE, 2
     * through 9 give MAKE, and anything else, such as 0 or 10, gives DELIVER.
     */
    private int getType(int status) {
        int type;
        if (status == 1) {
            type = TYPE_ORDER_UNPAID;
        } else if (status == -1) {
            type = TYPE_ORDER_DELETE;
        } else if (status >= 2 && status < 10) {
            type = TYPE_ORDER_MAKE;
        } else {
            type = TYPE_ORDER_DELIVER;
        }
        return type;
    }

    /**
     * These values are stored as the pay view's tag and compared in both convert and onClick, so
     * they must stay distinct.
     */
    private static final int TYPE_ORDER_UNPAID = 1000;      //待付款
    private static final int TYPE_ORDER_MAKE = 1001;        //已付款，制作中
    private static final int TYPE_ORDER_DELETE = 1002;      //已取消
    private static final int TYPE_ORDER_DELIVER = 1004;     //已发货，交易完成
}

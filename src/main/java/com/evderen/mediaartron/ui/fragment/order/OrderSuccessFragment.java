/*
 * Shows the result of a placed order. The order detail is loaded by its id, and the first ordered
 * work is displayed with its thumbnail, name, shape, unit price, count and a type-and-size line.
 * The load follows the BaseLoadingFragment contract: retrofitData supplies the queryOrder request,
 * and initViewWithData receives the result and fills the views. The lookup button opens the order
 * detail screen with the same id. The made button dims the window and opens a bottom share popup,
 * and the popup's dismiss listener restores the window.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.controller.ActivityController;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.OrderDetailData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.fragment.center.WorksFinishFragment;
import com.evderen.mediaartron.util.WeChatShareUtil;

import rx.Observable;

public class OrderSuccessFragment extends BaseLoadingFragment<OrderDetailData> {
    protected TextView mTvCode;
    protected TextView mTvPrice;
    protected Button mBtnMade;
    protected Button mBtnLookupOrder;
    protected ImageView orderLogoIv;
    /**
     * Anchor view whose window token is used to show the share popup at the bottom of the screen.
     */
    LinearLayout popShow;
    TextView orderSpecTv;
    TextView orderTypeTv;
    TextView orderNameTv;
    TextView orderSinglePriceTv;
    TextView orderCountTv;

    Unbinder unbinder;

    /**
     * Set only through newInstance. It is used both for the queryOrder request and for opening the
     * order detail screen.
     */
    private String mOrderId;

    private boolean mIsClickMadeButton = false;

    private String couponCode;


    public OrderSuccessFragment() {

    }

    public static OrderSuccessFragment newInstance(String orderId) {
        OrderSuccessFragment fragment = new OrderSuccessFragment();
        fragment.init(orderId);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base class's show() is called once the view exists, so the views used by
        // initViewWithData are in place.
        show();
    }

    private void init(String orderCode) {
        mOrderId = orderCode;
    }

    @Override
    public void initViewWithData(OrderDetailData data) {
        couponCode = data.getCouponCode();
        mTvCode.setText("订单号：" + data.getOrderCode());
        String price = String.format("%.2f", data.getTotalPrice());
        UIUtils.setTextWithColor(mTvPrice,
                UIUtils.ColorText.holder(UIUtils.getColor(R.color.gray_33), "实付金额："),
                UIUtils.ColorText.holder(UIUtils.getColor(R.color.order_purple), price));

        // Only the first work of the order is shown, so the works list must hold at least one
        // entry.
        OrderDetailData.WorksListBean worksList = data.getWorksList().get(0);
        ImageUtils.setUrl(orderLogoIv, worksList.getThumbnailPath(), R.drawable.ic_default_image);
        orderNameTv.setText(TextUtils.isEmpty(worksList.getWorksName()) ? "未命名" : worksList.getWorksName());
        if (TextUtils.isEmpty(worksList.getWorksShape())) {
            orderTypeTv.setVisibility(View.INVISIBLE);
        } else {
            orderTypeTv.setVisibility(View.VISIBLE);
            orderTypeTv.setText(worksList.getWorksShape());
        }
        orderSinglePriceTv.setText("￥" + worksList.getWorksPrice());
        orderCountTv.setText("x" + worksList.getWorksQuantity());
        String spec = "";
        // The work type code is matched against each ContentType constant, and a localised label
        // is prefixed to the size. For example, a calendar code with size "210X297" gives the
        // calendar label followed by "210X297mm".
        if (worksList.getWorksTypeCode().equals(WorksFinishFragment.ContentType.框画.getType())) {
            spec = getResources().getString(R.string.frame_blocking) + worksList.getWorksSize();
        } else if (worksList.getWorksTypeCode().equals(WorksFinishFragment.ContentType.毕业季.getType())) {
            spec = getResources().getString(R.string.senior) + worksList.getWorksSize();
        } else if (worksList.getWorksTypeCode().equals(WorksFinishFragment.ContentType.旅行记.getType())) {
            spec = getResources().getString(R.string.voyage) + worksList.getWorksSize();
        } else if (worksList.getWorksTypeCode().equals(WorksFinishFragment.ContentType.挂历.getType())) {
            spec = getResources().getString(R.string.calendar) + worksList.getWorksSize();
        } else if (worksList.getWorksTypeCode().equals(WorksFinishFragment.ContentType.艺术台历.getType())) {
            spec = getResources().getString(R.string.art_desk_calendar) + worksList.getWorksSize();
        } else if (worksList.getWorksTypeCode().equals(WorksFinishFragment.ContentType.照片.getType())) {
            spec = getResources().getString(R.string.poster) + worksList.getWorksSize();
        } else if (worksList.getWorksTypeCode().equals(WorksFinishFragment.ContentType.小合集.getType())) {
            spec = getResources().getString(R.string.collection) + worksList.getWorksSize();
        } else if (worksList.getWorksTypeCode().equals(WorksFinishFragment.ContentType.拾光集.getType())) {
            spec = getResources().getString(R.string.lightset) + worksList.getWorksSize();
        }

        // A code that matches no constant leaves spec empty. INVISIBLE hides the line but keeps
        // its space in the layout.
        if (TextUtils.isEmpty(spec)) {
            orderSpecTv.setVisibility(View.INVISIBLE);
        } else {
            orderSpecTv.setVisibility(View.VISIBLE);
            orderSpecTv.setText(spec + "mm");
        }

        mBtnLookupOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralActivity.start(mContext, GeneralActivity.ORDER_DETAIL, "订单详情", mOrderId);
            }
        });

        // The window is dimmed to 40% alpha before the popup opens. onDismiss sets it back to 1.
        mBtnMade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(0.4f);
                showPopWindow();
            }
        });
    }

    @Override
    protected Observable<Response<OrderDetailData>> retrofitData() {
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        return RetrofitHelper.getOrderApi().queryOrder(utoken, mOrderId, "evderen", "android");
    }

    /**
     * Changes the alpha of the hosting activity's whole window, not of the fragment's view.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private void showPopWindow() {
        // These two values are passed as the last argument of shareUrl and select the share target
        // of each button.
        final int SHARE_WX = 0;
        final int SHARE_PENGYOU_WX = 1;
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pro = mLayoutInflater.inflate(R.layout.share_popwindow, null);
        // The content is inflated with no parent, so its size comes from these arguments: full
        // width and wrapped height.
        final PopupWindow popupWindow = new PopupWindow(pro, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popWindow的显示和消失动画
        popupWindow.setFocusable(true);
        // A non-null background together with focusable lets a back press or an outside tap close
        // the popup. Those closes also reach the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.white)));
        popupWindow.setAnimationStyle(R.style.share_popWindow_anim_style);

        // Each click creates a new popup and content view. The share buttons and the text view all
        // close it through dismiss().
        popupWindow.showAtLocation(popShow, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        Button first = (Button) pro.findViewById(R.id.first);
        Button second = (Button) pro.findViewById(R.id.second);
        TextView textView = (TextView) pro.findViewById(R.id.mShowText);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                WeChatShareUtil.getInstance(mContext).shareUrl("http://downloads.example/test/application/download.html", "传给示例应用", bmp,
                        "您的影像个性定制输出平台", SHARE_WX);
                popupWindow.dismiss();
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                WeChatShareUtil.getInstance(mContext).shareUrl("http://downloads.example/test/application/download.html", "传给示例应用", bmp,
                        "您的影像个性定制输出平台", SHARE_PENGYOU_WX);
                popupWindow.dismiss();

            }
        });

        // Every way of closing the popup ends here, which is why the window alpha is restored in
        // this listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public Class<?> getParentActivityClass() {
        // When the flag is set, the parent is the home detail screen if it still exists in
        // ActivityController, and MainActivity otherwise. Without the flag, the base class
        // decides.
        if (mIsClickMadeButton) {
            // 返回主图详情界面或主界面
            return ActivityController.isActivityExist(HomeDetailActivity.class) ?
                    HomeDetailActivity.class : MainActivity.class;
        }
        return super.getParentActivityClass();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_success;
    }
}

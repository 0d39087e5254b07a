/*
 * Screen for adding a video and a text caption to the current work, then adding that work to the
 * shopping cart or buying it. initVariable takes the work from the shared SuitableSizeHelper.
 * initView wires the bound views and builds two bottom sheets. onClick sends every tap, from the
 * screen or from either sheet, to its action by view id. The skip menu item opens the cart-or-buy
 * sheet, and its add button runs addShoppingCart. initView and setText use mFlAdd and mTvContent,
 * so these must be bound first.
 */
package com.evderen.mediaartron.ui.fragment.made;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import rx.functions.Action1;

public class AddVideoFragment extends BaseStaticFragment implements View.OnClickListener {
    private static final String TAG = "AddVideoFragment";

    protected FrameLayout mFlAdd;
    protected TextView mTvContent;
    private BottomSheetDialog mDialogAddVideo;
    private BottomSheetDialog mDialogBuy;
    private Works mWorks;

    public static AddVideoFragment newInstance() {
        Bundle args = new Bundle();

        AddVideoFragment fragment = new AddVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The work read here is the one addShoppingCart later sends, so it reflects whatever
     * SuitableSizeHelper holds when this runs.
     */
    @Override protected void initVariable() {
        mWorks = SuitableSizeHelper.getHelper().getWorks();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this the fragment gets no menu callbacks, and onOptionsItemSelected never sees
        // help or skip.
        setHasOptionsMenu(true);
    }

    @Override protected void initView() {
        mFlAdd.setOnClickListener(this);
        mTvContent.setOnClickListener(this);

        // Sheet for choosing how to add a video; its shot and video entries report to this
        // fragment's onClick.
        mDialogAddVideo = new BottomSheetDialog(mContext);
        mDialogAddVideo.setContentView(R.layout.layout_bottom_add_video);
        mDialogAddVideo.findViewById(R.id.LayoutBottomAddVideo_tv_shot).setOnClickListener(this);
        mDialogAddVideo.findViewById(R.id.LayoutBottomAddVideo_tv_video).setOnClickListener(this);

        mDialogBuy = new BottomSheetDialog(mContext);
        mDialogBuy.setContentView(R.layout.layout_bottom_add_shopping_cart_or_buy);
        // Add-to-cart and buy are registered through ThrottleFirstClickHelper instead of a plain
        // listener. The null checks let the sheet work even if a button is absent from its layout.
        View view = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
        if (view != null) {
            ThrottleFirstClickHelper.throttleFirst(view, this);
        }
        view = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
        if (view != null) {
            ThrottleFirstClickHelper.throttleFirst(view, this);
        }
        // Cancel only dismisses, so it keeps a direct listener. After it, the sheet's container
        // background is made transparent so only the layout's own background shows.
        view = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
        if (view != null) {
            view.setOnClickListener(this);
        }
        ((View) mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet)).setBackgroundResource(android.R.color.transparent);
    }

    /**
     * One listener serves the screen's views and both sheets, so every view id in use must be
     * unique across these layouts.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            default:break;
            case R.id.AddVideoFragment_fl_add:
                mDialogAddVideo.show();
                break;

            case R.id.ItemBottomAddVideo_tv_add_shopping_cart:
                addShoppingCart();
                break;

            case R.id.ItemBottomAddVideo_tv_buy:
                GeneralActivity.start(mContext, GeneralActivity.ORDER, "确认订单");
                break;

            case R.id.ItemBottomAddVideo_tv_cancel:
                mDialogBuy.dismiss();
                break;

            case R.id.AddVideoFragment_tv_content:
                String content = mTvContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {

                }
                // The text editor opens for a result whether or not the caption already has text.
                GeneralActivity.startForResult(mContext, GeneralActivity.TEXT_EDIT, "文字编辑");
                break;
        }
    }

    /**
     * The success callback runs only after the request delivers a Response. It first refreshes the
     * cart count on the home screen, then opens the cart.
     */
    private void addShoppingCart() {
        Log.d(TAG, "call: " + mWorks);
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(mWorks), new Action1<Response>() {
            @Override public void call(Response response) {
                Log.d(TAG, "call: " + response);
                // 更新购物车数量提示
                HomeFragmentFactory.getInstance().updateShoppingCart();
                ShoppingCartActivity.start(mContext);
            }
        });
    }

    /**
     * Both cases fall through to the superclass result, so this method never reports an item as
     * handled by itself.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                GeneralActivity.start(mContext, GeneralActivity.HELP, "云图介绍", "http://help.example/pms/help/cloud-picture.html");
                break;

            case R.id.menu_skip:
                // 跳过本页，弹出加入购物车或购买选项
                mDialogBuy.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must only be called while the view is bound, since mTvContent is null before binding and
     * after unbind.
     */
    public void setText(String text) {
        mTvContent.setText(text);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_add_video;
    }
}

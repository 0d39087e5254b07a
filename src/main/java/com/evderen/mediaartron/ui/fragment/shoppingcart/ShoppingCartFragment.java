/*
 * Shows the user's shopping cart as a list grouped by product type, where the user checks items,
 * changes quantities, deletes items and goes to checkout. retrofitData builds the first-page
 * request and initViewWithData takes the loaded data. initViewWithData regroups the rows with
 * filterData, wraps the adapter in a LoadMoreWrapper that fetches later pages, and wires every
 * listener. All edits act on the static mFragmentData list. After each change, updatePrice
 * recomputes the checked total and setAllPriceValue displays it and toggles a main-menu item.
 * Quantity changes and deletions are also sent to the server, and updateShoppingCartNum refreshes
 * the cart count on MainFragment.
 */
package com.evderen.mediaartron.ui.fragment.shoppingcart;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.DividerItemDecoration;
import com.evderen.baselib.adapter.recyclerview.LoadMoreWrapper;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.ShoppingCartData;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.adapter.LoadMoreListener;
import com.evderen.mediaartron.ui.adapter.ShoppingCartAdapter;
import com.evderen.mediaartron.ui.callback.ShowMainMenuItemCallback;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.home.MainFragment;
import com.evderen.mediaartron.util.TextSpanUtils;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 购物车fragment
 */

public class ShoppingCartFragment extends BaseLoadingFragment<ShoppingCartData> implements View.OnClickListener {

    protected RecyclerView mRecyclerView; //recycler View

    protected SmartRefreshLayout mRefreshLayout;

    protected CheckBox mCbAll; //全选 checkbox

    protected TextView mTvAllPrice; //总价

    protected Button mBtnAccount; //结算
    private LoadMoreWrapper mWrapper;
    private ShoppingCartAdapter mAdapter;
    private ClassicsHeader mRefreshHeader;
    /**
     * Static, so the list is shared by every instance and can be read by the static getSize. It
     * holds title rows mixed with item rows after filterData runs.
     */
    private static List<ShoppingCartItemData> mFragmentData;

    /**
     * Holds the last formatted total, such as "55.00", which productAccount sends with the
     * analytics event.
     */
    private String totalPrice ="";
    /**
     * Static work model code of the last checked item found by getSize. It can also be set from
     * outside through setWorkModelCode.
     */
    public static String worksModelCode;

    public static ShoppingCartFragment newInstance() {
        Bundle args = new Bundle();
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
        // Needed so that onOptionsItemSelected receives the delete menu item.
        setHasOptionsMenu(true);

    }
    @Override
    protected void initVariable() {
        //初始化下拉刷新的头
        mRefreshHeader = new ClassicsHeader(getContext());
    }

    @Override
    protected void initView() {
        //初始化Recycler
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.shape_rectangle_line_e3));
    }

    @Override
    public void initViewWithData(final ShoppingCartData data) {

        // The token is read without a null check on the user, so a logged-in user is expected
        // here. It is captured once and reused by the load-more and quantity-update requests.
        final String token = AppProfile.getUserInfo().getUser().getUtoken();

        updateShoppingCartNum();

        if(data != null){
            // When data is null the previous static list is kept and regrouped again.
            mFragmentData = data.getTrolleies();

            for (int i = 0; i < mFragmentData.size(); i++) {
                ShoppingCartItemData shoppingCartItemData = mFragmentData.get(i);
            }
        }

        // filterData must run before the adapter is built, because the adapter and the listeners
        // index into the grouped list, title rows included.
        filterData();

        //停止刷新动画
        mRefreshLayout.finishRefresh();

        // Rows loaded while select-all is ticked start checked. retrofitData clears the box before
        // each first-page request.
        if (mCbAll.isChecked()) {
            for (ShoppingCartItemData itemData : mFragmentData) {
                itemData.setChecked(true);
            }
        }

        mAdapter = new ShoppingCartAdapter(mContext, mFragmentData);
        mWrapper = new LoadMoreWrapper(mAdapter);
        mWrapper.setLoadMoreView(R.layout.layout_loading_more);
        // Later pages use the same page size of 10 as the first-page request in retrofitData and
        // are added to mFragmentData.
        mWrapper.setOnLoadMoreListener(new LoadMoreListener<>(mFragmentData, mWrapper, new Func1<Integer, Observable<Response<ShoppingCartData>>>() {
            @Override
            public Observable<Response<ShoppingCartData>> call(Integer page) {
                return RetrofitHelper.getOrderApi().queryShoppingList(token, page, 10,"evderen","android");
            }
        }));
        mRecyclerView.setAdapter(mWrapper);
        //监听数量变化和勾选
        mAdapter.setOnPriceChangeListener(new ShoppingCartAdapter.OnPriceChangeListener() {
            @Override
            public void onPriceChanged(View view, BaseViewHolder holder, int pos, final int value) {
                ShoppingCartItemData shoppingCartItemData = mFragmentData.get(pos);
                // The quantity is changed locally first, so the total updates at once. The server
                // call's result is only logged and the local value is never rolled back.
                shoppingCartItemData.setQuantity(value);

                //更新服务器数据
                RetrofitHelper.subscribe(RetrofitHelper.getHostApi().updateTrolleyDetailQuantity(token, shoppingCartItemData.getId(), value),
                        new Action1<Response>() {
                            @Override
                            public void call(Response response) {
                                Log.d(TAG, "call: " + response);
                            }
                        });

                updatePrice();
            }

            @Override
            public void onCheckChanged(View view, BaseViewHolder holder, int pos, boolean check) {
                mFragmentData.get(pos).setChecked(check);

                updatePrice();

                boolean allCheck = true;

                // Unchecking one item clears select-all. That fires the select-all listener with
                // false, whose all-checked test then fails, so the other items keep their state.
                if (!check && mCbAll.isChecked()) {
                    mCbAll.setChecked(false);
                }

                for (ShoppingCartItemData itemData : mFragmentData) {
                    if (!itemData.isChecked() && !itemData.isTitle()) {
                        allCheck = false;
                        break;
                    }
                }

                // When every non-title row is checked, ticking select-all triggers
                // updateChecked(true), which also checks the title rows and redraws the list.
                if (allCheck) {
                    mCbAll.setChecked(true);
                }
            }

        });

        mAdapter.setOnItemClickListener(new ShoppingCartAdapter.OnItemClickListener() {
            @Override
            public void onClick(ShoppingCartItemData item) {
                GeneralActivity.start(mContext, GeneralActivity.SHOP_CAR_DETAIL, "预览商品", item);

            }
        });

        //设置下拉刷新的头
        mRefreshLayout.setRefreshHeader(mRefreshHeader);
        //设置刷新监听
        mRefreshLayout.setOnRefreshListener(new SimpleMultiPurposeListener() {
            // Pull-to-refresh reloads the cart at once and refreshes the cart count shown on
            // MainFragment.
            @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                //立即刷新
                showImmediate();
                    updateShoppingCartNum();
                }
            }
        );
        mBtnAccount.setOnClickListener(this);

        mCbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An unchecked box clears every row only if all items were still checked, which
                // means the user cleared the box itself. When an item uncheck cleared the box, the
                // rows stay as they are.
                if (!isChecked) {
                    boolean allCheck = true;

                    for (ShoppingCartItemData itemData : mFragmentData) {
                        if (!itemData.isChecked() && !itemData.isTitle()) {
                            allCheck = false;
                            break;
                        }
                    }

                    if (allCheck) {
                        updateChecked(false);
                    }

                    return;
                }

                updateChecked(true);
            }

            // Sets the flag on every row, titles included, then redraws through the wrapper so the
            // footer view is kept.
            private void updateChecked(boolean check) {
                for (ShoppingCartItemData shoppingCartItemData : mFragmentData) {
                    shoppingCartItemData.setChecked(check);
                }

                //更新 价格
                updatePrice();

                mWrapper.notifyDataSetChanged();
            }
        });

        // Shows ￥0.00 first, then updatePrice replaces it with the total of any rows that are
        // already checked.
        setAllPriceValue(0);
        //初始化价格
        updatePrice();
    }

    /**
     * Sums price times quantity over the checked rows. The button shows the total quantity, not
     * the row count. For example, a checked item with price 10 and quantity 2 plus one with price
     * 5 and quantity 1 gives 25 and "去结算(3)".
     */
    private void updatePrice() {
        float allPrice = 0;
        int num = 0;
        for (ShoppingCartItemData itemData : mFragmentData) {
            if (itemData.isChecked()) {
                allPrice += itemData.getPrice() * itemData.getQuantity();
                num += itemData.getQuantity();
            }
        }

        setAllPriceValue(allPrice);

        if(num != 0){
            mBtnAccount.setText(String.format("去结算(%d)" , num));
        }else {
            mBtnAccount.setText("去结算");
        }
    }


    /**
     * Keeps the model code of the last checked row in list order. If no row is checked, or the
     * list is null, the previous static value is returned unchanged.
     */
    public static  String getSize() {
        List<ShoppingCartItemData> data = mFragmentData;
        if (data!=null){
            for (ShoppingCartItemData itemData : data) {
                if (itemData.isChecked()) {
                    worksModelCode = itemData.getWorksModelCode();
                }
            }
        }
        return worksModelCode;
    }

    public static void setWorkModelCode(String worksModelCode){
        ShoppingCartFragment.worksModelCode = worksModelCode;
    }

    private void setAllPriceValue(float allPrice) {
        // The amount is always formatted with a dot for the split. For example, 55 becomes "55.00",
        // shown as "55." in large text and "00" in small text.
        totalPrice = String.format(Locale.US, "%.2f", allPrice);
        String[] price = totalPrice.split("\\.");
        final TextSpanUtils.TextSpan[] prices = new TextSpanUtils.TextSpan[3];
        prices[0] = TextSpanUtils.TextSpan.holder("￥", new AbsoluteSizeSpan(12, true));
        prices[1] = TextSpanUtils.TextSpan.holder(price[0] + ".", new AbsoluteSizeSpan(18, true));
        prices[2] = TextSpanUtils.TextSpan.holder(price[1], new AbsoluteSizeSpan(12, true));

        TextSpanUtils.setTextWithSpan(mTvAllPrice, prices);

        //根据总价，在主页中控制是否显示按钮
        Fragment fragment = getParentFragment();
        // MainFragment is searched for only as the direct parent or the grandparent of this
        // fragment.
        MainFragment mainFragment = null;
        if (fragment != null) {
            if (fragment instanceof MainFragment) {
                mainFragment = (MainFragment) fragment;
            } else {
                fragment = fragment.getParentFragment();
                if (fragment != null && fragment instanceof MainFragment) {
                    mainFragment = (MainFragment) fragment;
                }
            }
        }
        // The menu item is toggled when no MainFragment is found or when its current page is 2. It
        // is hidden for a zero total and shown otherwise. The activity must implement
        // ShowMainMenuItemCallback, or the cast fails.
        if (mainFragment == null ||
                mainFragment.getCurrentPage() == 2) {
            if (allPrice == 0) {
                ((ShowMainMenuItemCallback)getActivity()).showMainMenuItem(false);
            } else {
                ((ShowMainMenuItemCallback)getActivity()).showMainMenuItem(true);
            }
        }
    }

    @Override
    protected Observable<Response<ShoppingCartData>> retrofitData() {
        // Null-checked because this can run before the views are bound.
        if(null != mCbAll){
            mCbAll.setChecked(false);
        }
        // With no logged-in user an empty token is sent.
        String utoken = "";
        if(AppProfile.getUserInfo().getUser()==null){
            utoken = "";
        }else {
              utoken = AppProfile.getUserInfo().getUser().getUtoken();
        }

        // Requests page 1 with 10 rows. Each response hides the main-menu item before the data is
        // shown, and setAllPriceValue may show it again once a total exists.
        return RetrofitHelper.getOrderApi()
                .queryShoppingList(utoken, 1, 10,"evderen","android")
                .doOnNext(new Action1<Response<ShoppingCartData>>() {
                    @Override
                    public void call(Response<ShoppingCartData> shoppingCartDataResponse) {
                        ((ShowMainMenuItemCallback)getActivity()).showMainMenuItem(false);
                    }
                });
    }

    /**
     * Rebuilds mFragmentData as groups in ItemType declaration order. For example, items typed
     * voyage, kuanghua and voyage become the 框画 title, the kuanghua item, the 旅行记 title and then
     * both voyage items. Items whose type code matches no ItemType are dropped.
     */
    private void filterData() {
        List<ShoppingCartItemData> tempData = new ArrayList<>();
        for (ItemType itemType : ItemType.values()) {
            filter(itemType, tempData);
        }
        for (ShoppingCartItemData itemData : mFragmentData) {
            // Only wallCalendar and voyage items get their works name replaced by the enum
            // constant's name. tempData holds the same objects, so the renames survive the list
            // swap below.
            boolean isFind = setItemName(itemData, ItemType.挂历);
            if(isFind){
                continue;
            }
            isFind = setItemName(itemData, ItemType.旅行记);
        }
        // The list is cleared and refilled in place, not replaced, so every holder of this list
        // object sees the grouped rows.
        mFragmentData.clear();
        mFragmentData.addAll(tempData);
    }

    private boolean setItemName(ShoppingCartItemData itemData, ItemType itemType){
        if(itemData.getWorksTypeCode().equals(itemType.getType())){
            itemData.setWorksName(itemType.name());
            return true;
        }
        return false;
    }

    /**
     * Adds a title row and then every item of this type. The title is removed again when nothing
     * matched, so empty groups show no header. getWorksTypeCode must not be null for any item.
     */
    private void filter(ItemType itemType, List<ShoppingCartItemData> save) {
        String type = itemType.getType();
        ShoppingCartItemData temp = new ShoppingCartItemData();
        temp.setTitle(itemType.name());
        save.add(temp);

        boolean noMatch = true;
        for (ShoppingCartItemData itemData : mFragmentData) {
            if (itemData.getWorksTypeCode().equals(type)) {
                save.add(itemData);
                noMatch = false;
            }
        }
        // Removal is by equals, which finds temp because it is the object added above.
        if (noMatch) {
            save.remove(temp);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ShoppingCartFragment_btn_account) {
            productAccount();
        }
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.fragment_shopping_cart_empty;
    }


    /**
     * Only checked rows are passed to the order screen. With none checked, the user gets a toast
     * instead.
     */
    private void productAccount() {

        List<ShoppingCartItemData> data = new ArrayList<>();
        for (ShoppingCartItemData itemData : mFragmentData) {
            if (itemData.isChecked()) {
                data.add(itemData);
            }
        }
        if (data.size() != 0) {
            //埋点统计
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("订单数量",data.size()+"");
            // Uses the total string from the most recent setAllPriceValue call.
            paramsMap.put("订单总额",totalPrice);

            ZhugeSdkUtils.tracksWithContent(getActivity(),"提交订单",paramsMap);

            // Called for its side effect, which stores the checked item's model code in the static
            // worksModelCode field before the order screen opens.
            getSize();

            GeneralActivity.start(mContext, GeneralActivity.ORDER_FROM_SHOPPING_CART, "确认订单", data);
        } else {
            ToastUtil.show("您还没有选择商品");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Deletion asks for confirmation first and runs entirely in the dialog's positive-click
        // callback.
        if (item.getItemId() == R.id.menu_delete) {
            if (isHaveChecked()) {
                final NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("确认删除", "删除", "取消");
                dialogFragment.show(getChildFragmentManager(), dialogFragment.getOurTag());

                dialogFragment.setOnPositiveClickListener(new Action0() {
                    @Override
                    public void call() {
                        // Removes every checked row from the list, including title rows checked by
                        // select-all, and collects them for removal from the adapter and the
                        // server.
                        ListIterator<ShoppingCartItemData> iterator = mFragmentData.listIterator();
                        List<ShoppingCartItemData> select = new ArrayList<>();
                        ShoppingCartItemData next;
                        while (iterator.hasNext()) {
                            next = iterator.next();
                            if (next.isChecked()) {
                                select.add(next);
                                iterator.remove();
                            }
                        }
                        if (select.size() != 0) {
                            StringBuilder builder = new StringBuilder();

                            for (ShoppingCartItemData itemData : select) {
                                // Each deleted row is removed from the adapter and the wrapper is
                                // told its position. Its id is appended with a trailing comma, for
                                // example "12,34,".
                                int pos = mAdapter.deleteItem(itemData);
                                builder.append(itemData.getId()).append(",");

                                mWrapper.notifyItemRemoved(pos);
                            }

                            StringBuilder builder1 = new StringBuilder();
                            // A title row is orphaned if the next row is also a title or if it is
                            // the last row. For example, [框画 title, a, b, 旅行记 title] after
                            // deleting the voyage item records only position 3.
                            for (int i = 0; i < mFragmentData.size(); i++) {
                                //计算下面已没有商品的标题item所在的位置
                                boolean empty = TextUtils.isEmpty(mFragmentData.get(i).getTitle());
                                if (!empty) {
                                    if (i + 1 < mFragmentData.size()) {
                                        empty = TextUtils.isEmpty(mFragmentData.get(i + 1).getTitle());
                                        if (!empty) {
                                            builder1.append(i).append(",");
                                        }
                                    } else {
                                        builder1.append(i).append(",");
                                    }
                                }
                            }

                            //删除空标题
                            if (!TextUtils.isEmpty(builder1.toString())) {
                                //取出所有需要移除的 position
                                String[] split = builder1.toString().split(",");
                                //倒序循环删除
                                for (int j = split.length - 1; j >= 0; j--) {
                                    // Positions are removed from the highest down, so removing one
                                    // row does not shift the positions still to be removed.
                                    int pos = Integer.parseInt(split[j]);
                                    mAdapter.deleteItem(pos);

                                    mWrapper.notifyItemRemoved(pos);

                                    mFragmentData.remove(pos);
                                }
                            }

                            //删除服务器数据
                            String pass = AppProfile.getUserInfo().getPassId();
                            String token = AppProfile.getUserInfo().getUser().getUtoken();
                            // The substring strips the trailing comma, so "12,34," is sent as
                            // "12,34". The count, the empty page and the price are updated only
                            // after the server responds.
                            RetrofitHelper.subscribe(RetrofitHelper.getHostApi().deleteShoppingCartItem(token,pass, builder.substring(0, builder.length() - 1)),
                                    new Action1<Response>() {
                                        @Override
                                        public void call(Response response) {
                                            //更新购物车数量
                                            updateShoppingCartNum();
                                            //删除数据后，购物车为空，展示空页面
                                            if (mFragmentData.size() == 0){
                                                showImmediate();
                                            }
                                            //更新价格
                                            updatePrice();
                                        }
                                    });

                        }
                    }
                });
            } else {
                ToastUtil.show("请选中商品");
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 更新主页显示的购物车数量
     */
    private void updateShoppingCartNum() {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            if (fragment instanceof MainFragment) {
                ((MainFragment)fragment).initShoppingItemNum();
            } else {
                fragment = fragment.getParentFragment();
                if (fragment != null && fragment instanceof MainFragment) {
                    ((MainFragment)fragment).initShoppingItemNum();
                }
            }
        }
    }

    /**
     * Returns false for a null or empty list and otherwise true as soon as any row is checked.
     */
    private boolean isHaveChecked() {
        List<ShoppingCartItemData> shoppingCartItemDataList = mFragmentData;
        if (shoppingCartItemDataList == null || shoppingCartItemDataList.size() == 0) {
            return false;
        }
        for (ShoppingCartItemData data : mFragmentData) {
            if (data.isChecked()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Each constant's name is shown as the group title, and its type string is compared with an
     * item's works type code. Declaration order fixes the order of the groups in the list.
     */
    public enum ItemType {
        框画("kuanghua"),
        照片("haibao"),
        旅行记("voyage"),
        台历("deskCalendar"),
        挂历("wallCalendar"), 新家书("newLetterHome"),
        遇见情缘("loveFestival"), 毕业季("seniorYear"),
        小合集("littleCollection"), 新挂历("wallCalendarBig"),
        拾光集("pickUpLightSet"), 凯撒("caissaPickUpLightSet"),
        商业摄影("photographicBooks"), 西方油画("calendaryOil"),
        Baby拾光集("babyTime"), 照片套装中("centreCollection"),
        照片套装大("bigCollection"),平装画册("paperbackAlbum");

        /**
         * Must match the works type codes returned by the server exactly, since matching uses
         * equals.
         */
        private final String mType;

        ItemType(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

}

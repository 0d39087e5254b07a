/*
 * Lists the stored user's saved addresses and lets the user pick a default, delete an entry, add
 * one or edit one. retrofitData gives the base loading fragment the queryAddress request, and its
 * AddressBean reaches initViewWithData. That method fills mFragmentData and the adapter, with the
 * default address moved to index 0. Row clicks change mFragmentData and the adapter first, then
 * send the update or delete request, and the reply is only logged. Added or edited addresses
 * arrive through setItem. When mDefaultAddressData says the screen was opened from an order,
 * picking a row or pressing back returns an AddressData as the "Content" result and finishes the
 * activity.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.DividerItemDecoration;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.ui.LoadingPage;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.AddressBean;
import com.evderen.mediaartron.data.entity.AddressData;
import com.evderen.mediaartron.data.entity.DefaultAddressData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.widget.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>文件描述：收货地址管理Fragment<p>
 */

public class OrderAddressFragment extends BaseLoadingFragment<AddressBean> {

    private static final String TAG = "OrderAddressFragment";

    /**
     * Created in initView. setItem and the row handlers drive its add, set, move and delete calls.
     */
    private CommonAdapter<AddressData> mCommonAdapter;

    /**
     * Address list that click positions and setItem index into. It starts empty, is replaced by
     * the loaded list in initViewWithData, and keeps the default address (isDefault "Y") at index
     * 0.
     */
    private List<AddressData> mFragmentData = new ArrayList<>();

    /**
     * Set only by newInstance and may be null. Its isClickFromOrder flag decides whether a
     * selection goes back to the caller, and onBackPressed uses its id and detail.
     */
    private DefaultAddressData mDefaultAddressData;

    /**
     * Not assigned in this class, yet initView uses it, so it must already hold the list view
     * before initView runs.
     */
    protected RecyclerView mRecyclerView;

    /**
     * Keeps the given data in a plain field rather than in the arguments Bundle; pass null when
     * there is no current address.
     */
    public static OrderAddressFragment newInstance(DefaultAddressData defaultAddressData){
        OrderAddressFragment orderAddressFragment = new OrderAddressFragment();
        orderAddressFragment.init(defaultAddressData);
        return orderAddressFragment;
    }

    private void init(DefaultAddressData defaultAddressData){
        mDefaultAddressData = defaultAddressData;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();

        // Without this, Android never calls onCreateOptionsMenu or onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected LoadingPage.LoadResult checkData(Response<AddressBean> response) {
        String status = response.getStatus();
        // A status of "5" counts as a successful load; the base class judges every other status.
        if ("5".equals(status)) {
            return LoadingPage.LoadResult.Success;
        } else {
            return super.checkData(response);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.address_insert, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        // The insert item opens the address form for a result, titled 新建地址, with no existing
        // address attached.
        if (menuId == R.id.menu_insert) {
            GeneralActivity.startForResult(mContext, GeneralActivity.ORDER_ADD_ADDRESS, "新建地址");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_address;
    }


    @Override
    protected boolean isSkip() {
        return true;
    }

    @Override
    protected void initView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.color.gray_e3));
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));

        // The adapter starts on mFragmentData; initViewWithData later gives it the loaded list
        // through setItems.
        mCommonAdapter = new CommonAdapter<AddressData>(mContext, R.layout.item_address_list, mFragmentData) {

            private ImageView view;

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);

                // One listener per holder reads the adapter position at click time, so it stays
                // correct after rows are moved or removed.
                ClickListener clickListener = new ClickListener(baseViewHolder);

                baseViewHolder.setOnClickListener(R.id.ItemAddressList_btn_set_default, clickListener);
                baseViewHolder.setOnClickListener(R.id.ItemAddressList_btn_delete, clickListener);
                baseViewHolder.setOnClickListener(R.id.isTrue, clickListener);
                baseViewHolder.setOnClickListener(R.id.ItemAddressList_rl_content, clickListener);
                baseViewHolder.setOnClickListener(R.id.item_addressDelete, clickListener);
                baseViewHolder.setOnClickListener(R.id.item_addressUpdate, clickListener);
                baseViewHolder.setOnClickListener(R.id.ItemAddressList_tv_tag, clickListener);
                return baseViewHolder;
            }

            @Override
            protected void convert(BaseViewHolder holder, AddressData data, int position) {

                // Only the exact string "Y" marks the default; any other value, null included,
                // shows as a normal row.
                boolean isDefault = "Y".equals(data.getIsDefault());

                int textColor = isDefault ? R.color.textcolor : R.color.friend_gray;

                // Joins the parts with hyphens: province P, city C, district D and detail "No. 5"
                // give "P-C-D-No. 5".
                String detailAddress = String.format("%s-%s-%s-%s", data.getProvinceName(), data.getCityName(), data.getDistrictName(), data.getDetail());

                // Both branches set the drawable because holders are reused, and a non-default row
                // must not keep an earlier row's selected look.
                if (isDefault){
                    holder.setBackground(R.id.isTrue,R.drawable.h_address_pitch_on);
                }else {
                    holder.setBackground(R.id.isTrue,R.drawable.n_address_pitch_on);

                }


                holder.setTextColorRes(R.id.ItemAddressList_tv_tag, textColor)
                        .setText(R.id.ItemAddressList_tv_name, data.getName())
                        .setText(R.id.ItemAddressList_tv_tel_num, data.getMobileCode())
                        .setText(R.id.ItemAddressList_tv_detail, detailAddress);
            }

            class ClickListener implements View.OnClickListener {

                private BaseViewHolder mBaseViewHolder;

                ClickListener(BaseViewHolder baseViewHolder) {
                    mBaseViewHolder = baseViewHolder;
                }

                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is no longer tied to a row, for example while a
                    // removal is pending, so the click is ignored.
                    int position = mBaseViewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Taken from mFragmentData, so this relies on that list having the same row
                    // order as the adapter.
                    final AddressData addressData = mFragmentData.get(position);

                    // Read from the stored profile on each click and sent with whichever request
                    // follows.
                    String utoken = AppProfile.getUserInfo().getUser().getUtoken();

                    switch (v.getId()) {

                        // This path assumes the current default sits at index 0 and clears only
                        // that entry. Example: clicking C in [A(Y), B, C] sets A to "N" and C to
                        // "Y", the filters reorder the lists to [C, A, B], rows 2 and 0 are
                        // redrawn, and the adapter moves row 2 to 0.
                        case R.id.ItemAddressList_btn_set_default:

                                // 把之前默认地址去掉
                                mFragmentData.get(0).setIsDefault("N");

                                // 设置点击item为默认地址
                                addressData.setIsDefault("Y");

                                dataFilter(mFragmentData);

                                // mDatas is the adapter's inherited list, reordered the same way
                                // so both lists agree on what sits at index 0.
                                dataFilter(mDatas);

                                // Both rows are redrawn so the old default loses the selected look
                                // and the new one gains it before moveItem shifts the row to the
                                // top.
                                notifyItemChanged(position);
                                notifyItemChanged(0);

                                // 移动item
                                moveItem(position, 0);

                                // 更新接口
                                RetrofitHelper.getOrderAddressApi()
                                        .updateDefaultAddress(utoken, addressData.getId(), "evderen", "android")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Response>() {
                                            @Override
                                            public void call(Response response) {
                                                Log.d(TAG, "call: " + response);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // The request runs on an IO thread and its result
                                                // arrives on the main thread; a failure is only
                                                // logged, and the local change stays.
                                                Log.e(TAG, "call: ", throwable);
                                            }
                                        });
                            break;

                        case R.id.ItemAddressList_btn_delete:

                                // The row is removed locally before the server call, and it is not
                                // restored if the request fails.
                                mFragmentData.remove(position);

                                deleteItem(position);

                                RetrofitHelper.getOrderAddressApi()
                                        .deleteAddress(utoken, addressData.getId(), "evderen", "android")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Response>() {
                                            @Override
                                            public void call(Response response) {
                                                Log.d(TAG, "call: " + response);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                Log.e(TAG, "call: ", throwable);
                                            }
                                        });

                            break;

                        // Same steps as the set-default button.
                        case R.id.isTrue:
                            mFragmentData.get(0).setIsDefault("N");

                            // 设置点击item为默认地址
                            addressData.setIsDefault("Y");

                            dataFilter(mFragmentData);

                            dataFilter(mDatas);

                            notifyItemChanged(position);
                            notifyItemChanged(0);

                            // 移动item
                            moveItem(position,0);

                            RetrofitHelper.getOrderAddressApi()
                                    .updateDefaultAddress(utoken, addressData.getId(), "evderen", "android")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Response>() {
                                        @Override
                                        public void call(Response response) {
                                            Log.d(TAG, "call: " + response);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Log.e(TAG, "call: ", throwable);
                                        }
                                    });

                            break;
                        // Same steps again, for a click on the tag text.
                        case R.id.ItemAddressList_tv_tag:

                            mFragmentData.get(0).setIsDefault("N");

                            // 设置点击item为默认地址
                            addressData.setIsDefault("Y");

                            dataFilter(mFragmentData);

                            dataFilter(mDatas);

                            notifyItemChanged(position);
                            notifyItemChanged(0);

                            // 移动item
                            moveItem(position,0);

                            RetrofitHelper.getOrderAddressApi()
                                    .updateDefaultAddress(utoken, addressData.getId(), "evderen", "android")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Response>() {
                                        @Override
                                        public void call(Response response) {
                                            Log.d(TAG, "call: " + response);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Log.e(TAG, "call: ", throwable);
                                        }
                                    });

                            break;
                        case R.id.ItemAddressList_rl_content:

                            // Outside an order flow, tapping a row does nothing.
                            if (mDefaultAddressData != null && mDefaultAddressData.isClickFromOrder()) { // 判断是订单进来还是地址管理进来
                                Intent intent = new Intent();
                                intent.putExtra("Content", addressData);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }

                            break;

                        case R.id.item_addressUpdate: // 跳转新建地址页面
                            // Stores the row index in the address; setItem treats any position
                            // other than -1 as the index to overwrite.
                            addressData.setPosition(position);
                            GeneralActivity.startForResult(mContext, GeneralActivity.ORDER_ADD_ADDRESS, "新建地址", addressData);
                            break;

                        // Same steps as the delete button.
                        case R.id.item_addressDelete:
                            mFragmentData.remove(position);

                            deleteItem(position);

                            RetrofitHelper.getOrderAddressApi()
                                    .deleteAddress(utoken, addressData.getId(), "evderen", "android")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Response>() {
                                        @Override
                                        public void call(Response response) {
                                            Log.d(TAG, "call: " + response);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            Log.e(TAG, "call: ", throwable);
                                        }
                                    });
                            break;
                    }
                }
            }
        };

        mRecyclerView.setAdapter(mCommonAdapter);
    }

    @Override
    public void initViewWithData(AddressBean response) {
        // A null body leaves the list and the adapter unchanged.
        if (response == null) {
            return;
        }

        // 过滤默认地址
        dataFilter(mFragmentData = response.getAddressList());

        // The adapter is filled only after the reorder above, so its first row is the default when
        // both calls return the same list.
        mCommonAdapter.setItems(response.getAddressList());
    }


    @Override
    protected Observable<Response<AddressBean>> retrofitData() {
        // Both values come from the stored user. "evderen" and "android" are fixed arguments, also
        // used by the update and delete calls.
        String passId = AppProfile.getUserInfo().getPassId();
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();

        // Built here but not subscribed; the request goes out once the caller subscribes.
        Observable<Response<AddressBean>> observable = RetrofitHelper.getOrderAddressApi()
                .queryAddress(utoken, passId, "evderen", "android");

        return observable;
    }


    /**
     * 根据数据内容过滤出默认地址，并且放到集合头位置
     * @param list 地址列表
     */
    private void dataFilter(List<AddressData> list) {

        // Holds the first entry marked "Y"; any later "Y" entries stay where they are.
        AddressData addressData = null;

        for (AddressData data : list) {
            if ("Y".equals(data.getIsDefault())){
                addressData = data;
                break;
            }
        }

        if (addressData == null){
            return;
        }

        // Moves that entry to the front, so [A, B(Y), C] becomes [B, A, C]. With no "Y" entry, or
        // with an empty list, nothing changes.
        list.remove(addressData);
        list.add(0,addressData);
    }


    /**
     * 新增/更新地址信息
     */
    public void setItem(AddressData addressData){

        // Index of the changed row; for a new address it becomes the old list size, which is the
        // slot the address is appended to.
        int position;

        // A position of -1 marks a new address.
        if ((position = addressData.getPosition()) == -1){ // 新增地址
            position = mFragmentData.size();
            mFragmentData.add(addressData);
            mCommonAdapter.addItem(addressData);
            // Scrolls so the appended row is in view.
            mRecyclerView.scrollToPosition(mFragmentData.size() - 1);
        }else {
            // Otherwise the row at the stored position is overwritten in both lists.
            mFragmentData.set(position,addressData);
            mCommonAdapter.setItem(addressData.getPosition(),addressData);
        }

        // Only a default address that is not already first needs moving. Example: with [A(Y), B,
        // C], a new default D lands at position 3, A is set to "N", both lists become [D, A, B,
        // C], rows 3 and 0 are redrawn, and the adapter moves row 3 to 0.
        if ("Y".equals(addressData.getIsDefault()) && position != 0){
            // 把之前默认地址去掉
            mFragmentData.get(0).setIsDefault("N");

            dataFilter(mFragmentData);

            // The adapter's data is reordered as well, so it keeps the same order as
            // mFragmentData.
            dataFilter(mCommonAdapter.getData());

            mCommonAdapter.notifyItemChanged(position);
            mCommonAdapter.notifyItemChanged(0);

            // 移动item
            mCommonAdapter.moveItem(position,0);
        }


    }



    @Override
    public boolean onBackPressed() {

        // Chooses the address to hand back; it is only used when the screen was opened from an
        // order.
        AddressData addressData;
        // 判断列表是否有数据
        if (mFragmentData != null && mFragmentData.size() > 0) {

            // When the caller's address has no detail, the first row is returned unless it is
            // marked "N"; in that case the row matching the caller's id is looked up.
            if (mDefaultAddressData != null && TextUtils.isEmpty(mDefaultAddressData.getDetail())){ // 无默认地址
                // 判断第一个item是否默认，默认的话就取第一条数据，否则从原来的地址选择默认
                addressData = mFragmentData.get(0);

                if ("N".equals(addressData.getIsDefault())){
                    addressData = getBackAddressData();
                }

            }else {
                // In every other case, an empty list included, the row matching the caller's id is
                // used.
                addressData = getBackAddressData();
            }

        }else {
            addressData = getBackAddressData();
        }


        // 如果是从订单进入，返回订单填写订单界面
        if (mDefaultAddressData != null && mDefaultAddressData.isClickFromOrder()) {

            Intent intent = new Intent();
            intent.putExtra("Content", addressData);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            // Returning true after finishing the activity consumes the back press.
            return true;
        }

        return false;
    }

    /**
     * 匹配返回数据
     */
    private AddressData getBackAddressData() {

        // Finds the loaded address whose id equals the caller's id; each item's id must be
        // non-null, since equals is called on it.
        if (mDefaultAddressData != null) {
            for (AddressData item : mFragmentData) {

                if (item.getId().equals(mDefaultAddressData.getId())) {
                    return item;
                }
            }
        }

        // With no caller data or no match, an empty AddressData comes back, so onBackPressed
        // always has a non-null result.
        return new AddressData();
    }
}

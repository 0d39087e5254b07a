/*
 * Form for adding or editing a delivery address. initView fills the fields from the given
 * AddressData and loads the region tree through AddressTask. When the tree arrives, a three-level
 * province, city and district picker is built, and tapping the address row shows it. The save menu
 * item checks the input and copies it into AddressData, creating one if none was given. It
 * resolves the picker positions into region names and ids, then calls updateAddress for data with
 * an id or saveAddress otherwise. mAction handles the reply by returning the AddressData as a
 * "Content" result.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.Address;
import com.evderen.mediaartron.data.entity.AddressData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.net.api.OrderAddressApi;
import com.evderen.mediaartron.data.task.AddressTask;
import com.evderen.mediaartron.ui.widget.AddAddressItem;
import com.evderen.mediaartron.util.RegexUtils;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class OrderAddAddressFragment extends BaseStaticFragment implements View.OnClickListener {

    private static final String TAG = "OrderAddAddressFragment";

    public static OrderAddAddressFragment newInstance(AddressData addressData) {
        OrderAddAddressFragment fragment = new OrderAddAddressFragment();
        fragment.init(addressData);
        return fragment;
    }

    private void init(AddressData addressData) {
        mAddressData = addressData;
    }

    protected AddAddressItem mAaiReceiver;
    protected AddAddressItem mAaiContact;
    protected AddAddressItem mAaiAddress;
    protected AddAddressItem mAaiDetail;
    protected Switch mSwitch;
    /**
     * Region tree from AddressTask. It is null until the callback runs, and mPvOptions stays null
     * until then too.
     */
    private Address mAddress;
    private OptionsPickerView mPvOptions;
    /**
     * Province, city and district indices from the last picker selection. It is null until the
     * user picks, and save resolves region ids from it.
     */
    private int[] mPositionArr;
    private AddressData mAddressData;
    //保存地址成功
    private Action1<Response> mAction = new Action1<Response>() {
            @Override
            public void call(Response response) {
                if (response != null && response.isStatus()) {
                    if (response.getData()!=null){//response.getData()为新增的地址ID
                        String addId = response.getData().toString();
                        //设置返回的地址id
                        if(TextUtils.isEmpty(mAddressData.getId())){
                            mAddressData.setId(addId);
                        }
                    }
                    onBackResult();
                }
            }

            // Sets the address as the activity result, then goes back through the activity.
            private void onBackResult() {
                Intent intent = new Intent();
                intent.putExtra("Content", mAddressData);
                getActivity().setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).onBackPressed();
            }
        };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_add_address;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Required so that this fragment's onOptionsItemSelected receives the save menu item.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView() {
        if (mAddressData != null) {
            mAaiReceiver.setText(mAddressData.getName());
            mAaiContact.setText(mAddressData.getMobileCode());
            // Uses the same "province-city-district" dash format that the picker writes after a
            // selection.
            mAaiAddress.setText(
                    String.format("%s-%s-%s", mAddressData.getProvinceName(),
                            mAddressData.getCityName(), mAddressData.getDistrictName()));
            mAaiDetail.setText(mAddressData.getDetail());
            mSwitch.setChecked("Y".equals(mAddressData.getIsDefault()));
        }
        mAaiContact.setInputType(InputType.TYPE_CLASS_PHONE);
        mAaiAddress.setOnClickListener(this);
        // The picker is built only when the region data arrives. Taps on the address row before
        // that do nothing because onClick checks for null.
        AddressTask.getAddress(mContext, new Action1<Address>() {
            @Override
            public void call(Address address) {
                mAddress = address;
                initAddressPicker();
            }
        });
    }

    private void initAddressPicker() {
        // The three lists are parallel by index: cities.get(p) holds the cities of
        // provinces.get(p), and districts.get(p).get(c) holds the districts of that city.
        final List<Address.Province> provinces = AddressTask.getProvinces(mAddress);
        final List<List<Address.City>> cities = AddressTask.getCities(provinces);
        final List<List<List<Address.District>>> districts = AddressTask.getDistricts(provinces);
        mPvOptions = new OptionsPickerView.Builder(mContext,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The positions are stored for later, because save turns them into region
                        // names and ids.
                        mPositionArr = new int[]{options1, options2, options3};
                        //返回的分别是三个级别的选中位置
                        String tx = provinces.get(options1).getPickerViewText() +
                                "-" + cities.get(options1).get(options2).getPickerViewText()
                                + "-" + districts.get(options1).get(options2).get(options3)
                                .getPickerViewText();
                        mAaiAddress.setText(tx);
                    }
                }).setTitleText("城市选择").build();
        mPvOptions.setPicker(provinces, cities, districts);//添加数据源.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save) {
            String name = mAaiReceiver.getText();
            String phone = mAaiContact.getText();
            String address = mAaiDetail.getText();
            String isDefault = (mSwitch.isChecked()) ? "Y" : "N";
            // The phone is checked first, so a bad number is reported even when other fields are
            // also empty.
            boolean telPhoneNum = RegexUtils.isTelPhoneNum(phone);
            if(!telPhoneNum){
                ToastUtil.show("手机号格式错误");
                return super.onOptionsItemSelected(item);
            }
            // A new address needs a picked region. An address being edited may keep its region
            // without picking one.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)
                    || (mAddressData == null && mPositionArr == null)) {
                ToastUtil.show("请补充完整资料");
                return super.onOptionsItemSelected(item);
            }
            // Editing needs existing data with a non-empty id. Data passed in without an id is
            // saved as a new address.
            boolean isEdit = mAddressData != null && !TextUtils.isEmpty(mAddressData.getId());
            if (mAddressData == null) {
                mAddressData = new AddressData();
                isEdit = false;
            }
            mAddressData.setName(name);
            mAddressData.setMobileCode(phone);
            mAddressData.setIsDefault(isDefault);
            mAddressData.setDetail(address);
            // If no region was picked while editing, mPositionArr is null and the exception is
            // swallowed. The region names and ids already in mAddressData then stay as they were.
            try {
                // The indices are looked up in mAddress's own lists, not in the lists that were
                // built for the picker.
                Address.Province province = mAddress.getProvinces().get(mPositionArr[0]);
                int provinceCode = province.getPid();
                Address.City city = province.getCityList().get(mPositionArr[1]);
                int cityCode = city.getPid();
                Address.District district = city.getDistricts().get(mPositionArr[2]);
                int districtCode = district.getPid();

                mAddressData.setProvinceName(province.getName());
                mAddressData.setProvinceId(provinceCode);
                mAddressData.setCityName(city.getName());
                mAddressData.setCityId(cityCode);
                mAddressData.setDistrictName(district.getName());
                mAddressData.setDistrictId(districtCode);
            } catch (Exception ignored) {

            }

            // Reads the pass id and token from AppProfile's user info, which must already be
            // present.
            String passId = AppProfile.getUserInfo().getPassId();
            String utoken = AppProfile.getUserInfo().getUser().getUtoken();
            OrderAddressApi orderAddressApi = RetrofitHelper.getOrderAddressApi();
            // Both requests report to mAction, which closes the page only on success.
            if (isEdit) {
                RetrofitHelper.subscribe(orderAddressApi.updateAddress(utoken,
                        mAddressData.getId(), passId, name, phone, mAddressData.getProvinceId(),
                        mAddressData.getCityId(), mAddressData.getDistrictId(), address, isDefault,
                        "evderen", "android"), mAction);
            } else {
                RetrofitHelper.subscribe(orderAddressApi.saveAddress(utoken, passId, name,
                        phone, mAddressData.getProvinceId(),
                        mAddressData.getCityId(), mAddressData.getDistrictId(), address, isDefault,
                        "evderen", "android"), mAction);
            }
            // The tracking event is sent as soon as the request is issued and does not wait for
            // the server reply.
            Map<String, Object> properties = new HashMap<>();
            properties.put("收货人", name);
            properties.put("联系方式", phone);
            properties.put("所在地区", mAddressData.getProvinceName() + mAddressData.getCityName() +
                    mAddressData.getDistrictName());
            properties.put("详细地址", address);
            properties.put("是否为默认地址", isDefault );
            if (isEdit) {
                ZhugeSdkUtils.tracksWithContent(getActivity(), "编辑地址", properties);
            } else{
                ZhugeSdkUtils.tracksWithContent(getActivity(), "新增地址", properties);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        UIUtils.hiddenKeyboard(getView());
        if (mPvOptions != null) mPvOptions.show();
    }
}

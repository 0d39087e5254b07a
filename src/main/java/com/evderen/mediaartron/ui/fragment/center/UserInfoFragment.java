/*
 * Lets the signed-in user view and edit their profile. initView fills the views from the LoginData
 * passed in. Each row click opens an editor: text focus for nickname and signature, a bottom sheet
 * for gender, a date dialog for the birthday, a province/city/district picker, and a gallery pick
 * followed by a crop for the icon. Pickers only write to the on-screen views; upDateInfo reads
 * those views back, uploads any cropped icon, resolves region codes and sends the change. The *New
 * fields hold the values last accepted by the server, and onBackPressed copies them into the
 * result Intent, so unsaved edits never reach the caller.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.Address;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.UploadIcon;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.task.AddressTask;
import com.evderen.mediaartron.data.task.UserIconUploadTask;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class UserInfoFragment extends BaseStaticFragment implements
        View.OnClickListener {
    /**
     * MIME type used both for the gallery pick and for the crop request.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes that onActivityResult uses to tell a crop result from an album pick, so they
     * must stay distinct.
     */
    public static final int REQUEST_CROP = 3000;
    public static final int REQUEST_ALBUM = 2000;

    /**
     * Crop target file. It is recreated on each album result, written by the crop activity, and
     * read by onActivityResult, upDateInfo and onBackPressed. Non-null with a non-zero length
     * counts as "a new icon exists".
     */
    private File mImageFile;
    /**
     * Extra keys of the result Intent that onBackPressed builds.
     */
    public static final String USER_NAME = "UserName";
    public static final String PERSONALIZED = "PersonalizedSignature";
    public static final String GENDER = "Gender";
    public static final String BIRTHDAY = "Birthday";
    public static final String CITY = "City";
    public static final String USER_ICON = "UserIcon";
    /**
     * Values reported back to the caller. They are seeded from mLoginData in initView and
     * overwritten only when the server accepts an update. genderNew holds the raw code, not the
     * label. imageUrl holds a remote photo URL: the existing one, or the one returned by the icon
     * upload.
     */
    private String userNameNew, genderNew, birthdayNew, cityNew, personalizedSignatureNew, imageUrl;
    private LoginData mLoginData;
    /**
     * One Intent is reused, so each back press overwrites the previous extras.
     */
    private Intent intent = new Intent();

    /**
     * initView reads mLoginData without a null check, so create the fragment only through this
     * factory. The data is also kept in the arguments, from which initVariable takes it back when
     * the system re-creates the fragment.
     */
    public static UserInfoFragment newInstance(LoginData loginData) {
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.init(loginData);
        Bundle args = new Bundle();
        args.putParcelable("Data", loginData);
        fragment.setArguments(args);
        return fragment;
    }

    private void init(LoginData loginData) {
        this.mLoginData = loginData;
    }

    @Override
    protected void initVariable() {
        // After the system re-creates the fragment, the field is null and the data is recovered
        // from the arguments.
        if (mLoginData == null && getArguments() != null) {
            init((LoginData) getArguments().getParcelable("Data"));
        }
        // Loads region data asynchronously. upDateInfo needs mAddress to turn picker positions
        // into region codes.
        AddressTask.getAddress(mContext, new Action1<Address>() {
            @Override
            public void call(Address address) {
                mAddress = address;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    /**
     * Assigned from outside the class by UserInfoFragment_ViewBinding, so these fields must keep
     * their names and must not become private.
     */
    protected RelativeLayout mRlUserIcon;
    protected ImageView mIvUserIcon;
    protected EditText mEtUserName;
    protected RelativeLayout mRlUserName;
    protected EditText mEtPersonalizedSignature;
    protected RelativeLayout mRlPersonalizedSignature;
    protected TextView mTvGender;
    protected RelativeLayout mRlGender;
    protected TextView mTvBirthday;
    protected RelativeLayout mRlBirthday;
    protected TextView mTvCity;
    protected RelativeLayout mRlCity;
    protected TextView mTvPhone;
    Button btUpdate;

    @Override
    protected void initView() {
        // The icon, birthday and city rows are registered through ThrottleFirstClickHelper
        // instead, with this fragment passed as the listener.
        mRlUserName.setOnClickListener(this);
        mRlPersonalizedSignature.setOnClickListener(this);
        btUpdate.setOnClickListener(this);
        mRlGender.setOnClickListener(this);
        ThrottleFirstClickHelper.throttleFirst(mRlUserIcon, this);
        ThrottleFirstClickHelper.throttleFirst(mRlBirthday, this);
        ThrottleFirstClickHelper.throttleFirst(mRlCity, this);
        // These must be built before any row is clicked. onClick uses the gender sheet and the
        // date dialog without null checks. mPvOptions stays null until the region data arrives.
        initSexBottomSheetDialog();
        initDataPicker();
        initAddressPicker();

//      展示用户信息
        if (!TextUtils.isEmpty(mLoginData.getPhotoUrl())) {// 用户头像
            // Seeds imageUrl with the current photo, so the analytics map gets a value even when
            // no new icon is uploaded.
            imageUrl = mLoginData.getPhotoUrl();
            ImageUtils.setCircleUrl(mIvUserIcon, mLoginData.getPhotoUrl());
        }
        String userName = mLoginData.getNickname();  // 昵称
        if (!TextUtils.isEmpty(userName)) {
            userNameNew = userName;
            mEtUserName.setText(userName);
            // Puts the cursor after the prefilled text.
            mEtUserName.setSelection(userName.length());
        }
        String signature = mLoginData.getSignature();  // 个性签名
        if (!TextUtils.isEmpty(signature)) {
            personalizedSignatureNew = signature;
            mEtPersonalizedSignature.setText(signature);
            mEtPersonalizedSignature.setSelection(signature.length());
        }
        // Sex code "1" shows the male label and "2" the female label. Any other value, including
        // null, shows an empty label. genderNew keeps the raw code either way.
        String sex = "";  //性别
        if ("1".equals(mLoginData.getSex())) {
            sex = "男";
        } else if ("2".equals(mLoginData.getSex())) {
            sex = "女";
        }
        genderNew = mLoginData.getSex();
        mTvGender.setText(sex);

        String birthday2 = mLoginData.getBirthday2();  // 生日
        if (!TextUtils.isEmpty(birthday2)) {
            birthdayNew = birthday2;
            mTvBirthday.setText(birthday2);
        }
        String address = mLoginData.getAddressDetail();  // 地址
        if (!TextUtils.isEmpty(address)) {
            cityNew = address;
            mTvCity.setText(address);
        }
        // The phone number is only displayed; upDateInfo never sends it.
        String mobile = mLoginData.getMobile();  // 手机号
        if (!TextUtils.isEmpty(mobile)) {
            mTvPhone.setText(mobile);
        }
    }

    private DatePickerDialog mDatePickerDialog;

    private BottomSheetDialog mSexBottomSheetDialog;


    /**
     * Province, city and district indexes of the last picker choice. Null means the user never
     * picked, and upDateInfo then falls back to the stored user codes.
     */
    private int[] mPositionArr;
    public OptionsPickerView mPvOptions;
    private Address mAddress;

    /**
     * The picker is built only when the region data arrives, and onClick skips the city row until
     * then. The three lists are parallel: cities.get(p) lists province p's cities, and
     * districts.get(p).get(c) lists the districts of city c. That is why a selection uses the same
     * indexes in each list.
     */
    private void initAddressPicker() {  //省市区下拉框
        AddressTask.getAddress(mContext, new Action1<Address>() {
            @Override
            public void call(Address address) {
                mAddress = address;
                final List<Address.Province> provinces = AddressTask.getProvinces(mAddress);
                final List<List<Address.City>> cities = AddressTask.getCities(provinces);
                final List<List<List<Address.District>>> districts = AddressTask.getDistricts(provinces);
                mPvOptions = new OptionsPickerView.Builder(mContext,
                        new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Only the positions and the display text are kept. For picks (2,
                                // 0, 3), the text is province 2's name, then city 0 of that
                                // province, then district 3 of that city, joined by "-".
                                mPositionArr = new int[]{options1, option2, options3};
                                String s = provinces.get(options1).getPickerViewText() + "-" + cities.get(options1).get(option2).getPickerViewText()
                                        + "-" + districts.get(options1).get(option2).get(options3).getPickerViewText();
                                mTvCity.setText(s);
                            }
                        })
                        .setTitleText("城市选择")
                        .build();
                mPvOptions.setPicker(provinces, cities, districts);
            }
        });
    }


    private void selectAlbum() {  // 选择本地照片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, REQUEST_ALBUM);
    }


    /**
     * Asks a crop activity to cut a 1:1 square from the picked image and write it to mImageFile.
     * createImageFile must therefore have run first.
     */
    private void cropImage(Uri data) { // 裁剪照片
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
        startActivityForResult(intent, REQUEST_CROP);
    }



    private void initDataPicker() {// 初始化日期相关
        // Today's date is fixed here, when the view is set up. It is both the dialog's starting
        // date and the upper bound used in validation.
        Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentMonth = calendar.get(Calendar.MONTH);
        final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        mDatePickerDialog = new DatePickerDialog(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Rejects future dates one field at a time. If today is month index 5, day
                        // 10, then month 5, day 11 passes the year and month checks and fails the
                        // day check. Any earlier year passes all three.
                        if (year > currentYear) {
                            ToastUtil.show("请输入正确生日时间");
                            return;
                        }

                        if (year == currentYear && month > currentMonth) {
                            ToastUtil.show("请输入正确生日时间");
                            return;
                        }

                        if (year == currentYear && month == currentMonth && dayOfMonth > currentDay) {
                            ToastUtil.show("请输入正确生日时间");
                            return;
                        }

                        // DatePicker months are zero-based, hence month + 1. There is no zero
                        // padding, so the seventh of March in year Y shows as "Y-3-7". This text
                        // is what upDateInfo sends.
                        mTvBirthday.setText(String.format("%d-%d-%d", year, month + 1, dayOfMonth));
                    }
                }, currentYear, currentMonth, currentDay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop changes nothing.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                // A fresh timestamped file is made for every pick, before cropping, because the
                // crop writes into it. If creation failed, the pick is dropped.
                createImageFile();
                if (!mImageFile.exists())
                    return;
                Uri uri = data.getData();
                if (uri != null) {
                    cropImage(uri);
                }
                break;
            case REQUEST_CROP:
                // The cropped file replaces the icon on screen and in the stored profile straight
                // away. The upload waits until the user saves.
                ImageUtils.setCircleUrl(mIvUserIcon, mImageFile.getAbsolutePath());
                mLoginData.setPhotoUrl(mImageFile.getAbsolutePath());
                AppProfile.getUserInfo().update(mLoginData);
                break;
            default:
                break;
        }
    }


    private void createImageFile() {  // 创建一个照片文件
        // Named after the current time in milliseconds, at the external storage root.
        // createNewFile errors are logged and reported but not rethrown, so callers check
        // exists().
        mImageFile = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        try {
            mImageFile.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "createImageFile: ", e);
            MobclickAgent.reportError(UIUtils.getContext(), e);
        }
    }

    private void initSexBottomSheetDialog() {
        mSexBottomSheetDialog = new BottomSheetDialog(mContext);
        // Reuses a three-item bottom-sheet layout. The first two items become the male and female
        // choices, and the third cancels. onClick matches these same ids.
        mSexBottomSheetDialog.setContentView(R.layout.layout_bottom_add_shopping_cart_or_buy);
        bindDataAndListener(R.id.ItemBottomAddVideo_tv_add_shopping_cart, "男");
        bindDataAndListener(R.id.ItemBottomAddVideo_tv_buy, "女");
        bindDataAndListener(R.id.ItemBottomAddVideo_tv_cancel, "取消");
        // Makes the sheet's own container background transparent.
        View bottomSheetInternal = mSexBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheetInternal.setBackgroundResource(android.R.color.transparent);
    }


    private void bindDataAndListener(int textViewId, String text) {
        // If one of these ids is missing from the layout, setText throws.
        TextView textView = mSexBottomSheetDialog.findViewById(textViewId);
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Handles both the fragment's rows and the gender sheet's items, so all their ids must
        // stay distinct.
        switch (v.getId()) {
            // 头像
            case R.id.UserInfoFragment_rl_user_icon:
                choosePhone();
                break;

            // 昵称
            case R.id.UserInfoFragment_rl_user_name:
                mEtUserName.requestFocus();
                break;

            // 个性签名
            case R.id.UserInfoFragment_rl_personalized_signature:
                mEtPersonalizedSignature.requestFocus();
                break;

            // 性别选择
            case R.id.UserInfoFragment_rl_gender:
                mSexBottomSheetDialog.show();
                break;

            case R.id.ItemBottomAddVideo_tv_add_shopping_cart:
                // Only the label changes here; upDateInfo maps the label back to a code.
                mTvGender.setText("男");
                mSexBottomSheetDialog.dismiss();
                break;

            case R.id.ItemBottomAddVideo_tv_buy:
                mTvGender.setText("女");
                mSexBottomSheetDialog.dismiss();
                break;

            case R.id.ItemBottomAddVideo_tv_cancel:
                mSexBottomSheetDialog.dismiss();
                break;

            case R.id.UserInfoFragment_rl_birthday:
                mDatePickerDialog.show();
                break;

            case R.id.UserInfoFragment_rl_city:
                // Null until the region data has loaded, so early taps do nothing.
                if (mPvOptions != null) {
                    mPvOptions.show();
                }
                break;
            //保存修改个人信息
            case R.id.bt_update:
                upDateInfo();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        intent.putExtra(USER_NAME, userNameNew);
        intent.putExtra(PERSONALIZED, personalizedSignatureNew);
        intent.putExtra(GENDER, genderNew);
        intent.putExtra(BIRTHDAY, birthdayNew);
        intent.putExtra(CITY, cityNew);
        if (mImageFile != null && mImageFile.length() > 0) {
            intent.putExtra(USER_ICON, mImageFile.getAbsolutePath());
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        return true;
    }

    //    保存修改个人信息
    private void upDateInfo() {
        String nickname = mEtUserName.getText().toString().trim();
        String signature = mEtPersonalizedSignature.getText().toString().trim();
        String sexL;
        final String sex = mTvGender.getText().toString().trim();
        // Nickname and signature are both required after trimming; saving stops otherwise.
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(signature)) {
            ToastUtil.show("昵称或者签名不能为空");
            return;
        }
        // Any label other than the female one, including an empty label, is sent as "1".
        sexL = "女".equals(sex) ? "2" : "1";   //选择女为2，选择男为1，默认为男

        final String birthday = mTvBirthday.getText().toString().trim();
        final String City = mTvCity.getText().toString().trim();
        final String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        final String passId = AppProfile.getUserInfo().getUser().getPassId();
           // The icon upload runs independently of the profile request. imageUrl changes only when
           // the upload response carries data, so the analytics map may still hold the earlier URL
           // if the upload finishes later.
           if (mImageFile != null && mImageFile.length() > 0) {
            mLoginData.setPhotoUrl(mImageFile.getAbsolutePath());
            AppProfile.getUserInfo().update(mLoginData);
        UserIconUploadTask.uploadUserIcon(utoken,passId,mImageFile.getAbsolutePath(), new Action1<Response<UploadIcon>>() {
            @Override
            public void call(Response<UploadIcon> uploadIconResponse) {
                if (uploadIconResponse.getData() != null) {
                    imageUrl = uploadIconResponse.getData().getPhotoUrl();
                }
            }
        });
        }                   //上传用户头像
        String provinceId, cityId, districtId;
        // Positions index mAddress.getProvinces() and each level's child list. Those lists must be
        // in the same order as the lists the picker was given.
        if (mPositionArr != null) {
            Address.Province province = mAddress.getProvinces().get(mPositionArr[0]);
            provinceId = province.getPid() + "";
            List<Address.City> cities = province.getCityList();
            Address.City city = cities.get(mPositionArr[1]);
            cityId = city.getPid() + "";
            List<Address.District> districts = city.getDistricts();
            Address.District district = districts.get(mPositionArr[2]);
            districtId = district.getPid() + "";
        } else {
            // No picker choice was made, so the codes already stored for the user are sent
            // unchanged.
            User user = AppProfile.getUserInfo().getUser();
            provinceId = user.getProvinceCode();
            cityId = user.getCityCode();
            districtId = user.getCountyCode();
        }
        // Copies captured by the response callback below.
        final String finalSex = sexL;
        final String finalCityId = cityId;
        final String finalprovinceId = provinceId;
        final String finalDistrictId = districtId;
        final String finalCity = City;
        // Every field is sent, changed or not, including the birthday and signature text as shown
        // on screen.
        RetrofitHelper.subscribe(RetrofitHelper.getLoginApi().modifyUserInfo(utoken,passId, nickname, sexL, birthday, finalprovinceId, finalCityId, finalDistrictId, signature, "evderen", "android"), new Action1<Response>() {
            @Override
            public void call(Response response) {
                // A false status means the server refused the update. Its message is shown and no
                // *New field changes.
                if (response.isStatus()) {
                    // The fragment may be detached when the response arrives. In that case nothing
                    // is recorded, shown or copied into the *New fields.
                    if (getActivity() != null) {
                        Map<String,Object> map = new HashMap<>();
                        map.put("头像",imageUrl==null?"":imageUrl);
                        map.put("昵称",nickname);
                        userNameNew = nickname;
                        map.put("个性签名",signature);
                        personalizedSignatureNew = signature;
                        map.put("性别",finalSex);
                        genderNew = finalSex;
                        map.put("出生年月",birthday);
                        birthdayNew = birthday;
                        // Region codes are concatenated without separators, while cityNew takes
                        // the display text instead.
                        map.put("所在城市",finalprovinceId + finalCityId + finalDistrictId);
                        cityNew = finalCity;
                        ZhugeSdkUtils.tracksWithContent(getActivity(),"个人资料",map);
                        ToastUtil.show("保存成功");
                        //通信成功
                    }
                } else {
                    //通信失败
                    ToastUtil.show(response.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On a network failure the error is reported, and the user may confirm leaving.
                // Finishing then skips setResult, so this session's edits are not returned.
                MobclickAgent.reportError(mContext, throwable);
                //网络异常
                final NormalDialogFragment normalDialogFragment = NormalDialogFragment.newInstance(
                        "提示", "网络异常是否放弃修改", "是", "否");
                normalDialogFragment.setOnPositiveClickListener(new Action0() {
                    @Override
                    public void call() {
                        getActivity().finish();
                    }
                });
                normalDialogFragment.show(getChildFragmentManager(), normalDialogFragment.getOurTag());
            }
        });
    }

    public void choosePhone() {
        // Opens the gallery directly once storage permission is held; otherwise the request uses
        // code 2, which onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            selectAlbum();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // an interrupted request delivers empty results
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The album opens only if the first requested permission was granted.
            selectAlbum();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}

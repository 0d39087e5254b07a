/*
 * Coupon screen where the user redeems a code and, when opened with a Coupon, can tick a checkbox
 * to send back a Coupon carrying only its works type code. initView sets up the panels and wires
 * the checkbox. It also places a CouponListFragment for the same Coupon in the frame. The redeem
 * button sends the code; only a successful assign response triggers a user-info request, and only
 * a successful user-info response updates the stored profile, clears the field, shows the success
 * dialog and reloads the child list. A progress dialog covers the request chain, and the tracking
 * event started in initView is ended in onBackPressed.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.Coupon;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.fragment.dialog.CouponSuccessDialog;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.util.ZhugeSdkUtils;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class CouponFragment extends BaseStaticFragment implements View.OnClickListener {

    @BindView(R.id.fragment_coupon_et_coupon)
    protected EditText mEtCoupon;
    @BindView(R.id.fragment_coupon_btn_coupon)
    protected Button mBtnConvert;
    @BindView(R.id.fragment_coupon_fl_fragment)
    protected FrameLayout mFlFragment;
    @BindView(R.id.fragment_coupon_ll_coupon_conversion)
    protected RelativeLayout mLlCouponConversion;
    @BindView(R.id.fragment_coupon_cb_coupon)
    protected CheckBox mCbCoupon;
    @BindView(R.id.fragment_coupon_ll_check_coupon)
    protected RelativeLayout mLlCheckCoupon;

    private ProgressDialogFragment mProgressDialog;
    private CouponSuccessDialog mDialog;
    /**
     * Null when the screen is opened without a coupon; when set, the check row is shown and wired.
     */
    private Coupon mCoupon;
    /**
     * Kept so a successful redemption can reload the child list.
     */
    private CouponListFragment mCurrentFragment;

    public static CouponFragment newInstance(Coupon coupon) {
        CouponFragment fragment = new CouponFragment();
        fragment.init(coupon);
        return fragment;
    }

    public void init(Coupon coupon) {
        mCoupon = coupon;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initView() {
        // Starts a timed tracking event; onBackPressed ends the event with the same name.
        ZhugeSdkUtils.tracksStart("\u4f18\u60e0\u5238\u5217\u8868\u67e5\u770b");
        if(mCoupon==null){
            mLlCouponConversion.setVisibility(View.VISIBLE);
        }else{
            mLlCouponConversion.setVisibility(View.VISIBLE);
            mLlCheckCoupon.setVisibility(View.VISIBLE);
            mLlCheckCoupon.setOnClickListener(this);
            // The checkbox starts checked when the passed coupon has an empty code and unchecked
            // otherwise.
            if(TextUtils.isEmpty(mCoupon.getCouponCode())){
                mCbCoupon.setChecked(true);
            }else{
                mCbCoupon.setChecked(false);
            }
        }
        // The listener is attached after the initial setChecked, so setting the start state does
        // not send a result and close the screen.
        mCbCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking acts; unchecking does nothing.
                if(b){
                    Intent intent=new Intent();
                    // The result under "Content" is a new Coupon built only from the works type
                    // code, followed by a back press that closes the screen.
                    intent.putExtra("Content",new Coupon(mCoupon.getWorksTypeCode()));
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().onBackPressed();
                }
            }
        });
        // The child list gets the same coupon, which may be null, and replaces whatever is already
        // in the frame.
        mCurrentFragment = CouponListFragment.newInstance(mCoupon);
        addFragment(mCurrentFragment);
    }

    @OnClick(R.id.fragment_coupon_btn_coupon)
    public void onViewClicked() {
        // Trimmed, so a code of only spaces counts as empty.
        final String coupon = mEtCoupon.getText().toString().trim();
        boolean login = AppProfile.getUserInfo().isLogin();
        // An empty code and a logged-out user both end in the same toast below.
        if (!TextUtils.isEmpty(coupon) && login) {
            mProgressDialog = ProgressDialogFragment.newInstance("\u5151\u6362\u4e2d");
            mProgressDialog.show(getChildFragmentManager(), mProgressDialog.getOurTag());
            // Back while the progress dialog is up only dismisses the dialog.
            mProgressDialog.setOnBackPressListener(new Action0() {
                @Override
                public void call() {
                    mProgressDialog.dismiss();
                }
            });
            // Both values are read once and reused by the assign request and the user-info
            // request.
            final String passId = AppProfile.getUserInfo().getPassId();
            final String utoken = AppProfile.getUserInfo().getUser().getUtoken();

            Observable<Response> couponResponse = RetrofitHelper.getCouponApi().
                    assignCoupon(utoken, coupon, passId);
            // A successful assign is followed by a fresh user-info request; a failed assign
            // becomes an error with an empty Throwable, so the error handler shows its generic
            // toast and the server's message is not shown.
            Observable<Response<LoginData>> result = couponResponse.flatMap(new Func1<Response, Observable<Response<LoginData>>>() {
                @Override
                public Observable<Response<LoginData>> call(Response response) {
                    if (response.isStatus()) {
                        return RetrofitHelper.getLoginApi().getUserInfo(
                                utoken, passId, "evderen", "android");
                    } else {
                        return Observable.error(new Throwable());
                    }
                }
            });
            RetrofitHelper.subscribe(result, new Action1<Response<LoginData>>() {
                @Override
                public void call(Response<LoginData> dataResponse) {
                    if (dataResponse.isStatus()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("\u4f18\u60e0\u7801", coupon);
                        ZhugeSdkUtils.tracksWithContent(getActivity(), "\u4f18\u60e0\u5238\u5151\u6362", map);
                        setCouponSuccessDialog();
                        mEtCoupon.setText("");
                        // Reloads the child list after the successful redemption.
                        mCurrentFragment.showImmediate();
                        // Replaces the stored profile data with the freshly fetched LoginData.
                        AppProfile.getUserInfo().update(dataResponse.getData());
                        UIUtils.hiddenKeyboard(getView());
                    } else {
                        ToastUtil.show(dataResponse.getMessage());
                    }
                    // Dismissed whether the user-info status is true or false; the error path
                    // dismisses it separately.
                    mProgressDialog.dismiss();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                        mProgressDialog.dismiss();
                        ToastUtil.show("\u5151\u6362\u5931\u8d25");
                }
            });

        } else {
            ToastUtil.show("\u4f18\u60e0\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        }

    }

    /**
     * The dialog is created once and reused, but its two texts are rebuilt on each success.
     */
    private void setCouponSuccessDialog() {
        if (mDialog == null) {
            mDialog = CouponSuccessDialog.newInstance(mContext);
        }
        SpannableStringBuilder builder1 = new SpannableStringBuilder();
        builder1.append("\u606d\u559c\u4f60\u83b7\u5f97");
        builder1.append("");
        builder1.append("\u4f18\u60e0\u5238\uff01");
        builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9300")),5,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder2 = new SpannableStringBuilder("\u8bf7\u5728\u6211\u7684>\u4f18\u60e0\u5238\u4e2d\u67e5\u770b");
        // Span offsets are character positions with exclusive ends, so [2,4) and [5,8) color two
        // separate runs of the second line.
        builder2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9300")),2,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9300")),5,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDialog.getTopView().setText(builder1);
        mDialog.getBottomView().setText(builder2);
        mDialog.show();
        // The dialog button only closes the dialog.
        mDialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    private void addFragment(Fragment fragment) {
        // replace keeps a single child in the frame; commitAllowingStateLoss avoids the exception
        // plain commit throws after the state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_coupon_fl_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        // Ends the tracking event with no properties before the default back handling decides the
        // return value.
        ZhugeSdkUtils.tracksEnd("\u4f18\u60e0\u5238\u5217\u8868\u67e5\u770b",new HashMap<String, Object>());
        return super.onBackPressed();
    }


    /**
     * Only the check row is handled: a tap toggles the checkbox, which fires its listener, so
     * tapping an unchecked row returns the result and leaves the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fragment_coupon_ll_check_coupon:
                 if(mCbCoupon.isChecked()){
                     mCbCoupon.setChecked(false);
                 }else{
                     mCbCoupon.setChecked(true);
                 }
                break;
        }
    }
}

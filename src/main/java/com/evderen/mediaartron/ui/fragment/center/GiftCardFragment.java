/*
 * Shows the user's gift-card balance above an embedded GiftCardListFragment and redeems a typed
 * code. Redeeming is a chain: the code goes to the coupon API, and the user info is fetched again
 * only if that reply's status is true. The fresh data then clears the input, reloads the list,
 * rewrites the balance and is saved to AppProfile. A progress dialog covers the request and is
 * dismissed on success and on error. The name passed to tracksStart in initView is the one closed
 * by tracksEnd in onBackPressed.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.util.ZhugeSdkUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 礼品卡
 *
 * 列表见 {GiftCardListFragment}
 *
 */
public class GiftCardFragment extends BaseStaticFragment {


    protected TextView mTvMoney;
    protected EditText mEtCoupon;
    protected Button mBtnCoupon;
    protected FrameLayout mFlFragment;

    private ProgressDialogFragment mProgressDialog;
    /**
     * The same child instance is kept so that a successful redemption can reload it with
     * showImmediate.
     */
    private GiftCardListFragment fragment;

    public static GiftCardFragment newInstance() {
        Bundle args = new Bundle();
        GiftCardFragment fragment = new GiftCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_gift_card;
    }

    @Override
    protected void initView() {

        ZhugeSdkUtils.tracksStart("礼品卡列表查看");

        fragment = GiftCardListFragment.newInstance();
        addFragment(fragment);

        // The balance is parsed as a float and shown with two decimals, so a stored 12.5 displays
        // as ¥ 12.50.
        String  customerCode = String.format("%.2f", Float.valueOf(AppProfile.getUserInfo().getUser().getGiftcardBalance()));

        mTvMoney.setText("¥ " + customerCode);
    }

    public void onViewClicked() {

        // The input is trimmed first, so a code of only spaces counts as empty and shows the toast
        // instead of reaching the server.
        String code = mEtCoupon.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            loadUsedGiftCard(code);
        } else {
            ToastUtil.show("礼品卡不能为空");
        }

    }

    /**
     * 添加Fragment
     */
    private void addFragment(Fragment fragment) {

        // replace leaves only this child in the container, and commitAllowingStateLoss avoids the
        // exception a plain commit throws once the fragment's state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_gift_card_fl_fragment, fragment)
                .commitAllowingStateLoss();
    }

    private void loadUsedGiftCard(final String giftCard) {

        User user = AppProfile.getUserInfo().getUser();
        mProgressDialog = ProgressDialogFragment.newInstance("兑换中");
        mProgressDialog.show(getChildFragmentManager(), mProgressDialog.getOurTag());
        // Back while the dialog is up only dismisses the dialog.
        mProgressDialog.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                mProgressDialog.dismiss();
            }
        });

        Observable<Response<LoginData>> subscribe = RetrofitHelper.getCouponApi().usedGiftcard(user.getUtoken(),
                user.getPassId(),
                giftCard)
                .flatMap(new Func1<Response, Observable<Response<LoginData>>>() {
                    @Override
                    public Observable<Response<LoginData>> call(Response response) {

                        // A failed redemption becomes an error carrying the server message, so it
                        // reaches the error handler below, which shows only a generic failure
                        // toast.
                        if (response.isStatus()) {
                            return RetrofitHelper.getLoginApi().getUserInfo(user.getUtoken(), user.getPassId(),
                                   "evderen","android");
                        }
                        return Observable.error(new Throwable(response.getMessage()));
                    }
                });

        RetrofitHelper.subscribe(subscribe, new Action1<Response<LoginData>>() {
                    @Override
                    public void call(Response<LoginData> response) {
                        // Rows, input and balance change only when the refreshed user info has
                        // status true and carries data; otherwise the dialog still closes and the
                        // event is still tracked.
                        if (response.isStatus() && response.getData() != null) {

                            LoginData data = response.getData();

                            mEtCoupon.setText("");

                            fragment.showImmediate();
                            String customerCode = String.format("%.2f", Float.valueOf(data.getGiftcardBalance()));

                            mTvMoney.setText("¥ " + customerCode);

                            // Saving into AppProfile means the next initView reads the same
                            // balance that was just shown.
                            AppProfile.getUserInfo().update(response.getData());
                        }
                        mProgressDialog.dismiss();

                        Map<String, Object> map = new HashMap<>();
                        map.put("兑换码", giftCard);
                        ZhugeSdkUtils.tracksWithContent(getActivity(), "礼品卡兑换", map);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.show("兑换失败");
                        mProgressDialog.dismiss();
                    }
                });

    }

    @Override
    public boolean onBackPressed() {

        ZhugeSdkUtils.tracksEnd("礼品卡列表查看", new HashMap<>());
        return super.onBackPressed();
    }
}

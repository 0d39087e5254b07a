/*
 * Hosts many unrelated screens in one activity, choosing which one from an int type code in its
 * launching intent. Callers use a static start or startForResult helper that packs the type, a
 * title and an optional String, int, Parcelable or Parcelable list into the intent. initView maps
 * the type to a fragment and places it in General_content. Every later callback re-reads the same
 * type, with HELP as the default when it is missing. That type decides which menu items show, how
 * returned results reach the current fragment, what back does, which activity is the parent and
 * what refreshes on restart.
 */
package com.evderen.mediaartron.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.evderen.baselib.base.BaseFragment;
import com.evderen.baselib.controller.ActivityController;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.AddressData;
import com.evderen.mediaartron.data.entity.Coupon;
import com.evderen.mediaartron.data.entity.DefaultAddressData;
import com.evderen.mediaartron.data.entity.GoodsData;
import com.evderen.mediaartron.data.entity.Invoice;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.entity.WorksData;
import com.evderen.mediaartron.ui.callback.MainActivityCallback;
import com.evderen.mediaartron.ui.fragment.center.AccountManageFragment;
import com.evderen.mediaartron.ui.fragment.center.AdvertisementFragment;
import com.evderen.mediaartron.ui.fragment.center.AlterationPhoneFragment;
import com.evderen.mediaartron.ui.fragment.center.BindPhoneFragment;
import com.evderen.mediaartron.ui.fragment.center.ChangePasswordFragment;
import com.evderen.mediaartron.ui.fragment.center.CouponFragment;
import com.evderen.mediaartron.ui.fragment.center.FeedbackFragment;
import com.evderen.mediaartron.ui.fragment.center.ForgotPasswordFragment;
import com.evderen.mediaartron.ui.fragment.center.GiftCardFragment;
import com.evderen.mediaartron.ui.fragment.center.GoodsFragment;
import com.evderen.mediaartron.ui.fragment.center.HelpListFragment;
import com.evderen.mediaartron.ui.fragment.center.MaterialManagerFragment;
import com.evderen.mediaartron.ui.fragment.center.SettingFragment;
import com.evderen.mediaartron.ui.fragment.center.ShoppingCarDetailFragment;
import com.evderen.mediaartron.ui.fragment.center.UserInfoFragment;
import com.evderen.mediaartron.ui.fragment.center.WorksFinishDetailFragment;
import com.evderen.mediaartron.ui.fragment.custom.MoreGoodsFragment;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.general.HelpFragment;
import com.evderen.mediaartron.ui.fragment.general.TextEditFragment;
import com.evderen.mediaartron.ui.fragment.made.AddVideoFragment;
import com.evderen.mediaartron.ui.fragment.order.InvoiceFragment;
import com.evderen.mediaartron.ui.fragment.order.OrderAddAddressFragment;
import com.evderen.mediaartron.ui.fragment.order.OrderAddressFragment;
import com.evderen.mediaartron.ui.fragment.order.OrderDetailFragment;
import com.evderen.mediaartron.ui.fragment.order.OrderFragment;
import com.evderen.mediaartron.ui.fragment.order.OrderFromShoppingCartFragment;
import com.evderen.mediaartron.ui.fragment.order.OrderSuccessFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class GeneralActivity extends AppBaseActivity {
    /**
     * Intent extra keys shared by the start helpers and the readers below. TYPE carries the type
     * code and TITLE the toolbar text. CONTENT holds either a String or an int, depending on which
     * start overload wrote it.
     */
    public static final String TYPE = "TYPE";
    public static final String TITLE = "Title";
    public static final String CONTENT = "Content";
    /**
     * DATA is private, so a Parcelable or list payload can only be attached through the start and
     * startForResult overloads of this class.
     */
    private static final String DATA = "Data";

    /**
     * Marks int parameters that take one of the type codes below; with SOURCE retention it exists
     * only in source and is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FragmentType {
    }

    /**
     * Each code selects one case in the switch statements below, so the values must stay distinct.
     * ADVERTISING is 0, which is still told apart from a missing TYPE extra, because a missing
     * extra defaults to HELP.
     */
    public static final int ADVERTISING = 0;
    public static final int HELP = 6000;
    public static final int TEXT_EDIT = 6001;
    public static final int ORDER = 6002;
    public static final int ORDER_ADDRESS = 6003;
    public static final int ORDER_ADD_ADDRESS = 6004;
    public static final int USER_INFO = 6005;
    public static final int INVOICE = 6006;
    public static final int ORDER_DETAIL = 6007;
    public static final int ORDER_SUCCESS = 6008;
    public static final int ORDER_FROM_SHOPPING_CART = 6011;
    public static final int FEEDBACK = 6012;
    public static final int ADD_VIDEO = 6013;
    public static final int SETTING = 6014;
    public static final int HELP_LIST = 6015;
    public static final int ACCOUNT_MANAGE = 6016;
    public static final int ACCOUNT_CHANGE_PASSWORD = 6017;
    public static final int MY_WORKS_DETAIL = 6019;
    public static final int MATERIAL_REPERTORY = 6020;
    public static final int BIND_PHONE = 6021;
    public static final int ALTERATION_PHONE = 6022;
    public static final int GIFT_CARD = 6064;
    public static final int FORGOT_PASSWORD = 6065;
    public static final int COUPON = 6066;
    public static final int GOODS = 6067;
    public static final int SHOP_CAR_DETAIL = 6068;
    public static final int ORDER_FROM_SHOP_CAR_DETAIL = 6069;
    public static final int MORE_GOODS = 6070;

    /**
     * Both startForResult overloads launch with this request code, so the caller gets it back in
     * its own onActivityResult.
     */
    public static final int REQUEST_CODE = 10000;

    /**
     * Writes content as a String under CONTENT. initView reads it with getStringExtra for
     * ADVERTISING, HELP, TEXT_EDIT, ORDER_DETAIL and ORDER_SUCCESS.
     */
    public static void start(Context context, @FragmentType int type, String text, String content) {
        Intent intent = new Intent(context, GeneralActivity.class);
        intent.putExtra(GeneralActivity.TYPE, type);
        intent.putExtra(GeneralActivity.TITLE, text);
        intent.putExtra(GeneralActivity.CONTENT, content);
        context.startActivity(intent);
    }

    /**
     * Writes the id as an int under CONTENT, the same key the String overload uses, so whoever
     * receives it must read it with the int getter.
     */
    public static void start(Context context, @FragmentType int type, String text, int id) {
        Intent intent = new Intent(context, GeneralActivity.class);
        intent.putExtra(GeneralActivity.TYPE, type);
        intent.putExtra(GeneralActivity.TITLE, text);
        intent.putExtra(GeneralActivity.CONTENT, id);
        context.startActivity(intent);
    }

    /**
     * Title-only variant, for types whose fragment takes no argument from the intent.
     */
    public static void start(Context context, @FragmentType int type, String text) {
        Intent intent = new Intent(context, GeneralActivity.class);
        intent.putExtra(GeneralActivity.TYPE, type);
        intent.putExtra(GeneralActivity.TITLE, text);
        context.startActivity(intent);
    }

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList or the cast throws.
     * initView reads it back with getParcelableArrayListExtra for the two shopping-cart order
     * types.
     */
    public static <T extends Parcelable> void start(Context context, @FragmentType int type, String text, List<T> t) {
        Intent intent = new Intent(context, GeneralActivity.class);
        intent.putExtra(GeneralActivity.TYPE, type);
        intent.putExtra(GeneralActivity.TITLE, text);
        intent.putParcelableArrayListExtra(GeneralActivity.DATA, (ArrayList<? extends Parcelable>) t);
        context.startActivity(intent);
    }


    /**
     * Puts a single Parcelable under DATA. initView casts it back to the entity its type expects,
     * for example DefaultAddressData for ORDER_ADDRESS or LoginData for USER_INFO and SETTING.
     */
    public static <T extends Parcelable> void start(Context context, @FragmentType int type, String text, T t) {
        Intent intent = new Intent(context, GeneralActivity.class);
        intent.putExtra(GeneralActivity.TYPE, type);
        intent.putExtra(GeneralActivity.TITLE, text);
        intent.putExtra(GeneralActivity.DATA, t);
        context.startActivity(intent);
    }

    /**
     * Casts context to Activity, so it must be called with an Activity, which then receives the
     * result under REQUEST_CODE.
     */
    public static void startForResult(Context context, @FragmentType int type, String text) {
        Intent intent = new Intent(context, GeneralActivity.class);
        intent.putExtra(GeneralActivity.TYPE, type);
        intent.putExtra(GeneralActivity.TITLE, text);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same as the overload above, but it also carries a Parcelable under DATA for initView to
     * unpack.
     */
    public static <T extends Parcelable> void startForResult(Context context, @FragmentType int type, String text, T t) {
        Intent intent = new Intent(context, GeneralActivity.class);
        intent.putExtra(GeneralActivity.TYPE, type);
        intent.putExtra(GeneralActivity.TITLE, text);
        intent.putExtra(GeneralActivity.DATA, t);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Locks the screen to portrait before any fragment is created.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String title = getIntent().getStringExtra(TITLE);
        mTvTitle.setText(title);
        // A missing TYPE extra falls back to HELP, the same default used by every other method
        // here, so all of them agree on which screen is shown.
        int type = getIntent().getIntExtra(TYPE, HELP);
        BaseFragment fragment = null;
        // A type with no case leaves fragment null, so nothing is placed in the container and only
        // the title shows.
        switch (type) {
            case ADVERTISING:
                fragment = AdvertisementFragment.newInstance(getIntent().getStringExtra(CONTENT));
                break;
            case HELP:
                fragment = HelpFragment.newInstance(getIntent().getStringExtra(CONTENT));
                break;
            case TEXT_EDIT:
                fragment = TextEditFragment.newInstance(getIntent().getStringExtra(CONTENT));
                break;
            case ORDER:
                // ORDER passes a fixed 0 and reads no extras, unlike the other order types, which
                // receive their data from the intent.
                fragment = OrderFragment.newInstance(0);
                break;
            case ORDER_ADDRESS:
                fragment = OrderAddressFragment.newInstance(
                        (DefaultAddressData) getIntent().getParcelableExtra(GeneralActivity.DATA));
                break;
            case ORDER_ADD_ADDRESS:
                fragment = OrderAddAddressFragment.newInstance((AddressData) getIntent().getParcelableExtra(GeneralActivity.DATA));
                break;
            case USER_INFO:
                fragment = UserInfoFragment.newInstance((LoginData) getIntent().getParcelableExtra(GeneralActivity.DATA));
                break;
            case INVOICE:
                fragment = InvoiceFragment.newInstance((Invoice) getIntent().getParcelableExtra(GeneralActivity.DATA));
                break;
            case ORDER_DETAIL:
                fragment = OrderDetailFragment.newInstance(getIntent().getStringExtra(CONTENT));
                break;
            case ORDER_SUCCESS:
                fragment = OrderSuccessFragment.newInstance(getIntent().getStringExtra(CONTENT));
                break;
            // Builds the same fragment from the DATA list as ORDER_FROM_SHOP_CAR_DETAIL. The two
            // codes are also handled together in onActivityResult, onBackPressed and
            // getParentActivityClass.
            case ORDER_FROM_SHOPPING_CART:
                fragment = OrderFromShoppingCartFragment.newInstance(
                        getIntent().<ShoppingCartItemData>getParcelableArrayListExtra(GeneralActivity.DATA));
                break;
            case FEEDBACK:
                fragment = FeedbackFragment.newInstance();
                break;
            case ADD_VIDEO:
                fragment = AddVideoFragment.newInstance();
                break;
            case SETTING:
                fragment = SettingFragment.newInstance(
                        (LoginData)
                                getIntent().getParcelableExtra(GeneralActivity.DATA));
                break;
            case HELP_LIST:
                fragment = HelpListFragment.newInstance();
                break;
            case ACCOUNT_MANAGE:
                fragment = AccountManageFragment.newInstance();
                break;
            case ACCOUNT_CHANGE_PASSWORD:
                fragment = ChangePasswordFragment.newInstance();
                break;
            case MY_WORKS_DETAIL:
                fragment = WorksFinishDetailFragment.newInstance((WorksData.WorksListBean) getIntent().getParcelableExtra(GeneralActivity.DATA));
                break;
            case MATERIAL_REPERTORY:
                fragment = MaterialManagerFragment.newInstance();
                break;
            case BIND_PHONE:
                fragment = BindPhoneFragment.newInstance();
                break;
            case ALTERATION_PHONE:
                fragment = AlterationPhoneFragment.newInstance();
                break;
            case GIFT_CARD:
                fragment = GiftCardFragment.newInstance();
                break;
            case FORGOT_PASSWORD:
                fragment = ForgotPasswordFragment.newInstance();
                break;
            case COUPON:
                fragment = CouponFragment.newInstance((Coupon) getIntent().getParcelableExtra(GeneralActivity.DATA));
                break;
            case GOODS:
                fragment = GoodsFragment.newInstance((GoodsData) getIntent().getParcelableExtra(GeneralActivity.DATA));
                break;
            case SHOP_CAR_DETAIL:
                fragment = ShoppingCarDetailFragment.newInstance((ShoppingCartItemData) getIntent().getParcelableExtra(GeneralActivity.DATA));
                break;
            case ORDER_FROM_SHOP_CAR_DETAIL:
                fragment = OrderFromShoppingCartFragment.newInstance(
                        getIntent().<ShoppingCartItemData>getParcelableArrayListExtra(GeneralActivity.DATA));
                break;
            case MORE_GOODS:
                fragment = MoreGoodsFragment.newInstance();
                break;
        }
        // If the fragment manager already holds fragments, such as ones restored after the
        // activity was recreated, the new fragment replaces them rather than being stacked on top
        // in General_content.
        if (fragment != null) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null && fragmentList.size() != 0) {
                replaceFragment(R.id.General_content, fragment, false);
            } else {
                addFragment(R.id.General_content, fragment, false);
            }
        }
    }

    /**
     * Inflates every item of general_page; onPrepareOptionsMenu then decides which items are
     * visible for this type.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.general_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initActionBar() {
        // Sets the back icon before the base setup runs, the reverse of the order
        // GiftCardSellingActivity uses.
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility is recomputed from the type each time the menu is prepared. Save shows for
        // TEXT_EDIT and ORDER_ADD_ADDRESS, send for FEEDBACK, and both help and skip for
        // ADD_VIDEO.
        int type = getIntent().getIntExtra(GeneralActivity.TYPE, HELP);
        MenuItem textEditSave = menu.findItem(R.id.menu_save);
        textEditSave.setVisible(type == TEXT_EDIT || type == ORDER_ADD_ADDRESS);

        MenuItem feedbackSend = menu.findItem(R.id.menu_send);
        feedbackSend.setVisible(type == FEEDBACK);

        MenuItem addVideoHelp = menu.findItem(R.id.menu_help);
        addVideoHelp.setVisible(type == ADD_VIDEO);
        MenuItem skip = menu.findItem(R.id.menu_skip);
        skip.setVisible(type == ADD_VIDEO);

        // menu_unbind shows only on the BIND_PHONE screen, and only when the stored user exists
        // and has a non-empty mobile number.
        User user = AppProfile.getUserInfo().getUser();
        if (user == null || TextUtils.isEmpty(user.getMobile())) {
            // 未绑定手机号码（非手机号码用户）
            menu.findItem(R.id.menu_unbind).setVisible(false);
        } else {
            // 已绑定手机号码（手机号用户）
            menu.findItem(R.id.menu_unbind).setVisible(type == BIND_PHONE);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched by this screen's own type rather than by requestCode. The current
        // fragment is cast to the class that initView created for that type.
        int type = getIntent().getIntExtra(GeneralActivity.TYPE, HELP);
        // A null data intent returns before any routing, so neither the fragment nor
        // super.onActivityResult sees the result.
        if (data == null) {
            return;
        }
        // CONTENT is read as a Parcelable because Invoice, AddressData and Coupon results all
        // share this key and are told apart with instanceof. ADD_VIDEO and BIND_PHONE instead read
        // a String under the same key.
        Parcelable parcelable = data.getParcelableExtra(GeneralActivity.CONTENT);
        switch (type) {
            case ORDER_FROM_SHOPPING_CART:
            case ORDER_FROM_SHOP_CAR_DETAIL:
                // 跳转回OrderFromShoppingCartFragment
                if (parcelable instanceof Invoice) {
                    ((OrderFromShoppingCartFragment) mCurrentFragment).setInvoice((Invoice) parcelable);
                } else if (parcelable instanceof AddressData) {
                    ((OrderFromShoppingCartFragment) mCurrentFragment).setDefaultAddress((AddressData) parcelable);
                } else if (parcelable instanceof Coupon) {
                    ((OrderFromShoppingCartFragment) mCurrentFragment).setCouponData((Coupon) parcelable);
                }
                break;
            case ORDER:
                // Handles the same three result kinds as the shopping-cart order cases, but
                // applies them to OrderFragment.
                if (parcelable instanceof Invoice) {
                    ((OrderFragment) mCurrentFragment).setInvoice((Invoice) parcelable);
                } else if (parcelable instanceof AddressData) {
                    ((OrderFragment) mCurrentFragment).setDefaultAddress((AddressData) parcelable);
                } else if (parcelable instanceof Coupon) {
                    ((OrderFragment) mCurrentFragment).setCouponData((Coupon) parcelable);
                }
                break;
            // Casts without an instanceof check, so a result for this type must be AddressData or
            // absent; an absent result passes null to setItem.
            case ORDER_ADDRESS:
                // 跳转回OrderAddressFragment
                ((OrderAddressFragment) mCurrentFragment).setItem((AddressData) parcelable);
                break;
            case ADD_VIDEO:
                // 跳转回AddVideoFragment
                String text = data.getStringExtra(CONTENT);
                ((AddVideoFragment) mCurrentFragment).setText(text);
                break;
            case BIND_PHONE:
                // 跳转回绑定手机号码
                String telNum = data.getStringExtra(CONTENT);
                ((BindPhoneFragment) mCurrentFragment).setTelNum(telNum);
                break;
            // SETTING forwards the raw result to its fragment; the other cases unpack it here
            // first.
            case SETTING:
                mCurrentFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case MATERIAL_REPERTORY:
                // 上传选中的素材
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                // An empty or missing selection returns early. That also skips the
                // UserInfoFragment forwarding and the super call below.
                if (medias == null || medias.size() == 0) {
                    return;
                }
                ((MaterialManagerFragment) mCurrentFragment).uploadImage(medias);
                break;
        }

        // 拍照或相册选图的结果交给UserInfoFragment
        if (requestCode == 2000
                || requestCode == 3000) {
            // Request codes 2000 and 3000 are forwarded whatever the type, but only when the
            // current fragment is a UserInfoFragment.
            if (mCurrentFragment instanceof UserInfoFragment) {
                mCurrentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // super runs last, after the fragment routing; the early returns above skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // ADVERTISING opens MainActivity and finishes this screen. ORDER_DETAIL and ORDER_SUCCESS
        // go straight to toBackActivity. The order-building types and ADD_VIDEO ask for
        // confirmation first, and all other types use the default back.
        int type = getIntent().getIntExtra(GeneralActivity.TYPE, HELP);
        switch (type) {
            case ADVERTISING:
                MainActivity.start(GeneralActivity.this);
                finish();
                break;
            case ORDER_DETAIL:
            case ORDER_SUCCESS:
                toBackActivity();
                break;
            case ORDER_FROM_SHOPPING_CART:
            case ORDER_FROM_SHOP_CAR_DETAIL:
            case ORDER:
            case ADD_VIDEO:
                // The strings start empty and the inner switch fills them; it covers all four
                // types that can reach this branch.
                String noDialogMessage = "";
                String negativeText = "";
                String positiveText = "";
                switch (type) {
                    case ADD_VIDEO:
                        noDialogMessage = "确认返回，放弃此次编辑";
                        negativeText = "我在考虑";
                        positiveText = "忍痛放弃";
                        break;
                    case ORDER_FROM_SHOPPING_CART:
                    case ORDER_FROM_SHOP_CAR_DETAIL:
                    case ORDER:
                        noDialogMessage = "确认放弃订单";
                        negativeText = "否";
                        positiveText = "是";
                        break;
                }

                NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance(
                        noDialogMessage, negativeText, positiveText);
                // Only the negative-button listener is attached here; it leaves the screen through
                // mOnNegativeListener.
                dialogFragment.setOnNegativeClickListener(mOnNegativeListener);
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getOurTag());
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected Class<?> getParentActivityClass() {
        // The current fragment's own parent choice wins. The type-based lookup runs only when
        // there is no fragment or the fragment returns null.
        Class<?> parentActivityClass = null;
        if (mCurrentFragment != null) {
            parentActivityClass = mCurrentFragment.getParentActivityClass();
        }
        if (parentActivityClass != null) {
            return parentActivityClass;
        }
        int type = getIntent().getIntExtra(GeneralActivity.TYPE, HELP);
        switch (type) {
            case ORDER_DETAIL:
            case ORDER_SUCCESS:
            case ORDER_FROM_SHOPPING_CART:
            case ORDER_FROM_SHOP_CAR_DETAIL:
                // Order types take the first open activity in this order: ShoppingCartActivity,
                // HomeDetailActivity, MyOrderActivity, WorksActivity, then MainActivity when none
                // is open. For example, with both HomeDetailActivity and MyOrderActivity open,
                // HomeDetailActivity is returned.
                if (ActivityController.isActivityExist(ShoppingCartActivity.class)) {
                    return ShoppingCartActivity.class;
                } else {
                    boolean existHomeDetail = ActivityController.isActivityExist(HomeDetailActivity.class);
                    boolean existMyOrder = ActivityController.isActivityExist(MyOrderActivity.class);
                    if (existHomeDetail || existMyOrder) {
                        if (existHomeDetail) {
                            return HomeDetailActivity.class;
                        } else {
                            return MyOrderActivity.class;
                        }
                    } else {
                        if (ActivityController.isActivityExist(WorksActivity.class)) {
                            return WorksActivity.class;
                        }
                        return MainActivity.class;
                    }
                }
            default:
                // Other types use WorksActivity if it is open; otherwise they fall through to the
                // base class's parent.
                if (ActivityController.isActivityExist(WorksActivity.class)) {
                    return WorksActivity.class;
                }
                break;
        }
        return super.getParentActivityClass();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returns early when there is no current fragment, so the casts below only ever run on a
        // fragment.
        if (mCurrentFragment == null) {
            return;
        }
        int type = getIntent().getIntExtra(GeneralActivity.TYPE, HELP);
        switch (type) {
            // SETTING's fragment is refreshed through the MainActivityCallback interface, so it
            // must implement that interface. ACCOUNT_MANAGE calls update on its fragment directly.
            case SETTING:
                ((MainActivityCallback) mCurrentFragment).refreshData();
                break;
            case ACCOUNT_MANAGE:
                ((AccountManageFragment) mCurrentFragment).update();
                break;
        }
    }

    /**
     * Shared by every confirmation dialog that onBackPressed shows, whatever the type.
     */
    private Action0 mOnNegativeListener = new Action0() {
        @Override
        public void call() {
            // 关闭当前界面
            toBackActivity();
        }
    };
}

/*
 * Shows a fixed-title page in the shared activity_general layout, holding a HomeGiftCardFragment
 * created with true. Each time the activity restarts, it asks that fragment to update its pass id.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.ui.fragment.home.HomeGiftCardFragment;

import java.util.List;

public class GiftCardSellingActivity extends AppBaseActivity {

    /**
     * 跳转
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GiftCardSellingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("礼品卡预售活动");
        // Uses the same add-or-replace rule as GeneralActivity, so fragments restored after
        // recreation are replaced rather than stacked.
        HomeGiftCardFragment fragment = HomeGiftCardFragment.newInstance(true);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() != 0) {
            replaceFragment(R.id.General_content, fragment, false);
        } else {
            addFragment(R.id.General_content, fragment, false);
        }
    }

    /**
     * Casts mCurrentFragment to HomeGiftCardFragment, which relies on initView having placed that
     * fragment; the call runs after super.onRestart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ((HomeGiftCardFragment) mCurrentFragment).updatePassId();
    }

    /**
     * The back icon is set after the base setup here, the reverse of the order in GeneralActivity.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        mToolbar.setNavigationIcon(R.drawable.ic_back);
    }
}

/*
 * Hosts the parameter choice for one works type. start packs the name, price, works type code,
 * earlier choice and previous price into an intent. initView titles the toolbar with the name and
 * hands all five values to the params fragment in the general content container.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.ui.fragment.detail.GoodsDetailParamsFragment;

import java.util.List;

/**
 * Hosts the parameter choice of one works type. The choice goes back to the detail screen when
 * the fragment is destroyed.
 */
public class HomeDetailParamsActivity extends AppBaseActivity {
    /**
     * The keys are private, so start is the only way to build an intent this screen can read.
     */
    private static final String NAME = "Name";
    private static final String PRICE = "Price";
    private static final String WORKS_TYPE_CODE = "WorksTypeCode";
    private static final String TAG_ENTITY = "Tag";
    private static final String PRE_PRICE = "PrePrice";

    /**
     * tag is the earlier choice, or null for a first one.
     */
    public static void start(Context context, String name, String price, String worksTypeCode,
                             SelectParamEntity tag, String prePrice) {
        Intent intent = new Intent(context, HomeDetailParamsActivity.class);
        intent.putExtra(NAME, name);
        intent.putExtra(PRICE, price);
        intent.putExtra(WORKS_TYPE_CODE, worksTypeCode);
        // SelectParamEntity travels as a Parcelable and is read back in initView through
        // getParcelableExtra; a null tag reads back as null.
        intent.putExtra(TAG_ENTITY, tag);
        intent.putExtra(PRE_PRICE, prePrice);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mTvTitle.setText(intent.getStringExtra(NAME));
        // NAME is read twice, once for the title and once for the fragment.
        GoodsDetailParamsFragment fragment = GoodsDetailParamsFragment.newInstance(intent.getStringExtra(NAME),
                intent.getStringExtra(PRICE), intent.getStringExtra(WORKS_TYPE_CODE),
                (SelectParamEntity) intent.getParcelableExtra(TAG_ENTITY), intent.getStringExtra(PRE_PRICE));
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Null or empty means no fragment was restored; otherwise the restored one is replaced.
        if (fragments == null || fragments.size() == 0) {
            addFragment(R.id.General_content, fragment, false);
        } else {
            replaceFragment(R.id.General_content, fragment, false);
        }
    }

    @Override
    protected void initActionBar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
    }
}

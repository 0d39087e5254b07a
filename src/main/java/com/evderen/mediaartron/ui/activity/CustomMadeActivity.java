/*
 * Portrait page whose TYPE extra decides everything: the title, the hosted fragment, the one-time
 * guide page, whether the preview menu item shows, and whether back asks to confirm. Two types
 * share CustomMadeFragment, and the desk-calendar type uses DeskCalendarSelectionFragment with the
 * optional SelectParamEntity. Picked media from Boxing are forwarded to the fragment unless the
 * picker reports it was left by its back button.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.DeskCalendarSelectionFragment;
import com.evderen.mediaartron.ui.fragment.made.single.CustomMadeFragment;
import com.evderen.mediaartron.ui.linkpage.ArtDeskSelectionLinkPage;
import com.evderen.mediaartron.ui.linkpage.CustomMadeLinkPage;
import com.evderen.mediaartron.ui.linkpage.PosterLinkPage;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * Desc  定制内容页，即图片定制
 */
public class CustomMadeActivity extends AppBaseActivity {
    /**
     * Key for the int type extra; each method reads it again from the intent, with
     * TYPE_CUSTOM_MADE as the default.
     */
    public static final String TYPE = "TYPE";
    /**
     * Key for the optional parcelable SelectParamEntity; the two-argument start omits it, so the
     * fragment receives null.
     */
    public static final String PARAM = "PARAM";

    /**
     * @param type 框画定制 ：1000 ；照片定制：1001 ；台历定制 ：1003
     */
    public static void start(Context context, int type, SelectParamEntity selectParam) {
        Intent intent = new Intent(context, CustomMadeActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(PARAM, selectParam);
        context.startActivity(intent);
    }

    /**
     * @param type 框画定制 ：1000 ；照片定制：1001 ；台历定制 ：1003
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CustomMadeActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Orientation is locked to portrait before the fragment is chosen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        BaseStaticFragment fragment = null;
        int type = getIntent().getIntExtra(TYPE, Constants.TYPE_CUSTOM_MADE);

        SelectParamEntity paramEntity = getIntent().getParcelableExtra(PARAM);
        // A type matching no case leaves fragment null and the title unchanged, so nothing is
        // placed in the container.
        switch (type) {
            case Constants.TYPE_CUSTOM_MADE:
                mTvTitle.setText("框画定制");
                fragment = CustomMadeFragment.newInstance(type, paramEntity);
                break;
            case Constants.TYPE_POSTER:
                mTvTitle.setText("照片定制");
                fragment = CustomMadeFragment.newInstance(type, paramEntity);
                break;
            case Constants.TYPE_ART_DESK_CALENDAR:
                mTvTitle.setText("台历定制");
                fragment = DeskCalendarSelectionFragment.newInstance(paramEntity);
                break;
        }

        if (fragment != null) {
            // When fragments already exist, the new one replaces them instead of being added.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList == null || fragmentList.size() == 0) {
                addFragment(R.id.General_content, fragment, false);
            } else {
                replaceFragment(R.id.General_content, fragment, false);
            }
        }
    }


    @Override
    protected BaseLinkPage initLinkPageView(ViewGroup parentView) {
        // Each known type gets its own preference key, so each guide is shown once, independently
        // of the others; an unknown type keeps the empty key and falls back to the base link page.
        int type = getIntent().getIntExtra(TYPE, Constants.TYPE_CUSTOM_MADE);

        BaseLinkPage baseLinkPage = null;
        String flagKey = "";
        switch (type) {
            case Constants.TYPE_CUSTOM_MADE:
                baseLinkPage = new CustomMadeLinkPage(parentView);
                flagKey = "Custom_Made";  //"定制模板"
                break;
            case Constants.TYPE_POSTER:
                baseLinkPage = new PosterLinkPage(parentView);
                flagKey = "Poster";  //"海报模板"
                break;
            case Constants.TYPE_ART_DESK_CALENDAR:
                baseLinkPage = new ArtDeskSelectionLinkPage(parentView);
                flagKey = "ArkDeskCalendar"; //台历模板
                break;
        }

        if (!TextUtils.isEmpty(flagKey)) {
            // The key defaults to true, so the guide is returned on first use and the flag is then
            // stored as false.
            if (SharePreferenceUtils.getInstance().getBoolean(flagKey, true)) {
                SharePreferenceUtils.getInstance().putBoolean(flagKey, false);
                return baseLinkPage;
            } else {
                return super.initLinkPageView(parentView);
            }
        } else {
            return super.initLinkPageView(parentView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.custom_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared: preview is hidden for the desk-calendar type and
        // shown for every other type. custom_selection must contain menu_preview, or findItem
        // returns null.
        int type = getIntent().getIntExtra(TYPE, Constants.TYPE_CUSTOM_MADE);
        if (type == Constants.TYPE_ART_DESK_CALENDAR) {
            menu.findItem(R.id.menu_preview).setVisible(false);
        } else {
            menu.findItem(R.id.menu_preview).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void initActionBar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When medias is not null, data is read directly, so it must be non-null. "IsClickBack"
        // true means the picker was left by its back button, and then no update happens.
        final ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null) {
            final boolean isBack = data.getBooleanExtra("IsClickBack", false);
            if (medias.size() > 0 && !isBack) {
                // Only the first media is used; the cast requires the hosted fragment to be a
                // CustomMadeFragment.
                BaseMedia media = medias.get(0);

                ((CustomMadeFragment) mCurrentFragment).updateChildImageViewContent(media);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The desk-calendar type leaves at once; every other type first asks for confirmation, and
        // only the negative button's listener calls toBackActivity.
        int type = getIntent().getIntExtra(TYPE, Constants.TYPE_CUSTOM_MADE);
        if (type == Constants.TYPE_ART_DESK_CALENDAR) {
            super.onBackPressed();
        } else {
            NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("是否放弃编辑", "否", "是");
            dialogFragment.setOnNegativeClickListener(new Action0() {
                @Override
                public void call() {
                    toBackActivity();
                }
            });
            dialogFragment.show(this.getSupportFragmentManager(), dialogFragment.getOurTag());
        }
    }

}

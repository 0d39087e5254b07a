/*
 * Follows a hot product from the home tab into its detail page. It checks the name, the price, the
 * first comment and the unselected spec state. It then opens the parameter sheet from the spec
 * row, picks the third size, and confirms that making starts the custom-made screen with that
 * size. The sheet is found among the detail activity's fragments, and its rows are reached through
 * the sheet dialog's window.
 */
package com.evderen.mediaartron.ui.fragment.detail;

import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.CustomMadeActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.v2.dialog.GoodParamDialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
        signedIn(shop, "13800009002", "secret");
    }

    @Test
    public void detailShowsTheProductAndItsCommentAndTheChosenSizeGoesToMaking() {
        MainActivity main = startMain();
        tap(row(main, R.id.rv_recommend, 0));
        HomeDetailActivity detail = next(main, HomeDetailActivity.class);

        // The detail loads asynchronously, so the wait is on the name before the other fields are
        // read.
        Ui.waitUntil("the product", () -> "照片".equals(text(detail, R.id.tv_name)));
        assertEquals("￥39/起", text(detail, R.id.tv_preferential_price));
        Ui.waitUntil("the first comment", () -> detail.findViewById(R.id.cl_comment).isShown());
        assertEquals("小林", text(detail, R.id.tv_user_name));
        assertEquals("颜色还原很好，纸张厚实。", text(detail, R.id.tv_user_comment));
        // Before a size is chosen, the spec row shows 请选择; after making, it shows 已选择 with the
        // chosen size.
        assertEquals("请选择", text(detail, R.id.tv_select_status));

        // The spec row opens the parameter sheet; the third size is chosen and made.
        tap(detail, R.id.rl_spec);
        // The loop scans the detail activity's fragments for the parameter sheet; if several
        // match, the last one wins.
        GoodParamDialogFragment sheet = null;
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GoodParamDialogFragment) {
                sheet = (GoodParamDialogFragment) fragment;
            }
        }
        // The sheet's views live in its dialog's window, not in the activity, so lookups start
        // from that decor view.
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        tap(row(sheetView, R.id.rv_content, 2));
        // Tapping the third size row, at index 2, puts 500x500mm in the sheet's value field.
        assertEquals("500x500mm", text(sheetView, R.id.tv_value));
        tap(sheetView.findViewById(R.id.ll_make));

        assertEquals("已选择", text(detail, R.id.tv_select_status));
        assertEquals("500x500mm", text(detail, R.id.tv_select1));
        // Reads the intent the detail page started when making was tapped, without running that
        // activity.
        Intent make = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomMadeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(1001, make.getIntExtra(CustomMadeActivity.TYPE, 0));
        // The chosen size travels to the making screen inside the parcelable parameter entity.
        assertEquals("500x500mm", ((SelectParamEntity) make.getParcelableExtra(CustomMadeActivity.PARAM)).getSize());
    }
}

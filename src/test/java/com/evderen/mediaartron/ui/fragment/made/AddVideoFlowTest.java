package com.evderen.mediaartron.ui.fragment.made;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.ShopSteps;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding a video to a works: the add sheet offers to shoot or pick one, the text of the works is
 * written on the text page, and skipping puts the works in the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class AddVideoFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(server, "13800000105", "abc12345");
    }


    @Test
    public void textIsWrittenAndTheWorksGoesToTheCart() {
        // The works an editor has made, which this page goes on with.
        SuitableSizeHelper.getHelper().setWorks(new Works().setWorksName("旅行海报").setWorksPrice(39f)
                .setWorksTypeCode("haibao").setWorksShape("外观尺寸").setWorksColor("白色").setWorksSize("300X200")
                .setSkuCode("P00001"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class)
                .putExtra(GeneralActivity.TYPE, GeneralActivity.ADD_VIDEO).putExtra(GeneralActivity.TITLE, "添加视频");
        GeneralActivity addVideo = AppScreens.start(GeneralActivity.class, intent);

        AppScreens.tap(addVideo, R.id.AddVideoFragment_fl_add);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(Ui.shownTexts(sheet.getWindow().getDecorView()).contains("从相册选择视频"));
        sheet.dismiss();

        // The text page gives its text back to this page.
        AppScreens.tap(addVideo, R.id.AddVideoFragment_tv_content);
        GeneralActivity textEdit = AppScreens.next(addVideo, GeneralActivity.class);
        AppScreens.type(textEdit, R.id.TextEditFragment_et_text, "一路向西");
        AppScreens.menu(textEdit, R.id.menu_save);
        AppScreens.backWithResult(textEdit);
        assertEquals("一路向西", ((TextView) addVideo.findViewById(R.id.AddVideoFragment_tv_content)).getText().toString());

        // Skipping the video: the works goes to the cart, which opens.
        AppScreens.menu(addVideo, R.id.menu_skip);
        BottomSheetDialog buy = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        AppScreens.tap(buy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart));
        Ui.waitUntil("the cart", () -> shadowOf(addVideo).peekNextStartedActivity() != null);
        AppScreens.next(addVideo, ShoppingCartActivity.class);
        assertEquals(1, ShopSteps.cart().size());
    }
}

package com.evderen.mediaartron.ui.fragment.made;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * The way to a product's making: the app started as the launcher starts it, the goods on the home
 * screen, its detail, its make button, then the make button of the parameters it offers.
 */
public final class MakeSteps {

    private MakeSteps() {
    }

    /**
     * Makes the goods the home screen shows under goodsName with its first parameters: the detail
     * screen, which has just started the making.
     */
    public static HomeDetailActivity makeFromHome(String goodsName) {
        MainActivity main = AppScreens.startMain();
        View home = main.getWindow().getDecorView();
        Ui.waitUntil("the goods " + goodsName, () -> rowShowing(home, goodsName) != null);
        AppScreens.tap(rowShowing(home, goodsName));
        HomeDetailActivity detail = AppScreens.next(main, HomeDetailActivity.class);
        Ui.waitUntil("the detail", () -> detail.findViewById(R.id.ll_make) != null);
        AppScreens.tap(detail, R.id.ll_make);
        Dialog parameters = ShadowDialog.getLatestDialog();
        AppScreens.tap(parameters.findViewById(R.id.ll_make));
        return detail;
    }

    /** The first row of a list under view that shows the text. */
    private static View rowShowing(View view, String text) {
        if (!(view instanceof ViewGroup) || !view.isShown()) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (view instanceof RecyclerView && Ui.shownTexts(child).contains(text)) {
                return child;
            }
            View row = rowShowing(child, text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }
}

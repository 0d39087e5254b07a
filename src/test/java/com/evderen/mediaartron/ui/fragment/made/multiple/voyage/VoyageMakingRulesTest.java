/*
 * A travel book with empty places must stop at the unfilled-template notice without reaching the
 * check dialog. The book screen is started directly from the intent that
 * EditorSteps.multipleGraphs builds from 1004 and ten picked pictures, with no sign-in.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import static org.junit.Assert.assertTrue;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A travel book is made only with every place filled: with places left empty, making stops at a
 * notice before anything is checked or uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class VoyageMakingRulesTest {

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
    }

    @Test
    public void aBookWithEmptyPlacesIsNotMade() throws Exception {
        MultipleGraphsActivity graphs = AppScreens.start(MultipleGraphsActivity.class,
                EditorSteps.multipleGraphs(1004, EditorSteps.picked(10)));
        // The make item brings up the notice, and the check dialog is never added.
        AppScreens.menu(graphs, R.id.menu_make_finish);
        assertTrue(Ui.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作"));
        // If the check fragment is not among the activity's fragments, making stopped at the
        // notice.
        assertTrue(graphs.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof BuilderCheckItemDialogFragment));
    }
}

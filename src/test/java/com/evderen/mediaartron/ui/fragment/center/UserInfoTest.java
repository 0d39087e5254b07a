/*
 * Robolectric tests of the profile screen opened from my centre's user row. They cover saving the
 * nickname, signature and gender; picking, cropping and uploading a new avatar; a cancelled crop
 * that uploads nothing; and a refusal when a field is left empty. Results are read straight from
 * the server with onServer, which asks the user-info API with the token and pass id from sign-in,
 * so they do not depend on the app's cached user.
 */
package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.AppScreens.backWithResult;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.idle;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.pressBack;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.AppScreens.type;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    private static LoginData onServer(LoginData me) {
        // Blocks for the single answer of the user-info call and returns its data.
        return RetrofitHelper.getLoginApi().getUserInfo(me.getUtoken(), me.getPassId(), "evderen", "android")
                .toBlocking().single().getData();
    }

    /** My centre's user row, tapped when signed in, opens the profile. */
    private static GeneralActivity profileScreen() {
        MainActivity main = startMain();
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_rl_user_info);
        return next(main, GeneralActivity.class);
    }

    @Test
    public void nicknameSignatureAndGenderAreSaved() {
        LoginData me = signedIn(shop, "13800000041", "secret");
        GeneralActivity profile = profileScreen();
        assertEquals(me.getNickname(), text(profile, R.id.UserInfoFragment_et_user_name));
        assertEquals("13800000041", text(profile, R.id.UserInfoFragment_tv_phone));

        type(profile, R.id.UserInfoFragment_et_user_name, "Lin");
        type(profile, R.id.UserInfoFragment_et_personalized_signature, "Prints on Sundays");
        tap(profile, R.id.UserInfoFragment_rl_gender);
        // The gender sheet's option with this id is the one that the server then stores as sex
        // "2".
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ItemBottomAddVideo_tv_buy));
        tap(profile, R.id.bt_update);
        // The toast is the signal that the save request has returned.
        Ui.waitUntil("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        LoginData saved = onServer(me);
        assertEquals("Lin", saved.getNickname());
        assertEquals("Prints on Sundays", saved.getSignature());
        assertEquals("2", saved.getSex());
        pressBack(profile);
        // Closing the profile with its result makes the local user take the saved nickname.
        backWithResult(profile);
        assertEquals("Lin", AppProfile.getUserInfo().getUser().getNickname());
    }

    @Test
    public void newAvatarIsUploaded() throws Exception {
        LoginData me = signedIn(shop, "13800000042", "secret");
        // Reading external storage is granted so the screen may start its gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GeneralActivity profile = profileScreen();

        tap(profile, R.id.UserInfoFragment_rl_user_icon);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery image is handed back as the pick's result, and idle lets the screen act on it
        // by starting a crop.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] face = "cropped face".getBytes(StandardCharsets.UTF_8);
        // No crop app runs, so the test writes the cropped bytes itself to the file the crop
        // request names as its output.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), face);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle();
        // A signature is typed because saving refuses an empty one.
        type(profile, R.id.UserInfoFragment_et_personalized_signature, "New face");
        tap(profile, R.id.bt_update);

        // The upload is done once the user's photo URL points under the test server's files path.
        Ui.waitUntil("avatar on the server", () -> onServer(me).getPhotoUrl().startsWith(shop.server().url() + "/files/"));
        String url = onServer(me).getPhotoUrl();
        // The served file must be byte for byte the crop output.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(face, served);
    }

    @Test
    public void aCancelledCropUploadsNoAvatar() {
        LoginData me = signedIn(shop, "13800000044", "secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GeneralActivity profile = profileScreen();

        tap(profile, R.id.UserInfoFragment_rl_user_icon);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        // The crop is cancelled and returns no data, so there is no avatar file to upload.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        type(profile, R.id.UserInfoFragment_et_personalized_signature, "Same face");
        tap(profile, R.id.bt_update);
        Ui.waitUntil("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Pending work is let finish, so a late upload would show before the empty photo URL is
        // checked.
        Ui.settle();
        assertEquals("", onServer(me).getPhotoUrl());
    }

    @Test
    public void emptySignatureIsRefused() {
        LoginData me = signedIn(shop, "13800000043", "secret");
        GeneralActivity profile = profileScreen();

        type(profile, R.id.UserInfoFragment_et_user_name, "Lin");
        tap(profile, R.id.bt_update);

        // The refusal is checked with no wait, because it comes before any request. The server
        // keeps the old nickname.
        assertEquals("昵称或者签名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(me.getNickname(), onServer(me).getNickname());
        assertFalse(profile.isFinishing());
    }
}

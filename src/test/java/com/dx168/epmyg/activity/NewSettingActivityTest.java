/*
 * Drives the settings screen under Robolectric against an in-process ApiServer, covering the head
 * picture from the album, the head picture from the camera, and the nickname edit through
 * NicknameModifyActivity. setUp starts the server, clears FileProvider's static cache and logs in
 * a user whose token is unique per test, and tearDown logs that user out. Each test clicks views
 * and runs the main looper so dialogs and started intents appear. It then answers started
 * activities through the ShadowActivity. Last, it polls with await until the asynchronous work
 * reaches both LoginUser and the server's record for the token.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.LoginUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewSettingActivityTest {

    /**
     * Started for each test; its userCentre keeps a list of uploaded paths and a map of user
     * fields keyed by token, which the assertions read.
     */
    private ApiServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // FileProvider keeps the cache folder of the first test that used it; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The nanoTime suffix makes the token differ in every test, so users.get(token) on the
        // server only reflects what the current test changed.
        token = "token-u14-" + System.nanoTime();
        LoginUser user = new LoginUser();
        user.setToken(token);
        user.setUserType(1);
        // The nickname test first checks that this value is shown, then replaces it.
        user.setNickname("Old name");
        // Logged in as the app does it: a visitor's details left by an earlier test don't replace it.
        YGApp.getInstance().onLogin(user);
    }

    @After
    public void tearDown() {
        // YGApp is a process-wide instance, so logging out here keeps this user from carrying into
        // the next test.
        YGApp.getInstance().onLogout();
    }

    @Test
    public void aPictureFromTheAlbumBecomesTheHeadPicture() throws Exception {
        // setupActivity takes the activity through create, start and resume and makes it visible,
        // so its views can be clicked at once.
        NewSettingActivity setting = Robolectric.setupActivity(NewSettingActivity.class);
        setting.findViewById(R.id.rl_head).performClick();
        // Running the looper executes what the click posted, so the choice dialog exists when
        // getLatestDialog is read below.
        shadowOf(Looper.getMainLooper()).idle();

        // The album's picture is copied, cropped, uploaded and saved.
        int uploads = server.userCentre.uploads.size();
        // The option tapped here is the one whose result is the ACTION_PICK intent checked next.
        tap(ShadowDialog.getLatestDialog(), "从相册中选择");
        ShadowActivity shadow = shadowOf(setting);
        // getNextStartedActivityForResult removes the intent the screen started; receiveResult
        // later answers that same intent as the album app would.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 4 x 4 bitmap compressed to JPEG gives real image bytes for the screen to copy and
        // decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picture = Uri.parse("content://media/external/images/media/1");
        // Registering the stream makes the activity's content resolver return these bytes when it
        // opens the picked URI.
        shadowOf(setting.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));
        // The picked URI is returned as the result's data, and the screen must answer it by
        // starting the crop activity.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers with null data, so the upload that follows cannot rely on an Intent
        // coming back from the crop.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        // Upload and save finish asynchronously, so the test polls until LoginUser carries a head
        // image.
        await(() -> LoginUser.get().getHeadImage() != null);
        // Comparing with the count taken before the tap proves exactly one new upload, and its
        // path must be the value both the local user and the server record hold.
        assertEquals(uploads + 1, server.userCentre.uploads.size());
        String path = server.userCentre.uploads.get(uploads);
        assertEquals(path, LoginUser.get().getHeadImage());
        assertEquals(path, server.userCentre.users.get(token).get("headImage"));
    }

    @Test
    public void aPictureFromTheCameraIsWrittenThroughTheUriItIsGranted() throws Exception {
        NewSettingActivity setting = Robolectric.setupActivity(NewSettingActivity.class);
        setting.findViewById(R.id.rl_head).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The camera is another app: it gets a content URI it is allowed to write, as Android 7+
        // wants, and writes the picture through it.
        tap(ShadowDialog.getLatestDialog(), "拍照");
        ShadowActivity shadow = shadowOf(setting);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is where the camera writes; the test requires a content URI, not a file
        // URI.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The test writes a JPEG through the resolver as the camera app would; try-with-resources
        // closes the stream so the bytes are complete before the result is delivered.
        try (OutputStream out = setting.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop is also handed a content URI with write permission, since it too writes through
        // a URI it is granted.
        assertEquals("content", crop.getData().getScheme());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        await(() -> LoginUser.get().getHeadImage() != null);
        assertEquals(LoginUser.get().getHeadImage(), server.userCentre.users.get(token).get("headImage"));
    }

    @Test
    public void theNicknameIsChangedAndAnEmptyOneRefused() throws Exception {
        NewSettingActivity setting = Robolectric.setupActivity(NewSettingActivity.class);
        assertEquals("Old name", ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());
        setting.findViewById(R.id.rl_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen starts the edit activity without expecting a result; building it from this
        // intent gives it the same extras.
        Intent started = shadowOf(setting).getNextStartedActivity();
        assertEquals(NicknameModifyActivity.class.getName(), started.getComponent().getClassName());
        NicknameModifyActivity modify = Robolectric.buildActivity(NicknameModifyActivity.class, started).setup().get();

        EditText et = (EditText) modify.findViewById(R.id.et);
        Button submit = (Button) modify.findViewById(R.id.btn_submit);
        assertEquals("Old name", et.getText().toString());
        // An empty text must disable submit and any text must enable it again, which is the
        // refusal of an empty nickname.
        et.setText("");
        assertFalse(submit.isEnabled());
        et.setText("New name");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The edit screen finishes only after its request is done, so the server record and
        // LoginUser are checked after that.
        await(modify::isFinishing);
        assertEquals("New name", server.userCentre.users.get(token).get("nickname"));
        assertEquals("New name", LoginUser.get().getNickname());

        // Back on the settings, the approved name is shown.
        NewSettingActivity again = Robolectric.setupActivity(NewSettingActivity.class);
        // The name on a fresh settings screen is polled rather than read once, so a value set
        // after the screen is created still passes.
        TextView name = (TextView) again.findViewById(R.id.tv_name);
        await(() -> "New name".contentEquals(name.getText()));
    }

    /**
     * Looks among the children of the first view in the dialog's content for the row whose text
     * equals the label, clicks it and runs the looper; every child is cast to TextView, and the
     * test fails when no row matches.
     */
    private static void tap(Dialog sheet, String text) {
        ViewGroup content = (ViewGroup) sheet.findViewById(android.R.id.content);
        ViewGroup lines = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < lines.getChildCount(); i++) {
            if (text.contentEquals(((TextView) lines.getChildAt(i)).getText())) {
                lines.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Up to 200 rounds, each moving the main looper 50 ms of virtual time and sleeping 10 ms of
     * real time for background threads; after that (10 s of looper time, at least 2 s of real
     * time) the last assertTrue fails if the condition still does not hold.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}

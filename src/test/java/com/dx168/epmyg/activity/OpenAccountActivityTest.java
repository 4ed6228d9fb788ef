/*
 * Runs OpenAccountActivity's bridge page against ApiServer. The test sends the page's navigate
 * message for the ID card's front and picks an album picture through a dialog. It then checks that
 * the server received the same bytes under certPhoto1 and that the page was told the unique name
 * the server gave.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.dx168.epmyg.R;
import com.dx168.framework.jsbridge.BridgeWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.OpenAccountApi;

@RunWith(RobolectricTestRunner.class)
public class OpenAccountActivityTest {

    /**
     * The open-account page asks for the ID card's front (navigate type 201); the picture taken
     * from the album is uploaded to the open-account server, and the page gets the name the server
     * gave it through ytx:photo:idfront.
     */
    @Test
    public void theIdCardPhotoIsUploadedAndHandedToThePage() throws Exception {
        ApiServer server = ApiServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenAccountActivity.class);
        OpenAccountActivity screen = Robolectric.buildActivity(OpenAccountActivity.class, intent).setup().get();
        BridgeWebView page = (BridgeWebView) screen.findViewById(R.id.webView);
        // The page loads later, so the test waits until the last address ends with
        // /openAccount.html.
        BridgePage.idleUntil(() -> BridgePage.last(page).endsWith("/openAccount.html"));
        assertTrue(BridgePage.last(page).startsWith("http://127.0.0.1:"));

        // Sends the bridge message as the page itself would. Type 201 makes the screen offer the
        // album.
        BridgePage.send(page, "ytx:navigate", "{\"type\":201}", "");
        click(ShadowDialog.getLatestDialog(), "从相册中选择");
        Intent pick = shadowOf(screen).getNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG is written with the JVM's ImageIO; its 8×8 size is arbitrary.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        byte[] jpeg = out.toByteArray();
        // Registers the bytes under the content URI, so the screen reads them when the pick result
        // arrives.
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // The upload and the page's answer arrive later. The test waits for the last message
        // carrying ytx:photo:idfront.
        BridgePage.idleUntil(() -> BridgePage.last(page).contains("ytx:photo:idfront"));
        OpenAccountApi.Photo front = server.openAccount.photos.get("certPhoto1");
        // The server must hold exactly the bytes that were picked.
        assertArrayEquals(jpeg, front.bytes);
        assertTrue(BridgePage.last(page).contains(front.uniqueName));
    }

    /** Taps the dialog's button that shows the text. */
    private static void click(Dialog dialog, String text) {
        // Searches the dialog's whole window for views showing the text and clicks the first one
        // found; with no match the get throws.
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

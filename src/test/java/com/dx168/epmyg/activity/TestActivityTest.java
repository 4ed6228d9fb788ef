/*
 * Checks that the debug screen's tv_cid shows the same push client id that PushManager reports for
 * the application.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.dx168.epmyg.R;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void theDebugScreenShowsThePushClientId() {
        // The app's start initialises the push SDK, which gives this device its client id.
        TestActivity test = Robolectric.setupActivity(TestActivity.class);
        String clientId = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
        // The id must exist before the screen's text is compared with it.
        assertNotNull(clientId);
        assertEquals(clientId, ((TextView) test.findViewById(R.id.tv_cid)).getText().toString());
    }
}

/*
 * Opens the article web screen with separate share title and share text extras. Its title-bar
 * button must hand both to the OnekeyShare panel shown last, with the article URL as both the link
 * and the title link.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dx168.epmyg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShareWebViewActivityTest {

    /** An article opened from the important notes is shared with its title, text and link. */
    @Test
    public void theShareButtonHandsTheArticlesTitleAndLinkToTheSharePanel() throws Exception {
        ApiServer.start();
        String url = "http://127.0.0.1/tools-apis/article/42";
        // The plain "title" extra differs from KEY_SHARE_TITLE, so the title assertion shows that
        // the panel takes the share title, not the page title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareWebViewActivity.class)
                .putExtra("url", url).putExtra("title", "文章")
                .putExtra(ShareWebViewActivity.KEY_SHARE_TITLE, "Silver weekly")
                .putExtra(ShareWebViewActivity.KEY_SHARE_CONTENT, "Where silver goes next week");
        ShareWebViewActivity screen = Robolectric.buildActivity(ShareWebViewActivity.class, intent).setup().get();

        screen.findViewById(R.id.tv_title_right).performClick();
        // Idling lets the click's posted work finish, including showing the panel, before
        // getLastShown reads it.
        shadowOf(Looper.getMainLooper()).idle();
        OnekeyShare shared = OnekeyShare.getLastShown();
        assertEquals("Silver weekly", shared.getTitle());
        assertEquals("Where silver goes next week", shared.getText());
        assertEquals(url, shared.getUrl());
        assertEquals(url, shared.getTitleUrl());
    }
}

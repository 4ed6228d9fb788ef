/*
 * Sends feedback twice from FeedbackActivity, once empty and once with text. It checks that only
 * the text reached the default conversation, marked sent, and that the input was cleared and the
 * list shows one reply.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dx168.epmyg.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackIsSentAndShownAndEmptyTextDropped() {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        EditText input = (EditText) feedback.findViewById(R.id.fb_send_content);
        ListView list = (ListView) feedback.findViewById(R.id.fb_reply_list);

        // The empty send comes first, so a single stored reply shows it was dropped rather than
        // stored.
        input.setText("");
        feedback.findViewById(R.id.fb_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("The chart is slow");
        feedback.findViewById(R.id.fb_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Replies are read back through a new FeedbackAgent on the application, not through the
        // activity.
        List<Reply> sent = new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation().getReplyList();
        assertEquals(1, sent.size());
        assertEquals("The chart is slow", sent.get(0).content);
        assertEquals("sent", sent.get(0).status);
        // The input must be cleared only by the successful send.
        assertEquals("", input.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
    }
}

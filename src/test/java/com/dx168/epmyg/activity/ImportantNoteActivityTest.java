/*
 * Checks the important-notes feature against the local API server. Notes sent to the user's group
 * are counted on the main screen's top-bar badge. Its button starts ImportantNoteActivity, which
 * lists them newest first, and after a pause and resume of the main screen only a later note is
 * counted. A second test checks that the footer row under a fully loaded list opens nothing. Each
 * test records the notes it sends in `sent`, so that tearDown can take them off the server and the
 * next test's counts start from its own notes.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.ImportantNote;
import com.dx168.epmyg.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.NoteApi;
import standin.QuoteFeed;
import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class ImportantNoteActivityTest {

    private ApiServer server;
    /**
     * Every note a test adds to the server; tearDown removes exactly these.
     */
    private final List<NoteApi.Note> sent = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // Both server and controller must have been set by the test, since tearDown uses them
        // without checks.
        server.notes.notes.removeAll(sent);
        controller.pause().stop().destroy();
    }

    /**
     * The top bar counts the notes sent to the user's group that the user has not seen; its button
     * lists them, newest first, and from then on only a later note counts.
     */
    @Test
    public void theTopBarCountsTheUnseenNotesAndOpensTheirList() throws Exception {
        server = ApiServer.start();
        QuoteFeed.start();
        TradeServer.start();
        // The notes are addressed to the group the app's logged-in user belongs to, so the app
        // counts them.
        int group = LoginUser.get().getUserType();
        sent.add(server.notes.send(group, "Silver weekly", "Where silver goes next", 2, "/tools-apis/article/1"));
        // Sent after "Silver weekly", so it is the newer note and must come first in the list
        // below.
        sent.add(server.notes.send(group, "Tonight's plan", "Buy on a pullback", 3, "/live-apis/plan/201"));
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        TextView badge = (TextView) main.findViewById(R.id.tv_advert_hint);
        BridgePage.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        // Clearing first makes getNextStartedActivity return the intent from this click, not one
        // started during setup.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btn_advert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the notes activity is
        // built from that intent here.
        ImportantNoteActivity notes = Robolectric.buildActivity(ImportantNoteActivity.class, opened).setup().get();
        ListView list = ((PullToRefreshListView) notes.findViewById(R.id.lv)).getRefreshableView();
        // The adapter may hold more than the two notes, so the wait is only for at least two
        // entries.
        BridgePage.idleUntil(() -> list.getAdapter().getCount() >= 2);
        assertEquals("Tonight's plan", ((ImportantNote) list.getAdapter().getItem(0)).title);
        assertEquals("Silver weekly", ((ImportantNote) list.getAdapter().getItem(1)).title);

        sent.add(server.notes.send(group, "Non-farm payrolls", "Tonight at 21:30", 2, "/tools-apis/article/2"));
        // The pause and resume make the main screen ask for the count again; the two notes listed
        // above now count as seen, so the badge reads 1.
        controller.pause().resume();
        BridgePage.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }

    /**
     * With a few notes listed, the user taps the "all loaded" row under the last note: nothing
     * opens and the list stays.
     */
    @Test
    public void tappingTheAllLoadedRowUnderTheNotesOpensNothing() throws Exception {
        server = ApiServer.start();
        QuoteFeed.start();
        TradeServer.start();
        int group = LoginUser.get().getUserType();
        sent.add(server.notes.send(group, "Silver weekly", "Where silver goes next", 2, "/tools-apis/article/1"));
        sent.add(server.notes.send(group, "Tonight's plan", "Buy on a pullback", 3, "/live-apis/plan/201"));
        sent.add(server.notes.send(group, "Non-farm payrolls", "Tonight at 21:30", 2, "/tools-apis/article/2"));
        ImportantNoteActivity notes = openTheNotesList();
        ListView list = ((PullToRefreshListView) notes.findViewById(R.id.lv)).getRefreshableView();
        // The wrapped adapter leaves out the list's header and footer rows, so a count of 3 means
        // all three notes are loaded.
        BridgePage.idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
        // The footer row sits right after the last note: the header count plus three, for example
        // index 4 with one header.
        int footer = list.getHeaderViewsCount() + 3;
        assertEquals("已经全部加载完毕", ((TextView) list.getAdapter().getView(footer, null, list)).getText().toString());

        // The click goes through the list's item-click path, using the footer's own view, position
        // and id.
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        shadowOf(Looper.getMainLooper()).idle();
        // A null result means the tap started no activity.
        assertNull(shadowOf(notes).getNextStartedActivity());
        assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    /** Starts the main screen and taps the top bar's notes button; returns the list it opens. */
    private ImportantNoteActivity openTheNotesList() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        // Clears intents started during setup so that the next one read is the click's.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btn_advert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ImportantNoteActivity.class, opened).setup().get();
    }
}

/*
 * Checks that BehaviorManager buffers clicks until the tenth one. It then sends all ten in one
 * report to the user centre and empties its store. The store is cleared first so that earlier data
 * cannot shift the count.
 */
package com.dx168.epmyg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BehaviorManagerTest {

    @Test
    public void theTenthActionSendsTheCollectedOnesAndClearsThem() throws Exception {
        ApiServer server = ApiServer.start();
        BehaviorManager behavior = BehaviorManager.get();
        behavior.clearData();
        for (int i = 1; i <= 9; i++) {
            // Nine clicks stay buffered: getSize counts them, and no report reaches the server.
            behavior.click("交易计划", "skip", "position:" + i);
        }
        assertEquals(9, behavior.getSize());
        assertTrue(server.userCentre.behaviorReports.isEmpty());

        behavior.click("明星分析师", "skip", "position:更多");
        // Up to 200 rounds of 50 ms looper time and 10 ms of real sleep, stopping as soon as the
        // send has emptied the store.
        for (int i = 0; i < 200 && behavior.getSize() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(0, behavior.getSize());
        assertEquals(1, server.userCentre.behaviorReports.size());
        JSONArray sent = new JSONArray(server.userCentre.behaviorReports.get(0));
        assertEquals(10, sent.length());
        // The tenth click is last in the array, so the report keeps the order in which clicks
        // arrived.
        assertEquals("明星分析师", sent.getJSONObject(9).getString("event"));
        // The ext passed to click stays at the front, with a business field appended after it.
        assertTrue(sent.getJSONObject(9).getString("ext").startsWith("position:更多,business:DP"));
    }
}

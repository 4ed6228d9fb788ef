/*
 * Checks that a listener registered under a group object on the shared default EventEmitter hears
 * only the event it asked for, together with its data, and hears nothing more once its group is
 * unregistered.
 */
package com.dx168.framework.utils;

import static org.junit.Assert.assertEquals;

import com.dx168.epmyg.basic.YGEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventEmitterTest {

    @Test
    public void listenerGetsItsEventsUntilUnregistered() {
        final List<String> received = new ArrayList<>();
        Object group = new Object();
        EventEmitter.getDefault().register(group, YGEvent.START_VIDEO, new EventEmitter.OnEventListener() {
            @Override
            public void onEvent(EventEmitter.EventKey event, Object data) {
                received.add(event + ":" + data);
            }
        });

        EventEmitter.getDefault().emit(YGEvent.START_VIDEO, "rtmp://live/1");
        // LOGIN has no listener here, so it must not add to the list; only the START_VIDEO emit
        // shows up in the assertion below.
        EventEmitter.getDefault().emit(YGEvent.LOGIN);
        assertEquals("[START_VIDEO:rtmp://live/1]", received.toString());

        EventEmitter.getDefault().unregister(group);
        EventEmitter.getDefault().emit(YGEvent.START_VIDEO, "rtmp://live/2");
        assertEquals(1, received.size());
    }
}

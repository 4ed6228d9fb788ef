/*
 * Builds TimerAxis from two session strings that differ only by a space after the ';', with the
 * same false flag in both. It checks that their open time, end time and number of rest periods
 * match.
 */
package com.nortevio.chart.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time axis the charts build from a product's trading sessions (its bond category). */
@RunWith(RobolectricTestRunner.class)
public class TimerAxisTest {

    /** A category written with a space after the ';' gives the same sessions as without. */
    @Test
    public void aSpaceAfterTheSessionSeparatorBuildsTheSameAxis() {
        TimerAxis plain = TimerAxis.buildFromBondCategory("360-1440;0-240", false);
        TimerAxis spaced = TimerAxis.buildFromBondCategory("360-1440; 0-240", false);
        assertEquals(plain.getOpenTime(), spaced.getOpenTime());
        assertEquals(plain.getEndTime(), spaced.getEndTime());
        assertEquals(plain.getRestTimeList().size(), spaced.getRestTimeList().size());
    }
}

/*
 * Checks TradePacket.nextSequence over one full cycle. Consecutive numbers always differ, and the
 * only drop is the wrap from 0x7FFE to 1.
 */
package com.dx168.ygsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The sequence numbers that tell the trade server's replies apart. */
public class TradePacketTest {

    /** Over a whole cycle, through the wrap from 0x7FFE back to 1, no number comes twice in a row. */
    @Test
    public void theSequenceWrapsFromItsLastNumberToOneWithoutRepeatingAny() {
        short previous = TradePacket.nextSequence();
        int wraps = 0;
        // 0x7FFF calls outrun a cycle of 0x7FFE numbers, so a wrap falls inside the loop wherever
        // the sequence starts.
        for (int i = 0; i < 0x7FFF; i++) {
            short next = TradePacket.nextSequence();
            assertNotEquals("after " + previous, previous, next);
            if (next < previous) {
                assertEquals("last number before the wrap", 0x7FFE, previous);
                assertEquals("first number after the wrap", 1, next);
                wraps++;
            }
            previous = next;
        }
        assertEquals(1, wraps);
    }
}

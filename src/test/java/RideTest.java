/*
 * Exercises Ride's queue and timing. A queued skater is marked finished, moves forward as slots
 * are cleared, and is released once the timer makes the ride ready. An open ride's tick returns
 * completed cycles, and the cycle shortens as the ride's level rises.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RideTest {
    @Test
    public void theQueueMovesUpSlotBySlotAndTheFrontIsServedAfterTheWait() {
        Level level = new Level((byte) 0, 12, 11);
        Skater skater = new Skater(level);
        Ride food = level.lanes[1];
        food.enqueue(skater);
        assertTrue(skater.finished);
        assertFalse(food.isLastSlotEmpty());
        // Clearing slots 3, 2 and 1 in turn brings the skater to slot 0 and empties the last slot.
        for (byte slot = 3; slot > 0; slot--) food.removeAt(slot);
        assertSame(skater, food.slots[0]);
        assertTrue(food.isLastSlotEmpty());
        // 120 timer advances are not enough; the 121st makes the ride ready.
        for (int i = 0; i < 120; i++) food.advanceTimer();
        assertFalse(food.isReady());
        food.advanceTimer();
        assertTrue(food.isReady());
        food.removeAt((byte) 0);
        assertNull(food.slots[0]);
        assertFalse(skater.finished);
    }

    @Test
    public void anOpenRideCompletesACycleEveryCycleLimitTicksFasterAtHigherLevels() {
        Ride food = new Ride((byte) 1, (short) 2, (short) 0);
        int cycles = 0;
        // Closed, 49 ticks give nothing; open, 49 ticks give one cycle; at level 1 the cycle is 40
        // ticks and 50 more ticks add two.
        for (int i = 0; i < 49; i++) cycles += food.tick();
        assertEquals(0, cycles);
        food.open = true;
        for (int i = 0; i < 49; i++) cycles += food.tick();
        assertEquals(1, cycles);
        food.setLevel((byte) 1);
        for (int i = 0; i < 50; i++) cycles += food.tick();
        assertEquals(3, cycles);
        assertEquals(40, food.getCycleLength());
    }
}

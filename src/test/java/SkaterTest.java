/*
 * Tests Skater's needs, movement, history, scoring and choices on a 12 by 11 level-0 park. Most
 * tests start from a skater already in the Customer state. The others check how a stateless skater
 * takes up a state and how names are drawn. Seeded randomness lets chooseNext's pick among a
 * facility, a ProgressTask or another Customer be checked exactly.
 */
import java.util.Random;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SkaterTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own level and budget.
     */
    final Level level = new Level((byte) 0, 12, 11);

    Skater skater() {
        Skater skater = new Skater(level);
        skater.state = new Customer(skater, level);
        return skater;
    }

    @Test
    public void needsRiseToTenAndFallToZeroAndSkillsRiseAtTheirLimits() {
        Skater skater = skater();
        skater.needs[0] = 9;
        // raiseNeed returns true when it moves 9 to 10 and false once capped at 10; lowerNeed
        // returns false at 0 and leaves it there.
        assertTrue(skater.raiseNeed((byte) 0));
        assertFalse(skater.raiseNeed((byte) 0));
        assertEquals(10, skater.needs[0]);
        skater.needs[1] = 0;
        assertFalse(skater.lowerNeed((byte) 1));
        assertEquals(0, skater.needs[1]);

        skater.needs[5] = 2;
        // With airTime at calcLimit(3) and need 5 at 2, adding 0 air leaves it at 2, while adding
        // 1 crosses the limit and raises it to 3.
        skater.airTime = skater.calcLimit((short) 3);
        skater.addAir((short) 0);
        assertEquals(2, skater.needs[5]);
        skater.addAir((short) 1);
        assertEquals(3, skater.needs[5]);
    }

    @Test
    public void aSkaterWithNoStateTakesUpAsACustomerBeforeItsNeedsChange() {
        Skater skater = new Skater(level);
        // After 480 level ticks, one update must still give the stateless skater a Customer state.
        for (int i = 0; i < 480; i++) level.advanceTick();
        skater.update();
        assertTrue(skater.state instanceof Customer);
    }

    @Test
    public void aNameIsDrawnFromTheListsWhateverTheMode() {
        // The mode is set to 1 and restored to 0 in finally, so later tests keep the default.
        GameState.mode = 1;
        try {
            assertTrue(new Skater(level).name.trim().length() > 0);
        } finally {
            GameState.mode = 0;
        }
    }

    @Test
    public void aPieceMoveTakesEachOfItsStepsThenEndsOneCellOn() {
        Skater skater = skater();
        MovePattern move = new MovePattern((byte) 14, skater);
        int steps = 1;
        while (!move.advance()) steps++;
        assertEquals(15, steps);
        assertEquals(8, skater.posX);
        assertEquals(13, skater.posY);
        assertEquals(3, skater.cellY);
    }

    @Test
    public void historyIsARingOfTheLastTwenty() {
        Skater skater = skater();
        assertEquals("just arrived...\n", skater.getMessage((byte) 0));
        // The arrival entry plus 24 records make 25 writes, so the index wraps to 25 mod 20 = 5
        // and the count stays at 20. The last record lands in slot 4.
        for (int i = 0; i < 23; i++) skater.recordHistory((byte) 3);
        skater.recordHistory((byte) 9);
        assertEquals(5, skater.historyIndex);
        assertEquals(20, skater.historyCount);
        assertEquals("ate like a pig\n", skater.getMessage((byte) 4));
    }

    @Test
    public void piecesAreScoredByGapAndUseAndReachedBySkill() {
        Skater skater = skater();
        TrackPiece ramp = new TrackPiece((short) 5, (short) 4, (short) 4);
        skater.needs[5] = 3;
        skater.trickCounts[5] = 3;
        // With skill 3 and 3 uses, this ramp scores 1000 less 200 and 150. Once it is the current
        // rail, it scores 50.
        assertEquals(1000 - 200 - 150, skater.scoreFor(ramp));
        skater.currentRail = ramp;
        assertEquals(50, skater.scoreFor(ramp));
        // Skill 3 cannot reach the ramp but 5 can; after 51 wears it takes skill 6.
        assertFalse(skater.canReach(ramp));
        skater.needs[5] = 5;
        assertTrue(skater.canReach(ramp));
        for (int i = 0; i < 51; i++) ramp.addWear();
        assertFalse(skater.canReach(ramp));
        skater.needs[5] = 6;
        assertTrue(skater.canReach(ramp));
    }

    @Test
    public void aFacilityIsPaidForAndMeetsItsNeed() {
        Skater skater = skater();
        skater.needs[0] = 8;
        int budget = level.budget;
        // Lane 1 adds its cost to the park budget and clears need 0 from 8 to 0.
        skater.handleEvent(level.lanes[1]);
        assertEquals(budget + Ride.costs[1], level.budget);
        assertEquals(0, skater.needs[0]);
    }

    @Test
    public void aStrongNeedLeadsToItsOpenFacilityBoredomLeadsOutAndElseTheSkaterWalks() {
        // Random(3) makes chooseNext's draws repeatable.
        GameState.random = new Random(3);
        Skater skater = skater();
        level.rating = level.admissionPrice;
        skater.needs[4] = 5;
        skater.needs[8] = 0;
        for (int i = 0; i < 4; i++) skater.needs[i] = 0;
        skater.needs[7] = 0;
        // With every need low the skater stays a Customer. Need 0 at 10 still gives a Customer
        // while lane 1 is closed. Once lane 1 opens, the next state targets it. Need 8 at 10 with
        // need 4 at 0 leads to a ProgressTask.
        assertTrue(skater.chooseNext() instanceof Customer);
        skater.needs[0] = 10;
        assertTrue(skater.chooseNext() instanceof Customer);
        level.lanes[1].open = true;
        Actor next = skater.chooseNext();
        assertSame(level.lanes[1], GameDriver.get(next, "target"));
        skater.needs[8] = 10;
        skater.needs[4] = 0;
        assertTrue(skater.chooseNext() instanceof ProgressTask);
    }
}

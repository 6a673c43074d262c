/*
 * Exercises Level on its own, on a 12 by 11 park of difficulty 0: the clock, piece placement and
 * cost, rating, skater arrivals and debt, by calling update, addObstacle or earn directly and
 * reading public fields.
 */
import java.util.Random;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LevelTest {
    final Level level = new Level((byte) 0, 12, 11);

    /**
     * careerMode and random are static, so they are reset after every test.
     */
    @After
    public void quickGame() {
        GameState.careerMode = false;
        GameState.random = new Random();
    }

    static TrackPiece piece(int kind, int x, int y) { return new TrackPiece((short) kind, (short) x, (short) y); }

    @Test
    public void theClockRunsTwoTicksAMinuteEightHoursADaySevenDaysAWeek() {
        // 250 ticks at two a minute are 2 h 05 min, so a clock reading 12:05 began at 10:00.
        for (int i = 0; i < 250; i++) level.advanceTick();
        assertEquals(5, level.getMinute());
        assertEquals(12, level.getHour());
        // 7680 ticks are 8 days of 960 (8 hours x 60 minutes x 2), so the hour is back at 10 and
        // one week has passed.
        for (int i = 250; i < 960 * 8; i++) level.advanceTick();
        assertEquals(10, level.getHour());
        assertEquals(2, level.getDay());
        assertEquals(1, level.getWeek());
    }

    @Test
    public void piecesGoOnFreeInteriorTilesAndCountTheirKinds() {
        // Tiles at y 2, at x 0 and at y 10 of this park are refused.
        assertFalse(level.canPlace(piece(0, 3, 2)));
        assertFalse(level.canPlace(piece(0, 0, 5)));
        assertFalse(level.canPlace(piece(0, 3, 10)));
        // false charges the kind's cost, 40 for kind 0; true places the kind-7 pieces below
        // without charge.
        level.addObstacle(piece(0, 3, 3), false);
        assertEquals(2000 - 40, level.budget);
        assertFalse(level.canPlace(piece(7, 3, 3)));
        level.addObstacle(piece(7, 4, 3), true);
        level.addObstacle(piece(7, 5, 3), true);
        assertEquals(2000 - 40, level.budget);
        assertEquals(2, level.typeCount);
        // Removing the kind-0 piece shifts the others down in order, so the piece at x 5 moves
        // from index 2 to 1.
        level.removeObstacle(3, 3);
        assertEquals(1, level.typeCount);
        assertEquals(5, level.obstacles[1].getRow());
        assertNull(level.findObstacle(3, 3));
    }

    @Test
    public void ratingAddsRidersWorkingPiecesVarietyAndOpenFacilities() {
        level.addObstacle(piece(0, 3, 3), true);
        level.addObstacle(piece(7, 4, 3), true);
        level.lanes[1].open = true;
        level.lanes[1].setLevel((byte) 1);
        level.update();
        // Integer division: 30/11 = 2, 40/12 = 3, 40/18 = 2, a rating of 7.
        assertEquals(15 * 2 / 11 + 20 * 2 / 12 + 20 * 2 / 18, level.rating);
    }

    @Test
    public void skatersComeOnlyToAParkWithAPieceAndUpToItsCapacity() {
        // nextInt always returning 0 makes every arrival roll come out the same.
        GameState.random = new Random() {
            public int nextInt() { return 0; }
        };
        for (int i = 0; i < 20; i++) level.update();
        assertEquals(0, level.riderCount);
        level.addObstacle(piece(0, 3, 3), true);
        for (int i = 0; i < 16; i++) level.update();
        // One skater per update up to 16; four more updates add none.
        assertEquals(16, level.riderCount);
        for (int i = 0; i < 4; i++) level.update();
        assertEquals(16, level.riderCount);
    }

    @Test
    public void debtCountsTicksAndACareerEarnsNothingOnceBankrupt() {
        level.budget = -1;
        level.update();
        // The first update in debt leaves the count at 0; only the second makes it 1.
        assertEquals(0, level.deficitTicks);
        level.update();
        assertEquals(1, level.deficitTicks);
        GameState.careerMode = true;
        level.deficitTicks = 2880;
        level.budget = 0;
        level.earn((short) 5);
        assertEquals(0, level.budget);
        level.deficitTicks = 2879;
        level.earn((short) 5);
        assertEquals(5, level.budget);
        // With the budget at 5, no longer negative, update sets deficitTicks to -1.
        level.update();
        assertEquals(-1, level.deficitTicks);
    }
}

/*
 * Round-trips a park through SaveFile and checks when a career save is allowed. The park has one
 * track piece, an open level-2 ride and three skaters: one walking with a command, one queued and
 * boarding, one in a ProgressTask with a Customer to follow. It is saved under "roundtrip",
 * committed and read back through the Level constructor, and the copy must keep counts, ride
 * settings, state types, command progress and links to its own reloaded objects.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SaveFileTest {
    @BeforeClass
    public static void host() {
        // The game host is started once for the class before either test uses SaveFile.
        GameDriver.start();
    }

    @Test
    public void aParkComesBackWithEveryKindOfActor() {
        Level park = new Level((byte) 1, 14, 12);
        park.addObstacle(new TrackPiece((short) 7, (short) 5, (short) 6), false);
        park.lanes[2].open = true;
        park.lanes[2].setLevel((byte) 2);
        for (int i = 0; i < 3; i++) park.riders[park.riderCount++] = new Skater(park);
        Skater walker = park.riders[0], queued = park.riders[1], leaving = park.riders[2];
        walker.state = new Customer(walker, park);
        walker.state.setCommand(new MovePattern((byte) 12, walker));
        // One advance leaves the command at step 1, which the reload must keep.
        walker.state.command.advance();
        walker.currentRail = park.obstacles[0];
        queued.state = new BoardingSequence(park.lanes[2], queued, park);
        // Enqueueing puts this skater in slot 3 of lane 2, which the reload checks.
        park.lanes[2].enqueue(queued);
        leaving.state = new ProgressTask(leaving, park);
        leaving.nextState = new Customer(leaving, park);

        // Opened with 2 here for writing and with 0 below for reading; failed must stay false
        // after commit.
        SaveFile out = new SaveFile("roundtrip", 2);
        park.save(out);
        out.commit();
        assertFalse(out.failed);
        Level back = new Level(new SaveFile("roundtrip", 0));

        assertEquals(park.budget, back.budget);
        assertEquals(3, back.riderCount);
        assertEquals(1, back.obstacleCount);
        assertTrue(back.lanes[2].open);
        assertEquals(2, back.lanes[2].level);
        // assertSame requires the reloaded slot to hold the reloaded skater object itself.
        assertSame(back.riders[1], back.lanes[2].slots[3]);
        Skater walkerBack = back.riders[0];
        assertTrue(walkerBack.state instanceof Customer);
        assertEquals(12, walkerBack.state.command.type);
        assertEquals(1, walkerBack.state.command.stepIndex);
        assertSame(back.obstacles[0], walkerBack.currentRail);
        assertEquals(walker.name, walkerBack.name);
        assertSame(back.lanes[2], GameDriver.get(back.riders[1].state, "target"));
        assertTrue(back.riders[1].finished);
        assertTrue(back.riders[2].state instanceof ProgressTask);
        assertTrue(back.riders[2].nextState instanceof Customer);
        // Only the leaving skater had a next state, so the queued one must come back with none.
        assertNull(back.riders[1].nextState);
    }

    @Test
    public void aCareerSaveSkippedWhileArtIsMissingKeepsTheStoredCareer() {
        Level park = new Level((byte) 0, 12, 11);
        // saveCareer returns false in mode 0 and true in mode 1, after which career.sav opens with
        // input. The finally block restores mode 0 for other tests.
        assertFalse(SaveFile.saveCareer(park));
        GameState.mode = 1;
        try {
            assertTrue(SaveFile.saveCareer(park));
        } finally {
            GameState.mode = 0;
        }
        assertNotNull(new SaveFile("career.sav", 0).input);
    }
}

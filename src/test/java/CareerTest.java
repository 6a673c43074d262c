/*
 * Drives the running game through its menus to check how parks end and how a career is kept
 * between parks. Tests change a figure such as the budget inside one display-thread step, wait for
 * the message box the loop then opens, read what it draws and dismiss it with FIRE. Career
 * progress is kept in the record store "career.sav", and Skateboard.hasSave decides what the
 * record menu offers.
 */
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CareerTest {
    /**
     * Read by reflection; the tests treat a non-null value as the sign that a message is up.
     */
    static HelpDialog message() { return (HelpDialog) GameDriver.get(GameDriver.game(), "messageBox"); }

    /**
     * The change that raises a message is made earlier, so this waits up to five seconds for the
     * message and returns the lines its paint draws, joined by newlines.
     */
    static String messageAfterFrames() {
        GameDriver.waitFor(() -> message() != null, 5000);
        return GameDriver.drawn(message()::paint);
    }

    /**
     * Main item 0, then record mode, then item 1, New Game, the only choice MenuTest finds without
     * a save; state 4 with a level means the park is running.
     */
    static void newCareer() {
        GameDriver.mainMenu();
        GameDriver.choose(0);
        GameDriver.choose(1);
        GameDriver.choose(1);
        GameDriver.waitFor(() -> Skateboard.state == 4 && GameDriver.level() != null, 5000);
        assertTrue(GameState.careerMode);
    }

    @Test
    public void reachingTheGoalWinsAQuickGameBackToTheMenu() {
        GameDriver.quickGame(1);
        GameDriver.onLoop(() -> GameDriver.level().budget = 5000);
        assertTrue(messageAfterFrames().contains("您成为滑板公园大亨"));
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> Skateboard.state == 3, 5000);
    }

    @Test
    public void aCareerWhoseSaveCannotBeReadStartsAtTheFirstParkAfterAQuickGameIsWon() throws Exception {
        // Winning the quick game first leaves the game on the main menu, where the choose calls
        // below begin without calling mainMenu.
        reachingTheGoalWinsAQuickGameBackToTheMenu();
        RecordStore.deleteRecordStore("career.sav");
        RecordStore store = RecordStore.openRecordStore("career.sav", true);
        // One piece of an unknown kind, 99.
        byte[] unreadable = {0, 0, 0, 0, 12, 0, 0, 0, 11, 0, 0, 0, 1, 0, 99};
        store.addRecord(unreadable, 0, unreadable.length);
        store.closeRecordStore();
        // Set by hand so the record menu's item 0 is Continue, which the third choose call picks.
        Skateboard.hasSave = true;
        GameDriver.choose(0);
        GameDriver.choose(1);
        GameDriver.choose(0);
        GameDriver.waitFor(() -> Skateboard.state == 4 && GameDriver.level() != null, 5000);
        assertEquals(0, GameDriver.level().difficulty);
        assertTrue(GameState.careerMode);
    }

    @Test
    public void reachingTheGoalInACareerStartsTheNextLargerPark() {
        newCareer();
        GameDriver.onLoop(() -> GameDriver.level().budget = 3000);
        assertTrue(messageAfterFrames().contains("您可以买一个更大的公"));
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> GameDriver.level() != null && GameDriver.level().difficulty == 1, 5000);
        assertEquals(14, GameDriver.level().width);
        assertTrue(Skateboard.hasSave);
    }

    @Test
    public void aCareerInDebtIsWarnedAndBankruptcyEndsThePark() {
        newCareer();
        GameDriver.onLoop(() -> GameDriver.level().budget = -100);
        assertTrue(messageAfterFrames().contains("您陷入债务中"));
        GameDriver.key(GameDriver.FIRE);
        // Dismissing the debt warning leaves the park running instead of ending it.
        assertEquals(4, Skateboard.state);
        // 2880 is the count at which LevelTest shows a career stops earning; here it ends the
        // park, and FIRE returns to the main menu.
        GameDriver.onLoop(() -> GameDriver.level().deficitTicks = 2880);
        assertTrue(messageAfterFrames().contains("董事会决定买掉公园还"));
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> Skateboard.state == 3, 5000);
    }

    /**
     * Renders the park as one string so a live level and one rebuilt from the save can be compared
     * with a single equality.
     */
    static String snapshot(Level l) {
        StringBuilder b = new StringBuilder(l.budget + " " + l.getTick() + " " + l.deficitTicks + "\n");
        for (int i = 0; i < l.obstacleCount; i++) {
            b.append(l.obstacles[i].getKind()).append(' ').append(l.obstacles[i].getRow()).append(',').append(l.obstacles[i].getCol()).append('\n');
        }
        for (Ride r : l.lanes) {
            b.append(r.open).append(' ').append(r.level);
            // Slot occupants, and rails below, are written as array indices rather than objects,
            // so two separate levels print alike.
            for (Skater s : r.slots) b.append(' ').append(l.indexOfRider(s));
            b.append('\n');
        }
        for (int k = 0; k < l.riderCount; k++) {
            Skater s = l.riders[k];
            b.append(s.name).append(s.cellX).append(',').append(s.cellY).append(' ').append(s.state.getStateCode())
                    .append(' ').append(s.state.command == null ? -1 : s.state.command.type).append(Arrays.toString(s.needs)).append(l.indexOfObstacle(s.currentRail)).append(s.finished).append('\n');
        }
        return b.toString();
    }

    @Test
    public void leavingACareerSavesItAndContinueBringsItBack() {
        newCareer();
        GameDriver.place(0, 3, 4);
        GameDriver.keys('3', GameDriver.RIGHT, GameDriver.FIRE, GameDriver.LEFT_SOFT);
        Level level = GameDriver.level();
        boolean[] kinds = new boolean[3];
        // Up to 60 rounds of 50 ticks, holding every rider's needs[0] at 10, until riders have
        // been seen as Customer, as BoardingSequence and in some other state, and lane 1's second
        // slot is taken, so the save must carry each of these cases.
        for (int i = 0; i < 60 && !(kinds[0] && kinds[1] && kinds[2] && level.lanes[1].slots[1] != null); i++) {
            GameDriver.onLoop(() -> {
                for (int k = 0; k < level.riderCount; k++) level.riders[k].needs[0] = 10;
            });
            GameDriver.run(50);
            for (int k = 0; k < level.riderCount; k++) {
                Actor state = level.riders[k].state;
                kinds[state instanceof Customer ? 0 : state instanceof BoardingSequence ? 1 : 2] = true;
            }
        }
        String[] saved = new String[1];
        // The snapshot and action 12 share one display-thread step, so no frame ticks the park
        // between them before the LEFT_SOFT below leaves for the menu.
        GameDriver.onLoop(() -> {
            saved[0] = snapshot(level);
            GameDriver.game().handleKey((byte) 12);
        });
        GameDriver.key(GameDriver.LEFT_SOFT);
        GameDriver.waitFor(() -> Skateboard.state == 3, 5000);
        assertTrue(Skateboard.hasSave);
        String[] loaded = new String[1];
        GameDriver.onLoop(() -> loaded[0] = snapshot(new Level(new SaveFile("career.sav", 0))));
        assertEquals(saved[0], loaded[0]);

        GameDriver.choose(0);
        GameDriver.choose(1);
        GameDriver.choose(0);
        GameDriver.waitFor(() -> Skateboard.state == 4 && GameDriver.level() != null, 5000);
        // After 2000 more ticks the continued clock stands past the saved tick plus 2000, so it
        // resumed from the saved time rather than starting over.
        assertEquals(level.obstacleCount, GameDriver.level().obstacleCount);
        GameDriver.run(2000);
        assertTrue(GameDriver.level().getTick() > level.getTick() + 2000);
    }
}

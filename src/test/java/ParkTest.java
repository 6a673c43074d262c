/*
 * Plays quick games on the emulated phone to check each park screen: building, facilities,
 * statistics, delete and move modes, the skater needs screen, help, pause and touch keys. spentBy
 * reads the budget before and after a single FIRE in one display-thread step, so costs come out
 * exact while the park keeps ticking. Open screens are found through the game screen's private
 * fields, which read null once closed.
 */
import org.junit.Test;

import javax.microedition.lcdui.Canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ParkTest {
    /**
     * Reads a private field of the game screen by name; tests treat null as that screen being
     * closed.
     */
    static Object shown(String name) { return GameDriver.get(GameDriver.game(), name); }

    @Test
    public void quickGameBuildsTheLevelOfItsDifficultyFromItsFile() {
        // Width and height for difficulties 0, 1 and 2; the tile map must match the level.
        int[][] sizes = {{12, 11}, {14, 12}, {16, 13}};
        for (int d = 0; d < 3; d++) {
            GameDriver.quickGame(d);
            Level level = GameDriver.level();
            TileMap map = (TileMap) shown("tileMap");
            assertEquals(d, level.difficulty);
            assertEquals(sizes[d][0], level.width);
            assertEquals(sizes[d][1], level.height);
            assertEquals(sizes[d][0], map.columns);
            assertEquals(sizes[d][1], map.rows);
            assertFalse(GameState.careerMode);
        }
    }

    @Test
    public void parkPartsChargeOnAFreeInteriorTileAndRefuseOthers() {
        GameDriver.quickGame(0);
        GameDriver.key('1');
        assertNotNull(shown("shopMenu"));
        GameDriver.key(GameDriver.FIRE);
        // The new piece starts under the screen centre, in the top band.
        assertEquals(3, GameDriver.at("selected")[0]);
        assertEquals(2, GameDriver.at("selected")[1]);
        // The starting tile (3, 2) is refused with nothing charged; one step down to (3, 3) costs
        // 40, the kind-0 cost LevelTest also sees.
        assertEquals(0, GameDriver.spentBy(GameDriver.FIRE));
        GameDriver.key(GameDriver.DOWN);
        assertEquals(40, GameDriver.spentBy(GameDriver.FIRE));
        assertEquals(0, GameDriver.level().findObstacle(3, 3).getKind());

        GameDriver.key('1');
        // RIGHT picks the next shop item, which is refused on the occupied (3, 3) and the edge
        // tile (0, 5) and costs 80 at (4, 5).
        GameDriver.key(GameDriver.RIGHT);
        GameDriver.key(GameDriver.FIRE);
        GameDriver.steer(() -> GameDriver.at("selected"), 3, 3);
        assertEquals(0, GameDriver.spentBy(GameDriver.FIRE));
        GameDriver.steer(() -> GameDriver.at("selected"), 0, 5);
        assertEquals(0, GameDriver.spentBy(GameDriver.FIRE));
        GameDriver.steer(() -> GameDriver.at("selected"), 4, 5);
        assertEquals(80, GameDriver.spentBy(GameDriver.FIRE));
        assertEquals(2, GameDriver.level().obstacleCount);
    }

    @Test
    public void facilitiesSelectBuyOnceAndSetTheServiceLevel() {
        GameDriver.quickGame(0);
        GameDriver.key('3');
        assertEquals(0, TileMap.selected);
        GameDriver.key(GameDriver.RIGHT);
        assertEquals(1, TileMap.selected);
        MenuScreen menu = (MenuScreen) shown("facilitiesMenu");
        assertTrue(GameDriver.drawn(menu::paint).contains("食品机\n价格：300"));
        // The first FIRE buys and opens lane 1 for 300; a second FIRE on an open facility costs
        // nothing.
        assertEquals(300, GameDriver.spentBy(GameDriver.FIRE));
        assertTrue(GameDriver.level().lanes[1].open);
        assertEquals(0, GameDriver.spentBy(GameDriver.FIRE));
        // UP raises the service level to 1, with its daily upkeep of 40; DOWN lowers it back to 0.
        GameDriver.key(GameDriver.UP);
        assertEquals(1, GameDriver.level().lanes[1].level);
        assertTrue(GameDriver.drawn(menu::paint).contains("日维护费：40"));
        GameDriver.key(GameDriver.DOWN);
        assertEquals(0, GameDriver.level().lanes[1].level);
        // Moving back to facility 0 shows it was never bought.
        GameDriver.key(GameDriver.LEFT);
        assertEquals(0, TileMap.selected);
        assertFalse(GameDriver.level().lanes[0].open);
    }

    @Test
    public void statisticsPagesShowTheParksFiguresAndSetThePrice() {
        GameDriver.quickGame(0);
        // Spends 40 on a kind-0 piece and buys facility 1; the cumulative page then shows the 40.
        GameDriver.place(0, 3, 3);
        GameDriver.keys('3', GameDriver.RIGHT, GameDriver.FIRE, GameDriver.LEFT_SOFT);
        GameDriver.key('7');
        MenuScreen stats = (MenuScreen) shown("statsMenu");
        Level level = GameDriver.level();
        assertTrue(GameDriver.drawn(stats::paint).contains("平均游客状态"));
        assertTrue(GameDriver.drawn(stats::paint).contains("高兴度:" + level.stats[4]));
        // The cumulative page first, then the daily one: each shows its own figures.
        GameDriver.keys(GameDriver.LEFT, GameDriver.LEFT);
        assertTrue(GameDriver.drawn(stats::paint).contains("资金积累状态\n建设费:40\n"));
        GameDriver.key(GameDriver.LEFT);
        assertTrue(GameDriver.drawn(stats::paint).contains(
                "日常信息\n日门票交税:" + level.totals[0] + "\n日维修花费:5\n日维护花费:20"));

        // Two more LEFTs reach the price page, where UP and DOWN change admissionPrice by one from
        // 10.
        GameDriver.key(GameDriver.LEFT);
        GameDriver.key(GameDriver.LEFT);
        GameDriver.key(GameDriver.UP);
        assertEquals(11, level.admissionPrice);
        assertTrue(GameDriver.drawn(stats::paint).contains("门票价格:\n11"));
        GameDriver.key(GameDriver.DOWN);
        assertEquals(10, level.admissionPrice);
    }

    @Test
    public void deleteRemovesThePieceUnderTheCursor() {
        GameDriver.quickGame(0);
        GameDriver.place(0, 3, 3);
        // '9' opens delete mode with its cursor in targetTile; FIRE removes the piece beneath, and
        // LEFT_SOFT leaves the mode and clears the cursor.
        GameDriver.key('9');
        GameDriver.steer(() -> GameDriver.at("targetTile"), 3, 3);
        GameDriver.key(GameDriver.FIRE);
        assertEquals(0, GameDriver.level().obstacleCount);
        GameDriver.key(GameDriver.LEFT_SOFT);
        assertNull(shown("targetTile"));
    }

    @Test
    public void moveCarriesAPieceWithoutChargeAndCancelPutsItBack() {
        GameDriver.quickGame(0);
        GameDriver.place(0, 3, 3);
        // '0' opens move mode; FIRE lifts the piece, which leaves the obstacle list while carried,
        // and a second FIRE drops it one tile right at no cost.
        GameDriver.key('0');
        GameDriver.steer(() -> GameDriver.at("placeTile"), 3, 3);
        GameDriver.key(GameDriver.FIRE);
        assertEquals(0, GameDriver.level().obstacleCount);
        GameDriver.key(GameDriver.RIGHT);
        assertEquals(0, GameDriver.spentBy(GameDriver.FIRE));
        assertNotNull(GameDriver.level().findObstacle(4, 3));

        GameDriver.key('0');
        GameDriver.steer(() -> GameDriver.at("placeTile"), 4, 3);
        // Lifted, moved down and cancelled, the piece goes back to (4, 3) and nothing stays in
        // hand.
        GameDriver.keys(GameDriver.FIRE, GameDriver.DOWN, GameDriver.LEFT_SOFT);
        assertNull(shown("selected"));
        assertEquals(1, GameDriver.level().obstacleCount);
        assertNotNull(GameDriver.level().findObstacle(4, 3));
    }

    @Test
    public void boarderNeedsStepThroughNeedsAndHistoryAndCrashTheBoarder() {
        GameDriver.quickGame(0);
        GameDriver.place(0, 3, 3);
        // Up to 100 runs of 50 ticks until two skaters are in the park, so '#' has more than one
        // to step through.
        for (int i = 0; i < 100 && GameDriver.level().riderCount < 2; i++) GameDriver.run(50);
        GameDriver.key('#');
        NeedsScreen needs = (NeedsScreen) shown("needsScreen");
        GameDriver.key(GameDriver.RIGHT);
        assertTrue(GameDriver.drawn(needs::paint).contains("饥饿度"));
        GameDriver.keys(GameDriver.LEFT, GameDriver.LEFT);
        assertEquals(10, needs.needsBar.index);
        assertTrue(GameDriver.drawn(needs::paint).contains("当前状态："));
        GameDriver.key(GameDriver.RIGHT_SOFT);
        assertTrue(GameDriver.drawn(needs::paint).contains("参考个别游客的情况并"));
        // Each history entry is translated from its own message.
        GameDriver.onLoop(() -> {
            // Clearing the history first puts the two recorded codes in entries 0 and 1, in the
            // order recorded.
            needs.skater.historyCount = 0;
            needs.skater.historyIndex = 0;
            needs.skater.recordHistory((byte) 0x0e);
            needs.skater.recordHistory((byte) 0x09);
            needs.loadHistory();
        });
        assertEquals("刚来...", NeedsScreen.historyTexts[0]);
        assertEquals("在狼吞虎咽中...", NeedsScreen.historyTexts[1]);
        GameDriver.key(GameDriver.LEFT_SOFT);

        // Each '#' moves to another skater; up to three more presses look for one whose state is a
        // Customer.
        GameDriver.key('#');
        NeedsScreen next = (NeedsScreen) shown("needsScreen");
        assertNotSame(needs.skater, next.skater);
        for (int i = 0; i < 3 && !(next.skater.state instanceof Customer); i++) {
            GameDriver.key('#');
            next = (NeedsScreen) shown("needsScreen");
        }
        Skater boarder = next.skater;
        int injury = boarder.needs[3];
        GameDriver.key(GameDriver.LEFT);
        assertEquals(9, next.needsBar.index);
        // With the bar on entry 9, FIRE acts on this skater, and within 50 single ticks needs[3]
        // must rise by exactly one.
        GameDriver.key(GameDriver.FIRE);
        for (int i = 0; i < 50 && boarder.needs[3] == injury; i++) GameDriver.run(1);
        assertEquals(injury + 1, boarder.needs[3]);
    }

    @Test
    public void helpOpensInTheParkAndInEachMenu() {
        GameDriver.quickGame(0);
        // RIGHT_SOFT opens help over the park and LEFT_SOFT closes it.
        GameDriver.key(GameDriver.RIGHT_SOFT);
        assertTrue(GameDriver.drawn(((HelpScreen) shown("helpDialog"))::paint).contains("键位----公园运作"));
        GameDriver.key(GameDriver.LEFT_SOFT);
        assertNull(shown("helpDialog"));

        String[][] menus = {{"1", "shopMenu", "选择对象来增加公园的"}, {"3", "facilitiesMenu", "这是工具菜单。在此你"},
                {"7", "statsMenu", "该菜单提供出统计结果"}};
        for (String[] m : menus) {
            // In each menu RIGHT_SOFT opens a help popup; the first LEFT_SOFT closes only the
            // popup, the second closes the menu.
            GameDriver.keys(m[0].charAt(0), GameDriver.RIGHT_SOFT);
            MenuScreen menu = (MenuScreen) shown(m[1]);
            assertTrue(GameDriver.drawn(menu::paint).contains(m[2]));
            GameDriver.key(GameDriver.LEFT_SOFT);
            assertNull(menu.popup);
            GameDriver.key(GameDriver.LEFT_SOFT);
            assertNull(shown(m[1]));
        }

        GameDriver.keys('9', GameDriver.RIGHT_SOFT);
        assertTrue(GameDriver.drawn(((HelpScreen) shown("helpDialog"))::paint).contains("该模式允许你删除公园"));
    }

    @Test
    public void pauseStopsTheClockResumeRestartsItAndLeavingReturnsToTheMenu() {
        GameDriver.quickGame(0);
        // LEFT_SOFT pauses, and five frames pass with the tick unchanged; RIGHT_SOFT resumes it.
        GameDriver.key(GameDriver.LEFT_SOFT);
        assertTrue(GameDriver.game().paused);
        int tick = GameDriver.level().getTick();
        GameDriver.frames(5);
        assertEquals(tick, GameDriver.level().getTick());
        GameDriver.key(GameDriver.RIGHT_SOFT);
        GameDriver.frames(5);
        assertTrue(GameDriver.level().getTick() > tick);
        // From the running park, one LEFT_SOFT pauses and the second leaves for the main menu.
        GameDriver.keys(GameDriver.LEFT_SOFT, GameDriver.LEFT_SOFT);
        GameDriver.waitFor(() -> Skateboard.state == 3 && Menu.menuIndex == 0, 5000);
    }

    @Test
    public void theParkRunsSkatersArriveRideUseFacilitiesPayAndLeave() {
        GameDriver.quickGame(0);
        // Builds two pieces and buys facilities 1 and 2, so skaters have something to ride and
        // use.
        GameDriver.place(0, 3, 4);
        GameDriver.place(7, 5, 5);
        GameDriver.keys('3', GameDriver.RIGHT, GameDriver.FIRE, GameDriver.RIGHT, GameDriver.FIRE, GameDriver.LEFT_SOFT);
        Level level = GameDriver.level();
        int tick = level.getTick();
        // Runs up to 40 batches of 500 ticks until counters 4 and 6, labelled below as facility
        // use and leaving, are both nonzero.
        for (int i = 0; i < 40 && (level.counters[4] == 0 || level.counters[6] == 0); i++) GameDriver.run(500);
        assertTrue(level.getTick() > tick);
        assertTrue("arrived", level.counters[5] > 0);
        assertTrue("paid admission", level.counters[3] > 0);
        assertTrue("used a facility", level.counters[4] > 0);
        assertTrue("left", level.counters[6] > 0);
        // A ridden piece has built up wear, read from its private field.
        assertTrue("rode a piece", (Short) GameDriver.get(level.obstacles[0], "wear") > 0);
    }

    @Test
    public void touchKeysActAsTheirKeysAndNumberKeysMove() {
        GameDriver.quickGame(0);
        // A touch at (80, 237) opens the shop menu, as the '1' key does.
        GameDriver.onLoop(() -> GameCanvas.instance.pointerPressed(80, 237));
        MenuScreen shop = (MenuScreen) shown("shopMenu");
        assertNotNull(shop);
        // Number keys 6 and 4 step the selection right and left.
        GameDriver.key(Canvas.KEY_NUM6);
        assertEquals(1, shop.getSelectedItem());
        GameDriver.key(Canvas.KEY_NUM4);
        assertEquals(0, shop.getSelectedItem());
        // pointerPressed is called directly here, so the two frames that key() would wait for are
        // waited for by hand before checking that the menu closed.
        GameDriver.onLoop(() -> GameCanvas.instance.pointerPressed(35, 240));
        GameDriver.frames(2);
        assertNull(shown("shopMenu"));
        // Releasing a soft key lets go of that key, not the other one.
        GameDriver.keys(-21, -22);
        // 0x600000 covers bits 2097152 and 4194304, which keyCodeToAction maps to actions 13 and
        // 12; both must be clear after the two presses.
        assertEquals(0, (Integer) GameDriver.get(GameCanvas.instance, "heldKeys") & 0x600000);
    }
}

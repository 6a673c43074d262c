/*
 * Walks the main menu, the record-mode menu and the help and about screens with real key presses,
 * checking the selection, menuIndex and the text drawMenu draws.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MenuTest {
    @Test
    public void directionsWrapSelectOpensBackReturns() {
        GameDriver.mainMenu();
        GameDriver.point(0);
        // UP from item 0 wraps to 3, so the main menu has four items.
        GameDriver.key(GameDriver.UP);
        assertEquals(3, GameDriver.current().selected);
        GameDriver.key(GameDriver.DOWN);
        assertEquals(0, GameDriver.current().selected);

        GameDriver.choose(0);
        assertEquals(1, Menu.menuIndex);
        GameDriver.choose(0);
        assertEquals(2, Menu.menuIndex);
        // Item 3 of menu 2 goes back to menu 1, and LEFT_SOFT then goes back to 0.
        GameDriver.choose(3);
        assertEquals(1, Menu.menuIndex);
        GameDriver.key(GameDriver.LEFT_SOFT);
        assertEquals(0, Menu.menuIndex);
    }

    @Test
    public void recordModeWithNoSaveOffersOnlyNewGame() {
        GameDriver.mainMenu();
        assertFalse(Skateboard.hasSave);
        GameDriver.choose(0);
        GameDriver.choose(1);
        // With no save the selection starts on item 1 and DOWN cannot leave it.
        assertEquals(4, Menu.menuIndex);
        assertEquals(1, GameDriver.current().selected);
        GameDriver.key(GameDriver.DOWN);
        GameDriver.key(GameDriver.DOWN);
        assertEquals(1, GameDriver.current().selected);
        String items = GameDriver.drawn(g -> GameDriver.menu().drawMenu(g));
        assertFalse(items.contains("继   续"));
        assertTrue(items.contains("新游戏"));
    }

    @Test
    public void helpAndAboutOpenTheirTextScrollAndClose() {
        GameDriver.mainMenu();
        GameDriver.choose(1);
        assertTrue(GameDriver.drawn(g -> GameDriver.menu().drawMenu(g)).contains("帮助\n欢迎来到滑板公园大亨\n游戏。"));
        // DOWN scrolls the text one line, so the title is now followed by the third line.
        GameDriver.key(GameDriver.DOWN);
        assertTrue(GameDriver.drawn(g -> GameDriver.menu().drawMenu(g)).contains("帮助\n游戏。"));
        GameDriver.key(GameDriver.LEFT_SOFT);
        assertNull(GameDriver.menu().subScreen);

        GameDriver.choose(2);
        assertTrue(GameDriver.drawn(g -> GameDriver.menu().drawMenu(g)).contains("客服电话:"));
        // Closing the about text leaves the main menu itself showing, at menuIndex 0.
        GameDriver.key(GameDriver.LEFT_SOFT);
        assertNull(GameDriver.menu().subScreen);
        assertEquals(0, Menu.menuIndex);
    }
}

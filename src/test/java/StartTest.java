/*
 * Starts the game and checks that splash state 0 turns into menu state 3 on its own after at least
 * two seconds, with menu entry 0 selected. It then checks that fire on a restarted splash reaches
 * the menu in under two seconds.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void splashGivesWayToTheMainMenuAfterItsTimeOrOnAKey() {
        long started = System.currentTimeMillis();
        GameDriver.start();
        assertEquals(0, Skateboard.state);
        GameDriver.waitFor(() -> Skateboard.state == 3, 10000);
        assertTrue(System.currentTimeMillis() - started >= 2000);
        assertEquals(0, Menu.menuIndex);

        // Back on the splash, a key cuts it short.
        GameDriver.onLoop(() -> {
            // Running on the game loop, this puts the game back on the splash and restarts its
            // countdown from now.
            Skateboard.state = 0;
            GameDriver.set(Skateboard.instance, "timer", System.currentTimeMillis());
        });
        long pressed = System.currentTimeMillis();
        GameDriver.key(GameDriver.FIRE);
        GameDriver.waitFor(() -> Skateboard.state == 3, 1000);
        assertTrue(System.currentTimeMillis() - pressed < 2000);
    }
}

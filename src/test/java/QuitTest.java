/*
 * Drives the emulated game to its main menu, moves up and presses fire inside the game loop, then
 * waits up to five seconds for the MIDlet's context to disappear.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNotNull;

public class QuitTest {
    @Test
    public void quitEndsTheMidlet() {
        GameDriver.mainMenu();
        assertNotNull(MIDletBridge.getMIDletContext(Skateboard.instance));
        GameDriver.key(GameDriver.UP);
        GameDriver.onLoop(() -> GameCanvas.instance.keyPressed(GameDriver.FIRE));
        GameDriver.waitFor(() -> MIDletBridge.getMIDletContext(Skateboard.instance) == null, 5000);
    }
}

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs the MIDlet in MicroEmulator's Headless host, once per test JVM, and plays keys into
 * GameCanvas on the display thread as the phone does.
 */
public class GameDriver {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static int UP, DOWN, LEFT, RIGHT, FIRE;

    static synchronized void start() {
        if (GameCanvas.instance != null) return;
        Headless.main(new String[] {"--appclassloader", "system", "Skateboard"});
        waitFor(() -> GameCanvas.instance != null && Skateboard.instance != null, 10000);
        UP = GameCanvas.instance.getKeyCode(Canvas.UP);
        DOWN = GameCanvas.instance.getKeyCode(Canvas.DOWN);
        LEFT = GameCanvas.instance.getKeyCode(Canvas.LEFT);
        RIGHT = GameCanvas.instance.getKeyCode(Canvas.RIGHT);
        FIRE = GameCanvas.instance.getKeyCode(Canvas.FIRE);
    }

    /** Runs r between two frames of the game loop and waits for it. */
    static void onLoop(Runnable r) {
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        Display.getDisplay(Skateboard.instance).callSerially(() -> {
            try { r.run(); } catch (Throwable t) { failure[0] = t; }
            synchronized (done) { done[0] = true; done.notifyAll(); }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 10000;
            while (!done[0] && System.currentTimeMillis() < end) {
                try { done.wait(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
        }
        assertTrue("the display thread ran the step", done[0]);
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    static void key(int code) {
        onLoop(() -> { GameCanvas.instance.keyPressed(code); GameCanvas.instance.keyReleased(code); });
        frames(2);
    }

    static void keys(int... codes) {
        for (int code : codes) key(code);
    }

    /** Budget change across one key, both read on the display thread with no tick between. */
    static int spentBy(int code) {
        int[] budget = new int[1];
        onLoop(() -> {
            budget[0] = level().budget;
            GameCanvas.instance.keyPressed(code);
            GameCanvas.instance.keyReleased(code);
            budget[0] -= level().budget;
        });
        return budget[0];
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            long last = GameCanvas.lastFrameTime;
            waitFor(() -> GameCanvas.lastFrameTime != last, 2000);
        }
    }

    static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Backs out of whatever is open, through the game's own keys, to the main menu. */
    static void mainMenu() {
        start();
        waitFor(() -> Skateboard.state == 3 || Skateboard.state == 4 || Skateboard.state == 0, 5000);
        if (Skateboard.state == 0) key(FIRE);
        for (int i = 0; i < 10 && !(Skateboard.state == 3 && Menu.menuIndex == 0 && menu().subScreen == null); i++) {
            key(LEFT_SOFT);
        }
        waitFor(() -> Skateboard.state == 3 && Menu.menuIndex == 0, 5000);
    }

    static CommandMenu current() { return (CommandMenu) get(menu(), "current"); }

    /** Moves the menu's selection down, wrapping, to the given item. */
    static void point(int item) {
        for (int i = 0; i < 6 && current().selected != item; i++) key(DOWN);
    }

    static void choose(int item) {
        point(item);
        key(FIRE);
    }

    /** From the main menu: start, story mode, then easy, medium or hard. */
    static void quickGame(int difficulty) {
        mainMenu();
        choose(0);
        choose(0);
        choose(difficulty);
        waitFor(() -> Skateboard.state == 4 && game() != null && level() != null, 10000);
        frames(2);
    }

    /** Presses arrows until the marker that at() reports stands on tile (x, y). */
    static void steer(Supplier<int[]> at, int x, int y) {
        for (int i = 0; i < 40; i++) {
            int[] p = at.get();
            if (p[0] != x) key(p[0] < x ? RIGHT : LEFT);
            else if (p[1] != y) key(p[1] < y ? DOWN : UP);
            else return;
        }
        fail("the marker did not reach " + x + "," + y);
    }

    /** The piece in hand, or the delete or move cursor, as [x, y]. */
    static int[] at(String marker) {
        Object m = get(game(), marker);
        if (m instanceof TrackPiece) return new int[] {((TrackPiece) m).getRow(), ((TrackPiece) m).getCol()};
        return new int[] {((short[]) m)[0], ((short[]) m)[1]};
    }

    /** Buys a park part of this kind through the parts menu and places it on (x, y); returns its cost. */
    static int place(int kind, int x, int y) {
        key('1');
        MenuScreen shop = (MenuScreen) get(game(), "shopMenu");
        for (int i = 0; i < 12 && shop.getSelectedItem() != kind; i++) key(RIGHT);
        key(FIRE);
        steer(() -> at("selected"), x, y);
        return spentBy(FIRE);
    }

    static Level level() { return (Level) get(Skateboard.instance, "level"); }
    static SkateGameScreen game() { return (SkateGameScreen) get(Skateboard.instance, "game"); }
    static Menu menu() { return (Menu) get(Skateboard.instance, "menu"); }

    /** Runs the park for n ticks through Level.update, as the loop does each frame. */
    static void run(int n) {
        onLoop(() -> { for (int i = 0; i < n; i++) level().update(); });
    }

    static Object get(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The strings that paint draws, one a line; everything else it draws goes nowhere. */
    static String drawn(Consumer<Graphics> paint) {
        List<String> lines = new ArrayList<>();
        paint.accept(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) { lines.add(s); }
            public void drawImage(Image image, int x, int y, int anchor) { }
            public void clipRect(int x, int y, int width, int height) { }
            public void setClip(int x, int y, int width, int height) { }
            public void setColor(int rgb) { }
            public void fillRect(int x, int y, int width, int height) { }
            public void drawRect(int x, int y, int width, int height) { }
            public void drawLine(int x1, int y1, int x2, int y2) { }
        });
        return String.join("\n", lines);
    }
}

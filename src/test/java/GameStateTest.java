/*
 * Checks GameState's helpers for zero-terminated char arrays and its mapping of key bits to
 * actions, calling them directly without the emulator.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameStateTest {
    /**
     * Reads only as far as lengthOf reports, which is the first terminator.
     */
    static String text(char[] chars) { return new String(chars, 0, GameState.lengthOf(chars)); }

    @Test
    public void charArraysCopyAndAppendUpToTheirTerminator() {
        char[] label = new char[8];
        // An 8-char array keeps 7 characters, so one slot stays for the terminator and the later
        // append finds no room.
        GameState.copyChars(label, "injury1-long".toCharArray());
        assertEquals("injury1", text(label));
        GameState.appendString(label, "x");
        assertEquals("injury1", text(label));

        char[] line = new char[10];
        GameState.copyChars(line, "ab".toCharArray());
        // 2 + 9 would be 11 characters, but a 10-char array ends at 9.
        GameState.appendString(line, "cdefghijk");
        assertEquals("abcdefghi", text(line));
        // With no terminator the length is the whole array.
        assertEquals(3, GameState.lengthOf("abc".toCharArray()));
    }

    @Test
    public void charArraysCompareUpToTheShorterOrASharedTerminator() {
        assertTrue(GameState.equalsChars("start\0\0\0\0\0\0".toCharArray(), "start\0\0\0\0\0".toCharArray()));
        assertFalse(GameState.equalsChars("start\0".toCharArray(), "story mode".toCharArray()));
        assertTrue(GameState.equalsChars("story mode\0".toCharArray(), "story mode".toCharArray()));
    }

    @Test
    public void keyBitsMapToActionsAndAnythingElseToNone() {
        // Value 3 sets two bits at once and, like 16384, maps to 15.
        int[][] pairs = {{1, 2}, {64, 2}, {2, 3}, {4096, 3}, {4, 0}, {256, 0}, {8, 1}, {1024, 1}, {512, 4}, {65536, 4},
                {32, 5}, {128, 6}, {2048, 7}, {8192, 8}, {16, 14}, {32768, 9}, {131072, 12}, {4194304, 12},
                {262144, 13}, {2097152, 13}, {16384, 15}, {3, 15}};
        for (int[] pair : pairs) assertEquals("key bit " + pair[0], pair[1], GameState.keyCodeToAction(pair[0]));
    }
}

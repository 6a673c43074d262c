import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BitmapFontTest {
    @BeforeClass
    public static void host() {
        GameDriver.start();
    }

    static Bounds layout(String text, int width, int height, int firstLine) {
        return GameState.font.layout(null, text.toCharArray(), (byte) 1, (short) 0, (short) 0, new Rect(0, 0, width, height), (short) firstLine, false);
    }

    @Test
    public void linesEndAtNewlinesAndWhereTheTextNoLongerFits() {
        assertEquals(1, layout("abc def", 200, 70, 0).left);
        assertEquals(3, layout("abc\ndef\nghi", 200, 70, 0).left);
        // Each glyph is 3 wide plus 1 of spacing, so five fit in 20.
        assertEquals(2, layout("abcdefghij", 20, 70, 0).left);
        assertEquals(2, layout("abc\ndef\nghi", 200, 70, 1).left);
        // Lines are 7 high: of three lines two fit in 14, and the last that fits is line 1.
        Bounds over = layout("abc\ndef\nghi", 200, 14, 0);
        assertEquals(3, over.left);
        assertEquals(1, over.top);
    }
}

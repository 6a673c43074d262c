/*
 * Paints a bevelled rectangle with MIDP Graphics: a body in the base color, plus edge lines in a
 * lighter and a darker shade of that color. The constructors derive both shades once through
 * GameState's channel helpers, and setColors can override them. paint draws the body first and the
 * edges over it. Three byte modes choose the shade order, how the body is drawn and which sides
 * get edges.
 */
import javax.microedition.lcdui.Graphics;

public class BevelBox
{
    /**
     * Kept by reference, so setPosition also moves the caller's Rect, and later changes the caller
     * makes to it appear in the next paint.
     */
    public Rect box;
    public int x;
    public int y;
    /**
     * 0 puts the light shade on the top/left edges and dark on the bottom/right edges. 1 swaps
     * them. Any other value draws both in the dark shade.
     */
    public byte shadeMode;
    /**
     * 0 fills the body, 1 outlines it, and any other value skips it so only the edges are drawn.
     */
    public byte fillMode;
    /**
     * 0 draws all four sides with cut corners, 1 draws only left and right at full height, and any
     * other value draws only top and bottom at full width.
     */
    public byte edgeMode;
    public int color;
    public int lightColor;
    public int darkColor;

    public BevelBox(Rect rect, int c) {
        this.darkColor = 0;
        this.lightColor = 0;
        this.fillMode = 0;
        this.shadeMode = 0;
        this.edgeMode = 0;
        this.box = rect;
        this.color = c;
        // Light shade doubles each channel (capped at 255), dark shade takes a third.
        this.lightColor = GameState.rgb(
            (short)((GameState.red(c) < 85) ? (GameState.red(c) * 2) : 255),
            (short)((GameState.green(c) < 85) ? (GameState.green(c) * 2) : 255),
            (short)((GameState.blue(c) < 85) ? (GameState.blue(c) * 2) : 255)
        );
        this.darkColor = GameState.rgb((short)(GameState.red(c) / 3), (short)(GameState.green(c) / 3), (short)(GameState.blue(c) / 3));
    }

    /**
     * The two-argument constructor behaves like this one with shade, fill and edge all 0.
     */
    public BevelBox(Rect rect, int c, byte shade, byte fill, byte edge) {
        this.darkColor = 0;
        this.lightColor = 0;
        this.shadeMode = shade;
        this.fillMode = fill;
        this.edgeMode = edge;
        this.box = rect;
        this.color = c;
        this.lightColor = GameState.rgb(
            (short)((GameState.red(c) < 85) ? (GameState.red(c) * 2) : 255),
            (short)((GameState.green(c) < 85) ? (GameState.green(c) * 2) : 255),
            (short)((GameState.blue(c) < 85) ? (GameState.blue(c) * 2) : 255)
        );
        this.darkColor = GameState.rgb(
            (short)(GameState.red(c) / 3),
            (short)(GameState.green(c) / 3),
            (short)(GameState.blue(c) / 3)
        );
    }

    /**
     * Coordinates are truncated to short for the Rect; width and height are left as they are.
     */
    public void setPosition(int x, int y) {
        this.box.x = (short)x;
        this.box.y = (short)y;
        this.x = x;
        this.y = y;
    }

    public void setColors(int light, int dark) {
        this.lightColor = light;
        this.darkColor = dark;
    }

    /**
     * Edges are drawn last because the inset body covers (x + 1, y + 1) and the other inner corner
     * pixels where edgeMode 0 places its corner dots.
     */
    public void paint(Graphics g) {
        this.paintBody(g);
        this.paintEdges(g);
    }

    private void paintBody(Graphics g) {
        g.setColor(this.color);
        Rect fill = new Rect();
        // Each side that carries an edge line shrinks the body by one pixel. With box x 10, width
        // 20 and edgeMode 0, the body starts at x 11 with width 18, which leaves columns 10 and 29
        // for the edges.
        if (this.edgeMode == 2) {
            fill.x = this.box.x;
            fill.width = this.box.width;
        } else {
            fill.x = (short)(this.box.x + 1);
            fill.width = (short)(this.box.width - 2);
        }
        if (this.edgeMode == 1) {
            fill.y = this.box.y;
            fill.height = this.box.height;
        } else {
            fill.y = (short)(this.box.y + 1);
            fill.height = (short)(this.box.height - 2);
        }
        if (this.fillMode == 0) {
            g.fillRect(fill.x, fill.y, fill.width, fill.height);
        } else if (this.fillMode == 1) {
            g.drawRect(fill.x, fill.y, fill.width, fill.height);
        }
    }

    // Top/left edges use the first shade, bottom/right edges the other.
    private void paintEdges(Graphics g) {
        int i = 0;
        int j = 0;
        if (this.shadeMode == 0) {
            g.setColor(this.lightColor);
        } else {
            g.setColor(this.darkColor);
        }
        // A line with equal end points plots one pixel. The corner dots sit one pixel in and the
        // straight lines start two pixels in, so the outer corner pixels stay unpainted.
        if (this.edgeMode == 0) {
            g.drawLine((short)(this.box.x + 1), (short)(this.box.y + 1), (short)(this.box.x + 1), (short)(this.box.y + 1));
            g.drawLine((short)(this.box.x + this.box.width - 2), (short)(this.box.y + 1), (short)(this.box.x + this.box.width - 2), (short)(this.box.y + 1));
            g.drawLine(this.box.x + 2, this.box.y, this.box.x + this.box.width - 3, this.box.y);
            g.drawLine(this.box.x, this.box.y + 2, this.box.x, this.box.y + this.box.height - 3);
        } else if (this.edgeMode == 1) {
            g.drawLine(this.box.x, this.box.y, this.box.x, this.box.y + this.box.height - 1);
        } else {
            g.drawLine(this.box.x, this.box.y, this.box.x + this.box.width - 1, this.box.y);
        }
        if (this.shadeMode == 1) {
            g.setColor(this.lightColor);
        } else {
            g.setColor(this.darkColor);
        }
        // Mirrors the block above onto the bottom row (y + height - 1) and the right column (x +
        // width - 1).
        if (this.edgeMode == 0) {
            g.drawLine((short)(this.box.x + 1), (short)(this.box.y + this.box.height - 2), (short)(this.box.x + 1), (short)(this.box.y + this.box.height - 2));
            g.drawLine((short)(this.box.x + this.box.width - 2), (short)(this.box.y + this.box.height - 2), (short)(this.box.x + this.box.width - 2), (short)(this.box.y + this.box.height - 2));
            g.drawLine(this.box.x + 2, this.box.y + this.box.height - 1, this.box.x + this.box.width - 3, this.box.y + this.box.height - 1);
            g.drawLine(this.box.x + this.box.width - 1, this.box.y + 2, this.box.x + this.box.width - 1, this.box.y + this.box.height - 3);
        } else if (this.edgeMode == 1) {
            g.drawLine(this.box.x + this.box.width - 1, this.box.y, this.box.x + this.box.width - 1, this.box.y + this.box.height - 1);
        } else {
            g.drawLine(this.box.x, this.box.y + this.box.height - 1, this.box.x + this.box.width - 1, this.box.y + this.box.height - 1);
        }
    }
}

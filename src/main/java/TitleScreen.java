/*
 * Draws a title bar: setup keeps a copy of the given characters and builds one full-width panel at
 * the given top, then drawBar paints that panel and a fixed white title chosen by the copy's
 * leading characters. The no-argument constructor leaves text and the panel null, so setup must
 * run before drawBar.
 */
import javax.microedition.lcdui.Graphics;

public class TitleScreen extends TitledScreen {
	private BevelBox[] panels = new BevelBox[1];
	private short top;
	public char[] text;

	public TitleScreen() {
	}

	public TitleScreen(char[] chars, short top) {
		setup(chars, top);
	}

	public void setup(char[] chars, short top) {
		this.top = top;
		this.text = null;
		panels[0] = null;
		setText(chars);
		// The panel is 20 pixels tall at y = top and spans the whole screen width.
		panels[0] = new BevelBox(new Rect(0, top, GameState.screenWidth, 20),
				GameState.highlightColor);
		panels[0].edgeMode = 2;
	}

	public boolean isFocusable(byte b) {
		return false;
	}

	public void drawBar(Graphics g)
	{
		panels[0].paint(g);
		g.setColor(0xffffff);

		int nW = GameState.screenWidth/2;
		int nY = 16;

		// the title is chosen by the first characters of the screen's text
		if ( text[0]=='H' ) {
			g.drawString("\u5e2e\u52a9", nW, nY, Graphics.HCENTER|Graphics.TOP);
		}
		else if ( text[0]=='S' ) {
			g.drawString("\u7edf    \u8ba1", nW, nY, Graphics.HCENTER|Graphics.TOP);
		}
		else if ( text[0]=='P' && text[2] == 'r' ) {
			g.drawString("\u516c\u56ed\u5efa\u8bbe", nW, nY, Graphics.HCENTER|Graphics.TOP);
		}
		else if ( text[0]=='F' ) {
			g.drawString("\u8bbe    \u5907", nW, nY, Graphics.HCENTER|Graphics.TOP);
		}
		else if ( text[0]=='A' ) {
			g.drawString("\u5ba2   \u670d", nW, nY, Graphics.HCENTER|Graphics.TOP);
		}
		else if ( text[0]=='D' ) {
			g.drawString("\u5220\u9664\u5e2e\u52a9", nW, nY, Graphics.HCENTER|Graphics.TOP);
		}
		else if ( text[0]=='G' ) {
			g.drawString("\u79fb\u52a8\u5e2e\u52a9", nW, nY, Graphics.HCENTER|Graphics.TOP);
		}
		else if ( text[0]=='B' ) {
			g.drawString("\u72b6\u6001\u5e2e\u52a9", nW, nY, Graphics.HCENTER|Graphics.TOP);
		}
		else if ( text[0]=='P') {
			// Placed near mid-height instead of at y 16; a screen height of 208 gives 208/2 - 10 +
			// 1 = 95.
			g.drawString("\u6682\u505c", nW, (short)(GameState.screenHeight/2 -10 + 1), Graphics.HCENTER|Graphics.TOP);
		} else {
			g.drawString("", 75, nY, Graphics.HCENTER|Graphics.TOP);
		}
	}

	public void setText(char[] chars) {
		text = new char[GameState.lengthOf(chars) + 1];
		GameState.copyChars(text, chars);
	}
}

/*
 * Base for screens with a title and subtitle, both null until set; drawTitle draws the title in
 * black, 20 pixels above the bottom edge.
 */
import javax.microedition.lcdui.Graphics;

public abstract class TitledScreen
{
	public String title;
	public String subtitle;

	public TitledScreen()
	{
		title = null;
		subtitle = null;
	}

	public void onShow()
	{
	}

	public void drawTitle(Graphics g)
	{
		g.setColor(0);
		g.drawString(title, 0, GameState.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
	}
}

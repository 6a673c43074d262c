/*
 * Draws one rectangle in a single color, either outlined or filled. The constructor keeps the
 * caller's Rect object itself, so update, which copies coordinates into that object, also changes
 * the caller's Rect.
 */
import javax.microedition.lcdui.Graphics;

public class BorderBox {
	private int color;
	private boolean filled;
	public Rect bounds = new Rect();

	public BorderBox(Rect bounds, int color, boolean filled)
	{
		this.color = color;
		this.bounds = bounds;
		this.filled = filled;
	}

	public void draw(Graphics g)
	{
		g.setColor(color);
		if (filled)
		{
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			return;
		}
		else
		{
			g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
			return;
		}
	}

	public void update(Rect bounds, int color, boolean filled)
	{
		this.color = color;
		this.bounds.x = bounds.x;
		this.bounds.y = bounds.y;
		this.bounds.width = bounds.width;
		this.bounds.height = bounds.height;
		this.filled = filled;
	}
}

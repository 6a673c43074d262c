/*
 * Tracks a current page out of pageCount and draws arrow sprites for it. setBounds places frames 0
 * and 1 at the top point and frames 2 and 3 at the bottom point. paint shows one top frame and one
 * bottom frame chosen by where the page sits, and changePage steps the page.
 */
import javax.microedition.lcdui.Graphics;

public class PageNavigator extends TitledScreen
{
	private short topX;
	private short topY;

	private short bottomX;
	private short bottomY;

	public short page;
	public short pageCount;

    public Sprite[] arrows = new Sprite[4];

	public PageNavigator()
	{
		for(short n = 0;n < 4;n++)
		{
			arrows[n] = new Sprite();
			arrows[n].load(true,19,"/updown.png",n);
		}
	}

	public void paint(Graphics gc)
	{
		// With pageCount 5, page 3 draws frames 0 and 2, page 5 draws 1 and 2, and page 1 falls
		// through to 0 and 3.
		if(page>1 && page<pageCount)
		{
			arrows[0].draw(gc);
			arrows[2].draw(gc);
		}
		else if(page==pageCount)
		{
			arrows[1].draw(gc);
			arrows[2].draw(gc);
		}
		else
		{
			arrows[0].draw(gc);
			arrows[3].draw(gc);
		}
	}

	public boolean changePage(byte direction)
	{
		// Direction 2 steps forward and 3 steps back, each clamped to 1..pageCount; any other
		// value leaves page unchanged, and the result is always false.
		switch(direction)
		{
			case 2:
				if(page < pageCount)
					page++;
				else
					page = pageCount;
			break;
			case 3:
				if(page > 1)
					page--;
				else
					page = 1;
			break;
		}

		return false;
	}

	public void setBounds(short topX,short topY,short bottomX,short bottomY)
	{
		this.topX = topX;
		this.bottomX = bottomX;

		this.topY = topY;
		this.bottomY = bottomY;

		arrows[0].setPosition(this.topX,this.topY);
		arrows[1].setPosition(this.topX,this.topY);

		arrows[2].setPosition(this.bottomX,this.bottomY);
		arrows[3].setPosition(this.bottomX,this.bottomY);
	}
}

import javax.microedition.lcdui.Graphics;

/**
 * Menu with an optional label, an optional sprite list, and an always-present text box.
 */
public abstract class MenuScreen extends TitledScreen
{
	public TitleScreen label;
	public ItemSelector spriteList;
	public HelpDialog input;
	public HelpScreen popup;

	public MenuScreen(Sprite asprite[], byte byte0, char ac[], char ac1[], char ac2[])
	{
		initComponents(asprite, byte0, ac, ac1, ac2);
	}

	private void initComponents(Sprite asprite[], byte byte0, char ac[], char ac1[], char ac2[])
	{
		popup = null;
		// label and spriteList stay null when their inputs are null.
		if(ac != null)
			label = new TitleScreen(ac, (short)(16 - GameState.menuTitleOffsetY));
		if(asprite != null)
			spriteList = new ItemSelector(asprite, byte0, (short)(36 - GameState.menuListOffsetY));
		input = new HelpDialog(ac1, ac2, (short)(75 - GameState.menuBoxOffsetY), (short)(60 - GameState.menuBoxHeightOffset));
	}

	public void paint(Graphics g)
	{
		if(popup == null)
		{
			if(label != null)
				label.drawBar(g);
			if(spriteList != null)
				spriteList.paint(g);
			input.paint(g);
			paintContent(g);
		} else
		{
			popup.paint(g);
		}
	}

	public boolean handleKey(byte byte0)
	{
		// While a popup is open it takes every key. It closes when its handleKey returns true, and
		// that key goes no further.
		if(popup != null)
		{
			if(popup.handleKey(byte0))
				popup = null;
			return false;
		}
		if(label != null)
			label.isFocusable(byte0);
		if(spriteList != null)
			spriteList.move(byte0);
		input.handleKey(byte0);
		return processKey(byte0);
	}

	public void setText(char ac[])
	{
		input.setMessage(ac);
	}

	public void setNameText(char ac[])
	{
		input.setTitle(ac);
	}

	/**
	 * Needs a sprite list, so only valid when a sprite array was given.
	 */
	public void setSelectedItem(short word0)
	{
		spriteList.index = word0;
		refresh();
	}

	public short getSelectedItem()
	{
		return spriteList.index;
	}

	public abstract void refresh();

	public abstract boolean processKey(byte byte0);

	public abstract void paintContent(Graphics g);
}

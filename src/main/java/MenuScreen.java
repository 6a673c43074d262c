/*
 * Builds a menu screen from an optional title bar, an optional sprite list and a help box. While a
 * popup is set, the popup alone is painted and receives keys. Otherwise each key goes to every
 * present part, and the subclass's processKey gives the result. Subclasses supply refresh,
 * processKey and paintContent.
 */
import javax.microedition.lcdui.Graphics;

public abstract class MenuScreen extends TitledScreen
{
	public TitleScreen label;
	public ItemSelector spriteList;
	public HelpDialog input;
	public HelpScreen popup;

	public MenuScreen(Sprite sprites[], byte count, char label[], char title[], char text[])
	{
		initComponents(sprites, count, label, title, text);
	}

	private void initComponents(Sprite sprites[], byte count, char label[], char title[], char text[])
	{
		// With no popup, the base parts draw and receive keys.
		popup = null;
		if(label != null)
			this.label = new TitleScreen(label, (short)(16 - GameState.menuTitleOffsetY));
		if(sprites != null)
			spriteList = new ItemSelector(sprites, count, (short)(36 - GameState.menuListOffsetY));
		input = new HelpDialog(title, text, (short)(75 - GameState.menuBoxOffsetY), (short)(60 - GameState.menuBoxHeightOffset));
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

	public boolean handleKey(byte key)
	{
		if(popup != null)
		{
			// The popup closes once its handleKey returns true; the key reaches nothing else, and
			// false is returned.
			if(popup.handleKey(key))
				popup = null;
			return false;
		}
		// Every part sees the key before processKey decides the return value.
		if(label != null)
			label.isFocusable(key);
		if(spriteList != null)
			spriteList.move(key);
		input.handleKey(key);
		return processKey(key);
	}

	public void setText(char text[])
	{
		input.setMessage(text);
	}

	public void setNameText(char title[])
	{
		input.setTitle(title);
	}

	public void setSelectedItem(short index)
	{
		// Needs a sprite list. refresh lets the subclass react to the new index.
		spriteList.index = index;
		refresh();
	}

	public short getSelectedItem()
	{
		return spriteList.index;
	}

	public abstract void refresh();

	public abstract boolean processKey(byte key);

	public abstract void paintContent(Graphics g);
}

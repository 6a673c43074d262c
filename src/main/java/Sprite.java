import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One frame cut from a sprite sheet, drawn at posX and posY.
 */
public class Sprite
{
	public static int viewTop = 0;
	private Image image;
	private byte frameCols;
	private byte frameRows;
	public short frameWidth;
	public short frameHeight;
	private short offsetX;
	private short offsetY;
	private short clipWidth;
	private short clipX;
	private boolean clipped;
	public int posX;
	public int posY;

	public Sprite()
	{
	}

	public Sprite(boolean flag, int assetId, String filename, int frameIndex)
	{
		load(flag, assetId, filename, frameIndex);
	}

	public Sprite(boolean flag, int assetId, String filename, int frameIndex, int i, int j)
	{
		posX = i;
		posY = j;
		load(flag, assetId, filename, frameIndex);
	}

	public void load(boolean flag, int assetId, String filename, int frameIndex)
	{
		Image aimage[] = new Image[1];
		Byte abyte0[] = new Byte[1];
		Byte abyte1[] = new Byte[1];
		Short ashort[] = new Short[1];
		Short ashort1[] = new Short[1];
		GameState.gameData.loadFrame(assetId, filename, aimage, abyte0, abyte1, ashort, ashort1);
		image = aimage[0];
		frameCols = abyte0[0].byteValue();
		frameRows = abyte1[0].byteValue();
		frameWidth = ashort[0].shortValue();
		frameHeight = ashort1[0].shortValue();
		// Frames are numbered row by row. With 4 columns of 32x32 frames, frame 5 sits at offset
		// 32, 32.
		offsetX = (short)((short)frameIndex % (short)frameCols * frameWidth);
		offsetY = (short)((short)frameIndex / (short)frameCols * frameHeight);
		clipX = 0;
		clipWidth = 0;
		clipped = false;
	}

	public void draw(Graphics g)
	{
		if(image == null)
			return;
		// Skips drawing when the frame lies fully off screen or above viewTop.
		if(posX + (int)frameWidth < 0 || posX > GameState.screenWidth || posY + (int)frameHeight <= viewTop || posY > GameState.screenHeight - g.getTranslateY())
			return;
		int i = 0;
		int j = 0;
		if(posX < 0)
			i = -posX;
		if(posY <= viewTop)
			j = viewTop - posY;
		if(clipped)
		{
			g.clipRect(posX + i, posY + j, (int)clipWidth - i, (int)frameHeight - j);
			// Anchor 20 is TOP|LEFT. The clip set on the line above limits drawing to the one
			// frame.
			g.drawImage(image, (posX - (int)offsetX) - (int)clipX, posY - (int)offsetY, 20);
		} else
		{
			g.clipRect(posX + i, posY + j, (int)frameWidth - i, (int)frameHeight - j);
			g.drawImage(image, posX - (int)offsetX, posY - (int)offsetY, 20);
		}
		// The clip from setClip lasts for one draw only and is cleared here.
		g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight - g.getTranslateY());
		clipX = 0;
		clipWidth = 0;
		clipped = false;
	}

	/**
	 * The first argument is the visible width, the second is the x offset into the frame.
	 */
	public void setClip(short word0, short word1)
	{
		clipX = word1;
		clipWidth = word0;
		clipped = true;
	}

	public void setPosition(int i, int j)
	{
		posX = i;
		posY = j;
	}
}

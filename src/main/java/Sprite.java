/*
 * Draws one frame of a sprite sheet at posX, posY. load fetches the sheet image and frame grid
 * from GameState.gameData and turns the frame index into a pixel offset in the sheet. draw clips
 * to that frame's cell, shifts the image so the cell lands at the position, and restores the
 * full-screen clip. setClip narrows only the next draw, because draw clears it afterward.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
	/**
	 * Rows at or above viewTop are cut off when drawing.
	 */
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

	public Sprite(boolean flag, int assetId, String filename, int frameIndex, int x, int y)
	{
		posX = x;
		posY = y;
		load(flag, assetId, filename, frameIndex);
	}

	public void load(boolean flag, int assetId, String filename, int frameIndex)
	{
		Image images[] = new Image[1];
		Byte cols[] = new Byte[1];
		Byte rows[] = new Byte[1];
		Short widths[] = new Short[1];
		Short heights[] = new Short[1];
		GameState.gameData.loadFrame(assetId, filename, images, cols, rows, widths, heights);
		image = images[0];
		frameCols = cols[0].byteValue();
		frameRows = rows[0].byteValue();
		frameWidth = widths[0].shortValue();
		frameHeight = heights[0].shortValue();
		// Frames are numbered row by row. With 4 columns and 16-pixel frames, frame 6 sits at
		// column 2, row 1, so the offsets are 32 and 16.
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
		// A frame lying wholly outside the visible area is skipped.
		if(posX + frameWidth < 0 || posX > GameState.screenWidth || posY + frameHeight <= viewTop || posY > GameState.screenHeight - g.getTranslateY())
			return;
		// cutX and cutY trim the clip to the part left of and below the visible edges.
		int cutX = 0;
		int cutY = 0;
		if(posX < 0)
			cutX = -posX;
		if(posY <= viewTop)
			cutY = viewTop - posY;
		if(clipped)
		{
			g.clipRect(posX + cutX, posY + cutY, clipWidth - cutX, frameHeight - cutY);
			// The clip set on the line above limits drawing to the one frame.
			g.drawImage(image, posX - offsetX - clipX, posY - offsetY, Graphics.TOP | Graphics.LEFT);
		} else
		{
			g.clipRect(posX + cutX, posY + cutY, frameWidth - cutX, frameHeight - cutY);
			g.drawImage(image, posX - offsetX, posY - offsetY, Graphics.TOP | Graphics.LEFT);
		}
		// Resets the clip to the full screen, adjusted for the current vertical translation.
		g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight - g.getTranslateY());
		clipX = 0;
		clipWidth = 0;
		clipped = false;
	}

	public void setClip(short width, short x)
	{
		clipX = x;
		clipWidth = width;
		clipped = true;
	}

	public void setPosition(int x, int y)
	{
		posX = x;
		posY = y;
	}
}

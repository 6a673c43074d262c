import javax.microedition.lcdui.Graphics;

/**
 * Lifecycle, input and drawing calls for one game screen.
 */
public interface Screen
{

	public abstract void enter();

	public abstract void exit();

	public abstract boolean isFinished();

	public abstract void paint(Graphics g);

	public abstract void onPointer(int i, int j);

	public abstract void onKey(int i, boolean flag);

	public abstract void tick();

	public abstract void update();

	public abstract void setPaused(boolean flag);
}

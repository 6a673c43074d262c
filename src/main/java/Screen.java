/*
 * Declares the callbacks a screen implements: entering and leaving, a running check, painting,
 * pointer and key input, visibility notices and pausing.
 */
import javax.microedition.lcdui.Graphics;

public interface Screen
{

	public abstract void enter();

	public abstract void exit();

	public abstract boolean isRunning();

	public abstract void paint(Graphics g);

	public abstract void onPointer(int x, int y);

	public abstract void onKey(int key, boolean pressed);

	public abstract void showNotify();

	public abstract void hideNotify();

	public abstract void setPaused(boolean paused);
}

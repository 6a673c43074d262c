/**
 * Holds the four edges of a rectangle as short coordinates.
 */
public class Bounds
{
	public short left;
	public short top;
	public short right;
	public short bottom;
}

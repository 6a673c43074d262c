/**
 * Steers a rider across the level grid one cell at a time. Callers add weighted pulls with
 * accumulate, then decide turns the summed pull into the best free direction and installs a
 * MovePattern through setCommand. updateCommand advances that pattern on each step; after a turn
 * it chains a follow-up pattern before the pull is cleared. The subclass supplies isReady,
 * getStateCode and saveFields, and save writes the base fields in the same order the loading
 * constructor reads them.
 */
public abstract class Actor
{
	public Skater board;
	public Level level;
	/**
	 * lastX and lastY hold the cell the rider stood on when the current command was set, which
	 * canMove refuses as a target.
	 */
	public short lastX;
	public short lastY;
	public MovePattern command;
	/**
	 * dx and dy are the summed pull from accumulate, cleared once a command finishes while not
	 * paused.
	 */
	private int dx;
	private int dy;
	/**
	 * Set by decide so that updateCommand follows the finished turn pattern with a second pattern
	 * instead of ending.
	 */
	private boolean turned;
	public boolean paused;

	public abstract short getStateCode();

	public abstract boolean isReady();

	public abstract void saveFields(SaveFile savefile);

	public Actor(Skater skater, Level level)
	{
		board = skater;
		this.level = level;
		dx = 0;
		dy = 0;
		command = null;
		lastX = board.cellX;
		lastY = board.cellY;
		paused = false;
	}

	public Actor(SaveFile savefile, Skater skater, Level level)
	{
		board = skater;
		this.level = level;
		lastX = savefile.readShort();
		lastY = savefile.readShort();
		// A true flag means no command was stored, matching the sense save writes.
		if(!savefile.readBoolean())
			command = new MovePattern(savefile, board);
		else
			command = null;
		dx = savefile.readInt();
		dy = savefile.readInt();
		turned = savefile.readBoolean();
		paused = savefile.readBoolean();
	}

	/**
	 * Adds a pull toward a point, with the weight divided by the squared distance. Weight 90 at 3
	 * cells to the right adds 30 to dx.
	 */
	public void accumulate(short x, short y, short weight)
	{
		short distX = (short)(x - board.cellX);
		short distY = (short)(y - board.cellY);
		// Squared distance, which is zero only when the point is the rider's own cell; that case
		// adds nothing, so there is no division by zero.
		int distance = distX * distX + distY * distY;
		if(distance > 0)
		{
			// Integer division truncates toward zero, so weak or distant pulls can add nothing:
			// weight 10 at 4 cells to the right adds 10*4/16 = 2.
			dx += weight * distX / distance;
			dy += weight * distY / distance;
		}
	}

	public void decide()
	{
		// Scores are indexed like canMove's directions: 0 is -x, 1 is +x, 2 is -y and 3 is +y. A
		// negative dx therefore makes direction 0 score highest.
		short[] scores = new short[] { (short) -dx, (short) dx, (short) -dy,
				(short) dy };
		short[] candidates = new short[] { -1, -1, -1, -1 };
		// The first movable direction scoring above -10000 becomes the best; later ones either
		// replace it or join the tie list.
		short bestScore = -10000;
		short tieCount = 0;
		for (short dir = 0; dir < 4; dir++) {
			if (canMove(dir)) {
				if (scores[dir] > bestScore) {
					candidates[0] = dir;
					bestScore = scores[dir];
					tieCount = 1;
				} else if (scores[dir] == bestScore) {
					candidates[tieCount] = dir;
					tieCount++;
				}
			}
		}

		// With no movable direction the rider gets pattern type 0, and the turn is not counted in
		// board.tick.
		if (tieCount == 0) {
			setCommand(new MovePattern((byte) 0, board));
			return;
		}

		short choice;
		// With dx and dy both 0 and directions 0, 1 and 3 movable, all three score 0, tieCount is
		// 3, and GameState.nextRandom(3) indexes the tie list.
		if (tieCount == 1)
			choice = candidates[0];
		else
			choice = candidates[(short) GameState.nextRandom(tieCount)];
		turned = true;
		MovePattern pattern;
		// Direction 0 maps to type 5, 1 to 3, 2 to 2 and 3 to 4; updateCommand keys its follow-up
		// patterns on these types.
		switch (choice)
		{
		case 0:
			pattern = new MovePattern((byte) 5, board);
			break;
		case 1:
			pattern = new MovePattern((byte) 3, board);
			break;
		case 2:
			pattern = new MovePattern((byte) 2, board);
			break;
		case 3:
			pattern = new MovePattern((byte) 4, board);
			break;
		default:
			pattern = new MovePattern((byte) 5, board);
			break;
		}
		setCommand(pattern);
		// board.tick counts the turns made here, so the raise below fires on the 10th, 20th and
		// later turns.
		board.tick++;
		// Every tenth turn raises need 8.
		if (board.tick % 10 == 0)
			board.raiseNeed((byte) 8);
		return;
	}

	public boolean canMove(short direction)
	{
		// A direction outside 0..3 leaves the target at cell (0, 0).
		short x = 0;
		short y = 0;
		switch(direction)
		{
		case 0:
			x = (short)(board.cellX - 1);
			y = board.cellY;
			break;

		case 1:
			x = (short)(board.cellX + 1);
			y = board.cellY;
			break;

		case 2:
			x = board.cellX;
			y = (short)(board.cellY - 1);
			break;

		case 3:
			x = board.cellX;
			y = (short)(board.cellY + 1);
			break;
		}
		// A move is refused onto ground, off the grid, onto a piece unless the state code is 100, or
		// back to the cell just left.
		if(level.isBlocked(x, y))
			return false;
		if(x < 0 || y < 0 || x >= level.width || y >= level.height)
			return false;
		if(getStateCode() != 100 && level.findObstacle(x, y) != null)
			return false;
		return (lastX != x || lastY != y);
	}

	public void setCommand(MovePattern pattern)
	{
		if(command != null)
			command = null;
		command = pattern;
		// Recording the cell being left is what stops canMove from sending the rider straight back
		// on its next decision.
		lastX = board.cellX;
		lastY = board.cellY;
		// A type 1 pattern crashes the board as soon as it is set.
		if(pattern.type == 1)
			board.crash();
	}

	public boolean updateCommand()
	{
		if(command != null)
		{
			// When advance returns true, the current pattern is treated as done.
			if(command.advance())
			{
				// After a turn, types 2, 3, 4 and 5 are replaced by 8, 9, 6 and 7. The method
				// returns false so the rider keeps moving; when the follow-up ends, turned is
				// false and the normal path below runs.
				if(turned)
				{
					turned = false;
					switch(command.type)
					{
					case 2:
						command = new MovePattern((byte)8, board);
						break;

					case 3:
						command = new MovePattern((byte)9, board);
						break;

					case 4:
						command = new MovePattern((byte)6, board);
						break;

					case 5:
						command = new MovePattern((byte)7, board);
						break;

					default:
						command = null;
						dx = 0;
						dy = 0;
						isReady();
						break;
					}
					return false;
				}
				command = null;
				// While paused, the pull is kept and true is returned without asking isReady.
				if(!paused)
				{
					dx = 0;
					dy = 0;
					return isReady();
				} else
				{
					return true;
				}
			} else
			{
				return false;
			}
		} else
		{
			// With no command, readiness comes only from the subclass.
			return isReady();
		}
	}

	public void save(SaveFile savefile)
	{
		savefile.writeShort(lastX);
		savefile.writeShort(lastY);
		boolean noCommand = command == null;
		// The flag is true when there is no command, the sense the loading constructor tests.
		savefile.writeBoolean(noCommand);
		if(!noCommand)
			command.write(savefile);
		savefile.writeInt(dx);
		savefile.writeInt(dy);
		savefile.writeBoolean(turned);
		savefile.writeBoolean(paused);
		// Subclass fields come last, after all base fields.
		saveFields(savefile);
	}
}

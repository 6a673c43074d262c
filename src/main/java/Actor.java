public abstract class Actor
{
	public Skater board;
	public Level level;
	public short lastX;
	public short lastY;
	public MovePattern command;
	private int dx;
	private int dy;
	private boolean turned;
	public boolean paused;

	public abstract short getSpeed();

	public abstract boolean isReady();

	public abstract void load(SaveFile savefile);

	public Actor(Skater skater1, Level level1)
	{
		board = skater1;
		level = level1;
		dx = 0;
		dy = 0;
		command = null;
		lastX = board.jumpPower;
		lastY = board.spinCount;
		paused = false;
	}

	public Actor(SaveFile savefile, Skater skater1, Level level1)
	{
		board = skater1;
		level = level1;
		lastX = savefile.readShort();
		lastY = savefile.readShort();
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
	 * Adds a pull toward a point, with weight word2 divided by distance. Weight 90 at 3 cells to
	 * the right adds 30 to dx.
	 */
	public void accumulate(short word0, short word1, short word2)
	{
		short word3 = board.jumpPower;
		short word4 = board.spinCount;
		short word5 = (short)(word0 - word3);
		short word6 = (short)(word1 - word4);
		int i = word5 * word5 + word6 * word6;
		if(i > 0)
		{
			dx += word2 * word5 / i;
			dy += word2 * word6 / i;
		}
	}

	public void decide()
	{
		// Directions: 0 is -x, 1 is +x, 2 is -y, 3 is +y. The score is the pull along each one.
		short[] scores = new short[] { (short) -dx, (short) dx, (short) -dy,
				(short) dy };
		short[] candidates = new short[] { -1, -1, -1, -1 };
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

		// With no legal direction, pattern 0 is issued instead.
		if (tieCount == 0) {
			setCommand(new MovePattern((byte) 0, board));
			return;
		}

		short choice;
		if (tieCount == 1)
			choice = candidates[0];
		else
			choice = candidates[(short) GameState.nextRandom(tieCount)];
		turned = true;
		MovePattern pattern;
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
		board.tick++;
		// Every tenth turn adds trick 8.
		if (board.tick % 10 == 0)
			board.addTrick((byte) 8);
		return;
	}

	public boolean canMove(short word0)
	{
		short word1 = 0;
		short word2 = 0;
		switch(word0)
		{
		case 0:
			word1 = (short)(board.jumpPower - 1);
			word2 = board.spinCount;
			break;

		case 1:
			word1 = (short)(board.jumpPower + 1);
			word2 = board.spinCount;
			break;

		case 2:
			word1 = board.jumpPower;
			word2 = (short)(board.spinCount - 1);
			break;

		case 3:
			word1 = board.jumpPower;
			word2 = (short)(board.spinCount + 1);
			break;
		}
		// A move is refused onto ground, off the grid, onto a piece unless speed is 100, or back
		// to the cell just left.
		if(level.isBlocked(word1, word2))
			return false;
		if(word1 < 0 || word2 < 0 || word1 >= level.width || word2 >= level.height)
			return false;
		if(getSpeed() != 100 && level.findObstacle(word1, word2) != null)
			return false;
		return (lastX != word1 || lastY != word2);
	}

	public void setCommand(MovePattern movepattern)
	{
		if(command != null)
			command = null;
		command = movepattern;
		lastX = board.jumpPower;
		lastY = board.spinCount;
		if(movepattern.type == 1)
			board.crash();
	}

	public boolean updateCommand()
	{
		if(command != null)
		{
			if(command.advance())
			{
				// After a turn pattern ends, a matching follow-up pattern is queued before the
				// actor is ready again.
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
			return isReady();
		}
	}

	/**
	 * Writes in the order the saving constructor reads. A true flag means there is no command.
	 */
	public void save(SaveFile savefile)
	{
		savefile.writeShort(lastX);
		savefile.writeShort(lastY);
		boolean flag = command == null;
		savefile.writeBoolean(flag);
		if(!flag)
			command.write(savefile);
		savefile.writeInt(dx);
		savefile.writeInt(dy);
		savefile.writeBoolean(turned);
		savefile.writeBoolean(paused);
		load(savefile);
	}
}

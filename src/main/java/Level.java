/**
 * Holds one park level: the rider and track piece arrays, six rides, the budget, a rating,
 * statistics and a tick clock. init or load sets all of it up. Each update scores the rating,
 * averages rider needs, may spawn a rider, updates riders and drops dead ones, charges piece
 * upkeep and ride costs, then tracks how long the budget stays negative. Riders and pieces are
 * kept packed from index 0 under riderCount and obstacleCount, which removal, findObstacle and
 * computeStats rely on, and save writes fields in the same order load reads them.
 */
public class Level
{
	/**
	 * Rider capacity per difficulty, so difficulty must be 0, 1 or 2 wherever these arrays are
	 * indexed.
	 */
	public static final short capacities[] = new short[]
	{
		16, 24, 32
	};
	/**
	 * Budget targets per difficulty, checked by isGoalMet.
	 */
	public static final short goalScores[] = new short[]
	{
		3000, 5000, 7000
	};
	public byte difficulty;
	public int width;
	public int height;
	/**
	 * Sized 32, the largest capacity, so a spawn below capacity always has a slot.
	 */
	public Skater riders[];
	public short riderCount;
	/**
	 * Up to 256 pieces, packed from index 0.
	 */
	public TrackPiece obstacles[] = new TrackPiece[256];
	public int obstacleCount;
	public Ride lanes[] = new Ride[6];
	public short grid[][] = null;
	public int budget;
	public byte admissionPrice;
	/**
	 * -1 while the budget is non-negative; otherwise it counts update steps spent in deficit,
	 * starting at 0.
	 */
	public int deficitTicks;
	public byte rating;
	public byte totalSlots;
	public byte typeCount;
	/**
	 * walls[0] is the area canPlace accepts pieces in; ground[0] is the cell set isBlocked
	 * refuses.
	 */
	public Rect walls[] = new Rect[2];
	public Rect ground[] = new Rect[1];
	/**
	 * Round-robin position used by nextRider.
	 */
	public byte cursor;
	public byte stats[] = new byte[9];
	public short totals[] = new short[3];
	public short counters[] = new short[7];
	/**
	 * Advanced once per update; the clock getters below derive time from it.
	 */
	private int tick;

	public Level(byte difficulty, int width, int height)
	{
		init(difficulty, width, height);
	}

	public void init(byte difficulty, int width, int height)
	{
		this.difficulty = difficulty;
		this.width = width;
		this.height = height;
		budget = 2000;
		admissionPrice = 10;
		deficitTicks = -1;
		riders = null;
		for(int k = 0; k < 256; k++)
			obstacles[k] = null;

		for(int l = 0; l < 6; l++)
			lanes[l] = null;

		grid = null;
		walls[1] = new Rect();
		walls[1].set((short)0, (short)0, (short)width, (short)3);
		walls[0] = new Rect();
		walls[0].set((short)1, (short)3, (short)(width - 2), (short)(height - 4));
		ground[0] = new Rect();
		ground[0].set((short)0, (short)0, (short)width, (short)1);
		for(int i1 = 0; i1 < 256; i1++)
			obstacles[i1] = null;

		obstacleCount = 0;
		riderCount = 0;
		riders = new Skater[32];
		// riderCount was just set to 0, so every slot starts null.
		for(int j1 = 0; j1 < 32; j1++)
			if(j1 < riderCount)
				riders[j1] = new Skater(this);
			else
				riders[j1] = null;

		for(int k1 = 0; k1 < 6; k1++)
			lanes[k1] = new Ride((byte)k1, (short)(k1 * 2), (short)0);

		cursor = 0;
		// For width 20 and height 16 this is 18*12/6 = 36.
		totalSlots = (byte)((width - 2) * (height - 4) / 6);
		buildGrid();
	}

	public Level(SaveFile savefile)
	{
		load(savefile);
	}

	public void load(SaveFile savefile)
	{
		riders = null;
		for(int i = 0; i < 256; i++)
			obstacles[i] = null;

		for(int j = 0; j < 6; j++)
			lanes[j] = null;

		grid = null;
		difficulty = savefile.readByte();
		width = savefile.readInt();
		height = savefile.readInt();
		// Empty rides are created here and filled later by Ride.load, after pieces and riders.
		for(int k = 0; k < 6; k++)
			lanes[k] = new Ride();

		// Pieces come before riders, whose last piece is saved as an index into them.
		obstacleCount = savefile.readInt();
		for(int i1 = 0; i1 < 256; i1++)
			if(i1 < obstacleCount)
				obstacles[i1] = new TrackPiece(savefile);
			else
				obstacles[i1] = null;

		riderCount = savefile.readShort();
		riders = new Skater[32];
		for(int l = 0; l < 32; l++)
			if(l < riderCount)
				riders[l] = new Skater(savefile, this);
			else
				riders[l] = null;

		typeCount = savefile.readByte();
		for(int j1 = 0; j1 < 6; j1++)
			lanes[j1].load(savefile, this);

		// From here on the order must match save exactly.
		tick = savefile.readInt();
		budget = savefile.readInt();
		admissionPrice = savefile.readByte();
		cursor = savefile.readByte();
		deficitTicks = savefile.readInt();
		loadStats(savefile);
		totalSlots = (byte)((width - 2) * (height - 4) / 6);
		walls[1] = new Rect();
		walls[1].set((short)0, (short)0, (short)width, (short)3);
		walls[0] = new Rect();
		walls[0].set((short)1, (short)3, (short)(width - 2), (short)(height - 4));
		ground[0] = new Rect();
		ground[0].set((short)0, (short)0, (short)width, (short)1);
		buildGrid();
		// Closes the record store held by the SaveFile; a failure to close is ignored.
		try
		{
			savefile.store.closeRecordStore();
		}
		catch(Exception _ex)
		{	}
	}

	/**
	 * Stores a copy of the piece. When free is true the piece is added without charging its price.
	 */
	public void addObstacle(TrackPiece piece, boolean free)
	{
		obstacles[obstacleCount] = new TrackPiece(piece);
		obstacleCount++;
		if(!free)
		{
			budget -= piece.getPrice();
			// The price leaves the budget and is also added to counters[0].
			addRevenue(piece.getPrice());
		}
		boolean kindUsed[] = new boolean[12];
		for(byte kind = 0; kind < 12; kind++)
			kindUsed[kind] = false;

		// Recounts the distinct kinds in use. getKind must return 0..11 to index kindUsed.
		typeCount = 0;
		for(byte i = 0; i < obstacleCount; i++)
			if(!kindUsed[obstacles[i].getKind()])
			{
				kindUsed[obstacles[i].getKind()] = true;
				typeCount++;
			}

		// Every rider's frameCount is reset whenever a piece is added.
		for(int i = 0; i < riderCount; i++)
			riders[i].frameCount = 0;

	}

	public void removeObstacle(int row, int col)
	{
		// Removes only the first piece at (row, col) and shifts later pieces down one slot to keep
		// the array packed. If nothing matches, the array is unchanged, but typeCount is still
		// recounted.
		for(int k = 0; k < obstacleCount; k++)
		{
			if(obstacles[k].getRow() != row || obstacles[k].getCol() != col)
				continue;
			obstacles[k] = null;
			for(int l = k + 1; l < obstacleCount; l++)
				obstacles[l - 1] = obstacles[l];

			obstacles[obstacleCount - 1] = null;
			obstacleCount--;
			break;
		}

		boolean kindUsed[] = new boolean[12];
		for(byte kind = 0; kind < 12; kind++)
			kindUsed[kind] = false;

		typeCount = 0;
		for(byte i = 0; i < obstacleCount; i++)
			if(!kindUsed[obstacles[i].getKind()])
			{
				kindUsed[obstacles[i].getKind()] = true;
				typeCount++;
			}

	}

	public TrackPiece findObstacle(int row, int col)
	{
		// Linear search that returns the first piece at the cell, or null.
		for(int k = 0; k < obstacleCount; k++)
			if(obstacles[k].getRow() == row && obstacles[k].getCol() == col)
				return obstacles[k];

		return null;
	}

	public boolean canPlace(TrackPiece piece)
	{
		// A piece fits only inside walls[0] and on a cell with no piece already there.
		if(!walls[0].contains(piece.getRow(), piece.getCol()))
			return false;
		return findObstacle(piece.getRow(), piece.getCol()) == null;
	}

	public void update()
	{
		// Each term is scaled to a fixed share. At difficulty 0, 16 riders give 16*15/16 = 15.
		short riderScore = (short)(riderCount * 15 / capacities[difficulty]);
		short workingPieces = 0;
		for(int i = 0; i < obstacleCount; i++)
			if(!obstacles[i].isBroken())
				workingPieces++;

		// 12 working pieces with 36 slots give 12*15/36 = 5.
		short pieceScore = (short)(workingPieces * 15 / totalSlots);
		// Uses the stats from the previous update, since computeStats runs only after the rating
		// is formed. For example, 50 and 20 give 30*30/10 = 90.
		short statsScore = (short)((stats[4] - stats[8]) * 30 / 10);
		// 6 distinct kinds give 6*20/12 = 10; all 12 kinds give 20.
		short varietyScore = (short)(typeCount * 20 / 12);
		short laneLevels = 0;
		// Each open ride adds its level plus one, so 18 in total gives a laneScore of 20.
		for(int j = 0; j < 6; j++)
			if(lanes[j].open)
				laneLevels += lanes[j].level + 1;

		short laneScore = (short)(laneLevels * 20 / 18);
		rating = (byte)(riderScore + pieceScore + statsScore + varietyScore + laneScore);
		// A negative sum is clamped to 0.
		if(rating < 0)
			rating = 0;
		computeStats(riders);
		advanceTick();
		// Riders spawn only once at least one piece exists, and only below the difficulty's
		// capacity.
		if(obstacleCount > 0)
		{
			// Spawn odds are 1 in spawnOdds, never worse than 1 in 25. At rating equal to
			// admissionPrice with no riders and capacity 16, spawnOdds = 500 - 0 - 400 = 100.
			short spawnOdds = (short)(500 - (rating - admissionPrice) * 4 - (capacities[difficulty] - riderCount) * 400 / capacities[difficulty]);
			if(spawnOdds < 25)
				spawnOdds = 25;
			if(GameState.nextRandom(spawnOdds) == 0 && riderCount < capacities[difficulty])
			{
				riders[riderCount] = new Skater(this);
				riderCount++;
				countSpawns();
			}
		}
		// Dead riders are dropped in the same pass, and later riders shift down to keep the array
		// packed.
		for(int k = 0; k < riderCount; k++)
		{
			riders[k].update();
			if(riders[k].dead)
			{
				riders[k] = null;
				for(int l = k; l < riderCount - 1; l++)
					riders[l] = riders[l + 1];

				riders[riderCount - 1] = null;
				riderCount--;
				countRetired();
				// The rider shifted into slot k is updated next.
				k--;
			}
		}

		// Each piece's step returns its upkeep, which is charged to the budget and counted in
		// counters[1].
		for(int i1 = 0; i1 < obstacleCount; i1++)
		{
			short upkeep = obstacles[i1].step();
			budget -= upkeep;
			addExpense(upkeep);
		}

		short laneCost = 0;
		for(int j1 = 0; j1 < 6; j1++)
		{
			lanes[j1].advanceTimer();
			laneCost += lanes[j1].tick();
		}

		budget -= laneCost;
		addRepairs(laneCost);
		// Any non-negative budget resets the count, so the first step in deficit brings it to 0.
		if(budget >= 0)
			deficitTicks = -1;
		else
			deficitTicks++;
	}

	public Skater nextRider()
	{
		if(riderCount == 0)
			return null;
		// Wraps to 0 past the last rider. With riderCount 3 and cursor 3, the rider at index 0 is
		// returned and cursor becomes 1; this also covers riders removed since the last call.
		if(cursor + 1 > riderCount)
			cursor = 0;
		Skater skater = riders[cursor];
		cursor++;
		return skater;
	}

	public void spend(short amount)
	{
		// Lowers the budget without touching any counter.
		budget -= amount;
	}

	public void earn(short amount)
	{
		// In a career, income is added only during the first 2880 deficit ticks.
		if(GameState.careerMode)
		{
			if(deficitTicks < 2880)
				budget += amount;
		} else
		{
			budget += amount;
		}
	}

	public void addIncome(short amount)
	{
		// counters[4] records the amount even when earn added nothing in a career.
		earn(amount);
		addBonus(amount);
	}

	public void save(SaveFile savefile)
	{
		savefile.writeByte(difficulty);
		savefile.writeInt(width);
		savefile.writeInt(height);
		savefile.writeInt(obstacleCount);
		// Pieces are written before riders, matching load.
		for(int j = 0; j < obstacleCount; j++)
			obstacles[j].save(savefile);

		savefile.writeShort(riderCount);
		for(int i = 0; i < riderCount; i++)
			riders[i].save(savefile);

		savefile.writeByte(typeCount);
		for(int k = 0; k < 6; k++)
			lanes[k].save(savefile, this);

		savefile.writeInt(tick);
		savefile.writeInt(budget);
		savefile.writeByte(admissionPrice);
		savefile.writeByte(cursor);
		savefile.writeInt(deficitTicks);
		saveStats(savefile);
	}

	public short indexOfRider(Skater skater)
	{
		// Matches by identity and returns -1 when the rider is absent.
		for(short i = 0; i < riderCount; i++)
			if(riders[i] == skater)
				return i;

		return -1;
	}

	public short indexOfObstacle(TrackPiece piece)
	{
		// Matches by identity and returns -1 when the piece is absent.
		for(short i = 0; i < obstacleCount; i++)
			if(obstacles[i] == piece)
				return i;

		return -1;
	}

	public boolean isGoalMet()
	{
		return budget >= goalScores[difficulty];
	}

	public boolean isBlocked(short x, short y)
	{
		for(int i = 0; i < 1; i++)
			if(ground[i].contains(x, y))
				return true;

		return false;
	}

	public void buildGrid()
	{
		// One entry per two columns. With width 10 the entries are (1,0), (3,0), (5,0), (7,0) and
		// (9,0).
		grid = new short[width / 2][2];
		int i = 0;
		for(int j = 0; j < width; j += 2)
		{
			grid[i][0] = (short)(j + 1);
			grid[i][1] = 0;
			i++;
		}

	}

	/**
	 * Reads 9 bytes, 3 shorts and 7 shorts, the layout saveStats writes.
	 */
	public void loadStats(SaveFile savefile)
	{
		for(int i = 0; i < 9; i++)
			stats[i] = savefile.readByte();

		for(int j = 0; j < 3; j++)
			totals[j] = savefile.readShort();

		for(int k = 0; k < 7; k++)
			counters[k] = savefile.readShort();

	}

	public byte[] computeStats(Skater skaters[])
	{
		byte count = 0;
		for(byte need = 0; need < 9; need++)
			stats[need] = 0;

		// Averages each need level over the riders. It stops at the first null slot, so riders
		// must be packed from index 0.
		for(byte i = 0; i < 32 && skaters[i] != null; i++)
		{
			count++;
			for(byte need = 0; need < 9; need++)
				stats[need] += skaters[i].needs[need];

		}

		for(byte need = 0; need < 9; need++)
			if(count != 0)
				stats[need] /= count;
			else
				stats[need] = 0;

		return stats;
	}

	public short[] computeTotals(byte price, byte visitors, byte pieceCount, TrackPiece pieces[], Ride rides[])
	{
		// totals[0] is price times visitors, totals[1] the summed piece costs, and totals[2] the
		// summed cycle lengths of open rides.
		totals[0] = (short)(price * visitors);
		totals[1] = 0;
		for(byte i = 0; i < pieceCount; i++)
			totals[1] += pieces[i].getCost();

		totals[2] = 0;
		for(byte i = 0; i < 6; i++)
			if(rides[i].open)
				totals[2] += rides[i].getCycleLength();

		return totals;
	}

	public void saveStats(SaveFile savefile)
	{
		for(int i = 0; i < 9; i++)
			savefile.writeByte(stats[i]);

		for(int j = 0; j < 3; j++)
			savefile.writeShort(totals[j]);

		for(int k = 0; k < 7; k++)
			savefile.writeShort(counters[k]);

	}

	/**
	 * counters slots: 0 revenue, 1 expense, 2 repairs, 3 maintenance, 4 bonus, 5 spawned riders, 6
	 * retired riders, all saved by saveStats.
	 */
	public void addRevenue(short amount)
	{
		counters[0] += amount;
	}

	public void addExpense(short amount)
	{
		counters[1] += amount;
	}

	public void addRepairs(short amount)
	{
		counters[2] += amount;
	}

	public void addMaintenance(short amount)
	{
		counters[3] += amount;
	}

	public void addBonus(short amount)
	{
		counters[4] += amount;
	}

	public void countSpawns()
	{
		counters[5]++;
	}

	public void countRetired()
	{
		counters[6]++;
	}

	public void advanceTick()
	{
		tick++;
	}

	public int getTick()
	{
		return tick;
	}

	/**
	 * Two ticks make a minute, 120 an hour, and 960 a day of 8 hours shown as 10 to 17, with 7
	 * days to a week. Tick 1000 gives minute 20, hour 10, day 2 and week 0.
	 */
	public short getMinute()
	{
		return (short)((tick / 2) % 60);
	}

	public short getHour()
	{
		return (short)((tick / 120) % 8 + 10);
	}

	public short getDay()
	{
		return (short)((tick / 960) % 7 + 1);
	}

	public short getWeek()
	{
		return (short)(tick / 6720);
	}
}

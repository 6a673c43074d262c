/**
 * An actor whose isReady() advances one step per call. The branch taken depends on the busy,
 * finished, moving and pendingCrash flags and on the piece under the board position (cellX, cellY).
 */
public class Customer extends Actor {
    /**
     * Set when performAction or the blocking branch of isReady issues a pattern. While it is set
     * and there is nothing to act on, isReady resolves the finished move instead of choosing a new
     * target.
     */
    private boolean busy;
    /**
     * targetX and targetY hold the cell the customer came from when performAction last ran. If
     * isReady later finds the board back on that same cell, this cell is passed to accumulate with
     * 200.
     */
    private short targetX;
    private short targetY;
    /**
     * Stops performAction on the piece under the board until the !busy branch clears it; every
     * path that issues pattern 1 sets it.
     */
    private boolean finished;
    /**
     * Set only by kind 9 pieces, which issue pattern 22. While it is set, reaching an empty cell
     * or an unfinished piece other than kind 10 ends the move with pattern 1.
     */
    private boolean moving;
    private boolean pendingCrash; // set by requestCrash(), handled by the next isReady()

    public Customer(Skater board, Level map) {
        super(board, map);
        busy = false; 
        finished = false;
        moving = false;
        pendingCrash = false;
    }

    /**
     * Fields are read in exactly the order saveFields() writes them: busy, targetX, targetY,
     * finished, moving, pendingCrash. Changing one side means changing the other.
     */
    public Customer(SaveFile in, Skater board, Level map) {
        super( in, board, map);
        busy = in.readBoolean();
        targetX = in.readShort();
        targetY = in.readShort();
        finished = in.readBoolean(); 
        moving = in.readBoolean();
        pendingCrash = in.readBoolean();
    }

    /**
     * Returns false on every path. Progress shows only through the pattern passed to setCommand
     * and through the flags.
     */
    public boolean isReady() 
    {
        // Looked up once per call, before any branch runs; the crash branch ignores it.
        TrackPiece obs = level.findObstacle( board.cellX, board.cellY );
        // A pending crash takes priority over every other branch and is cleared here, so one
        // requestCrash() causes exactly one crash.
        if ( pendingCrash )
        {
            moving = false;
            busy = false; 

            setCommand( new MovePattern( ( byte )1, board ) );
            
            finished = true;
            pendingCrash = false;
        }
        else 
            if ( ( moving && ( ( obs != null && !finished && obs.getKind() != 10 ) || 
                obs == null ) ) || 
                ( !moving && obs != null && !finished && obs.getKind() == 10 ) )
        {
            // Reached when a kind 9 move lands on an empty cell or on an unfinished piece other
            // than kind 10, or when a kind 10 piece is reached while not moving. As a result, kind
            // 10 pieces get to performAction only while moving is set.
            moving = false;
            busy = true; 

            setCommand( new MovePattern( ( byte )1, board ) );
            finished = true;
        }
        else if ( obs != null && !finished )
        {
            // An unfinished piece under the board is acted on; performAction sets busy. Resetting
            // tick restarts chooseTarget's every-tenth counter.
            moving = false;

            performAction( obs );
            board.tick = 0;
        }
        else if ( !busy )
        {
            // Idle with nothing to act on: finished is cleared so the next piece can be used.
            // Every exit link of every obstacle is then fed into accumulate, weighted by
            // board.scoreFor of its piece.
            finished = false;
            
            TrackPiece[] obs2 = level.obstacles;
            int numObs = level.obstacleCount;
            for ( int i = 0; i < numObs; ++i )
            {
                byte num = obs2[ i ].getExitCount();
                short[][] links = obs2[ i ].getLinks();
                for ( byte k = 0; k < num; ++k )
                    super.accumulate( links[ k ][ 0 ], links[ k ][ 1 ], ( short )board.scoreFor( obs2[ i ] ));
            }


            // chooseTarget fails when nextRandom(3) gives 0 or when no link leads from the board
            // cell; decide() is called instead.
            if ( !chooseTarget() ) 
            {
                decide();
                return false;
            }
        }
        else
        {
            // Busy after an action with nothing new to act on: the flags are reset and the step
            // from the last cell to the board cell picks a pattern. For example, lastX 2 with
            // cellX 3 gives 9, and lastY 5 with cellY 4 gives 8.
            moving = false;
            finished = false;
            busy = false; 
            short cellX = board.cellX;
            short cellY = board.cellY;
        
			short oX = lastX;
			short oY = lastY;

			// the position is kept while the new pattern is set
            if ( lastX < cellX )
            {
                setCommand( new MovePattern( ( byte )9, board ) );
                lastX = oX;
                lastY = oY;
            }
            else if ( lastX > cellX )
            {
                setCommand( new MovePattern( ( byte )7, board ) );
                lastX = oX;
                lastY = oY;
            }
            else if ( lastY < cellY )
            {
                setCommand( new MovePattern( ( byte )6, board ) );
                lastX = oX;
                lastY = oY;
            }
            else if ( lastY > cellY )
            {
                setCommand( new MovePattern( ( byte )8, board ) );
                lastX = oX;
                lastY = oY;
            }
            else 
            {
                // The board is still on the cell it was on before acting, so the cell the customer
                // came from gets weight 200 and decide() runs instead of a move.
                super.accumulate( targetX, targetY, ( short )200 );
                decide();
            }
            board.tick = 0;
        }
        return false;
    }

    /**
     * Collects every obstacle with an exit link on the board cell, keeps those with the highest
     * scoreFor and picks one at random. A piece with two such links is entered twice and so has
     * double the chance.
     */
    public boolean chooseTarget()
    {
        if ( GameState.nextRandom( 3 ) == 0 ) return false;
        TrackPiece[] obs = level.obstacles;
        int numObs = level.obstacleCount;
        short maxScore = -10000;
        short cellX = board.cellX;
        short cellY = board.cellY;
        byte numSources = 0;
        TrackPiece curr = level.findObstacle( lastX, lastY );
        TrackPiece[] sources = new TrackPiece[ 4 ];
        
        for ( int i = 0; i < numObs; ++i )
        {
            // When a piece lies under the last cell, the board's current rail is left out of the
            // search.
            if ( obs[ i ] == board.currentRail && curr != null ) continue;
            byte num = obs[ i ].getExitCount();
            short[][] links = obs[ i ].getLinks();
            
            for ( byte k = 0; k < num; ++k )
            {
                
                if ( links[ k ][ 0 ] == cellX && links[ k ][ 1 ] == cellY )
                {
                    int score = board.scoreFor( obs[ i ] );
                    // A higher score restarts the list with one entry; an equal score appends to
                    // it.
                    if ( score > maxScore )
                    {
                        maxScore = ( short )score;
                        sources[ 0 ] = obs[ i ];
                        numSources = 1;
                    }
                    else if ( score == maxScore )
                    {
                        sources[ numSources ] = obs[ i ];
                        ++numSources;
                    }
                }
            }
        }
        
        if ( numSources == 0 ) 
        {
            return false;
        }
        
        // numSources is at least 1 here, so nextRandom gets a positive bound.
        TrackPiece source = sources[ GameState.nextRandom( numSources ) ];
        MovePattern cmd;
        // The row is compared with cellX first, then the column with cellY.
        if ( source.getRow() < cellX )      
        {
            cmd = new MovePattern( ( byte )5, board );
        }
        else if ( source.getRow() > cellX )      
        {
            cmd = new MovePattern( ( byte )3, board );
        }
        else if ( source.getCol() > cellY )      
        {
            cmd = new MovePattern( ( byte )4, board );
        }
        else  
        {
            cmd = new MovePattern( ( byte )2, board );
        }
        
        setCommand( cmd );
        
        // Counts successful choices; every tenth one raises need 8, e.g. when tick goes from 9 to
        // 10.
        ++board.tick;
        if ( board.tick % 10 == 0 )
        {
            board.raiseNeed( ( byte )8 );
        }

        return true;

    }
    

    /**
     * Records the cell the customer came from. It then either refuses the piece with pattern 1 and
     * sets finished, or calls board.onObstacle and picks a pattern by kind. busy is set on every
     * path.
     */
    public void performAction( TrackPiece piece )
    {
        targetX = lastX;
        targetY = lastY;
        
        MovePattern cmd;
        // A piece with no link to the last cell is refused unless it is kind 10. Kind 9 skips the
        // canReach test.
        if ( !piece.hasLinkTo( lastX, lastY ) && piece.getKind() != 10 )
        {
            cmd = new MovePattern( ( byte )1, board );
            finished  = true;
        }
        else if ( piece.getKind() != 9 && !board.canReach( piece ) )
        {
            // onObstacle still runs for a piece the board can't reach, before the refusal pattern
            // is set.
            board.onObstacle( piece );
            cmd = new MovePattern( ( byte )1, board );
            finished  = true;
        }
        else
        {
            board.onObstacle( piece );
            switch ( piece.getKind() )
            {
                // Kinds 0 and 7 pick their pattern by horizontal entry direction and kind 8 by
                // vertical. For example, kind 0 with lastX 4 and cellX 5 gives 10, while lastX 6
                // gives 11.
                case 0:
                {
                    if ( lastX < board.cellX )
                        cmd = new MovePattern( ( byte )10, board );
                    else
                        cmd = new MovePattern( ( byte )11, board );
                }
                break;
                case 1:
                {
                    cmd = new MovePattern( ( byte )12, board );
                }
                break;
                case 2:
                {
                    cmd = new MovePattern( ( byte )13, board );
                }
                break;
                case 3:
                {
                    cmd = new MovePattern( ( byte )14, board );
                }
                break;
                case 4:
                {
                    cmd = new MovePattern( ( byte )15, board );
                }
                break;
                case 5:
                {
                    cmd = new MovePattern( ( byte )16, board );
                }
                break;
                case 6:
                {
                    cmd = new MovePattern( ( byte )17, board );
                }
                break;
                case 7:
                {
                    if ( lastX < board.cellX )
                        cmd = new MovePattern( ( byte )18, board );
                    else
                        cmd = new MovePattern( ( byte )19, board );
                }
                break;
                case 8:
                {
                    if ( lastY < board.cellY )
                        cmd = new MovePattern( ( byte )21, board );
                    else
                        cmd = new MovePattern( ( byte )20, board );
                }
                break;
                case 9:
                {
                    cmd = new MovePattern( ( byte )22, board );
                    // With moving set, the next isReady ends this move with pattern 1 unless an
                    // unfinished kind 10 piece is reached.
                    moving = true;
                }
                break;
                case 10:
                {
                    // The landing is looked up one column on, at (row, col+1). Only a kind 11
                    // piece there allows pattern 23; otherwise the piece is refused.
                    TrackPiece escapeLanding = level.findObstacle( piece.getRow(), piece.getCol() + 1 );

                    if ( escapeLanding != null && escapeLanding.getKind() == 11 )
                        cmd = new MovePattern( ( byte )23, board );
                    else
                    {
                        cmd = new MovePattern( ( byte )1, board );
                        finished  = true;
                    }
                }
                break;
                default: 
                {
                    cmd = new MovePattern( ( byte )1, board );
                    finished  = true;
                } 
                break;
            }
        }
        
		setCommand( cmd );
        busy = true;
    }

    public short getStateCode() { return 1; }

    // requests a crash on the next isReady()
    public void requestCrash()
    {
        pendingCrash = true;
    }

    public void saveFields( SaveFile out )
    {
        out.writeBoolean(busy);
        out.writeShort(targetX);
        out.writeShort(targetY);
        out.writeBoolean(finished);
        out.writeBoolean(moving);
        out.writeBoolean(pendingCrash);
    }
}

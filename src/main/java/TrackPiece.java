/*
 * A placed park part: type id, grid position, links to
 * neighbouring tiles, usage timer and wear.
 */
public class TrackPiece{

    /**
     * These per-kind tables are indexed by kind and are valid for kinds 0 to 11; each holds twelve
     * entries.
     */
    public static final short[] skillLevels = {1, 3, 3, 3, 3, 5, 5, 4, 4, 8, 8, 8};
    public static final short[] prices ={
        40,
        80,
        80,
        80,
        80,
        160,
        160,
        160,
        160, 
        160,
        240,
        240,
    };
    /**
     * Besides upkeep, the cost sets the use period ticksLeft = 960/cost. Kind 0 with cost 5 gives
     * 192, and kinds 5 and 6 with cost 12 give 80.
     */
    public static final short[] costs ={
        5,
        8, 8, 8, 8,
        12, 12,
        10, 10, 10, 10,
        10,
    }; 

    /*
     * Paths:
     * 0: one way up
     * 1: one way down
     * 2: two way vert
     * 3: one way left
     * 4: one way right
     * 5: two way horz
     * 6: no path
     */
    public static final byte[] linkPatterns={ 2, 1, 0, 4, 3, 1, 0, 2, 5, 4, 6, 6 };
    
    private short kind;

    private short row;
    private short col;

    /**
     * Number of valid entries in links, from 0 to 2.
     */
    private byte exits;
    // Links: { {r,c}, {r,c} }
    private short[][] links = new short[2][2];

    // Ticks between uses, -1 if never
    private short ticksLeft;
    private short ticks;
    private short wear;

    /**
     * Copies kind, position and wear, but restarts ticks at 0 and rebuilds links from the copied
     * position.
     */
    public TrackPiece(TrackPiece tile){
        kind=tile.kind;
        row=tile.row;
        col=tile.col;
        wear=tile.wear;
        if(costs[kind]!=0)
            ticksLeft=(short)(960/costs[kind]);
        else
            ticksLeft=-1;
        ticks=0;
        updateLinks();
    }

    /**
     * Reads fields in the order save writes them. ticksLeft is not stored but derived again from
     * costs. updateLinks then replaces exits and the first exits link entries, working from kind
     * and position.
     */
    public TrackPiece(SaveFile file){
        kind=file.readShort();

        row=file.readShort();
        col=file.readShort();
        
        exits=file.readByte();
        //Links
        links[0][0]=file.readShort();
        links[0][1]=file.readShort();
        links[1][0]=file.readShort();
        links[1][1]=file.readShort();
        
        ticks=file.readShort();
        wear=file.readShort();
        
        if(costs[kind]!=0)
            ticksLeft=(short)(960/costs[kind]);
        else
            ticksLeft=-1;
        updateLinks();

    }
    public void save(SaveFile file){
        file.writeShort(kind);
        
        file.writeShort(row);
        file.writeShort(col);
        
        file.writeByte(exits);
        // Links
        file.writeShort(links[0][0]);
        file.writeShort(links[0][1]);
        file.writeShort(links[1][0]);
        file.writeShort(links[1][1]);
        
        file.writeShort(ticks);
        file.writeShort(wear);
    }
    
    public TrackPiece(short id,short r,short c){
        kind=id;
        row=r;
        col=c;
        wear=0;
        if(costs[kind]!=0)
            ticksLeft=(short)(960/costs[kind]);
        else
            ticksLeft=-1;
        ticks=0;
        updateLinks();
    }

    public int getKind(){
        return kind;
    }

    /**
     * Links depend on position, so each setter rebuilds them.
     */
    public void setRow(short value){
        row=value;
        updateLinks();
    }
    public void setCol(short value){
        col=value;
        updateLinks();
    }

    public short getRow(){return row;}
    public short getCol(){return col;}

    public short getSkillReq(){
        return skillLevels[kind];
    }
    public short getSkillLevel(){
        return skillLevels[kind];
    }

    public short getCost(){return costs[kind];}
    public short getPrice(){
        return prices[kind];
    }

    // Returns 1 and restarts the count once the period is reached, else 0
    public short step(){
        // ticks runs from 0 up to ticksLeft before the reset, so kind 0 returns 1 on every 193rd
        // call. With ticksLeft -1 it would never return 1, which needs a zero cost; the costs
        // table holds none.
        if( ticksLeft!=-1 && ticks==ticksLeft ){
            ticks=0;
            return 1;
        }
        else{
            ++ticks;
        }
        return 0;
    }

    // Recomputes links from position and type
    public void updateLinks(){
        short r=row;
        short c=col;
        // linkPatterns maps kind to a path code. Kind 0 gives 2 (two way vertical), kind 8 gives 5
        // (two way horizontal), and kinds 10 and 11 give 6 (no path). Example: kind 3 (code 4) at
        // row 2, column 5 links to (2,6). One-exit codes leave links[1] untouched.
        switch(linkPatterns[kind]){
        case 0: // one way up
            exits=1;
            links[0][0]=(short)(r-1);
            links[0][1]=c;
            break;
        case 1: // one way down
            exits=1;
            links[0][0]=(short)(r+1);
            links[0][1]=c;
            break;
        case 2: // two way vert
            exits=2;
            links[0][0]=(short)(r-1);
            links[0][1]=c;
            links[1][0]=(short)(r+1);
            links[1][1]=c;
            break;
        case 3: // one way left
            exits=1;
            links[0][0]=r;
            links[0][1]=(short)(c-1);
            break;
        case 4: // one way right
            exits=1;
            links[0][0]=r;
            links[0][1]=(short)(c+1);
            break;
        case 5: // two way horz
            exits=2;
            links[0][0]=r;
            links[0][1]=(short)(c-1);
            links[1][0]=r;
            links[1][1]=(short)(c+1);
            break;
        case 6: // no path
            exits=0;
            break;
        default: //No path
            exits=0;
            break;
        }
    }

    public byte getExitCount(){
        if(isBroken())
            return 0;
        else
            return exits;
    }

    /**
     * Returns the piece's own array, so writes to it change the piece until the next updateLinks.
     */
    public short[][] getLinks(){
        return links;
    }

    public boolean hasLinkTo(short r,short c){
        if(isBroken())
            return false;
        // Only the first exits entries are compared, so a leftover links[1] on a one-exit piece is
        // ignored.
        for(int i=0;i<exits;++i)
            if(links[i][0]==r&&links[i][1]==c)
                return true;
        return false;
    }
    
    public void addWear(){
        ++wear;
    }

    /**
     * A piece is worn after 51 addWear calls and broken after 76. From 51 to 75 it is worn but
     * still links and reports exits.
     */
    public boolean isWorn(){
        return wear>50;
    }
    
    public boolean isBroken(){
        return wear>75;
    }
}

// A ride on the park grid with a queue of four rider slots
public class Ride{
    // Wait before the ride is ready, per level
    public static final short[] speedByLevel=
        {120, 75, 30};
    public static final short[] prices=
        {300,300,300,300,300,300};
    // Cycle speeds
    public static final short[] rates=
        {20,20,20,20,20,20};
    public static final short[] costs = {
        0, 18, 9, 90, 8, 0
    }; 

    public boolean open;
    public short posX = 0;
    public short posY = 0;
    public byte level;
    // Ticks per cycle
    private short cycleLimit;
    private short cycleCount;
    private short timer;
    /**
     * A queue whose front is slot 0: enqueue writes slot 3, and removeAt moves the rider in a slot
     * one place forward.
     */
    public Skater[] slots = new Skater[4];
    public byte type;

    public short getPosX(){
        return posX;
    }
    
    public short getSpan(){
        return (short)(posY+2);
    }

    public Ride(byte _type,short x,short y){
        type=_type;
        posX=x;
        posY=y;
        open=false;
        cycleCount=0;
        level=0;
        // With rate 20, level 0 gives 960/20 = 48 and level 2 gives 960/60 = 16.
        cycleLimit=(short)(960/(rates[type]*(level+1)));
        for(int i=0;i<4;++i)slots[i]=null;
    }

    public boolean isSlotEmpty(byte slot){
        return slots[slot]==null;
    }
    /**
     * For slot 0 the skater there must be non-null, since its finished flag is cleared. Freeing
     * slot 1 restarts the timer, so the rider moved to the front waits again before isReady.
     */
    public void removeAt(byte slot){
        if(slot!=0)
            slots[slot-1]=slots[slot];
        else
            slots[slot].finished=false;
        if(slot==1)
            timer=0;
        slots[slot]=null;
    }

    public void enqueue(Skater u){
        // This overwrites any rider already in slot 3, so isLastSlotEmpty should be checked first.
        slots[3]=u;
        u.finished=true;
    }

    public boolean isLastSlotEmpty(){
        return slots[3]==null;
    }

    public boolean isReady(){
        // At level 0 the front rider is ready once timer reaches 121.
        return slots[0]!=null && timer>speedByLevel[level];
    }

    public void advanceTimer(){
        ++timer;
    }

    public Ride(){
    }
    
    // Returns needed time to complete cycle
    public short getCycleLength(){
        return (short)(rates[type]*(level+1));
    }

    // Returns 1 when a cycle completes, else 0
    public short tick(){
        if(open){
            // cycleCount climbs to cycleLimit before the reset, so with a limit of 48 a 1 comes
            // every 49th tick.
            if(cycleCount>=cycleLimit){
                cycleCount = 0;
                return 1;
            }
            else{
                ++cycleCount;
            }
            return 0;
        }
        else return 0;
    }
        
    public void setLevel(byte _level){
        level=_level;
        cycleLimit = (short)(960/(rates[type]*(level+1)));
    }

    /**
     * The write order must match load. Each slot is stored as level.indexOfRider of its skater and
     * read back with -1 meaning empty. this.level is needed because the parameter hides the field.
     */
    public void save(SaveFile file,Level level){
        file.writeByte(type);
        file.writeBoolean(open);
        file.writeShort(posX);
        file.writeShort(posY);

        file.writeByte(this.level);
        file.writeShort(cycleLimit);
        file.writeShort(cycleCount);
        file.writeShort(timer);

        for(byte i=0;i<4;++i){
            file.writeShort(level.indexOfRider(slots[i]));
        }
    }
    public void load(SaveFile file,Level level){
        type=file.readByte();
        open=file.readBoolean();
        posX=file.readShort();
        posY=file.readShort();

        this.level=file.readByte();
        cycleLimit=file.readShort();
        cycleCount=file.readShort();
        timer=file.readShort();

        // Indices resolve against level.riders, which must already hold the riders in saved order.
        Skater[] all = level.riders;
        for(int i=0;i<4;++i){
            short n = file.readShort();
            if(n!=-1)
                slots[i]=all[n];
            else
                slots[i]=null;
        }
    }
}

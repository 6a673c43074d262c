/**
 * One skater's state. needs holds nine levels capped at 10. history is a 20-slot ring of message
 * codes that getMessage reads.
 */
public class Skater {
    /**
     * Supplies the tick clock, the obstacle table, the lanes and the prices that this skater reads
     * and charges.
     */
    public Level park;
    public short trickCounts[] = new short[12];// Number of uses of each obstacle kind
    public short trickTotal;             // Total number of obstacles used
    public TrackPiece currentRail;     // Last obstacle the guy used
    /**
     * Tick of the skater's last ride or obstacle use. tickTime measures idle time from it, and
     * handleEvent and onObstacle reset it.
     */
    public int lastTickTime;
    public int startTime;              // Time our guy was born or started the run
    /**
     * Counts tickTime calls and wraps to 0 after passing 960.
     */
    public int frameCount;
    public byte[] history = new byte[20];
    public short posX;
    public short posY;
    /**
     * The actor now running. update replaces it with nextState, or with chooseNext's pick,
     * whenever updateCommand reports it finished.
     */
    public Actor state;
    public Actor nextState;
    public byte emoticon;      // Emoticon shown above the skater, 7 for none
    public byte[] needs = new byte[9];           // Levels for each need
    public short cellX;
    public short cellY;
    public boolean inAir;
    public short airTime;               // Total air time
    public short distance;            // Total distance traveled
    public byte historyIndex;  // Current index in history
    public byte historyCount;   // Number of messages in history
    public boolean finished;
    
    public String name;            // Name of skater
    public short skin;         // Sprite sheet the skater is drawn from
    public boolean hidden;
    public boolean dead;
    public int tick;
    /**
     * park must be set before reset, because reset reads park.getTick.
     */
    public Skater(Level park) {
        this.park = park;
        reset();
    }

    public Skater(SaveFile f, Level park) {
        load(f, park);
    }

    public void reset() {
        startTime = park.getTick();
        lastTickTime = startTime;
        frameCount = 0;
        state = null;
        dead = false;
        posX = 0;
        posY = 0;
        currentRail = null;
        trickTotal = 0;
       finished = false;
        nextState = null;
        emoticon = 7;
       // The draw range shrinks as GameState.skinsLeftOut grows.
       skin = (short)GameState.nextRandom(3 - GameState.skinsLeftOut);
        // Any exception while reading the name resources falls back to a fixed name.
        try {
            generateName();
        } catch(Exception e) {
            name = "Al Dude";
        }
        cellX = 0;
       cellY = 2;
        // Needs 0-2 start random, needs 3, 7 and 8 start at zero, and need 4 starts at 3.
        needs[0] = (byte)GameState.nextRandom(3);
        needs[1] = (byte)GameState.nextRandom(3);
        needs[2] = (byte)GameState.nextRandom(3);
        needs[3] = 0;
        needs[8] = 0;
        needs[4] = 3;
        needs[7] = 0;
        needs[5] = (byte)GameState.nextRandom(6);  // Air
        needs[6] = (byte)GameState.nextRandom(6);  // Distance
        // Totals start exactly at the limit for their level. For example, level 2 gives 2 * 5 * 5
        // = 50, so the next level needs more than calcLimit(3) = 72.
        airTime = calcLimit(needs[5]);
        distance = calcLimit(needs[6]);
        for (int i = 0; i < 12; ++i) {
            trickCounts[i] = 0;
        }
        historyIndex = 0;
        historyCount = 0;
        // The history restarts with code 0x0e, which getMessage shows as the arrival line.
        recordHistory((byte)0x0e);

       inAir = false;
    }

    /**
     * Reads fields in exactly the order save writes them, so a change to one method must be
     * mirrored in the other.
     */
    public void load(SaveFile f, Level park) {
        this.park = park;
        state = null;
        nextState = null;
        skin = f.readShort();
        cellX = f.readShort();
        cellY = f.readShort();
        int i;
        for (i = 0; i < 12; ++i) {
            trickCounts[i] = f.readShort();
        }
        trickTotal = f.readShort();
        // The obstacle index is stored as an int and narrowed to short here. A negative value
        // restores no current obstacle.
        short r = (short)f.readInt();
        if (r >= 0) {
            currentRail = park.obstacles[r];
        } else {
            currentRail = null;
        }
        lastTickTime = f.readInt();
        startTime = f.readInt(); 
        frameCount = f.readInt();       
        
        // A true flag means save had no state to write, so no tag or payload follows.
        boolean isEnd = f.readBoolean();
        
        if (!isEnd) {
            // The tag is the value save took from getStateCode(): 1 is Customer, 10-15
            // BoardingSequence and 100 ProgressTask. Any other tag gives null.
            switch (f.readShort()) {
                case 0x0001: 
                    state = new Customer(f, this, park);
                    break;
                case 0x000a:
                case 0x000b: 
                case 0x000c: 
                case 0x000d: 
                case 0x000e:
                case 0x000f:
                    state = new BoardingSequence(f, this, park);
                    break;
                case 0x0064:
                    state = new ProgressTask(f, this, park);
                    break;
                default:
                    state = null;
                    break;
            }
        } else {
            state = null;
        }
        // The second flag and tag describe nextState in the same format.
        isEnd = f.readBoolean();

        if (!isEnd) {
            switch (f.readShort()) {
                case 0x0001:
                    nextState = new Customer(f, this, park);
                    break;
                case 0x000a: 
                case 0x000b: 
                case 0x000c:
                case 0x000d: 
                case 0x000e:
                case 0x000f:
                    nextState = new BoardingSequence(f, this, park);
                    break;
                case 0x0064:
                    nextState = new ProgressTask(f, this, park);
                    break;
                default:
                    nextState = null;
                    break;
            }
        } else {
            nextState = null;
        }


        inAir = f.readBoolean();

        for (i = 0; i < 9; ++i) {
            needs[i] = f.readByte();
        }
        airTime = f.readShort();
        distance = f.readShort();
        name = f.readString();
        hidden = f.readBoolean();
        finished = f.readBoolean();
        dead = f.readBoolean();
        emoticon = f.readByte();
    }      

    /**
     * Each state writes a flag, then its tag and payload, and the matching constructor in load
     * consumes that payload.
     */
    public void save(SaveFile f) {  
        f.writeShort(skin);
        f.writeShort(cellX);
        f.writeShort(cellY);
        int i;
        int r;
        for (i = 0; i < 12; ++i) {
            f.writeShort(trickCounts[i]);
        }
        f.writeShort(trickTotal);
        // load maps a negative index back to a null currentRail.
        r = park.indexOfObstacle(currentRail);
        f.writeInt(r); 
        f.writeInt(lastTickTime);
        f.writeInt(startTime);
        f.writeInt(frameCount);
        
        boolean done = state == null;
        f.writeBoolean(done);
        if (!done) {
            // The state code is the type tag that load dispatches on.
            f.writeShort(state.getStateCode());
            state.save(f);
        }
        done = nextState == null;
        f.writeBoolean(done);
        if (!done) {
            f.writeShort(nextState.getStateCode());
            nextState.save(f);
        }
       
        
        f.writeBoolean(inAir);
        for (i = 0; i < 9; ++i) {
            f.writeByte(needs[i]);
        }
        f.writeShort(airTime);
        f.writeShort(distance);
        f.writeString(name);
        f.writeBoolean(hidden);
        f.writeBoolean(finished);
        f.writeBoolean(dead);
        f.writeByte(emoticon);
    }    

    public void setPosition(short x, short y) {
        posX = x;
        posY = y;
    }

    /**
     * state must be non-null. It is null right after reset or load until update creates one.
     */
    public short getFrame() {
        return state.command.getCode();
    }

   

    public void crash() {
        raiseNeed((byte)0x03);
    }

    /**
     * Runs one tick: it ensures a state, advances the need timers, collects park income, may log a
     * random thought, then steps the state machine and refreshes the emoticon.
     */
    public void update() {
        
        // A skater with no state gets a Customer before tickTime, whose need changes read state.
        if (state == null) {
            state = new Customer(this, park);
        }
        tickTime(park.getTick());
        // admissionPrice must be between 1 and 960. For example, a price of 4 earns 1 and adds 1
        // maintenance every 240 ticks since start.
        short speed = (short)(960 / park.admissionPrice);
        if (((park.getTick() - startTime) % speed) == 0) {
            park.earn((short)1);
            park.addMaintenance((short)1);
        }
        // A draw of 1 to 7 logs history codes 15 to 21. For example, a draw of 3 logs code 17.
        short index = (short)GameState.nextRandom(4000);

        if (index >= 1 && index <= 7) {
             recordHistory((byte)(15 + index - 1));
        }
        // Loops because a freshly chosen state can finish at once. A queued nextState always takes
        // priority over chooseNext.
        while (state.updateCommand()) {      // Eval current state
            if (nextState != null) {
                state = nextState;
                nextState = null;
            } else {
                state = chooseNext();    // No new state set up - decide what to do on our own
            }
        }
        updateEmoticon();
    }
    public void requestCrash() {
        // State code 1 identifies a Customer, matching the tag used by load.
        if (state.getStateCode() == 1) {
            ((Customer)state).requestCrash();
        }
    }
    /**
     * Ages the needs by tick. The interval checks fire only when this is called on the exact tick,
     * so a skipped tick skips that raise.
     */
    public void tickTime(int time) {
        ++frameCount;
        // Every 961 calls raises need 8.
        if (frameCount > 960)
        {
          raiseNeed((byte)0x08);
          frameCount = 0;
        }
        int deltaTime = time - startTime;
        // Idling for more than 180 ticks lowers need 4 and raises need 8. Resetting lastTickTime
        // limits this to once per 180-tick window.
        if (time - lastTickTime > 180) {
            lastTickTime = time;
            lowerNeed((byte)0x04);
            raiseNeed((byte)0x08);
        }
        // For example, at deltaTime 960 needs 0 (960 % 480) and 1 (960 % 320) rise, while needs 2
        // and 7 do not.
        if (time - startTime > 0) {
            if ((deltaTime % 480) == 0) {
                raiseNeed((byte)0x00);
            }
            if ((deltaTime % 320) == 0) {
                raiseNeed((byte)0x01);
            }
            if ((deltaTime % 200) == 0) {
                raiseNeed((byte)0x02); 
            }
            if ((deltaTime % 360) == 0) {
                raiseNeed((byte)0x07); 
            }
        }
    }
    /**
     * Raises one level, capped at 10, and returns false only when it was already at the cap. The
     * need index is also logged as the history code, so codes 0-8 name needs.
     */
    public boolean raiseNeed(byte index) {
        // This local flag is the return value and shadows the state field.
        boolean state = true;
        
        // The level is raised first and then clamped, so a capped level still logs its index to
        // history below.
        ++needs[index];
        if (needs[index] > 10) {
            needs[index] = 10;  // Set to 10 max
            state = false;
        }
        recordHistory(index);
        // Above 8, levels 0-3 and 7 cost a point of 4, while 5 and 6 gain one unless capped.
        // raiseNeed(4) does not recurse further because 4 has no case.
        if (needs[index] > 8) {
            switch (index) {
                case 0x00:
                case 0x01:
                case 0x02:
                case 0x03:
                case 0x07:
                    lowerNeed((byte)0x04);
                    break;
                case 0x05:   // Air
                case 0x06:   // Distance
                    if (state) {
                        raiseNeed((byte)0x04);
                    }
                    break;
                default:
                    break;
            }
        }
        // Raising a need can queue a different actor through updateNext.
        updateNext();
        return state;
    }
    /**
     * Returns false and logs nothing when the level is already 0. Otherwise it decrements the
     * level and lets updateNext react.
     */
    public boolean lowerNeed(byte index) {
        if (needs[index] != 0) {
            --needs[index];
            updateNext();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Logs satisfaction codes 9-13 for needs 0, 1, 2, 3 and 7, and clears any other need silently.
     * Unlike the raise and lower methods, it never calls updateNext.
     */
    public void clearNeed(byte index) {
        switch (index) {
            case 0x00:
                recordHistory((byte)0x09);
                break;
            case 0x01:
                recordHistory((byte)0x0a);
                break;
            case 0x02:
                recordHistory((byte)0x0b);
                break;
            case 0x03:
                recordHistory((byte)0x0c);
                break;
            case 0x07:
                recordHistory((byte)0x0d);
                break;
            default:
                break;
        }
        needs[index] = 0;  
    }
    /**
     * Computes the threshold 2 * (level + 3)^2. For example, level 0 gives 18 and level 10 gives
     * 338.
     */
    public short calcLimit(short level) {
        int levelAdj = level + 3;
        
        return (short)(2 * levelAdj * levelAdj);
    }
    /**
     * A level rises once the total passes the limit for the next level. At level 10 the threshold
     * stays at calcLimit(11) = 392.
     */
    public void addAir(short amount) {
        airTime += amount;
        if (airTime > calcLimit((short)(needs[0x05] + 1))) {
            raiseNeed((byte)0x05);
        }
    }

    public void addDistance(short amount) {
        distance += amount;
        if (distance > calcLimit((short)(needs[0x06] + 1))) {
             raiseNeed((byte)0x06);
        } 
    }

    /**
     * Charges the ride's cost to the park first, then applies the effect for its type. Type 3 adds
     * a tenth of each total; for example, airTime 50 adds 5.
     */
    public void handleEvent(Ride event) {
        park.addIncome(Ride.costs[event.type]);
        switch (event.type) {
            case 0:
                clearNeed((byte)0x03);
                break;
            case 1:
                clearNeed((byte)0x00);
                raiseNeed((byte)0x02);
                raiseNeed((byte)0x01);
                break;
            case 2:
                clearNeed((byte)0x01);
                raiseNeed((byte)0x02);
                break;
            case 3:
                addAir((short)(airTime / 10));      
                addDistance((short)(distance / 10));
                break;
            case 4:
                clearNeed((byte)0x07);
                break;
            case 5:
                clearNeed((byte)0x02);
                break;
            default:
                break;
        }
        lastTickTime = park.getTick();
    }

    /**
     * Each resource starts with a count byte, followed by records made of a length byte and that
     * many bytes. The selected record is reached by reading records in order.
     */
    public void generateName() {
        byte numChars;             // Number of names to choose from
        byte nameSel;            // random selection
        byte nameLen;              // Length of name
        int i, j;                                 // Index
        String str;
        byte[] f1 = new byte[10];
        byte[] l1 = new byte[10];

        ResourceReader res = new ResourceReader("/firstnames.dat");
       if (res == null && GameState.mode != 0) {
            return;
        }
        numChars = res.readByte();
        // The loop below reads nameSel records, or one when the draw is 0, and keeps the last one
        // read. So draws 0 and 1 both give the first name, and a draw of 3 gives the third.
        nameSel = (byte)GameState.nextRandom(numChars);
        numChars = 1;
        if (nameSel != 0) {
            numChars = nameSel;
        }
        for (i = 0; i < numChars; ++i) {
            nameLen = res.readByte();
            res.readBytes(f1, nameLen);
            // The buffer has 10 bytes and a terminator goes at nameLen, so each stored name must
            // be at most 9 bytes.
            f1[nameLen] = 0;
        }
        
        res = new ResourceReader("/lastnames.dat");
        if (res == null && GameState.mode != 0) {
            return;
        }
        numChars = res.readByte();
        nameSel = (byte)GameState.nextRandom(numChars);
        numChars = 1;
        if (nameSel != 0) {
            numChars = nameSel;
        }
        for (i = 0; i < numChars; ++i) {
            nameLen = res.readByte();
            res.readBytes(l1, nameLen);
            l1[nameLen] = 0;
        }
        // Scanning to the terminator leaves i and j one past each name's length, which is why i -
        // 1 and j - 1 are used below.
        i = 0;
        j = 0;
        while (f1[i++] != 0);
        while (l1[j++] != 0);
        // The name is built as two leading spaces, the first name, a space, the last name and a
        // trailing space.
        str = new String(" ");
       str += " ";
       str += new String(f1, 0, i - 1);
       str += " ";
       str += new String(l1, 0, j - 1) + " ";
    name = str;
    }

    public void setCell(short x, short y) {
        cellX = x;
        cellY = y;
    }

    /**
     * historyIndex is the next slot to write and wraps at 20. historyCount saturates at 20, so
     * once it is full the oldest entry is overwritten.
     */
    public void recordHistory(byte entry) {
        history[historyIndex] = entry;
        ++historyIndex;
        if (historyIndex == 20) {
            historyIndex = 0;
        }
        if (historyCount < 20) {
            ++historyCount; 
        }
    }
    /**
     * Every obstacle wears, but kinds 10 and 11 change no counters or needs. The first use of a
     * kind raises need 4 and lowers need 8.
     */
    public void onObstacle(TrackPiece event) {
        event.addWear();
        if (event.getKind() != 10 &&
            event.getKind() != 11) { 
            
            if (trickCounts[event.getKind()] == 0) {
                raiseNeed((byte)0x04);
                lowerNeed((byte)0x08);
            }
            ++trickCounts[event.getKind()];
            currentRail = event;
            ++trickTotal;
            // These checks can stack. For example, the 15th trick raises needs 1 and 7, and the
            // 120th raises needs 4, 0, 1 and 7 and lowers need 8.
            if ((trickTotal % 10) == 0) {
                raiseNeed((byte)0x04);
                lowerNeed((byte)0x08);
            }
            if ((trickTotal % 8) == 0) {   
                raiseNeed((byte)0x00);
            }
            if ((trickTotal % 5) == 0) {   
                raiseNeed((byte)0x01);
            }
            if ((trickTotal % 3) == 0) {   
                raiseNeed((byte)0x07);
            }
            if (trickCounts[event.getKind()] % 5 == 0) {
                raiseNeed((byte)0x08);
            }
            short skillLevel;
            // Kinds 7 and 8 train distance (need 6), and the rest train air (need 5).
            if (event.getKind() == 7 || event.getKind() == 8) {
                skillLevel = needs[0x06];
                addDistance(event.getSkillReq());
            } else {
                skillLevel = needs[0x05];
                addAir(event.getSkillReq());
            }

            // When the skater's level exceeds the obstacle's by more than 3, every third use of
            // that kind raises need 8. The level used is the one read before this trick added air
            // or distance.
            if ((skillLevel - event.getSkillLevel()) > 3) {
                if ((trickCounts[event.getKind()] % 3) == 0) {  // Happens for every 3 obstacles of the same kind
                    raiseNeed((byte)0x08);
                }
            }
            lastTickTime = park.getTick();
        }
       // Kind 9 skips this updateNext, though any raiseNeed above has already called it.
       if (event.getKind() != 9) {
            updateNext();
        }
    }

    /**
     * A broken obstacle is never reachable. A worn one needs one level more; for example, skill
     * level 4 worn requires 5.
     */
    public boolean canReach(TrackPiece p) {
        if (p.isBroken()) { 
            return false;
        }
        if (p.getKind() == 7 || 
            p.getKind() == 8) {
            if (p.isWorn()) {
                return needs[0x06] >= p.getSkillLevel() + 1;
            } else {
                return needs[0x06] >= p.getSkillLevel();
            }
        } else {
            if (p.isWorn()) {
                return needs[0x05] >= p.getSkillLevel() + 1;
            } else {
                return needs[0x05] >= p.getSkillLevel();
            }
        }
    }

    /**
     * Repeating the current obstacle scores a flat 50. Otherwise the score is 1000, minus 100 per
     * level of gap and 50 per earlier use, floored at 50. For example, a gap of 2 with 3 uses
     * gives 650.
     */
    public int scoreFor(TrackPiece event) {
        if (event == currentRail) {
            return 50;
        }
        int pts = 1000;

        if (event.getKind() == 7 || 
            event.getKind() == 8) {
           pts -= Math.abs(event.getSkillLevel() - needs[0x06]) * 100;
        } else {
            pts -= Math.abs(event.getSkillLevel() - needs[0x05]) * 100;
        }
        pts -= trickCounts[event.getKind()] * 50;
        if (pts < 50) {
            pts = 50;
        }
        return pts;
    }

    /**
     * index selects a history slot, not a code. Codes outside 0-23 return "error".
     */
    public String getMessage(byte index) {
        switch (history[index]) {
            case 0x00:
                return "wish i had a sandwich\n";
            case 0x01:
                return "i'd like a cold one\n";
            case 0x02:
                return "nature calls...\n";
            case 0x03:
                return "very ouch!\n";
            case 0x04:
                return "this i1 cool!\n";
            case 0x05:
                return "got better at jumping\n";
            case 0x06:
                return "got better at railing\n";
            case 0x07:
                return "getting tired\n";
            case 0x08:
                return "this park is so lame\n";
            case 0x09:
                return "ate like a pig\n";
            case 0x0a:
                return "qwenched his thirst\n";
            case 0x0b:
                return "took a leak\n";
            case 0x0c:
                return "met the cute nurse\n";
            case 0x0d:
                return "relaxed\n";
            case 0x0e:
                return "just arrived...\n";
            case 0x0f:
                return "had impure thoughts\n";
            case 0x10:
                return "i'm so hot...\n";
            case 0x11:
                return "i'm too sexy...\n";
            case 0x12:
                return "this i2 tight\n";
            case 0x13:
                return "wax on, wax off\n";
            case 0x14:
                return "move on poser\n";
            case 0x15:
                return "that was close\n";
            case 0x16:
                return "that jump rules!\n";

            case 0x17:
                return "grind rails, not teeth\n";
        }
        return "error";
    }

    /**
     * Returns ProgressTask unless both draws reach their thresholds. Otherwise it tries lanes 0,
     * 5, 1, 2 and 4 for needs 3, 2, 0, 1 and 7, then lane 3 on a draw of 0 out of 100, and falls
     * back to a Customer.
     */
    public  Actor chooseNext() {
       
        Ride event;

      // A ProgressTask wins when either draw falls below its threshold. For example, need 8 at 7
      // and need 4 at 2 gives a threshold of 5 for the first draw.
      if (!(
            (GameState.nextRandom(10) >= (needs[0x08] - needs[0x04])) && 
            (GameState.nextRandom(200) >= (park.admissionPrice - park.rating))))
            {
            return new ProgressTask(this, park);
        }
        Ride lanes[] = park.lanes;
       
        // A lane is tried only when its need is above 5. For example, level 8 passes when the draw
        // is below 3. A closed lane costs a point of need 4 without calling updateNext.
        if (GameState.nextRandom(5) < (needs[0x03] - 5)) {
            event = lanes[0];
            if (event.open) {
                return new BoardingSequence(event, this, park);
            }
            if (needs[0x04] != 0) {
                --needs[0x04];
            }            
        }
         if (GameState.nextRandom(5) < (needs[0x02] - 5)) {
            event = lanes[5];
            if (event.open) {
                return new BoardingSequence(event, this, park);
            }
            if (needs[0x04] != 0) {
                --needs[0x04];
            }            
        }

         if (GameState.nextRandom(5) < (needs[0x00] - 5)) {
            event = lanes[1];
            if (event.open) {
                return new BoardingSequence(event, this, park);
            }
            if (needs[0x04] != 0) {
                --needs[0x04];
            }            
        }

         if (GameState.nextRandom(5) < (needs[0x01] - 5)) {
            event = lanes[2];
            if (event.open) {
                return new BoardingSequence(event, this, park);
            }
            if (needs[0x04] != 0) {
                --needs[0x04];
            }            
        }

        if (GameState.nextRandom(5) < (needs[0x07] - 5)) {
            event = lanes[4]; 
            if (event.open) {
                return new BoardingSequence(event, this, park);
            }
            if (needs[0x04] != 0) {
                --needs[0x04];
            }            
        }

        if (GameState.nextRandom(100) == 0) {
            event = lanes[3]; 
            if (event.open) {
                return new BoardingSequence(event, this, park);
            }
            if (needs[0x04] != 0) {
                --needs[0x04];
            }            
        }
        return new Customer(this, park);
    }

    /**
     * Only states outside boarding (10-15) and progress (100) may be replaced. chooseNext consumes
     * random draws even when its pick is discarded because its code matches the current state.
     */
    public void updateNext() {
        Actor n;
        short a = (short)state.getStateCode();
        if ((a < 10 || a > 15) && a != 100) {              
            n = chooseNext();
            if (n.getStateCode() != state.getStateCode()) {
                if (nextState != null) {
                    nextState = null;
                }
                nextState = n;
                // Pausing the current actor lets the update loop switch to the queued one.
                state.paused = true;
            }
        }
    }

    public void updateEmoticon() {
        byte max;
        byte mine;
        byte j;
        // A finished skater always shows emoticon 7, none.
        if (finished) {
            emoticon = 7;
            return;
        }
        // state must be non-null here.
        switch (state.getStateCode()) {
            case 1:
                max = 0;
                mine = 0;
                // Picks the highest level other than air and distance. Ties keep the lower index
                // because the comparison is strict, and only a level above 5 selects an emoticon.
                for (j = 0; j < 9; ++j) {
                    if (needs[j] > max) {
                        if (j != 0x05 && j != 0x06) {
                            mine = j;
                            max = needs[j]; 
                        }
                    }
                }
                if (max > 5) {
                    
                    switch (mine) {
                        case 0x00:
                            emoticon = 1;
                            break;
                        case 0x01:
                            emoticon = 2;
                            break;
                        case 0x02:
                            emoticon = 4;
                            break;
                        case 0x03:
                            emoticon = 0;
                            break;
                        case 0x04:
                            emoticon = 5;
                            break;
                        case 0x07:
                            emoticon = 3;
                            break;
                        case 0x08:
                            emoticon = 6;
                            break;
                        default:
                            emoticon = 7;
                            break;
                    }
                } else {
                    emoticon = 7;
                }
                break;
            // Boarding states 10-14 show the same emoticons as needs 0, 1, 2, 3 and 7, and switch
            // to emoticon 7 once done.
            case 10:
                if (!((BoardingSequence)state).isDone()) {
                    emoticon = 1;
                } else {
                    emoticon = 7;
                }
                break;
            case 11:
                if (!((BoardingSequence)state).isDone()) {
                    emoticon = 2;
                } else {
                    emoticon = 7;
                }
                break;
            case 12:
                if (!((BoardingSequence)state).isDone()) {
                    emoticon = 4;
                } else {
                    emoticon = 7;
                }
                break;
            case 13:
                if (!((BoardingSequence)state).isDone()) {
                    emoticon = 0;
                } else {
                    emoticon = 7;
                }
                break;
            case 14:
                if (!((BoardingSequence)state).isDone()) {
                    emoticon = 3;
                } else {
                    emoticon = 7;
                }
                break;
            case 100:
                emoticon = 6;
                break;
            case 15:
                emoticon = 7;
                break;
            // Other state codes keep the current emoticon.
            default:
                break;
        }
    }
}

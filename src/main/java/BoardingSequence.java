/**
 * Moves a skater through boarding a ride as a three-phase state machine kept in phase. Phase 0
 * walks to the ride's entry cell at (getPosX, getSpan) and joins its queue. Phase 1 moves the
 * skater slot by slot to the front, with step holding the current slot. Phase 2 walks to the exit
 * cell one column right of the entry. isReady runs once per update, issues a MovePattern through
 * setCommand, and returns true when the actor should end; isDone reports that the queue has been
 * left.
 */
public class BoardingSequence extends Actor {
   /**
    * Ride being boarded; only its position, span, type and queue slots are used.
    */
   private Ride target;
   private byte phase;
   /**
    * Queue slot held during phase 1: set to 3 on joining, lowered by one each time the slot ahead
    * frees, 0 meaning the front.
    */
   private byte step;

   public BoardingSequence(Ride target, Skater skater, Level level) {
      super(skater, level);
      this.target = target;
      this.phase = 0;
      this.step = 0;
   }

   /**
    * Reads a short ride index, then phase, then step; this order must match what saveFields
    * writes.
    */
   public BoardingSequence(SaveFile save, Skater skater, Level level) {
      super(save, skater, level);
      short rideIndex = save.readShort();
      this.target = level.lanes[rideIndex];
      this.phase = save.readByte();
      this.step = save.readByte();
   }

   /**
    * Returns true when the sequence should end: in phase 0 when need 4 is already zero at a
    * 15-tick check, or in phase 2 once the exit point is reached.
    */
   public boolean isReady() {
      MovePattern command = null;
      short cellX = this.board.cellX;
      short cellY = this.board.cellY;
      short posX = this.target.getPosX();
      short span = this.target.getSpan();
      if(this.phase == 0) {
         // While the ride's last queue slot is occupied the skater cannot join, so pattern 0 is
         // issued and tick cleared; the check repeats on later calls.
         if(!this.target.isLastSlotEmpty()) {
            command = new MovePattern((byte)0, this.board);
            this.setCommand(command);
            this.board.tick = 0;
         } else if(cellX == posX && cellY == span) {
            this.phase = 1;
            command = new MovePattern((byte)2, this.board);
            this.setCommand(command);
            this.step = 3;
            this.target.enqueue(this.board);
            this.board.tick = 0;
         } else {
            // Otherwise step toward the entry with accumulate and decide. Every 15th tick checks
            // need 4: if it is already 0 the sequence gives up, else lowerNeed(4) runs. E.g. at
            // tick 30 with needs[4] == 0 the method returns true.
            this.accumulate(this.target.getPosX(), this.target.getSpan(), (short)500);
            this.decide();
            ++this.board.tick;
            if(this.board.tick % 15 == 0) {
               if(this.board.needs[4] == 0) {
                  return true;
               }

               this.board.lowerNeed((byte)4);
            }
         }
      } else if(this.phase == 1) {
         // At the front, boarding waits for the ride's own isReady; removeAt(0) then frees the
         // front slot for the next skater.
         if(this.step == 0 && this.target.isReady()) {
            this.board.handleEvent(this.target);
            this.target.removeAt((byte)0);
            this.phase = 2;
            command = new MovePattern((byte)31, this.board);
         } else if(this.step != 0 && this.target.isSlotEmpty((byte)(this.step - 1))) {
            switch(this.step) {
            case 1:
               command = new MovePattern((byte)30, this.board);
               break;
            case 2:
               command = new MovePattern((byte)29, this.board);
               break;
            case 3:
               command = new MovePattern((byte)28, this.board);
               break;
            default:
               break;
            }

            this.target.removeAt(this.step);
            --this.step;
         } else {
            // Still blocked: patterns 27 down to 24 are the waiting poses for slots 0 to 3.
            switch(this.step) {
            case 0:
               command = new MovePattern((byte)27, this.board);
               break;
            case 1:
               command = new MovePattern((byte)26, this.board);
               break;
            case 2:
               command = new MovePattern((byte)25, this.board);
               break;
            case 3:
               command = new MovePattern((byte)24, this.board);
               break;
            default:
               break;
            }
         }

         this.setCommand(command);
         this.board.tick = 0;
      } else if(this.phase == 2) {
         posX = this.target.getPosX();
         span = this.target.getSpan();
         cellX = this.board.cellX;
         cellY = this.board.cellY;
         // The exit cell is one column right of the entry, on the same row; reaching it ends the
         // sequence.
         if(cellX == posX + 1 && cellY == span) {
            return true;
         }

         this.accumulate((short)(posX + 1), span, (short)500);
         this.decide();
         this.board.tick = 0;
      }

      return false;
   }

   /**
    * State code per ride type; any type outside 0 to 5 yields -1.
    */
   public short getStateCode() {
      switch(this.target.type) {
      case 0:
         return 13;
      case 1:
         return 10;
      case 2:
         return 11;
      case 3:
         return 15;
      case 4:
         return 14;
      case 5:
         return 12;
      default:
         return -1;
      }
   }

   /**
    * True as soon as the skater leaves the queue, even while still walking to the exit.
    */
   public boolean isDone() {
      return this.phase == 2;
   }

   public void saveFields(SaveFile save) {
      save.writeShort((short)this.target.type);
      save.writeByte(this.phase);
      save.writeByte(this.step);
   }
}

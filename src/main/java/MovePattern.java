/**
 * Drives a Skater through a scripted move made of a table of position pairs, each paired with a
 * byte code. configure selects the move by id, fills the steps and codes, works out the end cell
 * relative to the skater's current cellX/cellY and places the skater at step 0. Each advance call
 * then places the skater at the next step. Once stepCount is passed, advance moves the skater to
 * the target cell and reports completion. getCode exposes the current step's code. write stores
 * only the id and step index; loading re-runs configure to rebuild everything else.
 */
public class MovePattern
{
    /**
     * The move id handed to configure. It is saved so that loading can regenerate the same tables.
     */
    public short type;
    public Skater skater;
    /**
     * Holds 39 rows, each a two-element {x, y} array from makeStep. Only the first stepCount rows
     * belong to the current move. When configure runs again on the same object, rows past that
     * count can still hold an earlier move's values.
     */
    public short steps[][] = new short[39][];
    /**
     * One code per step, parallel to steps and read at stepIndex by getCode.
     */
    public byte codes[] = new byte[39];
    /**
     * The number of valid rows for the current move, ranging from 1 (moves 0 and 24 to 27) to 36
     * (move 23).
     */
    public short stepCount;
    /**
     * The row the skater currently stands at. configure sets it to 0 and advance increments it; it
     * equals stepCount once the move has finished.
     */
    public short stepIndex;
    /**
     * Cell handed to Skater.setCell when the move ends, computed from cellX and cellY at
     * configure time.
     */
    public short targetX;
    public short targetY;

    /**
     * Ids 0 to 31 each select a case in configure.
     */
    public MovePattern(byte moveId, Skater skater) {
        configure(moveId, skater);
    }

    /**
     * Restores a move written by write, reading type first and then stepIndex. The tables and
     * target are rebuilt from the skater's cell at load time, so the target is relative to
     * wherever the skater stands then. configure places the skater at step 0; the saved index is
     * applied only afterwards, so the next advance moves the skater straight to the step after the
     * saved one.
     */
    public MovePattern(SaveFile sf, Skater skater) {
        this.type = sf.readShort();
        this.configure((byte)this.type, skater);
        this.stepIndex = sf.readShort();
    }

    /**
     * Packs an (x, y) pair into a new two-element short array, truncating both values to short.
     */
    public short[] makeStep(int x, int y) {
        short[] s = new short[2];
        s[0] = (short)x;
        s[1] = (short)y;
        return s;
    }

    // Fills in the step positions, frame codes and final cell for the given move,
    // then places the skater at the first step.
    public void configure(byte moveId, Skater skater) {
        // Reset before the switch so that the placement after it always uses row 0.
        this.stepIndex = 0;
        this.type = moveId;
        this.skater = skater;
        // Each target is measured from these two values. For example, with cellX 4 and
        // cellY 7, move 3 ends at (5, 7) and move 23 at (4, 9).
        short baseX = skater.cellX;
        short baseY = skater.cellY;
        switch (moveId) {
            // Cases 0 to 5 all begin at (6, 0). Case 0 is a single step there with code 14 and
            // leaves the cell unchanged.
            case 0:
                this.stepCount = 1;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, 0);
                this.codes[0] = 14;
                break;
            // Six steps with the target unchanged: y goes 0, then 2, then holds at 10 for four
            // steps, while the code runs 44, 45, 46 and then 47 three times.
            case 1:
                this.stepCount = 6;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, 0);
                this.steps[1] = makeStep(6, 2);
                this.steps[2] = makeStep(6, 10);
                this.steps[3] = makeStep(6, 10);
                this.steps[4] = makeStep(6, 10);
                this.steps[5] = makeStep(6, 10);
                this.codes[0] = 44;
                this.codes[1] = 45;
                this.codes[2] = 46;
                this.codes[3] = 47;
                this.codes[4] = 47;
                this.codes[5] = 47;
                break;
            // Cases 2 to 5 each take three steps out from (6, 0) along one axis in strides of 5 or
            // 6, keep one code throughout and shift the target one cell in the same direction.
            // Case 2 moves toward smaller y (cellY - 1, code 2), case 3 toward larger x (cellX +
            // 1, code 0), case 4 toward larger y (cellY + 1, code 6) and case 5 toward smaller x
            // (cellX - 1, code 4).
            case 2:
                this.stepCount = 3;
                this.targetX = baseX;
                this.targetY = (short)(baseY - 1);
                this.steps[0] = makeStep(6, 0);
                this.steps[1] = makeStep(6, -5);
                this.steps[2] = makeStep(6, -10);
                this.codes[0] = 2;
                this.codes[1] = 2;
                this.codes[2] = 2;
                break;
            case 3:
                this.stepCount = 3;
                this.targetX = (short)(baseX + 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(6, 0);
                this.steps[1] = makeStep(12, 0);
                this.steps[2] = makeStep(17, 0);
                this.codes[0] = 0;
                this.codes[1] = 0;
                this.codes[2] = 0;
                break;
            case 4:
                this.stepCount = 3;
                this.targetX = baseX;
                this.targetY = (short)(baseY + 1);
                this.steps[0] = makeStep(6, 0);
                this.steps[1] = makeStep(6, 5);
                this.steps[2] = makeStep(6, 10);
                this.codes[0] = 6;
                this.codes[1] = 6;
                this.codes[2] = 6;
                break;
            case 5:
                this.stepCount = 3;
                this.targetX = (short)(baseX - 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(6, 0);
                this.steps[1] = makeStep(0, 0);
                this.steps[2] = makeStep(-5, 0);
                this.codes[0] = 4;
                this.codes[1] = 4;
                this.codes[2] = 4;
                break;
            // Cases 6 to 9 keep the target cell and run toward the start position from a distance.
            // Each reuses the direction and code of one of cases 2 to 5: 6 matches 4, 7 matches 5,
            // 8 matches 2 and 9 matches 3. They begin at (6, -19), (22, 0), (6, 13) and (-10, 0)
            // and stop at (6, -9), (11, 0), (6, 4) and (1, 0).
            case 6:
                this.stepCount = 3;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, -19);
                this.steps[1] = makeStep(6, -14);
                this.steps[2] = makeStep(6, -9);
                this.codes[0] = 6;
                this.codes[1] = 6;
                this.codes[2] = 6;
                break;
            case 7:
                this.stepCount = 3;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(22, 0);
                this.steps[1] = makeStep(16, 0);
                this.steps[2] = makeStep(11, 0);
                this.codes[0] = 4;
                this.codes[1] = 4;
                this.codes[2] = 4;
                break;
            case 8:
                this.stepCount = 3;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, 13);
                this.steps[1] = makeStep(6, 8);
                this.steps[2] = makeStep(6, 4);
                this.codes[0] = 2;
                this.codes[1] = 2;
                this.codes[2] = 2;
                break;
            case 9:
                this.stepCount = 3;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(-10, 0);
                this.steps[1] = makeStep(-5, 0);
                this.steps[2] = makeStep(1, 0);
                this.codes[0] = 0;
                this.codes[1] = 0;
                this.codes[2] = 0;
                break;
            // Cases 10 and 11 are mirror images. Every x in case 11 is 12 minus the matching x in
            // case 10, the y values are equal, and the targets shift by +1 and -1 in x. For
            // example, the first x of -7 in case 10 becomes 19 in case 11.
            case 10:
                this.stepCount = 6;
                this.targetX = (short)(baseX + 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(-7, 4);
                this.steps[1] = makeStep(-3, 4);
                this.steps[2] = makeStep(2, 2);
                this.steps[3] = makeStep(6, 0);
                this.steps[4] = makeStep(10, -2);
                this.steps[5] = makeStep(15, 0);
                this.codes[0] = 7;
                this.codes[1] = 0;
                this.codes[2] = 1;
                this.codes[3] = 17;
                this.codes[4] = 18;
                this.codes[5] = 18;
                break;
            case 11:
                this.stepCount = 6;
                this.targetX = (short)(baseX - 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(19, 4);
                this.steps[1] = makeStep(15, 4);
                this.steps[2] = makeStep(10, 2);
                this.steps[3] = makeStep(6, 0);
                this.steps[4] = makeStep(2, -2);
                this.steps[5] = makeStep(-3, 0);
                this.codes[0] = 5;
                this.codes[1] = 4;
                this.codes[2] = 3;
                this.codes[3] = 15;
                this.codes[4] = 16;
                this.codes[5] = 16;
                break;
            // Cases 12 and 13 mirror each other the same way (x becomes 12 - x). Each begins and
            // ends at the same x, 19 in case 12 and -7 in case 13, yet still moves the target one
            // cell, by +1 and -1 in x.
            case 12:
                this.stepCount = 13;
                this.targetX = (short)(baseX + 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(19, 4);
                this.steps[1] = makeStep(15, 8);
                this.steps[2] = makeStep(10, 9);
                this.steps[3] = makeStep(6, 9);
                this.steps[4] = makeStep(2, 7);
                this.steps[5] = makeStep(-2, 3);
                this.steps[6] = makeStep(-2, -1);
                this.steps[7] = makeStep(-2, -1);
                this.steps[8] = makeStep(2, 3);
                this.steps[9] = makeStep(6, 5);
                this.steps[10] = makeStep(10, 3);
                this.steps[11] = makeStep(15, 2);
                this.steps[12] = makeStep(19, 2);
                this.codes[0] = 5;
                this.codes[1] = 5;
                this.codes[2] = 4;
                this.codes[3] = 28;
                this.codes[4] = 29;
                this.codes[5] = 30;
                this.codes[6] = 31;
                this.codes[7] = 29;
                this.codes[8] = 32;
                this.codes[9] = 32;
                this.codes[10] = 1;
                this.codes[11] = 0;
                this.codes[12] = 0;
                break;
            case 13:
                this.stepCount = 13;
                this.targetX = (short)(baseX - 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(-7, 4);
                this.steps[1] = makeStep(-3, 8);
                this.steps[2] = makeStep(2, 9);
                this.steps[3] = makeStep(6, 9);
                this.steps[4] = makeStep(10, 7);
                this.steps[5] = makeStep(14, 3);
                this.steps[6] = makeStep(14, -1);
                this.steps[7] = makeStep(14, -1);
                this.steps[8] = makeStep(10, 3);
                this.steps[9] = makeStep(6, 5);
                this.steps[10] = makeStep(2, 3);
                this.steps[11] = makeStep(-3, 2);
                this.steps[12] = makeStep(-7, 2);
                this.codes[0] = 7;
                this.codes[1] = 7;
                this.codes[2] = 0;
                this.codes[3] = 23;
                this.codes[4] = 24;
                this.codes[5] = 25;
                this.codes[6] = 26;
                this.codes[7] = 24;
                this.codes[8] = 27;
                this.codes[9] = 27;
                this.codes[10] = 3;
                this.codes[11] = 4;
                this.codes[12] = 4;
                break;
            // Fifteen steps that move the target to cellY + 1. Steps 5 to 9 hold the same position
            // (6, -15) for five calls while the code runs 42, 43, 43, 43, 42.
            case 14:
                this.stepCount = 15;
                this.targetX = baseX;
                this.targetY = (short)(baseY + 1);
                this.steps[0] = makeStep(4, 13);
                this.steps[1] = makeStep(2, 6);
                this.steps[2] = makeStep(2, 4);
                this.steps[3] = makeStep(3, -4);
                this.steps[4] = makeStep(4, -10);
                this.steps[5] = makeStep(6, -15);
                this.steps[6] = makeStep(6, -15);
                this.steps[7] = makeStep(6, -15);
                this.steps[8] = makeStep(6, -15);
                this.steps[9] = makeStep(6, -15);
                this.steps[10] = makeStep(8, -12);
                this.steps[11] = makeStep(9, -6);
                this.steps[12] = makeStep(10, 2);
                this.steps[13] = makeStep(10, 6);
                this.steps[14] = makeStep(8, 13);
                this.codes[0] = 2;
                this.codes[1] = 3;
                this.codes[2] = 21;
                this.codes[3] = 21;
                this.codes[4] = 21;
                this.codes[5] = 42;
                this.codes[6] = 43;
                this.codes[7] = 43;
                this.codes[8] = 43;
                this.codes[9] = 42;
                this.codes[10] = 19;
                this.codes[11] = 19;
                this.codes[12] = 19;
                this.codes[13] = 5;
                this.codes[14] = 6;
                break;
            // The y sequence reads the same forwards and backwards, so the skater ends at -19
            // where it began even though the target becomes cellY - 1. The five-step hold at (6,
            // 0) uses the same 42, 43, 43, 43, 42 codes as case 14.
            case 15:
                this.stepCount = 15;
                this.targetX = baseX;
                this.targetY = (short)(baseY - 1);
                this.steps[0] = makeStep(6, -19);
                this.steps[1] = makeStep(6, -12);
                this.steps[2] = makeStep(6, -5);
                this.steps[3] = makeStep(6, 5);
                this.steps[4] = makeStep(6, 4);
                this.steps[5] = makeStep(6, 0);
                this.steps[6] = makeStep(6, 0);
                this.steps[7] = makeStep(6, 0);
                this.steps[8] = makeStep(6, 0);
                this.steps[9] = makeStep(6, 0);
                this.steps[10] = makeStep(6, 4);
                this.steps[11] = makeStep(6, 5);
                this.steps[12] = makeStep(6, -5);
                this.steps[13] = makeStep(6, -12);
                this.steps[14] = makeStep(6, -19);
                this.codes[0] = 6;
                this.codes[1] = 6;
                this.codes[2] = 19;
                this.codes[3] = 33;
                this.codes[4] = 33;
                this.codes[5] = 42;
                this.codes[6] = 43;
                this.codes[7] = 43;
                this.codes[8] = 43;
                this.codes[9] = 42;
                this.codes[10] = 33;
                this.codes[11] = 33;
                this.codes[12] = 21;
                this.codes[13] = 2;
                this.codes[14] = 2;
                break;
            // This is case 12 with three extra steps: after step 6 at (-2, -1) it inserts three
            // steps at (-5, -7) with codes 34, 35, 36. It then continues with case 12's last six
            // steps and codes unchanged, so stepCount grows from 13 to 16.
            case 16:
                this.stepCount = 16;
                this.targetX = (short)(baseX + 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(19, 4);
                this.steps[1] = makeStep(15, 8);
                this.steps[2] = makeStep(10, 9);
                this.steps[3] = makeStep(6, 9);
                this.steps[4] = makeStep(2, 7);
                this.steps[5] = makeStep(-2, 3);
                this.steps[6] = makeStep(-2, -1);
                this.steps[7] = makeStep(-5, -7);
                this.steps[8] = makeStep(-5, -7);
                this.steps[9] = makeStep(-5, -7);
                this.steps[10] = makeStep(-2, -1);
                this.steps[11] = makeStep(2, 3);
                this.steps[12] = makeStep(6, 5);
                this.steps[13] = makeStep(10, 3);
                this.steps[14] = makeStep(15, 2);
                this.steps[15] = makeStep(19, 2);
                this.codes[0] = 5;
                this.codes[1] = 5;
                this.codes[2] = 4;
                this.codes[3] = 28;
                this.codes[4] = 29;
                this.codes[5] = 30;
                this.codes[6] = 31;
                this.codes[7] = 34;
                this.codes[8] = 35;
                this.codes[9] = 36;
                this.codes[10] = 29;
                this.codes[11] = 32;
                this.codes[12] = 32;
                this.codes[13] = 1;
                this.codes[14] = 0;
                this.codes[15] = 0;
                break;
            // This extends case 13 in the same way, inserting three steps at (17, -7) with codes
            // 39, 40, 41. Each of its x values is 12 minus the matching x in case 16.
            case 17:
                this.stepCount = 16;
                this.targetX = (short)(baseX - 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(-7, 4);
                this.steps[1] = makeStep(-3, 8);
                this.steps[2] = makeStep(2, 9);
                this.steps[3] = makeStep(6, 9);
                this.steps[4] = makeStep(10, 7);
                this.steps[5] = makeStep(14, 3);
                this.steps[6] = makeStep(14, -1);
                this.steps[7] = makeStep(17, -7);
                this.steps[8] = makeStep(17, -7);
                this.steps[9] = makeStep(17, -7);
                this.steps[10] = makeStep(14, -1);
                this.steps[11] = makeStep(10, 3);
                this.steps[12] = makeStep(6, 5);
                this.steps[13] = makeStep(2, 3);
                this.steps[14] = makeStep(-3, 2);
                this.steps[15] = makeStep(-7, 2);
                this.codes[0] = 7;
                this.codes[1] = 7;
                this.codes[2] = 0;
                this.codes[3] = 23;
                this.codes[4] = 24;
                this.codes[5] = 25;
                this.codes[6] = 26;
                this.codes[7] = 39;
                this.codes[8] = 40;
                this.codes[9] = 41;
                this.codes[10] = 24;
                this.codes[11] = 27;
                this.codes[12] = 27;
                this.codes[13] = 3;
                this.codes[14] = 4;
                this.codes[15] = 4;
                break;
            // Cases 18 and 19 mirror each other again (x becomes 12 - x, with the same y). Each
            // has four middle steps at y -4 sharing one code between first and last steps with
            // other codes, and the target shifts by +1 and -1 in x.
            case 18:
                this.stepCount = 6;
                this.targetX = (short)(baseX + 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(-7, 0);
                this.steps[1] = makeStep(-3, -4);
                this.steps[2] = makeStep(2, -4);
                this.steps[3] = makeStep(6, -4);
                this.steps[4] = makeStep(10, -4);
                this.steps[5] = makeStep(15, -2);
                this.codes[0] = 17;
                this.codes[1] = 1;
                this.codes[2] = 1;
                this.codes[3] = 1;
                this.codes[4] = 1;
                this.codes[5] = 7;
                break;
            case 19:
                this.stepCount = 6;
                this.targetX = (short)(baseX - 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(19, 0);
                this.steps[1] = makeStep(15, -4);
                this.steps[2] = makeStep(10, -4);
                this.steps[3] = makeStep(6, -4);
                this.steps[4] = makeStep(2, -4);
                this.steps[5] = makeStep(-3, -2);
                this.codes[0] = 15;
                this.codes[1] = 3;
                this.codes[2] = 3;
                this.codes[3] = 3;
                this.codes[4] = 3;
                this.codes[5] = 5;
                break;
            // Case 21's steps are case 20's in reverse order. y therefore goes from 13 to -10 in
            // case 20 and from -10 to 13 in case 21, matching the targets cellY - 1 and cellY + 1.
            case 20:
                this.stepCount = 6;
                this.targetX = baseX;
                this.targetY = (short)(baseY - 1);
                this.steps[0] = makeStep(7, 13);
                this.steps[1] = makeStep(8, 8);
                this.steps[2] = makeStep(8, 4);
                this.steps[3] = makeStep(8, 0);
                this.steps[4] = makeStep(8, -5);
                this.steps[5] = makeStep(7, -10);
                this.codes[0] = 21;
                this.codes[1] = 1;
                this.codes[2] = 1;
                this.codes[3] = 1;
                this.codes[4] = 1;
                this.codes[5] = 21;
                break;
            case 21:
                this.stepCount = 6;
                this.targetX = baseX;
                this.targetY = (short)(baseY + 1);
                this.steps[0] = makeStep(7, -10);
                this.steps[1] = makeStep(8, -5);
                this.steps[2] = makeStep(8, 0);
                this.steps[3] = makeStep(8, 4);
                this.steps[4] = makeStep(8, 8);
                this.steps[5] = makeStep(7, 13);
                this.codes[0] = 19;
                this.codes[1] = 0;
                this.codes[2] = 0;
                this.codes[3] = 0;
                this.codes[4] = 0;
                this.codes[5] = 19;
                break;
            // Steps 0 and 1 repeat (8, 16). From step 2, y drops by 3 per step from 13 to -8 (at x
            // 10 from step 3) while the codes cycle 9, 8, 9, 10. The last three steps run along y
            // -10 from x 14 to 23, ending one cell over in x.
            case 22:
                this.stepCount = 13;
                this.targetX = (short)(baseX + 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(8, 16);
                this.steps[1] = makeStep(8, 16);
                this.steps[2] = makeStep(8, 13);
                this.steps[3] = makeStep(10, 10);
                this.steps[4] = makeStep(10, 7);
                this.steps[5] = makeStep(10, 4);
                this.steps[6] = makeStep(10, 1);
                this.steps[7] = makeStep(10, -2);
                this.steps[8] = makeStep(10, -5);
                this.steps[9] = makeStep(10, -8);
                this.steps[10] = makeStep(14, -10);
                this.steps[11] = makeStep(19, -10);
                this.steps[12] = makeStep(23, -10);
                this.codes[0] = 21;
                this.codes[1] = 9;
                this.codes[2] = 8;
                this.codes[3] = 9;
                this.codes[4] = 10;
                this.codes[5] = 9;
                this.codes[6] = 8;
                this.codes[7] = 9;
                this.codes[8] = 10;
                this.codes[9] = 17;
                this.codes[10] = 18;
                this.codes[11] = 0;
                this.codes[12] = 0;
                break;
            // The longest move at 36 steps, inside the 39-entry capacity, and the only one whose
            // target moves two cells (cellY + 2).
            case 23:
                this.stepCount = 36;
                this.targetX = baseX;
                this.targetY = (short)(baseY + 2);
                this.steps[0] = makeStep(-2, -1);
                this.steps[1] = makeStep(2, 3);
                this.steps[2] = makeStep(6, 5);
                this.steps[3] = makeStep(6, 9);
                this.steps[4] = makeStep(10, 7);
                this.steps[5] = makeStep(14, 3);
                this.steps[6] = makeStep(14, -1);
                this.steps[7] = makeStep(17, -7);
                this.steps[8] = makeStep(17, -5);
                this.steps[9] = makeStep(17, -3);
                this.steps[10] = makeStep(14, 3);
                this.steps[11] = makeStep(10, 8);
                this.steps[12] = makeStep(6, 11);
                this.steps[13] = makeStep(6, 15);
                this.steps[14] = makeStep(2, 13);
                this.steps[15] = makeStep(-2, 9);
                this.steps[16] = makeStep(-2, 5);
                this.steps[17] = makeStep(-5, -1);
                this.steps[18] = makeStep(-5, 1);
                this.steps[19] = makeStep(-5, 3);
                this.steps[20] = makeStep(-2, 10);
                this.steps[21] = makeStep(2, 16);
                this.steps[22] = makeStep(6, 19);
                this.steps[23] = makeStep(6, 23);
                this.steps[24] = makeStep(10, 20);
                this.steps[25] = makeStep(14, 17);
                this.steps[26] = makeStep(14, 13);
                this.steps[27] = makeStep(17, 7);
                this.steps[28] = makeStep(17, 9);
                this.steps[29] = makeStep(17, 11);
                this.steps[30] = makeStep(14, 17);
                this.steps[31] = makeStep(10, 22);
                this.steps[32] = makeStep(6, 25);
                this.steps[33] = makeStep(6, 27);
                this.steps[34] = makeStep(6, 32);
                this.steps[35] = makeStep(6, 37);
                // The codes reuse runs from other moves: 23 to 26 as in case 13, then at indices
                // 14 to 22 the same 29 to 36 run as case 16's steps 4 to 12, and 42 as in cases 14
                // and 15. The final y of 37 is the largest value in the table.
                this.codes[0] = 7;
                this.codes[1] = 7;
                this.codes[2] = 0;
                this.codes[3] = 23;
                this.codes[4] = 24;
                this.codes[5] = 25;
                this.codes[6] = 26;
                this.codes[7] = 37;
                this.codes[8] = 38;
                this.codes[9] = 38;
                this.codes[10] = 24;
                this.codes[11] = 27;
                this.codes[12] = 27;
                this.codes[13] = 3;
                this.codes[14] = 29;
                this.codes[15] = 30;
                this.codes[16] = 31;
                this.codes[17] = 34;
                this.codes[18] = 35;
                this.codes[19] = 36;
                this.codes[20] = 29;
                this.codes[21] = 32;
                this.codes[22] = 32;
                this.codes[23] = 23;
                this.codes[24] = 24;
                this.codes[25] = 25;
                this.codes[26] = 26;
                this.codes[27] = 42;
                this.codes[28] = 42;
                this.codes[29] = 42;
                this.codes[30] = 24;
                this.codes[31] = 27;
                this.codes[32] = 5;
                this.codes[33] = 6;
                this.codes[34] = 6;
                this.codes[35] = 6;
                break;
            // Cases 24 to 27 are single steps at x 6 with code 9 and no cell change. They differ
            // only in y: 13, 5, -2 and -10.
            case 24:
                this.stepCount = 1;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, 13);
                this.codes[0] = 9;
                break;
            case 25:
                this.stepCount = 1;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, 5);
                this.codes[0] = 9;
                break;
            case 26:
                this.stepCount = 1;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, -2);
                this.codes[0] = 9;
                break;
            case 27:
                this.stepCount = 1;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, -10);
                this.codes[0] = 9;
                break;
            // Cases 28 to 30 start where cases 24 to 26 sit (y 13, 5 and -2) and add a second step
            // 4 smaller in y with code 8.
            case 28:
                this.stepCount = 2;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, 13);
                this.steps[1] = makeStep(6, 9);
                this.codes[0] = 9;
                this.codes[1] = 8;
                break;
            case 29:
                this.stepCount = 2;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, 5);
                this.steps[1] = makeStep(6, 1);
                this.codes[0] = 9;
                this.codes[1] = 8;
                break;
            case 30:
                this.stepCount = 2;
                this.targetX = baseX;
                this.targetY = baseY;
                this.steps[0] = makeStep(6, -2);
                this.steps[1] = makeStep(6, -6);
                this.codes[0] = 9;
                this.codes[1] = 8;
                break;
            // Runs along y -10 in strides of 5 or 6 from x 12 to 34, then ends at (39, -7) with
            // code 7. The x of 39 is the largest in the table.
            case 31:
                this.stepCount = 6;
                this.targetX = (short)(baseX + 1);
                this.targetY = baseY;
                this.steps[0] = makeStep(12, -10);
                this.steps[1] = makeStep(17, -10);
                this.steps[2] = makeStep(23, -10);
                this.steps[3] = makeStep(28, -10);
                this.steps[4] = makeStep(34, -10);
                this.steps[5] = makeStep(39, -7);
                this.codes[0] = 0;
                this.codes[1] = 0;
                this.codes[2] = 0;
                this.codes[3] = 0;
                this.codes[4] = 0;
                this.codes[5] = 7;
                break;
            default:
                break;
        }
        // This placement runs after the switch for every id, with stepIndex still 0. setCell is
        // called only by advance at the end, so the skater's cell stays at baseX/baseY for the
        // whole move.
        this.skater.setPosition(this.steps[this.stepIndex][0], this.steps[this.stepIndex][1]);
    }

    // Moves to the next step; returns true once the move is finished.
    public boolean advance() {
        // The index is incremented first, so the call after the last row only moves the skater to
        // the target. With stepCount 3, the first two calls place rows 1 and 2 and return false,
        // and the third returns true with stepIndex at 3.
        this.stepIndex += 1;
        if (this.stepIndex >= this.stepCount) {
            // stepIndex is left equal to stepCount; only configure sets it back to 0.
            this.skater.setCell(this.targetX, this.targetY);
            return true;
        }
        this.skater.setPosition(this.steps[this.stepIndex][0], this.steps[this.stepIndex][1]);
        return false;
    }

    /**
     * Reads the code at the current index, which is within this move's rows between configure and
     * the advance call that returns true.
     */
    public short getCode() {
        return (short)this.codes[this.stepIndex];
    }

    /**
     * Writes two shorts in the order the SaveFile constructor reads them back. stepCount, steps,
     * codes and targets are not stored because configure regenerates them from type.
     */
    public void write(SaveFile sf) {
        sf.writeShort(this.type);
        sf.writeShort(this.stepIndex);
    }
}

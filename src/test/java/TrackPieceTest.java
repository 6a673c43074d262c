/*
 * Checks TrackPiece links, wear and upkeep on pieces built at 4,5. Links depend on the piece kind
 * and its place. Wear first makes a piece worn, then broken with no exits. Upkeep falls due once
 * per 193-step period.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TrackPieceTest {
    static TrackPiece piece(int kind) { return new TrackPiece((short) kind, (short) 4, (short) 5); }

    @Test
    public void linksFollowTheKindsPathAndItsPlace() {
        // Kind 0 links both neighbours on the first coordinate and kind 1 only the one at 5. Kinds
        // 4 and 8 link along the second coordinate, and kind 10 has no exits.
        TrackPiece bump = piece(0);
        assertEquals(2, bump.getExitCount());
        assertTrue(bump.hasLinkTo((short) 3, (short) 5) && bump.hasLinkTo((short) 5, (short) 5));
        TrackPiece ramp = piece(1);
        assertEquals(1, ramp.getExitCount());
        assertTrue(ramp.hasLinkTo((short) 5, (short) 5));
        assertFalse(ramp.hasLinkTo((short) 3, (short) 5));
        assertTrue(piece(4).hasLinkTo((short) 4, (short) 4));
        assertTrue(piece(8).hasLinkTo((short) 4, (short) 4) && piece(8).hasLinkTo((short) 4, (short) 6));
        assertEquals(0, piece(10).getExitCount());
        // setRow(6) moves the first coordinate from 4 to 6, so the link shifts from 5,5 to 7,5.
        ramp.setRow((short) 6);
        assertTrue(ramp.hasLinkTo((short) 7, (short) 5));
    }

    @Test
    public void wearMakesAPieceWornThenBrokenWithNoWayThrough() {
        TrackPiece bump = piece(0);
        // 51 wears make the piece worn but not broken. 25 more break it and remove every link, and
        // a copy keeps the broken state.
        for (int i = 0; i < 51; i++) bump.addWear();
        assertTrue(bump.isWorn());
        assertFalse(bump.isBroken());
        for (int i = 0; i < 25; i++) bump.addWear();
        assertTrue(bump.isBroken());
        assertEquals(0, bump.getExitCount());
        assertFalse(bump.hasLinkTo((short) 3, (short) 5));
        assertTrue(new TrackPiece(bump).isBroken());
    }

    @Test
    public void upkeepFallsDueOncePerPeriodOfItsCost() {
        TrackPiece bump = piece(0);
        int due = 0;
        // 386 steps return 1 twice, once per 193-step period. The third period ends on step 579,
        // so the next 192 steps return 0.
        for (int i = 0; i < 193 * 2; i++) due += bump.step();
        assertEquals(2, due);
        for (int i = 0; i < 192; i++) assertEquals(0, bump.step());
    }
}

/*
 * A vertical menu of up to six MenuPanel rows with one highlighted row, a pointer sprite and three
 * edge marker sprites. Rows are appended with addItem after setup, which empties the slots, loads
 * the sprites and resets selected to firstIndex. handleKey moves the highlight by toggling the old
 * panel off and the new one on, so a single panel stays highlighted. drawItems paints from
 * firstIndex down, hands on any highlight left above firstIndex, and places the pointer and
 * markers beside the rows.
 */
import javax.microedition.lcdui.Graphics;

public class CommandMenu extends TitledScreen
{
    /**
     * Number of slots filled by addItem; the next row goes into items[count], and key navigation
     * wraps at count-1.
     */
    public byte count;
    /**
     * Lowest index the highlight may rest on; drawItems paints nothing below it.
     */
    public byte firstIndex;
    private MenuPanel[] items = new MenuPanel[ 6 ];
    public CommandMenu parentMenu;
    public Sprite  pointer = new Sprite();
    /**
     * Marker 0 is placed at the first painted row, marker 1 ends beside the last painted row, and
     * marker 2 is stepped from below the rows to the screen bottom.
     */
    public Sprite[] edgeMarkers = new Sprite[ 3 ];
    public byte selected;
    public byte layout;

    //base (init and access)

    public byte getSelectedIndex() { return selected; }
    public CommandMenu getParentMenu()  { return parentMenu; }

    //scrollable layout
    public void setup( byte l )
    {
        layout = l;
        // Only the slots are emptied here, so rows must be added after setup; drawItems reads
        // items[0] and needs it filled before it runs.
        for ( byte i = 0; i < 6; ++i )  items[ i ] = null;
        
        pointer.load( false, 11, "/pointer.png", 0 );
        edgeMarkers[ 0 ] = new Sprite();
        edgeMarkers[ 0 ].load( true, 12, "/pointer.png", 0 );
        edgeMarkers[ 1 ] = new Sprite();
        edgeMarkers[ 1 ].load( true, 12, "/pointer.png", 1 );
        edgeMarkers[ 2 ] = new Sprite();
        edgeMarkers[ 2 ].load( true, 12, "/pointer.png", 2 );
        selected = firstIndex;
        
    }
    public void reselect()
    {
        // Both the current slot and firstIndex must hold panels.
        items[ selected ].toggle();
        selected = firstIndex;
        items[ selected ].toggle();
    }
    public void drawItems( Graphics g )
    {
        // pos advances by the pointer's frame height for every filled slot, including skipped ones
        // below firstIndex, so rows keep the spacing they would have with every item shown.
        int pos = items[ 0 ].getY();

        boolean up = true;
        boolean down = true;
        for ( byte i = 0; i < 6; ++i )
        {
            if ( items[ i ] == null ) continue;
            if ( i < firstIndex ) // items above the first index pass their highlight on to the next one
            {
                if ( items[ i ].visible ) 
                {
                    items[ i ].visible = false;
                    // Slot i+1 must exist. With firstIndex 2 and slot 0 highlighted, one pass
                    // moves the highlight to slot 1, and because slot 1 is tested next, on to slot
                    // 2.
                    items[ i+1 ].visible = true;
                    selected = ( byte )( i+1 );

                }
            }
            else 
            {
                // Set again for each painted row, so after the loop the pointer rests beside the
                // last painted row.
                pointer.setPosition( GameState.screenWidth-pointer.frameWidth, pos-2 );
                // up is true only for the first painted row.
                if ( up ) { up = false;
                    edgeMarkers[ 0 ].setPosition( GameState.screenWidth-edgeMarkers[ 0 ].frameWidth, pos-4 );
                }
                else {
                    up = false;
                    edgeMarkers[ 1 ].setPosition( GameState.screenWidth-edgeMarkers[ 1 ].frameWidth, pos-4 );
                }
                items[ i ].paint( g );
            } 
            pos += pointer.frameHeight;
        }
        // Only the final position survives, which is the last step before screenHeight, counting
        // from 5 pixels above where the next row would start.
        for ( short j = ( short )( pos -5 ); j < GameState.screenHeight; j+=edgeMarkers[ 2 ].frameHeight )
        {
            edgeMarkers[ 2 ].setPosition( GameState.screenWidth-edgeMarkers[ 2 ].frameWidth, j );
        }
    }

    public boolean handleKey( byte k )
    {
        switch ( k )
        {
            // Moves the highlight up, wrapping from firstIndex to the last row; with firstIndex 1
            // and count 4 it goes from 1 to 3.
            case 2: 
            {
                items[ selected ].toggle();
                if ( selected == firstIndex ) selected = ( byte )( count-1 );
                else --selected;
                items[ selected ].toggle();
            }
            break;
            case 3: 
            {
                items[ selected ].toggle();
                // Moves the highlight down, wrapping from count-1 back to firstIndex.
                if ( selected == count-1 ) selected = firstIndex;
                else ++selected;
                items[ selected ].toggle();
            }
            break;
            // Keys 4, 12 and 13 are the only ones that return true.
            case 4:
                
            case 12:
            case 13:
                return true;
            // A touch inside x 130 to 190 picks a row by y: 120 to 139 gives 0, 139 to 158 gives
            // 1, 158 to 177 gives 2 only when layout is below 4, and 177 to 196 gives 3 only for
            // layouts 0 and 2. The bounds are strict, so y equal to exactly 139 selects nothing.
            case 14:
                GameCanvas.touchPending = 2;
                if ( GameCanvas.touchX > 130 && GameCanvas.touchX < 190 && GameCanvas.touchY > 120 && GameCanvas.touchY < 139 ) 
                {
                    items[ selected ].toggle();
                    selected = 0;
                    items[ selected ].toggle();
                    // GameCanvas.run counts this down once per frame and, on reaching zero, sends
                    // key code -22 and clears touchX and touchY.
                    GameCanvas.repeatTimer = 2;
                }
                else if ( GameCanvas.touchX > 130 && GameCanvas.touchX < 190 && GameCanvas.touchY > 139 && GameCanvas.touchY < 158 ) 
                {
                    items[ selected ].toggle();
                    selected = 1;
                    items[ selected ].toggle();
                    GameCanvas.repeatTimer = 2;
                }
                else if ( layout < 4 && GameCanvas.touchX > 130 && GameCanvas.touchX < 190 && GameCanvas.touchY > 158 && GameCanvas.touchY < 177 )
                {
                    items[ selected ].toggle();
                    selected = 2;
                    items[ selected ].toggle();
                    GameCanvas.repeatTimer = 2;
                }
                else if ( ( layout == 0 || layout == 2 ) && GameCanvas.touchX > 130 && GameCanvas.touchX < 190 && GameCanvas.touchY > 177 && GameCanvas.touchY < 196 )
                {
                    items[ selected ].toggle();
                    selected = 3;
                    items[ selected ].toggle();
                    GameCanvas.repeatTimer = 2;
                }
            break;
        }
        return false;
    }

    //base (mutation)
    public void addItem( byte type, byte index, short i, final byte campaigns, final char[][] strs )
    {
        // There are six slots, so a seventh call throws ArrayIndexOutOfBoundsException. The first
        // row added starts highlighted.
        items[ count ] = new MenuPanel( campaigns, strs, type, index, i, null );
        if ( count == 0 ) items[ count ].toggle();
        ++count;
        
    }
    public void setParentMenu( CommandMenu c ) { parentMenu = c; }
    
    public byte getLayout() { return layout; }
}

/*
 * Drives the frame loop and turns key and touch input into bit masks for the current screen. paint
 * draws the screen and queues run through callSerially; run swaps in nextScreen when it differs,
 * times the frame, repaints and sleeps 50 ms, so the two keep calling each other. keyPressed and
 * keyReleased map codes to bits with keyToBit and queue them in pressedKeys, releasedKeys and
 * changedKeys. dispatchKeys then turns number keys 2, 4, 6 and 8 into directions, sends direction
 * changes to onPointer and other keys to onKey. Touches become key codes through hitTestButton,
 * and setActiveState pauses and resumes the screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable
{
    private Screen currentScreen;
    private Screen nextScreen;
    /**
     * 1 while running; 2 while paused, plus flagBack and/or flagMenu for each pause source; 3 once
     * the app is closing.
     */
    private int stateFlags = 0;
    private final byte flagSelect = 0x10;
    private final byte flagBack = 0x20;
    private final byte flagMenu = 0x40;
    private final byte flagUp = 1;
    private final byte flagDown = 2;
    private final byte flagLeft = 3;
    private final byte flagRight = 21;
    /**
     * Milliseconds between the last two run calls, never negative.
     */
    public static int frameDelta;
    public static long lastFrameTime;
    /**
     * Counted down once per run after the sleep. Going from 1 to 0 sends key code -22 and clears
     * touchX and touchY.
     */
    public static int repeatTimer = 0;
    public static int touchPending = 0;
    public static int touchX = 0;
    public static int touchY = 0;
    public static int secondaryFlag = 0;
    public int dpadMask;
    public int numberKeyMask;
    
    public GameCanvas() 
    {
        // dpadMask covers bits 0 to 3, the directions from keyToBit. numberKeyMask 0x1540 covers
        // bits 6, 8, 10 and 12, which are number keys 2, 4, 6 and 8.
        dpadMask = 0xf; 
        numberKeyMask = 0x1540; 
        running = true;
        resetFlags();
        instance = this;
        super.setFullScreenMode( true );
    }

    private void resetFlags()
    {
        stateFlags = 0x1;
    }

    public void showNotify()
    {
        if ( currentScreen != null ) currentScreen.showNotify();
    }

    public void hideNotify()
    {
        if ( currentScreen != null ) currentScreen.hideNotify();
    }
    
    /**
     * The first focused call pauses the screen, and each source sets its own bit. Play resumes
     * only when both the back and menu bits are clear. For example, a pause with inMenu true and
     * then one with inMenu false stay paused after a single release.
     */
    public void setActiveState( boolean focused, boolean inMenu )
    {
        if ( focused )  
        {
            if ( ( stateFlags & 2 ) == 0 )
            { 
                stateFlags = 2; 
                if ( currentScreen != null ) currentScreen.setPaused( true ); 
            }
            stateFlags |= inMenu ? flagMenu : flagBack;
        }
        else if ( ( stateFlags & 2 ) != 0 )
        {
            
            stateFlags &= inMenu ? ~flagMenu : ~flagBack;
            
            if ( ( stateFlags & (flagBack|flagMenu) ) == 0 )
            {
                stateFlags = 0x1;
                if ( currentScreen != null ) currentScreen.setPaused( false ); 
            }
        }
    }
    
    public void keyPressed( int keyCode )
    {
        int gameAction = 0;
        
        try
        {
            // getGameAction throws IllegalArgumentException for codes that aren't valid keys;
            // gameAction then stays 0 and only the key code counts.
            gameAction = this.getGameAction( keyCode );
        }
        catch ( IllegalArgumentException iae ) {  }
        
        pressKey( keyCode, gameAction );
        dispatchKeys();
    }

    public void keyReleased( int keyCode )
    {
        int gameAction = 0;
        
        try
        {
            gameAction = this.getGameAction( keyCode );
        }
        catch ( IllegalArgumentException iae ) {  }
        
        releaseKey( keyCode, gameAction );
        dispatchKeys();
    }



    public void setNextScreen( Screen s )
    {
        nextScreen = s;
    }

    /**
     * Runs after each paint through callSerially. A screen change exits the old screen, installs
     * nextScreen and makes it the input target before the frame is timed and repainted.
     */
    public void run()
    {
        if ( currentScreen != nextScreen )
        {
            if ( currentScreen != null )
            {
                currentScreen.exit();
                currentScreen = null;
            }
            
            System.gc();
            currentScreen = nextScreen;
            currentScreen.enter();
            setOverlay( currentScreen );
        }

        long lastFrame = lastFrameTime;
        
        lastFrameTime = System.currentTimeMillis();
        // Clamped at 0 so a clock step backwards never gives a negative delta.
        frameDelta = Math.max( (int)(lastFrameTime - lastFrame), 0 );
        
        if ( stateFlags == 1 )
        {
        }
        // running comes from the screen's isRunning in paint; once it is false, the midlet is
        // destroyed on the next run.
        if ( !running ) { stateFlags = 3; GameState.getMidlet().notifyDestroyed(); }

        this.repaint();
        try
        {
            // The 50 ms sleep paces frames, and repeatTimer ticks once per frame.
            Thread.sleep( 50 );
            if ( repeatTimer > 0 ) 
            {
                --repeatTimer;
                if ( repeatTimer == 0 ) { keyPressed( -22 ); touchX = 0; touchY = 0; }
            }
        } 
        catch ( Exception e ) { }
    }
    
    public boolean running;
    public synchronized void paint( Graphics g )
    {
        // With no screen installed, only run is queued, and run installs nextScreen. If none has
        // been set, paint and run keep cycling without drawing.
        if ( currentScreen == null )
        {
            Display.getDisplay( GameState.getMidlet() ).callSerially( this );
            return;
        }

        running = currentScreen.isRunning();
        
        currentScreen.paint( g );
        // The clip is reset to the full 240x320 area so the keypad image at y 220 is drawn
        // whatever clip the screen left.
        g.setClip( 0, 0, 240, 320 );
        if ( Skateboard.pointerKeysImage != null ) g.drawImage( Skateboard.pointerKeysImage, 0, 220, Graphics.TOP|Graphics.LEFT );
        
        // Queuing run here, and run calling repaint, keeps the frame loop going.
        Display.getDisplay( GameState.getMidlet() ).callSerially( this );
        
    }
    
    public static GameCanvas instance;
    
    public void setOverlay( Screen c )
    {
        overlay = c;
    }
    
    public void pointerPressed( int x, int y )
    {
        

        int newKeyCode = hitTestButton( x, y );
        if ( newKeyCode > -100 ) keyPressed( newKeyCode );
        
    }
    /**
     * Maps a touch to a key code over the keypad image drawn at y 220, returning -100 when nothing
     * is hit. Regions are tested in order with strict bounds, so the first area that contains the
     * point wins.
     */
    public int hitTestButton( int x, int y )
    {
        int newKeyCode = -100;
        int shiftY = 220;
        
        if ( inRect( x, y, 65, 10+shiftY, 30, 15 ) ) newKeyCode = '1';
        else if ( inRect( x, y, 100, 10+shiftY, 43, 15 ) || inRect( x,y, 100,200,20,20 ) ) newKeyCode =  '2';
        else if ( inRect( x, y, 145, 10+shiftY, 30, 15 ) ) newKeyCode =  '3';
        else if ( inRect( x, y, 65, 30+shiftY, 23, 23 ) ) newKeyCode =  '4';
        else if ( inRect( x, y, 90, 30+shiftY, 57, 30 ) ) newKeyCode =  '5';
        else if ( inRect( x, y, 152, 30+shiftY, 23, 23 ) ) newKeyCode =  '6';
        else if ( inRect( x, y, 65, 58+shiftY, 30, 15 ) ) newKeyCode =  '7';
        else if ( inRect( x, y, 100, 58+shiftY, 43, 15 ) || inRect( x,y, 120,200,20,20 ) ) newKeyCode =  '8';
        else if ( inRect( x, y, 145, 58+shiftY, 43, 15 ) ) newKeyCode =  '9';
        else if ( inRect( x, y, 65, 70+shiftY, 30, 15 ) ) newKeyCode =  16384;
        else if ( inRect( x, y, 100, 70+shiftY, 43, 15 ) ) newKeyCode =  '0';
        else if ( inRect( x, y, 145, 70+shiftY, 43, 15 ) ) { newKeyCode =  32768; secondaryFlag = 1; }
        else if ( inRect( x, y, 20, 10+shiftY, 30, 22 ) ) newKeyCode =  -21;
        else if ( inRect( x, y, 190, 10+shiftY, 30, 22 ) ) newKeyCode =  -22;
        else if ( inRect( x, y, 130, 120, 60, 76 ) && Skateboard.state == 3 ) { newKeyCode =  '0'; touchX = x; touchY = y; }
        
        // The board area at x 130 to 190, y 120 to 196 counts only in Skateboard.state 3. It
        // reports '0' and keeps the point in touchX and touchY for the menu's row test.
        return newKeyCode;
            
        
    }
    public boolean inRect( int x, int y, int solidX, int solidY, int solidWidth, int solidHeight )
    {
        // Edges are excluded: x equal to solidX or to solidX+solidWidth counts as outside.
        if ( ( x > solidX && x < solidX+solidWidth ) && ( y > solidY && y < solidY+solidHeight ) )
        {
            return true;
        }
        return false;
    }


    /**
     * Directions from getGameAction are tested first, so a number key that the device maps to UP
     * returns 0x1 rather than its number bit. Number keys give bit 4 plus the digit, so KEY_NUM5
     * gives 1<<9. Unmatched keys give 0.
     */
    private final int keyToBit( int gameAction, int keyCode ) 
    {
        switch ( gameAction ) 
        {
			case Canvas.UP:    return 0x1;
			case Canvas.LEFT:  return 0x4;
			case Canvas.RIGHT: return 0x8;
			case Canvas.DOWN:  return 0x2;
        }

        if ( keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 )
            return 1 << ( 4 + ( keyCode - Canvas.KEY_NUM0 ) );
        else if ( keyCode == Canvas.KEY_STAR ) return 0x4000;
        else if ( keyCode == Canvas.KEY_POUND ) return 0x8000;
        else if ( gameAction >= Canvas.FIRE && gameAction <= Canvas.GAME_D )
			return 1 << ( 8 + gameAction );
        else if ( keyCode == 21 ||
	                  keyCode == -6 ) return 0x20000;
	    else if ( keyCode == 22 ||
                  keyCode == -7 ) return 0x40000;
        return 0;
    }
    
    private int heldKeys;
    private int changedKeys;

    private Screen overlay;

public void pressKey( int keyCode, int gameAction ) 
    {
        // Codes -22 and -21 replace the bit from keyToBit with 0x200000 and 0x400000.
        int key = keyToBit( gameAction, keyCode );
        switch(keyCode)
        {
            case -22: key = 0x200000; break;
            case -21: key = 0x400000; break;
        }
        // pressedKeys and changedKeys build up until dispatchKeys consumes them.
        heldKeys |= key;
        pressedKeys |= key;
        changedKeys |= key;
    }

    public void releaseKey( int keyCode, int gameAction ) 
    {
        int key = keyToBit( gameAction, keyCode );
        switch(keyCode)
        {
            case -22: key = 0x200000; break;
            case -21: key = 0x400000; break;
        }
        heldKeys &= ~key;
        // A release clears the held bit and also queues a released bit, so a press and a release
        // between two dispatches are both delivered.
        releasedKeys |= key;
        changedKeys |= key;
    }
    
    private int pressedKeys;
    private int releasedKeys;
    public void dispatchKeys() {
        // number keys 2/4/6/8 are translated into direction bits
        int bits = changedKeys & numberKeyMask;
        if ( bits != 0 ) {
            int bit = 0;
            
            while ( bits != 0 ) {
                int k = 1 << bit;
                if ( ( k & bits ) != 0 ) 
                {
                    // keyAction is the digit. Key 2 gives UP, 1<<((2-1)/6) = 1, and key 8 gives
                    // DOWN, since 7/6 = 1 gives 2. Key 4 gives LEFT, 1<<(2+3%3/2) = 4, and key 6
                    // gives RIGHT, 1<<(2+5%3/2) = 8.
                    int keyAction = bit - 4;
                    int directionState = 0;
                    if ( keyAction != 2 && keyAction != 8 )
                    {
				        directionState |= 1 << ( 2 + ( keyAction - 1 ) % 3 / 2 );
                    }
                    if ( keyAction != 4 && keyAction != 6 ) 
                    {
                        directionState |= 1 << ( keyAction - 1 ) / 6;
                    }
                    // A press wins: if a press and a release are both queued, the press moves to
                    // the direction now, and k stays in changedKeys and releasedKeys so the next
                    // call handles the release.
                    int wasPressed = k & pressedKeys;
                    int wasReleased = k & releasedKeys;
                    
                    if ( wasPressed != 0 ) 
                    {
                        pressedKeys |= directionState;
                        pressedKeys &= ~k;
                    } 
                    else 
                    {
                        releasedKeys |= directionState;
                        releasedKeys &= ~k;
                    }
                    int clearMask = ~( wasPressed & wasReleased ) & k;
                    changedKeys |= directionState;
                    changedKeys &= ~clearMask;
                    bits &= ~k;
                }
                bit++;
            }
        }
        if ( ( changedKeys & dpadMask ) != 0 )
        {
            int padPressed = pressedKeys & dpadMask;
            int padReleased = releasedKeys & dpadMask;
			// Bits 2 and 3 give xs, which is 1 for LEFT alone and 2 for RIGHT alone, so x = 2*xs-3
			// is -1 or +1; none or both give 0. Bits 0 and 1 give y the same way: -1 for UP and +1
			// for DOWN.
			int xs = padPressed >> 2 & 0x3;
			int ys = padPressed & 0x3;
            int x = xs % 3 != 0 ? 2*xs - 3 : 0;
            int y = ys % 3 != 0 ? 2*ys - 3 : 0;
            int wasPressed = padPressed & padReleased;
            wasPressed = ~wasPressed & dpadMask;
            // x and y reflect only presses queued since the last dispatch, so a pure release
            // reports 0, 0. overlay is set by run when a screen is installed.
            overlay.onPointer( x, y );
            pressedKeys &= ~dpadMask;
            // Direction bits queued as both pressed and released keep their release and change
            // bits for the next call.
            releasedKeys &= ~wasPressed;
            changedKeys &= ~wasPressed;
        }
        int keyPressed = pressedKeys & ~( dpadMask | numberKeyMask );
        int keyReleased = releasedKeys & ~( dpadMask | numberKeyMask );
        // The remaining keys, including the number keys other than 2, 4, 6 and 8, go to onKey one
        // bit at a time, with the press before the release. The loop stops once no change bits are
        // left.
        for ( int i = 0; i < 32 && ( changedKeys & ~( dpadMask | numberKeyMask ) ) != 0; ++i ) 
        {
            int k = 1 << i;
            if ( ( keyPressed & k ) != 0 ) 
            {
                overlay.onKey( k, true );pressedKeys &= ~k;
            }
            if ( ( keyReleased & k ) != 0 ) 
            {
                overlay.onKey( k, false );releasedKeys &= ~k;
            }
            changedKeys &= ~k;
        }
    }
}

/*
 * Shows a wrap-around carousel of sprites. paint draws the item before index in the left box, the
 * item at index in the highlighted centre box and the item after index in the right box, with
 * arrow sprites at both screen edges. move shifts index by one in either direction, wrapping
 * between 0 and count-1, so the neighbours shown by paint wrap the same way.
 */
import javax.microedition.lcdui.Graphics;

// Draws 3 buttons centered + arrows on sprites
public class ItemSelector extends TitledScreen{

    public static final int colorOn = GameState.rgb(170,255,135);
    public static final int colorOff = GameState.rgb(50,255,5);
    
    // Sprite images
    private Sprite[] items;
    public byte count;
    private short top;
    public short index;
    private BevelBox upButton;
    private BevelBox[] buttons = new BevelBox[3];
    private Sprite leftArrow = new Sprite();
    private Sprite rightArrow = new Sprite();

    /**
     * count must be at least 1 and no larger than the items array, since paint reads
     * items[count-1] and items[0].
     */
    public ItemSelector(Sprite[] _items,byte _count,short ypos){
        items=_items;
        count=_count;
        top=ypos;
        index=0;
        upButton=null;
        buttons[0]=buttons[1]=buttons[2]=null;
        upButton=new BevelBox(new Rect(0,ypos,GameState.screenWidth,40),GameState.highlightColor);
        upButton.edgeMode=2;
        // Left
        buttons[0]=new BevelBox(new Rect(GameState.screenWidth/2-18-36-1,ypos+2,36,36),GameState.highlightColor);
        //Center
        buttons[1]=new BevelBox(new Rect(GameState.screenWidth/2-18,ypos+2,36,36),GameState.borderColor);
        buttons[1].shadeMode=1;
        buttons[1].setColors(colorOn,colorOff);
        // Right
        buttons[2]=new BevelBox(new Rect(GameState.screenWidth/2+18+1,ypos+2,36,36),GameState.highlightColor);

        upButton.edgeMode=2;

        leftArrow.load(true,6,"/flecheLR.png",0);
        leftArrow.setPosition(0,ypos+14);

        rightArrow.load(true,6,"/flecheLR.png",1);
        rightArrow.setPosition(GameState.screenWidth-rightArrow.frameWidth,ypos+14);
    }

    public void paint(Graphics g){
        upButton.paint(g);
        
        // Left button + arrow
        buttons[0].paint(g);
        // Sprites sit 2 pixels inside their box. At width 240 the left one goes to x 67 inside the
        // box at 65, and dy at top+4 is 2 below the box top at top+2.
        short dx = (short)(GameState.screenWidth/2-16-37);
        short dy = (short)(top+4);
        leftArrow.draw(g);
        if(index-1>=0){
            int v = index-1;
            items[v].setPosition(dx,dy);
            items[v].draw(g);
        }
        else{
            int v = count-1;
            items[v].setPosition(dx,dy);
            items[v].draw(g);
        }

        // Center button
        buttons[1].paint(g);
        dx = (short)(GameState.screenWidth/2-16);
        dy = (short)(top+4);
        items[index].setPosition(dx,dy);
        items[index].draw(g);

        // Right button
        buttons[2].paint(g);
        dx = (short)(GameState.screenWidth/2+16+5);
        dy = (short)(top+4);
        rightArrow.draw(g);
        if(index+1<count){
            int v = index+1;
            items[v].setPosition(dx,dy);
            items[v].draw(g);
        }
        else{
            int v = 0;
            items[v].setPosition(dx,dy);
            items[v].draw(g);
        }
    }

    // Cycles the selection; always returns false
    public boolean move(byte dir){
        switch(dir){
        case 0:
            // Example with count 3: index 0 and dir 0 gives 2, and index 2 and dir 1 gives 0.
            if(index>0)
                --index;
            else
                index=(short)(count-1);
            break;
        case 1:
            if(index+1<count)
                ++index;
            else
                index=0;
            break;
        default:
            return false;
        }
        return false;
    }
}

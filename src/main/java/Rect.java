// Axis-aligned rectangle
public class Rect{
    // Position and dimension
    public short x, y, width, height;

    public Rect(){
        x=y=width=height=0;
    }

    public Rect(Rect obj){
        x=obj.x;
        y=obj.y;
        width=obj.width;
        height=obj.height;
    }

    /**
     * Each int is narrowed to short, so values outside -32768 to 32767 wrap around.
     */
    public Rect(int _x,int _y,int _w,int _h){
        x=(short)_x;
        y=(short)_y;
        width=(short)_w;
        height=(short)_h;
    }

    public Rect(short _x,short _y,short _w,short _h){
        x=_x;
        y=_y;
        width=_w;
        height=_h;
    }

    /**
     * This is a half-open test: the left and top edges are inside, the right and bottom are not.
     * With x 0 and width 10, it contains 9 but not 10.
     */
    public boolean contains(short x2,short y2){
        if(x2>=x&&x2<x+width&&y2>=y&&y2<y+height)
            return true;
        else
            return false;
    }

    public void set(short _x, short _y, short _w, short _h){
        x=_x;
        y=_y;
        width=_w;
        height=_h;
    }
}

public class ProgressTask extends Actor{
    public ProgressTask(Skater sk,Level map){
        super(sk,map);
    }

    public ProgressTask(SaveFile file,Skater sk,Level map){
        super(file,sk,map);
    }

    public short getSpeed(){
        return 100;
    }

    /**
     * Marks the board dead when jumpPower and spinCount equal wall 1's width-1 and y+1. Never
     * reports ready.
     */
    public boolean isReady(){
        Rect area = level.walls[1];

        short r=(short)(area.width-1);
        short c=(short)(area.y+1);
        short v=board.jumpPower;
        short l=board.spinCount;

        if(v==r && l==c)
            board.dead=true;
        
        accumulate(r,c,(short)500);
        decide();
        return false;
    }

    public void load(SaveFile file){}
}

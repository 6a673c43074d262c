public class ProgressTask extends Actor{
    public ProgressTask(Skater sk,Level map){
        super(sk,map);
    }

    public ProgressTask(SaveFile file,Skater sk,Level map){
        super(file,sk,map);
    }

    public short getStateCode(){
        return 100;
    }

    /**
     * Marks the board dead when cellX and cellY equal wall 1's width-1 and y+1. Never
     * reports ready.
     */
    public boolean isReady(){
        Rect area = level.walls[1];

        short exitX=(short)(area.width-1);
        short exitY=(short)(area.y+1);
        short x=board.cellX;
        short y=board.cellY;

        if(x==exitX && y==exitY)
            board.dead=true;
        
        accumulate(exitX,exitY,(short)500);
        decide();
        return false;
    }

    public void saveFields(SaveFile file){}
}

/*
 * Draws a text menu whose entries depend on Menu.menuIndex, plus a pointer image when the panel is
 * toggled visible and a yellow caption near the bottom-right corner. The constructor stores
 * position, scale and host, then init copies the labels and loads six pointer frames from one
 * sheet, three into each of two arrays. paint reads the shared menu index on every call, so
 * changing Menu.menuIndex elsewhere changes the entries drawn on the next repaint. toggle flips
 * the flag that paint checks before drawing the pointer image.
 */
import javax.microedition.lcdui.Graphics;

public class MenuPanel {  
    public byte scale;
    /**
     * Holds a copy of the first label; it is sized one char larger than each 10-char labels row.
     */
    public char[] nameBuffer = new char[11];
    public byte labelCount;
    public char[][] labels;
    public BitmapFont host;
    public boolean visible;
    public Sprite[] pointersA = new Sprite[3];
    public Sprite[] pointersB = new Sprite[3];
    public int x;
    public int y;
    /**
     * labels is set to null here and allocated in init, so init must run exactly once, after
     * labelCount is set.
     */
    public MenuPanel(byte labelCount_, char[][] labels_, byte scale, byte x, short y, BitmapFont host) {
        this.scale = scale;
        this.x = x;
        this.y = y;
        this.host = host;
        labelCount = labelCount_;
        labels = null;
        init(labels_);
    }
    private void init(char[][] labels_) {
        int i;

        
      
        // labels_ must hold at least labelCount entries, and entry 0 must exist even when
        // labelCount is zero.
        GameState.copyChars(nameBuffer, labels_[0]);
        labels = new char[labelCount][10];
        for (i = 0; i < labelCount; ++i) {
            GameState.copyChars(labels[i], labels_[i]);
        }
        // Both arrays have the same length, so one loop fills the two of them.
        for (i = 0; i < pointersA.length; ++i) {
            pointersA[i] = new Sprite();
            pointersB[i] = new Sprite();
        }
        
        // Frames 0-2 of the sheet go to pointersA and frames 3-5 to pointersB, all under id 0x0a.
        pointersA[0].load(true, 0x0a, "/pointer.png", 0);
        pointersA[1].load(true, 0x0a, "/pointer.png", 1);
        pointersA[2].load(true, 0x0a, "/pointer.png", 2);
        
        pointersB[0].load(true, 0x0a, "/pointer.png", 3);
        pointersB[1].load(true, 0x0a, "/pointer.png", 4);
        pointersB[2].load(true, 0x0a, "/pointer.png", 5);
        
        pointersB[0].setPosition(0, 0);
 
        
       
    }
    public void paint(Graphics g) {
        
        Rect rect = new Rect();
        short a, width;
        short x = (short)this.x;
        short y = (short)this.y;
        if (visible) {
          // The pointer image sits at a fixed offset of (17, 57) from the panel origin and does
          // not follow the menu rows.
          g.drawImage(Skateboard.pointerImage, x + 17, y +57, Graphics.TOP | Graphics.LEFT);
          
        }
        a = (short)((pointersA[0].frameWidth * scale >> 1) + this.x);
        width = (short)((pointersA[0].frameHeight >> 1) + this.y);
            rect.set((short)0, (short)0,
                     GameState.screenWidth, GameState.screenHeight);
      
       
       // Entries 0-3 belong to menuIndex 0, 4-6 to 1, 7-10 to 2, 13-15 to 3 and 11-12 to 4. Any
       // other index draws no entries.
       String menu[]={"开   始","帮   助","客   服","退   出","情节模式","记录模式","返   回","初   级","中   级","高   级","返   回","新游戏","返   回","继   续","新游戏","返   回"};
       // Rows are 19 pixels apart, starting at (130, 120). For example, the fourth row is drawn at
       // y = 120 + 19 * 3 = 177.
       int m1 = 19;
       int m=Menu.menuIndex;
       int m_x=130,m_y=120;
       g.setColor( 0x000000 );
if(m==0)
{

    
   g.drawString(menu[0],m_x,m_y,Graphics.TOP|Graphics.LEFT);
   g.drawString(menu[1],m_x,m_y+m1*1,Graphics.TOP|Graphics.LEFT);
   
   g.drawString(menu[2],m_x,m_y+m1*2,Graphics.TOP|Graphics.LEFT);
   
   g.drawString(menu[3],m_x,m_y+m1*3,Graphics.TOP|Graphics.LEFT);
   
   

}
else if(m==1)
{
    
g.drawString(menu[4],m_x,m_y,Graphics.TOP|Graphics.LEFT);
g.drawString(menu[5],m_x,m_y+m1*1,Graphics.TOP|Graphics.LEFT);
g.drawString(menu[6],m_x,m_y+m1*2,Graphics.TOP|Graphics.LEFT);

}
else if(m==2)
{
    
g.drawString(menu[7],m_x,m_y,Graphics.TOP|Graphics.LEFT);

    
   g.drawString(menu[8],m_x,m_y+m1*1,Graphics.TOP|Graphics.LEFT);
  
    
   g.drawString(menu[9],m_x,m_y+m1*2,Graphics.TOP|Graphics.LEFT);
   
    
   g.drawString(menu[10],m_x,m_y+m1*3,Graphics.TOP|Graphics.LEFT);
   
 
}
else if(m==4)
{

// For menuIndex 4 the first entry goes on row 1, so the top row stays empty.
g.drawString(menu[11],m_x,m_y+m1*1,Graphics.TOP|Graphics.LEFT);

    
g.drawString(menu[12],m_x,m_y+m1*2,Graphics.TOP|Graphics.LEFT);  

}
else if(m==3)
{
g.drawString(menu[13],m_x,m_y,Graphics.TOP|Graphics.LEFT);

    
    
g.drawString(menu[14],m_x,m_y+m1*1,Graphics.TOP|Graphics.LEFT);

    
    
g.drawString(menu[15],m_x,m_y+m1*2,Graphics.TOP|Graphics.LEFT);

  
}
g.setColor( 0xffff00);
// The caption's left edge is 38 pixels from the right of the screen, and its top is 20 pixels from
// the bottom.
g.drawString("选择",GameState.screenWidth - 40+2,GameState.screenHeight - 20,Graphics.TOP|Graphics.LEFT);
     
    }
   
    public void toggle() {
        visible = !visible;
    }
    public int getY() {
        return y;
    }
    
}

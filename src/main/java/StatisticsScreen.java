/*
 * Four-page park statistics menu. refresh picks the page from spriteList.index, a show method
 * writes that page's labels and numbers from the level into lineBufD, and setText displays that
 * buffer. Each show method also stores its numbers as strings in a static array. Page 3 is the
 * admission price: keys 2 and 3 step valueBox and copy its page into level.admissionPrice, and
 * paintContent draws the navigator and the price while that page is shown.
 */
import javax.microedition.lcdui.Graphics;

public class StatisticsScreen extends MenuScreen{
    /**
     * These arrays are static and shared by all instances. Their sizes, 9, 3 and 7, match the
     * values written by showNeeds, showRevenue and showSpending.
     */
    public static String[] statLines ={"0","0","0","0","0","0","0","0","0"};
    public static String[] revenueLines ={"0","0","0"};
    public static String[] spendLines ={"0","0","0","0","0","0","0"};
    private char[] lineBufA = new char[200];
    private char[] lineBufB = new char[200];
    public char[] lineBufC = new char[200];
    /**
     * Every page builds its text here, so pages overwrite each other. On the spending page the
     * labels and newlines alone take 160 of the 200 chars, leaving 40 for the seven numbers.
     */
    public char[] lineBufD = new char[200];
    /**
     * Holds the admission price being edited on page 3.
     */
    public PageNavigator valueBox;
    public BevelBox cursor;
    public Level level;
    
    public StatisticsScreen(Sprite[] sprites,Level level){
        // Four list entries, matching refresh cases 0 to 3.
        super(sprites,(byte)4,"Statistics".toCharArray(),
              " ".toCharArray()," ".toCharArray());
        this.level=level;
        layout();
    }

    private void layout(){ 
        cursor=null;
        valueBox=null;

        cursor =new BevelBox(new Rect(1,1,15,9),GameState.highlightColor);
        cursor.shadeMode=1;
        // The cursor sits at x 68 plus panelOffsetX and y 100 minus panelOffsetY. This is near
        // where paintContent draws the price, at 71 and 96 with the same offsets.
        cursor.setPosition(64+GameState.panelOffsetX+4,
                        96-GameState.panelOffsetY+4);

        valueBox=new PageNavigator();
        // The two x arguments are equal and the two y arguments are 11 apart, both shifted by
        // arrowOffsetY. At screen height 220 with offset 0, the y values are 135 and 146.
        valueBox.setBounds((short)(GameState.screenWidth/2+5),
      (short)(GameState.screenHeight/2-23-GameState.arrowOffsetY+48),
      (short)(GameState.screenWidth/2+5),
      (short)(GameState.screenHeight/2-12-GameState.arrowOffsetY+48));
        valueBox.pageCount=99;
        // The page mirrors level.admissionPrice, the value edited on item 3.
        valueBox.page=level.admissionPrice;
        
        // Fills statLines even when refresh then builds another page.
        showNeeds(level.stats);
        
        refresh();
    }

    /**
     * Keys 4 and 12 return true, 13 opens a help popup, and every other key returns false.
     */
    public boolean processKey(byte key){
        switch(key){
        case 0:
        case 1:
            refresh();
            break;
        case 2:
        case 3:
            // Left and right keys edit only on item 3. The page is narrowed to a byte when stored
            // in level.admissionPrice.
            if(spriteList.index==3){
                // The raw key, 2 or 3, is passed as the direction.
                valueBox.changePage(key);
                level.admissionPrice=(byte)valueBox.page;
                showPrice();
                // setText is repeated so the page shows the rebuilt label after an edit.
                setText(lineBufD);
            }
            break;
        case 4:
            return true;
        case 12:
            return true;
        case 13:
            // Unlike ParkPartsMenu, this leaves Menu.helpOpen as it is.
            popup=new HelpScreen(false,"Statistics".toCharArray(),(byte)16,(byte)36,"help_statistics");
            SkateGameScreen.menuVisible=false;
            break;
        default:
        }
        return false;
    }
    
    public void paintContent(Graphics g){
        Rect clip=new Rect();

        if(spriteList.index==3){
            valueBox.paint(g);
            clip.set((short)0,(short)0,GameState.screenWidth,GameState.screenHeight);
            // The price is drawn on each paint while page 3 is selected, so the number follows
            // edits without rebuilding lineBufD.
            g.drawString(""+level.admissionPrice,71+GameState.panelOffsetX,100-GameState.panelOffsetY-4,Graphics.TOP|Graphics.LEFT);
        }
    }

    /**
     * An index outside 0 to 3 leaves the text in place.
     */
    public void refresh(){
        switch(spriteList.index){
        case 0:
            setNameText("avg boarder stats".toCharArray());
            showNeeds(level.stats);
            setText(lineBufD);
            break;
        case 1:
            setNameText("daily stats".toCharArray());
            showRevenue(level.totals);
            setText(lineBufD);
            break;
        case 2:
            setNameText("cumulative stats".toCharArray());
            showSpending(level.counters);
            setText(lineBufD);
            break;
        case 3:
            setNameText("admission price".toCharArray());
            showPrice();
            setText(lineBufD);
            break;
        default:
        }
    }

    /**
     * Reads v[0] to v[8], so level.stats needs at least nine entries. Each value is appended as a
     * label, the number and a newline.
     */
    public void showNeeds(byte v[]){
        lineBufD[0] = 0;
        GameState.appendString(lineBufD,"hunger: ");
        statLines[0] = ""+v[0];
        GameState.appendString(lineBufD,statLines[0]);
        GameState.appendString(lineBufD,"\n");
        GameState.appendString(lineBufD,"thirst: ");
        statLines[1] = ""+v[1];
        GameState.appendString(lineBufD,statLines[1]);
        GameState.appendString(lineBufD,"\n");
        GameState.appendString(lineBufD,"bathroom: ");
        statLines[2] = ""+v[2];
        GameState.appendString(lineBufD,statLines[2]);
        GameState.appendString(lineBufD,"\n");
        GameState.appendString(lineBufD,"injury: ");
        statLines[3] = ""+v[3];
        GameState.appendString(lineBufD,statLines[3]);
        GameState.appendString(lineBufD,"\n");
        GameState.appendString(lineBufD,"hapiness: ");
        statLines[4] = ""+v[4];
        GameState.appendString(lineBufD,statLines[4]);
        GameState.appendString(lineBufD,"\n");
        GameState.appendString(lineBufD,"ramp skill: ");
        statLines[5] = ""+v[5];
        GameState.appendString(lineBufD,statLines[5]);
        GameState.appendString(lineBufD,"\n");
        GameState.appendString(lineBufD,"rail skill: ");
        statLines[6] = ""+v[6];
        GameState.appendString(lineBufD,statLines[6]);
        GameState.appendString(lineBufD,"\n");
        GameState.appendString(lineBufD,"fatigue: ");
        statLines[7] = ""+v[7];
        GameState.appendString(lineBufD,statLines[7]);
        GameState.appendString(lineBufD,"\n");
        GameState.appendString(lineBufD,"boredom: ");
        statLines[8] = ""+v[8];
        GameState.appendString(lineBufD,statLines[8]);
        GameState.appendString(lineBufD,"\n");
    }

    /**
     * Reads v[0] to v[2] from level.totals, so it needs at least three entries.
     */
    public void showRevenue(short v[]){
        lineBufD[0] = 0;
        GameState.appendString(lineBufD,"daily admission revenue: ");
        revenueLines[0]=""+v[0];
        GameState.appendString(lineBufD,revenueLines[0]);
        GameState.appendString(lineBufD,"\n");

        GameState.appendString(lineBufD,"daily maintenance cost: ");
        revenueLines[1]=""+v[1];
        GameState.appendString(lineBufD,revenueLines[1]);
        GameState.appendString(lineBufD,"\n");

        GameState.appendString(lineBufD,"daily operation cost: ");
        revenueLines[2]=""+v[2];
        GameState.appendString(lineBufD,revenueLines[2]);
        GameState.appendString(lineBufD,"\n");
    }

    /**
     * Reads v[0] to v[6] from level.counters, so it needs at least seven entries.
     */
    public void showSpending(short v[]){
        lineBufD[0] = 0;
        GameState.appendString(lineBufD,"$ spent on buildings: ");
        spendLines[0]=""+v[0];
        GameState.appendString(lineBufD,spendLines[0]);
        GameState.appendString(lineBufD,"\n");

        GameState.appendString(lineBufD,"$ spent on maintenance: ");
        spendLines[1]=""+v[1];
        GameState.appendString(lineBufD,spendLines[1]);
        GameState.appendString(lineBufD,"\n");

        GameState.appendString(lineBufD,"$ spent on operations: ");        
        spendLines[2]=""+v[2];
        GameState.appendString(lineBufD,spendLines[2]);
        GameState.appendString(lineBufD,"\n");

        GameState.appendString(lineBufD,"$ earned admission: ");
        spendLines[3]=""+v[3];
        GameState.appendString(lineBufD,spendLines[3]);
        GameState.appendString(lineBufD,"\n");

        GameState.appendString(lineBufD,"$ earned facilities: ");
        spendLines[4]=""+v[4];
        GameState.appendString(lineBufD,spendLines[4]);
        GameState.appendString(lineBufD,"\n");

        GameState.appendString(lineBufD,"boarders who entered: ");
        spendLines[5]=""+v[5];
        GameState.appendString(lineBufD,spendLines[5]);
        GameState.appendString(lineBufD,"\n");

        GameState.appendString(lineBufD,"boarders who exited: ");
        spendLines[6]=""+v[6];
        GameState.appendString(lineBufD,spendLines[6]);
        GameState.appendString(lineBufD,"\n");
    }
    
    /**
     * Writes only the label; the number itself is drawn by paintContent from level.admissionPrice.
     */
    public void showPrice(){
        lineBufD[0] = 0;
        GameState.appendString(lineBufD,"admission price: ");
    }
}

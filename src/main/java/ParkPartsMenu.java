/*
 * Park part picker built on a twelve-entry list. refresh sets the name, a description and the
 * price, upkeep and skill texts for the part at spriteList.index, reading the numbers from a
 * TrackPiece of that kind. processKey refreshes on keys 0 and 1, opens a help popup on 13, and
 * finishes on 4 or 12. Only key 4 makes getSelected report the index instead of -1.
 */
import javax.microedition.lcdui.Graphics;

public class ParkPartsMenu extends MenuScreen{
    /**
     * These are static, so every instance shares them and each refresh overwrites them.
     */
    public static String[] priceLines = new String[3];
    public static String description;
    private boolean helpRequested=false;
    
    public ParkPartsMenu(Sprite[] _itemList){
        super(_itemList,(byte)12,"Park Parts".toCharArray(),
              " ".toCharArray()," ".toCharArray());
        refresh();
        popup=null;
    }

    public boolean processKey(byte key){
        switch(key){
        case 0:
        case 1:
            refresh();
            break;
        // The flag is never cleared in this class, so after the first key 4, getSelected keeps
        // returning whatever index is current.
        case 4:
            helpRequested=true;
            return true;
        case 13:
            // Its showBack is false, so key 12 in the popup also sets menu mode 0.
            popup=new HelpScreen(false,"Park parts".toCharArray(),(byte)16,(byte)36,"help_objects");
            Menu.helpOpen=false;
            SkateGameScreen.menuVisible=false;
            break;
        case 12:
            return true;
        default:
        }
        return false;
    }
    
    public void paintContent(Graphics g){}

    // Selected index once an item was chosen, else -1
    public short getSelected(){
        if(helpRequested)
            return spriteList.index;
        else
            return -1;
    }

    /**
     * spriteList.index must be 0 to 11. Other values leave the name and description unchanged, and
     * TrackPiece reads its per-kind tables with that index.
     */
    public void refresh(){
        short i = spriteList.index;
        switch(i){
        case 0:
            description="\u521d\u7ea7\u659c\u5761";
            setNameText("Bump".toCharArray());
            break;
        case 1:
            description="\u5c0f\u578b\u7684\u659c\u5761\u897f\u9762";
            setNameText("Small Ramp".toCharArray());
            break;            
        case 2:
            description="\u5c0f\u578b\u7684\u659c\u5761\u4e1c\u9762";
            setNameText("Small Ramp".toCharArray());
            break;
        case 3:
            description="\u5c0f\u578b\u7684\u659c\u5761\u5317\u9762";
            setNameText("Small Ramp".toCharArray());
            break;
        case 4:
            description="\u5c0f\u578b\u7684\u659c\u5761\u5357\u9762";
            setNameText("Small Ramp".toCharArray());
            break;
        case 5:
            description="\u5927\u578b\u7684\u659c\u5761\u897f\u9762";
            setNameText("Big Ramp".toCharArray());
            break;
        case 6:
            description="\u5927\u578b\u7684\u659c\u5761\u4e1c\u9762";
            setNameText("Big Ramp".toCharArray());
            break;
        case 7:
            description="\u6c34\u5e73\u8f68\u9053";
            setNameText("Rail".toCharArray());
            break;
        case 8:
            description="\u7ad6\u76f4\u8f68\u9053";
            setNameText("Rail".toCharArray());
            break;
        case 9:
            description="\u7ba1\u9053\u697c\u68af";
            setNameText("Half-Pipe Stairs".toCharArray());
            break;
        case 10:
            description="\u534a\u622a\u7ba1\u9053\u9876\u90e8";
            setNameText("Half-Pipe Top".toCharArray());
            break;
        case 11:
            description="\u534a\u622a\u7ba1\u9053\u5e95\u90e8";
            setNameText("Half-Pipe End".toCharArray());
            break;
        default:
        }
        // A throwaway piece at row 0, column 0 only supplies table values; for index 5 it gives
        // price 160, cost 12 and skill 5.
        TrackPiece newItem = new TrackPiece(i,(short)0,(short)0);
        String desc= "price: "+newItem.getPrice()+"\n";
        desc+="daily maintenance cost: "+newItem.getCost()+"\n";
        desc+="skill level: "+newItem.getSkillReq();
        // priceLines carry the same three numbers as desc, behind separate labels.
        priceLines[0] = "\u4ef7\u683c\uff1a"+newItem.getPrice();
        priceLines[1] = "\u65e5\u7ef4\u62a4\u8d39\uff1a"+newItem.getCost();
        priceLines[2] = "\u6280\u672f\u6c34\u5e73\uff1a "+newItem.getSkillReq();
        setText(desc.toCharArray());
    }
}

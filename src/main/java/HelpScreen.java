/*
 * Shows a help page: init builds a title bar and a help dialog holding the message, and handleKey
 * passes each key to both before checking it. Key 12 closes the page, first switching the game
 * screen to menu mode 0 unless showBack is set. paint clears the area, draws the bar if it is
 * enabled, then the dialog, then a yellow label near the bottom edge.
 */
import javax.microedition.lcdui.Graphics;

public class HelpScreen extends TitledScreen{
    public boolean showBack=false;
    public TitleScreen titleBar;
    public HelpDialog textBox;
    public char[] text;
    public boolean showTitleBar;

    public void init(char[] title,byte titleTop,byte boxTop,String msg,boolean hasTitle){
        titleBar=new TitleScreen(title,titleTop);
        // Text box height is 150 minus helpHeightOffset. The title is passed for both text
        // arguments.
        textBox=new HelpDialog(title,title,boxTop,(short)(150-GameState.helpHeightOffset));
        text=msg.toCharArray();
        textBox.setMessage(text);
        showTitleBar=hasTitle;
    }
    
    public HelpScreen(char[] title,byte titleTop,byte boxTop,String msg,boolean hasTitle){
        init(title,titleTop,boxTop,msg,hasTitle);
    }

    /**
     * This constructor always shows the title bar. showBack is set after init, so it only affects
     * later key handling.
     */
    public HelpScreen(boolean _back,char[] title,byte titleTop,byte boxTop,String msg){
        this(title,titleTop,boxTop,msg,true);
        showBack=_back;
    }

    public boolean handleKey(byte key){
        titleBar.isFocusable(key);
        textBox.handleKey(key);
        switch(key){
        case 4:
            break;
        case 12:
            if(showBack){
                return true;
            }
            else{
                SkateGameScreen.setMenuMode(0);
                return true;
            }
        case 13:
            break;
        default:
        }
        return false;
    }
    
    public void paint(Graphics g){
        g.setColor(0);
        g.fillRect(0,0,240,220);
        if(showTitleBar) titleBar.drawBar(g);
        textBox.paint(g);
        g.setColor(0xffff00);
        g.drawString("\u8fd4\u56de",0,GameState.screenHeight-20,Graphics.TOP|Graphics.LEFT);
    }
}

/*
 * Draws the top status bar: the level's budget, week, day and clock, in four bevelled cells each
 * about a quarter of the screen wide. The background and cells are drawn once into an off-screen
 * image on the first paint, and later paints reuse that image. The white text is read from the
 * level and redrawn on every call, so a change in budget or time needs only a repaint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TimeBar extends TitledScreen {
   /**
    * Height of both the bar and the cached image; changing it after the first paint does not
    * resize the cache.
    */
   public short rowHeight = 22;
   private BevelBox barBackground;
   private BevelBox moneyCell;
   private BevelBox weekCell;
   private BevelBox dayCell;
   private BevelBox timeCell;
   private Level level;
   private Image buffer;
   private Rect bounds;

   public TimeBar(Level level) {
      this.barBackground = new BevelBox(new Rect(0, 0, GameState.screenWidth, this.rowHeight), GameState.highlightColor);
      // With a 240 px screen the quarter is 60, giving cells at x 1, 61, 124 and 184 with widths
      // 58, 61, 59 and 55.
      this.moneyCell = new BevelBox(new Rect(1, 1, GameState.screenWidth / 4 - 2, 19), GameState.borderColor);
      this.weekCell = new BevelBox(new Rect(GameState.screenWidth / 4 + 1, 1, GameState.screenWidth / 4 + 1, 19), GameState.borderColor);
      this.dayCell = new BevelBox(new Rect(GameState.screenWidth / 4 * 2 + 4, 1, GameState.screenWidth / 4 - 1, 19), GameState.borderColor);
      this.timeCell = new BevelBox(new Rect(GameState.screenWidth / 4 * 3 + 4, 1, GameState.screenWidth / 4 - 5, 19), GameState.borderColor);
      this.level = level;
      this.barBackground.edgeMode = 2;
      this.moneyCell.shadeMode = 1;
      this.weekCell.shadeMode = 1;
      this.dayCell.shadeMode = 1;
      this.timeCell.shadeMode = 1;
      this.bounds = new Rect(0, 0, GameState.screenWidth, GameState.screenHeight);
   }

   public void paint(Graphics g) {
      short textX;
      short textY;
      String text;
      byte origin = 0;
      // the bar background is rendered once into an off-screen image
      if(this.buffer == null) {
         // Built only on the first paint; later changes to the boxes or screen width are not
         // redrawn into it.
         this.buffer = Image.createImage(GameState.screenWidth, this.rowHeight);
         Graphics bufferGraphics = this.buffer.getGraphics();
         this.barBackground.paint(bufferGraphics);
         this.moneyCell.paint(bufferGraphics);
         this.weekCell.paint(bufferGraphics);
         this.dayCell.paint(bufferGraphics);
         this.timeCell.paint(bufferGraphics);
         g.drawImage(this.buffer, origin, origin, Graphics.TOP | Graphics.LEFT);
      } else {
         g.drawImage(this.buffer, origin, origin, Graphics.TOP | Graphics.LEFT);
      }

      g.setColor(0xFFFFFF);
      // Each text x is the cell x plus half of (quarter - 8), then shifted left by a fixed amount.
      // E.g. on a 240 px screen the budget starts at 1 + 26 - 17 = 10. The + 6 and - 6 on y
      // cancel, so text sits at the cell top.
      textX = (short)(this.moneyCell.box.x + (GameState.screenWidth / 4 - 8) / 2);
      textY = (short)(this.moneyCell.box.y + 6);
      text = level.budget + "$";
      g.drawString(text, textX - 17, textY - 6, Graphics.TOP | Graphics.LEFT);
      textX = (short)(this.weekCell.box.x + (GameState.screenWidth / 4 - 8) / 2);
      textY = (short)(this.weekCell.box.y + 6);
      text = "\u5468: " + level.getWeek();
      g.drawString(text, textX - 10, textY - 6, Graphics.TOP | Graphics.LEFT);
      textX = (short)(this.dayCell.box.x + (GameState.screenWidth / 4 - 8) / 2);
      textY = (short)(this.dayCell.box.y + 6);
      text = "\u65e5: " + level.getDay();
      g.drawString(text, textX - 10, textY - 6, Graphics.TOP | Graphics.LEFT);
      // Minutes below 10 get a leading zero, so 9:05 shows instead of 9:5; hours are not padded.
      if(level.getMinute() < 10) {
         textX = (short)(this.timeCell.box.x + (GameState.screenWidth / 4 - 8) / 2);
         textY = (short)(this.timeCell.box.y + 6);
         text = level.getHour() + ":0" + level.getMinute();
      } else {
         textX = (short)(this.timeCell.box.x + (GameState.screenWidth / 4 - 8) / 2);
         textY = (short)(this.timeCell.box.y + 6);
         text = level.getHour() + ":" + level.getMinute();
      }

      g.drawString(text, textX - 15, textY - 6, Graphics.TOP | Graphics.LEFT);
   }
}

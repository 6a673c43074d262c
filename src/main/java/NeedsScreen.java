/*
 * Shows the needs of one skater. The index (0 to 10) of an ItemSelector, needsBar, picks what
 * appears. For each index, paintNeeds draws a caption and up to three need icons, each with a
 * vertical bar twice the skater's need value in height. Index 9 lets key 4 crash the skater. Index
 * 10 opens a history window that loadHistory builds from the skater's message ring, while
 * translate fills historyTexts by matching each message's first seven characters. While open, a
 * stats dialog started by key 13 takes every key and replaces the meters, until it reports that it
 * has closed. init must run before handleKey or paint, because the no-argument constructor leaves
 * every component null.
 */
import javax.microedition.lcdui.Graphics;

public class NeedsScreen extends TitledScreen {
   /**
    * Set true in paintNeeds only while index 10 is selected, and cleared by paint after each draw,
    * so it reads true only during painting.
    */
   public static boolean historyShown = false;
   /**
    * Static, so it is shared by all instances; each call to loadHistory replaces it.
    */
   public static String[] historyTexts;
   private Sprite[] needIcons = new Sprite[9];
   private BorderBox[] meters = new BorderBox[3];
   /**
    * Per slot: the x and y of the need icon. meterBars holds each bar's x and the y of its fixed
    * bottom edge.
    */
   private short[][] meterPositions = new short[3][2];
   public short[][] meterBars = new short[3][2];
   public BevelBox historyButton;
   public Skater skater;
   /**
    * Indexed by need number 0 to 8, the same indexing used by needIcons and skater.needs.
    */
   public int[] meterColors = new int[9];
   public HelpDialog historyWindow;
   public char[] historyBuffer;
   public HelpScreen statsDialog;
   public TitleScreen textLabel;
   public ItemSelector needsBar;

   public NeedsScreen() {
   }

   public NeedsScreen(Sprite[] sprites, Skater skater) {
      this.init(sprites, skater);
   }

   public void init(Sprite[] sprites, Skater skater) {
      // Y positions subtract needsOffsetY, which reset sets to -30, so 85 becomes 115. The byte
      // cast wraps any result above 127; 97 - (-30) = 127 is the largest value that survives it.
      this.textLabel = new TitleScreen(skater.name.toCharArray(), (short)(byte)(85 - GameState.needsOffsetY));
      this.needsBar = new ItemSelector(sprites, (byte)11, (short)(byte)(97 - GameState.needsOffsetY));
      this.historyWindow = null;
      this.historyButton = null;
      this.statsDialog = null;
      this.skater = skater;
      short leftX = (short)(GameState.screenWidth / 2 - 16 - 37);
      // Slots sit 37 px apart from meterOffsetX + 32; with meterOffsetX 56 the icons land at x 88,
      // 125 and 162, y 135.
      this.meterPositions[0][0] = (short)(GameState.meterOffsetX + 32);
      this.meterPositions[0][1] = (short)(105 - GameState.needsOffsetY);
      this.meterPositions[1][0] = (short)(this.meterPositions[0][0] + 37);
      this.meterPositions[1][1] = (short)(105 - GameState.needsOffsetY);
      this.meterPositions[2][0] = (short)(this.meterPositions[1][0] + 37);
      this.meterPositions[2][1] = (short)(105 - GameState.needsOffsetY);
      this.meterBars[0][0] = (short)(this.meterPositions[0][0] + 1);
      this.meterBars[0][1] = (short)(126 - GameState.needsOffsetY);
      this.meterBars[1][0] = (short)(this.meterPositions[1][0] + 1);
      this.meterBars[1][1] = (short)(126 - GameState.needsOffsetY);
      this.meterBars[2][0] = (short)(this.meterPositions[2][0] + 1);
      this.meterBars[2][1] = (short)(126 - GameState.needsOffsetY);

      byte i;
      for(i = 0; i < 3; ++i) {
         // Bars start with zero height; paintNeeds sets the real height on every draw.
         Rect bar = new Rect(this.meterBars[i][0], this.meterBars[i][1], 6, 0);
         this.meters[i] = new BorderBox(bar, GameState.rgb(0, 0, 0), true);
      }

      for(i = 0; i < 9; ++i) {
         this.needIcons[i] = new Sprite();
         // Icon i loads frame i of the needs-meter image, so icon numbers match need numbers.
         this.needIcons[i].load(true, 18, "/needs-meter.png", i);
      }

      this.meterColors[0] = GameState.rgb(69, 182, 183);
      this.meterColors[1] = GameState.rgb(182, 152, 6);
      this.meterColors[2] = GameState.rgb(254, 128, 129);
      this.meterColors[3] = GameState.rgb(78, 177, 228);
      this.meterColors[4] = GameState.rgb(115, 220, 92);
      this.meterColors[5] = GameState.rgb(187, 129, 203);
      this.meterColors[6] = GameState.rgb(237, 78, 0);
      this.meterColors[7] = GameState.rgb(203, 203, 203);
      this.meterColors[8] = GameState.rgb(211, 0, 0);
      this.historyButton = new BevelBox(new Rect(GameState.screenWidth / 2 - 30, GameState.screenHeight - 10, 60, 10), GameState.borderColor, (byte)0, (byte)0, (byte)0);
   }

   /**
    * The label and selector handle the key first, so needsBar.index already reflects this key when
    * handleCommand reads it.
    */
   public boolean handleKey(byte key) {
      this.textLabel.isFocusable(key);
      this.needsBar.move(key);
      return this.handleCommand(key);
   }

   private boolean handleCommand(byte key) {
      boolean result = false;
      // An open stats dialog consumes every key and handleKey returns false; the dialog is dropped
      // once its own handleKey returns true.
      if(this.statsDialog != null) {
         if(this.statsDialog.handleKey(key)) {
            this.statsDialog = null;
         }

         return false;
      } else {
         switch(key) {
         case 0:
         case 1:
            // Landing on index 10 builds the history window only once. Any other index discards
            // the buffer and window, so a later visit rebuilds them from the current messages.
            if(this.needsBar.index == 10) {
               if(this.historyWindow == null) {
                  this.loadHistory();
                  this.historyWindow = new HelpDialog("History".toCharArray(), this.historyBuffer, (short)(16 - GameState.historyOffsetX), (short)(67 - GameState.historyOffsetY));
                  this.historyWindow.setScrollPos((short)10002);
               }
            } else {
               this.historyBuffer = null;
               this.historyWindow = null;
            }
            break;
         case 2:
         case 3:
            // Keys 2 and 3 are passed to the history window only while it exists.
            if(this.historyWindow != null) {
               this.historyWindow.handleKey(key);
            }
            break;
         case 4:
            // Key 4 crashes the skater only on index 9.
            if(this.needsBar.index == 9) {
               this.skater.requestCrash();
            }
            break;
         case 12:
            // Key 12 is the only key that makes handleKey return true.
            result = true;
            break;
         case 13:
            // The dialog is created only if none is open. The help and menu flags are cleared even
            // when a dialog already exists.
            if(this.statsDialog == null) {
               this.statsDialog = new HelpScreen(false, "Boarder Stats".toCharArray(), (byte)16, (byte)36, "help_boarder");
            }

            Menu.helpOpen = false;
            SkateGameScreen.menuVisible = false;
         }

         return result;
      }
   }

   public void paint(Graphics g) {
      this.needsBar.paint(g);
      this.paintNeeds(g);
      historyShown = false;
   }

   private void paintNeeds(Graphics g) {
      int centerX = GameState.screenWidth / 2;
      if(this.statsDialog != null) {
         this.statsDialog.paint(g);
      } else {
         // Indexes 0 to 8 slide a three-slot window along the need order 3, 0, 1, 7, 2, 4, 8, 5,
         // 6, so that the selected need sits in the middle slot. E.g. index 4 shows 7, 2 and 4
         // with need 2 centred. Index 9 keeps only need 6 on the left, and index 10 shows need 3
         // on the right.
         byte selection = (byte)this.needsBar.index;
         // indexes of the need icons shown in the three slots, -1 for an empty slot
         short[] needs = new short[3];
         // 14 chars leave room for the longest label, "crash boarder" (13 chars), plus its
         // terminator.
         char[] label = new char[14];
         switch(selection) {
         case 0:
            needs[0] = -1;
            needs[1] = 3;
            needs[2] = 0;
            g.drawString("\u4f24\u52bf", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            GameState.copyChars(label, "injury1".toCharArray());
            historyShown = false;
            break;
         case 1:
            needs[0] = 3;
            needs[1] = 0;
            needs[2] = 1;
            GameState.copyChars(label, "hunger1".toCharArray());
            g.drawString("\u9965\u997f\u5ea6", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            historyShown = false;
            break;
         case 2:
            needs[0] = 0;
            needs[1] = 1;
            needs[2] = 7;
            g.drawString("\u53e3\u6e34\u5ea6", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            GameState.copyChars(label, "thirst1".toCharArray());
            historyShown = false;
            break;
         case 3:
            needs[0] = 1;
            needs[1] = 7;
            needs[2] = 2;
            g.drawString("\u75b2\u52b3\u5ea6", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            GameState.copyChars(label, "fatigue".toCharArray());
            historyShown = false;
            break;
         case 4:
            needs[0] = 7;
            needs[1] = 2;
            needs[2] = 4;
            g.drawString("\u6d17\u624b\u95f4", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            GameState.copyChars(label, "bathroom".toCharArray());
            historyShown = false;
            break;
         case 5:
            needs[0] = 2;
            needs[1] = 4;
            needs[2] = 8;
            g.drawString("\u5174\u594b\u5ea6", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            GameState.copyChars(label, "happiness".toCharArray());
            historyShown = false;
            break;
         case 6:
            historyShown = false;
            needs[0] = 4;
            needs[1] = 8;
            needs[2] = 5;
            g.drawString("\u538c\u5026\u5ea6", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            GameState.copyChars(label, "boredom".toCharArray());
            break;
         case 7:
            needs[0] = 8;
            needs[1] = 5;
            needs[2] = 6;
            g.drawString("\u6ed1\u5761\u6280\u672f", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            GameState.copyChars(label, "ramp skill".toCharArray());
            historyShown = false;
            break;
         case 8:
            needs[0] = 5;
            needs[1] = 6;
            needs[2] = -1;
            g.drawString("\u6ed1\u9053\u6280\u672f", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            GameState.copyChars(label, "rail skill".toCharArray());
            historyShown = false;
            break;
         case 9:
            historyShown = false;
            needs[0] = 6;
            needs[1] = -1;
            needs[2] = -1;
            g.drawString("\u78b0\u649e", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            GameState.copyChars(label, "crash boarder".toCharArray());
            break;
         case 10:
            historyShown = true;
            needs[0] = -1;
            needs[1] = -1;
            needs[2] = 3;
            g.drawString("\u5386\u53f2\u8bb0\u5f55", centerX, GameState.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
            GameState.copyChars(label, "history".toCharArray());
            break;
         default:
            historyShown = false;
         }

         for(int slot = 0; slot < 3; ++slot) {
            if(needs[slot] != -1) {
               this.needIcons[needs[slot]].setPosition(this.meterPositions[slot][0], this.meterPositions[slot][1]);
               this.needIcons[needs[slot]].draw(g);
               short level = this.skater.needs[needs[slot]];
               // Bars grow upward from a fixed bottom: the top is bottom - level * 2. E.g. need 10
               // with bottom y 156 gives a 20 px bar from y 136.
               Rect bar = new Rect(this.meterBars[slot][0], this.meterBars[slot][1] - level * 2, 6, level * 2);
               this.meters[slot].update(bar, this.meterColors[needs[slot]], true);
               this.meters[slot].draw(g);
            }
         }

         // The window is also built here, so index 10 shows history even when it was reached
         // without keys 0 or 1.
         if(this.needsBar.index == 10 && this.historyWindow == null) {
            this.loadHistory();
            this.historyWindow = new HelpDialog("History".toCharArray(), this.historyBuffer, (short)(16 - GameState.historyOffsetX), (short)(67 - GameState.historyOffsetY));
            this.historyWindow.setScrollPos((short)10002);
         }

         if(this.historyWindow != null) {
            this.historyWindow.paint(g);
         }

      }
   }

   public void loadHistory() {
      // Below 20 entries the messages are in order from 0, with 25 buffer chars each. From 20 on,
      // the ring is full: 500 = 20 × 25 chars are read, oldest first from historyIndex, then
      // wrapping to 0. appendChars cuts off whatever does not fit. Each message needs at least 7
      // chars, or substring throws StringIndexOutOfBoundsException.
      if(this.skater.historyCount < 20) {
         historyTexts = new String[this.skater.historyCount * 25];
         this.historyBuffer = new char[this.skater.historyCount * 25];

         for(byte i = 0; i < this.skater.historyCount; ++i) {
            GameState.appendChars(this.historyBuffer, this.skater.getMessage(i).toCharArray());
            String prefix = this.skater.getMessage(i).substring(0, 7);
            this.translate(prefix, i);
         }
      } else {
         this.historyBuffer = new char[500];
         historyTexts = new String[500];

         // the history is a ring of 20 entries starting at historyIndex
         byte i;
         for(i = this.skater.historyIndex; i < 20; ++i) {
            GameState.appendChars(this.historyBuffer, this.skater.getMessage(i).toCharArray());
            this.translate(this.skater.getMessage(i).substring(0, 7), i);
         }

         for(i = 0; i < this.skater.historyIndex; ++i) {
            GameState.appendChars(this.historyBuffer, this.skater.getMessage(i).toCharArray());
            this.translate(this.skater.getMessage(i).substring(0, 7), i);
         }
      }

   }

   /**
    * Matches the exact seven-char prefix, and the first matching branch wins. An unknown prefix
    * leaves historyTexts[index] untouched. In the full-ring case index is the raw ring position,
    * not the display order.
    */
   public void translate(String prefix, int index) {
      if(prefix.equals("wish i ")) {
         historyTexts[index] = "\u60f3\u5403\u4e09\u660e\u6cbb";
      } else if(prefix.equals("i\'d lik")) {
         historyTexts[index] = "\u60f3\u8981\u51b7\u7684";
      } else if(prefix.equals("nature ")) {
         historyTexts[index] = "\u60f3\u53bb\u6d17\u624b\u95f4";
      } else if(prefix.equals("very ou")) {
         historyTexts[index] = "\u5f88\u75db\u554a";
      } else if(prefix.equals("this i1")) {
         historyTexts[index] = "\u8fd9\u5f88\u9177";
      } else if(prefix.equals("getting")) {
         historyTexts[index] = "\u592a\u7d2f\u4e86";
      } else if(prefix.equals("got bet")) {
         historyTexts[index] = "\u8df3\u8dc3\u6280\u672f\u5728\u589e\u52a0";
      } else if(prefix.equals("got bet")) {
         historyTexts[index] = "\u8f68\u9053\u6280\u672f\u589e\u52a0";
      } else if(prefix.equals("ate lik")) {
         historyTexts[index] = "\u5728\u72fc\u541e\u864e\u54bd\u4e2d...";
      } else if(prefix.equals("qwenche")) {
         historyTexts[index] = "\u771f\u89e3\u6e34";
      } else if(prefix.equals("took a ")) {
         historyTexts[index] = "\u53bb\u4e86\u6d17\u624b\u95f4\uff0c\u4e00\u8eab\u8f7b\u677e";
      } else if(prefix.equals("met the")) {
         historyTexts[index] = "\u771f\u662f\u4e2a\u53ef\u7231\u7684\u62a4\u58eb";
      } else if(prefix.equals("relaxed")) {
         historyTexts[index] = "\u65e0\u62d8\u65e0\u675f";
      } else if(prefix.equals("had imp")) {
         historyTexts[index] = "\u6709\u4e0d\u7eaf\u60f3\u6cd5";
      } else if(prefix.equals("just ar")) {
         historyTexts[index] = "\u521a\u6765...";
      } else if(prefix.equals("this pa")) {
         historyTexts[index] = "\u8fd9\u4e2a\u516c\u56ed\u771f\u662f\u5dee\u52b2";
      } else if(prefix.equals("i\'m so ")) {
         historyTexts[index] = "\u6211\u611f\u5230\u5f88\u70ed";
      } else if(prefix.equals("i\'m too")) {
         historyTexts[index] = "\u6211\u53ef\u771f\u662f\u8ff7\u4eba\uff0c\u54c8";
      } else if(prefix.equals("this i2")) {
         historyTexts[index] = "\u8fd9\u53ef\u592a\u96be\u4e86";
      } else if(prefix.equals("wax on,")) {
         historyTexts[index] = "\u5e94\u8be5\u4e0a\u70b9\u8721";
      } else if(prefix.equals("move on")) {
         historyTexts[index] = "\u6446\u4e2a\u59ff\u52bf";
      } else if(prefix.equals("that wa")) {
         historyTexts[index] = "\u90a3\u4e2a\u6b63\u5728\u5173\u95ed";
      } else if(prefix.equals("that ju")) {
         historyTexts[index] = "\u90a3\u4e2a\u6761\u7ea6\u89c4\u5219";
      } else if(prefix.equals("grind r")) {
         historyTexts[index] = "\u6ed1\u9053\u4e0d\u597d\u73a9";
      }

   }
}

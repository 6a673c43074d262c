/*
 * Holds global game state as static members shared by all screens. These cover screen size and
 * layout offsets set by reset, the bitmap font, fixed UI labels and colours, a time-seeded random
 * source and the owning MIDlet. It also offers helpers for zero-terminated char[] strings, RGB
 * packing and unpacking, key-code to action mapping, record-store lookup, and setMessage, which
 * forces an immediate repaint of GameCanvas.instance. reset must run before anything reads the
 * layout offsets or font, which until then stay zero and null.
 */
import java.util.Random;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class GameState {
   /**
    * Colours are packed as 0xRRGGBB by rgb; e.g. rgb(227, 88, 5) gives 0xE35805.
    */
   public static final int highlightColor = rgb(227, 88, 5);
   public static final int borderColor = rgb(137, 59, 0);
   public static SpriteLoader gameData = new SpriteLoader();
   public static BitmapFont font;
   public static boolean careerMode;
   public static short screenWidth;
   public static short screenHeight;
   public static short skinsLeftOut;
   public static byte mode;
   public static String message = new String();
   public static char[] labelPause = "pause".toCharArray();
   public static char[] labelCancel = "cancel".toCharArray();
   public static char[] labelBack = "back".toCharArray();
   public static char[] labelResume = "resume".toCharArray();
   public static char[] labelHelp = "help".toCharArray();
   public static char[] labelQuit = "quit".toCharArray();
   /**
    * Seeded from the clock, so each run gets a different sequence.
    */
   public static Random random = new Random(System.currentTimeMillis());
   public static short menuTitleOffsetY;
   public static short menuBoxOffsetY;
   public static short menuBoxHeightOffset;
   public static short menuListOffsetY;
   public static short footerOffset;
   public static short contentOffset;
   public static short panelOffsetY;
   public static short needsOffsetY;
   public static short meterOffsetX;
   public static short contentMargin;
   public static short panelMargin;
   public static short historyOffsetX;
   public static short historyOffsetY;
   public static short menuOffsetX;
   public static short menuOffsetY;
   public static short helpHeightOffset;
   public static short panelOffsetX;
   public static short arrowOffsetY;
   private static MIDlet midlet;
   private static StringBuffer buffer = new StringBuffer(25);

   /**
    * Copies at most target.length - 1 chars and always writes a 0 terminator. E.g. a 5-char target
    * given "injury1" receives "inju" then 0. target must have length 1 or more.
    */
   public static void copyChars(char[] target, char[] source) {
      int count = Math.min(target.length - 1, source.length);

      for(int i = 0; i < count; ++i) {
         target[i] = source[i];
      }

      target[count] = 0;
   }

   /**
    * Appends after the current zero-terminated content and keeps one slot for the terminator. E.g.
    * a 10-char target holding "abc" takes at most 6 more chars. If target has no terminator, count
    * is -1: nothing is copied and the last char is overwritten with 0.
    */
   public static void appendChars(char[] target, char[] source) {
      int length = lengthOf(target);
      int count = Math.min(target.length - length - 1, source.length);
      int position = length;

      for(int i = 0; i < count; ++i) {
         target[position] = source[i];
         ++position;
      }

      target[length + count] = 0;
   }

   public static void appendString(char[] target, String source) {
      appendChars(target, source.toCharArray());
   }

   /**
    * Counts chars up to the first 0, or up to the array end if there is none. chars must not be
    * empty, because chars[0] is read first.
    */
   public static int lengthOf(char[] chars) {
      int length = 0;
      byte done = 0;

      while(done == 0) {
         if(chars[length] != 0) {
            ++length;
            if(length != chars.length) {
               continue;
            }
         }

         done = 1;
      }

      return length;
   }

   /**
    * Compares only up to the shorter length and stops as equal at a shared 0. Arrays that match
    * over that length count as equal, so "ab" equals "ab\0x".
    */
   public static boolean equalsChars(char[] first, char[] second) {
      boolean equal = true;
      int count = Math.min(first.length, second.length);

      for(int i = 0; i < count; ++i) {
         if(first[i] == 0 && second[i] == 0) {
            equal = true;
            break;
         }

         if(first[i] != second[i]) {
            equal = false;
            break;
         }
      }

      return equal;
   }

   /**
    * Several fields are assigned twice here, and the later value is the one kept. E.g. menuOffsetY
    * ends at -20, panelMargin at 0 and meterOffsetX at 56.
    */
   public static void reset(short width, short height) {
      mode = 0;
      screenWidth = width;
      screenHeight = height;
      menuOffsetY = 15;
      menuTitleOffsetY = 1;
      menuListOffsetY = 6;
      menuBoxOffsetY = 9;
      footerOffset = 0;
      panelMargin = 12;
      contentOffset = 12;
      historyOffsetX = 1;
      meterOffsetX = 30;
      menuBoxHeightOffset = -10;
      contentMargin = 26;
      panelOffsetY = 16;
      historyOffsetY = 16;
      helpHeightOffset = 36;
      panelOffsetX = 1;
      skinsLeftOut = 0;
      panelMargin = 0;
      menuOffsetX = -57;
      menuOffsetY = -20;
      menuTitleOffsetY = 0;
      menuListOffsetY = 0;
      menuBoxOffsetY = 0;
      menuBoxHeightOffset = -50;
      footerOffset = 3;
      contentOffset = 19;
      contentMargin = 22;
      panelOffsetY = 0;
      needsOffsetY = -30;
      historyOffsetX = 0;
      historyOffsetY = 0;
      helpHeightOffset = 0;
      panelOffsetX = 5;
      arrowOffsetY = 31;
      meterOffsetX = 56;
      font = new BitmapFont(15, "/yellowfont.png", "/yellowfont.dat", (byte)1, (byte)2);
   }

   /**
    * Maps each single-bit key code to an action byte, with some codes sharing an action. E.g. 2
    * and 4096 both give 3. Unlisted codes give 15, the same as 16384.
    */
   public static byte keyCodeToAction(int keyCode) {
      byte action;
      switch(keyCode) {
      case 1:
      case 64:
         action = 2;
         break;
      case 2:
      case 4096:
         action = 3;
         break;
      case 4:
      case 256:
         action = 0;
         break;
      case 8:
      case 1024:
         action = 1;
         break;
      case 16:
         action = 14;
         break;
      case 32:
         action = 5;
         break;
      case 128:
         action = 6;
         break;
      case 512:
         action = 4;
         break;
      case 2048:
         action = 7;
         break;
      case 8192:
         action = 8;
         break;
      case 16384:
         action = 15;
         break;
      case 32768:
         action = 9;
         break;
      case 65536:
         action = 4;
         break;
      case 131072:
      case 4194304:
         action = 12;
         break;
      case 262144:
      case 2097152:
         action = 13;
         break;
      default:
         action = 15;
      }

      return action;
   }

   /**
    * serviceRepaints blocks until the pending paint has run, so the new message is already on
    * screen when this returns.
    */
   public static void setMessage(String text) {
      message = text;
      GameCanvas.instance.repaint();
      GameCanvas.instance.serviceRepaints();
   }

   public static boolean hasRecordStore(String name) {
      String[] names = RecordStore.listRecordStores();
      boolean found = false;
      // listRecordStores() yields null while the suite has no record stores
      if(names == null) {
         return found;
      }

      for(int i = 0; i < names.length; ++i) {
         // Only an exact name match counts.
         if(names[i].compareTo(name) == 0) {
            found = true;
            break;
         }
      }

      return found;
   }

   /**
    * Each channel is masked to 8 bits before shifting, so out-of-range inputs wrap instead of
    * spilling into the next channel.
    */
   public static int rgb(int red, int green, int blue) {
      return (red & 255) << 16 | (green & 255) << 8 | blue & 255;
   }

   /**
    * red, green and blue undo rgb; e.g. red(0xE35805) is 227.
    */
   public static int red(int color) {
      return (color & 0xFF0000) >> 16;
   }

   public static int green(int color) {
      return (color & 0xFF00) >> 8;
   }

   public static int blue(int color) {
      return color & 255;
   }

   /**
    * Reduces a random int modulo bound; bound must be positive, because zero throws
    * ArithmeticException.
    */
   public static int nextRandom(int bound) {
      return Math.abs(random.nextInt()) % bound;
   }

   /**
    * Only the first MIDlet passed is kept; later calls have no effect.
    */
   public static void setMidlet(MIDlet app) {
      if(midlet == null) {
         midlet = app;
      }

   }

   public static MIDlet getMidlet() {
      return midlet;
   }
}

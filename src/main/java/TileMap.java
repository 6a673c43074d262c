/*
 * Builds a grid of 32-pixel tiles from a data resource. load reads a column count, a row count,
 * then one tile byte per cell in row-major order. For each cell it creates a Sprite showing frame
 * byte - 1 of the image and places it at its grid position. setOffset shifts every tile by a pixel
 * offset, and paint draws them all.
 */
import javax.microedition.lcdui.Graphics;

public class TileMap {
   public short columns;
   public short rows;
   public Sprite[][] tiles;
   public int offsetX;
   public int offsetY;
   // The facility in view in FacilityMenu: its ride type, 0 first aid to 5 bathroom.
   public static short selected;

   public TileMap(int frameSize, String imagePath, String dataPath) {
      this.load(frameSize, imagePath, dataPath);
   }

   public void load(int frameSize, String imagePath, String dataPath) {
      this.tiles = null;
      ResourceReader reader = new ResourceReader(dataPath);
      this.columns = reader.readUnsignedByte();
      this.rows = reader.readUnsignedByte();
      this.tiles = new Sprite[this.rows][];

      for(int row = 0; row < this.rows; ++row) {
         this.tiles[row] = new Sprite[this.columns];

         for(int column = 0; column < this.columns; ++column) {
            short tileIndex = reader.readUnsignedByte();
            // Tile values 8 and 9 are remapped to 4 and 5 before the minus one, so they reuse
            // frames 3 and 4.
            if(tileIndex == 8) {
               tileIndex = 4;
            } else if(tileIndex == 9) {
               tileIndex = 5;
            }

            this.tiles[row][column] = new Sprite();
            this.tiles[row][column].load(false, frameSize, imagePath, tileIndex - 1);
            // The initial position ignores offsetX and offsetY; the offset takes effect only
            // through setOffset.
            this.tiles[row][column].setPosition(column * 32, row * 32);
         }
      }

   }

   public void paint(Graphics g) {
      // Drawing order is column by column; every row array must be filled, or draw hits null.
      for(int column = 0; column < this.columns; ++column) {
         for(int row = 0; row < this.rows; ++row) {
            this.tiles[row][column].draw(g);
         }
      }

   }

   public void setOffset(int x, int y) {
      this.offsetX = x;
      this.offsetY = y;

      for(int row = 0; row < this.rows; ++row) {
         for(int column = 0; column < this.columns; ++column) {
            this.tiles[row][column].setPosition(column * 32 + this.offsetX, row * 32 + this.offsetY);
         }
      }

   }

   public short getColumns() {
      return this.columns;
   }

   public short getRows() {
      return this.rows;
   }

   public int getOffsetX() {
      return this.offsetX;
   }

   public int getOffsetY() {
      return this.offsetY;
   }
}

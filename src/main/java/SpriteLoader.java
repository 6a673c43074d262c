/*
 * Caches up to 38 sprite sheets by 1-based id, loading each image on its first request and
 * recording its frame grid and frame size. loadFrame returns the cached values through one-element
 * arrays supplied by the caller, so one call yields the image, column and row counts, and frame
 * width and height. defineSprite loads the image and fills the tables. clear drops only the
 * images, so the next request reloads them and rewrites the tables.
 */
import javax.microedition.lcdui.Image;

public class SpriteLoader {
    /**
     * Slot image - 1 holds sprite id image, so valid ids run from 1 to 38.
     */
    private Image[] images = new Image[38];
    private byte[] columns;
    private byte[] rows;
    private short[] widths;
    private short[] heights;
    public SpriteLoader() {
        columns = new byte[38];
        rows = new byte[38];
        widths = new short[38];
        heights = new short[38];    
    }
    /**
     * Each output array must have at least one element. Ids with no case, such as 0x0e or anything
     * above 0x1c, return a null image and zero sizes.
     */
    public void loadFrame(int image, String id, Image[] image_, Byte[] column, Byte[] row, Short[] width, Short[] height) {
        // The cache is keyed on the image slot, so an image that failed to load stays null and is
        // retried on every request.
        if (images[image - 1] == null) {
            switch (image) {
                case 0x01:
                    defineSprite(image, id, 5, 1, 32, 32);
                    break;
                case 0x02:
                   defineSprite(image, id, 3, 4, 32, 32);
                    break;
                case 0x03:
                case 0x04:
                case 0x05:
                    defineSprite(image, id, 48, 1, 19, 19);
                    break;
                case 0x06:
                    defineSprite(image, id, 2, 1, 5, 15);
                    break;
                case 0x07:
                    defineSprite(image, id, 1, 1, 83, 24);   
                    break;
                case 0x08:
                    defineSprite(image, id, 1, 1, 120, 49);
                     break;
                case 0x09:
                    defineSprite(image, id, 1, 1, 120, 146);
                    break;
                case 0x0a:
                    defineSprite(image, id, 3, 2, 9, 16);
                    break;
                case 0x0b:
                    defineSprite(image, id, 1, 1, 27, 19);
                    break;
                case 0x0c:
                    defineSprite(image, id, 3, 1, 10, 19);
                    break;
                case 0x0d:
                    defineSprite(image, id, 1, 2, 224, 9);
                    break;
                case 0x0f:
                    defineSprite(image, id, 1, 2, 92, 7);
                    break;    
                case 0x10:
                    defineSprite(image, id, 2, 1, 5, 11);
                    break;    
                case 0x11:
                    defineSprite(image, id, 12, 1, 20, 20);
                    break;    
                case 0x12:
                    defineSprite(image, id, 9, 1, 8, 22);
                    break;   
                case 0x13:
                    defineSprite(image, id, 5, 1, 11, 7);
                    break;                    
                case 0x14:
                    defineSprite(image, id, 4, 1, 32, 31);
                    break;                    
                case 0x15:
                    defineSprite(image, id, 1, 1, 120, 130);
                    break;
                case 0x16:
                    defineSprite(image, id, 1, 1, 120, 146);
                    break;
                case 0x17:
                    defineSprite(image, id, 1, 1, 116, 39);
                    break;
                case 0x18:
                    defineSprite(image, id, 6, 1, 16, 32);
                    break;
                case 0x19:
                    defineSprite(image, id, 6, 1, 16, 32);
                    break;
                case 0x1a:
                    defineSprite(image, id, 9, 1, 15, 13);
                    break;
                case 0x1b:
                    defineSprite(image, id, 1, 1, 32, 32);
                    break;
                case 0x1c:
                    defineSprite(image, id, 1, 1, 120, 112);
                    break;
            }
        }
        image_[0] = images[image - 1];
        column[0] = new Byte(columns[image - 1]);
        row[0] = new Byte(rows[image - 1]);    
        width[0] = new Short(widths[image - 1]);
        height[0] = new Short(heights[image - 1]);
    }
    /**
     * The image is loaded before the size check, which reads it.
     */
    private void defineSprite(int image, String id, int columns_, int rows_, int width_, int height_) {
        loadImage(image, id);
        columns[image - 1] = (byte)columns_;
        rows[image - 1] = (byte)rows_;
        // A single-frame sprite takes its size from the loaded image
        if (columns_ == 1 && rows_ == 1 && images[image - 1] != null) {
            // For example, id 0x07 passes 83 x 24, but once its image has loaded, the stored size
            // is the image's actual size.
            widths[image - 1] = (short)images[image - 1].getWidth();
            heights[image - 1] = (short)images[image - 1].getHeight();
        } else {
            // A multi-frame sheet uses the given frame size. For example, id 0x0a has 3 columns
            // and 2 rows of 9 x 16 frames.
            widths[image - 1] = (short)width_;
            heights[image - 1] = (short)height_;
        }
    }
    private void loadImage(int index, String id) {
        try {
            // An exception from createImage is swallowed, which leaves the slot null and
            // GameState.mode unchanged.
            images[index - 1] = Image.createImage(id);
            if (images[index - 1] != null) { 
               return;
            }
            GameState.mode = 1;
        } catch (Exception e) {
        }
    }      

    /**
     * The grid and size tables keep their values, and defineSprite overwrites them on the next
     * load.
     */
    public void clear() {
        int i;
        for (i = 0; i < 38; ++i) {
            images[i] = null;
         }
    }  
}

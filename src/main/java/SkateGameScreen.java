/*
 * Runs the in-game park view: each frame render() paints the tile map, obstacles, cabins, elements
 * and skaters, then the time bar, any open menu or dialog, the soft-key labels and any win, debt
 * or bankruptcy message box. Every world-to-screen position is a tile coordinate times 32 plus the
 * tile map's scroll offset, so the tile map offset acts as the camera. handleKey() passes each key
 * through a fixed priority chain: pause state, message box, help dialog, the menu-opening keys,
 * the open menu, and finally map actions such as moving the placement cursor or deleting or
 * lifting an obstacle. The static softKeyMode, topKeyMode, menuVisible and showingHelp fields are
 * shared state, written through setSoftKeyMode and setMenuMode and read when the bottom labels are
 * drawn. The Screen lifecycle methods forward to Skateboard.instance unless hideNotify() has put
 * the screen to sleep.
 */
import javax.microedition.lcdui.Graphics;

public class SkateGameScreen
extends TitledScreen
implements Screen {

    /**
     * Set true by every setMenuMode call and false when a help dialog opens; render draws the
     * right-hand label only while it is true.
     */
    public static boolean menuVisible = false;
    /**
     * Set when the general help opens and cleared as a side effect of every setSoftKeyMode call.
     */
    public static boolean showingHelp = false;
    /**
     * Records that the open help dialog is the general one, so closing it returns to soft-key mode
     * 0 instead of 1.
     */
    public static boolean generalHelp = false;
    /**
     * Chooses the bottom-left label in drawSoftKey; only 0 to 3 have a label, and any other value
     * draws an empty string.
     */
    public static int softKeyMode;
    /**
     * Chooses the right-hand label in drawTopKeys; 0 and 1 have labels, and the -1 set while help
     * is open draws an empty string.
     */
    public static int topKeyMode;
    /**
     * Its scroll offset is the camera; clampCamera is the only method here that moves it after
     * setup.
     */
    private TileMap tileMap;
    /**
     * Twelve obstacle frames from features.png, indexed by TrackPiece.getKind(), so a kind must be
     * 0 to 11; the same array is handed to ParkPartsMenu.
     */
    private Sprite[] sprites;
    private Sprite[] facilitySprites;
    /**
     * Eleven icons for NeedsScreen; frame 3 of the sheet is skipped, so from index 3 on, icon n is
     * sheet frame n + 1.
     */
    private Sprite[] facilityIcons;
    private Sprite[] statsSprites;
    /**
     * Indexed [skin][frame], 3 sheets of 48 frames; setup only nulls it, and loadSkaters fills it.
     */
    private Sprite[][] skaterSprites;
    /**
     * Indexed by lane number 0 to 5, drawn for open lanes; noServiceSprites holds the matching
     * frames for closed ones.
     */
    private Sprite[] cabinSprites;
    private Sprite[] noServiceSprites;
    private Sprite[] emoticonSprites;
    /**
     * Frames 8 and 7 of emoticon.png, shown at the bottom-right corner of a worn or broken
     * obstacle.
     */
    private Sprite[] emoticonPair;
    /**
     * A single frame stamped at every tile pair listed in world.grid.
     */
    private Sprite elementSprite;
    /**
     * Obstacle floating under the placement cursor: a new piece from the shop, or a piece lifted
     * off the map while carrying is true. It is not in world.obstacles until placed.
     */
    private TrackPiece selected;
    private Level world;
    private ParkPartsMenu shopMenu;
    private FacilityMenu facilitiesMenu;
    private NeedsScreen needsScreen;
    /**
     * Rider shown by needsScreen; render recenters the camera on this rider every frame.
     */
    private Skater needsRider;
    /**
     * tileX, tileY, offsetX and offsetY are overwritten from needsRider each frame before
     * centerOn.
     */
    private short tileX;
    private short tileY;
    private short offsetX;
    private short offsetY;
    private HelpScreen helpDialog;
    private StatisticsScreen statsMenu;
    private HelpDialog messageBox;
    /**
     * {x, y} tile of the delete cursor, drawn in red; null when no delete cursor is active.
     */
    private short[] targetTile;
    /**
     * Frame counter for the status line; at 20 it resets and blinkOn flips.
     */
    private byte blinkCounter;
    private boolean blinkOn;
    private TimeBar timeBar;
    private TitleScreen pauseBox;
    public boolean paused;
    /**
     * Bottom-centre box; only its x coordinate is used, to place the status text.
     */
    private BevelBox focus;
    /**
     * Last selection per menu, restored when the menu reopens: 0 shop, 1 needs bar index, 2
     * statistics, 3 facilities.
     */
    private short[] savedSlots;
    /**
     * True from the moment the pick-up cursor opens until the lifted piece is placed or cancelled;
     * while true, cancelling puts selected back at carryTileX and carryTileY.
     */
    private boolean carrying;
    private short carryTileX;
    private short carryTileY;
    /**
     * {x, y} tile of the pick-up cursor, drawn in blue; null when inactive.
     */
    private short[] placeTile;
    /**
     * Set by hideNotify and cleared by showNotify; while set, ticking, painting and input
     * forwarding stop.
     */
    private boolean threadSleeping;

    /**
     * Allocates every sprite array once; setup() refills the same arrays and can be called again
     * for another level.
     */
    public SkateGameScreen(Level world, String path) {
        this.sprites = new Sprite[12];
        this.facilitySprites = new Sprite[6];
        this.skaterSprites = new Sprite[3][48];
        this.cabinSprites = new Sprite[6];
        this.noServiceSprites = new Sprite[6];
        this.facilityIcons = new Sprite[11];
        this.statsSprites = new Sprite[4];
        this.emoticonSprites = new Sprite[7];
        this.emoticonPair = new Sprite[2];
        // Created only here; setup reloads its frame into this same object instead of replacing
        // it.
        this.elementSprite = new Sprite();
        this.targetTile = null;
        // One remembered selection per menu, indexed as described on the field.
        this.savedSlots = new short[4];
        this.placeTile = null;
        this.setup(world, path);
    }

    /**
     * After this runs, skaterSprites holds only nulls, so loadSkaters() must run before any rider
     * is drawn, or drawPerson dereferences a null sprite.
     */
    public void setup(Level world, String path) {
        this.tileMap = new TileMap(1, "/tileset.png", path);
        this.timeBar = new TimeBar(world);
        // Rect is x = width/4, y = height - 11, size width/2 by 13; on a 176 by 208 screen that is
        // (44, 197), 88 by 13.
        this.focus = new BevelBox(new Rect(GameState.screenWidth >> 2, GameState.screenHeight - 11, GameState.screenWidth >> 1, 13), GameState.borderColor);
        // Every open menu, cursor and carried piece is dropped below, so a level always starts
        // with a bare map.
        this.world = world;
        this.selected = null;
        this.shopMenu = null;
        this.facilitiesMenu = null;
        this.helpDialog = null;
        this.messageBox = null;
        this.pauseBox = null;
        this.targetTile = null;
        this.placeTile = null;
        this.carrying = false;
        int i = 0;
        // Nulls every slot before reloading, so no sprite from an earlier level survives in an
        // array.
        while (i < 12) {
            this.sprites[i] = null;
            ++i;
        }
        i = 0;
        while (i < 6) {
            this.facilitySprites[i] = null;
            ++i;
        }
        i = 0;
        while (i < 3) {
            int j = 0;
            while (j < 48) {
                this.skaterSprites[i][j] = null;
                ++j;
            }
            ++i;
        }
        this.statsMenu = null;
        i = 0;
        while (i < 4) {
            this.statsSprites[i] = null;
            ++i;
        }
        this.needsScreen = null;
        i = 0;
        while (i < 11) {
            this.facilityIcons[i] = null;
            ++i;
        }
        i = 0;
        while (i < 12) {
            this.sprites[i] = new Sprite();
            this.sprites[i].load(true, 2, "/features.png", i);
            ++i;
        }
        // Sheet frame 8 is the steady worn marker; frame 7 alternates with it when a piece is
        // broken.
        this.emoticonPair[0] = new Sprite();
        this.emoticonPair[0].load(true, 26, "/emoticon.png", 8);
        this.emoticonPair[1] = new Sprite();
        this.emoticonPair[1].load(true, 26, "/emoticon.png", 7);
        i = 0;
        while (i < 6) {
            // Frames 0 to 5 in order, for the facilities menu.
            this.facilitySprites[i] = new Sprite(true, 17, "/facilitiesicon.png", i);
            ++i;
        }
        // Same sheet as facilitySprites, but without frame 3.
        this.facilityIcons[0] = new Sprite(true, 17, "/facilitiesicon.png", 0);
        this.facilityIcons[1] = new Sprite(true, 17, "/facilitiesicon.png", 1);
        this.facilityIcons[2] = new Sprite(true, 17, "/facilitiesicon.png", 2);
        this.facilityIcons[3] = new Sprite(true, 17, "/facilitiesicon.png", 4);
        this.facilityIcons[4] = new Sprite(true, 17, "/facilitiesicon.png", 5);
        this.facilityIcons[5] = new Sprite(true, 17, "/facilitiesicon.png", 6);
        this.facilityIcons[6] = new Sprite(true, 17, "/facilitiesicon.png", 7);
        this.facilityIcons[7] = new Sprite(true, 17, "/facilitiesicon.png", 8);
        this.facilityIcons[8] = new Sprite(true, 17, "/facilitiesicon.png", 9);
        this.facilityIcons[9] = new Sprite(true, 17, "/facilitiesicon.png", 10);
        this.facilityIcons[10] = new Sprite(true, 17, "/facilitiesicon.png", 11);
        i = 0;
        while (i < 4) {
            // Four frames for the statistics screen, one per selectable entry.
            this.statsSprites[i] = new Sprite();
            this.statsSprites[i].load(true, 20, "/stats-select.png", i);
            ++i;
        }
        i = 0;
        while (i < 6) {
            // Each lane index loads the same frame number from both sheets, so lane i always swaps
            // between cabin frame i and no-service frame i.
            this.cabinSprites[i] = new Sprite();
            this.cabinSprites[i].load(true, 24, "/cabin.png", i);
            this.noServiceSprites[i] = new Sprite();
            this.noServiceSprites[i].load(true, 25, "/no_service.png", i);
            ++i;
        }
        i = 0;
        // Frames 0 to 6 match the Skater.emoticon values that drawPerson can show.
        while (i < 7) {
            this.emoticonSprites[i] = new Sprite();
            this.emoticonSprites[i].load(true, 26, "/emoticon.png", i);
            ++i;
        }
        this.elementSprite.load(true, 27, "/element.png", 0);
        // Resets the shared static state; setSoftKeyMode also clears showingHelp, and setMenuMode
        // makes the top label visible.
        SkateGameScreen.setSoftKeyMode(0);
        SkateGameScreen.setMenuMode(0);
        SkateGameScreen.menuVisible = true;
        SkateGameScreen.showingHelp = false;
        SkateGameScreen.generalHelp = false;
        // Every menu reopens on its first entry for a new level.
        int k = 0;
        while (k < 4) {
            this.savedSlots[k] = 0;
            ++k;
        }
        this.paused = false;
        this.blinkCounter = 0;
        this.blinkOn = true;
        // The map starts one pixel below the time bar row, the same top bound that clampCamera
        // keeps when scrolling.
        this.tileMap.setOffset(0, this.timeBar.rowHeight + 1);
    }

    /**
     * Loads 3 - GameState.skinsLeftOut skater sheets of 48 frames each. Sheet i comes from file
     * i + 1.
     */
    public void loadSkaters() {
        // With skinsLeftOut 1, only sheets 0 and 1 load, so Skater.skin must stay below 3 -
        // skinsLeftOut.
        int i = 0;
        while (i < 3 - GameState.skinsLeftOut) {
            // Defaults match the i == 0 case; the three checks pick the sheet index and file for
            // each skin.
            int fileIdx = 3;
            String filename = "/skateux1.png";
            if (i == 0) {
                fileIdx = 3;
                filename = "/skateux1.png";
            }
            if (i == 1) {
                fileIdx = 4;
                filename = "/skateux2.png";
            }
            if (i == 2) {
                fileIdx = 5;
                filename = "/skateux3.png";
            }
            int j = 0;
            while (j < 48) {
                // A new Sprite per frame, 48 per sheet, each loading frame j.
                this.skaterSprites[i][j] = new Sprite();
                this.skaterSprites[i][j].load(true, fileIdx, filename, j);
                ++j;
            }
            ++i;
        }
        // A placement piece or shop menu left from before the reload is dropped.
        this.selected = null;
        this.shopMenu = null;
    }

    public void render(Graphics gfx) {
        short i;
        // A pending request from GameCanvas opens the needs popup on the next rider when there is
        // one; the flag is cleared even when there are no riders.
        if (GameCanvas.secondaryFlag == 1) {
            if (this.world.riderCount > 0) {
                SkateGameScreen.setSoftKeyMode(1);
                SkateGameScreen.setMenuMode(0);
                this.openPopup();
            }
            GameCanvas.secondaryFlag = 0;
        }
        if (this.needsScreen != null) {
            // When the shown rider has left the world, openPopup moves to whichever rider
            // world.nextRider() returns; with none left, the popup is closed.
            if (this.world.indexOfRider(this.needsRider) == -1) {
                this.openPopup();
                if (this.needsRider == null) {
                    this.needsScreen = null;
                }
            }
            if (this.needsScreen != null) {
                this.tileX = this.needsRider.cellX;
                this.tileY = this.needsRider.cellY;
                this.offsetX = this.needsRider.posX;
                this.offsetY = this.needsRider.posY;
                // The rider's map pixel is cell * 32 + position offset; cell (3, 2) with offset
                // (5, 10) centres on pixel (101, 74).
                this.centerOn(this.tileX * 32 + this.offsetX, this.tileY * 32 + this.offsetY);
            }
        }
        boolean needMap = true;
        // A full help screen or the needs screen's statistics dialog covers the map, so the map is
        // replaced by a grey fill.
        if (this.helpDialog != null || this.needsScreen != null && this.needsScreen.statsDialog != null) {
            needMap = false;
        }
        if (needMap) {
            this.tileMap.paint(gfx);
            // Draw order sets layering: obstacles, cabins, elements, riders inside lanes, free
            // riders, then the held piece and cursors on top.
            TrackPiece[] items = this.world.obstacles;
            int count = this.world.obstacleCount;
            i = 0;
            while (i < count) {
                this.drawItem(gfx, items[i]);
                ++i;
            }
            Ride[] cabins = this.world.lanes;
            this.drawCabins(gfx, cabins);
            this.drawElements(gfx);
            i = 0;
            while (i < 6) {
                Skater[] rows = cabins[i].slots;
                // Lanes of type 0 or 5 skip slot 0 and draw slots 1 to 3; every other type draws
                // slots 0 to 3.
                int start = cabins[i].type == 0 || cabins[i].type == 5 ? 1 : 0;
                int j = start;
                while (j < 4) {
                    if (rows[j] != null) {
                        this.drawPerson(gfx, rows[j]);
                    }
                    ++j;
                }
                ++i;
            }
            Skater[] visitors = this.world.riders;
            i = this.world.riderCount;
            int idx = 0;
            while (idx < i) {
                // Finished riders stay in the array but are no longer drawn.
                if (!visitors[idx].finished) {
                    this.drawPerson(gfx, visitors[idx]);
                }
                ++idx;
            }
            // The held piece is not in world.obstacles, so it is drawn here, and drawItem adds its
            // green or red outline.
            if (this.selected != null) {
                this.drawItem(gfx, this.selected);
            }
            if (this.targetTile != null) {
                this.drawHighlight(gfx, this.targetTile[0], this.targetTile[1], GameState.rgb(255, 0, 0));
            }
            if (this.placeTile != null) {
                this.drawHighlight(gfx, this.placeTile[0], this.placeTile[1], GameState.rgb(0, 0, 255));
            }
        } else {
            gfx.setColor(127, 127, 127);
            gfx.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
        this.timeBar.paint(gfx);
        // The status line shows only when no menu or dialog is open.
        if (this.needsScreen == null && this.statsMenu == null && this.shopMenu == null && this.facilitiesMenu == null && this.helpDialog == null) {
            String rating;
            // x is focus.box.x + width/4 - 8, and the text is drawn 25 px left of that; on a 176
            // px screen, 44 + 44 - 8 = 80, so the text starts at x 55.
            i = (short)(this.focus.box.x + (GameState.screenWidth >> 2) - 8);
            short y = (short)(this.focus.box.y + 6);
            Rect clip = new Rect(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Counts frames: after 20 frames the text switches between rider count and park
            // rating. blinkCounter is only advanced while the status line is visible.
            if (this.blinkCounter >= 20) {
                this.blinkCounter = 0;
                this.blinkOn = !this.blinkOn;
            }
            if (this.blinkOn) {
                rating = "游客数:" + this.world.riderCount;
            } else {
                rating = "公园质量:" + this.world.rating;
            }
            gfx.setColor(0);
            gfx.drawString(rating, i - 15 - 10, GameState.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
            ++this.blinkCounter;
        }
        // Each open menu paints over the map in this fixed order.
        if (this.shopMenu != null) {
            this.shopMenu.paint(gfx);
        }
        if (this.facilitiesMenu != null) {
            this.facilitiesMenu.paint(gfx);
        }
        if (this.needsScreen != null) {
            this.needsScreen.paint(gfx);
        }
        if (this.helpDialog != null) {
            this.helpDialog.paint(gfx);
        }
        if (this.statsMenu != null) {
            this.statsMenu.paint(gfx);
        }
        // Soft-key labels are drawn after the menus, so they stay visible above them.
        this.drawSoftKey(gfx);
        if (SkateGameScreen.menuVisible) {
            this.drawTopKeys(gfx);
        }
        // The pause bar is drawn above every menu but below the message box.
        if (this.paused) {
            this.pauseBox.drawBar(gfx);
        }
        int boxTop = 15;
        int boxHeight = 140;
        // Only one message box exists at a time, because each check needs messageBox to be null.
        // GameState.careerMode chooses the second label of the win box.
        if (this.world.isGoalMet() && this.shopMenu == null && this.facilitiesMenu == null && this.needsScreen == null && this.statsMenu == null && this.helpDialog == null && this.messageBox == null) {
            if (GameState.careerMode) {
                this.messageBox = new HelpDialog("You Won".toCharArray(), "nextLev".toCharArray(), (short)boxTop, (short)boxHeight);
            } else {
                this.messageBox = new HelpDialog("You Won".toCharArray(), "gameOve".toCharArray(), (short)boxTop, (short)boxHeight);
            }
        }
        // This debt box and the bankruptcy box appear only in career mode.
        if (this.world.deficitTicks == 0 && this.messageBox == null && GameState.careerMode) {
            this.messageBox = new HelpDialog("you are in debt".toCharArray(), "payBack".toCharArray(), (short)boxTop, (short)boxHeight);
        }
        if (this.world.deficitTicks > 2880 && this.messageBox == null && GameState.careerMode) {
            this.messageBox = new HelpDialog("Bankruptcy".toCharArray(), "bankrup".toCharArray(), (short)boxTop, (short)boxHeight);
        }
        // The box stays on screen until handleKey receives the next key.
        if (this.messageBox != null) {
            this.messageBox.paint(gfx);
        }
    }

    /**
     * Returns true in only two kinds of case: key 12 while paused, and dismissing the message box
     * when the goal is met or deficitTicks is above 2880. Every other path returns false.
     */
    public boolean handleKey(byte key) {
        // While paused, only keys 12 and 13 act; key 13 resumes, and every other key is dropped.
        if (this.paused) {
            if (key == 12 || key == 13) {
                if (key == 13) {
                    this.resume();
                    SkateGameScreen.setSoftKeyMode(0);
                    SkateGameScreen.setMenuMode(0);
                    return false;
                }
                if (key == 12) {
                    return true;
                }
            } else {
                return false;
            }
        }
        // Any key dismisses the message box, and the key does nothing else.
        if (this.messageBox != null) {
            if (this.world.isGoalMet()) {
                this.messageBox = null;
                return true;
            }
            if (this.world.deficitTicks > 2880) {
                this.messageBox = null;
                return true;
            }
            this.messageBox = null;
            return false;
        }
        // The help dialog takes every key. When it reports done, soft-key mode becomes 2 if a
        // delete or pick-up cursor is active, otherwise 0 for general help and 1 for other help.
        if (this.helpDialog != null) {
            if (this.helpDialog.handleKey(key)) {
                this.helpDialog = null;
                if (this.targetTile == null && this.placeTile == null) {
                    if (generalHelp) {
                        SkateGameScreen.setSoftKeyMode(0);
                        generalHelp = false;
                    } else {
                        SkateGameScreen.setSoftKeyMode(1);
                    }
                } else {
                    SkateGameScreen.setSoftKeyMode(2);
                }
                SkateGameScreen.setMenuMode(0);
            }
            return false;
        }
        // Keys 5, 6 and 7 open the shop, facilities and statistics menus after closeMenus(). No
        // return follows, so the new menu then receives the same key in the blocks below.
        switch (key) {
            case 5: {
                if (this.shopMenu != null) break;
                this.closeMenus();
                this.shopMenu = new ParkPartsMenu(this.sprites);
                // Restores the shop entry that was highlighted when the shop last closed.
                this.shopMenu.setSelectedItem(this.savedSlots[0]);
                SkateGameScreen.setSoftKeyMode(1);
                SkateGameScreen.setMenuMode(0);
                break;
            }
            case 6: {
                if (this.facilitiesMenu != null) break;
                this.closeMenus();
                this.facilitiesMenu = new FacilityMenu(this.world, this.facilitySprites);
                this.facilitiesMenu.setSelectedItem(this.savedSlots[3]);
                SkateGameScreen.setSoftKeyMode(1);
                SkateGameScreen.setMenuMode(0);
                break;
            }
            case 7: {
                if (this.statsMenu != null) break;
                this.closeMenus();
                // Totals and rider statistics are recomputed before the screen is built, so it
                // shows current values.
                this.world.computeTotals(this.world.admissionPrice, (byte)this.world.riderCount, (byte)this.world.obstacleCount, this.world.obstacles, this.world.lanes);
                this.world.computeStats(this.world.riders);
                this.statsMenu = new StatisticsScreen(this.statsSprites, this.world);
                this.statsMenu.setSelectedItem(this.savedSlots[2]);
                SkateGameScreen.setSoftKeyMode(1);
                SkateGameScreen.setMenuMode(0);
                break;
            }
            case 13: {
                if (this.paused) {
                    return true;
                }
            }
        }
        // getSelected() returns -1 until an item is chosen. A choice puts a new piece under the
        // screen-centre tile via createCursor and switches the soft key to mode 2.
        if (this.shopMenu != null) {
            boolean backOut = this.shopMenu.handleKey(key);
            short pick = this.shopMenu.getSelected();
            if (pick != -1) {
                this.createCursor(pick);
                SkateGameScreen.setSoftKeyMode(2);
                SkateGameScreen.setMenuMode(0);
            }
            if (backOut) {
                this.savedSlots[0] = this.shopMenu.getSelectedItem();
                this.shopMenu = null;
                // Soft keys return to mode 0 only when the shop closed without a choice; after a
                // choice, mode 2 from above stays.
                if (backOut && pick == -1) {
                    SkateGameScreen.setSoftKeyMode(0);
                    SkateGameScreen.setMenuMode(0);
                }
            }
            return false;
        }
        if (this.needsScreen != null) {
            // A finished needs screen saves its bar index for the next rider, then restores mode 2
            // if a map cursor is still active, and mode 0 otherwise.
            if (this.needsScreen.handleKey(key)) {
                this.savedSlots[1] = this.needsScreen.needsBar.index;
                this.needsScreen = null;
                if (this.placeTile != null || this.targetTile != null) {
                    SkateGameScreen.setSoftKeyMode(2);
                    SkateGameScreen.setMenuMode(0);
                } else {
                    SkateGameScreen.setSoftKeyMode(0);
                    SkateGameScreen.setMenuMode(0);
                }
            }
            // Key 9 steps to the next rider, and it also reopens the popup if handleKey has just
            // closed it.
            if (key == 9) {
                this.openPopup();
            }
            return false;
        }
        if (this.statsMenu != null) {
            if (this.statsMenu.handleKey(key)) {
                this.savedSlots[2] = this.statsMenu.getSelectedItem();
                this.statsMenu = null;
                SkateGameScreen.setSoftKeyMode(0);
                SkateGameScreen.setMenuMode(0);
            }
            return false;
        }
        if (this.facilitiesMenu != null) {
            if (this.facilitiesMenu.handleKey(key)) {
                this.savedSlots[3] = this.facilitiesMenu.getSelectedItem();
                this.facilitiesMenu = null;
                SkateGameScreen.setSoftKeyMode(0);
                SkateGameScreen.setMenuMode(0);
            }
            return false;
        }
        // Map keys 0 to 3 move the delete cursor first, else the pick-up cursor, else the held
        // piece; with none active they scroll the camera one tile.
        switch (key) {
            case 0: {
                if (this.selected != null || this.targetTile != null || this.placeTile != null) {
                    if (this.targetTile != null) {
                        this.moveTarget(this.targetTile, (short)-1, (short)0);
                        break;
                    }
                    if (this.placeTile != null) {
                        this.moveTarget(this.placeTile, (short)-1, (short)0);
                        break;
                    }
                    this.moveCursor(-1, 0);
                    break;
                }
                // clampCamera subtracts the delta, so -32 raises the offset by 32; an offset of
                // -64 becomes -32 and the view moves one tile left.
                this.clampCamera(-32, 0);
                break;
            }
            case 1: {
                if (this.selected != null || this.targetTile != null || this.placeTile != null) {
                    if (this.targetTile != null) {
                        this.moveTarget(this.targetTile, (short)1, (short)0);
                        break;
                    }
                    if (this.placeTile != null) {
                        this.moveTarget(this.placeTile, (short)1, (short)0);
                        break;
                    }
                    this.moveCursor(1, 0);
                    break;
                }
                this.clampCamera(32, 0);
                break;
            }
            case 2: {
                if (this.selected != null || this.targetTile != null || this.placeTile != null) {
                    if (this.targetTile != null) {
                        this.moveTarget(this.targetTile, (short)0, (short)-1);
                        break;
                    }
                    if (this.placeTile != null) {
                        this.moveTarget(this.placeTile, (short)0, (short)-1);
                        break;
                    }
                    this.moveCursor(0, -1);
                    break;
                }
                this.clampCamera(0, -32);
                break;
            }
            case 3: {
                if (this.selected != null || this.targetTile != null || this.placeTile != null) {
                    if (this.targetTile != null) {
                        this.moveTarget(this.targetTile, (short)0, (short)1);
                        break;
                    }
                    if (this.placeTile != null) {
                        this.moveTarget(this.placeTile, (short)0, (short)1);
                        break;
                    }
                    this.moveCursor(0, 1);
                    break;
                }
                this.clampCamera(0, 32);
                break;
            }
            // Three separate steps in order: place the held piece if the world allows, delete the
            // obstacle under the delete cursor, then lift the obstacle under the pick-up cursor.
            case 4: {
                TrackPiece obstacle;
                if (this.selected != null && this.world.canPlace(this.selected)) {
                    // The carrying flag is passed on, so the world can tell a moved piece from a
                    // newly bought one.
                    this.world.addObstacle(this.selected, this.carrying);
                    this.selected = null;
                    SkateGameScreen.setSoftKeyMode(0);
                    SkateGameScreen.setMenuMode(0);
                    this.carrying = false;
                }
                if (this.targetTile != null && this.world.findObstacle(this.targetTile[0], this.targetTile[1]) != null) {
                    this.world.removeObstacle(this.targetTile[0], this.targetTile[1]);
                }
                if (this.placeTile != null && (obstacle = this.world.findObstacle(this.placeTile[0], this.placeTile[1])) != null) {
                    // A copy is taken before the original is removed; carryTileX and carryTileY
                    // keep the old tile so that cancelling can put it back.
                    this.selected = new TrackPiece(obstacle);
                    this.world.removeObstacle(this.placeTile[0], this.placeTile[1]);
                    this.selected.setRow(this.placeTile[0]);
                    this.selected.setCol(this.placeTile[1]);
                    this.carryTileX = this.placeTile[0];
                    this.carryTileY = this.placeTile[1];
                    // The pick-up cursor closes, and the arrow keys now move the lifted piece
                    // through moveCursor.
                    this.placeTile = null;
                    break;
                }
                break;
            }
            // Key 8 opens the delete cursor on the tile under the screen centre, after closing
            // every menu.
            case 8: {
                if (this.targetTile != null) break;
                this.closeMenus();
                this.targetTile = new short[2];
                this.targetTile[0] = this.cursorTileX();
                this.targetTile[1] = this.cursorTileY();
                SkateGameScreen.setSoftKeyMode(2);
                SkateGameScreen.setMenuMode(0);
                break;
            }
            case 9: {
                // Key 9 opens the needs popup only when at least one rider exists.
                if (this.world.riderCount <= 0) break;
                SkateGameScreen.setSoftKeyMode(1);
                SkateGameScreen.setMenuMode(0);
                this.openPopup();
                break;
            }
            // Key 12 cancels the innermost action: the held piece (put back when carrying), then
            // the delete cursor, then the pick-up cursor; with none active it pauses.
            case 12: {
                if (this.selected != null) {
                    if (this.carrying) {
                        this.carrying = false;
                        this.selected.setRow(this.carryTileX);
                        this.selected.setCol(this.carryTileY);
                        this.world.addObstacle(this.selected, true);
                    }
                    this.selected = null;
                    SkateGameScreen.setSoftKeyMode(0);
                    SkateGameScreen.setMenuMode(0);
                    break;
                }
                if (this.targetTile != null) {
                    this.targetTile = null;
                    SkateGameScreen.setSoftKeyMode(0);
                    SkateGameScreen.setMenuMode(0);
                    break;
                }
                if (this.placeTile != null) {
                    this.placeTile = null;
                    SkateGameScreen.setSoftKeyMode(0);
                    SkateGameScreen.setMenuMode(0);
                    this.carrying = false;
                    break;
                }
                if (this.paused) break;
                this.pause();
                return false;
            }
            // Key 13 opens help: the delete help while a delete cursor is active, the general help
            // otherwise, and it hides the top label.
            case 13: {
                if (this.paused) {
                    return true;
                }
                SkateGameScreen.setSoftKeyMode(1);
                if (this.targetTile == null) {
                    showingHelp = true;
                    this.helpDialog = new HelpScreen(false, "General Help".toCharArray(), (byte)16, (byte)36, "help_main");
                    generalHelp = true;
                } else {
                    this.helpDialog = new HelpScreen(false, "Delete Help".toCharArray(), (byte)16, (byte)36, "help_delete");
                }
                SkateGameScreen.setSoftKeyMode(1);
                SkateGameScreen.setMenuMode(-1);
                menuVisible = false;
                break;
            }
            // Key 14 opens the pick-up cursor at the screen-centre tile and is ignored while
            // carrying is already set.
            case 14: {
                if (this.carrying) break;
                this.closeMenus();
                this.carrying = true;
                this.placeTile = new short[2];
                this.placeTile[0] = this.cursorTileX();
                this.placeTile[1] = this.cursorTileY();
                SkateGameScreen.setSoftKeyMode(2);
                SkateGameScreen.setMenuMode(0);
            }
        }
        return false;
    }

    /**
     * A lifted piece that is still held goes back to its original tile before being dropped, so
     * closing menus never loses an obstacle.
     */
    public void closeMenus() {
        if (this.selected != null) {
            if (this.carrying) {
                this.selected.setRow(this.carryTileX);
                this.selected.setCol(this.carryTileY);
                this.world.addObstacle(this.selected, true);
            }
            this.selected = null;
        }
        // Each open menu stores its selection in savedSlots before it is dropped.
        if (this.shopMenu != null) {
            this.savedSlots[0] = this.shopMenu.getSelectedItem();
            this.shopMenu = null;
        }
        if (this.facilitiesMenu != null) {
            this.savedSlots[3] = this.facilitiesMenu.getSelectedItem();
            this.facilitiesMenu = null;
        }
        this.targetTile = null;
        this.placeTile = null;
        if (this.needsScreen != null) {
            this.savedSlots[1] = this.needsScreen.needsBar.index;
            this.needsScreen = null;
        }
        if (this.statsMenu != null) {
            this.savedSlots[2] = this.statsMenu.getSelectedItem();
            this.statsMenu = null;
        }
        this.carrying = false;
    }

    /**
     * The old popup's bar index is saved first, so the next rider's popup opens on the same bar
     * entry.
     */
    public void openPopup() {
        if (this.needsScreen != null) {
            this.savedSlots[1] = this.needsScreen.needsBar.index;
            this.needsScreen = null;
        }
        // world.nextRider() decides which rider comes next; a null result leaves the popup closed.
        this.needsRider = this.world.nextRider();
        if (this.needsRider != null) {
            this.needsScreen = new NeedsScreen(this.facilityIcons, this.needsRider);
            this.needsScreen.needsBar.index = this.savedSlots[1];
        }
    }

    /**
     * The delta passed moves the offset to width/2 - 10 - x, so map pixel x lands at screen x
     * width/2 - 10 (78 on a 176 px screen), and y at height/2 - 20, before clamping.
     */
    public void centerOn(int x, int y) {
        this.clampCamera(x - (GameState.screenWidth >> 1) + 10 + this.tileMap.getOffsetX(), y - (GameState.screenHeight >> 1) + 20 + this.tileMap.getOffsetY());
    }

    /**
     * Takes a scroll delta, not a position. The delta is subtracted from the map offset, and the
     * result is kept in range. X stays in [-(columns*32 - screenWidth), 0]. Y stays in [-(rows*32
     * - screenHeight), timeBar.rowHeight], so the map never slides under the time bar. Example: 20
     * columns on a 176 px screen keeps X offset in [-464, 0].
     */
    public void clampCamera(int x, int y) {
        int offX = this.tileMap.getOffsetX();
        int offY = this.tileMap.getOffsetY();
        int delX = x;
        int delY = y;
        // Scrolling past the left edge sets the delta to offX, so the new offset is exactly 0;
        // offX -16 with delta -32 gives delta -16 and offset 0.
        if (offX - x > 0) {
            delX = offX;
        }
        if (offX - x < -(this.tileMap.getColumns() * 32 - GameState.screenWidth)) {
            delX = this.tileMap.getColumns() * 32 - GameState.screenWidth + offX;
        }
        // Keeps the top of the map from rising above timeBar.rowHeight.
        if (offY - y > this.timeBar.rowHeight) {
            delY = offY - this.timeBar.rowHeight;
        }
        if (offY - y < -(this.tileMap.getRows() * 32 - GameState.screenHeight)) {
            delY = this.tileMap.getRows() * 32 - GameState.screenHeight + offY;
        }
        this.tileMap.setOffset(this.tileMap.getOffsetX() - delX, this.tileMap.getOffsetY() - delY);
    }

    /**
     * Expects selected to be non-null, which handleKey ensures. getRow is the x tile, clamped to
     * world.width, and getCol is the y tile, clamped to world.height.
     */
    public void moveCursor(int dx, int dy) {
        short w = GameState.screenWidth;
        short h = GameState.screenHeight;
        if (this.selected.getRow() + dx < 0) {
            this.selected.setRow((short)0);
        } else if (this.selected.getRow() + dx >= this.world.width) {
            this.selected.setRow((short)(this.world.width - 1));
        } else {
            this.selected.setRow((short)(this.selected.getRow() + dx));
        }
        if (this.selected.getCol() + dy < 0) {
            this.selected.setCol((short)0);
        } else if (this.selected.getCol() + dy >= this.world.height) {
            this.selected.setCol((short)(this.world.height - 1));
        } else {
            this.selected.setCol((short)(this.selected.getCol() + dy));
        }
        // Scrolls only as far as needed to bring the tile fully on screen; with width 176, offset
        // 0 and tile x 5, the right edge is at 192, so moveX is 16 and the offset becomes -16.
        int moveX = 0;
        int moveY = 0;
        if (this.selected.getRow() * 32 + this.tileMap.getOffsetX() < 0) {
            moveX = this.selected.getRow() * 32 + this.tileMap.getOffsetX();
        } else if ((this.selected.getRow() + 1) * 32 + this.tileMap.getOffsetX() > w) {
            moveX = - (w - ((this.selected.getRow() + 1) * 32 + this.tileMap.getOffsetX()));
        }
        // The top bound is timeBar.rowHeight rather than 0, because the time bar covers the top of
        // the screen.
        if (this.selected.getCol() * 32 + this.tileMap.getOffsetY() < this.timeBar.rowHeight) {
            moveY = this.selected.getCol() * 32 + this.tileMap.getOffsetY() - this.timeBar.rowHeight;
        } else if ((this.selected.getCol() + 1) * 32 + this.tileMap.getOffsetY() > h) {
            moveY = - (h - ((this.selected.getCol() + 1) * 32 + this.tileMap.getOffsetY()));
        }
        this.clampCamera(moveX, moveY);
    }

    /**
     * Same clamping and scrolling as moveCursor, applied to the caller's {x, y} array in place, so
     * targetTile or placeTile changes directly.
     */
    public void moveTarget(short[] position, short dx, short dy) {
        short w = GameState.screenWidth;
        short h = GameState.screenHeight;
        if (position[0] + dx < 0) {
            position[0] = 0;
        } else if (position[0] + dx >= this.world.width) {
            position[0] = (short)(this.world.width - 1);
        } else {
            position[0] = (short)(position[0] + dx);
        }
        if (position[1] + dy < 0) {
            position[1] = 0;
        } else if (position[1] + dy >= this.world.height) {
            position[1] = (short)(this.world.height - 1);
        } else {
            position[1] = (short)(position[1] + dy);
        }
        int moveX = 0;
        int moveY = 0;
        if (position[0] * 32 + this.tileMap.getOffsetX() < 0) {
            moveX = position[0] * 32 + this.tileMap.getOffsetX();
        } else if ((position[0] + 1) * 32 + this.tileMap.getOffsetX() > w) {
            moveX = - (w - ((position[0] + 1) * 32 + this.tileMap.getOffsetX()));
        }
        // As in moveCursor, the top bound is the time bar height, not 0.
        if (position[1] * 32 + this.tileMap.getOffsetY() < this.timeBar.rowHeight) {
            moveY = position[1] * 32 + this.tileMap.getOffsetY() - this.timeBar.rowHeight;
        } else if ((position[1] + 1) * 32 + this.tileMap.getOffsetY() > h) {
            moveY = - (h - ((position[1] + 1) * 32 + this.tileMap.getOffsetY()));
        }
        this.clampCamera(moveX, moveY);
    }

    /**
     * kind comes from the shop and indexes sprites, so it must be 0 to 11; the piece starts under
     * the screen centre.
     */
    public void createCursor(int kind) {
        short x = this.cursorTileX();
        short y = this.cursorTileY();
        this.selected = new TrackPiece((short)kind, x, y);
    }

    /**
     * Tile under the screen centre: offset -64 on a 176 px screen gives (64 + 88) / 32 = 4.
     */
    public short cursorTileX() {
        return (short)((-this.tileMap.getOffsetX() + GameState.screenWidth / 2) / 32);
    }

    /**
     * Same as cursorTileX, but for the vertical axis with screenHeight.
     */
    public short cursorTileY() {
        return (short)((-this.tileMap.getOffsetY() + GameState.screenHeight / 2) / 32);
    }

    /**
     * Draws the piece, a status marker, and for the held piece an outline: green when
     * world.canPlace accepts the spot, red when it does not.
     */
    public void drawItem(Graphics gfx, TrackPiece item) {
        int boxColor;
        short px = (short)(item.getRow() * 32 + this.tileMap.getOffsetX());
        short py = (short)(item.getCol() * 32 + this.tileMap.getOffsetY());
        this.sprites[item.getKind()].setPosition(px, py);
        this.sprites[item.getKind()].draw(gfx);
        if (item.isBroken()) {
            // The marker is aligned to the bottom-right corner of the obstacle frame.
            short messX = (short)(px + this.sprites[item.getKind()].frameWidth - this.emoticonPair[0].frameWidth);
            short messY = (short)(py + this.sprites[item.getKind()].frameHeight - this.emoticonPair[0].frameHeight);
            // A broken piece flips between the two marker frames on odd and even world ticks; a
            // worn piece shows frame 0 steadily.
            if ((this.world.getTick() & 1) != 0) {
                this.emoticonPair[0].setPosition(messX, messY);
                this.emoticonPair[0].draw(gfx);
            } else {
                this.emoticonPair[1].setPosition(messX, messY);
                this.emoticonPair[1].draw(gfx);
            }
        } else if (item.isWorn()) {
            short messX = (short)(px + this.sprites[item.getKind()].frameWidth - this.emoticonPair[0].frameWidth);
            short messY = (short)(py + this.sprites[item.getKind()].frameHeight - this.emoticonPair[0].frameHeight);
            this.emoticonPair[0].setPosition(messX, messY);
            this.emoticonPair[0].draw(gfx);
        }
        if (item == this.selected) {
            if (this.world.canPlace(this.selected)) {
                boxColor = GameState.rgb(0, 200, 0);
            } else {
                boxColor = GameState.rgb(255, 0, 0);
            }
            this.drawHighlight(gfx, item.getRow(), item.getCol(), boxColor);
        }
    }

    /**
     * Two outlines, 32 by 32 and 30 by 30 inset one pixel, make a 2 px border around the tile.
     */
    public void drawHighlight(Graphics gfx, short x, short y, int color) {
        BorderBox border = new BorderBox(new Rect(x * 32 + this.tileMap.getOffsetX(), y * 32 + this.tileMap.getOffsetY(), 32, 32), color, false);
        border.draw(gfx);
        border.update(new Rect(x * 32 + this.tileMap.getOffsetX() + 1, y * 32 + this.tileMap.getOffsetY() + 1, 30, 30), color, false);
        border.draw(gfx);
    }

    /**
     * The sprite sheet comes from skin and the frame from getFrame, so skin must be below
     * the number of sheets loaded and the frame within 0 to 47. emoticon 7 means no emoticon, and
     * other values must be 0 to 6.
     */
    public void drawPerson(Graphics gfx, Skater person) {
        // A null entry is skipped, so empty lane slots need no check by the caller.
        short messX;
        if (person == null) {
            return;
        }
        short who = person.skin;
        short offX = person.posX;
        short offY = person.posY;
        // Pixel position is the cell times 32, plus the scroll offset, plus the rider's offset
        // within the cell.
        short px = (short)(person.cellX * 32 + this.tileMap.getOffsetX() + offX);
        short py = (short)(person.cellY * 32 + this.tileMap.getOffsetY() + offY);
        this.skaterSprites[who][person.getFrame()].setPosition(px, py);
        this.skaterSprites[who][person.getFrame()].draw(gfx);
        byte thought = person.emoticon;
        if (thought != 7) {
            // The emoticon sits 8 px right of the rider and directly above the rider's frame.
            messX = (short)(px + 8);
            short messY = (short)(py - this.emoticonSprites[thought].frameHeight);
            this.emoticonSprites[thought].setPosition(messX, messY);
            this.emoticonSprites[thought].draw(gfx);
        }
    }

    /**
     * Expects exactly six lanes; every lane is drawn 8 px right of its tile, using the open or the
     * no-service frame.
     */
    public void drawCabins(Graphics gfx, Ride[] cabins) {
        int i = 0;
        while (i < 6) {
            short px;
            short py;
            if (cabins[i].open) {
                px = (short)(this.tileMap.getOffsetX() + cabins[i].posX * 32 + 8);
                py = (short)(this.tileMap.getOffsetY() + cabins[i].posY * 32);
                this.cabinSprites[i].setPosition(px, py);
                this.cabinSprites[i].draw(gfx);
            } else {
                px = (short)(this.tileMap.getOffsetX() + cabins[i].posX * 32 + 8);
                py = (short)(this.tileMap.getOffsetY() + cabins[i].posY * 32);
                this.noServiceSprites[i].setPosition(px, py);
                this.noServiceSprites[i].draw(gfx);
            }
            ++i;
        }
    }

    /**
     * Each world.grid entry is a {x, y} tile pair.
     */
    public void drawElements(Graphics gfx) {
        int i = 0;
        short[][] list = this.world.grid;
        short count = (short)this.world.grid.length;
        while (i < count) {
            short px = (short)(this.tileMap.getOffsetX() + list[i][0] * 32);
            short py = (short)(this.tileMap.getOffsetY() + list[i][1] * 32);
            this.elementSprite.setPosition(px, py);
            this.elementSprite.draw(gfx);
            ++i;
        }
    }

    /**
     * The pause box is created once and kept until resume clears it.
     */
    public void pause() {
        this.paused = true;
        SkateGameScreen.setSoftKeyMode(3);
        SkateGameScreen.setMenuMode(1);
        if (this.pauseBox == null) {
            this.pauseBox = new TitleScreen("Pause".toCharArray(), (short)(GameState.screenHeight / 2 - 10));
        }
    }

    /**
     * Soft-key mode 1 is restored when a menu, held piece or delete cursor remains open, and mode
     * 0 otherwise.
     */
    public void resume() {
        this.paused = false;
        if (this.shopMenu != null || this.facilitiesMenu != null || this.needsScreen != null || this.statsMenu != null || this.selected != null || this.targetTile != null) {
            SkateGameScreen.setSoftKeyMode(1);
        } else {
            SkateGameScreen.setSoftKeyMode(0);
        }
        SkateGameScreen.setMenuMode(0);
        this.pauseBox = null;
    }

    public void clearAll() {
        this.closeMenus();
    }

    public void enter() {
    }

    public void exit() {
    }

    /**
     * While hideNotify() has set threadSleeping, every frame only sleeps 250 ms and reports true,
     * without ticking Skateboard.instance. showNotify() clears the flag.
     */
    public boolean isRunning() {
        if (!this.threadSleeping) {
            return Skateboard.instance.tick();
        }
        try {
            // Sleeping throttles the loop while hidden, and an interrupted sleep is ignored.
            Thread.sleep(250);
        }
        catch (Exception e) {
            // empty catch block
        }
        return true;
    }

    public void paint(Graphics gfx) {
        if (!this.threadSleeping) {
            Skateboard.instance.paint(gfx);
        }
    }

    public void onPointer(int x, int y) {
        if (!this.threadSleeping) {
            Skateboard.instance.pointerPressed(x, y);
        }
    }

    /**
     * Only key presses are forwarded; releases are dropped.
     */
    public void onKey(int key, boolean pressed) {
        if (pressed && !this.threadSleeping) {
            Skateboard.instance.handleKey(key);
        }
    }

    public void showNotify() {
        this.threadSleeping = false;
    }

    /**
     * Pauses before sleeping; showNotify does not resume, so the pause bar stays until key 13 is
     * pressed.
     */
    public void hideNotify() {
        this.pause();
        this.threadSleeping = true;
    }

    public void setPaused(boolean paused) {
    }

    /**
     * Clears showingHelp on every call, so code that sets showingHelp must do it after this call.
     */
    public static void setSoftKeyMode(int mode) {
        SkateGameScreen.showingHelp = false;
        SkateGameScreen.softKeyMode = mode;
    }

    /**
     * Always makes the top label visible again, so code that hides it (key 13) clears menuVisible
     * after this call.
     */
    public static void setMenuMode(int mode) {
        SkateGameScreen.menuVisible = true;
        SkateGameScreen.topKeyMode = mode;
    }

    /**
     * Modes outside 0 to 3 leave title empty and draw nothing visible at the bottom left.
     */
    public void drawSoftKey(Graphics gfx) {
        int choice = softKeyMode;
        String title = "";
        switch (choice) {
            case 3: {
                title = "菜单";
                break;
            }
            case 2: {
                title = "取消";
                break;
            }
            case 1: {
                title = "返回";
                break;
            }
            case 0: {
                title = "暂停";
            }
        }
        gfx.setColor(0xFFFF00);
        gfx.drawString(title, 0, GameState.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
    }

    public void drawTopKeys(Graphics gfx) {
        int selected = topKeyMode;
        String title = "";
        switch (selected) {
            case 1: {
                title = "返回";
                break;
            }
            case 0: {
                title = "帮助";
            }
        }
        gfx.setColor(0xFFFF00);
        // Drawn at width - 34, in line with the soft-key label on the same row.
        gfx.drawString(title, GameState.screenWidth - 40 + 6, GameState.screenHeight - 20, Graphics.TOP | Graphics.LEFT);
    }
}

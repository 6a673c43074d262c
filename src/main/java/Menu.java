/*
 * Builds the game's menu tree from the /menudetail.bin resource and routes key presses through it.
 * loadMenus reads each menu's name and items into parallel per-menu arrays, wraps each menu in a
 * CommandMenu, and then reset makes the first menu the current one. keyPressed gives keys to an
 * open help screen or to the current CommandMenu. It turns the selected item's action code into
 * navigation or into the action field, which the Skateboard MIDlet reads after each key. The
 * Screen callbacks pass ticks, painting and input on to Skateboard.instance.
 */
import javax.microedition.lcdui.Graphics;

public class Menu extends TitledScreen implements Screen {
	/**
	 * Set to true whenever the Help or About screen is opened; nothing here sets it back.
	 */
	public static boolean helpOpen = false;
	/**
	 * Index of the menu last drawn, written by drawMenu for other code to read; the saved-career
	 * menu reports 4 instead of 3 when no save exists.
	 */
	public static int menuIndex = 0;
	private Sprite logo;
	private CommandMenu[] submenus;
	private CommandMenu current;
	/**
	 * Last action code chosen from an item, or 0 after navigation; keys that fire no item leave
	 * the previous value in place.
	 */
	public char action;
	private byte count;
	/**
	 * Menu names, matched against item labels to open submenus.
	 */
	private String[] names;
	/**
	 * Menu item counts for each menu.
	 */
	public byte[] itemCounts;
	/**
	 * Item types for an item for a menu.
	 */
	public byte[][] itemTypes;
	/**
	 * itemY and itemX hold item positions already shifted by GameState.menuOffsetY and
	 * menuOffsetX.
	 */
	public byte[][] itemY;
	public short[][] itemX;
	public byte[][] itemLineCounts;
	public char[][][][] itemLabels;
	public byte[][] itemActions;
	/**
	 * Help or About screen covering the menu, or null when the menu itself is shown.
	 */
	public HelpScreen subScreen;

	public Menu() {
		loadMenus();
	}

	public void loadMenus() {
		// The shift by one halves the spare space, so a 240-wide screen and a 100-wide logo give x
		// = 70.
		logo = new Sprite(false, 9, "/game_logo.png", 0, 0, 0);
		logo.setPosition((GameState.screenWidth - logo.frameWidth) >> 1,
				(GameState.screenHeight - logo.frameHeight) >> 1);

		// The resource is read strictly in sequence: a menu count, then per menu a name, an item
		// count and the item records, so any change to the read order shifts every later field.
		ResourceReader reader = new ResourceReader("/menudetail.bin");
		count = reader.readByte();
		names = new String[count];
		itemCounts = new byte[count];

		itemTypes = new byte[count][];
		itemY = new byte[count][];
		itemX = new short[count][];
		itemLineCounts = new byte[count][];
		itemLabels = new char[count][][][];
		itemActions = new byte[count][];

		byte menuIdx = 0;

		for (menuIdx = 0; menuIdx < count; menuIdx++) {
			byte menu = menuIdx;

			String[] strBuf = new String[1];

			names[menu] = new String();
			reader.readString(strBuf, (byte) 10);
			names[menu] = strBuf[0];

			itemCounts[menu] = reader.readByte();

			// The first menu stores one more entry than it shows.
			if (menu == 0) {
				itemCounts[menu]--;
			}

			itemTypes[menu] = new byte[itemCounts[menu]];
			itemY[menu] = new byte[itemCounts[menu]];
			itemX[menu] = new short[itemCounts[menu]];
			itemLineCounts[menu] = new byte[itemCounts[menu]];
			itemLabels[menu] = new char[itemCounts[menu]][][];
			itemActions[menu] = new byte[itemCounts[menu]];

			int slotCount = itemCounts[menu];

			if (menu == 0)
				slotCount++;

			byte itemIdx = 0;

			for (itemIdx = 0; itemIdx < slotCount; itemIdx++) {
				int slot = itemIdx;

				// For menu 0, records 0 to 4 go to slots 0, 1, 1, 2, 3, so record 2 replaces the
				// type, y, labels and action stored from record 1.
				if (menu == 0 && slot > 1)
					slot = itemIdx - 1;

				itemTypes[menu][slot] = reader.readByte();
				itemY[menu][slot] = reader.readByte();
				itemY[menu][slot] -= GameState.menuOffsetY;

				// Menu 0 places x by record index instead of by slot; its last record's x byte is
				// read and dropped, which keeps the index inside itemX.
				if (menu == 0) {
					if (itemIdx == slotCount - 1)
						reader.readByte();
					else {
						itemX[menu][itemIdx] = reader.readByte();
						itemX[menu][itemIdx] -= GameState.menuOffsetX;
					}
				} else {
					itemX[menu][slot] = reader.readByte();
					itemX[menu][slot] -= GameState.menuOffsetX;
				}

				itemLineCounts[menu][slot] = reader.readByte();
				itemLabels[menu][slot] = new char[itemLineCounts[menu][slot]][];
				short labelIdx = 0;

				for (labelIdx = 0; labelIdx < itemLineCounts[menu][slot]; labelIdx++) {
					// Ordinary lines are fixed 11-character fields copied char by char, so each
					// string read must hold at least 11 characters.
					if (itemLineCounts[menu][slot] != 4) {
						itemLabels[menu][slot][labelIdx] = new char[11];
						reader.readString(strBuf, (byte) 11);
						int charIdx = 0;

						for (charIdx = 0; charIdx < 11; charIdx++)
							itemLabels[menu][slot][labelIdx][charIdx] = strBuf[0].charAt(charIdx);
					} else {
						// Four-line items are the sound toggle.
						reader.readString(strBuf, (byte) 11);

						if (labelIdx == 1)
							itemLabels[menu][slot][labelIdx] = "Sound On".toCharArray();
						else if (labelIdx == 0)
							itemLabels[menu][slot][labelIdx] = "Sound Off".toCharArray();
						else {
							reader.readString(strBuf, (byte) 11);
							itemLineCounts[menu][slot] = 2;
						}
					}
				}

				// The action byte closes each record and is the code keyPressed switches on.
				itemActions[menu][slot] = reader.readByte();
			}
		}

		submenus = new CommandMenu[count];

		for (menuIdx = 0; menuIdx < count; menuIdx++) {
			submenus[menuIdx] = new CommandMenu();
			// setup receives the menu index, which keyPressed reads back through getLayout as the
			// row into itemActions and itemLabels.
			submenus[menuIdx].setup(menuIdx);

			byte idx;

			for (idx = 0; idx < itemCounts[menuIdx]; idx++)
				submenus[menuIdx].addItem(itemTypes[menuIdx][idx], itemY[menuIdx][idx], itemX[menuIdx][idx],
						itemLineCounts[menuIdx][idx], itemLabels[menuIdx][idx]);
		}

		// reset needs submenus filled, since it picks submenus[0].
		reset();
	}

	/**
	 * Closes any help screen, returns to the root menu and then calls onShow.
	 */
	public void reset() {
		subScreen = null;
		current = submenus[0];
		onShow();
	}

	public void drawMenu(Graphics graphics) {
		logo.draw(graphics);

		if (subScreen == null) {
			byte menuIdx;

			for (menuIdx = 0; menuIdx < count; menuIdx++) {
				if (current == submenus[menuIdx]) {
					// Menu 3 starts drawing at index 1 when Skateboard.hasSave is false, hiding
					// its first item, and reports menuIndex 4 for that case.
					if (menuIdx == 3 && !Skateboard.hasSave) {
						submenus[menuIdx].firstIndex = 1;
						submenus[menuIdx].drawItems(graphics);
						menuIndex = 4;
						break;
					}

					if (menuIdx == 3) {
						submenus[menuIdx].firstIndex = 0;
						submenus[menuIdx].drawItems(graphics);
						menuIndex = 3;
						return;

					}

					submenus[menuIdx].drawItems(graphics);
					menuIndex = menuIdx;
					break;
				}
			}
		} else {
			subScreen.paint(graphics);
			drawTitle(graphics);
		}
	}

	public boolean keyPressed(byte key) {
		// While a help screen is open it receives every key and is dropped once its handleKey
		// returns true.
		if (subScreen != null) {
			if (subScreen.handleKey(key)) {
				subScreen = null;
			}

			return false;
		}

		if (current.handleKey(key)) {
			// back to the parent menu
			if (key == 12) {
				// Key 12 on the root menu, layout 0, does nothing.
				if (current.getLayout() != 0) {
					current.reselect();
					current = current.getParentMenu();
					action = 0;
				}
			} else {
				// Selection keys are ignored while GameCanvas.repeatTimer is positive.
				if (GameCanvas.repeatTimer > 0)
					return false;

				switch (itemActions[current.getLayout()][current.getSelectedIndex()]) {
				case 2:
					current.reselect();
					current = current.getParentMenu();
					action = 0;
					break;
				case 3:
					action = 3;
					break;
				case 4:
					if (current.getLayout() == 0) {
						int index = current.getSelectedIndex();

						// The pre-increment makes selected index 1 match case 2 (Help) and index 2
						// match case 3 (About).
						switch (++index) {
						case 2:
							GameState.setMessage("Loading Help");
							subScreen = new HelpScreen(true, "Help".toCharArray(), (byte) 16, (byte) 36, "help_menu");
							helpOpen = true;
							break;
						case 3:
							GameState.setMessage("Loading About");
							subScreen = new HelpScreen(true, "About".toCharArray(), (byte) 16, (byte) 36,
									"help_about");
							helpOpen = true;
							break;
						default:
							break;
						}
					}

					// Item 1 of menu 1 opens menu 3, with this menu as parent, when a career.sav
					// record store exists; the break leaves the switch. Otherwise it sets action
					// 7.
					if (current.getLayout() == 1 && current.getSelectedIndex() == 1) {
						new SaveFile("career.sav", (byte) 0);

						if (GameState.hasRecordStore("career.sav")) {
							submenus[3].setParentMenu(current);
							current = submenus[3];
							submenus[3].reselect();
							action = 0;
							break;
						}

						action = 7;
						current.reselect();
					}
					break;
				case 5:
					byte sub = 0;

					// Searches for the menu whose name equals the item's first label line; the
					// inner break only ends the search, and when nothing matches nothing changes.
					for (sub = 0; sub < count; sub++) {
						if (GameState.equalsChars(itemLabels[current.getLayout()][current.getSelectedIndex()][0],
								names[sub].toCharArray())) {
							submenus[sub].setParentMenu(current);
							current = submenus[sub];
							submenus[sub].reselect();
							action = 0;
							break;
						}
					}
					break;
				// Cases 6 to 11 store their code in action for Skateboard.applyMenuAction and
				// reset the selection.
				case 6:
					action = 6;
					current.reselect();
					break;
				case 7:
					action = 7;
					current.reselect();
					break;
				case 8:
					action = 8;
					current.reselect();
					break;
				case 9:
					action = 9;
					current.reselect();
					break;
				case 10:
					action = 10;
					current.reselect();
					break;
				case 11:
					action = 11;
					current.reselect();
					break;
				}
			}
		}

		return false;
	}

	public void enter() {

	}

	public void exit() {

	}

	/**
	 * The canvas's frame loop runs through here, so Skateboard.instance must be set before the
	 * canvas first runs this screen.
	 */
	public boolean isRunning() {
		return Skateboard.instance.tick();
	}

	public void paint(Graphics graphics) {
		Skateboard.instance.paint(graphics);
	}

	public void onPointer(int x, int y) {
		Skateboard.instance.pointerPressed(x, y);
	}

	public void onKey(int key, boolean pressed) {
		// Only presses are forwarded; releases are dropped.
		if (pressed) {
			Skateboard.instance.handleKey(key);
		}

	}

	public void showNotify() {

	}

	public void hideNotify() {

	}

	public void setPaused(boolean paused) {

	}

}

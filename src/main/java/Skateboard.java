/*
 * Runs the game as a MIDlet: startApp builds the canvas and the Menu screen once, and a byte state
 * then chooses what paint draws and what tick does each frame. State 0 shows a splash for two
 * seconds, 3 is the menu and 4 is gameplay. States 5 and 6 build a quick level or a saved career
 * on the next tick and then switch to 4, and state 8 makes tick return false. Input arrives
 * through handleKey, which passes it to the menu or the game by state. Menu action codes and level
 * results change state, levelIndex and GameState.careerMode.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Skateboard extends MIDlet {
	/**
	 * Loaded in startApp; they stay null if loading fails.
	 */
	public static Image pointerImage = null;
	public static Image pointerKeysImage = null;
	private static GameCanvas gameCanvas;
	public static Skateboard instance;
	public Image splashImage;
	private Menu menu;
	private SkateGameScreen game;
	private Rect titleScreen;
	private long timer;
	/**
	 * Frame state read by paint, tick and handleKey.
	 */
	public static byte state;
	private Level level;
	/**
	 * Level that startLevel builds: 0 to 2 pick a park, 99 marks a run that ends at the menu.
	 */
	private byte levelIndex;
	/**
	 * Set by initState when career.sav has input; Menu hides the first item of menu 3 when it is
	 * false.
	 */
	public static boolean hasSave;


	public Skateboard() {
		GameState.setMidlet(this);
		splashImage = null;
		menu = null;
		game = null;
		titleScreen = new Rect();
	}
	
	public void startApp() throws MIDletStateChangeException {
		// The first start builds everything; later calls after pauseApp only reactivate the
		// canvas.
		if (gameCanvas == null) {
			gameCanvas = new GameCanvas();
			
			try {
				pointerImage = Image.createImage("/pointer.png");
				pointerKeysImage = Image.createImage("/pointerkeys_a760.png");
			} catch (Exception ignored) {
			}
				

			GameState.reset((short) 240, (short) 220);
			Menu menuScreen = new Menu();
			menu = menuScreen;
			// instance is set before the canvas is scheduled, because the menu's isRunning, paint
			// and input callbacks call through it.
			instance = this;
			initState();
			gameCanvas.setNextScreen(menuScreen);
			Display.getDisplay(this).setCurrent(gameCanvas);
			// callSerially starts the canvas running on the display's event thread.
			Display.getDisplay(this).callSerially(gameCanvas);
		} else {
			gameCanvas.setActiveState(false, true);
		}
	}

	public void pauseApp() {
 		gameCanvas.setActiveState(true, true);
	}

	public void destroyApp(boolean unconditional) {
	}
	
	private void initState() {
		try {
			splashImage = Image.createImage("/cmcc_bbx.png");
		} catch (Exception ignored) {
		}
		
		// A timer of 0 marks a splash not yet painted; tick waits for the first paint before
		// counting.
		timer = 0;
		
		// Called from startApp after menu is assigned, so the state begins at 0, the splash.
		if (this.menu == null)
			state = 4;
		else
			state = 0;
		
		hasSave = false;
		
		SaveFile saveFile = new SaveFile("career.sav",(byte) 0);
		if(saveFile.input!=null) 
			hasSave=true;
	}

	public void paint(Graphics graphics) {
		// Any exception while drawing is swallowed, leaving that frame partly drawn.
		try {
			graphics.getFont().getHeight();
			graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
			int messageTop = (GameState.screenHeight / 2) - 10;

			// A pending GameState.message is shown through a TitleScreen and cleared, and the rest
			// of that frame is skipped.
			if (GameState.message.length() > 0) {
				new TitleScreen(GameState.message.toCharArray(),(short) messageTop);
				GameState.message = "";
				return;
			}

			switch (state) {
			case 0:
				if (timer == 0) {
					timer = System.currentTimeMillis();
				}

				graphics.setColor(0xFFFFFF);
				graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
				graphics.drawImage(splashImage, (GameState.screenWidth - splashImage.getWidth()) / 2,
						(GameState.screenHeight - splashImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
				break;
			case 1:
				graphics.setColor(0xFFFFFF);
				graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
				graphics.drawImage(splashImage, (GameState.screenWidth - splashImage.getWidth()) / 2,
						(GameState.screenHeight - splashImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				break;
			case 3:
				menu.drawMenu(graphics);
				break;
			case 4:
				game.render(graphics);
				break;
			case 5:
				break;
			case 6:
				break;
			case 7:
				break;
			case 8:
				break;
			}
		} catch (Exception ignored) {
		}
	}
	
	public boolean tick() {
		switch (state) {
		case 0:
			// The splash ends 2000 ms after its first paint: painted at t=5000, a tick at t=7001
			// moves to the menu and drops the image.
			if (timer != 0 && System.currentTimeMillis() - timer > 2000L) {
				splashImage = null;
				state = 3;
				timer = System.currentTimeMillis();
			}
			break;
		case 1:
			if (System.currentTimeMillis() - timer > 2000L) {
				splashImage = null;
				state = 3;
				timer = System.currentTimeMillis();
			}
			break;
		case 2:
			if (System.currentTimeMillis() - timer > 2000L) {
				this.state = 3;
			}
			break;
		case 3:
			break;
		case 4:
			if (!game.paused) {
				level.update();
			}
			break;
		case 5:
			// States 5 and 6 run once: they build the level and then hand over to state 4.
			GameState.gameData.clear();
			startLevel();
			state = 4;
			break;
		case 6:
			GameState.gameData.clear();
			loadCareer();
			state = 4;
			break;
		case 7:
			break;
		case 8:
			// Returning false here is what Menu.isRunning passes on to the canvas.
			return false;
		}

		return true;
	}

	public void pointerPressed(int x, int y) {
		// Each nonzero axis sends its own key, so x>0 with y<0 calls handleKey(8) and then
		// handleKey(1).
		if (x > 0) {
			handleKey(8);
		}

		if (x < 0) {
			handleKey(4);
		}

		if (y < 0) {
			handleKey(1);

		}

		if (y > 0) {
			handleKey(2);
		}
	}

	public void handleKey(int key) {
		switch (state) {
		case 0:
		case 1:
		case 2:
			// Setting timer 10000 ms back makes the next tick see more than 2000 ms elapsed, so
			// any key skips the splash, even before its first paint.
			timer = System.currentTimeMillis() - 10000L;
			break;
		case 3:
			handleMenuKey(key);
			break;
		case 4:
			handleGameKey(key);
			break;
		}
	}

	public void handleGameKey(int key) {
		try {

			// When game.handleKey returns true the run ends; career progress is saved first if
			// careerMode is set and level.deficitTicks is below 2880.
			if (game != null && game.handleKey(GameState.keyCodeToAction(key))) {
				if (GameState.careerMode && this.level.deficitTicks < 2880) {
					
			game.clearAll();
				if(SaveFile.saveCareer(this.level)){
				}
				}

				// A missed goal discards the level and makes a fresh Menu the canvas's next
				// screen.
				if (!this.level.isGoalMet()) {
					System.out.println("new menu1");
					GameState.gameData.clear();
					System.out.println("new menu2");
					this.menu = new Menu();
					this.game = null;
					this.level = null;
					this.state = 3;
					System.out.println("new menu3");
					GameCanvas.instance.setNextScreen(menu);
					System.out.println("new menu4");
					Display.getDisplay(GameState.getMidlet()).callSerially(GameCanvas.instance);
				} else {
					// A met goal picks the next park: quick play returns to the menu (99), and
					// career goes from difficulty 0 to 1 to 2, then back to the menu.
					if (!GameState.careerMode) {
						this.levelIndex = 99;
					} else if (this.level.difficulty == 0) {
						this.levelIndex = 1;
					} else if (this.level.difficulty == 1) {
						this.levelIndex = 2;
					} else if (this.level.difficulty == 2) {
						this.levelIndex = 99;
					}

					this.game = null;
					this.level = null;
					GameState.gameData.clear();

					if (levelIndex == 99) {
						menu = new Menu();
						state = 3;
						GameCanvas.instance.setNextScreen(menu);
						Display.getDisplay(GameState.getMidlet()).callSerially(GameCanvas.instance);
					} else
						state = 5;
				}
			}
		} catch (Exception ignored) {
		}
	}

	public void handleMenuKey(int key) {
		// A true result from keyPressed exits through state 8; otherwise the menu's action field
		// is applied.
		if (menu.keyPressed(GameState.keyCodeToAction(key))) {
			GameState.gameData.clear();
			menu = null;
			state = 8;
		} else {
			applyMenuAction();
		}
	}

	public void applyMenuAction() {
		// Reads the action left by the latest keyPressed; codes without a case leave the state
		// unchanged.
		switch (menu.action) {
		case 3:
			GameState.gameData.clear();
			state = 8;
			break;
		case 6:
			GameState.careerMode = true;
			state = 6;
			break;
		case 7:
			levelIndex = 0;
			// Actions 6 and 7 set careerMode, which handleGameKey reads as career play. Quick
			// levels 8 to 10 clear it.
			GameState.careerMode = true;
			state = 5;
		// Case 7 falls through to here; code 11 starts a level with levelIndex and careerMode left
		// as they were.
		case 11: 
			state = 5;
			break;
		case 8:
			levelIndex = 0;
			GameState.careerMode = false;
			state = 5;
			break;
		case 9:
			levelIndex = 1;
			GameState.careerMode = false;
			state = 5;
			break;
		case 10:
			levelIndex = 2;
			GameState.careerMode = false;
			state = 5;
			break;
		}
	}

	/**
	 * Builds the Level and SkateGameScreen for levelIndex, each park with its own resource file
	 * and constructor values, and makes that game the canvas's next screen.
	 */
	public void startLevel() {
		GameState.gameData.clear();

		switch (this.levelIndex) {
		case 0:
			level = new Level((byte) 0,12,11);
		game = new SkateGameScreen(level, "/level1.bin");
		break;
		case 1:
			level = new Level((byte) 1,14,12);
		game = new SkateGameScreen(level, "/level2.bin");
		break;
		case 2:
			level = new Level((byte) 2,16,13);
		game = new SkateGameScreen(level, "/level3.bin");
		break;
		}

		game.loadSkaters();
		menu = null;
		GameCanvas.instance.setNextScreen(game);
		Display.getDisplay(GameState.getMidlet()).callSerially(GameCanvas.instance);
	}

	public void loadCareer() {
		GameState.gameData.clear();
		// The park file below is chosen from the difficulty stored in the save, not from
		// levelIndex.
		SaveFile saveFile = new SaveFile("career.sav",(byte) 0);
			try{
				this.level = new Level(saveFile);
				}	catch(Exception e)	{
					// If the save cannot be read, a level is started from the current levelIndex
					// instead, or from the first park when levelIndex holds 99, the value that
					// sends a finished game back to the menu.
					if (this.levelIndex > 2) this.levelIndex = 0;
					this.startLevel();
					return;
				}
			switch (level.difficulty)	{
			case 0:
				game = new SkateGameScreen(level, "/level1.bin");
				break;
			case 1:
				game = new SkateGameScreen(level, "/level2.bin");
				break;
			case 2:
				game = new SkateGameScreen(level, "/level3.bin");
				break;
			}
		game.loadSkaters();
		this.menu = null;
		GameCanvas.instance.setNextScreen(game);
		Display.getDisplay(GameState.getMidlet()).callSerially(GameCanvas.instance);
	}
}

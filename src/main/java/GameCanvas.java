/*
 * Runs the whole game on one background thread. A timed logo splash also loads or seeds the saved
 * progress, and then a fixed-rate loop updates and repaints whichever screen screenState selects.
 * Screens never swap directly: requestGameScreen and requestMenuScreen set a transitional state,
 * and the next tick turns it into the real switch and drops the old screen object. The public
 * fields such as lives, points and stage are shared with the screens and the save record.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
	private GameMidlet midlet = null;
	
	public int frogsHome = 0;
	public int points = 0;

	public boolean firstRun = false;
	
	public int stage = 0;
	public int lives = 0;
	public int timeLeft = 0;
	
	public boolean continueGame = false;

	private boolean running = true;// Game life-cycle determine variable
	
	public int screenWidth = 176;
	public int screenHeight = 208;
	public int centerX = screenWidth >> 1;
	public int centerY = screenHeight >> 1;

	private byte screenState = 0;// Logic state variable, 0:logo screen, 1:menu screen running, 2:loading game, 3:game running, 4:loading menu
	private Image logoImage = null;

	private MenuScreen menuScreen = null;
	private FrogScreen gameScreen = null;
	
	private long lastTime = 0;
	
	public GameCanvas(GameMidlet midlet) {
		this.midlet = midlet;
		// The loop in run starts at once, before the constructor returns, so the splash and save
		// loading happen on that thread.
		Thread t = new Thread(this);
		t.start();
	}
	
	// Reset screen dimension
	private void resetScreenSize() {
		screenWidth = 176;
		screenHeight = 208;
		centerX = screenWidth >> 1;
		centerY = screenHeight >> 1;
	}
	
	// Render game screen
	public final void paint(Graphics g) {
		switch (screenState) {
		case 0:// Logo screen
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(logoImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 1:// Menu screen
			menuScreen.render(g);
			break;
		case 3:// Game screen
			gameScreen.paint(g);
			break;
		}
	}

	// Update game logic
	private void tick() {
		// Milliseconds since the previous tick finished; the screens use it to pace their
		// animation.
		long t = System.currentTimeMillis() - lastTime;
		
		switch (screenState) {
		case 1://Menu screen, process menu screen logic
			menuScreen.update(t);
			break;
		case 2:
			enterGame();
			break;
		case 3:
			gameScreen.update(t);
			break;
		case 4:
			enterMenu();
			break;
		default:
			break;
		}
		lastTime = System.currentTimeMillis();
	}

	private void enterGame() {
		menuScreen = null;
		System.gc();
		// An existing game screen is reused, but enterMenu always discards it, so each return from
		// the menu builds a fresh one.
		if (gameScreen == null)
			gameScreen = new FrogScreen(this);
		screenState = 3;
	}

	private void enterMenu() {
		if(gameScreen != null)
			gameScreen = null;
		System.gc();
		if (menuScreen == null)
			menuScreen = new MenuScreen(this);
		screenState = 1;
	}
	
	private void showSplash() {
		running = true;
		// Reset screen dimension
		resetScreenSize();
		// Show company logo
		logoImage = SpriteUtil.loadImage("/logo.png");
		screenState = 0;
		repaint(0, 0, screenWidth, screenHeight);
		loadProgress();
		try {
			Thread.sleep(2000);
		} catch (Exception ex) {
		}
		// screenState moves to 1 only after menuScreen exists, so tick and paint never reach a
		// null menu in state 1.
		menuScreen = new MenuScreen(this);
		logoImage = null;
		System.gc();
		screenState = 1;
	}

	private void loadProgress(){
		RecordStoreHelper.openStore("FrogRoad", true);
		// An empty store means no save yet, so the defaults of 4 lives and 99 time are written to
		// record 1. Otherwise the five values are read back in the fixed order lives, timeLeft,
		// points, stage, frogsHome, the same order the pause menu saves them.
		firstRun = RecordStoreHelper.isEmpty();
		RecordStoreHelper.closeStore();
		if(firstRun){
			points = 0;
			lives = 4;
			timeLeft = 99;
			stage = 0;
			frogsHome = 0;
			int[] iArray = new int[5];
			iArray[0] = lives;
			iArray[1] = timeLeft;
			iArray[2] = points;
			iArray[3] = stage;
			iArray[4] = frogsHome;
			RecordStoreHelper.openStore("FrogRoad", true);
			RecordStoreHelper.saveInts(1, iArray);
			RecordStoreHelper.closeStore();
		}else{
			RecordStoreHelper.openStore("FrogRoad", true);
			int[] iArray = new int[5];
			RecordStoreHelper.loadInts(1, iArray);
			lives = iArray[0];
			timeLeft = iArray[1];
			points = iArray[2];
			stage = iArray[3];
			frogsHome = iArray[4];
			RecordStoreHelper.closeStore();
		}
	}
	
	public final void keyPressed(int key) {
		// Map the raw key code
		key = SpriteUtil.normalizeKey((short)key);
		switch (screenState) {
		case 1://Menu screen
			menuScreen.handleKey((short) key);
			break;
		case 3://Game screen
			gameScreen.handleKey((short)key);
			break;
		}
	}

	public final void keyReleased(int key) {
	}

	public final void hideNotify() {
	}

	public final int getWidth() {
		return screenWidth;
	}

	public final int getHeight() {
		return screenHeight;
	}
	
	public final void run() {
		showSplash();
		while (running) {
			// Frame pacing: if tick and paint take 7 ms the thread sleeps 13 ms; if they take 20
			// ms or more it starts the next frame without sleeping.
			long nextFrame = System.currentTimeMillis() + 20;// 50FPS
			tick();
			repaint(0, 0, screenWidth, screenHeight);
			serviceRepaints();
			long now = System.currentTimeMillis();
			if (now < nextFrame) {
				try {
					Thread.sleep(nextFrame - now);
				} catch (Exception ex) {
				}
			}
		}
		midlet.exit();
	}
	
	/**
	 * Only clears the flag; the loop finishes its current frame, and then run calls midlet.exit.
	 */
	public final void stop() {
		running = false;
	}
	
	public final void requestGameScreen() {
		screenState = 2;
	}
	
	public final void requestMenuScreen() {
		screenState = 4;
	}
}

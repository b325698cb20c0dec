/*
 * Runs the main menu as a state machine. An intro animation plays once, then the looping animation
 * of the highlighted item. Selecting an item either hands control back to GameCanvas or switches
 * to a static page for music, controls or the scrolling about text. update advances frames on a
 * fixed period from the elapsed time GameCanvas passes in, render draws the current state, and
 * handleKey changes the selection and state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
	private GameCanvas canvas = null;
	private Image[] images = null;
	private Image helpImage = null;
	private Image menuArrow = null;
	
	private boolean startFromOne = true;// Determine whether start animation from frame 1 or frame 0
	private byte state = 0;// Menu logic state variable, 0:init, 1:running, 2:music setting, 3:button setting, 4:about info
	private int menuIndex = 0;// Menu index, 0 and 1:start game, 2:music setting, 3:button setting, 4:about info, 5:exit
	private int frameIndex = 0;// Animation frame index, current frame value or next frame
	
	private String[] controlHelp = {"up/2 key-jump up", "down/8 key-jump down", "left/4 key-jump left", "right/6 key-jump right"};// Control help information
	private int scrollOffset = 0;// Scroll offset
	private String[] helpText = {"Sampleplay is a profe", "ssional company which", "deals in mobile games", "and other mobile prod", "ucts,you can find the", "best andcheapestgames", "here which can make", "your game experience", "much more wonderful,", "each game is selected", "carefully by our prof", "essional staffs in", "order to make you", "satisfied.If you have", "anyquestions or sugge-", "stions, please login ", "our website www.", "sampleplay.example to", "find the answers or", "emailus at support@s", "ampleplay.example, wewill", "be always there sand", " waiting for you!"};
	private String[] credits = {"Published by Bluefinch", "Email:", "contact@bluefinch.example", "QQ:123456789"};

	private long frameTimeRemainder = 0;// In order to limit the animation playback speed, record the extra time frame
	private long framePeriod = 160;// The time of every frame
	/**
	 * drawSprites reads each row as: index into images, source x, source y, width, height, and an
	 * optional sixth rotation value that selects the rotated draw path; no row here has a sixth
	 * value.
	 */
	private final int[][] spriteTable = {
		{2, 0, 0, 176, 208},
		{1, 0, 60, 128, 2},
		{0, 0, 16, 20, 23},
		{1, 0, 0, 54, 19},
		{0, 0, 0, 16, 15},
		{1, 0, 40, 122, 18},
		{1, 56, 21, 72, 18},
		{1, 90, 0, 38, 19},
		{1, 0, 20, 57, 18},
		{1, 55, 0, 35, 19},
	};
	/**
	 * Indexed as animations[0][row][frame]. Row 0 is the intro played in state 0, and row
	 * menuIndex + 1 loops while that item is highlighted. Each frame is a flat list of triples:
	 * spriteTable row, then x and y offsets from the draw centre. A 12-value frame draws four
	 * sprites, in order, later ones over earlier ones.
	 */
	private final int[][][][] animations = {
		{
		{{0, 0, 0, 1, 1, -99}, {0, 0, 0, 1, 1, -79}, {0, 0, 0, 1, 1, -61}, {0, 0, 0, 1, 1, -41}, {0, 0, 0, 1, 1, -1}, {0, 0, 0, 1, 1, -3}, {0, 0, 0, 1, 1, -1}, {0, 0, 0, 1, 1, -3}, {0, 0, 0, 1, 1, -1}, {0, 0, 0, 1, 1, -3, 2, 44, -17, 3, 1, -14}, {0, 0, 0, 1, 1, -2, 4, 44, -12, 3, 1, -13}},
		{{0, 0, 0, 1, 1, -1}, {0, 0, 0, 1, 1, -3, 2, 44, -17, 3, 1, -14}, {0, 0, 0, 1, 1, -2, 4, 44, -12, 3, 1, -13}},
		{{0, 0, 0, 1, 1, 17}, {0, 0, 0, 1, 1, 15, 2, 73, 2, 5, 1, 5}, {0, 0, 0, 1, 1, 17, 4, 73, 8, 5, 1, 7}},
		{{0, 0, 0, 1, 1, 35}, {0, 0, 0, 1, 1, 33, 2, 51, 20, 6, 1, 23}, {0, 0, 0, 1, 1, 35, 4, 51, 25, 6, 1, 25}},
		{{0, 0, 0, 1, 1, 54}, {0, 0, 0, 2, 39, 38, 7, 1, 41, 1, 1, 52}, {0, 0, 0, 4, 40, 43, 1, 1, 54, 7, 1, 43}},
		{{0, 0, 0, 1, 1, 72}, {0, 0, 0, 2, 45, 56, 8, 0, 60, 1, 1, 70}, {0, 0, 0, 4, 45, 62, 8, 0, 62, 1, 1, 72}},
		{{0, 0, 0, 1, 1, 90}, {0, 0, 0, 2, 44, 74, 9, 0, 77, 1, 1, 88}, {0, 0, 0, 4, 45, 80, 9, 0, 79, 1, 1, 90}}
		}
	};

	public MenuScreen(GameCanvas c) {
		canvas = c;
		// An image that fails to load stays null, because the exception is swallowed and the
		// remaining loads in the block are skipped.
		images = new Image[3];
		try {
			helpImage = Image.createImage("/help.png");
			images[0] = Image.createImage("/frog.png");
			images[1] = Image.createImage("/ziti176.png");
			images[2] = Image.createImage("/176208.png");
			
			// Load menu arrow image
			menuArrow = SpriteUtil.loadImage("/menuarrow.png");
			
		} catch (Exception ex) {
		}
		frameIndex = 0;// Set the first frame
		state = 0;// Set initial state
		startFromOne = true;
	}
	
	// Render menu screen
	public final void render(Graphics g) {
		if(state == 0){// Initialize
			g.setColor(0x000000);
			g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
			drawSprites(g, 0, 0, frameIndex, canvas.centerX, canvas.centerY);
		}else if(state == 1){// Running
			g.setColor(0x000000);
			g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
			// menuIndex + 1 skips the intro row, so items 0 to 5 map to rows 1 to 6.
			drawSprites(g, 0, menuIndex + 1, frameIndex, canvas.centerX, canvas.centerY);
		}else if(state == 2){// Music setting
			g.drawImage(helpImage, 0, 0, 0);
			g.setFont(SpriteUtil.smallFont);
			g.setColor(0xFFFFFF);
			if (SpriteUtil.musicEnabled) {// Music enabled
				g.drawString("Music On", canvas.centerX, canvas.centerY - 7, Graphics.HCENTER | Graphics.TOP);
			} else {// Music disabled
				g.drawString("Music Off", canvas.centerX, canvas.centerY - 7, Graphics.HCENTER | Graphics.TOP);
			}
		}else if(state == 3){// Button setting
			g.drawImage(helpImage, 0, 0, 0);// Draw help background image
			g.setFont(SpriteUtil.smallFont);
			g.setColor(0xFFFFFF);
			// Draw help text
			for (int i = 0; i < controlHelp.length; ++i) {
				g.drawString(controlHelp[i], canvas.centerX, 30 + i * 18, Graphics.HCENTER | Graphics.TOP);
			}
		}else if(state == 4){// About info
			g.drawImage(helpImage, 0, 0, 0);// Draw help background image
			g.setFont(SpriteUtil.smallFont);
			g.setColor(0xFFFFFF);
			// Draw credits and the visible part of the about text
			for (int i = 0; i < credits.length; ++i) {
				g.drawString(credits[i], canvas.centerX, 10 + i * 18, Graphics.HCENTER | Graphics.TOP);
			}
			for (int i = 0; i < 5; ++i) {
				g.drawString(helpText[scrollOffset + i], canvas.centerX, 90 + i * 17, Graphics.HCENTER | Graphics.TOP);
			}
			// Draw scroll arrows
			SpriteUtil.drawImage(g, canvas.screenWidth, canvas.screenHeight, menuArrow, canvas.centerX, canvas.screenHeight - 12, 9, 5, 0, 0, 1);
			SpriteUtil.drawImage(g, canvas.screenWidth, canvas.screenHeight, menuArrow, canvas.centerX, canvas.screenHeight - 6, 9, 5, 0, 5, 1);
		}
	}
	
	// Update menu screen
	public final void update(long t) {
		// Elapsed time is carried over between calls. With framePeriod 160, a remainder of 0 and t
		// = 350, displayedFrames is 2 and 30 ms is kept. The frame still advances by only one
		// step, however many periods have passed.
		long realFrameTime = t + frameTimeRemainder;
		long displayedFrames = realFrameTime / framePeriod;
		frameTimeRemainder = realFrameTime - displayedFrames * framePeriod;
		if(displayedFrames > 0){
			if(state == 0){// Initialization
				// When the intro's last frame is reached, the menu enters state 1 on the
				// highlighted item's row, at frame 1 when startFromOne is set and otherwise at
				// frame 0.
				if(frameIndex < animations[0][0].length - 1){
						++frameIndex;
				}else{
					state = 1;
					// Determine whether to start from the first frame
					if(startFromOne){
						frameIndex = 1;
						startFromOne = true;
					}else{
						frameIndex = 0;
					}
				}
			}else if(state == 1){// Running
				if(frameIndex < animations[0][menuIndex + 1].length - 1){
					++frameIndex;
				}else{
					frameIndex = 0;
				}
			}
		}
	}

	// Handle key input
	public final void handleKey(short key) {
		if(state == 1){
			// up/down switch menu selection
			if(key == 1){
				// Selection wraps across the six items 0 to 5. frameIndex resets so that the new
				// item's animation starts from its first frame.
				menuIndex = (menuIndex > 0) ? (menuIndex - 1) : 5;
				frameIndex = 0;
			}else if(key == 2){
				menuIndex = (menuIndex < 5) ? (menuIndex + 1) : 0;
				frameIndex = 0;
			}else if(key == 6 || key == 5){
				if(menuIndex == 5){// Exit
					canvas.stop();
				}else if(menuIndex == 4){// About info
					state = 4;
				}else if(menuIndex == 3){// Button setting
					state = 3;
				}else if(menuIndex == 2){// Music setting
					state = 2;
				}else if(menuIndex == 1){
					canvas.continueGame = true;
					canvas.requestGameScreen();
				}else if(menuIndex == 0){
					canvas.requestGameScreen();
				}
			}
		}else if(state == 2){
			if(key == 7){// Return to menu
				frameIndex = 0;
				startFromOne = true;
				menuIndex = 0;
				state = 0;
			}else if(key == 6 || key == 5 || key == 53){// Toggle music
				SpriteUtil.musicEnabled = !SpriteUtil.musicEnabled;
			}
		}else if(state == 3){
			if(key == 7){// Return to menu
				frameIndex = 0;
				startFromOne = true;
				menuIndex = 0;
				state = 0;
			}
		}else if(state == 4){
			if(key == 7){// Return to menu
				scrollOffset = 0;
				frameIndex = 0;
				startFromOne = true;
				menuIndex = 0;
				state = 0;
			}else if(key == 1 || key == 50){// Scroll up
				if(scrollOffset > 0){
					--scrollOffset;
				}
			}else if(key == 2 || key == 56){// Scroll down
				if(scrollOffset < helpText.length - 5){
					++scrollOffset;
				}
			}
		}
	}
		
	/**
	 * For each triple in the chosen frame, looks up the spriteTable row, adds the offsets to x and
	 * y, and draws that source region from images[row[0]]. length / 3 truncates, so a trailing
	 * partial triple is ignored. Example: triple 2, 44, -17 uses row 2 and draws image 0 from
	 * source (0, 16), size 20 by 23, at (x + 44, y - 17).
	 */
	private void drawSprites(Graphics g, int animNo, int frameNo, int blockNo, int x, int y){
		int numBlocks = animations[animNo][frameNo][blockNo].length / 3;
		for (int i = 0; i < numBlocks; ++i) {
			int dx = x + animations[animNo][frameNo][blockNo][i * 3 + 1];
			int dy = y + animations[animNo][frameNo][blockNo][i * 3 + 2];
			int dw = spriteTable[animations[animNo][frameNo][blockNo][i * 3]][3];
			int dh = spriteTable[animations[animNo][frameNo][blockNo][i * 3]][4];
			int dsx = spriteTable[animations[animNo][frameNo][blockNo][i * 3]][1];
			int dsy = spriteTable[animations[animNo][frameNo][blockNo][i * 3]][2];
			if (spriteTable[animations[animNo][frameNo][blockNo][i * 3]].length > 5) {
				int dt = spriteTable[animations[animNo][frameNo][blockNo][i * 3]][5];
				SpriteUtil.drawImageRotated(g, canvas.screenWidth, canvas.screenHeight, images[spriteTable[animations[animNo][frameNo][blockNo][i * 3]][0]], dx, dy, dw, dh, dsx, dsy, 1, dt);
			} else {
				SpriteUtil.drawImage(g, canvas.screenWidth, canvas.screenHeight, images[spriteTable[animations[animNo][frameNo][blockNo][i * 3]][0]], dx, dy, dw, dh, dsx, dsy, 1);
			}
		}
	}
}

/*
 * Each test starts GameMidlet on the headless emulator through Phone, presses key codes, and reads
 * the game's private fields by reflection. The game runs on its own thread, so anything that takes
 * frames is polled with Phone.await rather than asserted at once. Two kinds of state outlive a
 * test: the record store on disk under target/phone, which only the first test wipes, and the
 * static SpriteUtil.musicEnabled, which each new Phone resets to off. closeGame stops whichever
 * MIDlet is still running after a test.
 */
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

/** One test for each job of the game, played on the phone through GameMidlet. */
public class JobsTest {
	private Phone phone;

	@After
	public void closeGame() {
		// Skips the close when this test's MIDlet is already gone, as after the exit test, whose
		// MIDlet is no longer current.
		if (phone != null && MIDletBridge.getCurrentMIDlet() == phone.midlet)
			phone.close();
	}

	@Test
	public void startShowsTheLogoWritesTheDefaultsThenTheMenu() throws Exception {
		// Wiping first makes this a first run, so the record checked at the end holds the defaults
		// the game writes.
		Phone.wipe();
		phone = new Phone();
		Phone.await("the logo", () -> Phone.get(phone.canvas, "logoImage") != null);
		assertEquals(0, phone.screen());
		Phone.await("the menu's opening animation", () -> phone.screen() == 1);
		assertEquals(0, Phone.num(phone.menu(), "state"));
		phone.awaitMenu();
		// The second int is the time left: the pause-menu test finds timeLeft saved in the same
		// place, and 99 is a new road's clock.
		assertArrayEquals(new int[] {4, 99, 0, 0, 0}, Phone.record());
	}

	@Test
	public void mainMenuWrapsBothWaysAndSelects() throws Exception {
		phone = new Phone();
		Object menu = phone.awaitMenu();
		// UP from index 0 wraps to 5, the last item, and DOWN from 5 wraps back to 0.
		phone.keys(Phone.UP);
		assertEquals(5, Phone.num(menu, "menuIndex"));
		phone.keys(Phone.DOWN);
		assertEquals(0, Phone.num(menu, "menuIndex"));
		// Two UPs go 0 → 5 → 4, and the left soft key selects item 4 just as FIRE would.
		phone.keys(Phone.UP, Phone.UP, Phone.LEFT_SOFT);
		assertEquals("about", 4, Phone.num(menu, "state"));
	}

	@Test
	public void musicSettingTogglesAndGoesBack() throws Exception {
		phone = new Phone();
		Object menu = phone.awaitMenu();
		// Index 2 opens settings (state 2), where FIRE turns the music on and '5' turns it off.
		phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(2, Phone.num(menu, "state"));
		phone.keys(Phone.FIRE);
		assertTrue(SpriteUtil.musicEnabled);
		phone.keys('5');
		assertFalse(SpriteUtil.musicEnabled);
		// After these two soft keys the music is on again and the menu is back in state 0.
		phone.keys(Phone.LEFT_SOFT, Phone.RIGHT_SOFT);
		assertTrue(SpriteUtil.musicEnabled);
		assertEquals("menu", 0, Phone.num(menu, "state"));
	}

	@Test
	public void controlsShowUntilRightSoft() throws Exception {
		phone = new Phone();
		Object menu = phone.awaitMenu();
		// The second FIRE leaves the controls screen (state 3) in place; only the right soft key
		// closes it.
		phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE);
		assertEquals(3, Phone.num(menu, "state"));
		phone.keys(Phone.RIGHT_SOFT);
		assertEquals(0, Phone.num(menu, "state"));
		assertEquals(0, Phone.num(menu, "menuIndex"));
	}

	@Test
	public void aboutScrollsBetweenItsEnds() throws Exception {
		phone = new Phone();
		Object menu = phone.awaitMenu();
		// '2' and UP at the top keep scrollOffset at 0, the upper end.
		phone.keys(Phone.UP, Phone.UP, Phone.FIRE, '2', Phone.UP);
		assertEquals(4, Phone.num(menu, "state"));
		assertEquals(0, Phone.num(menu, "scrollOffset"));
		// Thirty down presses stop at 18, because 23 lines with five in view give 23 − 5 = 18.
		for (int i = 0; i < 15; i++)
			phone.keys(Phone.DOWN, '8');
		assertEquals("the last five of 23 lines", 18, Phone.num(menu, "scrollOffset"));
		phone.keys('2');
		assertEquals(17, Phone.num(menu, "scrollOffset"));
		// Leaving About also resets scrollOffset to 0.
		phone.keys(Phone.RIGHT_SOFT);
		assertEquals(0, Phone.num(menu, "state"));
		assertEquals(0, Phone.num(menu, "scrollOffset"));
	}

	@Test
	public void exitEndsTheLoopAndDestroysTheMidlet() throws Exception {
		phone = new Phone();
		phone.awaitMenu();
		// UP from 0 wraps to 5, which is Exit.
		phone.keys(Phone.UP, Phone.FIRE);
		Phone.await("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
		assertFalse((Boolean) Phone.get(phone.canvas, "running"));
	}

	@Test
	public void newGameLoadsThenTheFrogHopsAndSteps() throws Exception {
		phone = new Phone();
		phone.awaitMenu();
		phone.keys(Phone.FIRE);
		// Screen 3 with status 0 is the loading animation; awaitRoad then waits for status 1.
		Phone.await("the loading animation", () -> phone.screen() == 3);
		assertEquals(0, Phone.num(phone.game(), "status"));
		FrogScreen game = phone.awaitRoad();
		Frog frog = game.frog;
		assertEquals(93, frog.posX);
		assertEquals(0, frog.row);
		assertEquals(99, game.timeLeft);
		Car[] cars = (Car[]) Phone.get(game, "cars");
		int carX = cars[0].posX;
		// A side step moves the frog 10 px, from 93 to 83 and back.
		phone.keys(Phone.LEFT);
		Phone.await("a step left", () -> frog.posX == 83);
		phone.keys('6');
		Phone.await("a step right", () -> frog.posX == 93);
		phone.keys('2');
		Phone.await("a hop forward", () -> frog.row == 1);
		// A car on row 1 can kill the frog mid-hop and send it back to row 0, so the wait accepts
		// state 0 on either row.
		Phone.await("the frog idle on row 1, or back on row 0 after a car", () -> frog.state == 0);
		phone.keys('8');
		Phone.await("a hop back", () -> frog.row == 0);
		assertNotEquals("cars drive", carX, cars[0].posX);
	}

	// Puts the idle frog on the goal row at x, as a hop from row 6 would, and waits for the judgement
	private static void land(FrogScreen game, int x) {
		Frog frog = game.frog;
		Phone.await("the frog idle on row 0", () -> frog.state == 0 && frog.row == 0);
		// The count is read before the frog moves, so the wait can see it rise.
		int home = game.frogsHome;
		frog.posX = x;
		frog.row = 7;
		// status 2 is Level Up, and either condition ends the wait.
		Phone.await("a frog home", () -> game.frogsHome > home || Phone.num(game, "status") == 2);
	}

	@Test
	public void threeStagesNeedOneTwoAndThreeFrogsHome() throws Exception {
		phone = new Phone();
		FrogScreen game = phone.play(0);
		// Stage 1 has one pad, at 83. Stage 2 needs 43 and 123, and stage 3 needs all three.
		land(game, 83);
		Phone.await("Level Up", () -> Phone.num(game, "status") == 2);
		// For example, with 95 s left the points are 10 × 2 + 95 = 115.
		assertEquals("10 points, doubled, and the time left", 20 + game.timeLeft, game.points);
		// FIRE on Level Up starts the next stage (index 1) on the road with the clock back at 99.
		phone.keys(Phone.FIRE);
		assertEquals(1, game.stage);
		assertEquals(1, Phone.num(game, "status"));
		assertEquals(99, game.timeLeft);
		land(game, 43);
		assertEquals(1, Phone.num(game, "status"));
		land(game, 123);
		Phone.await("Level Up", () -> Phone.num(game, "status") == 2);
		phone.keys('5');
		assertEquals(2, game.stage);
		land(game, 43);
		land(game, 83);
		assertEquals(1, Phone.num(game, "status"));
		land(game, 123);
		Phone.await("Level Up", () -> Phone.num(game, "status") == 2);
		phone.keys(Phone.LEFT_SOFT);
		phone.awaitMenu();
	}

	@Test
	public void pauseMenuCyclesAndMainMenuSavesTheGame() throws Exception {
		phone = new Phone();
		FrogScreen game = phone.play(0);
		// The left soft key pauses, and LEFT from index 0 wraps to 2, the last of the pause items.
		phone.keys(Phone.LEFT_SOFT);
		assertTrue(game.paused);
		phone.keys(Phone.LEFT);
		assertEquals(2, game.menuIndex);
		phone.keys(Phone.RIGHT);
		assertEquals(0, game.menuIndex);
		// Index 1 toggles the music, and index 2 returns to the main menu, saving the game.
		phone.keys(Phone.RIGHT, Phone.FIRE);
		assertTrue("Music On", game.musicOn);
		int timeLeft = game.timeLeft;
		phone.keys(Phone.RIGHT, Phone.FIRE);
		phone.awaitMenu();
		assertArrayEquals(new int[] {4, timeLeft, 0, 0, 0}, Phone.record());
	}

	@Test
	public void continueGoesOnWithTheSavedGameAfterARestart() throws Exception {
		phone = new Phone();
		FrogScreen game = phone.play(0);
		land(game, 83);
		Phone.await("Level Up", () -> Phone.num(game, "status") == 2);
		phone.keys(Phone.FIRE);
		land(game, 43);
		land(game, 123);
		Phone.await("Level Up", () -> Phone.num(game, "status") == 2);
		phone.keys(Phone.FIRE);
		land(game, 43);
		Phone.await("the frog back on row 0", () -> game.frog.state == 0);
		phone.keys(Phone.LEFT_SOFT);
		// These values are read while paused, so the clock can't move before the save.
		int timeLeft = game.timeLeft, lives = game.frog.lives, points = game.points;
		phone.keys(Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
		phone.awaitMenu();
		phone.close();

		phone = new Phone();
		// Item 1 is Continue, which reads the record the first phone left on disk.
		FrogScreen again = phone.play(1);
		assertEquals("stage 3", 2, again.stage);
		assertEquals("frogs home", 1, again.frogsHome);
		assertEquals("time left", timeLeft, again.timeLeft);
		assertEquals("frog lives", lives, again.frog.lives);
		assertEquals("the saved points, shown top right", points, phone.canvas.points);
	}

	@Test
	public void musicLoopsStopsOnPauseAndStartsOnContinue() throws Exception {
		phone = new Phone();
		phone.awaitMenu();
		// This turns the music on in settings before a game starts, since each Phone starts with
		// it off.
		phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE, Phone.RIGHT_SOFT);
		FrogScreen game = phone.play(0);
		assertEquals(Player.STARTED, game.player.getState());
		Thread.sleep(3500);// past the end of the three-second song
		assertEquals("looped", Player.STARTED, game.player.getState());
		phone.keys(Phone.LEFT_SOFT);
		assertNotEquals(Player.STARTED, game.player.getState());
		phone.keys(Phone.RIGHT_SOFT);
		assertEquals(Player.STARTED, game.player.getState());
		// Pause, then the music item and FIRE turn it off, and the right soft key resumes with the
		// player stopped.
		phone.keys(Phone.LEFT_SOFT, Phone.RIGHT, Phone.FIRE, Phone.RIGHT_SOFT);
		assertFalse(SpriteUtil.musicEnabled);
		assertNotEquals("turned off", Player.STARTED, game.player.getState());
	}
}

/*
 * One emulator serves the whole class, and each test builds its own FrogScreen on the phone's
 * canvas. The test calls update with chosen elapsed milliseconds and handleKey with the game's own
 * key values, so each step is deterministic rather than tied to the game's thread. Fields are set
 * directly to stage exact positions.
 */
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules the jobs rest on, on a road of the game's own that the test drives with the elapsed time and keys. */
public class RulesTest {
	/**
	 * The field is static so the emulator starts once for all tests.
	 */
	private static Phone phone;
	private FrogScreen road;
	private Frog frog;
	private Car[] cars;

	@BeforeClass
	public static void startPhone() throws Exception {
		phone = new Phone();
		phone.awaitMenu();
	}

	@AfterClass
	public static void closePhone() {
		phone.close();
	}

	@Before
	public void loadRoad() {
		road = newRoad();
		frog = road.frog;
		cars = (Car[]) Phone.get(road, "cars");
	}

	@After
	public void closeMusic() {
		// Each road opens a music player, which is closed here and before any road is replaced
		// within a test.
		road.player.close();
	}

	// A new game's road past its loading, which takes 100 frames
	private static FrogScreen newRoad() {
		FrogScreen road = new FrogScreen(phone.canvas);
		for (int i = 0; i < 100; i++)
			road.update(20);
		assertEquals(1, Phone.num(road, "status"));
		return road;
	}

	// The frog's death or crash plays for 11 ticks of 100 ms, then the next frog starts
	private void nextFrog() {
		for (int i = 0; i < 11; i++)
			road.update(100);
	}

	@Test
	public void aCarKillsTheFrogOnItsRowButNotBesideIt() {
		frog.row = 1;
		// a car of 28 px is clear 14 + 10 - 2 px away from the frog's centre
		cars[0].posX = 93 + 22;
		cars[1].posX = 93 - 22;
		road.update(0);
		assertTrue(frog.isAlive());
		// At 21 px the car overlaps the frog's centre, and the frog turns dead (state 5).
		cars[0].posX = 93 + 21;
		road.update(0);
		assertEquals("dead", 5, frog.state);
		nextFrog();
		assertEquals(3, frog.lives);
		assertEquals(0, frog.row);
		assertEquals(0, frog.state);
	}

	@Test
	public void onRowSixTheFrogStandsOnACarOrCrashes() {
		frog.row = 6;
		// On row 6 the frog stands on car 10, at its x. Moving the car 30 px away leaves it with
		// nothing under it.
		cars[10].posX = 93;
		cars[11].posX = 93 + 60;
		road.update(0);
		road.handleKey((short) 3);
		assertEquals("no side steps on row 6", 0, frog.state);
		cars[10].posX = 93 + 30;
		road.update(0);
		assertEquals("crashed", 6, frog.state);
	}

	@Test
	public void onRowSevenThePadIsHitWithinTenPixels() {
		int pad = Phone.num(road, "padX");
		frog.posX = pad + 20;
		frog.row = 7;
		// Nine zero-time updates let the landing be judged.
		for (int i = 0; i < 9; i++)
			road.update(0);
		assertEquals("missed", 0, road.frogsHome);
		assertEquals("a life for the miss", 3, frog.lives);
		nextFrog();
		frog.posX = pad + 10;
		frog.row = 7;
		for (int i = 0; i < 9; i++)
			road.update(0);
		assertEquals("home", 1, road.frogsHome);
	}

	@Test
	public void theGameEndsWhenTheTimeOrTheFrogsRunOut() {
		// 1000 ms takes one second off, so 99 becomes 98. From 1, one more second ends the game.
		road.update(1000);
		assertEquals(98, road.timeLeft);
		road.timeLeft = 1;
		road.update(1000);
		assertEquals("Game Over", 3, Phone.num(road, "status"));
		road.handleKey((short) 5);
		phone.awaitMenu();

		road.player.close();
		road = newRoad();
		frog = road.frog;
		// With no lives left, the death animation ends in Game Over rather than a new frog.
		frog.lives = 0;
		frog.die();
		nextFrog();
		assertEquals("Game Over", 3, Phone.num(road, "status"));
	}

	@Test
	public void theFrogStaysOnTheRoad() {
		road.handleKey((short) 2);
		frog.update(100);
		frog.update(100);
		assertEquals(0, frog.row);
		frog.posX = 13;
		road.handleKey((short) 52);
		frog.update(100);
		frog.update(100);
		assertEquals(13, frog.posX);
		assertEquals("the step is over", 0, frog.state);
	}

	@Test
	public void continueAimsAtTheNextPadOfTheSavedStage() {
		phone.canvas.continueGame = true;// Continue, with stage 2 and one frog home loaded
		phone.canvas.stage = 1;
		phone.canvas.frogsHome = 1;
		road.player.close();
		road = newRoad();
		// Stage 2 with one frog home (at 43 in the jobs test) aims at the remaining pad, 123.
		assertEquals("the right pad", 123, Phone.num(road, "padX"));
	}

	@Test
	public void carsWrapRound() {
		Car left = cars[2], right = cars[0];// 28 px long, driving left and right
		left.posX = -14;
		// A car half off the edge wraps: the left-driving car at −14 jumps to 176, and the
		// right-driving one at 190 jumps to −14.
		left.update(80);
		assertEquals(176, left.posX);
		right.posX = 176 + 14;
		right.update(80);
		assertEquals(-14, right.posX);
	}

	@Test
	public void recordStoreSavesOverRecordOneAndLoadsIt() {
		int[] back = new int[5];
		RecordStoreHelper.openStore("RoundTrip", true);
		assertTrue(RecordStoreHelper.isEmpty());
		RecordStoreHelper.saveInts(1, new int[] {1, 2, 3, 4, 5});
		// The second save overwrites record 1 instead of adding one.
		RecordStoreHelper.saveInts(1, new int[] {3, 98, 0, 2, 1});
		RecordStoreHelper.loadInts(1, back);
		RecordStoreHelper.closeStore();
		assertArrayEquals(new int[] {3, 98, 0, 2, 1}, back);
	}
}

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/** GameMidlet started on MicroEmulator's headless phone in this JVM, played with the phone's key codes. */
final class Phone {
	/**
	 * Key codes for the arrows, FIRE and soft keys; digit keys are sent as their characters, as
	 * '2'.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	// the phone keeps its record stores under the user's home: one of the build's own
	static final File HOME = new File("target/phone");

	static {
		// This is set before the emulator starts, so its file record stores land in HOME; the wipe
		// gives each JVM a first run.
		System.setProperty("user.home", HOME.getAbsolutePath());
		wipe();
	}

	final GameMidlet midlet;
	final GameCanvas canvas;

	// Starts the program as the phone does: the music setting is off at each start
	Phone() throws Exception {
		// The game's thread loads the logo before startApp makes GameMidlet the current MIDlet, and the emulator finds
		// images through the current one. In a new JVM class loading lets startApp come first; in this warm one it may
		// not, so a MIDlet of this class path stays current until then: the start's destroyApp leaves it in place.
		MIDletBridge.setCurrentMIDlet(new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
				throw new MIDletStateChangeException();
			}
		});
		MIDletBridge.setThreadMIDletContext(null);
		SpriteUtil.musicEnabled = false;
		// The system class loader shares GameMidlet's classes and statics with the test, so the
		// cast below works; file records survive a restart; the road's numbers fit 176 x 208.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "--resizableDevice", "176", "208", "GameMidlet"});
		midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.canvas;
	}

	// Forgets the saved game: the next start is the program's first run
	static void wipe() {
		delete(new File(HOME, ".microemulator"));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		// Children go first, as a directory must be empty to be deleted; a missing file is
		// ignored.
		f.delete();
	}

	void keys(int... codes) {
		// Only presses are sent, on the test's own thread.
		for (int code : codes)
			canvas.keyPressed(code);
	}

	int screen() {
		return num(canvas, "screenState");
	}

	Object menu() {
		return get(canvas, "menuScreen");
	}

	FrogScreen game() {
		return (FrogScreen) get(canvas, "gameScreen");
	}

	// Waits for the animated main menu, which takes keys
	Object awaitMenu() {
		// Menu state 0 is the opening animation; keys count from state 1.
		await("the main menu", () -> screen() == 1 && num(menu(), "state") == 1);
		return menu();
	}

	// From the main menu, selects the item and waits for the road
	FrogScreen play(int item) {
		awaitMenu();
		for (int i = 0; i < item; i++)
			keys(DOWN);
		keys(FIRE);
		return awaitRoad();
	}

	// Waits for the game past its loading animation
	FrogScreen awaitRoad() {
		await("the road", () -> screen() == 3 && num(game(), "status") == 1);
		return game();
	}

	void close() {
		canvas.stop();
		await("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	// Record 1 of "FrogRoad", read as the game reads it
	static int[] record() {
		int[] data = new int[5];
		RecordStoreHelper.openStore("FrogRoad", false);
		RecordStoreHelper.loadInts(1, data);
		RecordStoreHelper.closeStore();
		return data;
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void await(String what, Condition c) {
		// Polls every 20 ms for up to 10 s; fail throws an Error, which passes the catch, while an
		// exception from the condition fails at once.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!c.holds()) {
				if (System.currentTimeMillis() > end)
					fail("no " + what + " within 10 s");
				Thread.sleep(20);
			}
		} catch (Exception ex) {
			throw new AssertionError(ex);
		}
	}

	static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (IllegalAccessException ex) {
			throw new AssertionError(ex);
		}
	}

	static int num(Object o, String name) {
		return ((Number) get(o, name)).intValue();
	}

	static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (IllegalAccessException ex) {
			throw new AssertionError(ex);
		}
	}

	private static Field field(Object o, String name) {
		// Superclasses are searched too, so inherited fields are found.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException ex) {
			}
		}
		throw new AssertionError("no field " + name);
	}
}

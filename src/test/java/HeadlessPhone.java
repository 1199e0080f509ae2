import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts TetrisMIDlet once per test run in MicroEmulator's headless host, and presses its keys. */
class HeadlessPhone {

	interface Condition {
		boolean holds() throws Exception;
	}

	static final long TIMEOUT_MS = 30000;

	private static TetrisMIDlet midlet;

	/** Starts the MIDlet on the first call and waits until it shows its start screen. */
	static synchronized TetrisMIDlet start() throws Exception {
		if (midlet == null) {
			// The system class loader makes the MIDlet's classes the test's own, so the casts and
			// field reads work. Records are kept in memory, so each run starts with an empty
			// store.
			Thread host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "TetrisMIDlet"}));
			// As a daemon, the host thread does not keep the JVM alive after the tests.
			host.setDaemon(true);
			host.start();
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof TetrisMIDlet);
			midlet = (TetrisMIDlet) MIDletBridge.getCurrentMIDlet();
			// Waits until the game canvas, not just the MIDlet, is shown.
			waitFor(() -> midlet.game != null && midlet.game.Mode == GameMain.GAME_START_SCREEN
					&& midlet.game.display.getCurrent() == get(midlet.game, "GameGL"));
		}
		return midlet;
	}

	static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the game did not reach the awaited state");
			Thread.sleep(1);
		}
	}

	/** Presses and releases a key as MicroEmulator's keypad does, and waits until the game has read it. */
	static void press(int keyCode) throws Exception {
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		AtomicBoolean delivered = new AtomicBoolean();
		// This runs on the display's event thread after the key events queued before it. Once it
		// runs, the game has been handed both key events.
		midlet.game.display.callSerially(() -> delivered.set(true));
		GameCanvas canvas = (GameCanvas) get(midlet.game, "GameGL");
		waitFor(() -> {
			// Reads both key fields together under the canvas's lock.
			synchronized (canvas) {
				return delivered.get() && canvas.KeyValTemp == 0 && canvas.KeyVal == 0;
			}
		});
	}

	/** Waits until the frames that began before this call are complete, with a key that no screen acts on. */
	static void sync() throws Exception {
		press('0');
	}

	static Object get(Object owner, String name) throws Exception {
		// Finds only fields declared on the object's own class, private ones included.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}

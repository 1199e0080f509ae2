import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** What the player does, through the MIDlet running in MicroEmulator's headless host. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TetrisMIDletTest {

	static void assertEntry(String name, int score, int lines, int level, Top10.HighScore entry) {
		assertEquals(name, entry.Name);
		assertEquals(score, entry.Score);
		assertEquals(lines, entry.Lines);
		assertEquals(level, entry.Level);
	}

	static void assertEntry(Top10.HighScore expected, Top10.HighScore entry) {
		assertEntry(expected.Name, expected.Score, expected.Lines, expected.Level, entry);
	}

	static void assertDefaultTable(Top10 table) {
		for (int i = 0; i < Top10.TOP_SIZE; i++)
			assertEntry("jugador ", 100, 10, 1, table.List[i]);
	}

	static Top10 storedTable() {
		Top10 stored = new Top10();
		stored.Init();
		return stored;
	}

	/** Presses a key, and checks once its frame is over that it was acted on exactly once. */
	static void pressAndCheck(int keyCode, HeadlessPhone.Condition done) throws Exception {
		HeadlessPhone.press(keyCode);
		// The sync lets the frame that read the key finish before the check.
		HeadlessPhone.sync();
		assertTrue("key " + (char) keyCode, done.holds());
	}

	/**
	 * Starts a game with 5 and drops pieces until the game is over, two at the left, two at the right,
	 * then all in the middle: six pieces fit whatever they are, and score more than the default tenth.
	 * The first piece is moved, turned and moved down; each new piece must be the one the preview showed.
	 * Returns on the new-record screen that the key after the game over leads to.
	 */
	static void playToNewRecord(GameMain game) throws Exception {
		Tetramino piece = (Tetramino) HeadlessPhone.get(game, "TetCurrent");
		Tetramino next = (Tetramino) HeadlessPhone.get(game, "TetNext");
		GameStats stats = (GameStats) HeadlessPhone.get(game, "Stats");
		pressAndCheck('5', () -> game.Mode == GameMain.GAME_ACTIVE);

		int x = piece.x, rotation = piece.CurrentRotation, y = piece.y;
		// Moving left wraps: (x + 9) % 10 is x - 1 on the 10-wide board, so 0 goes to 9.
		pressAndCheck('4', () -> piece.x == (x + 9) % 10);
		pressAndCheck('6', () -> piece.x == x);
		pressAndCheck('1', () -> piece.CurrentRotation == (rotation + 1) % 4);
		pressAndCheck('3', () -> piece.CurrentRotation == rotation);
		pressAndCheck('5', () -> piece.y > y);

		for (int n = 0; !game.GameOver; n++) {
			int total = stats.TetTotal, nextType = next.Type;
			// Only the first four pieces move, three columns each, alternately left and right of
			// the start column.
			for (int step = 1; n < 4 && step <= 3; step++) {
				int to = n % 2 == 0 ? Tetramino.TET_START_POS_X - step : Tetramino.TET_START_POS_X + step;
				pressAndCheck(n % 2 == 0 ? '4' : '6', () -> piece.x == to);
			}
			HeadlessPhone.press('8');
			// '8' drops the piece, which either counts a new piece or ends the game.
			HeadlessPhone.waitFor(() -> stats.TetTotal > total || game.GameOver);
			if (!game.GameOver) {
				HeadlessPhone.sync();
				assertEquals(nextType, piece.Type);
			}
		}
		pressAndCheck('5', () -> game.Mode == GameMain.GAME_NEW_HIGHSCORE);
	}

	@Test
	public void a_startsOnTheStartScreenWithTheDefaultTableSaved() throws Exception {
		// All these tests share one MIDlet and its in-memory store, and the name prefixes fix
		// their order. This one must come first, before any game has changed the table.
		GameMain game = HeadlessPhone.start().game;
		assertDefaultTable((Top10) HeadlessPhone.get(game, "HighScores"));
		assertDefaultTable(storedTable());
	}

	@Test
	public void b_playsAGameToANewRecordSavedInItsPlace() throws Exception {
		GameMain game = HeadlessPhone.start().game;
		Top10 table = (Top10) HeadlessPhone.get(game, "HighScores");
		GameStats stats = (GameStats) HeadlessPhone.get(game, "Stats");
		Top10 before = storedTable();
		playToNewRecord(game);
		int score = stats.Score, lines = stats.Lines, level = stats.Level;

		// Names are 8 characters padded with spaces. Going by the expected names, '2' and '8' step
		// the letter up and down. '4' and '6' move the cursor and carry the letter to the new
		// place.
		pressAndCheck('2', () -> game.Name.equals("B       "));
		pressAndCheck('6', () -> game.Name.equals("BB      "));
		pressAndCheck('2', () -> game.Name.equals("BC      "));
		pressAndCheck('4', () -> game.Name.equals("CC      "));
		pressAndCheck('8', () -> game.Name.equals("BC      "));
		pressAndCheck('5', () -> game.Mode == GameMain.GAME_START_SCREEN);

		int place = 0;
		// The new entry goes before the first stored score not above it. Later entries move down
		// one and the last is dropped.
		while (score < before.List[place].Score)
			place++;
		Top10 stored = storedTable();
		for (int i = 0; i < Top10.TOP_SIZE; i++) {
			if (i == place)
				assertEntry("BC      ", score, lines, level, table.List[i]);
			else
				assertEntry(before.List[i < place ? i : i - 1], table.List[i]);
			assertEntry(table.List[i], stored.List[i]);
		}
	}

	@Test
	public void c_starErasesTheRecordsOnScreenAndInTheStore() throws Exception {
		GameMain game = HeadlessPhone.start().game;
		Top10 table = (Top10) HeadlessPhone.get(game, "HighScores");
		playToNewRecord(game);
		pressAndCheck('5', () -> game.Mode == GameMain.GAME_START_SCREEN);
		// No letter was typed, so the record holds the starting name.
		assertTrue(Arrays.stream(table.List).anyMatch(entry -> entry.Name.equals("A       ")));

		HeadlessPhone.press('*');
		HeadlessPhone.sync();
		assertDefaultTable(table);
		assertDefaultTable(storedTable());
	}

	/** The host calls startApp again when its window is restored: the call returns and the game goes on. */
	@Test
	public void d_startAppOnResumeReturnsAndTheGameGoesOn() throws Exception {
		TetrisMIDlet midlet = HeadlessPhone.start();
		GameMain game = midlet.game;
		// startApp runs on its own thread under a timeout, so a call that blocks fails the test
		// instead of hanging it.
		FutureTask<Void> resume = new FutureTask<>(() -> {
			midlet.startApp();
			return null;
		});
		Thread host = new Thread(resume);
		host.setDaemon(true);
		host.start();
		resume.get(HeadlessPhone.TIMEOUT_MS, TimeUnit.MILLISECONDS);
		assertSame(game, midlet.game);
		pressAndCheck('5', () -> game.Mode == GameMain.GAME_ACTIVE);
	}

	/** Last: the host's destroyApp, as on closing the MIDlet, ends the game loop, which then calls Quit. */
	@Test
	public void e_destroyAppEndsTheGameLoop() throws Exception {
		TetrisMIDlet midlet = HeadlessPhone.start();
		GameCanvas canvas = (GameCanvas) HeadlessPhone.get(midlet.game, "GameGL");
		midlet.destroyApp(true);
		// The buffer set to null is what shows that Quit has run.
		HeadlessPhone.waitFor(() -> canvas.imgBuffer == null);
	}
}

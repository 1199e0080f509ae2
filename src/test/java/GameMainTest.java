import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * GameMain's scoring and level rule, on a game of its own beside the one the MIDlet runs. That game
 * is on its start screen, which takes the display back at its next frame.
 */
public class GameMainTest {

	/** A game of its own, on its start screen. */
	static GameMain newGame() throws Exception {
		// This game shares the display with the running MIDlet's game.
		GameMain game = new GameMain(HeadlessPhone.start());
		game.Init();
		game.New();
		return game;
	}

	/** Fills the lowest rows of the board and plays until they are counted; returns the points they scored. */
	static int clearRows(GameMain game, int rows) throws Exception {
		Container board = (Container) HeadlessPhone.get(game, "ConCurrent");
		GameStats stats = (GameStats) HeadlessPhone.get(game, "Stats");
		((Tetramino) HeadlessPhone.get(game, "TetCurrent")).y = 5;
		// Clears the board, so the points come only from the rows filled here.
		board.New();
		for (int row = Container.CON_HEIGHT - rows; row < Container.CON_HEIGHT; row++)
			ContainerTest.fillRow(board, row);
		board.SetAction(Container.CON_CHECK_FOR_LINES);
		int lines = stats.Lines, score = stats.Score;
		// The 1000-frame bound turns a stalled count into a failed assertion instead of a hang.
		for (int frame = 0; frame < 1000 && stats.Lines == lines; frame++)
			game.Play(0);
		assertEquals(lines + rows, stats.Lines);
		return stats.Score - score;
	}

	@Test
	public void linesScoreByLevelAndTheLevelRisesWhenLinesPassTwiceIt() throws Exception {
		GameMain game = newGame();
		GameStats stats = (GameStats) HeadlessPhone.get(game, "Stats");

		// Points are base + level * 4 * base, with base 10, 25, 75 or 300 for 1 to 4 rows. The
		// level rises once the lines pass twice it: 2 lines stay at level 1, 3 lines give 2, 6
		// give 3 and 10 give 4.
		assertEquals(25 + 1 * 4 * 25, clearRows(game, 2));
		assertEquals(1, stats.Level);
		assertEquals(10 + 1 * 4 * 10, clearRows(game, 1));
		assertEquals(2, stats.Level);
		assertEquals(75 + 2 * 4 * 75, clearRows(game, 3));
		assertEquals(3, stats.Level);
		assertEquals(300 + 3 * 4 * 300, clearRows(game, 4));
		assertEquals(4, stats.Level);
	}

	@Test
	public void aNewPieceWithNoRoomEndsTheGameAndLeavesTheStack() throws Exception {
		GameMain game = newGame();
		Container board = (Container) HeadlessPhone.get(game, "ConCurrent");
		((Tetramino) HeadlessPhone.get(game, "TetCurrent")).y = 5;
		((Tetramino) HeadlessPhone.get(game, "TetNext")).New(Tetramino.O, 1);
		board.New();
		// This one cell is in the next O's place, so that O has no room.
		board.SetMatrix((char) 4, (char) 2, (char) Tetramino.T);
		board.SetAction(Container.CON_CHECK_FOR_LINES);

		game.Play(0);
		game.Play(GameMain.PLR_MOVE_LEFT);
		assertTrue(game.GameOver);
		assertEquals(Tetramino.T, board.GetMatrix((char) 4, (char) 2));
	}
}

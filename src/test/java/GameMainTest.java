import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * GameMain's scoring and level rule, on a game of its own beside the one the MIDlet runs. That game
 * is on its start screen, which takes the display back at its next frame.
 */
public class GameMainTest {

	/** Fills the lowest rows of the board and plays until they are counted; returns the points they scored. */
	static int clearRows(GameMain game, int rows) throws Exception {
		Container board = (Container) HeadlessPhone.get(game, "ConCurrent");
		GameStats stats = (GameStats) HeadlessPhone.get(game, "Stats");
		((Tetramino) HeadlessPhone.get(game, "TetCurrent")).y = 5;
		board.New();
		for (int row = Container.CON_HEIGHT - rows; row < Container.CON_HEIGHT; row++)
			ContainerTest.fillRow(board, row);
		board.SetAction(Container.CON_CHECK_FOR_LINES);
		int lines = stats.Lines, score = stats.Score;
		for (int frame = 0; frame < 1000 && stats.Lines == lines; frame++)
			game.Play(0);
		assertEquals(lines + rows, stats.Lines);
		return stats.Score - score;
	}

	@Test
	public void linesScoreByLevelAndTheLevelRisesWhenLinesPassTwiceIt() throws Exception {
		GameMain game = new GameMain(HeadlessPhone.start());
		game.Init();
		game.New();
		GameStats stats = (GameStats) HeadlessPhone.get(game, "Stats");

		assertEquals(25 + 1 * 4 * 25, clearRows(game, 2));
		assertEquals(1, stats.Level);
		assertEquals(10 + 1 * 4 * 10, clearRows(game, 1));
		assertEquals(2, stats.Level);
		assertEquals(75 + 2 * 4 * 75, clearRows(game, 3));
		assertEquals(3, stats.Level);
		assertEquals(300 + 3 * 4 * 300, clearRows(game, 4));
		assertEquals(4, stats.Level);
	}
}

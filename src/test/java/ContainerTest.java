/*
 * Checks the board with no running game. Placing a piece is refused, with no cell written, when it
 * would pass the floor or overlap a piece. Pieces wrap across the side edges. A line check runs as
 * a sequence of actions, each advanced by DoAction, from finding full rows through flashing them
 * to removing them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContainerTest {

	/**
	 * Builds a level-1 piece of the given type at column x, row y of the board.
	 */
	static Tetramino piece(int type, int x, int y) {
		Tetramino piece = new Tetramino();
		piece.New(type, 1);
		piece.x = x;
		piece.y = y;
		return piece;
	}

	static char cell(Container board, int col, int row) {
		return board.GetMatrix((char) col, (char) row);
	}

	/**
	 * Makes every cell of one row non-empty, so the line check counts that row as full.
	 */
	static void fillRow(Container board, int row) {
		for (int col = 0; col < Container.CON_WIDTH; col++)
			board.SetMatrix((char) col, (char) row, (char) Tetramino.T);
	}

	@Test
	public void placeTetRefusesAPieceThatHitsTheFloorOrAnotherPieceAndWritesNothing() {
		Container board = new Container();
		assertTrue(board.PlaceTet(piece(Tetramino.O, 3, 11)));
		assertEquals(Tetramino.O, cell(board, 4, 13));

		// At row 12 the lower cells of the O would pass row 13, the last row, so the piece is
		// refused and its upper cells stay empty too.
		assertFalse(board.PlaceTet(piece(Tetramino.O, 0, 12)));
		assertEquals(Container.CON_EMPTY_CELL, cell(board, 1, 13));

		assertFalse(board.PlaceTet(piece(Tetramino.I, 3, 9)));
		for (int row = 9; row < 12; row++)
			assertEquals(Container.CON_EMPTY_CELL, cell(board, 4, row));
	}

	@Test
	public void aPieceWrapsAtTheSidesAndRemoveTetClearsIt() {
		Container board = new Container();
		Tetramino piece = piece(Tetramino.O, 8, 0);
		assertTrue(board.PlaceTet(piece));
		assertEquals(Tetramino.O, cell(board, 9, 1));
		// The O's cells fall in columns 9 and 0, so its column past 9 wraps to 0.
		assertEquals(Tetramino.O, cell(board, 0, 2));
		assertEquals(Container.CON_EMPTY_CELL, cell(board, 8, 1));

		board.RemoveTet(piece);
		assertEquals(Container.CON_EMPTY_CELL, cell(board, 9, 1));
		assertEquals(Container.CON_EMPTY_CELL, cell(board, 0, 2));
	}

	@Test
	public void fullRowsFlashAndAreRemovedWithTheRowsAboveComingDown() {
		Container board = new Container();
		fillRow(board, 11);
		// Row 12 holds one cell between the two full rows, and once both are removed it must end
		// on row 13, the bottom.
		board.SetMatrix((char) 0, (char) 12, (char) Tetramino.I);
		fillRow(board, 13);

		board.SetAction(Container.CON_CHECK_FOR_LINES);
		board.DoAction();
		assertEquals(Container.CON_SHOW_LINES, board.GetAction());
		while (board.GetAction() == Container.CON_SHOW_LINES)
			board.DoAction();
		assertEquals(Container.CON_REMOVE_LINES, board.GetAction());
		assertEquals(2, board.GetNoOfLinesFound());
		for (int col = 0; col < Container.CON_WIDTH; col++) {
			assertEquals(Container.CON_LINE_CELL, cell(board, col, 11));
			assertEquals(Container.CON_LINE_CELL, cell(board, col, 13));
		}

		while (board.GetAction() == Container.CON_REMOVE_LINES)
			board.DoAction();
		assertEquals(Container.CON_START_NEXT, board.GetAction());
		for (int row = 0; row < Container.CON_HEIGHT; row++)
			for (int col = 0; col < Container.CON_WIDTH; col++)
				assertEquals(row == 13 && col == 0 ? Tetramino.I : Container.CON_EMPTY_CELL, cell(board, col, row));
	}

	@Test
	public void withNoFullRowTheNextPieceStartsAtOnce() {
		Container board = new Container();
		board.SetMatrix((char) 0, (char) 13, (char) Tetramino.I);
		board.SetAction(Container.CON_CHECK_FOR_LINES);
		board.DoAction();
		assertEquals(Container.CON_START_NEXT, board.GetAction());
		assertEquals(0, board.GetNoOfLinesFound());
	}
}

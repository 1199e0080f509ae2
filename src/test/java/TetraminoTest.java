/*
 * Checks a piece's shape and fall speed: each rotation must show exactly the stored 4x4 grid for
 * its type and rotation, and New sets the speed from the level.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TetraminoTest {

	static void assertShape(Tetramino piece, int rotation) {
		assertEquals(rotation, piece.CurrentRotation);
		// Type - 1 maps the piece type onto the first index of the data table.
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++)
				assertEquals(Tetramino.TetraminoData[piece.Type - 1][rotation][y * 4 + x], piece.GetMatrix((char) x, (char) y));
	}

	@Test
	public void turningRightAndLeftUndoEachOtherAndCycleThroughFour() {
		Tetramino piece = new Tetramino();
		piece.New(Tetramino.J, 1);
		for (int turn = 1; turn <= 4; turn++) {
			piece.RotateRight();
			assertShape(piece, turn % 4);
		}
		piece.RotateLeft();
		assertShape(piece, 3);
		piece.RotateRight();
		assertShape(piece, 0);
	}

	@Test
	public void speedRisesWithTheLevelDownToOneMillisecond() {
		Tetramino piece = new Tetramino();
		piece.New(Tetramino.T, 1);
		assertEquals(1000, piece.Speed);
		piece.New(Tetramino.T, 4);
		assertEquals(700, piece.Speed);
		piece.New(Tetramino.T, 11);
		assertEquals(1, piece.Speed);
	}
}

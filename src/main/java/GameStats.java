/**
 * Per-game score, lines, level and piece counts, indexed by type minus one.
 */
public class GameStats
{
	int Score;
	int Lines;
	int Level;

	int[] TetTypeCount = new int[Tetramino.TET_MAX_TYPES];
	int TetTotal;
}

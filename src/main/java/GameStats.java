public class GameStats
{
	int Score;
	int Lines;
	int Level;

	int[] TetTypeCount = new int[7];
	int TetTotal;
}

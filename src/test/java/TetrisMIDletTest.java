import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The player's jobs, through the MIDlet running in MicroEmulator's headless host. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TetrisMIDletTest {

	static void assertDefaultTable(Top10 table) {
		for (int i = 0; i < Top10.TOP_SIZE; i++) {
			assertEquals("jugador ", table.List[i].Name);
			assertEquals(100, table.List[i].Score);
			assertEquals(10, table.List[i].Lines);
			assertEquals(1, table.List[i].Level);
		}
	}

	static Top10 storedTable() {
		Top10 stored = new Top10();
		stored.Init();
		return stored;
	}

	@Test
	public void a_startsOnTheStartScreenWithTheDefaultTableSaved() throws Exception {
		GameMain game = HeadlessPhone.start().game;
		assertDefaultTable((Top10) HeadlessPhone.get(game, "HighScores"));
		assertDefaultTable(storedTable());
	}
}

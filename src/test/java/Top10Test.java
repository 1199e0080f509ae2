/*
 * Exercises the high-score table's insertion order, its threshold for a new record, its comparator
 * for stored records, and that SetEntry saves what Init later reads back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

import org.junit.Test;

/** Top10 on a record store of its own, beside the running game's. */
public class Top10Test {

	/**
	 * Starts the emulated phone first, then fills a table whose scores run 1000, 900 and so on
	 * down to 100, under names P0 to P9.
	 */
	static Top10 table() throws Exception {
		HeadlessPhone.start();
		Top10 table = new Top10();
		table.strRecordStoreName = "top10_test";
		for (int i = 0; i < Top10.TOP_SIZE; i++) {
			table.List[i].Name = "P" + i;
			table.List[i].Score = 1000 - 100 * i;
		}
		return table;
	}

	/**
	 * The score is written as a four-byte big-endian int, the form the comparator reads.
	 */
	static byte[] record(int score) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new DataOutputStream(bytes).writeInt(score);
		return bytes.toByteArray();
	}

	@Test
	public void setEntryPutsAnEntryBeforeTheFirstItReachesAndSavesTheTable() throws Exception {
		Top10 table = table();
		table.SetEntry("NEW", 550, 5, 2);
		// 900 equals P1's score, so EQUAL goes before P1 and pushes NEW from index 5 to 6.
		table.SetEntry("EQUAL", 900, 9, 3);
		String[] names = {"P0", "EQUAL", "P1", "P2", "P3", "P4", "NEW", "P5", "P6", "P7"};
		for (int i = 0; i < Top10.TOP_SIZE; i++)
			assertEquals(names[i], table.List[i].Name);
		assertEquals(5, table.List[6].Lines);
		assertEquals(2, table.List[6].Level);

		// A score of 50 reaches no entry, yet it still takes the last place and displaces P7.
		table.SetEntry("LOW", 50, 0, 1);
		assertEquals("LOW", table.List[9].Name);
		assertEquals("P6", table.List[8].Name);

		// This is a fresh table with the same store name, and Init replaces its names with the
		// saved entries.
		Top10 stored = table();
		stored.Init();
		for (int i = 0; i < Top10.TOP_SIZE; i++)
			assertEquals(table.List[i].Score, stored.List[i].Score);
		assertEquals("NEW", stored.List[6].Name);
		assertEquals(5, stored.List[6].Lines);
		assertEquals(2, stored.List[6].Level);
	}

	@Test
	public void aNewHighScoreMustBeatTheTenth() throws Exception {
		Top10 table = table();
		// The tenth score is 100, so only a higher score counts.
		assertFalse(table.IsNewHighScore(100));
		assertTrue(table.IsNewHighScore(101));
	}

	@Test
	public void compareSortsHighScoresFirst() throws Exception {
		Top10 table = new Top10();
		assertEquals(RecordComparator.PRECEDES, table.compare(record(200), record(100)));
		assertEquals(RecordComparator.FOLLOWS, table.compare(record(100), record(200)));
		assertEquals(RecordComparator.EQUIVALENT, table.compare(record(100), record(100)));
	}
}

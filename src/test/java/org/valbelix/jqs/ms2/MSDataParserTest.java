/*
 * Seeds NRSEQ with a test FASTA database of five accession strings, then parses a bundled
 * DTASelect-filter.txt and small filter files written to temporary folders. It checks the results,
 * the shared peptide lists, empty trailing columns and the message of each failure. The seeding
 * runs once per class and first deletes any earlier rows for the same name, so reruns start from
 * the same data.
 */
package org.valbelix.jqs.ms2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.valbelix.jqs.db.ConnectionFactory;
import org.valbelix.ms2.data.DTAPeptide;
import org.valbelix.ms2.data.DTAResult;

/**
 * Job 3: parsing a folder's DTASelect-filter.txt, with protein IDs from NRSEQ.
 */
public class MSDataParserTest {

	private static final String FASTA = "jqsTest.fasta";
	/**
	 * Three header lines: a program line the parser must recognize, the directory, and the
	 * database path, whose file name the parser is expected to report as the database name.
	 */
	private static final String HEADER = "DTASelect v2.0.39\n/data/mylab/run1\n/databases/" + FASTA + "\n";
	/**
	 * One column row for protein lines and one for peptide lines.
	 */
	private static final String COLUMNS = "Locus\tSequence Count\tSpectrum Count\n" + "Unique\tFileName\tXCorr\tSequence\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void loadFASTA() throws Exception {
		Connection conn = ConnectionFactory.getInstance().getConnection(ConnectionFactory.DB.NRSEQ);
		try {
			// Accessions are deleted before their database row, since the join needs that row to
			// find them.
			update(conn, "DELETE a FROM tblProteinAccession a JOIN tblProteinDatabase d ON a.databaseID = d.id WHERE d.name = ?", FASTA);
			update(conn, "DELETE FROM tblProteinDatabase WHERE name = ?", FASTA);
			update(conn, "INSERT INTO tblProteinDatabase (name) VALUES (?)", FASTA);
			// YBR001C and YBR001C-B both map to 21, which lets the test check that two loci with
			// one ID merge.
			String[][] proteins = { {"YAL001C", "11"}, {"YAL002W", "12"}, {"YBR001C", "21"}, {"YBR001C-B", "21"}, {"YCR001W", "31"} };
			for(String[] p : proteins)
				update(conn, "INSERT INTO tblProteinAccession SELECT id, ?, ? FROM tblProteinDatabase WHERE name = ?", p[0], p[1], FASTA);
		}
		finally {
			conn.close();
		}
	}

	private static void update(Connection conn, String sql, String... params) throws Exception {
		PreparedStatement stmt = conn.prepareStatement(sql);
		for(int i = 0; i < params.length; i++)
			stmt.setString(i + 1, params[i]);
		stmt.executeUpdate();
	}

	@Test
	public void parsesFolderIntoResultsWithNRSEQProteinIDs() throws Exception {
		MSDataParser parser = new MSDataParser();
		parser.parseData(new File(getClass().getResource("/filter/DTASelect-filter.txt").toURI()).getParent());

		assertEquals("/data/mylab/run1", parser.getDirectoryName());
		assertEquals(FASTA, parser.getDatabaseName());

		List<DTAResult> results = parser.getResults();
		// Keyed by protein ID, so a duplicate ID would overwrite an entry; the key set check below
		// catches that.
		Map<Integer, DTAResult> byProtein = new HashMap<Integer, DTAResult>();
		for(DTAResult r : results)
			byProtein.put(r.getHitProtein(), r);
		// YBR001C and YBR001C-B share protein 21, so they give one result
		assertEquals(4, results.size());
		assertEquals(new HashSet<Integer>(Arrays.asList(11, 12, 21, 31)), byProtein.keySet());

		DTAResult first = byProtein.get(11);
		assertEquals(2, first.getSequenceCount());
		assertEquals(3, first.getSpectrumCount());
		assertEquals(45.2, first.getSequenceCoverage(), 1e-9);
		assertEquals("Transcription factor TFIIIC subunit", first.getDescription());
		// both loci of the first group share one peptide list
		assertSame(first.getPeptides(), byProtein.get(12).getPeptides());
		DTAPeptide unique = first.getPeptides().get(0), shared = first.getPeptides().get(1);
		assertTrue(unique.isUnique());
		assertEquals("K.LVNDAPQR.S", unique.getSequence());
		assertEquals(3.51, unique.getXCorr(), 1e-9);
		assertFalse(shared.isUnique());
		assertEquals("R.AGGLDIK.A", shared.getSequence());

		assertEquals("K.TSEWLR.N", byProtein.get(21).getPeptides().get(0).getSequence());
		// the Ctrl-A locus; its group is closed by the summary line
		DTAResult last = byProtein.get(31);
		assertEquals("Cell wall protein", last.getDescription());
		assertEquals(1, last.getPeptides().size());
		assertEquals(1.90, last.getPeptides().get(0).getXCorr(), 1e-9);
	}

	@Test
	public void keepsRowsWithEmptyLastColumnAndTheGroupEndingTheFile() throws Exception {
		MSDataParser parser = new MSDataParser();
		// The first locus has an empty Descriptive Name ending in a tab, and the file ends right
		// after the second locus's peptide line, with no summary line to close the group.
		parser.parseData(folderWith(HEADER + "Locus\tSequence Count\tDescriptive Name\n" + "Unique\tFileName\tXCorr\tSequence\n"
				+ "YAL001C\t1\t\n*\trun1.1.1.2\t2.0\tK.PEPTIDE.R\n" + "YCR001W\t1\tCell wall protein\n\trun1.2.2.2\t1.5\tR.QEPLSK.-\n"));
		List<DTAResult> results = parser.getResults();
		assertEquals(2, results.size());
		assertEquals("", results.get(0).getDescription());
		assertEquals("R.QEPLSK.-", results.get(1).getPeptides().get(0).getSequence());
	}

	@Test
	public void reportsWhatItCannotParse() throws Exception {
		assertEquals("Could not find DTASelect-filter.txt for parsing.", parseError(tmp.newFolder().getPath()).getMessage());
		// A first line other than the expected program header is refused.
		assertEquals("Unrecognized first line in DTASelect-filter.txt for parsing.", parseError(folderWith("SEQUEST v27\n")).getMessage());
		assertTrue(parseError(folderWith(HEADER.replace(FASTA, "noSuch.fasta"))).getMessage()
				.startsWith("Could not find database information for noSuch.fasta in the YRC database."));
		// YZZ999X was never seeded, so looking up that locus fails with
		// AccessionStringNotFoundException.
		Exception e = parseError(folderWith(HEADER + COLUMNS + "YZZ999X\t1\t1\n"));
		assertTrue(e instanceof AccessionStringNotFoundException);
		assertTrue(e.getMessage().startsWith("Could not find accession string \"YZZ999X\" in FASTA database."));

		// parseFile is called directly on column rows and a peptide line, skipping the header, to
		// reach the check for a peptide before any protein.
		e = assertThrows(Exception.class, () -> new DTASelectFilterDynamicParser().parseFile(
				new BufferedReader(new StringReader(COLUMNS + "*\trun1.1.1.2\t2.0\tK.PEPTIDE.R\n")), FASTA));
		assertTrue(e.getMessage().startsWith("Got to peptide line without any protein already parsed"));
	}

	private String folderWith(String filter) throws Exception {
		File folder = tmp.newFolder();
		Files.write(new File(folder, "DTASelect-filter.txt").toPath(), filter.getBytes("UTF-8"));
		return folder.getPath();
	}

	/**
	 * Expects parseData on the folder to throw, and returns the exception so its message can be
	 * checked.
	 */
	private Exception parseError(String folder) {
		return assertThrows(Exception.class, () -> new MSDataParser().parseData(folder));
	}
}

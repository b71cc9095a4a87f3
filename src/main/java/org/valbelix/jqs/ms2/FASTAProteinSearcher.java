/*
 * Answers two NRSEQ lookups through one shared instance: whether a FASTA database name exists, and
 * which protein ID an accession string has inside a chosen database. setFASTA must run before
 * getYRCProteinID, because the chosen database ID is instance state that starts at 0 and is shared
 * by every caller of the singleton. All three public methods go through findID, which opens a new
 * NRSEQ connection for each query and closes it when done.
 */
package org.valbelix.jqs.ms2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.valbelix.jqs.db.ConnectionFactory;

/**
 * Singleton that looks up FASTA databases and the protein IDs of their accession strings in the
 * NRSEQ database (tables tblProteinDatabase and tblProteinAccession).
 */
public class FASTAProteinSearcher {

	private static FASTAProteinSearcher INSTANCE = new FASTAProteinSearcher();

	// the ID of the FASTA database chosen by setFASTA
	private int databaseID = 0;

	private FASTAProteinSearcher(){}

	/**
	 * Get the singleton instance of the FASTAProteinSearcher
	 * @return
	 */
	public static FASTAProteinSearcher getInstance() {
		return INSTANCE;
	}

	/**
	 * Whether NRSEQ holds a FASTA database of the given name
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public boolean isValidFASTA(String name) throws Exception {
		return findID("SELECT id FROM tblProteinDatabase WHERE name = ?", name) != null;
	}

	/**
	 * Chooses the FASTA database that later calls to getYRCProteinID search
	 * @param name
	 * @throws NoSuchFASTAException if NRSEQ has no FASTA database of that name
	 * @throws Exception
	 */
	public void setFASTA(String name) throws Exception {
		// The ID is assigned only after the null check, so an unknown name throws and leaves the
		// earlier choice in place.
		Integer id = findID("SELECT id FROM tblProteinDatabase WHERE name = ?", name);
		if(id == null)
			throw new NoSuchFASTAException();
		databaseID = id;
	}

	/**
	 * Get the protein ID of the given accession string in the chosen FASTA database
	 * @param accession
	 * @return
	 * @throws AccessionStringNotFoundException if the chosen database lacks the accession string
	 * @throws Exception
	 */
	public int getYRCProteinID(String accession) throws Exception {
		// Without a prior setFASTA the query runs with databaseID 0.
		Integer id = findID("SELECT proteinID FROM tblProteinAccession WHERE databaseID = ? AND accessionString = ?", databaseID, accession);
		if(id == null)
			throw new AccessionStringNotFoundException("Could not find accession string \"" + accession + "\" in FASTA database.");
		return id;
	}

	// runs the query with the given parameters and returns the first column of its first row, or null
	private Integer findID(String sql, Object... params) throws Exception {
		Connection conn = ConnectionFactory.getInstance().getConnection(ConnectionFactory.DB.NRSEQ);
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			for(int i = 0; i < params.length; i++)
				stmt.setObject(i + 1, params[i]);
			ResultSet rs = stmt.executeQuery();
			// Only the first row counts, so if several rows match, the one the database returns
			// first wins; an empty result gives null, which the callers turn into false or an
			// exception.
			return rs.next() ? rs.getInt(1) : null;
		}
		finally {
			conn.close();
		}
	}
}

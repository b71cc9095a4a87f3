/*
 * Opens a connection for each ConnectionFactory.DB value and checks its catalog name, then checks
 * that a null DB is refused with a fixed message; the databases must be reachable for this to
 * pass.
 */
package org.valbelix.jqs.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.sql.Connection;

import org.junit.Test;

/**
 * Job 1: connections to the databases that msDataDB.properties names.
 */
public class ConnectionFactoryTest {

	@Test
	public void connectsToEachConfiguredDatabase() throws Exception {
		assertCatalog(ConnectionFactory.DB.MAIN_DB, "mainDb");
		assertCatalog(ConnectionFactory.DB.JOB_QUEUE, "jobQueue");
		assertCatalog(ConnectionFactory.DB.NRSEQ, "YRC_NRSEQ");

		Exception e = assertThrows(Exception.class, () -> ConnectionFactory.getInstance().getConnection(null));
		assertEquals("Do not know how to get connection to database: null", e.getMessage());
	}

	private void assertCatalog(ConnectionFactory.DB db, String name) throws Exception {
		Connection conn = ConnectionFactory.getInstance().getConnection(db);
		try {
			assertEquals(name, conn.getCatalog());
		}
		finally {
			// Closed in finally so a failed assertion does not leave the connection open.
			conn.close();
		}
	}
}

package org.valbelix.jqs.db;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Singleton that returns new DB Connection objects given the home or sequence DB or other databases.
 * Make sure that you close your connections when done with them.
 *
 */
public class ConnectionFactory {
	/**
	 * Enumeration of supported databases 
	 *
	 */
	public enum DB{MAIN_DB, JOB_QUEUE, NRSEQ};
	
	private static ConnectionFactory INSTANCE = new ConnectionFactory();
	
	private ConnectionFactory(){}
	
	/**
	 * Get the singleton instance of the ConnectionFactory
	 * @return
	 */
	public static ConnectionFactory getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Get a database connection to the given data source
	 * @param dataSource
	 * @return
	 * @throws Exception
	 */
	public Connection getConnection(DB dataSource) throws Exception {
		Connection conn = null;
		
		// Loads the MySQL driver on every call so DriverManager can find it; loading an already
		// loaded class has no further effect.
		Class.forName ("com.mysql.jdbc.Driver");
		
		if(dataSource == DB.MAIN_DB) {
			// The first read of DatabaseProperties here runs its static block, which reads the
			// properties file.
			conn = DriverManager.getConnection(DatabaseProperties.MAINDB_URL, DatabaseProperties.MAINDB_USER, DatabaseProperties.MAINDB_PASSWD);
		}
		else if(dataSource == DB.JOB_QUEUE) {
			conn = DriverManager.getConnection(DatabaseProperties.JOBQUEUE_URL, DatabaseProperties.JOBQUEUE_USER, DatabaseProperties.JOBQUEUE_PASSWD);
		}			
		else if(dataSource == DB.NRSEQ) {
			conn = DriverManager.getConnection(DatabaseProperties.NRSEQ_URL, DatabaseProperties.NRSEQ_USER, DatabaseProperties.NRSEQ_PASSWD);
		} 
		else {
			// Every DB value is handled above, so this is reached only when dataSource is null.
			throw new Exception("Do not know how to get connection to database: " + dataSource);
		}
		
		return conn;
	}
	
}

/*
 * Loads connection settings for three databases (job queue, sequence, main) from a properties file
 * once, when the class is first loaded, into public static fields that ConnectionFactory reads to
 * open JDBC connections. Each URL, name, user and password falls back to a built-in default when
 * its key is absent.
 */
package org.valbelix.jqs.db;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Properties of the databases.  This class reads information to get to the
 * various databases used by this API and store them in class variables 
 */
public class DatabaseProperties {

	private static final Logger log = Logger.getLogger(DatabaseProperties.class);
	
	public static  String JOBQUEUE_URL ;
	public static  String JOBQUEUE_NAME ;
	public static  String JOBQUEUE_USER;
	public static  String JOBQUEUE_PASSWD;

	public static String NRSEQ_URL ;
	public static String NRSEQ_NAME ;
	public static  String NRSEQ_USER ;
	public static  String NRSEQ_PASSWD ;
	
	public static String MAINDB_URL ;
	public static String MAINDB_NAME ;
	public static  String MAINDB_USER ;
	public static  String MAINDB_PASSWD ;

	private DatabaseProperties(){}
	
	// static block that reads the property file upon class load.
	static {
		// Resolved against the process's working directory, since FileInputStream is given a
		// relative path.
		String file = "msDataDB.properties";
		Properties props = new Properties();
		InputStream is = null;
		try {

			// HARDCODED:
			is = new FileInputStream(file);
			props.load(is);

			// Defaults apply only to keys missing from a file that loaded; if opening or reading
			// the file throws IOException, none of these assignments run and every field stays
			// null.
			JOBQUEUE_URL = props.getProperty("db.jobqueue.url", "jdbc:mysql://localhost/jobQueue?autoReconnect=true");
			JOBQUEUE_NAME = props.getProperty("db.jobqueue.name", "jobQueue");
			JOBQUEUE_USER = props.getProperty("db.jobqueue.user", "root");
			JOBQUEUE_PASSWD = props.getProperty("db.jobqueue.password", "");
			NRSEQ_URL = props.getProperty("db.nrseq.url", "jdbc:mysql://localhost/YRC_NRSEQ?autoReconnect=true");
			NRSEQ_NAME = props.getProperty("db.nrseq.name", "YRC_NRSEQ");
			NRSEQ_USER = props.getProperty("db.nrseq.user", "root");
			NRSEQ_PASSWD = props.getProperty("db.nrseq.password", "");
			MAINDB_URL = props.getProperty("db.maindb.url", "jdbc:mysql://localhost/mainDb?autoReconnect=true");
			MAINDB_NAME = props.getProperty("db.maindb.name", "mainDb");
			MAINDB_USER = props.getProperty("db.maindb.user", "root");
			MAINDB_PASSWD = props.getProperty("db.maindb.password", "");
        }
        catch(IOException io) {
            log.error("Error reading properties file " + file, io);
        }
		finally {
			// is is null when the FileInputStream constructor itself threw, so there is nothing to
			// close.
			if(is != null) {
				try {
					is.close();
				} catch(IOException e) {}
			}
		}
	}

}

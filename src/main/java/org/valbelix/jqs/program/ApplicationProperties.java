/*
 * Holds the local folder for downloaded data, read once from the remote.data.copy.dir key of
 * jqs.properties in the working directory when the class is first used. If the file cannot be
 * read, the error is only logged, and the getter returns null for the life of the class, as it
 * also does when the key is missing.
 */
package org.valbelix.jqs.program;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Properties of the application.  This class reads them upon class load from jqs.properties in the
 * working directory.
 */
public class ApplicationProperties {

	private static final Logger log = Logger.getLogger(ApplicationProperties.class);

	private static String REMOTE_DATA_COPY_DIR;

	private ApplicationProperties(){}

	// static block that reads the property file upon class load.
	static {
		String file = "jqs.properties";
		Properties props = new Properties();
		try (InputStream is = new FileInputStream(file)) {
			props.load(is);
			REMOTE_DATA_COPY_DIR = props.getProperty("remote.data.copy.dir");
		}
		catch(IOException io) {
			log.error("Error reading properties file " + file, io);
		}
	}

	/**
	 * Get the local folder under which downloaded data is copied
	 * @return
	 */
	public static String getRemoteDataCopyDir() {
		return REMOTE_DATA_COPY_DIR;
	}
}

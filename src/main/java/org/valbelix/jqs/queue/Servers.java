/*
 * Turns a group name into the host, port and login of its SSH server, using a Properties object
 * filled once from jqs.properties at class load and read by every later lookup. The group is
 * spliced into the keys as given, for example server.mylab.host, so its case must match the file.
 * An unreadable file is only logged, which leaves the properties empty and makes every group
 * unknown.
 */
package org.valbelix.jqs.queue;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The SSH servers of the groups.  This class reads them upon class load from jqs.properties in the
 * working directory, keyed by the lowercase group name: server.GROUP.host, .port, .user, .password
 */
public class Servers {

	private static final Logger log = Logger.getLogger(Servers.class);

	private static final Properties props = new Properties();

	private Servers(){}

	// static block that reads the property file upon class load.
	static {
		String file = "jqs.properties";
		try (InputStream is = new FileInputStream(file)) {
			props.load(is);
		}
		catch(IOException io) {
			log.error("Error reading properties file " + file, io);
		}
	}

	/**
	 * Get the SSH server of the given group
	 * @param group the lowercase group name
	 * @return the server, or null for a group that is not known
	 */
	public static Server getServerForGroup(String group) {
		// Only the host decides whether a group is known; a group with a host but no user or
		// password still gets a Server whose getters for those return null.
		String host = props.getProperty("server." + group + ".host");
		if(host == null)
			return null;
		// a port of 0 means none was configured
		int port = Integer.parseInt(props.getProperty("server." + group + ".port", "0"));
		return new Server(host, port, props.getProperty("server." + group + ".user"), props.getProperty("server." + group + ".password"));
	}

	/**
	 * A group's SSH server and the account that logs in to it
	 */
	public static class Server {
		private String host;
		private int port;
		private String user;
		private String password;

		/**
		 * Private, so getServerForGroup is the only way to get a Server.
		 */
		private Server(String host, int port, String user, String password) {
			this.host = host;
			this.port = port;
			this.user = user;
			this.password = password;
		}

		/** @return the host name */
		public String getHost() { return host; }
		/** @return the SSH port, or 0 when none is set */
		public int getPort() { return port; }
		/** @return the user name */
		public String getUser() { return user; }
		/** @return the password */
		public String getPassword() { return password; }
	}
}

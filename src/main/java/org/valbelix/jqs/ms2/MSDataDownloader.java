/*
 * Copies selected result files from a remote SSH host into a new, timestamped local folder.
 * setGroup must run first: it fills the host, port, user and password fields from the server
 * configured for a group, and downloadData refuses to work while no host is set. downloadData
 * calls scp, which first lists the remote directory over SFTP in listFilePaths, then opens a
 * second connection and fetches each listed file by SCP. The listing and the sftp method apply the
 * same filename filter: data and result extensions, regular files or links only.
 */
package org.valbelix.jqs.ms2;

import com.sshtools.j2ssh.ScpClient;
import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.sftp.SftpFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.valbelix.jqs.program.ApplicationProperties;
import org.valbelix.jqs.queue.Servers;
import org.valbelix.ms.util.TimeUtils;

public class MSDataDownloader {

    /**
     * Connection settings shared by every transfer method; they stay at their defaults until
     * setGroup finds a server.
     */
    private String HOSTNAME = null;
    private int PORT = 0;
    private String USERNAME = null;
    private String PASSWORD = null;
    
    private static final Logger log = Logger.getLogger(MSDataDownloader.class);

    public MSDataDownloader() {
    }

    public void setGroup(String groupName) {
    	
    	// The group name is lowercased before lookup. An unknown group leaves the fields as they
    	// were, so on a fresh instance downloadData then throws.
    	Servers.Server server = Servers.getServerForGroup(groupName.toLowerCase());
    	
    	
    	if(server != null) {
    		HOSTNAME = server.getHost();
        	PORT = server.getPort();
            USERNAME = server.getUser();
            PASSWORD = server.getPassword();
    	}
    }
    
    public String getHostName() {
        return HOSTNAME;
    }
    
    public String downloadData(String directory) throws IOException, Exception {

        if(HOSTNAME == null) 
            throw new Exception("No HOSTNAME set in DataDownloader.");

        // Each call gets its own folder under the configured copy directory, named by the current
        // epoch time in milliseconds, so repeated downloads do not overwrite each other.
        String DOWNLOAD_DIR = ApplicationProperties.getRemoteDataCopyDir() + File.separatorChar + new Date().getTime();

        directory = directory.trim();//trim off leading or following whitespace

        scp(directory,DOWNLOAD_DIR);// copy the files to DOWNLOAD_DIR

        return DOWNLOAD_DIR;
    }


    private void scp(String directory, String DOWNLOAD_DIR) throws IOException, Exception {
        List<String> files = listFilePaths(directory);


        SshClient ssh = new SshClient();

        // A port of 0 means no port was configured, so the library's default SSH port is used.
        if(PORT != 0) {
        	log.info("\t\tConnecting to: " + HOSTNAME + " at PORT: " + PORT);
            ssh.connect(HOSTNAME, PORT);
        }
        else {
        	log.info("\t\tConnecting to: " + HOSTNAME);
            ssh.connect(HOSTNAME);
        }


        try {
            PasswordAuthenticationClient pwd = new PasswordAuthenticationClient();
            pwd.setUsername(USERNAME);
            pwd.setPassword(PASSWORD);
            int result = ssh.authenticate(pwd);

            // A partial result (more authentication steps required) is treated as failure, since
            // only a password is offered.
            if (result == AuthenticationProtocolState.FAILED
                || result == AuthenticationProtocolState.PARTIAL) {
                throw new Exception("Authentication to "+HOSTNAME+" failed.");
            }

            // create a folder in the local directory
            File file = new File(DOWNLOAD_DIR);
            // mkdir creates only the last path level, so the configured copy directory must
            // already exist. Its boolean result is not checked; a failure shows up later in the
            // copy.
            file.mkdir();

            // The SCP client is rooted at the new folder, so the relative local names passed to
            // get land inside it.
            ScpClient scp = ssh.openScpClient(new File(DOWNLOAD_DIR));

            // Download each file
            Iterator<String> iter = files.iterator();

            while(iter.hasNext()) {
                String fpath = iter.next();
                long s = System.currentTimeMillis();
                log.info("Copying file: "+fpath);
                // Each remote absolute path is saved under its base name, e.g. /data/run1/a.sqt
                // becomes a.sqt. This is a non-recursive copy of one file per call.
                scp.get(new File(fpath).getName(), new String[] { fpath }, false);
                long e = System.currentTimeMillis();
                log.info("Copied "+fpath+" in "+TimeUtils.timeElapsedMinutes(s, e)+" minutes");			        }


                // Disconnecting here and nulling the reference keeps the finally block from
                // disconnecting twice. On any exception the finally block closes the session
                // instead and ignores errors raised while closing.
                ssh.disconnect();
                ssh = null;

        } finally {
            try {
                if (ssh != null) {
                    ssh.disconnect();
                    ssh = null;
                }
            } catch (Exception e) {}
        }

    }

    /**
     * Opens its own session only to list the directory, and returns the absolute remote paths of
     * the files that pass the extension filter.
     */
    @SuppressWarnings("unchecked")
    private List<String> listFilePaths(String directory) throws Exception {

        SshClient ssh = new SshClient();

        if(PORT != 0) {
        	System.out.println("\t\tConnecting to: " + HOSTNAME + " at PORT: " + PORT);
            ssh.connect(HOSTNAME, PORT);
        }
        else {
        	System.out.println("\t\tConnecting to: " + HOSTNAME);
            ssh.connect(HOSTNAME);
        }

        try {
            PasswordAuthenticationClient pwd = new PasswordAuthenticationClient();
            pwd.setUsername(USERNAME);
            pwd.setPassword(PASSWORD);
            int result = ssh.authenticate(pwd);

            if (result == AuthenticationProtocolState.FAILED
                || result == AuthenticationProtocolState.PARTIAL) {
                throw new Exception("Authentication to "+HOSTNAME+" failed.");
            }

            SftpClient sftp = ssh.openSftpClient();

            // "cd" to the directory
            directory = directory.trim();
            // The ls that follows lists the directory just entered, so a missing or unreadable
            // directory fails here before anything is copied.
            sftp.cd(directory);

            // get list of files in the directory
            List<SftpFile> fileList = sftp.ls();
            Iterator<SftpFile> iter = fileList.iterator();
            
            // Presized to the full listing, which includes the dot entries and any skipped files.
            List<String> files = new ArrayList<String>(fileList.size());

            while(iter.hasNext()) {
                SftpFile sfile = iter.next();
                String fname = sfile.getFilename();
                String fname_lc = fname.toLowerCase();
                // The current and parent directory entries can appear in the listing and are
                // skipped by name.
                if(fname.equals(".") ||
                       fname.equals("..")) {
                    continue;
                }

                // Only ".txt" is matched against the original name, so it is case-sensitive
                // ("filter.TXT" is skipped). The other extensions use the lowercased name, so
                // "run.MS2" is kept. Directories are excluded even when their name matches.
                if((fname.endsWith(".txt") || 
                    fname_lc.endsWith(".ms2")  || 
                    fname_lc.endsWith(".cms2") || 
                    fname_lc.endsWith(".sqt")  ||
                    fname_lc.endsWith(".params") ||
                    fname_lc.endsWith(".xml") ||
                    fname_lc.endsWith(".html") ||
                    fname_lc.endsWith(".dat")  ||
                    fname_lc.endsWith(".mzxml")) &&
                   (sfile.isFile() || sfile.isLink())) {
                	log.info(sfile.getAbsolutePath());
                    files.add(sfile.getAbsolutePath());
                }
            }

            ssh.disconnect();
            ssh = null;

            return files;
            
        } finally {
            try {
                if (ssh != null) {
                    ssh.disconnect();
                    ssh = null;
                }
            } catch (Exception e) {}
        }

    }

    /**
     * Fetches the same filtered set as the scp route, but in one SFTP session. It changes into the
     * remote and local directories and downloads each match under its plain filename.
     */
    @SuppressWarnings("unchecked")
    private void sftp(String directory, String DOWNLOAD_DIR) throws IOException, Exception {


        SshClient ssh = new SshClient();

        if(PORT != 0) {
        	System.out.println("\t\tConnecting to: " + HOSTNAME + " at PORT: " + PORT);
            ssh.connect(HOSTNAME, PORT);
        }
        else {
        	System.out.println("\t\tConnecting to: " + HOSTNAME);
            ssh.connect(HOSTNAME);
        }

        try {
            PasswordAuthenticationClient pwd = new PasswordAuthenticationClient();
            pwd.setUsername(USERNAME);
            pwd.setPassword(PASSWORD);
            int result = ssh.authenticate(pwd);

            if (result == AuthenticationProtocolState.FAILED
                || result == AuthenticationProtocolState.PARTIAL) {
                throw new Exception("Authentication to "+HOSTNAME+" failed.");
            }

            SftpClient sftp = ssh.openSftpClient();

            // "cd" to the directory
            directory = directory.trim();
            
            sftp.cd(directory);

            // create a folder in the local directory
            File file = new File(DOWNLOAD_DIR);
            // As in scp, mkdir makes only the final folder level, and its result is ignored.
            file.mkdir();
            //"lcd" to the local dir
            sftp.lcd(DOWNLOAD_DIR);

            // get list of files in the directory
            List fileList = sftp.ls();
            Iterator iter = fileList.iterator();

            while(iter.hasNext()) {
                SftpFile sfile = (SftpFile)iter.next();
                String fname = sfile.getFilename();
                String fname_lc = fname.toLowerCase();
                if(fname.equals(".") ||
                       fname.equals("..")) {
                    continue;
                }

                if((fname.endsWith(".txt") || 
                    fname_lc.endsWith(".ms2")  || 
                    fname_lc.endsWith(".cms2") || 
                    fname_lc.endsWith(".sqt")  ||
                    fname_lc.endsWith(".params") ||
                    fname_lc.endsWith(".xml") ||
                    fname_lc.endsWith(".html") ||
                    fname_lc.endsWith(".dat")  ||
                    fname_lc.endsWith(".mzxml")) &&
                    (sfile.isFile() || sfile.isLink())) {
                    // Both names are relative: the remote one resolves against the cd directory
                    // and the local one against the lcd folder.
                    sftp.get(fname, fname);
                }
            }

            ssh.disconnect();
            ssh = null;
            
        } finally {
            try {
                if (ssh != null) {
                    ssh.disconnect();
                    ssh = null;
                }
            } catch (Exception e) {}
        }
    }
}

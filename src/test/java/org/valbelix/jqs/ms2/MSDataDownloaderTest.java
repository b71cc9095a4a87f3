package org.valbelix.jqs.ms2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.Collections;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.valbelix.jqs.program.ApplicationProperties;
import org.valbelix.jqs.queue.Servers;

/**
 * Job 2: downloading a group's result files from an in-process SSH server that speaks j2ssh's
 * algorithms, at the host, port and account that jqs.properties gives the group "mylab".
 */
public class MSDataDownloaderTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static SshServer sshd;
	/**
	 * Read by the authenticator on server threads and flipped by the test thread, hence volatile.
	 */
	private static volatile boolean acceptPassword = true;

	@BeforeClass
	public static void startServer() throws Exception {
		Servers.Server server = Servers.getServerForGroup("mylab");
		sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setPort(server.getPort());
		// The host key is generated into a temporary file, which loadKeys reads back further down
		// for known_hosts.
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(tmp.newFile("hostkey").toPath());
		keys.setAlgorithm("RSA");
		sshd.setKeyPairProvider(keys);
		// Setting up only dhg1 through DH2KEX limits key exchange to that one group.
		sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false, Collections.singletonList(BuiltinDHFactories.dhg1), ServerBuilder.DH2KEX));
		sshd.setCipherFactories(Collections.singletonList(BuiltinCiphers.tripledescbc));
		sshd.setSignatureFactories(Collections.singletonList(BuiltinSignatures.rsa));
		sshd.setPasswordAuthenticator((user, password, session) ->
				acceptPassword && user.equals(server.getUser()) && password.equals(server.getPassword()));
		sshd.setCommandFactory(new ScpCommandFactory());
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sshd.start();

		// j2ssh accepts only host keys that ${user.home}/.ssh/known_hosts holds
		File home = tmp.newFolder("home");
		KeyPair key = keys.loadKeys(null).iterator().next();
		new File(home, ".ssh").mkdir();
		Files.write(new File(home, ".ssh/known_hosts").toPath(),
				(server.getHost() + ",127.0.0.1 " + PublicKeyEntry.toString(key.getPublic()) + "\n").getBytes("UTF-8"));
		// Set after the server starts but before any test, so the downloader finds the temporary
		// known_hosts.
		System.setProperty("user.home", home.getPath());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		sshd.stop(true);
	}

	@Test
	public void copiesTheResultFilesOfAGroupsFolder() throws Exception {
		File remote = tmp.newFolder("remote");
		String[] results = { "DTASelect-filter.txt", "run1.ms2", "run1.sqt", "sequest.params" };
		for(String name : results)
			Files.write(new File(remote, name).toPath(), ("content of " + name).getBytes("UTF-8"));
		// notes.doc and the folder old.dat must be left out, as the assertion on the copied names
		// shows.
		Files.write(new File(remote, "notes.doc").toPath(), "not a result".getBytes("UTF-8"));
		new File(remote, "old.dat").mkdir();

		MSDataDownloader downloader = new MSDataDownloader();
		// Mixed case, while jqs.properties keys use mylab; the test expects the group still to
		// resolve.
		downloader.setGroup("MyLab");
		// The padding spaces are expected to be trimmed from the remote path.
		File copy = new File(downloader.downloadData(" " + remote.getPath() + " "));
		try {
			assertEquals(new File(ApplicationProperties.getRemoteDataCopyDir()).getCanonicalFile(), copy.getParentFile().getCanonicalFile());
			String[] copied = copy.list();
			Arrays.sort(copied);
			assertArrayEquals(results, copied);
			for(String name : results)
				assertEquals("content of " + name, new String(Files.readAllBytes(new File(copy, name).toPath()), "UTF-8"));
		}
		finally {
			// The copy sits under the configured directory, outside the temporary folder, so it is
			// removed by hand.
			for(File f : copy.listFiles())
				f.delete();
			copy.delete();
		}
	}

	@Test
	public void refusesWithoutAGroupOrAPassword() throws Exception {
		Exception e = assertThrows(Exception.class, () -> new MSDataDownloader().downloadData("/tmp"));
		assertEquals("No HOSTNAME set in DataDownloader.", e.getMessage());

		MSDataDownloader downloader = new MSDataDownloader();
		downloader.setGroup("mylab");
		// Reset in finally so a failure here cannot leave later tests unable to log in.
		acceptPassword = false;
		try {
			e = assertThrows(Exception.class, () -> downloader.downloadData(tmp.getRoot().getPath()));
			assertEquals("Authentication to localhost failed.", e.getMessage());
		}
		finally {
			acceptPassword = true;
		}
	}
}

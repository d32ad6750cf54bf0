/*
 * Runs the Isdnpm client against ScriptedPeer, which answers each command line from a map of
 * scripted replies, or against a bare ServerSocket where a test must control the connection
 * itself. Each client connects when it is constructed. The tests check how replies become User and
 * Status values, how a refused reply and a dropped connection surface as exceptions, and that
 * reopening the socket closes the old connection.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class IsdnpmTest {

	@Test
	public void usersCarryFlagsInfoAndNumber() throws Exception {
		ScriptedPeer peer = new ScriptedPeer();
		// The reply lists three users as CN, DM, CI and ON groups. DM carries the flags, "A" for
		// autodial and "M" for multilink, and the third user has every field empty.
		peer.replies.put("USERLIST", "RC=0 CN=\"Provider\" DM=\"A\" CI=\"by call\" ON=\"0191\""
			+ " CN=\"Office\" CI=\"router\" DM=\"AM\" ON=\"0301\" CN=\"Backup\" DM=\"\" CI=\"\" ON=\"\"");
		User[] users = new Isdnpm("127.0.0.1", peer.port()).getUsers();

		assertEquals(3, users.length);
		assertEquals("Provider", users[0].getName());
		assertEquals("by call", users[0].getInfo());
		assertTrue(users[0].getAutodial());
		assertFalse(users[0].getMultilink());
		assertTrue(users[1].getAutodial() && users[1].getMultilink());
		// The flags do not replace an info that came before them.
		assertEquals("router", users[1].getInfo());
		assertFalse(users[2].getAutodial() || users[2].getMultilink());
		assertEquals("", users[2].getInfo());
	}

	@Test
	public void statusLowAndHighFillStatus() throws Exception {
		ScriptedPeer peer = new ScriptedPeer();
		peer.replies.put("STATUSLOW CHANNEL=2", "RC=0 STAT=8 NAME=\"Office\" MSG=\"up\" ERR=\"none\""
			+ " TXB=100 RXB=400 TXP=1 RXP=2 TXR=25 RXR=75 TT=3725");
		peer.replies.put("STATUSHIGH CHANNEL=2", "RC=0 STAT=6 NAME=\"\" MSG=\"\""
			+ " TXB=10 RXB=40 TXP=1 RXP=2 TXR=5 RXR=15 IPA=\"192.0.2.7\"");
		peer.replies.put("STATUSHIGH CHANNEL=1", "RC=0 STAT=1 NAME=\"\" MSG=\"\""
			+ " TXB=0 RXB=0 TXP=0 RXP=0 TXR=0 RXR=0 IPA=\"\"");
		Isdnpm isdnpm = new Isdnpm("127.0.0.1", peer.port());

		Status line = isdnpm.getISDNStatus(2);
		assertTrue(line.isEstablished());
		assertFalse(line.isDown() || line.isOpen() || line.isConnected());
		assertEquals("Office", line.getName());
		assertEquals("up", line.getMessage());
		assertEquals("none", line.getError());
		assertEquals(100, line.getTXBytes());
		assertEquals(400, line.getRXBytes());
		assertEquals(25, line.getTXRate());
		assertEquals(75, line.getRXRate());
		assertEquals(3725, line.getTime());

		Status ip = isdnpm.getIPStatus(2);
		assertTrue(ip.isOpen() && ip.isConnected());
		assertFalse(ip.isDown() || ip.isEstablished());
		assertEquals(10, ip.getTXBytes());
		assertEquals(15, ip.getRXRate());
		assertEquals("192.0.2.7", ip.getAddress().getHostAddress());

		// An empty IPA is expected to fall back to the address the client connected to, 127.0.0.1.
		Status free = isdnpm.getIPStatus(1);
		assertTrue(free.isDown());
		assertEquals("127.0.0.1", free.getAddress().getHostAddress());
	}

	@Test
	public void refusedCommandThrows() throws Exception {
		ScriptedPeer peer = new ScriptedPeer();
		// No reply is scripted for the full CONNECT command, so the peer matches it by its first
		// word and answers RC=1.
		peer.replies.put("CONNECT", "RC=1 no rights");
		Isdnpm isdnpm = new Isdnpm("127.0.0.1", peer.port());
		try {
			isdnpm.ConnectUser(new User());
			fail("no exception for a refused command");
		} catch (ISDNPMCommandException e) {
			assertTrue(e.getMessage().contains("RC=1 no rights"));
		}
		// After the refusal the connection still serves commands: EXIT gets the peer's default
		// RC=0, which the client returns as an empty string.
		assertEquals("", isdnpm.sendCommand("EXIT"));
	}

	@Test
	public void closedConnectionThrowsIOException() throws Exception {
		// A backlog of one lets the constructor's connect complete before accept is called on the
		// test thread.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Isdnpm isdnpm = new Isdnpm("127.0.0.1", server.getLocalPort());
		Socket peer = server.accept();
		// The server reads the command and closes without an answer.
		new Thread(() -> {
			try {
				new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine();
				peer.close();
			} catch (IOException e) {
			}
		}).start();
		try {
			isdnpm.getVersion();
			fail("no IOException when the server closed the connection");
		} catch (IOException e) {
		}
	}

	@Test
	public void openSocketClosesThePreviousConnection() throws Exception {
		ServerSocket first = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Isdnpm isdnpm = new Isdnpm("127.0.0.1", first.getLocalPort());
		Socket old = first.accept();
		isdnpm.openSocket("127.0.0.1", new ScriptedPeer().port());

		// The timeout keeps the read from hanging if the old socket stays open; -1 is end of
		// stream, which is seen only once the client has closed that connection.
		old.setSoTimeout(5000);
		assertEquals(-1, old.getInputStream().read());
	}
}

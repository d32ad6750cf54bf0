/*
 * Runs the ISDNPMRemote window against a ScriptedPeer socket server, whose replies the tests
 * script and whose received commands they count. Before each test the replies are set and a
 * settings file is written that points the window at the peer's port with 200 ms polling. Each
 * test then opens the window, drives it through Gui on the event thread, and waits with Gui.until
 * or Gui.await for the peer to see commands or for the window to change. Buttons that open modal
 * dialogs are pressed with Gui.click, so the test thread stays free to answer them.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the real window against a scripted peer: one test per window action, and the error
 * paths they handle.
 */
public class ISDNPMRemoteTest {
	/**
	 * Settings file in the working directory; tests rewrite it before opening the window and read
	 * it back with saved() to check what the window stored.
	 */
	private static final File FILE = new File("JISDNPMRemote.properties");
	private ScriptedPeer peer;
	private ISDNPMRemote window;

	@BeforeClass
	public static void englishGrouping() {
		// US grouping makes the byte count 1234567 show as 1,234,567 and the rate 1000 as 1,000,
		// as startConnectsAndShowsChannelStatus expects.
		Locale.setDefault(Locale.US);
	}

	@Before
	public void scriptPeer() throws Exception {
		peer = new ScriptedPeer();
		// Replies the window needs to log on and fill both channels; channel 1 is established
		// (STAT=8) under the name Office.
		peer.replies.put("VERSION", "RC=0 VERSION=\"Peer 2.1\"");
		peer.replies.put("CHANNELS", "RC=0 CHANNELS=2");
		peer.replies.put("AUTOMODE", "RC=0 AUTOMODE=1");
		peer.replies.put("MULTIMODE", "RC=0 MULTIMODE=0");
		peer.replies.put("USERLIST", "RC=0 CN=\"Provider\" DM=\"A\" CI=\"by call\" ON=\"0191\""
			+ " CN=\"Office\" DM=\"AM\" CI=\"router\" ON=\"0301\"");
		peer.replies.put("STATUSLOW CHANNEL=1", "RC=0 STAT=8 NAME=\"Office\" MSG=\"\" ERR=\"\""
			+ " TXB=2000 RXB=1234567 TXP=1 RXP=2 TXR=250 RXR=1000 TT=3725");
		peer.replies.put("STATUSHIGH CHANNEL=1", "RC=0 STAT=8 NAME=\"Office\" MSG=\"\""
			+ " TXB=1900 RXB=1200000 TXP=1 RXP=2 TXR=240 RXR=990 IPA=\"192.0.2.1\"");
		// Channel 2 starts with STAT=1, a down channel with no name or address.
		line2(1);
		settings(FILE, peer.port());
	}

	/** Scripts channel 2 with the given STAT and no name or address */
	private void line2(int stat) {
		peer.replies.put("STATUSLOW CHANNEL=2", "RC=0 STAT=" + stat + " NAME=\"\" MSG=\"\" ERR=\"\""
			+ " TXB=0 RXB=0 TXP=0 RXP=0 TXR=0 RXR=0 TT=0");
		peer.replies.put("STATUSHIGH CHANNEL=2", "RC=0 STAT=" + stat + " NAME=\"\" MSG=\"\""
			+ " TXB=0 RXB=0 TXP=0 RXP=0 TXR=0 RXR=0 IPA=\"\"");
	}

	/** Writes a settings file that points the window at the port, with the given extra key/value pairs */
	private static void settings(File file, int port, String... extra) throws IOException {
		Properties p = new Properties();
		// 200 ms intervals keep polling fast, so waits for values from the server end quickly.
		// Extra pairs are set afterwards and so can override them.
		p.setProperty("ISDNPM.port", String.valueOf(port));
		p.setProperty("ISDNPM.offlineinterval", "200");
		p.setProperty("ISDNPM.onlineinterval", "200");
		// extra holds key, value, key, value; an odd count throws on extra[i + 1].
		for (int i = 0; i < extra.length; i += 2)
			p.setProperty(extra[i], extra[i + 1]);
		try (FileOutputStream out = new FileOutputStream(file)) {
			p.store(out, null);
		}
	}

	private static Properties saved() throws IOException {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(FILE)) {
			p.load(in);
		}
		return p;
	}

	/** Opens the window as main does */
	private void open() {
		window = new ISDNPMRemote();
		window.show();
	}

	/** Opens the window and waits until it shows both channels */
	private void openConnected() throws Exception {
		open();
		Gui.until("version in the status label", () -> Gui.texts(window).contains("Peer 2.1"));
		Gui.until("two channel tabs", () -> tabs().getTabCount() == 2);
	}

	private JTabbedPane tabs() {
		return Gui.all(window, JTabbedPane.class).get(0);
	}

	private JList list() {
		return Gui.all(window, JList.class).get(0);
	}

	/** The window's own Hangup button, not a channel's */
	private AbstractButton hangupUser() {
		// Two kinds of Hangup button exist: the window's own shares a parent with Connect, and
		// each channel tab has its own.
		return Gui.button(Gui.button(window, "Connect").getParent(), "Hangup");
	}

	private JCheckBox checkBox(String text) {
		return (JCheckBox) Gui.button(window, text);
	}

	private void select(int index) throws Exception {
		Gui.edt(() -> list().setSelectedIndex(index));
	}

	private void assertDisconnected() {
		assertEquals(0, tabs().getTabCount());
		assertEquals(0, list().getModel().getSize());
		assertFalse(Gui.button(window, "Call By Call").isEnabled());
		assertTrue(Gui.texts(window).contains("Not Connected to ISDNPM!"));
	}

	@After
	public void closeAll() throws Exception {
		// Disconnecting first stops the polling before the windows are disposed and the peer is
		// closed.
		if (window != null)
			Gui.edt(window::disconnectISDNPM);
		Gui.edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		peer.server.close();
		peer.dropClients();
	}

	@Test
	public void startConnectsAndShowsChannelStatus() throws Exception {
		openConnected();
		// The settings file sets no user id or password, so the logon uses Monitor for both.
		assertEquals("AUTH UID=Monitor PWD=Monitor", peer.commands.get(0));
		assertEquals(2, list().getModel().getSize());
		assertTrue(Gui.button(window, "Call By Call").isEnabled());
		Gui.until("check boxes from the server",
			() -> checkBox("Autodial").isSelected() && !checkBox(" Multilink").isSelected());

		Gui.until("line name as title", () -> "Office".equals(tabs().getTitleAt(0)));
		assertEquals("Channel 1", tabs().getTitleAt(1));
		List<String> up = Gui.texts(tabs().getComponentAt(0));
		assertTrue(up.toString(), up.containsAll(List.of("01:02:05", "1,234,567", "1,000", "250", "192.0.2.1")));
		assertTrue(Gui.button(tabs().getComponentAt(0), "Hangup").isEnabled());
		// A free channel: loopback address shown blank, Hangup disabled.
		assertTrue(Gui.texts(tabs().getComponentAt(1)).contains(null));
		assertFalse(Gui.button(tabs().getComponentAt(1), "Hangup").isEnabled());

		// Changing the replies mid-run checks that the boxes are refreshed by polling, not only at
		// logon.
		peer.replies.put("AUTOMODE", "RC=0 AUTOMODE=0");
		peer.replies.put("MULTIMODE", "RC=0 MULTIMODE=1");
		Gui.until("check boxes that follow the server",
			() -> !checkBox("Autodial").isSelected() && checkBox(" Multilink").isSelected());
	}

	@Test
	public void startErrors() throws Exception {
		// Binding port 0 picks a free port; closing it leaves a port nothing listens on, so the
		// window's connect attempt fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		settings(FILE, closed.getLocalPort());
		open();
		JOptionPane retry = Gui.await(JOptionPane.class, "Can not connect to ISDNPM on 127.0.0.1:" + closed.getLocalPort());
		// NO declines the retry; the Reconnect menu item is then enabled again.
		Gui.answer(retry, JOptionPane.NO_OPTION);
		Gui.until("Reconnect enabled again", () -> Gui.menu(window, "Reconnect").isEnabled());
		Gui.edt(window::dispose);

		settings(FILE, peer.port());
		// A refused logon (RC=1) shows its message and must leave Call By Call disabled.
		peer.replies.put("AUTH", "RC=1 denied");
		open();
		Gui.answer(Gui.await(JOptionPane.class, "Could not logon"), JOptionPane.OK_OPTION);
		assertFalse(Gui.button(window, "Call By Call").isEnabled());
	}

	@Test
	public void lostServerOffersReconnect() throws Exception {
		openConnected();
		// Dropping the client connections makes the next request fail; YES on the error prompt
		// reconnects, which the peer sees as a second AUTH.
		peer.dropClients();
		Gui.answer(Gui.await(JOptionPane.class, "broken"), JOptionPane.YES_OPTION);
		Gui.until("second logon", () -> peer.count("AUTH UID=Monitor PWD=Monitor") == 2);
		Gui.until("channels again", () -> tabs().getTabCount() == 2);
	}

	@Test
	public void connectAndHangupSelectedUserWithFasterPolling() throws Exception {
		// Polling every 60000 ms would send no STATUSLOW within the 10 s wait, so three more polls
		// can only come from the 50 ms forced interval that Connect starts for 2 s, which allows
		// about 40 of them.
		settings(FILE, peer.port(), "ISDNPM.offlineinterval", "60000", "ISDNPM.onlineinterval", "60000",
			"ISDNPM.forceinterval", "50", "ISDNPM.forceduration", "2");
		openConnected();
		// Connect stays disabled until a user is selected.
		assertFalse(Gui.button(window, "Connect").isEnabled());
		select(1);
		int polls = peer.count("STATUSLOW CHANNEL=1");
		Gui.edt(() -> Gui.button(window, "Connect").doClick());
		assertEquals(1, peer.count("CONNECT NAME=\"Office\""));
		Gui.until("faster polling", () -> peer.count("STATUSLOW CHANNEL=1") >= polls + 3);
		Gui.edt(() -> hangupUser().doClick());
		assertEquals(1, peer.count("DISCONNECT NAME=\"Office\""));

		// With both refusals scripted, each button shows its own failure message, answered with
		// OK.
		peer.replies.put("CONNECT", "RC=1 no rights");
		peer.replies.put("DISCONNECT", "RC=1 no rights");
		Gui.click(Gui.button(window, "Connect"));
		Gui.answer(Gui.await(JOptionPane.class, "Connect failed!"), JOptionPane.OK_OPTION);
		Gui.click(hangupUser());
		Gui.answer(Gui.await(JOptionPane.class, "Hangup failed!"), JOptionPane.OK_OPTION);
	}

	@Test
	public void hangupLineSendsTheTabsChannel() throws Exception {
		// STAT=8 makes channel 2 established, which enables its Hangup; the tab at index 1 is sent
		// as CHANNEL=2.
		line2(8);
		openConnected();
		Gui.edt(() -> tabs().setSelectedIndex(1));
		Gui.until("second line's Hangup enabled", () -> Gui.button(tabs().getComponentAt(1), "Hangup").isEnabled());
		Gui.edt(() -> Gui.button(tabs().getComponentAt(1), "Hangup").doClick());
		assertEquals(1, peer.count("DISCONNECT CHANNEL=2"));
	}

	@Test
	public void callByCallSendsOnlyOnOk() throws Exception {
		openConnected();
		Gui.click(Gui.button(window, "Call By Call"));
		CallByCallDialog dialog = Gui.await(CallByCallDialog.class, null);
		// The profile box's editor, user id, number, name, password
		List<JTextField> fields = Gui.all(dialog, JTextField.class);
		Gui.edt(() -> {
			fields.get(1).setText("me");
			fields.get(2).setText("01088");
			fields.get(3).setText("Cheap");
			fields.get(4).setText("pw");
			Gui.button(dialog, "OK").doClick();
		});
		String sent = "CALLBYCALL CONN=\"NAME:Cheap\\nCPN:01088\\nPROFILE:CISCO\\nUSERID:me\\nPASSWORD:pw\"";
		Gui.until("call by call", () -> peer.count(sent) == 1);

		// Cancel and the window's close button must both end the dialog without a second
		// CALLBYCALL.
		Gui.click(Gui.button(window, "Call By Call"));
		Gui.await(CallByCallDialog.class, null);
		Gui.edt(() -> Gui.button(dialog, "Cancel").doClick());
		Gui.click(Gui.button(window, "Call By Call"));
		Gui.await(CallByCallDialog.class, null);
		Gui.edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		// Waits until the button's handler, which ran the closed dialog, has ended.
		Gui.edt(() -> { });
		assertEquals(1, peer.count(sent));
	}

	@Test
	public void globalModesFollowTheCheckBoxes() throws Exception {
		// With 60000 ms intervals, no poll can reset the boxes from the scripted AUTOMODE=1 and
		// MULTIMODE=0 replies between the clicks and the counts.
		settings(FILE, peer.port(), "ISDNPM.offlineinterval", "60000", "ISDNPM.onlineinterval", "60000");
		openConnected();
		Gui.until("autodial from the server", () -> checkBox("Autodial").isSelected());
		// Unticking Autodial sends LEVEL=0, and ticking Multilink sends LEVEL=1.
		Gui.edt(() -> checkBox("Autodial").doClick());
		Gui.edt(() -> checkBox(" Multilink").doClick());
		assertEquals(1, peer.count("AUTOMODE LEVEL=0"));
		assertEquals(1, peer.count("MULTIMODE LEVEL=1"));
	}

	/** Right-clicks the user at the index and waits for its popup */
	private JPopupMenu popup(int index) throws Exception {
		Gui.edt(() -> {
			Point p = list().indexToLocation(index);
			// A synthetic right-button press 5 pixels inside the cell, flagged as a popup trigger,
			// opens the user's popup.
			list().dispatchEvent(new MouseEvent(list(), MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
				p.x + 5, p.y + 5, 1, true, MouseEvent.BUTTON3));
		});
		return Gui.await(JPopupMenu.class, null);
	}

	/** The text that the list's renderer shows for the user at the index; the renderer is shared with painting */
	private String shown(int index) throws Exception {
		// Gui.call reads the renderer on the event thread, because the same renderer component is
		// used for painting.
		return Gui.call(() -> ((JLabel) list().getCellRenderer().getListCellRendererComponent(list(),
			list().getModel().getElementAt(index), index, false, false)).getText());
	}

	@Test
	public void userListMarksPopupAndTooltip() throws Exception {
		openConnected();
		// Provider has DM="A" and Office has DM="AM", which give these marks.
		assertEquals("Provider [A]", shown(0));
		assertEquals("Office [A] [M]", shown(1));

		JPopupMenu popup = popup(0);
		AbstractButton autodial = Gui.button(popup, "Autodial");
		AbstractButton multilink = Gui.button(popup, "Multilink");
		assertTrue(autodial.isSelected());
		assertFalse(multilink.isSelected());
		Gui.edt(multilink::doClick);
		// Ticking Multilink sends SETUMULTILINK for the clicked user, and the mark changes right
		// after the click.
		assertEquals(1, peer.count("SETUMULTILINK NAME=\"Provider\""));
		assertEquals("Provider [A] [M]", shown(0));

		// A refused change leaves the user's flags as they were.
		peer.replies.put("RESETUAUTODIAL", "RC=1 no rights");
		popup(0);
		Gui.edt(autodial::doClick);
		assertEquals(1, peer.count("RESETUAUTODIAL NAME=\"Provider\""));
		assertEquals("Provider [A] [M]", shown(0));

		Gui.edt(() -> {
			Point p = list().indexToLocation(1);
			// A mouse move over Office sets the list's tooltip to its name and its CI text.
			list().dispatchEvent(new MouseEvent(list(), MouseEvent.MOUSE_MOVED, 0, 0, p.x + 5, p.y + 5, 0, false));
		});
		assertEquals("Office:router", list().getToolTipText());
	}

	@Test
	public void updateReloadsTheUserList() throws Exception {
		openConnected();
		// The new list holds one user with an empty DM, so it shows no marks.
		peer.replies.put("USERLIST", "RC=0 CN=\"Backup\" DM=\"\" CI=\"\" ON=\"0401\"");
		Gui.edt(() -> Gui.menu(window, "Update User List").doClick());
		assertTrue(peer.commands.indexOf("UPDATE") >= 0);
		// UPDATE must come before the USERLIST of the reload, which is the last one after the
		// logon's.
		assertTrue(peer.commands.indexOf("UPDATE") < peer.commands.lastIndexOf("USERLIST"));
		assertEquals(1, list().getModel().getSize());
		assertEquals("Backup", shown(0));
	}

	@Test
	public void disconnectAndReconnect() throws Exception {
		openConnected();
		Gui.edt(() -> Gui.menu(window, "Disconnect").doClick());
		assertDisconnected();
		int sent = peer.commands.size();
		// 500 ms spans more than two 200 ms polling intervals, so a poller still running would
		// have sent commands by then.
		Thread.sleep(500);
		assertEquals("no polling after disconnect", sent, peer.commands.size());

		Gui.edt(() -> Gui.menu(window, "Reconnect").doClick());
		Gui.until("second logon", () -> peer.count("AUTH UID=Monitor PWD=Monitor") == 2);
		Gui.until("channels again", () -> tabs().getTabCount() == 2);
	}

	@Test
	public void shutdownAfterConfirm() throws Exception {
		openConnected();
		Gui.click(Gui.menu(window, "Shutdown ISDNPM"));
		// NO must send nothing; only YES sends SHUTDOWN, after which the window disconnects.
		Gui.answer(Gui.await(JOptionPane.class, "shut down"), JOptionPane.NO_OPTION);
		Gui.click(Gui.menu(window, "Shutdown ISDNPM"));
		Gui.answer(Gui.await(JOptionPane.class, "shut down"), JOptionPane.YES_OPTION);
		Gui.until("disconnect", () -> tabs().getTabCount() == 0);
		assertEquals(1, peer.count("SHUTDOWN"));
		assertDisconnected();
	}

	/** Answers the Restart prompt with the text */
	private void restart(String text) throws Exception {
		Gui.click(Gui.menu(window, "Restart ISDNPM"));
		JOptionPane prompt = Gui.await(JOptionPane.class, "parameter for restart");
		// setInputValue fills the prompt's input before OK closes it.
		Gui.edt(() -> prompt.setInputValue(text));
		Gui.answer(prompt, JOptionPane.OK_OPTION);
	}

	@Test
	public void restartTakesOnlyNumbers() throws Exception {
		openConnected();
		// Text that is not a number shows an error and sends no RESTART, not even with the value
		// 0.
		restart("x");
		Gui.answer(Gui.await(JOptionPane.class, "Only numbers are allowd as parameter!"), JOptionPane.OK_OPTION);
		assertEquals(0, peer.count("RESTART VAL=0"));
		restart("3");
		Gui.until("disconnect", () -> tabs().getTabCount() == 0);
		assertEquals(1, peer.count("RESTART VAL=3"));
		assertDisconnected();
	}

	@Test
	public void settingsSaveAndReconnect() throws Exception {
		openConnected();
		Gui.click(Gui.menu(window, "Program settings"));
		SettingsDialog dialog = Gui.await(SettingsDialog.class, null);
		Gui.edt(() -> {
			// Text field 2 in tree order is the user id, after address and port.
			Gui.all(dialog, JTextField.class).get(2).setText("Other");
			Gui.button(dialog, "OK").doClick();
		});
		// OK saves the file and reconnects with the new user id, while the password is left
		// unchanged.
		Gui.until("logon with the new user id", () -> peer.count("AUTH UID=Other PWD=Monitor") == 1);
		assertEquals("Other", saved().getProperty("ISDNPM.userid"));
		// The port was not edited, so it is written back unchanged.
		assertEquals(String.valueOf(peer.port()), saved().getProperty("ISDNPM.port"));
	}

	@Test
	public void aboutShowsVersion() throws Exception {
		openConnected();
		Gui.click(Gui.menu(window, "About"));
		AboutWindow about = Gui.await(AboutWindow.class, null);
		assertTrue(Gui.texts(about).contains("Version " + Version.VERSION));
		Gui.edt(() -> Gui.button(about, "OK").doClick());
		assertFalse(about.isShowing());
	}

	@Test
	public void statusOnlyHidesAndIsRestored() throws Exception {
		openConnected();
		Gui.edt(() -> checkBox("Status only").doClick());
		// Status only removes the menu bar and hides the user list and Connect.
		assertNull(window.getJMenuBar());
		assertFalse(list().isShowing());
		assertFalse(Gui.button(window, "Connect").isShowing());
		Gui.edt(window::disconnectISDNPM);
		Gui.edt(window::dispose);

		// The saved WINDOW.statusonly flag restores the mode at the next start.
		settings(FILE, peer.port(), "WINDOW.statusonly", "true");
		openConnected();
		assertTrue(checkBox("Status only").isSelected());
		assertNull(window.getJMenuBar());
	}

	/** Child process of exitSavesPositionAndStatusOnly: opens the window, moves it, ends it by the argument */
	public static void main(String[] args) throws Exception {
		// Runs in a child JVM without JUnit and reads the settings file written by the parent
		// test's setup.
		ISDNPMRemote window = new ISDNPMRemote();
		window.show();
		Gui.edt(() -> {
			window.setLocation(33, 44);
			// menu ends by the Exit item; any other argument ticks Status only and then closes the
			// window.
			if (args[0].equals("menu"))
				Gui.menu(window, "Exit").doClick();
			else {
				Gui.button(window, "Status only").doClick();
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			}
		});
		// If the window's own exit path never ends the process, this ends it with code 3 after 10
		// s, which the parent treats as a failure.
		Thread.sleep(10000);
		System.exit(3);
	}

	@Test
	public void exitSavesPositionAndStatusOnly() throws Exception {
		for (String way : new String[] {"menu", "close"}) {
			// The child uses the same java and class path as the test, with the way of ending the
			// window as its argument.
			Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "ISDNPMRemoteTest", way).inheritIO().start();
			assertEquals(way, 0, child.waitFor());
			assertEquals("33", saved().getProperty("WINDOW.position.x"));
			assertEquals("44", saved().getProperty("WINDOW.position.y"));
			// Only the close run ticks Status only before ending, so only it saves true; both runs
			// save the position 33, 44 set in main.
			assertEquals(way.equals("close") ? "true" : "false", saved().getProperty("WINDOW.statusonly"));
		}
	}
}

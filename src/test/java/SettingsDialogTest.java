/*
 * Drives SettingsDialog on a fresh ProgramSettings and checks, through the properties file, that
 * OK writes the edited fields and that a rejected number leaves both the file and the dialog
 * unchanged.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class SettingsDialogTest {
	private static final File FILE = new File("JISDNPMRemote.properties");
	private SettingsDialog dialog;
	/** Address, port, user id, password, offline, online, force interval, force duration */
	private List<JTextField> fields;

	@Before
	public void openDialog() throws Exception {
		FILE.delete();
		ProgramSettings settings = new ProgramSettings();
		dialog = Gui.call(() -> new SettingsDialog(new JFrame(), settings));
		fields = Gui.all(dialog, JTextField.class);
	}

	@Test
	public void okSavesTheChangedValues() throws Exception {
		assertEquals("4000", fields.get(1).getText());
		Gui.edt(() -> {
			fields.get(1).setText("4711");
			fields.get(2).setText("tester");
			Gui.button(dialog, "OK").doClick();
		});
		// A new ProgramSettings reads the saved file back, and untouched fields must keep their
		// defaults.
		ProgramSettings read = new ProgramSettings();
		assertEquals(4711, read.getPort());
		assertEquals("tester", read.getUserID());
		assertEquals("127.0.0.1", read.getAddress());
		assertEquals("Monitor", read.getPassword());
		assertFalse(dialog.isDisplayable());
	}

	@Test
	public void emptyNumberFieldSavesNothing() throws Exception {
		Gui.edt(() -> {
			fields.get(2).setText("tester");
			fields.get(4).setText("12a");
		});
		// NumericDocument refuses text that is not a number.
		assertEquals("", fields.get(4).getText());
		Gui.click(Gui.button(dialog, "OK"));
		Gui.answer(Gui.await(JOptionPane.class, "Only numbers are allowd as parameter!"), JOptionPane.OK_OPTION);
		// The refused OK must write no file and must leave the dialog open for correction.
		assertFalse(FILE.exists());
		assertTrue(dialog.isDisplayable());

		Gui.edt(() -> Gui.button(dialog, "Cancel").doClick());
		assertFalse(FILE.exists());
	}
}

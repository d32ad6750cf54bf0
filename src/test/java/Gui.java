import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers that find and work Swing components as a user would.
 */
class Gui {
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@SuppressWarnings("unchecked")
	static <T> T call(Callable<T> c) throws Exception {
		Object[] result = new Object[1];
		edt(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return (T) result[0];
	}

	/** Every component of the given type under root, in tree order */
	static <T> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents())
				found.addAll(all(c, type));
		return found;
	}

	static AbstractButton button(Component root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** The menu item of the frame's menu bar with the given text */
	static JMenuItem menu(JFrame frame, String text) {
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
			for (int i = 0; i < frame.getJMenuBar().getMenu(m).getItemCount(); i++) {
				JMenuItem item = frame.getJMenuBar().getMenu(m).getItem(i);
				if (item != null && text.equals(item.getText()))
					return item;
			}
		throw new AssertionError("no menu item " + text);
	}

	/** The texts of every label under root */
	static List<String> texts(Component root) {
		List<String> texts = new ArrayList<>();
		for (JLabel l : all(root, JLabel.class))
			texts.add(l.getText());
		return texts;
	}

	/** Waits up to ten seconds for the condition and fails without it */
	static void until(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("no " + what);
	}

	/** Clicks later on the event thread, so that a modal dialog it opens does not block the test */
	static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Waits up to ten seconds for a showing component of the given type; an option pane also shows the text */
	static <T extends Component> T await(Class<T> type, String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					for (T c : all(w, type))
						if (text == null || c instanceof JOptionPane && String.valueOf(((JOptionPane) c).getMessage()).contains(text))
							return c;
			Thread.sleep(50);
		}
		throw new AssertionError("nothing shows " + text);
	}

	/**
	 * Answers a showing option pane, which closes its dialog. Waits until the dialog is active, as a
	 * user would: a dialog shown from another thread that is answered while it is still opening
	 * loses the answer or never returns.
	 */
	static void answer(JOptionPane pane, Object value) throws Exception {
		until("active dialog", () -> SwingUtilities.getWindowAncestor(pane).isActive());
		edt(() -> pane.setValue(value));
	}
}

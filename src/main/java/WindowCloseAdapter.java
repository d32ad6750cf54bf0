/*
 * Forwards the window's closing event to exitForm, so settings get saved before exit.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window closing Adapter
 */

class WindowCloseAdapter extends WindowAdapter {
	private final ISDNPMRemote owner;
	WindowCloseAdapter(final ISDNPMRemote remote) {
		owner = remote;
	}
		
	public void windowClosing(WindowEvent evt) {
		owner.exitForm(evt);
	}
}

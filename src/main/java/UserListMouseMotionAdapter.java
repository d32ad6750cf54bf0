import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * A MouseMotion adapter for the user list. It lets the form update the
 * tooltip for the user under the mouse.
 */
class UserListMouseMotionAdapter extends MouseMotionAdapter {
	private final ISDNPMRemote owner;
	UserListMouseMotionAdapter(final ISDNPMRemote remote) {
		owner = remote;
	}
		
	/**
	 * Every mouse move re-targets the list tooltip to the user under the pointer.
	 */
	public void mouseMoved(MouseEvent evt) {
		owner.lstUsersMouseMoved(evt);
	}
}

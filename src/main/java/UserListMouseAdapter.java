import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A Mouse Adapter for the user list. It tells the form to show the popup
 * menu when necessary
 */
class UserListMouseAdapter extends MouseAdapter {
	private final ISDNPMRemote owner;
	UserListMouseAdapter(final ISDNPMRemote remote) {
		owner = remote;
	}
		
	public void mousePressed(MouseEvent evt) {
		owner.lstUsersMousePressed(evt);
	}
	/**
	 * Release is forwarded too, because on some platforms the popup trigger arrives only on
	 * release.
	 */
	public void mouseReleased(MouseEvent evt) {
		owner.lstUsersMousePressed(evt);
	}	
}

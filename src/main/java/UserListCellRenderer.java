import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 *  Renders a user of the user list: the name, marked with [A] for
 *  Autodial and [M] for Multilink.
 */
class UserListCellRenderer extends DefaultListCellRenderer {
	public Component getListCellRendererComponent(JList list, Object value, int index,
		 boolean isSelected, boolean cellHasFocus) {
		User user = (User) value;
		String text = user.getName();
		if (user.getAutodial())
			text += " [A]";
		if (user.getMultilink())
			text += " [M]";
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}

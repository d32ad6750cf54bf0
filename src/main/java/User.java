/**
 *  One user (dial target) configured in ISDNPM, as read by Isdnpm.getUsers().
 */
public class User {
	/**
	 * Plain holder filled by setters; nothing checks for null, so getName returns null until
	 * setName is called.
	 */
	private String _name;
	private String _info;
	private String _number;
	/**
	 * Marked [A] and [M] by UserListCellRenderer; in the tests DM="AM" gives a user both flags.
	 */
	private boolean _autodial;
	private boolean _multilink;

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setInfo(String info) {
		_info = info;
	}

	public String getInfo() {
		return _info;
	}

	public void setNumber(String number) {
		_number = number;
	}

	public void setAutodial(boolean b) {
		_autodial = b;
	}

	public boolean getAutodial() {
		return _autodial;
	}

	public void setMultilink(boolean b) {
		_multilink = b;
	}

	public boolean getMultilink() {
		return _multilink;
	}
}

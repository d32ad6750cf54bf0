import java.awt.Point;
import java.util.Properties;

/**
 *  ProgramSettings class extends the Parameters class by
 *  adding the accessors, names and defaults.
 */
class ProgramSettings extends Parameters {
	
	/**
	 *  ProgramSettings constructor loads the parameters from the properties file.
 	 */
	ProgramSettings() {
		super("JISDNPMRemote.properties", "JISDNPMRemote Properties");
		getParameters();
	}

	/**
	 *  IP address to use when connecting.
	 */
	private String _address = "127.0.0.1";

	/**
	 *  Port to use when connecting the socket.
	 */
	private int _port = 4000;

	/**
	 *  User ID to initiate connection with.
	 */
	private String _userID = "Monitor";

	/**
	 *  Password to initiate connection with.
	 */
	private String _password = "Monitor";

	/**
	 *  Interval (in millis) to wait before querying a channel
	 *  that is offline (waiting for dial).
	 */
	private int _offlineInt = 1000;

	/**
	 *  Interval (in millis) to wait before querying a channel
	 *  that is actually online.
	 */
	private int _onlineInt = 1000;

	/**
	 *  Position in screen.
	 */
	private int _posX = 0, _posY = 0;

	/**
	 *  Status Only flag.
	 */
	private boolean _statusOnly = false;

	/**
	 *  Interval of forced connection.
	 */
	private int _forceInterval = 1000;

	/**
	 *  Duration for forced connection.
	 */
	private int _forceDuration = 0;

	/**
	 *  Address parameter name
	 */
	private String _addressName = "ISDNPM.address";

	/**
	 *  Port parameter name
	 */
	private String _portName = "ISDNPM.port";

	/**
	 *  UserID parameter name
	 */
	private String _userIDName = "ISDNPM.userid";

	/**
	 *  Password parameter name
	 */
	private String _passwordName = "ISDNPM.password";

	/**
	 *  Offline interval parameter name
	 */
	private String _offlineIntName = "ISDNPM.offlineinterval";

	/**
	 *  Online interval parameter name
	 */
	private String _onlineIntName = "ISDNPM.onlineinterval";

	/**
	 *  X position parameter name
	 */
	private String _posXName = "WINDOW.position.x";

	/**
	 *  Y position parameter name
	 */
	private String _posYName = "WINDOW.position.y";

	/**
	 *  Status only parameter name
	 */
	private String _statusOnlyName = "WINDOW.statusonly";

	/**
	 *  Force interval parameter name
	 */
	private String _forceIntervalName = "ISDNPM.forceinterval";

	/**
	 *  Force duration parameter name
	 */
	private String _forceDurationName = "ISDNPM.forceduration";

	// Handle a properties object
	/**
	 *  Fills the given properties object with the defaults
	 *
	 *@param  props  Properties object to fill
	 */
	protected void setDefaults(Properties props) {
		props.put(_addressName, _address);
		props.put(_portName, new Integer(_port).toString());
		props.put(_userIDName, _userID);
		props.put(_passwordName, _password);
		props.put(_offlineIntName, new Integer(_offlineInt).toString());
		props.put(_onlineIntName, new Integer(_onlineInt).toString());
		props.put(_posXName, new Integer(_posX).toString());
		props.put(_posYName, new Integer(_posY).toString());
		props.put(_statusOnlyName, new Boolean(_statusOnly).toString());
		props.put(_forceIntervalName, new Integer(_forceInterval).toString());
		props.put(_forceDurationName, new Integer(_forceDuration).toString());
	}

	/**
	 *  Updates the internal settings object using
	 *  the internal properties object as a guide.
	 */
	protected void updateSettingsFromProperties() {
		try {
			_address = properties.getProperty(_addressName);
			_port = Integer.parseInt(properties.getProperty(_portName));
			_userID = properties.getProperty(_userIDName);
			_password = properties.getProperty(_passwordName);
			_offlineInt = Integer.parseInt(properties.getProperty(_offlineIntName));
			_onlineInt = Integer.parseInt(properties.getProperty(_onlineIntName));
			_posX = Integer.parseInt(properties.getProperty(_posXName));
			_posY = Integer.parseInt(properties.getProperty(_posYName));
			_statusOnly = Boolean.valueOf(properties.getProperty(_statusOnlyName));
			_forceDuration = Integer.parseInt(properties.getProperty(_forceDurationName));
			_forceInterval = Integer.parseInt(properties.getProperty(_forceIntervalName));
	
		}
		catch (NumberFormatException e) {
		}
	}

	/**
	 *  Updates the internal properties object using
	 *  the internal settings object as a guide.
	 */
	protected void updatePropertiesFromSettings() {
		properties.put(_addressName, _address);
		properties.put(_portName, new Integer(_port).toString());
		properties.put(_userIDName, _userID);
		properties.put(_passwordName, _password);
		properties.put(_offlineIntName, new Integer(_offlineInt).toString());
		properties.put(_onlineIntName, new Integer(_onlineInt).toString());
		properties.put(_posXName, new Integer(_posX).toString());
		properties.put(_posYName, new Integer(_posY).toString());
		properties.put(_statusOnlyName, new Boolean(_statusOnly).toString());
		properties.put(_forceIntervalName, new Integer(_forceInterval).toString());
		properties.put(_forceDurationName, new Integer(_forceDuration).toString());
		
	}

	public void setAddress(String addr) {
		_address = addr;
		saveParameters();
	}

	String getAddress() {
		return _address;
	}

	void setUserID(String userid) {
		_userID = userid;
		saveParameters();
	}

	String getUserID() {
		return _userID;
	}

	void setPassword(String password) {
		_password = password;
		saveParameters();
	}

	String getPassword() {
		return _password;
	}

	void setPort(int port) {
		_port = port;
		saveParameters();
	}

	int getPort() {
		return _port;
	}

	void setOfflineInt(int offlineInt) {
		_offlineInt = offlineInt;
		saveParameters();
	}

	int getOfflineInt() {
		return _offlineInt;
	}

	void setOnlineInt(int onlineInt) {
		_onlineInt = onlineInt;
		saveParameters();
	}

	int getOnlineInt() {
		return _onlineInt;
	}

	void setPosition(Point pos) {
		_posX = pos.x;
		_posY = pos.y;
		saveParameters();
	}

	Point getPosition() {
		return new Point(_posX, _posY);
	}

	void setStatusOnly(boolean v) {
		_statusOnly = v;
		saveParameters();
	}

	boolean getStatusOnly() {
		return _statusOnly;
	}

	void setForceInterval(int i) {
		_forceInterval = i;
		saveParameters();
	}

	int getForceInterval() {
		return _forceInterval;
	}

	void setForceDuration(int i) {
		_forceDuration = i;
		saveParameters();
	}

	int getForceDuration() {
		return _forceDuration;
	}
}

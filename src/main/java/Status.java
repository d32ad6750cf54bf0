/*
 * Holds one channel's reported state: a bit set from the STAT value tested by four predicates,
 * name, message and error texts, byte, packet and rate counters, the connection time and an IP
 * address. Setters take raw values, and setAddress resolves its text at once.
 */
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 *  Status of one channel, as read by Isdnpm.getISDNStatus() (line) or
 *  Isdnpm.getIPStatus() (IP).
 */
public class Status {
	/**
	 *  Bits of the STAT value
	 */
	private static final int DOWN = 1, OPEN = 2, CONNECTED = 4, ESTABLISHED = 8;

	/**
	 * Bits can combine: STAT=8 makes only isEstablished true, while STAT=12 makes both isConnected
	 * and isEstablished true.
	 */
	private int _status;
	private String _name;
	private String _message;
	private String _error;
	private int _txBytes, _rxBytes;
	private int _txPackets, _rxPackets;
	private int _txRate, _rxRate;
	private int _time;
	private InetAddress _address;

	public void setStatus(int status) {
		_status = status;
	}

	public boolean isDown() {
		return (_status & DOWN) != 0;
	}

	public boolean isOpen() {
		return (_status & OPEN) != 0;
	}

	public boolean isConnected() {
		return (_status & CONNECTED) != 0;
	}

	public boolean isEstablished() {
		return (_status & ESTABLISHED) != 0;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setMessage(String message) {
		_message = message;
	}

	public String getMessage() {
		return _message;
	}

	public void setError(String error) {
		_error = error;
	}

	public String getError() {
		return _error;
	}

	public void setBytes(int tx, int rx) {
		_txBytes = tx;
		_rxBytes = rx;
	}

	public int getTXBytes() {
		return _txBytes;
	}

	public int getRXBytes() {
		return _rxBytes;
	}

	public void setPackets(int tx, int rx) {
		_txPackets = tx;
		_rxPackets = rx;
	}

	public void setRates(int tx, int rx) {
		_txRate = tx;
		_rxRate = rx;
	}

	public int getTXRate() {
		return _txRate;
	}

	public int getRXRate() {
		return _rxRate;
	}

	/**
	 *  Sets the connection time in seconds
	 */
	public void setTime(int time) {
		// Example: 3725 seconds is 1 hour, 2 minutes and 5 seconds, which the window shows as
		// 01:02:05.
		_time = time;
	}

	public int getTime() {
		return _time;
	}

	/**
	 *  Sets the IP address. An empty text gives the loopback address.
	 */
	public void setAddress(String address) {
		try {
			// getByName gives the loopback address for empty text and may look a host name up in
			// DNS. A name it cannot resolve also falls back to loopback below, so _address is
			// never null after this call.
			_address = InetAddress.getByName(address);
		}
		catch (UnknownHostException e) {
			_address = InetAddress.getLoopbackAddress();
		}
	}

	public InetAddress getAddress() {
		return _address;
	}
}

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

/**
 *  Interface to the ISDNPM diald monitor program
 *
 */
public class Isdnpm {
	
	/**
	 *  Socket connected to ISDNPM
	 */
	private Socket isdnpmSocket;

	/**
	 *  Print writer to send data to ISDNPM
	 */
	private PrintWriter out;

	/**
	 *  Buffered reader to get data from ISDNPM
	 */
	private BufferedReader in;

	/**
	 *  Isdnpm constructor does nothing and leaves the socket unopened.
	 */
	public Isdnpm() {

	}

	/**
	 *  Isdnpm constructor opens a socket to specified host/port.
	 *
	 *@param  host                   Host name or IPv4 dotted quad to connect to.
	 *@param  port                   Port to connect to
	 *@exception  IOException
	 */
	public Isdnpm(String host, int port)
		 throws IOException {
		openSocket(host, port);

	}

	/**
	 *  Connects to a new host/port by opening a socket
	 *
	 *@param  host                   Host name or IPv4 dotted quad to connect to.
	 *@param  port                   Port to connect to
	 *@exception  IOException
	 */
	public void openSocket(String host, int port)
		 throws IOException {
		if (isdnpmSocket != null) isdnpmSocket.close();
		isdnpmSocket = new Socket(InetAddress.getByName(host), port);
		out = new PrintWriter(isdnpmSocket.getOutputStream(), true);
		in = new BufferedReader(new InputStreamReader(isdnpmSocket.getInputStream()));
	}

	/**
	 *  Disconnects from the ISDNPM network port by sending the EXIT command.
	 *
	 *@exception  IOException
	 *@exception  ISDNPMCommandException
	 */
	public void exit()
		 throws ISDNPMCommandException, IOException {
		sendCommand("EXIT");
	}

	/**
	 *  Closes the socket
	 *
	 *@exception  IOException
	 */
	public void closeSocket()
		 throws IOException {
		isdnpmSocket.close();
	}

	/**
	 *  Tries to exit and close socket - by calling exit and closeSocket.
	 *
	 *@exception  Throwable
	 */
	protected void finalize()
		 throws Throwable {
		try {
			exit();
			closeSocket();
		}
		catch (ISDNPMCommandException e) {
		}
		catch (IOException e) {
		}
		super.finalize();
	}

	/**
	 *  Given a key name, parse the input ISDNPM command result string for a "key" = "value"
	 *  and return the value one.
	 *
	 *@param  inString  	         Result string from a command
	 *@param  key 		         Key "name" to parse for a value
	 *@return             The parsed value as a string  or null if not found
	 */
	private String parseStringValue(String inString, String key) {
		StreamTokenizer st = new StreamTokenizer(new StringReader(inString));
		st.quoteChar('\"');
		while (st.ttype != StreamTokenizer.TT_EOF)
			try {
				st.nextToken();
				if (st.ttype == StreamTokenizer.TT_WORD) {
					if (st.sval.equalsIgnoreCase(key)) {
						if (st.nextToken() == '=') {
							if (st.nextToken() == '\"') {
								return st.sval;
							}
						}
					}
				}
			}
			catch (IOException e) {
			}
		return null;
	}

	/**
	 *  Given a key name, parse the input ISDNPM command result string for a "key" = "value"
	 *  and return the value.
	 *
	 *@param  inString  	         Result string from a command
	 *@param  key 		         Key "name" to parse for a value
	 *@return             The parsed value as an integer or -1 if not found
	 */
	private int parseIntValue(String inString, String key) {
		StreamTokenizer st = new StreamTokenizer(new StringReader(inString));
		st.quoteChar('\"');
		while (st.ttype != StreamTokenizer.TT_EOF)
			try {
				st.nextToken();
				if (st.ttype == StreamTokenizer.TT_WORD) {
					if (st.sval.equalsIgnoreCase(key)) {
						if (st.nextToken() == '=') {
							if (st.nextToken() == StreamTokenizer.TT_NUMBER) {
								return (int) st.nval;
							}
						}
					}
				}
			}
			catch (IOException e) {
			}
		return -1;
	}

	/**
	 *  Queries the AUTOMODE value from ISDNPM
	 *
	 *@return    current automode value
	 *@exception  ISDNPMCommandException
	 *@exception  IOException
	 */
	public boolean getAutomode()
		 throws ISDNPMCommandException, IOException {
		return (1 == parseIntValue(sendCommand("AUTOMODE"), "AUTOMODE"));
	}

	/**
	 *  Queries the MULTIMODE value from ISDNPM
	 *
	 *@return    current multimode value
	 *@exception  ISDNPMCommandException
	 *@exception  IOException
	 */
	public boolean getMultimode()
		 throws ISDNPMCommandException, IOException {
		return (1 == parseIntValue(sendCommand("MULTIMODE"), "MULTIMODE"));
	}

	/**
	 *  Updates diald 's configuration settings by
	 *  sending the UPDATE command.
	 *
	 *@exception  ISDNPMCommandException
	 *@exception  IOException
	 */
	public void update()
		 throws ISDNPMCommandException, IOException {
		sendCommand("UPDATE");
	}

	/**
	 *  Sends the SHUTDOWN command.
	 *
	 *@exception  ISDNPMCommandException
	 *@exception  IOException
	 */
	public void shutdown()
		 throws ISDNPMCommandException, IOException {
		sendCommand("SHUTDOWN");
	}

	/**
	 *  Sends the RESTART command with the given value.
	 *
	 *@exception  ISDNPMCommandException
	 *@exception  IOException
	 */
	public void restart(int value)
		 throws ISDNPMCommandException, IOException {
		sendCommand("RESTART VAL=" + String.valueOf(value));
	}

	/**
	 *  Sets the AUTOMODE value in ISDNPM
	 *
	 *@param  b    	       the new automode value
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public void setAutomode(boolean b)
		 throws ISDNPMCommandException, IOException {
		if (b) {
			sendCommand("AUTOMODE LEVEL=1");
		}
		else {
			sendCommand("AUTOMODE LEVEL=0");
		}
	}

	/**
	 *  Sets the MULTIMODE value in ISDNPM
	 *
	 *@param  b    	       the new multimode value
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public void setMultimode(boolean b)
		 throws ISDNPMCommandException, IOException {
		if (b) {
			sendCommand("MULTIMODE LEVEL=1");
		}
		else {
			sendCommand("MULTIMODE LEVEL=0");
		}
	}

	/**
	 *  Sets or resets the AUTODIAL bit for the named user in diald
	 *
	 *@param  name  name of user to change
	 *@param  b    	set the bit to this value
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public void setAutodial(String name, boolean b)
		 throws ISDNPMCommandException, IOException {
		if (b) {
			sendCommand("SETUAUTODIAL NAME=" + "\"" + name + "\"");
		}
		else {
			sendCommand("RESETUAUTODIAL NAME=" + "\"" + name + "\"");
		}
	}

	/**
	 *  Sets or resets the MULTILINK bit for the named user in diald
	 *
	 *@param  name  name of user to change
	 *@param  b    	set the bit to this value
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public void setMultilink(String name, boolean b)
		 throws ISDNPMCommandException, IOException {
		if (b) {
			sendCommand("SETUMULTILINK NAME=" + "\"" + name + "\"");
		}
		else {
			sendCommand("RESETUMULTILINK NAME=" + "\"" + name + "\"");
		}
	}

	/**
	 *  Initiates a call-by-call connection using the specified CallByCallEntry
	 *
	 *@param  user   CallByCallEntry to dial.
	 *@exception  ISDNPMCommandException
	 *@exception  IOException
	 */
	public void callByCall(CallByCallEntry user)
		 throws ISDNPMCommandException, IOException {
		sendCommand("CALLBYCALL CONN="
			+ "\"" + "NAME:" + user.getName() + "\\n" + "CPN:" + user.getNumber() + "\\n"
			+ "PROFILE:" + user.getProfile() + "\\n" + "USERID:" + user.getUserID() + "\\n"
			+ "PASSWORD:" + user.getPassword() + "\"");
	}

	/**
	 *  Returns the version information for ISDNPM
	 *
	 *@return    	version information
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public String getVersion()
		 throws ISDNPMCommandException, IOException {
		return parseStringValue(sendCommand("VERSION"), "VERSION");
	}

	/**
	 *  Returns the number of channels configured in diald
	 *
	 *@return      number of channels configured
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException             
	 */
	public int getChannels()
		 throws ISDNPMCommandException, IOException {
		return parseIntValue(sendCommand("CHANNELS"), "CHANNELS");
	}

	/**
	 *  Returns a list of configured user from diald
	 *
	 *@return array of User objects
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public User[] getUsers()
		 throws ISDNPMCommandException, IOException {
		String inString = sendCommand("USERLIST");
		Vector userList = new Vector();
		User user = null;
		StreamTokenizer st = new StreamTokenizer(new StringReader(inString));
		// Define quotes as delimiters
		st.quoteChar('\"');
		while (st.ttype != StreamTokenizer.TT_EOF) {
			try {
				st.nextToken();
				// set the user name
				if (st.ttype == StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("CN")) {
					if (st.nextToken() == '=') {
						if (st.nextToken() == '\"') {
							user = new User();
							user.setName(st.sval);
						}
					}
				}
				// set the info line
				if (st.ttype == StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("CI")) {
					if (st.nextToken() == '=') {
						if (st.nextToken() == '\"' && user != null) {
							user.setInfo(st.sval);
						}
					}
				}
				// set the number
				if (st.ttype == StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("ON")) {
					if (st.nextToken() == '=') {
						if (st.nextToken() == '\"') {
							if (user != null) {
								user.setNumber(st.sval);
								userList.addElement(user);
							}
						}
					}
				}
				// set autodial and multilink bits
				if (st.ttype == StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("DM")) {
					if (st.nextToken() == '=') {
						if (st.nextToken() == '\"' && user != null) {
							if (st.sval.indexOf('A') != -1) {
								user.setAutodial(true);
							}
							else {
								user.setAutodial(false);
							}
							if (st.sval.indexOf('M') != -1) {
								user.setMultilink(true);
							}
							else {
								user.setMultilink(false);
							}
						}
					}
				}
			}
			catch (IOException e) {
			}
		}
		User[] users = new User[userList.size()];
		userList.copyInto(users);
		return users;
	}

	/**
	 *  Sends username and password to diald to allow the remote client to log on.
	 *
	 *@param  uid Username to send
	 *@param  pwd Password to send
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public void logon(String uid, String pwd)
		 throws ISDNPMCommandException, IOException {
		sendCommand("AUTH" + " UID=" + uid + " PWD=" + pwd);
	}

	/**
	 *  Returns status data for given ISDN channel.
	 *
	 *@param  channel The channel to get the status for
	 *@return         The iSDNStatus value
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public Status getISDNStatus(int channel)
		 throws ISDNPMCommandException, IOException {
		return getISDNStatus(channel, new Status());
	}

	/**
	 *  Dial grabber command to place a call. NOT YET IMPLEMENTED
	 *
	 *@param  name     user name to dial
	 *@param  address  diald Address to dial
	 *@param  authid   Authentication ID
	 *@param  password Authentication password
	 *@param  service  Service to use
	 */
	public void callByCall(String name, String address, String authid, String password, String service) {
	}

	/**
	 *  Gets current status for specified ISDN channel
	 *
	 *@param  channel Channel to retrieve the status for
	 *@param  status  Status object to populate from the ISDNPM CLI.
	 *@return         The iSDNStatus value
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public Status getISDNStatus(int channel, Status status)
		 throws ISDNPMCommandException, IOException {
		String inString = sendCommand("STATUSLOW CHANNEL=" + String.valueOf(channel));
		status.setStatus(parseIntValue(inString, "STAT"));
		status.setName(parseStringValue(inString, "NAME"));
		status.setMessage(parseStringValue(inString, "MSG"));
		status.setError(parseStringValue(inString, "ERR"));
		status.setBytes(parseIntValue(inString, "TXB"), parseIntValue(inString, "RXB"));
		status.setPackets(parseIntValue(inString, "TXP"), parseIntValue(inString, "RXP"));
		status.setRates(parseIntValue(inString, "TXR"), parseIntValue(inString, "RXR"));
		status.setTime(parseIntValue(inString, "TT"));
		return status;
	}

	/**
	 *  Returns status data for specified IP channel.
	 *
	 *@param  channel The channel to retrieve status for
	 *@return         The iPStatus value
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public Status getIPStatus(int channel)
		 throws ISDNPMCommandException, IOException {
		return getIPStatus(channel, new Status());
	}

	/**
	 *  Gets status data for specified IP channel.
	 *
	 *@param  channel Channel to get status from.
	 *@param  status  Status object to populate
	 *@return         The iPStatus value
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public Status getIPStatus(int channel, Status status)
		 throws ISDNPMCommandException, IOException {
		String inString = sendCommand("STATUSHIGH CHANNEL=" + String.valueOf(channel));
		status.setStatus(parseIntValue(inString, "STAT"));
		status.setName(parseStringValue(inString, "NAME"));
		status.setMessage(parseStringValue(inString, "MSG"));
		status.setBytes(parseIntValue(inString, "TXB"), parseIntValue(inString, "RXB"));
		status.setPackets(parseIntValue(inString, "TXP"), parseIntValue(inString, "RXP"));
		status.setRates(parseIntValue(inString, "TXR"), parseIntValue(inString, "RXR"));
		status.setAddress(parseStringValue(inString, "IPA"));
		return status;
	}

	/**
	 *  Sends command to connect the named user.
	 *
	 *@param  user  		User object to connect
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public void ConnectUser(User user)
		 throws ISDNPMCommandException, IOException {
		sendCommand("CONNECT NAME=" + "\"" + user.getName() + "\"");
	}

	/**
	 *  Sends command to disconnect the named user.
	 *
	 *@param  user  		User object to disconnect
	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public void DisconnectUser(User user)
		 throws ISDNPMCommandException, IOException {
		sendCommand("DISCONNECT NAME=" + "\"" + user.getName() + "\"");
	}

	/**
	 *  Disconnects the given channel
	 *
	 *@param  channel  		channel to disconnect
 	 *@exception  ISDNPMCommandException  
	 *@exception  IOException  	       
	 */
	public void DisconnectChannel(int channel)
		 throws ISDNPMCommandException, IOException {
		sendCommand("DISCONNECT CHANNEL=" + String.valueOf(channel));
	}

	/**
	 *  Generic routine to send an arbitrary command to
	 *  ISDNPM and return the result.
	 *
	 *@param  inString              Command string to send
	 *@return                       Result string from ISDNPM
	 *@exception  ISDNPMCommandException
	 *@exception  IOException
	 */
	public synchronized String sendCommand(String inString) 
	throws ISDNPMCommandException, IOException {
		String s = "";
		out.println("CMD=" + inString);
		s = in.readLine();
		// null: ISDNPM has closed the connection
		if (s == null) throw new IOException("Connection closed by ISDNPM");
		//Check the return code to see if an error occured
		if (!s.startsWith("RC=0")) 
			throw new ISDNPMCommandException("Command: " + "\"" + inString + "\"" + " Result: " + "\"" + s + "\"");
		else {
			if (s.length() > 5) return s.substring(5); else return "";
		}
	}
}

/*
 * Stand-in for the ISDN line monitor server that the window is a remote for. No such server, and
 * no ISDN line, can be had here. It speaks the server's one-line text protocol over TCP, reads its
 * logon, channels and users from stubs/users.txt and keeps the lines itself: a connected channel
 * reports its user's rate, and rate x seconds as its bytes.
 *
 * Start it from the project root, before the window: java stubs/MonitorServer.java [port]
 * (default port 4000, bound to the loopback address).
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonitorServer {
	/** A user of the users file */
	static class Usr {
		String name, number, info;
		boolean autodial, multilink;
		int rate;
	}

	/** A channel in use: null in lines[] is a free channel */
	static class Line {
		String name, number;
		int rate;
		long start = System.currentTimeMillis();
	}

	static final String FILE = "stubs/users.txt";
	static final Pattern ARG = Pattern.compile("(\\w+)=(\"([^\"]*)\"|(\\S*))");
	/** Rate of a call by call line whose name is no user: one ISDN B channel */
	static final int B_CHANNEL_RATE = 8000;

	static String _uid, _pwd;
	static List<Usr> _users;
	static Line[] _lines;
	static boolean _automode = true, _multimode = false;
	static final Set<Socket> _clients = new HashSet<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4000;
		load();
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("Monitor server stand-in on 127.0.0.1:" + port);
		while (true) {
			Socket socket = server.accept();
			synchronized (_clients) {
				_clients.add(socket);
			}
			new Thread(() -> serve(socket)).start();
		}
	}

	/** Reads logon, channels and users; channels in use stay, up to the new count. */
	static synchronized void load() throws IOException {
		List<Usr> users = new ArrayList<>();
		for (String text : Files.readAllLines(Paths.get(FILE))) {
			String[] f = text.trim().split("\\s+", 6);
			if (f[0].equals("logon")) {
				_uid = f[1];
				_pwd = f[2];
			} else if (f[0].equals("channels")) {
				int n = Integer.parseInt(f[1]);
				_lines = _lines == null ? new Line[n] : Arrays.copyOf(_lines, n);
			} else if (f[0].equals("user")) {
				Usr u = new Usr();
				u.name = f[1];
				u.number = f[2];
				u.autodial = f[3].contains("A");
				u.multilink = f[3].contains("M");
				u.rate = Integer.parseInt(f[4]);
				u.info = f.length > 5 ? f[5] : "";
				users.add(u);
			}
		}
		_users = users;
	}

	/** One client: a command line in, a reply line out, until EXIT or the socket closes. */
	static void serve(Socket socket) {
		boolean logged = false;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			 PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
			String text;
			while ((text = in.readLine()) != null) {
				String command = text.startsWith("CMD=") ? text.substring(4).trim() : text.trim();
				String word = command.split(" ")[0].toUpperCase();
				Map<String, String> args = new HashMap<>();
				Matcher m = ARG.matcher(command);
				while (m.find())
					args.put(m.group(1).toUpperCase(), m.group(3) != null ? m.group(3) : m.group(4));
				String reply;
				if (word.equals("AUTH"))
					reply = (logged = logon(args.get("UID"), args.get("PWD"))) ? "RC=0" : "RC=4 Logon refused";
				else if (!logged)
					reply = "RC=3 Not logged on";
				else
					reply = execute(word, args);
				System.out.println(command + " -> " + reply);
				out.println(reply);
				if (!reply.startsWith("RC=0"))
					continue;
				if (word.equals("EXIT"))
					break;
				if (word.equals("SHUTDOWN"))
					System.exit(0);
				if (word.equals("RESTART"))
					dropClients();
			}
		} catch (IOException e) {
		} finally {
			synchronized (_clients) {
				_clients.remove(socket);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	static synchronized boolean logon(String uid, String pwd) {
		return _uid.equals(uid) && _pwd.equals(pwd);
	}

	static void dropClients() throws IOException {
		synchronized (_clients) {
			for (Socket s : _clients)
				s.close();
		}
	}

	static synchronized String execute(String word, Map<String, String> args) throws IOException {
		Usr user = find(args.get("NAME"));
		switch (word) {
			case "VERSION":
				return "RC=0 VERSION=\"Monitor server stand-in 1.0\"";
			case "CHANNELS":
				return "RC=0 CHANNELS=" + _lines.length;
			case "AUTOMODE":
				if (args.containsKey("LEVEL"))
					_automode = "1".equals(args.get("LEVEL"));
				return "RC=0 AUTOMODE=" + (_automode ? 1 : 0);
			case "MULTIMODE":
				if (args.containsKey("LEVEL"))
					_multimode = "1".equals(args.get("LEVEL"));
				return "RC=0 MULTIMODE=" + (_multimode ? 1 : 0);
			case "USERLIST":
				StringBuilder list = new StringBuilder("RC=0");
				for (Usr u : _users)
					list.append(" CN=\"" + u.name + "\" DM=\"" + (u.autodial ? "A" : "") + (u.multilink ? "M" : "")
						+ "\" CI=\"" + u.info + "\" ON=\"" + u.number + "\"");
				return list.toString();
			case "STATUSLOW":
			case "STATUSHIGH":
				int c = channel(args);
				if (c < 0)
					return "RC=2 No such channel";
				return "RC=0 " + status(c, word.equals("STATUSLOW"));
			case "CONNECT":
				if (user == null)
					return "RC=1 Unknown user";
				return dial(user.name, user.number, user.rate);
			case "CALLBYCALL":
				Map<String, String> conn = new HashMap<>();
				for (String part : args.getOrDefault("CONN", "").split("\\\\n")) {
					int colon = part.indexOf(':');
					if (colon > 0)
						conn.put(part.substring(0, colon), part.substring(colon + 1));
				}
				if (conn.getOrDefault("NAME", "").isEmpty() || conn.getOrDefault("CPN", "").isEmpty())
					return "RC=1 NAME and CPN needed";
				Usr known = find(conn.get("NAME"));
				return dial(conn.get("NAME"), conn.get("CPN"), known != null ? known.rate : B_CHANNEL_RATE);
			case "DISCONNECT":
				if (args.containsKey("CHANNEL")) {
					c = channel(args);
					if (c < 0)
						return "RC=2 No such channel";
					_lines[c] = null;
					return "RC=0";
				}
				boolean freed = false;
				for (int i = 0; i < _lines.length; i++)
					if (_lines[i] != null && _lines[i].name.equals(args.get("NAME"))) {
						_lines[i] = null;
						freed = true;
					}
				return freed ? "RC=0" : "RC=1 Not connected";
			case "SETUAUTODIAL":
			case "RESETUAUTODIAL":
			case "SETUMULTILINK":
			case "RESETUMULTILINK":
				if (user == null)
					return "RC=1 Unknown user";
				if (word.endsWith("AUTODIAL"))
					user.autodial = word.startsWith("SET");
				else
					user.multilink = word.startsWith("SET");
				return "RC=0";
			case "RESTART":
				Arrays.fill(_lines, null);
			case "UPDATE":
				load();
			case "SHUTDOWN":
			case "EXIT":
				return "RC=0";
			default:
				return "RC=9 Unknown command";
		}
	}

	static Usr find(String name) {
		for (Usr u : _users)
			if (u.name.equals(name))
				return u;
		return null;
	}

	/** Zero-based index of the CHANNEL argument (counted from 1), or -1 */
	static int channel(Map<String, String> args) {
		try {
			int c = Integer.parseInt(args.get("CHANNEL")) - 1;
			return c < _lines.length ? c : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Puts the name on the first free channel */
	static String dial(String name, String number, int rate) {
		for (int i = 0; i < _lines.length; i++)
			if (_lines[i] == null) {
				Line l = new Line();
				l.name = name;
				l.number = number;
				l.rate = rate;
				_lines[i] = l;
				return "RC=0";
			}
		return "RC=1 No free channel";
	}

	/** STATUSLOW (line) or STATUSHIGH (IP) fields of channel c: free is down, in use is established */
	static String status(int c, boolean low) {
		Line l = _lines[c];
		long t = l == null ? 0 : (System.currentTimeMillis() - l.start) / 1000;
		// The line receives at the user's rate and sends a quarter of it.
		long rx = l == null ? 0 : l.rate, tx = rx / 4;
		String s = "STAT=" + (l == null ? 1 : 8) + " NAME=\"" + (l == null ? "" : l.name) + "\" MSG=\""
			+ (l == null ? "Idle" : "Connected to " + l.number) + "\"" + (low ? " ERR=\"\"" : "")
			+ " TXB=" + tx * t + " RXB=" + rx * t + " TXP=" + tx * t / 512 + " RXP=" + rx * t / 512
			+ " TXR=" + tx + " RXR=" + rx;
		return s + (low ? " TT=" + t : " IPA=\"" + (l == null ? "" : "192.0.2." + (c + 1)) + "\"");
	}
}

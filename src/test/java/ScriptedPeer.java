import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test peer on a free loopback port: records every command it gets and answers from a script,
 * by the whole command first, then by its first word, else with "RC=0".
 */
class ScriptedPeer extends Thread {
	final ServerSocket server;
	final List<String> commands = new ArrayList<>();
	final Map<String, String> replies = new ConcurrentHashMap<>();
	private final List<Socket> clients = new ArrayList<>();

	ScriptedPeer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
		start();
	}

	int port() {
		return server.getLocalPort();
	}

	public void run() {
		try {
			while (true) {
				Socket socket = server.accept();
				synchronized (clients) {
					clients.add(socket);
				}
				new Thread(() -> serve(socket)).start();
			}
		} catch (IOException e) {
		}
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			String line;
			while ((line = in.readLine()) != null) {
				String command = line.substring("CMD=".length());
				synchronized (commands) {
					commands.add(command);
				}
				String reply = replies.get(command);
				out.println(reply != null ? reply : replies.getOrDefault(command.split(" ")[0], "RC=0"));
			}
		} catch (IOException e) {
		}
	}

	/** Closes every client connection, as a server that went away */
	void dropClients() throws IOException {
		synchronized (clients) {
			for (Socket s : clients)
				s.close();
		}
	}

	/** Number of recorded commands equal to the given one */
	int count(String command) {
		synchronized (commands) {
			int n = 0;
			for (String c : commands)
				if (c.equals(command))
					n++;
			return n;
		}
	}
}

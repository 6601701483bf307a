// Stand-in of the sync server that several game servers' AdvancedPortals clients share, speaking their protocol:
// messages are maps {channel, message, attachments} of java.lang/java.util values, each in its own Java serialization
// stream. It answers LOGIN, records NEW_CHANNEL, keeps PUT ap_config and answers GET ap_config, drops a client at
// LOGOUT, passes AP ACTIONS on to the other clients, prints every message, and sends each console line
// ("CHANNEL MESSAGE", e.g. MAIN PING, AP GET_PORTALS, AP CONFIG with the kept config) to every client.
//   java -cp stubs.jar standin.SyncServer PORT PASSWORD
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncServer {
	private final String password;
	private final ServerSocket socket;
	private final Map<Socket, String> clients = new ConcurrentHashMap<>();
	private volatile List<Object> config;
	private final Thread accept = new Thread(this::accept, "sync-accept");

	public SyncServer(int port, String password) throws IOException {
		this.password = password;
		this.socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		accept.setDaemon(true);
		accept.start();
	}

	public static void main(String[] args) throws IOException {
		SyncServer server = new SyncServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("[sync] listening on port " + server.getPort());
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null && !line.equals("stop")) {
			if (line.contains(" ")) {
				server.sendAll(line.substring(0, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1));
			}
		}
		server.close();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** Returns once the port is free again. */
	public void close() throws IOException {
		socket.close();
		try {
			accept.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (Socket client : clients.keySet()) {
			client.close();
		}
	}

	/** Sends channel and message to every client; AP CONFIG carries the kept config lines. */
	public void sendAll(String channel, String message) {
		for (Socket client : clients.keySet()) {
			send(client, channel, message, message.equals("CONFIG") ? config : null);
		}
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				clients.put(client, "");
				Thread reader = new Thread(() -> read(client), "sync-client");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Every line printed, in order. */
	public final List<String> log = new CopyOnWriteArrayList<>();

	private void print(String line) {
		log.add(line);
		System.out.println("[sync] " + line);
	}

	private synchronized void send(Socket client, String channel, String message, List<Object> attachments) {
		Map<String, Object> map = new HashMap<>();
		map.put("channel", channel);
		map.put("message", message);
		map.put("attachments", attachments == null ? null : new ArrayList<>(attachments));
		try {
			new ObjectOutputStream(client.getOutputStream()).writeObject(map);
		} catch (IOException e) {
			print("cannot send to " + clients.get(client) + ": " + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private void read(Socket client) {
		try {
			while (true) {
				Map<String, Object> map = (Map<String, Object>) new ObjectInputStream(client.getInputStream()).readObject();
				String channel = (String) map.get("channel");
				String message = (String) map.get("message");
				List<Object> attachments = (List<Object>) map.get("attachments");
				// printed once handled, so a printed message has taken effect
				String line = clients.get(client) + " " + channel + " " + message + (attachments == null ? "" : " " + attachments);
				String[] words = message.split(" ");
				if (channel.equals("MAIN") && words[0].equals("LOGIN") && words.length >= 2) {
					boolean right = message.equals("LOGIN " + words[1] + " " + password);
					clients.put(client, right ? words[1] : "");
					send(client, "MAIN", right ? "LOGIN SUCCEEDED" : "LOGIN FAILED", null);
				} else if (clients.get(client).isEmpty()) {
					line += " (ignored: not logged in)";
				} else if (channel.equals("MAIN") && message.equals("LOGOUT")) {
					print(line);
					break;
				} else if (channel.equals("MAIN") && message.equals("PUT ap_config")) {
					config = attachments;
				} else if (channel.equals("MAIN") && message.equals("GET ap_config")) {
					send(client, "MAIN", "GET ap_config", config);
				} else if (channel.equals("AP") && message.equals("ACTIONS")) {
					for (Socket other : clients.keySet()) {
						if (other != client && !clients.get(other).isEmpty()) {
							send(other, "AP", "ACTIONS", attachments);
						}
					}
				}
				print(line);
			}
		} catch (IOException | ClassNotFoundException e) {
			// the client went away
		}
		print((clients.get(client).isEmpty() ? "a client" : clients.get(client)) + " left");
		clients.remove(client);
		try {
			client.close();
		} catch (IOException e) {
		}
	}
}

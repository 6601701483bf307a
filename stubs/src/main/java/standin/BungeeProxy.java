// Stand-in of the BungeeCord proxy in front of the game server: answers Connect, GetServers and PlayerCount
// on the BungeeCord channel from the run's data (bungee.servers: name -> player count).
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class BungeeProxy {
	private final Server server;
	private final Map<String, Object> servers;

	public BungeeProxy(Server server, Map<String, Object> servers) {
		this.server = server;
		this.servers = servers;
	}

	public void receive(Player player, String channel, byte[] message) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
			String sub = channel.equals("BungeeCord") ? in.readUTF() : "";
			String arg = in.available() > 0 ? in.readUTF() : "";
			server.print("[plugin message] " + player.getName() + " on " + channel + ": " + sub + " " + arg);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			if (sub.equals("Connect")) {
				// BungeeCord would move the player to that server; here the request is only
				// printed.
				server.print("[bungee] " + player.getName() + " is sent to server " + arg);
				return;
			} else if (sub.equals("GetServers")) {
				out.writeUTF(sub);
				out.writeUTF(String.join(", ", servers.keySet()));
			} else if (sub.equals("PlayerCount") && (arg.equals("ALL") || servers.containsKey(arg))) {
				int count = 0;
				for (Map.Entry<String, Object> entry : servers.entrySet()) {
					if (arg.equals("ALL") || entry.getKey().equals(arg)) {
						count += ((Number) entry.getValue()).intValue();
					}
				}
				out.writeUTF(sub);
				out.writeUTF(arg);
				out.writeInt(count);
			} else {
				// Other subchannels, such as PlayerList or Forward, get no answer here, though
				// BungeeCord answers them.
				return;
			}
			server.getMessenger().deliver(player, channel, bytes.toByteArray());
		} catch (IOException e) {
			server.print("[bungee] unreadable message from " + player.getName() + ": " + e);
		}
	}
}

// Stand-in of the server's plugin messaging (org.bukkit API): channels must be registered; the BungeeCord channel goes to the proxy stand-in.
package org.bukkit.plugin.messaging;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {
	private final Server server;
	private final Set<String> outgoing = ConcurrentHashMap.newKeySet();
	private final Map<String, List<PluginMessageListener>> incoming = new ConcurrentHashMap<>();

	public Messenger(Server server) {
		this.server = server;
	}

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(plugin.getName() + "\n" + channel);
	}

	public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		incoming.computeIfAbsent(channel, c -> new CopyOnWriteArrayList<>()).add(listener);
	}

	public void send(Plugin source, Player player, String channel, byte[] message) {
		if (!outgoing.contains(source.getName() + "\n" + channel)) {
			throw new IllegalArgumentException("Plugin " + source.getName() + " tried to send on unregistered channel " + channel);
		}
		server.getProxy().receive(player, channel, message);
	}

	/** A message from the proxy, handed to the listeners of its channel. */
	public void deliver(Player player, String channel, byte[] message) {
		for (PluginMessageListener listener : incoming.getOrDefault(channel, List.of())) {
			listener.onPluginMessageReceived(channel, player, message);
		}
	}
}

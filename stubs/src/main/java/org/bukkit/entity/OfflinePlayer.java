// Stand-in of a player known to the server, online or not (org.bukkit API).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;

public class OfflinePlayer {
	protected final String name;
	protected final UUID uniqueId;

	public OfflinePlayer(String name, UUID uniqueId) {
		this.name = name;
		this.uniqueId = uniqueId;
	}

	/** The UUID a name gets on the stand-in server, as an offline-mode server gives it. */
	public static UUID idOf(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public boolean isOnline() {
		return Bukkit.getServer().getPlayer(name) != null;
	}
}

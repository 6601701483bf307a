// Stand-in of an online player (org.bukkit API): name, UUID, place, op and permissions; what reaches them is printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class Player extends OfflinePlayer implements CommandSender {
	private final Server server;
	private final Set<String> permissions = new HashSet<>();
	private final List<String> messages = new CopyOnWriteArrayList<>();
	private volatile Location location;
	private boolean op;

	public Player(Server server, String name, Location location) {
		super(name, idOf(name));
		this.server = server;
		this.location = location;
	}

	/** Every message the player got, in order, as the player reads it (colours stripped). */
	public List<String> getMessages() {
		return messages;
	}

	public void receive(String text) {
		messages.add(text);
		server.print("[" + name + "] " + text);
	}

	@Override
	public void sendMessage(String message) {
		receive(ChatColor.stripColor(message));
	}

	@Override
	public boolean hasPermission(String permission) {
		// Op here grants every permission; in Bukkit op grants only permissions whose default is
		// op or true, not ones that default to false.
		return op || permissions.contains(permission);
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public Location getLocation() {
		return location.clone();
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location to) {
		server.print("[teleport] " + name + " to " + to);
		this.location = to.clone();
		return true;
	}

	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		server.getMessenger().send(source, this, channel, message);
	}

	public void spawnParticle(Particle particle, Location at, int count) {
		server.print("[particle] " + count + " " + particle + " for " + name + " at " + at);
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		server.print("[sound] " + sound + " volume " + volume + " for " + name + " at " + at);
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {
		public void playEffect(Location at, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ,
				float speed, int particleCount, int radius) {
			server.print("[effect] " + effect + " speed " + speed + " count " + particleCount + " radius " + radius + " for " + name
					+ " at " + at);
		}
	}
}

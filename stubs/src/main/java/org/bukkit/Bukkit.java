// Stand-in of the game server's static entry point (org.bukkit API): hands every call to the running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	/**
	 * Replaces any earlier server; Bukkit throws when one is already set.
	 */
	public static void setServer(Server s) {
		server = s;
	}

	public static Server getServer() {
		return server;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	/**
	 * No permission here reaches every online player; Bukkit limits it to holders of the user
	 * broadcast channel permission.
	 */
	public static int broadcastMessage(String message) {
		return server.broadcast(message, null);
	}

	public static int broadcast(String message, String permission) {
		return server.broadcast(message, permission);
	}

	public static int getMaxPlayers() {
		return server.getMaxPlayers();
	}

	public static String getVersion() {
		return server.getVersion();
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static String getMotd() {
		return server.getMotd();
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		return server.getOfflinePlayer(id);
	}
}

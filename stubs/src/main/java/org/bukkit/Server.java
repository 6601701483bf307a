// Stand-in of the game server (org.bukkit API): players, worlds, plug-ins, scheduler, commands and services in memory;
// everything it does to players and the world is printed as one line.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

import standin.BungeeProxy;

public class Server {
	private final Map<String, Object> settings;
	private final Map<String, Player> players = new ConcurrentHashMap<>();
	private final Map<UUID, String> knownNames = new ConcurrentHashMap<>();
	private final Map<String, World> worlds = new ConcurrentHashMap<>();
	private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
	private final List<String> output = new CopyOnWriteArrayList<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Messenger messenger = new Messenger(this);
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);
	private final BungeeProxy proxy;

	/** settings: the "server" part of the run's stand-in data (name, motd, max_players, worlds made at start). */
	@SuppressWarnings("unchecked")
	public Server(Map<String, Object> settings, Map<String, Object> bungee) {
		this.settings = settings;
		this.proxy = new BungeeProxy(this, (Map<String, Object>) bungee.getOrDefault("servers", Map.of()));
		getWorldOrCreate("world");
		for (Object name : (List<Object>) settings.getOrDefault("worlds", List.of())) {
			getWorldOrCreate(String.valueOf(name));
		}
	}

	/** One line of the run's output. */
	public synchronized void print(String line) {
		output.add(line);
		System.out.println(line);
	}

	public List<String> getOutput() {
		return output;
	}

	public Logger getLogger() {
		return Logger.getLogger("Server");
	}

	public String getName() {
		return String.valueOf(settings.getOrDefault("name", "StandIn"));
	}

	public String getVersion() {
		return "StandIn 1.0 (MC: 1.12)";
	}

	public String getMotd() {
		return String.valueOf(settings.getOrDefault("motd", "A stand-in server"));
	}

	public int getMaxPlayers() {
		return ((Number) settings.getOrDefault("max_players", 20)).intValue();
	}

	/**
	 * A copy taken at the call, where Bukkit returns a live unmodifiable view of the online
	 * players.
	 */
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public void addPlayer(Player player) {
		players.put(player.getName(), player);
		remember(player.getName());
	}

	public void removePlayer(Player player) {
		players.remove(player.getName());
	}

	/** The UUID of a player named in the run's data, who may never have joined. */
	public UUID remember(String name) {
		knownNames.put(OfflinePlayer.idOf(name), name);
		return OfflinePlayer.idOf(name);
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		String name = knownNames.get(id);
		Player online = name == null ? null : players.get(name);
		return online != null ? online : new OfflinePlayer(name, id);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public World getWorldOrCreate(String name) {
		return worlds.computeIfAbsent(name, n -> new World(n, this));
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public BungeeProxy getProxy() {
		return proxy;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public void addCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Only online players are counted and sent the message here; Bukkit sends to every subscriber
	 * of the permission, the console included.
	 */
	public int broadcast(String message, String permission) {
		print("[broadcast" + (permission == null ? "" : " to " + permission) + "] " + ChatColor.stripColor(message));
		int count = 0;
		for (Player player : getOnlinePlayers()) {
			if (permission == null || player.hasPermission(permission)) {
				player.sendMessage(message);
				count++;
			}
		}
		return count;
	}

	/** A plug-in's command goes to its executor; tellraw shows its JSON text to the player; others are printed as run. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
		String[] words = line.trim().split(" +");
		PluginCommand command = getPluginCommand(words[0]);
		if (command != null) {
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		// tellraw is read here and its text given straight to the player; on Bukkit it runs as the
		// game's own command.
		if (words[0].equals("tellraw") && words.length > 2 && getPlayer(words[1]) != null) {
			String json = line.substring(line.indexOf(words[1]) + words[1].length()).trim();
			getPlayer(words[1]).receive(readable(JsonParser.parseString(json)));
			return true;
		}
		// An unknown command is printed and reported as handled here; Bukkit returns false and
		// tells the sender the command is unknown.
		print("[command] " + sender.getName() + " ran /" + line);
		return true;
	}

	/** A chat component as the player reads it: its text, then what a click does and the tooltip, in brackets. */
	private static String readable(JsonElement element) {
		if (!element.isJsonObject()) {
			return ChatColor.stripColor(element.getAsString());
		}
		JsonObject part = element.getAsJsonObject();
		StringBuilder text = new StringBuilder(part.has("text") ? ChatColor.stripColor(part.get("text").getAsString()) : "");
		if (part.has("clickEvent")) {
			JsonObject click = part.getAsJsonObject("clickEvent");
			text.append(" <").append(click.get("action").getAsString()).append(": ").append(click.get("value").getAsString()).append(">");
		}
		if (part.has("hoverEvent")) {
			String hover = readable(part.getAsJsonObject("hoverEvent").get("value"));
			text.append(" <hover: ").append(hover.replace("\n", " / ")).append(">");
		}
		if (part.has("extra")) {
			for (JsonElement extra : part.getAsJsonArray("extra")) {
				text.append(readable(extra));
			}
		}
		return text.toString();
	}
}

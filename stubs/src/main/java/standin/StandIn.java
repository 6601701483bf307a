// Stand-in game server's start and console: loads standin.yml and every plugins/*.jar of the working folder,
// then reads console lines, one verb a line (see the README), until "stop" or the end of the input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class StandIn {
	private final Server server;
	private final List<Plugin> loaded = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		StandIn standIn = start();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null && standIn.handle(line)) {
		}
		standIn.stop();
	}

	private StandIn(Server server) {
		this.server = server;
	}

	public Server getServer() {
		return server;
	}

	/** Starts a server in this working folder: the run's data, the other plug-ins' stand-ins, then plugins/*.jar. */
	@SuppressWarnings("unchecked")
	public static StandIn start() throws Exception {
		Map<String, Object> data = Map.of();
		File dataFile = new File("standin.yml");
		if (dataFile.isFile()) {
			try (Reader reader = new FileReader(dataFile)) {
				Object loaded = new Yaml().load(reader);
				data = loaded instanceof Map ? (Map<String, Object>) loaded : data;
			}
		}
		Server server = new Server(StandInPlugin.map(data, "server"), StandInPlugin.map(data, "bungee"));
		Bukkit.setServer(server);
		logTo();
		StandIn standIn = new StandIn(server);
		for (Map.Entry<String, Object> other : StandInPlugin.map(data, "plugins").entrySet()) {
			Plugin plugin = StandInPlugin.create(other.getKey(), StandInPlugin.map(StandInPlugin.map(data, "plugins"), other.getKey()));
			server.getPluginManager().addPlugin(plugin);
			server.getPluginManager().enablePlugin(plugin);
		}
		// Jars load in file-name order with no depend or softdepend ordering, and the plug-ins
		// named in standin.yml were already enabled above; Bukkit orders loading by those
		// dependencies.
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				try {
					standIn.loaded.add(server.getPluginManager().loadPlugin(jar));
				} catch (Exception e) {
					server.getLogger().log(Level.SEVERE, "Could not load " + jar, e);
				}
			}
		}
		for (Plugin plugin : standIn.loaded) {
			server.getPluginManager().enablePlugin(plugin);
		}
		server.print("Done: the stand-in server reads console lines");
		return standIn;
	}

	/** Log records become output lines: "[LEVEL] [logger] message", with a failure's stack trace on standard error. */
	private static void logTo() {
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String name = record.getLoggerName() == null || record.getLoggerName().equals("Server") ? "" : "[" + record.getLoggerName() + "] ";
				Bukkit.getServer().print("[" + record.getLevel() + "] " + name + record.getMessage()
						+ (record.getThrown() == null ? "" : ": " + record.getThrown()));
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace();
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/** Disables the plug-ins, last loaded first. */
	public void stop() {
		List<Plugin> plugins = new ArrayList<>(Arrays.asList(server.getPluginManager().getPlugins()));
		Collections.reverse(plugins);
		for (Plugin plugin : plugins) {
			server.getPluginManager().disablePlugin(plugin);
		}
		server.print("Server stopped");
	}

	private Event call(Event event) {
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			server.print("[cancelled] " + event.getEventName());
		}
		return event;
	}

	private Block block(String[] w, int at) {
		World world = server.getWorldOrCreate(w[at]);
		return world.getBlockAt(Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]), Integer.parseInt(w[at + 3]));
	}

	private Block playerBlock(Player player, String[] w) {
		return player.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
	}

	/** Carries out one console line; false after "stop". */
	public boolean handle(String line) {
		String[] w = line.trim().split(" +");
		String rest = line.trim().contains(" ") ? line.trim().substring(line.trim().indexOf(' ') + 1) : "";
		Player player = w.length > 1 ? server.getPlayer(w[1]) : null;
		try {
			switch (w[0]) {
				case "":
				case "#":
					break;
				case "join":
					// Every player joins at this fixed spot, not at a saved location or the
					// world's spawn as on a real server.
					player = new Player(server, w[1], new Location(server.getWorld("world"), 0.5, 64, 0.5));
					server.addPlayer(player);
					server.print("[join] " + w[1]);
					call(new PlayerJoinEvent(player));
					break;
				case "quit":
					call(new PlayerQuitEvent(player));
					server.removePlayer(player);
					server.print("[quit] " + w[1]);
					break;
				case "op":
					player.setOp(true);
					break;
				case "perm":
					player.addPermission(w[2]);
					break;
				case "cmd":
					server.dispatchCommand(player, rest.substring(w[1].length()).trim());
					break;
				case "console":
					server.dispatchCommand(server.getConsoleSender(), rest);
					break;
				case "setblock":
					block(w, 1).setType(Material.valueOf(w[5].toUpperCase()));
					break;
				case "getblock":
					server.print("[block] " + block(w, 1));
					break;
				case "hit":
					call(new BlockDamageEvent(playerBlock(player, w), player));
					break;
				case "break":
					Block broken = playerBlock(player, w);
					if (!call(new BlockBreakEvent(broken, player)).isCancelled()) {
						broken.setType(Material.AIR);
						server.print("[block] broken: " + broken);
					}
					break;
				case "move":
					player.setLocation(new Location(server.getWorldOrCreate(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
							Double.parseDouble(w[5]), w.length > 7 ? Float.parseFloat(w[6]) : 0, w.length > 7 ? Float.parseFloat(w[7]) : 0));
					break;
				case "portal":
					// Nothing moves when the portal event is allowed; only a line is printed.
					if (!call(new PlayerPortalEvent(player, player.getLocation())).isCancelled()) {
						server.print("[teleport] " + w[1] + " through a vanilla portal");
					}
					break;
				case "flow":
					Block from = block(w, 1);
					// Liquid here only ever flows one block straight down, while a real server
					// also spreads it sideways.
					Block to = from.getWorld().getBlockAt(from.getLocation().getBlockX(), from.getLocation().getBlockY() - 1, from.getLocation().getBlockZ());
					if (!call(new BlockFromToEvent(from, to)).isCancelled()) {
						to.setType(from.getType());
						server.print("[block] flowed: " + to);
					}
					break;
				case "form":
					Block formed = block(w, 1);
					if (!call(new BlockFormEvent(formed)).isCancelled()) {
						formed.setType(Material.valueOf(w[5].toUpperCase()));
						server.print("[block] formed: " + formed);
					}
					break;
				case "physics":
					if (!call(new BlockPhysicsEvent(block(w, 1))).isCancelled()) {
						server.print("[block] physics ran at " + block(w, 1));
					}
					break;
				case "tick":
					// Time passes only on tick lines: scheduled tasks run only here, one tick per
					// 50 ms, while a real server ticks by itself about twenty times a second.
					for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
						server.getScheduler().tick();
						Thread.sleep(50);
					}
					break;
				case "stop":
					return false;
				default:
					server.print("Unknown verb: " + w[0] + " (verbs: join quit op perm cmd console setblock getblock hit break move portal flow form physics tick stop)");
			}
		} catch (Exception e) {
			server.print("Cannot do '" + line + "': " + e);
		}
		return true;
	}
}

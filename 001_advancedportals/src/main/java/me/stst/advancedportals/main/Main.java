/*
 * Plugin entry point and holder of shared state. The portal checker, the per-player editing info,
 * settings, configs, placeholder replacer, commands and TCP client are static fields that other
 * classes reach through getters. onEnable builds these objects, loads scripts, registers listeners
 * and the BungeeCord channels, then starts a proxy query timer, starts the portal checker
 * asynchronously and checks for updates. onDisable rewrites the portals file from the checker's
 * portals and saves all configs. onCommand sends /advancedportals either to the player's editing
 * portal or, when a portal name comes first, to that named portal.
 */
package me.stst.advancedportals.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import me.stst.advancedportals.commands.IPCommand;
import me.stst.advancedportals.commands.PCommand;
import me.stst.advancedportals.tcp.Client;
import me.stst.advancedportals.placeholders.PlaceholderReplacer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static PortalChecker portalChecker;
	/**
	 * Keyed by the Player object. An entry marks a player who is editing a portal, and
	 * PlayerInfo.create removes it.
	 */
	private static HashMap<Player, PlayerInfo> playerinfo = new HashMap<Player, PlayerInfo>();
	private static PlaceholderReplacer replacer;
	private static DateFormat dateformat;
	private static SettingsProvider settings;
	private static ConfigProvider configs;
	private static HashMap<PCommand.CommandName, IPCommand> commands = new HashMap<PCommand.CommandName, IPCommand>();
	private static Client client;
	private static SetupSettings setupSettings;
	/**
	 * Set in the constructor so that static code and the anonymous timer task can reach the plugin
	 * instance.
	 */
	static Plugin plugin;

	public Main() {
		plugin = this;
	}

	public void onEnable() {
		portalChecker = new PortalChecker();
		dateformat = new SimpleDateFormat();
		configs = new ConfigProvider();
		settings = new SettingsProvider();
		getLogger().info("Reading configurations");
		setupSettings = new SetupSettings(true);
		getLogger().info("Loading placeholders");
		replacer = new PlaceholderReplacer(true);
		File scriptDir = new File("plugins/AdvancedPortals/scripts");
		scriptDir.mkdirs();
		// Each file in the scripts folder is passed on under its file name, together with its full
		// text.
		replacer.getPScriptFile().setScriptFiles(readScripts(scriptDir));
		getLogger().info("Registering listeners");
		getServer().getPluginManager().registerEvents(new BlockListener(), this);
		getServer().getPluginManager().registerEvents(new JoinLeaveListener(), this);
		getServer().getPluginManager().registerEvents(new TeleportListener(), this);
		// BungeeCord messages go out through a player and come back to PBungee. Every 5 seconds,
		// once a second has passed, the proxy is asked through an online player for its servers
		// (whose player counts PBungee then asks for) and for the network total.
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", replacer.getpBungee());
		getServer().getScheduler().runTaskTimer(this, new Runnable() {
			@Override
			public void run() {
				// Only the first online player is used. With nobody online nothing is sent,
				// because plugin messages travel over a player's connection.
				for (Player player : Bukkit.getOnlinePlayers()) {
					player.sendPluginMessage(plugin, "BungeeCord", bungeeRequest("GetServers"));
					player.sendPluginMessage(plugin, "BungeeCord", bungeeRequest("PlayerCount", "ALL"));
					break;
				}
			}
		}, 20, 100);
		getLogger().info("Starting portal checker");
		// Runs off the main thread every 5 ticks, which is a quarter second at 20 ticks per
		// second.
		getServer().getScheduler().runTaskTimerAsynchronously(this,
				portalChecker,
				0,
				5);
		getServer().getPluginCommand("advancedportals").setExecutor(this);
		checkUpdate();
	}

	public void onDisable() {
		try {
			// Any failure while stopping the client, including no client having been set, is
			// ignored so that portals still get saved.
			client.stop();
		} catch (Exception e) {

		}
		// The portals file is emptied first, so afterwards it holds exactly the portals the
		// checker has now.
		configs.initializePortalSaving();
		for (Portal portal : portalChecker.getPortals()) {
			portal.wirteToConfig(configs.getPortals());
		}
		configs.save();
		getServer().getScheduler().cancelTasks(this);
	}

	public static SettingsProvider getSettings() {
		return settings;
	}

	public static PlaceholderReplacer getReplacer() {
		return replacer;
	}

	public static DateFormat getDateformat() {
		return dateformat;
	}

	public static PortalChecker getPortalChecker() {
		return portalChecker;
	}

	public static HashMap<Player, PlayerInfo> getPlayerinfo() {
		return playerinfo;
	}

	public boolean onCommand(CommandSender sender, Command command, String label,
			String[] args) {
		if (command.getName().equalsIgnoreCase("advancedportals")) {
			// Console senders get no reply, and the branches below cast the sender to Player.
			if (!(sender instanceof ConsoleCommandSender)) {
				if (args.length >= 1) {
					PCommand.CommandName cmd = PCommand.CommandName.getFromString(args[0]);
					Portal portal = null;
					// For a sender with no entry, get() returns null; the exception is swallowed
					// and portal stays null.
					try {
						portal = playerinfo.get(sender).getPortal();
					} catch (NullPointerException e) {
					}

					// If the first argument is a command name, the command runs on the player's
					// editing portal with an argument offset of 0.
					if (cmd != null) {
						commands.get(cmd).execute(sender, args, 0, portal);
						return true;
					} else {
						// Otherwise args[0] is a portal name and args[1] the command, which runs
						// with offset 1. For example, "spawn setmaterial ..." runs setmaterial on
						// the registered portal named spawn.
						if (args.length >= 2) {
							portal = portalChecker.getPortal(args[0]);
							cmd = PCommand.CommandName.getFromString(args[1]);
							if (cmd != null) {

								if (portal != null) {

									commands.get(cmd).execute(sender, args, 1, portal);
									// Only setmaterial, in any letter case, is followed by open()
									// on the named portal.
									if (args[1].equalsIgnoreCase("setmaterial"))
										portal.open();
								} else {
									Main.getSettings().sendMessage(MessageName.UNKNOWN_PORTAL,
											(Player)sender);
								}
							} else {
								Main.getSettings().sendMessage(MessageName.INCORRECT_INPUT,
										(Player)sender);
							}
						} else {
							Main.getSettings().sendMessage(MessageName.TO_FEW_ARGS,
									(Player)sender);
						}
					}
				} else {
					for (PCommand.CommandName commandName : PCommand.CommandName.values()) {
						sender.sendMessage(ChatColor.AQUA + "/advancedportals [portal name] "
								+ commandName.toString().toLowerCase() + " [more args]");
					}
				}
			}
		}
		// Always returns true, so Bukkit never prints the command's usage text.
		return true;
	}

	public static ConfigProvider getConfigs() {
		return configs;
	}

	public static void registerPortal(Portal portal) {
		portalChecker.addPortal(portal);
	}

	protected static void setCommands(HashMap<PCommand.CommandName, IPCommand> commands) {
		Main.commands = commands;
	}

	public static Client getClient() {
		return client;
	}

	public static void setClient(Client client) {
		Main.client = client;
	}

	public static SetupSettings getSetupSettings() {
		return setupSettings;
	}

	/**
	 * Writes each word as a 2-byte length followed by modified UTF-8. For example, ("PlayerCount",
	 * "ALL") gives 13 + 5 = 18 bytes, read in that order by the proxy.
	 */
	private static byte[] bungeeRequest(String... words) {
		ByteArrayDataOutput out = ByteStreams.newDataOutput();
		for (String word : words) {
			out.writeUTF(word);
		}
		return out.toByteArray();
	}

	/**
	 * Tells the console whether this version is the one the plugin site offers. Any failure, the
	 * site not answering included, is ignored: nothing is told and it counts as not up to date.
	 */
	private boolean checkUpdate() {
		try {
			String spigotVersion = this.getSpigotVersion();
			if (spigotVersion.isEmpty()) {
				return false;
			}
			if (this.getDescription().getVersion().equalsIgnoreCase(spigotVersion)) {
				Bukkit.getServer().getConsoleSender().sendMessage(Util.tcc(settings.getMsgdb().get(MessageName.PREFIX)
						+ "&aYour version is up to date"));
				return true;
			}
			Bukkit.getServer().getConsoleSender().sendMessage(Util.tcc(settings.getMsgdb().get(MessageName.PREFIX)
					+ "&cAn update is available," + " download it from spigot!"));
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * The version the plugin site offers for this resource, or "" when it can't be asked.
	 */
	private String getSpigotVersion() {
		try {
			String resource = "21155";
			HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=" + resource).getBytes("UTF-8"));
			// Only the first line of the response is taken as the version.
			String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			con.disconnect();

			return version;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	@Deprecated
	public static Map<String, String> readScripts(File dir) {
		Map<String, String> ret = new HashMap<>();

		for (File file : dir.listFiles()) {
			try {
				StringBuilder script = new StringBuilder();
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String line;
				do {
					line = reader.readLine();
					if (line != null) {
						// readLine strips line endings, so each line gets a '\n' back; any
						// non-empty file's text ends with a newline.
						script.append(line).append("\n");
					}
				} while (line != null);
				reader.close();
				ret.put(file.getName(), script.toString());
			} catch (IOException e) {
				// A file that can't be read is printed and skipped, and the remaining files still
				// load.
				e.printStackTrace();
			}
		}
		return ret;
	}
}

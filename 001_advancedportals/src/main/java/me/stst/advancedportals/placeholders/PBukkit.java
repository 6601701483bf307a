/*
 * Collects placeholders drawn from the running server through Bukkit's static API. There are seven
 * read-only values (player limit, server version, loaded world count, MOTD, plugin count, current
 * time and online player count) and three interactive ones that run a console command or broadcast
 * a message. Both lists are filled once in the constructor, and the getters hand back those same
 * lists, so callers see entries in registration order. Only the read-only names are reported by
 * getPlaceholders.
 */
package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.Util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PBukkit extends PlaceholderCollectionDefault {
	
	/**
	 * Read-only placeholders, filled in the order maxplayers, bukkitversion, worldscount,
	 * servermotd, pluginscount, time, onlineplayers; none of them uses the player it is given.
	 */
	private List<IPlaceholder> replacer;
	/**
	 * Placeholders that take arguments; each reads args up to index getArgsCount() - 1 without a
	 * length check, so callers must supply at least that many.
	 */
	private List<IPlaceholderInteractive> interactives;
	
	public PBukkit(){
		this.replacer = new ArrayList<>();
		this.interactives = new ArrayList<>();
		this.interactives.add(new IPlaceholderInteractive() {

			@Override
			public Object getReplacement(Player player, String[] args) {
				// The command runs as the console sender rather than as the player, and the empty
				// string is returned as the placeholder's replacement value.
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), args[0]);
				return "";
			}

			@Override
			public String getPlaceholder() {
				return "console_command";
			}

			@Override
			public int getArgsCount() {
				return 1;
			}

			@Override
			public String getPlaceholderDes() {
				return "console_command:<your command>";
			}
		});
		this.interactives.add(new IPlaceholderInteractive() {

			@Override
			public Object getReplacement(Player player, String[] args) {
				Bukkit.broadcastMessage(Util.tcc(args[0]));
				return "";
			}

			@Override
			public String getPlaceholder() {
				return "broadcast";
			}

			@Override
			public int getArgsCount() {
				return 1;
			}

			@Override
			public String getPlaceholderDes() {
				return "broadcast:<your message>";
			}
		});
		this.interactives.add(new IPlaceholderInteractive() {

			@Override
			public Object getReplacement(Player player, String[] args) {
				// Sends args[0], passed through Util.tcc, only to recipients holding the
				// permission named in args[1]; the argument order matches the description string
				// below.
				Bukkit.broadcast(Util.tcc(args[0]), args[1]);
				return "";
			}

			@Override
			public String getPlaceholder() {
				return "broadcast_perm";
			}

			@Override
			public int getArgsCount() {
				return 2;
			}

			@Override
			public String getPlaceholderDes() {
				return "broadcast_perm:<your message>;<your permission>";
			}
		});
		
		IPlaceholder maxplayers = new IPlaceholder() {
			
			@Override
			public Object getReplacement(Player player) {
				return Bukkit.getMaxPlayers();
			}
			
			@Override
			public String getPlaceholder() {
				return "maxplayers";
			}
		};
		replacer.add(maxplayers);
		IPlaceholder bukkitversion = new IPlaceholder() {
			
			@Override
			public Object getReplacement(Player player) {
				return Bukkit.getVersion();
			}
			
			@Override
			public String getPlaceholder() {
				return "bukkitversion";
			}
		};
		replacer.add(bukkitversion);
		IPlaceholder worldscount = new IPlaceholder() {
			
			@Override
			public Object getReplacement(Player player) {
				return Bukkit.getWorlds().size();
			}
			
			@Override
			public String getPlaceholder() {
				return "worldscount";
			}
		};
		replacer.add(worldscount);
		IPlaceholder servermotd = new IPlaceholder() {
			
			@Override
			public Object getReplacement(Player player) {
				return Bukkit.getMotd();
			}
			
			@Override
			public String getPlaceholder() {
				return "servermotd";
			}
		};
		replacer.add(servermotd);
		IPlaceholder pluginscount = new IPlaceholder() {
			
			@Override
			public Object getReplacement(Player player) {
				return Bukkit.getPluginManager().getPlugins().length;
			}
			
			@Override
			public String getPlaceholder() {
				return "pluginscount";
			}
		};
		replacer.add(pluginscount);
		IPlaceholder time = new IPlaceholder() {
			
			@Override
			public Object getReplacement(Player player) {
				// Formats the moment of the call with the shared format from Main.getDateformat(),
				// so the text differs on each resolution.
				return Main.getDateformat().format(new Date());
			}
			
			@Override
			public String getPlaceholder() {
				return "time";
			}
		};
		replacer.add(time);
		IPlaceholder onlineplayers = new IPlaceholder() {
			
			@Override
			public Object getReplacement(Player player) {
				return Bukkit.getOnlinePlayers().size();
			}
			
			@Override
			public String getPlaceholder() {
				return "onlineplayers";
			}
		};
		replacer.add(onlineplayers);
	}

	@Override
	public String getCategory() {
		return "Bukkit";
	}

	@Override
	public List<String> getPlaceholders() {
		// Builds a fresh name list from replacer on every call; interactive names such as
		// console_command are not included.
		List<String> pl = new ArrayList<>();
		for (IPlaceholder re : replacer) {
			pl.add(re.getPlaceholder());
		}
		return pl;
	}

	@Override
	public List<IPlaceholder> getReplacer() {
		return replacer;
	}

	@Override
	public List<IPlaceholderInteractive> getInteractiveReplacer() {
		return interactives;
	}

}

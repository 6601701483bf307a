/*
 * Static entry points that fetch the shared replacer from Main on every call and register a single
 * placeholder or a whole collection with it, printing and swallowing any exception.
 */
package me.stst.advancedportals.placeholders;

import me.stst.advancedportals.main.Main;

import org.bukkit.plugin.Plugin;

public class PlaceholderAPI {
	private static PlaceholderReplacer replacer;

	public static boolean addPlaceholder(IPlaceholder pl, Plugin plugin) {
		replacer = Main.getReplacer();
		try {
			// Gives false when the plain key is already taken or when the call throws.
			return replacer.addPlaceholder(pl);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public static void addPlaceholderCollection(PlaceholderColletion plc, Plugin plugin) {
		replacer = Main.getReplacer();
		try {
			replacer.addPlaceholderCollection(plc);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

package me.stst.advancedportals.main;

import org.bukkit.ChatColor;

public class Util {

	/**
	 * Translates '&' colour codes into the game's colour codes, e.g. "&aHi" gives a green "Hi".
	 */
	public static String tcc(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
}

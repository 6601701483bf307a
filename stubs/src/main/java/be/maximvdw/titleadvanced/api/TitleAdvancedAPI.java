// Stand-in of TitleAdvanced's API: a title shown to a player is printed.
package be.maximvdw.titleadvanced.api;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TitleAdvancedAPI {
	public static void showTitle(Player player, String title) {
		Bukkit.getServer().print("[title] " + player.getName() + ": " + title);
	}
}

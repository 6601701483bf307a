// Stand-in of the AnimatedTitle plug-in's API: a title sent to a player is printed.
package me.stst.animatedtitle;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AnimatedTitleAPI {
	public static void sendTitle(String title, Player player) {
		Bukkit.getServer().print("[title] " + player.getName() + " (animated): " + title);
	}
}

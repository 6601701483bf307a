/*
 * Prints a framed block with the plugin's name and author. The version is read at run time from
 * the loaded plugin's description, so it always matches the installed build.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.Portal;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class About extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		sender.sendMessage(ChatColor.DARK_GRAY + "+=========================+");
		sender.sendMessage(ChatColor.GRAY + "   Name: " + ChatColor.GREEN + "AdvancedPortals");
		sender.sendMessage(ChatColor.GRAY + "   Author: " + ChatColor.GREEN + "portalsmith");
		// getPlugin finds the plugin only by its registered name, so this string must match that
		// name exactly.
		sender.sendMessage(ChatColor.GRAY + "   Version: " + ChatColor.GREEN + Bukkit.getPluginManager().getPlugin("AdvancedPortals").getDescription().getVersion());
	}

}

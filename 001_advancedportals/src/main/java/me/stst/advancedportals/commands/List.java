/*
 * Lists every portal held by the portal checker. Each portal gets two buttons: [Info] runs the
 * info subcommand for that portal by name, and [Util] runs the util subcommand. Only the list
 * permission is checked and no portal argument is used.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.fanciful.FancyMessage;
import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class List extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.list")){
			sender.sendMessage(ChatColor.DARK_GRAY + "+=========================+");
			sender.sendMessage(ChatColor.AQUA + "   AdvancedPortals portals:");
			for(Portal p : Main.getPortalChecker().getPortals()){
				// In the fanciful builder each color call styles the part just added by then, so
				// the name stays gray while both buttons show in aqua. Their clicks run the
				// command at once instead of suggesting it.
				new FancyMessage("      " + p.getName() + ": ").color(ChatColor.GRAY).then("[Info]").tooltip(ChatColor.GREEN + "Click to get more informations about this portal").command("/advancedportals " + p.getName() + " info").color(ChatColor.AQUA).then("[Util]").tooltip(ChatColor.GREEN + "Click to see the util commands for this portal").command("/advancedportals " + p.getName() + " util").color(ChatColor.AQUA).send(sender);
			}
			sender.sendMessage(ChatColor.DARK_GRAY + "+=========================+");
		}else{
			settings.sendMessage(MessageName.NO_PERMISSION, (Player) sender);
		}
	}

}

/*
 * Closes the given portal and tells the player. Without a portal it reports NOT_IN_NEW_MODE, and
 * without the change.close permission it reports NO_PERMISSION.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Close extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.change.close")){
			if(portal != null){
				portal.close();
				settings.sendMessage(MessageName.PORTAL_CLOSE, (Player) sender, portal);
			}else{
				settings.sendMessage(MessageName.NOT_IN_NEW_MODE, (Player) sender, null);
			}
		}else{
			settings.sendMessage(MessageName.NO_PERMISSION, (Player) sender);
		}
	}

}

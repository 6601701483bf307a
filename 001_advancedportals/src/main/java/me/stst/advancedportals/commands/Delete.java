/*
 * Removes the given portal from the portal checker's collection, the same collection the list
 * command prints, and confirms with PORTAL_DELETE.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Delete extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin, Portal portal) {
		if(sender.hasPermission("advancedportals.change.delete")){
			// With no portal given, nothing is removed and no message is sent.
			if(portal != null){
				Main.getPortalChecker().removePortal(portal);
				settings.sendMessage(MessageName.PORTAL_DELETE, (Player) sender, portal);
			}
		}else{
			settings.sendMessage(MessageName.NO_PERMISSION, (Player) sender);
		}
	}

}

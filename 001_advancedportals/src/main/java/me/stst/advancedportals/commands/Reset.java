/*
 * Leaves the sender's editing session by dropping their entry from playerinfo. The reply names the
 * portal they were editing. The portal argument passed in is not used here. The portal comes from
 * the stored entry.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Reset extends PCommand {
	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.reset")) {
			// A null entry means the sender has no session, so there is nothing to reset.
			if(playerinfo.get(sender) != null) {
				// read the portal before the entry is removed
				Portal resetPortal = playerinfo.get(sender).getPortal();
				// After this call, later lookups for this sender find no entry until one is added
				// again.
				playerinfo.remove(sender);
				settings.sendMessage(MessageName.RESET, (Player)sender, resetPortal);
			} else {
				settings.sendMessage(MessageName.NOT_IN_NEW_MODE, (Player)sender);
			}
		} else {
			settings.sendMessage(MessageName.NO_PERMISSION, (Player)sender);
		}
	}
}

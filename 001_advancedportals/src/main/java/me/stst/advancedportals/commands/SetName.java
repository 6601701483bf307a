/*
 * Renames the portal to the single word after args[argsBegin], once the permission and argument
 * count check out and a portal is present.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetName extends PCommand {
	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.change.name")) {
			if(args.length >= argsBegin+2) {
				if(portal != null) {
					// Only one word is taken, so a name cannot contain spaces; any extra words are
					// dropped.
					portal.setName(args[argsBegin+1]);
					settings.sendMessage(MessageName.PORTAL_SET_NAME, (Player)sender, portal);
				} else {
					settings.sendMessage(MessageName.NOT_IN_NEW_MODE, (Player)sender);
				}
			} else {
				settings.sendMessage(MessageName.TO_FEW_ARGS, (Player)sender);
			}
		} else {
			settings.sendMessage(MessageName.NO_PERMISSION, (Player)sender);
		}
	}
}

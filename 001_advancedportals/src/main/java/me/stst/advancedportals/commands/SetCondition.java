/*
 * Sets the portal's enter condition to text built by parseArgs from every word after
 * args[argsBegin]. The argument count is checked before the portal. So a sender with no portal and
 * too few words is told TO_FEW_ARGS, not NOT_IN_NEW_MODE.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetCondition extends PCommand {
	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.change.condition")) {
			if(args.length >= argsBegin+2) {
				if(portal != null) {
					// This replaces any earlier condition; there is no append.
					portal.setEnterCondition(parseArgs(argsBegin+1, args));
					settings.sendMessage(MessageName.PORTAL_SET_CONDITION, (Player)sender, portal);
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

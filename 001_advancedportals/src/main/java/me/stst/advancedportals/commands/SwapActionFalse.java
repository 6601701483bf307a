/*
 * Exchanges two entries of the portal's false-action list, named by two indices. The order of
 * checks is permission, then a non-null portal, then at least argsBegin+3 words. Unlike the set
 * and remove commands, there is no catch-all. Exceptions other than a bad number or a bad index
 * leave this method.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SwapActionFalse extends PCommand {
	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.change.swapaction")) {
			if(portal != null) {
				if(args.length >= argsBegin+3) {
					try {
						// Both indices are parsed before the list is read. So a non-numeric second
						// index gives INCORRECT_INPUT with nothing changed.
						int pos1 = Integer.parseInt(args[argsBegin+1]);
						int pos2 = Integer.parseInt(args[argsBegin+2]);
						// The first value is saved before it is overwritten. Both get calls run
						// before either set, so an out-of-range index fails before any write and
						// the list is never left half swapped.
						String actionTemp = portal.getActionsFalse().get(pos1);
						portal.getActionsFalse().set(pos1, portal.getActionsFalse().get(pos2));
						// For example, with [a, b, c], pos1 0 and pos2 2, the list becomes [c, b,
						// a]. Equal positions leave it as it was.
						portal.getActionsFalse().set(pos2, actionTemp);
						settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player)sender, portal);
					} catch(NumberFormatException ex) {
						settings.sendMessage(MessageName.INCORRECT_INPUT, (Player)sender, portal);
					} catch(IndexOutOfBoundsException ex) {
						settings.sendMessage(MessageName.INDEX_NOT_EXIST, (Player)sender, portal);
					}
				} else {
					settings.sendMessage(MessageName.TO_FEW_ARGS, (Player)sender, portal);
				}
			} else {
				settings.sendMessage(MessageName.NOT_IN_NEW_MODE, (Player)sender, null);
			}
		} else {
			settings.sendMessage(MessageName.NO_PERMISSION, (Player)sender, null);
		}
	}
}

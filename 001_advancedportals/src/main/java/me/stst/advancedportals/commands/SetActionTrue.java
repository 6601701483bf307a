/*
 * Overwrites one entry of the portal's true-action list with text joined by parseArgs from
 * argsBegin+2 onward. The three guards are permission, a non-null portal and enough words. Any
 * failure produces a message and leaves the list unchanged.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetActionTrue extends PCommand {
	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.change.setaction")) {
			if(portal != null) {
				if(args.length >= argsBegin+3) {
					try {
						// For example, with argsBegin 1, args[2] is the index and args[3] onward
						// feed parseArgs. Index 0 on a list of 1 replaces its only entry.
						portal.getActionsTrue().set(Integer.parseInt(args[argsBegin+1]), parseArgs(argsBegin+2, args));
						settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player)sender, portal);
					} catch(NumberFormatException ex) {
						settings.sendMessage(MessageName.INCORRECT_INPUT, (Player)sender, portal);
					} catch(IndexOutOfBoundsException ex) {
						settings.sendMessage(MessageName.INDEX_NOT_EXIST, (Player)sender, portal);
					}catch(Exception ex) {
						// Anything other than a bad number or a bad index is logged here and not
						// reported to the sender.
						ex.printStackTrace();
					}
				} else {
					settings.sendMessage(MessageName.TO_FEW_ARGS, (Player)sender);
				}
			} else {
				settings.sendMessage(MessageName.NOT_IN_NEW_MODE, (Player)sender, null);
			}
		} else {
			settings.sendMessage(MessageName.NO_PERMISSION, (Player)sender);
		}
	}
}

/*
 * Replaces the true action at an index with a new action text built by parseArgs from the
 * remaining arguments. Checks run in this order: permission, a non-null portal, then at least
 * argsBegin+3 words. Only after all three pass is the list touched.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetAction extends PCommand {
	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.change.setaction")) {
			if(portal != null) {
				if(args.length >= argsBegin+3) {
					try {
						// Java evaluates arguments left to right, so a bad index fails in parseInt
						// before parseArgs runs. set only replaces, so the index must be below the
						// list size; for example, with 2 actions, index 2 gives INDEX_NOT_EXIST.
						portal.getActionsTrue().set(Integer.parseInt(args[argsBegin+1]), parseArgs(argsBegin+2, args));
						settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player)sender, portal);
					} catch(NumberFormatException ex) {
						settings.sendMessage(MessageName.INCORRECT_INPUT, (Player)sender, portal);
					} catch(IndexOutOfBoundsException ex) {
						settings.sendMessage(MessageName.INDEX_NOT_EXIST, (Player)sender, portal);
					} catch(Exception ex) {
						// Other failures are logged without a reply to the sender.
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

/*
 * Removes the action at a given index from the portal's true-action list. Permission, argument
 * count and a parsable in-range index must all hold before the list changes. A null portal is
 * caught as a NullPointerException rather than checked beforehand.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RemoveActionTrue extends PCommand {
	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.change.removeaction")) {
			if(args.length >= argsBegin+2) {
				try {
					// remove(int) shifts later actions down by one. For example, removing index 0
					// from [x, y] leaves [y].
					portal.getActionsTrue().remove(Integer.parseInt(args[argsBegin+1]));
					settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player)sender, portal);
				} catch(IndexOutOfBoundsException ex) {
					settings.sendMessage(MessageName.INDEX_NOT_EXIST, (Player)sender, portal);
				} catch(NumberFormatException ex) {
					settings.sendMessage(MessageName.INCORRECT_INPUT, (Player)sender, portal);
				} catch(NullPointerException ex) {
					settings.sendMessage(MessageName.NOT_IN_NEW_MODE, (Player)sender);
				} catch(Exception ex) {
					// Any other exception is only printed to the server log; the sender gets no
					// reply.
					ex.printStackTrace();
				}
			} else {
				settings.sendMessage(MessageName.TO_FEW_ARGS, (Player)sender);
			}
		} else {
			settings.sendMessage(MessageName.NO_PERMISSION, (Player)sender);
		}
	}
}

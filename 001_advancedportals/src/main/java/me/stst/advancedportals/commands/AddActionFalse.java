/*
 * Adds an action to the portal's false-branch list. If the first word is a number and more words
 * follow, the remaining words are inserted at that index. Otherwise every word is appended at the
 * end. Every successful path reports PORTAL_SET_ACTION.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AddActionFalse extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin, Portal portal) {
		if(sender.hasPermission("advancedportals.add.action")){
			if(args.length >= argsBegin + 2){
				if(portal != null){
					if(args.length >= argsBegin + 3){
						try{
							// For "2 say hi" on a list of three actions, "say hi " is inserted at
							// index 2 and the old third action moves to index 3.
							int pos = Integer.parseInt(args[argsBegin + 1]);
							portal.getActionsFalse().add(pos, parseArgs(argsBegin + 2, args));
							settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player) sender, portal);
						}catch(IndexOutOfBoundsException ex){
							portal.getActionsFalse().add(parseArgs(argsBegin + 1, args));
							settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player) sender, portal);
						}catch(NumberFormatException ex){
							portal.getActionsFalse().add(parseArgs(argsBegin + 1, args));
							settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player) sender, portal);
						}
					}else{
						portal.getActionsFalse().add(parseArgs(argsBegin + 1, args));
						settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player) sender, portal);
					}
				}else{
					settings.sendMessage(MessageName.NOT_IN_NEW_MODE, (Player) sender);
				}
			}else{
				settings.sendMessage(MessageName.TO_FEW_ARGS, (Player) sender);
			}
		}else{
			settings.sendMessage(MessageName.NO_PERMISSION, (Player) sender);
		}
	}

}

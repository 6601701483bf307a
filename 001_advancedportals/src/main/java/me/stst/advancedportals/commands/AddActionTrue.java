/*
 * Works like the false-branch command, but on the list used when the enter condition holds. A
 * leading index inserts the remaining words at that position. Otherwise the full text is appended
 * through the portal's addActionTrue.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AddActionTrue extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.add.action")){
			if(args.length >= argsBegin + 2){
				if(portal != null){
					if(args.length >= argsBegin + 3){
						try{
							// For "0 tp spawn", "tp spawn " becomes the first true action and the
							// existing ones shift down by one.
							int pos = Integer.parseInt(args[argsBegin + 1]);
							portal.getActionsTrue().add(pos, parseArgs(argsBegin + 2, args));
							settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player) sender, portal);
						}catch(IndexOutOfBoundsException ex){
							portal.addActionTrue(parseArgs(argsBegin + 1, args));
							settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player) sender, portal);
						}catch(NumberFormatException ex){
							portal.addActionTrue(parseArgs(argsBegin + 1, args));
							settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player) sender, portal);
						}
					}else{
						portal.addActionTrue(parseArgs(argsBegin + 1, args));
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

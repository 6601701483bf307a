/*
 * Adds a true-branch action to the portal being edited. It first checks the add.action permission,
 * then that a word follows the subcommand, then that a portal is given.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AddAction extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args,
			int argsBegin, Portal portal) {
		if(sender.hasPermission("advancedportals.add.action")){
			if(args.length >= argsBegin + 2){
				if(portal != null){
					// Only args[argsBegin + 1] is stored and later words are dropped, so "say hi"
					// stores just "say".
					portal.addActionTrue(args[argsBegin + 1]);
					settings.sendMessage(MessageName.PORTAL_SET_ACTION, (Player) sender, portal);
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

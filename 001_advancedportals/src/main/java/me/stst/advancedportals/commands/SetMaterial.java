/*
 * Sets the portal's material from a single word. The portal's setMaterial decides whether that
 * word is accepted, and the boolean it returns picks the reply.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetMaterial extends PCommand {
	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.change.material")) {
			if(args.length >= argsBegin+2) {
				if(portal != null) {
					// Only args[argsBegin+1] is passed, so any words after it are ignored.
					boolean t = portal.setMaterial(args[argsBegin+1]);
					// On false the sender gets INVALID_MATERIAL.
					if(t) {
						settings.sendMessage(MessageName.PORTAL_SET_MATERIAL, (Player)sender, portal);
					} else {
						settings.sendMessage(MessageName.INVALID_MATERIAL, (Player)sender, portal);
					}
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

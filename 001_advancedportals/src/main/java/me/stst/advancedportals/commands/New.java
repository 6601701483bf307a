/*
 * Starts creating a portal. The sender's editing state is replaced by a fresh PlayerInfo holding a
 * new portal named by the word after the subcommand. That state is marked as new, and the player
 * is told the portal is initialized.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.PlayerInfo;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class New extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.new")){
			if(args.length >= argsBegin + 2){
				// put replaces any earlier entry for this player, discarding their previous
				// editing state.
				playerinfo.put((Player) sender, new PlayerInfo());
				playerinfo.get(sender).newPortal(args[argsBegin + 1]);
				playerinfo.get(sender).setNew(true);
				settings.sendMessage(MessageName.PORTAL_INITIALIZED, (Player) sender, playerinfo.get(sender).getPortal());
			}else{
				settings.sendMessage(MessageName.TO_FEW_ARGS, (Player) sender);
			}
		}else{
			settings.sendMessage(MessageName.NO_PERMISSION, (Player) sender);
		}
	}

}

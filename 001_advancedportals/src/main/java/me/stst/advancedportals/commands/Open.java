/*
 * With the argument "old", reopens the portal directly. With no argument, puts the sender into
 * create mode for that portal, so their later input applies to it, and prompts them with
 * PORTAL_OPEN_COMMAND.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.PlayerInfo;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Open extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.open")){
			if(portal != null){
				if(args.length >= argsBegin + 2){
					// Any other word after the subcommand does nothing and sends no message.
					if(args[argsBegin + 1].equalsIgnoreCase("old")){
						portal.open();
						settings.sendMessage(MessageName.PORTAL_OPENED, (Player) sender, portal);
					}
				}else{
					// For a player with no PlayerInfo entry, get returns null and the first call
					// throws. The catch then creates an entry and repeats both setters.
					try{
						playerinfo.get(sender).setCreate(true);
						playerinfo.get(sender).setPortal(portal);
					}catch(NullPointerException ex){
						playerinfo.put((Player) sender, new PlayerInfo());
						playerinfo.get(sender).setCreate(true);
						playerinfo.get(sender).setPortal(portal);
					}
					settings.sendMessage(MessageName.PORTAL_OPEN_COMMAND, (Player) sender, portal);
				}
			}else{
				settings.sendMessage(MessageName.NOT_IN_NEW_MODE, (Player) sender);
			}
		}else{
			settings.sendMessage(MessageName.NO_PERMISSION, (Player) sender);
		}
	}

}

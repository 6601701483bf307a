/*
 * Lets a player preview how the replacer expands a text. Every word after the subcommand is joined
 * and passed through replaceString for the sender, and the expanded result is sent back to them.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Parse extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {
		if(sender.hasPermission("advancedportals.parse")){
			if(args.length >= argsBegin + 2){
				// The joined text keeps the trailing space that parseArgs adds, and the replacer
				// receives it that way.
				String s = parseArgs(argsBegin + 1, args);
				sender.sendMessage(Main.getReplacer().replaceString(s, (Player) sender));
			}else{
				Main.getSettings().sendMessage(MessageName.TO_FEW_ARGS, (Player) sender);
			}
		}else{
			Main.getSettings().sendMessage(MessageName.NO_PERMISSION, (Player) sender);
		}
	}

}

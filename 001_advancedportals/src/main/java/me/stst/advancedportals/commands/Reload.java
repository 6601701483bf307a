/*
 * Reloads one part of the plugin, chosen by the word after the subcommand regardless of case:
 * portals, the client connection, settings with messages, or scripts. Each branch reloads its file
 * through the config holder and then applies it through the setup step. A known word ends with a
 * RELOAD message; an unknown one gets INCORRECT_INPUT.
 */
package me.stst.advancedportals.commands;

import java.io.File;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.MessageName;
import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Reload extends PCommand {

	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin, Portal portal) {
		if(sender.hasPermission("advancedportals.reload")){
			if(args.length >= argsBegin + 2){
				switch(args[argsBegin + 1].toLowerCase()){
					case "portals": 
						// The file's portals replace the loaded ones.
						Main.getConfigs().loadPortals();
						// The list is cleared only after loadPortals returns, so if loading
						// throws, the current portals stay in place.
						Main.getPortalChecker().getPortals().clear();
						Main.getSetupSettings().readPortals(Main.getConfigs().getPortals());
						break;
					case "client":
						// The running client is stopped before the freshly loaded server settings
						// are applied.
						if(Main.getClient() != null) Main.getClient().stop();
						Main.getConfigs().loadServer();
						Main.getSetupSettings().setupServer(Main.getConfigs().getServer());
						break;
					case "config":
						Main.getConfigs().loadSettings();
						// Settings and messages are both read from the same settings file, so one
						// reload refreshes both.
						Main.getSetupSettings().readSettings(Main.getConfigs().getSettings());
						Main.getSetupSettings().readMessages(Main.getConfigs().getSettings());
						break;
					case "scripts":
						// This relative path resolves against the working directory; the folder is made
						// if missing and its script files are read again.
						File scriptDir = new File("plugins/AdvancedPortals/scripts");
						if(!scriptDir.exists()) scriptDir.mkdir();
						Main.getReplacer().getPScriptFile().setScriptFiles(Main.readScripts(scriptDir));
						break;
					// The return skips the RELOAD confirmation below, so an unknown word only gets
					// INCORRECT_INPUT.
					default: Main.getSettings().sendMessage(MessageName.INCORRECT_INPUT, (Player) sender); return;
				}
				Main.getSettings().sendMessage(MessageName.RELOAD, (Player) sender);
			}else{
				Main.getSettings().sendMessage(MessageName.TO_FEW_ARGS, (Player) sender);
			}
		}else{
			Main.getSettings().sendMessage(MessageName.NO_PERMISSION, (Player) sender);
		}
	}

}

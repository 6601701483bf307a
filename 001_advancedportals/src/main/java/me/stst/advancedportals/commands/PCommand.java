/*
 * Base class for the subcommands. When a command object is built, it takes the shared settings and
 * the per-player editing map from Main. It also provides a no-op execute and a helper that joins
 * arguments. CommandName lists the subcommand words.
 */
package me.stst.advancedportals.commands;

import java.util.HashMap;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.PlayerInfo;
import me.stst.advancedportals.main.Portal;
import me.stst.advancedportals.main.SettingsProvider;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PCommand implements IPCommand {

	protected SettingsProvider settings = Main.getSettings();
	protected HashMap<Player, PlayerInfo> playerinfo = Main.getPlayerinfo();
	
	@Override
	public void execute(CommandSender sender, String[] args, int argsBegin,
			Portal portal) {}
	
	/**
	 * Joins args from begin to the end with a space after each word, so the result keeps a
	 * trailing space. For example, ["x","say","hi"] with begin 1 gives "say hi ", and a begin past
	 * the end gives "".
	 */
	protected String parseArgs(int begin, String[] args){
		StringBuilder builder = new StringBuilder();
		for(int i = begin; i < args.length; i++){
			builder.append(args[i] + " ");
		}
		return builder.toString();
	}
	
	public enum CommandName{
		NEW, RESET, INFO, DELETE, CLOSE, OPEN, SETMATERIAL, SETNAME, ADDACTIONT, SETACTIONT, REMOVEACTIONT, ADDACTIONF, SETACTIONF, REMOVEACTIONF, SETCONDITION, LIST, PARSE, UTIL, RELOAD, CLIENT, SWAPACTIONF, SWAPACTIONT;
		
		/**
		 * The match ignores case, so "addActionT" gives ADDACTIONT. An unknown word gives null,
		 * which callers have to handle.
		 */
		public static CommandName getFromString(String name){
			for(CommandName cmdname : CommandName.values()){
				if(cmdname.name().equalsIgnoreCase(name)) return cmdname;
			}
			return null;
		}
	}

}

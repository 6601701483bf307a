/*
 * Contract for subcommands: execute gets the raw arguments, the subcommand's position in them, and
 * the target portal or null.
 */
package me.stst.advancedportals.commands;

import me.stst.advancedportals.main.Portal;

import org.bukkit.command.CommandSender;

public interface IPCommand {
	
	public abstract void execute(CommandSender sender, String[] args, int argsBegin, Portal portal);

}

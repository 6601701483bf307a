// Stand-in of the handler of a plug-in's command (org.bukkit API).
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

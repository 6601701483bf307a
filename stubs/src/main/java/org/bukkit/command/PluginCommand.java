// Stand-in of a command that a plug-in declares in its plugin.yml (org.bukkit API).
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owner = owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public Plugin getPlugin() {
		return owner;
	}

	/** Hands the command to its executor; with none set, to the owning plug-in. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		CommandExecutor handler = executor != null ? executor : (CommandExecutor) owner;
		return handler.onCommand(sender, this, label, args);
	}
}

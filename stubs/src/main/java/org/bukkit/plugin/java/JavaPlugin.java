// Stand-in of the base class of a plug-in's main class (org.bukkit API).
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private static PluginDescriptionFile pending;
	private final PluginDescriptionFile description;
	private final Logger logger;
	private boolean enabled;

	/** The loader names the description of the plug-in it is about to create. */
	public static void prepare(PluginDescriptionFile description) {
		pending = description;
	}

	protected JavaPlugin() {
		// The description is whatever prepare last set, not, as in Bukkit, what the plug-in's
		// class loader read; with none set yet this throws.
		this.description = pending;
		this.logger = Logger.getLogger(description.getName());
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Server getServer() {
		return Bukkit.getServer();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}

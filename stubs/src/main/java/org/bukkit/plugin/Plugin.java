// Stand-in of a loaded plug-in (org.bukkit API).
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();

	Logger getLogger();

	Server getServer();

	boolean isEnabled();

	void setEnabled(boolean enabled);

	void onEnable();

	void onDisable();
}

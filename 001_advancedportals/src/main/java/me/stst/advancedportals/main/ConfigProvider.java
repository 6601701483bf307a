/*
 * Keeps the plugin's three YAML files (settings, portals and client) together with their loaded
 * FileConfiguration objects. The constructor loads all three. The settings and client files are
 * first copied from the defaults bundled in the jar if they are missing, while the portals file is
 * only read. On shutdown, initializePortalSaving must run before portals are written and save() is
 * called: it deletes and recreates the portals file, so portals removed since loading do not
 * remain.
 */
package me.stst.advancedportals.main;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigProvider {

	private File settingsFile;
	private File portalsFile;
	private File serverFile;

	private FileConfiguration settings;
	private FileConfiguration portals;
	private FileConfiguration server;

	public ConfigProvider(String settings, String portals, String server) {
		settingsFile = new File(settings);
		portalsFile = new File(portals);
		serverFile = new File(server);

		load();
	}

	public ConfigProvider() {
		this("plugins/AdvancedPortals/config.yml", "plugins/AdvancedPortals/portals.yml",
				"plugins/AdvancedPortals/client.yml");

	}

	public void loadSettings() {
		if (!settingsFile.exists()) {
			try {
				// A failed copy is only printed, and the configuration is then loaded from
				// whatever is on disk.
				FileUtils.copyURLToFile(this.getClass().getResource("/config.yml"), settingsFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		settings = YamlConfiguration.loadConfiguration(settingsFile);
		// Adds a check radius of 50 when the file has none; copyDefaults makes that value part of
		// the file on the next save.
		settings.addDefault("Settings.portal_block_check_area", 50);
		settings.options().copyDefaults(true);
	}

	public void loadServer() {
		if (!serverFile.exists()) {
			try {
				FileUtils.copyURLToFile(this.getClass().getResource("/client.yml"), serverFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server = YamlConfiguration.loadConfiguration(serverFile);
	}

	public void loadPortals() {
		portals = YamlConfiguration.loadConfiguration(portalsFile);
	}

	public void load() {
		loadSettings();
		loadPortals();
		loadServer();
	}

	public void initializePortalSaving() {
		// Empties the file so that the next save holds only the portals written after this call.
		portalsFile.delete();
		try {
			portalsFile.createNewFile();
			portals = YamlConfiguration.loadConfiguration(portalsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void save() {
		try {
			settings.save(settingsFile);
			portals.save(portalsFile);
			server.save(serverFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public FileConfiguration getSettings() {
		return settings;
	}

	public void setSettings(FileConfiguration settings) {
		this.settings = settings;
	}

	public FileConfiguration getPortals() {
		return portals;
	}

	public void setPortals(FileConfiguration portals) {
		this.portals = portals;
	}

	public FileConfiguration getServer() {
		return server;
	}

	public File getSettingsFile() {
		return settingsFile;
	}
}

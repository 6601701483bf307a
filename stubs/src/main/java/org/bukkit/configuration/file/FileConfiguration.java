// Stand-in of a configuration kept in a file (org.bukkit API).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	private final Options options = new Options();

	protected FileConfiguration(Map<String, Object> map) {
		super(map);
	}

	public void addDefault(String path, Object value) {
		if (defaults == null) {
			defaults = new ConfigurationSection(new LinkedHashMap<>());
		}
		defaults.set(path, value);
	}

	public Options options() {
		return options;
	}

	/** With copyDefaults on, the defaults that the file lacks are written with it. */
	public void save(File file) throws IOException {
		// Defaults are copied only on save here; in Bukkit, copyDefaults also makes getKeys list
		// the defaults' keys.
		if (options.copyDefaults && defaults != null) {
			ConfigurationSection own = new ConfigurationSection(map);
			for (String key : defaults.getKeys(true)) {
				if (defaults.getConfigurationSection(key) == null && own.get(key) == null) {
					set(key, defaults.get(key));
				}
			}
		}
		saveToFile(file);
	}

	protected abstract void saveToFile(File file) throws IOException;

	public class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			this.copyDefaults = value;
			return this;
		}
	}
}

// Stand-in of a plug-in's plugin.yml as the server reads it (org.bukkit API).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		// Nothing is checked here: an absent name, version or main reads back as "null", where
		// Bukkit throws InvalidDescriptionException.
		this.yaml = (Map<String, Object>) new Yaml().load(in);
	}

	public PluginDescriptionFile(String name, String version, String main) {
		this.yaml = Map.of("name", name, "version", version, "main", main);
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		return (Map<String, Object>) yaml.getOrDefault("commands", Collections.emptyMap());
	}

	@SuppressWarnings("unchecked")
	public List<String> getSoftDepend() {
		return (List<String>) yaml.getOrDefault("softdepend", Collections.emptyList());
	}
}

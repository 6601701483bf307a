// Stand-in of a YAML configuration file (org.bukkit API), handed on to SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public YamlConfiguration() {
		super(new LinkedHashMap<>());
	}

	/** A missing or unreadable file gives an empty configuration, as the game server does. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader reader = new FileReader(file)) {
				Object loaded = new Yaml().load(reader);
				if (loaded instanceof Map) {
					config.map = stringKeys((Map<?, ?>) loaded);
				}
			} catch (Exception e) {
				System.err.println("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}

	private static Map<String, Object> stringKeys(Map<?, ?> map) {
		Map<String, Object> ret = new LinkedHashMap<>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			// Nested maps stay plain maps with string keys in this stub, whereas Bukkit turns each
			// nested map into a configuration section.
			ret.put(String.valueOf(entry.getKey()), value instanceof Map ? stringKeys((Map<?, ?>) value) : value);
		}
		return ret;
	}

	@Override
	protected void saveToFile(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(map, writer);
		}
	}
}

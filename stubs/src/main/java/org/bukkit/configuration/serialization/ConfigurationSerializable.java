// Stand-in of an object that turns itself into a map for a configuration (org.bukkit API).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
	Map<String, Object> serialize();
}

// Stand-in of another server plug-in (Vault, Towny, GAListener, VoteParty, ASkyBlock, AcidIsland, TitleAdvanced,
// AnimatedTitle): present in a run when standin.yml names it under "plugins", holding the data given there.
package standin;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;

public class StandInPlugin extends JavaPlugin {
	private final Map<String, Object> data;

	public StandInPlugin(Map<String, Object> data) {
		this.data = data;
	}

	public static StandInPlugin create(String name, Map<String, Object> data) {
		JavaPlugin.prepare(new PluginDescriptionFile(name, "stand-in", StandInPlugin.class.getName()));
		return new StandInPlugin(data);
	}

	@Override
	public void onEnable() {
		if (getName().equals("Vault")) {
			getServer().getServicesManager().register(Economy.class, new Economy());
			getServer().getServicesManager().register(Chat.class, new Chat());
		}
	}

	/** The data of the named stand-in plug-in; empty when the run doesn't have it. */
	public static Map<String, Object> data(String plugin) {
		Plugin p = Bukkit.getPluginManager().getPlugin(plugin);
		return p instanceof StandInPlugin ? ((StandInPlugin) p).data : Map.of();
	}

	/** The map under key, or an empty one. */
	public static Map<String, Object> map(Map<String, Object> data, String key) {
		return asMap(data.get(key));
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> asMap(Object value) {
		return value instanceof Map ? (Map<String, Object>) value : Map.of();
	}

	@SuppressWarnings("unchecked")
	public static List<String> list(Map<String, Object> data, String key) {
		Object value = data.get(key);
		return value instanceof List ? (List<String>) value : List.of();
	}

	public static double number(Map<String, Object> data, String key) {
		Object value = data.get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}
}

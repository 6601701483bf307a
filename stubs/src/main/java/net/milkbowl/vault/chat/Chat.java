// Stand-in of Vault's chat service: prefixes, suffixes and groups from the run's data (plugins.Vault: groups,
// player_prefixes, player_suffixes: player -> text; group_prefixes, group_suffixes: group -> text).
package net.milkbowl.vault.chat;

import org.bukkit.World;
import org.bukkit.entity.Player;

import standin.StandInPlugin;

public class Chat {
	private static String get(String table, String key) {
		Object value = StandInPlugin.map(StandInPlugin.data("Vault"), table).get(key);
		return value == null ? "" : value.toString();
	}

	public String getPlayerPrefix(Player player) {
		return get("player_prefixes", player.getName());
	}

	public String getPlayerSuffix(Player player) {
		return get("player_suffixes", player.getName());
	}

	public String getPrimaryGroup(Player player) {
		return get("groups", player.getName());
	}

	public String getPrimaryGroup(String world, Player player) {
		return getPrimaryGroup(player);
	}

	public String getGroupPrefix(World world, String group) {
		return get("group_prefixes", group);
	}

	public String getGroupSuffix(World world, String group) {
		return get("group_suffixes", group);
	}
}

// Stand-in of ASkyBlock's API: islands from the run's data, plugins.ASkyBlock.islands.<owner> with home, center and
// spawn ("world;x;y;z"), level, distance, created (ms since 1970), biome, population and members (names).
package com.wasteofplastic.askyblock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import standin.StandInPlugin;

public class ASkyBlockAPI {
	private final String plugin;

	protected ASkyBlockAPI(String plugin) {
		this.plugin = plugin;
	}

	public static ASkyBlockAPI getInstance() {
		return new ASkyBlockAPI("ASkyBlock");
	}

	/** The island data whose owner is the player, or whose members hold the player when team is true. */
	protected Map.Entry<String, Object> find(UUID player, boolean team) {
		for (Map.Entry<String, Object> island : StandInPlugin.map(StandInPlugin.data(plugin), "islands").entrySet()) {
			List<String> names = new ArrayList<>(team ? StandInPlugin.list(StandInPlugin.asMap(island.getValue()), "members") : List.of());
			names.add(island.getKey());
			for (String name : names) {
				if (Bukkit.getServer().remember(name).equals(player)) {
					return island;
				}
			}
		}
		return null;
	}

	static Location location(Object text) {
		String[] l = String.valueOf(text).split(";");
		return new Location(Bukkit.getWorld(l[0]), Double.parseDouble(l[1]), Double.parseDouble(l[2]), Double.parseDouble(l[3]));
	}

	public Island getIslandOwnedBy(UUID owner) {
		Map.Entry<String, Object> island = find(owner, false);
		return island == null ? null : new Island(island.getKey(), StandInPlugin.asMap(island.getValue()));
	}

	public Location getHomeLocation(UUID player) {
		Island island = getIslandOwnedBy(getTeamLeader(player));
		return island == null ? null : location(island.data.get("home"));
	}

	public UUID getTeamLeader(UUID player) {
		Map.Entry<String, Object> island = find(player, true);
		return island == null ? null : Bukkit.getServer().remember(island.getKey());
	}

	public List<UUID> getTeamMembers(UUID player) {
		Island island = getIslandOwnedBy(getTeamLeader(player));
		return island == null ? new ArrayList<>() : island.getMembers();
	}

	public long getIslandLevel(UUID player) {
		Island island = getIslandOwnedBy(getTeamLeader(player));
		return island == null ? 0 : (long) StandInPlugin.number(island.data, "level");
	}
}

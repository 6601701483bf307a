// Stand-in of an ASkyBlock island, read from the run's data.
package com.wasteofplastic.askyblock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Biome;

import standin.StandInPlugin;

public class Island {
	private final String owner;
	final Map<String, Object> data;

	public Island(String owner, Map<String, Object> data) {
		this.owner = owner;
		this.data = data;
	}

	public UUID getOwner() {
		return Bukkit.getServer().remember(owner);
	}

	public List<UUID> getMembers() {
		List<UUID> members = new ArrayList<>();
		for (String name : StandInPlugin.list(data, "members")) {
			members.add(Bukkit.getServer().remember(name));
		}
		return members;
	}

	public Biome getBiome() {
		return Biome.valueOf(String.valueOf(data.getOrDefault("biome", "PLAINS")));
	}

	public int getIslandDistance() {
		return (int) StandInPlugin.number(data, "distance");
	}

	public long getCreatedDate() {
		return (long) StandInPlugin.number(data, "created");
	}

	public int getPopulation() {
		return (int) StandInPlugin.number(data, "population");
	}

	public Location getSpawnPoint() {
		return ASkyBlockAPI.location(data.get("spawn"));
	}

	public Location getCenter() {
		return ASkyBlockAPI.location(data.get("center"));
	}
}

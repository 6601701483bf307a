// Stand-in of Towny's universe: the towns of the run's data (plugins.Towny.towns) and their town blocks.
package com.palmergames.bukkit.towny.object;

import org.bukkit.Location;

import com.palmergames.bukkit.towny.db.TownyDataSource;

public class TownyUniverse {
	public static TownyDataSource getDataSource() {
		return new TownyDataSource();
	}

	/** The town block holding the location (town blocks are 16 by 16 columns), or null in the wild. */
	public static TownBlock getTownBlock(Location location) {
		TownBlock at = new TownBlock(location.getWorld().getName(), Math.floorDiv(location.getBlockX(), 16),
				Math.floorDiv(location.getBlockZ(), 16), null);
		for (Town town : Town.all()) {
			for (TownBlock block : town.getTownBlocks()) {
				if (block.equals(at)) {
					return block;
				}
			}
		}
		return null;
	}
}

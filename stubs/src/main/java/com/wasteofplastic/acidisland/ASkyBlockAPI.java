// Stand-in of AcidIsland's API (its class keeps the ASkyBlock name): the same as the ASkyBlock stand-in, with
// islands from plugins.AcidIsland.islands of the run's data.
package com.wasteofplastic.acidisland;

import java.util.Map;
import java.util.UUID;

import standin.StandInPlugin;

public class ASkyBlockAPI extends com.wasteofplastic.askyblock.ASkyBlockAPI {
	private ASkyBlockAPI() {
		super("AcidIsland");
	}

	public static ASkyBlockAPI getInstance() {
		return new ASkyBlockAPI();
	}

	@Override
	public Island getIslandOwnedBy(UUID owner) {
		Map.Entry<String, Object> island = find(owner, false);
		return island == null ? null : new Island(island.getKey(), StandInPlugin.asMap(island.getValue()));
	}
}

// Stand-in of an AcidIsland island: the same as an ASkyBlock island.
package com.wasteofplastic.acidisland;

import java.util.Map;

public class Island extends com.wasteofplastic.askyblock.Island {
	public Island(String owner, Map<String, Object> data) {
		super(owner, data);
	}
}

// Stand-in of a Towny town block: a 16 by 16 column of a world.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

public class TownBlock {
	private final String world;
	private final int x, z;
	private final Town town;

	public TownBlock(String world, int x, int z, Town town) {
		this.world = world;
		this.x = x;
		this.z = z;
		this.town = town;
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public Town getTown() throws NotRegisteredException {
		if (town == null) {
			throw new NotRegisteredException("no town here");
		}
		return town;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TownBlock && ((TownBlock) o).world.equals(world) && ((TownBlock) o).x == x && ((TownBlock) o).z == z;
	}

	@Override
	public int hashCode() {
		return world.hashCode() * 31 + x * 17 + z;
	}
}

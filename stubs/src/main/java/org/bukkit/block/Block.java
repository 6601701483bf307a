// Stand-in of one block of a world (org.bukkit API): a view onto the world's memory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.getType(x, y, z);
	}

	public void setType(Material type) {
		setType(type, true);
	}

	/** The stand-in world has no neighbour updates, so physics makes no difference here. */
	public void setType(Material type, boolean applyPhysics) {
		world.setType(x, y, z, type);
	}

	public byte getData() {
		return world.getData(x, y, z);
	}

	public void setData(byte data) {
		world.setData(x, y, z, data);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public World getWorld() {
		return world;
	}

	@Override
	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z + " " + getType() + (getData() != 0 ? ":" + getData() : "");
	}
}

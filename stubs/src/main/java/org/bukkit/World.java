// Stand-in of a game world (org.bukkit API): blocks kept in memory, everything else printed.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Server server;
	private final Map<Long, Material> types = new HashMap<>();
	private final Map<Long, Byte> data = new HashMap<>();

	public World(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	private static long key(int x, int y, int z) {
		return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
	}

	public synchronized Material getType(int x, int y, int z) {
		return types.getOrDefault(key(x, y, z), Material.AIR);
	}

	public synchronized void setType(int x, int y, int z, Material type) {
		long k = key(x, y, z);
		data.remove(k);
		if (type == Material.AIR) {
			types.remove(k);
		} else {
			types.put(k, type);
		}
	}

	public synchronized byte getData(int x, int y, int z) {
		return data.getOrDefault(key(x, y, z), (byte) 0);
	}

	public synchronized void setData(int x, int y, int z, byte value) {
		data.put(key(x, y, z), value);
	}

	/**
	 * Only printed here; on Bukkit the particles are shown to players near the location.
	 */
	public void spawnParticle(Particle particle, Location location, int count) {
		server.print("[particle] " + count + " " + particle + " in world at " + location);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print("[sound] " + sound + " volume " + volume + " in world at " + location);
	}
}

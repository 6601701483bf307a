// Stand-in of the game's biomes (org.bukkit API).
package org.bukkit.block;

public enum Biome {
	PLAINS, OCEAN, FOREST, DESERT, JUNGLE, SWAMPLAND, TAIGA;
}

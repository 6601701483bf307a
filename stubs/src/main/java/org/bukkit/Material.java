// Stand-in of the game's block types (org.bukkit API): the ones this plug-in and a plain world use.
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, GLASS, WOOL, OBSIDIAN, GLOWSTONE, SAND, ICE, SNOW, WATER, STATIONARY_WATER, LAVA,
	STATIONARY_LAVA, WEB, PORTAL, ENDER_PORTAL, SUGAR_CANE_BLOCK;
}

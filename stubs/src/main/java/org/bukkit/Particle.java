// Stand-in of the game's particle types (org.bukkit API).
package org.bukkit;

public enum Particle {
	EXPLOSION_NORMAL, FLAME, HEART, PORTAL, SMOKE_NORMAL, SPELL, VILLAGER_HAPPY, REDSTONE, CLOUD, NOTE;
}

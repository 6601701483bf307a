// Stand-in of the game's visual effects (org.bukkit API).
package org.bukkit;

public enum Effect {
	ENDER_SIGNAL, MOBSPAWNER_FLAMES, SMOKE, HEART, FLAME, PORTAL, CLOUD;
}

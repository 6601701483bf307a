package me.stst.advancedportals.main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;

/**
 * A portal of this plugin may be made of PORTAL or ENDER_PORTAL blocks, which would also start the
 * game's own teleport: that teleport is cancelled when it starts inside one of the portals.
 */
public class TeleportListener implements Listener {

	@EventHandler
	public void onPortal(PlayerPortalEvent event) {
		for (Portal portal : Main.getPortalChecker().getPortals()) {
			if (portal.getLocations().isInPortal(event.getFrom())) {
				event.setCancelled(true);
				break;
			}
		}
	}
}

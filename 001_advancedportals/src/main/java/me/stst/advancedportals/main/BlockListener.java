/*
 * Bukkit event handlers with two jobs: finishing portal creation, and keeping the blocks inside
 * registered portals still. When a player in create mode hits or breaks a block of the configured
 * portal material, that block's location goes to PlayerInfo.create, which fills in, registers and
 * opens the player's portal. Flow, form and physics events are cancelled for any block that lies
 * inside a registered portal's locations.
 */
package me.stst.advancedportals.main;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;

public class BlockListener implements Listener {

	@EventHandler
	public void onDamage(BlockDamageEvent event) {
		// Only players with an editing entry in Main's map are handled here; everyone else breaks
		// blocks as usual.
		if (Main.getPlayerinfo().containsKey(event.getPlayer())) {
			if (Main.getPlayerinfo().get(event.getPlayer()).isCreate()) {
				if (event.getBlock().getType().equals(Main.getSettings().getPortalMaterial())) {
					// create() clears the player's portal, so it is read first for the message.
					Portal portal = Main.getPlayerinfo().get(event.getPlayer()).getPortal();
					Main.getPlayerinfo().get(event.getPlayer()).create(event.getBlock().getLocation());
					Main.getSettings().sendMessage(MessageName.PORTAL_OPENED, event.getPlayer(), portal);

				}
			} else {
				// A player who has an entry but has create mode off is told so on every hit.
				Main.getSettings().sendMessage(MessageName.NOT_IN_CREATE_MODE, event.getPlayer());
			}
		}
	}

	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		if (Main.getPlayerinfo().containsKey(event.getPlayer())) {
			if (Main.getPlayerinfo().get(event.getPlayer()).isCreate()) {
				if (event.getBlock().getType().equals(Main.getSettings().getPortalMaterial())) {
					// The break is cancelled so the block that create() turns into the portal's
					// material is not then destroyed.
					event.setCancelled(true);
					// create() clears the player's portal, so it is read first for the message.
					Portal portal = Main.getPlayerinfo().get(event.getPlayer()).getPortal();
					Main.getPlayerinfo().get(event.getPlayer()).create(event.getBlock().getLocation());
					Main.getSettings().sendMessage(MessageName.PORTAL_OPENED, event.getPlayer(), portal);

				}
			} else {
				Main.getSettings().sendMessage(MessageName.NOT_IN_CREATE_MODE, event.getPlayer());
			}
		}
	}

	@EventHandler
	public void onFormTo(BlockFromToEvent event) {
		// Only liquids are checked. The block is set back to its own type with physics off, so the
		// liquid inside the portal does not spread.
		if (event.getBlock().getType().equals(Material.WATER)
				|| event.getBlock().getType().equals(Material.STATIONARY_WATER)
				|| event.getBlock().getType().equals(Material.LAVA)
				|| event.getBlock().getType().equals(Material.STATIONARY_LAVA)) {
			// The loop stops at the first portal whose area holds the block.
			for (Portal portal : Main.getPortalChecker().getPortals()) {
				if (portal.getLocations().isInPortal(event.getBlock().getLocation())) {
					event.getBlock().setType(event.getBlock().getType(), false);
					event.setCancelled(true);
					break;
				}
			}
		}
	}

	@EventHandler
	public void onForm(BlockFormEvent event) {
		for (Portal portal : Main.getPortalChecker().getPortals()) {
			if (portal.getLocations().isInPortal(event.getBlock().getLocation())) {
				event.setCancelled(true);
				break;
			}
		}
	}

	@EventHandler
	public void onPhysic(BlockPhysicsEvent event) {
		// Every physics update walks all portals, so the cost grows with the number of portals.
		for (Portal portal : Main.getPortalChecker().getPortals()) {
			if (portal.getLocations().isInPortal(event.getBlock().getLocation())) {
				event.setCancelled(true);
				break;
			}
		}
	}
}

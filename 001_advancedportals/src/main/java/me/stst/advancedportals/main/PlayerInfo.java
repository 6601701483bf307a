/*
 * Per-player editing state: the portal being built plus the new and create flags, stored in Main's
 * player map. A portal is started with newPortal or setPortal. create then scans a cube around a
 * hit block for the configured marker material, turns each match into the portal's material,
 * stores the matches as the portal's locations, registers and opens the portal, and clears the
 * state.
 */
package me.stst.advancedportals.main;

import org.bukkit.Location;

public class PlayerInfo {

	private Portal portal = null;
	private boolean isCreate = false;
	private boolean isNew = false;

	public PlayerInfo() {
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean aNew) {
		isNew = aNew;
	}

	public boolean isCreate() {
		return isCreate;
	}

	public void setCreate(boolean create) {
		isCreate = create;
	}

	public void newPortal(String name) {
		portal = new Portal(name);
	}

	public void resetPortal() {
		portal = null;
	}

	public Portal getPortal() {
		return portal;
	}

	/**
	 * Needs a non-null portal, which is registered unless it already is. Afterwards all editing
	 * state is cleared and the player's entry leaves Main's player map, so the player leaves both
	 * new and create mode.
	 */
	public void create(Location location) {
		portal.setLocations(getLocations(location));
		// When an already registered portal is being edited, the same object is reused, so it is
		// not added a second time.
		if (!Main.getPortalChecker().getPortals().contains(portal)) {
			Main.getPortalChecker().addPortal(portal);
		}
		// The portal is looked up by name, so the registered portal with that name is the one
		// opened.
		Main.getPortalChecker().getPortal(portal.getName()).open();
		isNew = false;
		isCreate = false;
		portal = null;
		// Removes this object from the map by value, which drops the player's entry.
		Main.getPlayerinfo().values().remove(this);
	}

	private PortalLocations getLocations(Location loc) {
		if (portal != null && portal.getBukkitMaterial() != null) {
			PortalLocations portalLocations = new PortalLocations();
			// The cube's side is 2 × radius + 1. With the default radius of 50 that is 101 blocks,
			// or 1,030,301 block reads.
			int radius = Main.getSettings().getPortalBlockCheck();
			for (int x = loc.getBlockX() - radius; x <= loc.getBlockX() + radius; x++) {
				for (int y = loc.getBlockY() - radius; y <= loc.getBlockY() + radius; y++) {
					for (int z = loc.getBlockZ() - radius; z <= loc.getBlockZ() + radius; z++) {
						Location temploc = new Location(loc.getWorld(), x, y, z);
						if (temploc.getBlock().getType()
								.equals(Main.getSettings().getPortalMaterial())) {
							portalLocations.addLocation(temploc);
							temploc.getBlock().setType(portal.getBukkitMaterial());
						}
					}
				}
			}
			return portalLocations;
		} else {
			// Returned when there is no portal or it has no material; create then stores null as
			// the locations.
			return null;
		}
	}

	public void setPortal(Portal portal) {
		this.portal = portal;
	}

}

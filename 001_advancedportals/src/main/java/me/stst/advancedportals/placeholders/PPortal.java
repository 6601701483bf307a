/*
 * Resolves a portal placeholder name, matched case-insensitively, to that portal's name, enter
 * condition, material name or closed flag; a null portal or an unrecognised name gives null.
 */
package me.stst.advancedportals.placeholders;

import me.stst.advancedportals.main.Portal;

import org.bukkit.entity.Player;

public class PPortal {
	
	public Object getReplacement(String placeholder, Portal portal, Player player) {
		Object ret = null;
		if(portal != null){
			switch(placeholder.toLowerCase()){
			case "portal_name":
				ret = portal.getName();
				break;
			case "portal_condition":
				ret = portal.getEnterCondition();
				break;
			case "portal_material":
				ret = portal.getMaterial().name();
				break;
			case "portal_is_closed":
				ret = portal.isClosed();
				break;
			}
		}
		return ret;
	}

}

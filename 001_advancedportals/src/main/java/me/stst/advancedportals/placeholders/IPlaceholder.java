package me.stst.advancedportals.placeholders;

import org.bukkit.entity.Player;

/**
 * A placeholder with a fixed name whose value is worked out for a given player on each call.
 */
public interface IPlaceholder {

	//Returns the replacement for the specified placeholder
    public Object getReplacement(Player p);

    //Returns the placeholder
    public String getPlaceholder();
    
}

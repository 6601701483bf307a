package me.stst.advancedportals.placeholders;

import org.bukkit.entity.Player;

public interface IPlaceholderInteractive {

	//Returns the replacement for the specified placeholder
    public Object getReplacement(Player p, String[] args);

    //Returns the placeholder
    public String getPlaceholder();
    
    /**
     * How many entries getReplacement reads from args, since it indexes args directly.
     */
    public int getArgsCount();
    
    public String getPlaceholderDes();
}

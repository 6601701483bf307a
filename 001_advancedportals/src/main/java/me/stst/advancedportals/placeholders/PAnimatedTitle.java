package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.List;

import me.stst.animatedtitle.AnimatedTitleAPI;

import org.bukkit.entity.Player;

public class PAnimatedTitle extends PlaceholderCollectionDefault{
    private List<IPlaceholderInteractive> interactives = new ArrayList<>();

    public PAnimatedTitle() {
    	interactives.add(new IPlaceholderInteractive() {
			
			// Sends args[0] as a title to the player as a side effect. The value returned for the
			// placeholder is an empty string.
			public Object getReplacement(Player p, String[] args) {
				AnimatedTitleAPI.sendTitle(args[0],p);
				return "";
			}
			
			public String getPlaceholder() {
				return "animated_title_send";
			}
			
			// Must stay at least 1, because getReplacement reads args[0].
			public int getArgsCount() {
				return 1;
			}
			
			// Usage form, with the argument after the colon.
			public String getPlaceholderDes() {
				return "animated_title_send:<your title>";
			}
		});
    }
    
    /**
     * This method needs to return the Category of the PlaceholderCollection.
     * @return Name of the category
     */
    @Override
    public String getCategory() {
        return "AnimatedTitle";
    }

    /**
     *Return the list with all registered interactive replacers
     */
    @Override
    public List<IPlaceholderInteractive> getInteractiveReplacer() {
        return interactives;
    }

}

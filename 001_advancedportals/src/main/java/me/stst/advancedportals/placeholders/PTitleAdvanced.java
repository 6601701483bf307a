/*
 * Adds one interactive placeholder that hands its single argument to TitleAdvancedAPI.showTitle
 * for the resolving player and resolves to an empty string, under the category TitleAdvanced.
 */
package me.stst.advancedportals.placeholders;

import be.maximvdw.titleadvanced.api.TitleAdvancedAPI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PTitleAdvanced extends PlaceholderCollectionDefault {
	
	/**
	 * Package-private list, filled once in the constructor and returned as is by
	 * getInteractiveReplacer.
	 */
	List<IPlaceholderInteractive> interactives;
	
	public PTitleAdvanced(){
		this.interactives = new ArrayList<>();
		interactives.add(new IPlaceholderInteractive() {
			
			@Override
			public Object getReplacement(Player player, String[] args) {
				TitleAdvancedAPI.showTitle(player, args[0]);
				return "";
			}
			
			@Override
			public String getPlaceholder() {
				return "titleadvanced_show";
			}
			
			@Override
			public int getArgsCount() {
				return 1;
			}
			
			@Override
			public String getPlaceholderDes() {
				return "titleadvanced_show:<your title>";
			}
		});
	}

	@Override
	public List<IPlaceholderInteractive> getInteractiveReplacer() {
		return interactives;
	}

	@Override
	public String getCategory() {
		return "TitleAdvanced";
	}

}

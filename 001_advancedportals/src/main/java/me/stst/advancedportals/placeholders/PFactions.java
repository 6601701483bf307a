/*
 * Registers the Factions category with one placeholder whose name and replacement are both null,
 * so getPlaceholders returns a single-element list holding null.
 */
package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PFactions extends PlaceholderCollectionDefault {
	
	private List<IPlaceholder> replacer;
	
	public PFactions(){
		this.replacer = new ArrayList<>();
		IPlaceholder dummy = new IPlaceholder() {
			@Override
			public Object getReplacement(Player player) {
				return null;
			}
			
			@Override
			public String getPlaceholder() {
				return null;
			}
		};
		replacer.add(dummy);
	}

	@Override
	public String getCategory() {
		return "Factions";
	}

	@Override
	public List<String> getPlaceholders() {
		List<String> pl = new ArrayList<>();
		for(IPlaceholder re : replacer){
			pl.add(re.getPlaceholder());
		}
		return pl;
	}

	@Override
	public List<IPlaceholder> getReplacer() {
		return replacer;
	}

}

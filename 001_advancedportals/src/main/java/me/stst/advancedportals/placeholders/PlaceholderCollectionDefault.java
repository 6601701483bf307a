/*
 * An empty placeholder collection in the "Default" category: every getter returns a new empty
 * list, so registering it with the replacer adds nothing.
 */
package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderCollectionDefault implements PlaceholderColletion {

	@Override
	public String getCategory() {
		return "Default";
	}

	@Override
	public List<String> getPlaceholders() {
		return new ArrayList<>();
	}

	@Override
	public List<IPlaceholder> getReplacer() {
		return new ArrayList<>();
	}

	@Override
	public List<IPlaceholderInteractive> getInteractiveReplacer() {
		return new ArrayList<>();
	}

}

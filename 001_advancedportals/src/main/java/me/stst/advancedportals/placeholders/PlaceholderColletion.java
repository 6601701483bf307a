/*
 * Contract for a named category of placeholders, giving listed names, plain replacers and
 * interactive replacers that take arguments.
 */
package me.stst.advancedportals.placeholders;

import java.util.List;

public interface PlaceholderColletion {
	public String getCategory();

	public List<String> getPlaceholders();

	public List<IPlaceholder> getReplacer();

	public List<IPlaceholderInteractive> getInteractiveReplacer();
}

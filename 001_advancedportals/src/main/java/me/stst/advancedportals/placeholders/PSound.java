/*
 * Plays a named Bukkit sound at the player's location, either for those near it in the world or
 * for the player alone. Both placeholders take a sound name, upper-cased before lookup, and a
 * volume parsed as a float, with pitch fixed at 0.0. They resolve to an empty string on success
 * and to false when any step throws.
 */
package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class PSound extends PlaceholderCollectionDefault {
	
	private List<IPlaceholderInteractive> interactive;
	
	public PSound(){
		this.interactive = new ArrayList<>();
		interactive.add(new IPlaceholderInteractive() {
			
			@Override
			public Object getReplacement(Player player, String[] args) {
				try{
					// Example: args {"click", "2"} looks up Sound.CLICK at volume 2.0; a name with
					// no such constant makes valueOf throw, giving false.
					player.getWorld().playSound(player.getLocation(), Sound.valueOf(args[0].toUpperCase()), Float.parseFloat(args[1]), 0.0f);
					return "";
				} catch (Exception ex){
					return false;
				}
			}
			
			@Override
			public String getPlaceholder() {
				return "world_sound";
			}
			
			@Override
			public int getArgsCount() {
				return 2;
			}
			
			@Override
			public String getPlaceholderDes() {
				return "world_sound:<sound name>;<volume>";
			}
		});
		interactive.add(new IPlaceholderInteractive() {
			
			@Override
			public Object getReplacement(Player player, String[] args) {
				try{
					player.playSound(player.getLocation(), Sound.valueOf(args[0].toUpperCase()), Float.parseFloat(args[1]), 0.0f);
					return "";
				} catch ( Exception ex){
					return false;
				}
			}
			
			@Override
			public String getPlaceholder() {
				return "player_sound";
			}
			
			@Override
			public int getArgsCount() {
				return 2;
			}
			
			@Override
			public String getPlaceholderDes() {
				return "player_sound:<sound name>;<volume>";
			}
		});
	}

	@Override
	public List<IPlaceholderInteractive> getInteractiveReplacer() {
		return interactive;
	}
}

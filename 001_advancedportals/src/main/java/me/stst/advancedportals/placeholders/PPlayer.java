/*
 * Supplies the player placeholders: world gives the name of the player's world, player_name gives
 * the player's name, and teleport_a moves the player to a location given as six ';'-separated
 * values. The two plain placeholders sit in one list and the interactive one in another.
 * getPlaceholders names only the first list, so teleport_a is reached through
 * getInteractiveReplacer alone.
 */
package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Player category: the player's world and name, and a teleport action.
 */
public class PPlayer extends PlaceholderCollectionDefault {

	private List<IPlaceholder> replacer = new ArrayList<>();
	private List<IPlaceholderInteractive> interactives = new ArrayList<>();

	public PPlayer() {
		replacer.add(new IPlaceholder() {

			@Override
			public Object getReplacement(Player player) {
				return player.getWorld().getName();
			}

			@Override
			public String getPlaceholder() {
				return "world";
			}
		});
		replacer.add(new IPlaceholder() {

			@Override
			public Object getReplacement(Player player) {
				return player.getName();
			}

			@Override
			public String getPlaceholder() {
				return "player_name";
			}
		});
		interactives.add(new IPlaceholderInteractive() {

			@Override
			public Object getReplacement(Player player, String[] args) {
				// The form Util's addtpheret writes: world;x;y;z;yaw;pitch.
				player.teleport(new Location(Bukkit.getWorld(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]),
						Double.parseDouble(args[3]), Float.parseFloat(args[4]), Float.parseFloat(args[5])));
				// An empty result makes the placeholder vanish from the text once the teleport has
				// been done.
				return "";
			}

			@Override
			public String getPlaceholder() {
				return "teleport_a";
			}

			@Override
			public int getArgsCount() {
				// World, x, y, z, yaw and pitch: six arguments, matching the indexes 0 to 5 read
				// above.
				return 6;
			}

			@Override
			public String getPlaceholderDes() {
				return "teleport_a:<world>;<x>;<y>;<z>;<yaw>;<pitch>";
			}
		});
	}

	@Override
	public String getCategory() {
		return "Player";
	}

	@Override
	public List<String> getPlaceholders() {
		List<String> pl = new ArrayList<>();
		for (IPlaceholder re : replacer) {
			pl.add(re.getPlaceholder());
		}
		return pl;
	}

	@Override
	public List<IPlaceholder> getReplacer() {
		return replacer;
	}

	@Override
	public List<IPlaceholderInteractive> getInteractiveReplacer() {
		return interactives;
	}
}

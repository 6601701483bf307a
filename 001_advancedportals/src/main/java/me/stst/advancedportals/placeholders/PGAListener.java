/*
 * Exposes a player's voting data from VoteAPI as three read-only placeholders: the vote total, the
 * last vote time as the API returns it, and that same time rendered with Main's shared date
 * format. The list is built in the constructor, and getPlaceholders derives the names from it on
 * each call, in registration order.
 */
package me.stst.advancedportals.placeholders;

import com.swifteh.GAL.VoteAPI;

import java.util.ArrayList;
import java.util.List;

import me.stst.advancedportals.main.Main;

import org.bukkit.entity.Player;

public class PGAListener extends PlaceholderCollectionDefault {
	
	private List<String> placeholders;
	private List<IPlaceholder> replacer;
	
	public PGAListener() {
		this.placeholders = new ArrayList<>();
		this.replacer = new ArrayList<>();
		
		IPlaceholder galistener_votetotal = new IPlaceholder() {
			
			@Override
			public Object getReplacement(Player player) {
				return VoteAPI.getVoteTotal(player);
			}
			
			@Override
			public String getPlaceholder() {
				return "galistener_votetotal";
			}
		};
		replacer.add(galistener_votetotal);
		IPlaceholder galistener_lastvote_formatted = new IPlaceholder() {

			@Override
			public Object getReplacement(Player player) {
				// Takes the same value as galistener_lastvote and passes it through
				// Main.getDateformat(), the format the Bukkit time placeholder also uses.
				return Main.getDateformat().format(VoteAPI.getLastVoteTime(player));
			}

			@Override
			public String getPlaceholder() {
				return "galistener_lastvote_formatted";
			}
		};
		replacer.add(galistener_lastvote_formatted);
		IPlaceholder galistener_lastvote = new IPlaceholder() {

			@Override
			public Object getReplacement(Player player) {
				return VoteAPI.getLastVoteTime(player);
			}

			@Override
			public String getPlaceholder() {
				return "galistener_lastvote";
			}
		};
		replacer.add(galistener_lastvote);
	}

	@Override
	public String getCategory() {
		return "GAListener";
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

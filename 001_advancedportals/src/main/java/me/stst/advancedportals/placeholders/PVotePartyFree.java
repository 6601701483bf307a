/*
 * Resolves vote-party placeholders by asking the VoteParty plugin's settings provider each time
 * one is replaced: the running party's countdown and reward position, the vote total, the goal per
 * party and the player's own stats. Nothing is cached, so every replacement shows the provider's
 * current values. Two values are derived from the total T and the goal N: relative votes is T % N,
 * and votes until party is N - T % N.
 */
package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.List;

import me.stst.voteparty.Main;
import me.stst.voteparty.PlayerStats;

import org.bukkit.entity.Player;

public class PVotePartyFree extends PlaceholderCollectionDefault {

	/**
	 * Filled once in the constructor; getReplacer hands out this list itself, and getPlaceholders
	 * gives its names in the same order.
	 */
	private List<IPlaceholder> replacer = new ArrayList<>();

	public PVotePartyFree() {
		IPlaceholder voteparty_free_countdown = new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				return Main.getSettingsProvider().getParty().getActCountdown();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_countdown";
			}
		};
		replacer.add(voteparty_free_countdown);
		IPlaceholder voteparty_free_rewards_given = new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				return Main.getSettingsProvider().getParty().getRewardPosition();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_rewards_given";
			}
		};
		replacer.add(voteparty_free_rewards_given);
		IPlaceholder voteparty_free_max_rewards = new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				return Main.getSettingsProvider().getMaxRewardCount();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_max_rewards";
			}
		};
		replacer.add(voteparty_free_max_rewards);
		IPlaceholder voteparty_free_votes_until_party = new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				// Example: 23 total votes and 10 needed give 23 % 10 = 3 already counted and 10 -
				// 3 = 7 still to go; at exactly 20 votes the result is 10, not 0.
				return Main.getSettingsProvider().getVotesNeeded()
						- Main.getSettingsProvider().getTotalVotes() % Main.getSettingsProvider().getVotesNeeded();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_votes_until_party";
			}
		};
		replacer.add(voteparty_free_votes_until_party);
		IPlaceholder voteparty_free_total_votes = new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				return Main.getSettingsProvider().getTotalVotes();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_total_votes";
			}
		};
		replacer.add(voteparty_free_total_votes);
		IPlaceholder voteparty_free_votes_needed = new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				return Main.getSettingsProvider().getVotesNeeded();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_votes_needed";
			}
		};
		replacer.add(voteparty_free_votes_needed);
		IPlaceholder voteparty_free_relative_votes = new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				// Votes counted since the last whole multiple of the goal, e.g. 23 % 10 = 3.
				return Main.getSettingsProvider().getTotalVotes() % Main.getSettingsProvider().getVotesNeeded();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_relative_votes";
			}
		};
		replacer.add(voteparty_free_relative_votes);
		replacer.add(new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				// The stats map is looked up by the Player itself and its value cast to
				// PlayerStats; the four placeholders below read other counters of the same entry.
				return ((PlayerStats) Main.getSettingsProvider().getStats().get(p)).getVotes();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_stat_votes";
			}

		});
		replacer.add(new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				return ((PlayerStats) Main.getSettingsProvider().getStats().get(p)).getPartyRewardsGot();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_stat_party_reward";
			}

		});
		replacer.add(new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				return ((PlayerStats) Main.getSettingsProvider().getStats().get(p)).getOnVoteRewardsGot();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_stat_onvote_reward";
			}

		});
		replacer.add(new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				return ((PlayerStats) Main.getSettingsProvider().getStats().get(p)).getNoLuckRewardsGot();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_stat_no_luck_reward";
			}

		});
		replacer.add(new IPlaceholder() {

			@Override
			public Object getReplacement(Player p) {
				return ((PlayerStats) Main.getSettingsProvider().getStats().get(p)).getRewardsGotTotal();
			}

			@Override
			public String getPlaceholder() {
				return "voteparty_free_stat_total_reward";
			}

		});

	}

	@Override
	public String getCategory() {
		return "VoteParty free";
	}

	@Override
	public List<IPlaceholder> getReplacer() {
		return replacer;
	}

	@Override
	public List<String> getPlaceholders() {
		// Built anew on each call, so changing the returned list leaves the registered
		// placeholders as they are.
		List<String> ret = new ArrayList<>();
		for (IPlaceholder s : replacer) {
			ret.add(s.getPlaceholder());
		}
		return ret;
	}

}

// Stand-in of the VoteParty plug-in's settings: plugins.VoteParty (total_votes, votes_needed, max_rewards,
// countdown, reward_position, stats: player -> {votes, party_rewards, onvote_rewards, no_luck_rewards}).
package me.stst.voteparty;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import standin.StandInPlugin;

public class SettingsProvider {
	private final Map<String, Object> data = StandInPlugin.data("VoteParty");

	public int getTotalVotes() {
		return (int) StandInPlugin.number(data, "total_votes");
	}

	public int getVotesNeeded() {
		return (int) StandInPlugin.number(data, "votes_needed");
	}

	public int getMaxRewardCount() {
		return (int) StandInPlugin.number(data, "max_rewards");
	}

	public Party getParty() {
		return new Party((int) StandInPlugin.number(data, "countdown"), (int) StandInPlugin.number(data, "reward_position"));
	}

	/** The stats of the online players. */
	public Map<Player, PlayerStats> getStats() {
		Map<Player, PlayerStats> stats = new HashMap<>();
		for (Player player : Bukkit.getOnlinePlayers()) {
			stats.put(player, new PlayerStats(StandInPlugin.map(StandInPlugin.map(data, "stats"), player.getName())));
		}
		return stats;
	}
}

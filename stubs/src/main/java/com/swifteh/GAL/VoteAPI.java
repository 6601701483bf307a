// Stand-in of GAListener's vote API: votes from the run's data (plugins.GAListener.votes: player -> {total, last}).
package com.swifteh.GAL;

import java.util.Map;

import org.bukkit.entity.Player;

import standin.StandInPlugin;

public class VoteAPI {
	private static Map<String, Object> votes(Player player) {
		return StandInPlugin.map(StandInPlugin.map(StandInPlugin.data("GAListener"), "votes"), player.getName());
	}

	public static int getVoteTotal(Player player) {
		return (int) StandInPlugin.number(votes(player), "total");
	}

	/** Milliseconds since 1970 of the player's last vote. */
	public static Long getLastVoteTime(Player player) {
		return (long) StandInPlugin.number(votes(player), "last");
	}
}

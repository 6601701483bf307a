// Stand-in of the VoteParty plug-in's statistics of one player.
package me.stst.voteparty;

import java.util.Map;

import standin.StandInPlugin;

public class PlayerStats {
	private final Map<String, Object> data;

	public PlayerStats(Map<String, Object> data) {
		this.data = data;
	}

	public int getVotes() {
		return (int) StandInPlugin.number(data, "votes");
	}

	public int getPartyRewardsGot() {
		return (int) StandInPlugin.number(data, "party_rewards");
	}

	public int getOnVoteRewardsGot() {
		return (int) StandInPlugin.number(data, "onvote_rewards");
	}

	public int getNoLuckRewardsGot() {
		return (int) StandInPlugin.number(data, "no_luck_rewards");
	}

	public int getRewardsGotTotal() {
		return getPartyRewardsGot() + getOnVoteRewardsGot() + getNoLuckRewardsGot();
	}
}

// Stand-in of the VoteParty plug-in's running party.
package me.stst.voteparty;

public class Party {
	private final int countdown;
	private final int rewardPosition;

	public Party(int countdown, int rewardPosition) {
		this.countdown = countdown;
		this.rewardPosition = rewardPosition;
	}

	public int getActCountdown() {
		return countdown;
	}

	public int getRewardPosition() {
		return rewardPosition;
	}
}

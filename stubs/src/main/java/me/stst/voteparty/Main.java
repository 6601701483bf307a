// Stand-in of the VoteParty plug-in's main class: its settings from the run's data (plugins.VoteParty).
package me.stst.voteparty;

public class Main {
	public static SettingsProvider getSettingsProvider() {
		return new SettingsProvider();
	}
}

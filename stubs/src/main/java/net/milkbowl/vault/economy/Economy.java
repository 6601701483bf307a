// Stand-in of Vault's economy service: balances from the run's data (plugins.Vault.balances: player -> amount).
package net.milkbowl.vault.economy;

import org.bukkit.entity.OfflinePlayer;

import standin.StandInPlugin;

public class Economy {
	public double getBalance(OfflinePlayer player) {
		return StandInPlugin.number(StandInPlugin.map(StandInPlugin.data("Vault"), "balances"), player.getName());
	}
}

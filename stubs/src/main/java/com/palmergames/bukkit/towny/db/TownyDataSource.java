// Stand-in of Towny's data source: residents are the players named in a town of the run's data.
package com.palmergames.bukkit.towny.db;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;

public class TownyDataSource {
	public Resident getResident(String name) throws NotRegisteredException {
		for (Town town : Town.all()) {
			for (Resident resident : town.getResidents()) {
				if (resident.getName().equalsIgnoreCase(name)) {
					return resident;
				}
			}
		}
		throw new NotRegisteredException(name + " is not registered");
	}
}

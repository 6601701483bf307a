// Stand-in of a Towny resident.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

public class Resident {
	private final String name;
	private final Town town;

	public Resident(String name, Town town) {
		this.name = name;
		this.town = town;
	}

	public String getName() {
		return name;
	}

	public Town getTown() throws NotRegisteredException {
		if (town == null) {
			throw new NotRegisteredException(name + " has no town");
		}
		return town;
	}
}

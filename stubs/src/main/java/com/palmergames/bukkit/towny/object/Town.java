// Stand-in of a Towny town, read from the run's data: plugins.Towny.towns.<name> with mayor, residents, public, open,
// upkeep, capital, plot_tax, embassy_plot_tax, commercial_plot_tax, balance, home ("x;z") and blocks (["world;x;z"]).
package com.palmergames.bukkit.towny.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInPlugin;

public class Town {
	private final String name;
	private final Map<String, Object> data;

	public Town(String name, Map<String, Object> data) {
		this.name = name;
		this.data = data;
	}

	public static List<Town> all() {
		List<Town> towns = new ArrayList<>();
		Map<String, Object> data = StandInPlugin.map(StandInPlugin.data("Towny"), "towns");
		for (String name : data.keySet()) {
			towns.add(new Town(name, StandInPlugin.map(data, name)));
		}
		return towns;
	}

	public String getName() {
		return name;
	}

	public List<Resident> getResidents() {
		List<Resident> residents = new ArrayList<>();
		for (String resident : StandInPlugin.list(data, "residents")) {
			residents.add(new Resident(resident, this));
		}
		return residents;
	}

	public int getNumResidents() {
		return getResidents().size();
	}

	public Resident getMayor() {
		return new Resident(String.valueOf(data.get("mayor")), this);
	}

	/**
	 * With no home entry this stub throws NumberFormatException where Towny throws a
	 * TownyException, and its block's world name is empty.
	 */
	public TownBlock getHomeBlock() {
		String[] home = String.valueOf(data.get("home")).split(";");
		return new TownBlock("", Integer.parseInt(home[0]), Integer.parseInt(home[1]), this);
	}

	public List<TownBlock> getTownBlocks() {
		List<TownBlock> blocks = new ArrayList<>();
		for (String block : StandInPlugin.list(data, "blocks")) {
			String[] b = block.split(";");
			blocks.add(new TownBlock(b[0], Integer.parseInt(b[1]), Integer.parseInt(b[2]), this));
		}
		return blocks;
	}

	public boolean isPublic() {
		return Boolean.TRUE.equals(data.get("public"));
	}

	public boolean isOpen() {
		return Boolean.TRUE.equals(data.get("open"));
	}

	public boolean hasUpkeep() {
		return Boolean.TRUE.equals(data.get("upkeep"));
	}

	public boolean isCapital() {
		return Boolean.TRUE.equals(data.get("capital"));
	}

	public double getPlotTax() {
		return StandInPlugin.number(data, "plot_tax");
	}

	public double getEmbassyPlotTax() {
		return StandInPlugin.number(data, "embassy_plot_tax");
	}

	public double getCommercialPlotTax() {
		return StandInPlugin.number(data, "commercial_plot_tax");
	}

	public double getHoldingBalance() {
		return StandInPlugin.number(data, "balance");
	}
}

// Stand-in of a command as the server hands it to an executor (org.bukkit API).
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

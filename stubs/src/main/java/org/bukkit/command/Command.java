// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.command;

public abstract class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Runs the command; false makes the server show the usage. */
	public abstract boolean execute(CommandSender sender, String label, String[] args);
}

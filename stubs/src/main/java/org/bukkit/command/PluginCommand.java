// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command named in a plug-in's plugin.yml, run by the executor the plug-in sets. */
public final class PluginCommand extends Command {
	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owner = owner;
	}

	public Plugin getPlugin() {
		return owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor == null || !owner.isEnabled()) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return true;
		}
		return executor.onCommand(sender, this, label, args);
	}
}

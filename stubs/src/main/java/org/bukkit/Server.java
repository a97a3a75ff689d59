// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
	/** The online player of that exact name, else the one whose name starts with it, ignoring case. */
	Player getPlayer(String name);

	/** The online player of that exact name, ignoring case, or null. */
	Player getPlayerExact(String name);

	World getWorld(String name);

	Inventory createInventory(InventoryHolder owner, int size, String title);

	BukkitScheduler getScheduler();

	PluginManager getPluginManager();

	ScoreboardManager getScoreboardManager();

	PluginCommand getPluginCommand(String name);

	ConsoleCommandSender getConsoleSender();

	int broadcastMessage(String message);

	boolean dispatchCommand(CommandSender sender, String commandLine);
}

// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	/** Registers the listener's @EventHandler methods, static ones too. */
	void registerEvents(Listener listener, Plugin plugin);

	/** Hands the event to each handler that takes its type, in EventPriority order. */
	void callEvent(Event event);

	Plugin getPlugin(String name);

	void enablePlugin(Plugin plugin);

	void disablePlugin(Plugin plugin);
}

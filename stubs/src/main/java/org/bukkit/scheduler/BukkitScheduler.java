// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Tasks run as the server ticks; ids start at 1. */
public interface BukkitScheduler {
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	void cancelTask(int taskId);
}

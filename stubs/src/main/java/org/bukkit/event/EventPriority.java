// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.event;

/** Handlers run in this order, MONITOR last. */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}

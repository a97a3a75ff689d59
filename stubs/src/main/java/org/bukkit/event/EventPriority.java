// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.event;

/** Handlers run in this order, HIGHEST last. */
public enum EventPriority {
	NORMAL, HIGHEST
}

// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.event;

/** Base of every event; the plug-in manager hands it to the handlers that take its type. */
public abstract class Event {
	private boolean cancelled;

	/** Shared by the events that implement Cancellable. */
	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}

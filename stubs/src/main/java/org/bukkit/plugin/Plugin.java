// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	boolean isEnabled();

	void onEnable();

	void onDisable();
}

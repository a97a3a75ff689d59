// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}

// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface BlockState {
	Block getBlock();

	Material getType();

	Location getLocation();

	/** Writes the snapshot back to its block. */
	boolean update();
}

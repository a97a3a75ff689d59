// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);
}

// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends BlockState {
	/** The chest block's own 27 slots, live. */
	Inventory getBlockInventory();
}

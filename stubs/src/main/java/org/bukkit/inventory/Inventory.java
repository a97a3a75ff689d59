// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	int getSize();

	/** The title the inventory was created with. */
	String getName();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	ItemStack[] getContents();

	/** Adds onto stacks of the same type and data first, at most 64 a stack; returns what did not fit. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	/** Takes the amounts of the same type and data from any stacks; returns what was missing. */
	HashMap<Integer, ItemStack> removeItem(ItemStack... items);
}

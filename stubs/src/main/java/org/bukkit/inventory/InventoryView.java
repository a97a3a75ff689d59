// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

/** An open inventory with the player's own below it. */
public abstract class InventoryView {
	public abstract Inventory getTopInventory();

	public abstract Inventory getBottomInventory();

	public abstract HumanEntity getPlayer();

	/** The item in a raw slot (top inventory first); an empty slot gives an AIR stack of amount 0. */
	public ItemStack getItem(int rawSlot) {
		int top = getTopInventory().getSize();
		ItemStack item = rawSlot < top ? getTopInventory().getItem(rawSlot) : getBottomInventory().getItem(rawSlot - top);
		return item != null ? item : new ItemStack(Material.AIR, 0);
	}
}

// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of a view: raw slots count the top inventory first, then the player's. */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {
	private final int rawSlot;

	public InventoryClickEvent(InventoryView view, int rawSlot) {
		super(view);
		this.rawSlot = rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	/** The clicked item; an empty slot gives an AIR stack of amount 0. */
	public ItemStack getCurrentItem() {
		return view.getItem(rawSlot);
	}
}

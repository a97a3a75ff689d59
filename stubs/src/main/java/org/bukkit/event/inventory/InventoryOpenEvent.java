// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends InventoryEvent implements Cancellable {
	public InventoryOpenEvent(InventoryView view) {
		super(view);
	}
}

// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.entity;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface HumanEntity extends CommandSender {
	UUID getUniqueId();

	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	PlayerInventory getInventory();

	/** Opens the inventory, unless an InventoryOpenEvent handler cancels it (then null). */
	InventoryView openInventory(Inventory inventory);

	/** The open view, or null when the player looks at no inventory. */
	InventoryView getOpenInventory();

	void closeInventory();

	boolean addPotionEffect(PotionEffect effect);

	void removePotionEffect(PotionEffectType type);

	Collection<PotionEffect> getActivePotionEffects();
}

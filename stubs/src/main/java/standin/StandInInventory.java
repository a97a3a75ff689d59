// Stand-in for a Minecraft server running the Bukkit API, written for this project's tests and console; not a real server.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Slots holding stacks of at most 64; serves as a menu, a chest's or a player's inventory. */
public class StandInInventory implements PlayerInventory {
	private final ItemStack[] slots;
	private final String title;

	public StandInInventory(int size, String title) {
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return slots.length;
	}

	public String getName() {
		return title;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	public ItemStack[] getContents() {
		return Arrays.copyOf(slots, slots.length);
	}

	private boolean empty(int i) {
		return !filled(slots[i]);
	}

	/** A stack that holds something. */
	static boolean filled(ItemStack item) {
		return item != null && item.getType() != Material.AIR && item.getAmount() > 0;
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < items.length; n++) {
			int amount = items[n].getAmount();
			for (int i = 0; i < slots.length && amount > 0; i++) {
				if (!empty(i) && slots[i].isSimilar(items[n]) && slots[i].getAmount() < 64) {
					// Every stack is capped at 64 here, unlike Bukkit, which uses the item's own
					// maximum, such as 16 for ender pearls or 1 for a sword.
					int moved = Math.min(amount, 64 - slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() + moved);
					amount -= moved;
				}
			}
			for (int i = 0; i < slots.length && amount > 0; i++) {
				if (empty(i)) {
					slots[i] = items[n].clone();
					slots[i].setAmount(Math.min(amount, 64));
					amount -= slots[i].getAmount();
				}
			}
			if (amount > 0) {
				ItemStack rest = items[n].clone();
				rest.setAmount(amount);
				left.put(n, rest);
			}
		}
		return left;
	}

	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < items.length; n++) {
			int amount = items[n].getAmount();
			for (int i = 0; i < slots.length && amount > 0; i++) {
				if (!empty(i) && slots[i].isSimilar(items[n])) {
					int taken = Math.min(amount, slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() - taken);
					amount -= taken;
					if (slots[i].getAmount() == 0) {
						slots[i] = null;
					}
				}
			}
			if (amount > 0) {
				ItemStack rest = items[n].clone();
				rest.setAmount(amount);
				left.put(n, rest);
			}
		}
		return left;
	}
}

// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

/** A stack of one material and data value, with an optional display name and lore. */
public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	@Deprecated
	public ItemStack(int type, int amount, short damage) {
		this(Material.getMaterial(type), amount, damage);
	}

	public Material getType() {
		return type;
	}

	@Deprecated
	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public MaterialData getData() {
		return new MaterialData(type, (byte) durability);
	}

	public ItemMeta getItemMeta() {
		return meta != null ? meta.clone() : new Meta();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta != null ? meta.clone() : null;
		return true;
	}

	/** Same type and data value: such stacks stack together. */
	public boolean isSimilar(ItemStack other) {
		return other != null && other.type == type && other.durability == durability;
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, durability);
		copy.setItemMeta(meta);
		return copy;
	}

	@Override
	public String toString() {
		String name = meta != null && meta.getDisplayName() != null ? " \"" + meta.getDisplayName() + "\"" : "";
		String lore = meta != null && meta.getLore() != null ? " " + meta.getLore() : "";
		return type + (durability != 0 ? ":" + durability : "") + " x" + amount + name + lore;
	}

	/** One meta for every item, skulls included. */
	private static class Meta implements SkullMeta {
		private String name;
		private List<String> lore;

		public String getDisplayName() {
			return name;
		}

		public void setDisplayName(String name) {
			this.name = name;
		}

		public List<String> getLore() {
			return lore;
		}

		public void setLore(List<String> lore) {
			this.lore = lore != null ? new ArrayList<String>(lore) : null;
		}

		/** A skull's owner only sets its look, which the stand-in does not draw. */
		public boolean setOwner(String owner) {
			return true;
		}

		@Override
		public Meta clone() {
			Meta copy = new Meta();
			copy.name = name;
			copy.setLore(lore);
			return copy;
		}
	}
}

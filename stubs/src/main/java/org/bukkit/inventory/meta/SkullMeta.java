// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
	boolean setOwner(String owner);
}

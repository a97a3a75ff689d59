// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	Material getType();

	int getTypeId();

	byte getData();

	void setType(Material type);

	void setData(byte data);

	/** A snapshot of the block: a Chest or Sign where the block is one. */
	BlockState getState();

	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();
}

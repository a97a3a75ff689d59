// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.block;

public interface Sign extends BlockState {
	String getLine(int index);

	void setLine(int index, String line);

	/** Writes the snapshot back to its block. */
	boolean update();
}

// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.material;

import org.bukkit.Material;

/** A material with its data value, e.g. the colour of wool. */
public class MaterialData {
	private final Material type;
	private final byte data;

	public MaterialData(Material type, byte data) {
		this.type = type;
		this.data = data;
	}

	public Material getItemType() {
		return type;
	}

	public byte getData() {
		return data;
	}
}

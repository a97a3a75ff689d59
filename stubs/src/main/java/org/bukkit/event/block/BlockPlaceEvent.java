// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
	public BlockPlaceEvent(Block placed, Player player) {
		super(placed);
	}
}

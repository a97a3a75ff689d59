// Stand-in for a Minecraft server running the Bukkit API, written for this project's tests and console; not a real server.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A world of blocks, all air until set. */
public class StandInWorld implements World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public StandInWorld(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new StandInBlock(x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	@Override
	public String toString() {
		return "StandInWorld{name=" + name + "}";
	}

	/** A block: a chest block keeps 27 slots, a sign block four lines. */
	private class StandInBlock implements Block {
		private final int x;
		private final int y;
		private final int z;
		private Material type = Material.AIR;
		private byte data;
		private Inventory chest;
		private String[] lines;

		StandInBlock(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public Material getType() {
			return type;
		}

		public int getTypeId() {
			return type.getId();
		}

		public byte getData() {
			return data;
		}

		public void setData(byte data) {
			this.data = data;
		}

		/** A chest set to another type drops its contents here, reported on the console. */
		public void setType(Material type) {
			this.type = type;
			this.data = 0;
			boolean isChest = type == Material.CHEST || type == Material.TRAPPED_CHEST;
			if (chest != null && !isChest) {
				for (ItemStack item : chest.getContents()) {
					if (StandInInventory.filled(item)) {
						Bukkit.getConsoleSender().sendMessage("dropped " + item + " at " + x + " " + y + " " + z);
					}
				}
			}
			chest = isChest ? (chest != null ? chest : new StandInInventory(27, "container.chest")) : null;
			boolean isSign = type == Material.SIGN_POST || type == Material.WALL_SIGN;
			lines = isSign ? (lines != null ? lines : new String[] {"", "", "", ""}) : null;
		}

		public BlockState getState() {
			if (chest != null) {
				return new ChestState();
			}
			return lines != null ? new SignState() : new State();
		}

		public World getWorld() {
			return StandInWorld.this;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getZ() {
			return z;
		}

		public Location getLocation() {
			return new Location(StandInWorld.this, x, y, z);
		}

		private class State implements BlockState {
		}

		private class ChestState extends State implements Chest {
			public Inventory getBlockInventory() {
				return chest;
			}
		}

		private class SignState extends State implements Sign {
			private final String[] copy = lines.clone();

			public String getLine(int index) {
				return copy[index];
			}

			public void setLine(int index, String line) {
				copy[index] = line;
			}

			/**
			 * This stub's update always writes the lines back and returns true, without checking
			 * that the block is still a sign, unlike Bukkit, whose update() leaves a block whose
			 * type changed since the state was taken untouched and returns false.
			 */
			public boolean update() {
				lines = copy.clone();
				return true;
			}
		}
	}
}

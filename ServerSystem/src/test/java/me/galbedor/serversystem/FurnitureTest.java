/*
 * Checks that a bookshelf used by a player holding ServerSystem.furniture opens as a nine-slot
 * inventory named Regal: plus its coordinates. Its contents are written to Furniture.yml on close
 * and come back on the next right click. fill places a shelf at height 64 and leaves one stack in
 * slot 0. Later tests use it to check that each shelf keeps its own contents and that breaking a
 * shelf drops them.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class FurnitureTest extends PluginTest {
	/** Places a shelf at x 64 z and stores the stack in its first slot. */
	private void fill(StandInPlayer player, int x, int z, ItemStack item) {
		server.place(player, Material.BOOKSHELF, x, 64, z);
		server.rightClick(player, x, 64, z);
		player.getOpenInventory().getTopInventory().setItem(0, item);
		// The tests read Furniture.yml only after the inventory closes, so fill closes it before
		// the caller opens another shelf.
		player.closeInventory();
	}

	@Test
	void shelfKeepsItsItems() {
		StandInPlayer alice = join("Alice", "ServerSystem.furniture");
		server.place(alice, Material.BOOKSHELF, 2, 64, 3);
		server.rightClick(alice, 2, 64, 3);
		Inventory shelf = alice.getOpenInventory().getTopInventory();
		assertEquals("Regal:2:64:3", shelf.getName());
		assertEquals(9, shelf.getSize());
		assertNull(shelf.getItem(0));
		alice.getInventory().setItem(0, new ItemStack(Material.STONE, 12));
		// A click on view slot 9, past the shelf's nine slots, is expected to bring Alice's stone
		// into shelf slot 0.
		server.click(alice, 9);
		// Wool with data 14 checks that the data value comes back, shown as WOOL:14.
		shelf.setItem(4, new ItemStack(Material.WOOL, 3, (short) 14));
		alice.closeInventory();
		// Slot 0 is saved as name and amount under the world and the x:y:z key of the shelf.
		assertEquals("1:0", yml("Furniture.yml").getString("Furnitures.world.2:64:3.0.name"));
		assertEquals(12, yml("Furniture.yml").getInt("Furnitures.world.2:64:3.0.amount"));
		server.rightClick(alice, 2, 64, 3);
		shelf = alice.getOpenInventory().getTopInventory();
		assertEquals("STONE x12", String.valueOf(shelf.getItem(0)));
		assertEquals("WOOL:14 x3", String.valueOf(shelf.getItem(4)));
		assertNull(shelf.getItem(1));
	}

	@Test
	void shelfNeedsPermission() {
		StandInPlayer bob = join("Bob");
		// setBlock puts the shelf there without a place; Bob, lacking the permission, is refused
		// on right click.
		server.setBlock(2, 64, 3, Material.BOOKSHELF, 0);
		server.rightClick(bob, 2, 64, 3);
		assertEquals(sent("Config.noperm"), last(bob));
		assertNull(bob.getOpenInventory());
	}

	@Test
	void placingShelfKeepsOtherShelves() {
		StandInPlayer alice = join("Alice", "ServerSystem.furniture");
		fill(alice, 1, 0, new ItemStack(Material.STONE, 5));
		// Placing a second shelf must not clear the first shelf's stone.
		server.place(alice, Material.BOOKSHELF, 5, 64, 0);
		server.rightClick(alice, 1, 64, 0);
		assertEquals("STONE x5", String.valueOf(alice.getOpenInventory().getTopInventory().getItem(0)));
	}

	@Test
	void shelvesWhoseDigitsJoinAlikeKeepTheirOwnItems() {
		StandInPlayer alice = join("Alice", "ServerSystem.furniture");
		// 1,64,641 and 164,64,1 both give 164641 when their digits are joined without separators,
		// so the stored keys must keep the two shelves apart.
		fill(alice, 1, 641, new ItemStack(Material.STONE, 5));
		fill(alice, 164, 1, new ItemStack(Material.DIRT, 2));
		server.rightClick(alice, 1, 64, 641);
		assertEquals("STONE x5", String.valueOf(alice.getOpenInventory().getTopInventory().getItem(0)));
	}

	@Test
	void breakingShelfDropsItsItems() {
		StandInPlayer alice = join("Alice", "ServerSystem.furniture");
		fill(alice, 1, 1, new ItemStack(Material.GOLD_INGOT, 7));
		server.breakBlock(alice, 1, 64, 1);
		// The drop shows as a server message naming item, amount and position, and the block
		// becomes air.
		assertTrue(server.getMessages().contains("dropped GOLD_INGOT x7 at 1 64 1"));
		assertEquals(Material.AIR, server.blockAt(1, 64, 1).getType());
	}
}

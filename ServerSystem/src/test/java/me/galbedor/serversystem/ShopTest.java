/*
 * Drives the shop signs through the server: each sign is written at y 65 along x, right-clicked,
 * and the outcome is read back from coins.yml, Shops.yml, inventories, chests and sign lines. The
 * [Buy] and [Sell] signs trade against coins alone. The [UserShop] signs trade against a chest one
 * block below at y 64 and move coins between the other player and the owner. After the tag, the
 * lines are item, amount and price; item 1 gives stone, as the counts check. Each test starts from
 * an empty plugins folder, so the only coins and shops are the ones set here.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ShopTest extends PluginTest {
	/**
	 * Writes the balance straight into coins.yml under the player's UUID. The tests set balances
	 * after joining, so they rely on the plug-in reading this file when a trade happens.
	 */
	void setCoins(StandInPlayer p, int coins) throws IOException {
		YamlConfiguration y = yml("coins.yml");
		y.set(p.getUniqueId() + ".coins", coins);
		y.save(new File("plugins/ServerSystem", "coins.yml"));
	}

	/**
	 * An unset entry gives 0 through getInt, so a player never paid reads as 0.
	 */
	int coins(StandInPlayer p) {
		return yml("coins.yml").getInt(p.getUniqueId() + ".coins");
	}

	/**
	 * Sums the amounts of all stacks of the type and skips empty (null) slots, so stacks spread
	 * over several slots count together.
	 */
	static int count(Inventory inv, Material type) {
		int n = 0;
		for (ItemStack is : inv.getContents()) {
			n += is != null && is.getType() == type ? is.getAmount() : 0;
		}
		return n;
	}

	/**
	 * Reads line i, from 0 to 3, of the sign at that block from a fresh snapshot.
	 */
	String line(int x, int y, int z, int i) {
		return ((Sign) server.blockAt(x, y, z).getState()).getLine(i);
	}

	Inventory chest(int x, int y, int z) {
		return ((Chest) server.blockAt(x, y, z).getState()).getBlockInventory();
	}

	/**
	 * Every sign sits at y 65, z 0, directly above the chests that the user-shop tests place at y
	 * 64.
	 */
	void sign(StandInPlayer p, int x, String... lines) {
		server.writeSign(p, x, 65, 0, lines);
	}

	@Test
	void buySignGivesItemsForPrice() throws IOException {
		StandInPlayer alice = join("Alice", "ServerSystem.shop.create", "ServerSystem.shop.buy");
		setCoins(alice, 100);
		// Buys 5 stone for 10, so 100 coins become 90.
		sign(alice, 0, "[Buy]", "1", "5", "10");
		server.rightClick(alice, 0, 65, 0);
		assertEquals(5, count(alice.getInventory(), Material.STONE));
		assertEquals(90, coins(alice));
	}

	@Test
	void buySignRefusals() throws IOException {
		StandInPlayer alice = join("Alice", "ServerSystem.shop.create", "ServerSystem.shop.buy");
		// An empty amount line is refused and the first line is blanked, so the block does not act
		// as a shop.
		sign(alice, 0, "[Buy]", "1", "", "10");
		assertEquals(sent("Shop-System.signwrong"), last(alice));
		assertEquals("", line(0, 65, 0, 0));
		sign(alice, 1, "[Buy]", "1", "5", "10");
		setCoins(alice, 9);
		server.rightClick(alice, 1, 65, 0);
		assertEquals(sent("Shop-System.nomoney"), last(alice));
		// An amount of 65 is refused with maxitems, while 5 is accepted.
		sign(alice, 2, "[Buy]", "1", "65", "10");
		server.rightClick(alice, 2, 65, 0);
		assertEquals(sent("Shop-System.maxitems"), last(alice));
		// Full dirt stacks in all 36 slots leave no room. The refused buy must then leave both the
		// coins and the inventory unchanged.
		for (int i = 0; i < 36; i++) {
			alice.getInventory().setItem(i, new ItemStack(Material.DIRT, 64));
		}
		setCoins(alice, 100);
		server.rightClick(alice, 1, 65, 0);
		assertEquals(sent("Shop-System.nospace"), last(alice));
		assertEquals(100, coins(alice));
		assertEquals(0, count(alice.getInventory(), Material.STONE));
	}

	@Test
	void sellSignPaysEvenWithoutCoins() {
		StandInPlayer alice = join("Alice", "ServerSystem.shop.create");
		StandInPlayer bob = join("Bob", "ServerSystem.shop.sell");
		// Bob has no coins entry, yet selling 5 of his 7 stone pays him 10. The second click, with
		// only 2 stone left, is refused with noitem and pays nothing.
		sign(alice, 0, "[Sell]", "1", "5", "10");
		bob.getInventory().addItem(new ItemStack(Material.STONE, 7));
		server.rightClick(bob, 0, 65, 0);
		assertEquals(2, count(bob.getInventory(), Material.STONE));
		assertEquals(10, coins(bob));
		server.rightClick(bob, 0, 65, 0);
		assertEquals(sent("Shop-System.noitem"), last(bob));
		assertEquals(10, coins(bob));
	}

	@Test
	void signColoursNeedPermission() {
		StandInPlayer alice = join("Alice", "ServerSystem.sign.color");
		StandInPlayer bob = join("Bob");
		sign(alice, 0, "&aHi", "", "", "a&b&c");
		sign(bob, 1, "&aHi");
		assertEquals("§aHi", line(0, 65, 0, 0));
		assertEquals("a§b§c", line(0, 65, 0, 3));
		assertEquals("&aHi", line(1, 65, 0, 0));
	}

	/**
	 * With pex false the sign can still be made, but a later buy marks the shop invalid. Writing
	 * the node into PermissionsEx's permissions.yml first lets trades go through.
	 */
	StandInPlayer owner(boolean pex) throws IOException {
		if (pex) {
			pex();
		}
		return join("Alice", "ServerSystem.usershop.create", "ServerSystem.sign.color");
	}

	void pex() throws IOException {
		write("plugins/PermissionsEx", "permissions.yml", "users:\n  Alice:\n    permissions: [ServerSystem.usershop.create]\n");
	}

	@Test
	void userShopBuyMovesStockAndPaysOwner() throws IOException {
		StandInPlayer alice = owner(true);
		StandInPlayer bob = join("Bob", "ServerSystem.usershop.buy");
		server.setBlock(0, 64, 0, Material.CHEST, 0);
		chest(0, 64, 0).addItem(new ItemStack(Material.STONE, 20));
		sign(alice, 0, "[UserShop] Buy", "1", "5", "10");
		assertEquals("§1Auf Lager: 20", line(0, 65, 0, 1));
		// Shops.yml keys each shop by the text of its Location, so the key is built from an equal
		// location at the sign's block, with yaw and pitch at 0.
		String key = "Shops." + new Location(server.getWorld("world"), 0, 65, 0);
		YamlConfiguration shops = yml("Shops.yml");
		assertEquals("Alice", shops.getString(key + ".name"));
		assertEquals(alice.getUniqueId().toString(), shops.getString(key + ".uuid"));
		assertEquals("1", shops.getString(key + ".item"));
		setCoins(bob, 100);
		server.rightClick(bob, 0, 65, 0);
		assertEquals(15, count(chest(0, 64, 0), Material.STONE));
		assertEquals(5, count(bob.getInventory(), Material.STONE));
		assertEquals(90, coins(bob));
		// Bob's 10 coins go to Alice, who had no entry before.
		assertEquals(10, coins(alice));
		assertEquals("§1Auf Lager: 15", line(0, 65, 0, 1));
	}

	@Test
	void userShopBuyRefusals() throws IOException {
		StandInPlayer alice = owner(false);
		StandInPlayer bob = join("Bob", "ServerSystem.usershop.buy");
		sign(alice, 0, "[UserShop] Buy", "1", "5", "10");
		// Without a chest below, the sign is refused and blanked.
		assertEquals(sent("User-Shop-System.nochest"), last(alice));
		assertEquals("", line(0, 65, 0, 0));
		server.setBlock(0, 64, 0, Material.CHEST, 0);
		sign(alice, 0, "[UserShop] Buy", "1", "5", "10");
		setCoins(bob, 100);
		server.rightClick(bob, 0, 65, 0);
		assertEquals(sent("User-Shop-System.shopinvalid"), last(bob));
		assertEquals("§4Shop ungültig", line(0, 65, 0, 0));
		pex();
		sign(alice, 0, "[UserShop] Buy", "1", "5", "10");
		// The sign is re-made with the node, but the chest holds only 4 of the 5 sold. The buy is
		// refused and Bob keeps his 100 coins.
		chest(0, 64, 0).addItem(new ItemStack(Material.STONE, 4));
		server.rightClick(bob, 0, 65, 0);
		assertEquals(sent("User-Shop-System.chestempty"), last(bob));
		assertEquals("§1Auf Lager: 4", line(0, 65, 0, 1));
		assertEquals(100, coins(bob));
	}

	@Test
	void userShopSignWithBadItemIsRefusedAndNotStored() throws IOException {
		StandInPlayer alice = owner(false);
		server.setBlock(0, 64, 0, Material.CHEST, 0);
		server.setBlock(1, 64, 0, Material.CHEST, 0);
		// A non-numeric item and an item id ending in an empty ':' part are both refused, and
		// neither sign is stored.
		sign(alice, 0, "[UserShop] Buy", "stone", "5", "10");
		assertEquals(sent("User-Shop-System.signwrong"), last(alice));
		// Both refusals send the same text, so clearing the messages makes the second assertion
		// depend on the second sign alone.
		alice.getMessages().clear();
		sign(alice, 1, "[UserShop] Sell", "1:", "5", "10");
		assertEquals(sent("User-Shop-System.signwrong"), last(alice));
		assertEquals("", line(0, 65, 0, 0));
		assertEquals("", line(1, 65, 0, 0));
		assertFalse(yml("Shops.yml").isSet("Shops"));
	}

	@Test
	void userShopSellPaysSellerFromOwner() throws IOException {
		StandInPlayer alice = owner(true);
		StandInPlayer bob = join("Bob", "ServerSystem.usershop.buy");
		server.setBlock(0, 64, 0, Material.CHEST, 0);
		sign(alice, 0, "[UserShop] Sell", "1", "5", "10");
		bob.getInventory().addItem(new ItemStack(Material.STONE, 5));
		// Alice pays Bob 10 of her 15 coins for 5 stone, leaving her 5. The second sale finds her
		// short, so Bob keeps his stone.
		setCoins(alice, 15);
		server.rightClick(bob, 0, 65, 0);
		assertEquals(5, count(chest(0, 64, 0), Material.STONE));
		assertEquals(0, count(bob.getInventory(), Material.STONE));
		assertEquals(10, coins(bob));
		assertEquals(5, coins(alice));
		bob.getInventory().addItem(new ItemStack(Material.STONE, 5));
		server.rightClick(bob, 0, 65, 0);
		assertEquals(sent("User-Shop-System.othernomoney"), last(bob));
		assertEquals(5, count(bob.getInventory(), Material.STONE));
	}
}

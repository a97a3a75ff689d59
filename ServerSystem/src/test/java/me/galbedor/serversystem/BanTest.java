/*
 * Drives the ban commands through a player holding ban permissions, through the server's click and
 * join calls and through the console. Each test then checks the messages that come back and the
 * keys written to bans.yml. banBob writes bans.yml directly, so the showban, unban and expiry
 * tests start from a known ban of Bob by Carol for Hacking. Its release is in seconds, matching
 * the current milliseconds divided by 1000 used beside it. Menu tests run /ban first and then
 * click a slot of the menu that opens.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class BanTest extends PluginTest {
	/**
	 * Writes one ban record for Bob. Callers pass a release long past (1 or 1000) or one an hour
	 * ahead of now.
	 */
	static void banBob(long release) throws Exception {
		write("plugins/ServerSystem", "bans.yml", "Bob:\n  banned: true\n  wegen: Hacking\n  von: Carol\n  release: " + release + "\n");
	}

	@Test
	void banMenuClickBansAndKicks() {
		StandInPlayer alice = join("Alice", "ServerSystem.ban.ban");
		StandInPlayer bob = join("Bob");
		run(alice, "/ban Bob");
		Inventory menu = alice.getOpenInventory().getTopInventory();
		assertEquals("Banreason", menu.getName());
		assertEquals("Bob", menu.getItem(4).getItemMeta().getDisplayName());
		assertEquals(Material.REDSTONE_BLOCK, menu.getItem(35).getType());
		String[] reasons = {"Hacking", "Beleidigung", "Werbung"};
		int[] amounts = {1, 2, 4};
		for (int i = 0; i < 3; i++) {
			assertEquals(reasons[i], menu.getItem(9 + i).getItemMeta().getDisplayName());
			assertEquals(amounts[i], menu.getItem(9 + i).getAmount());
		}
		// Only three reasons are offered, so the slot right after them is empty.
		assertNull(menu.getItem(12));
		// now is read in seconds before the click. The delta of 2 on the release check absorbs the
		// clock moving on while the click runs.
		long now = System.currentTimeMillis() / 1000;
		server.click(alice, 11);
		YamlConfiguration bans = yml("bans.yml");
		assertTrue(bans.getBoolean("Bob.banned"));
		assertEquals("Werbung", bans.getString("Bob.wegen"));
		assertEquals("Alice", bans.getString("Bob.von"));
		// Slot 11 is Werbung with amount 4, and the expected release is now plus 48 * 3600 =
		// 172800 seconds, two days ahead.
		assertEquals(now + 48 * 3600, bans.getInt("Bob.release"), 2);
		assertFalse(bob.isOnline());
		// A second passing inside the plug-in between its two clock reads shows one day less.
		assertTrue(Arrays.asList(plain("Ban-System.banformat", "%von%", "Alice", "%grund%", "Werbung", "%dauer%", "2 Tag(e)"),
				plain("Ban-System.banformat", "%von%", "Alice", "%grund%", "Werbung", "%dauer%", "1 Tag(e)")).contains(bob.getKickMessage()));
		// A null result from the rejoin shows the stored ban now keeps Bob out.
		assertNull(server.join("Bob"));
	}

	@Test
	void banRefusesOwnNameOfflineIgnoredAndAlreadyBanned() throws Exception {
		StandInPlayer alice = join("Alice", "ServerSystem.ban.ban");
		StandInPlayer bob = join("Bob");
		join("Carol", "ServerSystem.ban.ignore");
		run(alice, "/ban Alice");
		assertEquals(sent("Ban-System.noownban"), last(alice));
		run(alice, "/ban Nobody");
		assertEquals(sent("Ban-System.bannotonline"), last(alice));
		run(alice, "/ban Carol");
		assertEquals(sent("Ban-System.notbanable"), last(alice));
		run(alice, "/ban");
		assertEquals(sent("Ban-System.banwrong"), last(alice));
		// None of the four refusals opens a menu.
		assertNull(alice.getOpenInventory());
		// The banned flag is already true before the click, so the click answers alreadybanned,
		// Bob stays online and the record still names Carol.
		banBob(1);
		run(alice, "/ban Bob");
		server.click(alice, 9);
		assertEquals(sent("Ban-System.alreadybanned"), last(alice));
		assertTrue(bob.isOnline());
		assertEquals("Carol", yml("bans.yml").getString("Bob.von"));
	}

	@Test
	void banClickAfterTargetLeftBansNobody() {
		StandInPlayer alice = join("Alice", "ServerSystem.ban.ban");
		StandInPlayer bob = join("Bob");
		StandInPlayer bobby = join("Bobby");
		run(alice, "/ban Bob");
		// Bob leaves between opening the menu and the click. Bobby, whose name begins with Bob,
		// must not be banned in his place.
		server.quit(bob);
		server.click(alice, 9);
		assertEquals(sent("Ban-System.bannotonline"), last(alice));
		assertTrue(bobby.isOnline());
		// The refused click writes no key at all to bans.yml.
		assertTrue(yml("bans.yml").getKeys(false).isEmpty());
	}

	@Test
	void consoleShowsAndLiftsBan() throws Exception {
		// A release an hour ahead keeps the ban in force while the console shows and lifts it.
		banBob(System.currentTimeMillis() / 1000 + 3600);
		assertEquals(plain("Ban-System.showbanformat", "%bannedplayer%", "Bob", "%von%", "Carol", "%grund%", "Hacking"), console("/showban Bob"));
		assertEquals("§aDu hast den Spieler Bob entbannt", console("/unban Bob"));
		assertFalse(yml("bans.yml").getBoolean("Bob.banned"));
	}

	@Test
	void expiredBanLetsLoginInAndLiftsIt() throws Exception {
		// A release of 1000 seconds lies long past, so Bob's join goes through and leaves banned
		// false.
		banBob(1000);
		join("Bob");
		assertFalse(yml("bans.yml").getBoolean("Bob.banned"));
	}

	@Test
	void showbanShowsBanAndUnbanLiftsIt() throws Exception {
		StandInPlayer alice = join("Alice", "ServerSystem.ban.showban", "ServerSystem.ban.unban");
		banBob(System.currentTimeMillis() / 1000 + 3600);
		run(alice, "/showban Bob");
		assertEquals(plain("Ban-System.showbanformat", "%bannedplayer%", "Bob", "%von%", "Carol", "%grund%", "Hacking"), last(alice));
		run(alice, "/unban Bob");
		assertEquals("§aDu hast den Spieler Bob entbannt", last(alice));
		assertFalse(yml("bans.yml").getBoolean("Bob.banned"));
		// After the unban Bob joins again, and both showban and unban then answer notbanned.
		join("Bob");
		run(alice, "/showban Bob");
		assertEquals(sent("Ban-System.notbanned"), last(alice));
		run(alice, "/unban Bob");
		assertEquals(sent("Ban-System.notbanned"), last(alice));
		// The sender's own name is refused by showban and unban alike.
		run(alice, "/showban Alice");
		assertEquals(sent("Ban-System.noownshowban"), last(alice));
		run(alice, "/unban Alice");
		assertEquals(sent("Ban-System.noownunban"), last(alice));
	}
}

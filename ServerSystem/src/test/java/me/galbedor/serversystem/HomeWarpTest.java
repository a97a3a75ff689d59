/*
 * Covers the home and warp commands. Locations seeded in homes.yml and warps.yml, or saved with
 * sethome and setwarp, are reached with home and warp, and delhome and delwarp remove them. pos
 * turns a player's location into world, x, y, z, yaw and pitch, so one string compares a teleport.
 * Homes sit under the player's name beside a homes counter, which sethome raises for new names
 * only and delhome lowers.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class HomeWarpTest extends PluginTest {
	static String pos(StandInPlayer p) {
		Location l = p.getLocation();
		return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw() + " " + l.getPitch();
	}

	@Test
	void homeTeleportsAndDelhomeRemovesIt() throws Exception {
		// Seeds home a with a homes count of 2, so deleting a leaves 1.
		write("plugins/ServerSystem", "homes.yml", "Alice:\n  homes: 2\n  a:\n    world: world\n    x: 10.5\n    y: 70.0\n    z: -3.5\n    yaw: 90.0\n    pitch: 10.0\n");
		StandInPlayer alice = join("Alice", "ServerSystem.home.home", "ServerSystem.home.delhome", "ServerSystem.help");
		StandInPlayer bob = join("Bob");
		run(alice, "/home a");
		assertEquals("world 10.5 70.0 -3.5 90.0 10.0", pos(alice));
		assertEquals(sent("Home.homemsg", "%name%", "a"), last(alice));
		run(alice, "/delhome a");
		assertEquals(sent("Home.delhomeok", "%name%", "a"), last(alice));
		assertFalse(yml("homes.yml").isSet("Alice.a"));
		assertEquals(1, yml("homes.yml").getInt("Alice.homes"));
		run(alice, "/home a");
		assertEquals(sent("Home.homeerr", "%name%", "a"), last(alice));
		run(alice, "/delhome a");
		assertEquals(sent("Home.delhomeerr", "%name%", "a"), last(alice));
		// A failed delhome leaves the count at 1.
		assertEquals(1, yml("homes.yml").getInt("Alice.homes"));
		run(alice, "/home");
		assertEquals(sent("Home.homewrong"), last(alice));
		run(alice, "/delhome a b");
		assertEquals(sent("Home.delhomewrong"), last(alice));
		// The ? argument answers with the help text; Alice holds ServerSystem.help.
		run(alice, "/home ?");
		assertEquals(sent("Home.home?"), last(alice));
		run(bob, "/home a");
		assertEquals(sent("Config.noperm"), last(bob));
	}

	@Test
	void sethomeThenHomeReturnsAndCountsNewHomesOnly() {
		StandInPlayer alice = join("Alice", "ServerSystem.home.home", "ServerSystem.home.sethome");
		server.move(alice, 5, 64, 7);
		run(alice, "/sethome x");
		assertEquals(sent("Home.sethomeok", "%name%", "x"), last(alice));
		server.move(alice, 100, 64, 100);
		run(alice, "/home x");
		// The saved home keeps the yaw and pitch of 0.0 the player has after move.
		assertEquals("world 5.0 64.0 7.0 0.0 0.0", pos(alice));
		server.move(alice, 100, 64, 100);
		// Saving x again keeps the count at 1, while the new name y brings it to 2. x now holds
		// the x of 100.0 from the second move.
		run(alice, "/sethome x");
		assertEquals(1, yml("homes.yml").getInt("Alice.homes"));
		run(alice, "/sethome y");
		assertEquals(2, yml("homes.yml").getInt("Alice.homes"));
		assertEquals(100.0, yml("homes.yml").getDouble("Alice.x.x"));
		run(alice, "/sethome");
		assertEquals(sent("Home.sethomewrong"), last(alice));
	}

	@Test
	void warpTeleportsAndDelwarpRemovesIt() throws Exception {
		write("plugins/ServerSystem", "warps.yml", "w:\n  '':\n    world: world\n    x: 1.5\n    y: 80.0\n    z: 2.5\n    yaw: 45.0\n    pitch: 5.0\n");
		StandInPlayer alice = join("Alice", "ServerSystem.warp.use", "ServerSystem.warp.delwarp");
		StandInPlayer bob = join("Bob");
		run(alice, "/warp w");
		assertEquals("world 1.5 80.0 2.5 45.0 5.0", pos(alice));
		assertEquals(sent("Warp-System.warpmsg", "%warp%", "w"), last(alice));
		run(alice, "/delwarp w");
		assertEquals(sent("Warp-System.delwarpok", "%name%", "w"), last(alice));
		// delwarp removes the whole w entry.
		assertFalse(yml("warps.yml").isSet("w"));
		run(alice, "/warp w");
		assertEquals(sent("Warp-System.warperr", "%warp%", "w"), last(alice));
		run(alice, "/delwarp w");
		assertEquals(sent("Warp-System.delwarperr", "%name%", "w"), last(alice));
		run(alice, "/warp");
		assertEquals(sent("Warp-System.warpwrong"), last(alice));
		run(alice, "/delwarp");
		assertEquals(sent("Warp-System.delwarpwrong"), last(alice));
		// Bob holds no warp permission.
		run(bob, "/warp w");
		assertEquals(sent("Config.noperm"), last(bob));
	}

	@Test
	void setwarpThenWarpAndDelwarpOfThatWarp() {
		StandInPlayer alice = join("Alice", "ServerSystem.warp.use", "ServerSystem.warp.setwarp", "ServerSystem.warp.delwarp");
		server.move(alice, 3, 65, 4);
		run(alice, "/setwarp s");
		assertEquals(sent("Warp-System.setwarpok", "%name%", "s"), last(alice));
		server.move(alice, 50, 64, 50);
		run(alice, "/warp s");
		// The warp returns Alice to where setwarp saved it, with yaw and pitch 0.0.
		assertEquals("world 3.0 65.0 4.0 0.0 0.0", pos(alice));
		run(alice, "/delwarp s");
		assertEquals(sent("Warp-System.delwarpok", "%name%", "s"), last(alice));
		assertFalse(yml("warps.yml").isSet("s"));
		run(alice, "/setwarp");
		assertEquals(sent("Warp-System.setwarpwrong"), last(alice));
	}
}

/*
 * Exercises the countdown command. add stores a named countdown's time, broadcast type and command
 * under Countdown2 in countdowns.yml and keeps a running count under Countdown.number. show reads
 * the entry and remove deletes it. A bare /countdown opens a menu whose click starts a countdown.
 * tick builds the per-second line a running countdown is expected to send. The menu test advances
 * the server with server.tick and checks who receives each line, and that the stored command runs
 * with CONSOLE as sender.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CountdownTest extends PluginTest {
	/**
	 * Expected broadcast line for a countdown name and the seconds left.
	 */
	static String tick(String name, int left) {
		return "§6[Countdown] §a" + name + "§7: noch §e" + left + " §7Sekunde(n)";
	}

	@Test
	void addShowRemove() {
		StandInPlayer alice = join("Alice", "ServerSystem.countdown.set");
		run(alice, "/countdown add t 3 Server-Broadcast say hi");
		assertEquals(sent("Countdown.created", "%name%", "t"), last(alice));
		assertEquals(3, yml("countdowns.yml").getInt("Countdown2.t.time"));
		assertEquals("Server-Broadcast", yml("countdowns.yml").getString("Countdown2.t.brtype"));
		// The command words are joined with a trailing space, so say hi is stored as "say hi ".
		assertEquals("say hi ", yml("countdowns.yml").getString("Countdown2.t.command"));
		// The count rises to 1 on add and drops back to 0 on remove.
		assertEquals(1, yml("countdowns.yml").getInt("Countdown.number"));
		run(alice, "/countdown show t");
		assertEquals(sent("Countdown.show", "%name%", "t", "%time%", "3", "%broadcast%", "Server-Broadcast", "%command%", "say hi ", "%newline%", "\n"), last(alice));
		run(alice, "/countdown remove t");
		assertEquals(sent("Countdown.removed", "%name%", "t"), last(alice));
		assertFalse(yml("countdowns.yml").isSet("Countdown2.t"));
		assertEquals(0, yml("countdowns.yml").getInt("Countdown.number"));
		run(alice, "/countdown show t");
		assertEquals(sent("Countdown.nocd", "%name%", "t"), last(alice));
		run(alice, "/countdown remove t");
		assertEquals(sent("Countdown.nocd", "%name%", "t"), last(alice));
	}

	@Test
	void addRefusesWrongTypeDuplicateFifthAndWrongArgs() {
		StandInPlayer alice = join("Alice", "ServerSystem.countdown.set");
		StandInPlayer bob = join("Bob", "ServerSystem.countdown");
		run(alice, "/countdown");
		assertEquals(sent("Countdown.notset"), last(alice));
		run(alice, "/countdown add a 3 Broadcast say a");
		// Plain Broadcast is refused. Server-Broadcast and Client-Broadcast are the types accepted
		// in these tests.
		assertEquals(sent("Countdown.typewrong"), last(alice));
		run(alice, "/countdown add a 3 Client-Broadcast say a");
		// Adding a name that already exists is refused, and the stored time stays 3.
		run(alice, "/countdown add a 5 Client-Broadcast say b");
		assertEquals(sent("Countdown.exists"), last(alice));
		assertEquals(3, yml("countdowns.yml").getInt("Countdown2.a.time"));
		// A time that is not a number gives the general wrong message and stores nothing.
		run(alice, "/countdown add x soon Client-Broadcast say a");
		assertEquals(sent("Countdown.wrong"), last(alice));
		assertFalse(yml("countdowns.yml").isSet("Countdown2.x"));
		// With a already stored, b, c and d bring the total to four, so adding e hits
		// limitreached.
		for (String n : new String[] {"b", "c", "d"}) {
			run(alice, "/countdown add " + n + " 3 Client-Broadcast say a");
		}
		run(alice, "/countdown add e 3 Client-Broadcast say a");
		assertEquals(sent("Countdown.limitreached"), last(alice));
		assertFalse(yml("countdowns.yml").isSet("Countdown2.e"));
		for (String args : new String[] {"add", "list a", "put e 3 Client-Broadcast say"}) {
			// Clearing first keeps an earlier Countdown.wrong reply from satisfying the assertion
			// for this case.
			alice.getMessages().clear();
			run(alice, "/countdown " + args);
			// The argument string labels the failing case in the assertion message.
			assertEquals(sent("Countdown.wrong"), last(alice), args);
		}
		// ServerSystem.countdown alone is not enough for show.
		run(bob, "/countdown show a");
		assertEquals(sent("Config.noperm"), last(bob));
	}

	@Test
	void menuClickCountsDownThenRunsCommandAsConsole() {
		StandInPlayer alice = join("Alice", "ServerSystem.countdown.set");
		StandInPlayer bob = join("Bob");
		// The command is money add Bob 5. Run as console once the countdown ends, it gives Bob
		// moneyaddget from CONSOLE.
		run(alice, "/countdown add s 2 Server-Broadcast money add Bob 5");
		run(alice, "/countdown add c 1 Client-Broadcast money add Bob 7");
		run(alice, "/countdown");
		Inventory inv = alice.getOpenInventory().getTopInventory();
		assertEquals("Countdown", inv.getName());
		// Countdowns fill the menu from slot 2 in the order they were added.
		assertEquals(Material.WATCH, inv.getItem(2).getType());
		assertEquals("s", inv.getItem(2).getItemMeta().getDisplayName());
		assertEquals("c", inv.getItem(3).getItemMeta().getDisplayName());
		server.click(alice, 2);
		// One tick starts s. The first line shows the full 2 seconds and, as a Server-Broadcast,
		// reaches Bob as well as Alice.
		server.tick(1);
		assertEquals(tick("s", 2), last(alice));
		assertEquals(tick("s", 2), last(bob));
		// Twenty ticks make one second: after 20 ticks 1 second is left, and after 20 more the
		// command runs.
		server.tick(20);
		assertEquals(tick("s", 1), last(bob));
		server.tick(20);
		assertEquals(sent("Money.moneyaddget", "%player%", "CONSOLE", "%money%", "5"), last(bob));
		// The console's moneyaddok reply is the last server message.
		assertEquals(sent("Money.moneyaddok", "%player%", "Bob", "%money%", "5"), server.getMessages().get(server.getMessages().size() - 1));
		run(alice, "/countdown");
		server.click(alice, 3);
		int before = bob.getMessages().size();
		// Client-Broadcast c sends its line to Alice only, so Bob's message count does not move.
		server.tick(1);
		assertEquals(tick("c", 1), last(alice));
		assertEquals(before, bob.getMessages().size());
		// After 40 more ticks the command has run, adding exactly one message, moneyaddget, to
		// Bob.
		server.tick(40);
		assertEquals(sent("Money.moneyaddget", "%player%", "CONSOLE", "%money%", "7"), last(bob));
		assertEquals(before + 1, bob.getMessages().size());
		// 12 is 5 + 7, the sum of the two countdown commands.
		assertEquals(12, yml("coins.yml").getInt(bob.getUniqueId() + ".coins"));
	}
}

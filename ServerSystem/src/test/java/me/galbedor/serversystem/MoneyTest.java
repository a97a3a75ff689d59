/*
 * Tests the money command for showing, adding, removing and paying coins. Commands come from a
 * player holding every money permission and from the console. Before each test coins.yml is
 * overwritten so Alice starts at 30 and Bob at 5. coins reads a balance back from that file so
 * each test can compare amounts after a command.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class MoneyTest extends PluginTest {
	StandInPlayer alice, bob;

	@BeforeEach
	void players() throws Exception {
		alice = join("Alice", "ServerSystem.money", "ServerSystem.money.others", "ServerSystem.money.add", "ServerSystem.money.remove", "ServerSystem.money.pay");
		bob = join("Bob");
		// The file is written after both joins because its keys are the players' UUIDs.
		write("plugins/ServerSystem", "coins.yml", alice.getUniqueId() + ":\n  coins: 30\n" + bob.getUniqueId() + ":\n  coins: 5\n");
	}

	int coins(StandInPlayer player) {
		return yml("coins.yml").getInt(player.getUniqueId() + ".coins");
	}

	@Test
	void moneyShowsOwnBalance() {
		run(alice, "/money");
		assertEquals(sent("Money.moneyown", "%money%", "30"), last(alice));
	}

	@Test
	void moneyNameShowsOthersBalance() {
		run(alice, "/money Bob");
		assertEquals(sent("Money.moneyothers", "%player%", "Bob", "%money%", "5"), last(alice));
	}

	@Test
	void addCreditsTarget() {
		run(alice, "/money add Bob 25");
		// 5 + 25 = 30.
		assertEquals(30, coins(bob));
		assertEquals(sent("Money.moneyaddok", "%player%", "Bob", "%money%", "25"), last(alice));
		assertEquals(sent("Money.moneyaddget", "%player%", "Alice", "%money%", "25"), last(bob));
	}

	@Test
	void removeDebitsTarget() {
		run(alice, "/money remove Bob 3");
		// 5 - 3 = 2.
		assertEquals(2, coins(bob));
		assertEquals(sent("Money.moneyremok", "%player%", "Bob", "%money%", "3"), last(alice));
		assertEquals(sent("Money.moneyremget", "%player%", "Alice", "%money%", "3"), last(bob));
	}

	@Test
	void payMovesCoinsToTarget() {
		run(alice, "/money pay Bob 10");
		// Paying 10 moves Alice from 30 to 20 and Bob from 5 to 15.
		assertEquals(20, coins(alice));
		assertEquals(15, coins(bob));
		assertEquals(sent("Money.moneypaysend", "%player%", "Bob", "%money%", "10"), last(alice));
		assertEquals(sent("Money.moneypayget", "%player%", "Alice", "%money%", "10"), last(bob));
	}

	@Test
	void consoleAddCreditsTarget() {
		// The console command carries no slash: 5 + 7 = 12, and the console's moneyaddok is the
		// last server message.
		run(server.getConsoleSender(), "money add Bob 7");
		assertEquals(12, coins(bob));
		assertEquals(sent("Money.moneyaddok", "%player%", "Bob", "%money%", "7"), server.getMessages().get(server.getMessages().size() - 1));
		assertEquals(sent("Money.moneyaddget", "%player%", "CONSOLE", "%money%", "7"), last(bob));
	}

	@Test
	void consoleAddAndRemoveRefuseNonNumber() {
		assertEquals(sent("Money.notanumber"), console("money add Bob ten"));
		assertEquals(sent("Money.notanumber"), console("money remove Bob ten"));
		// Neither refused command changes Bob's 5.
		assertEquals(5, coins(bob));
	}

	@Test
	void payRefusesSelfOverdraftNonPositiveAndNonNumber() {
		run(alice, "/money pay Alice 5");
		assertEquals(sent("Money.noown"), last(alice));
		// 31 is one more than Alice's 30, so notenough. 0 then gives notnull, and a word gives
		// notanumber.
		run(alice, "/money pay Bob 31");
		assertEquals(sent("Money.notenough"), last(alice));
		run(alice, "/money pay Bob 0");
		assertEquals(sent("Money.notnull"), last(alice));
		run(alice, "/money pay Bob ten");
		assertEquals(sent("Money.notanumber"), last(alice));
		assertEquals(30, coins(alice));
		assertEquals(5, coins(bob));
	}

	@Test
	void offlineTargetWrongArgCountAndMissingPermissionAreRefused() {
		// Nobody is not online, both for showing a balance and for pay.
		run(alice, "/money Nobody");
		assertEquals(sent("Money.notonline"), last(alice));
		run(alice, "/money pay Nobody 5");
		assertEquals(sent("Money.notonline"), last(alice));
		// Too few or too many arguments give moneywrong.
		run(alice, "/money add Bob");
		assertEquals(sent("Money.moneywrong"), last(alice));
		run(alice, "/money pay Bob 5 5");
		assertEquals(sent("Money.moneywrong"), last(alice));
		// Bob lacks ServerSystem.money.add even when naming himself.
		run(bob, "/money add Bob 5");
		assertEquals(sent("Config.noperm"), last(bob));
		assertEquals(30, coins(alice));
		assertEquals(5, coins(bob));
	}
}

package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class MoneyTest extends PluginTest {
	@Test
	void addThenShowOwnBalance() {
		StandInPlayer alice = join("Alice");
		server.op("Alice");
		StandInPlayer bob = join("Bob", "ServerSystem.money");
		run(alice, "/money add Bob 25");
		run(bob, "/money");
		assertEquals(sent("Money.moneyown", "%money%", "25"), last(bob));
	}
}

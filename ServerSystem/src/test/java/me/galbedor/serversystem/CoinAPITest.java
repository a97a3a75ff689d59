/*
 * Calls the static CoinAPI methods for two joined players and reads balances back through money,
 * moneyoffline and the coins.yml entry under each UUID string.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import coinapi.CoinAPI;
import standin.StandInPlayer;

class CoinAPITest extends PluginTest {
	@Test
	void coinApiCallsUpdateCoinsYml() {
		StandInPlayer alice = join("Alice");
		StandInPlayer bob = join("Bob");
		String a = alice.getUniqueId().toString();
		String b = bob.getUniqueId().toString();
		CoinAPI.addfirst(alice, 100);
		// The second addfirst leaves the balance at 100, not 150.
		CoinAPI.addfirst(alice, 50);
		assertEquals(100, CoinAPI.money(alice));
		// 100 + 5 - 15 gives 90. pay then moves 30 to Bob (60 and 30), and payoffline returns 10
		// (70 and 20).
		CoinAPI.add(alice, 5);
		CoinAPI.remove(alice, 15);
		assertEquals(90, yml("coins.yml").getInt(a + ".coins"));
		CoinAPI.pay(alice, bob, 30);
		assertEquals(60, CoinAPI.money(alice));
		assertEquals(30, CoinAPI.moneyoffline(b));
		CoinAPI.payoffline(b, a, 10);
		assertEquals(70, CoinAPI.moneyoffline(a));
		assertEquals(20, yml("coins.yml").getInt(b + ".coins"));
	}
}

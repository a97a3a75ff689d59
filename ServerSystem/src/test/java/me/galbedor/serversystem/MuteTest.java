/*
 * Tests mute, unmute and the chat check they drive, using mutes.yml. Before each test Alice joins
 * with mute and unmute permissions, along with Bob and Carol. muteBob seeds a mute of Bob by Alice
 * for Caps with a release in seconds. A muted player's chat is answered with the muteformat text
 * and reaches no one else. An expired mute lets chat through and is cleared.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class MuteTest extends PluginTest {
	StandInPlayer alice, bob, carol;

	@BeforeEach
	void players() {
		alice = join("Alice", "ServerSystem.mute.mute", "ServerSystem.mute.unmute");
		bob = join("Bob");
		carol = join("Carol");
	}

	static void muteBob(long release) throws Exception {
		write("plugins/ServerSystem", "mutes.yml", "Bob:\n  muted: true\n  wegen: Caps\n  von: Alice\n  release: " + release + "\n");
	}

	@Test
	void muteMenuClickMutesAndTellsTarget() {
		run(alice, "/mute Bob");
		Inventory menu = alice.getOpenInventory().getTopInventory();
		assertEquals("Mutereason", menu.getName());
		assertEquals("Bob", menu.getItem(4).getItemMeta().getDisplayName());
		long now = System.currentTimeMillis() / 1000;
		// Slot 10 is Beleidigung, and the expected release is now plus 12 * 3600 = 43200 seconds.
		server.click(alice, 10);
		YamlConfiguration mutes = yml("mutes.yml");
		assertTrue(mutes.getBoolean("Bob.muted"));
		assertEquals("Beleidigung", mutes.getString("Bob.wegen"));
		assertEquals("Alice", mutes.getString("Bob.von"));
		assertEquals(now + 12 * 3600, mutes.getInt("Bob.release"), 2);
		// A second passing inside the plug-in between its two clock reads shows one hour less.
		assertTrue(Arrays.asList(plain("Mute-System.muteformat", "%von%", "Alice", "%grund%", "Beleidigung", "%dauer%", "12 Stunde(n)"),
				plain("Mute-System.muteformat", "%von%", "Alice", "%grund%", "Beleidigung", "%dauer%", "11 Stunde(n)")).contains(last(bob)));
	}

	@Test
	void mutedChatIsRefused() throws Exception {
		// 5400 seconds is an hour and a half, and the text is expected to show the 1 whole hour, 1
		// Stunde(n).
		muteBob(System.currentTimeMillis() / 1000 + 5400);
		server.chat(bob, "hi");
		assertEquals(plain("Mute-System.muteformat", "%von%", "Alice", "%grund%", "Caps", "%dauer%", "1 Stunde(n)"), last(bob));
		// Neither Carol nor the server log receives the line.
		assertFalse(carol.getMessages().contains("<Bob> hi"));
		assertFalse(server.getMessages().contains("<Bob> hi"));
	}

	@Test
	void expiredMuteLetsChatThroughAndIsLifted() throws Exception {
		// A release of 1000 seconds lies long past, so the chat passes and muted turns false.
		muteBob(1000);
		server.chat(bob, "hi");
		assertEquals("<Bob> hi", last(carol));
		assertFalse(yml("mutes.yml").getBoolean("Bob.muted"));
	}

	@Test
	void consoleUnmutes() throws Exception {
		muteBob(System.currentTimeMillis() / 1000 + 5400);
		assertEquals("§aDu hast den Spieler Bob entmuted", console("/unmute Bob"));
		assertFalse(yml("mutes.yml").getBoolean("Bob.muted"));
	}

	@Test
	void unmuteLiftsMuteAndRefusesNotMutedAndOwnName() throws Exception {
		muteBob(System.currentTimeMillis() / 1000 + 5400);
		run(alice, "/unmute Bob");
		assertEquals("§aDu hast den Spieler Bob entmuted", last(alice));
		server.chat(bob, "hi");
		// After the unmute, Bob's chat reaches Carol again.
		assertEquals("<Bob> hi", last(carol));
		// A second unmute answers notmuted, and the sender's own name is refused.
		run(alice, "/unmute Bob");
		assertEquals(sent("Mute-System.notmuted"), last(alice));
		run(alice, "/unmute Alice");
		assertEquals(sent("Mute-System.noownunmute"), last(alice));
	}
}

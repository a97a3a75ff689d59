/*
 * Tests the /troll menu. Alice, holding ServerSystem.troll, opens an inventory titled
 * Troll-Interface aimed at Bob, clicks one slot, and the result is checked on Bob. Slots 9 to 14
 * each start an effect, and slot 18 clears them, after which Bob can open chests again. Targets
 * holding ServerSystem.troll.ignore, players who are offline, a missing argument and senders
 * without the node are refused.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class TrollTest extends PluginTest {
	StandInPlayer alice;
	StandInPlayer bob;

	@BeforeEach
	void players() {
		alice = join("Alice", "ServerSystem.troll");
		bob = join("Bob");
	}

	/**
	 * The menu is reopened with /troll Bob for each choice, because a click must close it, as the
	 * last assertion checks.
	 */
	void choose(int slot) {
		run(alice, "/troll Bob");
		assertEquals("Troll-Interface", alice.getOpenInventory().getTopInventory().getName());
		server.click(alice, slot);
		assertNull(alice.getOpenInventory());
	}

	List<PotionEffectType> effects() {
		List<PotionEffectType> types = new ArrayList<PotionEffectType>();
		for (PotionEffect e : bob.getActivePotionEffects()) {
			types.add(e.getType());
		}
		return types;
	}

	@Test
	void freezeHoldsTarget() {
		choose(10);
		assertEquals(sent("Troll.ok", "%player%", "Bob"), last(alice));
		// Bob's x must stay 0.5 after he moves to x 10, so freezing holds him in place.
		server.move(bob, 10, 64, 10);
		assertEquals(0.5, bob.getLocation().getX());
	}

	@Test
	void noChestsTntEffectsAndJumpUntilRemoved() {
		choose(14);
		// While slot 14 is active, Bob cannot open a chest and gets null.
		assertNull(bob.openInventory(server.createInventory(null, 9, "Kiste")));
		choose(11);
		assertEquals(Sound.FUSE, bob.getSounds().get(bob.getSounds().size() - 1));
		assertNotNull(bob.openInventory(server.createInventory(null, 9, "Kiste")));
		choose(12);
		// Slot 12 adds six potion effects at once, blindness and weakness among them.
		assertEquals(6, effects().size());
		assertTrue(effects().contains(PotionEffectType.BLINDNESS) && effects().contains(PotionEffectType.WEAKNESS));
		choose(13);
		assertTrue(effects().contains(PotionEffectType.JUMP));
		choose(14);
		choose(18);
		assertEquals(sent("Troll.cancel", "%player%", "Bob"), last(alice));
		assertTrue(effects().isEmpty());
		assertNotNull(bob.openInventory(server.createInventory(null, 9, "Kiste")));
	}

	@Test
	void soundFuckPlaysEachTick() {
		choose(9);
		// Five ticks must give exactly five sounds, one per tick.
		server.tick(5);
		assertEquals(5, bob.getSounds().size());
	}

	@Test
	void trollRefusesIgnoredOfflineAndWrongArgs() {
		// Carl's ignore node makes the command refuse him without opening the menu.
		join("Carl", "ServerSystem.troll.ignore");
		run(alice, "/troll Carl");
		assertEquals(sent("Troll.hasignore", "%player%", "Carl"), last(alice));
		assertNull(alice.getOpenInventory());
		run(alice, "/troll Dora");
		assertEquals(sent("Config.notonline"), last(alice));
		run(alice, "/troll");
		assertEquals(sent("Troll.wrong"), last(alice));
		run(bob, "/troll Alice");
		assertEquals(sent("Config.noperm"), last(bob));
	}
}

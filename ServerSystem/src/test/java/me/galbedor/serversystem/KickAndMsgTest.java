/*
 * Checks kick and msg sent from a player and from the console. It covers the target's kick message
 * and online state, the text delivered to the target and the confirmation to the sender. It also
 * covers the refusals: an offline target, the sender's own name, a target with msg switched off
 * and a missing argument.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class KickAndMsgTest extends PluginTest {
	@Test
	void kickKicksTargetWithKickMsg() {
		StandInPlayer alice = join("Alice", "ServerSystem.kick");
		StandInPlayer bob = join("Bob");
		run(alice, "/kick Bob");
		assertFalse(bob.isOnline());
		assertEquals(sent("Config.kickmsg", "%player%", "Alice", "%grund%", ""), bob.getKickMessage());
	}

	@Test
	void kickRefusesOfflineTargetAndWrongArgs() {
		StandInPlayer alice = join("Alice", "ServerSystem.kick");
		StandInPlayer bob = join("Bob");
		run(alice, "/kick Nobody");
		assertEquals(sent("Config.kicknotonline", "%name%", "Nobody"), last(alice));
		run(alice, "/kick");
		assertEquals(sent("Config.kickwrong"), last(alice));
		// Neither refusal touches Bob.
		assertTrue(bob.isOnline());
	}

	@Test
	void consoleKicksAndMessages() {
		StandInPlayer bob = join("Bob");
		StandInPlayer carol = join("Carol");
		assertEquals(sent("MSG.msgok"), console("/msg Bob hi"));
		// The words are joined with a trailing space, and the console appears as CONSOLE.
		assertEquals(sent("MSG.msgget", "%player%", "CONSOLE", "%nachricht%", "hi ", "%newline%", "\n"), last(bob));
		console("/kick Carol");
		assertFalse(carol.isOnline());
		assertEquals(sent("Config.kickmsg", "%player%", "CONSOLE", "%grund%", ""), carol.getKickMessage());
	}

	@Test
	void msgDeliversToTarget() {
		StandInPlayer alice = join("Alice", "ServerSystem.msg");
		StandInPlayer bob = join("Bob");
		run(alice, "/msg Bob hi there");
		assertEquals(sent("MSG.msgget", "%player%", "Alice", "%nachricht%", "hi there ", "%newline%", "\n"), last(bob));
		assertEquals(sent("MSG.msgok"), last(alice));
	}

	@Test
	void msgRefusesDisabledTargetOwnNameOfflineAndWrongArgs() throws Exception {
		StandInPlayer alice = join("Alice", "ServerSystem.msg");
		StandInPlayer bob = join("Bob");
		// Bob's msg is set to false, so Alice's message is refused with playermsgoff.
		write("plugins/ServerSystem", "playerinfos.yml", "Alice:\n  msg: true\nBob:\n  msg: false\n");
		run(alice, "/msg Bob hi");
		assertEquals(sent("Settings.playermsgoff"), last(alice));
		run(alice, "/msg Alice hi");
		assertEquals(sent("MSG.noownmsg"), last(alice));
		run(alice, "/msg Nobody hi");
		assertEquals(sent("MSG.msgerr"), last(alice));
		// A target with no text is msgwrong.
		run(alice, "/msg Bob");
		assertEquals(sent("MSG.msgwrong"), last(alice));
		// None of the refused messages reached Bob.
		assertTrue(bob.getMessages().isEmpty());
	}
}

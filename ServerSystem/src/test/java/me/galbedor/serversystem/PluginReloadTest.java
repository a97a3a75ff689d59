/*
 * Checks /pluginreload: the argument this reloads the plug-in itself, whether sent by a player
 * holding ServerSystem.pluginreload or by the console, and another plug-in's name reloads that
 * plug-in. Its own name, an unknown name, no argument or a sender without the node each get their
 * own refusal message.
 */
package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PluginReloadTest extends PluginTest {
	@Test
	void reloadThisReadsChangedConfigAndKeepsListening() throws Exception {
		StandInPlayer alice = join("Alice", "ServerSystem.pluginreload");
		YamlConfiguration config = yml("config.yml");
		// The message is changed on disk first, so the assertion passes only if the reload
		// re-reads config.yml; sent reads the same file, so it expects the new text.
		config.set("Pluginreload.reloadok", "&aNeu geladen: %plugin%");
		config.save(new File("plugins/ServerSystem", "config.yml"));
		run(alice, "/pluginreload this");
		assertEquals(sent("Pluginreload.reloadok", "%plugin%", "ServerSystem"), last(alice));
		assertTrue(plugin.isEnabled());
		// A join after the reload must still write Carl's msg entry to playerinfos.yml, which
		// shows the listeners work again.
		join("Carl");
		assertTrue(yml("playerinfos.yml").getBoolean("Carl.msg"));
	}

	@Test
	void consoleReloadsThis() {
		assertEquals(sent("Pluginreload.reloadok", "%plugin%", "ServerSystem"), console("/pluginreload this"));
		assertTrue(plugin.isEnabled());
	}

	@Test
	void reloadOtherPluginButNotOwnNameOrUnknown() {
		StandInPlayer alice = join("Alice", "ServerSystem.pluginreload");
		StandInPlayer bob = join("Bob");
		run(alice, "/pluginreload PermissionsEx");
		assertEquals(sent("Pluginreload.reloadok", "%plugin%", "PermissionsEx"), last(alice));
		assertTrue(server.getPluginManager().getPlugin("PermissionsEx").isEnabled());
		// ServerSystem is reloaded only through this; its own name is refused.
		run(alice, "/pluginreload ServerSystem");
		assertEquals(sent("Pluginreload.noownreload"), last(alice));
		run(alice, "/pluginreload Foo");
		assertEquals(sent("Pluginreload.noplugin"), last(alice));
		run(alice, "/pluginreload");
		assertEquals(sent("Pluginreload.wrong"), last(alice));
		run(bob, "/pluginreload this");
		assertEquals(sent("Config.noperm"), last(bob));
	}
}

package me.galbedor.serversystem;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the stand-in server in a clean working folder and loads the plug-in from its own
 * plugin.yml, in a class loader of its own, then enables it, as a server does.
 */
abstract class PluginTest {
	StandInServer server;
	Plugin plugin;

	@BeforeEach
	void start() throws Exception {
		delete(new File("plugins"));
		server = StandInServer.start(System.out);
		loadPlugin();
	}

	/** Loads the plug-in afresh, with statics of its own, and enables it, as a server start does. */
	void loadPlugin() throws Exception {
		plugin = server.getPluginManager().load(new File(System.getProperty("plugin.classes")));
		server.getPluginManager().enablePlugin(plugin);
	}

	@AfterEach
	void stop() {
		server.getPluginManager().disablePlugin(plugin);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	StandInPlayer join(String name, String... nodes) {
		for (String node : nodes) {
			server.grant(name, node);
		}
		StandInPlayer player = server.join(name);
		assertNotNull(player, name + "'s login was refused");
		return player;
	}

	/** Runs a command as the player (or the console). */
	void run(org.bukkit.command.CommandSender sender, String command) {
		server.dispatchCommand(sender, command);
	}

	/** Runs a command as the console and gives the console's last message. */
	String console(String command) {
		run(server.getConsoleSender(), command);
		List<String> messages = server.getMessages();
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	static String last(StandInPlayer player) {
		List<String> messages = player.getMessages();
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** A config.yml message as the plug-in sends it with the prefix, placeholder pairs filled. */
	static String sent(String key, String... pairs) {
		return ChatColor.translateAlternateColorCodes('&', yml("config.yml").getString("Config.PluginPrefix")) + plain(key, pairs);
	}

	/**
	 * A config.yml message without the prefix: %newline% and each placeholder pair ("%player%",
	 * "Bob", ...) filled, '&' colours translated.
	 */
	static String plain(String key, String... pairs) {
		String text = yml("config.yml").getString(key).replace("%newline%", "\n");
		for (int i = 0; i < pairs.length; i += 2) {
			text = text.replace(pairs[i], pairs[i + 1]);
		}
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/** A file of the plug-in's folder as it is on disk now. */
	static YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(new File("plugins/ServerSystem", name));
	}

	static void write(String folder, String name, String yaml) throws IOException {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.loadFromString(yaml);
		} catch (org.bukkit.configuration.InvalidConfigurationException e) {
			throw new IOException(e);
		}
		config.save(new File(folder, name));
	}
}

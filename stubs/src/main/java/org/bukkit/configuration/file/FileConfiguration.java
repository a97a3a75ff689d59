// Stand-in for the Bukkit API (org.bukkit.configuration), written for this project's tests and console; not the real API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/**
 * The root section of a configuration that is read from and written to a file (UTF-8).
 * Paths not set in the configuration itself fall back to the defaults, if any.
 */
public abstract class FileConfiguration extends MemorySection {

	private ConfigurationSection defaults;

	/**
	 * Replaces the contents with those of the file.
	 *
	 * @throws java.io.FileNotFoundException if the file is missing (the contents stay untouched)
	 * @throws InvalidConfigurationException if the file is not a valid configuration
	 */
	public void load(File file) throws IOException, InvalidConfigurationException {
		StringBuilder text = new StringBuilder();
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			char[] buffer = new char[8192];
			for (int n; (n = reader.read(buffer)) != -1;) {
				text.append(buffer, 0, n);
			}
		}
		loadFromString(text.toString());
	}

	/** Writes {@link #saveToString()} to the file, creating its parent folders. */
	public void save(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			Files.createDirectories(parent.toPath());
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	/** Replaces the contents with those parsed from the text; on failure the contents stay untouched. */
	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	/** The contents as text, such that {@link #loadFromString(String)} gives them back. */
	public abstract String saveToString();

	/** Sets the section consulted by the getters for paths not set here; {@link #isSet} and {@link #getKeys} ignore it. */
	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}
}

// Stand-in for the Bukkit API (org.bukkit.configuration), written for this project's tests and console; not the real API.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * A section of a configuration: values and child sections, addressed by paths whose parts are separated by '.'.
 */
public interface ConfigurationSection {

	/** The keys of this section in insertion/file order; {@code deep} is not served. */
	Set<String> getKeys(boolean deep);

	/** Whether a value or a section (even an empty one) is stored at the path; defaults are ignored. */
	boolean isSet(String path);

	/** The value or section at the path, or null. */
	Object get(String path);

	/** Stores the value at the path, creating missing parent sections; null removes the key. */
	void set(String path, Object value);

	/** The value at the path as a string, or null when unset or a section. */
	String getString(String path);

	/** The number at the path as an int, else 0. */
	int getInt(String path);

	/** The number at the path as a double, else 0. */
	double getDouble(String path);

	/** The boolean at the path, else false. */
	boolean getBoolean(String path);

	/** The list at the path with its elements as strings, else an empty list. */
	List<String> getStringList(String path);

	/** The section at the path, or null. */
	ConfigurationSection getConfigurationSection(String path);
}

// Stand-in for the Bukkit API (org.bukkit.configuration), written for this project's tests and console; not the real API.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A configuration section held in memory: an ordered map of child keys to values or child sections.
 * All typed getters go through {@link #get(String)}, so a subclass overriding it (for defaults) covers them all.
 */
public class MemorySection implements ConfigurationSection {

	private final Map<String, Object> children = new LinkedHashMap<>();

	@Override
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(children.keySet());
	}

	@Override
	public boolean isSet(String path) {
		return find(path) != null;
	}

	@Override
	public Object get(String path) {
		return find(path);
	}

	@Override
	public void set(String path, Object value) {
		String[] parts = path.split("\\.", -1);
		MemorySection section = this;
		for (int i = 0; i < parts.length - 1; i++) {
			Object child = section.children.get(parts[i]);
			if (!(child instanceof MemorySection)) {
				if (value == null) {
					return;
				}
				child = new MemorySection();
				section.children.put(parts[i], child);
			}
			section = (MemorySection) child;
		}
		String key = parts[parts.length - 1];
		if (value == null) {
			section.children.remove(key);
		} else {
			section.children.put(key, value);
		}
	}

	@Override
	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof ConfigurationSection ? null : value.toString();
	}

	@Override
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@Override
	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	@Override
	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	@Override
	public List<String> getStringList(String path) {
		Object value = get(path);
		List<String> list = new ArrayList<>();
		if (value instanceof List) {
			for (Object element : (List<?>) value) {
				if (element != null) {
					list.add(element.toString());
				}
			}
		}
		return list;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/** The value or section stored at the path in this section itself, or null. */
	private Object find(String path) {
		String[] parts = path.split("\\.", -1);
		MemorySection section = this;
		for (int i = 0; i < parts.length - 1; i++) {
			Object child = section.children.get(parts[i]);
			if (!(child instanceof MemorySection)) {
				return null;
			}
			section = (MemorySection) child;
		}
		return section.children.get(parts[parts.length - 1]);
	}
}

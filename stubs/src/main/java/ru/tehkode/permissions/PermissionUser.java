// Stand-in for PermissionsEx, written for this project's tests and console; not the real plug-in.
package ru.tehkode.permissions;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

/** A user as PermissionsEx keeps it: plugins/PermissionsEx/permissions.yml, users.NAME.permissions. */
public class PermissionUser {
	private final String name;

	public PermissionUser(String name) {
		this.name = name;
	}

	/** Read from the file at each call, as it is edited by hand. */
	public boolean has(String permission) {
		File file = new File("plugins/PermissionsEx", "permissions.yml");
		return YamlConfiguration.loadConfiguration(file).getStringList("users." + name + ".permissions").contains(permission);
	}
}

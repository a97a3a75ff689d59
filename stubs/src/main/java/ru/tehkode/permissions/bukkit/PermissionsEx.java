// Stand-in for PermissionsEx, written for this project's tests and console; not the real plug-in.
package ru.tehkode.permissions.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;

/** The permissions plug-in; the stand-in server loads it as the plug-in named PermissionsEx. */
public class PermissionsEx extends JavaPlugin {
	public static PermissionUser getUser(String name) {
		return new PermissionUser(name);
	}
}

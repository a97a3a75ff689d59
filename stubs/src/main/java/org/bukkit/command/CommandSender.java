// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
	String getName();
	boolean hasPermission(String name);
}

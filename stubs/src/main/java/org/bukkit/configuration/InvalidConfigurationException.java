// Stand-in for the Bukkit API (org.bukkit.configuration), written for this project's tests and console; not the real API.
package org.bukkit.configuration;

/**
 * Thrown when a configuration cannot be parsed.
 */
public class InvalidConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(String message) {
		super(message);
	}

	public InvalidConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}

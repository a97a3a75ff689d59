// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired before a player joins; a disallowed login is refused with the kick message. */
public class PlayerLoginEvent extends PlayerEvent {
	public enum Result {
		ALLOWED, KICK_BANNED
	}

	private Result result = Result.ALLOWED;
	private String message = "";

	public PlayerLoginEvent(Player player) {
		super(player);
	}

	public Result getResult() {
		return result;
	}

	public String getKickMessage() {
		return message;
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.message = message;
	}
}

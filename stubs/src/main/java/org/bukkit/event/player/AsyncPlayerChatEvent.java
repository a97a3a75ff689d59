// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Fired when a player chats; unless cancelled, every online player gets the line. */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
	public AsyncPlayerChatEvent(boolean async, Player who, String message) {
		super(who);
	}
}

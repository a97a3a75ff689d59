// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity {
	boolean isOnline();

	boolean isOp();

	void kickPlayer(String message);

	void playSound(Location location, Sound sound, float volume, float pitch);

	Scoreboard getScoreboard();

	void setScoreboard(Scoreboard scoreboard);
}

// Stand-in for the Bukkit API, written for this project's tests and console; not the real API.
package org.bukkit.scoreboard;

public interface Objective {
	void setDisplayName(String name);

	void setDisplaySlot(DisplaySlot slot);

	Score getScore(String entry);
}

// Stand-in for a Minecraft server running the Bukkit API, written for this project's tests and console; not a real server.
package standin;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/** Objectives with scores by entry, shown in display slots. */
public class StandInScoreboard implements Scoreboard {
	private final Map<DisplaySlot, Objective> shown = new EnumMap<DisplaySlot, Objective>(DisplaySlot.class);

	public Objective registerNewObjective(String name, String criteria) {
		return new StandInObjective(name);
	}

	public Objective getObjective(DisplaySlot slot) {
		return shown.get(slot);
	}

	@Override
	public String toString() {
		return shown.toString();
	}

	private class StandInObjective implements Objective {
		private String displayName;
		private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

		StandInObjective(String name) {
			this.displayName = name;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}

		public void setDisplaySlot(DisplaySlot slot) {
			shown.values().remove(this);
			if (slot != null) {
				shown.put(slot, this);
			}
		}

		public Score getScore(final String entry) {
			return new Score() {
				public void setScore(int score) {
					scores.put(entry, score);
				}
			};
		}

		@Override
		public String toString() {
			return displayName + " " + scores;
		}
	}
}

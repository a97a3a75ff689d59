// Stand-in for a Minecraft server running the Bukkit API, written for this project's tests and console; not a real server.
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/** Runs tasks as the server ticks, 20 ticks a second. */
public class Scheduler implements BukkitScheduler {
	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int nextId = 1;
	private long now;

	private static class Task {
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long due;

		Task(Plugin plugin, Runnable runnable, long due, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	/** A delay of 0 runs the task at the next tick; a period of 0 or less runs it once. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(nextId, new Task(plugin, task, now + Math.max(1, delay), period));
		return nextId++;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	void cancelTasks(Plugin plugin) {
		for (Iterator<Task> it = tasks.values().iterator(); it.hasNext();) {
			if (it.next().plugin == plugin) {
				it.remove();
			}
		}
	}

	/** One tick: runs each task that is due. */
	void tick() {
		now++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (tasks.get(entry.getKey()) != task || task.due > now) {
				continue;
			}
			if (task.period > 0) {
				task.due = now + task.period;
			} else {
				tasks.remove(entry.getKey());
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				System.err.println("Task #" + entry.getKey() + " for " + task.plugin.getName() + " failed");
				e.printStackTrace();
			}
		}
	}
}

// Stand-in of the server's scheduler (org.bukkit API): tasks run by ticks on the server's thread; safe to call from any thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	private static class Task {
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(Plugin plugin, Runnable runnable, long next, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private synchronized void add(Plugin plugin, Runnable runnable, long delay, long period) {
		tasks.add(new Task(plugin, runnable, currentTick + Math.max(delay, 0), period));
	}

	/** Runs on the next tick. */
	public void runTask(Plugin plugin, Runnable runnable) {
		add(plugin, runnable, 0, -1);
	}

	public void runTaskLater(Plugin plugin, Runnable runnable, long delay) {
		add(plugin, runnable, delay, -1);
	}

	public void runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		add(plugin, runnable, delay, Math.max(period, 1));
	}

	/** The stand-in runs these on its tick thread too, so a run's output comes in a fixed order. */
	public void runTaskTimerAsynchronously(Plugin plugin, Runnable runnable, long delay, long period) {
		runTaskTimer(plugin, runnable, delay, period);
	}

	public synchronized void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	/** One tick: every task that is due runs once, timers are set again. */
	public void tick() {
		List<Task> due = new ArrayList<>();
		synchronized (this) {
			for (Task task : new ArrayList<>(tasks)) {
				if (task.next <= currentTick) {
					due.add(task);
					if (task.period > 0) {
						task.next = currentTick + task.period;
					} else {
						tasks.remove(task);
					}
				}
			}
			currentTick++;
		}
		for (Task task : due) {
			try {
				task.runnable.run();
			} catch (Throwable t) {
				Logger.getLogger("Server").log(Level.WARNING, "Task of " + task.plugin.getName() + " failed", t);
			}
		}
	}
}

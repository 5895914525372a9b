// Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler, written from the plug-in's calls.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;
import org.bukkit.plugin.Plugin;

/** Delayed tasks on a tick clock that the server advances. */
public class BukkitScheduler {
    private record Task(long due, int id, Runnable run) {}

    private final PriorityQueue<Task> tasks =
            new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingInt(Task::id));
    private long now;
    private int nextId = 1;

    /** Runs the task delay ticks from now (at least 1). */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(now + Math.max(1, delay), nextId, task));
        return nextId++;
    }

    /** Advances the clock n ticks, running the tasks that fall due in order. */
    public void tick(long n) {
        long end = now + n;
        while (!tasks.isEmpty() && tasks.peek().due() <= end) {
            Task t = tasks.poll();
            now = t.due();
            t.run().run();
        }
        now = end;
    }
}

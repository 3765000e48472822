package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the scheduler: tasks wait on a tick clock that the stand-in server advances, and
 * run one after another on its thread, in the order they fall due.
 */
public class BukkitScheduler {

    private record Task(long due, long order, Runnable runnable) {
    }

    private final PriorityQueue<Task> tasks =
        new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
    private long tick;
    private long order;

    public void runTaskAsynchronously(final Plugin plugin, final Runnable task) {
        runTaskLaterAsynchronously(plugin, task, 0L);
    }

    public void runTaskLaterAsynchronously(final Plugin plugin, final Runnable task, final long delay) {
        // Runs later on the thread calling advance, not a Bukkit async worker, and returns no
        // task.
        this.tasks.add(new Task(this.tick + delay, this.order++, task));
    }

    /**
     * Moves the clock on by that many ticks, running each task that falls due meanwhile, those the
     * tasks schedule too.
     */
    public void advance(final long ticks) {
        final long end = this.tick + ticks;
        while (!this.tasks.isEmpty() && this.tasks.peek().due() <= end) {
            final Task task = this.tasks.poll();
            this.tick = task.due();
            try {
                task.runnable().run();
            } catch (final RuntimeException e) {
                e.printStackTrace();
            }
        }
        this.tick = end;
    }
}

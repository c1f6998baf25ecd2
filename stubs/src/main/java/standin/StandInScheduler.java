// Stand-in server, written for Classroom's tests: runs one plug-in against the stand-in API.
package standin;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Main-thread tasks wait in a queue that the server drains after each action; async tasks run on a pool. */
final class StandInScheduler implements BukkitScheduler {
    private static final int MAX_TASKS_PER_DRAIN = 10_000;

    private final class Task implements BukkitTask {
        private final int id = ids.incrementAndGet();
        private final Runnable runnable;
        private volatile boolean cancelled;
        private volatile Future<?> future;

        Task(Runnable runnable) {
            this.runnable = runnable;
        }

        void run() {
            if (cancelled) {
                return;
            }
            try {
                runnable.run();
            } catch (Throwable t) {
                server.report(t);
            }
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private final StandInServer server;
    private final AtomicInteger ids = new AtomicInteger();
    private final Queue<Task> mainQueue = new ConcurrentLinkedQueue<>();
    private final List<Task> asyncTasks = new CopyOnWriteArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "standin-async");
        thread.setDaemon(true);
        return thread;
    });

    StandInScheduler(StandInServer server) {
        this.server = server;
    }

    /**
     * The plugin argument is ignored, with no IllegalPluginAccessException for a disabled plug-in
     * as in Bukkit; the task runs at the next drain, after the current typed line, not on a tick.
     */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable runnable) {
        Task task = new Task(runnable);
        mainQueue.add(task);
        return task;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        Task task = new Task(runnable);
        asyncTasks.add(task);
        task.future = pool.submit(task::run);
        return task;
    }

    /** Runs the queued main-thread tasks, including those they queue, on the calling thread. */
    void drain() {
        // Bukkit drops no tasks, but a drain here stops at 10,000: the first 10,000 run, then the
        // next one polled and all still queued are discarded with one error.
        for (int count = 0; ; count++) {
            Task task = mainQueue.poll();
            if (task == null) {
                return;
            }
            if (count == MAX_TASKS_PER_DRAIN) {
                mainQueue.clear();
                server.report(new IllegalStateException("more than " + MAX_TASKS_PER_DRAIN + " tasks in one drain"));
                return;
            }
            task.run();
        }
    }

    /** Waits for the async tasks, those they start included, then drains; false if time ran out. */
    boolean awaitAsync(long timeoutMillis) {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        while (true) {
            asyncTasks.removeIf(task -> task.future != null && task.future.isDone());
            if (asyncTasks.isEmpty()) {
                drain();
                return true;
            }
            if (System.nanoTime() > deadline) {
                drain();
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    void shutdown() {
        pool.shutdown();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

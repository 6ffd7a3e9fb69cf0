package app.executor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import androidx.camera.core.Logger;

/**
 * Runs submitted tasks one at a time, in submission order, on the delegate. At most one worker is
 * queued or running at once.
 */
public final class SequentialExecutor implements Executor {
    /** The executor on which the worker runs; submitted tasks run on it one at a time. */
    public final Executor delegate;

    /** Pending tasks. Also the lock that guards {@link #runState} and {@link #workerRunCount}. */
    public final Deque<Runnable> queue = new ArrayDeque<>();

    /** Drains {@link #queue} on the delegate executor. */
    public final WorkerRunnable workerRunnable = new WorkerRunnable();

    /** Current worker state, one of {@link WorkerRunnableState}. Guarded by {@code queue}. */
    public int runState = WorkerRunnableState.IDLE;

    /** Incremented each time a worker starts draining the queue. Guarded by {@code queue}. */
    public long workerRunCount = 0L;

    /**
     * @param delegate Executor to execute the runnables being added to this queue
     */
    public SequentialExecutor(Executor delegate) {
        this.delegate = Objects.requireNonNull(delegate);
    }

    @Override
    public void execute(final Runnable task) {
        Objects.requireNonNull(task);
        final Runnable submittedTask;
        final long oldRunCount;
        synchronized (queue) {
            // A worker is already queued or running and will pick the task up
            if (runState == WorkerRunnableState.RUNNING || runState == WorkerRunnableState.RUNNABLE) {
                queue.add(task);
                return;
            }
            oldRunCount = workerRunCount;
            // Wrapped so that, on rejection, removeLastOccurrence removes exactly this submission
            // even if the same Runnable is queued more than once.
            submittedTask =
                    new Runnable() {
                        @Override
                        public void run() {
                            task.run();
                        }
                    };
            queue.add(submittedTask);
            runState = WorkerRunnableState.RUNQUEUED;
        }

        try {
            delegate.execute(workerRunnable);
        } catch (RuntimeException | Error t) {
            synchronized (queue) {
                // A rejection is swallowed only if the task was not removed, meaning a running
                // worker will still run it. After removal it is rethrown, and the task never runs.
                // Other throwables are always rethrown.
                boolean removed =
                        ((runState == WorkerRunnableState.IDLE) || (runState == WorkerRunnableState.RUNQUEUED))
                        && queue.removeLastOccurrence(submittedTask);
                if (!(t instanceof RejectedExecutionException) || removed) {
                    throw t;
                }
            }
            return;
        }

        // The worker has already started (or finished), so there is nothing left to mark
        boolean hasQueuedWork = !(runState == WorkerRunnableState.RUNQUEUED);
        if (hasQueuedWork) {
            return;
        }
        // Mark the worker as queued unless another worker run has started in the meantime
        synchronized (queue) {
            // Example: oldRunCount is 5, and a worker started meanwhile, so the count is 6. The
            // state then belongs to that newer run and is left alone.
            if ((oldRunCount == workerRunCount) && (runState == WorkerRunnableState.RUNQUEUED)) {
                runState = WorkerRunnableState.RUNNABLE;
            }
        }
    }

    /** Worker states. */
    private static final class WorkerRunnableState {
        /** No worker is scheduled or running. */
        static final int IDLE = 1;
        /** A worker is being handed to the delegate executor. */
        static final int RUNQUEUED = 2;
        /** A worker is queued on the delegate executor and has not started yet. */
        static final int RUNNABLE = 3;
        /** A worker is draining the queue. */
        static final int RUNNING = 4;
    }

    /** Runs tasks from {@code queue} until it is empty. */
    public final class WorkerRunnable implements Runnable {
        @Override
        public void run() {
            try {
                drainQueue();
            } catch (Error error) {
                synchronized (queue) {
                    runState = WorkerRunnableState.IDLE;
                }
                throw error;
            }
        }

        public final void drainQueue() {
            Runnable task;
            boolean interruptedDuringTask = false;
            boolean hasSetRunning = false;
            try {
                while (true) {
                    synchronized (queue) {
                        if (!hasSetRunning) {
                            // Checked only on the first pass; later passes belong to this worker's
                            // own run.
                            if (runState == WorkerRunnableState.RUNNING) {
                                // Another worker is already draining the queue
                                return;
                            }
                            hasSetRunning = true;
                            // Lets execute tell that a worker started after it queued its own.
                            workerRunCount++;
                            runState = WorkerRunnableState.RUNNING;
                        }
                        task = queue.poll();
                        if (task == null) {
                            // Set under the same lock as the poll, so a concurrent execute either
                            // has its task drained here or sees IDLE and schedules a new worker.
                            runState = WorkerRunnableState.IDLE;
                            return;
                        }
                    }
                    // Clear the interrupt status before each task and remember it, so it is restored at the end
                    interruptedDuringTask |= Thread.interrupted();
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        // A RuntimeException is logged and draining goes on. An Error propagates
                        // to run.
                        Logger.e("SequentialExecutor", "Exception while executing runnable " + task, e);
                    }
                }
            } finally {
                // Restores the interrupt status cleared between tasks, so the delegate's thread
                // still sees it.
                if (interruptedDuringTask) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}

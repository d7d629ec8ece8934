/*
 * Queues Runnables onto one executor thread, so tasks never overlap and each starts only after the
 * previous one has finished.
 */
package com.seltevan.hcb.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks one by one, in the order they were added, on a single worker thread.
 */
public class WorkQueue {
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public void addTask(Runnable task) {
		worker.execute(task);
	}
}

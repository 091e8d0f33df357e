/*
 * Queues ZPathApiTask threads and starts them from one background worker, only while fewer than
 * ten are running. enqueue adds to the pending list and makes sure a worker is alive; the worker
 * polls dispatchNext, which moves the head of pending to running and starts it. A task leaves both
 * lists through cancel, which each task's run calls on itself when it ends, freeing its slot. The
 * worker exits once nothing is pending.
 */
package com.cyrotec.app.zpath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载管理器
 */
public class ZpathDownloadManager implements Runnable {

	private static ZpathDownloadManager instance;
	/**
	 * With 12 pending, dispatchNext starts ten about 50 ms apart, then returns 1 until a task's
	 * run cancels itself and frees a slot.
	 */
	private static final int MAX_CONCURRENT = 10; // maximum concurrent tasks
	private List<ZPathApiTask> pendingTasks = Collections
			.synchronizedList(new ArrayList<ZPathApiTask>());
	private List<ZPathApiTask> runningTasks = Collections
			.synchronizedList(new ArrayList<ZPathApiTask>());

	public List<ZPathApiTask> getPendingTasks() {
		return pendingTasks;
	}

	public void setPendingTasks(List<ZPathApiTask> pendingTasks) {
		this.pendingTasks = pendingTasks;
	}

	public List<ZPathApiTask> getRunningTasks() {
		return runningTasks;
	}

	public void setRunningTasks(List<ZPathApiTask> runningTasks) {
		this.runningTasks = runningTasks;
	}

	private ZpathDownloadManager() {
	};

	public static synchronized ZpathDownloadManager getInstance() {
		if (instance == null) {
			instance = new ZpathDownloadManager();
		}
		return instance;
	}

	/**
	 * The single dispatcher thread; ensureWorker and the exit check in run share this object's
	 * lock.
	 */
	private Thread worker;

	private synchronized void ensureWorker() {
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(this);
			worker.start();
		}
	}

	private synchronized void cancelAll() {
		pendingTasks.clear();
		
		for(Thread thread: runningTasks) {
			thread.interrupt();
		}		
		runningTasks.clear();
		
		if(worker!=null) {
			worker.interrupt();
			worker = null;
		}		
	}

	@Override
	public void run() {
		while (true) {
			try {
				while (true) {
//					 Wait for a while in each loop
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					int status = dispatchNext();
					if(status==0){
						break;
					}else if(status==1){
						try {
							Thread.sleep(100);
						} catch (Exception e) {
						}
						continue;
					}else{
						continue;
					}
				}
			} catch (Exception e) {
				continue;
			}
			// Checked under the lock ensureWorker uses, so a task enqueued as the worker stops is
			// either seen here or makes ensureWorker start a new worker.
			synchronized (this) {
				if (pendingTasks.isEmpty()) {
					worker= null;
					return;
				}
			}
		}
	}

	/**
	 * Starts the next pending task if possible.
	 *
	 * @return 0 when nothing is pending, 1 when too many tasks are running, 2 when a task was started
	 */
	public int dispatchNext() {
		if (runningTasks.size() >= MAX_CONCURRENT) {
			return 1;
		} else if (pendingTasks.size() > 0) {
			// A thread starts only once, so each task must be enqueued once and never started
			// elsewhere; a second start throws, and run's catch just loops on.
			ZPathApiTask worker = pendingTasks.remove(0);
			runningTasks.add(worker);						
			worker.start();
			return 2;
		} else {
			return 0;
		}
	}

	public void enqueue(ZPathApiTask apiTask, boolean elapse) {
		if (elapse) {
			// elapse puts the task at the head so it starts next.
			pendingTasks.add(0, apiTask);
		} else {
			pendingTasks.add(apiTask);
		}
		ensureWorker();
	}

	/**
	 * Removes the tasks from both lists and interrupts them; a null or empty list does nothing.
	 */
	public synchronized void cancel(List<ZPathApiTask> apiTasks) {
		if (apiTasks == null || apiTasks.size() == 0) {
			return;
		}
		pendingTasks.removeAll(apiTasks);
		runningTasks.removeAll(apiTasks);
		for (int i = 0; i < apiTasks.size(); i++) {
			apiTasks.get(i).interrupt();
		}
	}
}

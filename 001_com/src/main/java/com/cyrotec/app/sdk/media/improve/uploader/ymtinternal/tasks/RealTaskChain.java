package com.cyrotec.app.sdk.media.improve.uploader.ymtinternal.tasks;

import com.cyrotec.app.sdk.media.improve.database.entry.Draft;

import java.util.List;

/**
 * Runs the tasks in order, starting at the given index, so a resumed draft skips the steps it
 * has already done. Each proceed() starts the next task; after the last one it does nothing.
 */
public class RealTaskChain implements Chain {
    private final List<ITask> tasks;
    private int index;

    public RealTaskChain(List<ITask> tasks, int startIndex) {
        this.tasks = tasks;
        this.index = Math.max(startIndex, 0);
    }

    @Override
    public void proceed(Draft draft) {
        if (tasks == null || index >= tasks.size()) {
            return;
        }
        ITask task = tasks.get(index++);
        if (task != null) {
            task.startTask(this, draft);
        } else {
            proceed(draft);
        }
    }
}

/*
 * Turns Android FileObserver callbacks into an RxJava event stream for one or more root paths and
 * the subdirectories found beneath them at construction time. The constructor walks each root and
 * creates one SinglFileOberver per directory, plus one for the root itself. Each of these forwards
 * its events to the shared owner through dispatchEvent, which wraps them in FileChangedEvent and
 * passes them to the current subscriber. Subscribing starts every observer. Unsubscribing, or an
 * event arriving with no subscriber, stops them, clears the subscriber and empties the list, so
 * the instance cannot be restarted. Shared state is guarded by the instance lock.
 */
package com.cyrotec.app.mass.preload.utils;

import android.os.FileObserver;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class RxFileObserver {

    /**
     * Bit masks that FileChangedEvent.isChangeEvent accepts; an event matches if it carries all
     * bits of any one entry.
     */
    public static final int changeEvents[] = {FileObserver.CREATE,
            FileObserver.DELETE,
            FileObserver.CLOSE_WRITE,
            FileObserver.DELETE_SELF,
            FileObserver.MOVE_SELF,
            FileObserver.MOVED_FROM,
            FileObserver.MOVED_TO};
    public static final int removeEvents[] = {FileObserver.DELETE,
            FileObserver.DELETE_SELF,
            FileObserver.MOVED_FROM};
    public static final int createEvents[] = {FileObserver.CREATE, FileObserver.MOVED_TO};

    /**
     * One watcher per path found at construction; directories created later are not added.
     */
    List<FileObserver> observers = new LinkedList<>();
    String[] paths;
    /**
     * Null means nobody is listening, so the next event stops all watching.
     */
    @Nullable
    Subscriber<? super FileChangedEvent> subscriber;

    public RxFileObserver(String... paths) {
        this(null, paths);
    }

    public RxFileObserver(Subscriber<? super FileChangedEvent> subscriber, String... paths) {
        this.paths = paths;
        this.subscriber = subscriber;
        createObservers(paths);
    }

    public static Observable<FileChangedEvent> observeFiles(String... path) {
        return new RxFileObserver(path).toObservable();
    }

    public static void subscribeFiles(Subscriber<? super FileChangedEvent> subscriber, String... path) {
        new RxFileObserver(subscriber, path).subscribe(subscriber);
    }
    /**
     * A subscriber given at construction takes precedence over the argument, though both get the
     * unsubscribe hook that stops every observer.
     */
    private void subscribe(Subscriber subscriber) {
        if (this.subscriber == null) {
            this.subscriber = subscriber;
        }
        startWatchingAll();
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                stopWatchingAll();
            }
        });
    }
    /**
     * Depth-first walk using a stack, so the last child pushed is visited first. For example, root
     * /a with subdirectories b then c gives observers for /a, /a/c, /a/b. Only directories are
     * descended into; plain files below a root get no watcher of their own. Null or empty input
     * leaves the list empty.
     */
    private synchronized void createObservers(String... paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        for (String rootPath : paths) {
            Stack<String> pathStack = new Stack<>();
            pathStack.push(rootPath);
            String tmpPath = null;
            while (pathStack.empty() == false) {
                tmpPath = pathStack.pop();
                this.observers.add(new SinglFileOberver(tmpPath, this));
                File tmpFile = new File(tmpPath);
                // listFiles returns null for unreadable directories, which are then watched but
                // not descended into.
                if (tmpFile.isDirectory() && tmpFile.listFiles() != null) {
                    for (File file : tmpFile.listFiles()) {
                        if (file.isDirectory()) {
                            pathStack.push(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    public Observable<FileChangedEvent> toObservable() {
        // Each subscription to the returned observable routes through subscribe.
        return Observable.create((Subscriber<? super FileChangedEvent> p) -> subscribe(p)
        );
    }

    public synchronized void dispatchEvent(int event, String path, String name) {
        if (this.subscriber != null) {
            this.subscriber.onNext(new FileChangedEvent(event, path, name));
        } else {
            stopWatchingAll();
        }
    }

    public synchronized void startWatchingAll() {
        for (FileObserver fileObserver : observers) {
            fileObserver.startWatching();
        }
    }

    /**
     * Clearing the list makes any later startWatchingAll do nothing.
     */
    public synchronized void stopWatchingAll() {
        for (FileObserver fileObserver : observers) {
            fileObserver.stopWatching();
        }
        this.subscriber = null;
        observers.clear();
    }

    public static class FileChangedEvent {
        public int action;
        public String fileName;
        public String path;

        public FileChangedEvent(int action, String path, String fileName) {
            this.action = action;
            this.fileName = fileName;
            this.path = path;
        }

        /**
         * Every bit of eventType must be set, so CREATE|CLOSE_WRITE matches CREATE but not DELETE;
         * an eventType of 0 always matches.
         */
        public boolean hasAction(int eventType) {
            return (this.action & eventType) == eventType;
        }

        public boolean hasAnyAction(int[] eventList) {
            for (int eventType : eventList) {
                if (hasAction(eventType)) {
                    return true;
                }
            }
            return false;
        }

        public boolean isCreateEvent() {
            return hasAnyAction(createEvents);
        }

        public boolean isRemoveEvent() {
            return hasAnyAction(removeEvents);
        }

        public boolean isChangeEvent() {
            return hasAnyAction(changeEvents);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public static class SinglFileOberver extends FileObserver {
        RxFileObserver owner = null;
        String path;

        public SinglFileOberver(String path, RxFileObserver owner) {
            super(path);
            this.owner = owner;
            this.path = path;
        }

        @Override
        public void onEvent(int event, String path) {
            if (owner != null) {
                // The watched path plus the relative name from the callback are forwarded.
                // Watching resumes only while this watcher is still listed, checked under the
                // owner lock so a concurrent stopWatchingAll is not undone.
                owner.dispatchEvent(event, this.path, path);
                synchronized (owner) {
                    if (owner.observers.contains(this)) {
                        startWatching();// keep watching after each event
                    }
                }
            }
        }
    }
}

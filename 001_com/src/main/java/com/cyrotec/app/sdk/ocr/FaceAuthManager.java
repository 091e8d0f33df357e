/*
 * Holds one face auth task in a static field that classes in this package set and read. It also
 * provides a lazily created singleton whose hasTask() reports whether a task is currently held.
 */
package com.cyrotec.app.sdk.ocr;

public class FaceAuthManager {

    private static FaceAuthTask task;

    private FaceAuthManager(){}

    /**
     * Volatile, so the double-checked creation in getInstance() publishes a fully constructed
     * object.
     */
    private volatile static FaceAuthManager instance;

    static FaceAuthTask getTask() {
        return task;
    }

    public static FaceAuthManager getInstance() {
        if (instance == null) {
            synchronized (FaceAuthManager.class) {
                if (instance == null) {
                    instance = new FaceAuthManager();
                }
            }
        }
        return instance;
    }

    static void setTask(FaceAuthTask task) {
        FaceAuthManager.task = task;
    }


    public boolean hasTask() {
        return task != null;
    }
}

/*
 * Runnable that finishes the activity it was built with, so closing the screen can be handed off
 * as a task.
 */
package com.cyrotec.app.mass.activity;

class ChattingActivity$3 implements Runnable {
    final ChattingActivity activity;

    ChattingActivity$3(ChattingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.finish();
    }
}

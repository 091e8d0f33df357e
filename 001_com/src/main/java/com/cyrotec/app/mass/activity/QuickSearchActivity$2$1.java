/*
 * Hides the soft keyboard through the owning activity when run from the input view's message
 * queue.
 */
package com.cyrotec.app.mass.activity;

class QuickSearchActivity$2$1 implements Runnable {
    final QuickSearchActivity$2 owner;

    QuickSearchActivity$2$1(QuickSearchActivity$2 quickSearchActivity$2) {
        this.owner = quickSearchActivity$2;
    }

    @Override
    public void run() {
        this.owner.activity.hideImm();
    }
}

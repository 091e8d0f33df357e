/*
 * When run, it finishes the activity that owns the LoadDB instance.
 */
package com.cyrotec.app.mass.activity;

class QuickSearchActivity$LoadDB$1 implements Runnable {
    final QuickSearchActivity.LoadDB loadDb;

    QuickSearchActivity$LoadDB$1(QuickSearchActivity.LoadDB loadDB) {
        this.loadDb = loadDB;
    }

    @Override
    public void run() {
        this.loadDb.activity.finish();
    }
}

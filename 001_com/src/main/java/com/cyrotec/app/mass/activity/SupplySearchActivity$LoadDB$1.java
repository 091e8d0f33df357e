/*
 * Finishes the activity held by SupplySearchActivity.LoadDB when run.
 */
package com.cyrotec.app.mass.activity;

class SupplySearchActivity$LoadDB$1 implements Runnable {
    final SupplySearchActivity.LoadDB loadDB;

    SupplySearchActivity$LoadDB$1(SupplySearchActivity.LoadDB loaddb) {
        this.loadDB = loaddb;
    }

    public void run() {
        this.loadDB.activity.finish();
    }
}

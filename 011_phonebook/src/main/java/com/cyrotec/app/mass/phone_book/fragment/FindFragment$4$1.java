/*
 * When run, posts REFRESH_RED_ACTION with an empty payload on the shared RxEvents bus.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import com.cyrotec.app.rxbus.RxEvents;

class FindFragment$4$1 implements Runnable {
    final FindFragment$4 owner;

    FindFragment$4$1(FindFragment$4 owner) {
        this.owner = owner;
    }

    public void run() {
        RxEvents.getInstance().post(FindFragment.REFRESH_RED_ACTION, "");
    }
}

/*
 * Single callback telling the listener to run the next animation step.
 */
package com.cyrotec.app.mass.ymt_main.listener;

public interface AnimationNextListener {

    void onAnimationNext();
}

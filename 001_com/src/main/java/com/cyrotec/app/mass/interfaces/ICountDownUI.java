/*
 * Countdown callbacks: each tick receives remaining milliseconds; finishing gets its own call.
 */
package com.cyrotec.app.mass.interfaces;

public interface ICountDownUI {
    void onTickCountingDown(long millisUntilFinished);
    void onFinishCountingDown();
}

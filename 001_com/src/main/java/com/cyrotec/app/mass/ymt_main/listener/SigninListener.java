/*
 * Single callback that receives a sign-in event identifier as an int.
 */
package com.cyrotec.app.mass.ymt_main.listener;

public interface SigninListener {
    void Callback(int event_id);
}

/*
 * Single callback that receives a target URL string for sign-in.
 */
package com.cyrotec.app.mass.ymt_main.listener;

public interface SigninUrlListener {
    void Callback(String target_url);
}

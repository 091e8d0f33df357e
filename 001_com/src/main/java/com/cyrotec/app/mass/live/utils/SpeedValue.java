package com.cyrotec.app.mass.live.utils;

/**
 * Constants are ordered by increasing speed; the multipliers appear only in the comments.
 */
public enum SpeedValue {
    One,    //1x
    OneQuartern,    //1.25x
    OneHalf,  //1.5x
    Twice   //2x
}

package com.garlevel.base;

public class Constants {
    /**
     * Which address family a request goes to; the tasks set it around their request and reset it to 0.
     */
    public static int URL_TYPE = 0;
}

/*
 * Plain holder for a user's portrait and nick_name strings.
 */
package com.cyrotec.app.mass.ymt_main.entity;

public class RedEnvelopsUser {
    public String portrait;
    public String nick_name;
}

/*
 * Carries a single integer sign-in state for red packet data.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class RedPacketEntity {
    public int is_sign_in;
}

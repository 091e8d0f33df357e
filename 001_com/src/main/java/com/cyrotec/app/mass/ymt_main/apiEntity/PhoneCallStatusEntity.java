/*
 * Holds a call-enable flag and an integer recommendation, with no logic.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class PhoneCallStatusEntity {
    public boolean call_enable;
    public int recommendation;
}

/*
 * Two int settings, frequency and period, each 0 until set.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class ShowRuleEntity {
    public int frequency;
    public int period;
}

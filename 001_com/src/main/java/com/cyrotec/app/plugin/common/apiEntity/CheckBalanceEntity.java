/*
 * Five integer counters default to 0 when absent; rightsStatus defaults to false.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class CheckBalanceEntity {
    public int frequencyBalance;
    public int buyFrequencyBalance;
    public int freeFrequencyBalance;
    public int dailyConsumption;
    public int usableFrequencyBalance;
    public boolean rightsStatus;
}

/*
 * Mobile number, its display form and two collection flags that default to false.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class SignEntity {
    public String mobile;
    public String mobileDisplay;
    public boolean behaviorCollection;
    public boolean locationCollection;
}

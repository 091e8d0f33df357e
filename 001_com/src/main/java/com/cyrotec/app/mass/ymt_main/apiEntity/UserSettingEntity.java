/*
 * Same four fields as SignEntity: a mobile number, its display form and two flags that default to
 * false.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class UserSettingEntity{
    public String mobile;
    public String mobileDisplay;
    public boolean locationCollection;
    public boolean behaviorCollection;
}

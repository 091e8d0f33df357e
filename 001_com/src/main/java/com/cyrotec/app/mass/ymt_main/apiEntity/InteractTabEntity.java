/*
 * One interaction tab: name, page name, type, red-dot count and the linked DialogInfoEntity.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class InteractTabEntity {
    public String name;
    public String pageName;
    public String type;
    public int red;
    public DialogInfoEntity info;
}

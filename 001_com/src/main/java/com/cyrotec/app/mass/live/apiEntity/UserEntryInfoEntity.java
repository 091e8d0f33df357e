/*
 * Entry display data made of icon, text and label strings.
 */
package com.cyrotec.app.mass.live.apiEntity;

public class UserEntryInfoEntity {
    public String icon;
    public String text;
    public String label;
}

/*
 * Pairs a name with a list of phone numbers; both are null until set.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class YmtCallEntity implements Serializable{
    public String name;
    public ArrayList<String> phones;
}

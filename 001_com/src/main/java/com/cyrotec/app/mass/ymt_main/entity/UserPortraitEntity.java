/*
 * Two-string holder that implements Serializable, so instances can go through Java object
 * serialization.
 */
package com.cyrotec.app.mass.ymt_main.entity;

import java.io.Serializable;

public class UserPortraitEntity implements Serializable{
    public String portrait;
    public String realName;
}

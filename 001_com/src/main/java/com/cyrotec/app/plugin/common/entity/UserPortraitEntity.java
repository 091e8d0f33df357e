/*
 * Serializable pair of a portrait value and a real name, both plain strings.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * 人像
 */

public class UserPortraitEntity implements Serializable {

    public String portrait;//人像

    public String realName;//真实姓名
}

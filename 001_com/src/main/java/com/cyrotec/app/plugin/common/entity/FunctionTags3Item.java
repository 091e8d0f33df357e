/*
 * Adds Serializable to TagViewEntity and has no fields or logic of its own.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * 服务标签
 */

public class FunctionTags3Item extends TagViewEntity implements Serializable {
    public FunctionTags3Item() {
    }
}

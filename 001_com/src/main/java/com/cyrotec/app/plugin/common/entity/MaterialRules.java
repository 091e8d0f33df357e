/*
 * Serializable holder with one public field referencing a MaterialPic value.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * 素材库类目
 */

public class MaterialRules implements Serializable {
    public MaterialPic pic;

}

package com.cyrotec.app.plugin.common.entity;

/**
 * 素材库类目
 */

public class MaterialRules {
    /**
     * Only the pic rule is held here; it stays null until assigned.
     */
    public MaterialPic pic;

}

/*
 * TagViewEntity with an extra int size, inheriting all display fields and defaults.
 */
package com.cyrotec.app.plugin.common.entity;

public class UserShopTagEntity extends TagViewEntity {

    public int size;
}

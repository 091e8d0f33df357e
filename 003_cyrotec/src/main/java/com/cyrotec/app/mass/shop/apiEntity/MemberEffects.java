/*
 * A single titled integer figure among the member effect data.
 */
package com.cyrotec.app.mass.shop.apiEntity;

/**
 * 会员效果数据
 */

public class MemberEffects {
    public String title;
    public int value;
}

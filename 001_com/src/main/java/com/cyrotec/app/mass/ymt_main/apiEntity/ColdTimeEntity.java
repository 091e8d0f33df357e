/*
 * Holds the current cooldown as a long, which starts at 0.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class ColdTimeEntity {

    //当前冷却时间
    public long cold_down = 0;
}

package com.cyrotec.app.plugin.common.entity;

/**
 * 关注频道的新动态数。
 */
public class FollowEntity {
    public int moment;
}

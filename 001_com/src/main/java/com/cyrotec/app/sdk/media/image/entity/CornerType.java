package com.cyrotec.app.sdk.media.image.entity;

/**
 * Which corners a rounded-corner image rounds.
 */
public enum CornerType {
    /**
     * 四个角
     */
    ALL,
    /**
     * 上面两个角
     */
    TOP
}

/*
 * Carries one integer, the unread count for a red-dot badge.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class InteractionRightEntity {
    public int redNum;//右边未读小红点
}

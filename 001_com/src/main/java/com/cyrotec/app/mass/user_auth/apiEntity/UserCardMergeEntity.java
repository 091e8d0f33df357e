/*
 * Wraps a list of TestableEntity items as a single TestableEntity, keeping the given list
 * reference without copying it.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import java.util.List;

/**
 * 店铺详情、商圈详情 合并entity
 */
public class UserCardMergeEntity extends TestableEntity {
    public List<TestableEntity> list;
    public UserCardMergeEntity(List<TestableEntity> list){
        this.list = list;
    }
}

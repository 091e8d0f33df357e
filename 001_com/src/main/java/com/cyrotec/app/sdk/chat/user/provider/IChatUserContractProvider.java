package com.cyrotec.app.sdk.chat.user.provider;

import com.cyrotec.app.sdk.chat.dao.entity.UserFtsEntity;

import java.util.ArrayList;

/**
 * 和联系人相关的能力提供者
 */
public interface IChatUserContractProvider {
    /**
     * 根据关键词查找联系人
     * @param keyword 关键词
     * @return  搜索的联系人列表
     */
    ArrayList<UserFtsEntity> searchUsers(String keyword);

    /**
     * 根据关键词查找联系人
     * @param keyword 关键词
     * @return  搜索的联系人列表
     */
    ArrayList<UserFtsEntity> searchContacts(String keyword);

    /**
     * @param keyword 关键词
     * @return  搜索结果列表
     */
    ArrayList<UserFtsEntity> searchConversations(String keyword);
}

/*
 * Contract for keyword full-text searches over friends' descriptions and remarks, and over message
 * content, with an overload that also takes a dialog id.
 */
package com.cyrotec.app.sdk.chat.dao.interfaces;

import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetEntity;
import com.cyrotec.app.sdk.chat.dao.entity.UserFtsEntity;

import java.util.ArrayList;

public interface ISearchDao {
    ArrayList<UserFtsEntity> ftsFriendDesc(String keyword);

    ArrayList<UserFtsEntity> ftsFriendRemark(String keyword);

    ArrayList<FtsSnippetEntity> ftsMessageContent(String keyword);

    ArrayList<FtsSnippetEntity> ftsMessageContent(String keyword, String dialogId);
}

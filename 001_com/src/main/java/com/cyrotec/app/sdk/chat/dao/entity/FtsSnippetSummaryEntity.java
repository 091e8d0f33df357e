/*
 * Groups the search hits of one dialog under its name, avatar and time, with getContent
 * summarising the grouped snippets.
 */
package com.cyrotec.app.sdk.chat.dao.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FtsSnippetSummaryEntity extends BaseFtsEntity {

    @Nullable
    public String name;
    @Nullable
    public String avatar;
    @Nullable
    public String dialog_id;
    public long action_time;
    @Nullable
    public ArrayList<FtsSnippetEntity> snippets;

    @Override
    public @Nullable
    String getName() {
        return name;
    }

    @Override
    public @Nullable
    String getAvatar() {
        return avatar;
    }

    /**
     * A null or empty list gives an empty string, and two or more give the count followed by
     * Chinese text for related chat records, e.g. 3 gives "3条相关聊天记录". Exactly one gives that
     * snippet's own text, which may be null.
     */
    @Override
    public @Nullable
    String getContent() {
        if (snippets == null || snippets.size() == 0) {
            return "";
        }
        if (snippets.size() > 1) {
            return snippets.size() + "条相关聊天记录";
        }
        return snippets.get(0).snippet;
    }

}

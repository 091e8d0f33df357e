/*
 * Groups one dialog's search hits; name and avatar read fields directly, while getContent
 * summarizes snippets.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FtsSnippetSummaryEntity extends BaseFtsEntity {
    @Nullable
    public String dialog_id;
    @Nullable
    public String name;
    @Nullable
    public String avatar;
    public long action_time;
    @Nullable
    public ArrayList<FtsSnippetEntity> snippets;

    @Nullable
    @Override
    public String getName() {
        return name;
    }

    @Nullable
    @Override
    public String getAvatar() {
        return avatar;
    }

    @Nullable
    @Override
    public String getContent() {
        // Null or empty snippet lists yield an empty string rather than null.
        if (snippets == null || snippets.size() == 0) {
            return "";
        } else if (snippets.size() > 1) {
            return snippets.size() + "条相关聊天记录";
        } else {
            return snippets.get(0).snippet;
        }
    }
}

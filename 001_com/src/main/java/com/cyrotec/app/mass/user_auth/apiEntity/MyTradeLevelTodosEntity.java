/*
 * Holds one to-do with icon, title, action text, action link and progress.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class MyTradeLevelTodosEntity {

    @Nullable
    public String todo_icon;
    @Nullable
    public String todo_title;
    @Nullable
    public String action_text;
    @Nullable
    public String action_url;
    public int progress;

}

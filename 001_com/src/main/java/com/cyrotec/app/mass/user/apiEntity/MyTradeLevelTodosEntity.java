package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

/**
 * One to-do entry; progress is an int with no range set here.
 */
public class MyTradeLevelTodosEntity {

    @Nullable
    public String action_url;
    @Nullable
    public String todo_title;
    @Nullable
    public String todo_icon;
    @Nullable
    public String action_text;
    public int progress;
}

package com.cyrotec.app.mass.news.apiEntity;

import java.io.Serializable;

public class NewsColumnTitleEntity implements Serializable {
    private int column_id;
    private String name;

    public int getColumn_id() {
        return column_id;
    }

    public String getName() {
        return name;
    }
}

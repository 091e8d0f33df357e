package com.cyrotec.app.mass.news.apiEntity;

import java.io.Serializable;

public class NewsHotKeyWordEntity implements Serializable {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}

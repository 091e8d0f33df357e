package com.cyrotec.app.mass.news.apiEntity;

import java.io.Serializable;

public class NewsSearchResultEntity implements Serializable {
    private String id;
    private String title;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}

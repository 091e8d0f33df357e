package com.cyrotec.app.mass.news.apiEntity;

import java.io.Serializable;

public class RecommendNewsEntity implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

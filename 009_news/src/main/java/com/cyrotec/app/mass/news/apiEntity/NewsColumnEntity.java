package com.cyrotec.app.mass.news.apiEntity;

import java.io.Serializable;

public class NewsColumnEntity implements Serializable {
    private String news_id;
    private String title;
    private String content;
    private String img_url;

    public String getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }
}

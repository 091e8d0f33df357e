/*
 * Declares private url, code, description and size fields with no accessors, and does not extend
 * BaseDisplay.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class ScoreDescEntity {

    private String url;
    private String encodedUrl;
    private String targetUrl;
    private String code;
    private String desc;
    private int width;
    private int height;
}

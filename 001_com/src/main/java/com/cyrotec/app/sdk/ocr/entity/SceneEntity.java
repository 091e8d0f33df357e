/*
 * Holds the scene details returned as OcrAuthCodeResponse.data: an int scene code, a list of
 * supplier channels and a target URL, plus description, obligation and process strings. Each field
 * has a plain getter and setter. Fields that are never set stay null, or 0 for scene.
 */
package com.cyrotec.app.sdk.ocr.entity;

import java.util.ArrayList;

/**
 * 交易码
 */

public class SceneEntity {

    private String description;//描述
    private String obligation;
    private String process;
    private int scene;//认证码
    private ArrayList<String> supplyChannel;//供应商
    private String targetUrl;//回调地址

    public String getDescription() {
        return description;
    }

    public String getObligation() {
        return obligation;
    }

    public String getProcess() {
        return process;
    }

    public int getScene() {
        return scene;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this entity; it is null
     * until a list is set.
     */
    public ArrayList<String> getSupplyChannel() {
        return supplyChannel;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setObligation(String obligation) {
        this.obligation = obligation;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSupplyChannel(ArrayList<String> supplyChannel) {
        this.supplyChannel = supplyChannel;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}

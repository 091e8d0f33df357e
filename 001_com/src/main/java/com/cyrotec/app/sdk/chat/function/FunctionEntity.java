/*
 * Serializable model of one entry in the function panel, holding its label, type, icon resource or
 * URL, "new" flag and an optional target URL. Equality and hashing use only priority, so
 * collection lookups treat any two entries with the same priority as the same entry. FunctionUtils
 * relies on this to block duplicate adds and to find entries to remove.
 */
package com.cyrotec.app.sdk.chat.function;

import java.io.Serializable;
import java.util.Objects;

public class FunctionEntity implements Serializable {
    private int priority;
    /**
     * Holds a drawable resource id; the grid adapter uses it only when it is above zero, so the
     * default -1 makes the adapter load functionUrl instead.
     */
    private int imageUri = -1;
    private String name;
    private String functionUrl = "";
    private String type;
    private boolean isNew = false;
    /**
     * When non-empty, a click opens this target instead of calling the panel listener.
     */
    private String targetUrl;

    public FunctionEntity() {
        priority = 0;
    }

    public FunctionEntity(int priority, int imageUri, String name, String type) {
        this.priority = priority;
        this.imageUri = imageUri;
        this.name = name;
        this.type = type;
    }

    /**
     * Compares priority alone; the entries "要微信号" and "发微信号" both have priority 7 and are
     * therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FunctionEntity that = (FunctionEntity) o;

        return getPriority() == that.getPriority();
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public int getImageUri() {
        return imageUri;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getType() {
        return type;
    }

    /**
     * Hashes the same single field that equals compares, so equal entries land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {

        return Objects.hash(priority);
    }

    public boolean isNew() {
        return isNew;
    }

    public void setFunctionUrl(String functionUrl) {
        this.functionUrl = functionUrl;
    }

    public void setImageUri(int imageUri) {
        this.imageUri = imageUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Describes one picture by md5, size, file name and pixel dimensions. Each SerializedName matches
 * its field name, so the JSON key stays fixed if a field is renamed.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import com.google.gson.annotations.SerializedName;

public class NodePicEntity {

    @SerializedName("md5")
    public String md5;

    @SerializedName("size")
    public int size;

    @SerializedName("filename")
    public String filename;

    @SerializedName("height")
    public int height;

    @SerializedName("width")
    public int width;
}

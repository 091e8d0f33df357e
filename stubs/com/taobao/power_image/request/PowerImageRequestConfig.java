// Stand-in for the power_image Flutter plugin (com.taobao.power_image), which no registry serves: one image
// a page asks for. The member names are the short ones its callers use: a = extra values, d = width,
// e = height, d() = the source.
package com.taobao.power_image.request;

import java.util.Map;

public class PowerImageRequestConfig {
    public final Map<String, Object> a;
    public final int d;
    public final int e;
    private final String imageType;
    private final String src;

    public PowerImageRequestConfig(String imageType, String src, int width, int height, Map<String, Object> extra) {
        this.imageType = imageType;
        this.src = src;
        this.d = width;
        this.e = height;
        this.a = extra;
    }

    /** The image's source: a url, an asset, a resource name or a file path. */
    public String d() {
        return src;
    }

    /** Which loader takes the image: "network", "nativeAsset", "asset" or "file". */
    public String imageType() {
        return imageType;
    }
}

/*
 * Integer codes that distinguish video media from image media.
 */
package com.cyrotec.hybrid.video.constants;

public class CameraConstant {
    public static final int MEDIA_TYPE_VIDEO = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;
}

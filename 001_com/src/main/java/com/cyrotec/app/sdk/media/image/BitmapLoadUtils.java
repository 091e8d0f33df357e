package com.cyrotec.app.sdk.media.image;

public class BitmapLoadUtils {
}

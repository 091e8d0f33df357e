package com.cyrotec.app.sdk.media.image.ymtinternal.glide.okhttp;

public class OkHttpUrlLoader {
}

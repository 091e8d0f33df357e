package com.cyrotec.app.sdk.media.image.ymtinternal.glide.svg;

public class SvgDrawableTranscoder {
}

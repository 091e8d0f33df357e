package com.cyrotec.app.sdk.media.image.ymtinternal.compress;

public class CompressUtils {
}

package com.cyrotec.app.sdk.media.image.ymtinternal.glide.transform;

public class RoundedCornersTransformation {
}

package com.cyrotec.app.sdk.chat.support.provider;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 图片加载，会自定义中间，在聊天中尽量使用此接口来加载图片
 */
public interface IImageLoaderProvider {

    /**
     * 加载图片
     */
    void loadImage(@Nullable Context context, @Nullable String url, @Nullable ImageView iv, int w, int h);

    /**
     * 加载图片
     */
    void loadResizedImage(@Nullable String url, int size, int resId, @Nullable ImageView imageView);

    /**
     * 加载正常的图片
     */
    void displayImage(@Nullable Context context, @Nullable String imgUrl, @Nullable ImageView iv);
}

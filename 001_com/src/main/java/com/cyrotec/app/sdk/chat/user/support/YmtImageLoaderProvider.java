/*
 * Adapts the chat library's image-loading calls to the app: plain loads go to
 * ImageLoadManager.loadImage, displayImage goes to ImageLoadManager.loadAvatar, and sized loads go
 * to the chat manager singleton.
 */
package com.cyrotec.app.sdk.chat.user.support;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.sdk.chat.support.provider.IImageLoaderProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;

/**
 * 图片加载能力提供者
 */

public class YmtImageLoaderProvider implements IImageLoaderProvider {
    @Override
    public void loadImage(@Nullable Context ctx, @Nullable String url, @Nullable ImageView img, int w, int h) {
        ImageLoadManager.loadImage(ctx, url, img);
    }

    @Override
    public void loadResizedImage(@Nullable String url, int w, int h, @Nullable ImageView img) {
        YmtChatManager.getInstance().loadChatImage(url, w, h, img);
    }

    @Override
    public void displayImage(@Nullable Context ctx, @Nullable String url, @Nullable ImageView img) {
        // Display requests use the avatar loader, not the plain loader used by loadImage.
        ImageLoadManager.loadAvatar(ctx, url, img);
    }
}

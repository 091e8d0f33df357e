/*
 * Html.ImageGetter for DynamicListAdapter row text built from HTML. For each image source,
 * getDrawable returns a new URLDrawable at once and starts an asynchronous ImageLoader request.
 * The request's DynamicListAdapter$6$1 callback later fills that drawable and re-sets textView's
 * text. paddingPx and iconOffset are kept here only for that callback to size and shift the image.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.cyrotec.app.mass.user_auth.view.URLDrawable;

public class DynamicListAdapter$6 implements Html.ImageGetter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListAdapter adapter;
    final int paddingPx;
    final int iconOffset;
    final TextView textView;

    DynamicListAdapter$6(DynamicListAdapter dynamicListAdapter, int paddingPx, int iconOffset, TextView textView) {
        this.adapter = dynamicListAdapter;
        this.paddingPx = paddingPx;
        this.iconOffset = iconOffset;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A Robust redirect that reports isSupported supplies the drawable itself, and no image
        // request is made.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 9573, new Class[]{String.class}, Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        URLDrawable urlDrawable = new URLDrawable();
        LevelListDrawable levelDrawable = new LevelListDrawable();
        // ImageSize(50, 50) is the target size passed to the loader. The size shown on screen
        // comes from paddingPx in the callback.
        ImageLoader.getInstance().loadImage(source, new ImageSize(50, 50), new DynamicListAdapter$6$1(this, levelDrawable, urlDrawable));
        // Returned before the bitmap exists, so the image appears only after the callback sets the
        // bounds and re-sets the text.
        return urlDrawable;
    }
}

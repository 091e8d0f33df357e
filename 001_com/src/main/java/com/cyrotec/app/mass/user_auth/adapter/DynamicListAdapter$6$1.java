/*
 * Image-loading callback for one inline image in an HTML-built TextView. When the bitmap arrives,
 * it becomes level 1 of a LevelListDrawable sized paddingPx square. That drawable is placed inside
 * the URLDrawable that DynamicListAdapter$6.getDrawable already returned, and the text is set
 * again so the image is drawn. A failed load changes nothing.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.mass.user_auth.view.URLDrawable;

public class DynamicListAdapter$6$1 extends SimpleImageLoadingListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The owning image getter; it supplies paddingPx, iconOffset and the textView to refresh.
     */
    final DynamicListAdapter$6 parent;

    final LevelListDrawable levelDrawable;
    final URLDrawable urlDrawable;

    DynamicListAdapter$6$1(DynamicListAdapter$6 imageGetter,
                           LevelListDrawable levelListDrawable, URLDrawable urlDrawable) {
        this.parent = imageGetter;
        this.levelDrawable = levelListDrawable;
        this.urlDrawable = urlDrawable;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (PatchProxy.proxy(new Object[]{imageUri, view, loadedImage}, this, changeQuickRedirect, false, 9574, new Class[]{String.class, View.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);
        // Level 1 is added and then selected, so the LevelListDrawable shows the bitmap. The
        // bounds force it to a paddingPx square whatever the bitmap's own size.
        this.levelDrawable.addLevel(1, 1, bitmapDrawable);
        this.levelDrawable.setBounds(0, 0, this.parent.paddingPx, this.parent.paddingPx);
        this.levelDrawable.setLevel(1);
        this.urlDrawable.drawable = this.levelDrawable;
        // The URLDrawable's bounds are taller than the image by iconOffset, and setOffsetY gets
        // the same amount negated. For example, paddingPx 40 and iconOffset 6 give bounds
        // 0,0,40,46 and an offset of -6.
        Rect rect = new Rect(0, 0, this.parent.paddingPx, this.parent.paddingPx);
        rect.bottom += this.parent.iconOffset;
        this.urlDrawable.setBounds(rect);
        this.urlDrawable.setOffsetY(-this.parent.iconOffset);
        //重新设置文字，使已加载的图片显示出来
        CharSequence charSequence = this.parent.textView.getText();
        this.parent.textView.setText(charSequence);
        // Setting the same text again makes the TextView lay out its spans once more, so they pick
        // up the drawable bounds set above.
        this.parent.textView.refreshDrawableState();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }
}

/*
 * Loads a function icon from its URL into an image view, for entries that have no drawable
 * resource id.
 */
package com.cyrotec.app.sdk.chat.function;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public interface IImageLoaderProvider {
    void loadImage(Context context, @Nullable String imageUrl, @Nullable ImageView imageView);
}

/*
 * Shows HTML text in a TextView capped at maxLine lines, cutting it with "..." once layout has
 * measured the lines. setEllipsizedText registers a global layout listener because line count and
 * layout exist only after a layout pass. The listener removes itself after its first call, using
 * removeLayoutListener, which chooses the removal call by SDK level.
 */
package com.cyrotec.app.mass.market.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * maxLine must be at least 1, because getLineEnd is called with maxLine - 1.
     */
    public static void setEllipsizedText(final TextView view, final int maxLine, final String text) {

        ViewTreeObserver observer = view.getViewTreeObserver();

        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                view.setText(Html.fromHtml(text));
                // The listener is removed after the first pass, once the text fits or has been
                // truncated.
                if (view.getLineCount() > maxLine) {
                    // getLineEnd gives the offset just past the last allowed line: with maxLine 2
                    // and the second line ending at 40, characters 0 to 36 are kept, then "..." is
                    // added, for 40 in all.
                    int lineEndIndex = view.getLayout().getLineEnd(maxLine - 1);
                    CharSequence showText = TextUtils.concat(view.getText().subSequence(0, lineEndIndex - 3), "...");
                    view.setText(showText);
                    // The current observer is fetched again rather than reusing the one captured
                    // earlier, since a ViewTreeObserver can stop being alive.
                    removeLayoutListener(view.getViewTreeObserver(), this);
                } else {
                    removeLayoutListener(view.getViewTreeObserver(), this);
                }
            }
        };

        observer.addOnGlobalLayoutListener(globalLayoutListener);

    }

    /**
     * 防止调用错误SDK，对不同SDK做兼容
     */
    @SuppressLint("NewApi")
    static void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        if (observer == null) {
            return;
        }
        // removeOnGlobalLayoutListener exists from API 16; older releases have only
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT < 16) {
            observer.removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            observer.removeOnGlobalLayoutListener(globalLayoutListener);
        }

    }


}

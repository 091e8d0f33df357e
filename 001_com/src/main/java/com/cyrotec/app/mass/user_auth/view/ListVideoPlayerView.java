/*
 * A LinearLayout with only the two standard constructors and no behaviour of its own, so it lays
 * out its children exactly as LinearLayout does.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ListVideoPlayerView extends LinearLayout {

    public ListVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListVideoPlayerView(Context context) {
        super(context);
    }
}

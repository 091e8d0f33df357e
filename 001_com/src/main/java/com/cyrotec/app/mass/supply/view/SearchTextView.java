/*
 * Wraps one TextView as a search chip whose width, padding and label length depend on how many
 * chips share its row. Selection is passed through to the inner text view, so its own state
 * drawables react to it. setText shortens long labels when the row is crowded, and setStyle picks
 * the width and padding with the same crowding threshold, four for the first row and three for the
 * others. setCompoundDrawables loads an icon and places it at the left, scaled to a fixed height.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.util.DisplayUtil;

public class SearchTextView extends LinearLayout {

    private TextView textView;

    public SearchTextView(Context context) {
        super(context);
        initView();
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), 2131493616,this);
        textView = findViewById(2131300468);
    }

    /**
     * Reads the inner text view's flag, not this layout's own selected state.
     */
    @Override
    public boolean isSelected() {
        return textView.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        textView.setSelected(selected);
    }

    /**
     * Returns an empty string rather than null before the text is set.
     */
    public String getText() {
        if (textView != null && textView.getText() != null) {
            return textView.getText().toString();
        } else {
            return "";
        }
    }

    public void setText(String text, int count, boolean isFirst) {

        // In a crowded row, a label of six or more characters becomes its first four plus "...";
        // with isFirst false and count 4, "abcdefg" becomes "abcd...", while a five-character
        // label is kept whole.
        if ((count > (isFirst ? 4 : 3)) && text != null && text.length() > 5) {
            text = text.substring(0, 4) + "...";
        }
        textView.setText(text);
    }

    public void setCompoundDrawables(final String url) {
        if (textView != null) {
            // Posted to the main handler, so the load starts on a later main-loop pass even when
            // called from another thread.
            BaseYMTApp.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ImageLoadManager.loadDrawable(getContext(), url, new ImageLoadManager.OnLoadGlideDrawableListener() {
                        @Override
                        public void setDrawable(Drawable drawable) {
                            if (textView != null) {
                                // Bounds must be set because setCompoundDrawables draws with the
                                // drawable's own bounds; the width keeps the aspect ratio at px_32
                                // height, so a 64 x 32 image with px_32 at 32 px stays 64 wide.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * getResources().getDimensionPixelSize(R.dimen.px_32) / drawable.getIntrinsicHeight(), getResources().getDimensionPixelSize(R.dimen.px_32));
                                textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_4));
                                textView.setCompoundDrawables(drawable, null, null, null);
                            }
                        }
                    });

                }
            });
        }
    }

    public void setStyle(int nums, boolean isFirst) {

        // Height is fixed at px_88, and width wraps content unless a case below changes it.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_88));


        if (nums <= (isFirst ? 4 : 3)) {
            if (isFirst && nums > 1) {
                // The first row splits the space left after px_148 among nums-1 chips; with 1080
                // px, px_148 at 148 px and nums 3, each is (1080 - 148) / 2 = 466.
                params.width = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_148)) / (nums - 1);
            } else if (!isFirst) {
                // Other rows split the space left after px_24 among all chips; with 1080 px, px_24
                // at 24 px and nums 3, each is 352.
                params.width = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_24)) / nums;
            } else {
                // A first row with zero or one chip gives it the full width.
                params.width = LayoutParams.MATCH_PARENT;

            }
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.px_24), 0, getResources().getDimensionPixelSize(R.dimen.px_24), 0);
        } else {
            // Crowded rows keep wrap-content width and get wider side padding.
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.px_32), 0, getResources().getDimensionPixelSize(R.dimen.px_32), 0);
        }

        setLayoutParams(params);
    }
}

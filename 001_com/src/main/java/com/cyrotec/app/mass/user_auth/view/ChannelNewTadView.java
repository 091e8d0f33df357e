/*
 * A tab item view that inflates the new-style channel layout into itself and offers setters for
 * selection state, an unread dot and the title text. Each setter checks its view for null because
 * the views come from findViewById on the inflated layout.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;

public class ChannelNewTadView extends FrameLayout {
    TextView titleView;
    ImageView selectedIcon;
    ImageView unreadRed;

    public ChannelNewTadView(Context context) {
        super(context);
        initViews(context);
    }

    public ChannelNewTadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_main_channel_new, this, true);
        unreadRed = (ImageView) findViewById(R.id.iv_unread_red);
        selectedIcon = (ImageView) findViewById(R.id.iv_select);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * When selected, the check icon shows and the title is drawn larger (px_32 instead of px_30),
     * in the title color and fake-bold. INVISIBLE is used rather than GONE so the icon keeps its
     * space and the tab width does not shift.
     */
    public void isSelect(boolean selected) {
        if (selectedIcon != null) selectedIcon.setVisibility(selected ? VISIBLE : INVISIBLE);
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(selected ? R.color.ymt_title_color : R.color.ymt_common_color));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(selected ? R.dimen.px_32 : R.dimen.px_30));
            titleView.getPaint().setFakeBoldText(selected);
            // Requests a redraw so the changed paint flag takes effect.
            titleView.postInvalidate();
        }
    }

    public void isShowUnreadRed(boolean show) {
        if (unreadRed != null) unreadRed.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setChannelTitle(String title){
        if (titleView != null) titleView.setText(title);
    }
}

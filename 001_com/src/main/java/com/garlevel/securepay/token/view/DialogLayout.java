package com.garlevel.securepay.token.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.util.UiHelper;

/**
 * Frame of the SDK's dialogs: the message row with its left and right icons, the content area and
 * the button bar.
 */
public class DialogLayout extends SdkLayout {
    public DialogLayout(Context context) {
        super(context);
        setBackgroundColor(UiHelper.getColor(context, "ll_dialog_bg_color"));
        RelativeLayout message = new RelativeLayout(context);
        message.setId(ViewIds.viewId101001);
        addView(message);
        TextView messageView = new TextView(context);
        messageView.setId(ViewIds.viewId101002);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        message.addView(messageView, center);
        ImageView left = new ImageView(context);
        left.setId(ViewIds.viewId101404);
        left.setVisibility(View.GONE);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        message.addView(left, leftParams);
        ImageView right = new ImageView(context);
        right.setId(ViewIds.viewId101400);
        right.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        message.addView(right, rightParams);
        add(this, new FrameLayout(context), ViewIds.viewId101401);
        LinearLayout bar = add(this, new LinearLayout(context), ViewIds.viewId101402);
        bar.setOrientation(HORIZONTAL);
        // A button's height: the buttons and dividers match the bar, whose wrap_content gave them all the screen.
        bar.getLayoutParams().height = UiHelper.dipToPx(context, 48);
        bar.setVisibility(View.GONE);
    }
}

package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.entity.SignListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

/**
 * One day of the sign-in row on the image business popup: the day's image over its text, today
 * in bold; on the red packet day (day 3) and on the last day the text is red.
 */
public class SignListView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public SignListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setUpView(SignListEntity item, boolean redPacketDay, boolean last) {
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.img)) {
            ImageLoadManager.loadImage(getContext(), item.img, imageView);
        }
        textView.setText(item.text);
        textView.getPaint().setFakeBoldText(item.today == 1);
        textView.setTextColor(redPacketDay || last ? Color.parseColor("#FF4B34") : Color.parseColor("#666666"));
    }
}

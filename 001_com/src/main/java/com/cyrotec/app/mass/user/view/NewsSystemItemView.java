/*
 * Shows one system notification as its text plus its time, formatted as "yyyy-MM-dd HH:mm:ss".
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.push.entity.PollingMsg;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统消息 系统通知的Cell
 */
public class NewsSystemItemView extends LinearLayout {

    TextView titleView;
    TextView timeView;

    public NewsSystemItemView(Context context) {
        super(context);
        initView();
    }

    public NewsSystemItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A new formatter is built on each call, using the default locale and time zone; a null date
     * gives an empty string.
     */
    private String formatTime(Date date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            return format.format(date);
        }
        return "";
    }

    private void initView() {
        inflate(getContext(), R.layout.view_system_news, this);
        titleView = findViewById(R.id.tv_content);
        timeView = findViewById(R.id.tv_time);
    }

    /**
     * msg must be non-null; a null time leaves the time view blank.
     */
    public void setUpView(final PollingMsg msg) {
        titleView.setText(msg.getText());

        String time = formatTime(msg.getTime());
        timeView.setText(time);

    }

}

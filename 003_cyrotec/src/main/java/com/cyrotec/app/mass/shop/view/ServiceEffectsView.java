/*
 * Shows call and chat counts with their success rates from a ServiceEffects object, using a layout
 * inflated into this LinearLayout. setData hides the whole view when it gets null.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.ServiceEffects;

public class ServiceEffectsView extends LinearLayout {

    TextView callView;

    TextView callSuccView;

    TextView chatView;

    TextView chatSuccView;

    public ServiceEffectsView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public ServiceEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public ServiceEffectsView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    /**
     * Every constructor calls this, so the four TextViews are looked up before setData is used; if
     * an id is missing from the layout, its field stays null and setData fails on it.
     */
    private void initViews(AttributeSet attrs, int style) {
        inflate(getContext(), R.layout.view_service_effects, this);

        callView = (TextView) findViewById(R.id.tv_call);

        callSuccView = (TextView) findViewById(R.id.tv_call_succ);

        chatView = (TextView) findViewById(R.id.tv_chat);

        chatSuccView = (TextView) findViewById(R.id.tv_chat_succ);

    }


    public void setData(ServiceEffects data) {
        if (data == null) {
            // GONE also frees the view's space in the parent layout, and the text views keep their
            // earlier values.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Joining with an empty string passes text to setText, so a numeric count is shown as
            // digits rather than being read as a resource id.
            callView.setText("" + data.call_num);
            // A percent sign is appended to the rate, so a rate of 85 shows as 85%.
            callSuccView.setText(data.call_succ_rate + "%");
            chatView.setText("" + data.chat_num);
            chatSuccView.setText(data.chat_succ_rate + "%");
        }

    }


}

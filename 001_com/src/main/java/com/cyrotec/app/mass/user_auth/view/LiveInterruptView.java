/*
 * Shows a card with a title and up to two buttons, whose labels and jump targets come from the
 * entity's button_list. initViews inflates the layout and shows the button row. setUpData fills in
 * the text and sets click listeners, and each listener checks for a fast double tap before jumping
 * through PluginWorkHelper to its button's target_url. A tap on the first button also hides the
 * button row, while the second leaves it showing.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveInterruptView extends android.widget.LinearLayout {

    TextView titleView;
    Button firstButton;
    Button secondButton;
    LinearLayout buttonContainer;
    public LiveInterruptView(Context context) {
        super(context);
        initViews();
    }

    public LiveInterruptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.layout_live_interrupt_card,this);
        titleView = findViewById(R.id.title);
        firstButton = findViewById(R.id.btn_first);
        secondButton = findViewById(R.id.btn_second);
        buttonContainer = findViewById(R.id.button_container);
        // The row starts visible; only a first-button click hides it, and nothing in this class
        // shows it again.
        buttonContainer.setVisibility(VISIBLE);
    }


    /**
     * A null entity leaves the card unchanged. Text is set only where a value is present, so a
     * reused view keeps an earlier label when the new entity lacks one.
     */
    public void setUpData(UserBusinessCircleEntity entity, String pageSourceName) {
        if (entity == null) {
            return;
        }



        if (entity.title != null) {
            titleView.setText(entity.title);
        }

        if (entity.button_list != null && entity.button_list.size() > 0) {
            if (entity.button_list.get(0) != null && entity.button_list.get(0).text != null) {
                firstButton.setText(entity.button_list.get(0).text);
            }

            // The size check comes first, so a one-button list never reads index 1.
            if (entity.button_list.size() > 1 && entity.button_list.get(1) != null && entity.button_list.get(1).text != null) {
                secondButton.setText(entity.button_list.get(1).text);
            }
        }


        // Each listener captures entity and checks the list again at click time, so with no
        // target_url the click does nothing except hide the row.
        firstButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the anonymous listener's own, so each button's double-tap
                // check is keyed separately.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/LiveInterruptView$1");
                buttonContainer.setVisibility(GONE);
                if (entity.button_list != null && entity.button_list.size() > 0 && entity.button_list.get(0) != null && entity.button_list.get(0).target_url != null) {
                    PluginWorkHelper.jump(entity.button_list.get(0).target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        secondButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/LiveInterruptView$2");
                if (entity.button_list != null && entity.button_list.size() > 1 && entity.button_list.get(1) != null && entity.button_list.get(1).target_url != null) {
                    PluginWorkHelper.jump(entity.button_list.get(1).target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}

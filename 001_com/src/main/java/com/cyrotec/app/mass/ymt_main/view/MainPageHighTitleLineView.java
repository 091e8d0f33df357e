/*
 * Binds one title row from the page struct's title_info: left text, an optional hint shown with
 * its divider, and an optional right link that opens target_url when tapped.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

/**
 * 单标题
 */
@NBSInstrumented
public class MainPageHighTitleLineView extends MainPageBaseView {

    private TextView leftText;
    private TextView hintText;
    private View divider;
    private TextView rightText;

    public MainPageHighTitleLineView(Context context) {
        super(context);
    }


    @Override
    protected void inflateAndInitView() {
        // Inflates into this view itself, so the children found below belong to it.
        LayoutInflater.from(context).inflate(R.layout.item_mainpage_high_title_line, this);

        leftText = (TextView) findViewById(R.id.text_left);
        hintText = (TextView) findViewById(R.id.text_hint);
        divider = findViewById(R.id.divider);
        rightText = (TextView) findViewById(R.id.text_right);
    }


    @Override
    public void setUpView(final MainPageDataPageStructEntity pageStruct) {
        super.setUpView(pageStruct);
        final MainPageListDataEntity titleInfo = pageStruct.title_info;
        // Without title_info the row keeps whatever an earlier call set.
        if (titleInfo == null) return;

        // Empty values are written as empty text so nothing from an earlier binding is left
        // behind.
        if (!TextUtils.isEmpty(titleInfo.left_text)) {
            leftText.setText(titleInfo.left_text);
        } else {
            leftText.setText("");
        }
        if (!TextUtils.isEmpty(titleInfo.hint)) {
            // The divider is shown only together with a hint.
            hintText.setText(titleInfo.hint);
            divider.setVisibility(VISIBLE);
        } else {
            hintText.setText("");
            divider.setVisibility(GONE);
        }
        // The right link needs both a label and a target_url; if either is missing it is hidden.
        if (TextUtils.isEmpty(titleInfo.right_text) || TextUtils.isEmpty(titleInfo.target_url)) {
            rightText.setVisibility(GONE);
        } else {
            rightText.setVisibility(VISIBLE);
            rightText.setText(titleInfo.right_text);
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    // titleInfo is captured as final, so a tap opens the URL of the binding that
                    // set this listener.
                    PluginWorkHelper.jump(titleInfo.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}

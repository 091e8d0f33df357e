/*
 * Shows a public account's name and, when its container is tapped, records a stat event and opens
 * target_url. Data comes in through the entity constructor or setData, which can be called again
 * to refill the view.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.PublicNumEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PublicNumView extends LinearLayout {

    private RelativeLayout container;
    private TextView nameView;

    public PublicNumView(Context context) {
        // With no AttributeSet constructor, null binds to the PublicNumEntity overload. So this
        // inflates the layout, and setData returns at once on the null entity.
        this(context, null);
    }

    public PublicNumView(Context context, PublicNumEntity entity) {
        super(context);
        initView();
        setData(entity);
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_public_num_view, this);
        container = (RelativeLayout) findViewById(R.id.container);
        nameView = (TextView) findViewById(R.id.lbl_public_num_name);
    }

    public void setData(final PublicNumEntity entity) {
        if (entity == null) return;
        if (!TextUtils.isEmpty(entity.public_num_name)) {
            nameView.setText(entity.public_num_name);
        } else {
            // Clearing the text keeps a refilled view from showing the previous name. A listener
            // set by an earlier call stays in place when the new target_url is empty.
            nameView.setText("");
        }
        if (!TextUtils.isEmpty(entity.target_url)) {
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/PublicNumView$1");

                    StatServiceUtil.trackEventWithValidation("public_account", "function", "usercard_public_account_click");
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}

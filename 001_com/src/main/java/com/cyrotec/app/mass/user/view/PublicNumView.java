/*
 * Shows a public account's name and, when the entity carries a target URL, makes the container
 * record a statistics event and jump to that URL on tap. The two-argument constructor inflates the
 * layout and then binds the entity; setData can be called again later to rebind.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.user.apiEntity.PublicNumEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PublicNumView extends LinearLayout {
    private TextView nameText;
    private RelativeLayout container;

    /**
     * Passes a null entity, so the layout is inflated but setData returns at once and the name
     * keeps the layout's default text.
     */
    public PublicNumView(Context context) {
        this(context, null);
    }

    public PublicNumView(Context context, PublicNumEntity publicNumEntity) {
        super(context);
        initView();
        setData(publicNumEntity);
    }

    private void initView() {
        View.inflate(super.getContext(), R.layout.view_public_num, this);
        container = (RelativeLayout) findViewById(R.id.container);
        nameText = (TextView) findViewById(R.id.tv_public_num_name);
    }

    public void setData(final PublicNumEntity publicNumEntity) {
        if (publicNumEntity == null) {
            return;
        }
        // An empty name writes "", so a rebound view never keeps the previous entity's name.
        if (!TextUtils.isEmpty(publicNumEntity.public_num_name)) {
            nameText.setText(publicNumEntity.public_num_name);
        }else {
            nameText.setText("");
        }
        // With no target_url the listener is cleared, so a listener set by an earlier call does not
        // stay in place.
        if (!TextUtils.isEmpty(publicNumEntity.target_url)) {
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here hashCode() is the anonymous listener's, so the double-tap guard is
                    // keyed per listener rather than per view.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user/view/PublicNumView$1");
                    StatServiceUtil.trackEventWithValidation("public_account", "function", "usercard_public_account_click");
                    // target_url is read from the captured entity when the tap happens, not when
                    // the listener was set.
                    PluginWorkHelper.jump(publicNumEntity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            container.setOnClickListener(null);
        }
    }

}

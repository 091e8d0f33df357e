/*
 * Builds one tappable row of the seller management centre from the SellerManageCenterItem passed
 * to its constructor: an icon, left and right texts, and a tap that opens the item's target_url.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.SellerManageCenterItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Can only be created in code, since the sole constructor requires the item.
 */
@NBSInstrumented
public class SellerManageCenterItemView extends FrameLayout {
    private Context context;
    private SellerManageCenterItem item;

    private ImageView iconView;
    private TextView leftTextView;
    private TextView rightTextView;
    private View arrowView;

    /**
     * entity must be non-null, and it is stored before initView because initView reads it.
     */
    public SellerManageCenterItemView(Context context, SellerManageCenterItem entity) {
        super(context);
        this.context = context;
        this.item = entity;

        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_seller_manage_center_item, this);

        iconView = findViewById(R.id.iv_icon);
        leftTextView = findViewById(R.id.tv_left_text);
        rightTextView = findViewById(R.id.tv_right_text);
        arrowView = findViewById(R.id.iv_right_arrow);

        // Empty fields are skipped, which leaves whatever the layout defines for that view.
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoadManager.loadImage(context, item.icon, iconView);
        }
        if (!TextUtils.isEmpty(item.left_text)) {
            leftTextView.setText(item.left_text);
        }
        if (!TextUtils.isEmpty(item.right_text)) {
            rightTextView.setText(item.right_text);
        }

        setOnClickListener(v -> onItemClick(v));
    }

    /**
     * An empty target_url makes the tap do nothing apart from the instrumentation calls.
     */
    private void onItemClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!TextUtils.isEmpty(item.target_url)) {
            PluginWorkHelper.jump(item.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * A RuntimeException while drawing children is logged and traced rather than thrown, so a
     * failed draw does not propagate out of this view.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerManageCenterItemView");
            Trace.debugTraceDetail(("dispatchDraw error" + this.getClass().getName()), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/SellerManageCenterItemView");
            e.printStackTrace();
        }
    }
}

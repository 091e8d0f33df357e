/*
 * Fills a title row from a display description: the title, an optional subtitle and an optional
 * "more" link. The whole row is shown or hidden by the title alone, while the subtitle and the
 * more link are each toggled on their own text. A tap on the more link opens its moreLink for a
 * result, using the request code that NewCategoryView defines.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.NewCategoryView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SearchSupplyTitleView extends LinearLayout {
    private TextView titleText;
    private TextView subtitleText;
    private TextView moreText;

    public SearchSupplyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchSupplyTitleView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        inflate(getContext(), 2131494404,this);

        titleText = findViewById(2131301161);
        subtitleText = findViewById(2131301033);
        moreText = findViewById(2131300435);
    }

    /**
     * A null description hides the row and leaves the children as they were.
     */
    public void setUpData(final DisplayDescEntity displayDesc) {
        if(displayDesc == null){
            setVisibility(View.GONE);
            return;
        }

        // Only the title decides whether the row shows; subtitle and more are still updated while
        // it is hidden.
        if (!TextUtils.isEmpty(displayDesc.title)) {
            titleText.setText(displayDesc.title);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(displayDesc.subtitle)) {
            subtitleText.setText(displayDesc.subtitle);
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            subtitleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(displayDesc.more)) {
            moreText.setText(displayDesc.more);
            moreText.setVisibility(View.VISIBLE);
            // Replaces any earlier listener and captures this bind's description.
            moreText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(XClickUtil.isFastDoubleClick(hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SearchSupplyTitleView$1");

                    // Checked at tap time, so a more text with no link shows but a tap does
                    // nothing.
                    if (!TextUtils.isEmpty(displayDesc.moreLink)) {
                        PluginWorkHelper.jumpForResult(displayDesc.moreLink, NewCategoryView.REQUEST_CODE_SELECT_PRODUCT);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // A listener from an earlier bind stays attached, but the hidden view cannot be
            // tapped.
            moreText.setVisibility(View.GONE);
        }
    }

}

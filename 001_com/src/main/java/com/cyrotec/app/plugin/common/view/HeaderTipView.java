/*
 * Tip header with an HTML-formatted message, an action button and a plus icon, whose look is set
 * by one of three styles. setInfo fills the texts, hides the whole view when both texts are empty,
 * wraps the caller's listener for both the content area and the button, and then reapplies the
 * style. applyStyle reads the style field, so setStyle must store the value first. initView
 * applies the default STYLE_PLUS right after inflating.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class HeaderTipView extends LinearLayout {
    /**
     * Read by applyStyle and by the three-argument setInfo, which passes it on unchanged.
     */
    private int style = STYLE_PLUS;
    public static final int STYLE_TEXT = 0;
    public static final int STYLE_PLUS = 1;
    public static final int STYLE_BORDER = 2;
    private View contentView;

    public HeaderTipView(Context context) {
        super(context);
        initView();
    }

    public HeaderTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TextView tv_tip;
    public Button btn_action;
    public ImageView iv_plus;

    /**
     * STYLE_PLUS clears the button background with resource 0, and STYLE_BORDER sets a drawable
     * background instead. A value other than the three constants leaves the views unchanged.
     */
    private void applyStyle() {
        switch (style) {
            case STYLE_TEXT:
                btn_action.setVisibility(GONE);
                iv_plus.setVisibility(GONE);
                break;
            case STYLE_PLUS:
                iv_plus.setVisibility(VISIBLE);
                btn_action.setBackgroundResource(0);
                break;
            case STYLE_BORDER:
                btn_action.setBackgroundDrawable(getContext().getResources().getDrawable(2131233922));
                iv_plus.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_tip_view, this);
        contentView = findViewById(R.id.header_content);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        btn_action = (Button) findViewById(R.id.btn_action);
        iv_plus = (ImageView) findViewById(R.id.iv_plus);
        applyStyle();
    }

    /**
     * Reuses the current style, so the setStyle call at the end of the four-argument form
     * reapplies it unchanged.
     */
    public void setInfo(String tip, String action, final View.OnClickListener listener) {
        setInfo(tip, action, style, listener);
    }
    
    public void setStyle(int style) {
        this.style = style;
        applyStyle();
    }

    public void setInfo(String tip, String action, int style, final OnClickListener listener) {
        // Hides the view only when both texts are null or empty. A non-empty tip with an empty
        // action keeps the previous button label.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(action)) {
            this.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(tip)) {

                // Parsed as HTML, so tags in tip render as formatting rather than as literal text.
                tv_tip.setText(Html.fromHtml(tip));
            }

            if (!TextUtils.isEmpty(action)) {
                btn_action.setText(Html.fromHtml(action));

            }
        }

        // A null listener leaves any click handlers attached earlier in place.
        if (listener != null) {
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here this is the anonymous listener, so the fast-click check is keyed per
                    // wrapper, separately for the content area and for the button.
                    if(XClickUtil.isFastDoubleClick(this.hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/view/HeaderTipView$1");
                    listener.onClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            btn_action.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(XClickUtil.isFastDoubleClick(this.hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/view/HeaderTipView$2");
                    listener.onClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // Stores and applies the style passed in even when the view was just hidden above, so the
        // style change still takes effect.
        setStyle(style);
    }
}

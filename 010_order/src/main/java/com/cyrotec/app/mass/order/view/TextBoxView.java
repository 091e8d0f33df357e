/*
 * Banner view for an order detail: it inflates a layout with an icon, HTML content text and an
 * action label, and setInfo fills them from the entity's text box. Each setInfo call shows or
 * hides these parts depending on which fields are empty and sets the background colour. It also
 * replaces the click listener with a TextBoxView$1 that opens the first action's target.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TextBoxView extends LinearLayout {
    private static JoinPoint.StaticPart exceptionPart = null;
    private ImageView statusIcon;
    private TextView contentText;
    private TextView checkText;
    private LinearLayout rootLayout;

    static {
        initJoinPoints();
    }

    // Join point of the catch block in setInfo, reported to EventHandler
    private static void initJoinPoints() {
        Factory factory = new Factory("TextBoxView.java", TextBoxView.class);
        exceptionPart = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.view.TextBoxView", "java.lang.Exception", "e"), 79);
    }

    public TextBoxView(Context context) {
        super(context);
        initViews();
    }

    public TextBoxView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    /**
     * Called from both constructors. The inflated layout must contain the root, icon, content and
     * check ids; otherwise findViewById leaves these fields null and setInfo fails on them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_box, this);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
        contentText = (TextView) findViewById(R.id.tv_content);
        checkText = (TextView) findViewById(R.id.tv_check);
    }

    /**
     * A null entity changes nothing, and a null text box hides the whole view without touching the
     * current click listener.
     */
    public void setInfo(final OrderDetailEntity entity) {
        if (entity != null) {
            if (entity.getText_box() == null) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                if (TextUtils.isEmpty(entity.getText_box().icon)) {
                    statusIcon.setVisibility(GONE);
                } else {
                    statusIcon.setVisibility(VISIBLE);
                    ImageLoader.getInstance().displayImage(entity.getText_box().icon, statusIcon);
                }
                // Empty content leaves the previous text in place rather than clearing it.
                if (!TextUtils.isEmpty(entity.getText_box().content)) {
                    contentText.setText(Html.fromHtml(entity.getText_box().content));
                }
                // The label shows only when there is at least one action and the first one has
                // text; later actions are ignored.
                if (entity.getText_box().actions != null && entity.getText_box().actions.size() != 0 && !TextUtils.isEmpty(entity.getText_box().actions.get(0).text)) {
                    checkText.setVisibility(VISIBLE);
                    checkText.setText(Html.fromHtml(entity.getText_box().actions.get(0).text));
                } else {
                    checkText.setVisibility(GONE);
                }
                if (TextUtils.isEmpty(entity.getText_box().background)) {
                    rootLayout.setBackgroundColor(0xFFA6D0C8);
                } else {
                    // Color.parseColor throws on a string it cannot read. The catch reports this
                    // to EventHandler and falls back to the same default colour used for an empty
                    // background.
                    try {
                        rootLayout.setBackgroundColor(Color.parseColor(entity.getText_box().background));
                    } catch (Exception e) {
                        JoinPoint joinPoint = Factory.makeJP(exceptionPart, this, null, e);
                        EventHandler.aspectOf().beforeException(joinPoint);
                        rootLayout.setBackgroundColor(0xFFA6D0C8);
                        e.printStackTrace();
                    }
                }
                setOnClickListener(new TextBoxView$1(this, entity));
            }
        }
    }
}

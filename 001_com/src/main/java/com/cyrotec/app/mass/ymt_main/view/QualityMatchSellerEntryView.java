/*
 * Shows a seller-type chooser: five type buttons and an old-user login button. Tapping a type
 * records a stat event, detaches this view from its parent and saves the type's code in the main
 * preferences. For every type except "just see" it then opens the quality-match page with that
 * type's name. The login button is hidden while a phone number is bound, and updateStatus checks
 * this again.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class QualityMatchSellerEntryView extends FrameLayout implements View.OnClickListener {

    private TextView marketView;
    private TextView supermarketView;
    private TextView factoryView;
    private TextView exportView;
    private TextView justSeeView;
    private TextView oldLoginView;

    /**
     * These codes are stored in preferences as the seller choose type, so changing a value would
     * stop it from matching codes already saved.
     */
    private static final int TYPE_MARKET = 1;//市场
    private static final int TYPE_SUPERMARKET = 2;//超市
    private static final int TYPE_FACTORY = 3;//工厂
    private static final int TYPE_EXPORT = 4;//出口
    private static final int TYPE_JUST_SEE = 5;//随便看看


    public QualityMatchSellerEntryView(Context context) {
        super(context);
        initView(null, 0);
    }

    public QualityMatchSellerEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public QualityMatchSellerEntryView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // The layout is attached under this FrameLayout, so the findViewById calls below search
        // it.
        inflate(getContext(), R.layout.view_quality_match_seller_entry, this);

        marketView = findViewById(R.id.tv_market);
        supermarketView = findViewById(R.id.tv_supermarket);
        factoryView = findViewById(R.id.tv_factory);
        exportView = findViewById(R.id.tv_export);
        justSeeView = findViewById(R.id.tv_just_see);
        oldLoginView = findViewById(R.id.tv_old_login);

        marketView.setOnClickListener(this);
        supermarketView.setOnClickListener(this);
        factoryView.setOnClickListener(this);
        exportView.setOnClickListener(this);
        justSeeView.setOnClickListener(this);
        oldLoginView.setOnClickListener(this);

        // INVISIBLE, not GONE, so the button keeps its space in the layout.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            oldLoginView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Detaches the chooser first, then stores the chosen code in the main preferences.
     */
    private void saveSelection(int type) {
        removeSelf();
        YmtMainPrefrences.getMainInstance().setSellerChooseType(type);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException thrown while drawing children is caught, logged and traced, so it
        // ends this draw pass without reaching the caller.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/QualityMatchSellerEntryView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/QualityMatchSellerEntryView");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that follow the last one too quickly are dropped before any tracking, saving or
        // navigation.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/QualityMatchSellerEntryView");
        if (v.getId() == R.id.tv_market) {//市场
            StatServiceUtil.trackEventWithValidation("quality_match_seller_entry", "select", "market");
            saveSelection(TYPE_MARKET);
            PluginWorkHelper.go2SellerQualityMatch("market");
        } else if (v.getId() == R.id.tv_supermarket) {//超市
            StatServiceUtil.trackEventWithValidation("quality_match_seller_entry", "select", "supermarket");
            saveSelection(TYPE_SUPERMARKET);
            PluginWorkHelper.go2SellerQualityMatch("supermarket");
        } else if (v.getId() == R.id.tv_factory) {//工厂
            StatServiceUtil.trackEventWithValidation("quality_match_seller_entry", "select", "factory");
            saveSelection(TYPE_FACTORY);
            PluginWorkHelper.go2SellerQualityMatch("factory");
        } else if (v.getId() == R.id.tv_export) {//出口
            StatServiceUtil.trackEventWithValidation("quality_match_seller_entry", "select", "export");
            saveSelection(TYPE_EXPORT);
            PluginWorkHelper.go2SellerQualityMatch("export");
        } else if (v.getId() == R.id.tv_just_see) {//随便看看
            StatServiceUtil.trackEventWithValidation("quality_match_seller_entry", "select", "justsee");
            // "Just see" only saves its code; no page is opened.
            saveSelection(TYPE_JUST_SEE);
        } else if (v.getId() == R.id.tv_old_login) {//老用户登录
            StatServiceUtil.trackEventWithValidation("quality_match_seller_entry", "select", "oldlogin");
            // Removes the chooser without saving a type, then opens SMS verification with an empty
            // string as the first argument.
            removeSelf();
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void removeSelf() {
        // Does nothing when the view has no parent or the parent is not a ViewGroup.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void updateStatus() {
        // Returns early if the layout had no login button; otherwise the button is shown only
        // while no phone number is bound.
        if (oldLoginView == null) {
            return;
        }

        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            oldLoginView.setVisibility(INVISIBLE);
        } else {
            oldLoginView.setVisibility(VISIBLE);
        }
    }
}

/*
 * Presents a row with an icon and a question text; clicking it reports a stat event and opens a
 * help page. setStyle applies one of the Style presets: the default icon, the preset text and a
 * click listener bound to that preset. The other setters change the icon, text or margin on their
 * own.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * 引导点击后至大学
 */
@NBSInstrumented
public class YmtCollegeGuideView extends LinearLayout {
    /**
     * The KEY_ values are sent as the function value under STATSERVICE_KEY when a guide is
     * clicked.
     */
    public static final String KEY_PUBLISH_SUPPLY = "publish_supply";
    public static final String KEY_AUTH = "name_auth";//个人认证
    public static final String KEY_ADVANCE_AUTH = "advance_auth";//个人高阶认证
    public static final String KEY_BUSINESS_AUTH = "business_auth";//经营实名
    public static final String KEY_MY_SUPPLY = "my_supply";
    public static final String KEY_MY_ORDER = "my_order";

    public static final String PATH_PUBLISH_SUPPLY = "http://cms.market.example/page/page/show?id=842&no_head=1&type=fahuoliucheng_dc";
    public static final String PATH_AUTH = "http://cms.market.example/page/page/show?id=793&no_head=1&type=shimingrenzheng_dc";
    public static final String PATH_ADVANCE_AUTH = "http://cms.market.example/page/page/show?id=806&no_head=1&type=gaojishimingrenzheng_dc";
    public static final String PATH_BUSINESS_AUTH = "http://cms.market.example/page/page/show?id=783&no_head=1&type=qiyerenzheng_dc";
    public static final String PATH_MY_SUPPLY = "http://cms.market.example/page/page/show?id=779&no_head=1&type=huopinguanli_dc";
    public static final String PATH_MY_ORDER = "http://cms.market.example/page/page/show?id=784&no_head=1&type=guanlidingdan_dc";

    public static final String DESC_PUBLISH_SUPPLY = "如何正确发布供应 ?";
    public static final String DESC_AUTH = "如何快速完成认证 ?";
    public static final String DESC_MY_SUPPLY = "如何高效管理我的供应 ?";
    public static final String DESC_MY_ORDER = "如何查看和管理我的订单 ?";

    /**
     * Event name used for every guide click.
     */
    public static final String STATSERVICE_KEY = "ymt_college_guide";

    /**
     * Each preset binds a target path, a description and a stat key; the three auth presets share
     * DESC_AUTH but differ in path and key.
     */
    public enum Style {
        STYLE_PUBLISH_SUPPLY(PATH_PUBLISH_SUPPLY, DESC_PUBLISH_SUPPLY, KEY_PUBLISH_SUPPLY),
        STYLE_AUTH(PATH_AUTH, DESC_AUTH, KEY_AUTH),
        STYLE_ADVANCE_AUTH(PATH_ADVANCE_AUTH, DESC_AUTH, KEY_ADVANCE_AUTH),
        STYLE_BUSINESS_AUTH(PATH_BUSINESS_AUTH, DESC_AUTH, KEY_BUSINESS_AUTH),
        STYLE_MY_SUPPLY(PATH_MY_SUPPLY, DESC_MY_SUPPLY, KEY_MY_SUPPLY),
        STYLE_MY_ORDER(PATH_MY_ORDER, DESC_MY_ORDER, KEY_MY_ORDER);

        public String desc;
        public String path;
        public String key;

        Style(String path, String desc, String key) {
            this.desc = desc;
            this.path = path;
            this.key = key;
        }
    }

    private TextView descView;
    private ImageView iconView;
    private Context context;

    public YmtCollegeGuideView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public YmtCollegeGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public YmtCollegeGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout as children of this view, so
        // descView and iconView are found in it.
        LayoutInflater.from(context).inflate(R.layout.ymt_plugin_common_view_college_guide, this);
        descView = findViewById(R.id.desc_textview);
        iconView = findViewById(R.id.icon_view);
    }

    /**
     * Static, so the listener captures only the Style. The stat call and the jump run between the
     * instrumentation enter and exit calls, which must stay paired.
     */
    private static void onGuideClicked(Style style, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation(STATSERVICE_KEY, "function", style.key);
        PluginWorkHelper.jump(style.path);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setDefaultIcon() {
        iconView.setImageResource(R.drawable.ymt_plugin_common_ic_navbar_wenhao);
    }

    public void setDesc(String desc) {
        // A null or empty desc is ignored and the current text stays.
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
    }

    public void setGuideMargin(int left, int top, int right, int bottom) {
        // The child's layout params are cast to LinearLayout.LayoutParams, which holds only while
        // that child's parent in the layout is a LinearLayout.
        LinearLayout childLayout = (LinearLayout) findViewById(R.id.view_linear_layout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childLayout.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        childLayout.setLayoutParams(lp); // 这句一定要有 布局特性才会起作用
    }

    public void setIconFromNet(String icon) {
        ImageLoadManager.loadImage(context, icon, iconView);
    }

    /**
     * Each call overwrites the icon, text and listener from an earlier call, so applying another
     * preset replaces all three.
     */
    public void setStyle(Style style) {
        setDefaultIcon();
        setDesc(style.desc);
        setTargetUrl(style);
    }

    /**
     * With an empty path no listener is set and any earlier one remains; every Style preset here
     * has a non-empty path.
     */
    public void setTargetUrl(Style style) {
        if (!TextUtils.isEmpty(style.path)) {
            setOnClickListener(view -> onGuideClicked(style, view));
        }
    }
}

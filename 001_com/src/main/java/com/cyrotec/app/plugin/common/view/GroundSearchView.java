/*
 * Search bar header with a back button, a hint text area and a direct-search button, all handled
 * by one click handler. Clicking the hint area opens a common search page that carries the hint as
 * a placeholder plus a ready-made supply-hall URL. Direct search jumps straight to supply-hall
 * results for the hint. Back finishes the app's current activity. Each search click records a
 * statistics event under the ground_search page key before navigating.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * 逛一逛搜索栏
 */
@NBSInstrumented
public class GroundSearchView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout searchContainer;
    private TextView searchText;
    private View backButton;
    private View directSearchView;
    /**
     * 统计事件的页面标识
     */
    public static final String MAIN_PAGE_BUTTONS = "ground_search";
    /**
     * JSON appended as the stag parameter on every route built in onClick.
     */
    @Nullable
    public static final String STAG = "{\"st_channel\": \"视频播放页\"}";
    public WeakReference<Context> contentWeakReference;


    public GroundSearchView(Context context) {
        super(context);
        contentWeakReference = new WeakReference<>(context);
        initView(context);
    }

    public GroundSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentWeakReference = new WeakReference<>(context);
        initView(context);

    }

    /**
     * Only these three views get this class as their listener, and the switch in onClick covers
     * exactly their three ids.
     */
    private void initView(Context context) {
        inflate(context, R.layout.header_ground, this);
        searchContainer = (RelativeLayout) findViewById(R.id.rl_search);
        searchText = (TextView) findViewById(R.id.tv_search_hint);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        directSearchView = findViewById(R.id.tv_direct_search);
        directSearchView.setOnClickListener(this);
        searchContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks return before the instrumentation enter hook, so no exit call is
        // owed.
        if(XClickUtil.isFastDoubleClick(this.hashCode(), v)){
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/GroundSearchView");
        switch (v.getId()) {
            case R.id.rl_search:
                StatServiceUtil.trackEventWithValidation(MAIN_PAGE_BUTTONS, "function", "搜索");
                if (searchText.getText() != null) {
                    // The keyword is concatenated raw here because the whole URL is
                    // percent-encoded once on the next line, and it then travels as a single
                    // place_holder_url value. Example: a hint of "a b" gives keyword=a b, which
                    // becomes keyword%3Da+b after encoding.
                    String intentUrl = "ymtpage://com.cyrotec.app.mass/supply_hall?keyword=" + (searchText.getText() == null ? "" : searchText.getText()) + "&stag=" + STAG;
                    intentUrl = URLEncoder.encode(intentUrl);
                    // The outer place_holder value is encoded; stag is appended without encoding.
                    PluginWorkHelper.jump("common_search?search_type=search_type_go_supply&place_holder=" + URLEncoder.encode(searchText.getText() == null ? "" : searchText.getText().toString()) + "&place_holder_url=" + intentUrl + "&stag=" + STAG);
                } else {
                    // Reached only when getText returns null; it opens the search page without a
                    // placeholder.
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&stag=" + STAG);
                }
                break;
            case R.id.tv_direct_search:
                StatServiceUtil.trackEventWithValidation(MAIN_PAGE_BUTTONS, "function", "直接搜索");
                if (searchText.getText() != null) {
                    // Here only the keyword is encoded, because this URL is jumped to directly
                    // rather than nested inside another one.
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/supply_hall" + "?keyword=" + URLEncoder.encode(searchText.getText() == null ? "" : searchText.getText().toString()) + "&stag=" + STAG);
                } else {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&stag=" + STAG);
                }
                break;
            case R.id.iv_back:
                // The null check skips finishing when the app reports no current activity.
                if(BaseYMTApp.getInstance().getCurrentActivity()!=null){
                    BaseYMTApp.getInstance().getCurrentActivity().finish();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Null or empty hints are ignored, leaving the current hint text in place.
     */
    public void setSearchText(String hint) {
        if (searchText != null) {
            if (!TextUtils.isEmpty(hint)) {
                searchText.setText(hint);
            }
        }

    }
}

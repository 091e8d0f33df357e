/*
 * Shows the result screen after a simple supply publish, choosing its content from the integer
 * "type" extra. Type 1 offers a button to publish again. Type 2 shows JSON-supplied titles as
 * tappable chips, each of which reopens simple publishing prefilled with its title. parseIntent
 * validates the extras first and finishes the page on bad data, yet onCreate still builds the
 * layout afterwards. Every navigation handler calls finish before jumping, and lifecycle, touch
 * and key methods wrap the inherited handling in NBS instrumentation calls.
 */
package com.cyrotec.app.mass.supply.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

@NBSInstrumented
@Router(path = "multi_publish_success")
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-极简发布多品类发布成功页", pageSubtitle = "")
public class MultiPublishSuccessActivity extends YmtPluginActivity {

    public static final String EXTRA_TYPE = "type";
    /**
     * Holds a JSON array of strings, read only when type is 2.
     */
    public static final String EXTRA_TITLE = "title";
    @Nullable
    private ArrayList<String> titles;
    /**
     * Stays 0 until parseIntent sets it. 0 matches no case in onCreate, so neither the publish
     * button nor the title chips appear.
     */
    private int type;
    @Nullable
    private String supplyId;

    /**
     * Closes this page, routes to simple publishing with the title URL-encoded as param_title,
     * then records the stat event. For example, "a b" becomes param_title=a%20b.
     */
    private void jumpToSimplePublish(String title, View targetView) {
        NBSActionInstrumentation.onClickEventEnter(targetView);
        finish();
        PluginWorkHelper.jump("publish_supply_simple?param_title=" + Uri.encode(title));
        StatServiceUtil.trackEventWithValidation("simple_publish_3.0", "function", "success_page_product");
        NBSActionInstrumentation.onClickEventExit();
    }

    void parseIntent() {
        Intent intent = getIntent();
        String type = intent.getStringExtra(EXTRA_TYPE);
        String json = intent.getStringExtra(EXTRA_TITLE);

        supplyId = intent.getStringExtra("supply_id");
        // Both type and supply_id must be non-empty; otherwise the data-error toast shows and the
        // page finishes.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(supplyId)) {
            try {
                // type is stored before the checks below, so a type-2 failure still leaves 2 for
                // onCreate, which then shows an empty title area. A non-numeric value throws
                // NumberFormatException and is caught like the other errors.
                this.type = Integer.parseInt(type);
                switch (this.type) {
                    case 1:

                        break;
                    case 2:
                        if (TextUtils.isEmpty(json)) {
                            throw new Exception("type = 2, titles cannot empty");
                        }
                        Type type_ = new TypeToken<Collection<String>>() {
                        }.getType();
                        // For example, ["apple","pear"] gives two titles. Malformed JSON throws
                        // and is caught below, while the literal null leaves titles null.
                        this.titles = new Gson().fromJson(json, type_);
                        break;
                    default:
                        throw new Exception("type error");
                }
            } catch (Exception e) {
                // Every failure, whether thrown by parsing or raised explicitly, is logged, shows
                // the same toast and finishes the page.
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/MultiPublishSuccessActivity");
                ToastUtil.show("数据错误");
                finish();
            }
        } else {
            ToastUtil.show("数据错误");
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // finish inside parseIntent does not stop this method, so the layout is still inflated and
        // wired even for a failed intent.
        parseIntent();
        setContentView(R.layout.activity_multi_publish_success);
        ImageView closeBtn = findViewById(R.id.iv_close);
        TextView check_detail = findViewById(R.id.tv_goto_detail);
        FlowLayout titleContainer = findViewById(R.id.fl_title_container);
        Button publishBtn = findViewById(R.id.btn_publish);
        TextView tvSupplementInformation = findViewById(R.id.tv_supplement_information_hint);
        closeBtn.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });
        check_detail.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            finish();
            // supplyId is null when the extra was missing, in which case this handler only closes
            // the page.
            if (supplyId != null) {
                PluginWorkHelper.goMineSupplyDetail(supplyId);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        // Type 1 reveals the publish-again button; type 2 reveals the title chips and the
        // supplement hint.
        switch (this.type) {
            case 1:
                publishBtn.setVisibility(View.VISIBLE);
                publishBtn.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    finish();
                    PluginWorkHelper.jump("publish_supply_simple");
                    StatServiceUtil.trackEventWithValidation("simple_publish_3.0", "function", "republish");
                    NBSActionInstrumentation.onClickEventExit();
                });
                break;
            case 2:
                titleContainer.setVisibility(View.VISIBLE);
                tvSupplementInformation.setVisibility(View.VISIBLE);
                // One spacing value serves both axes of the flow layout.
                int h_spacing = getResources().getDimensionPixelSize(R.dimen.px_24);
                titleContainer.setHorizontalSpacing(h_spacing);
                titleContainer.setVerticalSpacing(h_spacing);
                if (this.titles != null) {
                    for (String title : this.titles) {
                        // Each chip is built in code with pixel dimensions from resources, so its
                        // text size is set in px rather than sp.
                        TextView item = new TextView(this);
                        int h_padding = getResources().getDimensionPixelSize(R.dimen.px_36);
                        int v_padding = getResources().getDimensionPixelSize(R.dimen.px_10);
                        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_28));
                        item.setPadding(h_padding, v_padding, h_padding, v_padding);
                        item.setBackground(getResources().getDrawable(R.drawable.shape_stroke_radius_white_999));
                        item.setTextColor(getResources().getColorStateList(R.color.text_color_green));
                        item.setText(title);
                        // The lambda captures this chip's own title, so each tap publishes with
                        // the tapped text.
                        item.setOnClickListener(v -> jumpToSimplePublish(title, v));
                        titleContainer.addView(item);
                    }
                }
                break;
            default:
                break;
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override 
 	public void onRestart() { 
 	    NBSAppInstrumentation.activityRestartBeginIns(this);

        super.onRestart();
 	    NBSAppInstrumentation.activityRestartEndIns();
 	}

    @Override 
 	public void onResume() { 
 	    NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();
 	    NBSAppInstrumentation.activityResumeEndIns();
 	}

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

	@Override public void onStop() { 
 	   NBSAppInstrumentation.activityStop(this);

        super.onStop();
 	}

	
}

/*
 * Builds a horizontal white strip of title tabs from an entity's list_title. A single title is
 * shown as a plain heading with no click handler. Several titles become weighted tabs: tapping one
 * moves the green text and indicator to it, records a stat event and posts the tapped title on the
 * bus as "new_main_change_list". selectedIndicator and selectedText hold the currently highlighted
 * tab so that the next tap can turn it back to grey.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListTitleEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageTitleTabView extends LinearLayout {
    /**
     * Compared by identity with a tapped tab's indicator to detect a re-tap on the current tab.
     */
    @Nullable
    ImageView selectedIndicator = null;
    @Nullable
    TextView selectedText = null;

    public MainPageTitleTabView(Context context) {
        super(context);
        initLayout();
    }

    public MainPageTitleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public MainPageTitleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        setBackgroundResource(R.color.white);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Runtime exceptions thrown while drawing the tabs are logged and swallowed rather
            // than thrown out of the draw pass.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTitleTabView");
            Trace.d("dispatchDraw error"+getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/view/MainPageTitleTabView");
            e.printStackTrace();
        }
    }

    public void setUpView(MainPageListDataEntity mainPageDataPageStructEntity) {
        // A null entity or a null title list leaves the existing tabs unchanged.
        if (mainPageDataPageStructEntity == null || mainPageDataPageStructEntity.list_title == null)
            return;

        if (mainPageDataPageStructEntity.list_title.size() == 1) {
            // Children are removed before either layout is rebuilt, so each call replaces the tabs
            // rather than adding more.
            this.removeAllViews();
            View item = View.inflate(getContext(), R.layout.page_main_page_only_title, null);
            TextView textView = (TextView) item.findViewById(R.id.tv_mainpage_only_title);
            textView.setText(mainPageDataPageStructEntity.list_title.get(0).text);
            this.addView(item);
        } else {
            this.removeAllViews();
            for (final MainPageListTitleEntity title : mainPageDataPageStructEntity.list_title) {
                View item = View.inflate(getContext(), R.layout.page_main_page_title_tab, null);
                final TextView textView = (TextView) item.findViewById(R.id.tv_mainpage_title);
                textView.setText(title.text);
                final ImageView indicator = (ImageView) item.findViewById(R.id.iv_mainpage_title_indicator);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /* 频繁点击单个title, 忽略*/
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;

                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageTitleTabView$1");
                        // Tapping the tab that is already selected does nothing. Instrumentation
                        // is still exited on this path so that enter and exit stay paired.
                        if (selectedIndicator == indicator) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        StatServiceUtil.trackEventWithValidation("buyer_main_page", "function", title.text);
                        if (selectedIndicator != null) {
                            selectedIndicator.setVisibility(GONE);
                        }
                        if (selectedText != null) {
                            selectedText.setTextColor(0xFF333333);
                        }
                        textView.setTextColor(0xFF00AC8B);
                        indicator.setVisibility(VISIBLE);
                        selectedIndicator = indicator;
                        selectedText = textView;

                        // Listeners get the title entity of the newly selected tab. Nothing is
                        // posted for re-taps.
                        RxEvents.getInstance().post("new_main_change_list", title);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // The starting highlight comes from the data's isSelected flag, without posting an
                // event or recording a stat.
                if (title.isSelected) {
                    textView.setTextColor(0xFF00AC8B);
                    indicator.setVisibility(VISIBLE);
                    this.selectedIndicator = indicator;
                    this.selectedText = textView;
                } else {
                    textView.setTextColor(0xFF333333);
                    indicator.setVisibility(GONE);
                }
                this.addView(item);
                /*样式修改*/
                LayoutParams params = (LayoutParams) item.getLayoutParams();
                params.weight = 1;
            }

        }
    }
}

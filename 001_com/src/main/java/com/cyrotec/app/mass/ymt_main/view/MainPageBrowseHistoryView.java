/*
 * A LinearLayout strip that shows the user's recent search strings and opens the browse-history
 * page when tapped. A refresh reads one saved history set through RxPrefrences on an IO thread and
 * merges it with a second list from SharedPreferences. It sorts the result newest first, drops
 * duplicates and, back on the main thread, shows the joined strings only when at least three
 * entries remain. The subscription to the "refresh_browse_history" bus event is made and dropped
 * as the view attaches or detaches, becomes visible or hidden, and gains or loses window focus.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class MainPageBrowseHistoryView extends LinearLayout implements View.OnClickListener {

    /**
     * Subscription from RxEvents.binding; null means not bound. Each lifecycle callback checks it,
     * so at most one binding exists until an unbind resets it to null.
     */
    @Nullable
    UnBinder eventBinder;

    public TextView historyText;
    public ImageView historyIcon;


    public MainPageBrowseHistoryView(Context context) {
        super(context);
        initView();
    }


    public MainPageBrowseHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    public MainPageBrowseHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this view and routes taps on both children to onClick; every
     * constructor calls it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mainpage_history_views, this);
        historyText = (TextView) findViewById(R.id.history_text);
        historyIcon = (ImageView) findViewById(R.id.imageView_col_close);

        historyText.setOnClickListener(this);
        historyIcon.setOnClickListener(this);
    }

    /**
     * A RuntimeException while drawing children is logged and traced instead of crashing, so that
     * frame may be drawn incompletely.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBrowseHistoryView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageBrowseHistoryView");
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds only if onVisibilityChanged or onWindowFocusChanged has not already done so.
        if (eventBinder == null) {
            eventBinder = RxEvents.getInstance().binding(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Guard keyed by this view's hashCode; a tap counted as a fast double click returns before
        // any tracking or navigation.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageBrowseHistoryView");
        StatServiceUtil.trackEventWithValidation("buyer_main_page", "select", "browse_history");
         // Both the text and the icon open the same page; any other id gets only the tracking
         // event.
         switch (v.getId()) {
             case R.id.history_text:
                 PluginWorkHelper.goBrowseHistory();
                 break;
             case R.id.imageView_col_close:
                 PluginWorkHelper.goBrowseHistory();
                 break;
         }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The isUnbind check avoids unbinding twice; setting the field to null lets the next
        // attach bind again.
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
            eventBinder = null;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE drops the subscription, so refresh events posted while
        // hidden are not received; changedView may be an ancestor, so an ancestor's visibility
        // change also triggers this.
        if (visibility == VISIBLE) { // 可见
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    @Override

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus also unbinds, so this callback and the two above switch the same
        // binding on and off, and the latest call decides.
        if (hasWindowFocus) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    /**
     * 浏览历史
     */
    @Receive(tag = "refresh_browse_history")
    public void refreshHistory(Object object) {
        // The event payload is ignored; every post reloads everything. The stored string is read
        // and parsed by loadHistory on an IO thread, the result reaches showHistory on the main
        // thread, and any error goes to hideHistory.
        RxPrefrences.create(getContext())
                .getString("key_filter_history_supply")
                .subscribeOn(Schedulers.io())
                .map(this::loadHistory)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showHistory, this::hideHistory);

    }




    /**
     * A null or empty stored string makes Gson return null and the set is skipped; a null list
     * from the second store is skipped as well. Entries that SearchEntity's equals treats as the
     * same keep only their first, newest, position.
     */
    private LinkedHashSet loadHistory(String s) {
        java.lang.reflect.Type type = new TypeToken<HashSet<SearchEntity>>() {
        }.getType();
        HashSet<SearchEntity> set = new Gson().fromJson(s, type);
        SharedPreferences sharedPreferences = BaseYMTApp.getInstance().getSharedPreferences("com.cyrotec.app.mass.search.SearchPrefrences", Context.MODE_PRIVATE);
        String supplyListStr = sharedPreferences.getString("key_search_history_newsearch_type_go_supply", "");
        List supplies = JsonHelper.parseList(supplyListStr, SearchEntity[].class);
        List<SearchEntity> datas = new ArrayList<>();
        if (set != null) {
            datas.addAll(set);
        }
        if (supplies != null) {
            datas.addAll(supplies);
        }
        // Sorts by timestemp in descending order: timestamps 100, 300, 200 become 300, 200, 100.
        // Collections.sort is stable, so on equal timestamps, entries from the first set stay
        // ahead of entries from the second list.
        Collections.sort(datas, new Comparator<SearchEntity>() {
            @Override
            public int compare(SearchEntity lhs, SearchEntity rhs) {
                long timestemp1 = lhs.timestemp;
                long timestemp2 = rhs.timestemp;
                if (timestemp1 == timestemp2) {
                    return 0;
                } else if (timestemp1 > timestemp2) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        // A LinkedHashSet keeps the sorted order while removing duplicates.
        LinkedHashSet setL = new LinkedHashSet();
        setL.addAll(datas);
        return setL;
    }

    private void showHistory(LinkedHashSet set) {
        // With two entries the whole row is hidden; with three entries a, b, c the text becomes "
        // a  b  c".
        if (set.size() >= 3) { // 3 条以上才展示
            Iterator<SearchEntity> iterator = set.iterator();
            String historyTextStr = "";
            while (iterator.hasNext()) {
                String searchString = iterator.next().searchString;
                // Each string is prefixed with two spaces; the text is set on every pass, and
                // after the last pass it holds all entries.
                historyTextStr += "  " + searchString;
                historyText.setText(historyTextStr);
            }
            findViewById(R.id.layout_history_view).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.layout_history_view).setVisibility(GONE);
        }
    }

    /**
     * Any error from reading or parsing hides the row instead of reaching the caller.
     */
    private void hideHistory(Throwable errorMsg) {
        findViewById(R.id.layout_history_view).setVisibility(GONE);
    }

    /**
     * Both arguments are ignored; this only starts a reload with a placeholder event.
     */
    public void setUpView(MainPageDataPageStructEntity data, int dataType) {
        refreshHistory(new Object());
    }

}

/*
 * Home-page card that shows the user's recent searches as one line of text plus a bottom banner
 * filled from page data, with click targets for browse history and a recent connection. setUpView
 * fixes the model id and data, then refreshHistory reads the filter history from preferences on an
 * IO thread, merges it with the saved search history newest first, and shows it on the main thread
 * before refreshBottomView decides the banner's visibility. Bus events, bound through an UnBinder,
 * trigger the same refresh while the view is visible and focused.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPageMyRecentsView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View browseHistoryView;
    private View recentConnectionView;
    public TextView historyText;
    public TextView bottomText;
    public TextView titleText;

    public ImageView leftImage;
    public ImageView rightImage;
    /**
     * Latest page data; may be null before setUpView, so every reader checks it and its list_data
     * first.
     */
    private MainPageDataPageStructEntity pageData;
    /**
     * Bus subscriptions of this view; null while unbound, which lets the visibility and focus
     * handlers rebind exactly once.
     */
    private UnBinder unBinder;
    /**
     * Model id set by setUpView; getDynamicData only accepts bus entities whose model_id matches
     * it.
     */
    private String modelId = "";

    public MainPageMyRecentsView(Context context) {
        super(context);
        initView();
    }

    public MainPageMyRecentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainPageMyRecentsView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Each method opens with this Robust patch check; when it reports isSupported, the rest of
        // the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Subscriptions start at construction; the focus and visibility handlers later drop and
        // recreate them.
        unBinder = RxEvents.getInstance().binding(this);
        LayoutInflater.from(getContext()).inflate(R.layout.ymt_main_page_my_recent, this);
        historyText = (TextView) findViewById(R.id.text_history);
        bottomText = (TextView) findViewById(R.id.text_bottom);
        titleText = (TextView) findViewById(R.id.text_title);
        leftImage = (ImageView) findViewById(R.id.image_1);
        rightImage = (ImageView) findViewById(R.id.image_2);
        browseHistoryView = findViewById(R.id.layout_browse_history);
        recentConnectionView = findViewById(R.id.layout_recent_connection);

        browseHistoryView.setOnClickListener(this);
        recentConnectionView.setOnClickListener(this);
    }

    public void getDynamicData(MainPageDataPageStructEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 16070, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Entities for other models are ignored; the id is compared as a string, the same form
        // setUpView stores, so setUpView must run first for any entity to be accepted.
        if (entity != null && String.valueOf(entity.model_id).equals(modelId)) {
            this.pageData = entity;
            // refreshHistory reloads from preferences regardless of its argument.
            refreshHistory(new Object());
        }
    }

    public void setUpView(MainPageDataPageStructEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 16071, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike getDynamicData, there is no null check: entity must be non-null here.
        modelId = String.valueOf(entity.model_id);
        this.pageData = entity;
        refreshHistory(new Object());
    }

    /**
     * 刷新历史
     */
    public void refreshHistory(final Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16072, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reading and parsing run on an IO thread; only showHistory and onLoadError, which touch
        // views, run on the main thread. Any exception in the chain, including a parse failure in
        // loadHistory, goes to onLoadError.
        RxPrefrences.create(getContext()).getString("key_filter_history_supply").subscribeOn(Schedulers.io())
                .map((String s) -> loadHistory(s)).observeOn(AndroidSchedulers.mainThread())
                .subscribe((LinkedHashSet set) -> showHistory(set), (Throwable e) -> onLoadError(e));
    }

    /**
     * Merges two history sources into one ordered, de-duplicated set: the JSON string read from
     * the filter history preference and the search history list stored in the search preferences
     * file.
     */
    private LinkedHashSet loadHistory(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 16080, new Class[]{String.class}, LinkedHashSet.class);
        if (result.isSupported) {
            return (LinkedHashSet) result.result;
        }
        Gson gson = new Gson();
        Type type = new MainPageMyRecentsView$1(this).getType();
        // A null parse result is skipped below rather than failing the merge.
        HashSet<SearchEntity> newHistoryList = (HashSet<SearchEntity>) NBSGsonInstrumentation.fromJson(gson, str, type);

        List<SearchEntity> historyList = JsonHelper.fromJsonToList(BaseYMTApp.getInstance().getSharedPreferences("com.cyrotec.app.mass.search.SearchPrefrences",
                Context.MODE_PRIVATE).getString("key_search_history_newsearch_type_go_supply", ""),
                SearchEntity[].class);

        // Either source may be null, leaving only the other's entries, or an empty list if both
        // are.
        ArrayList<SearchEntity> allHistory = new ArrayList();
        if (newHistoryList != null)
            allHistory.addAll(newHistoryList);
        if (historyList != null)
            allHistory.addAll(historyList);
        // Sorting before building the set matters: the LinkedHashSet keeps insertion order, so it
        // iterates newest first, and among items equal under SearchEntity's equals only the first,
        // newest one is kept.
        Collections.sort(allHistory, new MainPageMyRecentsView$2(this));
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.addAll(allHistory);
        return linkedHashSet;
    }

    /**
     * Joins the searchString of every entry, two spaces apart and trimmed, into historyText, but
     * only with at least three entries; with fewer, historyText keeps its previous text. Example:
     * entries a, b, c build "  a  b  c", shown as "a  b  c".
     */
    private void showHistory(LinkedHashSet set) {
        if (PatchProxy.proxy(new Object[]{set}, this, changeQuickRedirect, false, 16079, new Class[]{LinkedHashSet.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        Iterator<SearchEntity> itrator = set.iterator();
        if (set.size() >= 3) {
            while (itrator.hasNext()) {
                builder.append("  " + itrator.next().searchString);
                historyText.setText(builder.toString().trim());
            }
        }
        // Runs for any set size, since the banner's visibility depends on historyText.
        refreshBottomView();
    }

    private void onLoadError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 16078, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // On failure the history text is left as is, but the banner is still re-evaluated.
        refreshBottomView();
    }

    /**
     * Shows the bottom layout when the first page data item has bottom_text or when historyText is
     * non-empty; && binds tighter than ||, so either group alone is enough. Texts and images are
     * filled only when a first item exists, so with empty page data and some history the layout
     * shows whatever those views already hold.
     */
    private void refreshBottomView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16073, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pageData != null && pageData.list_data != null && pageData.list_data.size() != 0 && !TextUtils.isEmpty(pageData.list_data.get(0).bottom_text)
                || !TextUtils.isEmpty(historyText.getText().toString().trim())) {
            findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
            if (pageData != null && pageData.list_data != null && pageData.list_data.size() != 0) {
                MainPageListDataEntity bottomData = pageData.list_data.get(0);
                titleText.setText(bottomData.title);
                bottomText.setText(bottomData.bottom_text);
                ImageLoader.getInstance().displayImage(bottomData.left_img, leftImage);
                ImageLoader.getInstance().displayImage(bottomData.right_img, rightImage);
            }
        } else {
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Click tracking runs before the patch check, so it is recorded even when a patch takes
        // over the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16074, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageMyRecentsView");
        switch (v.getId()) {
            case R.id.layout_browse_history:
                StatServiceUtil.trackEventWithValidation("buyer_main_page", "select", "browse_history");
                PluginWorkHelper.goBrowseHistory();
                break;
            case R.id.layout_recent_connection:
                StatServiceUtil.trackEventWithValidation("buyer_main_page", "select", "recent_connnection");
                // Without a first list item there is no target URL, so the click is only tracked.
                if (pageData != null && pageData.list_data != null && pageData.list_data.size() != 0) {
                    PluginWorkHelper.jump(pageData.list_data.get(0).target_url);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16075, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus cancels the bus subscriptions and clears unBinder; regaining it binds again
        // only when unBinder is null, so repeated focus events never create a second binding.
        if (hasWindowFocus) {
            if (unBinder == null)
                unBinder = RxEvents.getInstance().binding(this);
        } else {
            if (unBinder != null && !unBinder.isUnbind()) {
                unBinder.unbind();
                unBinder = null;
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.proxy(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 16076, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Same rule as focus changes: visible binds if unbound, any other visibility unbinds, and
        // whichever handler next sees a positive state rebinds.
        if (visibility == VISIBLE) {
            if (unBinder == null)
                unBinder = RxEvents.getInstance().binding(this);
        } else {
            if (unBinder != null && !unBinder.isUnbind()) {
                unBinder.unbind();
                unBinder = null;
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 16077, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // A RuntimeException thrown while drawing children is logged and swallowed instead of
        // propagating out of the draw pass.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageMyRecentsView");
            Trace.d("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageMyRecentsView");
            e.printStackTrace();
        }
    }
}

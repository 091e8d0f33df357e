/*
 * Builds a scrolling panel of keyword buttons for a supply search screen. Saved search history is
 * read once from the SearchHistoryManager singleton in the XML constructor, and the hot-search
 * list arrives later through addHotSearch. A tap on either kind of button acts on from_page, which
 * is set by setFromPage: "main_page" opens the result list for that keyword, while "supply_result"
 * hands the keyword back as the "search_string" extra with RESULT_OK. In both cases the host
 * SupplySearchActivity then finishes. The clean button wipes the stored history and the in-memory
 * list and hides the history group, and scrolling or tapping the panel background hides the soft
 * keyboard.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.SupplyListWithCategoryViewActivityV5;
import com.cyrotec.app.mass.activity.SupplySearchActivity;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.SearchHistoryManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchSupplyHistoryView extends ScrollView implements View.OnClickListener {
    Context context;
    private View search_history_vg;
    private View view_search_history;
    private SearchHistoryManager searchHistoryMgr;

    /**
     * Snapshot of the stored history taken in the constructor. getAllHistories returns it, and the
     * clean button empties it, but it is not refreshed when new history is saved later.
     */
    private List<String> list = new ArrayList<String>();
    private List<Product> hotSearchResult = new ArrayList<Product>();
    /**
     * Read only at tap time, so setFromPage may be called at any point after construction. For
     * null or any other value, a history tap just finishes the activity, and a hot tap saves the
     * keyword and finishes.
     */
    String from_page;
    public final int TYPE_HIS = 1;
    public final int TYPE_HOT = 2;

    public SearchSupplyHistoryView(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context and inflates the layout. The listeners cast that
     * context to BaseFragmentActivity, YMTActivity and SupplySearchActivity, so the host must
     * satisfy all three casts.
     */
    public SearchSupplyHistoryView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a root is passed, inflate attaches the layout to this ScrollView and returns the
        // root itself, so the background listener below is set on the panel.
        view_search_history = inflater.inflate(R.layout.view_supply_search_history, this);
        view_search_history.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ((BaseFragmentActivity) context).hideImm();
            }
        });
        final FlowRadioGroup search_history_container = (FlowRadioGroup) view_search_history.findViewById(R.id.search_history_container);
        this.searchHistoryMgr = SearchHistoryManager.getInstance();
        search_history_vg = view_search_history.findViewById(R.id.search_history_vg);

        // History buttons are built here only once. With no saved history the group stays hidden
        // and the clean button never gets its listener.
        if (!searchHistoryMgr.hasSupplyHistory()) {
            search_history_vg.setVisibility(View.GONE);//隐藏搜索历史
        } else {
            list.addAll(searchHistoryMgr.getSupplyHistory());
            search_history_vg.setVisibility(View.VISIBLE);//显示搜索历史
            for (final String keyword : list) {
                // Inflated without a parent, so the button takes its layout params from the
                // FlowRadioGroup it is added to.
                Button button = (Button) LayoutInflater.from(context).inflate(R.layout.common_button, null);
                button.setText(keyword);
                button.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        StatServiceUtil.trackEventV5("search_supply_click", "click", "search_history", "", "");
                        SupplySearchActivity act = (SupplySearchActivity) context;
                        // Unlike hot-search taps, a history tap does not save the keyword again,
                        // because it is already stored.
                        if ("main_page".equals(from_page)) {
                            //点击历史搜索的记录，直接跳转搜索结果页
                            context.startActivity(SupplyListWithCategoryViewActivityV5.getIntent2Me(context, keyword));
                        } else if ("supply_result".equals(from_page)) {
                            //将历史搜索记录，返回给上个界面
                            Intent intent = new Intent();
                            intent.putExtra("search_string", keyword);
                            act.setResult(Activity.RESULT_OK, intent);
                        }
                        act.finish();
                    }
                });
                search_history_container.addView(button);
            }

            view_search_history.findViewById(R.id.bt_clean).setOnClickListener(this);
        }
    }

    public void setFromPage(String from_page) {
        this.from_page = from_page;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ((YMTActivity) context).hideImm();
    }

    /**
     * Returns the field itself rather than a copy, so it reflects a later clean.
     */
    public List<String> getAllHistories() {
        return list;
    }

    /**
     * Replaces the hot-search buttons on each call: the container is cleared first, so repeated
     * calls don't stack buttons. result must be non-null because isEmpty is called on it, and an
     * empty list hides the hot group.
     */
    public void addHotSearch(List<Product> result) {
        FlowRadioGroup containerView = (FlowRadioGroup) view_search_history.findViewById(R.id.search_hot_container);
        containerView.removeAllViews();
        hotSearchResult = result;

        View hot_search_vg = view_search_history.findViewById(R.id.search_hot_vg);

        if (hotSearchResult.isEmpty()) {
            hot_search_vg.setVisibility(View.GONE);//隐藏热门搜索
        } else {
            hot_search_vg.setVisibility(View.VISIBLE);//显示热门搜索
        }

        for (final Product product : hotSearchResult) {

            Button button = (Button) LayoutInflater.from(context).inflate(R.layout.common_button, null);
            button.setText(product.getName());

            button.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    SupplySearchActivity act = (SupplySearchActivity) context;
                    if ("main_page".equals(from_page)) {
                        //点击热门搜索的记录，直接跳转搜索结果页
                        context.startActivity(SupplyListWithCategoryViewActivityV5.getIntent2Me(context, product.getName()));
                    } else if ("supply_result".equals(from_page)) {
                        //将热门搜索记录，返回给上个界面
                        Intent intent = new Intent();
                        intent.putExtra("search_string", product.getName());
                        act.setResult(Activity.RESULT_OK, intent);
                    }
                    // Saves the tapped hot keyword into supply history before finishing, so a view
                    // built later lists it under history.
                    SearchHistoryManager.getInstance().saveSupplyHistory(product.getName());
                    act.finish();
                }
            });
            containerView.addView(button);
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.bt_clean:
                StatServiceUtil.trackEventV5("search_supply_click", "click", "clean_search_history", "", "");
                SearchHistoryManager.getInstance().clearSupplyHistory();
                // Clears the list so getAllHistories matches the wiped store. The buttons already
                // added stay in the container, but their group is hidden.
                list.clear();
                search_history_vg.setVisibility(View.GONE);//隐藏搜索历史
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.history_record_cleaned));
                break;
        }
    }

}

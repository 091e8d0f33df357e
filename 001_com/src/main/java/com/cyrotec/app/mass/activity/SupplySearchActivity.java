package com.cyrotec.app.mass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.adapter.SupplySearchedResultAdapter;
import com.cyrotec.app.mass.api.HotSearchApi;
import com.cyrotec.app.mass.api.SearchApi;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.manager.SearchHistoryManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.view.SearchSupplyHistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Supply search box with suggestions, history and hot searches. from_page decides what a chosen
 * keyword does: "main_page" opens the supply list for it, "supply_result" hands it back to the
 * calling list under "search_string".
 */
@PageName("供应搜索|供应搜索界面")
public class SupplySearchActivity extends YMTActivity implements View.OnClickListener {

    EditText auto_input;
    View clear_icon;
    View ll_go_to_direct_activity;
    TextView tv_go_to_direct_activity;
    ListView lv_search_result;
    SearchSupplyHistoryView view_search_history;
    SupplySearchedResultAdapter searchResultAdapter;
    final List<String> searchResult = new ArrayList<>();
    String from_page;

    public static Intent getIntent2Me(Context context, String from_page) {
        Intent intent = new Intent(context, SupplySearchActivity.class);
        intent.putExtra("from_page", from_page);
        return intent;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        from_page = getIntent().getStringExtra("from_page");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_search);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        auto_input = (EditText) findViewById(R.id.auto_input);
        clear_icon = findViewById(R.id.clear_icon);
        clear_icon.setOnClickListener(this);
        ll_go_to_direct_activity = findViewById(R.id.ll_go_to_direct_activity);
        ll_go_to_direct_activity.setOnClickListener(this);
        tv_go_to_direct_activity = (TextView) findViewById(R.id.tv_go_to_direct_activity);
        lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        view_search_history = (SearchSupplyHistoryView) findViewById(R.id.view_search_history);
        view_search_history.setFromPage(from_page);

        searchResultAdapter = new SupplySearchedResultAdapter(this, searchResult, from_page);
        lv_search_result.setAdapter(searchResultAdapter);
        lv_search_result.setOnScrollListener(new SupplySearchActivity$2(this));

        auto_input.addTextChangedListener(new SupplySearchActivity$3(this));
        auto_input.setOnEditorActionListener(new SupplySearchActivity$4(this));
    }

    @Override
    protected void makeData() {
        new LoadDB(this).execute();
        API.fetch(new HotSearchApi.HotSearchRequest(), new SupplySearchActivity$1(this));
    }

    final void initNetData(HotSearchApi.HotSearchResponse response) {
        if (response != null && response.getResult() != null) {
            view_search_history.addHotSearch(response.getResult());
        }
    }

    /**
     * Shows the suggested keywords, or the history when there are none.
     *
     * @param cleared true when the input was emptied, false for the server's suggestions
     */
    final void initSearchListData(List<String> keywords, boolean cleared) {
        searchResult.clear();
        if (keywords != null) {
            searchResult.addAll(keywords);
        }
        searchResultAdapter.notifyDataSetChanged();
        boolean empty = searchResult.isEmpty();
        lv_search_result.setVisibility(empty ? View.GONE : View.VISIBLE);
        view_search_history.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Offers a row that searches supplies for the typed text as it stands.
     */
    final void showHintToSupplyActivity(String text) {
        tv_go_to_direct_activity.setText(text);
        ll_go_to_direct_activity.setVisibility(View.VISIBLE);
    }

    final void doRequestSearch(String text) {
        API.fetch(new SearchApi.SearchSupplyWihtStrRequest(text), new SupplySearchActivity$5(this));
    }

    /**
     * Acts on the typed text as on a chosen suggestion; empty text does nothing.
     */
    final void searchWord() {
        String keyword = auto_input.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        hideImm();
        SearchHistoryManager.getInstance().saveSupplyHistory(keyword);
        if ("main_page".equals(from_page)) {
            startActivity(SupplyListWithCategoryViewActivityV5.getIntent2Me(this, keyword));
        } else if ("supply_result".equals(from_page)) {
            Intent intent = new Intent();
            intent.putExtra("search_string", keyword);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.btn_back) {
            hideImm();
            finish();
        } else if (v.getId() == R.id.clear_icon) {
            auto_input.setText("");
        } else if (v.getId() == R.id.ll_go_to_direct_activity) {
            searchWord();
        }
    }

    /**
     * Checks that the local product table, which names the hot searches, is there; without it the
     * page closes.
     */
    static class LoadDB extends AsyncTask<Void, Void, Boolean> {
        final SupplySearchActivity activity;

        LoadDB(SupplySearchActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            IProductDao dao = ImplFactory.getImpl(IProductDao.class);
            return dao != null && dao.isAvailable();
        }

        @Override
        protected void onPostExecute(Boolean available) {
            if (!available) {
                activity.auto_input.post(new SupplySearchActivity$LoadDB$1(this));
            }
        }
    }
}

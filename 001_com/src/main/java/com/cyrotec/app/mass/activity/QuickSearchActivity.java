package com.cyrotec.app.mass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.api.HotSearchApi;
import com.cyrotec.app.mass.api.SearchApi;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.SearchHistoryManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.view.SearchHistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Product picker with a search box. Typed text is matched against the local product table and
 * sent to the product search API; history and hot searches show below while nothing is typed.
 * The chosen product goes back to the caller under "Product" with RESULT_OK.
 */
@PageName("快速搜索|产品搜索界面")
public class QuickSearchActivity extends YMTActivity implements View.OnClickListener {

    EditText auto_input;
    View clear_icon;
    ListView lv_search_result;
    SearchHistoryView view_search_history;
    ArrayAdapter<String> searchResultAdapter;

    /** The first focus gain of the input (when the page opens) does not bring up the keyboard. */
    boolean isFirst = true;
    /** Products whose name is a single character; only these are searched for one typed character. */
    final List<String> searchSpecialCharacter = new ArrayList<>();
    /** Products of the local table, loaded by LoadDB. */
    final List<Product> allProducts = new ArrayList<>();
    /** What the result list shows at present. */
    List<Product> searchResult = new ArrayList<>();
    Product firstProductBySearch;

    /**
     * @param type the caller's code for what the product is picked for; it goes back with the result
     */
    public static Intent getIntent2Me(Context context, int type) {
        Intent intent = new Intent(context, QuickSearchActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * @param showAll also offer products that are not leaves of the product tree
     */
    public static Intent getIntent2Me(Context context, int type, boolean showAll) {
        Intent intent = getIntent2Me(context, type);
        intent.putExtra("show_all", showAll);
        return intent;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_search);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        auto_input = (EditText) findViewById(R.id.auto_input);
        clear_icon = findViewById(R.id.clear_icon);
        clear_icon.setOnClickListener(this);
        lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        view_search_history = (SearchHistoryView) findViewById(R.id.view_search_history);

        searchResultAdapter = new ArrayAdapter<>(this, R.layout.list_item_category_child, R.id.tv_child_title, new ArrayList<String>());
        lv_search_result.setAdapter(searchResultAdapter);
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product product = searchResult.get(position);
                hideImm();
                addHistory(product);
                go2SearchResultActivity(QuickSearchActivity.this, product, position);
            }
        });
        lv_search_result.setOnScrollListener(new QuickSearchActivity$3(this));

        auto_input.setOnFocusChangeListener(new QuickSearchActivity$2(this));
        auto_input.addTextChangedListener(new QuickSearchActivity$4(this, allProducts));
        auto_input.setOnEditorActionListener(new QuickSearchActivity$5(this));
    }

    @Override
    protected void makeData() {
        new LoadDB(this).execute();
        API.fetch(new HotSearchApi.HotSearchRequest(), new QuickSearchActivity$1(this));
    }

    final void initNetData(HotSearchApi.HotSearchResponse response) {
        if (response != null && response.getResult() != null) {
            view_search_history.addHotSearch(response.getResult());
        } else {
            view_search_history.goneHotSearch();
        }
    }

    /**
     * Shows the products in the result list, or the history when there are none.
     *
     * @param fromLocal true for matches from the local table, false for the server's answer
     */
    final void initSearchListData(List<Product> products, boolean fromLocal) {
        searchResult = products == null ? new ArrayList<Product>() : products;
        List<String> names = new ArrayList<>();
        for (Product product : searchResult) {
            names.add(product.getName());
        }
        searchResultAdapter.clear();
        searchResultAdapter.addAll(names);
        boolean empty = searchResult.isEmpty();
        lv_search_result.setVisibility(empty ? View.GONE : View.VISIBLE);
        view_search_history.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    final void doRequestSearch(String input) {
        API.fetch(new SearchApi.SearchProductRequest(input), new QuickSearchActivity$6(this));
    }

    final void addHistory(Product product) {
        SearchHistoryManager.getInstance().saveProductHistory(product);
    }

    /**
     * Hands the chosen product back to the caller and closes the page.
     *
     * @param position the product's place in the result list, -1 when picked from history or hot searches
     */
    public void go2SearchResultActivity(Context context, Product product, int position) {
        Intent intent = new Intent();
        intent.putExtra("Product", product);
        intent.putExtra("type", getIntent().getIntExtra("type", 0));
        setResult(Activity.RESULT_OK, intent);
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
        }
    }

    /**
     * Loads the local product table. Without one the page cannot search and closes.
     */
    static class LoadDB extends AsyncTask<Void, Void, List<Product>> {
        final QuickSearchActivity activity;

        LoadDB(QuickSearchActivity activity) {
            this.activity = activity;
        }

        @Override
        protected List<Product> doInBackground(Void... voids) {
            IProductDao dao = ImplFactory.getImpl(IProductDao.class);
            if (dao == null || !dao.isAvailable()) {
                return null;
            }
            boolean showAll = activity.getIntent().getBooleanExtra("show_all", false);
            return showAll ? dao.queryAllProducts() : dao.queryAllLevel3Products();
        }

        @Override
        protected void onPostExecute(List<Product> products) {
            if (products == null) {
                activity.auto_input.post(new QuickSearchActivity$LoadDB$1(this));
                return;
            }
            activity.allProducts.clear();
            activity.allProducts.addAll(products);
            activity.searchSpecialCharacter.clear();
            for (Product product : products) {
                if (product.getName() != null && product.getName().length() == 1) {
                    activity.searchSpecialCharacter.add(product.getName());
                }
            }
        }
    }
}

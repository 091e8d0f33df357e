/*
 * Lets the user pick a product category, either by browsing all top-level groups or by typing a
 * search term. On the first view creation, makeData loads every group on a background thread and
 * adds to resultContainer a title and a four-column product grid for each group. Tapping a product
 * reports it through the listener captured in onAttach. Edits in the search box go to
 * onQueryChanged, which debounces requests through searchTask on the shared handler;
 * searchProducts sends the query, and showSuggestions swaps the browse container for a result
 * list. Tapping a suggestion hands it to the hosting CommonCategorySelectActivity.
 */
package com.cyrotec.app.mass.search.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.search.activity.CommonCategorySelectActivity;
import com.cyrotec.app.mass.search.adapter.SearchSuggestAdapter;
import com.cyrotec.app.mass.search.adapter.SearchSuggestNewAdapter;
import com.cyrotec.app.mass.search.api.SearchApi;
import com.cyrotec.app.mass.search.apiEntity.ProductSuggestEntity;
import com.cyrotec.app.mass.search.utils.SimpleTextWatcher;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.manager.CategoryFetchManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-二级品类列表", pageSubtitle = "")
public class CommonCategoryFragment extends YmtPluginFragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_SOURCE = "source";
    public static final String ARG_STYLE_TYPE = "style_type";
    private View rootView;
    @Nullable
    private OnCategorySelectListener listener;
    @Nullable
    private String source;
    private LinearLayout resultContainer;
    private String styleType;
    private EditText searchEdit;

    private SearchSuggestAdapter suggestAdapter;
    private ListView resultList;
    private ImageView clearButton;
    /**
     * Holds the trimmed search text. onQueryChanged updates it, the response callback checks it,
     * and the adapters receive it as their keyword.
     */
    private String query;
    private View resultPanel;
    private CommonEmptyView emptyView;

    /**
     * Posted to the app-wide handler. Because this one shared instance is posted, removeCallbacks
     * can cancel a pending search when the text changes again or is cleared.
     */
    private final Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            runSearch();
        }
    };

    /**
     * Backing list for suggestAdapter. It is cleared and refilled in place, so the adapter keeps
     * the same list object.
     */
    private final List<SearchEntity> searchEntities = new ArrayList<SearchEntity>();
    /**
     * Holds the rows most recently shown by showSuggestions; item clicks read from it by position.
     */
    private final List<ProductSuggestEntity> productSuggestions = new ArrayList<ProductSuggestEntity>();

    /**
     * Starts both strings empty, so the first onQueryChanged call sees an empty previous query and
     * searches at once.
     */
    public CommonCategoryFragment() {
        query = "";
        styleType="";
    }

    public interface OnCategorySelectListener {

        public void onCategorySelect(final Product product);

    }

    /**
     * Null switches back to the category browser. Any list, even an empty one, fills the result
     * panel, and an empty list shows the empty view instead of rows.
     */
    private void showSearchResults(final List<SearchEntity> suggestEntities) {
        if (suggestEntities == null) {
            resultContainer.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
            return;
        }
        resultContainer.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        resultList.setAdapter(suggestAdapter);
        suggestAdapter.setKeyword(query);

        searchEntities.clear();
        searchEntities.addAll(suggestEntities);
        if (searchEntities.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new adapter for each response instead of reusing suggestAdapter. It copies the rows
     * into productSuggestions so the item click handler finds them at the same positions. Null
     * data leaves the screen unchanged.
     */
    private void showSuggestions(List<ProductSuggestEntity> data) {
        if (data == null) {
            return;
        }

        SearchSuggestNewAdapter suggestAdapter = new SearchSuggestNewAdapter(data, getActivity());

        resultContainer.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        resultList.setAdapter(suggestAdapter);
        suggestAdapter.setKeyword(query);

        productSuggestions.clear();
        productSuggestions.addAll(data);
        if (data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a four-column flow grid with no spacing between cells; each cell shows a product name
     * and forwards taps to onProductClick.
     */
    private View buildProductGrid(List<Product> val) {

        FlowLayout flowLayout = new FlowLayout(getAttachActivity());
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        flowLayout.setLayoutParams(lp);
        Resources resources = getAttachActivity().getResources();
        // A quarter of the screen width, for example 1080 / 4 = 270 pixels, so four cells fill a
        // row.
        int itemWidth = DisplayUtil.getScreenWidth() / 4;

        int itemHeight = resources.getDimensionPixelSize(R.dimen.px_98);

        ColorStateList color = resources.getColorStateList(R.color.bg_selector_primary);
        for (Product product : val) {
            TextView textView = (TextView) View.inflate(getAttachActivity(), R.layout.item_new_category_item, null);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(itemWidth, itemHeight);
            params.setHorizontalSpacing(0);
            params.setVerticalSpacing(0);

            textView.setLayoutParams(params);
            textView.setBackgroundResource(R.drawable.shape_category_spring);
            textView.setTextColor(color);
            String name = product.getName();
            // Names of 10 or more characters are split after the fifth character onto two lines
            // and drawn at a smaller size; for example an 11-character name becomes 5 characters,
            // a line break and 6 characters. Shorter names stay on one line.
            if (name.length() >= 10) {
                String name1 = name.substring(0, 5);
                String name2 = name.substring(5);
                name = name1 + "\n" + name2;
                textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
            } else {
                textView.setSingleLine();
            }
            textView.setText(name);
            flowLayout.addView(textView);
            textView.setOnClickListener((view) -> {
                onProductClick(product, view);
            });
        }
        return flowLayout;

    }


    /**
     * A null list gives an empty result, and null elements are skipped. Each remaining product
     * becomes an entry that pairs it with its search string.
     */
    private List<SearchEntity> toSearchEntities(List<Product> products) {
        List<SearchEntity> result = new ArrayList<>();

        if (null != products) {
            for (Product pd : products) {
                SearchEntity entity = new SearchEntity();
                if (pd == null) {
                    continue;
                }
                entity.product = pd;
                entity.searchString = pd.getV5SeachString().toString();
                result.add(entity);
            }
        }
        return result;

    }


    /**
     * Creates the heading placed above each category grid, with margins and text size taken from
     * dimension resources.
     */
    private TextView createCategoryTitle(String title) {
        Resources resources = getAttachActivity().getResources();
        TextView textView = new TextView(getAttachActivity());
        textView.setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int top = resources.getDimensionPixelSize(R.dimen.px_32);
        int bottom = resources.getDimensionPixelSize(R.dimen.px_20);
        int left = resources.getDimensionPixelSize(R.dimen.px_24);
        params.topMargin = top;
        params.bottomMargin = bottom;
        params.leftMargin = left;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int color = resources.getColor(R.color.text_main);
        textView.setTextColor(color);
        textView.setTextSize(DisplayUtil.pxToDp(resources.getDimension(R.dimen.px_28)));
        return textView;
    }


    /**
     * Sends the query to the search API. The callback shows results only when the response has no
     * error status and the current query is still non-empty, so a reply that arrives after the box
     * was cleared does not reopen the result panel.
     */
    private void searchProducts(String query) {
        SearchApi.SearchProductRequest request = new SearchApi.SearchProductRequest(query);
        api.fetch(request, new APICallback<SearchApi.SearchProductResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, SearchApi.SearchProductResponse response) {
                if (!response.isStatusError() && !TextUtils.isEmpty(CommonCategoryFragment.this.query)) {
                    showSuggestions(response.getResult());
                }
            }
        });
    }

    /**
     * Source and style travel as fragment arguments so they are still there when the system
     * recreates the fragment.
     */
    public static CommonCategoryFragment newInstance(String source, String styleType) {
        CommonCategoryFragment fragment = new CommonCategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
        args.putString(ARG_STYLE_TYPE, styleType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching throws a RuntimeException.
        if (context instanceof OnCategorySelectListener) {
            listener = (OnCategorySelectListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnProductSelectListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps return before the instrumentation enter call, so enter and exit stay
        // paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/search/fragment/CommonCategoryFragment");

        // Clearing the text fires the text watcher, which resets the screen through
        // onQueryChanged.
        if (v.getId() == R.id.iv_search_clear) {
            searchEdit.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With arguments, styleType takes the stored value, which may be null. initView calls
        // equals on the literals, so a null value matches neither theme.
        if (getArguments() != null) {
            source = getArguments().getString(ARG_SOURCE);
            styleType = getArguments().getString(ARG_STYLE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The view is inflated, wired and loaded only once per fragment. A later call detaches the
        // cached view from its previous parent before returning it, because a view can belong to
        // only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_common_category, container, false);
            initView(rootView);
            makeData();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    /**
     * on detach from parent
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Stops onProductClick from reaching a detached activity.
        listener = null;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // When the box holds text, clearing it on resume goes through onQueryChanged, which
        // cancels any pending search and shows the browser again.
        if (searchEdit != null)
            searchEdit.setText("");
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * Runs after every edit. An empty query cancels any pending search, hides the clear button and
     * the results, and shows the browser. A non-empty query shows the clear button and schedules a
     * search: at once if the previous query was empty, otherwise after 100 ms, replacing any
     * pending one. Typing "ab" quickly therefore searches "a" at once and "ab" 100 ms after the
     * second key.
     */
    protected void onQueryChanged(Editable editable) {
        boolean wasEmpty = TextUtils.isEmpty(query);
        query = editable.toString().trim();
        if (TextUtils.isEmpty(query)) {
            clearButton.setVisibility(View.GONE);
            YmtPluginApp.getHanler().removeCallbacks(searchTask);
            resultContainer.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            if (searchEntities != null) {
                searchEntities.clear();
                suggestAdapter.notifyDataSetChanged();
            }
        } else {
            clearButton.setVisibility(View.VISIBLE);
            Handler handler = YmtPluginApp.getHanler();
            // wasEmpty was read before query was overwritten, so the first keystroke after an
            // empty box is not delayed.
            if (wasEmpty) {
                handler.post(searchTask);
            } else {
                handler.removeCallbacks(searchTask);
                handler.postDelayed(searchTask, 100);
            }
        }
    }

    /**
     * The listener is null after onDetach, so late taps are ignored.
     */
    private void onProductClick(final Product product, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (listener != null) {
            listener.onCategorySelect(product);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Must run after onCreate, because the padding depends on styleType, and before makeData,
     * which adds views to resultContainer.
     */
    private void initView(View view) {
        resultContainer = (LinearLayout) view.findViewById(R.id.category_container);
        LinearLayout syllabus  = (LinearLayout) view.findViewById(R.id.syllabus_layout);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                onQueryChanged(editable);
            }
        });
        if ("flow_theme".equals(styleType)) {//流畅匹配主题
            int top = getResources().getDimensionPixelOffset(R.dimen.px_265);
            syllabus.setPadding(0, top, 0, 0);
        }
        if ("common_theme".equals(styleType)) {//普通主题
            syllabus.setPadding(0, 0, 0, 0);
        }
        // Tracks an event each time the box gains focus.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    StatServiceUtil.trackEventWithValidation("publish_category_search", "function", "input_keyword");
                }
            }
        });

        resultList = (ListView) view.findViewById(R.id.lv_product);
        // The field adapter is bound to searchEntities; showSuggestions later sets a new adapter
        // on the list in its place.
        suggestAdapter = new SearchSuggestAdapter(searchEntities, getActivity());
        resultList.setAdapter(suggestAdapter);
        clearButton = (ImageView) view.findViewById(R.id.iv_search_clear);
        clearButton.setOnClickListener(this);
        // Positions are checked against productSuggestions before use, and each early return still
        // calls the exit hook. The attach activity is cast to CommonCategorySelectActivity, so
        // this fragment must be hosted by that activity for a chosen suggestion to be delivered.
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position);
                StatServiceUtil.trackEventWithValidation("publish_category_search", "function", "result_select");

                if (productSuggestions.size() <= position) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                ProductSuggestEntity entity = productSuggestions.get(position);
                if (null == entity) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                if (getAttachActivity() != null)
                    ((CommonCategorySelectActivity) getAttachActivity()).onProductChosen(entity);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // Shown in place of resultContainer while a search has results or an empty result.
        resultPanel = view.findViewById(R.id.empty_panel);
        emptyView = (CommonEmptyView) view.findViewById(R.id.empty_view);
        emptyView.setDesc("没有找到您要的货\n要不试试搜别的");
        emptyView.setButton("");
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_bg_eeeeee));
    }

    /**
     * The argument only carries the stream's input and is ignored. The categories come from the
     * fetch manager, and their keys become the section titles.
     */
    private static Map<String, List<Product>> queryCategories(Object t) {
        return CategoryFetchManager.queryAllLevel1Category();
    }

    /**
     * A null or empty map is dropped, so the stream completes with no items and the completion
     * handler closes the progress dialog.
     */
    private static Boolean hasCategories(Map data) {
        return data != null && !data.isEmpty();
    }

    /**
     * Emits two views per group, the title and then the grid, and addSection appends them in that
     * order.
     */
    private Observable<View> buildCategorySection(Map.Entry<String, List<Product>> entry) {
        return Observable.just(createCategoryTitle(entry.getKey()), buildProductGrid(entry.getValue()));
    }

    /**
     * Dismisses the progress dialog as soon as a view arrives, and appends that view to the browse
     * container.
     */
    private void addSection(View v) {
        DialogHelper.dismissDialog();
        resultContainer.addView(v);
    }

    private void runSearch() {
        searchProducts(query);
    }

    /**
     * The fetch, the splitting into entries and the view building run on an io scheduler thread
     * after the first observeOn. The second observeOn moves each view to the main thread for
     * addSection. The dialog closes when the first view arrives or when the stream completes.
     */
    private void makeData() {
        DialogHelper.showProgressDialog(getAttachActivity());

        Observable.just(null)
                .observeOn(Schedulers.io())
                .map(CommonCategoryFragment::queryCategories)
                .filter(CommonCategoryFragment::hasCategories)
                .map(new Func1<Map<String, List<Product>>, Set<Map.Entry<String, List<Product>>>>() {
                    @Override
                    public Set<Map.Entry<String, List<Product>>> call(Map<String, List<Product>> stringListMap) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        Set<Map.Entry<String, List<Product>>> entries = stringListMap.entrySet();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return entries;
                    }
                })
                .flatMap(Observable::from)
                .flatMap((Map.Entry<String, List<Product>> t) -> buildCategorySection(t))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((v) -> addSection(v))
                .doOnCompleted(() -> DialogHelper.dismissDialog())
                .subscribe();
    }
}

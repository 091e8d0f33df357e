/*
 * Runs one search screen whose behaviour depends on a search type read from the launching intent:
 * supply, shop, market, customer, or returning a result to the caller. Typed text goes through a
 * text watcher into onQueryChanged, which schedules a suggestion request on the main handler, and
 * the screen switches between a suggestion list, a history panel and a row of hot words.
 * Submitting text, tapping a history tag or finishing voice input each build a SearchEntity and
 * pass it to handleSearchEntity. That method routes by search type, saves the entity to a per-type
 * history in SearchPrefrences and may finish the activity. State shared across these paths
 * includes searchType, tradeType, historyList, queryText, lastSuggestQuery and hasReturned, and
 * initView must run before initData because initData writes to the views that initView looks up.
 */
package com.cyrotec.app.mass.search.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.search.R;
import com.cyrotec.app.mass.search.SearchActivity;
import com.cyrotec.app.mass.search.adapter.SearchSuggestAdapterV2;
import com.cyrotec.app.mass.search.api.SearchApi;
import com.cyrotec.app.mass.search.listener.KeyboardHeightObserver;
import com.cyrotec.app.mass.search.manager.KeyboardHeightProvider;
import com.cyrotec.app.mass.search.utils.SimpleTextWatcher;
import com.cyrotec.app.mass.search.view.SearchABlockView;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.ui.bar.SearchBar;
import com.cyrotec.app.plugin.common.util.CustomToast;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SearchPrefrences;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.BorderBottomTextView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.IFLYPopupViewWindow;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The two router paths let the same screen open as either search_product or common_search. The
 * class takes voice results and popup dismissal through the popup Callback, and keyboard height
 * changes through KeyboardHeightObserver.
 */
@PageInfo(business = "jishi", pageName = "供应-通用搜索界面", owner = "张三", pageSubtitle = "")
@Router(path = {"search_product", "common_search"})
@NBSInstrumented
public class CommonSearchActivity extends SearchActivity implements IFLYPopupViewWindow.Callback, KeyboardHeightObserver {

    // Intent extra for the trade type. When it is non-empty it is appended to searchType to form
    // the history storage key, and initData hides the tab bar.
    private static final String TRADE_TYPE_KEY = "trade_type";

    public static String ORIGINAL_OPTIONS_KEY = "original_options";

    // Values of the search_type extra. initData, onQueryChanged, handleSearchEntity and most other
    // branches compare against these by string equality.
    public static final String SEARCH_TYPE_GO_SUPPLY = "search_type_go_supply";
    public static final String SEARCH_TYPE_GO_MARKET = "search_type_go_market";
    public static final String SEARCH_TYPE_GO_MARKET_WEEX = "search_type_go_market_weex";
    public static final String SEARCH_TYPE_GO_CUSTOMER = "search_type_go_customer";
    public static final String SEARCH_TYPE_GO_SHOP = "search_type_go_shop";
    public static final String SEARCH_TYPE_FOR_RESULT = "search_type_for_result";

    // appendStatChannel appends these suffixes to the st_channel field of the current stag. It
    // strips both of them, and the voice suffix, first, so they do not pile up over repeated
    // searches.
    public static final String SUFFIX_SEARCH_BOX = "|搜索框";
    public static final String SUFFIX_SEARCH_BOX_HISTORY = "|搜索框_历史记录";
    // Complete stag JSON strings. They are passed as the channel unchanged, without going through
    // appendStatChannel, on the shop, shop-history and shop-voice paths.
    public static final String CHANNEL_SHOP_SEARCH = "{\"st_channel\": \"搜索框_店铺搜索\"}";
    public static final String CHANNEL_HISTORY_SHOP_SEARCH = "{\"st_channel\": \"搜索历史_店铺搜索\"}";

    // Channel given to the supply detail page when it is opened from the numeric hint under the
    // input.
    public static final String CHANNEL_SUPPLY_NUMBER_SEARCH = "{\"st_channel\": \"搜索框_供应编号\"}";
    // Channel for hot-word taps in market modes. onSuggestClick also passes an equal literal on
    // its first branch.
    public static final String CHANNEL_HOT_SEARCH = "{\"st_channel\": \"搜索框_热门?\"}";

    // Suffix for voice searches outside shop and market-weex modes, appended by appendStatChannel
    // in callbackResult.
    public static final String SUFFIX_VOICE_SEARCH = "|语音搜索";
    public static final String CHANNEL_VOICE_SHOP = "{\"st_channel\": \"搜索框_语音_店铺\"}";
    public static final String CHANNEL_MARKET_VOICE = "{\"st_channel\": \"行情搜索_语音\"}";
    // Extra key for the search type. Also shown here are per-type identifiers that startIflyVoice
    // passes to the voice popup when it starts listening.
    private static final String SEARCH_TYPE_KEY = "search_type";
    private static final String IFLY_NUM_SUPPLY = "ifly_num_supply";
    private static final String IFLY_NUM_ORIGIN = "ifly_num_origin";
    private static final String IFLY_NUM_SHOP = "ifly_num_shop";
    // Extra holding text that initData places into the bar, only in market-weex mode.
    private static final String SEARCH_TEXT_KEY = "search_text";
    // Code values of the same form as the last argument of the upVoiceMsg calls, which pass them
    // as literals.
    public static final String VOICE_CODE_100 = "100";
    public static final String VOICE_CODE_400 = "400";
    public static final String VOICE_CODE_500 = "500";

    // Read from the intent in initData and again on the first window focus, and switched by the
    // two tabs. While it is null, history is not loaded or saved and handleSearchEntity does
    // nothing.
    @Nullable
    String searchType;

    // Empty, null or a value from the intent. A non-empty value makes the history key searchType +
    // tradeType and is passed on to the supply hall.
    @Nullable
    private String tradeType = "";

    // Null until onHistoryLoaded fills it after an asynchronous read, and reset to null by
    // loadSearchHistory and onNewIntent. After loading it is sorted newest first, and
    // saveHistoryEntity prepends new entries.
    @Nullable
    private List<SearchEntity> historyList;

    private LinearLayout tabLayout;

    private LinearLayout supplyTab;
    private LinearLayout shopTab;

    // Container of the hot-word row, hidden whenever suggestions are shown or the find request
    // returns nothing.
    private LinearLayout resultLayout;

    // History container and suggestion list. requestSuggestions and showHistoryPanel show one and
    // hide the other.
    private LinearLayout suggestContainer;
    ListView suggestListView = null;

    // Numeric hint row, shown by updateNumberHint for long all-digit input in supply mode.
    @Nullable
    private LinearLayout numberHintLayout;

    @Nullable
    private TextView numberHintText;

    // Inflated without a parent in initView. updateNumberHint only hides it.
    @Nullable
    private View emptyHintView;

    // Assigned only when showHotWords first runs, so it stays null until a find response with
    // words arrives. clearHotFlow and showHistoryPanel check for that.
    private FlowLayout hotFlow;

    // Hot-search block, shown and filled only in supply mode by loadHotSearch.
    SearchABlockView hotSearchBlock;

    private BorderBottomTextView supplyTabText;

    private BorderBottomTextView shopTabText;

    private FlowLayout historyLayout;

    private View clearHistoryView;

    // Created on the first suggestion response that has results, then reused: later responses
    // replace its list and notify it.
    @Nullable
    SearchSuggestAdapterV2 suggestAdapter = null;

    // Voice popup built anew by each startIflyVoice call. onPause dismisses it, and onDestroy also
    // releases its listener and clears the reference.
    @Nullable
    private IFLYPopupViewWindow voiceWindow;

    // Hint text from the intent. With placeHolderUrl also set, an empty submit opens that URL
    // instead of showing an error toast.
    @Nullable
    private String placeHolder;
    @Nullable
    private String placeHolderUrl;

    // Keeps the supply-tab hint while the shop tab is selected, so onSupplyTabClick can restore
    // it.
    @Nullable
    private String savedHint;

    // Text from SEARCH_TEXT_KEY, placed into the bar only in market-weex mode.
    @Nullable
    private String initialSearchText;

    // Trimmed copy of the latest input. onQueryChanged uses whether it was empty before to pick an
    // immediate or a delayed suggestion request, and reloadSuggest sends it.
    private String queryText = "";

    // performSearch uses the first element as the result in for-result mode and returns without
    // action while the list is empty.
    private final List<SearchEntity> resultEntities = new ArrayList<>();

    // Query whose suggestions are currently shown. requestSuggestions skips a repeat of it, and
    // startActivityForResult clears it so the list is fetched again after returning.
    private String lastSuggestQuery;

    EditText searchInput;

    // Overlay placed above the soft keyboard by onKeyboardHeightChanged. Tapping it starts voice
    // input, and every keyboard-hiding path hides it.
    private View overlayView;

    // Extra height reported by onKeyboardHeightShown and added to the overlay's bottom margin.
    private int keyboardHeight;

    // Created only for supply, market-weex and shop modes. onResume attaches it as an observer,
    // onPause detaches it, and onDestroy closes it.
    private KeyboardHeightProvider keyboardProvider;

    SearchBar searchBar;


    // Empties the hot-word row before a new find request. It is a no-op before the row has been
    // bound.
    private void clearHotFlow() {
        if (hotFlow != null && hotFlow.getChildCount() > 0) {
            hotFlow.removeAllViews();
        }
    }

    private void clearInputText() {
        searchBar.setText("");
    }

    // Switches from suggestions to history and redraws history. The hot-word row comes back only
    // after the user has returned from another screen and the row already holds tags.
    private void showHistoryPanel() {
        suggestListView.setVisibility(View.GONE);
        suggestContainer.setVisibility(View.VISIBLE);
        refreshHistoryView();
        if (hasReturned && hotFlow != null && hotFlow.getChildCount() > 0) {
            resultLayout.setVisibility(View.VISIBLE);
        }
    }

    // Offers to open a supply by number when the text is numeric and 7 to 18 characters long.
    // Eighteen digits always fit in a long, so parseLong cannot overflow here. For example,
    // "1234567" passes the length 7 > 6 and 7 < 19 checks and shows the hint, while "123456" falls
    // through and hides it.
    @SuppressLint("StringFormatMatches")
    private void updateNumberHint(String s) {
        if (s.length() > 6) {
            if (StringUtil.isNumeric(s)) {
                if (s.length() < 19) {
                    long number = Long.parseLong(s);
                    emptyHintView.setVisibility(View.GONE);
                    numberHintText.setText(Html.fromHtml(getString(R.string.number_number_hint_number, number)));
                    numberHintLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        numberHintLayout.setVisibility(View.GONE);
    }

    // In market-weex mode the configuration is fetched first, and loadSearchConfig itself starts
    // voice input. Every other mode asks for the microphone permission and starts voice only in
    // the granted callback.
    void startVoiceInput() {
        if (SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType)) {
            loadSearchConfig();

            StatServiceUtil.trackEventWithValidation("market_main", "function", "child_ifly_satrt_input_1");

        } else {
            YMTPeimissionDialog.startRequestPermissiononChick("没有录音权限，客户可听不到您的声音哦～", "请在“权限”设置中开启录音权限，客户才能听到您的声音。", new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymt2Menu() {
                }

                @Override
                public void ymtCancel() {
                }

                @Override
                public void ymtGanted() {
                    // Restores the default example phrase, which loadSearchConfig may have
                    // replaced with a server value.
                    voiceSubTitle = "红富士苹果";
                    startIflyVoice();
                    StatServiceUtil.trackEventWithValidation("new_main_page", "function", "chick_search_button");
                }
            }, "为了方便您记录语音信息，是否可以获取您的麦克风权限？", Manifest.permission.RECORD_AUDIO);
        }
    }

    // The search bar icon has two roles: with empty input it starts voice, otherwise it clears the
    // text.
    private void handleSearchIconClick() {
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            startVoiceInput();
        } else {
            clearInputText();
        }
    }

    // Opens the customer directory with the query and counts phone-number searches toward the
    // daily limit. It returns false for a phone number, so handleSearchEntity does not save that
    // search to history.
    private boolean jumpCustomerSearch(SearchEntity entity, String stag) {
        String url = "ymtpage://com.cyrotec.app.mass/national_phone_book_users?query=" + encodeSearchString(entity) + "&stag=" + stag;
        startActivity(url);
        boolean isMobile = isPhoneNumber(entity);
        if (isMobile) {
            SearchPrefrences.getInstance().updateSearchPhoneCount();
        }
        return !isMobile;
    }

    // Wraps each non-null product in a SearchEntity that carries the product's search string. A
    // null list gives an empty result.
    private List<SearchEntity> toSearchEntities(List<Product> products) {
        List<SearchEntity> tempSearch = new ArrayList<SearchEntity>();
        if (products != null) {
            for (Product product : products) {
                SearchEntity entity = new SearchEntity();
                if (product == null) continue;
                entity.product = product;
                entity.searchString = product.getV5SeachString().toString();
                tempSearch.add(entity);
            }
        }
        return tempSearch;
    }

    // Market-weex mode opens a page route with the encoded keyword, and the other market mode uses
    // the helper. It returns true so the search is saved.
    private boolean jumpMarketList(SearchEntity entity, String stag) {
        if (SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType)) {
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=origin_price_list&keyword=" + encodeSearchString(entity) + "&stag=" + stag);
        } else {
            PluginWorkHelper.goMarketList(encodeSearchString(entity), stag);
        }
        return true;
    }

    // Records a search in history. If an equal entry exists, its timestamp is refreshed in place
    // and the list order is left unchanged until the next sort on load. A new entry is prepended
    // to a copy of the list. In both cases the list is persisted under searchType, or searchType +
    // tradeType when a trade type is set. When searchType is null, nothing is persisted but the
    // in-memory list still changes.
    void saveHistoryEntity(SearchEntity entity) {
        if (historyList == null) {
            historyList = new ArrayList<SearchEntity>();
        }

        // Matching depends on SearchEntity.equals, so which fields count as a duplicate is decided
        // there.
        if (historyList.contains(entity)) {
            entity.timestemp = System.currentTimeMillis();
            for (SearchEntity temp : historyList) {
                if (temp.equals(entity)) {
                    temp.timestemp = System.currentTimeMillis();
                    break;
                }
            }
            if (searchType != null) {
                if (tradeType != null && !TextUtils.isEmpty(tradeType)) {
                    SearchPrefrences.getInstance().updateSearchHistory(searchType + tradeType, historyList);
                } else {
                    SearchPrefrences.getInstance().updateSearchHistory(searchType, historyList);
                }
            }
        } else {
            // Keeps the list bounded. With 16 entries, one is dropped from the end, leaving 15,
            // and the new entry then makes 16 again.
            if (historyList.size() > 15) {
                historyList.remove(historyList.size() - 1);
            }
            try {
                // The copy is swapped in only after the persistence call returns, so a throw
                // inside the try leaves historyList as it was.
                List<SearchEntity> tempHistoryList = new ArrayList<SearchEntity>(historyList);
                entity.timestemp = System.currentTimeMillis();
                tempHistoryList.add(0, entity);
                if (searchType != null) {
                    if (tradeType != null && !TextUtils.isEmpty(tradeType)) {
                        SearchPrefrences.getInstance().updateSearchHistory(searchType + tradeType, tempHistoryList);
                    } else {
                        SearchPrefrences.getInstance().updateSearchHistory(searchType, tempHistoryList);
                    }
                }
                historyList = tempHistoryList;

                // Supply searches broadcast an event on the bus so that listeners of that event
                // can refresh.
                if (SEARCH_TYPE_GO_SUPPLY.equals(searchType)) {
                    RxEvents.getInstance().post("refresh_browse_history", new Object());
                }
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/mass/search/activity/CommonSearchActivity");
                e.printStackTrace();
            }
        }
    }

    // Mirrors the text into the bar and opens the shop result page. It does nothing for a null
    // entity or text, but still returns true.
    private boolean jumpShopSearch(SearchEntity entity, String stag) {
        if (entity != null && entity.searchString != null) {
            searchBar.setText(entity.searchString);
            startActivity("ymtpage://com.cyrotec.app.mass/weex?page_name=shop_search_result&search_text="
                    + encodeSearchString(entity) + "&stag=" + stag);
        }
        return true;
    }

    // Non-numeric text leaves the id at -1, and zero or negative values are rejected too, so
    // nothing opens in either case.
    private void jumpSupplyDetailByNumber() {
        String text = searchInput.getText().toString().trim();
        long supplyId = -1;
        try {
            supplyId = Long.parseLong(text);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/search/activity/CommonSearchActivity");
        }

        if (supplyId <= 0) return;
        PluginWorkHelper.showSupplyDetailWithTag(supplyId, false, -1, false, CHANNEL_SUPPLY_NUMBER_SEARCH);
    }

    // Speaks and toasts a prompt that depends on the mode. Nothing happens when no voice popup
    // exists yet.
    private void showVoiceNotRecognized() {
        if (null != voiceWindow) {
            if (SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType)) {
                voiceWindow.startReaderText("请说清楚农产品名称或批发市场名称");
                CustomToast.showCustomInCenter("请说清楚农产品名称或批发市场名称");
            } else if (SEARCH_TYPE_GO_SHOP.equals(searchType)) {
                voiceWindow.startReaderText("请说清楚店铺名称");
                CustomToast.showCustomInCenter("请说清楚店铺名称");
            } else {
                voiceWindow.startReaderText("请说清楚产品名称或地区");
                CustomToast.showCustomInCenter("请说清楚产品名称或地区");
                StatServiceUtil.trackEventWithValidation("new_main_page", "function", "not_has_result");
            }
        }
    }

    // A null trade type is turned into an empty string before it is passed on. The input is
    // cleared before the supply hall opens.
    private boolean jumpSupplyHall(SearchEntity entity, String stag) {
        if (tradeType == null) {
            tradeType = "";
        }
        clearInputText();
        PluginWorkHelper.goSupplyHall(encodeSearchString(entity), stag, activityName, tradeType);
        return true;
    }

    // Returns the entity's product under the Product class's simple name. handleSearchEntity
    // finishes the activity afterwards.
    private boolean returnProductResult(SearchEntity entity) {
        Intent intent = new Intent();
        intent.putExtra(Product.class.getSimpleName(), entity.product);
        setResult(RESULT_OK, intent);
        return true;
    }

    // Shows at most the first 10 entries that have text, hiding the clear button and the container
    // when none qualify. When the list is still null it returns early, leaving the clear button
    // visible. renderHistoryItems rebuilds the tags from the same list with the same filter.
    private void refreshHistoryView() {
        clearHistoryView.setVisibility(View.VISIBLE);

        if (historyList == null) {
            return;
        }
        final List<SearchEntity> tempHistoryList = new ArrayList<SearchEntity>();
        for (int i = 0; i < 10 && i < historyList.size(); i++) {
            if (historyList.get(i).searchString != null) {
                tempHistoryList.add(historyList.get(i));
            }
        }
        clearHistoryView.setVisibility(tempHistoryList.size() > 0 ? View.VISIBLE : View.GONE);
        suggestContainer.setVisibility(tempHistoryList.size() > 0 ? View.VISIBLE : View.GONE);
        renderHistoryItems();
    }

    // Hides the keyboard and marks the bar as talking; the dismiss callback resets that state. A
    // new popup is built on every call, but it only starts listening in supply, market-weex and
    // shop modes.
    private void startIflyVoice() {

        hintKeyBoard();

        searchBar.setTalking(true);
        voiceWindow = new IFLYPopupViewWindow(this, this)
                .setTitle(voiceTitle).setContentTitle(voiceSubTitle)
                .setTitleSize(14).setContentSize(20)
                .setContentColor("#ffffff").setTitleColor("#ffffff");
        if (SEARCH_TYPE_GO_SUPPLY.equals(searchType)) {
            voiceWindow.startAccrept(IFLY_NUM_SUPPLY);

        } else if (SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType)) {
            voiceWindow.startAccrept(IFLY_NUM_ORIGIN);

        } else if (SEARCH_TYPE_GO_SHOP.equals(searchType)) {
            voiceWindow.startAccrept(IFLY_NUM_SHOP);
        }

    }

    // Skips the request when the same query already has a visible, non-empty suggestion list. Only
    // supply mode sends a request, and a trade type, when present, selects the two-argument
    // request.
    private void requestSuggestions(final String query) {
        if (query != null && this.lastSuggestQuery != null && this.lastSuggestQuery.equals(query)) {
            if (this.suggestAdapter != null && !ListUtil.isEmpty(this.suggestAdapter.getList()) && this.suggestListView != null && this.suggestListView.getVisibility() == View.VISIBLE) {
                return;
            }
        }

        if (SEARCH_TYPE_GO_SUPPLY.equals(searchType)) {
            SearchApi.SearchSupplyWihtStrRequest request = new SearchApi.SearchSupplyWihtStrRequest(query);
            if (tradeType != null && !TextUtils.isEmpty(tradeType)) {
                request = new SearchApi.SearchSupplyWihtStrRequest(query, tradeType);
            }
            api.fetch(request, new APICallback<SearchApi.SearchSupplyWihtStrResponse>() {

                @Override
                public void completedResponse(IAPIRequest apiRequest, SearchApi.SearchSupplyWihtStrResponse response) {

                    // Checking queryText drops results that arrive after the input was cleared.
                    // Any empty or error response shows history instead.
                    if (!response.isStatusError() && !ListUtil.isEmpty(response.getResult()) && !TextUtils.isEmpty(queryText)) {
                        resultLayout.setVisibility(View.GONE);

                        suggestContainer.setVisibility(View.GONE);
                        clearHistoryView.setVisibility(View.GONE);

                        suggestListView.setVisibility(View.VISIBLE);

                        if (response.getResult() != null) {
                            // Set only when results are shown, so a failed request for the same
                            // text is not skipped next time.
                            lastSuggestQuery = query;
                            if (suggestAdapter == null) {
                                suggestAdapter = new SearchSuggestAdapterV2(response.getResult(), CommonSearchActivity.this);
                                suggestAdapter.setOnItemClickListener(new SearchSuggestAdapterV2.OnClickListener() {

                                    @Override
                                    public void onWordClick(SearchSuggestEntity entity, int position) {
                                        StatServiceUtil.trackEventWithParams("common_search", "function", "click_match_area", "position", "" + position);
                                        StatServiceUtil.trackEventFullCompat("search_supply_click", "click", "search_suggest", "", "");
                                        // In supply mode a tapped word is saved to history and its
                                        // target opened with activity_name appended. In for-result
                                        // mode the word is returned to the caller and the screen
                                        // closes.
                                        if (searchType != null && SEARCH_TYPE_GO_SUPPLY.equals(searchType)) {
                                            SearchEntity searchEntity = new SearchEntity();
                                            searchEntity.searchString = entity.word;
                                            saveHistoryEntity(searchEntity);

                                            PluginWorkHelper.jump(entity.target_url + "&activity_name=" + activityName);
                                        } else if (searchType != null && SEARCH_TYPE_FOR_RESULT.equals(searchType)) {
                                            Intent intent = new Intent();
                                            intent.putExtra("search_string", entity.word);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onExpandClick(SearchSuggestEntity entity, int position) {
                                        Intent intent = null;
                                        try {
                                            intent = YmtRouter.getIntent(entity.target_url);
                                        } catch (Exception e) {
                                            LocalLog.log(e, "com/cyrotec/app/mass/search/activity/CommonSearchActivity$5$1");
                                            e.printStackTrace();
                                        }
                                        SearchEntity searchEntity = new SearchEntity();
                                        if (intent != null) {
                                            searchEntity.searchString = intent.getStringExtra("keyword");
                                        }
                                        if (TextUtils.isEmpty(searchEntity.searchString)) {
                                            searchEntity.searchString = entity.word;
                                        }

                                        saveHistoryEntity(searchEntity);
                                        PluginWorkHelper.jump(entity.target_url + "&activity_name=" + activityName);
                                        StatServiceUtil.trackEventWithParams("common_search", "function", "click_option_area", "position", "" + position);

                                    }
                                });
                                suggestListView.setAdapter(suggestAdapter);
                            } else {
                                suggestAdapter.setList(response.getResult());
                                suggestAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        showHistoryPanel();
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                    super.failedResponse(errorCode, errorMessage, headers);
                    showHistoryPanel();
                }
            });
        }
    }

    // Builds a launch intent carrying only the search type. Other extras, such as trade type or
    // placeholder, must be added by the caller.
    public static Intent createIntent(String searchType) {
        Intent intent = YmtPluginActivity.newIntent(CommonSearchActivity.class);
        intent.putExtra(SEARCH_TYPE_KEY, searchType);
        return intent;
    }

    // Runs only in supply mode. Besides filling the block, the response sets flutterEnabled, which
    // startActivityForResult reads to redirect the supply list screen.
    private void loadHotSearch() {
        if (SEARCH_TYPE_GO_SUPPLY.equals(searchType)) {
            hotSearchBlock.setVisibility(View.VISIBLE);
            api.fetch(new SearchApi.HotSearchRequest(), new APICallback<SearchApi.HotSearchResponse>() {

                @Override
                public void completedResponse(IAPIRequest apiRequest, SearchApi.HotSearchResponse response) {

                    if (response == null || response.isStatusError()) return;
                    if (response.result != null) {
                        hotSearchBlock.initViewByData(response.result);
                    }
                    flutterEnabled = response.search_flutter == 1;
                }

                @Override
                public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                    super.failedResponse(errorCode, errorMessage, headers);
                }
            });
        } else {
            hotSearchBlock.setVisibility(View.GONE);
        }
    }


    // Matches 11 digits that start with 1 followed by 3, 5, 7 or 8. For example, "13812345678"
    // matches, while "12812345678" and "1381234567" (10 digits) do not.
    private boolean isPhoneNumber(SearchEntity entity) {
        return entity.searchString.matches("^[1][3578][0-9]{9}$");
    }

    // The single-argument URLEncoder.encode uses the platform default charset.
    private String encodeSearchString(SearchEntity entity) {
        return URLEncoder.encode(entity.searchString);
    }

    // Returns true to block a customer-mode phone search once the stored count reaches 15 and the
    // last search fell on today's day of the year. For example, with a count of 15 and a last
    // search on day 100, a search on day 100 is blocked, while on day 101 the counter is cleared
    // and the search goes ahead. Non-phone queries and other modes are never blocked.
    private boolean checkCustomerLimit(SearchEntity entity) {
        //搜索频次限制
        if (SEARCH_TYPE_GO_CUSTOMER.equals(searchType)
                && isPhoneNumber(entity)) {

            final int maxPhoneSearchCount = 15;
            if (SearchPrefrences.getInstance().getSearchPhoneCount() >= maxPhoneSearchCount) {
                Calendar calendar = Calendar.getInstance();
                int today = calendar.get(Calendar.DAY_OF_YEAR);
                calendar.setTimeInMillis(SearchPrefrences.getInstance().getLastSearchTime());
                if (today == calendar.get(Calendar.DAY_OF_YEAR)) {
                    ToastUtil.show("搜手机号次数超过限制，明天再来试试吧");
                    return true;
                } else {
                    SearchPrefrences.getInstance().clearSearchPhoneCount();
                }
            }

            return false;
        }
        return false;
    }

    // Drops the in-memory list and reloads it asynchronously, then refreshes hot searches. Find
    // results are reloaded only after the user has returned from another screen. It runs on every
    // resume and on each tab switch, and nothing happens while searchType is null.
    private void loadSearchHistory() {
        historyList = null;

        if (searchType != null) {
            String key = searchType;
            if (tradeType != null && !TextUtils.isEmpty(tradeType)) {
                key = searchType + tradeType;
            }
            // The stored history arrives on the main thread, because onHistoryLoaded touches
            // views.
            SearchPrefrences.getInstance().getSearchHistory(key).observeOn(AndroidSchedulers.mainThread()).subscribe((s) -> onHistoryLoaded(s));
            loadHotSearch();
            if (hasReturned) {
                loadFindResults();
            }
        }
    }

    // Voice input starts after both a successful response and a network failure, using default
    // titles in the failure case. A response with a status error only dismisses the loader.
    private void loadSearchConfig() {
        showProgressDialog();
        api.fetch(new SearchApi.SearchConfigRequest(1),
                new APICallback<SearchApi.SearchConfigResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest apiRequest, SearchApi.SearchConfigResponse response) {
                        if (!response.isStatusError()) {
                            voiceTitle = response.title;
                            voiceSubTitle = response.sub_title;
                            startIflyVoice();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                        super.failedResponse(errorCode, errorMessage, headers);
                        startIflyVoice();
                        dismissProgressDialog();
                    }
                }
        );
    }

    // Fetches hot words for market and supply modes. Afterwards the current input is replayed
    // through onQueryChanged, so suggestions or history take over from the hot words when text is
    // present.
    private void loadFindResults() {
        clearHotFlow();
        com.cyrotec.app.plugin.common.api.SearchApi.SearchFindRequest findRequest = new com.cyrotec.app.plugin.common.api.SearchApi.SearchFindRequest();
        if (SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType) || SEARCH_TYPE_GO_MARKET.equals(searchType) || SEARCH_TYPE_GO_SUPPLY.equals(searchType)) {
            showProgressDialog();
            api.fetch(findRequest, new APICallback<com.cyrotec.app.plugin.common.api.SearchApi.HotSearchResponse>() {

                @Override
                public void completedResponse(IAPIRequest apiRequest, com.cyrotec.app.plugin.common.api.SearchApi.HotSearchResponse response) {
                    dismissProgressDialog();
                    if (response == null
                            || response.isStatusError()
                            || response.getResult() == null
                            || response.getResult().size() == 0) {
                        resultLayout.setVisibility(View.GONE);
                    } else {
                        // In supply mode, typed text keeps the hot-word row hidden even though the
                        // words are still rendered.
                        if (searchType != null && searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString().trim()) && searchType.equals(SEARCH_TYPE_GO_SUPPLY)) {
                            resultLayout.setVisibility(View.GONE);
                        } else {
                            resultLayout.setVisibility(View.VISIBLE);
                        }
                        showHotWords(response.getResult());
                    }

                    if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        onQueryChanged(searchInput.getText().toString().trim());
                    }
                }

                @Override
                public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                    super.failedResponse(errorCode, errorMessage, headers);
                    dismissProgressDialog();
                    resultLayout.setVisibility(View.GONE);
                    if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        onQueryChanged(searchInput.getText().toString().trim());
                    }
                }
            });
        } else {
            resultLayout.setVisibility(View.GONE);
        }
    }

    // Binds the flow layout on first use and limits it to one line of tags. Each tag opens through
    // onSuggestClick.
    private void showHotWords(List<SearchSuggestEntity> list) {
        hotFlow = (FlowLayout) findViewById(R.id.label_flow_table);
        hotFlow.setMaxLine(1);
        hotFlow.removeAllViews();

        for (final SearchSuggestEntity entity : list) {
            //单个tag
            LinearLayout btn = (LinearLayout) LayoutInflater.from(CommonSearchActivity.this).inflate(R.layout.item_hot_or_history_query_productsearch, null);
            TextView textView = (TextView) btn.findViewById(R.id.tv_content);
            textView.setText(entity.word != null ? entity.word : "");
            textView.setOnClickListener((v) -> onSuggestClick(entity, v));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_8));
            textView.setLayoutParams(lp);
            hotFlow.addView(btn);
        }
    }

    // On confirmation, empties the in-memory list, redraws, and persists an empty list under the
    // same key that saveHistoryEntity uses.
    private void confirmClearHistory() {
        StatServiceUtil.trackEventFullCompat("common_search", "", "", searchType, "clean_search_history");
        PopupViewManager.getInstance().showConfirmDialog(getActivity(), "确认清除搜索历史", "是否删除所有的历史搜索记录？", false, "取消", (dialog, which) -> {
            dialog.dismiss();
        }, "确认清除", (dialog, which) -> {
            if (historyList != null) {
                historyList.clear();
            }
            refreshHistoryView();
            if (searchType != null) {
                if (tradeType != null && !TextUtils.isEmpty(tradeType)) {
                    SearchPrefrences.getInstance().updateSearchHistory(searchType + tradeType, new ArrayList<SearchEntity>());
                } else {
                    SearchPrefrences.getInstance().updateSearchHistory(searchType, new ArrayList<SearchEntity>());
                }
            }
            dialog.dismiss();
        });
    }

    // Handles a hot-word tap. The two market branches open a market list and close the screen;
    // other modes log the word and open its target URL with activity_name appended.
    private void onSuggestClick(SearchSuggestEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (searchType != null && SEARCH_TYPE_GO_MARKET.endsWith(searchType) && entity != null && entity.word != null) {
            PluginWorkHelper.goMarketList(entity.word, "{\"st_channel\": \"搜索框_热门?\"}");
            finish();

        } else if (SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType)) {
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=origin_price_list&keyword=" + (entity.word != null ? URLEncoder.encode(entity.word) : "") + "&stag=" + CHANNEL_HOT_SEARCH);
            finish();
        } else {
            StatServiceUtil.trackEventWithParams("common_search", "function", "猜你想搜", "source", entity.word == null ? "" : entity.word);
            PluginWorkHelper.jump(entity.target_url + "&activity_name=" + activityName);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // Sorts newest first. With timestamps 200 and 100 it returns -1, so the entry with 200 comes
    // first; equal timestamps return 0.
    private static int compareByTime(SearchEntity firstObj, SearchEntity secondObj) {
        if(firstObj.timestemp > secondObj.timestemp){
            return -1;
        }
        else if(firstObj.timestemp < secondObj.timestemp){
            return 1;
        }else {
            return 0;
        }
    }

    // Takes at most 10 stored entries, appends them to the list (created if null), sorts them by
    // time and redraws the history panel.
    private void onHistoryLoaded(List<SearchEntity> s) {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        if (s != null) {
            for (int i = 0; i < 10 && i < s.size(); i++) {
                historyList.add(s.get(i));
            }
        }
        Collections.sort(historyList, (first, second)-> compareByTime(first, second));
        refreshHistoryPanel();
    }

    private void onClearHistoryClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        confirmClearHistory();
        NBSActionInstrumentation.onClickEventExit();
    }

    // Acts only when the supply tab is not already selected. It restores the saved hint or a
    // default one, reloads history for the new key, and requests suggestions for text that is
    // already typed.
    private void onSupplyTabClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!supplyTabText.getCheckStatus()) {
            searchBar.setShowTalkInput(ClientConfigManager.getVoiceSwitch());
            supplyTabText.setCheckd(true);
            shopTabText.setCheckd(false);
            searchType = SEARCH_TYPE_GO_SUPPLY;

            if (TextUtils.isEmpty(savedHint)) {
                placeHolder = "输入产品名称或地区";
            } else {
                placeHolder = savedHint;
            }
            searchInput.setHint(placeHolder);
            loadSearchHistory();

            if (searchInput.getText() != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                requestSuggestions(searchInput.getText().toString());
            }
            StatServiceUtil.trackEventWithValidation("common_serach", "function", "货品");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // Saves the current placeholder and clears it, so an empty submit in shop mode shows the
    // empty-input toast instead of opening the placeholder URL. Stale suggestions are emptied and
    // hidden.
    private void onShopTabClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!shopTabText.getCheckStatus()) {
            searchBar.setShowTalkInput(false);
            supplyTabText.setCheckd(false);
            shopTabText.setCheckd(true);
            searchType = SEARCH_TYPE_GO_SHOP;
            savedHint = placeHolder;
            placeHolder = "";
            searchInput.setHint("输入店铺名称");
            if (suggestAdapter != null) {
                suggestAdapter.clearAll();
            }
            suggestListView.setVisibility(View.GONE);

            loadSearchHistory();

            StatServiceUtil.trackEventWithValidation("common_serach", "function", "店铺");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // Only the IME search action is consumed. Other actions return false so default handling
    // continues.
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideImm();
            submitSearch();

            return true;
        }
        return false;
    }

    private void onVoiceClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        startVoiceInput();
        NBSActionInstrumentation.onClickEventExit();
    }

    // The string passed by the search bar is ignored; submitSearch reads the input field itself.
    private void onSearchAction(String searchString) {
        submitSearch();
    }

    // Searches the typed text; with an empty input, opens the placeholder link if one was given
    private void submitSearch() {
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            // Shop searches use a fixed channel, while other modes extend the current stag's
            // channel. A null searchType makes the submit a no-op.
            if (searchType != null) {
                if (searchType.equals(SEARCH_TYPE_GO_SHOP)) {
                    performSearch(searchInput.getText().toString().trim(), CHANNEL_SHOP_SEARCH);
                } else {
                    performSearch(searchInput.getText().toString().trim(), appendStatChannel(SUFFIX_SEARCH_BOX));
                }
            }
        } else if (!TextUtils.isEmpty(placeHolder) && !TextUtils.isEmpty(placeHolderUrl)) {
            PluginWorkHelper.jump(placeHolderUrl);
        } else {
            ToastUtil.showInCenter("搜索关键词不能为空");
        }
    }

    // Exceptions from the back navigation are logged rather than thrown out of the posted
    // callback.
    private void goBackDelayed() {
        try {
            onBackPressed();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/search/activity/CommonSearchActivity");
        }
    }

    // The keyboard is hidden first, and going back waits 100 ms on the plugin handler.
    private void onBackClick() {
        hideImm();
        YmtPluginApp.getHanler().postDelayed(() -> goBackDelayed(), 100);
    }

    // Each of these touch handlers returns false, so the event still reaches the view's normal
    // handling after the keyboard is hidden.
    private boolean onInputTouchMove(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            hideImm();
        }
        return false;
    }

    private boolean onLayoutTouchDown(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideImm();
        }
        return false;
    }

    private boolean onContainerTouchDown(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideImm();
        }
        return false;
    }

    private void onTalkIconClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        handleSearchIconClick();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSuggestItemClick(AdapterView<?> parent, View view, int position, long id) {
        jumpSuggestItem(parent, position);
    }

    // Runs from searchRunnable, so it sends the value queryText holds when the runnable fires, not
    // when it was posted.
    private void reloadSuggest() {
        requestSuggestions(queryText);
    }

    // Shop history searches use a fixed channel; the other modes append the history suffix to the
    // current stag.
    private void onHistoryClick(SearchEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithParams("common_search", "function", "click_history", "source", entity.searchString);
        if (searchType != null && searchType.equals(SEARCH_TYPE_GO_SHOP)) {
            handleSearchEntity(entity, CommonSearchActivity.CHANNEL_HISTORY_SHOP_SEARCH);
        } else {
            handleSearchEntity(entity, appendStatChannel(CommonSearchActivity.SUFFIX_SEARCH_BOX_HISTORY));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // Rewrites the st_channel value of the current stag by stripping known suffixes and appending
    // the given one. The history suffix is removed before the plain search-box suffix because the
    // latter is a prefix of the former. For example, a value of "home" + SUFFIX_SEARCH_BOX_HISTORY
    // with SUFFIX_SEARCH_BOX passed in becomes "home" + SUFFIX_SEARCH_BOX. An empty st_channel is
    // left unchanged, and a parse error returns the raw stag.
    public String appendStatChannel(String channel) {
        try {
            JSONObject jsonObject = new JSONObject(getCurrentAllStag());
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = jsonObject.get(key);
                if ("st_channel".equals(key) && value instanceof String) {
                    if (!TextUtils.isEmpty((String) value)) {
                        jsonObject.put(key, ((String) value)
                                .replace(SUFFIX_SEARCH_BOX_HISTORY, "")
                                .replace(SUFFIX_SEARCH_BOX, "")
                                .replace(SUFFIX_VOICE_SEARCH, "")
                                + channel);
                    }
                    break;
                }
            }
            return jsonObject.toString();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/search/activity/CommonSearchActivity");
            e.printStackTrace();
        }
        return getCurrentAllStag();
    }

    // Posted from onResume, so the provider is shown after the current main-thread work finishes.
    private void resetKeyboardProvider() {
        if (null != keyboardProvider) {
            keyboardProvider.show();
        }
    }

    // Focuses the field and asks for the soft keyboard implicitly. It does nothing when the input
    // service cannot be obtained.
    private void showKeyboard(EditText searchInput, Long aLong) {
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void refreshHistoryPanel() {
        refreshHistoryView();
    }

    // Inflates one tag per entry that has text, taking at most the first 10, and wires each tag to
    // onHistoryClick.
    private void renderHistoryItems() {
        historyLayout.removeAllViews();
        if (historyList != null)
            for (int i = 0; i < 10 && i < historyList.size(); i++) {
                final SearchEntity entity = historyList.get(i);
                if (entity.searchString == null) continue;
                LinearLayout btn = (LinearLayout) LayoutInflater.from(CommonSearchActivity.this).inflate(R.layout.item_hot_or_history_query_productsearch, null);
                TextView tv = (TextView) btn.findViewById(R.id.tv_content);
                tv.setText(entity.searchString);
                tv.setOnClickListener((v) -> onHistoryClick(entity, v));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_8));
                tv.setLayoutParams(lp);
                historyLayout.addView(btn);
            }
    }

    // Works only when the list's adapter is the suggestion adapter. It opens the target URL of the
    // item at the tapped position.
    private void jumpSuggestItem(AdapterView<?> parent, int position) {
        if (parent.getAdapter() instanceof SearchSuggestAdapterV2) {
            if (suggestAdapter != null) {
                PluginWorkHelper.jump(suggestAdapter.getItem(position).target_url + "&activity_name=" + activityName);
            }
        }
    }

    // Used in market-weex mode. The server turns spoken text into a keyword, which is placed in
    // the bar and searched with the market voice channel. An empty result or status error prompts
    // the user to speak again.
    private void parseVoiceQuery(final String voiceQueryStr) {
        showProgressDialog();
        api.fetch(new SearchApi.SearchQueryParserRequest(voiceQueryStr), new APICallback<SearchApi.SearchQueryParserResponse>() {

            @Override
            public void completedResponse(IAPIRequest apiRequest, SearchApi.SearchQueryParserResponse response) {
                if (response.isStatusError() || TextUtils.isEmpty(response.parser)) {
                    showVoiceNotRecognized();
                    if (voiceWindow != null) {
                        voiceWindow.upVoiceMsg(voiceQueryStr, "1", "-1", "100");
                    }
                } else {

                    searchBar.setText(response.parser);
                    performSearch(response.parser, CHANNEL_MARKET_VOICE);

                    if (voiceWindow != null) {
                        voiceWindow.upVoiceMsg(voiceQueryStr, "1", "1", "100");
                    }

                    StatServiceUtil.trackEventWithValidation("market_main", "function", "child_ifly_effeffect_1");

                }

                dismissProgressDialog();
            }

            @Override
            public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                super.failedResponse(errorCode, errorMessage, headers);
                dismissProgressDialog();
                CustomToast.showCustomInCenter("当前网络较差，请稍后重试");
            }
        });
    }

    // Only the end-of-speech event is handled. Its recognized text is routed by mode: market-weex
    // text goes to the parser, shop text is searched with the shop voice channel, and other text
    // is searched with the voice suffix.
    @Override
    public void callbackResult(String callType, Map<String, Object> voiceData) {

        String functiionType = voiceData.get("voice_function") != null ? String.valueOf(voiceData.get("voice_function")) : "";

        if (functiionType.equals("onEndOfSpeech")) {
            String voiceResultStr = voiceData.get("result") != null ? String.valueOf(voiceData.get("result")).trim() : "";
            if (!TextUtils.isEmpty(voiceResultStr)) {//语音识别成功
                if (SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType)) {
                    parseVoiceQuery(voiceResultStr);
                    StatServiceUtil.trackEventWithValidation("market_main", "function", "child_ifly_inputed_1");
                } else {
                    if (SEARCH_TYPE_GO_SHOP.equals(searchType)) {
                        searchBar.setText(voiceResultStr);
                        performSearch(voiceResultStr, CHANNEL_VOICE_SHOP);
                        if (voiceWindow != null) {
                            voiceWindow.upVoiceMsg(voiceResultStr, "5", "-1", "500");
                        }
                        StatServiceUtil.trackEventWithValidation("new_main_page", "function", "has_result_shop");

                    } else {
                        searchBar.setText(voiceResultStr);
                        performSearch(voiceResultStr, appendStatChannel(SUFFIX_VOICE_SEARCH));
                        if (voiceWindow != null) {
                            voiceWindow.upVoiceMsg(voiceResultStr, "4", "-1", "400");
                        }
                        StatServiceUtil.trackEventWithValidation("new_main_page", "function", "has_result");

                    }
                }
            } else {//语音识别失败
                showVoiceNotRecognized();
            }
        }
    }

    // Dispatches a search by mode. A customer phone search over the limit returns before anything
    // else happens. needSave is false only for phone-number customer searches, so every other
    // handled search is saved. Afterwards, for-result, customer and market modes finish the
    // screen, while supply and shop stay open. A null entity or null searchType does nothing.
    private void handleSearchEntity(SearchEntity entity, String stag) {
        if (entity == null) return;
        boolean needSave = true;
        if (searchType != null) {
            switch (searchType) {
                case SEARCH_TYPE_GO_CUSTOMER:
                    if (checkCustomerLimit(entity)) return;
                    needSave = jumpCustomerSearch(entity, stag);
                    break;
                case SEARCH_TYPE_GO_SUPPLY:
                    needSave = jumpSupplyHall(entity, stag);
                    break;
                case SEARCH_TYPE_GO_SHOP:
                    needSave = jumpShopSearch(entity, stag);
                    break;
                case SEARCH_TYPE_FOR_RESULT:
                    needSave = returnProductResult(entity);
                    break;
                case SEARCH_TYPE_GO_MARKET_WEEX:
                case SEARCH_TYPE_GO_MARKET:
                    needSave = jumpMarketList(entity, stag);
                    break;
            }
            if (needSave) {
                saveHistoryEntity(entity);
            }
            switch (searchType) {
                case SEARCH_TYPE_FOR_RESULT:
                case SEARCH_TYPE_GO_CUSTOMER:
                    finish();
                    break;
                case SEARCH_TYPE_GO_MARKET_WEEX:
                case SEARCH_TYPE_GO_MARKET:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    // Records a stat event and opens a fixed web form.
    private void openAddProductSpec() {
        StatServiceUtil.trackEventWithValidation("add_product_spec", "function", "search");
        String addProductSpecUrl = "http://survey.example/form";
        PluginWorkHelper.jumpWebPage(addProductSpecUrl);
    }

    // Uses an animated view from the layout instead of a dialog. It is a no-op when the layout
    // lacks that view.
    @Override
    public void showProgressDialog() {
        GifView gifView = findViewById(R.id.gif);
        if (gifView != null) {
            gifView.setVisibility(View.VISIBLE);
            gifView.setGifResource(R.raw.ic_loading);
        }
    }


    @Override
    public void dismissProgressDialog() {
        GifView gifView = findViewById(R.id.gif);
        if (gifView != null) {
            gifView.setVisibility(View.GONE);
        }
    }


    // Called when the voice popup closes, which turns off the bar's talking state set by
    // startIflyVoice.
    @Override
    public void dismiss() {
        searchBar.setTalking(false);
    }

    // Waits 200 ms and then focuses the field and shows the keyboard on the main thread.
    private void requestFocusDelayed(EditText searchInput) {
        if (searchInput != null) {
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribe(aLong -> showKeyboard(searchInput, aLong));
        }
    }

    // True until the first window focus change, and reset by onNewIntent.
    private boolean firstFocus = true;

    // On the first focus gain, re-reads the type extras. A non-empty query extra is stored and
    // placed in the bar 350 ms later, with the cursor moved to the end.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            searchType = getIntent().getStringExtra(SEARCH_TYPE_KEY);
            tradeType = getIntent().getStringExtra(TRADE_TYPE_KEY);
            String query = getIntent().getStringExtra("query");
            if (!TextUtils.isEmpty(query)) {
                queryText = query;
                BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        searchBar.setText(query);
                        searchInput.setSelection(searchInput.getText().length());
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 350);
            }
        }

        firstFocus = false;
    }

    // Binds views and registers listeners. onNewIntent calls it again, and each registration then
    // replaces the one already on the view.
    protected void initView() {
        hotSearchBlock = findViewById(R.id.hot_search_block);
        overlayView = findViewById(R.id.view_overlay);
        numberHintText = findViewById(R.id.number_hint_text);
        numberHintText.setOnClickListener((v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            jumpSupplyDetailByNumber();
            NBSActionInstrumentation.onClickEventExit();
        });
        numberHintLayout = findViewById(R.id.number_hint);
        suggestListView = findViewById(R.id.list_suggest_v2);
        clearHistoryView = findViewById(R.id.clear_history);
        historyLayout = findViewById(R.id.label_flow_table_history);
        resultLayout = findViewById(R.id.hot_linear);
        suggestContainer = findViewById(R.id.suggest_container);

        tabLayout = findViewById(R.id.tab_layout);

        supplyTab = findViewById(R.id.supply_tab);
        shopTab = findViewById(R.id.shop_tab);

        supplyTabText = findViewById(R.id.supply_tab_txt);
        shopTabText = findViewById(R.id.shop_tab_txt);

        TextView supplyText = findViewById(R.id.supply_txt);
        TextView shopText = findViewById(R.id.shop_txt);
        supplyText.getPaint().setFakeBoldText(true);
        shopText.getPaint().setFakeBoldText(true);

        supplyTabText.setLineMargin(getResources().getDimensionPixelOffset(com.cyrotec.app.mass.weex.R.dimen.px_10));
        supplyTabText.setSrokeWidth(getResources().getDimensionPixelOffset(com.cyrotec.app.mass.weex.R.dimen.px_5));
        supplyTabText.setLineColor("#00ac8b");
        supplyTabText.setCheckColor("#00ac8b");
        supplyTabText.setNormalColor("#333333");


        shopTabText.setLineMargin(getResources().getDimensionPixelOffset(com.cyrotec.app.mass.weex.R.dimen.px_10));
        shopTabText.setSrokeWidth(getResources().getDimensionPixelOffset(com.cyrotec.app.mass.weex.R.dimen.px_5));
        shopTabText.setLineColor("#00ac8b");
        shopTabText.setCheckColor("#00ac8b");
        shopTabText.setNormalColor("#333333");

        searchBar = findViewById(R.id.title_search);
        searchBar.setShowTalkInput(true);
        searchBar.init(SearchBar.SearchBarStyle.TITLE);
        searchBar.setMaxLength(30);
        searchBar.setSearchListener(searchString -> onSearchAction(searchString));
        searchBar.setParentHandler(true);
        searchBar.setOnBackListener(() -> onBackClick());

        searchInput = searchBar.getInput();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        suggestContainer.setOnTouchListener((v, event) -> onInputTouchMove(v, event));

        // Inflated detached, so it is not part of the visible layout.
        emptyHintView = LayoutInflater.from(this).inflate(R.layout.empty_view_for_number_hint, null);


        searchInput.removeTextChangedListener(queryWatcher);
        searchInput.addTextChangedListener(queryWatcher);

        resultLayout.setOnTouchListener((v, event) -> onLayoutTouchDown(v, event));
        // This replaces the move listener set on suggestContainer above, because a view holds only
        // one touch listener.
        suggestContainer.setOnTouchListener((v, event) -> onContainerTouchDown(v, event));


        searchBar.setIconTalkListener(view -> onTalkIconClick(view));


        suggestListView.setOnItemClickListener((parent, view, position, id) -> onSuggestItemClick(parent, view, position, id));
        suggestListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    hideImm();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        clearHistoryView.setOnClickListener(view -> onClearHistoryClick(view));


        supplyTab.setOnClickListener(v -> onSupplyTabClick(v));
        shopTab.setOnClickListener(v -> onShopTabClick(v));

        searchInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        overlayView.setOnClickListener(v -> onVoiceClick(v));
    }

    // Reads the intent extras and configures the hint, the tab bar and the microphone button for
    // the mode. A non-empty trade type takes precedence over all the type-specific branches.
    protected void initData() {
        searchType = getIntent().getStringExtra(SEARCH_TYPE_KEY);
        tradeType = getIntent().getStringExtra(TRADE_TYPE_KEY);
        activityName = getIntent().getStringExtra("activity_name");
        if (getIntent().hasExtra("place_holder")) {
            placeHolder = getIntent().getStringExtra("place_holder");
        }
        if (getIntent().hasExtra("place_holder_url")) {
            placeHolderUrl = getIntent().getStringExtra("place_holder_url");
        }
        if (getIntent().hasExtra("clear_word")) {
            // The extra keeps its key with an empty value, so hasExtra still reports it on a later
            // initData call.
            getIntent().putExtra("clear_word", "");
            clearInputText();
        }

        initialSearchText = getIntent().getStringExtra(SEARCH_TEXT_KEY);

        if (TextUtils.isEmpty(activityName)) {
            activityName = "";
        }
        if (tradeType != null && !TextUtils.isEmpty(tradeType)) {
            searchInput.setHint("输入产品名称或地区");
            tabLayout.setVisibility(View.GONE);
            searchBar.setShowTalkInput(ClientConfigManager.getVoiceSwitch());
        } else {

            if (SEARCH_TYPE_GO_CUSTOMER.equals(searchType)) {
                searchInput.setHint("搜产品、地区、人名、手机号");
                searchBar.setShowTalkInput(false);
                tabLayout.setVisibility(View.GONE);
            } else if (SEARCH_TYPE_FOR_RESULT.equals(searchType)) {
                searchInput.setHint("输入产品名称");
                searchBar.setShowTalkInput(false);
                tabLayout.setVisibility(View.GONE);
            } else if (SEARCH_TYPE_GO_SUPPLY.equals(searchType)) {
                searchInput.setHint("输入产品名称或地区");
                tabLayout.setVisibility(View.VISIBLE);
                supplyTabText.setCheckd(true);
                shopTabText.setCheckd(false);
                searchBar.setShowTalkInput(ClientConfigManager.getVoiceSwitch());
            } else if (SEARCH_TYPE_GO_SHOP.equals(searchType)) {
                searchInput.setHint("输入店铺名称");
                tabLayout.setVisibility(View.VISIBLE);
                supplyTabText.setCheckd(false);
                shopTabText.setCheckd(true);
                searchBar.setShowTalkInput(false);

            } else if (CommonSearchActivity.SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType)) {
                searchInput.setHint("输入产品名称");
                tabLayout.setVisibility(View.GONE);
                searchBar.setShowTalkInput(ClientConfigManager.getVoiceSwitch());
                if (!TextUtils.isEmpty(initialSearchText)) {
                    searchBar.setText(initialSearchText);
                }
            } else {
                searchInput.setHint("输入产品名称");
                tabLayout.setVisibility(View.GONE);

                searchBar.setShowTalkInput(false);
            }
        }
        // The placeholder replaces the mode hint only when a URL is also present, the same
        // condition submitSearch uses.
        if (!TextUtils.isEmpty(placeHolder) && !TextUtils.isEmpty(placeHolderUrl)) {
            searchInput.setHint(placeHolder);
        }

        // Created at most once per instance, and only for the modes that use the keyboard overlay.
        if (keyboardProvider == null &&
                (SEARCH_TYPE_GO_SUPPLY.equals(searchType) ||
                        SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType) ||
                        SEARCH_TYPE_GO_SHOP.equals(searchType))) {
            keyboardProvider = new KeyboardHeightProvider(getActivity());
        }
    }

    // Order matters: initView binds searchInput and the views before requestFocusDelayed and
    // initData use them.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        overridePendingTransition(R.anim.come_in_activity, R.anim.fade_out_anim);
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.ymt_green), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);

        setContentView(R.layout.activity_common_search);
        hasReturned = false;

        initView();
        requestFocusDelayed(searchInput);
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    // Reuses the running instance for a new intent: resets first-focus handling and history, then
    // rebinds and reconfigures from the new extras. setIntent must come first so initData reads
    // the new extras.
    @Override
    protected void onNewIntent(Intent intent) {
        overridePendingTransition(R.anim.fade_out_anim, R.anim.static_anim);
        super.onNewIntent(intent);
        setIntent(intent);
        firstFocus = true;
        historyList = null;


        initView();

        requestFocusDelayed(searchInput);

        initData();
    }

    // Dismisses the popup and releases its listener, clears shared toasts, and closes the keyboard
    // provider.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceWindow != null) {
            voiceWindow.dismiss();
            voiceWindow.destroyListener();
            voiceWindow = null;
        }
        CustomToast.destroyToast();
        if (null != keyboardProvider) {
            keyboardProvider.close();
        }
    }

    // History reloads on every resume, which also covers returning from a result page. The
    // keyboard observer is attached again, since onPause detached it.
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if(overlayView!=null&& overlayView.getVisibility()==View.VISIBLE){
            overlayView.setVisibility(View.GONE);
        }
        loadSearchHistory();

        // keyboard tool adaptive.
        if (null != keyboardProvider &&
                (SEARCH_TYPE_GO_SUPPLY.equals(searchType)
                        || SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType)
                        || SEARCH_TYPE_GO_SHOP.equals(searchType)
                )) {
            keyboardProvider.setKeyboardHeightObserver(this);
            BaseYMTApp.getInstance().getMainHandler().post(() -> resetKeyboardProvider());
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    // Dismisses voice input, detaches the keyboard observer and hides the overlay while the screen
    // is not in front.
    @Override
    protected void onPause() {
        super.onPause();
        if (voiceWindow != null) {
            voiceWindow.dismiss();
        }

        if (null != keyboardProvider) {
            keyboardProvider.setKeyboardHeightObserver(null);
        }
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    // Applies the closing animation after every finish, including the ones called from
    // handleSearchEntity.
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_out_anim, R.anim.static_anim);
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    private String voiceTitle = "您可以这样说";
    private String voiceSubTitle = "红富士苹果";

    String activityName = "";

    private boolean hasReturned = false;

    private boolean flutterEnabled = false;

    // The microphone button is shown only while the input is empty, so it replaces any per-mode
    // setting made earlier.
    void setTalkInputVisible(String s) {
        if (!TextUtils.isEmpty(s)) {
            searchBar.setShowTalkInput(false);
        } else {

            searchBar.setShowTalkInput(true);
        }
    }

    // Stored and added to later overlay margins.
    @Override
    public void onKeyboardHeightShown(int height) {
        keyboardHeight = height;
    }

    // Sets the overlay's bottom margin to the reported height plus keyboardHeight. For example, a
    // height of 600 with keyboardHeight 80 gives a margin of 680 px; zero or a negative height
    // hides the overlay.
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (null != overlayView) {
            if (height > 0) {
                overlayView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) overlayView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, height + keyboardHeight);
                overlayView.requestLayout();
            } else {
                overlayView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    // Called for each text change. Empty text shows history. In the listed modes, suggestion
    // requests are debounced, and any other mode only refreshes history.
    protected void onQueryChanged(String newQueryText) {
        boolean isFirstQuery = TextUtils.isEmpty(queryText);
        queryText = newQueryText.trim();
        Handler handler = YmtPluginApp.getHanler();

        // In shop mode no suggestions are requested; pending requests are only cancelled.
        if (searchType != null && searchType.equals(SEARCH_TYPE_GO_SHOP)) {
            handler.removeCallbacks(searchRunnable);
        } else {
            if (TextUtils.isEmpty(queryText)) {
                numberHintLayout.setVisibility(View.GONE);
                showHistoryPanel();
            } else {
                if (SEARCH_TYPE_GO_MARKET_WEEX.equals(searchType)
                        || SEARCH_TYPE_GO_MARKET.equals(searchType)
                        || SEARCH_TYPE_FOR_RESULT.equals(searchType)
                        || SEARCH_TYPE_GO_SUPPLY.equals(searchType)
                        || SEARCH_TYPE_GO_SHOP.equals(searchType)) {
                    if (SEARCH_TYPE_GO_SUPPLY.equals(searchType)) {
                        updateNumberHint(newQueryText);
                    }
                    // The first character after empty input requests at once, and later edits
                    // cancel the pending request and wait 100 ms. For example, typing two letters
                    // quickly sends the first immediately and the second 100 ms after its
                    // keystroke.
                    if (isFirstQuery) {
                        handler.post(searchRunnable);
                    } else {
                        handler.removeCallbacks(searchRunnable);
                        handler.postDelayed(searchRunnable, 100);
                    }
                } else {
                    refreshHistoryView();
                }
            }
        }
    }

    // One instance, so removeCallbacks can match and cancel what was posted.
    private final Runnable searchRunnable = () -> reloadSuggest();

    // A single instance, so that initView can remove it before adding it again.
    private final SimpleTextWatcher queryWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            onQueryChanged(s.toString());
            setTalkInputVisible(s.toString());
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    // Every launch from this screen passes through here, including plain startActivity calls. When
    // the hot-search response enabled it, the supply list target is swapped for its alternative
    // screen. Launching also marks that the user has left, and clears lastSuggestQuery so
    // suggestions are fetched again on return.
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent.getComponent() != null) {
            String className = intent.getComponent().getClassName();
            if (flutterEnabled && "com.cyrotec.app.mass.supply.activity.SearchSupplyListActivity".equals(className)) {
                intent.setComponent(new ComponentName(BaseYMTApp.getInstance().getPackageName(), "com.cyrotec.app.mass.supply.activity.SearchListFlutterActivity"));
            }
        }
        super.startActivityForResult(intent, requestCode);
        hasReturned = true;
        lastSuggestQuery = null;
    }

    @Override
    public void onBackPressed() {
        hideImm();
        super.onBackPressed();
    }

    // Hides the keyboard with flag 2, which is InputMethodManager.HIDE_NOT_ALWAYS. It does so only
    // while a focused view with a window token exists, and hides the overlay in every case.
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }

        if (null != overlayView) {
            overlayView.setVisibility(View.GONE);
        }

    }

    // Extends the base keyboard hiding so the overlay above the keyboard is hidden as well.
    @Override
    public void hideImm() {
        super.hideImm();
        if (null != overlayView) {
            overlayView.setVisibility(View.GONE);
        }
    }

    // Empty text shows a toast and stops. In for-result mode the first collected result is used in
    // place of the text, and nothing happens when there is none. Otherwise a new entity carries
    // the text to handleSearchEntity.
    protected void performSearch(String searchString, String channel) {
        if (TextUtils.isEmpty(searchString)) {
            ToastUtil.show("请输入搜索内容");
            return;
        }
        StatServiceUtil.trackEventFullCompat("common_search", "", "", searchType, "confirm_to_search");
        StatServiceUtil.trackEventFullCompat("common_search", "", "", "search_str", searchString);
        SearchEntity entity = new SearchEntity();
        if (searchType != null && SEARCH_TYPE_FOR_RESULT.equals(searchType)) {
            if (resultEntities.size() == 0) {
                return;
            }
            entity = resultEntities.get(0);
        } else {
            entity.searchString = searchString;
        }
        handleSearchEntity(entity, channel);
    }
}

/*
 * Search page for news, with a text input, a row of past-search buttons and a row of hot-keyword
 * buttons. onCreate and onResume hand their bodies to EventHandler.onPageEvent as closures. A
 * click on the clear icon, the search button or the clean button goes through logClick and then
 * onInteractionEvent before dispatchClick runs. There are four ways to start a search: the search
 * button, the keyboard's search action, a history button and a hot-keyword button. Each one opens
 * NewsSearchResultActivity with a keyword. History comes from SearchHistoryManager on every
 * resume. Hot keywords come from NewsApi once, in onCreate.
 */
package com.cyrotec.app.mass.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.news.R;
import com.cyrotec.app.mass.news.YMTNewsActivity;
import com.cyrotec.app.mass.news.YMTNewsApp;
import com.cyrotec.app.mass.news.api.NewsApi;
import com.cyrotec.app.mass.news.apiEntity.NewsHotKeyWordEntity;
import com.cyrotec.app.mass.news.manager.SearchHistoryManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.view.FlowRadioGroup;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 资讯搜索页
 */
@PageID("page_news_search")
@PageName("资讯搜索页|示例资讯搜索页")
public class NewsSearchActivity extends YMTNewsActivity implements View.OnClickListener {
    /**
     * Set by initPoints from the static block. These null initializers come first in the text, so
     * they do not overwrite the descriptors.
     */
    private static JoinPoint.StaticPart onCreatePoint = null;
    private static JoinPoint.StaticPart onResumePoint = null;
    private static JoinPoint.StaticPart onClickPoint = null;

    static {
        initPoints();
    }

    public static Intent getIntent2Me(Context mContext) {
        return newIntent(NewsSearchActivity.class);
    }

    AutoCompleteTextView searchInput;
    ImageView clearIcon;//输入框内的清除（X）图标
    FlowRadioGroup historyContainer;
    /**
     * Looked up again inside historyView on each loadSearchHistory. It is hidden when the history
     * is empty or has just been cleaned.
     */
    View historyLayout;

    private Button searchButton;

    private View historyView;//历史搜索布局容器
    private View hotView;//热门词汇布局容器
    private FlowRadioGroup hotContainer;

    /**
     * The list shown most recently, replaced on every showHotKeywords call.
     */
    private ArrayList<NewsHotKeyWordEntity> hotKeywords;
    /**
     * Inflated with no parent view. initNewsViews hides it, and updateHistoryVisibility hides it
     * when the input is empty.
     */
    private TextView emptyView;

    // Join point descriptors used by the tracking aspect
    private static void initPoints() {
        Factory factory = new Factory("NewsSearchActivity.java", NewsSearchActivity.class);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.news.activity.NewsSearchActivity", "android.os.Bundle", "bundle", "", "void"), 57);
        onResumePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.cyrotec.app.mass.news.activity.NewsSearchActivity", "", "", "", "void"), 66);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.news.activity.NewsSearchActivity", "android.view.View", "v", "", "void"), 246);
    }

    /**
     * Body of onCreate. The layout must be set before initNewsViews looks up views. initNewsViews must run
     * before loadHotKeywords, whose response handler uses hotContainer, searchInput, historyView
     * and emptyView.
     */
    static final void onCreateBody(NewsSearchActivity activity, Bundle bundle, JoinPoint joinPoint) {
        // Must run first, because Android requires the superclass onCreate to be called.
        activity.callSuperOnCreate(bundle);
        activity.setContentView(R.layout.activity_news_search);
        activity.initNewsViews();
        activity.loadHotKeywords();
        // Needs searchInput and clearIcon, which initNewsViews sets, so it must come after that
        // call.
        activity.bindListeners();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The page event handler runs onCreateBody through the closure
        JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this, bundle);
        EventHandler aspectOf = EventHandler.aspectOf();
        Object[] objArr = {this, bundle, joinPoint};
        // The body runs only if onPageEvent runs the closure. Skipping it would also skip
        // super.onCreate and the whole layout.
        aspectOf.onPageEvent(((AroundClosure) new NewsSearchActivity$AjcClosure1(objArr)).linkClosureAndJoinPoint(69648));
    }

    static final void onResumeBody(NewsSearchActivity activity, JoinPoint joinPoint) {
        // After the superclass resume, the history buttons are rebuilt from scratch on every
        // resume.
        activity.callSuperOnResume();
        activity.loadSearchHistory();
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumePoint, this, this);
        EventHandler aspectOf = EventHandler.aspectOf();
        Object[] objArr = {this, joinPoint};
        aspectOf.onPageEvent(((AroundClosure) new NewsSearchActivity$AjcClosure3(objArr)).linkClosureAndJoinPoint(69648));
    }

    private void loadSearchHistory() {
        // The container stays null until initNewsViews has found it, so a call made before the
        // layout exists does nothing.
        if (historyContainer == null) {
            return;
        }
        // Old buttons are removed before the subscription adds new ones, so returning to the page
        // does not duplicate them.
        historyContainer.removeAllViews();

        historyLayout = historyView.findViewById(R.id.search_history_vg);
        SearchHistoryManager.getInstance().observeNewsHistory()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        // For example, two stored strings produce two buttons in list order. Each
                        // button gets its own NewsSearchActivity$$Lambda$4 carrying its string,
                        // and an empty list hides the whole section.
                        if (strings.size() <= 0) {
                            historyLayout.setVisibility(View.GONE);
                        } else {
                            historyLayout.setVisibility(View.VISIBLE);
                            for (final String string : strings) {
                                Button button = (Button) LayoutInflater.from(NewsSearchActivity.this).inflate(R.layout.common_button, null);
                                button.setBackgroundResource(R.drawable.btn_style_3_selector);
                                button.setText(string);
                                button.setOnClickListener(NewsSearchActivity$$Lambda$4.create(NewsSearchActivity.this, string));
                                historyContainer.addView(button);
                            }
                        }
                    }
                });

    }

    private void loadHotKeywords() {
        // Both the returned value and the later callback go to handleHotKeywordsResponse. Because
        // showHotKeywords clears hotContainer first, a second call replaces the buttons instead of
        // adding more.
        NewsApi.NewsHotKeyWordsResponse localResponse = API.fetchOverCache(new NewsApi.NewsHotKeyWordsRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                handleHotKeywordsResponse((NewsApi.NewsHotKeyWordsResponse) response);
            }
        });
        handleHotKeywordsResponse(localResponse);
    }

    private void handleHotKeywordsResponse(NewsApi.NewsHotKeyWordsResponse response) {
        // A null response, an error status or a null keyword list leaves the current buttons and
        // visibility untouched.
        if (response != null && !response.isStatusError()) {
            ArrayList<NewsHotKeyWordEntity> keywordEntities = response.getHot_keywords();
            if (keywordEntities != null) {
                showHotKeywords(keywordEntities);
                updateHistoryVisibility();
            }
        }
    }

    /**
     * 将热门搜索词展示给用户
     */
    void showHotKeywords(ArrayList<NewsHotKeyWordEntity> response) {
        // The caller must pass a non-null list, because the loop iterates it. Buttons are added to
        // hotContainer after clearing it first. The section is visible only when the list has
        // entries.
        hotKeywords = response;
        // Looked up on each call, because hotView is first set here and not in initNewsViews.
        hotView = findViewById(R.id.search_hot_vg);
        if (hotKeywords == null || hotKeywords.size() == 0) {
            hotView.setVisibility(View.GONE);
        } else {
            hotView.setVisibility(View.VISIBLE);
        }
        hotContainer.removeAllViews();
        for (final NewsHotKeyWordEntity entity : hotKeywords) {
            Button button = (Button) LayoutInflater.from(NewsSearchActivity.this).inflate(R.layout.common_button, null);
            button.setBackgroundResource(R.drawable.btn_style_3_selector);
            button.setText(entity.getKeyword());
            // Each button gets its own NewsSearchActivity$2, which keeps the entity and reads its
            // keyword when the button is clicked.
            button.setOnClickListener(new NewsSearchActivity$2(this, entity));

            hotContainer.addView(button);
        }
    }

    /**
     * 首次进来，并且搜索框输入为空，显示历史搜索
     */
    private void updateHistoryVisibility() {
        // The text is trimmed, so input made only of spaces counts as empty. For example, "  "
        // becomes "" and the history is shown.
        String input = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {

            historyView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            historyView.setVisibility(View.GONE);
        }
    }

    private void initNewsViews() {
        setTitleText(YMTNewsApp.getInstance().getString(R.string.search_news));
        searchInput = (AutoCompleteTextView) findViewById(R.id.auto_input);
        searchInput.setHint(YMTNewsApp.getInstance().getString(R.string.search_news_keywords_hint));

        clearIcon = (ImageView) findViewById(R.id.clear_icon);
        // Taps on the clear icon, on bt_clean and on the search button all go to this page's
        // onClick, and from there to dispatchClick.
        clearIcon.setOnClickListener(this);

        emptyView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_list_null, null);
        emptyView.setText(YMTNewsApp.getInstance().getString(R.string.search_result_null));

        historyView = findViewById(R.id.view_search_history);

        historyContainer = (FlowRadioGroup) findViewById(R.id.search_history_container);
        hotContainer = (FlowRadioGroup) findViewById(R.id.search_hot_container);

        historyLayout = findViewById(R.id.search_history_vg);

        findViewById(R.id.bt_clean).setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
    }

    private void bindListeners() {
        // 显示清除icon
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    clearIcon.setVisibility(View.VISIBLE);
                    String input = searchInput.getText().toString();

                    // The length counts the untrimmed text, so ten letters plus one space (11
                    // characters) already passes this check.
                    if (input.length() > 10) {
                        showInputTooLongToast();
                    }
                } else {
                    // INVISIBLE keeps the icon's space in the layout, so the input does not shift
                    // when the icon appears.
                    clearIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the search starts.
                return false;
            }
        });
    }

    private void showInputTooLongToast() {
        return;
    }


    final void performSearch() {
        // The event is recorded before the input is checked, so empty attempts are counted too.
        StatServiceUtil.trackEventV5("ymt_news", "action", "news_search", "", "");
        // For example, "  news " becomes "news". Input of only spaces becomes empty and shows the
        // not-empty toast instead of opening results.
        String searchStr = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(searchStr)) {
            hideImm();
            startActivity(NewsSearchResultActivity.getIntent2Me(NewsSearchActivity.this, searchStr.trim()));
        } else {
            ToastUtil.showInCenter(YMTNewsApp.getInstance().getString(R.string.search_news_not_empty));
        }
    }

    static final void dispatchClick(NewsSearchActivity activity, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.clear_icon:
                // Setting empty text also fires the TextWatcher, which hides clearIcon on its own
                // as well.
                activity.searchInput.setText("");
                activity.clearIcon.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_search:
                activity.performSearch();
                break;
            case R.id.bt_clean:
                SearchHistoryManager.getInstance().clearNewsHistory();
                // This only hides the section. historyContainer keeps its buttons until
                // loadSearchHistory rebuilds it on the next resume.
                activity.historyLayout.setVisibility(View.GONE);
                ToastUtil.showInCenter(YMTNewsApp.getInstance().getString(R.string.history_record_cleaned));
                break;
            default:
                break;
        }
    }

    /**
     * Middle layer, called from the logClick closure. It passes the same activity, view and join
     * point to onInteractionEvent, whose closure calls dispatchClick.
     */
    static final void onInteractionBody(NewsSearchActivity activity, View v, JoinPoint joinPoint) {
        EventHandler aspectOf = EventHandler.aspectOf();
        Object[] objArr = {activity, v, joinPoint};
        aspectOf.onInteractionEvent(((AroundClosure) new NewsSearchActivity$AjcClosure5(objArr)).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        // Click logging wraps the interaction event, which runs dispatchClick
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, v);
            EventHandler aspectOf = EventHandler.aspectOf();
            Object[] objArr = {this, v, joinPoint};
            aspectOf.logClick(((AroundClosure) new NewsSearchActivity$AjcClosure7(objArr)).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Checked throwables from the hooks or from dispatchClick pass through unchanged.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // T is inferred as an unchecked type at the call site, so the cast lets a checked
        // throwable escape without being declared.
        throw (T) th;
    }

    /**
     * The static body methods cannot use super, so they call these instance helpers to reach the
     * superclass lifecycle methods.
     */
    private void callSuperOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void callSuperOnResume() {
        super.onResume();
    }
}

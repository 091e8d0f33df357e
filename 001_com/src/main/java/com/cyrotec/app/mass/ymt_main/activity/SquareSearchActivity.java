/*
 * Runs the business-circle search page: it shows a search bar with the keyboard raised and up to
 * ten recent searches as clickable tags. Any search, whether typed and submitted or picked from a
 * tag, goes through jumpToSearchResult to open the result page, then through saveSearchEntry to
 * record it in the stored history. The in-memory searchHistory list is shared by loading,
 * rendering, saving and clearing. onResume reloads that list from preferences on every resume and
 * re-reads the intent extras, which onNewIntent replaces before the page resumes.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.ui.bar.SearchBar;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 生意圈搜索页面
 */
@NBSInstrumented
@Router(path = "square_search")
@PageInfo(business = "jishi", owner = "王明", pageName = "生意圈搜索页", pageSubtitle = "")
public class SquareSearchActivity extends YmtMainActivity {

    /**
     * Wired up in initView, which onCreate calls and onNewIntent calls again, so all the view
     * fields below are rebound whenever a new intent arrives.
     */
    private SearchBar searchBar;
    private FlowLayout historyLayout;
    /**
     * Taken from the "source" extra and passed unchanged into the result page route.
     */
    private String source;
    private String searchText;
    private LinearLayout historyContainer;
    private ImageView clearButton;
    private EditText searchInput;
    /**
     * Read from the "direct_moments" extra in both initView and onResume; it decides whether Back
     * jumps to the "square" route and is forwarded to the result page.
     */
    boolean directMoments;

    @Override
    protected void onNewIntent(Intent intent) {
        overridePendingTransition(R.anim.y_anim_alpha_in, R.anim.y_anim_alpha_out);
        super.onNewIntent(intent);
        // The intent is replaced before initView and the following onResume, so both read the new
        // extras instead of the ones the activity was first started with.
        setIntent(intent);
        initView();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.y_anim_alpha_in, R.anim.y_anim_alpha_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The instrumentation begin and end calls wrap the whole creation so that the measured
        // time includes layout inflation and view setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        overridePendingTransition(R.anim.y_anim_zoomin, R.anim.y_anim_alpha_in);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_white), 0);
        StatusBarUtil.setLightMode(this, true);
        setContentView(R.layout.activity_square_search);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initView() {
        searchBar = findViewById(R.id.search_bar);
        historyLayout = findViewById(R.id.fl_history);
        clearButton = findViewById(R.id.iv_clear);
        historyContainer = findViewById(R.id.ll_history_container);
        searchBar.setShowTalkInputNew(false);
        searchBar.init(SearchBar.SearchBarStyle.CANCEL);
        searchBar.setMaxLength(30);
        // The bar's search callback ignores the text it is given; submitSearchInput reads the text
        // straight from the input field instead.
        searchBar.setSearchListener(input -> onSearchSubmitted(input));
        searchInput = searchBar.getInput();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        clearButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            showClearHistoryDialog();
            NBSActionInstrumentation.onClickEventExit();
        });
        // Read before the back listener is set; the listener reads the field when Back is pressed,
        // so a later update from onResume is also seen.
        directMoments = getIntent().getBooleanExtra("direct_moments", false);
        searchBar.setOnBackListener(new SearchBar.IOnBackListener() {
            @Override
            public void onBack() {
                if (directMoments) {
                    PluginWorkHelper.jump("square");
                }
            }
        });
        source = getIntent().getStringExtra("source");
        focusAndShowKeyboard(searchInput);
        // Handling the keyboard's search key here lets the search run without the bar's own
        // button.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearchInput();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Null means the history has not been loaded yet; loadSearchHistory sets it back to null so
     * that onHistoryLoaded builds a fresh list instead of adding to the old one.
     */
    @Nullable
    private List<SearchEntity> searchHistory;

    /**
     * 刷新历史搜索的视图
     */
    private void refreshHistoryView() {
        // The clear button is shown first and then set again from the count of entries found
        // below. With no history loaded, it stays visible and the tags are left as they were.
        clearButton.setVisibility(View.VISIBLE);
        if (searchHistory == null) {
            return;
        }
        List<SearchEntity> tempHistory = new ArrayList<>();
        //最多显示10条记录
        for (int i = 0; i < 10 && i < searchHistory.size(); i++) {
            if (searchHistory.get(i).searchString != null) {
                tempHistory.add(searchHistory.get(i));
            }
        }
        clearButton.setVisibility(tempHistory.size() > 0 ? View.VISIBLE : View.GONE);
        historyContainer.setVisibility(tempHistory.size() > 0 ? View.VISIBLE : View.GONE);
        renderHistoryTags();
    }

    private void loadSearchHistory() {
        searchHistory = null;
        // The stored history arrives asynchronously and is handled on the main thread, because
        // onHistoryLoaded changes views.
        YmtMainPrefrences.getMainInstance().getSearchHistory()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(history -> onHistoryLoaded(history));
    }

    private void showClearHistoryDialog() {
        PopupViewManager.getInstance().showConfirmDialog(getActivity(), "确认清除搜索历史", "是否删除所有的历史搜索记录？", false, "取消",
                (dialog, which) -> dismissDialog(dialog, which),
                "确认清除",
                (dialog, which) -> clearHistory(dialog, which));
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * After the list is emptied, refreshHistoryView finds no entries and hides both the container
     * and the clear button. An empty list is then saved so the history is also gone on the next
     * load.
     */
    private void clearHistory(DialogInterface dialog, int which) {
        if (searchHistory != null) {
            searchHistory.clear();
        }
        refreshHistoryView();
        YmtMainPrefrences.getMainInstance().saveSearchHistory(new ArrayList<>());
        dialog.dismiss();
    }

    private void onHistoryLoaded(List<SearchEntity> history) {
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        if (history != null) {
            // At most the first ten loaded entries are copied in, and a null result leaves the
            // list empty.
            for (int i = 0; i < 10 && i < history.size(); i++) {
                searchHistory.add(history.get(i));
            }
        }
        Collections.sort(searchHistory, new Comparator<SearchEntity>() {
            @Override
            public int compare(SearchEntity o1, SearchEntity o2) {
                // Sorts by timestemp in descending order, so the newest search comes first.
                // Entries with equal timestamps keep their relative order, because
                // Collections.sort is stable.
                return o1.timestemp > o2.timestemp ? -1 : (o1.timestemp < o2.timestemp ? 1 : 0);
            }
        });
        refreshHistoryView();
    }

    private void onSearchSubmitted(String input) {
        submitSearchInput();
    }

    private void renderHistoryTags() {
        // Existing tags are removed first so that repeated refreshes do not add duplicate tags.
        historyLayout.removeAllViews();
        if (searchHistory != null) {
            for (int i = 0; i < 10 && i < searchHistory.size(); i++) {
                final SearchEntity entry = searchHistory.get(i);
                if (entry.searchString == null) {
                    continue;
                }
                TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_history_tag, null);
                tagView.setText(entry.searchString);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quick repeated taps are ignored, keyed on this listener's hash code and
                        // the view. This keeps one tap from opening the result page twice.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchActivity$3");
                        if (entry == null) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        jumpToSearchResult(entry.searchString);
                        // The tapped entry is already in the history, so saving it takes the
                        // contains branch and only updates its timestamp.
                        saveSearchEntry(entry);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A right margin is set on each tag to space the tags apart inside the FlowLayout.
                lp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.px_20), 0);
                tagView.setLayoutParams(lp);
                historyLayout.addView(tagView);
            }
        }
    }

    void submitSearchInput() {
        // The emptiness check is made on the untrimmed text. For input "   ", the check passes,
        // trimming gives "", jumpToSearchResult shows the prompt toast and saveSearchEntry returns
        // early without saving.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            String inputText = searchInput.getText().toString().trim();
            SearchEntity entity = new SearchEntity();
            entity.searchString = inputText;
            jumpToSearchResult(inputText);
            saveSearchEntry(entity);
        }
    }

    private void focusAndShowKeyboard(final View editText) {
        editText.requestFocus();
        // The keyboard request waits 200 ms after the focus request and then runs on the timer's
        // thread. The flag values are passed to showSoftInput and toggleSoftInput as raw integers.
        new ShadowTimer("\u200bcom.ymt360.app.mass.ymt_main.activity.SquareSearchActivity").schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 2);
                inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 200);
    }

    void saveSearchEntry(SearchEntity entity) {
        if (TextUtils.isEmpty(entity.searchString)) {
            return;
        }
        if (searchHistory == null) {
            searchHistory = new ArrayList<SearchEntity>();
        }
        // Whether the entry is already present depends on SearchEntity.equals. For a repeat, the
        // first equal stored entry gets a new timestamp and the list is saved without changing its
        // order; the next load re-sorts it by time.
        if (searchHistory.contains(entity)) {
            entity.timestemp = System.currentTimeMillis();
            for (SearchEntity searchEntity : searchHistory) {
                if (searchEntity.equals(entity)) {
                    searchEntity.timestemp = System.currentTimeMillis();
                    break;
                }
            }
            YmtMainPrefrences.getMainInstance().saveSearchHistory(searchHistory);
            return;
        }

        // With 16 entries, the last one is dropped, and the new entry at the front brings the
        // count back to 16.
        if (searchHistory.size() > 15) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        try {
            // The new list is built and saved before it replaces searchHistory, so if saving
            // throws, the in-memory history stays as it was.
            List<SearchEntity> newHistory = new ArrayList<SearchEntity>(searchHistory);
            entity.timestemp = System.currentTimeMillis();
            newHistory.add(0, entity);
            YmtMainPrefrences.getMainInstance().saveSearchHistory(newHistory);
            searchHistory = newHistory;
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchActivity");
            e.printStackTrace();
        }
    }

    protected void jumpToSearchResult(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            ToastUtil.show("请输入搜索内容");
        } else {
            try {
                // The trimmed text is URL-encoded before it goes into the route; for example, "red
                // apple" becomes "red+apple". source and directMoments are formatted as text.
                PluginWorkHelper.jump(String.format("ymtpage://com.cyrotec.app.mass/square_search_list?search_text=%s&source=%s" +
                        "&direct_moments=%s", URLEncoder.encode(searchText.trim()), source, directMoments));
                // The bar is set to the searched text, so a tag tap also shows that text in the
                // input.
                searchBar.setText(searchText);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchActivity");
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // The bar is cleared first and then filled from the "search_text" extra, so a value left
        // over from an earlier search does not stay.
        searchBar.setText("");
        if (getIntent() != null) {
            searchText = getIntent().getStringExtra("search_text");
            searchBar.setText(searchText);
            directMoments = getIntent().getBooleanExtra("direct_moments", false);
        }
        // The history is reloaded on every resume, so searches saved while the result page was
        // open appear when the user comes back.
        loadSearchHistory();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}

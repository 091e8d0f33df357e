/*
 * Shows full-text search results over chat history and launches further searches from them. Each
 * edit in the search box runs a text watcher, which asks the presenter for matches, passes them to
 * the adapter, toggles the empty view and logs an event with the hit count. The search type and
 * dialog id come from the launching intent and select between a search within one dialog and a
 * wider search. The keyword from the intent is written into the box on the first resume, and that
 * goes through the same watcher. A jump from the adapter starts a new instance of this activity
 * with its own keyword, type and dialog id.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.cyrotec.app.sdk.chat.user.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.mvp.BaseActivity;
import com.cyrotec.app.sdk.chat.dao.entity.BaseFtsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.ChatSearchAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.ChatHistorySearchFullListContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.presenter.ChatHistorySearchFullListPresenter;
import com.cyrotec.app.stat.YMTClickAgent;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
@PageInfo(pageName = "聊天-聊天历史记录搜索页V2",
        owner = "owner_one",
        business = "jishi",
        pageSubtitle = "")
@PageName("聊天历史记录搜索页2")
@PageID("page_chat_history_search_full_list")
public class ChatHistorySearchFullListActivity extends BaseActivity<ChatHistorySearchFullListContract.View, ChatHistorySearchFullListContract.Presenter>
        implements ChatHistorySearchFullListContract.View {

    private EditText searchInput;
    private TextView keywordText;
    private TextView longKeywordHint;
    private ImageView clearButton;
    private View emptyView;
    /**
     * Type 0, which is also the default when the extra is missing, searches within dialogId and
     * logs the message-result event. Any other value searches through searchFullList and logs the
     * user-result event.
     */
    private int searchType;
    /**
     * May be null when the intent has no dialog_id. It is passed as it is to
     * searchFullListInRange.
     */
    private String dialogId;
    private ChatSearchAdapter resultAdapter;
    /**
     * Stays true only until the first onResume copies the intent keyword into the box. Later
     * resumes, such as returning from a jumped-to search, keep what the user typed.
     */
    private boolean pendingKeywordRestore = true;
    /**
     * Setting text from code, from the clear button or from onResume passes through here just as
     * typing does, so every one of these refreshes the results.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The keyword is trimmed, so input of only spaces counts as empty: the clear button
            // hides and the list gets an empty keyword and an empty list. keywordText and
            // emptyView are left as they were.
            String keyword = s.toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                clearButton.setVisibility(View.GONE);
                resultAdapter.setData("", new ArrayList<>());
            } else {
                clearButton.setVisibility(View.VISIBLE);
                keywordText.setText(keyword);
                // Counts trimmed characters. A 5-character keyword hides the hint and a
                // 9-character one shows it.
                if (keyword.length() > 8) {
                    longKeywordHint.setVisibility(View.VISIBLE);
                } else {
                    longKeywordHint.setVisibility(View.GONE);
                }
                if (searchType == 0) {
                    // The presenter returns the list directly, so the lookup happens inside this
                    // callback on every change to the text.
                    List<BaseFtsEntity> entities = mPresenter.searchFullListInRange(dialogId, keyword);
                    // Both a null list and an empty list show the empty view, and the adapter
                    // receives the list either way.
                    if (entities != null && entities.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    resultAdapter.setData(keyword, entities);
                    // A null result is logged as 0 hits.
                    trackSearchResult(keyword, "chat_search_msg_result", entities != null ? entities.size() : 0);
                } else {
                    List<BaseFtsEntity> entities = mPresenter.searchFullList(keyword);
                    if (entities != null && entities.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    resultAdapter.setData(keyword, entities);
                    trackSearchResult(keyword, "chat_search_user_result", entities != null ? entities.size() : 0);
                }
            }

        }
    };

    /**
     * Puts the same three extras that onCreate and onResume read into the intent. It starts the
     * activity from the app's current activity rather than from a given instance.
     */
    private static void startSearch(String keyword, int searchType, String dialogId) {
        Intent intent = YmtPluginActivity.newIntent2(ChatHistorySearchFullListActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("search_type", searchType);
        intent.putExtra("dialog_id", dialogId);
        BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * The search key only hides the keyboard and consumes the event, since results are already up
     * to date from the watcher. Other actions return false and keep their default handling.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                hideImm();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_history_search_full_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        RecyclerView listResult = findViewById(R.id.list_result);
        searchInput = findViewById(R.id.edt_search);
        TextView btnClose = findViewById(R.id.tv_action);
        keywordText = findViewById(R.id.txt_keyword);
        longKeywordHint = findViewById(R.id.txt_long_keyword_hint);
        clearButton = findViewById(R.id.btn_clear);
        ImageView btnBack = findViewById(R.id.btn_back);
        emptyView = findViewById(R.id.layout_view_empty);

        // A jump from a result row opens another instance of this activity through startSearch.
        resultAdapter = new ChatSearchAdapter(this);
        resultAdapter.setJumpListener((keyword, searchType, dialogId) -> startSearch(keyword, searchType, dialogId));
        listResult.setLayoutManager(new LinearLayoutManager(this));
        listResult.setItemAnimator(null);
        listResult.setAdapter(resultAdapter);

        btnClose.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });
        // Emptying the box goes through the watcher, which hides this button and clears the list.
        clearButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            searchInput.setText("");
            NBSActionInstrumentation.onClickEventExit();
        });
        // The watcher is attached before searchType and dialogId are read below. That order is
        // harmless because no text is set until onResume, after both fields are filled in.
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        btnBack.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });

        searchType = getIntent().getIntExtra("search_type", 0);
        if (searchType == 0) {
            searchInput.setHint("搜索聊天记录");
        } else {
            searchInput.setHint("搜索联系人");
        }
        dialogId = getIntent().getStringExtra("dialog_id");

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    @NonNull
    protected ChatHistorySearchFullListContract.Presenter createPresenter() {
        // The presenter is attached to this view here, before it is returned to the base class.
        ChatHistorySearchFullListPresenter presenter = new ChatHistorySearchFullListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the watcher so that text changes during teardown run no more searches.
        searchInput.removeTextChangedListener(searchWatcher);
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Re-read on every resume, but used only on the first one.
        String keyword = getIntent().getStringExtra("keyword");
        if (pendingKeywordRestore) {
            pendingKeywordRestore = false;
            searchInput.setText(keyword);
            if (!TextUtils.isEmpty(keyword)) {
                // Puts the cursor after the restored keyword. For "tea" the selection is 3. It is
                // skipped when the keyword is null or empty.
                searchInput.setSelection(keyword.length());
            }
        }

        NBSAppInstrumentation.activityResumeEndIns();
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

    /**
     * hitUserCount is sent as a string, so 3 results give "3". The eventId tells message results
     * from user results.
     */
    private void trackSearchResult(String keyword, String eventId, int hitUserCount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("hit_user", String.valueOf(hitUserCount));
        YMTClickAgent.onEventWithParams(eventId, map);
    }
}

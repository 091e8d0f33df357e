/*
 * Runs a search screen for the business circle: the user types or picks a keyword, it is checked,
 * saved to a local history, and passed to a result screen started for a result. As the text
 * changes, the saved history is filtered to entries containing the trimmed keyword and shown in a
 * list, alongside hot-word tags read from preferences. The history list is held in memory and
 * written back to preferences on every save or clear. It is replaced whenever the preferences
 * observable emits. The result screen reports back through two result codes that either clear the
 * input or move the cursor to its end.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.adapter.SearchSuggestHistoryAdapter;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.HotWordEntity;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
@PageInfo(pageName = "内容-生意圈搜索old", owner = "张三", business = "jishi", pageSubtitle = "")
@Router(path = "business_circle_search")
public class BusinessCircleSearchActivity extends UserAuthActivity implements View.OnClickListener {


    /**
     * Every text change here runs onSearchTextChanged, so calling setText on it also refreshes the
     * suggestions.
     */
    private EditText searchInput;
    private ImageView clearInputButton;
    private Button searchButton;
    private LinearLayout suggestionsContainer;
    private LinearLayout emptyHintView;
    private ListView suggestListView;
    private SearchSuggestHistoryAdapter suggestAdapter;
    /**
     * Newest search first, at most 10 entries. Loaded from and persisted to preferences.
     */
    List<SearchEntity> historyList = new ArrayList<>();
    private TextView clearHistoryButton;
    /**
     * Backing list handed to the adapter in initView. showSuggestions refills it in place, so this
     * field must not be reassigned.
     */
    private List<SearchEntity> suggestList = new ArrayList<>();
    /**
     * Trimmed input text, updated on each text change. An empty keyword matches every history
     * entry, because String.contains("") is true.
     */
    private String keyword = "";

    /**
     * searchRequestCode is used both for the result screen and for hot-word jumps. The other two
     * are result codes sent back by the result screen, checked in onActivityResult.
     */
    private int searchRequestCode = 12345, clearRequestCode = 1111, backRequestCode = 2222;
    private LinearLayout hotWordsContainer;
    private FlowLayout hotWordsLayout;
    /**
     * Null or empty until loadHotWords reads preferences. refreshSuggestions also reads it to
     * decide whether the empty hint is shown.
     */
    @Nullable
    private List<HotWordEntity> hotWords;

    private void showClearHistoryDialog() {
        PopupViewManager.getInstance().showConfirmDialog(getActivity(),
                "确认清楚搜索历史", "是否删除所有的历史搜索记录？",
                false, "取消",
                (dialog, which) -> {
                    dismissDialog(dialog, which);
                },
                "确认清除",
                (dialog, which) -> {
                    clearHistory(dialog, which);
                });

    }

    private void clearSearchInput() {

        searchInput.setText("");

    }

    /**
     * Filters the history by substring match against keyword. For example, the entries "apple" and
     * "pear" with the keyword "ap" leave only "apple". The empty hint appears only when there are
     * no hot words and no matches.
     */
    private void refreshSuggestions() {
        clearHistoryButton.setVisibility(View.VISIBLE);

        if (historyList == null) {
            return;
        }
        List<SearchEntity> suggestList = new ArrayList<>();
        for (SearchEntity searchEntity : historyList) {
            if (searchEntity.searchString != null && searchEntity.searchString.contains(keyword)) {
                suggestList.add(searchEntity);
            }
        }
        suggestAdapter.setShowIcon(true);
        // Overrides the VISIBLE set at the top of the method, so the clear button hides once
        // nothing matches. If the history is null, the early return leaves it visible.
        clearHistoryButton.setVisibility(suggestList.size() > 0 ? View.VISIBLE : View.GONE);
        suggestionsContainer.setVisibility(suggestList.size() > 0 ? View.VISIBLE : View.GONE);

        if (hotWords != null && hotWords.size() != 0 || suggestList.size() != 0) {
            emptyHintView.setVisibility(View.GONE);
        } else {
            emptyHintView.setVisibility(View.VISIBLE);
        }
        showSuggestions(suggestList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public static Intent createIntent() {
        return YmtPluginActivity.newIntent(BusinessCircleSearchActivity.class);
    }

    /**
     * Reacts only to returns from screens started with searchRequestCode. Any other result code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == searchRequestCode) {
            if (resultCode == clearRequestCode) {
                if (searchInput != null) {
                    searchInput.setText("");
                }
            } else if (resultCode == backRequestCode) {
                // Returns early on empty text, so setSelection below is never called on empty
                // input.
                if (searchInput == null || TextUtils.isEmpty(searchInput.getText().toString())) {
                    return;
                }
                // Puts the cursor at the length of the trimmed text.
                int length = searchInput.getText().toString().trim().length();
                searchInput.setSelection(length);
            }

        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    private static void dismissDialog(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

    /**
     * Clears the in-memory list before refreshing, which hides the suggestions and the clear
     * button. It then persists an empty list so a reload does not bring the entries back.
     */
    private void clearHistory(DialogInterface dialog, int which) {

        historyList.clear();
        refreshSuggestions();
        UserAuthPrefrences.getInstance().setBusinessCircleHistory(new ArrayList<>());
        dialog.dismiss();

    }

    private void onHistoryLoaded(List list) {
        historyList = list;
        refreshSuggestions();
    }

    /**
     * Returns false and shows a toast on the first failed rule: empty text, then a disallowed
     * character, then a phone-like digit run.
     */
    private boolean checkSearchKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("请输入搜索内容");
            return false;
        }
        // Allows only ASCII letters, digits, whitespace, '+' and CJK ideographs U+4E00–U+9FA5. For
        // example, "tea 茶" passes and "tea!" fails.
        Pattern p = Pattern.compile(
                "^[a-zA-Z0-9\\s+\\u4e00-\\u9fa5]+$"
        );

        Matcher matcher = p.matcher(keyword);
        if (!matcher.matches()) {
            ToastUtil.show("请勿使用特殊字符或标点");
            return false;
        }
        // The find() call rejects any 11-character run of 1, one class character, then nine
        // digits, anywhere in the text. For example, "13800001111" is rejected.
        p = Pattern.compile("1[3|4|5|7|8|9][0-9]\\d{8}");
        matcher = p.matcher(keyword);
        if (matcher.find()) {
            ToastUtil.show("可能含有手机号，暂不支持手机号找人");
            return false;
        }
        return true;
    }

    /**
     * 显示匹配的历史搜索
     *
     * @param suggestions
     */
    private void showSuggestions(List<SearchEntity> suggestions) {
        if (suggestions == null) {
            return;
        }
        suggestListView.setAdapter(suggestAdapter);
        suggestAdapter.setKeyword(keyword);
        suggestList.clear();
        suggestList.addAll(suggestions);
        suggestAdapter.notifyDataSetChanged();
    }



	/**
	 * An entry already in the list (by its equals) is removed first so it moves to the front
	 * rather than appearing twice. With 10 entries, the last one is dropped before the insert,
	 * keeping the size at 10.
	 */
	private void saveToHistory(SearchEntity searchEntity) {
		if (historyList == null) {
			historyList = new ArrayList<>();
		}
		if (historyList.contains(searchEntity)) {
			historyList.remove(searchEntity);
		}
		if (historyList.size() >= 10) {
			historyList.remove(historyList.size() - 1);
		}
		try {
			// The timestamp is set after the contains check, so it does not affect whether an
			// existing entry is found.
			searchEntity.timestemp = System.currentTimeMillis();
			historyList.add(0, searchEntity);
			UserAuthPrefrences.getInstance().setBusinessCircleHistory(historyList);
		} catch (Throwable throwable) {
			LocalLog.log(throwable, "com/cyrotec/app/mass/user_auth/activity/BusinessCircleSearchActivity");
			throwable.printStackTrace();
		}
	}

    private void initData() {
        // Each emission replaces historyList with the emitted list and re-filters. Delivery is on
        // the main thread because the handler touches views.
        UserAuthPrefrences.getInstance().observeBusinessCircleHistory().observeOn(AndroidSchedulers.mainThread()).subscribe(list -> onHistoryLoaded((List) list));
    }

    private void initView() {
        searchInput = findViewById(R.id.et_search_job_key);
        clearInputButton = findViewById(R.id.iv_clean_search_input);
        searchButton = findViewById(R.id.btn_search_job);
        searchButton.setOnClickListener(this);
        suggestionsContainer = findViewById(R.id.ll_suggestions_container);
        emptyHintView = findViewById(R.id.ll_empty_hint_business);
        suggestListView = findViewById(R.id.lv_suggest_search_history);
        clearHistoryButton = findViewById(R.id.tv_search_history_clean);
        clearHistoryButton.setOnClickListener(this);

        // The adapter is built over the suggestList field, which showSuggestions later refills in
        // place.
        suggestAdapter = new SearchSuggestHistoryAdapter(suggestList, getActivity());
        suggestListView.setAdapter(suggestAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearchTextChanged(s);
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    StatServiceUtil.trackEventWithValidation("business_circle_search", "function", "click_search_box");
                }

            }
        });

        clearInputButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                clearSearchInput();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fast repeat taps are dropped before any tracking or navigation.
                if (XClickUtil.isFastDoubleClick()) return;
                NBSActionInstrumentation.onItemClickEnter(view, position);
                StatServiceUtil.trackEventWithValidation("business_circle_search", "function", "click_history_item");

                // the list shows the filtered suggestions, not the full history
                SearchEntity selected = suggestList.get(position);
                if (checkSearchKeyword(selected.searchString)) {
                    // Setting the text first re-filters the list to the chosen entry.
                    // saveToHistory then moves that entry to the front of the history.
                    searchInput.setText(selected.searchString);
                    hideImm();
                    startActivityForResult(BusinessCircleSearchResultActivity.createIntent(selected.searchString), searchRequestCode);
                    saveToHistory(selected);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        hotWordsContainer = findViewById(R.id.ll_hot_words);
        hotWordsLayout = findViewById(R.id.fl_hot_words);

    }


    /**
     * Reads the hot words synchronously and adds one inflated tag per word. The flow layout is
     * never cleared here, so a second call would add duplicate tags.
     */
    public void loadHotWords() {
		hotWords = UserAuthPrefrences.getInstance().getBusinessCircleHotWord();

		if (hotWords == null || hotWords.size() == 0) {
			hotWordsContainer.setVisibility(View.GONE);
			return;
		}

		hotWordsContainer.setVisibility(View.VISIBLE);
		//为热词容器绑定标签
		for (int i = 0; i < hotWords.size(); i++) {
			final HotWordEntity hotWord = hotWords.get(i);
			TextView tag = (TextView) LayoutInflater.from(this).inflate(R.layout.ylm_item_search_hot_tag, null);
			tag.setText(hotWord.name);
			tag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
					NBSActionInstrumentation.onClickEventEnter(v);
					LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/BusinessCircleSearchActivity$4");
					// Filling the input re-filters the history. A tag with a target URL also opens
					// that target under searchRequestCode, so its return goes through
					// onActivityResult.
					searchInput.setText(hotWord.name);

					if (!TextUtils.isEmpty(hotWord.target_url)) {
						PluginWorkHelper.jumpForResult(hotWord.target_url, searchRequestCode);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			hotWordsLayout.addView(tag);
		}
	}

    /**
     * The length limit is checked on the untrimmed text. For example, 25 characters are cut to the
     * first 20, which fires this method again with 20 characters, and the cursor is set to 20.
     */
    protected void onSearchTextChanged(Editable s) {

        boolean empty = TextUtils.isEmpty(keyword);

        keyword = s.toString().trim();

        if (TextUtils.isEmpty(keyword)) {

            clearInputButton.setVisibility(View.GONE);
        } else {

            clearInputButton.setVisibility(View.VISIBLE);

            if (s.toString().length() > 20) {
                ToastUtil.show("最多输入20个字符");
                searchInput.setText(s.toString().substring(0, 20));
                searchInput.setSelection(20);
                hideImm();
            }
        }

        refreshSuggestions();

    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/BusinessCircleSearchActivity");
        int id = v.getId();
        if (id == R.id.btn_search_job) {

            // A local keyword that shadows the field, trimmed the same way as in
            // onSearchTextChanged.
            String keyword = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {

                StatServiceUtil.trackEventWithValidation("business_circel_search", "function", "search_confirm");

            }
            if (checkSearchKeyword(keyword)) {
                SearchEntity search = new SearchEntity();
                search.searchString = keyword;
                // The entry is saved only after it passes the check, so invalid input never
                // reaches the history.
                saveToHistory(search);
                hideImm();
                startActivityForResult(BusinessCircleSearchResultActivity.createIntent(this.keyword), searchRequestCode);
            }
        } else if (id == R.id.tv_search_history_clean) {
            showClearHistoryDialog();

        }


        NBSActionInstrumentation.onClickEventExit();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);

		// The layout must be set before initView looks up views. initView must run before initData
		// and loadHotWords, because both use the views and the adapter it creates.
		setContentView(R.layout.ylm_search_job_ui);
		initView();
		initData();

		loadHotWords();
		NBSAppInstrumentation.activityCreateEndIns();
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
}

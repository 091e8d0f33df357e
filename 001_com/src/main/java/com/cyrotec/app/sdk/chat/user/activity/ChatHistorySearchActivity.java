/*
 * Searches the user's local chat history and contacts as the search text changes, then shows up to
 * three message summaries and three contacts, each with a "more" link, or hot tag labels when the
 * query is empty or finds nothing. Each text change reaches SearchTextWatcher.afterTextChanged,
 * which asks the presenter for lists synchronously, merges the contact lists, binds them into
 * fixed slot views through bindResultItem and logs hit counts. Tapping a tag label goes to
 * jumpToSearchResult, where the requestCode read from the launching intent decides between opening
 * a page and returning the tag to the caller. Tapping a result opens either
 * ChatHistorySearchFullListActivity or a native chat route.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.cyrotec.app.sdk.chat.user.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.mvp.BaseActivity;
import com.cyrotec.app.plugin.common.ui.bar.SearchBar;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.dao.entity.BaseFtsEntity;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetEntity;
import com.cyrotec.app.sdk.chat.dao.entity.FtsSnippetSummaryEntity;
import com.cyrotec.app.sdk.chat.dao.entity.UserFtsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.MsgSearchTagsEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.ChatHistorySearchContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.presenter.ChatHistorySearchPresenter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.HotLabelLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.YMTClickAgent;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reached through the router path "chat_history_search"; the page annotations attach the page id
 * and names used by the stat package.
 */
@NBSInstrumented
@Router(path = "chat_history_search")
@PageInfo(business = "jishi", owner = "zhangsan", pageName = "聊天-聊天历史记录搜索页", pageSubtitle = "")
@PageID("page_chat_history_search")
@PageName("聊天历史记录搜索页")
public class ChatHistorySearchActivity extends BaseActivity<ChatHistorySearchContract.View, ChatHistorySearchContract.Presenter> implements ChatHistorySearchContract.View {

    /**
     * Name of the intent extra read in onCreate; whether a caller sets it decides what tag label
     * clicks do.
     */
    private static final String REQUEST_CODE_KEY = "requestCode";
    private TextView longKeywordHint;
    private EditText keywordInput;
    private TextView searchKeywordView;
    private SearchBar searchBar;

    private HotLabelLayout personLabelLayout;
    private HotLabelLayout productLabelLayout;
    private FrameLayout hotContainer; // 热门聊天记录 + labels 的父视图
    private LinearLayout resultContainer;

    private ImageView sectionDivider;

    private View userSectionHeader;
    private View chatSectionHeader;
    /**
     * The three user slots and three chat slots are fixed views reused on every search; results
     * past the third are not bound and only reveal moreUsersView or moreChatsView.
     */
    private View firstUserItem; // p1
    private View secondUserItem; // p2
    private View thirdUserItem;
    private View firstChatItem; // msg1
    private View secondChatItem; // msg2
    private View thirdChatItem; // msg3
    private View emptyStateView; // 搜索不到内容时的提示框
    private View moreUsersView; // 更多相关联系人
    private View moreChatsView; // 更多相关聊天记录
    /**
     * Created lazily by getSearchWatcher and kept so that onDestroy removes the same instance that
     * onCreate added.
     */
    private SearchTextWatcher searchWatcher;
    /**
     * "-1" means no caller is waiting for a result, so label clicks navigate; any other value,
     * including null from an extra that is present but empty, makes label clicks return a result
     * instead.
     */
    private String requestCode = "-1";

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Tag group 0 fills the product labels and group 1 fills the person labels; with only one
     * group the person labels keep whatever they showed before.
     */
    @Override
    public void showSearchTags(MsgSearchTagsEntity msgSearchTagsEntity) {
        if (productLabelLayout != null && msgSearchTagsEntity.getMsg_search_tags().size() >= 1) {
            productLabelLayout.setLabels(msgSearchTagsEntity.getMsg_search_tags().get(0).getTag_list());
        }

        if (personLabelLayout != null && msgSearchTagsEntity.getMsg_search_tags().size() >= 2) {
            personLabelLayout.setLabels(msgSearchTagsEntity.getMsg_search_tags().get(1).getTag_list());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ymt_chat_history_search_main_activity;
    }

    @NonNull
    @Override
    protected ChatHistorySearchContract.Presenter createPresenter() {
        // The presenter is attached to this view before it is handed back, so its callbacks such
        // as showSearchTags can reach the activity.
        ChatHistorySearchPresenter presenter = new ChatHistorySearchPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every view is looked up before any listener is set, and requestCode is read before the
        // presenter is called at the end.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        searchKeywordView = findViewById(R.id.keyword);
        longKeywordHint = findViewById(R.id.find_nothing_hint);
        sectionDivider = findViewById(R.id.divider);

        this.userSectionHeader = findViewById(R.id.user_section_header); // 联系人标题
        this.chatSectionHeader = findViewById(R.id.chat_section_header); // 聊天记录标题

        this.firstUserItem = findViewById(R.id.first_user_item);
        this.secondUserItem = findViewById(R.id.second_user_item);
        this.thirdUserItem = findViewById(R.id.third_user_item);

        this.firstChatItem = findViewById(R.id.first_chat_item);
        this.secondChatItem = findViewById(R.id.second_chat_item);
        this.thirdChatItem = findViewById(R.id.third_chat_item);
        this.emptyStateView = findViewById(R.id.empty_state_view);

        this.moreUsersView = findViewById(R.id.more_response_user_record);
        this.moreChatsView = findViewById(R.id.more_response_chat_record);

        this.hotContainer = findViewById(R.id.hot_container);
        this.resultContainer = findViewById(R.id.result_container);
        this.productLabelLayout = findViewById(R.id.llTags);
        this.personLabelLayout = findViewById(R.id.llTagsPerson);
        searchBar = findViewById(R.id.search_bar);
        // keywordInput is the search bar's own EditText, taken after init so listeners attach to
        // the field the user types into.
        searchBar.init(SearchBar.SearchBarStyle.CANCEL);
        keywordInput = searchBar.getInput();

        ScrollView scrollView = findViewById(R.id.scroll_view);

        // The cancel button only closes the page; no result is set, so a caller waiting for one
        // gets the default cancelled result.
        searchBar.setCancelListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });
        searchBar.setHint("搜索聊生意记录或联系人");
        // The keyboard search action only hides the keyboard; the search itself runs on every text
        // change through the watcher.
        keywordInput.setOnEditorActionListener(this::onEditorAction);
        keywordInput.addTextChangedListener(getSearchWatcher());
        // Dragging the result list also hides the keyboard so more results are visible.
        scrollView.setOnTouchListener(this::onScrollTouch);
        productLabelLayout.setOnLabelClickListener(this::onProductLabelClick);
        personLabelLayout.setOnLabelClickListener(this::onPersonLabelClick);

        Intent intent = getIntent();

        // The intent is checked for null and for the extra, so a plain launch keeps the "-1"
        // default.
        if (intent != null) {
            if (intent.hasExtra(REQUEST_CODE_KEY)) {
                this.requestCode = intent.getStringExtra(REQUEST_CODE_KEY);
            }
        }


        // Runs once per creation, after all listeners are in place.
        mPresenter.clearSearch();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the watcher added in onCreate; the check covers the case where it was never
        // created.
        if (searchWatcher != null) {
            keywordInput.removeTextChangedListener(searchWatcher);
        }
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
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
     * Fills one reused slot view from a search entity; name and content are parsed as HTML so
     * match markup in them renders as styled text.
     */
    private void bindResultItem(View view, BaseFtsEntity baseFtsEntity, View.OnClickListener onClickListener) {
        ImageView avatar = view.findViewById(R.id.ymt_divider_group_item_new_imageview);
        TextView titleView = view.findViewById(R.id.group_item_name); // 联系人名称
        TextView descView = view.findViewById(R.id.group_item_id); // 联系人描述，也就是聊天记录...
        TextView relationTag = view.findViewById(R.id.order_status);

        // An empty name leaves the title showing the previous binding's text, since slot views are
        // reused across searches.
        if (!TextUtils.isEmpty(baseFtsEntity.getName())) {
            try {
                titleView.setText(Html.fromHtml(baseFtsEntity.getName()));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/ChatHistorySearchActivity");
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(baseFtsEntity.getContent())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(Html.fromHtml(baseFtsEntity.getContent()));
        }

        ImageLoadManager.loadImage(ChatHistorySearchActivity.this, baseFtsEntity.getAvatar(), avatar, R.drawable.ymt_default_avatar);

        // Type 0 hides the relation tag, type 2 shows the conversation tag, and any other non-zero
        // type shows the followed-person tag; for example, a contact given type 1 by the merge in
        // afterTextChanged shows "我关注的人".
        if (baseFtsEntity.type == 0) {
            relationTag.setVisibility(View.GONE);
        } else {
            relationTag.setVisibility(View.VISIBLE);
            if (baseFtsEntity.type == 2) {
                relationTag.setText("聊一聊会话");
            } else {
                relationTag.setText("我关注的人");
            }
        }

        // The listener is replaced and the slot shown on every bind, so a slot hidden by an
        // earlier search becomes visible again here.
        view.setOnClickListener(onClickListener);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 将 ‘myself’ 排除掉
     */
    private List<UserFtsEntity> filterOutSelf(List<UserFtsEntity> ftsUserFriend) {
        // Builds a new list in the original order; the input list is not changed.
        List<UserFtsEntity> friends = new ArrayList<>();
        for (UserFtsEntity friend : ftsUserFriend) {
            // An entry is dropped when its customer_id equals the current user's customer id or
            // the configured app id.
            if (BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId() != friend.customer_id && BaseYMTApp.getInstance().getConfigProvider().getAppId() != friend.customer_id) {
                friends.add(friend);
            }
        }
        return friends;
    }

    private TextWatcher getSearchWatcher() {
        // Lazy creation guarantees that only one watcher instance exists, which onDestroy then
        // removes.
        if (searchWatcher == null) {
            searchWatcher = new SearchTextWatcher();
        }
        return searchWatcher;
    }

    /**
     * 点击标签：未传入 requestCode 时跳转到访客客户列表页，否则把所选标签作为结果返回给调用方
     */
    private void jumpToSearchResult(String requestCode, Object keyword, String value) {
        StatServiceUtil.trackEventWithParams("page_chat_history_search", "function", "点击标签", "source", requestCode, "source", value);
        if (this.requestCode != null && this.requestCode.equals("-1")) {
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=visitor_new_view_customerlist&searchid=" + keyword + "&tag_type=" + value);
        } else {
            Intent intentResult = new Intent();
            intentResult.putExtra("search_id", keyword.toString());
            intentResult.putExtra("type", value);
            setResult(Activity.RESULT_OK, intentResult);
            finish();
        }

    }


    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action so the editor takes no further default
        // handling; any other action falls through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideImm();
            return true;
        }
        return false;
    }

    private boolean onScrollTouch(View v, MotionEvent event) {
        // Both branches return false, so the ScrollView still receives every touch and scrolls
        // normally; only a move gesture hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            hideImm();
            return false;
        }
        return false;
    }

    private void onProductLabelClick(int pos, String key, Object value) {
        // Product and person labels differ only in the type string passed on, which becomes
        // tag_type or the returned "type" extra.
        jumpToSearchResult(key, value, "product");
    }

    private void onPersonLabelClick(int pos, String key, Object value) {
        jumpToSearchResult(key, value, "person");
    }

    @NBSInstrumented
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("chat_search_result", "beforeTextChanged",
                    "com/cyrotec/app/sdk/chat/user/activity/ChatHistorySearchActivity$SearchTextWatcher");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("chat_search_result", "onTextChanged",
                    "com/cyrotec/app/sdk/chat/user/activity/ChatHistorySearchActivity$SearchTextWatcher");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("chat_search_result", "enter afterTextChanged ,editable is " + s.toString(),
                    "com/cyrotec/app/sdk/chat/user/activity/ChatHistorySearchActivity$SearchTextWatcher");
            // The trimmed text is the query, so whitespace-only input counts as empty.
            final String keyword = s.toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                // On empty input the headers and empty state are hidden and the hot labels shown;
                // the result slots, "more" views and divider keep their previous visibility.
                userSectionHeader.setVisibility(View.GONE); // 隐藏联系人标题
                chatSectionHeader.setVisibility(View.GONE); // 隐藏聊天记录标题
                hotContainer.setVisibility(View.VISIBLE);
                resultContainer.setVisibility(View.VISIBLE);
                emptyStateView.setVisibility(View.GONE);

            } else {
                searchKeywordView.setText(keyword);
                // The long-keyword hint shows for more than eight characters, so a nine-character
                // query shows it and an eight-character query does not.
                if (keyword.length() > 8) {
                    longKeywordHint.setVisibility(View.VISIBLE);
                } else {
                    longKeywordHint.setVisibility(View.GONE);
                }
                // Start time for the query cost written to the log after all lookups finish.
                long time = System.currentTimeMillis();
                // The presenter calls return their lists directly, so every lookup runs on the
                // main thread that delivers text changes, before the UI is updated.
                List<FtsSnippetEntity> records = mPresenter.ftsMessageContent(keyword);
                List<FtsSnippetSummaryEntity> ftsSnippetSummaryEntityList = mPresenter.buildSnippetSummaries(records);
                // Binds chat summaries into the slots; with two summaries slots one and two are
                // bound and slot three and "more" are hidden, and with four summaries all three
                // slots are bound and "more" is shown.
                if (ftsSnippetSummaryEntityList.size() > 0) {
                    chatSectionHeader.setVisibility(View.VISIBLE);
                    hotContainer.setVisibility(View.GONE);
                    bindResultItem(firstChatItem, ftsSnippetSummaryEntityList.get(0),
                            new ChatOnclickListener(ftsSnippetSummaryEntityList.get(0)));
                    if (ftsSnippetSummaryEntityList.size() > 1) {
                        bindResultItem(secondChatItem, ftsSnippetSummaryEntityList.get(1),
                                new ChatOnclickListener(ftsSnippetSummaryEntityList.get(1)));
                        if (ftsSnippetSummaryEntityList.size() > 2) {
                            bindResultItem(thirdChatItem, ftsSnippetSummaryEntityList.get(2),
                                    new ChatOnclickListener(ftsSnippetSummaryEntityList.get(2)));
                        } else {
                            thirdChatItem.setVisibility(View.GONE);
                        }
                    } else {
                        secondChatItem.setVisibility(View.GONE);
                        thirdChatItem.setVisibility(View.GONE);
                    }
                    if (ftsSnippetSummaryEntityList.size() > 3) {
                        moreChatsView.setVisibility(View.VISIBLE);
                    } else {
                        moreChatsView.setVisibility(View.GONE);
                    }
                } else {
                    chatSectionHeader.setVisibility(View.GONE);
                    firstChatItem.setVisibility(View.GONE);
                    secondChatItem.setVisibility(View.GONE);
                    thirdChatItem.setVisibility(View.GONE);
                    moreChatsView.setVisibility(View.GONE);
                }

                // 更多聊天记录
                moreChatsView.setOnClickListener(v -> openFullListForKeyword(v));
//                ----------------------------------此线以上是聊天记录

                List<UserFtsEntity> ftsFriendRemark = filterOutSelf(mPresenter.ftsFriendRemark(keyword));
                List<UserFtsEntity> ftsFriendDesc = mPresenter.ftsFriendDesc(keyword);

                // A remark match whose customer_id also appears among description matches gives
                // its name to the description entry and is dropped; the remaining remark matches
                // are appended. For example, remarks [A, B] and descriptions [B, C] become [B with
                // B's remark name, C, A].
                Iterator<UserFtsEntity> iterator = ftsFriendRemark.iterator();
                while (iterator.hasNext()) {
                    UserFtsEntity friend = iterator.next();
                    Iterator<UserFtsEntity> iterator1 = ftsFriendDesc.listIterator();
                    while (iterator1.hasNext()) {
                        UserFtsEntity friend1 = iterator1.next();
                        if (friend1.customer_id == friend.customer_id) {
                            friend1.name = friend.name;
                            iterator.remove();
                            break;
                        }
                    }

                }
                ftsFriendDesc.addAll(ftsFriendRemark);
                // Entries from searchAll that also appear in the merged list are removed and their
                // merged copy is marked type 1, then the merged list is appended after the
                // remaining searchAll entries. Continuing the example, searchAll [C, D] gives [D,
                // B, C as type 1, A].
                List<UserFtsEntity> userFriends = mPresenter.searchAll(keyword);
                /**
                 * 1. Iterator不能遍历逻辑上为空的元素，也就是null的元素. 虽然允许添加一个为null的元素,但由于Iterator不能遍历null,会出现空指针异常。
                 * 2. Iterator不能遍历两次，如果要遍历两次需要重新初始化它
                 * 3. 如果元素列表在创建 Iterator 后发生更改，则 Iterator 行为未定义（除通过 Iterator 自身的 remove 和 add 操作外）
                 */
                Iterator<UserFtsEntity> iterator2 = userFriends.iterator();
                while (iterator2.hasNext()) {
                    UserFtsEntity userFriend = iterator2.next();
                    for (UserFtsEntity item : ftsFriendDesc) {
                        if (item.customer_id == userFriend.customer_id) { // 如果都是联系人和联系被搜索的关联， 设置为第一级
                            item.type = 1;
                            iterator2.remove();
                            break;
                        }
                    }

                }
                userFriends.addAll(ftsFriendDesc);
                // The fallback runs only when nothing matched and the query is made only of ASCII
                // letters, so "abc" triggers it and "abc1" does not.
                if (userFriends.size()==0 && keyword.trim().matches("[a-zA-Z]+")) {
                    LogUtil.d("word 纯英文");
                    List<UserFtsEntity> searchByKeyword = mPresenter.searchByKeyword(keyword);
                    List<UserFtsEntity> userFtsEntities = mPresenter.searchContacts(keyword);

                    // Same merge as above: searchByKeyword entries also found by searchContacts
                    // are removed and the contact copy is marked type 1; the remaining keyword
                    // results come first, then the contact results, and a null from either call is
                    // skipped.
                    if (searchByKeyword != null) {
                        Iterator<UserFtsEntity> keywordIterator = searchByKeyword.iterator();
                        while (keywordIterator.hasNext()) {
                            UserFtsEntity userFriend = keywordIterator.next();
                            if (userFtsEntities != null) {
                                for (UserFtsEntity item : userFtsEntities) {
                                    if (item.customer_id == userFriend.customer_id) { // 如果都是联系人和联系被搜索的关联， 设置为第一级
                                        item.type = 1;
                                        keywordIterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (searchByKeyword != null) {
                        userFriends.addAll(searchByKeyword);
                    }
                    if (userFtsEntities != null) {
                        userFriends.addAll(userFtsEntities);
                    }
                }

                // Contact slots follow the same fill rule as the chat slots, with "more" shown
                // only for four or more contacts.
                if (userFriends.size() > 0) {
                    userSectionHeader.setVisibility(View.VISIBLE); // 展示联系人
                    firstUserItem.setVisibility(View.VISIBLE);
                    bindResultItem(firstUserItem, userFriends.get(0), new UserOnclickListener(userFriends.get(0)));
                    if (userFriends.size() > 1) {
                        bindResultItem(secondUserItem, userFriends.get(1), new UserOnclickListener(userFriends.get(1)));
                        if (userFriends.size() > 2) {
                            bindResultItem(thirdUserItem, userFriends.get(2), new UserOnclickListener(userFriends.get(2)));
                        } else {
                            thirdUserItem.setVisibility(View.GONE);
                        }
                    } else {
                        secondUserItem.setVisibility(View.GONE);
                        thirdUserItem.setVisibility(View.GONE);
                    }
                    if (userFriends.size() > 3) {
                        moreUsersView.setVisibility(View.VISIBLE);
                    } else {
                        moreUsersView.setVisibility(View.GONE);
                    }
                } else {
                    userSectionHeader.setVisibility(View.GONE);
                    firstUserItem.setVisibility(View.GONE);
                    secondUserItem.setVisibility(View.GONE);
                    thirdUserItem.setVisibility(View.GONE);
                    moreUsersView.setVisibility(View.GONE);
                }

                // The divider between the two sections appears only when both have at least one
                // result.
                if (ftsSnippetSummaryEntityList.size() > 0 && userFriends.size() > 0) {
                    sectionDivider.setVisibility(View.VISIBLE);
                } else {
                    sectionDivider.setVisibility(View.GONE);
                }
                // With no hits at all the hot labels come back, the result container is hidden and
                // the empty-state view is shown.
                if (userFriends.size() <= 0 && ftsSnippetSummaryEntityList.size() <= 0) {
                    hotContainer.setVisibility(View.VISIBLE);
                    resultContainer.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.VISIBLE);
                } else {
                    hotContainer.setVisibility(View.GONE);
                    resultContainer.setVisibility(View.VISIBLE);
                    emptyStateView.setVisibility(View.GONE);
                }
                // 去到一个搜索结果列表页面
                moreUsersView.setOnClickListener(v -> openFullListForFriends(v));
                // The hit counts are totals before the lists are cut to three slots.
                HashMap<String, String> hitResult = new HashMap<>();
                hitResult.put("keyword", keyword); // 关键字
                hitResult.put("hit_user", String.valueOf(userFriends.size()));
                hitResult.put("hit_msg", String.valueOf(ftsSnippetSummaryEntityList.size()));
                Log.d("chat_search_result", "result is : " + JsonHelper.toJson3(hitResult) + " , query cost time:" + (System.currentTimeMillis() - time),
                        "com/cyrotec/app/sdk/chat/user/activity/ChatHistorySearchActivity$SearchTextWatcher");
                // The same counts map is logged locally and sent as the "chat_search_result"
                // event.
                YMTClickAgent.onEventWithParams("chat_search_result", hitResult);
            }
        }

        /**
         * Search type 2 asks the full list page for contacts; the keyword is read again from the
         * bar, trimmed, at tap time.
         */
        private void openFullListForFriends(View v) { // 更多相关联系人跳转
            NBSActionInstrumentation.onClickEventEnter(v);
            Intent intent = YmtPluginActivity.newIntent2(ChatHistorySearchFullListActivity.class);
            intent.putExtra("keyword", searchBar.getText().trim());
            intent.putExtra("search_type", 2);
            hideImm();
            startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();

        }


        /**
         * No search_type extra is set here, so the full list page uses its own default for message
         * results.
         */
        private void openFullListForKeyword(View view) { // 更多聊天记录跳转
            NBSActionInstrumentation.onClickEventEnter(view);
            Intent intent = YmtPluginActivity.newIntent2(ChatHistorySearchFullListActivity.class);
            intent.putExtra("keyword", searchBar.getText().trim());
            hideImm();
            startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    @NBSInstrumented
    private class ChatOnclickListener implements View.OnClickListener {
        FtsSnippetSummaryEntity summary;

        ChatOnclickListener(FtsSnippetSummaryEntity summary) {
            this.summary = summary;
        }

        @Override
        public void onClick(View v) {
            // Repeated taps within the guard window are ignored, keyed by this listener's hash
            // code.
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/activity/ChatHistorySearchActivity$ChatOnclickListener");
            if (summary.snippets != null) {
                if (summary.snippets.size() > 1) {
                    Intent intent = YmtPluginActivity.newIntent2(ChatHistorySearchFullListActivity.class);
                    String keyword = searchBar.getText().trim();
                    intent.putExtra("keyword", (keyword == null) ? "" : keyword);
                    // Search type 0 together with dialog_id narrows the full list to matches
                    // inside one conversation; null keyword or dialog id become empty strings.
                    intent.putExtra("search_type", 0);
                    String dialogId = summary.dialog_id;
                    intent.putExtra("dialog_id", (dialogId == null) ? "" : dialogId);
                    startActivity(intent);

                } else {
                    // Dialog and message ids are appended as they are, while the names, avatar and
                    // highlight text are URL-encoded; busType is "chat_today_trade_chance" only
                    // when the user type is "seller" and empty otherwise.
                    String url = "native_chat?dialog_id=" + summary.snippets.get(0).dialog_id + "&peer_name=" + Uri.encode(summary.snippets.get(0).dialog_name) + "&peer_icon_url=" + Uri.encode(summary.snippets.get(0).avatar) + "&service_source=chat_search_result" + "&target_msg_id=" + summary.snippets.get(0).msg_id + "&hight_light_str=" + Uri.encode(searchBar.getText().trim()) + "&busType=" + ("seller".equals(UserInfoManager.getInstance().getUserType2()) ? "chat_today_trade_chance" : "");
                    PluginWorkHelper.jump(url);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    @NBSInstrumented
    private class UserOnclickListener implements View.OnClickListener {
        UserFtsEntity entity;

        UserOnclickListener(UserFtsEntity ftsUserFriend) {
            this.entity = ftsUserFriend;
        }

        @Override
        public void onClick(View v) {
            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                return;
            }
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/activity/ChatHistorySearchActivity$UserOnclickListener");
            // 原名称包含HTML
            String orignal = entity.name;
            String noHTML = orignal;
            if (!TextUtils.isEmpty(orignal)) {
                // The stored name may hold the match markup shown by bindResultItem, so it is
                // reduced to plain text before use as the peer name; for example "<b>Li</b> Wei"
                // becomes "Li Wei". An empty name is passed on unchanged.
                noHTML = Html.fromHtml(orignal).toString();
            }
            String url = "native_chat?peer_uid=" + entity.customer_id + "&peer_type=0" + "&peer_name=" + Uri.encode(noHTML) + "&peer_icon_url=" + Uri.encode(entity.avatar) + "&service_source=chat_search_result" + "&busType=" + ("seller".equals(UserInfoManager.getInstance().getUserType2()) ? "chat_today_trade_chance" : "");
            PluginWorkHelper.jump(url);
            NBSActionInstrumentation.onClickEventExit();
        }


    }


}

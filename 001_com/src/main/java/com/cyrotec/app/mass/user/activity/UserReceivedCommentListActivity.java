/*
 * Shows the ratings and comments another user has received: a score header, a row of filter
 * buttons, and a RecyclerView that loads comments ten at a time. fetchComments is the one path to
 * the server. It asks for a page using the current star tab and option tag, clears the shared
 * comments list when the offset is 0 and appends to it otherwise, then hands the whole list to the
 * adapter. The first successful response fills the header and builds the four star tabs, and
 * option buttons are rebuilt after them whenever loadOptions is set. A tab or option click resets
 * paging and sets the other filter to -1, so at most one filter reaches the server as non-zero;
 * scrolling to the end asks for the next page, using the list size as the offset.
 */
package com.cyrotec.app.mass.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.adapter.UserCommentListAdapter;
import com.cyrotec.app.mass.user.api.EvaluationApi;
import com.cyrotec.app.mass.user.apiEntity.UserCommentListItemEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowRadioGroup;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

@NBSInstrumented
@Router(path = "user_received_comments")
@PageInfo(business = "jishi", owner = "王小明", pageName = "用户-用户评价列表", pageSubtitle = "")
public class UserReceivedCommentListActivity extends UserAuthActivity {

    RecyclerView recyclerView;

    /**
     * Created in initViews, but the scroll listener and fetch callback call it without a null
     * check, so they rely on initViews having run first.
     */
    @Nullable
    private UserCommentListAdapter adapter;
    private ImageView starImage;
    private TextView scoreText;
    private FlowRadioGroup filterGroup;
    /**
     * Shown on every response, including error responses; hidden only when the first page comes
     * back empty.
     */
    private View resultFooter;

    /**
     * Offset of the next request; set to 0 by filter clicks and to comments.size() before loading
     * more.
     */
    private int pageOffset = 0;
    private final int pageSize = 10;
    /**
     * Star tab index 0 to 3 sent as the star filter; -1 after an option click, which fetchComments
     * sends as 0.
     */
    private int tabIndex = 0;
    /**
     * Option id sent as the tag filter; -1 after a tab click, which fetchComments sends as 0.
     */
    private int optionId = 0;
    private long customerId;
    /**
     * Every comment loaded so far for the current filter; its size is the offset for the next
     * page.
     */
    private ArrayList<UserCommentListItemEntity.UserCommentDetailEntity> comments = new ArrayList<>();
    /**
     * When true, each successful response rebuilds the option buttons; an option click clears it
     * so the row it belongs to stays in place.
     */
    private boolean loadOptions = true;
    /**
     * Lets only the first successful response build the header and tabs; addTabButtons clears it.
     */
    private boolean showGeneral = true;

    /**
     * The id travels as a string extra and is parsed to a long in initViews.
     */
    public static Intent createIntent(String customerId) {
        Intent intent = YmtPluginActivity.newIntent(UserReceivedCommentListActivity.class);
        intent.putExtra("customer_id", customerId);
        return intent;
    }

    @Override
    protected void initViews() {
        try {
            // A missing or non-numeric extra throws NumberFormatException, which shows a toast and
            // finishes the activity. The rest of initViews still runs afterwards, with customerId
            // left at 0.
            customerId = Long.parseLong(getIntent().getStringExtra("customer_id"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/user/activity/UserReceivedCommentListActivity");
            e.printStackTrace();
            ToastUtil.showInCenter("参数错误");
            finish();
        }
        starImage = findViewById(R.id.iv_evaluation_user_star);
        setTitleText(getString(R.string.str_user_evaluation));

        scoreText = findViewById(R.id.id_evaluation_user_score);
        filterGroup = findViewById(R.id.id_evaluation_user_filter_group);
        resultFooter = findViewById(R.id.id_smartrefreshlayout_footer);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = findViewById(R.id.id_evaluation_user_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new UserCommentListAdapter(getActivity(), layoutManager);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);
        // Loads the next page once a scroll ends with the last adapter position on screen, and
        // only after the user has dragged the content upward at least once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Becomes true on the first upward scroll and is never reset, so every later idle at
            // the bottom can trigger a load.
            private boolean ifCanLoadMore;
            private int lastCompletelyVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 11 adapter items and last visible position 10, 10 + 1 == 11
                    // and a load starts. The count > 1 check skips a list holding only one item,
                    // such as the empty view.
                    if (adapter.getItemCount() > 1 && lastCompletelyVisiblePosition + 1 == adapter.getItemCount() && ifCanLoadMore){
                        // With 10 comments loaded, the next request starts at offset 10 and uses
                        // the current filters.
                        pageOffset = comments.size();
                        fetchComments(pageOffset, pageSize, customerId, tabIndex, optionId);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition counts partly visible items too, so the end test
                // fires as soon as the last item starts to show.
                lastCompletelyVisiblePosition = layoutManager.findLastVisibleItemPosition();

                /**
                 * dy>0 向上滑动，dy<0 向下滑动
                 */
                if (dy > 0) {
                    ifCanLoadMore = true;
                    // Turns the loading footer on for any upward scroll. An empty later page turns
                    // it off again in fetchComments.
                    adapter.setFooterViewEnabled(true);
                }
            }
        });
    }

    /**
     * Full-size placeholder that the adapter shows when it has no comments. The hint text is
     * replaced and the button area is hidden.
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.empty_view, null);
        view.setBackgroundResource(R.color.custom);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = (TextView) view.findViewById(R.id.hint_text);
        textView.setText(getString(R.string.str_rec_empty_comment_hint));
        view.findViewById(R.id.hint_btn_layout).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void makeData() {
        // First load, using the starting state: offset 0, star 0, tag 0.
        fetchComments(pageOffset, pageSize, customerId, tabIndex, optionId);
    }


    /**
     * The star and tag arguments may be -1 and are mapped to 0 before sending. Offset 0 marks a
     * fresh list, so the old contents are cleared when the response arrives.
     */
    private void fetchComments(final int offset, int pageSize, long customer, int star, int tag) {
        // A blocking progress dialog appears only for a first-page load; appending pages load
        // without it.
        if (offset == 0) {
            DialogHelper.showProgressDialog(getActivity());
        }
        star = star == -1 ? 0 : star;
        tag = tag == -1 ? 0 : tag;
        api.fetch(new EvaluationApi.UserCommentListRequest(offset, pageSize, customer, star, tag),
                new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest request, IAPIResponse response) {
                        // The result footer is made visible before the status is checked, so it
                        // shows even after an error response.
                        resultFooter.setVisibility(View.VISIBLE);
                        if (!response.isStatusError()) {
                            final EvaluationApi.UserCommentListResponse commentlistResponse = (EvaluationApi.UserCommentListResponse) response;
                            // Clearing happens in the callback rather than at request time, so the
                            // old comments stay on screen until the new first page arrives.
                            if (offset == 0) {
                                comments.clear();
                            }
                            // The header and tabs come from the general block of the first
                            // successful response only; later responses leave them unchanged.
                            if (showGeneral) {
                                updateHeader(commentlistResponse.getGeneral());
                                addTabButtons(commentlistResponse.getGeneral());
                            }
                            final ArrayList<UserCommentListItemEntity.UserCommentDetailEntity> pageComments = commentlistResponse.getComments();
                            // A non-empty page is appended. An empty page with offset > 0 means
                            // the end of the list, so the loading footer is turned off. An empty
                            // first page hides the result footer, leaving the empty view.
                            if (pageComments != null && pageComments.size() > 0) {
                                comments.addAll(pageComments);
                            } else if (offset > 0) {
                                adapter
                                        .setFooterViewEnabled(false);
                            } else if (offset == 0) {
                                resultFooter.setVisibility(View.GONE);
                            }
                            // The adapter always receives the full accumulated list, not just the
                            // new page.
                            adapter.updateData(comments);
                            if (loadOptions) {
                                // Runs after addTabButtons on the first response, so the four tabs
                                // already sit at indices 0 to 3 when the options are added behind
                                // them.
                                UserReceivedCommentListActivity.this.bindOptions(commentlistResponse.getOptions());
                            }
                        }
                        // Called on success and on error alike; it also runs for appending pages,
                        // which never showed a dialog.
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }


    private void updateHeader(UserCommentListItemEntity.UserCommentGeneralEntity item) {

        // The score arrives as a string, and the literal "0" hides it instead of showing a zero
        // score.
        if (item.show_score5.equals("0")) {
            scoreText.setVisibility(View.GONE);
        } else {
            scoreText.setVisibility(View.VISIBLE);
            scoreText.setText(item.show_score5);
        }

        // Values 0 to 5 pick the matching star image; any other value leaves the previous
        // background in place.
        switch (item.show_star5) {
            case 0:
                starImage.setBackgroundResource(R.drawable.star0);
                break;
            case 1:
                starImage.setBackgroundResource(R.drawable.star1);
                break;
            case 2:
                starImage.setBackgroundResource(R.drawable.star2);
                break;
            case 3:
                starImage.setBackgroundResource(R.drawable.star3);
                break;
            case 4:
                starImage.setBackgroundResource(R.drawable.star4);
                break;
            case 5:
                starImage.setBackgroundResource(R.drawable.star5);
                break;
        }

    }


    private void setButtonLabel(RadioButton button, String label, String num) {
        // Example: label "Good" and num "12" give "Good (12)"; the span runs from index 4 to 9 and
        // covers " (12)".
        String buttonText = label + " (" + num + ")";
        SpannableString spannableString = new SpannableString(buttonText);
        // Only the count part gets the px_24 size; the label keeps the px_28 text size the callers
        // set on the button.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (getResources().getDimension(R.dimen.px_24)));
        spannableString.setSpan(sizeSpan,
                label.length(), buttonText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    public void bindOptions(final ArrayList<UserCommentListItemEntity.UserCommentOptionEntity> options) {

        // keep the four fixed tabs, drop previously added option buttons
        if (filterGroup.getChildCount() > 4) {
            // Removes from the end down to index 4, so the indices still to be removed stay valid,
            // and the four tabs at 0 to 3 remain.
            for (int i = filterGroup.getChildCount() - 1; i > 3; i--) {
                filterGroup.removeViewAt(i);
            }
        }

        for (final UserCommentListItemEntity.UserCommentOptionEntity option : options) {

            RadioButton buttonOption;

            // is_highlight 0 uses the checked layout and any other value uses the unchecked
            // layout.
            switch (option.is_highlight) {
                case 0:
                    buttonOption = (RadioButton) View.inflate(this,
                            R.layout.layout_user_star_choose_checked, null);
                    break;
                default:
                    buttonOption = (RadioButton) View.inflate(this,
                            R.layout.layout_user_star_choose_unchecked, null);
                    break;
            }

            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mlp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.px_20), 0);

            buttonOption.setLayoutParams(mlp);

            setButtonLabel(buttonOption, option.option_name, String.valueOf(option.count));

            buttonOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
            buttonOption.setGravity(Gravity.CENTER);
            buttonOption.setPadding(getResources().getDimensionPixelSize(R.dimen.px_18),
                    getResources().getDimensionPixelSize(R.dimen.px_12),
                    getResources().getDimensionPixelSize(R.dimen.px_18),
                    getResources().getDimensionPixelSize(R.dimen.px_12));

            filterGroup.addView(buttonOption);

            buttonOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A second tap within the fast-click window is ignored before any state
                    // changes.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user/activity/UserReceivedCommentListActivity$4");

                    // An option click resets paging and sets tabIndex to -1, which fetchComments
                    // sends as star 0, so only the option filters the list.
                    pageOffset = 0;
                    tabIndex = -1;
                    // Keeps the option buttons from being rebuilt while an option filter is
                    // active.
                    loadOptions = false;
                    // Tapping the option already selected does nothing but log the click; a tab
                    // click sets optionId to -1, so any later option tap fetches.
                    if (optionId != option.option_id) {
                        optionId = option.option_id;
                        fetchComments(pageOffset, pageSize, customerId, 0, optionId);
                    }
                    StatServiceUtil.trackEventFullCompat("user_received_comment_page", "click_option", option.option_name, null, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }

    public void addTabButtons(final UserCommentListItemEntity.UserCommentGeneralEntity general) {

        // Example: on a 1080 px wide screen, (1080 - 200) / 4 = 220 px minimum width for each tab.
        int widthAverage = (DisplayUtil.getScreenWidth() - 200) / 4;
        for (int i = 0; i < 4; i++) {

            RadioButton buttonTab;

            buttonTab = (RadioButton) View.inflate(this, R.layout.layout_user_star_choose_checked, null);

            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mlp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.px_20), 0);
            // With no ratings at all, the tabs show plain labels without counts and get no click
            // listener.
            if (general.total_count == 0) {
                buttonTab.setClickable(false);
                if (i == 0) {
                    buttonTab.setText(getResources().getString(R.string.str_rec_user_overall));
                } else if (i == 1) {
                    buttonTab.setText(getResources().getString(R.string.str_rec_user_appraise_good));
                } else if (i == 2) {
                    buttonTab.setText(getResources().getString(R.string.str_rec_user_appraise_fair));
                } else if (i == 3) {
                    buttonTab.setText(getResources().getString(R.string.str_rec_user_appraise_bad));
                }
            } else {
                if (i == 0) {
                    setButtonLabel(buttonTab, getResources().getString(R.string.str_rec_user_overall), String.valueOf(general.total_count));
                } else if (i == 1) {
                    setButtonLabel(buttonTab, getResources().getString(R.string.str_rec_user_appraise_good), String.valueOf(general.good_count));
                } else if (i == 2) {
                    setButtonLabel(buttonTab, getResources().getString(R.string.str_rec_user_appraise_fair), String.valueOf(general.medium_count));
                } else if (i == 3) {
                    setButtonLabel(buttonTab, getResources().getString(R.string.str_rec_user_appraise_bad), String.valueOf(general.bad_count));
                }

                // The loop index is copied into a final local so the listener keeps its own tab
                // number: 0 all, 1 good, 2 medium, 3 bad.
                final int star = i;

                buttonTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/user/activity/UserReceivedCommentListActivity$3");

                        pageOffset = 0;
                        // Clears the option filter so the tab fetch sends tag 0. Setting -1 rather
                        // than 0 means any later option tap counts as a change.
                        optionId = -1;
                        // A tab switch rebuilds the option buttons from the new response.
                        loadOptions = true;
                        // tabIndex starts at 0, so tapping the all tab first makes no request;
                        // tapping any tab after an option click always fetches, because tabIndex
                        // is then -1.
                        if (tabIndex != star) {
                            tabIndex = star;
                            fetchComments(pageOffset, pageSize, customerId, tabIndex, 0);
                        }
                        switch (star) {
                            case 0:
                                StatServiceUtil.trackEventFullCompat("user_received_comment_page", "click", "all_comment", null, null);
                                break;
                            case 1:
                                StatServiceUtil.trackEventFullCompat("user_received_comment_page", "click", "good_comment", null, null);
                                break;
                            case 2:
                                StatServiceUtil.trackEventFullCompat("user_received_comment_page", "click", "medium_comment", null, null);
                                break;
                            case 3:
                                StatServiceUtil.trackEventFullCompat("user_received_comment_page", "click", "bad_comment", null, null);
                                break;
                            default:
                                break;

                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });


            }

            buttonTab.setLayoutParams(mlp);
            buttonTab.setMinWidth(widthAverage);
            buttonTab.setPadding(0,
                    getResources().getDimensionPixelSize(R.dimen.px_12),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.px_12));
            buttonTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
            buttonTab.setGravity(Gravity.CENTER);

            filterGroup.addView(buttonTab);

        }

        // The all tab is checked only when there are ratings; an empty user's tabs are left
        // unchecked.
        if (general.total_count != 0) {
            RadioButton firstTab = (RadioButton) filterGroup.getChildAt(0);
            firstTab.setChecked(true);
        }

        // Tabs are built once. Later responses reuse them, and bindOptions keeps them as the first
        // four children.
        showGeneral = false;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch event is passed to the gesture instrumentation before normal dispatch; the
        // return value still comes from super.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each lifecycle override below wraps the super call in the instrumentation begin and end
     * hooks and adds no other behavior.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be set here so that the findViewById calls in initViews can find the
        // list, header and filter views.
        setContentView(R.layout.activity_user_received_comment_list);
        NBSAppInstrumentation.activityCreateEndIns();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onBackPressed(View v) {
        super.onBackPressed(v);
        // The back-click event is logged after super.onBackPressed has run.
        StatServiceUtil.trackEventFullCompat("user_received_comment_page", "back_click", "back", null, null);
    }
}

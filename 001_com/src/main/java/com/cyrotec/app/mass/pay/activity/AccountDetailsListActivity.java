/*
 * Shows a paged, filterable list of account detail records in one of two modes chosen by the
 * launching intent. initView binds the widgets and picks the option tables for that mode. Tapping
 * a header fills the shared chooser list and opens the filter panel, and picks in that list update
 * categoryIndex, subIndex or dateRange. Closing the panel compares the selection with the snapshot
 * loadData last sent and, if it differs, starts a pull-down refresh. Pull-down reloads page 0 and
 * replaces the adapter contents; pull-up asks for the next page and appends, while isLoading stops
 * a second request from starting while one is out.
 */
package com.cyrotec.app.mass.pay.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.adapter.AccountDetailAdapter;
import com.cyrotec.app.mass.pay.adapter.AccountDetailChooseAdapter;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.mass.pay.apiEntity.AccountDetailsEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
@PageInfo(business = "tianbei", owner = "王小明", pageName = "田贝-明细列表页面", pageSubtitle = "")
public class AccountDetailsListActivity extends YMTPayActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView categoryText;
    private TextView subCategoryText;
    private TextView dateRangeText;
    private ListView chooseListView;
    private ListView listView;
    private PullToRefreshListView pullRefreshList;
    private LinearLayout filterPanel;
    private AccountDetailChooseAdapter chooseAdapter;
    private AccountDetailAdapter detailAdapter;
    /**
     * Labels are read once from the app's resources when the activity is built. getTypeCode
     * matches the chosen option text against these same strings, so a row entry maps to a non-zero
     * code only if it equals one of them.
     */
    private String incomeTypeLabel = BaseYMTApp.getInstance().getString(R.string.ic_income_type_name);
    private String expenseTypeLabel = BaseYMTApp.getInstance().getString(R.string.ic_expend_type_name);
    private String rechargeLabel = BaseYMTApp.getInstance().getString(R.string.recharge_type_name);
    private String withdrawLabel = BaseYMTApp.getInstance().getString(R.string.withdraw_type_name);
    private String allLabel = BaseYMTApp.getInstance().getString(R.string.all);
    private String incomeLabel = BaseYMTApp.getInstance().getString(R.string.income);
    private String expenseLabel = BaseYMTApp.getInstance().getString(R.string.expense);
    private String rangeSeparator = BaseYMTApp.getInstance().getString(R.string.all_amount);
    /**
     * Top-level categories for TYPE_FIRST. Index i selects row i of typeOptionsByCategory, so the
     * two arrays must keep the same length and order.
     */
    private String[] typeOptions = {allLabel, incomeLabel, expenseLabel};
    /**
     * Rows hold different counts (5, 3 and 3), which is why a category change resets subIndex to
     * 0.
     */
    private String[][] typeOptionsByCategory = new String[][]{
            {allLabel, incomeTypeLabel, expenseTypeLabel, rechargeLabel, withdrawLabel},
            {"全部收入类型", incomeTypeLabel, rechargeLabel},
            {"全部支出类型", expenseTypeLabel, withdrawLabel}
    };
    /**
     * Top-level options for TYPE_SECOND, paired by index with the rows of statusOptionsByCategory.
     */
    private String[] statusOptions = {"全部", "充值", BaseYMTApp.getInstance().getString(R.string.freezed_amount)};
    /**
     * The third row has one entry fewer than the other two (3 against 4).
     */
    private String[][] statusOptionsByCategory = new String[][]{
            {BaseYMTApp.getInstance().getString(R.string.freeze), BaseYMTApp.getInstance().getString(R.string.already_apply), BaseYMTApp.getInstance().getString(R.string.cancelled), BaseYMTApp.getInstance().getString(R.string.already_deal_cancel)},
            {BaseYMTApp.getInstance().getString(R.string.freeze), BaseYMTApp.getInstance().getString(R.string.already_apply), BaseYMTApp.getInstance().getString(R.string.cancelled), BaseYMTApp.getInstance().getString(R.string.already_deal_cancel)},
            {BaseYMTApp.getInstance().getString(R.string.freeze), BaseYMTApp.getInstance().getString(R.string.cancelled), BaseYMTApp.getInstance().getString(R.string.already_deal_cancel)}};
    /**
     * Page modes passed through INTENT_TYPE_KEY. Only TYPE_FIRST and TYPE_SECOND get option tables
     * in initView and a request branch in loadData.
     */
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;
    private static final int TYPE_ALL = 0;

    private static final int STATUS_ALL = 0;
    private static final int STATUS_RECHARGE = 1;
    private static final int STATUS_WITHDRAW = 2;
    private static final int STATUS_PAYMENT = 3;
    private static final int STATUS_REFUND = 4;

    private static final String INTENT_TYPE_KEY = "IntentType";

    /**
     * Set from the intent in initView, and also handed to the detail adapter and to the item
     * screen.
     */
    private int pageMode = TYPE_ALL;
    /**
     * Point at either the type tables or the status tables once initView runs; every later index
     * lookup reads through these two fields.
     */
    @Nullable
    private String[] currentOptions = null;
    @Nullable
    private String[][] currentOptionsByCategory = null;

    /**
     * Current-month range as yyyy-MM-dd text, built at construction time. Index 0 is the start day
     * and index 1 the end day, and the date picker writes into this array in place.
     */
    private String[] dateRange = new String[]{getMonthStartDate(), getMonthEndDate()};
    /**
     * The array last handed to the chooser adapter. For the date case it is the dateRange array
     * itself, so later edits to dateRange show through it.
     */
    @Nullable
    private String[] selectedDates = null;
    private int categoryIndex = 0;
    private int subIndex = 0;
    /**
     * Snapshot of the filter as last sent by loadData, compared against the live selection in
     * isFilterChanged.
     */
    private int lastCategoryIndex;
    private int lastTypeCode;
    private int lastSubIndex;
    private long lastStartMillis;
    private long lastEndMillis;

    private boolean isFilterVisible = false;
    /**
     * True from the moment loadData starts until either callback runs; both refresh handlers skip
     * loadData while it is set.
     */
    private boolean isLoading;
    /**
     * Decides in the callbacks whether results replace the adapter contents (pull-down) or are
     * appended to them (pull-up).
     */
    private boolean isPullDown;
    /**
     * View id of the last header tapped, which tells onItemClick what the chooser list currently
     * shows.
     */
    private int lastClickedId;
    private final int pageSize = 10;
    /**
     * Zero-based page number sent with each request; reset to 0 on pull-down and increased by one
     * on pull-up.
     */
    private int pageIndex = 0;

    public static Intent createIntent(Context context, int mode) {
        Intent intent = YmtPluginActivity.newIntent(AccountDetailsListActivity.class);
        intent.putExtra(INTENT_TYPE_KEY, mode);
        return intent;
    }

    /**
     * Moves today's calendar to the first day of its month via getActualMinimum, then formats it
     * as yyyy-MM-dd.
     */
    private String getMonthStartDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int startDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, startDay);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Uses getActualMaximum so the last day follows the month's length, for example 28, 30 or 31.
     */
    private String getMonthEndDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int endDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, endDay);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Returns local midnight of the given yyyy-MM-dd day in epoch milliseconds. If the text does
     * not parse, it logs the error and returns 0.
     */
    private long parseStartMillis(String dateText) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(dateText);
        } catch (ParseException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/AccountDetailsListActivity");
            e.printStackTrace();
        }
        if (date != null) {
            return date.getTime();
        }
        return 0;
    }

    // Start of the day after the given date, so the whole end day is included
    private long parseEndMillis(String dateText) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(dateText);
        } catch (ParseException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/AccountDetailsListActivity");
            e.printStackTrace();
        }
        if (date != null) {
            // Adds 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. Like the start parse, it yields 0
            // for text that does not parse.
            return date.getTime() + 24 * 60 * 60 * 1000;
        }
        return 0;
    }

    /**
     * Maps an option label to the number sent as the type in the TYPE_FIRST request: income 1,
     * expense 2, recharge 3, withdraw 4. The all label and any text equal to none of the four
     * labels give 0.
     */
    private int getTypeCode(String text) {
        if (text.equals(incomeTypeLabel)) {
            return 1;
        } else if (text.equals(expenseTypeLabel)) {
            return 2;
        } else if (text.equals(rechargeLabel)) {
            return 3;
        } else if (text.equals(withdrawLabel)) {
            return 4;
        } else if (text.equals(allLabel)) {
            return 0;
        }
        return 0;
    }

    /**
     * True when any part of the current selection differs from what loadData last sent, so closing
     * the panel refetches only on a real change. Dates are compared after parsing, so two texts
     * naming the same day count as equal.
     */
    private boolean isFilterChanged() {
        return lastTypeCode != getTypeCode(currentOptionsByCategory[categoryIndex][subIndex])
                || lastCategoryIndex != categoryIndex
                || lastSubIndex != subIndex
                || lastStartMillis != parseStartMillis(dateRange[0])
                || lastEndMillis != parseEndMillis(dateRange[1]);
    }

    /**
     * Adds a leading zero below 10, so month 3 becomes 03 and day 9 becomes 09; a four-digit year
     * passes through unchanged.
     */
    private String padTwoDigits(int value) {
        return value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value);
    }

    /**
     * Copies the filter into the last* fields before sending, so that isFilterChanged later
     * compares against what this request used.
     */
    private void loadData() {
        isLoading = true;
        int subIndexToQuery = subIndex;
        int typeCode = getTypeCode(currentOptionsByCategory[categoryIndex][subIndexToQuery]);
        int categoryIndexToQuery = categoryIndex;
        long startMillis = parseStartMillis(dateRange[0]);
        long endMillis = parseEndMillis(dateRange[1]);
        lastStartMillis = startMillis;
        lastEndMillis = endMillis;
        lastSubIndex = subIndexToQuery;
        lastCategoryIndex = categoryIndexToQuery;
        lastTypeCode = typeCode;

        // Both requests send the range in whole seconds, dividing the millisecond values by 1000.
        // TYPE_FIRST sends the mapped type code and the category index; TYPE_SECOND sends the
        // category and sub-option indexes directly.
        if (pageMode == TYPE_FIRST) {
            AccountDetailsApi.AccountDetailListRequest1 request = new AccountDetailsApi.AccountDetailListRequest1(1, typeCode, categoryIndexToQuery, pageIndex, pageSize, startMillis / 1000, endMillis / 1000);
            api.fetch(request, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    // Clears the loading flag and ends the spinner on every outcome. Setting
                    // Mode.BOTH again keeps both pull directions open.
                    isLoading = false;
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    pullRefreshList.onRefreshComplete();
                    AccountDetailsApi.AccountDetailListResponse1 listResponse = (AccountDetailsApi.AccountDetailListResponse1) response;
                    if (!listResponse.isStatusError()) {
                        List<AccountDetailsEntity> details = listResponse.payload.result;
                        // Pull-down results replace the list; pull-up results are appended as the
                        // next page.
                        if (isPullDown) {
                            detailAdapter.setDetails(details);
                        } else {
                            detailAdapter.addDetails(details);
                        }
                    } else {
                        // A response with an error status leaves the list unchanged and only shows
                        // a toast.
                        ToastUtil.showInCenter(getString(R.string.loading_failed));
                    }
                }

                @Override
                public void failedResponse(int errorCode, String message, Header[] headers) {
                    super.failedResponse(errorCode, message, headers);
                    isLoading = false;
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    pullRefreshList.onRefreshComplete();
                    ToastUtil.showInCenter(getString(R.string.loading_failed));
                }
            });
        } else if (pageMode == TYPE_SECOND) {
            AccountDetailsApi.AccountDetailListRequest2 request = new AccountDetailsApi.AccountDetailListRequest2(1, categoryIndexToQuery, subIndexToQuery, pageIndex, pageSize, startMillis / 1000, endMillis / 1000);
            api.fetch(request, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    isLoading = false;
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    pullRefreshList.onRefreshComplete();
                    AccountDetailsApi.AccountDetailListResponse2 listResponse = (AccountDetailsApi.AccountDetailListResponse2) response;
                    if (!listResponse.isStatusError()) {
                        List<AccountDetailsEntity> details = listResponse.payload.result;
                        if (isPullDown) {
                            detailAdapter.setDetails(details);
                        } else {
                            detailAdapter.addDetails(details);
                        }
                    } else {
                        ToastUtil.showInCenter(getString(R.string.loading_failed));
                    }
                }

                @Override
                public void failedResponse(int errorCode, String message, Header[] headers) {
                    super.failedResponse(errorCode, message, headers);
                    isLoading = false;
                    pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    pullRefreshList.onRefreshComplete();
                    ToastUtil.showInCenter(getString(R.string.loading_failed));
                }
            });
        }
    }

    /**
     * position is the tapped row of the date chooser: 0 edits the start day and 1 the end day. The
     * dialog opens on today's date.
     */
    private void showDatePicker(final int position) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker counts months from 0, so month + 1 gives the calendar month before
                // padding.
                String dateText = padTwoDigits(year) + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(day);
                dateRange[position] = dateText;
                // Keeps the start no later than the end. Picking an end day before the current
                // start swaps the two, so the range still runs forward.
                if (parseStartMillis(dateRange[0]) > parseStartMillis(dateRange[1])) {
                    String tmp = dateRange[0];
                    dateRange[0] = dateRange[1];
                    dateRange[1] = tmp;
                }
                // The new range is not loaded here. It takes effect when the panel closes and
                // isFilterChanged sees the changed dates.
                selectedDates = dateRange;
                chooseAdapter.setItems(selectedDates, position);
                dateRangeText.setText(dateRange[0] + rangeSeparator + dateRange[1]);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    /**
     * Hiding the panel is the only point where a changed filter starts a reload.
     */
    private void toggleFilterPanel() {
        if (isFilterVisible) {
            isFilterVisible = false;
            filterPanel.setVisibility(View.INVISIBLE);
            if (isFilterChanged()) {
                // Forces the pull-down path so setRefreshing resets pageIndex and replaces the
                // list instead of appending: setting the mode again makes pull-from-start the
                // current one.
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                pullRefreshList.setRefreshing();
            }
        } else {
            isFilterVisible = true;
            filterPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the mode set by createIntent. Only modes 1 and 2 assign the option tables that the
     * setText calls below read.
     */
    private void initView() {
        categoryText = (TextView) findViewById(R.id.tv_category);
        filterPanel = (LinearLayout) findViewById(R.id.ll_filter);
        chooseListView = (ListView) findViewById(R.id.listview_choose);
        dateRangeText = (TextView) findViewById(R.id.tv_date_range);
        subCategoryText = (TextView) findViewById(R.id.tv_sub_category);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullRefreshList.getRefreshableView();
        int mode = getIntent().getIntExtra(INTENT_TYPE_KEY, TYPE_ALL);
        pageMode = mode;
        if (mode == TYPE_FIRST) {
            currentOptions = typeOptions;
            currentOptionsByCategory = typeOptionsByCategory;
        } else if (mode == TYPE_SECOND) {
            currentOptions = statusOptions;
            currentOptionsByCategory = statusOptionsByCategory;
        }
        chooseAdapter = new AccountDetailChooseAdapter(this);
        chooseListView.setAdapter(chooseAdapter);
        detailAdapter = new AccountDetailAdapter(this, pageMode);
        listView.setAdapter(detailAdapter);
        categoryText.setText(currentOptions[categoryIndex]);
        dateRangeText.setText(dateRange[0] + rangeSeparator + dateRange[1]);
        // Row 0 is used because categoryIndex starts at 0.
        subCategoryText.setText(currentOptionsByCategory[0][subIndex]);
        categoryText.setOnClickListener(this);
        dateRangeText.setOnClickListener(this);
        subCategoryText.setOnClickListener(this);
        filterPanel.setOnClickListener(this);
        chooseListView.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);
        // The activity is the click listener for the headers and the panel, the item listener for
        // both the chooser and the detail list, and the refresh listener.
        pullRefreshList.setOnRefreshListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // Ignores a quick repeat tap on the same view before any state changes.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/pay/activity/AccountDetailsListActivity");
        // Stored before the switch so the next chooser pick knows which header filled the list.
        lastClickedId = view.getId();
        switch (view.getId()) {
            case R.id.tv_category:
                // With a single category there is nothing to pick, so the panel is neither filled
                // nor toggled.
                if (currentOptions.length == 1) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                selectedDates = currentOptions;
                chooseAdapter.setItems(selectedDates, categoryIndex);
                break;
            case R.id.tv_date_range:
                selectedDates = dateRange;
                // -1 highlights no row, since either date can be edited.
                chooseAdapter.setItems(selectedDates, -1);
                break;
            case R.id.tv_sub_category:
                selectedDates = currentOptionsByCategory[categoryIndex];
                chooseAdapter.setItems(selectedDates, subIndex);
                break;
            // Tapping the panel itself only toggles it. Because an invisible view receives no
            // touches, this tap always closes the panel.
            case R.id.ll_filter:
            default:
                break;
        }
        // Every header tap toggles the panel, so a tap while it is open refills the chooser but
        // also closes the panel, which may start a reload.
        toggleFilterPanel();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation begin and end hooks wrap each lifecycle call to super here and in the
        // other lifecycle overrides.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_account_details_list);
        initView();
        // Starts the first load: setRefreshing runs the pull-down listener, which resets the page
        // to 0 and calls loadData.
        pullRefreshList.setRefreshing();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (XClickUtil.isFastDoubleClick()) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, position);
        // Tells a pick in the filter chooser apart from a tap on a detail row by the adapter
        // behind the list.
        if (adapterView.getAdapter() == chooseAdapter) {
            if (lastClickedId == R.id.tv_category) {
                // A new category resets subIndex to 0 because rows differ in length. For example,
                // withdraw at index 4 of the first type row has no index 4 in the 3-entry rows.
                if (categoryIndex != position) {
                    subIndex = 0;
                }
                categoryIndex = position;
                categoryText.setText(currentOptions[position]);
                subCategoryText.setText(currentOptionsByCategory[categoryIndex][subIndex]);
                toggleFilterPanel();
            } else if (lastClickedId == R.id.tv_date_range) {
                showDatePicker(position);
            } else if (lastClickedId == R.id.tv_sub_category) {
                subIndex = position;
                subCategoryText.setText(currentOptionsByCategory[categoryIndex][position]);
                toggleFilterPanel();
            }
        } else {
            // Opens the detail screen for the tapped record and passes the page mode along.
            AccountDetailsEntity entity = (AccountDetailsEntity) listView.getItemAtPosition(position);
            Intent intent = AccountDetailsItemActivity.createIntent(this, entity, pageMode);
            startActivity(intent);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both fields are updated even when a load is already running. That request's callback
        // reads isPullDown only when it completes.
        pageIndex = 0;
        isPullDown = true;
        if (!isLoading) {
            loadData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is increased before the isLoading check, so it changes even when no
        // request is sent.
        pageIndex++;
        isPullDown = false;
        if (!isLoading) {
            loadData();
        }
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
}

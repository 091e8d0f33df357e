/*
 * Shows the coin transaction history as a paged list backed by LoadedRecord. Each resume calls
 * refresh, which reloads from page 0 enough rows to cover what is already loaded, replaces the
 * list, and shows the empty view when nothing comes back. When scrolling stops on the last loaded
 * row, loadMore appends the next page and advances pageIndex, until an empty page clears hasMore.
 * The adapter builds each row's amount, time, sign and type tag from the record's fields.
 */
package com.cyrotec.app.mass.pay.activity;

import com.cyrotec.app.mass.pay.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.mass.pay.apiEntity.AccountDetailListResponseEntity;
import com.cyrotec.app.mass.pay.apiEntity.AccountDetailsEntity;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 田贝明细列表页面
 */
@Router(path = "tcoin_inout_list")
@NBSInstrumented
@PageInfo(business = "tianbei", owner = "张三", pageName = "田贝-田币明细界面", pageSubtitle = "")
public class TCoinInOutDetailActivity extends YMTPayActivity {

    /**
     * Rows per page, used for loadMore requests and to round refresh sizes to whole pages.
     */
    private final int pageSize = 20;

    /**
     * Only loadMore changes it, clearing it when a page comes back empty; after that the scroll
     * listener no longer starts loads.
     */
    private boolean hasMore = true;

    /**
     * True while a loadMore request is in flight, so a second one is not started.
     */
    private boolean isLoadingMore = false;

    /**
     * The next page to request. After a non-empty refresh it is the number of pages refresh
     * covered, because refresh always reloads from page 0.
     */
    private int pageIndex = 0;

    /**
     * Every row shown, in the order the server returned them; null until the first successful
     * reply. refresh replaces the list with the reply's list, and loadMore appends to it.
     */
    @Nullable
    private ArrayList<AccountDetailsEntity> LoadedRecord;

    /**
     * Formats trans_date after the adapter multiplies it by 1000, so the field is read as seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Set in onCreate to at most two and at least zero fraction digits, so 1250 hundredths shows
     * as 12.5 and 1200 as 12.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Hidden by initEmptyView; refresh shows it in place of the list when it gets no rows.
     */
    CommonEmptyView emptyView;

    private ListView detailList;

    private BaseAdapter adapter = new BaseAdapter() {

        class ViewHolder {
            @Nullable
            public TextView signText;
            @Nullable
            public TextView amountText;
            @Nullable
            public TextView descText;
            @Nullable
            public TextView dateText;
            @Nullable
            public TextView tagText;
        }

        // Returns null when nothing has loaded; getCount is 0 then, so the list asks for no rows.
        @Override
        public AccountDetailsEntity getItem(int position) {
            if (LoadedRecord != null) {
                return LoadedRecord.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return LoadedRecord == null ? 0 : LoadedRecord.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AccountDetailsEntity item = getItem(position);
            ViewHolder viewHolder;
            // The first use of a row view inflates the layout and stores a new holder as its tag;
            // a recycled view reuses the holder found in its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_tcoin_detail, null);
                viewHolder = new ViewHolder();
                viewHolder.signText = convertView.findViewById(R.id.tv_sign);
                viewHolder.amountText = convertView.findViewById(R.id.tv_amount);
                viewHolder.descText = convertView.findViewById(R.id.tv_desc);
                viewHolder.dateText = convertView.findViewById(R.id.tv_date);
                viewHolder.tagText = convertView.findViewById(R.id.tv_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 交易价格
            if (viewHolder.amountText != null) {
                // amt is in hundredths: with the format from onCreate, 1999 shows as 19.99 and 500
                // as 5.
                viewHolder.amountText.setText(numberFormat.format(item.amt / 100d) + "");
            }

            // 交易描述
            if (viewHolder.descText != null) {
                viewHolder.descText.setText(item.desc + "");
            }

            // 交易时间
            if (viewHolder.dateText != null && item != null) {
                // The long literal makes the product a millisecond long, which SimpleDateFormat
                // formats as a Number.
                viewHolder.dateText.setText(dateFormat.format(item.trans_date * 1000L));
            }

            // 交易符号
            if (viewHolder.signText != null && item != null) {
                // Types 1, 2 and 4 show a plus and type 3 a minus; other types set no sign here.
                switch (item.trans_type) {
                    case 1:
                        viewHolder.signText.setText("+");
                        break;
                    case 2:
                        viewHolder.signText.setText("+");
                        break;
                    case 3:
                        viewHolder.signText.setText("-");
                        break;
                    case 4:
                        viewHolder.signText.setText("+");
                        break;
                }

            }

            // 交易类型
            if (viewHolder.tagText != null && item != null) {
                // Each known type sets its own label, text colour and outline background. Other
                // types get the type 1 colour and background, with no label set here.
                switch (item.trans_type) {
                    case 1:
                        viewHolder.tagText.setText("买");
                        viewHolder.tagText.setTextColor(Color.parseColor("#00AC8B"));
                        viewHolder.tagText.setBackgroundResource(R.drawable.bg_stroke_00ac8b_20r);
                        break;
                    case 2:
                        viewHolder.tagText.setText("赚");
                        viewHolder.tagText.setTextColor(Color.parseColor("#41A5FB"));
                        viewHolder.tagText.setBackgroundResource(R.drawable.bg_stroke_41a5fb_20r);
                        break;
                    case 3:
                        viewHolder.tagText.setText("花");
                        viewHolder.tagText.setTextColor(Color.parseColor("#FF7901"));
                        viewHolder.tagText.setBackgroundResource(R.drawable.bg_stroke_ff7901_20r);
                        break;
                    case 4:
                        viewHolder.tagText.setText("退");
                        viewHolder.tagText.setTextColor(Color.parseColor("#F43530"));
                        viewHolder.tagText.setBackgroundResource(R.drawable.bg_stroke_f43530_20r);
                        break;
                    default:
                        viewHolder.tagText.setTextColor(Color.parseColor("#00AC8B"));
                        viewHolder.tagText.setBackgroundResource(R.drawable.bg_stroke_00ac8b_20r);
                        break;
                }
            }

            return convertView;
        }
    };

    /**
     * Must run after setContentView, since it looks the view up in the inflated layout; the view
     * stays hidden until refresh finds no rows.
     */
    private View initEmptyView() {
        emptyView = findViewById(R.id.common_empty_view);
        emptyView.setTitle("暂无消费记录");
        emptyView.setVisibility(View.GONE);
        return emptyView;
    }


    /**
     * Requests page pageIndex of size pageSize. A non-empty result is appended and the next page
     * becomes current, while an empty one stops further loads. An error status or null payload
     * changes nothing but the in-flight flag.
     */
    private void loadMore() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        this.api.fetch(new AccountDetailsApi.TCoinDetailListRequest(pageIndex, pageSize), new APICallback<AccountDetailsApi.TCoinDetailListResponse>() {
            @Override
            public void completedResponse(IAPIRequest api, AccountDetailsApi.TCoinDetailListResponse response) {
                // The flag is cleared on both success and failure so a later scroll can start
                // another request.
                isLoadingMore = false;
                if (!response.isStatusError() && response.payload != null) {
                    if (LoadedRecord == null) {
                        LoadedRecord = new ArrayList<>();
                    }
                    List<AccountDetailsEntity> result = response.payload.result;
                    if (result == null || result.size() == 0) {
                        hasMore = false;
                    } else {
                        // pageIndex only advances when rows arrive, so a page that comes back
                        // empty is not skipped past.
                        pageIndex += 1;
                        LoadedRecord.addAll(response.payload.result);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                isLoadingMore = false;
                super.failedResponse(statusCode, content, headers);
            }

        });
    }

    /**
     * Starts from page 0 and replaces the loaded rows as a whole, so each return to the page shows
     * the server's current list from the top.
     */
    private void refresh() {
        this.pageIndex = 0;
        // Asks for at least as many rows as are already loaded, rounded up to whole pages. With 45
        // rows loaded the request is page 0 of size 60, and with 7 rows it is size 20, so the
        // visible list does not shrink to one page.
        this.api.fetch(new AccountDetailsApi.TCoinDetailListRequest(pageIndex, this.LoadedRecord != null && this.LoadedRecord.size() >= pageSize ? (this.LoadedRecord.size() + pageSize - 1) / pageSize * pageSize : pageSize), new APICallback<AccountDetailsApi.TCoinDetailListResponse>() {
            @Override
            public void completedResponse(IAPIRequest api, AccountDetailsApi.TCoinDetailListResponse response) {
                if (!response.isStatusError()) {
                    AccountDetailListResponseEntity payload = response.payload;
                    if (payload != null) {

                        // The reply's list becomes the backing list itself; a null result leaves
                        // LoadedRecord null and the adapter reports zero rows.
                        LoadedRecord = (ArrayList<AccountDetailsEntity>) payload.result;

                        if (LoadedRecord == null || LoadedRecord.size() == 0) {
                            detailList.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // The next loadMore asks for the first page after the reloaded rows.
                            pageIndex = (LoadedRecord.size() + pageSize - 1) / pageSize;
                            detailList.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        // Notified in both branches so the list matches the new rows, or becomes
                        // empty.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
            }

        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcoin_detail);

        detailList = findViewById(R.id.lv_detail);
        detailList.setAdapter(adapter);

        initEmptyView();

        setTitleText("田币明细");
        getTitleBar().getTitleView().setTextColor(0xFF333333);

        // Loads only when scrolling stops with the last loaded row visible; with 20 rows loaded, a
        // load starts once position 19 is on screen. It needs LoadedRecord to be non-null, so it
        // waits for the first refresh.
        detailList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (hasMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && LoadedRecord != null
                        && view.getLastVisiblePosition() == LoadedRecord.size() - 1) {
                    //加载更多功能的代码
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(0);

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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();

        // This also gives the first display, since onResume follows onCreate, and it reloads on
        // every return from another page.
        refresh();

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

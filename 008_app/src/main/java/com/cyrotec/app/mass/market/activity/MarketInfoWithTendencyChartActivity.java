/*
 * A market detail screen that reads product, breed and location ids from its launch intent,
 * fetches one market-info record for them and binds it to a trend chart, a horizontal row of breed
 * filter buttons, a price list and an analysis list. Picking a filter button swaps the product and
 * breed ids and fetches again, so each fetch rebuilds the whole screen from the marketInfo field
 * through bindMarketInfo. Scrolling the root view slides the filter bar up out of sight and the
 * trial banner down out of sight, each at a third of the scroll delta and within set limits.
 * Payment type decides whether a paid-content tip and a trial banner are shown.
 */
package com.cyrotec.app.mass.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.MarketPrefrences;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.adapter.MarketDescLiteAdapter;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.BreedMarketEntity;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoV13Entity;
import com.cyrotec.app.mass.market.view.MarketTendencyView;
import com.cyrotec.app.mass.market.view.MarketTrailView;
import com.cyrotec.app.mass.market.view.PriceSubscribeHintView;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.CommonTipsConfigEntity;
import com.cyrotec.app.plugin.common.manager.CommonTitleTipsManager;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;
import com.cyrotec.app.plugin.common.view.MenuWindow;
import com.cyrotec.app.plugin.common.view.NoScroll2GetChildChangeScrollView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;

import org.apache.http.Header;

@PageID("page_market_info_tendency_chart")
@PageName(value = "行情详情趋势图页|查看行情详情趋势页")
public class MarketInfoWithTendencyChartActivity extends MarketActivity {
    /**
     * Current product and breed used as request keys; both are replaced whenever a filter button
     * is picked.
     */
    long productId;
    long breedId;
    /**
     * Stays 0 when the intent extra is missing or not a number.
     */
    private long mainLocId;

    /**
     * Formats the record date for the time label, e.g. 2023/05/01 style year/month/day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    private RadioGroup tabGroup, filterGroup, trendTypeGroup;
    private MarketTendencyView tendencyView;
    private RadioButton analyzeTab;
    private TextView timeText;
    private MenuWindow menuWindow;
    private ImageView menuButton;

    LocationMarketInfoV13Entity marketInfo;
    MarketTrailView trailView;
    ListView analyzeList, priceList;
    HorizontalScrollView filterScroll;
    NoScroll2GetChildChangeScrollView rootScroll;

    private View shadowView;
    View stoneView;

    private View filterView;

    /**
     * Scrolls the filter bar so the button after the picked one comes into view, then loads data
     * for the picked filter.
     */
    private RadioGroup.OnCheckedChangeListener filterCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton checkedView = (RadioButton) group.findViewById(checkedId);
            RadioButton nextView = null;
            // Finds the picked button's index; when it is the last child nextView stays null.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) == checkedView && i != group.getChildCount() - 1) {
                    nextView = (RadioButton) group.getChildAt(i + 1);
                    break;
                }
            }
            if (nextView != null) {
                // When the next button's right edge lies past the screen width, scrolls by that
                // button's width plus a margin so it is fully shown.
                if (nextView.getRight() > DisplayUtil.getScreenWidth()) {
                    filterScroll.smoothScrollBy(nextView.getWidth() + getResources().getDimensionPixelSize(R.dimen.px_50), 0);
                }
            } else {
                // When the last button was picked, scrolls by its own width toward the end of the
                // row.
                filterScroll.smoothScrollBy(checkedView.getWidth(), 0);
            }
            // Each button's tag holds the FilterEntity it was built from in bindMarketInfo, so the
            // new ids come from the server data rather than the view.
            LocationMarketInfoV13Entity.FilterEntity tag = (LocationMarketInfoV13Entity.FilterEntity) checkedView.getTag();
            productId = tag.product_id;
            breedId = tag.breed_id;
            requestMarketInfo();
            // Reports breedId when it is set, else productId.
            StatServiceUtil.trackEventMultiParams(new String[]{"location_market_info_tendency", "select", "breed", "supply_id", (breedId == 0 ? productId : breedId) + ""});
        }
    };
    private MarketListLiteAdapter priceAdapter;
    private MarketAnalyzeAdapter analyzeAdapter;

    /**
     * Id given to the next generated filter button; it only grows, so buttons from a later rebind
     * never reuse an id from an earlier one.
     */
    private int nextFilterId = 900;
    private View supplyTrendTab;
    private View purchaseTrendTab;
    /**
     * True unless the intent carried need_login set to "1"; see getIntent2Me for the inverted
     * encoding.
     */
    private boolean needLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_info_with_tendency);
        // parseIntent returns true in every case, so unparsable ids reach the request as 0 rather
        // than closing the screen.
        if (!parseIntent(getIntent())) {
            finish();
            return;
        }
        bindViews();
        // When login is needed and SMS verification is started, the first fetch is skipped here;
        // onActivityResult refreshes on a non-cancelled result for request code 1215.
        if (needLogin && PhoneNumberManager.getInstance().goes2SmsVerification("", this)) {
            return;
        }
        refreshData();
    }

    private void refreshData() {
        requestMarketInfo();
    }

    private void bindViews() {
        filterGroup = (RadioGroup) findViewById(R.id.rg_filter);
        filterView = findViewById(R.id.fl_filter);
        shadowView = findViewById(R.id.iv_shadow);
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        stoneView = findViewById(R.id.ll_stone);
        analyzeList = (ListView) findViewById(R.id.lv_market_analyze);
        priceList = (ListView) findViewById(R.id.lv_market_info);
        tendencyView = (MarketTendencyView) findViewById(R.id.mtv);
        trailView = (MarketTrailView) findViewById(R.id.trail_view);
        timeText = (TextView) findViewById(R.id.tv_time);
        analyzeTab = (RadioButton) findViewById(R.id.rb_market_anylaze);
        filterScroll = (HorizontalScrollView) findViewById(R.id.hsv);
        supplyTrendTab = findViewById(R.id.rb_market_info_trend_type_supply);
        purchaseTrendTab = findViewById(R.id.rb_market_info_trend_type_purchase);
        rootScroll = (NoScroll2GetChildChangeScrollView) findViewById(R.id.sc_market_info_root);
        // Jumps to the analysis list, stopping a small margin above its top edge.
        findViewById(R.id.rb_market_anylaze).setOnClickListener(v -> {
            rootScroll.smoothScrollTo(0, analyzeList.getTop() - getResources().getDimensionPixelSize(R.dimen.px_30));
            StatServiceUtil.trackEventSingleParam("location_market_info_tendency", "function", "see_market_anylaze");
        });
        findViewById(R.id.rb_price_detail).setOnClickListener(v -> {
            rootScroll.smoothScrollTo(0, priceList.getTop());
            StatServiceUtil.trackEventSingleParam("location_market_info_tendency", "function", "see_price_info");
        });
        // The listener's fourth argument is the previous scroll Y, so updateHeaderTranslation
        // receives current and previous positions, not a delta.
        rootScroll.setOnScrollChangedListener((l, t, oldl, oldt) -> updateHeaderTranslation(t, oldt));

        trendTypeGroup = (RadioGroup) findViewById(R.id.rg_market_info_trend_type);
        trendTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switchTrendType(checkedId);
        });
    }

    /**
     * Moves the filter bar by a third of the scroll change, clamped between 0 and minus its
     * height. Example: bar 100 px, scroll from 370 to 400, current offset -20; (370-400)/3 = -10
     * gives -30. Within three bar heights of the top the bar is pinned at 0 and the shadow shows.
     */
    final void updateHeaderTranslation(int scrollY, int dy) {
        int filterHeight = filterScroll.getHeight();
        boolean isTop = scrollY < 3 * filterHeight;
        shadowView.setVisibility(isTop ? View.VISIBLE : View.GONE);
        // Integer division: changes below 3 px move nothing, and downward scrolling gives a
        // negative value that moves the bar up.
        float filterY = isTop ? 0 : filterScroll.getTranslationY() + (dy - scrollY) / 3;
        if (filterY > 0) {
            filterY = 0;
        } else if (Math.abs(filterY) > filterHeight) {
            filterY = -filterHeight;
        }
        filterScroll.setTranslationY(filterY);
        // The trial banner is moved on the same scroll event, in the opposite direction.
        updateTrailTranslation(scrollY, dy);
    }

    /**
     * Pushes the trial banner down when scrolling down and back up when scrolling up, limited to 0
     * through guideHeight, the distance from the banner top to the window bottom.
     */
    private void updateTrailTranslation(int scrollY, int dy) {
        int totalHeight = rootScroll.getChildAt(0).getMeasuredHeight();
        int guideHeight = getWindow().getDecorView().getHeight() - trailView.getTop();

        //当处于顶部时不动作
        boolean isTop = scrollY < 2 * guideHeight;
        // Example: guideHeight 200, scroll from 470 to 500, current offset 50; 50 + 30/3 = 60,
        // still below the 200 limit.
        float y = isTop ? 0 : trailView.getTranslationY() + (scrollY - dy) / 3;
        if (y < 0) {
            y = 0;
        } else if (Math.abs(y) > guideHeight || scrollY == totalHeight) {
            y = guideHeight;
        }
        trailView.setTranslationY(y);
    }

    /**
     * Shows the paid-content tip only while the stored preference asks for it; closing the tip
     * clears that preference so it does not come back.
     */
    private void showMemberTips() {
        if (MarketPrefrences.getInstance().shouldCheckShowPayedHint()) {
            CommonTipsConfigEntity tipEntity = new CommonTipsConfigEntity();
            tipEntity.content = "付费用户专享内参";
            tipEntity.cancelable = true;
            CommonTitleTipsManager.configCommonTipView(findViewById(R.id.view_ymt_common_title_tips), tipEntity);
            TextView content = (TextView) findViewById(R.id.tv_content);
            content.setTextColor(getResources().getColor(R.color.color_999999));
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            findViewById(R.id.iv_close).setOnClickListener(v -> {
                findViewById(R.id.view_ymt_common_title_tips).setVisibility(View.GONE);
                MarketPrefrences.getInstance().clearCheckShowHint();
            });
        }
    }

    /**
     * Redraws the chart from the trend list that matches the chosen tab; does nothing before the
     * first successful fetch. Price trends draw with isIndex(false), supply and purchase trends
     * with isIndex(true).
     */
    private void switchTrendType(int checkedId) {
        if (marketInfo == null) {
            return;
        }
        switch (checkedId) {
            case R.id.rb_market_info_trend_type_price:
                StatServiceUtil.trackEventSingleParam("location_market_info_tendency", "function", "price_trend");
                tendencyView.isIndex(false);
                tendencyView.updateTrendData(marketInfo.trend);
                break;
            case R.id.rb_market_info_trend_type_supply:
                tendencyView.isIndex(true);
                StatServiceUtil.trackEventSingleParam("location_market_info_tendency", "function", "supply_trend");
                tendencyView.updateTrendData(marketInfo.supply_trend);
                break;
            case R.id.rb_market_info_trend_type_purchase:
                tendencyView.isIndex(true);
                StatServiceUtil.trackEventSingleParam("location_market_info_tendency", "function", "purchase_trend");
                tendencyView.updateTrendData(marketInfo.purchase_trend);
                break;
        }
    }

    /**
     * Reads the ids from string extras; a missing or non-numeric extra makes Long.parseLong throw
     * NumberFormatException, which is logged and leaves that field unchanged, 0 on first launch.
     */
    private boolean parseIntent(Intent intent) {
        String productParam = intent.getStringExtra("product_id");
        String breedParam = intent.getStringExtra("breed_id");
        String locParam = intent.getStringExtra("main_loc_id");
        try {
            productId = Long.parseLong(productParam);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            breedId = Long.parseLong(breedParam);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            mainLocId = Long.parseLong(locParam);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Only the exact string "1" turns login off; a missing extra means login is needed.
        needLogin = !"1".equals(intent.getStringExtra("need_login"));

        return true;

    }

    /**
     * Fetches the record for the current location, product and breed with a progress dialog shown.
     * A status-error response only hides the dialog and leaves the screen as it was; a transport
     * failure shows a toast and closes the screen.
     */
    final void requestMarketInfo() {
        showProgressDialog();
        API.fetch(new MarketApi.LocationMarketInfoV13Request(mainLocId, productId, breedId),
                new APICallback<MarketApi.MarketInfoV13Response>() {

                    @Override
                    public void completedResponse(IAPIRequest request, MarketApi.MarketInfoV13Response response) {
                        dismissProgressDialog();
                        MarketApi.MarketInfoV13Response marketResponse = response;
                        if (!marketResponse.isStatusError()) {
                            marketInfo = marketResponse.getResult();
                            bindMarketInfo();
                        }
                    }

                    @Override
                    public void failedResponse(int httpStatusCode, String errResponse, Header[] headers) {
                        super.failedResponse(httpStatusCode, errResponse, headers);
                        dismissProgressDialog();
                        ToastUtil.show("服务暂不可用，请稍后重试");
                        finish();
                    }


                });
    }

    /**
     * Rebuilds every section from marketInfo; safe to call again after each fetch, as adapters are
     * reused and filter buttons recreated.
     */
    final void bindMarketInfo() {
        if (marketInfo != null) {
            setTitleText(marketInfo.title);
            timeText.setText(dateFormat.format(marketInfo.date));
            // Detaching the listener before adding buttons keeps the pre-checked button from
            // firing filterCheckListener and starting another fetch in a loop.
            filterGroup.removeAllViews();
            filterGroup.setOnCheckedChangeListener(null);
            // Resets the trend tabs to price; with marketInfo set, the tab listener may also call
            // switchTrendType, and the lines after redraw the price trend either way.
            trendTypeGroup.check(R.id.rb_market_info_trend_type_price);
            tendencyView.isIndex(false);
            tendencyView.updateTrendData(marketInfo.trend);
            if (marketInfo.filter != null) {
                for (LocationMarketInfoV13Entity.FilterEntity filter : marketInfo.filter) {
                    RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_filter_tab, null);
                    // Each button is a fixed px_88 high with px_24 side margins.
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_88));
                    params.setMargins(getResources().getDimensionPixelSize(R.dimen.px_24), 0, getResources().getDimensionPixelSize(R.dimen.px_24), 0);
                    rb.setLayoutParams(params);
                    rb.setTag(filter);
                    rb.setText(filter.name);
                    // The button whose breed matches the current breedId starts checked.
                    if (filter.breed_id == breedId) {
                        rb.setChecked(true);
                    }
                    rb.setId(nextFilterId++);
                    filterGroup.addView(rb);
                }
                filterGroup.setOnCheckedChangeListener(filterCheckListener);
            }

            if (marketInfo.price_infomation != null) {
                // The price adapter is built once; later fetches give the new list to the same
                // adapter.
                if (priceAdapter == null) {
                    priceAdapter = new MarketListLiteAdapter(marketInfo.price_infomation, this);
                    priceList.setAdapter(priceAdapter);
                } else {
                    priceAdapter.notifyDataSetChanged(marketInfo.price_infomation);
                }
            }

            // Trend tabs are shown only when the price trend has at least one point.
            if (marketInfo.trend == null || marketInfo.trend.data == null || marketInfo.trend.data.size() == 0) {
                trendTypeGroup.setVisibility(View.GONE);
            } else {
                trendTypeGroup.setVisibility(View.VISIBLE);
            }

            // An empty or missing analysis list hides both the list and its tab.
            if (marketInfo.analyze_infomation != null && marketInfo.analyze_infomation.size() > 0) {
                analyzeList.setVisibility(View.VISIBLE);
                if (analyzeAdapter == null) {
                    analyzeAdapter = new MarketAnalyzeAdapter(marketInfo.analyze_infomation);
                    analyzeList.setAdapter(analyzeAdapter);
                } else {
                    analyzeAdapter.notifyDataSetChanged(marketInfo.analyze_infomation);
                }
                analyzeTab.setVisibility(View.VISIBLE);
            } else {
                analyzeList.setVisibility(View.GONE);
                analyzeTab.setVisibility(View.GONE);
            }

            // Supply and purchase tabs stay visible but are disabled when their trend has no
            // points, so they cannot be picked.
            LocationMarketInfoV13Entity.TendencyEntity supplyTendency = marketInfo.supply_trend;
            if (supplyTendency == null || supplyTendency.data == null || supplyTendency.data.size() == 0) {
                supplyTrendTab.setEnabled(false);
            } else {
                supplyTrendTab.setEnabled(true);
            }
            LocationMarketInfoV13Entity.TendencyEntity purchaseTendency = marketInfo.purchase_trend;
            if (purchaseTendency == null || purchaseTendency.data == null || purchaseTendency.data.size() == 0) {
                purchaseTrendTab.setEnabled(false);
            } else {
                purchaseTrendTab.setEnabled(true);
            }

            // Types 1 and 2 both show the paid-content tip; other types show nothing.
            switch (marketInfo.payment_type) {
                case 1:
                    showMemberTips();
                    break;
                case 2:
                    showMemberTips();
                    break;
            }

            // Type 2 asks for remaining trial days. A positive count shows the banner and reserves
            // px_200 of bottom space; 0 hides it and frees the space; a negative count changes
            // nothing.
            if (marketInfo.payment_type == 2) {
                MarketTrailView.checkTrail(productId, new MarketTrailView.CheckTrailCallBack() {

                    @Override
                    public void onResult(int leftDay) {
                        if (leftDay > 0) {
                            trailView.setTrailDay(leftDay);
                            trailView.checkShow(productId);
                            trailView.setProduct_id(productId);
                            trailView.setMarketBuyListener(new MarketBuyPopUp.MarketBuyResultListener() {
                                @Override
                                public void onSucc() {
                                    // After a successful purchase the data is fetched again and
                                    // the trial banner and its spacer are removed.
                                    requestMarketInfo();
                                    trailView.setVisibility(View.GONE);
                                    stoneView.getLayoutParams().height = 0;
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onPaying() {
                                }

                                @Override
                                public void onFail(String message) {
                                }
                            });
                            stoneView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.px_200);
                        } else if (leftDay == 0) {
                            trailView.setVisibility(View.GONE);
                            stoneView.getLayoutParams().height = 0;
                        }
                    }
                });
            } else if (marketInfo.payment_type == 1) {
                trailView.setVisibility(View.GONE);
                stoneView.getLayoutParams().height = 0;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for request code 1215 closes the screen; any other result reloads the
        // data.
        if (requestCode == 1215) {
            if (resultCode == RESULT_CANCELED) {
                this.finish();
            } else {
                refreshData();
            }
        }
    }

    /**
     * Creates the menu window on first use and reuses it afterwards.
     */
    public void showMenu() {
        if (menuWindow == null) {
            menuWindow = new MenuWindow(this);
            menuWindow.setMenuAdapter(this);
        }
        menuWindow.show(menuButton);
    }


    /**
     * Builds the launch intent with ids as strings. needLogin is stored inverted, "0" when login
     * is needed and "1" when not, which parseIntent reads back.
     */
    public static Intent getIntent2Me(String productId, String breedId, String mainLocId, boolean needLogin) {
        Intent intent = newIntent(MarketInfoWithTendencyChartActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("breed_id", breedId);
        intent.putExtra("main_loc_id", mainLocId);
        intent.putExtra("need_login", needLogin ? "0" : "1");
        return intent;
    }

    /**
     * Lists analysis entries with useful and useless vote counts; votes cast from this screen are
     * recorded in evaluatedIds.
     */
    class MarketAnalyzeAdapter extends YmtBaseAdapter<LocationMarketInfoV13Entity.AnalyzeEntity> {
        /**
         * Ids voted on while this adapter lives; since the adapter is reused across fetches, the
         * set lasts as long as the activity.
         */
        HashSet<Long> evaluatedIds = new HashSet<>();

        public MarketAnalyzeAdapter(List<LocationMarketInfoV13Entity.AnalyzeEntity> list) {
            super(list, MarketInfoWithTendencyChartActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            LocationMarketInfoV13Entity.AnalyzeEntity data = getItem(position);
            // Inflates a row and caches its text views in a ViewHolder only when no recycled row
            // is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_market_analyze, null);
                holder = new ViewHolder();
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                holder.usefulText = (TextView) convertView.findViewById(R.id.tv_useful);
                holder.publisherText = (TextView) convertView.findViewById(R.id.tv_publisher);
                holder.uselessText = (TextView) convertView.findViewById(R.id.tv_useless);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Text and publisher are rendered as HTML; empty values clear the text so a recycled
            // row does not show the last item's content.
            if (!TextUtils.isEmpty(data.text)) {
                holder.contentText.setText(Html.fromHtml(data.text));
            } else {
                holder.contentText.setText("");
            }
            if (!TextUtils.isEmpty(data.publisher)) {
                holder.publisherText.setText(Html.fromHtml(data.publisher));
            } else {
                holder.publisherText.setText("");
            }

            holder.usefulText.setText("有用 " + data.useful_num);
            // Click listeners are set again on each bind so a recycled row votes for the item now
            // shown, not the one it showed before.
            holder.usefulText.setOnClickListener((v) -> {
                evaluate(data, 1);
            });

            holder.uselessText.setText("没用 " + data.unuseful_num);
            holder.uselessText.setOnClickListener((v) -> {
                evaluate(data, -1);
            });
            holder.publisherText.setOnClickListener((v) -> {
            });
            return convertView;
        }

        /**
         * Sends a vote of 1 for useful or -1 for useless. It first requires SMS verification, then
         * refuses a second vote on the same id. On success the id is recorded, the matching count
         * goes up by one locally and the list redraws; on failure nothing is recorded, so the user
         * can vote again.
         */
        final void evaluate(LocationMarketInfoV13Entity.AnalyzeEntity data, int status) {
            if (PhoneNumberManager.getInstance().goes2SmsVerification("", getActivity())) {
                return;
            }
            if (evaluatedIds.contains(data.id)) {
                ToastUtil.show("您已评价");
                return;
            }

            showProgressDialog();
            API.fetch(new MarketApi.EvaluteMarketAnalyzeRequest(data.id, status), new APICallback<MarketApi.EvaluteMarketAnalyzeResponse>() {

                @Override
                public void completedResponse(IAPIRequest request, MarketApi.EvaluteMarketAnalyzeResponse response) {
                    dismissProgressDialog();
                    MarketApi.EvaluteMarketAnalyzeResponse evaluateResponse = response;
                    if (!evaluateResponse.isStatusError()) {
                        evaluatedIds.add(data.id);
                        if (status == 1) {
                            data.useful_num++;
                        } else {
                            data.unuseful_num++;
                        }
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void failedResponse(int httpStatusCode, String errResponse, Header[] headers) {
                    dismissProgressDialog();
                    super.failedResponse(httpStatusCode, errResponse, headers);
                }

            });
        }

        class ViewHolder {
            public TextView usefulText;
            public TextView contentText;
            public TextView publisherText;
            public TextView uselessText;
        }
    }


    /**
     * Price rows show a breed name with a nested list of its specs; a null entry in the list
     * stands for a follow hint row.
     */
    public class MarketListLiteAdapter extends YmtBaseAdapter<LocationMarketInfoV13Entity.PriceInfoEntity> {
        /**
         * Id passed to the follow hint view; 0 means no hint row is built.
         */
        long subscribeId;

        public MarketListLiteAdapter(List<LocationMarketInfoV13Entity.PriceInfoEntity> list, Context context) {
            super(list, context);
        }

        public void setSubscribeId(long subscribeId) {
            this.subscribeId = subscribeId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LocationMarketInfoV13Entity.PriceInfoEntity data = getList().get(position);
            // For a null entry a hint view is built only when subscribeId is set; otherwise the
            // incoming convertView, possibly null, is returned unchanged.
            if (data == null) {
                if (subscribeId != 0) { //关注提示
                    convertView = new PriceSubscribeHintView(getContext(), subscribeId);
                }
                return convertView;
            }

            // A recycled hint view lacks the price row layout, so a fresh row is inflated in that
            // case.
            if (convertView == null || convertView instanceof PriceSubscribeHintView) {
                convertView = View.inflate(getContext(), R.layout.item_location_market_list_detail, null);
            }

            TextView commentText = (TextView) ViewHolderUtil.get(convertView, R.id.tv_location_market_list_comment);
            TextView marketLocationText = (TextView) ViewHolderUtil.get(convertView, R.id.tv_location_market_list_market_location);
            ListView descListView = (ListView) ViewHolderUtil.get(convertView, R.id.lv_location_market_list_desc);
            TextView goSupplyButton = (TextView) ViewHolderUtil.get(convertView, R.id.bt_location_market_list_go_supply);
            // The go-supply button and comment text are always hidden on this screen.
            goSupplyButton.setVisibility(View.GONE);

            marketLocationText.setText(data.breed_name);
            bindSpecs(position, data, descListView);
            commentText.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Binds the spec list into the row's nested ListView and forwards clicks on it as clicks
         * on the outer row.
         */
        protected void bindSpecs(final int position, LocationMarketInfoV13Entity.PriceInfoEntity data, ListView descListView) {
            List<BreedMarketEntity> specs = data.specs;
            // The nested adapter is kept in the ListView's tag, so a recycled row reuses it and
            // only swaps the data.
            MarketDescLiteAdapter adapter = (MarketDescLiteAdapter) descListView.getTag();
            if (adapter == null) {
                adapter = new MarketDescLiteAdapter(specs, getContext());
                descListView.setAdapter(adapter);
                descListView.setTag(adapter);
            } else {
                adapter.notifyDataSetChanged(specs);
            }

            // The listener is replaced on every bind so it carries the current row's position; the
            // child index is dropped and the outer position passed to the listener from
            // getOnChildClickListener, when one is set.
            adapter.setOnChildClickListener(new OnChildClickListener() {
                @Override
                public void onClick(View view, int childPosition) {
                    OnChildClickListener mOnChildClickListener = getOnChildClickListener();
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onClick(view, position);
                    }
                }
            });

        }
    }
}

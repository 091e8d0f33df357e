/*
 * Shows a market trend card: one of two line charts plus today's price, a trend difference and a
 * legend, each rendered from HTML. Callers set the mode through isIndex before calling
 * updateTrendData. When there is no data, both charts are hidden; otherwise the index chart or the
 * price chart is shown and given the data.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoV13Entity;

/**
 * 行情价格走势图，可切换为指数折线图
 */

public class MarketTendencyView extends FrameLayout {
    private PriceLineChartView priceChart;
    private IndexLineChartView indexChart;
    private TextView todayPriceText;
    private TextView trendDiffText;
    private TextView legendText;
    /**
     * Read only inside updateTrendData, so changing it does not switch a chart that is already
     * drawn until the next update.
     */
    private boolean indexMode;
    public MarketTendencyView(Context context) {
        super(context);
        initViews();
    }


    public MarketTendencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MarketTendencyView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_market_tendency, this);
        todayPriceText = (TextView) findViewById(R.id.tv_today_price);
        trendDiffText = (TextView) findViewById(R.id.tv_diff);
        legendText = (TextView) findViewById(R.id.tv_legend);
        priceChart = (PriceLineChartView) findViewById(R.id.plcv);
        indexChart = (IndexLineChartView) findViewById(R.id.ilcv);
    }

    public void isIndex(boolean indexMode){
        this.indexMode  = indexMode;
    }

    /**
     * 通过请求数据 更新ui
     */
    public void updateTrendData(LocationMarketInfoV13Entity.TendencyEntity entity) {
        // Null or empty data hides both charts, but the three text fields are still updated below;
        // the entity itself must not be null.
        if (entity.data == null || entity.data.size() == 0) {
            priceChart.setVisibility(View.GONE);
            indexChart.setVisibility(View.GONE);
        } else if(indexMode){
            priceChart.setVisibility(View.GONE);
            indexChart.setVisibility(View.VISIBLE);
            indexChart.setData(entity.data);
        }else {
            indexChart.setVisibility(View.GONE);
            priceChart.setVisibility(View.VISIBLE);
            priceChart.setData(entity.data);
        }

        // A null or empty string clears the field so text from an earlier update does not remain.
        if (!TextUtils.isEmpty(entity.today_price)) {
            todayPriceText.setText(Html.fromHtml(entity.today_price));
        } else {
            todayPriceText.setText("");
        }

        // Same rule as the price text: null or empty clears the view.
        if (!TextUtils.isEmpty(entity.trend_text)) {
            trendDiffText.setText(Html.fromHtml(entity.trend_text));
        } else {
            trendDiffText.setText("");
        }

        // Same rule again for the legend.
        if (!TextUtils.isEmpty(entity.desc)) {
            legendText.setText(Html.fromHtml(entity.desc));
        } else {
            legendText.setText("");
        }

    }
}

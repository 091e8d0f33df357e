/*
 * Shows a trial banner with a picture for the current trial day and a buy button whose taps go to
 * MarketTrailView$BuyClickListener. The static checkTrail asks the server for a product's trial
 * days, caches the answers for an hour and reports them through CheckTrailCallBack. Callers pass
 * the day to setTrailDay and set productId and buyListener, which the click listener reads when
 * the button is tapped.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.market.MarketPrefrences;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.util.DateUtil;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;

import org.apache.http.Header;

import java.util.HashMap;

/**
 * 小试牛刀 试用提示视图
 */

public class MarketTrailView extends FrameLayout {
    private TextView buyButton;
    private ImageView trailImage;

    /**
     * Indexed by day minus one, so day 1 maps to the first picture and day 7 to the last.
     */
    private int[] trailDrawables = new int[]{R.drawable.trail_1, R.drawable.trail_2,
            R.drawable.trail_3, R.drawable.trail_4, R.drawable.trail_5, R.drawable.trail_6,
            R.drawable.trail_7};

    public MarketTrailView(Context context) {
        super(context);
        initViews();
    }

    public MarketTrailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MarketTrailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_market_trail, this);
        trailImage = (ImageView) findViewById(R.id.iv_pic);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(new MarketTrailView$BuyClickListener(this));
    }

    /**
     * 按试用天数设置图片
     *
     * @param trailDay 试用第几天（1-7）
     */
    public void setTrailDay(int trailDay) {
        // Days outside 1 to 7 return without changing the picture, so the previous one stays.
        if (trailDay < 1 || trailDay > 7) {
            return;
        }
        // For example, trailDay 3 selects index 2, the third picture.
        trailImage.setImageResource(trailDrawables[trailDay - 1]);
    }

    long productId;

    public void setProduct_id(long product_id) {
        this.productId = product_id;
    }

    MarketBuyPopUp.MarketBuyResultListener buyListener;

    public void setMarketBuyListener(MarketBuyPopUp.MarketBuyResultListener l) {
        this.buyListener = l;
    }

    /**
     * One timestamp is shared by all product ids, so any response or failure for one id restarts
     * the hour for every cached id.
     */
    static long lastCheckTime = 0;
    /**
     * Static, keyed by product id and holding the last successful trial-day count for each id.
     */
    static HashMap<Long, Integer> trialDaysCache = new HashMap<>();

    /**
     * 静态检查是否应该设置显示小试牛刀
     * 结果缓存一小时
     */
    public static void checkTrail(long l, CheckTrailCallBack back) {
        // A cached value is used only when it is present and fewer than 3,600,000 ms have passed
        // on the elapsed-realtime clock; with a last check at 1,000,000 and now at 4,000,000, the
        // gap of 3,000,000 is a hit.
        if (trialDaysCache.get(l) != null && SystemClock.elapsedRealtime() - lastCheckTime < 3600 * 1000) {
            if (back != null) {
                back.onResult(trialDaysCache.get(l));
            }
            return;
        }
        API.fetch(new MarketApi.MarketTrailCheckRequest(l), new APICallback<MarketApi.MarketTrailCheckResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, MarketApi.MarketTrailCheckResponse response) {
                lastCheckTime = SystemClock.elapsedRealtime();
                // On a status error, the timestamp is updated but nothing is cached and the
                // callback is not called.
                if (!response.isStatusError()) {
                    trialDaysCache.put(l, response.trial_days);
                    if (back != null) back.onResult(response.trial_days);
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                lastCheckTime = SystemClock.elapsedRealtime();
                // A failure reports 0 without caching it, so the next call for this id fetches
                // again.
                if (back != null) back.onResult(0);

            }

        });
    }


    public interface CheckTrailCallBack {
        /**
         * Receives the trial-day count, or 0 after a failed request.
         */
        void onResult(int no);
    }

    public void checkShow(long l) {
        MarketPrefrences.getInstance().getLastShowDate(l);
        DateUtil.getTimeStamp(System.currentTimeMillis(), "yy-MM-dd");
        // The view is always made visible at the end, whatever the two calls above return.
        setVisibility(VISIBLE);
    }
}

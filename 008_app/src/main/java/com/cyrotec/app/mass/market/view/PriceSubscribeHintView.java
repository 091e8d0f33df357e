/*
 * Shows a prompt for one product's market-data service, with a subscribe button and a trial
 * button, and fills its title with the product name read through the product DAO. A subscribe
 * click opens the quick-buy popup with the product id as a JSON parameter. A trial click runs
 * onApplyTrial, which may stop at SMS verification; otherwise it sends the trial request and posts
 * a success on the RxEvents bus under APPLY_TRIAL_SUCCEED_EVENT. The isDialog flag only picks
 * which statistics event names are sent, so setIsDialog should be called before the user can
 * click. setTrialShow, setCanTrial, setTitle and setSubTitle restyle or relabel the inflated
 * layout afterwards.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.RxAPI;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.plugin.common.view.MarketBuyPopUp;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.util.StatServiceUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 行情服务订阅提示view
 */

public class PriceSubscribeHintView extends LinearLayout {

    TextView titleView;
    /**
     * Product whose name, trial and subscription this view handles; it is fixed at construction.
     */
    long productId;
    /**
     * Event key on the RxEvents bus that marks a successful trial request; the successful response
     * is the payload.
     */
    public static final String APPLY_TRIAL_SUCCEED_EVENT = "ApplyTrialSucceed";
    /**
     * Only selects the statistics labels, e.g. "market_subscribe_dialog" instead of
     * "market_subscribe"; it stays false until setIsDialog(true).
     */
    private boolean isDialog;

    public PriceSubscribeHintView(Context context, long productId) {
        super(context);
        this.productId = productId;
        initView(productId);
    }


    private void initView(final long productId) {

        inflate(getContext(), R.layout.view_price_subscribe_hint, this);

        titleView = (TextView) findViewById(R.id.tv_price_subscribe_hint_title);

        findViewById(R.id.bt_price_subscribe_hint_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubscribeDialog();
            }
        });

        findViewById(R.id.bt_price_subscribe_hint_trial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplyTrial();
            }
        });


        // Looks up the product name through the DAO and sets the formatted title on the main
        // thread when the query emits; a title set through setTitle before that emission is
        // replaced by it.
        RxDao.create(IProductDao.class).map(new Func1<IProductDao, String>() {
            @Override
            public String call(IProductDao iProductDao) {
                return iProductDao.queryProductNameById(productId);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String productName) {
                        titleView.setText(getResources().getString(R.string.price_subscribe_hint, productName));
                    }
                });
    }

    public void onApplyTrial() {
        // Tracked before the login check, so attempts that stop at verification are counted too.
        StatServiceUtil.trackEventSingleParam("market_list", "function", isDialog ? "market_trial_unlogin_dialog" : "market_trial_unlogin");
        // When this returns true the request is not sent; the second stat event below then marks
        // only attempts that passed this check.
        if (PhoneNumberManager.getInstance().goes2SmsVerification("", getContext())) {
            return;
        }

        StatServiceUtil.trackEventSingleParam("market_list", "function", isDialog ? "market_trial_login_dialog" : "market_trial_login");


        RxAPI.fetch(new MarketApi.ApplyTrialRequest(productId))
                .filter(new Func1<YmtResponse, Boolean>() {
                    @Override
                    public Boolean call(YmtResponse response) {
                        return !response.isStatusError();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<YmtResponse>() {
                            @Override
                            public void call(YmtResponse response) {
                                RxEvents.getInstance().post(APPLY_TRIAL_SUCCEED_EVENT, response);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        }
                );
    }

    /**
     * Replaces the default listener set in initView, so a trial click no longer calls onApplyTrial
     * unless the new listener calls it.
     */
    public void setOnApplyTrialListener(View.OnClickListener l) {
        findViewById(R.id.bt_price_subscribe_hint_trial).setOnClickListener(l);
    }

    final void showSubscribeDialog() {
        StatServiceUtil.trackEventSingleParam("market_list", "function", isDialog ? "market_subscribe_dialog" : "market_subscribe");


        // The product id is spliced into a JSON object, e.g. 42 gives {"product_id":42}; the
        // result callbacks take no action here.
        PopupViewManager.getInstance().showMarketQuickBuy(
                getContext(),
                "buy_marketinfo",
                "{\"product_id\":" + productId + "}",
                new MarketBuyPopUp.MarketBuyResultListener() {
                    @Override
                    public void onSucc() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onPaying() {

                    }

                    @Override
                    public void onFail(String msg) {

                    }
                }

        );
    }

    public void setTrialShow(boolean isTrialShow) {
        Button trialBt = (Button) findViewById(R.id.bt_price_subscribe_hint_trial);
        Button subscribeBt = (Button) findViewById(R.id.bt_price_subscribe_hint_subscribe);
        // With trial hidden, subscribe is the only button and is drawn filled with white text;
        // with trial shown, subscribe switches to an outlined style with matching text colour.
        if (!isTrialShow) {
            trialBt.setVisibility(GONE);
            subscribeBt.setBackgroundResource(R.drawable.selector_btn_2);
            subscribeBt.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else {
            trialBt.setVisibility(VISIBLE);
            subscribeBt.setBackgroundResource(R.drawable.shape_stroke_00ac8b);
            subscribeBt.setTextColor(getResources().getColor(R.color.color_00ac8b));
        }
    }

    public void setCanTrial(boolean canTrial) {
        // Only false changes anything: the trial button is disabled, greyed and relabelled, and
        // the subtitle is replaced; passing true does not re-enable a button disabled earlier.
        if (!canTrial) {
            Button button = (Button) findViewById(R.id.bt_price_subscribe_hint_trial);
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.shape_btn_not_enable);
            button.setTextColor(getResources().getColor(R.color.color_ffffff));

            setSubTitle("请订阅行情专业版");
            button.setText("您的试用已结束");
        }
    }

    public void setTitle(String title) {
        // A null or empty title leaves the current title untouched, including the product-name
        // title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(TextUtils.isEmpty(title) ? "7天试用期已结束" : title);
        }
    }

    public void setSubTitle(String subTitle) {
        // A null or empty value keeps the layout's existing subtitle.
        if (!TextUtils.isEmpty(subTitle)) {
            TextView subTitleView = (TextView) findViewById(R.id.tv_price_subscribe_hint_content);
            subTitleView.setText(subTitle);
        }
    }

    public void setIsDialog(boolean isDialog){
        this.isDialog = isDialog;
    }
}

/*
 * Shows the user's coin balance page. On each resume, if a phone number is bound, it sends two
 * separate requests, a balance request and a page configuration request, and each one shows a
 * progress dialog. The balance response fills three amount texts, turning the server's hundredths
 * into two-decimal strings with the format set up in onCreate. The configuration response is kept
 * in configResponse: the inline action adapter reads its count and rows from it, and it also
 * decides whether the title bar's right button is shown and where it jumps. A failed or error
 * configuration closes the page, while a failed balance request only shows a toast.
 */
package com.cyrotec.app.mass.pay.activity;

import com.cyrotec.app.mass.pay.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.mass.pay.apiEntity.TCoinConfigActionEntity;
import com.cyrotec.app.mass.pay.apiEntity.TcoinBalanceXResponseEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.NumberFormat;

import org.apache.http.Header;

/**
 * 田贝余额页面
 */
@Router(path = "tcoin_amt")
@NBSInstrumented
@PageInfo(business = "tianbei", owner = "张三", pageName = "田贝-田币余额页面", pageSubtitle = "")
public class TCoinBalanceActivity extends YMTPayActivity implements View.OnClickListener {

    /**
     * Shows unbound_balance from the balance response, in the same two-decimal form as the total
     * balance.
     */
    private TextView unboundBalanceText;// 未绑银行卡的 可提现田币
    /**
     * Adapter over configResponse.payload.actions. It reports no rows until a configuration with a
     * non-null action list arrives, so the list is empty before loadConfig completes and after it
     * fails.
     */
    private BaseAdapter actionAdapter = new BaseAdapter() {// 功能列表


        // Holds a row's child views in the row's tag so recycled rows skip findViewById; a field
        // is null when the row layout lacks that id.
        class ViewHolder {
            @Nullable
            public ImageView iconView;
            @Nullable
            public TextView titleText;
            @Nullable
            public TextView subtitleText;
            @Nullable
            public View extraView;
        }

        // Reads the nested list without checks; the list only asks for positions below getCount,
        // and getCount already guards every level.
        @Override
        public TCoinConfigActionEntity getItem(int position) {
            return configResponse.payload.actions.get(position);
        }

        @Override
        public int getCount() {
            // Every level is checked because the field is reset to null on failure, and a
            // successful reply may still lack the payload or the action list.
            return configResponse == null || configResponse.payload == null
                    || configResponse.payload.actions == null ?
                    0 : configResponse.payload.actions.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TCoinConfigActionEntity action = getItem(position);
            ViewHolder viewHolder;
            // The first use of a row view inflates the layout and stores a new holder as its tag;
            // a recycled view reuses the holder found in its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_tcoin_balance_action, null);
                viewHolder = new ViewHolder();
                viewHolder.iconView = convertView.findViewById(R.id.iv_icon);
                viewHolder.titleText = convertView.findViewById(R.id.tv_title);
                viewHolder.subtitleText = convertView.findViewById(R.id.tv_subtitle);
                viewHolder.extraView = convertView.findViewById(R.id.v_dot);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Three known action ids map to bundled icons. Any other id clears the image so a
            // recycled row does not keep the previous row's icon.
            if ("buy_tcoin".equals(action.action_id)) {
                viewHolder.iconView.setImageResource(R.drawable.icon_buy_tcoin);
            } else if ("make_tcoin".equals(action.action_id)) {
                viewHolder.iconView.setImageResource(R.drawable.icon_make_tcoin);
            } else if ("consume_tcoin".equals(action.action_id)) {
                viewHolder.iconView.setImageResource(R.drawable.icon_consume_tcoin);
            } else {
                viewHolder.iconView.setImageDrawable(null);
            }

            viewHolder.titleText.setText(action.title);
            viewHolder.subtitleText.setText(action.sub_title);

            // A new listener is set on every bind and captures this row's action, so a recycled
            // row opens the action it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A quick repeated tap returns here, before any tracking or navigation.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/TCoinBalanceActivity$3$1");

                    // 页面跳转
                    if ("buy_tcoin".equals(action.action_id)) {
                        // The buy action always opens the fixed recharge page and ignores
                        // action_url; every other action jumps to the url given by the
                        // configuration.
                        StatServiceUtil.trackEventWithValidation("tcoin_balance", "function", "buy_tcoin_banner");
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=common_recharge_page");
                    } else {
                        if ("make_tcoin".equals(action.action_id)) {
                            StatServiceUtil.trackEventWithValidation("tcoin_balance", "function", "own_tcoin_banner");
                        } else if ("consume_tcoin".equals(action.action_id)) {
                            StatServiceUtil.trackEventWithValidation("tcoin_balance", "function", "spend_tcoin_banner");
                        } else {
                            // Ids without a named event are tracked under their own id string.
                            StatServiceUtil.trackEventWithValidation("tcoin_balance", "function", action.action_id);
                        }
                        PluginWorkHelper.jump(action.action_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return convertView;
        }
    };

    /**
     * Null until loadConfig gets a reply, and set back to null on an error reply or a failed
     * request; read by the adapter and by the right button's click handler.
     */
    @Nullable
    private AccountDetailsApi.TCoinConfigResponse configResponse;// 田贝配置信息

    private TextView balanceText;
    private TextView detailButton;
    private TextView cardListButton;

    private ListView actionList;

    /**
     * Set in onCreate to exactly two fraction digits, so 12345 hundredths shows as 123.45 and 100
     * as 1.00; grouping follows the default locale.
     */
    private NumberFormat amountFormat;//金额格式
    private TextView boundBalanceText;//绑定银行卡之后 转移走的田币余额


    /**
     * Sends the current time both in the request object and in the query string. On success, all
     * three amounts come from the response fields divided by 100.
     */
    private void loadBalance() {
        showProgressDialogV2();
        long clientTime = System.currentTimeMillis();
        AccountDetailsApi.TcoinBalanceXRequest request = new AccountDetailsApi.TcoinBalanceXRequest(clientTime);
        this.api.fetch(request, "ymtpay_tcoin/balancex?" + "client_time=" + clientTime + "&app_key=" + 0, new APICallback<AccountDetailsApi.TcoinBalanceXResponse>() {
            @Override
            public void completedResponse(IAPIRequest api, AccountDetailsApi.TcoinBalanceXResponse response) {
                // The dialog is dismissed before the status check so an error reply does not leave
                // it on screen; an error or null data leaves the texts as they were.
                dismissProgressDialog();
                if (!response.isStatusError() && response.data != null) {
                    balanceText.setText(amountFormat.format(response.data.balance / 100d));//余额数
                    unboundBalanceText.setText(amountFormat.format(response.data.unbound_balance / 100d));//可提现田币
                    TcoinBalanceXResponseEntity data = response.data;
                    // The server does not send the bound amount: it is balance minus
                    // unbound_balance, so a balance of 12345 with 2345 unbound shows 100.00.
                    boundBalanceText.setText(amountFormat.format((data.balance - data.unbound_balance) / 100d));//转移走的田币余额
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                // A failed balance request keeps the page open and only shows a toast, unlike a
                // failed configuration request.
                super.failedResponse(statusCode, content, headers);
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用");
            }

        });

    }

    /**
     * Fetches the action list and the right button settings. The reply is stored before the status
     * check, so the adapter reads it when notified.
     */
    private void loadConfig() {
        showProgressDialogV2();
        this.api.fetch(new AccountDetailsApi.TCoinConfigRequest(), new APICallback<AccountDetailsApi.TCoinConfigResponse>() {
            @Override
            public void completedResponse(IAPIRequest api, AccountDetailsApi.TCoinConfigResponse response) {
                dismissProgressDialog();
                configResponse = response;
                if (!response.isStatusError() && response.payload != null) {
                    actionAdapter.notifyDataSetChanged();
                    // 右上角按钮
                    if (!TextUtils.isEmpty(response.payload.ad_content)) {
                        // With a non-empty ad_content the button shows that text in place of the
                        // default label from onCreate; an empty one hides the button.
                        getRightBtn().setVisibility(View.VISIBLE);
                        getRightBtn().setText(response.payload.ad_content);
                        getRightBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/TCoinBalanceActivity$2$1");
                                // Reads ad_url from the stored field when the tap happens, not
                                // from the reply captured at setup.
                                PluginWorkHelper.jump(configResponse.payload.ad_url);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        getRightBtn().setVisibility(View.GONE);
                    }
                } else {
                    // An error reply, or one without a payload, clears the stored configuration
                    // and closes the page.
                    configResponse = null;
                    finish();
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                // A failed request also clears the configuration, dismisses the dialog, shows a
                // toast and closes the page.
                configResponse = null;
                dismissProgressDialog();
                ToastUtil.show("服务暂不可用");
                finish();
            }

        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Handles the two buttons registered in onCreate; quick repeated taps are ignored before
        // tracking.
        if (com.cyrotec.app.plugin.common.util.XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/pay/activity/TCoinBalanceActivity");

        int resId = v.getId();
        if (resId == R.id.tv_card_list) {// 绑定银行卡列表
            StatServiceUtil.trackEventWithValidation("tcoin_balance", "function", "tcoin_card_list");
            PluginWorkHelper.jump("tcoin_card_list");
        } else if (resId == R.id.tv_detail) {//明细
            StatServiceUtil.trackEventWithValidation("tcoin_balance", "function", "tcoin_detail");
            // The detail list opens as a plugin activity intent, while the card list is reached
            // through a route jump.
            startActivity(YmtPluginActivity.newIntent(TCoinInOutDetailActivity.class));
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method here wraps its super call in instrumentation begin and end calls.
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcoin_balance);

        balanceText = findViewById(R.id.tv_balance);
        detailButton = findViewById(R.id.tv_detail);
        actionList = findViewById(R.id.lv_action);
        unboundBalanceText = findViewById(R.id.tv_unbound_balance);
        boundBalanceText = findViewById(R.id.tv_bound_balance);
        cardListButton = findViewById(R.id.tv_card_list);

        // The adapter is attached before any data exists and reports zero rows until loadConfig
        // delivers actions.
        actionList.setAdapter(actionAdapter);

        // The amount format must be ready before the balance reply arrives; onResume starts that
        // request only after onCreate has run.
        amountFormat = NumberFormat.getNumberInstance();
        amountFormat.setMaximumFractionDigits(2);
        amountFormat.setMinimumFractionDigits(2);

        setTitleText("我的田币");
        getTitleBar().getTitleView().setTextColor(0xFF333333);
        // Default label; loadConfig later replaces it with ad_content or hides the button.
        getRightBtn().setText("使用说明");

        detailButton.setOnClickListener(this);
        cardListButton.setOnClickListener(this);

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

        // Both requests run on every resume, including a return from pages opened here, so the
        // amounts and actions are reloaded each time. Without a bound phone number nothing is
        // fetched and the texts keep their layout values.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            loadBalance();
            loadConfig();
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
}

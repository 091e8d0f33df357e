/*
 * Shows a screen for linking a trader to an order by trader id, a star rating and a help checkbox,
 * or, in review mode, for viewing a link already made. onCreate reads the order id, identity and
 * review flag, starts the load in review mode, and then calls initView to bind the views. The
 * listeners and checkError write into the shared entity, which confirm posts together with geo.
 * TradingOrderRelateYmtTraderActivity$2 closes the screen on success, and in review mode
 * TradingOrderRelateYmtTraderActivity$1 fills entity and the views from the server.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionTraderEntity;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 关联交易员
 */
@PageName("关联贸易人员|关联贸易人员页面")
public class TradingOrderRelateYmtTraderActivity extends YMTActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RatingBar.OnRatingBarChangeListener {

    /**
     * These are the Intent extra keys shared with getIntent2Me. REVIEW is also the value that
     * turns review mode on.
     */
    private static String ORDER_ID = "order_id";
    private static String IDENTITY = "identity";// 用户身份
    public static String REVIEW = "review";   //是否是查看

    private EditText et_trader_id;

    private RatingBar rt_rating;
    private TextView tv_rating;

    private CheckBox cb_trader_help;
    private Button btn_confirm;

    private Geo geo = new Geo();
    private String order_id = "";
    /**
     * identity is kept as a string: "1" selects the buyer hints and "2" the seller hints. It is
     * sent unparsed with both requests.
     */
    private String identity = "";
    private boolean review = false; // 是否是查看评价

    /**
     * entity is package-visible so the load callback can replace it. It holds the form state that
     * gets submitted, so the listeners write here rather than to separate fields.
     */
    PurchaseIntentionTraderEntity entity = new PurchaseIntentionTraderEntity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_order_relate_ymt_trader);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                order_id = getIntent().getStringExtra(ORDER_ID);
                // A missing order id becomes "" rather than closing the screen, and "" is still
                // sent with the requests.
                if (TextUtils.isEmpty(order_id)) {
                    order_id = "";
                }
                identity = getIntent().getStringExtra(IDENTITY);

                // Review mode is on only when the extra equals the literal "review".
                if (REVIEW.equals(getIntent().getStringExtra(REVIEW))) {
                    this.review = true;
                }
            }
        }

        // The load reply calls refreshView, which writes into views that initView assigns.
        if (review) {
            getTraderInfo();
        }
        initView();

        // geo is filled before any click can send it with the link request.
        geo.setLat(UserInfoManager.getInstance().getLatitude());
        geo.setLng(UserInfoManager.getInstance().getLongitude());
    }

    /**
     * Shows a progress dialog that the reply callback dismisses, then asks for the link recorded
     * for this order and identity.
     */
    private void getTraderInfo() {
        showProgressDialog();
        API.fetch(new PurchaseIntentionApi.ReViewYMTTraderRequest(order_id, identity),
                new TradingOrderRelateYmtTraderActivity$1(this));
    }

    private void initView() {
        setTitleText(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_title));
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        et_trader_id = (EditText) findViewById(R.id.et_trader_id);
        rt_rating = (RatingBar) findViewById(R.id.rt_rating);
        rt_rating.setOnRatingBarChangeListener(this);
        cb_trader_help = (CheckBox) findViewById(R.id.cb_trader_help);
        cb_trader_help.setOnCheckedChangeListener(this);
        tv_rating = (TextView) findViewById(R.id.tv_rating);

        // Neither branch runs for other identities, so the checkbox keeps the hint from the
        // layout.
        if ("1".equals(identity)) {
            cb_trader_help.setHint(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_help_buyer_hint));
        } else if ("2".equals(identity)) {
            cb_trader_help.setHint(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_help_seller_hint));
        }

        // Review mode makes the form read-only. It hides confirm and the checkbox, makes the
        // rating display-only, disables the id field and moves the help hint into tv_rating_tips.
        if (review) {
            //隐藏确认按钮
            btn_confirm.setVisibility(View.GONE);
            this.setTitleText(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_title_review));
            rt_rating.setIsIndicator(true);
            cb_trader_help.setVisibility(View.GONE);
            et_trader_id.setEnabled(false);
            if ("1".equals(identity)) {
                TextView textView = (TextView) this.findViewById(R.id.tv_rating_tips);
                textView.setText(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_help_buyer_hint));
            } else if ("2".equals(identity)) {
                TextView textView = (TextView) this.findViewById(R.id.tv_rating_tips);
                textView.setText(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_help_seller_hint));
            }
            findViewById(R.id.ll_top_tips).setVisibility(View.GONE);
            et_trader_id.setBackgroundColor(getResources().getColor(R.color.white));
            findViewById(R.id.rl_padding).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds review, so a caller can open review mode by passing REVIEW.
     */
    public static Intent getIntent2Me(Context activity, String order_id,
                                      String identity, String review) {
        Intent intent = getIntent2Me(activity);
        intent.putExtra(ORDER_ID, order_id);
        intent.putExtra(IDENTITY, identity);
        intent.putExtra(REVIEW, review);
        return intent;
    }

    /**
     * Without review, the screen opens in entry mode.
     */
    public static Intent getIntent2Me(Context activity, String order_id,
                                      String identity) {
        Intent intent = getIntent2Me(activity);
        intent.putExtra(ORDER_ID, order_id);
        intent.putExtra(IDENTITY, identity);
        return intent;
    }

    /**
     * Both public overloads build on this, so every launch Intent targets this activity.
     */
    private static Intent getIntent2Me(Context activity) {
        return new Intent(activity, TradingOrderRelateYmtTraderActivity.class);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Only confirm is handled. Its request carries the location, order id, identity and
            // the entity filled by the listeners and by checkError.
            case R.id.btn_confirm:
                if (checkError()) {
                    //call the api
                    API.fetch(new PurchaseIntentionApi.RelateTraderRequest(geo, order_id, identity, entity),
                            new TradingOrderRelateYmtTraderActivity$2(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The trimmed trader id is written into entity before it is validated, so the request sends
     * exactly what was checked. The id is checked before the rating, so when both are missing only
     * the id toast shows.
     */
    private boolean checkError() {
        entity.trader_id = et_trader_id.getText().toString().trim();
        if (TextUtils.isEmpty(entity.trader_id)) {
            et_trader_id.requestFocus();
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_id_error));// 请输入交易ID
            return false;
        }
        if (entity.trader_rating == 0) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_rating_error));// 请打分
            return false;
        }
        return true;
    }

    /**
     * Maps the checkbox state to 1 or 0 in entity.trader_help.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            entity.trader_help = 1;
        } else {
            entity.trader_help = 0;
        }
    }

    /**
     * Whole stars go straight into entity, so 2.5 is saved as 2; programmatic setRating from
     * refreshView also lands here. A value outside 0–5 leaves the old label in place.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {
        entity.trader_rating = (int) rating;
        switch (entity.trader_rating) {
            case 0:
                tv_rating.setText(YMTApp.getApp().getMutableString(R.string.activity_rating_0));
                break;
            case 1:
                tv_rating.setText(YMTApp.getApp().getMutableString(R.string.activity_rating_1));
                break;
            case 2:
                tv_rating.setText(YMTApp.getApp().getMutableString(R.string.activity_rating_2));
                break;
            case 3:
                tv_rating.setText(YMTApp.getApp().getMutableString(R.string.activity_rating_3));
                break;
            case 4:
                tv_rating.setText(YMTApp.getApp().getMutableString(R.string.activity_rating_4));
                break;
            case 5:
                tv_rating.setText(YMTApp.getApp().getMutableString(R.string.activity_rating_5));
                break;
            default:
                break;
        }

    }

    /**
     * Shows a loaded link: the rating and trader id go into their views, and the help text in
     * tv_rating_tips is hidden when trader_help is 0.
     */
    final void refreshView(PurchaseIntentionTraderEntity entity) {
        rt_rating.setRating(entity.trader_rating);
        et_trader_id.setText(entity.trader_id);
        if (entity.trader_help == 0) {
            (this.findViewById(R.id.tv_rating_tips)).setVisibility(View.GONE);
        }
    }

}

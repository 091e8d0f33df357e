/*
 * Shows a screen that either lets the user rate an order's trading counterpart with stars and a
 * comment, or, in review mode, displays an evaluation already given. onCreate reads the order id,
 * identity, customer id, review flag and type from the Intent, and initView then binds the views
 * and adapts titles and visibility to the identity and mode. In review mode getCommentInfo fetches
 * the stored evaluation, and TradingOrderRateOpponentActivity$1 pushes it into refreshView.
 * Otherwise the rating bar sets the rating field, and confirm validates it and posts it;
 * TradingOrderRateOpponentActivity$2 closes the screen on success.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.EvaluationApi;
import com.cyrotec.app.plugin.common.entity.Geo;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.EditTextInputFilter;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

@PageName("评价|评价界面")
public class TradingOrderRateOpponentActivity extends YMTActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * These are the Intent extra keys; getIntent2Me and onCreate must use the same strings. REVIEW
     * is also the value that turns review mode on.
     */
    private static String IDENTITY = "identity";
    public static String CUSTOMER_ID = "customer_id";
    public static String REVIEW = "review"; // 是否是查看评价
    public static String TYPE = "type"; // 点评类别
    private static String ORDER_ID = "order_id";

    private EditText et_rating_comment;
    private TextView tv_rating;
    private TextView tv_comment;// 评价
    private RatingBar rt_rating;
    private Button btn_confirm;

    /**
     * Holds the whole stars chosen on the bar. 0 means no stars were chosen, which checkError
     * rejects.
     */
    private int rating = 0;// 星级
    /**
     * In initView, 1 selects the provider title and 2 the purchase title. Any other parsed value
     * leaves the title empty.
     */
    private int identity = 1;
    private boolean review = false; // 是否是查看评价

    private Geo geo = new Geo();
    private String order_id = "";
    private String type = "";
    /**
     * Id of the customer being rated. It is sent with the evaluation and with the stat event, and
     * is 0 when the extra is missing.
     */
    private long customer_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_order_rating);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                order_id = getIntent().getStringExtra(ORDER_ID);
                // finish() does not end onCreate, so with an empty order id the rest of the setup
                // still runs while the screen closes.
                if (TextUtils.isEmpty(order_id)) {
                    finish();
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.activity_rating_order_id_empty_hint));
                }
                // A missing or non-numeric identity extra makes parseInt throw, and the screen
                // closes. identity keeps its default of 1.
                try {
                    identity = Integer.parseInt(getIntent().getStringExtra(IDENTITY));
                } catch (Exception e) {
                    finish();
                }
                customer_id = getIntent().getLongExtra(CUSTOMER_ID, 0);

                // Review mode is on only when the extra equals the literal "review". Any other
                // value, or no extra, means rating mode.
                if (REVIEW.equals(getIntent().getStringExtra(REVIEW))) {
                    this.review = true;
                }
                // type may be null. initView compares it with "1" to choose the opponent wording,
                // and getCommentInfo sends it with the request.
                type = getIntent().getStringExtra(TYPE);
            }
        }

        geo.setLat(UserInfoManager.getInstance().getLatitude());
        geo.setLng(UserInfoManager.getInstance().getLongitude());

        // The reply callback reaches refreshView, which writes into rt_rating and tv_comment;
        // initView is what assigns those views.
        if (review) {
            getCommentInfo();
        }
        initView();
    }

    /**
     * Shows a progress dialog that TradingOrderRateOpponentActivity$1 dismisses. It then requests
     * the evaluation for this order and type, together with the current user's customer id.
     */
    private void getCommentInfo() {
        showProgressDialog();
        // A non-numeric order id leaves 0 as the id that is sent; the request is not aborted.
        long toPost = 0;
        try {
            toPost = Long.parseLong(order_id);
        } catch (Exception e) {
        }
        API.fetch(new EvaluationApi.OrderEvaluateRequest(toPost, type, UserInfoManager.getInstance().getCustomerId()),
                new TradingOrderRateOpponentActivity$1(this));
    }

    /**
     * Receives the comment text and whole stars already converted from the server score. The reply
     * callback passes "" and 0 on failure.
     */
    protected void refreshView(String comment, int rating) {
        rt_rating.setRating(rating);
        tv_comment.setText(comment);
    }

    private void initView() {
        et_rating_comment = (EditText) findViewById(R.id.et_rating_comment);
        et_rating_comment
                .setFilters(new InputFilter[]{new EditTextInputFilter()});
        tv_rating = (TextView) findViewById(R.id.tv_rating);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        rt_rating = (RatingBar) findViewById(R.id.rt_rating);
        rt_rating.setOnRatingBarChangeListener(this);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        // Nothing can be submitted in review mode, because the confirm button and the comment
        // input are hidden.
        if (review) {
            btn_confirm.setVisibility(View.GONE);
            et_rating_comment.setVisibility(View.GONE);
        }
        btn_confirm.setOnClickListener(this);

        String titleText = "";
        switch (identity) {
            case 1:
                titleText = YMTApp.getApp().getMutableString(R.string.activity_rating_title_provider);
                break;

            case 2:
                titleText = YMTApp.getApp().getMutableString(R.string.activity_rating_title_purchase);
                break;

            default:
                break;
        }

        setTitleText(titleText);
        et_rating_comment
                .setHint(YMTApp.getApp().getMutableString(R.string.activity_rating_comment_hint));

        // setIsIndicator makes the rating bar display-only, so the loaded score cannot be changed.
        // The review titles set below replace the identity-based title set above.
        if (review) {
            this.rt_rating.setIsIndicator(true);
            this.findViewById(R.id.rl_padding).setVisibility(View.VISIBLE);
            this.findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
            this.findViewById(R.id.view).setVisibility(View.VISIBLE);
            this.findViewById(R.id.tv_rating_tips).setVisibility(View.GONE);
            TextView textView = (TextView) this.findViewById(R.id.tv_comment_hint);
            // A type of "1" picks the opponent wording for both the hint and the title. A null
            // type or any other value picks the general wording.
            if ("1".equals(type)) {
                textView.setText(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_comment_opponent));
                this.setTitleText(YMTApp.getApp().getMutableString(R.string.activity_rating_title_review_rate_opponent));
            } else {
                textView.setText(YMTApp.getApp().getMutableString(R.string.relate_ymt_trader_comment));
                this.setTitleText(YMTApp.getApp().getMutableString(R.string.activity_rating_title_review_rate));
            }
        }
    }

    /**
     * Builds a launch Intent without review or type extras, so the screen opens in rating mode.
     * identity must be a numeric string, or onCreate closes the screen.
     */
    public static Intent getIntent2Me(Context activity, String order_id,
                                      String identity, long customer_id) {
        Intent intent = new Intent(activity, TradingOrderRateOpponentActivity.class);
        intent.putExtra(ORDER_ID, order_id);
        intent.putExtra(IDENTITY, identity);
        intent.putExtra(CUSTOMER_ID, customer_id);
        return intent;
    }

    /**
     * Works like the overload above but also adds review and type. Passing REVIEW as review opens
     * review mode.
     */
    public static Intent getIntent2Me(Context activity, String order_id,
                                      String identity, long customer_id, String review, String type) {
        Intent intent = new Intent(activity, TradingOrderRateOpponentActivity.class);
        intent.putExtra(ORDER_ID, order_id);
        intent.putExtra(IDENTITY, identity);
        intent.putExtra(REVIEW, review);
        intent.putExtra(TYPE, type);
        intent.putExtra(CUSTOMER_ID, customer_id);
        return intent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                // checkError runs first, so no request goes out without a star rating.
                if (checkError()) {
                    //call the api
                    long toPost = 0;
                    try {
                        toPost = Long.parseLong(order_id);
                    } catch (Exception e) {
                    }
                    StatServiceUtil.trackEventV5("evaluate_submit", "type", "dingdan", toPost + "", customer_id + "");
                    // Stars are scaled to the server score by multiplying by 20, so 4 stars sends
                    // 80; TradingOrderRateOpponentActivity$1 divides by 20 when reading it back.
                    // The comment is sent trimmed, and an empty comment is allowed.
                    API.fetch(new EvaluationApi.EvaluateRequest(
                            customer_id, "dingdan", toPost, rating * 20,
                            et_rating_comment.getText().toString().trim(), 0, null),
                            new TradingOrderRateOpponentActivity$2(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the rating is validated, so an empty comment passes.
     */
    private boolean checkError() {
        String comment = et_rating_comment.getText().toString().trim();
        if (rating == 0) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.activity_rating_error));// 请给个总体评价吧
            return false;
        }
        return true;
    }

    /**
     * This listener also fires for programmatic setRating calls such as the one in refreshView, so
     * the label follows loaded ratings too.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {
        // The cast truncates half stars, so 3.5 becomes 3. A value outside 0–5 leaves the previous
        // label in place.
        this.rating = (int) rating;
        switch (this.rating) {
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
}

/*
 * Displays a seller card with avatar, name, account age, rating text, star images, identity type
 * and certification tags. setCustomerInfo fills every field and stores customer_id and supplyId,
 * which onClick reads later. A tap on the avatar or the info row posts a "show_user_card" intent
 * through EventsManager, but only when the id is positive, and it logs a stat event first if a
 * supply id is set. The tag row, when enabled, posts a "show_user_auth" intent instead.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.shop.manager.TradingUserTypeManager;
import com.cyrotec.app.mass.pluginConnector.EventsManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;

import java.util.ArrayList;
import java.util.List;

public class SellerCustomerInfoView extends LinearLayout implements View.OnClickListener {
    /**
     * The five star views in display order. setCustomerInfo uses level as a count into this list,
     * so level is expected to be between 0 and 5.
     */
    private List<ImageView> iv_levels = new ArrayList<>();
    private ImageView iv_avatar, tv_company;
    private TextView tv_customer, tv_rating_count, tv_customer_age, tv_customer_type;
    private long customer_id;

    private UserTypeViewV5 view_user_type;
    private String supplyId;

    public SellerCustomerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        init(context);
    }

    public SellerCustomerInfoView(Context context) {
        // Delegates to the two-argument constructor so orientation and init are applied once.
        this(context, null);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_seller_customer_info, this);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        iv_avatar.setOnClickListener(this);
        tv_company = (ImageView) findViewById(R.id.tv_company);
        findViewById(R.id.rel_customer_info).setOnClickListener(this);

        tv_rating_count = (TextView) findViewById(R.id.tv_rating_count);

        tv_customer_age = (TextView) findViewById(R.id.tv_customer_age);
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        tv_customer_type = (TextView) findViewById(R.id.tv_customer_type);

        view_user_type = (UserTypeViewV5) findViewById(R.id.view_suppliy_type);

        ImageView iv_level_1 = (ImageView) findViewById(R.id.iv_level_1);
        ImageView iv_level_2 = (ImageView) findViewById(R.id.iv_level_2);
        ImageView iv_level_3 = (ImageView) findViewById(R.id.iv_level_3);
        ImageView iv_level_4 = (ImageView) findViewById(R.id.iv_level_4);
        ImageView iv_level_5 = (ImageView) findViewById(R.id.iv_level_5);
        iv_levels.add(iv_level_1);
        iv_levels.add(iv_level_2);
        iv_levels.add(iv_level_3);
        iv_levels.add(iv_level_4);
        iv_levels.add(iv_level_5);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.rel_customer_info:
                /**
                 * 展示用户名片页
                 */
                if (customer_id > 0) {
                    if (!TextUtils.isEmpty(supplyId)) {
                        StatServiceUtil.trackEventV5("supply_details_click", "0", "to_user_card", supplyId, customer_id + "");
                    }

                    // Any exception from building or posting the intent is printed, and the tap is
                    // then ignored.
                    try {
                        Intent intent = new Intent("com.cyrotec.app.mass.shop.show_user_card");
                        intent.putExtra("customer_id", customer_id + "");
                        EventsManager.getInstance().post(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置卖家信息
     *
     * @param userType    用户身份类型
     * @param level       评价等级，点亮的星星数
     * @param rating      评价分数
     * @param tags        认证的tag，如，0,5,7,8...
     * @param customer    用户名字
     * @param customerImg 用户头像
     * @param customerAge 用户年限
     * @param ratingNum   评价人数
     */
    public void setCustomerInfo(int userType, int level, String rating, String tags, String customer, String customerImg, String customerAge, int ratingNum, final long customer_id, String supplyId) {
        // Stored for onClick. Until this call customer_id is 0, so taps on the avatar or info row
        // do nothing.
        this.customer_id = customer_id;
        this.supplyId = supplyId;
        String status = "";
        // For example, ratingNum 12 gives "(12评价)". Zero or a negative count leaves status empty.
        if (ratingNum > 0) {
            status = "(" + ratingNum + "评价)";
        }
        float scoreF = 0.0f;
        // A null or unparsable rating throws, the exception is swallowed, and scoreF stays 0,
        // which routes the value into the no-rating branch below.
        try {
            scoreF = Float.parseFloat(rating);
        } catch (Exception e) {

        }
        // For example, "4.5" keeps both rating and status. "0.00" parses to 0, so the rating is
        // blanked and status becomes "暂无评价".
        if (TextUtils.isEmpty(rating) || "0".equals(rating) || "0.0".equals(rating) || scoreF == 0.0f) {
            rating = "";
            status = "暂无评价";
        }
        // The formatted resource string goes through Html.fromHtml so any markup in it renders.
        tv_rating_count.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.assessment_num, rating, status)));
        // Sets the first level stars to green. For example, level 3 changes indices 0 through 2.
        for (int i = 0; i < level; i++) {
            iv_levels.get(i).setImageResource(R.drawable.assessment_star_green);
        }

        // The default icon covers loading, failure and an empty URI. The image is cached in memory
        // and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_supply_icon)
                .showImageOnLoading(R.drawable.default_supply_icon)
                .showImageForEmptyUri(R.drawable.default_supply_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoader.getInstance().displayImage(customerImg, iv_avatar, options);

        // For example, tags "0,5,6,7" contains "6,", so the team image is shown and tags becomes
        // "0,5,7". A trailing "6" with no comma is not matched.
        if (tags != null && tags.contains("6,")) {//增加团队标签
            tv_company.setVisibility(View.VISIBLE);
            tags = tags.replace("6,", "");
        } else {
            tv_company.setVisibility(View.GONE);
        }

        tv_customer.setText(customer);
        tv_customer_age.setText(customerAge);

        String userTypeString = "";
        // A userType of 0 or less skips the lookup, leaving the string empty and hiding the label.
        if (userType > 0) {
            userTypeString = TradingUserTypeManager.getInstance().getUserIdentityName(userType + "");
        }
        if (TextUtils.isEmpty(userTypeString)) {
            tv_customer_type.setVisibility(GONE);
        } else {
            tv_customer_type.setText(userTypeString);
        }

        //标签
        view_user_type.setInfo(tags, 3, customer_id);

        // The row is clickable only when tags is non-empty, is not exactly "0" and does not
        // contain "0,5". For example, "5,7" makes it clickable, while "0,5,7" hides the row.
        if (!TextUtils.isEmpty(tags) && !tags.equals("0") && !tags.contains("0,5")) {
            findViewById(R.id.rel_user_tag).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Intent intent = new Intent("com.cyrotec.app.mass.shop.show_user_auth");
                    intent.putExtra("customer_id", customer_id + "");
                    EventsManager.getInstance().post(intent);
                }
            });
        } else {
            findViewById(R.id.rel_user_tag).setVisibility(GONE);
        }
    }
}

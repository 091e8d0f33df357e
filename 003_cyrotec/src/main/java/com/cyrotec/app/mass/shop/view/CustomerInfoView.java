/*
 * Shows a shop customer's header card: avatar, name, location, identity type, the user_age text,
 * authentication badges, and a star rating with a review count. init inflates the layout once and
 * wires two taps that post events for the stored customer_id: the badge row opens the
 * authentication page, and the avatar opens the user card. setData fills every field from a
 * CustomerInfo. setAssessmentNum may be called before or after it, because the count is kept in a
 * field and the rating text is rebuilt only once mInfo is set. The identity label comes from a
 * cached JSON list in the app preferences, matched by user type id.
 */
package com.cyrotec.app.mass.shop.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntityV5.UserIdentity;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.apiEntity.CustomerInfo;
import com.cyrotec.app.mass.shop.apiEntity.TradingUserTypeEntity;
import com.cyrotec.app.mass.shop.manager.TradingUserTypeManager;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerInfoView extends FrameLayout {

    private LinearLayout ll_shop_customer_tag;
    private TextView tv_shop_customer_info_customer_name;
    private ImageView iv_shop_customer_info_xinyu;
    private TextView tv_shop_customer_info_location;
    private TextView tv_shop_customer_info_desc;
    private CircleImageView iv_shop_customer_info_avatar;
    private TextView tv_shop_customer_info_assessment;
    /**
     * Six drawables indexed by star count 0 to 5. setData indexes this array with getShow_star5,
     * so that value must lie in this range.
     */
    public static final int[] mAssessmentLevel = {R.drawable.assessment_level0, R.drawable.assessment_level1, R.drawable.assessment_level2, R.drawable.assessment_level3, R.drawable.assessment_level4, R.drawable.assessment_level5};
    /**
     * Package-private. setData writes it and both tap handlers read it, so a tap before setData
     * posts 0.
     */
    long customer_id;
    private CustomerInfo mInfo;
    private TextView tv_shop_customer_info_customer_type;
    private boolean hasLevel;
    /**
     * Kept so that setData can redraw a count that setAssessmentNum received earlier; it is 0
     * until set.
     */
    private int mAssessment_num;

    public CustomerInfoView(Context context) {
        super(context);
        init();
    }

    public CustomerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        inflate(getContext(), R.layout.view_shop_customer_info_new, this);
        ll_shop_customer_tag = (LinearLayout) findViewById(R.id.ll_shop_customer_tag);
        tv_shop_customer_info_desc = (TextView) findViewById(R.id.tv_shop_customer_info_desc);
        tv_shop_customer_info_assessment = (TextView) findViewById(R.id.tv_shop_customer_info_assessment);
        tv_shop_customer_info_customer_type = (TextView) findViewById(R.id.tv_shop_customer_info_customer_type);
        tv_shop_customer_info_location = (TextView) findViewById(R.id.tv_shop_customer_info_location);
        tv_shop_customer_info_customer_name = (TextView) findViewById(R.id.tv_shop_customer_info_customer_name);
        iv_shop_customer_info_avatar = (CircleImageView) findViewById(R.id.iv_shop_customer_info_avatar);
        ll_shop_customer_tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginWorkHelper.postShowUserAuth(customer_id);
            }
        });
        iv_shop_customer_info_avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginWorkHelper.postShowUserCard(customer_id);
            }
        });
    }

    public void setData(final CustomerInfo info, long customer_id) {
        // A null info leaves the view and the stored customer id unchanged.
        if (info == null) return;
        this.customer_id = customer_id;
        mInfo = info;
        String avatar = info.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, iv_shop_customer_info_avatar);
        }
        // Newlines in the name become spaces, so the name stays on one line.
        tv_shop_customer_info_customer_name.setText(info.getCustomer_name().replace("\n", " "));
        tv_shop_customer_info_location.setText(info.getLocation());
        setUserType(info);
        initUserTag(info);
        tv_shop_customer_info_desc.setText(info.getUser_age());
        // The star drawable is set as the left compound drawable at its intrinsic size.
        tv_shop_customer_info_assessment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(mAssessmentLevel[mInfo.getShow_star5()]), null, null, null);
        // Reapplies the stored count now that mInfo exists, since the score text needs it.
        setAssessmentNum(mAssessment_num);

    }

    private void initUserTag(final CustomerInfo info) {
        // user_tags must be comma-separated integers, e.g. "1,4" gives two lookups. parseInt
        // throws on a non-numeric item; empty items are skipped. Ids missing from the map are skipped, and badges
        // are appended to whatever the row already holds.
        String[] user_tags = info.getUser_tags().split(",");
        Map<Integer, TradingUserTypeEntity> userTypeMap = TradingUserTypeManager.getUserTypeMap();
        for (int i = 0; i < user_tags.length; i++) {
            if (TextUtils.isEmpty(user_tags[i])) continue;
            TradingUserTypeEntity tradingUserTypeEntity = userTypeMap.get(Integer.parseInt(user_tags[i]));
            if (tradingUserTypeEntity != null) {
                ll_shop_customer_tag.addView(getTagView(tradingUserTypeEntity));
            }
        }
    }

    private View getTagView(TradingUserTypeEntity tradingUserTypeEntity) {
        ImageView imageView = new ImageView(getContext());
        Resources resources = getResources();
        // Each badge is px_56 by px_68 with px_10 padding on every side, so the icon draws inside
        // a smaller inner area.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.px_56), resources.getDimensionPixelSize(R.dimen.px_68)));
        int px_10 = resources.getDimensionPixelSize(R.dimen.px_10);
        imageView.setPadding(px_10, px_10, px_10, px_10);
        ImageLoader.getInstance().displayImage(tradingUserTypeEntity.big_icon, imageView);
        return imageView;
    }

    private void setUserType(CustomerInfo info) {
        UserInfoApi.GetUserIdentitiesResponse getUserIdentitiesResponse;
        List<UserIdentity> userIdentities;
        try {
            // The cached identities are JSON. A parse failure or a null response falls back to an
            // empty list, which leaves the type label as it was.
            getUserIdentitiesResponse = new Gson().fromJson(YMTApp.getApp().getAppPrefs().getUserIdentities(), UserInfoApi.GetUserIdentitiesResponse.class);
            userIdentities = getUserIdentitiesResponse.getResult();
        } catch (Throwable e) {
            userIdentities = new ArrayList<>();
        }
        for (UserIdentity ui : userIdentities) {
            // The first identity whose id equals the user type wins; with no match the label keeps
            // its earlier text.
            if (ui.getId() == info.getUser_type()) {
                tv_shop_customer_info_customer_type.setText(ui.getName());
                break;
            }
        }
    }

    public void setAssessmentNum(int num) {
        this.mAssessment_num = num;
        if (mInfo != null) {

            String show_score5 = mInfo.getShow_score5();
            String assessment_num_html;
            // With a count of 0, the suffix is empty when the star value is nonzero and a fixed
            // no-reviews text when it is 0. A nonzero count such as 12 gives " (12", a fixed word,
            // then ")".
            if (mAssessment_num == 0) {
                assessment_num_html = mInfo.getShow_star5() != 0 ? "" : "暂无评价";
            } else {
                assessment_num_html = " (" + mAssessment_num + "评价" + ")";
            }
            // The assessment_num string takes the score and the suffix as format arguments, and
            // the result is parsed as HTML.
            tv_shop_customer_info_assessment.setText(Html.fromHtml(getResources().getString(R.string.assessment_num, show_score5, assessment_num_html)));
        }
    }
}

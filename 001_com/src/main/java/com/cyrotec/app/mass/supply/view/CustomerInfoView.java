/*
 * Shows a seller's profile row: avatar, name, location, identity type, tag icons and a star rating
 * with review count. setData fills every part from a CustomerInfo and keeps the user id that the
 * three click handlers pass to PluginWorkHelper to open the comments page, the auth info page or
 * the user card. The review count may arrive through setAssessmentNum before or after setData; it
 * is stored and the text is rebuilt once customerInfo is present, so either order ends with the
 * same text.
 */
package com.cyrotec.app.mass.supply.view;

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

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.apiEntity.YmtTagEntity;
import com.cyrotec.app.mass.manager.YmtTagsConfigManager;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.CustomerInfo;
import com.cyrotec.app.plugin.common.entity.UserIdentityCategoryEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * desc: 用户信息控件
 */
public class CustomerInfoView extends FrameLayout {
    private TextView titleView;
    private TextView nameView;
    private TextView locationView;
    private TextView assessmentView;
    private TextView identityView;
    private CircleImageView avatarImage;
    private LinearLayout tagContainer;
    /**
     * Null until setData receives a non-null value; while null, setAssessmentNum only stores the
     * count.
     */
    @Nullable
    private CustomerInfo customerInfo;
    /**
     * Read by the click handlers at click time, so they use the id from the latest setData, or 0
     * before any.
     */
    long userId;
    @Nullable
    private ImageView badgeView;
    /**
     * Last count given to setAssessmentNum, kept so setData can rebuild the rating text with it.
     */
    private int assessmentNum;
    private boolean isReady;

    public CustomerInfoView(Context context) {
        super(context);
        initViews();
    }

    public CustomerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Builds one fixed-size icon, px_56 by px_68 with px_10 padding on every side, and loads the
     * tag's big_icon into it through ImageLoader.
     */
    private View createTagIcon(YmtTagEntity tag) {
        ImageView view = new ImageView(getContext());
        Resources res = getResources();
        view.setLayoutParams(new ViewGroup.LayoutParams(res.getDimensionPixelSize(R.dimen.px_56), res.getDimensionPixelSize(R.dimen.px_68)));

        int padding = res.getDimensionPixelSize(R.dimen.px_10);
        view.setPadding(padding, padding, padding, padding);

        ImageLoader.getInstance().displayImage(tag.big_icon, view);

        return view;
    }

    private void initViews() {
        // Inflates view_user_info into this FrameLayout itself, so the ids looked up below must
        // exist in that layout.
        inflate(getContext(), R.layout.view_user_info, this);
        tagContainer = findViewById(R.id.tag_container);

        titleView = findViewById(R.id.title);
        assessmentView = findViewById(R.id.assessment);
        identityView = findViewById(R.id.identity_type);
        locationView = findViewById(R.id.location);
        nameView = findViewById(R.id.name);
        avatarImage = findViewById(R.id.ic_haggle_img);

        assessmentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, hashCode() is the listener's own, so each handler
                // is throttled separately; a rejected repeat returns before the enter call,
                // keeping enter and exit paired.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/view/CustomerInfoView$1");
                PluginWorkHelper.showUserReceivedComment(userId);
                StatServiceUtil.trackEventFullCompat("user_received_comment_page", "", "", "shop", "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tagContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/view/CustomerInfoView$2");
                PluginWorkHelper.showUserAuthInfo(userId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        avatarImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/view/CustomerInfoView$3");
                PluginWorkHelper.showUserCard(userId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * user_tags is comma-separated ints. A non-numeric entry throws NumberFormatException out of
     * setData. Ids with no category-1 tag are skipped. The container is cleared first, so each
     * setData call shows only the current user's icons.
     */
    private void addUserTags(CustomerInfo customerInfo) {
        tagContainer.removeAllViews();
        if(TextUtils.isEmpty(customerInfo.getUser_tags())){
            return;
        }
        String[] tagIds = customerInfo.getUser_tags().split(",");
        for (int i = 0; i < tagIds.length; i++) {

            int tagId = Integer.parseInt(tagIds[i]);
            YmtTagEntity tag = YmtTagsConfigManager.getInstance().getTagByCategory(1, tagId);
            if(tag != null)
                tagContainer.addView(createTagIcon(tag));

        }

    }

    /**
     * Builds score plus a suffix into assessment_info_DDD and parses it as HTML. Examples: num 12
     * gives " (12评价)"; num 0 with show_star5 3 gives an empty suffix; num 0 with show_star5 0
     * gives "暂无评价".
     */
    public void setAssessmentNum(int num) {

        assessmentNum = num;
        if (customerInfo == null)
            return;
        String score = customerInfo.getShow_score5();
        String assessNum;
        if (num == 0) {
            assessNum = customerInfo.getShow_star5() != 0 ? "" : "暂无评价";
        } else {
            assessNum = " (" + num + "评价)";
        }
        assessmentView.setText(Html.fromHtml(getResources().getString(R.string.assessment_info_DDD, score, assessNum)));
    }

    public void setData(CustomerInfo customerInfo, long userId) {

        // A null info is ignored, leaving the previous user's data and userId in place.
        if (customerInfo == null) return;
        this.userId = userId;
        this.customerInfo = customerInfo;

        String avatar = customerInfo.getAvatar();
        // An empty avatar URL skips loading, so the previous image remains.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, avatarImage);
        }

        nameView.setText(customerInfo.getCustomer_name().replace("\n", " "));
        locationView.setText(customerInfo.getLocation());

        showIdentityType(customerInfo);

        addUserTags(customerInfo);

        // show_star5 indexes STAR_ICON_RES_IDS, so it must be 0 to 5; any other value throws
        // ArrayIndexOutOfBoundsException.
        assessmentView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(STAR_ICON_RES_IDS[customerInfo.getShow_star5()]), null, null, null);

        // Rebuilds the rating text now that customerInfo is set, reusing any count given earlier.
        setAssessmentNum(assessmentNum);
    }

    /**
     * The first sub-type whose type_id matches wins. With no match, the identity text is empty.
     */
    private void showIdentityType(CustomerInfo customerInfo) {
        identityView.setText("");
        for (UserIdentityCategoryEntity userIdentityCategoryEntity : UserIdentityCategoryManager.getInstance().getUserIdCategories()) {

            for (UserIdentityCategoryEntity.UserIdentityCategorySubTypeEntity subType : userIdentityCategoryEntity.sub_types) {
                if (subType.type_id == customerInfo.getUser_type()) {
                    identityView.setText(subType.name);
                    return;
                }
            }
        }
    }

    /**
     * Indexed by star count: six icons for the values 0 through 5.
     */
    public static final int[] STAR_ICON_RES_IDS = {
            R.drawable.icon_start_0, R.drawable.icon_start_1, R.drawable.icon_start_2, R.drawable.icon_start_3,
            R.drawable.icon_start_4, R.drawable.icon_start_5
    };
}

/*
 * Renders a seller's card inside a supply detail screen. Construction inflates the layout and
 * caches the child views. setSellerInfo then records the seller id and source page and fills the
 * name, avatar, certificate tags, identity, active days, privilege, claim tag, trade level,
 * warning and comment counts through three bind helpers. Clicks on the tags area and the card
 * layout go through onClick, using the id stored by the last setSellerInfo call. Identity,
 * privilege, trade level and comments are written only when their data is present and are not
 * cleared otherwise.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SellerInfoEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

@NBSInstrumented
public class SellerInfoInSupplyDetailView extends LinearLayout implements View.OnClickListener {
    /**
     * Zero until setSellerInfo runs; a tags-area click is ignored while it is zero or negative.
     */
    private long sellerCustomerId;
    private Context context;

    private LinearLayout userCardLayout;
    private FirstNameImageView avatarView;
    private TextView identityView;
    private TextView nameView;
    private TextView warningView;
    private TextView tradeLevelView;
    @Nullable
    private String sourcePage;
    private UserTypeViewV5 certTagsView;
    private UserTypeViewV5 privilegeView;
    private TextView commentView;
    private TextView activeDaysView;
    private ImageView claimTagView;

    public SellerInfoInSupplyDetailView(Context context) {
        this(context, null);
        this.context = context;
    }

    public SellerInfoInSupplyDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        initViews(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly to this vertical
     * LinearLayout, so the findViewById calls below search this view.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mass_view_seller_info_in_supply_detail, this);

        findViewById(R.id.ll_all_tags).setOnClickListener(this);

        userCardLayout = findViewById(R.id.seller_user_card_layout);
        userCardLayout.setOnClickListener(this);

        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_username);
        claimTagView = findViewById(R.id.iv_claimtag);
        certTagsView = findViewById(R.id.user_type_view);
        commentView = findViewById(R.id.tv_comment);
        activeDaysView = findViewById(R.id.tv_user_active_days);
        identityView = findViewById(R.id.tv_identity);

        warningView = findViewById(R.id.tv_warning);
        tradeLevelView = findViewById(R.id.tv_trade_level);

        privilegeView = findViewById(R.id.user_privilege_type_view);
    }

    /**
     * Without an avatar URL the first letter of the name is drawn, or an empty letter when there
     * is no name. With a URL the image is loaded, and a load error falls back to the letter
     * through showFirstNameFallback.
     */
    private void bindAvatarAndCerts(final SellerInfoEntity sellerInfo) {
        if (TextUtils.isEmpty(sellerInfo.seller_avatar)) {
            if (!TextUtils.isEmpty(sellerInfo.seller_name)) {
                avatarView.setFirstName(sellerInfo.seller_name.substring(0, 1));
            } else {
                avatarView.setFirstName("");
            }
        } else {
            ImageLoadManager.loadAvatar(getContext(), sellerInfo.seller_avatar, avatarView)
                    .onError((e) -> showFirstNameFallback(sellerInfo, e));
        }

        if (sellerInfo.seller_cert_tags != null) {
            StringBuilder certs = new StringBuilder();
            // Joins tag ids with commas and no trailing comma, so [2,5,9] becomes "2,5,9" and an
            // empty list becomes "".
            for (int i = 0; i < sellerInfo.seller_cert_tags.size(); i++) {
                certs.append(sellerInfo.seller_cert_tags.get(i));
                if (i != sellerInfo.seller_cert_tags.size() - 1) {
                    certs.append(",");
                }
            }
            certTagsView.setInfo(certs.toString(), 1, sellerInfo.seller_customer_id);
        }


        // A seller_circle value of 1 selects the circular frame; any other value selects the
        // normal frame, both with the px_10 size.
        if (sellerInfo.seller_circle == 1) {
            avatarView.setmHeaderCircle(this.getResources().getDimensionPixelSize(R.dimen.px_10));
        } else {
            avatarView.setmHeaderNormal(this.getResources().getDimensionPixelSize(R.dimen.px_10));
        }
    }

    private void bindIdentityAndClaim(final SellerInfoEntity sellerInfo) {
        // Identity text is looked up only for positive ids.
        if (sellerInfo.seller_identity_id > 0) {
            String provingType = UserIdentityCategoryManager.getInstance()
                    .getUserIdCategorySubTypeName(sellerInfo.seller_identity_id);
            identityView.setText(provingType);
        }
        activeDaysView.setText(sellerInfo.active_days);

        ArrayList<Integer> privilegeTags = sellerInfo.seller_privilege_tags;
        // Only the first privilege tag is passed on, as a decimal string.
        if (privilegeTags != null && privilegeTags.size() > 0) {
            privilegeView.setInfo("" + String.valueOf(sellerInfo.seller_privilege_tags.get(0)),
                    5, 0L);
        }

        // The claim badge is shown only when a picture URL exists; its click opens the claim tag's
        // target_url from this same entity.
        if (sellerInfo.claim_tag != null && !TextUtils.isEmpty(sellerInfo.claim_tag.pic_url)) {
            claimTagView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, sellerInfo.claim_tag.pic_url, claimTagView);
            claimTagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, hashCode() is the listener's own, so the
                    // repeat-click guard is keyed per listener.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SellerInfoInSupplyDetailView$1");
                    PluginWorkHelper.jump(sellerInfo.claim_tag.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            claimTagView.setVisibility(View.GONE);
        }
    }

    private void bindTradeLevel(final SellerInfoEntity sellerInfo) {
        ArrayList<Integer> tradeLevels = sellerInfo.trade_level_tags;
        // Only the first trade-level tag is looked up. The text is set only when the tag is found
        // and has no big icon.
        if (tradeLevels != null && tradeLevels.size() > 0) {
            int tagId = sellerInfo.trade_level_tags.get(0);
            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(10, tagId);
            if (ymtTagEntity != null && TextUtils.isEmpty(ymtTagEntity.big_icon)) {
                tradeLevelView.setText("诚信等级: " + ymtTagEntity.name_short + "级");
            }
        }

        // An empty warning hides the view. Otherwise the warning is rendered as HTML, and a click
        // records an event and opens warning_target_url.
        if (TextUtils.isEmpty(sellerInfo.warning_tag)) {
            warningView.setVisibility(GONE);
        } else {
            warningView.setVisibility(VISIBLE);
            warningView.setText(Html.fromHtml(sellerInfo.warning_tag));
            warningView.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                StatServiceUtil.trackEventWithValidation("trade_level", "function", "warning_buyer");
                PluginWorkHelper.jump(sellerInfo.warning_target_url);
                NBSActionInstrumentation.onClickEventExit();
            });

        }

        // Requires at least three counts, used in order 0, 1, 2. For example [12,3,1] shows 12, 3
        // and 1 after their labels, while an array of two entries leaves the text unchanged.
        if (sellerInfo.comment_num != null && sellerInfo.comment_num.length > 2) {
            commentView.setText("好评 " + sellerInfo.comment_num[0] + " 中评 " + sellerInfo.comment_num[1] + " 差评 " + sellerInfo.comment_num[2]);
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/SellerInfoInSupplyDetailView");

        int i = v.getId();
        if (i == R.id.ll_all_tags) {
            // onClickEventExit is called before this early return so the enter and exit calls stay
            // paired.
            if (sellerCustomerId <= 0) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The tracking event is sent only when a source page is known.
            if (!TextUtils.isEmpty(sourcePage))
                StatServiceUtil.trackEventFullCompat("supply_details_click", "function", "to_user_card", sourcePage, sellerCustomerId + "");

            // Failures while opening the user card are logged and printed instead of propagating
            // out of the click handler.
            try {
                PluginWorkHelper.showUserCard(sellerCustomerId);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/view/SellerInfoInSupplyDetailView");
                e.printStackTrace();
            }

        } else if (i == R.id.seller_user_card_layout) {
            StatServiceUtil.trackEventFullCompat("supply_details_click", "function", "to_my_trade_level", sourcePage, sellerCustomerId + "");
            PluginWorkHelper.goTradeLevel((int) sellerCustomerId);

        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * The id and source page are stored first, so later clicks act on this seller. The views exist
     * from construction, so this can be called any time after.
     */
    public void setSellerInfo(final SellerInfoEntity sellerInfo, @Nullable String sourcePage) {
        sellerCustomerId = sellerInfo.seller_customer_id;
        this.sourcePage = sourcePage;

        nameView.setText(sellerInfo.seller_name);

        bindAvatarAndCerts(sellerInfo);
        bindIdentityAndClaim(sellerInfo);
        bindTradeLevel(sellerInfo);
    }

    /**
     * Runs from the avatar load error callback and ignores the error. It shows the name's first
     * character, or an empty letter when the name is null or empty.
     */
    private void showFirstNameFallback(SellerInfoEntity sellerInfo, Throwable e) {
        String mFirstName = "";
        if (sellerInfo.seller_name != null && sellerInfo.seller_name.length() > 0) {
            mFirstName = sellerInfo.seller_name.substring(0, 1);
        } else {
            mFirstName = "";
        }
        avatarView.setFirstName(mFirstName);
    }
}

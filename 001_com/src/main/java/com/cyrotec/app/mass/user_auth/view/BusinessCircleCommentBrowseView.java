/*
 * Binds the bottom bar of a feed entry: time and tag line, browse count, comment entry and praise
 * button. setData resets all parts to visible, then hides some according to entity.layout_type,
 * fills the counts and wires three click listeners. Comment clicks need a bound phone number and
 * open the entry's target URL with an input flag. Praise clicks send an add-praise request, and on
 * success the entity, the icon and the count are updated in place. supportCount, set by setData,
 * is shared with addPraise and the praise callback.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * desc：底部浏览、评论、赞
 */

public class BusinessCircleCommentBrowseView extends LinearLayout {
    /**
     * Support count from the last setData; the praise callback and addPraise both show this plus
     * one.
     */
    int supportCount;
    TextView timeView, browseCountView, praiseCountView, commentCountView;

    @Nullable
    ImageView praiseIconView, commentIconView, extraIconView;

    LinearLayout commentAreaLayout, commentEntryLayout, praiseLayout;


    public BusinessCircleCommentBrowseView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleCommentBrowseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Shows the stored count plus one as a bare number; supportCount itself stays unchanged.
     */
    public void addPraise() {
        if (praiseCountView != null) {
            praiseCountView.setText(String.valueOf(supportCount + 1));
            praiseCountView.setVisibility(VISIBLE);
        }
    }

    /**
     * Must run before setData, since setData uses the found views without null checks.
     */
    public void initView() {
        inflate(getContext(), R.layout.view_business_circle_browse_comment, this);
        timeView = (TextView) findViewById(R.id.time);
        browseCountView = (TextView) findViewById(R.id.view_browse);
        praiseCountView = (TextView) findViewById(R.id.praise_count);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        commentIconView = (ImageView) findViewById(R.id.iv_comment_icon);
        commentAreaLayout = (LinearLayout) findViewById(R.id.ll_comment_area);
        praiseIconView = (ImageView) findViewById(R.id.iv_praise_icon);
        commentEntryLayout = (LinearLayout) findViewById(R.id.comment_entry_layout);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_praise);
    }

    /**
     * tag is forwarded to the praise request call; entity must be non-null.
     */
    public void setData(final UserBusinessCircleEntity entity, final String source, final String tag) {

        // Everything is made visible first so views hidden by an earlier layout_type do not stay
        // hidden on a later call.
        timeView.setVisibility(VISIBLE);
        browseCountView.setVisibility(VISIBLE);
        praiseCountView.setVisibility(VISIBLE);
        commentCountView.setVisibility(VISIBLE);
        commentIconView.setVisibility(VISIBLE);
        commentAreaLayout.setVisibility(VISIBLE);
        praiseIconView.setVisibility(VISIBLE);

        // Type 0 hides time and comment area, type 1 hides time and comment icon, and types 2 and
        // 3 hide comment area and browse count; any other value leaves all visible.
        switch (entity.layout_type) {
            case 0:
                timeView.setVisibility(GONE);
                commentAreaLayout.setVisibility(GONE);
                break;
            case 1:
                timeView.setVisibility(GONE);
                commentIconView.setVisibility(GONE);
                break;
            case 2:
            case 3:
                commentAreaLayout.setVisibility(GONE);
                browseCountView.setVisibility(GONE);
                break;
        }

        supportCount = entity.support;
        // A zero count shows a text label instead of the number, for both praise and comments.
        praiseCountView.setText(supportCount == 0 ? "点赞" : String.valueOf(entity.support));
        commentCountView.setText(entity.comment_num == 0 ? "评论" : String.valueOf(entity.comment_num));
        browseCountView.setText(entity.check_time + "次浏览");
        commentIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                // The comment icon and the entry layout share this handler: track the click, send
                // users without a bound phone to SMS verification, and otherwise open target_url.
                StatServiceUtil.trackEventWithValidation("comment_click", "function", "type_" + source + "_list");
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                    return;
                }
                if (!TextUtils.isEmpty(entity.target_url)) {
                    // The flag is joined with '&', so it reads as a query parameter only when
                    // target_url already has a query string.
                    PluginWorkHelper.jump(entity.target_url + "&show_input=true");
                }
            }
        });
        commentEntryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                StatServiceUtil.trackEventWithValidation("comment_click", "function", "type_" + source + "_list");
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                    return;
                }
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url + "&show_input=true");
                }
            }
        });

        // Initial praise style comes from is_praise; the callback applies the same praised style
        // on success.
        if (entity.is_praise == 0) {
            praiseIconView.setImageResource(R.drawable.ic_zhan_gray);
            praiseLayout.setBackgroundResource(R.drawable.bg_business_circle_praise_unpraised);
            praiseCountView.setTextColor(getResources().getColor(R.color.text_dark_gray));
        } else {
            praiseIconView.setImageResource(R.drawable.ic_zhan_red);
            praiseLayout.setBackgroundResource(R.drawable.bg_praise_praised);
            praiseCountView.setTextColor(getResources().getColor(R.color.btn_primary_color));
        }

        praiseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                StatServiceUtil.trackEventWithValidation("praise_click", "function", entity.style);
                // Verification is shown only when there is no customer id and no bound phone;
                // either one alone is enough to continue.
                if (UserInfoManager.getInstance().getCustomerId() == 0 && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {//未登陆
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                    return;
                }

                ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
                // customer_id and dynamic_id are strings; a non-numeric value makes parseLong
                // throw before any request is sent.
                API.fetchWithCallback(new UserInfoApi.BusinessCircleAddPraiseRequest(Long.parseLong(entity.customer_id), Long.parseLong(entity.dynamic_id)), new
                        APICallback<UserInfoApi.BusinessCircleAddPraiseResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleAddPraiseResponse api) {
                                ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
                                if (request instanceof UserInfoApi.BusinessCircleAddPraiseRequest) {
                                    if (api != null && !api.isStatusError()) {
                                        // The entity is changed too, so binding it again shows the
                                        // praised state and the new count.
                                        entity.is_praise = 1;
                                        praiseIconView.setImageResource(R.drawable.ic_zhan_red);
                                        praiseLayout.setBackgroundResource(R.drawable.bg_praise_praised);
                                        praiseCountView.setTextColor(getResources().getColor(R.color.btn_primary_color));
                                        ToastUtil.showInCenter("+1赞");
                                        entity.support = supportCount + 1;
                                        addPraise();
                                    }
                                }
                            }

                        }, tag);
            }
        });

        YmtTagEntity ymtTagEntity = null;
        if (!TextUtils.isEmpty(entity.type)) {
            // Tag lookup runs only when entity.type is non-empty; no match leaves tagString empty.
            ymtTagEntity = YmtTagsConfigManager.getInstance().getDynamicTagByType(entity.type);
        }

        String tagString = "";
        if (ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.getNameFull())) {
            tagString = "#" + ymtTagEntity.getNameFull();

        }
        // Pieces are joined only when present: time "T", tag name "N" and check_time 5 give "T #N
        // 5" plus the views suffix; an empty tag or zero views drops that piece.
        timeView.setText("" + (entity.time) + (!TextUtils.isEmpty(tagString) ? ' ' + tagString : "") + (entity.check_time != 0 ? " " + entity.check_time + "次浏览" : ""));
    }
}

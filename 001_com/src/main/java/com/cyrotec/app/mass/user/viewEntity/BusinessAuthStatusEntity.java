/*
 * Binds the status page of the merchant authentication flow from the server fields held here.
 * onConfigView splits on auth_status. Code 1 shows the pending group, with a start button that
 * posts START_AUTH on the event bus and a details link. Any other code shows the result group: an
 * icon and title from status2icon and status2string, reason text, a help line and an action
 * button. Code 4 uses the second button and a guide view and hides help; other codes show the
 * first button only when link_text is present.
 */
package com.cyrotec.app.mass.user.viewEntity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.YmtCollegeGuideView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;

/**
 * 商户认证状态
 */
@NBSInstrumented
public class BusinessAuthStatusEntity extends BusinessAuthViewEntity {
    /**
     * Used as both the event tag and its payload when the pending start button is tapped. It is
     * also the tracked event name of the result button for codes other than 4.
     */
    public static final String START_AUTH = "start_auth";

    /**
     * Read by onConfigView, where 1 selects the pending group. 2, 3 and 4 have an icon and a
     * label; any other value still takes the result branch but gets no icon and an empty label.
     */
    public int auth_status;
    @Nullable
    public String auth_msg;
    @Nullable
    public String auth_reason;
    @Nullable
    public String link_text;
    @Nullable
    public String link_url;
    @Nullable
    public String help_text;
    @Nullable
    public String help_url;

    /**
     * 2. 审核中
     * 3. 已通过
     * 4. 未通过
     */
    private int status2icon(int status){
        // Stays 0 for any code other than 2, 3 or 4, and that 0 is passed straight to
        // setImageResource.
        int icon = 0;
        switch (status){
            case 2:
                icon = R.mipmap.fobus_ic_share_authing;
                break;
            case 3:
                icon = R.mipmap.fobus_ic_share_authed;
                break;
            case 4:
                icon = R.mipmap.fobus_ic_share_auth_fialed;
                break;
        }
        return icon;
    }

    private String status2string(int status){
        // Stays empty for any code other than 2, 3 or 4, so the status title is blank then.
        String string = "";
        switch (status){
            case 2:
                string = "审核中";
                break;
            case 3:
                string = "已通过";
                break;
            case 4:
                string = "未通过";
                break;
        }
        return string;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fobus_item_auth_status_step;
    }

    /**
     * First widens the item to the screen width with a match-parent height. Each branch then sets
     * its own group visible and the other gone, so only one of the two groups shows.
     */
    @Override
    public void onConfigView(View view) {
        // 取屏幕宽
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        View vgPending = ViewHolderUtil.get(view, R.id.vg_pending);
        View vgResult = ViewHolderUtil.get(view, R.id.vg_result);
        View btnStartAuthFirst = ViewHolderUtil.get(view, R.id.btn_start_auth_first);
        View tvAskDetail = ViewHolderUtil.get(view, R.id.tv_ask_detail);
        if (auth_status == 1) {
            YmtCollegeGuideView ycgvCollege = (YmtCollegeGuideView) ViewHolderUtil.get(view,R.id.ycgv_college);
            ycgvCollege.setStyle(YmtCollegeGuideView.Style.STYLE_BUSINESS_AUTH);
            vgPending.setVisibility(View.VISIBLE);
            vgResult.setVisibility(View.GONE);
            btnStartAuthFirst.setOnClickListener(b -> {
                RxEvents.getInstance().post(START_AUTH, START_AUTH);
            });
            // 了解详情点击
            tvAskDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hashCode() here belongs to the anonymous listener, not to the entity, so the
                    // repeat-click check is keyed to this listener instance.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    PluginWorkHelper.jump("http://cms.example/page/page/show?id=656&no_head=1");
                }
            });
        } else {
            vgPending.setVisibility(View.GONE);
            vgResult.setVisibility(View.VISIBLE);
            ImageView ivStatusIcon = (ImageView) ViewHolderUtil.get(view, R.id.iv_status_icon);
            TextView tvStatus = (TextView) ViewHolderUtil.get(view, R.id.tv_status);
            TextView tvReason = (TextView) ViewHolderUtil.get(view, R.id.tv_reason);
            TextView tvReason2 = (TextView) ViewHolderUtil.get(view, R.id.tv_reason2);
            Button btnAuthFailed = (Button) ViewHolderUtil.get(view, R.id.btn_auth_failed);
            Button btnAuthed = (Button) ViewHolderUtil.get(view, R.id.btn_authed);
            TextView tvAuthHelp = (TextView) ViewHolderUtil.get(view,R.id.tv_auth_help);
            ivStatusIcon.setImageResource(status2icon(auth_status));
            tvStatus.setText(status2string(auth_status));
            // When help_text is empty, neither text nor listener is set, so the help line keeps
            // what it already held. For codes other than 4 it is still made visible below.
            if(!TextUtils.isEmpty(help_text)){
                tvAuthHelp.setText(Html.fromHtml(help_text));
                tvAuthHelp.setOnClickListener(b->{
                    StatServiceUtil.trackEventWithValidation("business_auth", "function", "auth_help");
                    PluginWorkHelper.jump(help_url);
                });
            }
            // A non-empty auth_reason wins and goes to tvReason. Otherwise tvReason2 shows
            // auth_msg, or an empty string if auth_msg is empty. Example: reason empty and msg
            // "<b>x</b>" shows a bold x in tvReason2 and hides tvReason.
            if(TextUtils.isEmpty(auth_reason)){
                tvReason2.setText(TextUtils.isEmpty(auth_msg)?"":Html.fromHtml(auth_msg));
                tvReason.setVisibility(View.GONE);
                tvReason2.setVisibility(View.VISIBLE);
            }else{
                tvReason2.setVisibility(View.GONE);
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(Html.fromHtml(auth_reason));
            }
            // Code 4 shows btnAuthed even when link_text is empty. setText receives whatever
            // link_text holds, null included.
            if (auth_status == 4) {
                btnAuthFailed.setVisibility(View.GONE);
                btnAuthed.setVisibility(View.VISIBLE);
                btnAuthed.setText(link_text);
                btnAuthed.setOnClickListener(b -> {
                    StatServiceUtil.trackEventWithValidation("business_auth", "function", "go_modify");
                    PluginWorkHelper.jump(link_url);
                });
                tvAuthHelp.setVisibility(View.GONE);
                // 做为一轮认证失败的帮助阅读！
                YmtCollegeGuideView ycgvCollege2 = (YmtCollegeGuideView) ViewHolderUtil.get(view,R.id.ycgv_college2);
                ycgvCollege2.setVisibility(View.VISIBLE);
                ycgvCollege2.setStyle(YmtCollegeGuideView.Style.STYLE_BUSINESS_AUTH);
            } else {
                tvAuthHelp.setVisibility(View.VISIBLE);
                YmtCollegeGuideView ycgvCollege2 = (YmtCollegeGuideView) ViewHolderUtil.get(view,R.id.ycgv_college2);
                ycgvCollege2.setVisibility(View.GONE);
                btnAuthed.setVisibility(View.GONE);
                // For every result code except 4, the button appears only when link_text is
                // non-empty. A tap tracks START_AUTH as the event name and opens link_url.
                if (!TextUtils.isEmpty(link_text)) {
                    btnAuthFailed.setVisibility(View.VISIBLE);
                    btnAuthFailed.setText(link_text);
                    btnAuthFailed.setOnClickListener(b -> {
                        StatServiceUtil.trackEventWithValidation("business_auth", "function",  START_AUTH);
                        PluginWorkHelper.jump(link_url);
                    });
                } else {
                    btnAuthFailed.setVisibility(View.GONE);
                }
            }
        }

    }
}

/*
 * Renders one circle row showing an avatar, a name, follower and post counts, plus either a
 * selection checkbox or a join button, depending on the list type. Clicking join shows a progress
 * dialog and sends a join request through the API layer. On success it restyles the button and
 * marks the entity as joined. After 500 ms it opens the publish page for that circle and finishes
 * the host. The view's Context must be an Activity, because both the dialog call and finish cast
 * it to one.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.VeinCircleItemEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VeinCircleItemView extends LinearLayout {
    public ImageView avatarView;
    public TextView nameView, fansCountView, momentsCountView;
    public TextView joinButton;
    public CheckBox checkBox;

    public VeinCircleItemView(Context context) {
        super(context);
        initViews();
    }

    public VeinCircleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_vein_item, this);
        avatarView = (ImageView) findViewById(R.id.iv_vein_avatar);
        nameView = (TextView) findViewById(R.id.tv_vein_name);
        fansCountView = (TextView) findViewById(R.id.tv_vein_fans_count);
        momentsCountView = (TextView) findViewById(R.id.tv_vein_moments_count);
        joinButton = (TextView) findViewById(R.id.tv_vein_join);
        checkBox = (CheckBox) findViewById(R.id.cb_vein_checked);
    }


    /**
     * veinType "my_vein" selects checkbox mode; any other value, including null, selects
     * join-button mode. entity must be non-null because its fields are read directly.
     */
    public void setUpData(final VeinCircleItemEntity entity, String veinType) {
        nameView.setText(entity.name);
        // Each count is shown as its string form followed by a fixed suffix, so a count of 0 still
        // renders as "0" plus the suffix.
        fansCountView.setText(entity.attention_num + "田友 ");
        momentsCountView.setText(entity.moments_num + "动态");
        // When img is empty the avatar is not reset, so a reused view keeps whatever image it
        // showed before.
        if (!TextUtils.isEmpty(entity.img)) {
            ImageLoadManager.loadImage(getContext(), entity.img, avatarView);
        }

        if ("my_vein".equals(veinType)) {
            joinButton.setVisibility(GONE);
            checkBox.setVisibility(VISIBLE);
        } else {
            // is_join == 0 gets the orange joinable style, and any other value gets the grey
            // joined style. The click listener below is installed in both cases.
            if (entity.is_join == 0) {
                joinButton.setBackground(getResources().getDrawable(R.drawable.select_vein_join));
                joinButton.setTextColor(getResources().getColor(R.color.font_color_orange));
            } else {
                joinButton.setBackground(getResources().getDrawable(R.drawable.cor9_bg_f5f5f5));
                joinButton.setTextColor(getResources().getColor(R.color.font_color_999999));
            }
            joinButton.setVisibility(VISIBLE);
            checkBox.setVisibility(GONE);
            // The listener captures this entity, and binding again replaces it with one for the
            // new entity.
            joinButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/VeinCircleItemView$1");
                    joinCircle(entity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void joinCircle(final VeinCircleItemEntity entity) {
        // The dialog shown here is dismissed only inside completedResponse.
        DialogHelper.showProgressDialog((Activity) getContext());
        UserInfoApi.JoinCircleRequest request = new UserInfoApi.JoinCircleRequest(entity.id);
        API.fetchWithCallback(request, new APICallback<UserInfoApi.JoinCircleResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.JoinCircleResponse response) {
                DialogHelper.dismissDialog();
                // The dialog is dismissed for every response. When the status is an error, nothing
                // else changes and the button keeps its previous style.
                if (!response.isStatusError()) {
                    joinButton.setText("已加入");
                    joinButton.setBackground(getResources().getDrawable(R.drawable.cor9_bg_f5f5f5));
                    joinButton.setTextColor(getResources().getColor(R.color.font_color_999999));
                    // Updating the entity in place means a later setUpData with the same object
                    // renders the joined style.
                    entity.is_join = 1;
                    // Posting through joinButton runs the follow-up on the UI thread after the
                    // joined styling has been on screen for 500 ms.
                    joinButton.postDelayed(new Runnable(){
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            StatServiceUtil.trackEvent("all_humen_vein_list", "function", "join_in");
                            // Only the circle name is URI-encoded, while the id is appended as-is.
                            // The host Activity is then finished, so back navigation skips the
                            // list.
                            PluginWorkHelper.jump("publish_dynamic?vein_id="+entity.id+"&vein_name="+Uri.encode(entity.name)+"&source=all_vein_list");
                            ((Activity)getContext()).finish();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    },500);
                }
            }
        }, "");

    }
}

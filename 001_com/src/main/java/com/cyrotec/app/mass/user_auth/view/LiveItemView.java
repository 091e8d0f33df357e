/*
 * Shows one card for a live session: a cover sized for a two-column grid, a title, the host's
 * nickname and avatar, user tags, and a status area with either a viewer count or a reserve
 * button. setUpData derives all of this from a UserBusinessCircleEntity and replaces every click
 * listener on each call. A session counts as started when status is 2 or start_time, in seconds,
 * has passed. The reserve button shows a progress dialog and sends a LiveCollectRequest through
 * RxAPIFactory; onCollectResult or onCollectError then dismisses the dialog and either marks the
 * button reserved or shows a toast.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BusCircleUserTypeTagView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class LiveItemView extends android.widget.LinearLayout {

    public ImageView coverImage;
    public TextView titleView;
    public TextView onlineCountView;
    public TimerTextView countdownView;
    public TextView actionButton;
    public TextView statusView;
    public TextView nickNameView;


    public View cardClickArea;
    public View avatarClickArea;
    public BusCircleUserTypeTagView userTagView;
    public LiveItemView(Context context) {
        super(context);
        initViews();
    }
    public LiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public int coverWidth;
    public int coverHeight;

    public AdvertFrameLayout advertLayout;
    public FirstNameImageView avatarView;
    private void initViews() {

        View.inflate(getContext(), R.layout.layout_live_item_view,this);

        coverImage = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        nickNameView = findViewById(R.id.tv_nick_name);
        countdownView = findViewById(R.id.tv_countdown);
        onlineCountView = findViewById(R.id.tv_online_count);
        actionButton = findViewById(R.id.btn_action);
        statusView = findViewById(R.id.tv_status);
        userTagView = findViewById(R.id.bus_circle_tag_view);
        cardClickArea = findViewById(R.id.live_card_content);
        avatarClickArea = findViewById(R.id.rl_nick_name_container);
        advertLayout = findViewById(R.id.adv_content);
        avatarView = findViewById(R.id.civ_avatar);
        // Half the screen width after subtracting px_72, with height at 440/337 of that. Example:
        // a 1080 px screen with px_72 at 72 px gives width 504 and height 504*440/337 = 658 after
        // integer division.
        coverWidth = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_72)) / 2;
        // 封面宽高比 337:440
        coverHeight = coverWidth * 440 / 337;

    }

    /**
     * entity must not be null, because it is dereferenced at once.
     */
    public void setUpData(UserBusinessCircleEntity entity, String pageSourceName) {
        advertLayout.setData(entity, 1001);
        titleView.setText(entity.title);

        // The cast requires the cover's parent to be a FrameLayout; the cover is forced to the
        // computed size, and the title gets the same width.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        lp.width = coverWidth;
        lp.height = coverHeight;
        coverImage.setLayoutParams(lp);
        // The default cover is set first, so a reused view never keeps the previous card's image,
        // and keeps the default when img is empty.
        coverImage.setImageResource(R.drawable.icon_live_cover_default);
        FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        titleLp.width = coverWidth;
        titleView.setLayoutParams(titleLp);

        if (!ListUtil.isEmpty(entity.img)) {
            ImageLoadManager.loadImage(getContext(), entity.img.get(0), coverImage);
        }

        cardClickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/LiveItemView$1");
                StatServiceUtil.trackEvent("live_go_click", "click",entity.style,pageSourceName,null);

                // top_pic cards always follow target_url; started sessions do too; any other card
                // opens the intro page for entity.id.
                if ("top_pic".equals(entity.style)) {
                    if (!TextUtils.isEmpty(entity.target_url)) {
                        PluginWorkHelper.jump(entity.target_url);
                    }
                } else if (entity.status == 2 || entity.start_time * 1000L <= System.currentTimeMillis()) {
                    if (!TextUtils.isEmpty(entity.target_url)) {
                        PluginWorkHelper.jump(entity.target_url);
                    }
                } else {
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=live_introduce&home_id=" + entity.id);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        avatarClickArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/LiveItemView$2");
                // A non-numeric or null customer_id raises NumberFormatException, which is logged,
                // so the tap opens nothing.
                try {
                    PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id));
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/LiveItemView$2");
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The listener is cleared first, so only a session that is not started and not reserved
        // ends up with a click handler.
        actionButton.setOnClickListener(null);

        if ("top_pic".equals(entity.style)) {
            statusView.setVisibility(GONE);
            actionButton.setVisibility(GONE);
            onlineCountView.setVisibility(GONE);
            countdownView.setVisibility(GONE);
        }else {
            // Same started rule as in the card click above.
            if (entity.status == 2 || entity.start_time * 1000L <= System.currentTimeMillis()) {
                statusView.setVisibility(VISIBLE);
                actionButton.setVisibility(GONE);
                onlineCountView.setVisibility(VISIBLE);
                onlineCountView.setText(entity.online_user + "人观看");
                countdownView.setVisibility(GONE);
            } else {
                statusView.setVisibility(GONE);
                actionButton.setVisibility(VISIBLE);
                // Only status 1 and 3 change the button; any other value keeps the text and
                // enabled state from the previous binding.
                switch (entity.status) {
                    case 1:
                        if (entity.collected) {
                            actionButton.setEnabled(false);
                            actionButton.setText("已预约");
                        } else {
                            actionButton.setEnabled(true);
                            actionButton.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/LiveItemView$3");

                                    DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
                                    // Results are observed on the main thread because both
                                    // handlers dismiss the dialog and change the button.
                                    RxAPIFactory.getRxAPI(BaseYMTApp.getApp().getApiContext())
                                            .fetch(new UserInfoApi.LiveCollectRequest(Long.parseLong(entity.id)))
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    response -> onCollectResult(entity, response),
                                                    throwable -> onCollectError(throwable));
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            actionButton.setText("预约");
                        }
                        break;
                    case 3:
                        actionButton.setEnabled(false);
                        actionButton.setText("回放");
                        break;
                }
                onlineCountView.setVisibility(GONE);
                countdownView.setVisibility(VISIBLE);
            }
        }
        if(!TextUtils.isEmpty(entity.nick_name)){
            // Names longer than 5 characters are cut to 5 plus an ellipsis, so "abcdefg" shows as
            // "abcde...".
            if(entity.nick_name.length()>5){
                nickNameView.setText(entity.nick_name.substring(0,5)+"...");
            }else {
                nickNameView.setText(entity.nick_name);
            }
        }else {
            nickNameView.setText("");
        }
        // The default avatar is set first; a URL loads over it, otherwise the nickname is drawn
        // through setFirstName.
        avatarView.setImageResource(R.drawable.avatar_default);
        if(!TextUtils.isEmpty(entity.avatar_url)){
            ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, avatarView);
        }else if(!TextUtils.isEmpty(entity.nick_name)){
            avatarView.setFirstName(entity.nick_name);
        }

        //设置标签
        final int group1 = 1;
        final int group2 = 2;
        final int group3 = 15;
        // Collects cert, medal and news tag ids, in that order, with group ids 1, 2 and 15; the
        // tag view is shown only when at least one tag exists.
        ArrayList<TagGroupTypeId> tagGroupTypeIds = new ArrayList<TagGroupTypeId>();
        if (entity.user_cert_tags != null && entity.user_cert_tags.size() > 0) {
            for (int j = 0;j<entity.user_cert_tags.size();j++) {
                TagGroupTypeId groupTypeId = new TagGroupTypeId();
                groupTypeId.group_id = group1;
                groupTypeId.type_id = entity.user_cert_tags.get(j);
                tagGroupTypeIds.add(groupTypeId);
            }
        }

        if (entity.user_medal_tags != null && entity.user_medal_tags.size() > 0) {
            for (int j = 0;j<entity.user_medal_tags.size();j++) {
                TagGroupTypeId groupTypeId = new TagGroupTypeId();
                groupTypeId.group_id = group2;
                groupTypeId.type_id = entity.user_medal_tags.get(j);
                tagGroupTypeIds.add(groupTypeId);
            }
        }

        if (entity.user_news_tags != null && entity.user_news_tags.size() > 0) {
            for (int j = 0;j<entity.user_news_tags.size();j++) {
                TagGroupTypeId groupTypeId = new TagGroupTypeId();
                groupTypeId.group_id = group3;
                groupTypeId.type_id = entity.user_news_tags.get(j);
                tagGroupTypeIds.add(groupTypeId);
            }
        }

        if (tagGroupTypeIds.size() > 0){
            userTagView.setInfo(tagGroupTypeIds);
            userTagView.setVisibility(VISIBLE);
        }else {
            userTagView.setVisibility(GONE);
        }
    }

    /**
     * Any failure dismisses the dialog and leaves the button enabled, so the user can try again.
     */
    private void onCollectError(Throwable throwable) {
        DialogHelper.dismissDialog();
        ToastUtil.showInCenter("预约失败，请重试");
    }

    /**
     * On success the button is disabled and entity.collected is set, so a later setUpData with the
     * same entity shows the reserved state; a null or error response only shows the toast.
     */
    private void onCollectResult(UserBusinessCircleEntity entity, UserInfoApi.LiveCollectResponse response ) {

        DialogHelper.dismissDialog();
        if (response != null && !response.isStatusError()) {
            actionButton.setEnabled(false);
            actionButton.setText("已预约");
            entity.collected = true;
        } else {
            ToastUtil.showInCenter("预约失败，请重试");
        }
    }
}

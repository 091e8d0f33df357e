/*
 * Shows an advertisement card in the follow feed: a user header, an ad tag, optional text, the
 * first image, call and message buttons, and a like/comment bar with its comment and delete
 * controls hidden. The three constructors chain to initView, which inflates the layout and caches
 * the child views. setUpView binds a UserFollowCardEntity to them and installs the click handlers,
 * and several of those handlers append entity.getStag() to the URL or call they make. The delete
 * callback given to setOnClickDelMoment is passed straight on to the praise view.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class FollowADView extends LinearLayout {

    private FollowUserInfoView userInfoView;
    private FollowCommentPraiseView praiseView;
    private TextView adTagView;
    private TextView imButton;
    private TextView callButton;
    private TextView contentView;
    private ImageView imageView;

    /**
     * Delegates with null attributes and style 0, so every constructor path reaches initView
     * exactly once.
     */
    public FollowADView(Context context) {
        this(context, null);
    }

    public FollowADView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowADView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Public, and also run by the constructor; calling it again would inflate a second copy of the
     * layout into this view.
     */
    public void initView(Context context) {

        View.inflate(getContext(), R.layout.view_follow_advertisement, this);

        //加载视图
        userInfoView = (FollowUserInfoView) findViewById(R.id.v_user_info);
        praiseView = (FollowCommentPraiseView) findViewById(R.id.v_follow_praise);
        //广告标签
        adTagView = (TextView) findViewById(R.id.txt_ad_tag);
        //发消息
        imButton = (TextView) findViewById(R.id.txt_im);
        //打电话
        callButton = (TextView) findViewById(R.id.txt_call);
        //广告图片
        imageView = (ImageView) findViewById(2131297282);
        //广告文字
        contentView = (TextView) findViewById(R.id.txt_content);
    }

    //删除点击事件
    public void setOnClickDelMoment(FollowCommentPraiseView.onClickDelMoment onClickDelMoment) {
        // Works only after construction, since praiseView is assigned in initView.
        praiseView.setOnClickDelMoment(onClickDelMoment);
    }

    /**
     * source goes to the header and the praise bar; from goes to the praise bar and the chat jump;
     * position and limitComment go only to the praise bar.
     */
    public void setUpView(final UserFollowCardEntity entity, final String from, final String source, int position, int limitComment) {
        //用户信息
        userInfoView.setData(entity, source);
        // Drops the listener from any earlier bind while the header and praise bar are set up; a
        // new one is installed at the end of this method.
        setOnClickListener(null);
        //赞和评论
        praiseView.setLimitComment(limitComment);
        praiseView.setUpData(entity, source, from, position);
        // Comment and delete controls are hidden on ad cards.
        praiseView.setCommentStatus(GONE);
        praiseView.setDeteleStatus(GONE);
        //加载标签
        if (!TextUtils.isEmpty(entity.ad_tag)) {
            adTagView.setText(entity.ad_tag);
            // Tapping the tag opens the brand advertising page, with this entity's stag as a query
            // value.
            adTagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowADView$1");
                    PluginWorkHelper.jump("weex?page_name=square_brand_advertising&stag=" + entity.getStag());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // With no tag, the text and listener are cleared so a reused view keeps no stale tag
            // or jump.
            adTagView.setText("");
            adTagView.setOnClickListener(null);
        }
        //纯文本
        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setVisibility(VISIBLE);
            contentView.setText(entity.content);
        } else {
            contentView.setVisibility(GONE);
        }
        //图片，只显示第一张
        List<UserBusinessCircleEntity.ImgEntity> imgNews = entity.img_new;
        // Only the first image's p_url is loaded.
        if (imgNews != null && imgNews.size() > 0) {
            UserBusinessCircleEntity.ImgEntity imgEntity = entity.img_new.get(0);
            ImageLoadManager.loadImage(getContext(), imgEntity.p_url, imageView);
        }
        //打电话
        if (!TextUtils.isEmpty(entity.call_text)) {
            callButton.setText(entity.call_text);
            // The call passes the current activity, a fixed source key, customer_id both as a
            // string and parsed to a long, and the stag.
            callButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowADView$2");
                    CallTransferManager.getInstance().call400(BaseYMTApp.getInstance().getCurrentActivity(), "square_list_ad_call", entity.customer_id, Long.parseLong(entity.customer_id), entity.getStag(), null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        //发消息
        if (!TextUtils.isEmpty(entity.im_text)) {
            imButton.setText(entity.im_text);
            imButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowADView$3");
                    // The order matters: a pending phone verification ends the tap first, then a
                    // chat with oneself is refused with a toast, and only then is the chat opened;
                    // each early return calls the instrumentation exit so enter and exit stay
                    // paired.
                    if (PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext())) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    } else if (UserInfoManager.getInstance().getCustomerId() == Long.parseLong(entity.customer_id)) {
                        ToastUtil.show("不能和自己进行聊天~");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    } else {
                        PluginWorkHelper.goIM(Long.parseLong(entity.customer_id), entity.nick_name, "moments_ad_chat", from);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        //点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v))return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowADView$4");
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url + "&" + "stag=" + entity.getStag());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}

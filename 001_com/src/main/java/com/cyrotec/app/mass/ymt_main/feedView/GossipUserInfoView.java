package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * Header of a gossip card: avatar, name, role, post, time, topic, and content with a "more" hint
 * shown when the text is ellipsized.
 */
public class GossipUserInfoView extends LinearLayout{
    TextView contentText;
    TextView ellipsisHint;
    TextView topicText;
    TextView nameText;
    TextView timeText;
    TextView postText;
    TextView roleText;
    FirstNameImageView avatarView;

    @Nullable
    private UnBinder unBinder;
    private boolean dataLoaded = false;
    public GossipUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GossipUserInfoView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_gossip_user_info_view, this);
        avatarView=findViewById(R.id.iv_head_avatar);
        avatarView.setImageResource(com.cyrotec.app.mass.ymt_main.R.drawable.default_head);
        nameText = findViewById(R.id.tv_busi_user_name);
        contentText = findViewById(R.id.tv_circle_content);
        ellipsisHint= findViewById(R.id.tv_ellipsis_hint);
        roleText = findViewById(R.id.tv_busi_user_role);
        timeText = findViewById(R.id.tv_publish_time);
        postText = findViewById(R.id.tv_user_post);
        topicText = findViewById(R.id.tv_topic_label);
        unBinder = RxEvents.getInstance().binding(this);
    }

    private void bindRx(boolean visible) {
        if (visible) {
            if (unBinder == null) {
                unBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (unBinder != null && !unBinder.isUnbind()) {
                unBinder.unbind();
                unBinder = null;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/GossipUserInfoView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/GossipUserInfoView");
            e.printStackTrace();
        }
    }

    /**
     * 通过原型的名字获取对应的资源值
     */
    public int getResource(String name) {
        try {
            Class<?> cls = R.dimen.class;
            Field field = cls.getField(name);
            return field.getInt(name);
        }catch (NoSuchFieldException e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/GossipUserInfoView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/GossipUserInfoView");
        }
        return 0;
    }
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        bindRx(visibility == View.VISIBLE);
    }

    /**
     * 设置视图内容
     *
     */
    public void setData(GossipCardEntity.MomentEntity circle, String sourcePage) {
        dataLoaded = false;
        setVisibility(View.VISIBLE);
        // The view is made visible before the null check, so a null moment leaves the header
        // visible with whatever it showed before.
        if (circle == null) {
            return;
        }

        if(circle.user_info != null){
            // Without a profile URL, the avatar shows the name's first letter. Otherwise the
            // default head is set before loading, so a reused view does not show the previous
            // user's picture while the new one loads.
            if (TextUtils.isEmpty(circle.user_info.profile)) {
                avatarView.setFirstName(circle.user_info.name);
            } else {
                avatarView.setImageResource(com.cyrotec.app.mass.ymt_main.R.drawable.default_head);
                ImageLoadManager.loadAvatar(this.getContext(), circle.user_info.profile, avatarView);
            }
            if(!TextUtils.isEmpty(circle.user_info.name)){
                nameText.setText( circle.user_info.name);
                nameText.setVisibility(VISIBLE);
            }else{
                nameText.setVisibility(GONE);
            }
            if(!TextUtils.isEmpty(circle.user_info.post)){
                // The post is shown only if it fits beside the name and time. For example, with
                // px_550 at 550 px, a 200 px name and a 120 px time leave 230 px, so a 240 px post
                // is hidden.
                if(circle.user_info.name != null && circle.time != null){
                    //设置post
                    float nameWidth = SizeUtil.px(R.dimen.px_550) - nameText.getPaint().measureText(circle.user_info.name) - timeText.getPaint().measureText(circle.time);
                    //如果没有空间显示，就不显示
                    if(postText.getPaint().measureText(circle.user_info.post) < nameWidth){
                        postText.setText(circle.user_info.post);
                    }else{
                        postText.setText("");
                    }
                }

            }else{
                postText.setText("");
            }

            if(!TextUtils.isEmpty(circle.user_info.role_text)){
                roleText.setText(circle.user_info.role_text);
                roleText.setVisibility(VISIBLE);
            }else{
                roleText.setVisibility(GONE);
            }


        }

        if(!TextUtils.isEmpty(circle.time)){
            timeText.setVisibility(VISIBLE);
            timeText.setText(circle.time);
        }else{
            timeText.setVisibility(GONE);
        }


        if (!TextUtils.isEmpty(circle.topic)) {
            topicText.setVisibility(VISIBLE);
            topicText.setText(circle.topic);
        }else{
            topicText.setVisibility(GONE);
        }
        // A non-telescopic moment is capped at five lines; a telescopic one shows all of its text.
        if(!circle.isTelescopic){
            contentText.setMaxLines(5);
        }else{
            contentText.setMaxLines(Integer.MAX_VALUE);
        }
        if (!TextUtils.isEmpty(circle.content)) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(circle.content);
        } else {
            contentText.setVisibility(GONE);
        }
        // This is posted to run after layout, because the line count and ellipsis count are only
        // known once layout is done. A line count above 0 means getLayout() is non-null. Only the
        // last line is checked, because with maxLines that is where any ellipsis appears.
        contentText.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (contentText != null && contentText.getLineCount() > 0) {
                    int hide = contentText.getLayout().getEllipsisCount(contentText.getLineCount()-1);
                    contentText.getLayout().getEllipsisCount(contentText.getLineCount()-1);
                    if (hide > 0) {
                        ellipsisHint.setVisibility(View.VISIBLE);
                    }
                    else{
                        ellipsisHint.setVisibility(View.GONE);
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

    }
}

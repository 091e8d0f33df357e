/*
 * Renders a feed card for a followed user: the user-info header, an image with an optional tag,
 * optional text, a labelled button and a comment/praise bar. setUpView binds all of these from one
 * UserFollowCardEntity and installs three click targets, each jumping to its own URL from that
 * entity: the action area to card_target_url, the button to card_button_url and the whole card to
 * target_url. A RuntimeException thrown while drawing children is caught and logged rather than
 * propagated. The delete and praise-list callbacks are passed on to the embedded
 * FollowCommentPraiseView.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowJumpCardView extends LinearLayout {
    public CommonRoundImageView cardImage;
    private FollowUserInfoView userInfoView;
    private TextView contentView;
    private TextView buttonView;
    private RelativeLayout actionLayout;
    private FollowCommentPraiseView praiseView;
    private TextView imageTagView;

    public FollowJumpCardView(Context context) {
        super(context);
        initView();
    }

    public FollowJumpCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so every child view exists before setUpView is called.
     */
    private void initView() {
        inflate(getContext(), R.layout.hc_follow_jump, this);
        cardImage = (CommonRoundImageView) findViewById(R.id.image_card);
        userInfoView = (FollowUserInfoView) findViewById(R.id.view_user_info);
        praiseView = (FollowCommentPraiseView) findViewById(R.id.view_comment_praise);

        imageTagView = (TextView) findViewById(R.id.tv_img_tag);
        contentView = (TextView) findViewById(R.id.tv_content);
        actionLayout = (RelativeLayout) findViewById(R.id.layout_action);
        buttonView = (TextView) findViewById(R.id.tv_button);

        // Uses the px_8 dimension for both radius arguments with TYPE_LEFT.
        cardImage.setRoundCircle(getContext().getResources().getDimensionPixelSize(R.dimen.px_8),
                getContext().getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_LEFT);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // After logging and tracing, the exception is swallowed, so the rest of that frame's
        // children may go undrawn while the app keeps running.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowJumpCardView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/FollowJumpCardView");
            e.printStackTrace();
        }
    }

    public void setOnClickDelMoment(FollowCommentPraiseView.onClickDelMoment onClickDelMoment) {
        praiseView.setOnClickDelMoment(onClickDelMoment);
    }

    public void setShowPraiseList(FollowCommentPraiseView.IShowPraiseList showPraiseList) {
        praiseView.setShowPraiseList(showPraiseList);
    }

    public void setUpView(final UserFollowCardEntity cardEntity, String tab, String token_id, int follow_type) {
        userInfoView.setData(cardEntity, token_id);
        // Old listeners are cleared first because the view may be rebound to another entity. The
        // new listeners capture the final cardEntity parameter, so each click reads the entity
        // from the latest call.
        setOnClickListener(null);
        actionLayout.setOnClickListener(null);
        praiseView.setUpData(cardEntity, token_id, tab, follow_type);

        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a rapid repeat tap, keyed by this listener's hashCode, so the jump does
                // not fire twice.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowJumpCardView$1");
                // An empty or null card_target_url makes the tap a no-op.
                if (!TextUtils.isEmpty(cardEntity.card_target_url)) {
                    PluginWorkHelper.jump(cardEntity.card_target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Only a null card_img gets the placeholder; an empty string is passed to the loader as
        // is.
        if (cardEntity.card_img == null) {
            cardImage.setImageResource(R.drawable.bg_my_placeholder);
        } else {
            ImageLoadManager.loadImage(getContext(), cardEntity.card_img, cardImage);
        }
        if (!TextUtils.isEmpty(cardEntity.card_img_tag)) {
            imageTagView.setText(cardEntity.card_img_tag);
            imageTagView.setVisibility(View.VISIBLE);
        } else {
            imageTagView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cardEntity.card_content)) {
            contentView.setText(cardEntity.card_content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // card_button is set as given, even when null or empty, and the button's visibility is not
        // changed here.
        buttonView.setText(cardEntity.card_button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowJumpCardView$2");
                if (!TextUtils.isEmpty(cardEntity.card_button_url)) {
                    PluginWorkHelper.jump(cardEntity.card_button_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Set last, for the card as a whole; taps on the action area and the button go to their
        // own listeners.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowJumpCardView$3");
                if (!TextUtils.isEmpty(cardEntity.target_url)) {
                    PluginWorkHelper.jump(cardEntity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}

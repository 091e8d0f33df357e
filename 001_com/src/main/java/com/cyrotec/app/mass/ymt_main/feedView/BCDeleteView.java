/*
 * Shows a feed card for a forwarded post whose source post has been deleted. Each constructor
 * inflates one layout and caches its user-info, forwarded-text, tip and praise/comment child
 * views, so they exist before any setter is called. setUpView binds one entity: it hands the
 * entity to the user-info and praise views, builds the forward-chain text capped near 170
 * characters, and attaches click handlers that open URLs or a user card. The other two setters
 * pass a listener and a comment input view through to the praise bar.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.cyrotec.app.mass.ymt_main.R;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.listener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.plugin.common.entity.BCForwardEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.plugin.common.view.ForwardTextView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class BCDeleteView extends LinearLayout {
    private BusinessCircleListUserInfoView userInfoView;
    private BCForwardCommentPraiseView praiseView;
    private ForwardTextView forwardTextView;
    private TextView tipsTextView;

    public BCDeleteView(Context context) {
        super(context);
        initViews();
    }

    public BCDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The casts assume the layout holds views of exactly these types under these ids; a mismatch
     * throws ClassCastException while the view is being built.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_bc_forward, this);
        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.ui_userinfo);
        forwardTextView = (ForwardTextView) findViewById(R.id.tv_content);
        tipsTextView = (TextView) findViewById(R.id.iv_deleted_tips);
        praiseView = (BCForwardCommentPraiseView) findViewById(R.id.view_praise_and_comment);
    }

    /**
     * The null check here lets the listener be set safely even if the layout had no praise view,
     * unlike setUpView and setbCommentInputView.
     */
    public void setHandleShieldForwardLinstener(OnShowShieldFollowPopLinstener linstener) {
        if (praiseView != null) {
            praiseView.setHandleShieldForwardLinstener(linstener);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException while drawing the children is logged and traced instead of crashing,
        // but the rest of that frame's child drawing is skipped.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BCDeleteView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(),
                    e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BCDeleteView");
            e.printStackTrace();
        }
    }

    public void setUpView(final UserBusinessCircleEntity circle, String stag, String shuntId) {
        userInfoView.setData(circle, stag);
        praiseView.setUpData(circle, stag, shuntId);
        // Removes listeners left over from an earlier binding, since recycled feed views call this
        // method again with other entities; new listeners are attached further down.
        forwardTextView.setOnClickListener(null);
        forwardTextView.setOnItemClickListener(null);
        setOnClickListener(null);
        //源动态，已经被删除了
        String deleteTips = "原动态已删除 <font color='#333333'>查看帮助></font>";
        // The tip is parsed as HTML so that its second part is drawn in its own font color.
        tipsTextView.setText(Html.fromHtml(deleteTips));
        tipsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside this anonymous class, hashCode() is the listener's own, so double-click
                // filtering is kept per listener.
                if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v,"com/cyrotec/app/mass/ymt_main/feedView/BCDeleteView$1");
                if (!TextUtils.isEmpty(circle.source_info.url)) {
                    PluginWorkHelper.jump(circle.source_info.url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Joins the post content with each forward as "//@name：content". Example: with 165
        // characters already built, the 7-character prefix for name "Ann" gives 172 > 170, so
        // "..." is appended and the loop stops.
        StringBuffer s = new StringBuffer();
        s.append(circle.content);
        List<BCForwardEntity> forward_list = circle.forward_list;
        if (forward_list != null && forward_list.size() > 0) {
            for (BCForwardEntity entity : circle.forward_list) {
                String display_name = entity.display_name;
                if (!TextUtils.isEmpty(display_name)) {
                    String targetName = "//@" + display_name + "：";
                    if (s.toString().length()+targetName.length()>170){
                        s.append("...");
                        break;
                    }
                    s.append(targetName);
                }
                // Entity content is appended without a length check, and entries with an empty
                // name add content with no prefix, so the text can still exceed 170 here.
                s.append(entity.content);
            }
        }
        String sString = s.toString();
        // Final cap: a 175-character result becomes its first 170 characters plus "...".
        if (sString.length() > 170) {
            sString = sString.substring(0, 170) + "...";
        }
        forwardTextView.setText(sString);

        forwardTextView.setOnItemClickListener(new ForwardTextView.OnItemClickListener() {
            @Override
            public void onClick(String name) {
                // the clicked text carries one leading and one trailing marker character around the name
                BCForwardEntity entiey = new BCForwardEntity();
                entiey.display_name = name.substring(1, name.length() - 1);
                // indexOf compares entries with equals, so a match is found only if
                // BCForwardEntity equality holds between this name-only probe and a list entry.
                int index = circle.forward_list.indexOf(entiey);
                if (index != -1) {
                    entiey = circle.forward_list.get(index);
                    PluginWorkHelper.showUserCard(entiey.customer_id, BaseYMTApp.getInstance().getPageName(), circle.dynamic_id, circle.getStag());

                }
            }
        });
        // Both the text and the whole card open target_url, so tapping the text outside a name
        // link still leads to the post.
        forwardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v,"com/cyrotec/app/mass/ymt_main/feedView/BCDeleteView$3");
                if (!TextUtils.isEmpty(circle.target_url)) {
                    PluginWorkHelper.jump(circle.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(),v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v,"com/cyrotec/app/mass/ymt_main/feedView/BCDeleteView$4");
                if (!TextUtils.isEmpty(circle.target_url)) {
                    PluginWorkHelper.jump(circle.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Unlike the listener setter, this does not check praiseView for null.
     */
    public void setbCommentInputView(BCommentInputView bCommentInputView) {
        praiseView.setCommentInputView(bCommentInputView);
    }
}

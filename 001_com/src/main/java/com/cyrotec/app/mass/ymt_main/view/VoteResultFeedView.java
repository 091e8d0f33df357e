/*
 * Renders a feed card for an up/down vote. Construction inflates the layout once and caches its
 * children; setUpView then binds an entity by setting the card stroke and click, filling title and
 * content from HTML, flowing the comments into at most three rows of randomly indented bubbles,
 * and sizing two bars by the up and down vote counts. Bar and row widths derive from the screen
 * width and dimension resources, and random margins are turned into dimension ids by name through
 * reflection.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

@NBSInstrumented
public class VoteResultFeedView extends LinearLayout implements View.OnClickListener {
    public View rootView;
    public YmtCardLayout cardLayout;
    public AdvertFrameLayout advertLayout;
    public ImageView icon;
    public TextView titleText;
    public TextView contentText;
    public TextView upCountText;
    public TextView upRateText;
    public TextView downCountText;
    public TextView downRateText;
    public LinearLayout commentContainer;
    public LinearLayout upBar;
    public LinearLayout downBar;
    public Random random;

    public VoteResultFeedView(Context context) {
        super(context);
        initViews();
    }

    public VoteResultFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout with this view as root, so its views become children of this
     * LinearLayout; both constructors call it before any bind.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_card_vote_result, this);
        cardLayout = (YmtCardLayout) findViewById(R.id.cl);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        commentContainer = (LinearLayout) findViewById(R.id.comment_container);
        upBar = (LinearLayout) findViewById(R.id.ll_bar_up);
        downBar = (LinearLayout) findViewById(R.id.ll_bar_down);
        random = new Random();
        upRateText = (TextView) findViewById(R.id.tv_up_rate);
        downRateText = (TextView) findViewById(R.id.tv_down_rate);

        icon = (ImageView) findViewById(R.id.iv_icon);
        upCountText = (TextView) findViewById(R.id.tv_up_count);
        downCountText = (TextView) findViewById(R.id.tv_down_count);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * Between the instrumentation enter and exit calls, records a stat event labelled with the
     * entity's style, then jumps to the URL captured at bind time.
     */
    private static void onCardClick(final SupplyItemInSupplyListEntity supplyItem, String targetUrl, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击_" + supplyItem.style);
        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Comments are shown through Html.fromHtml, so tags are stripped before measuring with the
     * view's paint; the px_59 dimension is added to the text width. A null view or empty comment
     * gives 0.
     */
    public float getCommentWidth(TextView view, String comment) {
        if (view == null || TextUtils.isEmpty(comment)) {
            return 0;
        }
        return view.getPaint().measureText(comment.replaceAll("<[^>]+>", "")) + SizeUtil.px(R.dimen.px_59);
    }

    /**
     * Maps a name such as "px_24" to the id of the R.dimen field with that name through
     * reflection; getInt ignores its argument because the field is static. When no such field
     * exists the error is logged and 1 is returned instead of an id.
     */
    public int getResource(String str) {
        int result = 1;
        Field field;
        try {
            field = R.dimen.class.getField(str);
            result = field.getInt(str);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VoteResultFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VoteResultFeedView");
        }
        return result;
    }

    /**
     * The combined bar width is half of the screen width minus px_68, plus px_22, minus px_32.
     * Each bar gets a share of it proportional to its vote count, rounded down, and both get 0
     * when there are no votes. The bars' params are cast to RelativeLayout.LayoutParams, so their
     * parent must be a RelativeLayout.
     */
    public void handelVoteResult(SupplyItemInSupplyListEntity supplyItem) {
        int halfWidth = (DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_68)) / 2 + SizeUtil.px(R.dimen.px_22);
        int barWidth = halfWidth - SizeUtil.px(R.dimen.px_32);
        int myVoteCount = supplyItem.upCount;
        int counterVoteCount = supplyItem.downCount;

        upCountText.setText("看涨" + myVoteCount + "人");
        downCountText.setText("看跌" + counterVoteCount + "人");
        int upWidth;
        int downWidth;
        int upRateWidth = 0, downRateWidth = 0;
        //比率
        if (supplyItem.upRate > 0) {
            String rate = StringUtil.multiplyBy100AndTrimZeros(supplyItem.upRate) + "%";
            upRateText.setText(rate);
            upRateWidth = (int) upRateText.getPaint().measureText(rate) + SizeUtil.px(R.dimen.px_47);
        } else {
            upRateText.setText("");
        }

        if (supplyItem.downRate > 0) {
            String rate = StringUtil.multiplyBy100AndTrimZeros(supplyItem.downRate) + "%";
            downRateText.setText(rate);
            downRateWidth = (int) downRateText.getPaint().measureText(rate) + SizeUtil.px(R.dimen.px_47);
        } else {
            downRateText.setText("");
        }

        int totalVoteCount = myVoteCount + counterVoteCount;
        upWidth = totalVoteCount > 0 ? barWidth * myVoteCount / totalVoteCount : 0;
        downWidth = totalVoteCount > 0 ? barWidth * counterVoteCount / totalVoteCount : 0;

        // Example: barWidth 300 with 10 up and 90 down votes gives 30 and 270; if the up label
        // needs 60 and the down label 80, the narrower bar (30) is below the smaller label width
        // (60), so the up bar becomes 60 and the down bar 240. Equal counts widen the down bar
        // instead. When either rate is 0 the smaller label width is 0, so no adjustment happens.
        int minBarWidth = Math.min(upWidth, downWidth);
        int minBarRateWidth = Math.min(upRateWidth, downRateWidth);
        // 按比例算出的柱宽放不下比率文字时，票少的一侧取文字宽度，另一侧占剩余宽度
        if (minBarWidth < minBarRateWidth) {
            if (myVoteCount < counterVoteCount) {
                upWidth = upRateWidth;
                downWidth = barWidth - upRateWidth;
            } else {
                downWidth = downRateWidth;
                upWidth = barWidth - downRateWidth;
            }
        }
        // Both rates positive give each bar a gradient rounded on its outer end; only an up rate
        // gives the up bar a fully rounded green; otherwise, even when both rates are 0, the down
        // bar gets a fully rounded red. A bar not set here keeps its previous background.
        if (supplyItem.upRate > 0 && supplyItem.downRate > 0) {
            upBar.setBackgroundResource(R.drawable.gradient_round_corner_left_8px_green);
            downBar.setBackgroundResource(R.drawable.gradient_round_corner_right_8px_red);
        } else if (supplyItem.upRate > 0) {
            upBar.setBackgroundResource(R.drawable.gradient_round_corner_8px_green);
        } else {
            downBar.setBackgroundResource(R.drawable.gradient_round_corner_8px_red);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) upBar.getLayoutParams();
        lp.width = upWidth;
        upBar.setLayoutParams(lp);
        RelativeLayout.LayoutParams lpp = (RelativeLayout.LayoutParams) downBar.getLayoutParams();
        lpp.width = downWidth;
        downBar.setLayoutParams(lpp);
    }

    /**
     * Clears the container first so rebinding does not stack rows. Each comment joins the current
     * row while the row's running width (item widths plus left margins) is under 85% of half the
     * screen width minus px_68; the item that crosses that limit still joins, and the next one
     * opens a new row. Comments that would need a fourth row are dropped.
     */
    public void handleCommentList(List<SupplyItemInSupplyListEntity.CommentInfo> commentInfos) {
        commentContainer.removeAllViews();
        if (ListUtil.isEmpty(commentInfos)) {
            return;
        }
        int screenWidth = (DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_68)) / 2;

        int commentsSize = commentInfos.size();
        LinearLayout linearLayout = null;
        int count = 0;
        int row = 0;
        for (int index = 0; index < commentsSize; index++) {
            SupplyItemInSupplyListEntity.CommentInfo comment = commentInfos.get(index);
            // Inflated with no parent, so the XML root params are not applied; params are set
            // explicitly below.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment, null);
            TextView commentUser = (TextView) itemView.findViewById(R.id.nick_name);
            commentUser.setText(Html.fromHtml(comment.comment));
            FirstNameImageView portrait = (FirstNameImageView) itemView.findViewById(R.id.portrait);
            if (!TextUtils.isEmpty(comment.portrait)) {
                ImageLoadManager.loadImage(getContext(), comment.portrait, portrait);
            }
            int width = (int) getCommentWidth(commentUser, comment.comment);
            // Example: for a 300px half width the limit is 255; 100px items with 12px margins
            // bring the count to 112, 224, then 336, so the fourth item opens row 2.
            if (count < screenWidth * 0.85) {//当前行未占满时追加到当前行
                if (linearLayout == null) {
                    row++;
                    linearLayout = new LinearLayout(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayout.setLayoutParams(layoutParams);
                }
                // Left margin is px_12, px_24 or px_36 at random, resolved by name.
                int margin = getContext().getResources().getDimensionPixelSize(getResource("px_" + ((random.nextInt(3) + 1) * 12)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, 0, 0, SizeUtil.px(R.dimen.px_12));
                itemView.setLayoutParams(params);
                linearLayout.addView(itemView);
                count = count + width + margin;
            } else {
                // row counts rows already started, so with three rows this comment ends the loop;
                // the third row is still added after the loop.
                if (row >= 3) {//最多显示3行
                    break;
                } else {
                    commentContainer.addView(linearLayout);
                    linearLayout = new LinearLayout(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayout.setLayoutParams(layoutParams);
                    row++;
                    count = 0;
                    //新行首条评论随机左边距
                    int[] ints = new int[]{0, 24, 32, 48};
                    int dpSize = ints[random.nextInt(3)];
                    if (dpSize > 0) {
                        dpSize = getContext().getResources().getDimensionPixelSize(getResource("px_" + dpSize));
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(dpSize, 0, 0, SizeUtil.px(R.dimen.px_12));
                    itemView.setLayoutParams(params);
                    linearLayout.addView(itemView);
                    count += width + dpSize;
                }
            }
        }
        if (linearLayout != null) {
            commentContainer.addView(linearLayout);
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return; //防止快速点击
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/VoteResultFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A null entity changes nothing. Any exception while binding is logged and printed and the
     * remaining steps are skipped, so a failure in the comment list also leaves the bars unsized.
     */
    public void setUpView(final SupplyItemInSupplyListEntity supplyItem) {
        try {
            if (supplyItem != null) {
                advertLayout.setData(supplyItem, 1002);
                final String targetUrl = supplyItem.targetUrl;
                // The listener keeps the URL read here, even if the entity's field changes later.
                advertLayout.setOnClickListener(v -> onCardClick(supplyItem, targetUrl, v));
                cardLayout.setStrokeWidth(SizeUtil.px(R.dimen.px_8));
                cardLayout.setStrokeColor(Color.parseColor("#63BD01"));
                if (!TextUtils.isEmpty(supplyItem.title)) {
                    titleText.setText(Html.fromHtml(supplyItem.title));
                }
                if (!TextUtils.isEmpty(supplyItem.content)) {
                    contentText.setText(Html.fromHtml(supplyItem.content));
                }
                handleCommentList(supplyItem.commentList);
                handelVoteResult(supplyItem);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VoteResultFeedView");
            e.printStackTrace();
        }
    }
}

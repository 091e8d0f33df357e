/*
 * Renders one vote-style feed card: title, content, vote text, tail text, an icon, up to three
 * rows of comment bubbles, and up and down buttons that open URLs. setUpView is the entry point.
 * It fills the texts and icon, then calls handleCommentList to lay out the comments and
 * handleButton to size and wire the two buttons. Comment rows are built by measuring each
 * comment's text width and starting a new row once a row is wide enough, with random left margins
 * looked up by dimension name through getResource. Clicks are wrapped in NBSActionInstrumentation
 * enter and exit calls and tracked through StatServiceUtil before jumping to the target URL.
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
public class VoteFeedView extends LinearLayout implements View.OnClickListener {

    public View rootView;
    public YmtCardLayout cardLayout;
    public AdvertFrameLayout advertLayout;
    public LinearLayout commentContainer;
    public TextView titleView;
    public TextView contentView;
    public TextView voteContentView;
    public ImageView upButton;
    public ImageView downButton;
    public TextView tailContentView;
    public ImageView voteIconView;
    /**
     * Shared source of the random left margins chosen for comment bubbles.
     */
    public Random random;

    public VoteFeedView(Context context) {
        super(context);
        initViews();
    }

    public VoteFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates the layout with this view as its root, so the found children live directly
        // inside this LinearLayout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ymt_main_vote_feed_view_layout, this);
        cardLayout = (YmtCardLayout) findViewById(R.id.card_layout);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        commentContainer = (LinearLayout) findViewById(R.id.ll_comment_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        voteContentView = (TextView) findViewById(R.id.tv_vote_content);
        upButton = (ImageView) findViewById(R.id.iv_vote_up_bg);
        downButton = (ImageView) findViewById(R.id.iv_vote_down_bg);
        tailContentView = (TextView) findViewById(R.id.tv_tail_content);
        voteIconView = (ImageView) findViewById(R.id.iv_vote_icon);

        random = new Random();
    }

    /**
     * 获取文本长度
     */
    public float getCommentWidth(TextView textView, String commentStr) {
        // Strips anything that looks like an HTML tag before measuring, so the width matches the
        // rendered text rather than the markup. A fixed dimension is then added for the bubble's
        // surroundings. Null or empty input gives 0.
        if (textView == null || TextUtils.isEmpty(commentStr)) return 0;
        String commentText = commentStr.replaceAll("<[^>]+>", "");
        return textView.getPaint().measureText(commentText) + SizeUtil.px(R.dimen.px_56);
    }

    /**
     * Only jumps and tracks the event when the entity has an up URL, but the instrumentation enter
     * and exit calls always run. onDownClick mirrors this with the down URL.
     */
    private static void onUpClick(SupplyItemInSupplyListEntity entityInfo, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!TextUtils.isEmpty(entityInfo.upTargetUrl)) {
            PluginWorkHelper.jump(entityInfo.upTargetUrl);
            StatServiceUtil.trackEventWithValidation("买家首页", "function", "投票活动卡片_看涨_点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onDownClick(SupplyItemInSupplyListEntity entityInfo, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!TextUtils.isEmpty(entityInfo.downTargetUrl)) {
            PluginWorkHelper.jump(entityInfo.downTargetUrl);
            StatServiceUtil.trackEventWithValidation("买家首页", "function", "投票活动卡片_看跌_点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The tracked event name ends with the entity's style, for example "_" followed by the style
     * value.
     */
    private static void onCardClick(SupplyItemInSupplyListEntity entityInfo, String targetUrl, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击" + "_" + entityInfo.style);

        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Looks up a field of R.dimen by name, such as "px_24", and returns its resource id. If the
     * field is missing or inaccessible, the error is logged and 1 is returned.
     */
    public int getResource(String data) {
        int value = 1;
        try {
            Field field = R.dimen.class.getField(data);
            // The field is static, so the object passed to getInt is ignored.
            value = field.getInt(data);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VoteFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VoteFeedView");
        }
        return value;
    }

    public void handleButton(final SupplyItemInSupplyListEntity entityInfo) {
        // With DisplayUtil.getScreenWidth() at 1080 and dimensions of 68, 32 and 30 px: allWidth = (1080 - 68)
        // / 2 = 506, and width = (506 - 32 + 30) / 2 = 252.
        int allWidth = (DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_68)) / 2;
        int width = (allWidth - SizeUtil.px(R.dimen.px_32) + SizeUtil.px(R.dimen.px_30)) / 2;

        // Both buttons must sit in a RelativeLayout, or these casts throw. Each button gets the
        // same computed width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) upButton.getLayoutParams();
        params.width = width;
        upButton.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) downButton.getLayoutParams();
        params2.width = width;
        downButton.setLayoutParams(params2);

        // Each bind replaces the listeners, so clicks always use the most recently bound entity.
        upButton.setOnClickListener(view -> onUpClick(entityInfo, view));
        downButton.setOnClickListener(view -> onDownClick(entityInfo, view));
    }

    /**
     * Rebuilds the comment area from scratch on every call, and an empty or null list leaves it
     * empty. Each comment gets its own inflated view, sized to its measured text width, with a
     * bottom margin.
     */
    public void handleCommentList(List<SupplyItemInSupplyListEntity.CommentInfo> commentList) {
        commentContainer.removeAllViews();
        if (ListUtil.isEmpty(commentList)) return;
        // A row is treated as full at 85% of this width. With the handleButton figures of 1080 and
        // 68 px, the width is 506 and the threshold about 430.
        int maxCommentWidth = (DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_68)) / 2;
        LinearLayout lineLayout = null;
        int layoutRow = 0;
        int lineWidth = 0;
        for (int i = 0; i < commentList.size(); i++) {
            SupplyItemInSupplyListEntity.CommentInfo info = commentList.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ymt_main_voe_feed_view_comment, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_comment);
            textView.setText(Html.fromHtml(info.comment));
            FirstNameImageView imgView = (FirstNameImageView) view.findViewById(R.id.iv_portrait);
            if (!TextUtils.isEmpty(info.portrait)) {
                ImageLoadManager.loadImage(getContext(), info.portrait, imgView);
            }
            int commentW = (int) (getCommentWidth(textView, info.comment));
            // The check uses the row width before this comment is added, so a row can run past the
            // threshold. For example, rows of 200 + 12 and then 250 + 24 reach 486, and only the
            // next comment starts a new row.
            if (lineWidth >= maxCommentWidth * 0.85) {
                // Once three rows exist, the remaining comments are dropped. The third row is
                // still added after the loop.
                if (layoutRow >= 3) {
                    break;   // 只取3行
                }
                // The full row is only now attached to the container, and the current comment
                // becomes the first child of a fresh row.
                commentContainer.addView(lineLayout);
                lineLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lineLayout.setLayoutParams(lineParams);
                layoutRow++;
                // 左侧间距
                int[] mlInputArray = {0, 24, 32, 48};
                // nextInt(3) yields 0, 1 or 2, so one of the first three entries is used. A 0
                // leaves marginLeft at 0 without a resource lookup.
                int index = random.nextInt(3);
                int mlInput = mlInputArray[index];
                int marginLeft = 0;
                if (mlInput > 0) { // 按名称获取尺寸资源中的px
                    marginLeft = getContext().getResources().getDimensionPixelSize(
                            getResource("px_" + mlInput));
                }
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                        commentW, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLayoutParams.setMargins(marginLeft, 0, 0, SizeUtil.px(R.dimen.px_12));
                view.setLayoutParams(textLayoutParams);
                lineLayout.addView(view);
                // The width restarts from this comment alone, because it opens the new row.
                lineWidth = commentW + marginLeft;
            } else {
                // Only the very first comment reaches here with no row, so the row count starts at
                // 1.
                if (lineLayout == null) {
                    layoutRow++;
                    lineLayout = new LinearLayout(getContext());
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lineLayout.setLayoutParams(lineParams);
                }
                // The index is 1 to 3, so the margin comes from px_12, px_24 or px_36.
                int index = random.nextInt(3) + 1;
                int marginLeft = getContext().getResources().getDimensionPixelSize(
                        getResource("px_" + (index * 12)));
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                        commentW, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLayoutParams.setMargins(marginLeft, 0, 0, SizeUtil.px(R.dimen.px_12));
                view.setLayoutParams(textLayoutParams);
                lineLayout.addView(view);
                // Widths and margins add up until the row reaches the threshold checked above.
                lineWidth += commentW + marginLeft;
            }
        }
        // The last row is never attached inside the loop, so it is added here.
        if (lineLayout != null) {
            commentContainer.addView(lineLayout);
        }
    }

    @Override
    public void onClick(View v) {

        // Repeated taps in quick succession, keyed by this view's hash code, are ignored before
        // anything is logged.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }

        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/VoteFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setUpView(final SupplyItemInSupplyListEntity entityInfo) {
        // A null entity leaves the card exactly as it was.
        if (entityInfo == null) return;
        try {
            advertLayout.setData(entityInfo, 1002);

            final String targetUrl = entityInfo.targetUrl;
            // Reads the target URL once, so the click handler uses the value present when the card
            // was bound.
            cardLayout.setOnClickListener(v -> onCardClick(entityInfo, targetUrl, v));
            cardLayout.setStrokeWidth(SizeUtil.px(R.dimen.px_8));
            cardLayout.setStrokeColor(Color.parseColor("#2E5AFF"));

            // Each text is set only when the entity has a non-empty value. An empty value leaves
            // whatever the view already shows.
            if (!TextUtils.isEmpty(entityInfo.title)) {
                titleView.setText(Html.fromHtml(entityInfo.title));
            }
            if (!TextUtils.isEmpty(entityInfo.content)) {
                contentView.setText(Html.fromHtml(entityInfo.content));
            }
            if (!TextUtils.isEmpty(entityInfo.voteContent)) {
                voteContentView.setText(Html.fromHtml(entityInfo.voteContent));
            }
            if (!TextUtils.isEmpty(entityInfo.tailContent)) {
                tailContentView.setText(Html.fromHtml(entityInfo.tailContent));
            }
            if (!TextUtils.isEmpty(entityInfo.voteIcon)) {
                ImageLoadManager.loadImage(getContext(), entityInfo.voteIcon, voteIconView);
            }

            // Comments are laid out before the buttons are sized, and both run inside the same try
            // block.
            handleCommentList(entityInfo.commentList);
            handleButton(entityInfo);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VoteFeedView");
            e.printStackTrace();
        }
    }


}

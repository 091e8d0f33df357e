/*
 * Shows a "more" link and a rotating line of recommended task titles taken from a Node's child
 * nodes, and on a tap opens either the link or the URL of the suggestion currently shown. initView
 * makes this view the TextSwitcher's factory and the click listener for both children. initData
 * hands the child list to a TextSwitcherNodeAnimation and registers this view through
 * setNextCallBack, so nextCallback can keep currentSuggest in step with the text on screen. The
 * animation is stopped whenever the view stops being visible, and only a later initData call
 * starts it again.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerTaskRecommTask;
import com.cyrotec.app.mass.ymt_main.util.TextSwitcherNodeAnimation;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 功能描述：新手任务和推荐任务
 *
 */
@NBSInstrumented
public class NewSellerTaskRecommendViewItem extends LinearLayout implements View.OnClickListener, TextSwitcherNodeAnimation.NextCallBack, ViewSwitcher.ViewFactory {

    private TextSwitcher ts_search_text;
    private TextSwitcherNodeAnimation banner_text_animation;
    private TextView tv_arrow;
    /**
     * Stays null until a task with a non-empty more-link is bound. A later bind with an empty link
     * keeps the previous value, so the arrow still opens the old link.
     */
    @Nullable
    private String moreLink;
    /**
     * The node whose URL and title a tap on the switcher uses. It is seeded with the first child
     * on the first bind and afterwards changes only through nextCallback.
     */
    private Node currentSuggest;

    public NewSellerTaskRecommendViewItem(Context context) {
        super(context);
        initView();
    }

    public NewSellerTaskRecommendViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initData(Node node) {
        if (node == null) {
            return;
        }
        // The description must be a SellerTaskRecommTask or null. When it is null, both label
        // updates are skipped and the suggestion list is still processed.
        SellerTaskRecommTask mSellerTaskRecommTask = (SellerTaskRecommTask) node.getDisplayDesc();
        if (mSellerTaskRecommTask != null && !TextUtils.isEmpty(mSellerTaskRecommTask.getMore())) {
            tv_arrow.setText(mSellerTaskRecommTask.getMore());
        }
        if (mSellerTaskRecommTask != null && !TextUtils.isEmpty(mSellerTaskRecommTask.getMoreLink())) {
            moreLink = mSellerTaskRecommTask.getMoreLink();
        }
        List<Node> suggestWords = node.getNodes();
        // With no child nodes the method returns right after the labels, and any existing
        // animation and currentSuggest stay as they were.
        if (suggestWords == null || ListUtil.isEmpty(suggestWords)) {
            return;
        }
        Node firstSuggest = suggestWords.get(0);
        if (firstSuggest == null) {
            return;
        }
        // Seeded only once, so after a rebind with a new list currentSuggest still points at a
        // node from the earlier list until nextCallback reports a new one.
        if (currentSuggest == null) {
            currentSuggest = firstSuggest;
        }
        if (ts_search_text != null) {
            // The first bind builds the animation and calls create(). Later binds reuse it, swap
            // in the new list and call start(), the only path here that runs it again after
            // onVisibilityChanged has stopped it.
            if (banner_text_animation == null) {
                banner_text_animation = new TextSwitcherNodeAnimation(ts_search_text, suggestWords);
                banner_text_animation.setNextCallBack(this);
                banner_text_animation.create();
            } else {
                banner_text_animation.setTexts(suggestWords);
                banner_text_animation.setNextCallBack(this);
                banner_text_animation.start();
            }
        }
    }

    /**
     * setFactory calls makeView right away to build the switcher's child TextViews, so it must
     * come after inflation, and the context and resources are already available from super().
     */
    public void initView() {
        inflate(getContext(), R.layout.item_seller_task_recomm, this);
        ts_search_text = (TextSwitcher) findViewById(R.id.ts_search_text);
        tv_arrow = (TextView) findViewById(R.id.tv_arrow);
        tv_arrow.setOnClickListener(this);
        ts_search_text.setOnClickListener(this);
        ts_search_text.setFactory(this);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        tv.setTextColor(getResources().getColor(R.color.color_777777));
        tv.setMaxLines(1);
        tv.setMaxEms(15);
        return tv;
    }

    @Override
    public void nextCallback(Node currentSuggest) {
        if (currentSuggest != null) {
            this.currentSuggest = currentSuggest;
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that come too fast, keyed by this view's hashCode, are dropped before
        // onClickEventEnter, so they record no enter/exit pair and cause no jump.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/viewItem/NewSellerTaskRecommendViewItem");
        if (view.getId() == R.id.tv_arrow) {//查看更多
            if (moreLink != null) {
                PluginWorkHelper.jump(moreLink);
                StatServiceUtil.trackEventWithValidation("recommend_center", "function",
                        "查看更多");
            }
        } else if (view.getId() == R.id.ts_search_text) {//推荐列表
            // Jumps only when the shown node has a URL. The stat event then carries its title and
            // is skipped when the title is null.
            if (currentSuggest != null && currentSuggest.getDisplayDesc() != null
                    && currentSuggest.getDisplayDesc().getUrl() != null) {
                PluginWorkHelper.jump(currentSuggest.getDisplayDesc().getUrl());

                if (currentSuggest != null && currentSuggest.getDisplayDesc() != null
                        && currentSuggest.getDisplayDesc().getTitle() != null) {
                    StatServiceUtil.trackEventWithValidation("recommend_center", "function",
                            currentSuggest.getDisplayDesc().getTitle());
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Stops on INVISIBLE or GONE, whether the change is on this view or, as changedView, on
        // one of its ancestors.
        if (visibility != View.VISIBLE && banner_text_animation != null) {
            banner_text_animation.stop();
        }
    }

}

/*
 * Renders a task-center card from a Node. initData picks one of two header layouts by task type,
 * then either shows a subtitle or builds child task rows. Those rows are split between an
 * always-visible list and a collapsible drawer. setHide owns the drawer state in isHiden and is
 * called from initData, from the toggle click and when the view becomes visible; it drives both
 * the arrow image and the height animation in showOrHide. Child rows are NewTaskChildViewItem
 * instances, and taps on the toggle and on the old header go through the shared onClick.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.NewTaskCenterTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.TaskChildTask;
import com.cyrotec.app.mass.ymt_main.util.HeightEvaluator;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 新版任务中心。
 */
@NBSInstrumented
public class NewTaskCenterViewItem extends LinearLayout implements View.OnClickListener {

    //抽屉移动间隔时间
    private static final long ANIMATION_TIME = 200L;
    /**
     * Task type value that selects the newer header (ll_new_task) in initData; any other type uses
     * ll_old_title.
     */
    private static final long NIEBIE_TASK = 3;
    private LinearLayout ll_open;
    private LinearLayout ll_hide_content;
    private ImageView iv_open;
    /**
     * Drawer state shared by setHide, onClick and dispatchVisibilityChanged. When true, the drawer
     * rows animate to full height and the arrow is pic_up_orange; when false, they animate to zero
     * height with pic_down_orange. It starts false, so the drawer starts collapsed.
     */
    private boolean isHiden = false;
    private ImageView iv_title_bar;
    private ImageView iv_title_icon;
    private ImageView iv_title_icon_help;
    private TextView tv_more;
    private TextView tv_subtitle;
    private LinearLayout ll_content;
    /**
     * Jump target for taps on ll_old_title, set only by the old-header branch of initData; an
     * empty string there makes onClick skip the jump.
     */
    @Nullable
    private String moreLink;
    private LinearLayout ll_old_title;
    private LinearLayout ll_new_task;

    public NewTaskCenterViewItem(Context context) {
        super(context);
        initView(context);
    }

    public NewTaskCenterViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Rebuilds both row containers from childTasks, clearing them first so a repeated initData
     * replaces rows instead of appending. Nodes that are null, have no display, or whose display
     * is not a TaskChildTask are skipped, but they still use up an index. Each row receives its
     * list index, and index 0 gets the gray button style in setBtnColor.
     */
    private void initChilds(List<Node> childTasks) {
        if (childTasks == null || ListUtil.isEmpty(childTasks)) {
            return;
        }
        if (ll_content == null) {
            return;
        }
        if (ll_content.getChildCount() > 0) {
            ll_content.removeAllViews();
        }
        if (ll_hide_content.getChildCount() > 0) {
            ll_hide_content.removeAllViews();
        }

        for (int i = 0; i < childTasks.size(); i++) {
            Node item1 = childTasks.get(i);
            if (item1 == null) {
                continue;
            }
            BaseDisplay disPlayItem = item1.getDisplayDesc();
            if (disPlayItem == null) {
                continue;
            }
            if (disPlayItem instanceof TaskChildTask) {
                TaskChildTask display = (TaskChildTask) disPlayItem;
                NewTaskChildViewItem item = new NewTaskChildViewItem(getContext(),i);
                if (display.getTitle() != null) {
                    item.setContentTitle(display.getTitle());
                }
                // The button counts as enabled only while the task is unfinished; the row also
                // checks this flag before following the button jump.
                item.setBtnColor(!display.isHasFinished());
                if (display.getSubtitleUrl() != null) {
                    item.setTotalJump(display.getSubtitleUrl());
                }
                if (display.getSubtitle() != null) {
                    item.setContentSubtitle(display.getSubtitle());
                }
                if (display.getChildButtonTitle() != null) {
                    item.setBtnContent(display.getChildButtonTitle());
                }
                if (display.getIcon() != null){
                    item.setIcon(display.getIcon());
                }
                if (display.getUrl() != null) {
                    item.setBtnJump(display.getUrl());
                }
                // The divider is hidden only on the last list entry. For example, with 3 children,
                // index 2 loses its line even if it goes into the drawer, while index 1 keeps its
                // line in ll_content.
                if (i == childTasks.size() - 1) {
                    item.setLineBottomVisible(false);
                } else {
                    item.setLineBottomVisible(true);
                }
                // Rows flagged hidden go into the drawer, whose child count later sets the drawer
                // height and whether the toggle is shown.
                if (display.isIsHidden()) { //是否需要展开隐藏
                    ll_hide_content.addView(item);
                } else {
                    ll_content.addView(item);
                }
            }
        }
    }

    /**
     * Only swaps the arrow image; duration is not used.
     */
    private void rotateOpen(boolean isViewCollapsed, long duration) {
        iv_open.setImageResource(isViewCollapsed ? R.drawable.pic_up_orange : R.drawable.pic_down_orange);
    }

    /**
     * Animates the layout params of ll_hide_content between zero and childCount × px_112 using
     * HeightEvaluator. When isViewCollapsed is true the height grows to full, otherwise it shrinks
     * to zero. For example, 4 drawer rows with px_112 at 112 pixels animate from 0 to 448. Row
     * height is taken as px_112 each.
     */
    private void showOrHide(boolean isViewCollapsed, long duration) {
        //属性动画
        HeightEvaluator mEvaluator = new HeightEvaluator(ll_hide_content);
        ViewGroup.LayoutParams start_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                isViewCollapsed ? 0 : ll_hide_content.getChildCount() * getResources().getDimensionPixelSize(R.dimen.px_112));
        ViewGroup.LayoutParams end_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                isViewCollapsed ? ll_hide_content.getChildCount() * getResources().getDimensionPixelSize(R.dimen.px_112) : 0);

        ObjectAnimator mObjectAnimator = ObjectAnimator.ofObject(ll_hide_content, "layoutParams", mEvaluator, start_params, end_params);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(mObjectAnimator);
        mAnimatorSet.setDuration(duration);
        mAnimatorSet.start();
    }

    /**
     * When this view or an ancestor becomes visible while isHiden is true, the drawer snaps back
     * to zero height with no animation.
     */
    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        super.dispatchVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE && isHiden) {
            setHide(false, 0);
        }
    }

    /**
     * Entry point for binding. The cast requires the node's display to be a NewTaskCenterTask.
     */
    public void initData(Node node) {
        if (node == null) {
            return;
        }
        NewTaskCenterTask display = (NewTaskCenterTask) node.getDisplayDesc();
        if (display == null) {
            return;
        }
        if (display.getTaskType() == NIEBIE_TASK){
            ll_old_title.setVisibility(GONE);
            ll_new_task.setVisibility(VISIBLE);
            // In the new header the title field is used as an image URL loaded into iv_title_icon,
            // not as text.
            if (display.getTitle() != null && !TextUtils.isEmpty(display.getTitle())){
                iv_title_icon.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(), display.getTitle(), iv_title_icon);
            }else {
                iv_title_icon.setVisibility(GONE);
            }
            if (display.getGuideIcon() != null && !TextUtils.isEmpty(display.getGuideIcon())){
                iv_title_icon_help.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(), display.getGuideIcon(), iv_title_icon_help);
                // The listener captures this display, so the toast shows the guide content from
                // the bind that installed the listener.
                iv_title_icon_help.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/viewItem/NewTaskCenterViewItem$1");
                        ToastUtil.showInCenter(display.getGuideContent());
                        StatServiceUtil.trackEventWithValidation("new_task_center", "function", "help");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }else {
                iv_title_icon_help.setVisibility(GONE);
            }
        }else {
            ll_old_title.setVisibility(VISIBLE);
            ll_new_task.setVisibility(GONE);
            if (display.getTitle() != null && !TextUtils.isEmpty(display.getTitle())) {
                iv_title_bar.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(), display.getTitle(), iv_title_bar);
            } else {
                iv_title_bar.setVisibility(GONE);
            }
            // The more text is parsed as HTML, so its markup is rendered rather than shown
            // literally.
            if (display.getMore() != null && !TextUtils.isEmpty(display.getMore())) {
                tv_more.setVisibility(VISIBLE);
                tv_more.setText(Html.fromHtml(display.getMore()));
            } else {
                tv_more.setVisibility(GONE);
            }
            // The header listener is set in both cases; onClick only jumps when moreLink is
            // non-empty.
            ll_old_title.setOnClickListener(this);
            if (display.getMoreLink() != null && !TextUtils.isEmpty(display.getMoreLink())) {
                moreLink = display.getMoreLink();
            } else {
                moreLink = "";
            }
        }

        List<Node> childTasks = node.getNodes();
        // Without children, the subtitle replaces the list and the drawer is emptied, so the
        // setHide call below hides both the toggle and the drawer.
        if (childTasks == null || ListUtil.isEmpty(childTasks)) { //无子任务时
            tv_subtitle.setVisibility(VISIBLE);
            ll_content.setVisibility(GONE);
            ll_hide_content.removeAllViews();
            if (display.getSubtitle() != null) {
                tv_subtitle.setText(display.getSubtitle());
            }
        } else {
            tv_subtitle.setVisibility(GONE);
            ll_content.setVisibility(VISIBLE);

            initChilds(childTasks);
        }
        // Reapplies the current drawer state with no animation: isHiden stays the same, the arrow
        // is reset, and the height is recomputed from the new drawer row count.
        setHide(isHiden,0);

    }

    /**
     * Inflates the layout into this view and caches the child views. It must run before initData
     * or setHide, which dereference these fields. Only ll_open gets its listener here;
     * ll_old_title gets its listener in initData.
     */
    public void initView(Context context) {
        inflate(getContext(), R.layout.view_new_task_center, this);
        ll_old_title = (LinearLayout) findViewById(R.id.ll_old_title);
        iv_title_bar = (ImageView) findViewById(R.id.iv_title_bar);
        tv_more = (TextView) findViewById(R.id.tv_more);
        ll_new_task = (LinearLayout) findViewById(R.id.ll_new_task);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        ll_content = findViewById(R.id.ll_content);
        ll_open = findViewById(R.id.ll_open);
        ll_hide_content = findViewById(R.id.ll_hide_content);
        iv_open = findViewById(R.id.iv_open);
        iv_title_icon = ((ImageView) findViewById(R.id.iv_title_icon));
        iv_title_icon_help = ((ImageView) findViewById(R.id.iv_title_icon_help));
        ll_open.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Taps that XClickUtil reports as a fast double click stop here, so neither
        // instrumentation call runs for them.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/viewItem/NewTaskCenterViewItem");
        switch (view.getId()) {
            case R.id.ll_open://展开
                setHide(!isHiden, ANIMATION_TIME); //大于0，说明有动画
                StatServiceUtil.trackEventWithValidation("new_task_center", "function", "unfold");
                break;
            case R.id.ll_old_title://更多
                if (moreLink != null && !TextUtils.isEmpty(moreLink)) {
                    PluginWorkHelper.jump(moreLink);
                    StatServiceUtil.trackEventWithValidation("new_task_center", "function", "查看更多");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Applies the drawer state. With no drawer rows, it hides the toggle and drawer and leaves
     * isHiden unchanged. With a positive time, it records the new state, swaps the arrow and
     * animates over ANIMATION_TIME whatever value was passed. With time 0, it sets the arrow and
     * height straight from isHiden. For example, if isHiden is false, setHide(true, 200) sets it
     * to true, shows pic_up_orange and grows the drawer.
     */
    public void setHide(boolean hide,long time){
        if (ll_hide_content.getChildCount() > 0) {
            ll_open.setVisibility(VISIBLE);
            ll_hide_content.setVisibility(VISIBLE);
            //箭头方向变化
            if (isHiden != hide) {
                isHiden = hide;
                if (time > 0){
                    rotateOpen(hide,time);
                }
            }

            //抽屉展开或收起
            if (time == 0){
                iv_open.setImageResource(isHiden ? R.drawable.pic_up_orange : R.drawable.pic_down_orange);
                showOrHide(isHiden,0);

            }else {
                // Uses the requested state even when it already matches isHiden, so a repeated
                // call runs the animation again.
                showOrHide(hide,ANIMATION_TIME);
            }
        } else {
            ll_open.setVisibility(GONE);
            ll_hide_content.setVisibility(GONE);
        }
    }

}

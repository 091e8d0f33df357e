/*
 * One card of the follow feed: an author header, an optional recommendation row with a follow
 * button, an optional rank banner, a media grid and a comment and praise area. setUpView may run
 * many times on one instance, so it first resets the follow button state and refills the shared
 * preview list in place. Tapping follow opens the entity's add_focus link and sets focusPending.
 * The later Boolean bus result then marks the button as followed and hides it after 300 ms, or
 * shows a failure toast. The bus subscription follows window visibility.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity;
import com.cyrotec.app.mass.ymt_main.adapter.BusCircleNormalGridViewAdapter;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.mass.ymt_main.util.BCDetailUtils;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowNormalView extends LinearLayout {
    private Context context;
    private ExpandableHeightGridView gridView;
    private BusCircleNormalGridViewAdapter gridAdapter;
    private FollowUserInfoView userInfoView;
    private FollowCommentPraiseView praiseView;
    private LinearLayout.LayoutParams gridLayoutParams;
    /**
     * Shared with the grid adapter from construction; setUpView clears and refills this same list
     * instead of assigning a new one.
     */
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();

    private RelativeLayout recommendLayout;
    private TextView recommendTitle;
    private TextView focusButton;
    private ImageView recommendIcon;

    private RelativeLayout rankLayout;
    private ImageView rankImage;
    private TextView rankTitle;
    private TextView rankSubtitle;

    /**
     * Width of one grid cell, computed as (screen width minus the px_248 dimension) / 3 with
     * integer division; the 2- and 3-column grid widths are built from it.
     */
    private int itemWidth;

    @Nullable
    private BCommentInputView commentInputView;
    @Nullable
    private UnBinder eventBinder;
    /**
     * Set when this card's follow button opens the follow link, and only then does a successful
     * result change this card's button. Every result and every setUpView call clear it.
     */
    private boolean focusPending = false;
    /**
     * Button text and background as inflated; setUpView restores them so a card reused after a
     * follow starts in its default state.
     */
    private CharSequence focusDefaultText;
    private Drawable focusDefaultBackground;
    /**
     * Kept so that setUpView can cancel a pending hide before the button is reused.
     */
    @Nullable
    private Runnable focusHideTask;

    public FollowNormalView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FollowNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.item_square_normal, this);
        gridView = (ExpandableHeightGridView) findViewById(R.id.grid_view);
        gridLayoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();

        userInfoView = (FollowUserInfoView) findViewById(R.id.userinfo_view);

        recommendLayout = findViewById(R.id.recommend_layout);
        recommendTitle = (TextView) findViewById(R.id.tv_recommend_title);
        focusButton = (TextView) findViewById(R.id.tv_recommend_focus);
        focusDefaultText = focusButton.getText();
        focusDefaultBackground = focusButton.getBackground();
        this.recommendIcon = findViewById(R.id.iv_recommend_icon);

        rankLayout = findViewById(R.id.rl_rank_layout);
        rankImage = findViewById(R.id.iv_rank_img);
        rankTitle = (TextView) findViewById(R.id.recommend_title);
        rankSubtitle = (TextView) findViewById(R.id.recommend_subtitle);

        // Example: a 1080 px screen with that dimension at 240 px gives 840 / 3 = 280 px per cell;
        // any remainder is dropped by integer division.
        itemWidth = (DisplayUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px_248)) / 3;
        //adapter
        gridAdapter = new BusCircleNormalGridViewAdapter(previewList, context, itemWidth);
        gridView.setAdapter(gridAdapter);
        praiseView = (FollowCommentPraiseView) findViewById(R.id.praise_view);

        // Subscribes at construction; registerEvents rebinds only when this field is null, so
        // becoming visible again does not subscribe twice.
        eventBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Because the binding is dropped while the window is hidden, a follow result posted during
        // that time is not delivered to this card.
        registerEvents(visibility == View.VISIBLE);
    }

    private void registerEvents(boolean register) {
        if (register) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    /**
     * Catches a RuntimeException thrown while drawing children, logs and traces it, and returns
     * normally instead of letting it propagate.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FollowNormalView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/FollowNormalView");
            e.printStackTrace();
        }
    }

    public void setShowPraiseList(FollowCommentPraiseView.IShowPraiseList praiseList) {
        praiseView.setShowPraiseList(praiseList);
    }

    public void setOnClickDelMoment(FollowCommentPraiseView.onClickDelMoment delMoment) {
        praiseView.setOnClickDelMoment(delMoment);
    }

    public void setOnImageVideoClickListener(OnImageVideoClickListener imageVideoClickListener) {
        if (imageVideoClickListener != null && gridAdapter != null) {
            gridAdapter.setImageVideoClickListener(imageVideoClickListener);
        }
    }

    public int getAdapterCommentNum() {
        if (gridAdapter != null) {
            return gridAdapter.getCommentNum();
        }
        return 0;
    }

    public void setAdapterCommentNum(int commentNum) {
        if (gridAdapter != null) {
            gridAdapter.setCommentNum(commentNum);
        }
    }

    /**
     * 接收关注结果
     */
    @Receive(tag = "com.cyrotec.app.mass.ACTION_ADD_PHONE_BOOK_RESULT", thread = 1)
    public void doAddUserFromPhoneBook(Boolean msg) {
        // Example: the user taps follow, focusPending becomes true and a true result arrives; the
        // button gets the followed label, is disabled, gets the finished background and is hidden
        // 300 ms later. A true result without a pending tap from this card changes nothing here.
        if (msg) {
            if (focusPending) {
                focusButton.setText("已关注");
                focusButton.setEnabled(false);
                focusButton.setBackground(context.getResources().getDrawable(R.drawable.bg_bc_follow_finished));
                focusHideTask = new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        focusButton.setVisibility(GONE);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                };
                focusButton.postDelayed(focusHideTask, 300);
            }
        } else {
            // A false result shows the failure toast whether or not this card started the follow.
            ToastUtil.show("关注失败");
        }
        // Every result ends the pending state, so a second result for the same tap is ignored.
        focusPending = false;
    }

    public void setUpView(final UserFollowCardEntity entity, String stag, final String source_page, int position, int comment_limit) {
        // Resets the follow state left by the previous entity; a queued hide task would otherwise
        // hide the button for the new entity.
        focusPending = false;
        if (focusHideTask != null) {
            focusButton.removeCallbacks(focusHideTask);
            focusHideTask = null;
        }
        focusButton.setText(focusDefaultText);
        focusButton.setEnabled(true);
        focusButton.setBackground(focusDefaultBackground);
        // The recommendation row needs both a title and an icon, and the follow button inside it
        // also needs a non-empty add_focus link.
        if (entity.recommend_title != null && !TextUtils.isEmpty(entity.recommend_title) && entity.recommend_icon != null && !TextUtils.isEmpty(entity.recommend_icon)) {
            recommendLayout.setVisibility(VISIBLE);
            recommendTitle.setText(entity.recommend_title);
            ImageLoadManager.loadImage(context, entity.recommend_icon, recommendIcon);
            if (entity.add_focus != null && entity.add_focus.length() > 0) {
                focusButton.setVisibility(VISIBLE);
            } else {
                focusButton.setVisibility(GONE);
            }
        } else {
            recommendLayout.setVisibility(GONE);
        }
        // A rank of 0 or below hides the banner.
        if (entity.rank > 0) {
            ImageLoadManager.loadImage(context, entity.rank_img, rankImage);
            rankTitle.setText(entity.title);
            rankSubtitle.setText(entity.subtitle);
            rankLayout.setVisibility(VISIBLE);
        } else {
            rankLayout.setVisibility(GONE);
        }
        userInfoView.setData(entity, source_page);
        gridAdapter.setSourcePage(source_page);
        praiseView.setLimitComment(comment_limit);
        praiseView.setUpData(entity, source_page, stag, position);
        setOnClickListener(null);

        // Clearing in place keeps the same list object that was given to the adapter in initViews.
        if (previewList == null) {
            previewList = new ArrayList<>();
        } else {
            previewList.clear();
        }


        // Videos come first and need both a preview URL and a video URL; images follow, need only
        // p_url, and are wrapped as preview entities with their size.
        if (entity.video != null) {
            for (VideoPicPreviewEntity e : entity.video) {
                if (!TextUtils.isEmpty(e.getPre_url()) && !TextUtils.isEmpty(e.getV_url())) {
                    previewList.add(e);
                }
            }
        }
        if (entity.img_new != null) {
            for (UserBusinessCircleEntity.ImgEntity e : entity.img_new) {
                if (!TextUtils.isEmpty(e.p_url)) {
                    VideoPicPreviewEntity temp = new VideoPicPreviewEntity();
                    temp.setPre_url(e.p_url);
                    temp.setWidth(e.width);
                    temp.setHeight(e.height);
                    previewList.add(temp);
                }
            }
        }
        gridView.setVisibility(VISIBLE);
        if (previewList == null || previewList.size() == 0) {
            gridView.setVisibility(GONE);
        } else {
            // Columns depend on the item count: one item gets a single column of fixed px_400
            // width, 2 or 4 items get two columns, and any other count gets three columns, with
            // blank entries filling the last row.
            if (previewList.size() == 1) {
                gridView.setNumColumns(1);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_400);
            } else if (previewList.size() == 4 || previewList.size() == 2) {
                gridView.setNumColumns(2);
                gridLayoutParams.width = 2 * itemWidth + context.getResources().getDimensionPixelSize(R.dimen.px_10);
            } else {
                gridView.setNumColumns(3);
                gridLayoutParams.width = 3 * itemWidth + context.getResources().getDimensionPixelSize(R.dimen.px_20);
                // Padding example: 5 items get one blank entry to make 6 (two full rows), and 7
                // becomes 9 by adding 2. Counts of 3, 6 and 9 are left as they are, and more than
                // 9 gets no padding because 9 - len is negative.
                if (previewList.size() == 5) {
                    previewList.add(new VideoPicPreviewEntity());
                }
                if (previewList.size() > 6) {
                    int len = previewList.size();
                    for (int i = 0; i < 9 - len; i++) {
                        previewList.add(new VideoPicPreviewEntity());
                    }
                }
            }
            gridView.setLayoutParams(gridLayoutParams);
            if (gridAdapter == null) {
                gridAdapter = new BusCircleNormalGridViewAdapter(previewList, context, itemWidth);
                gridView.setAdapter(gridAdapter);
            }
            // The adapter gets the source entity when one is set, otherwise the card entity
            // itself.
            if (entity.source_info != null) {
                gridAdapter.setCircle(entity.source_info);
            } else {
                gridAdapter.setCircle(entity);
            }
            setAdapterCommentNum(entity.comment_num);
            gridAdapter.notifyDataSetChanged();
        }

        focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowNormalView$1");
                // customer_id must be a decimal number, because Long.parseLong throws otherwise;
                // tapping follow on one's own card only shows a toast.
                if (UserInfoManager.getInstance().getCustomerId() == Long.parseLong(entity.customer_id)) {
                    ToastUtil.show("不能关注自己！");
                } else {
                    if (entity.add_focus != null) {
                        PluginWorkHelper.jump(entity.add_focus);
                        // Marks this card as waiting for the result event that
                        // doAddUserFromPhoneBook handles.
                        focusPending = true;
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A tap on the card opens the detail page when target_url is set, then logs a statistics
        // event whose name depends on the hosting activity; any other host logs nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowNormalView$2");
                if (!TextUtils.isEmpty(entity.target_url)) {
                    BCDetailUtils.jumpToDetail(context, entity.target_url);
                }
                if (getContext() instanceof BusinessCircleListActivity) {
                    StatServiceUtil.trackEventWithParams("bc_list", "function", entity.id, "source", "其余部分");
                } else if (getContext() instanceof SquareActivity) {
                    StatServiceUtil.trackEventWithParams("bc_square", "function", entity.id, "source", "其余部分");
                } else if (getContext() instanceof SquareSearchListActivity) {
                    StatServiceUtil.trackEventWithParams("bc_square_search", "function", entity.id, "source", "其余部分");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The adapter's outside-click callback opens target_url through the plugin jump helper
        // rather than the detail helper that the card tap uses.
        gridAdapter.setOutsideClickListener(new BusCircleNormalGridViewAdapter.OnImageVideoOutsideClickListener() {
            @Override
            public void onOutsideClick() {
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
            }
        });

    }
}

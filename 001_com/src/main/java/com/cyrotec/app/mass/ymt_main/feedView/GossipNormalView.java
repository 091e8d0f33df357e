/*
 * Renders one gossip feed card: an advert frame, a user info header, a grid of video and image
 * previews, a "seen" icon and text line, and a card-wide click that opens the moment's target_url.
 * initView inflates the layout, sizes grid columns from the screen width and attaches one adapter
 * over videoPicList. setUpView is then called per moment to refill that list, pick the column
 * count and grid width, and set the click listeners. An RxEvents binding is held while the window
 * is visible and released when it is not, and errors thrown while drawing children are caught and
 * reported.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.GossipMessageActivity;
import com.cyrotec.app.mass.ymt_main.adapter.BusCircleNormalGridViewAdapter;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GossipNormalView extends LinearLayout{
    private Context context;
    private AdvertFrameLayout advertLayout;
    private ExpandableHeightGridView gridView;
    private LinearLayout.LayoutParams gridLayoutParams;
    private GossipUserInfoView userInfoView;
    private BusCircleNormalGridViewAdapter gridAdapter;
    private TextView seenText;
    private ImageView seenIcon;
    private int columnWidth;
    /**
     * Created once and handed to the adapter in initView; setUpView clears and refills this same
     * object rather than assigning a new list.
     */
    private List<VideoPicPreviewEntity> videoPicList = new ArrayList<>();
    @Nullable
    private UnBinder unBinder;
    private boolean dataLoaded = false;
    public GossipNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GossipNormalView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_gossip_normal_view, this);
        advertLayout = findViewById(R.id.advert_layout);
        gridView = findViewById(R.id.gv_images);
        gridLayoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        userInfoView = findViewById(R.id.view_user_info);
        seenText = findViewById(R.id.tv_see_text);
        seenIcon = findViewById(R.id.iv_see_icon);
        // Width of one grid column: screen width minus the px_248 dimension, split three ways with
        // integer division dropping any remainder; setUpView reuses it to size the whole grid.
        columnWidth = (DisplayUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px_248)) / 3;
        gridAdapter = new BusCircleNormalGridViewAdapter(videoPicList, context, columnWidth);
        gridView.setAdapter(gridAdapter);

        // Bound as soon as the view is created; onWindowVisibilityChanged later releases or
        // re-creates the binding.
        unBinder = RxEvents.getInstance().binding(this);
    }

    /**
     * Binds only when no binding is held, so repeated visible callbacks don't stack bindings; on
     * hide it unbinds and nulls the field so the next visible call binds again.
     */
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
        // A RuntimeException from child drawing is logged and reported here instead of
        // propagating, so the rest of that frame's drawing is skipped rather than crashing.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/GossipNormalView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/GossipNormalView");
            e.printStackTrace();
        }
    }
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE, such as INVISIBLE or GONE, releases the binding.
        bindRx(visibility == View.VISIBLE);
    }

    /**
     * 设置视图内容
     *
     */
    public void setUpView(final GossipCardEntity.MomentEntity moment, String sourcePage) {
        dataLoaded = false;
        advertLayout.setData(moment,1002);
        userInfoView.setData(moment, sourcePage);
        gridAdapter.setSourcePage(sourcePage);
        // A tap on any grid tile ignores which tile was tapped and opens the moment's target_url,
        // like the card click, but without the feedback flag change the card click makes.
        gridAdapter.setImageVideoClickListener(new OnImageVideoClickListener() {
            @Override
            public void onImageVideoClick(List<VideoPicPreviewEntity> videoPicList, UserBusinessCircleEntity circle, int watchPosition) {
                if(!TextUtils.isEmpty(moment.target_url)){
                    StatServiceUtil.trackEventWithValidation("gossip_list", "function", "item点击");
                    PluginWorkHelper.jump(moment.target_url);
                }
            }
        });
        // The list is emptied before refilling so previews from a previous setUpView call don't
        // remain.
        if (videoPicList == null) {
            videoPicList = new ArrayList<>();
        } else {
            videoPicList.clear();
        }
        // Videos go first and are kept only when both the preview URL and the video URL are
        // non-empty.
        if (moment.video != null) {
            for (VideoPicPreviewEntity videoEntity : moment.video) {
                if (!TextUtils.isEmpty(videoEntity.getPre_url()) && !TextUtils.isEmpty(videoEntity.getV_url())) {
                    videoPicList.add(videoEntity);
                }
            }
        }
        // Images follow the videos; each with a non-empty p_url becomes a preview entry carrying
        // its width and height, so a mixed moment lists videos before pictures.
        if (moment.img_new != null) {
            for (UserBusinessCircleEntity.ImgEntity imgEntity : moment.img_new) {
                if (!TextUtils.isEmpty(imgEntity.p_url)) {
                    VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                    videoPicPreviewEntity.setPre_url(imgEntity.p_url);
                    videoPicPreviewEntity.setWidth(imgEntity.width);
                    videoPicPreviewEntity.setHeight(imgEntity.height);
                    videoPicList.add(videoPicPreviewEntity);
                }
            }
        }

        gridView.setVisibility(VISIBLE);
        // Layout by count: 1 gives one column at the fixed px_400 width; 2 or 4 give two columns,
        // two column widths plus px_10; every other count gives three columns, three widths plus
        // px_20.
        if (videoPicList != null && videoPicList.size() != 0) {
            if (videoPicList.size() == 1) {
                gridView.setNumColumns(1);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_400);
            } else if (videoPicList.size() == 4 || videoPicList.size() == 2) {
                gridView.setNumColumns(2);
                gridLayoutParams.width = 2 * (columnWidth) + context.getResources().getDimensionPixelSize(R.dimen.px_10);
            } else {
                gridView.setNumColumns(3);
                gridLayoutParams.width = 3 * (columnWidth) + context.getResources().getDimensionPixelSize(R.dimen.px_20);
                // Five items are padded with one blank entry to six, filling two rows of three.
                if (videoPicList.size() == 5) {
                    //为5时，需要多加一张空图
                    videoPicList.add(new VideoPicPreviewEntity());
                }
                // Seven or eight items are padded with blanks up to nine: for 7 the loop runs
                // while i < 9 - 7 = 2, adding two. Nine or more add nothing because 9 - length is
                // zero or negative, and 3 or 6 stay unchanged.
                if (videoPicList.size() > 6) {
                    for (int i = 0, length = videoPicList.size(); i < 9 - length; i++) {
                        videoPicList.add(new VideoPicPreviewEntity());
                    }
                }
            }
            gridView.setLayoutParams(gridLayoutParams);
            if(gridAdapter == null){
                gridAdapter = new BusCircleNormalGridViewAdapter(videoPicList, context, columnWidth);
                gridView.setAdapter(gridAdapter);
            }
            // The adapter gets a circle entity built from the moment's raw img_new, video and
            // content, not from the filtered and padded preview list.
            UserBusinessCircleEntity circleEntity = new UserBusinessCircleEntity();
            circleEntity.img_new = moment.img_new;
            circleEntity.video = moment.video;
            circleEntity.content = moment.content;
            gridAdapter.setCircle(circleEntity);
            // Refresh only after the list is refilled and padded, so the grid redraws with the
            // final count.
            gridAdapter.notifyDataSetChanged();
        } else {
            // No usable video or image means the grid is hidden entirely.
            gridView.setVisibility(GONE);
        }

        // Icon and text are shown independently, each hidden when empty; a null be_seen hides
        // both.
        if(moment.be_seen != null){
            if(!TextUtils.isEmpty(moment.be_seen.icon)){
                seenIcon.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(context,moment.be_seen.icon,seenIcon);
            }else{
                seenIcon.setVisibility(GONE);
            }
            if(!TextUtils.isEmpty(moment.be_seen.text)){
                // The text is parsed as HTML, so markup in it renders as styled text.
                seenText.setText(Html.fromHtml(moment.be_seen.text));
                seenText.setVisibility(VISIBLE);
            }else{
                seenText.setVisibility(GONE);
            }
        }else{
            seenIcon.setVisibility(GONE);
            seenText.setVisibility(GONE);
        }

        // Each setUpView call replaces the card's click listener, so it always captures the
        // current moment.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast repeated taps return before the instrumentation enter call, keeping enter
                // and exit paired.
                if (XClickUtil.isFastDoubleClick(hashCode(),view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/GossipNormalView$2");
                if(!TextUtils.isEmpty(moment.target_url)){
                    StatServiceUtil.trackEventWithValidation("gossip_list", "function", "item点击");
                    PluginWorkHelper.jump(moment.target_url);
                    // When hosted by GossipMessageActivity, opening the link also tells the
                    // activity not to show feedback.
                    if (getContext() instanceof GossipMessageActivity) {
                        ((GossipMessageActivity) getContext()).setCanShowFeedback(false);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}

/*
 * Renders one business-circle feed entry as a text block plus a grid of images and videos, using a
 * user header and a comment/praise bar as child views. initView inflates the layout, caches the
 * child views and sizes the grid adapter once. setUpView is then called for each entry and
 * rebuilds everything from the passed entity. It fills the shared mediaList in place and picks the
 * column count and grid width from the item count. It also re-registers every click listener, so a
 * view filled once can be filled again with other data. The setters forward listeners, the comment
 * count and the comment input view to the child views or the adapter.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.BusCircleNormalGridViewAdapter;
import com.cyrotec.app.mass.ymt_main.listener.BuyHotListener;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.mass.ymt_main.listener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.plugin.common.entity.BCForwardEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.plugin.common.view.ForwardTextView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BCNormalView extends LinearLayout {

    private ForwardTextView contentTextView;

    private ForwardTextView sourceTextView;

    private ExpandableHeightGridView gridView;

    /**
     * Created once and handed to the adapter in initView, then cleared and refilled in setUpView
     * rather than reassigned while it is non-null.
     */
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();

    private BusinessCircleListUserInfoView userInfoView;
    private BCForwardCommentPraiseView commentPraiseView;
    private BusCircleNormalGridViewAdapter gridAdapter;

    private LinearLayout sourceLayout;

    private static String publishType = "hangqing_publish";
    private Context context;

    private boolean isLoaded;
    private boolean isExpanded;
    /**
     * One grid cell's side in pixels, fixed at construction from the screen width. It sets both
     * the adapter's cell size and the 2- and 3-column grid widths.
     */
    private int imageItemWidth;

    @Nullable
    private BCommentInputView commentInputView;

    public BCNormalView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private LinearLayout.LayoutParams gridLayoutParams;

    public BCNormalView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initView();
    }

    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.view_bc_normal, this);
        contentTextView = (ForwardTextView) findViewById(R.id.content);
        sourceTextView = (ForwardTextView) findViewById(R.id.source_content);
        gridView = (ExpandableHeightGridView) findViewById(R.id.grid);
        gridLayoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.businessCircleListUserInfoView);
        sourceLayout = (LinearLayout) findViewById(R.id.source_layout);
        // Screen width minus a horizontal inset, split into three. For example, a 1080 px screen
        // with a 90 px inset gives (1080 - 90) / 3 = 330 px per cell.
        imageItemWidth = (DisplayUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px_84)) / 3;
        gridAdapter = new BusCircleNormalGridViewAdapter(mediaList, context, imageItemWidth);
        gridView.setAdapter(gridAdapter);
        commentPraiseView = (BCForwardCommentPraiseView) findViewById(R.id.bc_forward_comment);
    }

    /**
     * Any RuntimeException raised while drawing the children is logged and traced here, then
     * swallowed. The frame is left partly drawn instead of the exception reaching the caller.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BCNormalView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/feedView/BCNormalView");
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no adapter, so callers need not check for one.
     */
    public int getAdapterCommentNum() {
        return gridAdapter != null ? gridAdapter.getCommentNum() : 0;
    }

    public void setAdapterCommentNum(int commentNum) {
        if (gridAdapter != null) {
            gridAdapter.setCommentNum(commentNum);
        }
    }

    public void setBuyHotLinstener(BuyHotListener linstener) {
        if (userInfoView != null) {
            userInfoView.setBuyHotListener(linstener);
        }
    }

    public void setHandleShieldForwardLinstener(OnShowShieldFollowPopLinstener linstener) {
        if (commentPraiseView != null) {
            commentPraiseView.setHandleShieldForwardLinstener(linstener);
        }
    }

    /**
     * A null listener is ignored, so a listener already set on the adapter cannot be removed
     * through this method.
     */
    public void setOnImageVideoClickListener(OnImageVideoClickListener imageVideoClickListener) {
        if (imageVideoClickListener != null && gridAdapter != null) {
            gridAdapter.setImageVideoClickListener(imageVideoClickListener);
        }
    }

    /**
     * Must run after construction, because initView sets every child field this method uses. Click
     * listeners and visibilities are reset before they are re-applied, so a second call with
     * another entity keeps no handlers or hidden states from the first. No field other than
     * mediaList stores the entity, and every listener captures circle and pageName at the time of
     * the call.
     */
    public void setUpView(final UserBusinessCircleEntity circle, final String stag, final String pageName) {
        userInfoView.setData(circle, pageName);

        gridAdapter.setSourcePage(pageName);

        commentPraiseView.setUpData(circle, pageName, stag);
        contentTextView.setVisibility(VISIBLE);
        contentTextView.setOnClickListener(null);
        contentTextView.setOnItemClickListener(null);

        sourceTextView.setVisibility(VISIBLE);
        sourceTextView.setOnClickListener(null);
        sourceTextView.setOnItemClickListener(null);

        BCNormalView.this.setOnClickListener(null);

        sourceLayout.setOnClickListener(null);
        // Collects the post's own text followed by its forward chain, then is cut to a display
        // length.
        final StringBuffer forwardBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(circle.content)) {
            forwardBuffer.append(circle.content);
        }
        // With a forward chain, each entry adds "//@name：" then its content, with a 170-character
        // budget. For example, 160 characters of content plus "//@Ann：" (7) makes 167 and is
        // appended. A later name that would pass 170 gets "..." instead, and the loop stops.
        if (circle.forward_list != null && circle.forward_list.size() > 0) {
            for (BCForwardEntity forwardEntity : circle.forward_list) {
                if (!TextUtils.isEmpty(forwardEntity.display_name)) {
                    String shopNameFormat = "//@" + forwardEntity.display_name + "：";
                    if (forwardBuffer.toString().length() + shopNameFormat.length() > 170) {
                        forwardBuffer.append("...");
                        break;
                    }
                    forwardBuffer.append(shopNameFormat);
                }
                // An entry's content is appended even when it has no display name, and that
                // content is not checked against the 170 limit. The cut on the next line enforces
                // the limit instead.
                forwardBuffer.append(forwardEntity.content);
            }
            contentTextView.setText(forwardBuffer.toString().length() > 170 ? forwardBuffer.toString().substring(0, 170) + "..." : forwardBuffer.toString());
            contentTextView.setOnItemClickListener(new ForwardTextView.OnItemClickListener() {
                @Override
                public void onClick(String nickName) {
                    BCForwardEntity finder = new BCForwardEntity();
                    // The clicked span text loses its first and last characters before the lookup.
                    // List.indexOf then finds an entry only if BCForwardEntity's equals matches on
                    // the probe, which carries only display_name.
                    finder.display_name = nickName.substring(1, nickName.length() - 1);
                    int index = circle.forward_list.indexOf(finder);
                    if (index != -1) {
                        PluginWorkHelper.showUserCard(circle.forward_list.get(index).customer_id,
                                BaseYMTApp.getInstance().getPageName(), circle.dynamic_id, circle.getStag());
                    }
                }
            });
        } else {
            // With no forward chain the cap is 140 characters rather than 170, with "..." added
            // after the cut.
            contentTextView.setText(forwardBuffer.toString().length() > 140 ? forwardBuffer.toString().substring(0, 140) + "..." : forwardBuffer.toString());
        }
        // The text view is hidden when neither the post nor its forward chain produced any text.
        if (!TextUtils.isEmpty(forwardBuffer.toString())) {
            contentTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guard is keyed on the anonymous listener's own hashCode, because inside
                    // this class hashCode() resolves to the listener rather than to the view.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCNormalView$2");
                    if (!TextUtils.isEmpty(circle.target_url)) {
                        PluginWorkHelper.jump(circle.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            contentTextView.setVisibility(GONE);
        }

        // The null branch only runs if mediaList was set to null elsewhere. Otherwise the existing
        // list is emptied so media from an earlier call does not remain.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }
        StringBuffer sourceBuffer = new StringBuffer();
        // For a forwarded post, the source block gets a grey background and shows "@nick：content"
        // capped at 140 characters. The grid shows the source's media, and taps on the block open
        // the source's target_url.
        if (circle.source_info != null) {//如果被转发(源)
            sourceLayout.setBackgroundResource(R.color.color_f6);
            sourceBuffer.append("@" + circle.source_info.nick_name + "：");
            sourceBuffer.append(circle.source_info.content);
            sourceTextView.setVisibility(VISIBLE);
            sourceTextView.setText(sourceBuffer.toString().length() > 140 ? sourceBuffer.toString().substring(0, 140) + "..." : sourceBuffer.toString());
            sourceTextView.setOnItemClickListener(new ForwardTextView.OnItemClickListener() {
                @Override
                public void onClick(String nickName) {
                    // customer_id is held as a string here and must parse as a long.
                    // Long.parseLong throws NumberFormatException otherwise.
                    PluginWorkHelper.showUserCard(Long.parseLong(circle.source_info.customer_id), BaseYMTApp.getInstance().getPageName(), circle.dynamic_id, circle.getStag());
                }
            });
            sourceTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BCNormalView$4");
                    if (!TextUtils.isEmpty(circle.source_info.target_url)) {
                        PluginWorkHelper.jump(circle.source_info.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Videos are added before images, so they take the first grid cells. Each image URL is
            // wrapped in an entity that carries only pre_url.
            if (circle.source_info.video != null) {
                mediaList.addAll(circle.source_info.video);
            }
            if (circle.source_info.img != null) {
                for (String url : circle.source_info.img) {
                    VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                    entity.setPre_url(url);
                    mediaList.add(entity);
                }
            }

            sourceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCNormalView$5");
                    if (!TextUtils.isEmpty(circle.source_info.target_url)) {
                        PluginWorkHelper.jump(circle.source_info.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // For an ordinary post, the source text is hidden and the grid shows the post's own
            // media. Taps on the block open the post's own target_url.
            sourceLayout.setBackgroundResource(R.color.wite);
            sourceTextView.setVisibility(GONE);
            if (circle.video != null) {
                mediaList.addAll(circle.video);
            }
            if (circle.img != null) {
                for (String url : circle.img) {
                    VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                    entity.setPre_url(url);
                    mediaList.add(entity);
                }
            }
            sourceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCNormalView$6");
                    if (!TextUtils.isEmpty(circle.target_url)) {
                        PluginWorkHelper.jump(circle.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        gridView.setVisibility(VISIBLE);
        sourceLayout.setVisibility(VISIBLE);
        // Column count and grid width follow the item count. One item gets one fixed-width column,
        // two or four get two columns, and any other count gets three.
        if (mediaList != null && mediaList.size() != 0) {
            // The two- and three-column widths add one or two inter-cell gaps from dimension
            // resources to the item widths.
            if (mediaList.size() == 1) {
                gridView.setNumColumns(1);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_410);
            } else if (mediaList.size() == 4 || mediaList.size() == 2) {
                gridView.setNumColumns(2);
                gridLayoutParams.width = imageItemWidth * 2 + context.getResources().getDimensionPixelSize(R.dimen.px_10);
            } else {
                gridView.setNumColumns(3);
                gridLayoutParams.width = imageItemWidth * 3 + context.getResources().getDimensionPixelSize(R.dimen.px_20);
                // Five items are padded to six with an empty entity, so both rows of three are
                // full.
                if (mediaList.size() == 5) {
                    mediaList.add(new VideoPicPreviewEntity());
                }
                // Seven or eight items are padded with empty entities up to nine. For example, 7
                // gives 9 - 7 = 2 extra cells. With nine or more the loop adds nothing.
                if (mediaList.size() > 6) {
                    int temp = mediaList.size();
                    for (int i = 0; i < 9 - temp; i++) {
                        mediaList.add(new VideoPicPreviewEntity());
                    }
                }
            }
            gridView.setLayoutParams(gridLayoutParams);
            if (gridAdapter == null) {
                gridAdapter = new BusCircleNormalGridViewAdapter(mediaList, context, imageItemWidth);
                gridView.setAdapter(gridAdapter);
            }
            // The adapter gets the entity whose media it displays: the source for a forward,
            // otherwise the post itself.
            if (circle.source_info != null) {
                gridAdapter.setCircle(circle.source_info);
            } else {
                gridAdapter.setCircle(circle);
            }
            setAdapterCommentNum(circle.comment_num);
            gridAdapter.notifyDataSetChanged();
        } else {
            gridView.setVisibility(GONE);
            // sourceBuffer is empty only when there is no source_info. So the whole block is
            // hidden just for an ordinary post that has no media.
            if (TextUtils.isEmpty(sourceBuffer.toString())) {
                sourceLayout.setVisibility(GONE);
            }
        }

        // A tap on the root records a "dynamic_go_click" event with the post's style and page
        // name, then opens the post's own target_url when it has one.
        BCNormalView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCNormalView$7");
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", circle.style, pageName, null);
                if (!TextUtils.isEmpty(circle.target_url)) {
                    PluginWorkHelper.jump(circle.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Only valid after construction, as it writes straight to the child bar without a null check.
     */
    public void setbCommentInputView(BCommentInputView bCommentInputView) {
        commentPraiseView.setCommentInputView(bCommentInputView);
    }

}

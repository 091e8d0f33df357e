/*
 * Renders one feed item of a business circle: a topic tag, the text, a grid of videos followed by
 * images, a source name and, for one item type, an action link. initView inflates the layout,
 * binds the child views and creates one grid adapter over the entities list. Each setUpView
 * overload clears and refills that list in place rather than replacing it. The overload that takes
 * a detail response fills only this view's own parts. The two overloads that take an entity also
 * feed the user-info, comment-browse and comment child views, and make both the item and its text
 * open the detail screen. The grid's column count and width depend on how many media items there
 * are.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.UserClassifyDynamicActivity;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicDetailActivity;
import com.cyrotec.app.mass.user_auth.adapter.BusCircleDynamicGridViewAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleListNewDynamicView extends LinearLayout {
    /**
     * Constructor context, used to read dimension resources and to start activities from click
     * listeners.
     */
    private Context context;
    private TextView contentView;
    private ExpandableHeightGridView gridView;
    private LinearLayout layoutContainer;
    private BusCircleDynamicGridViewAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView, and the setUpView overloads
     * clear and refill it instead of assigning a new list.
     */
    private List<VideoPicPreviewEntity> entities = new ArrayList<VideoPicPreviewEntity>();
    /**
     * Taken from the grid once in initView; only its width is changed per item, and it is then
     * reapplied to the grid.
     */
    private LinearLayout.LayoutParams gridLayoutParams;
    private TextView sourceView, actionView, tagView;//展示数据来源
    private boolean pendingFlag;
    /**
     * Last expanded state passed to the adapter, starting at false; the expanded overload compares
     * against it to decide whether the adapter needs updating.
     */
    private boolean expandedFlag;//标记是否展开
    private BusinessCircleListUserInfoView userInfoView;
    private BusinessCircleCommentBrowseView commentBrowseView;
    private BusinessCircleListCommentView commentView;
    /**
     * Type value from the response that makes the action view visible in the response-based
     * setUpView.
     */
    private static String publishType = "hangqing_publish";//发布了个行情

    public BusinessCircleListNewDynamicView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BusinessCircleListNewDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Shows the content in contentView, or hides contentView when the content is null or empty.
     * When the text ends with the four-character marker, those last four characters become a
     * clickable span styled like a link.
     */
    private void setContentSpan(final String type, String content, final String stag) {
        final YmtTagEntity ymtTagEntity = !TextUtils.isEmpty(type) ? YmtTagsConfigManager.getInstance().getDynamicTagByType(type) : null;
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            spanBuilder.append(content);
        }
        // The builder is copied into a SpannableString so that the span can be set on the exact
        // text passed to setText.
        SpannableString spannableString = new SpannableString(spanBuilder);
        if (!TextUtils.isEmpty(spanBuilder.toString())) {
            // For example, content of three characters followed by the marker has length 7, so the
            // span covers indices 3 to 7.
            if (spannableString.toString().endsWith("查看全文")) {
                final ClickableSpan full = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The double-tap guard returns before the instrumentation enter call, so
                        // enter and exit always run as a pair.
                        if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(widget);
                        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewDynamicView$7");
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Opaque link-like colour; the underline is switched off so the marker
                        // reads as plain coloured text.
                        ds.setColor(0xff5e729a);
                        ds.setUnderlineText(false);
                    }
                };
                // The start index is length - 4 because the marker is exactly four characters
                // long.
                spannableString.setSpan(full, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            contentView.setText(spannableString);
            contentView.setVisibility(View.VISIBLE);
            // Without a LinkMovementMethod the ClickableSpan would not receive taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the tag entity for the type. It shows "#" plus the tag's full name in the tag's
     * colour only when that entity exists and has a full name; otherwise the tag view is hidden.
     * Tapping the tag records a topic click and opens the classify screen for the type and stag.
     */
    private void setTopicTag(final String type, final String stag) {
        final YmtTagEntity ymtTagEntity = !TextUtils.isEmpty(type) ? YmtTagsConfigManager.getInstance().getDynamicTagByType(type) : null;

        StringBuilder topic = new StringBuilder();
        String color = null;

        if (null != ymtTagEntity && !TextUtils.isEmpty(ymtTagEntity.name_full)) {
            topic.append("#" + ymtTagEntity.name_full);
            color = ymtTagEntity.color;
        }

        // The topic is non-empty only when the tag entity supplied name_full, and color is read
        // from that same entity.
        if (topic.length() > 0) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(topic);
            tagView.setTextColor(Color.parseColor(color));

            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewDynamicView$6");
                    // The listener is only attached when a tag was found, but the type is checked
                    // again before the event is tracked and the activity is started.
                    if (!TextUtils.isEmpty(type)) {
                        StatServiceUtil.trackEventWithValidation("topic_click", "function", type);
                        context.startActivity(UserClassifyDynamicActivity.createTagIntent(type, stag));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            tagView.setVisibility(GONE);
        }
    }


    /**
     * The layout must be inflated into this view before any findViewById call, because every child
     * view and the grid's layout params come from it.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_business_circle_dynamic, this);
        contentView = (TextView) findViewById(R.id.tv_content);
        gridView = (ExpandableHeightGridView) findViewById(R.id.gv_dynamic_image);
        layoutContainer = (LinearLayout) findViewById(R.id.ll_gridview_container);
        sourceView = (TextView) findViewById(R.id.tv_source_name);
        actionView = (TextView) findViewById(R.id.tv_hover_action);
        tagView = (TextView) findViewById(R.id.tv_dynamic_tag);

        // The cast requires the grid's parent in the layout to be a LinearLayout.
        gridLayoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        adapter = new BusCircleDynamicGridViewAdapter(entities, context);
        gridView.setAdapter(adapter);
        userInfoView = (BusinessCircleListUserInfoView) findViewById(R.id.userinfo_business_circle_view);
        commentBrowseView = (BusinessCircleCommentBrowseView) findViewById(R.id.view_business_comment_browse);
        commentView = (BusinessCircleListCommentView) findViewById(R.id.view_comment);
    }

    /**
     * Returns 0 when no adapter exists.
     */
    public int getAdapterCommentNum() {
        if (null != adapter) {
            return adapter.getCommentCount();
        } else {
            return 0;
        }
    }


    public TextView getContentView() {
        return contentView;
    }


    /**
     * Does nothing when there is no adapter.
     */
    public void setAdapterCommentNum(int commentNum) {
        if (null != adapter) {
            adapter.setCommentCount(commentNum);
        }
    }

    /**
     * Forwards the listener to the user-info child view, if that view was found.
     */
    public void setBuyHotLinstener(BuyHotListener listener) {
        if (userInfoView != null) {
            userInfoView.setBuyHotListener(listener);
        }
    }


    /**
     * Fills the tag, media grid, source, action link and plain text from a detail response. It
     * does not touch the user-info or comment child views. The adapter always receives a circle
     * entity built from the response and is marked selectable.
     */
    public void setUpView(final UserInfoApi.BusinessCircleDynamicDetailResponse response, String stag) {
        setTopicTag(response.type, stag);
        // The list is cleared in place so the instance given to the adapter stays the same.
        if (this.entities == null) {
            this.entities = new ArrayList<VideoPicPreviewEntity>();
        } else {
            this.entities.clear();
        }
        // Videos are added first and images after them, so the grid always shows videos before
        // images. Each image URL becomes an entity that only has its preview URL set.
        if (response.video != null) {
            this.entities.addAll(response.video);
        }

        if (response.img != null) {
            for (String url : response.img) {
                VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                entity.setPre_url(url);
                this.entities.add(entity);
            }
        }
        gridView.setVisibility(View.VISIBLE);
        // Chooses the layout from the item count: 1 item gives one column at px_360 width, exactly
        // 4 give a 2x2 grid at px_298, and any other count gives three columns at px_452. For
        // example, 5 items are laid out as two rows of three columns.
        if (this.entities != null && this.entities.size() != 0) {
            if (entities.size() == 1) {
                gridView.setNumColumns(1);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_360);
            } else if (entities.size() == 4) {
                gridView.setNumColumns(2);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_298);
            } else {
                gridView.setNumColumns(3);
                //多张九宫格。算三栏
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_452);
            }

            // The changed width only takes effect once the params are set on the grid again.
            gridView.setLayoutParams(gridLayoutParams);
            if (adapter == null) {
                adapter = new BusCircleDynamicGridViewAdapter(entities, context);
                gridView.setAdapter(adapter);
            }
        } else {
            gridView.setVisibility(GONE);
        }
        // Only these seven response fields are copied into the entity given to the adapter; this
        // runs even when the grid is hidden.
        final UserBusinessCircleEntity entity = new UserBusinessCircleEntity();
        entity.title = response.title;
        entity.location = response.location;
        entity.check_time = response.check_time;
        entity.nick_name = response.nick_name;
        entity.comment_num = response.comment_num;
        entity.dynamic_id = response.dynamic_id;
        entity.customer_id = response.customer_id;
        adapter.setCircleEntity(entity);
        adapter.setSelectable(true);
        adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(response.source_name)) {
            sourceView.setVisibility(VISIBLE);
            sourceView.setText(response.source_name);
        } else {
            sourceView.setVisibility(GONE);
        }
        // The action view appears only for the publish type. Its tap opens target_url through the
        // plugin helper, and only when that URL is non-empty.
        if (null != response.type && publishType.equals(response.type)) {
            actionView.setVisibility(VISIBLE);
            actionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewDynamicView$1");
                    if (!TextUtils.isEmpty(response.target_url)) {
                        PluginWorkHelper.jump(response.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            actionView.setVisibility(GONE);
        }

        // The title is set as plain text here, with no clickable marker span, unlike the entity
        // overloads.
        if (!TextUtils.isEmpty(response.title)) {
            contentView.setText(response.title);
            contentView.setVisibility(VISIBLE);
        } else {
            contentView.setVisibility(GONE);
        }
    }

    /**
     * Binds an entity to the child views, the spanned text, the grid and the source name, and
     * leaves the action and tag views as they are. The adapter receives the entity and comment
     * count only when there is media to show. The item and its text both open the detail screen.
     */
    public void setUpView(final UserBusinessCircleEntity entity, final String stag, final String used_in) {
        userInfoView.setData(entity, used_in);
        commentBrowseView.setData(entity, used_in, stag);
        commentView.setUpView(entity, used_in);
        setContentSpan(entity.type, entity.title, stag);
        if (this.entities == null) {
            this.entities = new ArrayList<VideoPicPreviewEntity>();
        } else {
            this.entities.clear();
        }
        if (entity.video != null) {
            this.entities.addAll(entity.video);
        }

        if (entity.img != null) {
            for (String url : entity.img) {
                VideoPicPreviewEntity entity1 = new VideoPicPreviewEntity();
                entity1.setPre_url(url);
                this.entities.add(entity1);
            }
        }
        gridView.setVisibility(View.VISIBLE);
        if (this.entities != null && this.entities.size() != 0) {
            if (entities.size() == 1) {
                gridView.setNumColumns(1);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_360);
            } else if (entities.size() == 4) {
                gridView.setNumColumns(2);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_298);
            } else {
                gridView.setNumColumns(3);
                //多张九宫格。算三栏
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_452);
            }

            gridView.setLayoutParams(gridLayoutParams);
            if (adapter == null) {
                adapter = new BusCircleDynamicGridViewAdapter(entities, context);
                gridView.setAdapter(adapter);
            }
            // The entity and comment count reach the adapter before notifyDataSetChanged, so cells
            // are rebound with the current item.
            adapter.setCircleEntity(entity);
            setAdapterCommentNum(entity.comment_num);
            adapter.notifyDataSetChanged();
        } else {
            gridView.setVisibility(GONE);

        }

        if (!TextUtils.isEmpty(entity.source_name)) {
            sourceView.setVisibility(VISIBLE);
            sourceView.setText(entity.source_name);
        } else {
            sourceView.setVisibility(GONE);
        }

        // Tapping the whole item records a click with the entity's style and used_in, then opens
        // the detail screen for dynamic_id with the entity's stag as an extra.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewDynamicView$2");
                StatServiceUtil.trackEventFull("dynamic_go_click", "click", entity.style, used_in, null);
                Intent intent = UserDynamicDetailActivity.createIntent(entity.dynamic_id);
                intent.putExtra("stag", entity.getStag());
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The text view gets the same detail-opening listener as the whole item, so tapping the
        // text also opens the detail screen.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewDynamicView$3");
                StatServiceUtil.trackEventFull("dynamic_go_click", "click", entity.style, used_in, null);
                Intent intent = UserDynamicDetailActivity.createIntent(entity.dynamic_id);
                intent.putExtra("stag", entity.getStag());
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    /**
     * Same binding as the three-argument overload, plus expand handling; the action and tag views
     * are always hidden here. isExpanded sets whether the adapter is selectable, and isNeedRefresh
     * set to true lets an unchanged state skip the adapter update.
     */
    public void setUpView(final UserBusinessCircleEntity entity, boolean isExpanded, boolean isNeedRefresh, final String stag, final String used_in) {
        userInfoView.setData(entity, used_in);
        commentBrowseView.setData(entity, used_in, stag);
        commentView.setUpView(entity, used_in);
        setContentSpan(entity.type, entity.title, stag);
        if (!TextUtils.isEmpty(entity.source_name)) {
            sourceView.setVisibility(VISIBLE);
            sourceView.setText(entity.source_name);
        } else {
            sourceView.setVisibility(GONE);
        }
        if (this.entities == null) {
            this.entities = new ArrayList<VideoPicPreviewEntity>();
        } else {
            this.entities.clear();
        }
        if (entity.video != null) {
            this.entities.addAll(entity.video);
        }

        if (entity.img != null) {
            for (String url : entity.img) {
                VideoPicPreviewEntity entity1 = new VideoPicPreviewEntity();
                entity1.setPre_url(url);
                this.entities.add(entity1);
            }
        }

        //处理video、img都为空的情况
        gridView.setVisibility(View.VISIBLE);
        if (this.entities == null || this.entities.size() == 0) {
            gridView.setVisibility(GONE);
        } else {
            if (entities.size() == 1) {
                gridView.setNumColumns(1);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_360);
            } else if (entities.size() == 4) {
                gridView.setNumColumns(2);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_298);
            } else {
                gridView.setNumColumns(3);
                //多张九宫格。算三栏
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_452);
            }
            gridView.setLayoutParams(gridLayoutParams);
            if (adapter == null) {
                adapter = new BusCircleDynamicGridViewAdapter(entities, context);
                gridView.setAdapter(adapter);
            }
            adapter.setCircleEntity(entity);
            setAdapterCommentNum(entity.comment_num);
            // For example, if the stored flag is false and isExpanded is true, the adapter is
            // updated. If the flag already matches and isNeedRefresh is true, notifyDataSetChanged
            // is skipped. If isNeedRefresh is false, the adapter is always updated.
            if (expandedFlag != isExpanded || !isNeedRefresh) {
                expandedFlag = isExpanded;
                adapter.setSelectable(isExpanded);
                adapter.notifyDataSetChanged();
            }
        }

        // Both views are hidden unconditionally, so a recycled view never keeps an action link or
        // tag from an earlier item.
        actionView.setVisibility(GONE);
        tagView.setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewDynamicView$4");
                StatServiceUtil.trackEventFull("dynamic_go_click", "click", entity.style, used_in, null);
                Intent intent = UserDynamicDetailActivity.createIntent(entity.dynamic_id);
                intent.putExtra("stag", entity.getStag());
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewDynamicView$5");
                StatServiceUtil.trackEventFull("dynamic_go_click", "click", entity.style, used_in, null);
                Intent intent = UserDynamicDetailActivity.createIntent(entity.dynamic_id);
                intent.putExtra("stag", entity.getStag());
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}

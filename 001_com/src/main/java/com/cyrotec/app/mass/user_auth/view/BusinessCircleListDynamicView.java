/*
 * Binds a business-circle post into an inflated layout: its text, topic tag, source label and a
 * grid of video and picture previews. There are three setUpView overloads: one for a detail
 * response, one for a list entity, and one for a list entity with expand and refresh flags. Each
 * overload refills mediaList in place, with videos first and then one preview entity per image
 * URL. It then sizes the grid by item count and hands the entity and comment count to the grid
 * adapter. The adapter is built in initView with this same list, and the list is only cleared and
 * refilled afterwards, never replaced while non-null.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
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
import com.cyrotec.app.mass.user_auth.adapter.BusCircleDynamicGridViewAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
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

public class BusinessCircleListDynamicView extends LinearLayout {

    private TextView titleView;
    private TextView sourceView;
    private TextView actionView;
    private TextView tagView;
    private ExpandableHeightGridView imageGrid;
    private BusCircleDynamicGridViewAdapter gridAdapter;
    private LinearLayout.LayoutParams gridLayoutParams;
    private LinearLayout rootLayout;
    /**
     * The field initializer runs before the constructor bodies, so the list already exists when
     * initView passes it to the adapter.
     */
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();
    /**
     * Holds the expand state last pushed to the adapter. The four-argument setUpView compares
     * against it to skip redundant adapter redraws.
     */
    private boolean expanded;
    private boolean reserved;
    Context context;
    /**
     * Only the detail-response overload checks this type, and it shows actionView only when the
     * response type equals it.
     */
    private static String publishType = "hangqing_publish";//分类动态中特定的type，为此type时显示actionView
    /**
     * Shows str as the title and hides titleView when str is null or empty. When the text ends
     * with the four-character "查看全文" marker, that suffix becomes a link-styled span. For a
     * 7-character title ending with the marker, the span covers [3, 7). The span's click only runs
     * the double-click guard and the instrumentation calls.
     */
    private void setUpTitle(String type, String str, String stag) {
        YmtTagEntity dynamicTag;
        if (!TextUtils.isEmpty(type)) {
            dynamicTag = YmtTagsConfigManager.getInstance().getDynamicTagByType(type);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(str)) {
            builder.append(str);
        }
        SpannableString spannableString = new SpannableString(builder);
        if (!TextUtils.isEmpty(builder.toString())) {
            if (spannableString.toString().endsWith("查看全文")) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(widget);
                        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListDynamicView$3");
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF5E729A);
                        ds.setUnderlineText(false);
                    }
                }, spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(spannableString);
            // The movement method lets the trailing span receive taps.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * Looks up the tag config for dynamic_tag and shows "#" plus its full name in the configured
     * color. A null or empty tag, a missing config or an empty name hides the tag view. A click
     * records topic_click and opens the classified dynamic screen for that tag with stag.
     */
    private void setUpTag(String dynamic_tag, String stag) {
        YmtTagEntity dynamicTag = TextUtils.isEmpty(dynamic_tag) ? null :
                YmtTagsConfigManager.getInstance().getDynamicTagByType(dynamic_tag);
        StringBuilder tagName = new StringBuilder();
        String tagColor = null;

        if (dynamicTag != null && !TextUtils.isEmpty(dynamicTag.name_full)) {
            tagName.append("#" + dynamicTag.name_full);
            tagColor = dynamicTag.color;
        }

        if (tagName.length() > 0) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(tagName);
            tagView.setTextColor(Color.parseColor(tagColor));

            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListDynamicView$2");
                    if (!TextUtils.isEmpty(dynamic_tag)) {
                        StatServiceUtil.trackEventWithValidation("topic_click", "function", dynamic_tag);
                        context.startActivity(UserClassifyDynamicActivity.createTagIntent(dynamic_tag, stag));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            tagView.setVisibility(GONE);
        }
    }

    /**
     * context must already be set when this runs, because it is passed to the adapter; both
     * constructors assign it before calling here.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.business_circle_list_dynamic_view, this);
        titleView = findViewById(R.id.tv_title);
        imageGrid = findViewById(R.id.grid_image);
        rootLayout = findViewById(R.id.background_comment_reply);
        sourceView = findViewById(R.id.tv_source);
        actionView = findViewById(R.id.tv_action);
        tagView = findViewById(R.id.tv_tag);

        // The LayoutParams object is kept so that setUpView can change its width later. The cast
        // requires the grid to sit in a LinearLayout parent in this layout.
        gridLayoutParams = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
        gridAdapter = new BusCircleDynamicGridViewAdapter(mediaList, context);
        imageGrid.setAdapter(gridAdapter);

    }

    public TextView getContentView() {
        return titleView;
    }


    /**
     * Detail-page binding. Unlike the list overloads, it always updates the adapter, even with no
     * media. It passes a new entity carrying only the title, location, check time, nickname,
     * comment count, dynamic id and customer id, and sets the adapter selectable.
     */
    public void setUpView(UserInfoApi.BusinessCircleDynamicDetailResponse response, String stag) {
        setUpTag(response.type, stag);

        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }

        if (response.video != null) {
            mediaList.addAll(response.video);
        }

        if (response.img != null) {
            for (String url : response.img) {
                VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
                entity.setPre_url(url);
                mediaList.add(entity);
            }
        }

        imageGrid.setVisibility(VISIBLE);
        if (mediaList == null || mediaList.size() == 0) {
            imageGrid.setVisibility(GONE);
        } else {
            // The grid shape follows the item count: 1 item gives one column, 4 items give a 2×2
            // grid, and any other count gives three columns. With 5 items there are three columns
            // and two rows.
            if (mediaList.size() == 1) {
                imageGrid.setNumColumns(1);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_360);
            } else if (mediaList.size() == 4) {
                imageGrid.setNumColumns(2);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_298);
            } else {
                imageGrid.setNumColumns(3);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_452);
            }

            // The width change is applied by setting the params back on the grid.
            imageGrid.setLayoutParams(gridLayoutParams);

            if (gridAdapter == null) {
                gridAdapter = new BusCircleDynamicGridViewAdapter(mediaList, context);
                imageGrid.setAdapter(gridAdapter);
            }
        }

        // 详情中传递动态title和comment相关数
        UserBusinessCircleEntity circleEntity = new UserBusinessCircleEntity();
        circleEntity.title = response.title;
        circleEntity.location = response.location;
        circleEntity.check_time = response.check_time;
        circleEntity.nick_name = response.nick_name;
        circleEntity.comment_num = response.comment_num;
        circleEntity.dynamic_id = response.dynamic_id;
        circleEntity.customer_id = response.customer_id;

        gridAdapter.setCircleEntity(circleEntity);
        gridAdapter.setSelectable(true);
        gridAdapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(response.source_name)) {
            sourceView.setVisibility(VISIBLE);
            sourceView.setText(response.source_name);
        } else {
            sourceView.setVisibility(GONE);
        }

        // actionView appears only for the publish type, and its click opens target_url when that
        // URL is non-empty.
        if (!TextUtils.isEmpty(response.type) && publishType.equals(response.type)) {
            actionView.setVisibility(VISIBLE);
            actionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListDynamicView$1");
                    if (!TextUtils.isEmpty(response.target_url)) {
                        PluginWorkHelper.jump(response.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            actionView.setVisibility(GONE);
        }

        // The title here is set as plain text rather than through setUpTitle, so the detail view
        // never gets the trailing link span.
        if (!TextUtils.isEmpty(response.title)) {
            titleView.setText(response.title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

    }

    /**
     * Does nothing when there is no adapter; in that case getAdapterCommentNum returns 0.
     */
    public void setAdapterCommentNum(int num) {
        if (gridAdapter != null) {
            gridAdapter.setCommentCount(num);
        }
    }

    public int getAdapterCommentNum() {
        int num = 0;
        if (gridAdapter != null) {
            num = gridAdapter.getCommentCount();
        }
        return num;
    }

    /**
     * context is stored before initView because initView hands it to the adapter.
     */
    public BusinessCircleListDynamicView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BusinessCircleListDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * List binding. The adapter receives the entity and comment count only when there is media.
     * With no media, the adapter keeps whatever entity and count it had before. The tag and action
     * views are left untouched.
     */
    public void setUpView(UserBusinessCircleEntity circle, String stag) {

        setUpTitle(circle.type, circle.title, stag);

        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }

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


        imageGrid.setVisibility(VISIBLE);
        if (mediaList == null || mediaList.size() == 0) {
            imageGrid.setVisibility(GONE);
        } else {
            if (mediaList.size() == 1) {
                imageGrid.setNumColumns(1);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_360);
            } else if (mediaList.size() == 4) {
                imageGrid.setNumColumns(2);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_298);
            } else {
                imageGrid.setNumColumns(3);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_452);
            }

            imageGrid.setLayoutParams(gridLayoutParams);

            if (gridAdapter == null) {
                gridAdapter = new BusCircleDynamicGridViewAdapter(mediaList, context);
                imageGrid.setAdapter(gridAdapter);
            }
            gridAdapter.setCircleEntity(circle);
            setAdapterCommentNum(circle.comment_num);
            gridAdapter.notifyDataSetChanged();
        }

        if (!TextUtils.isEmpty(circle.source_name)) {
            sourceView.setVisibility(VISIBLE);
            sourceView.setText(circle.source_name);
        } else {
            sourceView.setVisibility(GONE);
        }

    }

    /**
     * List binding with an expand flag. It also hides the action and tag views. The adapter redraw
     * is gated by the expand state and the refresh flag.
     */
    public void setUpView(UserBusinessCircleEntity circle, boolean expanded, boolean refresh, String stag) {

        setUpTitle(circle.type, circle.title, stag);

        if (!TextUtils.isEmpty(circle.source_name)) {
            sourceView.setVisibility(VISIBLE);
            sourceView.setText(circle.source_name);
        } else {
            sourceView.setVisibility(GONE);
        }

        if (mediaList == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList.clear();
        }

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

        imageGrid.setVisibility(VISIBLE);
        if (mediaList == null || mediaList.size() == 0) {
            imageGrid.setVisibility(GONE);
        } else {
            if (mediaList.size() == 1) {
                imageGrid.setNumColumns(1);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_360);
            } else if (mediaList.size() == 4) {
                imageGrid.setNumColumns(2);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_298);
            } else {
                imageGrid.setNumColumns(3);
                gridLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_452);
            }

            imageGrid.setLayoutParams(gridLayoutParams);

            if (gridAdapter == null) {
                gridAdapter = new BusCircleDynamicGridViewAdapter(mediaList, context);
                imageGrid.setAdapter(gridAdapter);
            }
            gridAdapter.setCircleEntity(circle);
            setAdapterCommentNum(circle.comment_num);

            // Redraws when the expand state changed or when this is not a refresh. With refresh
            // true and expanded equal to the stored value, setSelectable and notifyDataSetChanged
            // are skipped. With no media this block is not reached, so the stored state is not
            // updated.
            if (this.expanded != expanded || !refresh) {//刷新且状态未变时不更新adapter
                this.expanded = expanded;
                gridAdapter.setSelectable(expanded);
                gridAdapter.notifyDataSetChanged();
            }
        }

        // Both views are hidden unconditionally, so values shown by an earlier setUpView call on
        // this instance do not remain.
        actionView.setVisibility(GONE);
        tagView.setVisibility(GONE);
    }
}

/*
 * Renders one question-style circle entry as a card: setUpView fills the avatar, nickname, answer
 * count, text and a media grid from one UserBusinessCircleEntity, then rebinds the nested comment
 * view. Videos and image URLs are merged into one preview list. That list feeds a grid adapter
 * created on the first bind and refreshed on later binds. Each tap handler records a stat event,
 * then opens the entity's target_url when it has one or else its dynamic detail page, using the
 * source and position captured from the setUpView call.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.adapter.BusCircleItemGridViewAdapter;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleNewQAView extends LinearLayout {

    public ImageView avatar;
    public TextView content;//动态内容
    public TextView commentCount; // 回答数
    public TextView detailText;
    public TextView nickName;
    public ExpandableHeightGridView imageGrid;
    @Nullable
    private RelativeLayout.LayoutParams layoutParams;
    @Nullable
    private BusCircleItemGridViewAdapter adapter;
    /**
     * Preview items for the current entity, videos first and then images. It is cleared and
     * refilled in place on every bind, so the adapter built from it on the first bind keeps
     * reading the current items.
     */
    private List<VideoPicPreviewEntity> previewList = new ArrayList<>();
    private BusinessCircleListCommentView commentView;

    public BusinessCircleNewQAView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleNewQAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Must run before setUpView: it inflates the layout into this view and caches the child views
     * that setUpView writes to.
     */
    public void initView() {
        inflate(getContext(), R.layout.ll_business_circle_list_qa, this);
        avatar = (ImageView) findViewById(R.id.avatar);
        content = (TextView) findViewById(R.id.tv_content);
        commentCount = (TextView) findViewById(R.id.tv_answer_count);
        detailText = (TextView) findViewById(R.id.detail_text);
        nickName = (TextView) findViewById(R.id.tv_nickname);
        imageGrid = (ExpandableHeightGridView) findViewById(R.id.image_grid);
        commentView = (BusinessCircleListCommentView) findViewById(R.id.header_comment);
    }

    /**
     * Can be called again on the same view for another entity. Each listener and visibility is set
     * anew on every call, and the else branches pass null listeners, so no handler from the
     * previous entity stays attached.
     */
    public void setUpView(final UserBusinessCircleEntity entity, final String source, final String position) {
        int gridItemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.px_10);
        int gridItemWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_144);

        if (previewList == null) {
            previewList = new ArrayList<VideoPicPreviewEntity>();
        } else {
            previewList.clear();
        }

        // Videos are added before images, so in a mixed entry they take the first grid positions.
        if (entity.video != null) {
            previewList.addAll(entity.video);
        }
        if (entity.img != null) {
            for (String img : entity.img) {
                VideoPicPreviewEntity v = new VideoPicPreviewEntity();
                v.setPre_url(img);
                previewList.add(v);
            }
        }

        imageGrid.setVisibility(View.VISIBLE);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                hashCode();
                if (XClickUtil.isFastDoubleClick()) return;
                NBSActionInstrumentation.onItemClickEnter(view, index);
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                // Grid taps call goDynamicDetails with the position only, while the detail text
                // below uses the overload that also takes true.
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                } else {
                    PluginWorkHelper.goDynamicDetails(entity.dynamic_id, position);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        detailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewQAView$2");
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                } else {
                    PluginWorkHelper.goDynamicDetails(entity.dynamic_id, true, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The grid's layout params are cast to RelativeLayout.LayoutParams, so the grid must sit
        // directly in a RelativeLayout in the inflated layout.
        layoutParams = (RelativeLayout.LayoutParams) imageGrid.getLayoutParams();
        if (previewList != null && previewList.size() != 0) {
            imageGrid.setVisibility(View.VISIBLE);
            // One item gets a single column exactly one item wide. Two or more items get two
            // columns of width 2 * item + spacing; for example, 144 + 144 + 10 = 298 px if the
            // dimensions resolve to those values.
            if (previewList.size() == 1) {
                layoutParams.width = gridItemWidth;
                imageGrid.setLayoutParams(layoutParams);
                imageGrid.setNumColumns(previewList.size());
            } else {
                layoutParams.width = gridItemWidth * 2 + gridItemSpace;
                imageGrid.setLayoutParams(layoutParams);
                imageGrid.setNumColumns(2);
            }
            // The adapter is built only once, with the item width as both cell width and height.
            // Later binds only update its stag and notify it, because it already holds
            // previewList.
            if (adapter == null) {
                adapter = new BusCircleItemGridViewAdapter(previewList, gridItemWidth, gridItemWidth, 2, getContext());
                imageGrid.setAdapter(adapter);
            }
            adapter.setStag(entity.getStag());
            adapter.notifyDataSetChanged();
        } else {
            imageGrid.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.content)) {
            content.setText(entity.content);
            content.setVisibility(VISIBLE);
        } else {
            content.setVisibility(GONE);
        }

        nickName.setText(entity.nick_name);

        // The count is printed with its answer label even when it is zero, so a question with no
        // answers still shows 0.
        commentCount.setText(entity.comment_num + "回答");

        // Resets to the default avatar first, so a reused view does not start from the previous
        // entity's picture.
        avatar.setImageResource(R.drawable.icon_avatar_item);
        ImageLoadManager.loadAvatar(getContext(), entity.avatar_url, avatar);
        // The avatar opens tag_url only when the entity has one; otherwise its listener is
        // cleared.
        if (!TextUtils.isEmpty(entity.tag_url)) {
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewQAView$3");
                    StatServiceUtil.trackEventFullCompat("circle_click_avatar", "", "", source, null);
                    PluginWorkHelper.jump(entity.tag_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            avatar.setOnClickListener(null);
        }
        // A tap on the whole card jumps to target_url only when one is set; otherwise the card's
        // listener is cleared.
        if (!TextUtils.isEmpty(entity.target_url)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleNewQAView$4");
                    StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            setOnClickListener(null);
        }
        // The nested comment view gets the same entity and source, but not the position.
        commentView.setUpView(entity, source);
    }
}

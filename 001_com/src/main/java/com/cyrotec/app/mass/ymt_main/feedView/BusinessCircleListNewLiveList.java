/*
 * A horizontal strip of live-stream avatars in a feed; tapping one opens its stream link.
 * setUpView gives the RecyclerView a new horizontal layout manager and an anonymous adapter over
 * the passed list. The adapter inflates an item per holder, then on each bind resets the avatar,
 * fills it from the entry and attaches a click listener. EditViewHolder caches each item's root
 * and avatar views so binding does not search the tree again.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.LiveInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

/**
 * 展示动态中直播列表的view
 */
public class BusinessCircleListNewLiveList extends LinearLayout {
    /**
     * Set by the constructors but not read; the adapter uses getContext().
     */
    private Context context;

    public BusinessCircleListNewLiveList(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BusinessCircleListNewLiveList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates the layout holding the RecyclerView with id rv, which setUpView looks up.
        View.inflate(getContext(), R.layout.business_circle_list_new_living_list, this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListNewLiveList");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListNewLiveList");
            e.printStackTrace();
        }
    }

    public void setUpView(final List<LiveInfoEntity> entities) {
        RecyclerView recyclerView = findViewById(R.id.rv);
        // Horizontal and not reversed, so the first entry is at the left edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is set on every call and reads the passed list directly, so its size and
        // items come from that list at bind time.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return entities.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                NBSActionInstrumentation.setRowTagForList(viewHolder, i);
                EditViewHolder editViewHolder = (EditViewHolder) viewHolder;

                // Holders are recycled, so the default is restored first. Otherwise a row with no
                // URL would keep the previous entry's avatar.
                editViewHolder.avatarView.setImageResource(R.drawable.bg_avatar_default);

                final LiveInfoEntity entity = entities.get(i);
                // The avatar URL takes priority; without one, the nickname is passed to
                // setFirstName. With neither, the default drawable stays.
                if (!TextUtils.isEmpty(entity.avatar_url)) {
                    ImageLoadManager.loadAvatar(
                            getContext(),
                            entity.avatar_url,
                            editViewHolder.avatarView
                    );
                } else if (!TextUtils.isEmpty(entity.nickname)) {
                    editViewHolder.avatarView.setFirstName(entity.nickname);
                }

                editViewHolder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new listener is made on each bind, and hashCode() here is that
                        // listener's, so the double-tap check is keyed per listener.
                        if (XClickUtil.isFastDoubleClick(hashCode(), view))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListNewLiveList$1$1");
                        // An empty target_url makes the tap do nothing beyond the instrumentation
                        // calls.
                        if (!TextUtils.isEmpty(entity.target_url))
                            PluginWorkHelper.jump(entity.target_url);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // Inflated with the parent for layout params but not attached, because
                // RecyclerView attaches item views itself.
                return new EditViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_business_circle_list_new_ding_zhi_estimate, viewGroup, false));
            }
        });
    }

    /**
     * Keeps the item root for click handling and the avatar view for image binding.
     */
    private final class EditViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public FirstNameImageView avatarView;

        EditViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            avatarView = rootView.findViewById(R.id.iv_avatar);
        }

    }
}

/*
 * Shows a horizontally scrolling row of live entries, one avatar tile per LiveInfoEntity. The
 * layout is inflated once on construction. After that, setUpView must be called to find the
 * RecyclerView inside it and give it a new horizontal layout manager plus an adapter backed by the
 * list passed in. The adapter makes one EditViewHolder per tile, fills its avatar from the entity
 * at bind time and wires the tile's click to open the entity's target_url.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.LiveInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class LiveNewListView extends LinearLayout{

    private Context context;

    public LiveNewListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LiveNewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Both constructors end here. Inflating with this as the root attaches the layout's views
        // to this LinearLayout, which is what lets setUpView find R.id.recyclerview.
        View.inflate(getContext(), R.layout.view_live_new_list, this);
    }

    public void setUpView(final List<LiveInfoEntity> entities) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The list is held by reference, not copied. Each call to setUpView replaces the previous
        // layout manager and adapter.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return entities.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                NBSActionInstrumentation.setRowTagForList(holder, position);
                // The cast holds because onCreateViewHolder below only ever returns an
                // EditViewHolder.
                EditViewHolder viewHolder = (EditViewHolder) holder;
                // Holders are reused while scrolling, so the placeholder drawable is set first.
                // Without it, a tile whose entity has neither avatar_url nor nickname would keep
                // the avatar of the entry it showed before.
                viewHolder.avatarView.setImageResource(R.drawable.live_subject);
                final LiveInfoEntity entity = entities.get(position);
                if (!TextUtils.isEmpty(entity.avatar_url)) {
                    ImageLoadManager.loadImage(getContext(), entity.avatar_url, viewHolder.avatarView);
                } else if (!TextUtils.isEmpty(entity.nickname)) {
                    viewHolder.avatarView.setFirstName(entity.nickname);
                }
                // A new listener is set on every bind, so a click always refers to the entity now
                // at this position. For an entity with an empty target_url, the listener runs its
                // checks and logging but jumps nowhere.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/LiveNewListView$1$1");
                        if (!TextUtils.isEmpty(entity.target_url)) {
                            PluginWorkHelper.jump(entity.target_url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new EditViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_becomesubject, parent, false));
            }
        });
    }

    final class EditViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public FirstNameImageView avatarView;
        EditViewHolder(View v){
            super(v);
            this.rootView = v;
            this.avatarView = (FirstNameImageView) v.findViewById(R.id.img_avator);
        }
    }
}

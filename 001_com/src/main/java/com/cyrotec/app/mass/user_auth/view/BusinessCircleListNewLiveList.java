/*
 * Shows live rooms as a horizontal row of avatars. Each setUpView call installs a horizontal
 * layout manager and a new anonymous adapter over the given list. Each cell loads the avatar URL,
 * or falls back to the nickname's first name, and a tap jumps to the room's target URL.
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

public class BusinessCircleListNewLiveList extends LinearLayout {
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
        inflate(getContext(), R.layout.layout_liveroom_list, this);
    }

    /**
     * The adapter reads the passed list directly, and getItemCount calls size on it, so the list
     * must be non-null.
     */
    public void setUpView(final List<LiveInfoEntity> items) {
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_liveroom_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
                NBSActionInstrumentation.setRowTagForList(viewHolder, position);
                final EditViewHolder holder = (EditViewHolder) viewHolder;
                // The default image is set first because holders are recycled and could still show
                // the previous item's avatar.
                holder.avatarView.setImageResource(R.drawable.icon_pic_live_avatar_default);
                final LiveInfoEntity entity = items.get(position);
                if (!TextUtils.isEmpty(entity.avatar_url)) {
                    ImageLoadManager.loadImage(getContext(), entity.avatar_url, holder.avatarView);
                } else {
                    if (!TextUtils.isEmpty(entity.nickname)) {
                        holder.avatarView.setFirstName(entity.nickname);
                    }
                }
                // The listener is replaced on every bind so that a recycled holder jumps to the
                // current entity's URL.
                holder.clickView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewLiveList$1$1");
                        if (!TextUtils.isEmpty(entity.target_url)) {
                            PluginWorkHelper.jump(entity.target_url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                // attachToRoot is false because the RecyclerView attaches the item view itself.
                return new EditViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_marquee, parent, false));
            }
        });
    }

    /**
     * Holds the avatar view and the whole item view, which serves as the tap target.
     */
    final class EditViewHolder extends RecyclerView.ViewHolder {
        public FirstNameImageView avatarView;
        public View clickView;

        EditViewHolder(final View itemView) {
            super(itemView);
            clickView = itemView;
            avatarView = (FirstNameImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }

}

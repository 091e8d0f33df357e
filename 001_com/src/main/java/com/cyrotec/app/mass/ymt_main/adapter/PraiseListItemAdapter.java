/*
 * Lists users as rows of avatar and name, and opens a user's card when the row or its target text
 * is tapped. The list is passed once to the constructor and read directly by getItemCount and
 * bindItem. It must therefore be non-null, and any change to it needs a notify call from outside
 * to show. onBindViewHolder forwards each bind to bindItem with the holder created by
 * onCreateViewHolder.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserSimpleEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@NBSInstrumented
public class PraiseListItemAdapter extends RecyclerView.Adapter {

    private List<UserSimpleEntity> users;
    private Context context;

    public PraiseListItemAdapter(Context context, List<UserSimpleEntity> users) {
        this.users = users;
        this.context = context;
    }

    public void bindItem(@NonNull final MyViewHolder holder, final int position) {

        final UserSimpleEntity user = users.get(position);
        holder.nameText.setText(user.user_name);
        // Avatar fallback order: load the avatar URL; else draw a first-name avatar from
        // user_name; else show the default portrait drawable.
        if (!TextUtils.isEmpty(user.avatar)) {
            ImageLoadManager.loadAvatar(context, user.avatar, holder.avatar);
        } else {
            if (!TextUtils.isEmpty(user.user_name)) {
                holder.avatar.setFirstName(user.user_name);
            } else {
                holder.avatar.setImageResource(R.drawable.loading_default_portrait);
            }
        }

        // Both listeners open the same user card. Each guards fast double-clicks with its own
        // hashCode, so they do not share a guard.
        holder.targetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/PraiseListItemAdapter$1");

                PluginWorkHelper.showUserCard(user.user_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/PraiseListItemAdapter$2");
                PluginWorkHelper.showUserCard(user.user_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_simple_user, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        bindItem((MyViewHolder) holder, position);
    }

    /**
     * Looks up the four child views once per inflated row so that binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public FirstNameImageView avatar;
        public TextView nameText;
        public TextView targetText;
        public LinearLayout rowLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.nickname);
            targetText = itemView.findViewById(R.id.tv_target);
            rowLayout = itemView.findViewById(R.id.row_layout);
        }
    }
}

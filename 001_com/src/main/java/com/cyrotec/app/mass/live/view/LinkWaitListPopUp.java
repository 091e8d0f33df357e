/*
 * Full-screen dialog listing viewers who are waiting to link with the live stream; each row shows
 * a name, an avatar, the time waited and an allow button. Callers pass the list to setRankList,
 * which copies it into rankList. onStart then writes the count into the title, toggles the empty
 * view and hands that same list to the adapter. Allowing a row calls LiveManager.acceptApplyLink
 * with the row's lianmai_id and closes the dialog. The invite button posts a tv_go_invite event on
 * RxEvents before closing. Every close goes through the overridden dismiss.
 */
package com.cyrotec.app.mass.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.mass.live.apiEntity.UserRankInfo;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class LinkWaitListPopUp extends AlertDialog {

    /**
     * This list is owned by the dialog. setRankList clears and refills it instead of replacing it,
     * so the adapter's reference to it stays valid.
     */
    List<UserRankInfo> rankList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * getContext() is already usable here because field initialisers run after the AlertDialog
     * constructor has set up the context.
     */
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    private LinkListRecyclerAdapter adapter = new LinkListRecyclerAdapter();
    private View loadingView;
    //直播的id
    private long liveId;
    private TextView titleText;
    private boolean pending;
    private View emptyView;
    private TextView inviteButton;

    public LinkWaitListPopUp(Context context, long liveId) {
        super(context);
        this.liveId = liveId;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * After either this method or showLoading, exactly one of loadingView and recyclerView is
     * visible.
     */
    private void showList() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after setContentView, as onCreate does, because every lookup reads the inflated
     * layout. It also attaches the layout manager and adapter that were created with the fields.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleText = (TextView) findViewById(R.id.titleText);
        loadingView = findViewById(R.id.loadingView);
        emptyView = findViewById(R.id.empty_view);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        inviteButton = (TextView) findViewById(R.id.invite_button);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/LinkWaitListPopUp$2");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.tv_see_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/LinkWaitListPopUp$3");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/live/view/LinkWaitListPopUp$4");
                // The event is posted with an empty payload; only its key identifies it to
                // subscribers.
                RxEvents.getInstance().post("tv_go_invite", "");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * May be called before show. The list is copied now, and the title and empty view are filled
     * in onStart. The argument must not be null, since addAll is called on it.
     */
    public void setRankList(List<UserRankInfo> rankList) {
        this.rankList.clear();
        this.rankList.addAll(rankList);
        if (adapter != null) {
            adapter.updateData(this.rankList);
        }
    }

    /**
     * 仅在宿主Activity的窗口仍然附着时才真正关闭
     */
    @Override
    public void dismiss() {
        // getContext() is the themed wrapper the dialog built around the constructor's context, so
        // getBaseContext() returns that context. Only an Activity whose decor view is still
        // attached lets the close go through; otherwise the call does nothing. This covers the
        // close, invite and allow buttons alike.
        if(((ContextWrapper) getContext()).getBaseContext() instanceof Activity
                && getWindow() != null && getWindow().getDecorView() != null
                && getWindow().getDecorView().isAttachedToWindow()){
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window fills the screen and uses mask_anim_style for its enter and exit animations.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.mask_anim_style);
        setContentView(R.layout.dialog_live_link_wait_list);
        initViews();
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //do nothing
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // For example, three waiting viewers give the title 等待连麦(3人).
        titleText.setText("等待连麦(" + rankList.size() + "人)");
        if (rankList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // rankList itself is passed, not a copy, so later setRankList calls change what the
        // adapter reads.
        adapter.updateData(rankList);
    }

    @Override
    public void show() {
        super.show();
    }

    @NBSInstrumented
    private class LinkListRecyclerAdapter extends RecyclerView.Adapter {
        private List<UserRankInfo> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            final UserRankInfo info = items.get(position);
            FirstNameImageView avatarView = (FirstNameImageView) holder.itemView.findViewById(R.id.avatarView);
            TextView nameText = (TextView) holder.itemView.findViewById(R.id.userNameText);
            TextView waitTimeText = (TextView) holder.itemView.findViewById(R.id.toMeDistanceText);
            TextView allowButton = (TextView) holder.itemView.findViewById(R.id.arrivedButton);
            String name = emptyIfNull(info.display_name);
            nameText.setText(name);
            // apply_time is treated as epoch seconds. A wait under 60 s is shown in seconds,
            // otherwise in whole minutes by integer division; for example, 150 s shows 等待2分钟.
            long waitTime = System.currentTimeMillis() / 1000 - info.apply_time;
            if (waitTime < 60) {
                waitTimeText.setText("等待" + waitTime + "秒");
            } else {
                waitTimeText.setText("等待" + waitTime / 60 + "分钟");
            }
            // The default avatar is set first so that a recycled row never keeps the previous
            // viewer's picture. It is then replaced by an initial or a loaded image.
            avatarView.setImageResource(R.drawable.live_default_avatar);
            if (TextUtils.isEmpty(info.avatar_url)) {
                avatarView.setFirstName(info.display_name);
            } else {
                ImageLoadManager.loadAvatar(avatarView.getContext(), info.avatar_url, avatarView);
            }
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/live/view/LinkWaitListPopUp$LinkListRecyclerAdapter$1");
                    PluginWorkHelper.showUserCard(info.customer_id);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/live/view/LinkWaitListPopUp$LinkListRecyclerAdapter$2");
                    // The application is accepted by its lianmai_id, and then the whole dialog is
                    // dismissed.
                    LiveManager.acceptApplyLink(info.lianmai_id);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * Maps both null and "" to "".
         */
        private String emptyIfNull(String s) {
            return TextUtils.isEmpty(s) ? "" : s;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the root layout params from the XML are not applied. The width
            // is therefore set explicitly so rows span the list.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_link_rank, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerViewHolderUtil(view);
        }

        public void updateData(List<UserRankInfo> items) {
            // Keeps the passed list itself. notifyDataSetChanged then rebinds every row.
            this.items = items;
            notifyDataSetChanged();
        }
    }

}

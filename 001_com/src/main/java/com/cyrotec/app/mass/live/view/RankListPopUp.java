/*
 * A full-screen dialog that loads the gift ranking for one live session each time it starts. It
 * shows the top three entries in fixed slots and the rest in a scrolling list. Callers open it
 * with showForLive, which stores the live id that onStart sends in the request. The response fills
 * the slots and uses displayedCount to pass the remaining entries to the inner adapter. Tapping an
 * avatar, slot or row opens that user's card. When built as host, each slot and row also gets an
 * invite button that calls LiveManager.inviteLink unless LiveManager.linkStatus is 2.
 */
package com.cyrotec.app.mass.live.view;

import com.cyrotec.app.mass.live.R;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.RankInfoEntity;
import com.cyrotec.app.mass.live.manager.LiveManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class RankListPopUp extends AlertDialog {

    private RecyclerView rankRecyclerView;
    /**
     * Replaced by the response's info_list on each successful fetch; the slots and the adapter
     * both read from whichever list was assigned last.
     */
    List<RankInfoEntity> rankList = new ArrayList<>();
    private TextView firstNameView;
    private TextView secondNameView;
    private TextView thirdNameView;
    private TextView firstScoreView;
    private TextView secondScoreView;
    private TextView thirdScoreView;
    private ImageView firstFansTagView;
    private ImageView secondFansTagView;
    private ImageView thirdFansTagView;
    private FirstNameImageView firstAvatarView;
    private FirstNameImageView secondAvatarView;
    private FirstNameImageView thirdAvatarView;
    private View firstItemLayout;
    private View secondItemLayout;
    private View thirdItemLayout;
    private View loadingView;
    /**
     * Number of leading entries placed in the three fixed slots, so it is also the index where the
     * adapter's sublist begins.
     */
    private int displayedCount = 0;
    /**
     * Set by showForLive before the dialog is shown. Read by the rank request in onStart and by
     * every invite click.
     */
    private long liveId;

    private LinearLayoutManager layoutManager;
    /**
     * Decides whether the invite buttons in the slots and in the adapter rows are made visible and
     * wired.
     */
    private boolean isHost;
    private RankListRecyclerAdapter adapter;

    /**
     * isHoilder is unboxed into isHost, so passing null throws a NullPointerException here. The
     * layout manager and adapter are created now, but they are only attached to the RecyclerView
     * in initViews.
     */
    public RankListPopUp(Context context, Boolean isHoilder) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new RankListRecyclerAdapter();
        isHost = isHoilder;
    }

    /**
     * Looks up views by id, so it only works after setContentView; onCreate calls it right after
     * inflating the layout.
     */
    private void initViews() {

        rankRecyclerView = findViewById(R.id.rk_rank_list_recyclerview);
        loadingView = findViewById(R.id.list_status_layout);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rankRecyclerView.setLayoutManager(layoutManager);
        rankRecyclerView.setAdapter(adapter);

        // Tapping the app bar dismisses the dialog, the same as the close button below.
        findViewById(R.id.rk_appbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast double-click check drops repeated taps, so dismiss is not reached twice
                // from one burst of clicks.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$3");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.rk_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$4");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        firstNameView = findViewById(R.id.first_user_name);
        secondNameView = findViewById(R.id.second_user_name);
        thirdNameView = findViewById(R.id.third_user_name);
        firstScoreView = findViewById(R.id.first_user_score);
        secondScoreView = findViewById(R.id.second_user_score);
        thirdScoreView = findViewById(R.id.third_user_score);
        firstItemLayout = findViewById(R.id.first_user_layout);
        secondItemLayout = findViewById(R.id.second_user_layout);
        thirdItemLayout = findViewById(R.id.third_user_layout);
        firstAvatarView = findViewById(R.id.first_user_avatar);
        secondAvatarView = findViewById(R.id.second_user_avatar);
        thirdAvatarView = findViewById(R.id.third_user_avatar);
        firstFansTagView = findViewById(R.id.first_fans_tag);
        secondFansTagView = findViewById(R.id.second_fans_tag);
        thirdFansTagView = findViewById(R.id.third_fans_tag);
    }

    /**
     * Binds one entry's avatar and makes it open that user's card. If the entry has no avatar_url,
     * the first name is given to the FirstNameImageView; otherwise the image is loaded from the
     * URL.
     */
    private void bindRankEntry(final RankInfoEntity entry, FirstNameImageView imageView) {
        // Resetting to the default avatar first means a slot filled again on a later fetch does
        // not keep the previous user's picture while the new one loads.
        imageView.setImageResource(R.drawable.default_avatar);
        if (TextUtils.isEmpty(entry.avatar_url)) {
            imageView.setFirstName(entry.username);
        } else {
            ImageLoadManager.loadAvatar(imageView.getContext(), entry.avatar_url,imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$5");
                PluginWorkHelper.showUserCard(entry.customer_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Shows the status layout in place of the list while the rank request is pending.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        rankRecyclerView.setVisibility(View.GONE);
    }

    private void showList() {
        loadingView.setVisibility(View.GONE);
        rankRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps fans_tag 1, 2 and 3 to the gold, silver and copper icons. Any other value leaves
     * whatever drawable the view already had.
     */
    private void setFansTagIcon(ImageView imageView, int fansTag) {
        switch (fansTag) {
            case 1:
                imageView.setImageResource(R.drawable.ic_fans_gold);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_fans_sliver);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_fans_copper);
                break;
        }
    }

    /**
     * liveId must be stored before show(), because show() leads to onStart, which builds the
     * request from liveId.
     */
    public void showForLive(long liveId) {
        this.liveId = liveId;
        super.show();

    }

    /**
     * Only dismisses when the context wraps an Activity and the window's decor view is still
     * attached; otherwise the call does nothing. The cast assumes the dialog was built with a
     * ContextWrapper.
     */
    @Override
    public void dismiss() {
        Context context = getContext();
        if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
            if (getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView().isAttachedToWindow()) {
                super.dismiss();
            }
        }
    }

    /**
     * Sizes the window to match its parent and sets the slide animation before inflating the
     * content, then binds the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.slide_anim);
        setContentView(R.layout.layout_popup_rank_list);
        initViews();
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Runs every time the dialog becomes visible, so each showing sends a new request and shows
     * the loading state until it answers.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showLoading();
        // The decor view is passed along with the request and callback to API.fetchInView.
        API.fetchInView(new LiveApi.GiftRankListRequest(liveId), new APICallback<LiveApi.GiftRankListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, LiveApi.GiftRankListResponse response) {
                // The list area is made visible before the status is checked, so the loading state
                // ends on the error path too.
                showList();
                // A response flagged with a status error closes the dialog instead of showing
                // partial data.
                if (response.isStatusError()) {
                    dismiss();
                    return;
                } else {
                    rankList = response.info_list;
                }
                // With an empty list nothing is rebound, so the slots and the adapter keep
                // whatever a previous fetch put there.
                if(rankList.size()<1){
                    return;
                }
                // Reset here because onStart, and with it this callback, can run again on the same
                // dialog.
                displayedCount = 0;
                // Cases fall through so that every place up to the list size gets filled
                switch (rankList.size()) {
                    // Any size above 3 enters at case 3 and fills all three slots. For example, 5
                    // entries give displayedCount 3, and the adapter gets indices 3 and 4. With 2
                    // entries, slots two and one are filled, displayedCount ends at 2, and the
                    // adapter is cleared.
                    default:
                    case 3:
                        thirdNameView.setText(rankList.get(2).username);
                        bindRankEntry(rankList.get(2), thirdAvatarView);
                        thirdScoreView.setText(rankList.get(2).score_content);
                        setFansTagIcon(thirdFansTagView,rankList.get(2).fans_tag);
                        final RankInfoEntity thirdEntry = rankList.get(2);
                        thirdItemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                                NBSActionInstrumentation.onClickEventEnter(view);
                                LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$2$1");
                                // The entry is captured when the slot is filled, so the listener
                                // uses the user shown in this slot.
                                PluginWorkHelper.showUserCard(thirdEntry.customer_id);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        displayedCount++;
                        // For the host, the third slot's invite button is shown and enabled. It is
                        // disabled with the disabled icon when that entry's customer_id equals
                        // LiveManager.userId.
                        if(isHost){
                            ImageView imageView = findViewById(R.id.third_user_invite_link_btn);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setEnabled(true);
                            if(rankList.get(2).customer_id == LiveManager.userId){
                                imageView.setImageResource(R.drawable.ic_invite_link_disable);
                                imageView.setEnabled(false);
                            }
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                                    NBSActionInstrumentation.onClickEventEnter(view);
                                    LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$2$2");
                                    // While linkStatus is 2, a toast is shown instead of sending
                                    // an invite; any other status sends the invite for the
                                    // captured entry.
                                    if(LiveManager.linkStatus!=2){
                                        //发起连麦
                                        LiveManager.inviteLink(thirdEntry.customer_id,liveId);
                                    }else if(LiveManager.linkStatus == 2){
                                        ToastUtil.show("当前版本只支持1对1连麦，请关闭再连接");
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    // Reached directly for two entries or by falling through from case 3. It fills
                    // the second slot the same way the third was filled.
                    case 2:
                        secondNameView.setText(rankList.get(1).username);
                        bindRankEntry(rankList.get(1), secondAvatarView);
                        secondScoreView.setText(rankList.get(1).score_content);
                        setFansTagIcon(secondFansTagView,rankList.get(1).fans_tag);
                        final RankInfoEntity secondEntry = rankList.get(1);
                        secondItemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                                NBSActionInstrumentation.onClickEventEnter(view);
                                LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$2$3");
                                PluginWorkHelper.showUserCard(secondEntry.customer_id);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        if(isHost){
                            ImageView imageView = findViewById(R.id.second_user_invite_link_btn);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setEnabled(true);
                            if(rankList.get(1).customer_id == LiveManager.userId){
                                imageView.setImageResource(R.drawable.ic_invite_link_disable);
                                imageView.setEnabled(false);
                            }
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                                    NBSActionInstrumentation.onClickEventEnter(view);
                                    LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$2$4");
                                    if(LiveManager.linkStatus!=2){
                                        //发起连麦
                                        LiveManager.inviteLink(secondEntry.customer_id,liveId);
                                    }else if(LiveManager.linkStatus == 2){
                                        ToastUtil.show("当前版本只支持1对1连麦，请关闭再连接");
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                        // Counted after the host block here, unlike the third slot, but the total
                        // is the same because nothing in between reads displayedCount.
                        displayedCount++;
                    // Every non-empty list ends up here, so the first slot is always filled when
                    // there is at least one entry.
                    case 1:
                        firstNameView.setText(rankList.get(0).username);
                        bindRankEntry(rankList.get(0), firstAvatarView);
                        firstScoreView.setText(rankList.get(0).score_content);
                        setFansTagIcon(firstFansTagView,rankList.get(0).fans_tag);
                        final RankInfoEntity firstEntry = rankList.get(0);
                        firstItemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                                NBSActionInstrumentation.onClickEventEnter(view);
                                LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$2$5");
                                PluginWorkHelper.showUserCard(firstEntry.customer_id);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        if(isHost){
                            ImageView imageView = findViewById(R.id.first_user_invite_link_btn);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setEnabled(true);

                            // A host cannot invite themselves: a matching customer_id disables the
                            // button and swaps in the disabled icon.
                            if(rankList.get(0).customer_id == LiveManager.userId){
                                imageView.setImageResource(R.drawable.ic_invite_link_disable);
                                imageView.setEnabled(false);
                            }
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                                    NBSActionInstrumentation.onClickEventEnter(view);
                                    LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$2$6");
                                    // Same link-status check as in the other slots, using the
                                    // entry captured for the first slot.
                                    if(LiveManager.linkStatus!=2){
                                        LiveManager.inviteLink(firstEntry.customer_id,liveId);                                    }else if(LiveManager.linkStatus == 2){
                                        ToastUtil.show("当前版本只支持1对1连麦，请关闭再连接");
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                        displayedCount++;
                }
                // subList returns a view backed by rankList, not a copy, so the adapter reads the
                // same entries the slots were filled from.
                if (rankList.size() > displayedCount) {
                    adapter.updateData(rankList.subList(displayedCount, rankList.size()));
                } else {
                    // An empty list clears rows left over from an earlier fetch when three or
                    // fewer entries remain.
                    adapter.updateData(new ArrayList<RankInfoEntity>());
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                ToastUtil.show("服务暂不可用,请稍后重试");
                showList();
            }
        }, getWindow().getDecorView());
    }

    /**
     * A non-static inner class, so its rows read the dialog's isHost, liveId and setFansTagIcon
     * directly. It starts with an empty list and is refilled only through updateData.
     */
    @NBSInstrumented
    private class RankListRecyclerAdapter extends RecyclerView.Adapter {
        private List<RankInfoEntity> items;

        public RankListRecyclerAdapter() {
            items = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            // Guards against a null list so the RecyclerView sees zero rows instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            // Positions index into the sublist, so position 0 is the fourth-ranked entry whenever
            // three slots were filled.
            final RankInfoEntity entry = items.get(position);
            ImageView fansTagImageView = holder.itemView.findViewById(R.id.item_fans_tag);
            TextView nameView = holder.itemView.findViewById(R.id.item_user_name);
            TextView scoreView = holder.itemView.findViewById(R.id.item_user_score);
            ImageView linkInivteBtn  = holder.itemView.findViewById(R.id.invite_link_btn);
            nameView.setText(entry.username);
            setFansTagIcon(fansTagImageView,entry.fans_tag);
            scoreView.setText(entry.score_content);
            // The row matching LiveManager.userId gets a disabled invite button; other rows are
            // re-enabled because recycled holders may carry the disabled state.
            if(entry.customer_id == LiveManager.userId){
                linkInivteBtn.setImageResource(R.drawable.ic_invite_link_disable);
                linkInivteBtn.setEnabled(false);
            } else {
                linkInivteBtn.setEnabled(true);
            }
            // A new listener is set on every bind so the click always uses the entry for the
            // holder's current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$RankListRecyclerAdapter$1");
                    PluginWorkHelper.showUserCard(entry.customer_id);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Non-host rows hide the invite button entirely instead of only disabling it.
            if(isHost){
                linkInivteBtn.setVisibility(View.VISIBLE);
                linkInivteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) return;
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/live/view/RankListPopUp$RankListRecyclerAdapter$2");
                        if(LiveManager.linkStatus!=2){
                            LiveManager.inviteLink(entry.customer_id,liveId);
                        }else if(LiveManager.linkStatus == 2){
                            ToastUtil.show("当前版本只支持1对1连麦，请关闭再连接");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }else{
                linkInivteBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates item_live_rank_list and is wrapped in RecyclerViewHolderUtil; all
            // view lookups happen later in onBindViewHolder.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_rank_list, null);
            return new RecyclerViewHolderUtil(view);
        }

        /**
         * Replaces the list reference and redraws all rows; there is no per-item diffing.
         */
        public void updateData(List<RankInfoEntity> list) {
            this.items = list;
            notifyDataSetChanged();
        }
    }
}

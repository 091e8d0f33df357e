/*
 * Binds UserBusinessCircleEntity items in a linear RecyclerView. Video styles use prebuilt card
 * views, and every other style uses an inflated live-card layout held by LiveViewHolder. For live
 * cards, bindLiveViewHolder fills the text, cover, advert and user tags, wires the click handlers,
 * and picks one of three states: top picture, live or past start, or awaiting start. A card
 * awaiting start may show a reserve button that sends a LiveCollectRequest and updates the card
 * when the response arrives on the main thread. It may also show a countdown whose timeout rebinds
 * all rows. Timers collect in releases, and the latest reservation subscription is kept, so
 * destroy can release both.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.helper.DynamicViewHelper;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleGridVideoView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleVideoLiveView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleVideoSimpleView;
import com.cyrotec.app.mass.user_auth.view.TimerTextView;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BusCircleUserTypeTagView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LiveGridAdapter extends BaseRecyclerViewAdapter {
    /**
     * Registered countdown timers; addRelease drops duplicates, and entries stay until releaseAll
     * drains them.
     */
    private List<AdapterRelease> releases = new ArrayList<>();
    /**
     * Holds only the subscription of the latest reservation request, so destroy can cancel that
     * one; each new tap overwrites it.
     */
    private @Nullable Subscription reserveSubscription;

    public LiveGridAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserBusinessCircleEntity entity = (UserBusinessCircleEntity) dataItemList.get(position);
        // Each cast expects initViewHolder to have built the matching view for the type
        // resolveStyleType gave this entity; "video" and "video_live" share
        // BusinessCircleVideoLiveView, and any other style must map to a type that reaches the
        // LiveViewHolder branch.
        if ("video_full".equals(entity.style) || "left_pic".equals(entity.style)) {
            ((BusinessCircleGridVideoView) holder.itemView).setUpView(entity, "");
        } else if ("video_live".equals(entity.style)) {
            ((BusinessCircleVideoLiveView) holder.itemView).setUpView(entity, "");
        } else if ("video_simple".equals(entity.style)) {
            ((BusinessCircleVideoSimpleView) holder.itemView).setUpView(entity, "");
        } else if ("video".equals(entity.style)) {
            ((BusinessCircleVideoLiveView) holder.itemView).setUpView(entity, "");
        } else {
            bindLiveViewHolder(holder, entity);
        }
    }

    private void bindLiveViewHolder(RecyclerView.ViewHolder viewHolder, final UserBusinessCircleEntity entity) {
        LiveViewHolder holder = (LiveViewHolder) viewHolder;
        // Records which entity this recycled holder now shows, so that a late reservation response
        // for an earlier entity does not change the button of the card now showing another one.
        holder.boundEntity = entity;

        holder.advertLayout.setData(entity, 1001);

        holder.titleView.setText(entity.title);

        // The placeholder is set first so a recycled card never keeps the previous entity's cover
        // while the new image loads or when img is empty; only the first image is loaded.
        holder.coverImage.setImageResource(R.drawable.placeholder_task_list);
        if (!ListUtil.isEmpty(entity.img)) {
            ImageLoadManager.loadImage(context, entity.img.get(0), holder.coverImage);
        }
        // Listeners are created anew on every bind and capture this entity, so a click always acts
        // on the item the card shows now.
        holder.cardClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the anonymous listener's own hash, so the double-click guard
                // is keyed per listener instance, and therefore per bind.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/LiveGridAdapter$1");
                // Top-picture cards open target_url when it is set. Other cards open target_url
                // once live or past start; otherwise they open the live introduction page built
                // from entity.id. For example, status 1 with a start 60 s ahead leaves now below
                // start_time*1000, so the introduction page opens.
                if ("top_pic".equals(entity.style)) {
                    if (!TextUtils.isEmpty(entity.target_url))
                        PluginWorkHelper.jump(entity.target_url);
                } else {
                    if (entity.status == 2 || entity.start_time * 1000L <= System.currentTimeMillis()) {
                        // 直播状态或者已过预计开播时间
                        if (!TextUtils.isEmpty(entity.target_url))
                            PluginWorkHelper.jump(entity.target_url);
                    } else {
                        // 预约状态
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=live_introduce&home_id=" + entity.id);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.avatarClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/LiveGridAdapter$2");
                try {
                    // customer_id is a string; a null or non-numeric value throws
                    // NumberFormatException, which is only logged, and no user card is shown.
                    PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id));
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/LiveGridAdapter$2");
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // reserve button
        holder.reserveButton.setOnClickListener(null);
        // The reserve listener was cleared just above, so a recycled holder gets one again only in
        // the bookable branch. Each branch then sets the visibility of the live tag, reserve
        // button, online count and countdown, so no state from the previous entity carries over.
        if ("top_pic".equals(entity.style)) {
            holder.liveTagView.setVisibility(View.GONE);
            holder.reserveButton.setVisibility(View.GONE);
            holder.onlineCountView.setVisibility(View.GONE);
            holder.countdownView.setVisibility(View.GONE);
        } else if (entity.status == 2 || entity.start_time * 1000L <= System.currentTimeMillis()) {
            // 直播状态或者已过预计开播时间
            holder.liveTagView.setVisibility(View.VISIBLE);
            holder.reserveButton.setVisibility(View.GONE);
            holder.onlineCountView.setVisibility(View.VISIBLE);
            // Shows online_user followed by a fixed text suffix, e.g. 120 followed by that suffix.
            holder.onlineCountView.setText(entity.online_user + "人观看");
            holder.countdownView.setVisibility(View.GONE);

        } else {
            // 预约状态
            holder.liveTagView.setVisibility(View.GONE);
            holder.reserveButton.setVisibility(View.VISIBLE);

            // Only statuses 1 and 3 set the button's enabled state and text; for other statuses
            // the switch sets nothing.
            switch (entity.status) {
                case 1:
                    // 预约
                    if (entity.collected) {
                        // 已预约
                        holder.reserveButton.setEnabled(false);
                        holder.reserveButton.setText("已预约");
                    } else {
                        // 可预约
                        holder.reserveButton.setEnabled(true);
                        // The button was enabled again just above because a recycled holder may
                        // carry the disabled state of a reserved or status 3 card.
                        holder.reserveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/LiveGridAdapter$3");
                                DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                                // The request uses the current page and entity.id parsed as a
                                // long. Results are observed on the main thread because
                                // updateReserveResult and showReserveError both touch views and
                                // dialogs.
                                reserveSubscription = RxAPIFactory.getRxAPI(BaseYMTApp.getInstance().getCurrentPage()).fetch(new UserInfoApi.LiveCollectRequest(Long.parseLong(entity.id)))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(liveCollectResponse -> {
                                            // holder and entity are those captured at click time;
                                            // updateReserveResult compares them before touching
                                            // the button.
                                            updateReserveResult(holder, entity, liveCollectResponse);
                                        }, e -> {
                                            showReserveError(e);
                                        });
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        holder.reserveButton.setText("预约");
                    }
                    break;
                case 3:
                    // Status 3 shows a disabled button with a fixed label and no listener.
                    holder.reserveButton.setEnabled(false);
                    holder.reserveButton.setText("回放");
                    break;
            }

            holder.onlineCountView.setVisibility(View.GONE);
            holder.countdownView.setVisibility(View.VISIBLE);
            // This branch is reached only when start_time*1000 was ahead of now, so the countdown
            // is hidden here only if the clock passes the start time between the two checks.
            if (entity.start_time * 1000L <= System.currentTimeMillis()) {
                holder.countdownView.setVisibility(View.GONE);
            } else {
                holder.countdownView.setTime(entity.start_time * 1000L);
                // The timeout rebinds all rows, so this card is evaluated again and switches to
                // the live layout once now reaches the start time.
                holder.countdownView.setCallback(new TimerTextView.Callback() {
                    @Override
                    public void onTimeout() {
                        LiveGridAdapter.this.notifyDataSetChanged();
                    }
                });
                holder.countdownView.beginRun();
                // The timer is added to releases once. destroy or releaseAll stops them.
                addRelease(holder.countdownView);
            }
        }

        holder.nickNameView.setText(entity.nick_name);
        holder.locationView.setText(entity.location);

        // Tags from the three lists are merged in order cert, medal, news with group ids 1, 2 and
        // 15; e.g. one cert tag a and two news tags b and c give (1,a), (15,b), (15,c).
        ArrayList<TagGroupTypeId> tagGroupTypeIds = new ArrayList<>();

        if (entity.user_cert_tags != null && entity.user_cert_tags.size() > 0) {
            for (int i = 0; i < entity.user_cert_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 1;
                tagGroupTypeId.type_id = entity.user_cert_tags.get(i);
                tagGroupTypeIds.add(tagGroupTypeId);
            }
        }

        if (entity.user_medal_tags != null && entity.user_medal_tags.size() > 0) {
            for (int i = 0; i < entity.user_medal_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 2;
                tagGroupTypeId.type_id = entity.user_medal_tags.get(i);
                tagGroupTypeIds.add(tagGroupTypeId);
            }
        }
        if (entity.user_news_tags != null && entity.user_news_tags.size() > 0) {
            for (int i = 0; i < entity.user_news_tags.size(); i++) {
                TagGroupTypeId tagGroupTypeId = new TagGroupTypeId();
                tagGroupTypeId.group_id = 15;
                tagGroupTypeId.type_id = entity.user_news_tags.get(i);
                tagGroupTypeIds.add(tagGroupTypeId);
            }
        }

        // With no tags the view is hidden, which also keeps a recycled holder from showing the
        // previous entity's tags.
        if (tagGroupTypeIds.size() > 0) {
            holder.userTagView.setInfo(tagGroupTypeIds);
            holder.userTagView.setVisibility(View.VISIBLE);
        } else {
            holder.userTagView.setVisibility(View.GONE);
        }

    }


    private static void showReserveError(Throwable e) {
        // Dismisses the progress dialog opened by the reserve click before showing the failure
        // toast.
        DialogHelper.dismissDialog();
        ToastUtil.showInCenter("预约失败，请重试");
    }

    /**
     * 处理预约请求的结果
     */
    private void updateReserveResult(LiveViewHolder holder, UserBusinessCircleEntity entity, UserInfoApi.LiveCollectResponse cancelLiveCollectResponse) {
        // Runs on the main thread. A null response, or one whose isStatusError is true, counts as
        // failure and leaves collected false.
        DialogHelper.dismissDialog();
        if (cancelLiveCollectResponse == null || cancelLiveCollectResponse.isStatusError()) {
            ToastUtil.showInCenter("预约失败，请重试");
        } else {
            // The button is changed only if the holder still shows this entity, because it may
            // have been recycled while the request ran. collected is set in either case, so the
            // next bind of this entity takes the already-reserved branch.
            if (holder.boundEntity == entity) {
                holder.reserveButton.setEnabled(false);
                holder.reserveButton.setText("已预约");
            }
            entity.collected = true;
        }
    }

    public void addRelease(AdapterRelease release) {
        // A timer bound many times keeps a single entry, found by a linear contains scan.
        if (!releases.contains(release)) {
            releases.add(release);
        }
    }

    public void releaseAll() {
        // Calls release on each entry and removes it through the iterator; if a release throws,
        // that entry and the ones after it stay in the list.
        for (Iterator<AdapterRelease> iterator = releases.iterator(); iterator.hasNext(); ) {
            AdapterRelease release = iterator.next();
            release.release();
            iterator.remove();
        }
    }

    @Override
    public int getDataViewType(int position) {
        // Unlike the channel adapter, there is no bounds check, so the position must be a valid
        // index into dataItemList.
        return DynamicViewHelper.resolveStyleType((UserBusinessCircleEntity) dataItemList.get(position));
    }

    @Override
    public int getDataViewTypeCount() {
        return 3;
    }

    public void destroy() {
        // Drains the timers first, then cancels the last reservation request so its callbacks do
        // not run after the list is torn down; nulling the field makes a second destroy skip the
        // unsubscribe.
        releaseAll();
        if (reserveSubscription != null) {
            reserveSubscription.unsubscribe();
            reserveSubscription = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder;

        // Types 7 and 8 share the grid video card, 6 and 1025 share the live video card, 1026 gets
        // the simple video card, and every other type inflates the live card.
        if (viewType == 7 || viewType == 8) {
            BusinessCircleGridVideoView businessCircleGridVideoView = new BusinessCircleGridVideoView(context);
            myViewHolder = new MyViewHolder(businessCircleGridVideoView);
        } else if (viewType == 1025) {
            BusinessCircleVideoLiveView businessCircleVideoLiveView = new BusinessCircleVideoLiveView(context);
            myViewHolder = new MyViewHolder(businessCircleVideoLiveView);
        } else if (viewType == 6) {
            BusinessCircleVideoLiveView businessCircleVideoLiveView = new BusinessCircleVideoLiveView(context);
            myViewHolder = new MyViewHolder(businessCircleVideoLiveView);
        } else if (viewType == 1026) {
            BusinessCircleVideoSimpleView businessCircleVideoSimpleView = new BusinessCircleVideoSimpleView(context);
            myViewHolder = new MyViewHolder(businessCircleVideoSimpleView);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_live_grid, null);
            // Inflating with a null parent drops the layout params declared in XML, so full width
            // and wrap-content height are set explicitly.
            inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myViewHolder = new LiveViewHolder(inflate);
        }
        return myViewHolder;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface AdapterRelease {
        void release();
    }

    /**
     * Looks up each child view once per inflated card, so every later bind reuses these
     * references.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView liveTagView;
        public TextView nickNameView;
        public TextView locationView;
        public TextView titleView;
        public TextView onlineCountView;
        public @Nullable
        View cardClickArea;
        public @Nullable
        View avatarClickArea;
        public @Nullable
        TimerTextView countdownView;
        public @Nullable
        TextView reserveButton;
        public @Nullable
        BusCircleUserTypeTagView userTagView;
        public AdvertFrameLayout advertLayout;
        /**
         * Set on every bind; updateReserveResult compares it by reference to tell whether the card
         * was recycled to another entity.
         */
        public UserBusinessCircleEntity boundEntity;

        public LiveViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.live_item_image);
            titleView = (TextView) itemView.findViewById(R.id.live_item_title);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
            nickNameView = (TextView) itemView.findViewById(R.id.tv_nick_name);
            countdownView = (TimerTextView) itemView.findViewById(R.id.tv_countdown);
            onlineCountView = (TextView) itemView.findViewById(R.id.tv_online_count);
            reserveButton = (TextView) itemView.findViewById(R.id.tv_live_reserve);
            liveTagView = (TextView) itemView.findViewById(R.id.tv_live);
            userTagView = itemView.findViewById(R.id.btu_user_tag_view);
            cardClickArea = itemView.findViewById(R.id.shopcard_clickarea);
            avatarClickArea = itemView.findViewById(R.id.shopcard_right_clickarea);
            advertLayout = itemView.findViewById(R.id.advert_layout);
        }
    }
}

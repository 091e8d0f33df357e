/*
 * Binds a RecyclerView list of recommended phone-book users, where each row shows a name, recent
 * news, an avatar and an add button. configViewHolder reads the PhoneBookUserEntity at the row's
 * position from dataItemList and wires three click targets: the add button calls
 * PluginWorkHelper.addInPhoneBook, and the row and the avatar both open the user card for the
 * entity's customer_id. The add flow shows a progress dialog and keeps the returned Subscription
 * in a field shared by all rows. Its callback releases that Subscription, then uses the current
 * activity's UI thread to dismiss the dialog, mark the entity as a contact and toast the result.
 * initViewHolder inflates the row layout and wraps it in DailyRecommendViewHolder, whose views
 * configViewHolder then fills.
 */
package com.cyrotec.app.mass.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.Subscription;

public class DailyRecommendUserListAdapter extends BaseRecyclerViewAdapter {
    private int colorPrimary;
    private int colorSecondary;
    /**
     * Held as a Context even though the constructor receives an Activity; it is used for resource
     * lookups and for layout inflation.
     */
    Context activity;
    /**
     * This field is shared by every row. Each add click overwrites it, and each add callback
     * unsubscribes whatever it holds at that moment and sets it to null.
     */
    @Nullable
    Subscription subscription;

    public DailyRecommendUserListAdapter(Activity context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
        activity = context;
        colorPrimary = context.getResources().getColor(2131099740);
        colorSecondary = context.getResources().getColor(2131099802);
    }


    @Override
    public void configViewHolder(RecyclerView.ViewHolder vh, final int position) {
        // The cast assumes the item at every bound position is a PhoneBookUserEntity; any other
        // type throws ClassCastException here.
        final PhoneBookUserEntity entity = (PhoneBookUserEntity) dataItemList.get(position);
        final DailyRecommendViewHolder holder = (DailyRecommendViewHolder) vh;
        holder.nameView.setText(entity.name);
        holder.newsView.setText(entity.recent_news);
        // An is_my_contact value of 1 means the user is already added, so the button gets the
        // added drawable and its listener is cleared. The clear matters because a recycled holder
        // may still carry a listener from an earlier row. Any other value, including 0, gets the
        // add drawable and a fresh listener.
        if (entity.is_my_contact == 1) {
            Drawable drawable = activity.getResources().getDrawable(2131231895);
            holder.addButton.setImageDrawable(drawable);
            holder.addButton.setOnClickListener(null);
        } else {
            Drawable drawable = activity.getResources().getDrawable(2131231894);
            holder.addButton.setImageDrawable(drawable);
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that isFastDoubleClick reports as a fast repeat returns here, before
                    // the enter call, the dialog or the request.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/DailyRecommendUserListAdapter$1");
                    // The dialog is shown on the app's current activity, not on the adapter's
                    // activity. The callback later dismisses it through DialogHelper on that
                    // activity's UI thread.
                    DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                    subscription = PluginWorkHelper.addInPhoneBook(entity.customer_id, entity.name, new SimpleEventCallback<Boolean>() {
                        @Override
                        public void onCallback(Boolean isSucceed) {
                            // subscription can still be null here if the callback runs before the
                            // assignment above has finished. The catch logs that exception so the
                            // UI update below still runs.
                            try {
                                subscription.unsubscribe();
                                subscription = null;
                            } catch (Throwable e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/user/adapter/DailyRecommendUserListAdapter$1$1");
                            }
                            // The UI work needs a current activity to post to. When there is none,
                            // nothing below runs, not even the dialog dismissal.
                            if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                                BaseYMTApp.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                    @Override
                                    public void run() {
                                        NBSRunnableInstrumentation.preRunMethod(this);
                                        DialogHelper.dismissProgressDialog();
                                        if (isSucceed) {
                                            // The entity is updated first, so a later rebind of
                                            // this item shows the added state even if this holder
                                            // now shows a different row.
                                            entity.is_my_contact = 1;
                                            int pos = holder.getAdapterPosition();
                                            // The holder may have been recycled while the request
                                            // ran. Its views change only if it is still bound and
                                            // still shows this same entity object, compared by
                                            // identity. Example: if this entity was item 2 and the
                                            // user scrolled so the holder now shows item 7, the
                                            // check fails and only the entity's flag changes.
                                            if (pos != RecyclerView.NO_POSITION && dataItemList.get(pos) == entity) {
                                                Drawable drawable = activity.getResources().getDrawable(2131231895);
                                                holder.addButton.setImageDrawable(drawable);
                                                holder.addButton.setOnClickListener(null);
                                            }

                                            ToastUtil.show("关注成功");
                                        } else {
                                            ToastUtil.show("关注失败");
                                        }
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                    }
                                });
                            }
                        }
                    }, "");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
        // Row clicks and avatar clicks differ only in the stat label, whole_item versus
        // user_avatar. Both listeners are reassigned on every bind, so a recycled holder opens the
        // current entity's card.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/DailyRecommendUserListAdapter$2");
                StatServiceUtil.trackEventFullCompat("daily_recommend_users", "item_click", "whole_item", "", "");
                PluginWorkHelper.showUserCard(entity.customer_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // With no avatar URL, the first character of the name is drawn, and a null or empty name
        // gives an empty string. With a URL, a load error falls back to the same first-character
        // rendering through bindFirstName.
        if (TextUtils.isEmpty(entity.avatar)) {
            holder.avatarView.setFirstName(entity.name != null && entity.name.length() > 0 ? entity.name.substring(0, 1) : "");
        } else {
            ImageLoadManager.loadAvatar(activity, entity.avatar, holder.avatarView).onError((Throwable e) -> {
                bindFirstName(holder, entity, e);
            });
        }

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user/adapter/DailyRecommendUserListAdapter$3");
                StatServiceUtil.trackEventFullCompat("daily_recommend_users", "item_click", "user_avatar", "", "");
                PluginWorkHelper.showUserCard(entity.customer_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The error argument does not affect the result; only entity.name decides which character is
     * shown.
     */
    private static void bindFirstName(DailyRecommendViewHolder holder, PhoneBookUserEntity entity, Throwable e) {
        holder.avatarView.setFirstName(entity.name != null && entity.name.length() > 0 ? entity.name.substring(0, 1) : "");
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params from the XML root, so the next line
        // sets the width to match the list and the height to wrap its content.
        View view = LayoutInflater.from(activity).inflate(2131493568, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DailyRecommendViewHolder(view);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    class DailyRecommendViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView newsView;
        ImageView addButton;
        public LinearLayout itemLayout;

        public FirstNameImageView avatarView;

        /**
         * Looks up the row views once so that configViewHolder can reuse them on every rebind.
         * Each id must exist in the inflated layout; otherwise the field is null and binding
         * throws.
         */
        public DailyRecommendViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.llt_item);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            newsView = (TextView) view.findViewById(R.id.tv_recent_news);
            addButton = (ImageView) view.findViewById(R.id.iv_add);
            avatarView = (FirstNameImageView) view.findViewById(R.id.iv_avatar);
        }
    }

}

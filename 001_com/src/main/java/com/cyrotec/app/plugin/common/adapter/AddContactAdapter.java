/*
 * Binds PhoneBookUserEntity rows to a RecyclerView list that shows each contact's name, recent
 * news, avatar and a tick box. configViewHolder fills a ViewHolder for each position from
 * dataItemList. It loads the avatar image, or shows the first character of the name when there is
 * no avatar or the load fails. Tick changes are written back into each entity's checked field.
 * After each change any registered OnContactSelectListener is told, so callers can rebuild the
 * selection by reading the entities.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.entity.PhoneBookUserEntity;
import com.cyrotec.app.plugin.common.interfaces.OnContactSelectListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class AddContactAdapter extends BaseRecyclerViewAdapter {

    /**
     * Stays null until setOnContactSelectListener is called; the tick handler checks for null
     * before notifying.
     */
    @Nullable
    OnContactSelectListener selectListener;

    public AddContactAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the row root's layout parameters, so the next line
        // sets them again: full row width, height wrapping its content.
        View view = LayoutInflater.from(context).inflate(2131493288, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    /**
     * Used as the image-load error handler, and the throwable is not read. A null or empty name
     * gives an empty string, while "Ann" gives "A".
     */
    private static void applyFirstNameFallback(ViewHolder vh, PhoneBookUserEntity entity, Throwable t) {
        vh.avatar.setFirstName(entity.name != null && entity.name.length() > 0 ? entity.name.substring(0, 1) : "");
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhoneBookUserEntity entity = (PhoneBookUserEntity) dataItemList.get(position);
        final ViewHolder vh = (ViewHolder) holder;
        vh.nameText.setText(entity.name);
        vh.recentNewsText.setText(entity.recent_news);
        // A default image is set first so a recycled row never keeps the previous contact's
        // picture while the new one loads.
        vh.avatar.setImageResource(2131230909);

        // With no avatar URL the initial is shown at once. Otherwise the loader is tried, and the
        // same initial is applied only if it reports an error.
        if (TextUtils.isEmpty(entity.avatar)) {
            vh.avatar.setFirstName(entity.name != null && entity.name.length() > 0 ? entity.name.substring(0, 1) : "");
        } else {
            ImageLoadManager.loadAvatar(context, entity.avatar, vh.avatar)
                    .onError(throwable -> applyFirstNameFallback(vh, entity, throwable));
        }

        vh.avatar.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when XClickUtil reports a repeat for this listener and
                // view.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/adapter/AddContactAdapter$1");
                // Records the avatar click under fixed event names before opening the contact's
                // card by customer_id.
                StatServiceUtil.trackEventFull("daily_recommend_users", "item_click", "user_avatar", "", "");
                PluginWorkHelper.showUserCard(entity.customer_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The row shows entity.checked (0 means ticked). The old listener is cleared first and the
        // new one attached only afterwards, so this call changes no entity.
        vh.checkBox.setOnCheckedChangeListener(null);
        vh.checkBox.setChecked(entity.checked == 0);
        vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticked stores 0 and unticked stores 1, the same meaning the setChecked call
                // above reads back.
                if (isChecked) {
                    entity.checked = 0;
                } else {
                    entity.checked = 1;
                }
                if (selectListener != null) {
                    selectListener.onSelected();
                }
            }
        });
    }

    /**
     * Looks up the four child views once per inflated row, so recycled rows reuse them instead of
     * searching again on each bind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        FirstNameImageView avatar;
        TextView nameText;
        TextView recentNewsText;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (FirstNameImageView) itemView.findViewById(2131297236);
            nameText = (TextView) itemView.findViewById(2131300490);
            recentNewsText = (TextView) itemView.findViewById(2131300134);
            checkBox = (CheckBox) itemView.findViewById(2131296653);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnContactSelectListener(OnContactSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}

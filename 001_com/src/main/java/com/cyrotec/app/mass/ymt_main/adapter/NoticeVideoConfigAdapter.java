/*
 * Binds a list of notice video settings into a RecyclerView where every row is a
 * SettingVideoPlayer view, and chains playback from row to row. Each bind records that row's
 * player in a map keyed by adapter position. When a player finishes, its completion listener looks
 * up the player of the next position, wrapping to the first after the last, and calls nextPlayer
 * on it. A tap on a row pauses it and opens a full-screen video page, passing the tapped position
 * and the whole list serialized as JSON. Chaining reaches only rows that have been bound, because
 * an unbound position has no map entry and the lookup returns null.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.apiEntity.NoticeVideoSettingEntity;
import com.cyrotec.app.mass.ymt_main.view.SettingVideoPlayer;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

@NBSInstrumented
public class NoticeVideoConfigAdapter extends RecyclerView.Adapter {
    private Context context;

    @Nullable
    private ArrayList<NoticeVideoSettingEntity> entities;

    /**
     * Player views by adapter position, filled in onBindViewHolder; entries are only added or
     * replaced, never removed.
     */
    private HashMap<Integer, SettingVideoPlayer> players;


    public NoticeVideoConfigAdapter(Context context) {
        this.context = context;
        players = new HashMap<>();
    }

    public void setEntities(ArrayList<NoticeVideoSettingEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before setEntities supplies data.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        if (entities == null) {
            return;
        }
        final NoticeVideoSettingEntity entity = this.entities.get(position);

        // The player is registered before the listeners are set, so any other row's completion
        // listener can find it later by position.
        players.put(position, (SettingVideoPlayer) holder.itemView);
        ((SettingVideoPlayer) holder.itemView).start(this.entities, position);

        ((SettingVideoPlayer) holder.itemView).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i("testuser", "onCompletion1: " + position);
                SettingVideoPlayer nextPlayer;

                // 播放完毕后切到下一个，最后一个则回到第一个
                if (position > getItemCount() - 2) {
                    nextPlayer = players.get(0);
                } else {
                    nextPlayer = players.get(position + 1);
                }

                if (nextPlayer != null) {
                    nextPlayer.nextPlayer();
                }
            }
        });

        ((SettingVideoPlayer) holder.itemView).setMyOnClickListener(new SettingVideoPlayer.MyOnClickListener() {
            @Override
            public void onItemSelected(int position) {
                // This position is the one the view reports and shadows the bound position, so the
                // player is looked up by the reported index.
                SettingVideoPlayer player = players.get(position);
                if (player != null) {
                    player.play();
                }
            }
        });

        ((SettingVideoPlayer) holder.itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the listener's own, so the fast double-click check is kept
                // per row listener.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/NoticeVideoConfigAdapter$3");

                ((SettingVideoPlayer) holder.itemView).pause();
                // The query carries the tapped position and the full entity list as JSON, so the
                // target page receives every video, not just this one.
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/big_video_vertical?" + "position=" + position + "&entity=" + JsonHelper.toJson3(entities));
                StatServiceUtil.trackEventWithValidation("notice_setting", "function", "big_video_guide");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SettingVideoPlayer videoPlayer = new SettingVideoPlayer(context);
        // Each row is half the screen width less 24 pixels wide; its height follows the player's
        // content.
        videoPlayer.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtil.getScreenWidth() / 2 - 24, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ConfigViewHolder(videoPlayer);
    }

    private class ConfigViewHolder extends RecyclerView.ViewHolder {
        public ConfigViewHolder(View itemView) {
            super(itemView);
        }
    }
}

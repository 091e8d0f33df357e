/*
 * Binds a voice chat message: it shows an unheard marker, picks a playing or idle icon, sets the
 * duration label and sizes the tap area by duration. Playback state lives in the adapter's voice
 * manager. Each bind preloads the message's voice, and a tap either stops playback at this row's
 * position or starts this message.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;

@NBSInstrumented
public class VoiceItemProvider extends BaseItemProvider {

    /**
     * Width grows linearly from 60dp by a step of 120dp/15 per second, capped at 15 seconds. The
     * (int) cast applies before the multiply, and the division is integer. If dpToPx gives 60 and
     * 120: 5 seconds gives 60+4*120/15=92, 20 seconds is capped to 15 and gives 172, and 0 seconds
     * gives 52.
     */
    private int calculateBubbleWidth(int duration) {
        float aDuration = duration; // 转为float运算
        if (aDuration > 15f) {
            aDuration = 15f;
        }
        return chatSupportHolder.getSupportToolsProvider().dpToPx(60f) + (int) (aDuration - 1) * chatSupportHolder.getSupportToolsProvider().dpToPx(120f) / 15;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, YmtMessage data, int position) {
        // Runs before the meta check, so the preload and the icon updates below happen even when
        // the meta is null.
        if (adapter != null && adapter.getVoiceManager() != null) {
            adapter.getVoiceManager().preloadVoice(data, position);
        }

        // The unheard marker shows only on others' messages whose status is not 102.
        if (!data.isIs_mine() && data.getStatus() != 102) {
            holder.setVisible(R.id.voice_un_listen_icon, true);
        } else {
            holder.setVisible(R.id.voice_un_listen_icon, false);
        }

        // Only the row at the manager's playing position gets the animated icon; re-binding
        // restarts its animation, and every other row is reset to the idle icon.
        if (adapter != null && adapter.getVoiceManager() != null
                && adapter.getVoiceManager().getPlayingPosition() == position) {
            ImageView playImage = holder.getView(R.id.voice_play_img);
            if (playImage != null) {
                playImage.setImageResource(R.drawable.im_voice_playing_gif);
                Drawable drawable = playImage.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        } else {
            holder.setImageResource(R.id.voice_play_img, R.drawable.im_voice_to_play);
        }

        YmtMessage.VoiceMsgMeta voiceMsgMeta = (YmtMessage.VoiceMsgMeta) data.getMetaObj();
        if (voiceMsgMeta == null) return;
        // Duration with a trailing double quote as the seconds mark, e.g. 7 shows as 7".
        holder.setText(R.id.tv_voice_time, voiceMsgMeta.duration + "\"");
        RelativeLayout view = holder.getView(R.id.layout_aduio_click_area);
        if (view == null) return;
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = calculateBubbleWidth(voiceMsgMeta.duration);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener((v) -> {
            onVoiceClick(data, position, v);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_voice_2;
    }

    @Override
    public int[] getChildClickViewIds() {
        // Fixed view ids registered for child click handling.
        return new int[]{1003, 2003};
    }

    private void onVoiceClick(YmtMessage message, int position, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Tapping the voice that is playing stops it; any other tap plays this one.
        if (adapter == null || adapter.getVoiceManager() == null) {
            // Exit is called before the early return so every enter call stays paired with an
            // exit.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (adapter.getVoiceManager().getPlayingPosition() == position) {
            adapter.getVoiceManager().stopPlayer(true);
        } else {
            adapter.getVoiceManager().playMessage(message, position);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

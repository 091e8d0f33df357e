/*
 * Handles a tap on one ringtone row. It records the row's name as the activity's selection, then
 * plays the matching raw sound through the activity's single shared MediaPlayer. For a positive
 * resource id, it also sends that sound's resource URI to the server asynchronously. Last, it
 * stores the name as the current ringtone and refreshes the adapter so the rows redraw with the
 * new selection.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.push.util.RingToneUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;

public class RingToneSettingActivity$1$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RingToneSettingActivity$1 adapter;

    /**
     * Full list entry for this row, including any extension, and the key passed to RingToneUtil.
     */
    final String ringtoneName;

    RingToneSettingActivity$1$1(RingToneSettingActivity$1 outerAdapter, String str) {
        this.adapter = outerAdapter;
        this.ringtoneName = str;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If the patch proxy reports the call as handled, the click's own body is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13073, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/RingToneSettingActivity$1$1");
        // Set before notifyDataSetChanged below, so the rebind marks this row as selected.
        this.adapter.activity.selectedRingTone = this.ringtoneName;
        int res_id = RingToneUtil.getInstance().getRingtoneResId(this.ringtoneName);
        // The player is kept on the activity and reused across clicks. reset() returns it to the
        // idle state so a new data source can be set, and any failure here is only logged.
        if (this.adapter.activity.mediaPlayer != null) {
            try {
                this.adapter.activity.mediaPlayer.reset();
                if (this.adapter.activity.mediaPlayer.isPlaying()) {
                    this.adapter.activity.mediaPlayer.stop();
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/RingToneSettingActivity$1$1");
            }
        } else {
            // Created lazily on the first click.
            this.adapter.activity.mediaPlayer = new MediaPlayer();
        }
        AssetFileDescriptor assetFileDescriptor = BaseYMTApp.getApp().getResources().openRawResourceFd(res_id);
        try {
            // A raw resource lives inside the APK, so the descriptor's start offset and length
            // pick this sound out of the larger file.
            this.adapter.activity.mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // prepare() blocks until the sound is ready, and an IOException is only logged.
            this.adapter.activity.mediaPlayer.prepare();
        } catch (IOException e2) {
            LocalLog.log(e2, "com/cyrotec/app/mass/ymt_main/activity/RingToneSettingActivity$1$1");
            e2.printStackTrace();
        } finally {
            try {
                // The descriptor is closed whether or not loading succeeded.
                assetFileDescriptor.close();
            } catch (IOException e3) {
                LocalLog.log(e3, "com/cyrotec/app/mass/ymt_main/activity/RingToneSettingActivity$1$1");
            }
        }
        this.adapter.activity.mediaPlayer.start();
        if (res_id > 0) {
            API.sendAsyncToTag(new UserInfoApi.SetRingtoneRequest("android.resource://com.cyrotec.app.mass/" + res_id), new RingToneSettingActivity$1$1$1(this), "");
        }
        RingToneUtil.getInstance().setCurrentRingtone(this.ringtoneName);
        this.adapter.notifyDataSetChanged();
        NBSActionInstrumentation.onClickEventExit();
    }
}

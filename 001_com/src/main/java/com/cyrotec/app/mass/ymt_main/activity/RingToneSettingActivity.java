/*
 * Shows the ringtone names, plays one when its row is tapped and makes it the current chat
 * ringtone. onCreate reads the names and the current choice from RingToneUtil and hands them to
 * the adapter. The adapter's click handler updates selectedRingTone, plays the sound through the
 * shared mediaPlayer, sends the resource URI to the server when the id is positive, stores the
 * choice in RingToneUtil and redraws the list. selectedRingTone is the state shared by binding and
 * clicks, since each bind compares it with its row's name to pick the highlight. The player is
 * created on the first tap and released in onDestroy.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.util.RingToneUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Reached through the router path "ringtone_setting"; the annotations above the class only attach
 * page metadata.
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "李明",
        pageName = "首页-铃声设置页面",
        pageSubtitle = "")
@Router(path = "ringtone_setting")
public class RingToneSettingActivity extends YmtMainActivity {

    /**
     * Null until the first tap and again after onDestroy; later taps reset and reuse the same
     * player rather than creating a new one.
     */
    @Nullable
    MediaPlayer mediaPlayer;
    private RecyclerView recyclerView;
    /**
     * Raw item string of the chosen ringtone, compared with equals against the list items rather
     * than the display names; empty means no row is highlighted.
     */
    String selectedRingTone = "";


    /**
     * Passes every touch to the gesture instrumentation hook first, then returns whatever normal
     * dispatch returns.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Field initializer, so the adapter exists before onCreate calls updateData on it; as an inner
     * class it reads and writes the activity's selectedRingTone and mediaPlayer.
     */
    private CommonRecyclerAdapter adapter = new CommonRecyclerAdapter(this){
        @Override
        protected int getLayouId() {
            return 2131493404;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            // Items come from getRingtoneNames via updateData in onCreate and are cast to String
            // here.
            final String ringtone = (String) getItem(position);
            TextView tvText = (TextView) holder.getView(R.id.tv_text);
            ImageView ivSelectionStatus = (ImageView) holder.getView(R.id.iv_selection_status);
            tvText.setText(toDisplayName(ringtone));

            // With an empty selection every row is drawn unselected; otherwise only the matching
            // row gets the accent colour and selected icon, e.g. selection "a.mp3" highlights row
            // "a.mp3" but not "b.mp3".
            if (TextUtils.isEmpty(selectedRingTone)) {
                tvText.setTextColor(0xFF333333);
                ivSelectionStatus.setImageResource(2131232076);
            } else {
                if (selectedRingTone.equals(ringtone)) {
                    tvText.setTextColor(0xFF00AC8B);
                    ivSelectionStatus.setImageResource(2131232075);
                } else {
                    tvText.setTextColor(0xFF333333);
                    ivSelectionStatus.setImageResource(2131232076);
                }
            }

            // The listener is set again on every bind, so it always acts on the name this holder
            // was bound to last.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that follows too soon after the previous one is dropped before any
                    // state changes.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/RingToneSettingActivity$1$1");
                    // Set before anything else so the notifyDataSetChanged at the end redraws the
                    // highlight on the new row.
                    selectedRingTone = ringtone;
                    // One id serves both to open the raw sound below and to build the URI sent to
                    // the server.
                    int ringtoneId = RingToneUtil.getInstance().getRingtoneResId(ringtone);
                    // An existing player is reset so it can take a new data source, and errors
                    // there are only logged; otherwise the first tap creates the player.
                    if (null != mediaPlayer) {
                        try {
                            mediaPlayer.reset();
                            if (mediaPlayer.isPlaying()) { //避免停止状态的mediaPlayer调用stop时，系统报错
                                mediaPlayer.stop();
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/RingToneSettingActivity$1$1");
                        }
                    } else {
                        mediaPlayer = new MediaPlayer();
                    }

                    // The sound is read from the app's raw resources through a file descriptor,
                    // and prepare() is synchronous, so the player is ready when no exception was
                    // thrown. The descriptor is closed in finally on success and on failure.
                    AssetFileDescriptor afd = null;
                    try {
                        afd = BaseYMTApp.getInstance().getResources().openRawResourceFd(ringtoneId);
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/RingToneSettingActivity$1$1");
                        e.printStackTrace();
                    } finally {
                        if (afd != null) {
                            try {
                                afd.close();
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/RingToneSettingActivity$1$1");
                            }
                        }
                    }
                    mediaPlayer.start();

                    if (ringtoneId > 0) {
                        UserInfoApi.SetRingtoneRequest request = new UserInfoApi.SetRingtoneRequest("android.resource://com.cyrotec.app.mass/" + ringtoneId);
                        API.fetchWithCallback(request, new APICallback<UserInfoApi.SetRingtoneResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest request, UserInfoApi.SetRingtoneResponse response) {
                            }
                        }, "");
                    }
                    // Stored locally whatever the server result, then every row is rebound to move
                    // the highlight.
                    RingToneUtil.getInstance().setRingtone(ringtone);
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    };

    /**
     * Order matters: the layout is set before findViewById, and selectedRingTone is read before
     * the adapter gets its data, so the first bind already highlights the current ringtone. Volume
     * keys adjust the ring stream while this screen is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light);
        setContentView(2131493029);
        recyclerView = (RecyclerView) findViewById(R.id.tab_lv_common);
        selectedRingTone = RingToneUtil.getInstance().getCurrentRingtoneFile();
        adapter.updateData(RingToneUtil.getInstance().getRingtoneNames());
        setVolumeControlStream(AudioManager.STREAM_RING);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        setTitleText("聊天铃声设置");
        NBSAppInstrumentation.activityCreateEndIns();
    }


    //将mp3等展示为铃声名称
    private String toDisplayName(String fileName) {
        // Null or empty input gives an empty label.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Only the lowercase suffix is stripped, e.g. "bell.mp3" becomes "bell" while "bell.MP3"
        // is left as it is.
        if (fileName.endsWith(".mp3")) {
            return fileName.substring(0, fileName.length() - 4);
        }
        return fileName;
    }

    /**
     * Reports the key code to instrumentation, then keeps the default key handling and its return
     * value.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart, resume and start each wrap the super call between begin and end instrumentation
     * calls.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Stop makes a single instrumentation call before super, with no end call.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Releasing and nulling the player frees it, and any later tap would build a new one; this
     * runs before super.
     */
    @Override
    public void onDestroy() {
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}

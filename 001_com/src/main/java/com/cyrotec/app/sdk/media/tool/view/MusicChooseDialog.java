/*
 * Shows a bottom-sheet list of background music fetched from the server and reports the user's
 * picks to a MusicChooseListener. onCreate inflates the layout, and initView shows a progress bar
 * while it requests the list. When the response arrives, a "无音乐" entry is put at the top,
 * preselected, and the adapter is attached. Tapping a row stores it in musicSelected, redraws the
 * rows and calls onMusicClick. The confirm button dismisses the dialog and passes musicSelected to
 * onMusicSelected. Outside code can change an entry's status and call notifyDataChange to redraw
 * the rows.
 */
package com.cyrotec.app.sdk.media.tool.view;

import com.cyrotec.app.mass.weex.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.sdk.media.tool.api.MusicAPI;
import com.cyrotec.app.sdk.media.tool.entity.MusicEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择音乐
 */
public class MusicChooseDialog extends Dialog {

    /**
     * Replaced as a whole by the fetched list, so it stays empty when the request fails and the
     * adapter is never attached.
     */
    private List<MusicEntity> musicEntities = new ArrayList<>();
    MusicChooseListener musicChooseListener;
    @Nullable
    private View view_coupon;
    /**
     * Matched against rows by reference, so it must hold one of the objects in musicEntities to
     * show as chosen.
     */
    @Nullable
    private MusicEntity musicSelected;

    /**
     * Rows are drawn from musicEntities, with each position used as its item id.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return musicEntities.size();
        }

        @Override
        public Object getItem(int i) {
            return musicEntities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows keep their old click listener until the call below replaces it, so
            // each bind points the row at the current entry.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_voice, null);
            }
            TextView tv_music_name = view.findViewById(R.id.tv_song_name);
            View tv_operation = view.findViewById(R.id.tv_operation);
            View iv_chosen = view.findViewById(R.id.iv_chosen);
            ImageView iv_play = view.findViewById(R.id.iv_play);
            GifView gif_loading = view.findViewById(R.id.gif_loading);
            MusicEntity musicEntity = musicEntities.get(i);
            tv_music_name.setText(musicEntity.title);
            tv_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/sdk/media/tool/view/MusicChooseDialog$1$1");
                    // The selection and its reset status must be set before notifyDataSetChanged,
                    // so the redraw moves the chosen mark and drops any playing GIF from this row.
                    musicSelected = musicEntity;
                    musicEntity.status = 0;
                    notifyDataSetChanged();
                    if (musicChooseListener != null) {
                        musicChooseListener.onMusicClick(musicSelected);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            iv_play.setVisibility(View.VISIBLE);
            gif_loading.setVisibility(View.GONE);
            iv_play.setImageResource(R.mipmap.icon_video_share_music);
            // An entry with no link keeps the disabled icon, for example the inserted "无音乐" entry,
            // whose link is never set.
            if (TextUtils.isEmpty(musicEntity.link)) {
                iv_play.setImageResource(R.mipmap.icon_video_share_music_dis);
            }
            // Only the selected row can show the playing GIF, and only while its status is 2;
            // other rows keep the plain icon whatever their status.
            if (musicSelected == musicEntity) {
                iv_chosen.setVisibility(View.VISIBLE);
                if (musicEntity.status == 2) {
                    iv_play.setVisibility(View.GONE);
                    gif_loading.setVisibility(View.VISIBLE);
                    gif_loading.setGifResource(R.drawable.icon_gif_playing);
                }

            } else {//其他不显示
                iv_chosen.setVisibility(View.GONE);
            }
            return view;
        }
    };


    /**
     * The context must be an Activity, since it is cast to one to read the display metrics; any
     * other Context throws ClassCastException.
     */
    public MusicChooseDialog(Context context, MusicChooseListener musicChooseListener) {
        super(context, R.style.BottomSlideDialog);
        this.musicChooseListener = musicChooseListener;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setCanceledOnTouchOutside(true);
    }


    /**
     * Runs from onCreate after setContentView, because the views it looks up exist only once the
     * layout is set.
     */
    private void initView() {
        View v = findViewById(R.id.progress_bar);
        ListView rv_list = findViewById(R.id.rv_list);
        rv_list.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/sdk/media/tool/view/MusicChooseDialog$2");
                // Dismisses before notifying the listener, and the value passed is null if the
                // list never loaded and nothing was picked.
                dismiss();
                if (musicChooseListener != null) {
                    musicChooseListener.onMusicSelected(musicSelected);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        API.fetchInPage(new MusicAPI.AppBmListRequest(), new APICallback<MusicAPI.AppBmListResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, MusicAPI.AppBmListResponse appBmListResponse) {
                v.setVisibility(View.GONE);
                rv_list.setVisibility(View.VISIBLE);
                // The progress bar is hidden before this check, so a failed or empty response
                // leaves an empty list with no retry.
                if (appBmListResponse.data == null || appBmListResponse.isStatusError()) {
                    return;
                }
                musicEntities = appBmListResponse.data;
                // The placeholder is added at index 0 and chosen by default, so confirming without
                // tapping a row returns an entry with only a title.
                MusicEntity musicEntity = new MusicEntity();
                musicEntity.title = "无音乐";
                musicEntities.add(0,musicEntity);
                musicSelected = musicEntity;
                rv_list.setAdapter(adapter);


            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * show() comes first so onCreate has run and the window exists before its attributes are
     * changed.
     */
    public static MusicChooseDialog showMusicDialog(Context context, MusicChooseListener musicChooseListener) {
        MusicChooseDialog dialog = new MusicChooseDialog(context, musicChooseListener);
        dialog.show();
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.copyFrom(window.getAttributes());
        wl.gravity = Gravity.BOTTOM;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with a height set by the
        // content at the bottom edge.
        wl.width = -1;
        wl.height = -2;
        window.setAttributes(wl);
        // Once the dialog is not cancelable, neither the back key nor a touch outside closes it,
        // so only the confirm button does.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Lets callers redraw the rows after changing an entry's status from outside, for example to 2
     * to show the playing GIF.
     */
    public void notifyDataChange() {
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        view_coupon = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_music, null);
        setContentView(view_coupon);
        initView();
    }


    /**
     * onMusicClick fires on each row tap while the dialog is still open, and onMusicSelected fires
     * once, on confirm.
     */
    public interface MusicChooseListener {
        void onMusicClick(MusicEntity musicEntity);

        void onMusicSelected(MusicEntity musicEntity);

    }

}

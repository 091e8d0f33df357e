/*
 * Backs a chat-history list in which each row is a HashMap of display strings, keyed by the
 * constants below, and binds those strings into a reused ViewHolder. getView fills the text views
 * first and then classifies the row from the text it just set: audio input, typed input, search
 * result or plain. That class decides which icons show. Taps on the row's views come back to
 * onClick through the holder stored as each view's tag. User-input taps start a
 * PlayAudioRecordThread, and tapping a failed upload status offers a resend through
 * ChattingActivity. Playback state is guarded by the adapter's monitor, and stop notifications
 * reach the row views through a Handler.
 */
package com.cyrotec.app.mass.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.ChattingActivity;
import com.cyrotec.app.mass.controllers.YmtpageTagHandler;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.plugin.common.util.MultimediaUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ChattingHistoyAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    private int layoutId;
    Context context;
    /**
     * The list is shared with the caller: addToChatListView appends to it and returns the same
     * instance, and getView and the update methods read rows from it by position.
     */
    private ArrayList<HashMap<String, Object>> chatList;
    private static final String TV_RECORD_DATE_KEY = "tv_voice_search_record_date";
    private static final String TV_SYS_FEEDBACK_KEY = "tv_voice_search_sys_feedback";
    private static final String TV_FILE_UPLOAD_STATUS_KEY = "tv_voice_record_file_upload_status";
    private static final String TV_USER_RECORD_DURATION_KEY = "tv_user_audio_record_duration";
    private static final String TV_USER_INPUT_KEY = "tv_voice_search_user_input";
    private static final String TV_SEARCH_RESULT_KEY = "tv_voice_search_result";
    /**
     * For audio rows this holds the recording's file name, for typed-input rows a "UIT" prefix
     * followed by an intent type, and for search results a marker such as "SR:" or "BR:" followed
     * by a number.
     */
    private static final String TV_INVISIBLE_INFO_KEY = "tv_invisible_voice_search_info";
    /**
     * Holds an Integer view visibility such as View.VISIBLE or View.GONE rather than a boolean;
     * getView passes it straight to setVisibility.
     */
    private static final String IS_RECORD_FILE_UPLOADING_KEY = "isRecordFileUploading";
    /**
     * The one player in use, or null; it is created, released and cleared only inside methods or
     * blocks synchronized on the adapter.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Maps the current player to the row holder whose icons show its playing state;
     * stopMediaPlayer treats a successful removal as the sign that there is something to release.
     */
    private HashMap<MediaPlayer, ViewHolder> mediaPlayerToViewHolder = new HashMap<MediaPlayer, ViewHolder>(1);
    /**
     * Built with the no-argument Handler constructor, so it delivers messages on the looper of the
     * thread that constructs the adapter; stopMediaPlayer can run on the playback thread and
     * routes its icon changes through here.
     */
    private Handler mediaPlayerOnStopHandler = new MediaPlayerOnStopHandler();

    public ChattingHistoyAdapter(Context context, ArrayList<HashMap<String, Object>> chatList, int layoutId) {
        // 根据context来获得布局加载器
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.chatList = chatList;
        this.layoutId = layoutId;
    }

    public int getCount() {
        return chatList.size();
    }

    public Object getItem(int arg0) {
        return 0;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, Object> map = chatList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(this.layoutId, null);
            holder = new ViewHolder();
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置每个TextView的显示值
        holder.position = position;
        // The row checks below read text back from these views, so these setText calls must come
        // before them.
        showSubTextView(holder.recordDateView, (String) map.get(TV_RECORD_DATE_KEY));
        handleSysFeedback(holder.sysFeedbackView, (String) map.get(TV_SYS_FEEDBACK_KEY));
        showTextAndImageForFileUploadStatus(holder.uploadStatusView, (String) map.get(TV_FILE_UPLOAD_STATUS_KEY), holder.uploadFailedIconView);
        showSubTextView(holder.audioDurationView, (String) map.get(TV_USER_RECORD_DURATION_KEY));
        showSubTextView(holder.userInputView, (String) map.get(TV_USER_INPUT_KEY));
        showSubTextView(holder.searchResultView, (String) map.get(TV_SEARCH_RESULT_KEY));
        // This view is set without showSubTextView, so its visibility is never changed here; it
        // only carries metadata for the row checks and click handlers.
        holder.invisibleInfoView.setText((String) map.get(TV_INVISIBLE_INFO_KEY));

        // 为每个subTextView设置onClick handler
        holder.userInputView.setOnClickListener(this);
        holder.searchResultView.setOnClickListener(this);
        holder.uploadStatusView.setOnClickListener(this);
        holder.uploadFailedIconView.setOnClickListener(this);

        // Rows are classified in order: a non-empty duration wins, then invisible info starting
        // with "UIT", then any other non-empty invisible info. For example, an empty duration with
        // info "SR:7" gives a search-result row, and an empty duration with info "UITx" gives a
        // typed-input row.
        if (isUserInputAudioItemViewRow(holder)) {
            // 显示用户语音播放的样式
            holder.playIconView.setVisibility(View.VISIBLE);
            holder.searchResultView.setVisibility(View.GONE);
            holder.searchArrowView.setVisibility(View.GONE);
            holder.playingGifView.setVisibility(View.VISIBLE);
            holder.audioDurationView.setVisibility(View.VISIBLE);
            // 只有用户语音输入位置的 TextView(用户语音输入)才是可点击的，其他的都不可点击
            holder.userInputView.setClickable(true);
        } else if (isUserInputTextItemViewRow(holder)) {
            // 对于用户文字输入，显示出 TextView(用户语音输入)样式，其他样式全部不显示。
            holder.playIconView.setVisibility(View.GONE);
            holder.searchResultView.setVisibility(View.GONE);
            holder.searchArrowView.setVisibility(View.GONE);
            holder.playingGifView.setVisibility(View.GONE);
            holder.audioDurationView.setVisibility(View.GONE);
            holder.userInputView.setClickable(false);
        } else {
            holder.playIconView.setVisibility(View.GONE);
            holder.playingGifView.setVisibility(View.GONE);
            holder.audioDurationView.setVisibility(View.GONE);
            holder.userInputView.setClickable(false);
            if (isSearchResultItemViewRow(holder)) {
                holder.searchResultView.setVisibility(View.VISIBLE);
                holder.searchArrowView.setVisibility(View.VISIBLE);
            } else {
                holder.searchResultView.setVisibility(View.GONE);
                holder.searchArrowView.setVisibility(View.GONE);
            }
        }
        // A missing entry means no upload has been started for this row, so the bar is hidden.
        if(map.get(IS_RECORD_FILE_UPLOADING_KEY)!=null){
            holder.uploadProgressBar.setVisibility((Integer)map.get(IS_RECORD_FILE_UPLOADING_KEY));
        }else {
            holder.uploadProgressBar.setVisibility(View.GONE);
        }
        // The playing animation is hidden on every bind, after the branches above, so a rebound
        // row shows it only after onClick turns it on again.
        holder.playingGifView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Empty or null text hides the view with GONE, so it takes no space in the row.
     */
    private void showSubTextView(TextView textView, String textViewContent) {
        textView.setText(textViewContent);
        if (TextUtils.isEmpty(textViewContent)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void handleSysFeedback(TextView textView, String textViewContent) {
        if (TextUtils.isEmpty(textViewContent)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // 包含 ymtpage:// 链接时，将 <a> 标签换成 <yp> 标签，交给 YmtpageTagHandler 处理
            if (textViewContent.contains("ymtpage://")) {
                textViewContent = textViewContent.replace("<a ", "<yp ").replaceAll("</a>", "</yp>");
                boolean replace = textViewContent.startsWith("<yp");
                // When the text opens with the tag, a leading &nbsp; is added; it becomes one
                // character in the spanned result and subSequence(1, …) drops it. Example: "<a
                // href=…>x</a>" is parsed as "&nbsp;<yp href=…>x</yp>" and shown as "x".
                if (replace) {
                    textViewContent = "&nbsp;" + textViewContent;
                }
                Spanned htmlSpText = Html.fromHtml(textViewContent, null, new YmtpageTagHandler(context));
                CharSequence displayText = htmlSpText;
                if (replace) {
                    displayText = htmlSpText.subSequence(1, htmlSpText.length());
                }
                textView.setText(displayText);
                // LinkMovementMethod makes the clickable spans produced by the tag handler respond
                // to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                textView.setText(textViewContent);
            }

        }
    }

    /**
     * Empty status uses INVISIBLE rather than GONE, so the status text keeps its space while the
     * retry icon is removed.
     */
    private void showTextAndImageForFileUploadStatus(TextView textView, String textViewContent, ImageView imageView) {
        textView.setText(textViewContent);
        if (TextUtils.isEmpty(textViewContent)) {
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // A failure is detected by comparing the shown text with the audio_file_upload_failed
            // string, so a failed upload must be stored as exactly that resource text; any other
            // non-empty text gets the uploaded colour and no retry icon.
            if (textViewContent.toString().equals(context.getString(R.string.audio_file_upload_failed))) {
                // 语音文件上传失败时，显示失败颜色和重发图标
                textView.setTextColor(YMTApp.getContext().getResources().getColor(R.color.audio_file_upload_failed_color));
                imageView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(YMTApp.getContext().getResources().getColor(R.color.audio_file_uploaded_color));
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断是否是用户语音输入的item view
     *
     * @param holder
     * @return
     */
    private boolean isUserInputAudioItemViewRow(ViewHolder holder) {
        // A row counts as audio input whenever its duration text is non-empty, whatever its
        // invisible info holds.
        if (holder.audioDurationView.getText().length() > 0) {
            return true;
        }
        return false;
    }

    private boolean isUserInputTextItemViewRow(ViewHolder holder) {
        // Typed input is marked by invisible info starting with "UIT"; getView checks this only
        // after the audio test fails.
        if (holder.invisibleInfoView.getText().length() > 0 && holder.invisibleInfoView.getText().toString().startsWith("UIT")) {
            return true;
        }
        return false;
    }

    private boolean isSearchResultItemViewRow(ViewHolder holder) {
        // Any non-empty invisible info qualifies, including "UIT" rows, so getView must test
        // isUserInputTextItemViewRow first.
        if (holder.invisibleInfoView.getText().length() > 0) {
            return true;
        }
        return false;
    }

    public String getUserAudioRecordFilepath(ViewHolder holder) {
        // The file name comes from the invisible info; context must be a ChattingActivity, or this
        // cast throws ClassCastException.
        String filename = holder.invisibleInfoView.getText().toString();
        return ((ChattingActivity) context).getAudioFilePath(filename);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the four views tagged in ViewHolder.initViews are wired to this listener, so the
        // tag here is their ViewHolder.
        ViewHolder holder = (ViewHolder) v.getTag();
        switch (v.getId()) {
            case R.id.tv_voice_search_result:
                // Any audio playback is stopped before a search-result tap is handled.
                cancelMediaPlayer();
                String invisibleMetaInfo = holder.invisibleInfoView.getText().toString();
                if (!TextUtils.isEmpty(invisibleMetaInfo)) {
                    if (invisibleMetaInfo.startsWith("SR:")) {
                        String jobIdString = invisibleMetaInfo.subSequence(
                                "SR:".length(), invisibleMetaInfo.length())
                                .toString();
                        int jobId = Integer.parseInt(jobIdString);
                     } else if (invisibleMetaInfo.startsWith("BR:")) {
                        String searchIdString = invisibleMetaInfo.subSequence("BR:".length(), invisibleMetaInfo.length()).toString();
                        int searchId = Integer.parseInt(searchIdString);
                     }

                }
                break;
            case R.id.tv_voice_search_user_input: // 播放用户录制的音频记录
                // The play icon is hidden before the thread starts. It comes back either a few
                // lines below when the file is missing, or through MediaPlayerOnStopHandler when
                // playback stops.
                holder.playIconView.setVisibility(View.GONE);
                String audioPath = getUserAudioRecordFilepath(holder);
                if (audioPath != null) {
                    File recordFile = new File(audioPath);
                    if (!recordFile.exists()) {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.audio_file_not_exit));
                        holder.playIconView.setVisibility(View.VISIBLE);
                        return;
                    }
                    holder.playingGifView.setVisibility(View.VISIBLE);
                    // Playback runs on its own thread because MediaPlayer.prepare blocks; that
                    // thread also treats a second tap on the same row as a stop.
                    new PlayAudioRecordThread(audioPath, holder).start();
                }
                break;
            case R.id.tv_voice_record_file_upload_status:
            case R.id.iv_audio_file_upload_failed:
                // 只有上传失败时才需要重新发送该记录；其他的一律不做处理
                String fileUploadStatusText = holder.uploadStatusView.getText().toString();
                if (fileUploadStatusText != null && fileUploadStatusText.equals(context.getString(R.string.audio_file_upload_failed))) {
                    // The branch order matches getView's classification: audio rows are checked
                    // before typed-input rows.
                    if (isUserInputAudioItemViewRow(holder)) {
                        // 显示”是否重发语音“确认框，确认的时候 ，重新发送语音记录
                        cancelMediaPlayer();
                        // Only this audio branch stops playback before showing its dialog; the
                        // typed-input branch leaves any playing audio running.
                        new AlertDialog.Builder(context).setMessage(YMTApp.getApp().getMutableString(R.string.whether_resent_audio)).setPositiveButton(YMTApp.getApp().getMutableString(R.string.ok),new ReuploadAudioFileDialogOnClickListener(holder)).setNegativeButton(YMTApp.getApp().getMutableString(R.string.network_settings_cancel), null).show();
                    } else if (isUserInputTextItemViewRow(holder)) {
                        // 重新发送用户文本输入
                        new AlertDialog.Builder(context).setMessage(YMTApp.getApp().getMutableString(R.string.whether_resent)).setPositiveButton(YMTApp.getApp().getMutableString(R.string.ok),new ResendTextDialogOnClickListener(holder)).setNegativeButton(YMTApp.getApp().getMutableString(R.string.network_settings_cancel), null).show();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Positive-button handler for an audio resend. It keeps the tapped holder and reads its views
     * when the button is pressed, not when the dialog was built.
     */
    private class ReuploadAudioFileDialogOnClickListener implements DialogInterface.OnClickListener {
        private ViewHolder holder;

        public ReuploadAudioFileDialogOnClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            String audioPath = holder.invisibleInfoView.getText().toString();
            CharSequence durationText = holder.audioDurationView.getText();
            // 去掉末尾的单位字符
            String audioDuration = durationText.subSequence(0, durationText.length() - 1).toString();
            int position = holder.position;
            // 显示上传进度条并清空上传状态文字
            updateSubItemUploadingProgressBarVisibility(position, View.VISIBLE);
            updateSubItemFileUpliadStatusText(position, null);
            notifyDataSetChanged();
            ((ChattingActivity) context).uploadRecordFile(audioPath, audioDuration, position);
        }
    }

    /**
     * 重新发送用户文本输入
     *
     */
    private class ResendTextDialogOnClickListener implements DialogInterface.OnClickListener {
        private ViewHolder holder;

        public ResendTextDialogOnClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only reached for rows whose invisible info starts with "UIT", so dropping those
            // three characters leaves the intent type; for example, "UITweather" gives "weather".
            String intentType = holder.invisibleInfoView.getText().toString().substring("UIT".length());
            int position = holder.position;
            // 显示上传进度条并清空上传状态文字
            updateSubItemUploadingProgressBarVisibility(position, View.VISIBLE);
            updateSubItemFileUpliadStatusText(position, null);
            notifyDataSetChanged();
            ((ChattingActivity) context).sendUserInputText(holder.userInputView.getText().toString(), intentType, position);

        }
    }

    /**
     * Removing the player's entry both finds the row to reset and marks the player as stopped, so
     * a repeated call finds nothing and does nothing. The message carries the holder so the
     * handler can restore that row's play icon.
     */
    public synchronized void stopMediaPlayer() {
        ViewHolder viewHolder = mediaPlayerToViewHolder.remove(mediaPlayer);
        if (viewHolder != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            Message msg = mediaPlayerOnStopHandler.obtainMessage();
            msg.obj = viewHolder;
            mediaPlayerOnStopHandler.sendMessage(msg);
        }
    }

    public synchronized void cancelMediaPlayer() {
        // Unlike stopMediaPlayer, this does nothing unless the player is currently playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopMediaPlayer();
        }
    }


    /**
     * Adds one row map and returns the list passed to the constructor. It does not call
     * notifyDataSetChanged, so the caller must refresh the list. getView casts each stored value
     * to String, so each argument must be a String or null, except that invisibleMetaInfo may also
     * be an Integer.
     */
    public synchronized ArrayList<HashMap<String, Object>> addToChatListView(Object recordDate, Object sysFeedback, Object uploadStatus, Object audioDuration, Object userInput, Object searchResult, Object invisibleMetaInfo) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(TV_RECORD_DATE_KEY, recordDate);
        map.put(TV_SYS_FEEDBACK_KEY, sysFeedback);
        map.put(TV_FILE_UPLOAD_STATUS_KEY, uploadStatus);
        map.put(TV_USER_RECORD_DURATION_KEY, audioDuration);
        map.put(TV_USER_INPUT_KEY, userInput);
        map.put(TV_SEARCH_RESULT_KEY, searchResult);
        // int 型的信息转为 string 型保存，供界面显示
        if (invisibleMetaInfo instanceof Integer) {
            invisibleMetaInfo = String.valueOf((Integer) invisibleMetaInfo);
            map.put(TV_INVISIBLE_INFO_KEY, invisibleMetaInfo);
        } else {
            map.put(TV_INVISIBLE_INFO_KEY, invisibleMetaInfo);
        }
        chatList.add(map);
        return chatList;
    }

    /**
     * Changes the row map in place without notifying; the resend listeners call
     * notifyDataSetChanged after it. The position must lie within the list, or get throws
     * IndexOutOfBoundsException.
     */
    public void updateSubItemFileUpliadStatusText(int position, String fileUploadStatusText) {
        HashMap<String, Object> map = chatList.get(position);
        map.put(TV_FILE_UPLOAD_STATUS_KEY, fileUploadStatusText);
    }

    /**
     * Follows the same in-place rule; getView reads the stored value back as an Integer visibility
     * constant.
     */
    public void updateSubItemUploadingProgressBarVisibility(int position,int visible){
        HashMap<String, Object> map = chatList.get(position);
        map.put(IS_RECORD_FILE_UPLOADING_KEY, visible);
    }

    /**
     * Starts, restarts or stops playback for one row off the UI thread; its whole body holds the
     * adapter's monitor, the same one that stopMediaPlayer and cancelMediaPlayer take.
     */
    class PlayAudioRecordThread extends Thread {
        private String filePath;
        private ViewHolder viewHolder;

        public PlayAudioRecordThread(String filePath, ViewHolder holder) {
            this.filePath = filePath;
            viewHolder = holder;
        }

        public void run() {
            synchronized (ChattingHistoyAdapter.this) {
                // A tap while something plays always stops it. If the tap came from the same
                // holder, that stop is the whole action, so a second tap on a playing row acts as
                // a toggle; ViewHolder does not override equals, so this compares identity.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    ViewHolder oldViewHolder = mediaPlayerToViewHolder.get(mediaPlayer);
                    boolean needStopPlay = oldViewHolder.equals(viewHolder);
                    stopMediaPlayer();
                    if (needStopPlay) {
                        return;
                    }
                }
                mediaPlayer = new MediaPlayer();
                // The mapping is added before the data source is set, so the failure paths below
                // can call stopMediaPlayer and have it release this player and reset the row's
                // icons.
                mediaPlayerToViewHolder.put(mediaPlayer, viewHolder);
                try {
                    // Without mounted external storage, the file is opened here and its descriptor
                    // handed to the player; the stream is closed in finally once setDataSource
                    // returns.
                    if (FileStorageUtil.isExternalStorageMounted()) {
                        mediaPlayer.setDataSource(filePath);
                    }else {
                        FileInputStream fis = new FileInputStream(new File(filePath));
                        try {
                            FileDescriptor fd = fis.getFD();
                            mediaPlayer.setDataSource(fd);
                        } finally {
                            fis.close();
                        }
                    }
                    // prepare is synchronous, which this dedicated thread absorbs.
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    stopMediaPlayer();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    stopMediaPlayer();
                    return;
                }
                mediaPlayer.start();

                // The listener is attached after start while the monitor is still held; on
                // completion it stops the player through the normal path and then plays the
                // notification sound.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopMediaPlayer();
                        MultimediaUtil.playAudioResource(context,R.raw.voice_search_notification);
                    }
                });
            }
        }
    }

    /**
     * Caches a row's views after one findViewById pass; instances are reused across positions.
     */
    private class ViewHolder {
        public TextView recordDateView;
        public TextView sysFeedbackView;
        public TextView uploadStatusView;
        public TextView audioDurationView;
        public TextView userInputView;
        public TextView searchResultView;
        public TextView invisibleInfoView;
        public ImageView playIconView;
        public ImageView searchArrowView;
        public ImageView uploadFailedIconView;
        public ImageView playingGifView;
        public ProgressBar uploadProgressBar;
        public int position;

        public void initViews(View convertView) {
            recordDateView = (TextView) convertView.findViewById(R.id.tv_voice_search_record_date);
            sysFeedbackView = (TextView) convertView.findViewById(R.id.tv_voice_search_sys_feedback);
            uploadStatusView = (TextView) convertView.findViewById(R.id.tv_voice_record_file_upload_status);
            audioDurationView = (TextView) convertView.findViewById(R.id.tv_user_audio_record_duration);
            userInputView = (TextView) convertView.findViewById(R.id.tv_voice_search_user_input);
            searchResultView = (TextView) convertView.findViewById(R.id.tv_voice_search_result);
            invisibleInfoView = (TextView) convertView.findViewById(R.id.tv_invisible_voice_search_info);
            playIconView = (ImageView) convertView.findViewById(R.id.iv_user_audio_to_play);
            searchArrowView = (ImageView) convertView.findViewById(R.id.iv_search_result_arrow);
            uploadFailedIconView = (ImageView) convertView.findViewById(R.id.iv_audio_file_upload_failed);
            uploadProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_user_audio_file_uploading);
            playingGifView = (ImageView) convertView.findViewById(R.id.iv_audio_playing_gif);
            // Only these four views get the holder as their tag, matching the views given a click
            // listener in getView.
            userInputView.setTag(this);
            searchResultView.setTag(this);
            uploadStatusView.setTag(this);
            uploadFailedIconView.setTag(this);
        }
    }

    /**
     * Restores the idle look of the row whose playback ended: the play icon is shown and the
     * animation hidden.
     */
    private class MediaPlayerOnStopHandler extends Handler {
        public void handleMessage(Message msg) {
            ViewHolder viewHolder = (ViewHolder) msg.obj;
            viewHolder.playIconView.setVisibility(View.VISIBLE);
            viewHolder.playingGifView.setVisibility(View.GONE);
        }
    }
}

/*
 * Flutter plugin that serves the host API for native video recording, editing and audio
 * processing. On engine attach it registers one preview platform-view factory and installs itself
 * as the API handler. After that, each create call builds a recorder, editor, V2 editor or audio
 * object, stores it under the id that object reports, and returns that id in a message. The
 * matching release call looks the id up in its own map, releases the object and drops it, and
 * engine detach releases whatever is left.
 */
package com.cyrotec.hybrid.video;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.aliyun.svideosdk.AlivcSdkCore;
import com.cyrotec.hybrid.video.audio.AudioFlutterBridge;
import com.cyrotec.hybrid.video.editor.AliVideoEditor;
import com.cyrotec.hybrid.video.editor.AliVideoEditorV2;
import com.cyrotec.hybrid.video.message.VideoMessages;
import com.cyrotec.hybrid.video.message.NativeHybridVideoApiSetup;
import com.cyrotec.hybrid.video.record.AliVideoRecord;
import com.cyrotec.hybrid.video.render.PreviewPlatformViewFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class HybridVideoPlugin implements FlutterPlugin,ActivityAware, VideoMessages.NativeHybridVideoApi {

    /**
     * Platform views requested with this type string are built by previewViewFactory.
     */
    private static final String PREVIEW_VIEW_TYPE = "<preview-view>";

    private static final String TAG = "HybridVideoPlugin";
    /**
     * Set on engine attach and passed to every object this plugin creates, so objects created
     * before attach receive null.
     */
    private FlutterPlugin.FlutterPluginBinding pluginBinding;
    /**
     * Null until an activity attaches and again after onDetachedFromActivity; only recorders
     * receive it.
     */
    private ActivityPluginBinding activityBinding;
    /**
     * The application context, used only by register.
     */
    private  Context context;

    /**
     * Each map holds its objects until the matching release call or engine detach. Entries are
     * not released on activity detach.
     */
    private final SparseArray<AliVideoRecord> videoRecords = new SparseArray<>();
    /**
     * Recorders and V2 editors are kept in separate maps, so an id is only meaningful to the
     * release method of the map that issued it.
     */
    private final SparseArray<AliVideoEditor> videoEditors = new SparseArray<>();
    private final SparseArray<AliVideoEditorV2> videoEditorsV2 = new SparseArray<>();
    private final SparseArray<AudioFlutterBridge> audioProcesses = new SparseArray<>();

    /**
     * One factory is shared by every recorder and editor created during this engine attachment.
     */
    private PreviewPlatformViewFactory previewViewFactory;

     @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // The handler is installed last, so incoming API calls find pluginBinding, the factory and
        // context already set.
        Log.i(TAG,"onAttachedToEngine");
        pluginBinding = binding;
        previewViewFactory = new PreviewPlatformViewFactory();
        pluginBinding.getPlatformViewRegistry().registerViewFactory(PREVIEW_VIEW_TYPE,previewViewFactory);
        context = binding.getApplicationContext();
        NativeHybridVideoApiSetup.setUp(binding.getBinaryMessenger(),this);

    }
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Each map is released before it is cleared, so a later release call with an old id finds
        // nothing and does nothing.
        Log.i(TAG,"onDetachedFromEngine");
        for (int i = 0; i < videoRecords.size(); i++) {
            videoRecords.valueAt(i).release2();
        }
        videoRecords.clear();
        for (int i = 0; i < videoEditors.size(); i++) {
            videoEditors.valueAt(i).release2();
        }
        videoEditors.clear();
        for (int i = 0; i < videoEditorsV2.size(); i++) {
            videoEditorsV2.valueAt(i).release2();
        }
        videoEditorsV2.clear();
        for (int i = 0; i < audioProcesses.size(); i++) {
            audioProcesses.valueAt(i).release2();
        }
        audioProcesses.clear();
    }

    @Override
    public void register(){
         // Uses the context stored on engine attach, so it needs onAttachedToEngine to have run.
         AlivcSdkCore.register(context);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        Log.i(TAG,"onAttachedToActivity");
        activityBinding = binding;
    }
    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onDetachedFromActivity() {
        // Recorders created after this receive a null activity binding, while existing recorders
        // keep the binding they were built with.
        Log.i(TAG,"onDetachedFromActivity");
        activityBinding = null;
    }

    @NonNull
    @Override
    public VideoMessages.VideoRecord getVideoRecord() {
        // Each call builds a new recorder. For example, a recorder reporting instance id 3 is
        // stored under key 3 and returned as id 3L.
        AliVideoRecord videoRecord = new AliVideoRecord(pluginBinding,activityBinding,previewViewFactory);
        int instanceId = videoRecord.getInstanceId();
        // SparseArray.append replaces any entry already under the same key, and the replaced
        // object is not released.
        videoRecords.append(instanceId, videoRecord);
        VideoMessages.VideoRecord videoRecordMessage = new VideoMessages.VideoRecord();
        videoRecordMessage.setId((long) instanceId);
        Log.i(TAG,"createVideoRecord :" +instanceId);
        return videoRecordMessage;
    }

    // Releases and forgets the recorder with the given id.
    @Override
    public void setVideoRecord(@NonNull VideoMessages.VideoRecord videoRecord) {
        // A null id is ignored, and an id with no entry is skipped, so releasing the same recorder
        // twice does nothing the second time.
        if(videoRecord.getId()!=null){
            // intValue keeps the low 32 bits, which reproduces the int id that was widened to long
            // on creation.
            int id = videoRecord.getId().intValue();
            Log.i(TAG,"releaseVideoRecord :" +id);
            AliVideoRecord videoRecord1 = videoRecords.get(id);
            if(videoRecord1 !=null){
                Log.i(TAG,"releaseVideoRecord start destroy :" +id);
                // release2 runs before remove, so if release2 throws, the entry stays in the map.
                videoRecord1.release2();
                videoRecords.remove(id);
            }
        }
    }

    @NonNull
    @Override
    public VideoMessages.AudioProcess getAudioProcess() {
        // Audio objects receive only the plugin binding, with no activity or preview factory.
        AudioFlutterBridge audioProcess = new AudioFlutterBridge(pluginBinding);
        int instanceId = audioProcess.getInstanceId();
        audioProcesses.append(instanceId, audioProcess);
        VideoMessages.AudioProcess audioProcessMessage = new VideoMessages.AudioProcess();
        audioProcessMessage.setId((long) instanceId);
        Log.i(TAG,"createAudioProcess :" +instanceId);
        return audioProcessMessage;
    }
    // Releases and forgets the audio process with the given id.
    @Override
    public void setAudioProcess(@NonNull VideoMessages.AudioProcess audioProcess){
        // Same pattern as setVideoRecord: a null id or an unknown id leaves the map unchanged.
        if(audioProcess.getId()!=null){
            int id = audioProcess.getId().intValue();
            Log.i(TAG,"releaseAudioProcess :" +id);
            AudioFlutterBridge audioProcess1 = audioProcesses.get(id);
            if(audioProcess1 !=null){
                Log.i(TAG,"releaseAudioProcess start destroy :" +id);
                audioProcess1.release2();
                audioProcesses.remove(id);
            }
        }
    }




    @NonNull
    @Override
    public VideoMessages.VideoEditor createVideoEditor(@NonNull String videoPath) {
        // This editor is built for the given path and lives in videoEditors, which is separate
        // from the V2 editors.
        AliVideoEditor videoEditor = new AliVideoEditor(pluginBinding,previewViewFactory,videoPath);
        int instanceId = videoEditor.getInstanceId();
        videoEditors.append(instanceId, videoEditor);
        VideoMessages.VideoEditor videoEditorMessage = new VideoMessages.VideoEditor();
        videoEditorMessage.setId((long) instanceId);
        Log.i(TAG,"createVideoEditor :" +instanceId);
        return videoEditorMessage;
    }
    // Releases and forgets the editor with the given id.
    @Override
    public void setVideoEditor(@NonNull VideoMessages.VideoEditor videoEditor) {
        // Only videoEditors is searched, so an id issued by getVideoEditor is not found here even
        // though both use the same message type.
        if(videoEditor.getId()!=null){
            int id = videoEditor.getId().intValue();
            Log.i(TAG,"releaseVideoEditor :" +id);
            AliVideoEditor videoEditor1 = videoEditors.get(id);
            if(videoEditor1 !=null){
                Log.i(TAG,"releaseVideoEditor start destroy :" +id);
                videoEditor1.release2();
                videoEditors.remove(id);
            }
        }
    }

    @NonNull
    @Override
    public VideoMessages.VideoEditor getVideoEditor() {
        // The V2 editor takes no path and is tracked in videoEditorsV2.
        AliVideoEditorV2 videoEditorV2 = new AliVideoEditorV2(pluginBinding,previewViewFactory);
        int id = videoEditorV2.getInstanceId();
        videoEditorsV2.append(id, videoEditorV2);
        VideoMessages.VideoEditor videoEditorMessage = new VideoMessages.VideoEditor();
        videoEditorMessage.setId((long) id);
        Log.i(TAG,"createVideoEditorV2 :" +id);
        return videoEditorMessage;
    }

    @Override
    public void releaseVideoEditor(@NonNull VideoMessages.VideoEditor videoEditor) {
        // Only videoEditorsV2 is searched; ids from createVideoEditor are not released here.
        if(videoEditor.getId()!=null){
            int id = videoEditor.getId().intValue();
            Log.i(TAG,"releaseVideoEditorV2 :" +id);
            AliVideoEditorV2 videoEditorV2 = videoEditorsV2.get(id);
            if(videoEditorV2 !=null){
                Log.i(TAG,"releaseVideoEditorV2 start destroy :" +id);
                videoEditorV2.release2();
                videoEditorsV2.remove(id);
            }
        }
    }

    @Override
    public void setLogLevel(@NonNull VideoMessages.LogLevel logLevel) {
         // A null level leaves the SDK log level unchanged.
         if(logLevel.getLevel()!=null){
             AlivcSdkCore.AlivcLogLevel level = AlivcSdkCore.AlivcLogLevel.AlivcLogClose;
             // Values 1 to 6 map in order from verbose to fatal. For example, 4 selects Warn, and
             // any other value, such as 0 or 7, turns logging off.
             switch (logLevel.getLevel().intValue()){
                 case 1:
                     level =  AlivcSdkCore.AlivcLogLevel.AlivcLogVerbose;
                     break;
                 case 2:
                     level = AlivcSdkCore.AlivcLogLevel.AlivcLogDebug;
                     break;
                 case 3:
                     level = AlivcSdkCore.AlivcLogLevel.AlivcLogInfo;
                     break;
                 case 4:
                     level = AlivcSdkCore.AlivcLogLevel.AlivcLogWarn;
                     break;
                 case 5:
                     level = AlivcSdkCore.AlivcLogLevel.AlivcLogError;
                     break;
                 case 6:
                     level = AlivcSdkCore.AlivcLogLevel.AlivcLogFatal;
                     break;
                 default:
                     level = AlivcSdkCore.AlivcLogLevel.AlivcLogClose;
                     break;

             }
             AlivcSdkCore.setLogLevel(level);
         }
    }
}

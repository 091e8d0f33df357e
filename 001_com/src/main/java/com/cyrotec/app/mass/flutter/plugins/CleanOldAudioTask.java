/*
 * Deletes old recordings from the recognizer's audio directory on a background thread, reading
 * each file name, minus ".wav", as a millisecond timestamp. IFLYPlugin starts it on the shared
 * thread pool with a deadline; doInBackground does all the work and returns null.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.iflytek.IFLYTekRecognizerUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

@NBSInstrumented
class CleanOldAudioTask extends AsyncTask {
    final IFLYPlugin plugin;

    final long deadline;

    CleanOldAudioTask(IFLYPlugin pPlugin, long deadline) {
        super();
        this.plugin = pPlugin;
        this.deadline = deadline;
    }

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    // 删除文件名时间戳早于 deadline 的录音文件
    @Override
    @Nullable
    protected Object doInBackground(Object params[]) {
        NBSRunnableInstrumentation.preRunMethod(this);
        try {
            File files[] = (new File(IFLYTekRecognizerUtil.getIFYInstance().getAudioBasePath())).listFiles();
            // listFiles returns null when the path is not a readable directory, and then nothing
            // is deleted.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (!file.isDirectory()) {
                        // Starting at deadline means a name that does not parse as a number never
                        // passes the timestamp < deadline test, so such files are kept; e.g. with
                        // deadline 2000, "1000.wav" is deleted and "note.wav" stays.
                        long timestamp = deadline;
                        try {
                            timestamp = Long.parseLong(file.getName().replace(".wav", ""));
                        } catch (Exception exception) {
                            LocalLog.log(exception, "com/cyrotec/app/mass/flutter/plugins/IFLYPlugin$2");
                        }
                        if (!file.isDirectory() && timestamp < deadline) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, such as the base path lookup failing, is logged and ends the pass
            // without deleting further files.
            LocalLog.log(e, "com/cyrotec/app/mass/flutter/plugins/IFLYPlugin$2");
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
        return null;
    }
}

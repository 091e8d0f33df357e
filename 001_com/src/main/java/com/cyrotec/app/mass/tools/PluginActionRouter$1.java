/*
 * Relays a video-generation listener into a shared result: progress is reposted as a percentage
 * event, and completion writes a status code, plus an Intent holding the output path on success,
 * then counts down the latch so a thread awaiting it can read the result.
 */
package com.cyrotec.app.mass.tools;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.editor.interfaces.IVideoEditor;

import java.util.concurrent.CountDownLatch;

public class PluginActionRouter$1 implements IVideoEditor.VideoGenerateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PluginActionRouter outerRouter;

    final YmtResult result;

    final String outputPath;

    final CountDownLatch latch;


    PluginActionRouter$1(PluginActionRouter router, YmtResult result, String outputPath, CountDownLatch latch) {
        this.outerRouter = router;
        this.result = result;
        this.outputPath = outputPath;
        this.latch = latch;
    }


    @Override
    public void onGenerateProgress(float progress) {
        // When the redirect reports the call as supported, it was handled elsewhere and the body
        // is skipped.
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 6340, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        // Progress is scaled by 100, so 0.25 is posted as 25.0.
        RxEvents.getInstance().post("video_editor_progress", progress * 100);
    }

    @Override
    public void onGenerateComplete(boolean b) {
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6341, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // 0 marks success and -1 failure; on failure data is left untouched.
        result.code = b ? 0 : -1;
        if (b) {
            Intent newIntent = new Intent();
            newIntent.putExtra("output", outputPath);
            result.data = newIntent;
        }
        // Counted down on both outcomes, so a waiter is released even when generation fails.
        latch.countDown();
    }
}

/*
 * Broadcast receiver that turns a recorded video file path into a one-item upload list. It builds
 * a VideoPicPreviewEntity whose preview URL and video URL are both the intent's "videoFilePath"
 * extra, with file type 1 and URL type 0. It stores the list in the SavedPicPath singleton and
 * then asks the module's file upload manager to upload it for Weex.
 */
package com.cyrotec.app.mass.weex.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.util.ArrayList;

public class WeexUtilModule$3 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexUtilModule module;

    WeexUtilModule$3(WeexUtilModule module) {
        super();
        this.module = module;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 12198, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported)
            return;
        VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
        // Both URLs come from the same extra, so if the extra is absent both are null and the
        // entity is still stored.
        videoPicPreviewEntity.setPre_url(intent.getStringExtra("videoFilePath"));
        videoPicPreviewEntity.setV_url(intent.getStringExtra("videoFilePath"));
        videoPicPreviewEntity.setFile_type(1);
        videoPicPreviewEntity.setUrl_type(0);
        ArrayList<VideoPicPreviewEntity> entities = new ArrayList<>();
        entities.add(videoPicPreviewEntity);
        SavedPicPath.getInstance().setVideo_pic_url(entities);
        // checkFileUploadManager runs before the null test. If fileUploadManager is still null
        // afterwards, the list is only saved in SavedPicPath and no upload starts.
        module.checkFileUploadManager();
        if (module.fileUploadManager != null) {
            module.fileUploadManager.upFileForWeex(entities);
        }
    }
}

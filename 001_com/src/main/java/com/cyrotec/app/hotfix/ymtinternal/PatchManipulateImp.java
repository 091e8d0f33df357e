/*
 * Supplies the Robust hot-fix framework with one locally stored patch and prepares it for loading.
 * fetchPatchList builds the single patch entry, whose local path sits under the plugin manager's
 * common version directory. ensurePatchExist reports whether that file is present. verifyPatch
 * copies the file into the app cache directory through copyFile and records that copy as the
 * patch's temp path, turning any copy failure into false.
 */
package com.cyrotec.app.hotfix.ymtinternal;

import android.content.Context;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PatchManipulateImp extends PatchManipulate {
    //拉取补丁列表
    @Override
    protected List<Patch> fetchPatchList(Context context) {

        Patch patch = new Patch();
        patch.setName("ymtPatch");
        // The local path is the common version directory plus a separator and "patch", so the
        // patch is a file named patch inside that directory.
        String saviourFilePath = PluginManager.getInstance().getCommonVersion() + File.separator + "patch";
        patch.setLocalPath(saviourFilePath);
        LogUtil.logPatchState(patch.getLocalPath());
        patch.setPatchesInfoImplClassFullName("com.cyrotec.app.patch.PatchesInfoImpl");

        List<Patch> patches = new ArrayList<Patch>();
        patches.add(patch);
        return patches;
    }


    //将补丁复制到缓存目录下的临时路径
    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        // The temp path is set before copying, so it stays set even when the copy fails and false
        // is returned.
        patch.setTempPath(context.getCacheDir() + File.separator + "patch");
        try {
            // Any exception is caught below and reported as a failed check, including the
            // unchecked one that copyFile throws for a missing source.
            copyFile(patch.getLocalPath(), patch.getTempPath());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/hotfix/ymtinternal/PatchManipulateImp");
            e.printStackTrace();
            Trace.warnTrace("patch copy error", "com/ymt360/app/hotfix/ymtinternal/PatchManipulateImp");
            return false;
        }
        return true;
    }

    @Override
    protected boolean ensurePatchExist(Patch patch) {
        File file = new File(patch.getLocalPath());
        LogUtil.logPatchState(file.exists(), file.getAbsolutePath());
        if (file.exists()) {
            LogUtil.logPatchState("basePoint");
            return true;
        }
        return false;
    }
    /**
     * Copies oldPath to newPath in 1024-byte chunks, overwriting the target; a missing source
     * raises a RuntimeException rather than an IOException.
     */
    public void copyFile(String oldPath, String newPath) throws IOException {
        File oldfile = new File(oldPath);
        if (!oldfile.exists()){
            throw new RuntimeException("source patch does not exist ");
        }
        File newfile = new File(newPath);
        if (!newfile.getParentFile().exists()) {
            newfile.getParentFile().mkdirs();
        }
        InputStream inStream;
        OutputStream fs ;
            inStream = new FileInputStream(oldfile);
        // The nested finally blocks close the output first and then the input; the input is still
        // closed if opening the output throws.
        try {
            fs = new FileOutputStream(newfile);
        try  {
            byte[] buffer = new byte[1024];
            int byteRead;
            while ((byteRead = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteRead);
            }
        } finally {
            fs.close();
        }
        } finally {
            inStream.close();
        }
    }
}

/*
 * Compares a new directory tree against an old one and writes a patch with a JSON header.
 * generatePatch first walks the new tree, recording added and changed paths on the PatchUtil. It
 * then walks the old tree to record removed paths. Finally writePatchFile serializes
 * patchUtil.entries and places its length and bytes in front of the existing content of
 * patchUtil.patchFile, replacing that file. Both walks skip paths containing META-INF followed by
 * Uchannel or ymtchannel.
 */
package com.cyrotec.app.mass.util;

import com.facebook.infer.annotation.SuppressLint;
import com.google.gson.Gson;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FolderDiffer {

    /**
     * 补丁包格式
     * <p/>
     * 将记录的列表进行json序列化，再写入patch文件中。
     * 文件格式如下：
     * json串长度（json序列化之后的字节数）（4byte）
     * json串内容
     * 原补丁文件内容
     */
    @SuppressLint("infer")
    private static void writePatchFile(PatchUtil patchUtil) throws IOException {
        //空补丁包则直接删除
        if (patchUtil.entries.size() == 0) {
            // No header or temp file is produced for an empty entry list.
            patchUtil.patchFile.delete();
            return;
        }

        Gson gson = new Gson();
        String json = gson.toJson(patchUtil.entries);
        System.out.println("json string:" + json);
        // getBytes uses the platform default charset. The length written is the byte count, not
        // the character count.
        byte[] jsonBytes = json.getBytes();
        System.out.println("json string size:" + jsonBytes.length);

        // 创建临时文件
        File headerFile = new File(patchUtil.patchFile.getParent() + File.separator + "patchtemp1");
        // A stale temp file is deleted so that leftover bytes from a longer earlier run cannot
        // trail the new content. When the file is absent, RandomAccessFile in "rw" mode creates
        // it.
        if (headerFile.exists()) {
            headerFile.delete();
            headerFile.createNewFile();
        }
        // writeInt stores a 4-byte big-endian length. For a 120-byte JSON string the file holds 4
        // bytes for 120, then the 120 JSON bytes, then the original patch bytes.
        RandomAccessFile infos = new RandomAccessFile(headerFile, "rw");

        // 写json串长度
        infos.writeInt(jsonBytes.length);
        // This prints 4 at this point, which is the size of the length prefix alone.
        System.out.println("header size:" + headerFile.length());

        // 写json串内容
        ByteArrayInputStream stream = new ByteArrayInputStream(jsonBytes);
        byte[] buffer = new byte[4096];
        int readLength;
        while ((readLength = stream.read(buffer)) != -1) {
            infos.write(buffer, 0, readLength);
        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(patchUtil.patchFile);
            byte[] bs2 = new byte[4096];
            int readLength2;
            while ((readLength2 = is.read(bs2)) != -1) {
                infos.write(bs2, 0, readLength2);
            }
            // Both handles are closed before the delete and the rename. The later closes in
            // finally have no effect on streams that are already closed.
            infos.close();
            is.close();
            //删除原补丁文件
            patchUtil.patchFile.delete();
            //重命名文件
            if (!headerFile.renameTo(patchUtil.patchFile)) {
                throw new IOException("rename failed: " + headerFile.getAbsolutePath());
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/FolderDiffer");
            e.printStackTrace();
            // The exception is rethrown after logging, so generatePatch's caller still sees the
            // failure.
            throw e;
        } finally {
            infos.close();
            stream.close();
            if (is != null) {
                is.close();
            }
        }
    }

    public static void generatePatch(String newVersionDirectory, String oldVersionDirectory, PatchUtil patchUtil) throws IOException, InterruptedException {
        //比较新文件和老文件的区别
        collectNewOrChangedFiles(newVersionDirectory, oldVersionDirectory, "", patchUtil);

        //比较老文件和新文件的区别
        collectRemovedFiles(oldVersionDirectory, newVersionDirectory, "", patchUtil);

        writePatchFile(patchUtil);
    }


    /**
     * 收集新文件或者那些差异文件
     *
     * @param sourceFile         新版本目录
     * @param destinationFile    老版本目录
     * @param relativeFolderPath 相对路径
     */
    private static void collectNewOrChangedFiles(String sourceFile, String destinationFile,
                                                 String relativeFolderPath, PatchUtil patchUtil) throws IOException, InterruptedException {
        File sFile = new File(sourceFile + relativeFolderPath);
        File dFile = new File(destinationFile + relativeFolderPath);

        //  忽略META-INF下的渠道文件
        if (sFile.getAbsolutePath().contains("META-INF" + File.separator + "Uchannel") ||
                sFile.getAbsolutePath().contains("META-INF" + File.separator + "ymtchannel")) {
            return;
        }

        // A directory missing in the old tree is recorded as a whole, but the walk still recurses,
        // so each of its children is also recorded.
        if (sFile.isDirectory()) {
            if (!dFile.exists() || dFile.isFile()) {
                //当前新版本中是文件夹而老版本中不是文件夹，全部记录
                patchUtil.recordAdd(sFile, relativeFolderPath);
            }
            //如果是文件夹，则递归处理
            for (String fileName : sFile.list()) {
                collectNewOrChangedFiles(sourceFile, destinationFile, relativeFolderPath + File.separator + fileName, patchUtil);
            }
        } else {
            // The sFile.exists check skips paths that are neither a directory nor an existing
            // file.
            if ((!dFile.exists() || dFile.isDirectory()) && sFile.exists()) {
                //当前新版本中是文件而老版本中不是文件，全部记录
                patchUtil.recordAdd(sFile, relativeFolderPath);
            } else if (dFile.isFile() && sFile.exists()) {
                //比较两个文件是否有差异，有差异则记录下
                String sMd5 = FileUtil.getFileMd5(sFile);
                String dMd5 = FileUtil.getFileMd5(dFile);
                // Only files whose MD5 differs are recorded. recordDiff receives the old root
                // first, then the new root.
                if (!sMd5.equals(dMd5)) {
                    patchUtil.recordDiff(destinationFile, sourceFile, relativeFolderPath);
                }
            }
        }
    }

    /**
     * 将老文件夹里面多余的文件记录下来
     */
    private static void collectRemovedFiles(String sourceFile, String destinationFile, String relativeFolderPath, PatchUtil patchUtil) throws IOException {
        File sFile = new File(sourceFile + relativeFolderPath);
        File dFile = new File(destinationFile + relativeFolderPath);

        //  忽略META-INF下的渠道文件
        if (sFile.getAbsolutePath().contains("META-INF" + File.separator + "Uchannel") ||
                sFile.getAbsolutePath().contains("META-INF" + File.separator + "ymtchannel")) {
            return;
        }

        // Here the source is the old tree, so sFile is the old path and dFile the new one.
        if (sFile.isDirectory() && dFile.isDirectory()) {
            //老版本中文件夹，新版本中也是文件夹，递归处理
            for (String fileName : sFile.list()) {
                collectRemovedFiles(sourceFile, destinationFile, relativeFolderPath + File.separator + fileName, patchUtil);
            }
        } else if (sFile.isDirectory() && (dFile.isFile() || !dFile.exists())) {
            //老版本中文件夹，新版本中不是文件夹或者已经不存在
            patchUtil.recordDelete(relativeFolderPath);
        } else if (sFile.isFile() && (dFile.isDirectory() || !dFile.exists())) {
            //老版本中是文件，新版本中是文件夹或者已经不存在
            patchUtil.recordDelete(relativeFolderPath);
        }
    }
}

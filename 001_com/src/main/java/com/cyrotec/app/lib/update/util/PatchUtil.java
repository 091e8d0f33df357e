/*
 * Writes and reads a single-file patch format: a 4-byte big-endian header length, a JSON header
 * listing PatchEntity records, and a data area holding raw file bytes and bsdiff output. An
 * instance starts with an empty patch file, and addFile, addDiff and recordDelete each add one
 * entity to entries. An entity's start is the offset of its bytes within the data area. The static
 * applyPatch reads the length and the Gson header, then replays the entities in list order against
 * a target folder. Replaying means deleting paths, creating folders, copying added files out of
 * the data area, or running bspatch and checking the result's MD5.
 */
package com.cyrotec.app.lib.update.util;

import com.facebook.infer.annotation.SuppressLint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.util.FileDiffer;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 补丁操作工具类
 */
public class PatchUtil {

    /**
     * The patch being built; every entity offset is this file's length at the moment that entity's
     * bytes were appended.
     */
    public File patchFile;
    /**
     * Entities in the order they were recorded; applyPatch replays a parsed header list in list
     * order, so a delete recorded before an add of the same name runs first.
     */
    public ArrayList<PatchEntity> entries;

    /**
     * 生成的patch文件添加新增文件
     *
     * @param file     源文件
     * @param fileName 相对于解压后文件夹下的文件相对路径
     * @throws IOException
     */
    public void addFile(File file, String fileName) throws IOException {
        //空目录
        if (null != file && file.isDirectory()) {
            // A folder is recorded with start 0, length 0 and an empty MD5, the exact combination
            // applyPatch treats as "create this folder"; no bytes go into the patch.
            PatchEntity entity = new PatchEntity();
            entity.action = ACTION.ACTION_ADD;
            entity.start = 0;
            entity.length = 0;
            entity.name = fileName;
            entity.md5String = "";
            entries.add(entity);
        } else if (file.isFile()) {//文件类型
            // For a file, start is the patch length before the append. For example, a 300-byte
            // file added when the patch holds 1000 bytes gets start 1000 and occupies bytes 1000
            // to 1299. An empty file gets length 0 but a non-empty MD5, so applyPatch still writes
            // it as a file.
            PatchEntity entity = new PatchEntity();
            entity.action = ACTION.ACTION_ADD;
            entity.start = patchFile.length();
            entity.length = file.length();
            entity.name = fileName;
            entity.md5String = ZpathMD5Util.getFileMD5(file);
            LogUtil.logDevOnly("add new Data " + file.getAbsolutePath() + " to patch ,size:" + entity.length + "bytes");
            appendToPatchFile(file);
            LogUtil.logDevOnly("add new Data complete");
            LogUtil.logDevOnly("");
            entries.add(entity);
        }
    }


    /**
     * Opens the patch read-write, seeks to its end and copies the source in 4 KB chunks, so data
     * already written and the offsets pointing at it never move.
     */
    private void appendToPatchFile(File sourceFile) throws IOException {
        FileInputStream fileInputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            fileInputStream = new FileInputStream(sourceFile);
            randomAccessFile = new RandomAccessFile(patchFile, "rw");
            randomAccessFile.seek(randomAccessFile.length());
            byte[] b = new byte[1024 * 4];
            int byteread = 0;
            while ((byteread = fileInputStream.read(b)) != -1) {
                randomAccessFile.write(b, 0, byteread);
            }
            randomAccessFile.close();
            fileInputStream.close();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/lib/update/util/PatchUtil");
            if (null != randomAccessFile) {
                randomAccessFile.close();
            }
            if (null != fileInputStream) {
                fileInputStream.close();
            }
            throw e;
        }
    }

    /**
     * 将一个文件的差异性补丁加入补丁中
     *
     * @param srcPath  源文件路径
     * @param dstPath  目标文件路径
     * @param filePath 相对文件头，尾的相对路径
     * @throws IOException
     * @throws InterruptedException
     */
    public void addDiff(String srcPath, String dstPath, String filePath) throws IOException, InterruptedException {
        // The diff goes into a fixed-name scratch file beside the patch, recreated empty on each
        // call and deleted at the end. Two calls must therefore not run at once against the same
        // patch folder.
        File diffFile = new File(patchFile.getParent() + File.separator + "file_diff_temp");
        if (diffFile.exists()) {
            diffFile.delete();
        }
        diffFile.createNewFile();
        LogUtil.logDevOnly("diff between " + srcPath + filePath + " AND " + dstPath + filePath);
        // Paths are joined by plain concatenation, so filePath is expected to begin with a
        // separator; applyPatch appends the same name to the target folder.
        FileDiffer.bsdiff(srcPath + filePath, dstPath + filePath, diffFile.getAbsolutePath());

        PatchEntity entity = new PatchEntity();
        entity.action = ACTION.ACTION_PATCH;
        entity.start = patchFile.length();
        entity.length = diffFile.length();
        entity.name = filePath;
        // The stored MD5 is that of the file at dstPath, the result the patch must rebuild, so
        // applyPatch can check its bspatch output against it.
        entity.md5String = ZpathMD5Util.getFileMD5(new File(dstPath + filePath));
        LogUtil.logDevOnly("add diff to patch ,size:" + entity.length + "bytes");
        appendToPatchFile(diffFile);
        LogUtil.logDevOnly("add diff complete");
        LogUtil.logDevOnly("");
        entries.add(entity);
        diffFile.delete();

    }

    /**
     * Entity kinds are: delete a path, add a file or folder from the data area, or patch an
     * existing file with a bsdiff segment. applyPatch throws on any other value.
     */
    public enum ACTION {
        ACTION_DEL, ACTION_ADD, ACTION_PATCH;
    }

    /**
     * 将删除文件的信息，放入补丁文件中
     *
     * @param name
     * @throws IOException
     */
    public void recordDelete(String name) throws IOException {
        // Deletes carry no data, so start and length are 0 and the MD5 is empty; applyPatch tells
        // them apart from folder adds by action alone.
        PatchEntity entity = new PatchEntity();
        entity.action = ACTION.ACTION_DEL;
        entity.start = 0;
        entity.length = 0;
        entity.name = name;
        entity.md5String = "";
        LogUtil.logDevOnly("record del file " + name);
        entries.add(entity);
        LogUtil.logDevOnly("record del file complete");
        LogUtil.logDevOnly("");
    }

    /**
     * PatchUtil
     *
     * @param patchFilePath
     */
    public PatchUtil(String patchFilePath) throws IOException {
        // Each instance starts from an empty patch file: a missing parent folder is created and
        // any file already at the path is replaced. A path with no parent, such as a bare file
        // name, is rejected.
        this.patchFile = new File(patchFilePath);
        entries = new ArrayList<PatchEntity>();
        if (patchFile.getParentFile() == null) {
            throw new IOException("patchfile path might has err:" + patchFilePath);
        } else if (!patchFile.getParentFile().exists()) {
            new File(patchFile.getParent()).mkdirs();
        }
        if (patchFile.exists()) {
            patchFile.delete();
        }
        patchFile.createNewFile();
    }

    /**
     * 将一个数据Entity填入平台临时文件中的对应位置
     */
    public static class PatchEntity implements Serializable {
        public ACTION action;
        /**
         * Measured from the start of the data area, which applyPatch finds after the 4-byte length
         * and the header.
         */
        public long start;//数据开始位置
        /**
         * Byte count of the stored data; 0 for deletes and folders.
         */
        public long length;
        public String name;//文件相对路径
        public String md5String;//计算该文件md5值，便于校验补丁文件是否正确
    }

    /**
     * 校验补丁条目的相对路径位于目标文件夹之内
     */
    private static void checkEntryInside(String path, String name) throws IOException {
        // Canonical paths resolve ".." and links. A name like "/../x" under base "/a/b" becomes
        // "/a/x", which lacks the "/a/b/" prefix and is rejected.
        String basePath = new File(path).getCanonicalPath();
        String targetPath = new File(path + name).getCanonicalPath();
        // The separator is appended before the prefix test so a sibling such as "/a/bc" does not
        // pass as inside "/a/b".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("patch entry path out of folder: " + name);
        }
    }

    /**
     * 给文件夹应用一个补丁
     *
     * @param path      目标文件夹路径
     * @param patchPath
     * @throws Exception
     */
    @SuppressLint("infer")
    public static void applyPatch(String path, String patchPath)
            throws Exception {
        //根据文件格式，读取patch中标准头部 String
        RandomAccessFile raf = null;
        File oldApkFile = null;

        oldApkFile = new File(patchPath);
        // The patch path must name an existing regular file.
        if (!oldApkFile.exists() || oldApkFile.isDirectory()) {
            throw new IOException("补丁文件：" + oldApkFile + "路径不对！");
        }
        try {

            raf = new RandomAccessFile(oldApkFile, "rw");

            // The first 4 bytes, read as a big-endian int, give the JSON header's byte length.
            int headerSize = raf.readInt();

            LogUtil.logDevOnly("headersize size : " + headerSize);

            ByteArrayOutputStream headerBout = new ByteArrayOutputStream();
            byte[] buf = new byte[4 * 1024];
            int len = 0;
            int writedd = 0;

            // Reads 4 KB chunks until headerSize bytes are collected, trimming the last chunk. For
            // headerSize 5000, the first read adds 4096 bytes; the second brings writedd to 8192,
            // so only 4096 - (8192 - 5000) = 904 bytes are kept, 5000 in all.
            while ((len = raf.read(buf)) != -1) {
                writedd += len;
                if (writedd < headerSize) {
                    headerBout.write(buf, 0, len);
                } else {
                    headerBout.write(buf, 0, len - (writedd - headerSize));
                    break;
                }
            }

            LogUtil.logDevOnly("header size : " + writedd);

            // Decoded with the platform default charset.
            String headerString = new String(headerBout.toByteArray());
            headerBout.close();

            // Gson rebuilds the entity list. Each name is checked to stay inside the target folder
            // before its action touches anything.
            ArrayList<PatchEntity> headers = new Gson().fromJson(headerString, new TypeToken<ArrayList<PatchEntity>>() {
            }.getType());
            PatchEntity entity;
            Iterator<PatchEntity> it = headers.iterator();
            while (it.hasNext()) {

                entity = it.next();
                checkEntryInside(path, entity.name);
                // A regular file is deleted directly, and a folder is cleared recursively and then
                // removed. A missing path is skipped.
                if (entity.action == ACTION.ACTION_DEL) {
                    File filefloder = new File(path + entity.name);
                    if (filefloder.exists() && !filefloder.isDirectory()) {
                        filefloder.delete();
                    } else if (filefloder.isDirectory()) {
                        FileUtil.deleteRecursively(filefloder);
                        filefloder.delete();
                    }
                    LogUtil.logDevOnly("patch action DEL " + filefloder.getAbsolutePath());
                    LogUtil.logDevOnly("");
                } else if (entity.action == ACTION.ACTION_ADD) {
                    LogUtil.logDevOnly("patch action ADD " + path + entity.name);
                    LogUtil.logDevOnly("");
                    // start 0, length 0 and an empty or null MD5 mark a folder entry from addFile;
                    // an empty file carries an MD5 and falls through to the copy below.
                    if (entity.start == 0 && entity.length == 0 && (entity.md5String == null || entity.md5String.length() == 0)) {
                        File filefloder = new File(path + entity.name);
                        //若是空目录
                        filefloder.mkdirs();
                        continue;
                    }
                    File unzipFile = new File(path + entity.name);
                    if (null != unzipFile.getParentFile()) {
                        if (!unzipFile.getParentFile().exists()) {
                            unzipFile.getParentFile().mkdirs();
                        }
                        // An existing file is recreated empty; the FileOutputStream below would
                        // truncate it anyway.
                        if (unzipFile.exists() && unzipFile.isFile()) {
                            unzipFile.delete();
                            unzipFile.createNewFile();
                        }
                    } else {
                        throw new IOException("file path :" + path + " may not exsit");
                    }

                    FileOutputStream fout = new FileOutputStream(unzipFile);
                    // Uses the same trimming as the header loop. For start 100 and headerSize
                    // 5000, reading begins at byte 5104 and stops after exactly length bytes; with
                    // length 0 the first chunk writes nothing, leaving an empty file.
                    raf.seek(entity.start + 4 + headerSize);//跳过4字节的头部长度及头部
                    writedd = 0;
                    int writedtemp = 0;
                    while ((len = raf.read(buf)) != -1) {
                        writedd += len;
                        if (writedd < entity.length) {
                            writedtemp += len;
                            fout.write(buf, 0, len);
                        } else {
                            writedtemp += len - (writedd - entity.length);
                            fout.write(buf, 0, (int) (len - (writedd - entity.length)));
                            break;
                        }
                    }
                    LogUtil.logDevOnly("patch writedd size: " + writedtemp);
                    fout.close();
                } else if (entity.action == ACTION.ACTION_PATCH) {
                    // The bsdiff segment is extracted to one scratch file in the target folder,
                    // and the patched output goes to a second scratch file there.
                    File filefloder = new File(path + File.separator + "patchtemp");
                    File filefloderpatch = new File(path + File.separator + "ymtpatch_temp");
                    if (filefloderpatch.isFile()) {
                        filefloderpatch.delete();
                    }
                    if (!filefloderpatch.exists()) {
                        filefloderpatch.createNewFile();
                    }
                    FileOutputStream fout = new FileOutputStream(filefloder);
                    //将补丁文件片段整个读出，保存为临时文件
                    raf.seek(entity.start + 4 + headerSize);
                    LogUtil.logDevOnly("patch length: " + entity.length);
                    writedd = 0;
                    int writedtemp = 0;
                    while ((len = raf.read(buf)) != -1) {
                        writedd += len;
                        if (writedd < entity.length) {
                            writedtemp += len;
                            fout.write(buf, 0, len);
                        } else {
                            writedtemp += len - (writedd - entity.length);
                            fout.write(buf, 0, (int) (len - (writedd - entity.length)));
                            break;
                        }
                    }
                    LogUtil.logDevOnly("patch writedd size: " + writedtemp);
                    fout.close();
                    LogUtil.logDevOnly("patch action PATCH " + path + entity.name);
                    LogUtil.logDevOnly("old md5 : " + ZpathMD5Util.getFileMD5(new File(path + entity.name)));
                    LogUtil.logDevOnly("new md5 : " + entity.md5String);
                    //对目标文件拷贝为一个临时文件，进行bspatch
                    FileDiffer.bspatch(path + entity.name, filefloderpatch.getAbsolutePath(), filefloder.getAbsolutePath());
                    if (ZpathMD5Util.getFileMD5(filefloderpatch).equals(entity.md5String)) {
                        LogUtil.logDevOnly("md5 match. apply patch success");
                    } else {
                        throw new IOException("apply patch to " + path + entity.name + "fail.md5 not match");
                    }
                    LogUtil.logDevOnly("");
                    // Replacement runs in this order: drop the segment file, delete the original,
                    // then rename the output onto the original's name.
                    filefloder.delete();
                    File filefloder2 = new File(path + entity.name);
                    filefloder2.delete();
                    filefloderpatch.renameTo(filefloder2);
                } else {
                    // An unknown action aborts the whole apply; entities before it have already
                    // changed the folder.
                    throw new IllegalArgumentException("Patch文件有未知类型的ACTION,无法解析");
                }
            }
        } finally {
            // The patch file is closed whether the loop finishes or throws.
            if (raf != null) {
                raf.close();
            }
        }
    }
}

/*
 * Builds and applies a single-file patch format made of a 4-byte big-endian header length, a JSON
 * list of PatchEntity records, and a data region. On the building side, the constructor empties
 * the target file. recordAdd, recordDelete and recordDiff then each add an entry to entries, and
 * recordAdd and recordDiff also copy bytes to the end of patchFile through appendFileData, noting
 * where those bytes start. The static applyPatch reads the header, then walks the entries in list
 * order. For each entry it checks the target path with checkEntryPath before creating, deleting or
 * bspatch-ing the file under originDir, and it verifies patched results by MD5.
 */
package com.cyrotec.app.mass.util;

import com.facebook.infer.annotation.SuppressLint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 补丁文件的结构
 * 前4字节----------记录了header 的大小
 * header----------存的是json 字符串，描述多个文件修改/添加/删除的信息 内部结构是List<PatchEntity >
 * header之后----------数据区域，有补丁文件的所有数据
 */
public class PatchUtil {
    /**
     * Entries in the order they were recorded; applyPatch replays them in the order the JSON list
     * holds them.
     */
    public ArrayList<PatchEntity> entries;
    /**
     * Only ever appended to after the constructor empties it, so its current length is the offset
     * the next recorded entry will use.
     */
    public File patchFile;//实际的补丁文件

    /**
     * A path with no parent directory throws IOException. A missing parent is created and any
     * existing file is deleted, so every builder starts from an empty file and the first entry's
     * data starts at offset 0.
     */
    public PatchUtil(String patchFilename) throws IOException {
        this.patchFile = new File(patchFilename);
        this.entries = new ArrayList<PatchEntity>();
        if (patchFile.getParentFile() == null)
            throw new IOException("patchfile path might has err:" + patchFilename);
        if (!patchFile.getParentFile().exists())
            new File(patchFile.getParent()).mkdirs();
        if (patchFile.exists())
            patchFile.delete();
        patchFile.createNewFile();
    }


    /**
     * @param originDir    原始文件保存路径
     * @param patchFileURL 补丁文件 读取路径
     * @throws Exception
     */
    public static void applyPatch(String originDir, String patchFileURL) throws Exception {
        int HEADERSIZE;//patch文件头部json的长度，记录在文件前4字节
        RandomAccessFile patchFile = null;
        //patchFile
        File patchf = new File(patchFileURL);
        if (!patchf.exists() || patchf.isDirectory()) {
            throw new IOException("补丁文件：" + patchf + "路径不对！");
        }
        try {
            //read the header information
            patchFile = new RandomAccessFile(patchf, "rw");
            // readInt reads four bytes in big-endian order, so the header length field must be
            // written in that byte order.
            int headerSize = patchFile.readInt();//读取描述文件信息的header头部全大小
            HEADERSIZE = headerSize;
            LogUtil.logDevOnly("headersize size : " + headerSize);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int en = 0;
            int readSize = 0;
            byte[] buf = new byte[1024 * 4];
            // Copies exactly headerSize bytes of JSON by trimming the read that crosses the
            // boundary. With headerSize 5000 and a 4096-byte buffer, the first read writes 4096
            // bytes. The second read brings readSize to 8192 and writes 4096 - 3192 = 904 bytes,
            // giving 5000 in total.
            while (((en = patchFile.read(buf)) != -1)) {
                readSize += en;
                if (readSize < headerSize) {
                    baos.write(buf, 0, en);
                } else {//防止把part 数据区域的信息读出来
                    baos.write(buf, 0, en - (readSize - headerSize));//多读的字节需要减掉
                    break;
                }

            }
            LogUtil.logDevOnly("header size : " + readSize);
            // Decoded with the platform default charset.
            String headerInfoStr = new String(baos.toByteArray());
            baos.close();
            ArrayList<PatchEntity> arrayList = new Gson().fromJson(headerInfoStr, new TypeToken<ArrayList<PatchEntity>>() {
            }.getType());
            //应用patch
            for (PatchEntity e : arrayList) {
                // Runs before any action for this entry, so a path outside originDir throws before
                // anything is written or deleted for it; entries applied earlier stay applied.
                checkEntryPath(originDir, e.name);
                if (e.action == ACTION.ACTION_ADD) {
                    //直接按照保存的路径复制到指定目录
                    LogUtil.logDevOnly("patch action ADD " + originDir + e.name);
                    LogUtil.logDevOnly("");
                    // start 0 with length 0 and an empty md5 is how recordAdd marks a directory.
                    if (e.start == 0 && e.length == 0 && (e.md5String == null || e.md5String.length() == 0)) {
                        new File(originDir + e.name).mkdirs();
                        continue;
                    }
                    // The name is appended to originDir with no separator added, so originDir must
                    // end with a separator unless names begin with one.
                    File newfile = new File(originDir + e.name);
                    if (newfile.getParentFile() == null)
                        throw new IOException("file path :" + originDir + " may not exsit");
                    if (!newfile.getParentFile().exists())
                        newfile.getParentFile().mkdirs();
                    if (newfile.exists() && newfile.isFile()) {
                        newfile.delete();
                        newfile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(newfile);
                    int len;
                    int readlen = 0;
                    int datalen = 0;
                    // Entry offsets count from the start of the data region, so the 4-byte length
                    // field and the header are skipped here.
                    patchFile.seek(e.start + 4 + HEADERSIZE);
                    // Copies exactly e.length bytes, trimming the last read the same way as the
                    // header loop; a length of 5000 writes 4096 bytes and then 904. A zero-length
                    // file entry writes 0 bytes after one read, leaving an empty file.
                    while ((len = patchFile.read(buf)) != -1) {
                        readlen += len;
                        if (readlen >= e.length) {
                            datalen += (int) (len - (readlen - e.length));
                            fos.write(buf, 0, (int) (len - (readlen - e.length)));
                            break;
                        }
                        datalen += len;
                        fos.write(buf, 0, len);
                    }
                    LogUtil.logDevOnly("patch writedd size: " + datalen);
                    fos.close();

                } else if (e.action == ACTION.ACTION_DEL) {//直接删掉没用的文件
                    File beDelFile = new File(originDir + e.name);
                    // A path that does not exist falls through both branches, so deleting
                    // something already absent does nothing.
                    if (beDelFile.exists() && !beDelFile.isDirectory()) {
                        beDelFile.delete();
                    } else if (beDelFile.isDirectory()) {
                        FileUtil.deleteRecursively(beDelFile);
                        beDelFile.delete();
                    }
                    LogUtil.logDevOnly("patch action DEL " + beDelFile.getAbsolutePath());
                    LogUtil.logDevOnly("");

                } else if (e.action == ACTION.ACTION_PATCH) {
                    // Both temporaries have fixed names inside originDir and are reused for every
                    // PATCH entry. tempNewFile receives the raw diff bytes, and oldFile is reset
                    // to an empty file first.
                    File tempNewFile = new File(originDir + File.separator + "patchtemp");
                    File oldFile = new File(originDir + File.separator + "ymtpatch_temp");
                    if (oldFile.isFile()) {
                        oldFile.delete();
                    }
                    if (!oldFile.exists()) {
                        oldFile.createNewFile();
                    }
                    FileOutputStream tempfos = null;
                    int len = 0;
                    int readlen = 0;
                    int datalen = 0;
                    // An IOException while copying the diff is logged and not rethrown, so bspatch
                    // still runs on whatever was written and the MD5 check below decides the
                    // outcome.
                    try {
                        tempfos = new FileOutputStream(tempNewFile);
                        patchFile.seek(e.start + 4 + HEADERSIZE);
                        LogUtil.logDevOnly("patch length: " + e.length);
                        while ((len = patchFile.read(buf)) != -1) {
                            readlen += len;
                            if (readlen >= e.length) {
                                datalen += (int) (len - (readlen - e.length));
                                tempfos.write(buf, 0, (int) (len - (readlen - e.length)));
                                break;
                            }
                            datalen += len;
                            tempfos.write(buf, 0, len);
                        }
                    } catch (IOException ex) {
                        LocalLog.log(ex, "com/ymt360/app/mass/util/PatchUtil");
                        ex.printStackTrace();
                    } finally {
                        tempfos.close();
                    }

                    LogUtil.logDevOnly("patch writedd size: " + datalen);
                    //开始应用补丁差分patch
                    LogUtil.logDevOnly("patch action PATCH " + originDir + e.name);
                    LogUtil.logDevOnly("old md5 : " + ZpathMD5Util.getFileMD5(new File(originDir + e.name)));
                    LogUtil.logDevOnly("new md5 : " + e.md5String);
                    // Reads the current target and the diff in tempNewFile. The MD5 check that
                    // follows is run on oldFile, so that is where the patched result is expected.
                    FileDiffer.bspatch(originDir + e.name, oldFile.getAbsolutePath(), tempNewFile.getAbsolutePath());
                    //使用md5文件校验比较，相符才能应用patch
                    if (ZpathMD5Util.getFileMD5(oldFile).equals(e.md5String)) {
                        LogUtil.logDevOnly("md5 match. apply patch success");
                        LogUtil.logDevOnly("");
                        tempNewFile.delete();
                        File file2 = new File(originDir + e.name);//重命名文件
                        if (file2.exists()) {
                            file2.delete();
                        }
                        oldFile.renameTo(file2);
                    } else {
                        throw new IOException("apply patch to " + originDir + e.name + "fail.md5 not match");
                    }
                } else {
                    // Any action other than the three known ones stops the apply at this entry;
                    // earlier entries are not rolled back.
                    throw new IllegalArgumentException("Patch文件有未知类型的ACTION,无法解析");
                }
            }
        } finally {
            // Runs on every exit, including exceptions thrown by any entry.
            if (patchFile != null) patchFile.close();
        }
    }

    /**
     * 确认补丁条目的目标路径位于原始文件保存路径之内
     */
    private static void checkEntryPath(String originDir, String name) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links. With originDir "/data/app/", the
        // name "../x" becomes "/data/x", which lacks the "/data/app/" prefix and is rejected.
        String basePath = new File(originDir).getCanonicalPath();
        String targetPath = new File(originDir + name).getCanonicalPath();
        // The separator is appended so that a sibling such as "/data/apple" does not pass as
        // inside "/data/app"; the base directory itself is accepted.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("patch entry path is outside of " + originDir + " : " + name);
        }
    }

    /**
     * 将文件原始数据copy到patch补丁文件的末尾
     */
    @SuppressLint("infer")
    private void appendFileData(File originFile) throws IOException {
        FileInputStream originFileFis = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // Opens the patch file anew on each call and seeks to its end, so data is only ever
            // appended. Errors are logged and rethrown after both streams are closed.
            originFileFis = new FileInputStream(originFile);
            randomAccessFile = new RandomAccessFile(this.patchFile, "rw");
            randomAccessFile.seek(randomAccessFile.length());
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            while ((len = originFileFis.read(buffer)) != -1) {
                randomAccessFile.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/PatchUtil");
            e.printStackTrace();
            throw e;
        } finally {
            if (randomAccessFile != null)
                randomAccessFile.close();
            if (originFileFis != null)
                originFileFis.close();
        }

    }


    /**
     * 声明 记录要删除的文件信息
     */
    public void recordDelete(String delFileName) throws IOException {
        // A delete entry carries no data, so start and length stay 0 and nothing is appended to
        // the patch file.
        PatchEntity pe = new PatchEntity();
        pe.action = ACTION.ACTION_DEL;
        pe.start = 0;
        pe.length = 0;
        pe.name = delFileName;
        pe.md5String = "";
        LogUtil.logDevOnly("record del file " + pe.name);
        entries.add(pe);
        LogUtil.logDevOnly("record del file complete");
        LogUtil.logDevOnly("");
    }

    /**
     * 声明 记录要添加的文件信息
     */
    public void recordAdd(File originFile, String fileName) throws IOException {
        // A directory yields a data-less ADD entry with start 0, length 0 and an empty md5, the
        // marker applyPatch uses to call mkdirs instead of copying. A path that is neither a
        // directory nor a file records nothing.
        if (originFile != null && originFile.isDirectory()) {
            //创建空目录
            PatchEntity pe = new PatchEntity();
            pe.action = ACTION.ACTION_ADD;
            pe.start = 0;
            pe.length = 0;
            pe.name = fileName;
            pe.md5String = "";
            entries.add(pe);
        } else if (originFile.isFile()) {
            //声明 记录要添加的文件信息
            PatchEntity pe = new PatchEntity();
            pe.action = ACTION.ACTION_ADD;
            // start is taken before appending, so it points at the first copied byte: a 1000-byte
            // patch file plus a 300-byte file gives start 1000, length 300 and a 1300-byte patch
            // file. The entry is added only after the append succeeds.
            pe.start = patchFile.length();
            pe.length = originFile.length();
            pe.name = fileName;
            pe.md5String = ZpathMD5Util.getFileMD5(originFile);
            LogUtil.logDevOnly("add new Data " + originFile.getAbsolutePath() + " to patch ,size:" + pe.length + "bytes");
            appendFileData(originFile);
            LogUtil.logDevOnly("add new Data complete");
            LogUtil.logDevOnly("");
            entries.add(pe);
        }
    }

    /**
     * 声明 记录要差分更新 patch的文件信息
     */
    public void recordDiff(String oldFileDir, String newFileDir, String fileName) throws IOException, InterruptedException {
        // The diff goes to a fixed temp file beside the patch file, cleared first and deleted once
        // its bytes are appended.
        File diffInfo = new File(patchFile.getParent() + File.separator + "file_diff_temp");
        if (diffInfo.exists())
            diffInfo.delete();
        diffInfo.createNewFile();
        LogUtil.logDevOnly("diff between " + oldFileDir + fileName + " AND " + newFileDir + fileName);
        FileDiffer.bsdiff(oldFileDir + fileName, newFileDir + fileName, diffInfo.getAbsolutePath());//比较新旧两文件 记录其中的差分patch
        //添加到补丁区域
        PatchEntity pe = new PatchEntity();
        pe.action = ACTION.ACTION_PATCH;
        pe.start = patchFile.length();
        pe.length = diffInfo.length();
        pe.name = fileName;
        // The MD5 of the new file, not of the diff, is stored so that applyPatch can verify the
        // rebuilt file.
        pe.md5String = ZpathMD5Util.getFileMD5(new File(newFileDir + fileName));//md5 新文件的内容
        LogUtil.logDevOnly("add diff to patch ,size:" + pe.length + "bytes");
        appendFileData(diffInfo);
        LogUtil.logDevOnly("add diff complete");
        LogUtil.logDevOnly("");
        entries.add(pe);
        diffInfo.delete();//delete the temp diff file
    }


    /**
     * 枚举类 操作类型
     * DEL-删除 ADD-添加 PATCH-更新
     */
    public static enum ACTION {ACTION_DEL, ACTION_ADD, ACTION_PATCH}

    /**
     * 补丁操作实体类 PatchEntity
     */
    public static class PatchEntity implements Serializable {
        public ACTION action;//操作类型
        /**
         * Offset relative to the start of the data region, that is, after the 4-byte length and
         * the JSON header.
         */
        public long start;//起始位置
        /**
         * Number of data bytes for this entry; 0 together with start 0 and an empty md5 marks a
         * directory ADD.
         */
        public long length;//长度
        public String name;//该patch作用的文件名
        public String md5String;//目标文件的md5码
    }
}

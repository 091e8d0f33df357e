/*
 * Converts byte arrays to and from gzip format in memory. compress feeds the input through
 * compressStream, which writes it in 2048-byte chunks into a GZIPOutputStream over a
 * ByteArrayOutputStream. decompress reads a GZIPInputStream in 1024-byte chunks into a growing
 * output buffer.
 */
package com.cyrotec.app.internet.ymtinternal.util;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 通过gzip进行压缩
 *
 */
public class CompressUtil {


    /**
     * 功能：输入流数据压缩
     */
    private static void compressStream(InputStream in, OutputStream out) throws Exception {
        GZIPOutputStream gout = new GZIPOutputStream(out); // 将要输出的字节流传给gzip压缩输出流
        byte[] buf = new byte[2048];// 字节数组缓冲区
        int len;// 字节数组缓冲区的长度
        while ((len = in.read(buf, 0, buf.length)) != -1) {
            gout.write(buf, 0, len);
        }
        // finish writes the gzip trailer; without it the result would be an incomplete gzip
        // stream. close also closes the wrapped ByteArrayOutputStream, which still allows
        // toByteArray afterwards.
        gout.finish();
        gout.close();
    }

    /**
     * 功能：字节包的gzip压缩
     */
    public static byte[] compress(byte[] b) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(b); // 取得将要被压缩的字节数组的输入流
        ByteArrayOutputStream out = new ByteArrayOutputStream(); // 初始化一个压缩字节数组的输出流
        compressStream(in, out);
        // Read after compressStream has closed the streams; closing a ByteArrayOutputStream does
        // not discard its contents.
        byte[] bb = out.toByteArray();// 取得压缩后的字节数组
        out.flush();
        out.close();
        return bb;
    }

    /**
     * 功能：将字节包gzip解压
     */
    public static byte[] decompress(byte[] data) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();//创建一个新的 byte 数组输出流
        java.io.ByteArrayInputStream in = new ByteArrayInputStream(data);// 从指定的 byte 数组读取的解压包的输入流
        // The constructor reads the gzip header, so input that is empty or not gzip throws here,
        // before the try, and is not logged.
        GZIPInputStream gin = new GZIPInputStream(in);// 创建一个新的输入流以读取 GZIP 格式的压缩数据
        byte[] buf = new byte[1024];// 字节数组缓冲区
        int num;// 字节数组缓冲区的长度
        // A failure mid-stream is logged and then rethrown to the caller.
        try {
            // read returns -1 at the end of the stream. A zero count writes nothing and the loop
            // continues.
            while ((num = gin.read(buf)) >= 0) {
                output.write(buf, 0, num);
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/util/CompressUtil");
            e.printStackTrace();
            throw e;
        } finally {
            gin.close();
            in.close();
        }
        byte[] bb = output.toByteArray();// 取得解压后的字节数组
        output.close();
        return bb;
    }
}

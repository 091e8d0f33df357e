/*
 * Compresses and decompresses whole byte arrays in memory with GZIP. gzipCompress wraps its input
 * in a stream and passes it to writeGzip, which copies it through a GZIPOutputStream in 2048-byte
 * chunks. gzipDecompress reads a GZIPInputStream back out in 1024-byte chunks. Each method first
 * offers the call to PatchProxy.proxy with changeQuickRedirect and its own number, and returns the
 * proxy's result instead of running its body when isSupported is true.
 */
package com.cyrotec.app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressUtil {

	public static ChangeQuickRedirect changeQuickRedirect;

	public static byte[] gzipCompress(byte[] data) throws Exception {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {
				data }, null, changeQuickRedirect, true, 2726, new Class[] { byte[].class }, byte[].class);
		if (patchProxyResult.isSupported)
			return (byte[]) patchProxyResult.result;
		ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(data);
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		writeGzip(byteArrayIn, byteArrayOut);
		// writeGzip has already finished and closed the GZIP stream, so the trailer is in place
		// before the bytes are taken. Closing a ByteArrayOutputStream does not discard its
		// contents.
		byte[] byteArray = byteArrayOut.toByteArray();
		byteArrayOut.flush();
		byteArrayOut.close();
		return byteArray;
	}

	public static byte[] gzipDecompress(byte[] data) throws IOException {
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {
				data }, null, changeQuickRedirect, true, 2727, new Class[] { byte[].class }, byte[].class);
		if (patchProxyResult.isSupported)
			return (byte[]) patchProxyResult.result;
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(data);
		// The constructor reads the GZIP header at once, so input that is not GZIP throws here,
		// outside the try, and is not logged.
		GZIPInputStream gzipIn = new GZIPInputStream(byteArrayIn);
		byte[] buffer = new byte[1024];
		try {
			int len;
			while ((len = gzipIn.read(buffer)) >= 0)
				byteArrayOut.write(buffer, 0, len);
		} catch (IOException e) {
			LocalLog.log(e, "com/ymt360/app/util/CompressUtil");
			e.printStackTrace();
			throw e;
		}finally{
	        gzipIn.close();
	        byteArrayIn.close();
	    }
		byte[] byteArray = byteArrayOut.toByteArray();
		byteArrayOut.close();
		return byteArray;
	}

	private static void writeGzip(InputStream input, OutputStream output)
			throws Exception {
		if (PatchProxy.proxy(new Object[] { input, output }, null,
				changeQuickRedirect, true, 2728, new Class[] { InputStream.class,
						OutputStream.class }, Void.TYPE).isSupported)
			return;
		
		GZIPOutputStream gzipOut = new GZIPOutputStream(output);
		int MAX_BUFFER_SIZE = 2048;
		byte[] buffer = new byte[MAX_BUFFER_SIZE];
		int byteRead;
		while ((byteRead = input.read(buffer, 0, MAX_BUFFER_SIZE)) != -1) {
			gzipOut.write(buffer, 0, byteRead);
		}
		
		// finish writes the remaining deflated data and the trailer, and close also closes the
		// wrapped output stream.
		gzipOut.finish();
		gzipOut.close();
	}
}

/*
 * Helpers for moving bytes between streams and files, reading whole files into memory,
 * Java-serializing one object or a growing list of objects, pulling one named entry out of a zip
 * stream, deleting or listing directory trees, and publishing an image to the shared picture
 * collection. Most methods catch their own I/O errors, log them through LocalLog and return false,
 * null, an empty list or nothing. The object-list methods work as a pair: appendObjectList adds
 * batches to one file, and readObjectList reads every batch back in order. The byte readers and
 * the stream-to-file copiers close the stream they are given.
 */
package com.cyrotec.app.persistence;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.facebook.infer.annotation.SuppressLint;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@NBSInstrumented
public class FileStorageUtil {

	/**
	 * True only for the exact MEDIA_MOUNTED state, so a read-only or removed card gives false.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/*
	 * copy file from sourcefile to destFile
	 */
	public static void copyFile(File srcFile, File destFile) {
		// A missing or unreadable source is logged and the method returns without creating the
		// destination.
		FileInputStream sourcestream = null;
		try {
			sourcestream = new FileInputStream(srcFile);
			// writeStreamToFile closes the source itself, so the close in the finally block below
			// runs on an already closed stream.
			writeStreamToFile(sourcestream, destFile);
		} catch (FileNotFoundException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} finally {
			try {
				if(sourcestream!=null){
				sourcestream.close();
				}
			} catch (IOException e) {
				LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
				e.printStackTrace();
			}
		}
	}

	/*
	 * read file via inputsteam and then write it to targetfile
	 */
	public static void writeStreamToFile(InputStream sourcestream, File targetfile) {
		// Parent folders are created only when the target is new; an existing target already has
		// them.
		if (!targetfile.exists()) {
			File parenDirectory = targetfile.getParentFile();
			if (!parenDirectory.exists()) {
				parenDirectory.mkdirs();
			}
		}
		int len = -1;
		FileOutputStream os = null;
		try {
			// Opening without append mode truncates any existing target, so a failure mid-copy
			// leaves a partial file.
			os = new FileOutputStream(targetfile);
			byte[] buffer = new byte[512];
			while ((len = sourcestream.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
			if (sourcestream != null) {
				try {
					sourcestream.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * make the directory specified
	 */
	public static boolean createDirectory(String folder) {
		// An existing path counts as success; the result of mkdirs matters only when the path is
		// new.
		if (folder == null) {
			return false;
		}
		File file = new File(folder);
		if (!file.exists()) {
			return file.mkdirs();
		}
		return true;
	}

	/*
	 * extract zip entry to targetfile
	 */
	public static boolean extractZipEntry(InputStream sourceInputStream, File targetfile) {
		ZipInputStream zipinputstream = null;
		ZipEntry zipentry;
		FileOutputStream outzipfile = null;
		byte[] buffer = new byte[1024];
		int len;
		try {
			zipinputstream = new ZipInputStream(sourceInputStream);

			zipentry = zipinputstream.getNextEntry();
			while (zipentry != null) {
				String entryName = zipentry.getName();
				// Each matching entry opens a fresh FileOutputStream, so a later entry with the
				// same name overwrites an earlier one.
				if (entryName != null && targetfile != null && entryName.equals(targetfile.getName())) {
					outzipfile = new FileOutputStream(targetfile);
					while ((len = zipinputstream.read(buffer)) > 0) {
						outzipfile.write(buffer, 0, len);
					}
				}
				zipentry = zipinputstream.getNextEntry();
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			return false;
		} finally {
			// Closing the ZipInputStream also closes the caller's source stream.
			if (zipinputstream != null) {
				try {
					zipinputstream.closeEntry();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
				try {
					zipinputstream.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
			if (outzipfile != null) {
				try {
					outzipfile.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Deletes depth-first because File.delete refuses a non-empty directory; every delete result
	 * is ignored.
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory == null || !fileOrDirectory.exists()) {
			return;
		}
		if (fileOrDirectory.isDirectory()) {
			File[] subFiles = fileOrDirectory.listFiles();
			if (subFiles != null) {
				for (File subFile : subFiles) {
					deleteRecursively(subFile);
				}
			}
		}
		fileOrDirectory.delete();
	}

	/**
	 * Deletes every file in the tree but keeps each directory, the root included: for dir/a.txt
	 * and dir/sub/b.txt both files go while dir and dir/sub remain. The result is always true.
	 */
	public static boolean clearDirectory(File fileOrDirectory) {
		if (fileOrDirectory == null || !fileOrDirectory.exists()) {
			return true;
		}
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
		} else if (fileOrDirectory.isDirectory()) {
			File[] childFile = fileOrDirectory.listFiles();
			if (childFile != null) {
				for (int i = 0; i < childFile.length; i++) {
					clearDirectory(childFile[i]);
				}
			}
		}
		return true;
	}

	 /**
	  * Returns null for a null path, a missing path, a non-directory or a failed listing.
	  * Otherwise returns an Arrays.asList view of the listing, which cannot grow or shrink, sorted
	  * by last-modified time: times 300, 100 and 200 come out as 100, 200, 300 when ascending and
	  * as 300, 200, 100 otherwise.
	  */
	 public static List<File> listFilesSortedByTime(String filePath,final boolean ascending) {
		if (filePath == null) {
			return null;
		}
		File file = new File(filePath);
		if (!file.exists() || (!file.isDirectory())) {
			return null;
		}
		 File[] files = file.listFiles();
		 if(files==null) return null;
		List<File> fileList = Arrays.asList(files);
		Collections.sort(fileList, new Comparator<File>() {

				@Override
				public int compare(File f1, File f2) {
					if (ascending) {
						// The comparator never returns 0; two files with the same time compare as
						// -1 here and as 1 in the descending branch.
						return f1.lastModified() <= f2.lastModified() ? -1 : 1;
					}else{
						return f1.lastModified() > f2.lastModified() ? -1 : 1;
					}
				}
			});
		return fileList;
	}

	/*
	 * check whether external storage is available, unavailable situation like sdcard is unmounted,is read-only,is shared via USB etc.
	 */
	public static boolean isExternalStorageAvailable() {
		// Same test as isExternalStorageMounted.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	public static byte[] readFileToBytes(File file) throws IOException {
		// The FileInputStream opened here is closed by readStreamToBytes.
		return readStreamToBytes(new FileInputStream(file));
	}

	/**
	 * Buffers the whole stream in memory in 1024-byte reads. A read error is logged and rethrown,
	 * and the stream is closed whether the read succeeds or fails.
	 */
	public static byte[] readStreamToBytes(InputStream finputStream) throws IOException {
		BufferedInputStream inStream = new BufferedInputStream(finputStream);

		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			throw e;
		} finally {
			try {
				finputStream.close();
			} catch (IOException e) {
				LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
				e.printStackTrace();
			}
			try {
				inStream.close();
			} catch (IOException e) {
				LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
				e.printStackTrace();
			}
			try {
				baos.close();
			} catch (IOException e) {
				LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Static, so these fields hold the streams of whichever readObjectList call ran last, shared
	 * by every caller.
	 */
	private static FileInputStream sourceStream;
	private static ObjectInputStream sourceObjectStream;
	/**
	 * Reads the objects of a file written by writeObject or appendObjectList and returns them in
	 * write order. A missing or empty file gives an empty list.
	 */
	public static <T> List<T> readObjectList(File file) {
		List<T> list = new ArrayList<T>();
		try{
			sourceStream = new FileInputStream(file);
			sourceObjectStream = new ObjectInputStream(sourceStream);
			Object obj = null;
			// Reading ends when readObject throws EOFException at the end of the file; that
			// exception is caught below, and the objects read so far are still returned. The cast
			// is unchecked, so a wrong element type fails only when the caller uses an element.
			while ((obj = sourceObjectStream.readObject()) != null) {
				@SuppressWarnings("unchecked")
				T cast = (T) obj;
				list.add(cast);
			}
			sourceObjectStream.close();
			sourceStream.close();
		}catch(Exception e){
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		}finally{
			if(sourceStream != null){
				try{
					sourceStream.close();
				}catch(IOException e){
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
			if(sourceObjectStream != null){
				try{
					sourceObjectStream.close();
				}catch(IOException e){
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns the first serialized object in the file, or null when the file is missing, the
	 * stream is corrupt or the class cannot be found.
	 */
	public static Object readObject(File file) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			file.length();
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			Object retObject = ois.readObject();
			// Closed here on success and again in the finally block; the second close has no
			// further effect.
			ois.close();
			fis.close();
			return retObject;
		} catch (FileNotFoundException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} catch (IOException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException ex) {
					LocalLog.log(ex, "com/ymt360/app/persistence/FileStorageUtil");
					ex.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * Inserts a row for a PNG under the Pictures folder, then decodes imageFile and re-encodes it
	 * into the new entry. When the insert returns no Uri, nothing is written.
	 */
	public static void saveImageToGallery(Context context, File imageFile) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DESCRIPTION, "This is an image");
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "Image.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The title is the current millisecond clock value followed by ".png".
		values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis() + ".png");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

		Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver resolver = context.getContentResolver();

		Uri insertUri = resolver.insert(external, values);

		if (insertUri != null) {
			OutputStream os = null;
			try {
				os = resolver.openOutputStream(insertUri);
				// PNG is lossless, so the quality value 100 has no effect.
				NBSBitmapFactoryInstrumentation.decodeFile(imageFile.getAbsolutePath()).compress(Bitmap.CompressFormat.PNG, 100, os);

			} catch (IOException e) {
				LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static boolean writeString(File file, String content) {
		// String.getBytes uses the platform default charset.
		return writeBytes(file, content.getBytes());
	}
	/**
	 * Overwrites the file and returns true only after the write, both flushes and both closes
	 * succeed; on failure it returns false and may leave a partial file.
	 */
	public static boolean writeBytes(File file, byte[] content) {
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		try {
			fos = new FileOutputStream(file);
			dos = new DataOutputStream(fos);
			dos.write(content);
			dos.flush();
			fos.flush();
			dos.close();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} catch (IOException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public static void writeStreamToFileStream(File file, InputStream stream) throws IOException {
		// A null stream, or one reporting zero bytes available right now, is rejected before the
		// file is created.
		if (stream == null || stream.available() == 0) {
			throw new IOException();
		}

		// Copy errors inside the loop are logged and swallowed, so the method can return normally
		// with a partial file; the input stream is closed only after the output is closed.
		final OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int bytesRead;
			while ((bytesRead = stream.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
			out.flush();
		} catch (IOException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} finally {
			out.close();
		}

		stream.close();
	}

	/**
	 * Overwrites the file with a new stream header and one object, which readObject reads back;
	 * readObjectList also reads it back as a one-element list.
	 */
	public static boolean writeObject(File file, Object data) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(data);
			oos.flush();
			fos.flush();
			oos.close();
			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} catch (IOException e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	@SuppressLint("infer")
	public static <T> boolean appendObjectList(File file, List<T> objectList) {
		if (objectList == null || objectList.size() <= 0) {
			return false;
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// Append mode creates a missing file, so the length check below sees 0 and writes a
			// full header.
			fos = new FileOutputStream(file, true);
			if (file.length() < 1) {
				oos = new ObjectOutputStream(fos);
			} else {
				oos = new AppendableObjectOutputStream(fos);
			}
			for (T object : objectList) {
				oos.writeObject(object);
			}
			oos.flush();
			fos.flush();
			return true;
		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/persistence/FileStorageUtil");
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * ObjectOutputStream that writes no header, so that its output can follow data already in a
	 * file.
	 */
	static class AppendableObjectOutputStream extends ObjectOutputStream {

	    public AppendableObjectOutputStream(OutputStream out) throws IOException {
	        super(out);
	    }

	    protected AppendableObjectOutputStream() throws IOException, SecurityException {
	        super();
	    }

	    // No header, so appended objects continue the stream already in the file; the reset mark
	    // makes the reader drop the earlier batches' back-references, as this stream starts afresh
	    @Override
	    protected void writeStreamHeader() throws IOException {
	        reset();
	    }
	}

	/**
	 * Same as readFileToBytes.
	 */
	public static byte[] readBytes(File file) throws IOException {
		return readFileToBytes(file);
	}
}

/*
 * Holds the settings for one HTTP download (URL, timeouts, save path, target ImageView, sample
 * size and quality) and streams a response body to savePath while reporting progress to a
 * listener. download reads the status from the connection field, passes a 2xx body to writeToFile
 * and throws ZPathException for any other code. The connection must be assigned before download or
 * configureConnection is called, and configureConnection must run before the request is sent. run
 * does nothing.
 */
package com.cyrotec.app.zpath;

import android.widget.ImageView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ZPathApiRunnable implements Runnable{

	/**
	 * Leaves imageView null and width, sampleSize and quality at 0.
	 */
	public ZPathApiRunnable(int timeout, String url, String savePath, String fallbackUrl, ZPathDownloadRunnableListerner listener){
		this.timeout = timeout;
		this.url = url;
		this.savePath = savePath;
		this.fallbackUrl = fallbackUrl;
		this.listener = listener;		
	}
	
	public ZPathApiRunnable(int timeout, String url, ImageView imageView, int width, String savePath, String fallbackUrl, int sampleSize, int quality, ZPathDownloadRunnableListerner listener){
		this.timeout = timeout;
		this.url = url;
		this.imageView = imageView;
		this.width = width;
		this.savePath = savePath;
		this.fallbackUrl = fallbackUrl;
		this.sampleSize = sampleSize;
		this.quality = quality;
		this.listener = listener;	
	}

	public final int getTimeout() {
		return timeout;
	}

	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Both constructors overwrite this 30-second default with their argument; it becomes the read
	 * timeout.
	 */
	private int timeout = 30 * 1000;
	
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final ImageView getImageView() {
		return imageView;
	}

	public final void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}


	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}


	public final String getSavePath() {
		return savePath;
	}

	public final void setSavePath(String savePath) {
		this.savePath = savePath;
	}


	public final String getFallbackUrl() {
		return fallbackUrl;
	}

	public final void setFallbackUrl(String fallbackUrl) {
		this.fallbackUrl = fallbackUrl;
	}


	public final int getSampleSize() {
		return sampleSize;
	}

	public final void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	public final int getQuality() {
		return quality;
	}

	public final void setQuality(int quality) {
		this.quality = quality;
	}
	
	public final ZPathDownloadRunnableListerner getListener() {
		return listener;
	}

	public final void setListener(ZPathDownloadRunnableListerner listener) {
		this.listener = listener;
	}

	private String url;
	public ImageView imageView;
	int width;
	String savePath;
	String fallbackUrl;
	int sampleSize;
	int quality;
	private ZPathDownloadRunnableListerner listener; 

	/**
	 * Shared by download, writeToFile and configureConnection, none of which opens it.
	 */
	HttpURLConnection connection;
	@Override
	public void run() {
		 	
	}
	
	/**
	 * With end "\r\n", name "a" and value "1" this writes "\r\na\r\n1" as UTF-8.
	 */
	private void writeParams(DataOutputStream dos, String exXmlName , String end, String value ) throws IOException{
		dos.write((end + exXmlName + end + value).getBytes("utf-8"));
		dos.flush();
	}
	
	public void download(boolean writeToFile)
	        throws Throwable {

	   InputStream in = null;
	    try {
	      // getResponseCode sends the request if it has not gone out yet and blocks until the
	      // status line arrives.
	      int code = connection.getResponseCode();
	      if (code >= 200 && code < 300) {
	        in = connection.getInputStream();
	        this.writeToFile(connection.getContentType(), connection.getContentLength(), in, writeToFile);
	        return;
	      } else if (code >= 300 && code < 400) {
	        // Redirects and errors throw the same exception, told apart only by the code it
	        // carries.
	        throw new ZPathException(code, connection.getURL().toString());
	      } else {
	        throw new ZPathException(code, connection.getURL().toString());
	      }
	    } finally {
	      // in stays null for non-2xx codes; writeToFile leaves the stream open, so it is closed
	      // here.
	      if (in != null) {
	        try {
	          in.close();
	        } catch (Exception e) {
	          e.printStackTrace();
	        }
	      }
	    }
	  }

	public void  writeToFile(String contentType,int contentLength, InputStream in, boolean writeToFile) throws Throwable {
	   
	  File file = null;
	  FileOutputStream out = null;
	  String disposition = connection.getHeaderField("Content-Disposition");
	  if (disposition != null) {
	    String[] params = disposition.split(";");


	    for (int i = 0; i < params.length; i++) {
	      // The limit of 2 keeps later '=' in the value, so "filename=a=b.txt" splits into
	      // "filename" and "a=b.txt".
	      String[] pair = params[i].split("=", 2);
	      if (pair.length == 2 && pair[0].trim().compareToIgnoreCase("filename") == 0) {
	    	  pair[1].trim();
	      }
	    }

	  }

	  // the file is always written to savePath, whatever the header names
	  if (this.listener != null) {
	    // With no listener no file is opened, so the body is read and counted but not saved.
	    file = new File(savePath);
	    out = new FileOutputStream(file);
	  }
	  int totalRead = 0;
	  byte[] buffer = new byte[4 * 1024];
	    try {
		      // The loop ends when read returns -1 at end of stream.
		      for (int read; (read = in.read(buffer)) > 0;) {
		        if (out != null) {
		          out.write(buffer, 0, read);
		        }
		        totalRead += read;
		        if (listener != null) {
		          // A 10000-byte body read in full 4096-byte chunks reports totals 4096, 8192 and
		          // 10000; contentLength is -1 when the server gave none.
		          listener.onReceiving(this,0, read, totalRead , contentLength);
		        }
		      }
		      // onCompleted fires when the bytes read equal the declared length, or when no length
		      // was declared (-1). So a short body never completes; e.g. 8192 read of 8192 does.
		      // writeToFile does not change the call.
		      if ((contentLength < 0 || totalRead == contentLength) && listener != null) {
		    	  if(writeToFile){
			    	  listener.onCompleted(this,file);
		    	  }else{
		    		  listener.onCompleted(this,file);
		    	  }
		      }
	  } finally {
	    // The file is closed even if reading or a listener callback throws.
	    if (out != null) {
	      try {
	        out.close();
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	    }
	  }
	}
	
	private void configureConnection() throws IOException {
	    // The connect timeout is fixed at 10 seconds; the read timeout comes from the timeout
	    // field.
	    connection.setConnectTimeout(10 * 1000);
	    connection.setReadTimeout(timeout);
	    connection.setRequestMethod("GET");
	  }
	
	
}

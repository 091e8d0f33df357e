/*
 * Runs one HTTP request on its own thread. run picks a multipart upload when a files map is set, a
 * plain GET when the method is exactly "GET", and a form POST otherwise; the headers map supplies
 * the body's form fields. The do* methods open the shared connection field, openRequestStream
 * configures it, and readResponse then reads the status. A 2xx body is either parsed into a
 * JSONObject or streamed to a file, and the result goes to the listener's onCompleted; other
 * statuses and failures reach onError. Whatever happens, run finally removes the task from
 * ZpathDownloadManager and disconnects.
 */
package com.cyrotec.app.zpath;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.BaseAppConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * ZPath API task that runs one HTTP request on its own thread.
 */
public class ZPathApiTask extends Thread{

    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
	public static final String CHARSET_UTF8 = "UTF-8";
    /**
     * Header name that syncCookies matches case-insensitively.
     */
    public final String cookieHeader = "Set-Cookie";
    /**
     * Listener is used when the job is accomplished or occurs errors
     */
	private ZPathListerner listener;
	private DefaultHttpClient httpClient = null;

	/**
	 * extras save temporary data for the future usages.
	 */
	private Map<String, Object> extras;
	private String requestTag;
	private String referer;
	/**
	 * Entries become form fields in the request body, urlencoded for POST and text parts for
	 * multipart; openRequestStream sets no request header from them.
	 */
	private Map<String, String> headers;
	/**
	 * Any non-null map, even an empty one, sends run down the multipart path.
	 */
	private Map<String, File> files;
	private boolean useCache;
	private String url;
	/**
	 * Only the exact string "GET" selects doGet; null or empty becomes POST in openRequestStream.
	 */
	private String method;
	private boolean silent;
	/**
	 * When true, a 2xx body is streamed to a file by saveResponseBody instead of being parsed as
	 * JSON.
	 */
	boolean saveToFile;
	/**
	 * audioMode, apkMode and sdcardMode choose the fallback output file in saveResponseBody,
	 * tested in that order.
	 */
	private boolean audioMode;
	private boolean ignoreErrors;
	private boolean apkMode;
	private boolean sdcardMode;
	private String note;
	boolean syncMode;

    /**
     * Initial a new zpath api task.
     *
     * @param config
     */
	public ZPathApiTask(ZpathCallParams config){
		super();
		
		this.listener = config.getListener();
		
		this.requestTag = config.getRequestTag();
		this.referer = config.getReferer();
		this.headers = config.getHeaders();
		this.files = config.getFiles();
		this.useCache = config.isCached();
		this.method = config.getMethod();
		// silent takes the params' autoRetry flag.
		this.silent = config.autoRetry;

        String ytargets = config.getUrl();
        // A null or empty URL falls back to ZpathConfig.defaultUrl, read now, so later changes to
        // that field do not affect this task.
        if (TextUtils.isEmpty(ytargets)) {
            this.url = ZpathConfig.defaultUrl;
        } else {
            this.url = ytargets;
        }
		// Flags are copied under other names: async to syncMode, noCache to ignoreErrors,
		// keepConnection to audioMode, multipart to apkMode and keepAlive to sdcardMode.
		this.syncMode = config.isAsync();

		this.ignoreErrors = config.isNoCache();
		this.saveToFile = config.saveToFile;
		this.audioMode = config.keepConnection;
		this.apkMode = config.isMultipart();
		this.sdcardMode = config.isKeepAlive();
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	final public boolean isApkMode() {
		return apkMode;
	}

	final public void setApkMode(boolean apkMode) {
		this.apkMode = apkMode;
	}

	final public boolean isSdcardMode() {
		return sdcardMode;
	}

	final public void setSdcardMode(boolean sdcardMode) {
		this.sdcardMode = sdcardMode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, Object> getExtras() {
		return extras;
	}

	public void setExtras(Map<String, Object> extras) {
		this.extras = extras;
	}

	public String getRequestTag() {
		return requestTag;
	}

	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, File> getFiles() {
		return files;
	}

	public void setFiles(Map<String, File> files) {
		this.files = files;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	@Override
	public void run() {
		try {
            // files is checked first, so a task with files always uploads multipart whatever its
            // method; the "GET" test is case-sensitive, and a null method goes to doPost.
            if (files != null) {
                doMultipart();
            } else if (method != null && method.equals("GET")) {
                doGet();
            } else {
                doPost();
            }
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();			
			if(listener!=null){
				listener.onError(this, e);
			}
		}finally{
			// Always deregisters the task so ZpathDownloadManager can start another; cancel also
			// sets this thread's interrupt flag before the connection is dropped.
			List<ZPathApiTask> apiTasks = new ArrayList<ZPathApiTask>();
			apiTasks.add(ZPathApiTask.this);
			ZpathDownloadManager.getInstance().cancel(apiTasks);
			if(connection!=null){
				try{
					connection.disconnect();
				}catch(Exception e){}
			}			
		}		
	}
	
	/**
	 * Set by doGet, doPost or doMultipart, then read by openRequestStream, readResponse,
	 * saveResponseBody and syncCookies, so it must be opened before any of those run.
	 */
	HttpURLConnection connection;

	public void doPost() throws Exception {		
		DataOutputStream dos = null;
		connection = null;
		try {
			connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url)
					.openConnection());
			// Configures the connection and opens its output stream, which connects, so every
			// request property has to be set inside that call.
			dos = openRequestStream(CONTENT_TYPE_FORM, null);
			// With no headers map the POST goes out with an empty body.
			if (getHeaders() != null) {
				writeFormBody(dos);
			}
			readResponse();
		} finally {
			if (dos != null) {
				dos.close();
			}
		}
	}
		
	/**
	 * Skips openRequestStream, so no timeouts or content type are set and the connection keeps its
	 * default GET method with no body.
	 */
	public void doGet() throws Exception {
		DataOutputStream dos = null;
		connection = null;
		if(url.equals("http://dldir1.qq.com/foxmail/weixin503android354.apk")){
			System.out.println("path:" + url);
		}
		try {
			connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url)
					.openConnection());
			readResponse();						
		} finally {
			if (dos != null) {
				dos.close();
			}
		}
	}
	
	public void doMultipart() throws Exception {
		DataOutputStream baos = null;

		// A random UUID serves as the part delimiter, making it unlikely to occur inside a field
		// or a file.
		String boundary = UUID.randomUUID().toString();
		String prefix = "--";// 前缀
		String end = "\r\n";
		String path = getUrl();
		URL serverUrl = new URL(path);
		connection = null;
		try {
			connection = (HttpURLConnection) NBSInstrumentation.openConnection(serverUrl
					.openConnection());
			baos = openRequestStream("multipart/form-data", boundary);
			// Parts go out in a fixed order: text fields, then files, then the closing delimiter,
			// which must come last.
			if (getHeaders() != null) {
				writeFormFields(baos, boundary, prefix, end, CHARSET_UTF8);
			}
			 if (files != null) {
				 writeFileParts(baos, boundary, prefix, end, CHARSET_UTF8);
			 }

			writeBoundary(baos, boundary, prefix, end);
			readResponse();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Writes the closing delimiter, "--" + boundary + "--" + CRLF, which ends the multipart body.
	 */
	private void writeBoundary(DataOutputStream fos, String boundary,
			String prefix, String end) throws IOException {
		fos.write((prefix + boundary + prefix + end).getBytes("utf-8"));
		fos.flush();
	}

	private void writeFileParts(DataOutputStream fos, String boundary,
			String prefix, String end, String encoding) throws IOException,
			FileNotFoundException {
			int fileLength = 0;

			if (files != null) {
				for (String stringKey : files.keySet()) {
					fileLength += files.get(stringKey).length();
				}
			}

			int sent = 0;

		for (Map.Entry<String, File> entry : files.entrySet()) {
			// Each part's field name is the map key and its filename is File.getName(); every file
			// is declared image/jpeg whatever its content.
			String temp = "Content-Disposition: form-data; "
					+ "name=\"" + entry.getKey() + "\"; filename=\""
					+ entry.getValue().getName() + "\"" + "\r\n"
					+ "Content-Type:  image/jpeg" + "\r\n" + "\r\n";
			fos.write((prefix + boundary + end + temp).getBytes("utf-8"));
			InputStream fis = new FileInputStream(entry.getValue());
			try {
				// Copies in 4 KB chunks so a file is never held whole in memory.
				byte[] buffer = new byte[1024 * 4];
				int len;
				while ((len = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					sent += len;
					fileLength -= len;
				}
					System.out.println("baos sent"+sent);
				// The CRLF ends the file data before the next delimiter.
				fos.write((end).getBytes("utf-8"));
			} finally {
				fis.close();
			}
		}

	}

	/**
	 * Each entry becomes a text/plain part: key a with value b gives the delimiter line, a
	 * Content-Disposition with name="a", two more header lines, a blank line, then b; encoding
	 * only labels the charset, the bytes are always UTF-8.
	 */
	private void writeFormFields(DataOutputStream fos, String boundary,
			String prefix, String end, String encoding) throws IOException,
			UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();

		for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
			sb.append(prefix);
			sb.append(boundary);
			sb.append(end);
			sb.append("Content-Disposition: form-data; name=\""
					+ entry.getKey() + "\"" + end);
			sb.append("Content-Type: text/plain; charset=" + encoding + end);
			sb.append("Content-Transfer-Encoding: 8bit" + end);
			sb.append(end);
			sb.append(entry.getValue());
			sb.append(end);
		}
		fos.write(sb.toString().getBytes("utf-8"));
	}

	public void readResponse() throws Exception {		
		InputStream response = null;
		try {
			// Sends the request if it has not gone out yet and blocks for the status; a network
			// failure throws here and reaches onError through run.
			int responseCode = this.connection.getResponseCode();
			ZPathException apiError = null;
			if (responseCode >= 200 && responseCode < 300) {
                response = connection.getInputStream();
                String contentType = connection.getContentType();
                // Holds -1 when the server sends no Content-Length.
                int contentLength = connection.getContentLength();
                if(this.saveToFile){
                    saveResponseBody(contentType, contentLength, response);
                }else{
                    readJsonBody(response);
                }
			} else if (responseCode >= 300 && responseCode < 400) {
				apiError = new ZPathException(responseCode, connection.getURL()
						.toString());
				// The task deregisters before throwing; run's finally deregisters again, which
				// only repeats the removal and the interrupt.
				List<ZPathApiTask> apiTasks = new ArrayList<ZPathApiTask>();
				apiTasks.add(ZPathApiTask.this);
				ZpathDownloadManager.getInstance().cancel(apiTasks);
				throw apiError;
			} else {
				apiError = new ZPathException(responseCode, connection.getURL()
						.toString());
				List<ZPathApiTask> apiTasks = new ArrayList<ZPathApiTask>();
				apiTasks.add(ZPathApiTask.this);
				ZpathDownloadManager.getInstance().cancel(apiTasks);
				throw apiError;
			}
		} finally {
			if (response != null) {
				try {
					response.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	public void onFinish() throws Exception {
	}
		

	/**
	 * Streams the body to a file chosen by the listener or by the mode flags, reporting progress
	 * per chunk; a listener, when set, must be a ZPathDownloadListerner, because it is cast before
	 * use.
	 */
	public void saveResponseBody(String contentType, int contentLength, InputStream response) throws IOException {		
		int totalRead = 0;		
		// Read the file name from the Content-Disposition header
		FileOutputStream baos = null;
		String contentDisposition = connection.getHeaderField("Content-Disposition");
		String fileName = "";
		// Takes the last filename entry: attachment; filename="a/b.apk" splits into attachment and
		// filename="a/b.apk", giving b.apk still wrapped in its quotes.
		if(contentDisposition!=null){
			String[] parts = contentDisposition.split(";");
			for(int i=0;i<parts.length;i++){
				String[] keyValue = parts[i].split("=", 2);
				if(keyValue.length==2){
					if(keyValue[0].trim().compareToIgnoreCase("filename")==0)
						fileName = stripDirectories(keyValue[1].trim());
				}
			}
		}		
		// Stored so listeners can read it through getExtra; dropped when extras was never set.
		putExtra("temp_disposition_filename", fileName);
		
		File outputFile = null; // The target output file of stream is saved
		
//		Check whether user has listenered to start event	
		if(this.listener!=null){
			outputFile = ((ZPathDownloadListerner)this.listener).onStart(this, contentLength, fileName);
				
			// A File returned by onStart takes priority over the mode-based fallbacks below.
			if(outputFile!=null){
				baos = new FileOutputStream(outputFile);
			}else{
				File dir = new File(BaseAppConstants.downloadPath);
				if(!dir.exists()){
					dir.mkdirs();
				}
				// The URL bytes go through MD5.hexDigest to name the .amr or .apk file under
				// BaseAppConstants.downloadPath.
				if (this.audioMode) {
					outputFile = new File(dir, MD5.hexDigest(url.getBytes()) + ".amr");
				} else if (apkMode) {
					outputFile = new File(dir, MD5.hexDigest(url.getBytes()) + ".apk");
				} else if(sdcardMode){
					dir = new File(BaseAppConstants.sdcardPath);
					if(!dir.exists()){
						dir.mkdirs();
					}
					// Uses the text after the URL's last File.separator, so a URL ending in
					// /files/app.apk gives app.apk, passed through stripDirectories.
					outputFile = new File(dir, stripDirectories(url.substring(url.lastIndexOf(File.separator)+1)));
				}
				baos = new FileOutputStream(outputFile);
			}
		}
			
		byte[] buffer = new byte[1024];
		int read;
		try {
			while ((read = response.read(buffer)) > 0) {
				if(baos != null){
					baos.write(buffer, 0, read);
				}				
				totalRead+=read;
				
//				Call onReceiving event if it is ZPathDownloadListerner
				if(this.listener!=null && this.listener instanceof ZPathDownloadListerner){
					((ZPathDownloadListerner)this.listener).onReceiving(this, 0, read, totalRead, contentLength);
				}
			}
			
			// Completion needs an unknown length (-1) or an exact match: with Content-Length 5000
			// and a stream ending at 4096 bytes, neither onCompleted nor this cancel runs, though
			// run's finally still deregisters.
			if(contentLength < 0 || totalRead==contentLength){
				if(this.listener!=null){
					this.listener.onCompleted(this, outputFile);
				}
				List<ZPathApiTask> tasks = new ArrayList<ZPathApiTask>();
				tasks.add(this);
				ZpathDownloadManager.getInstance().cancel(tasks);				
			}						
		} finally {
			if(baos!=null){
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}
	}
	
	/**
	 * Keeps only the text after the last slash or backslash and keeps surrounding double quotes:
	 * quoted ..\x.txt gives quoted x.txt, plain a/b/c gives c, and a bare . or .. becomes empty.
	 */
	private static String stripDirectories(String name) {
		boolean quoted = name.length() > 1 && name.startsWith("\"") && name.endsWith("\"");
		String inner = quoted ? name.substring(1, name.length() - 1) : name;
		inner = inner.substring(Math.max(inner.lastIndexOf('/'), inner.lastIndexOf('\\')) + 1);
		if (inner.equals(".") || inner.equals("..")) {
			inner = "";
		}
		return quoted ? "\"" + inner + "\"" : inner;
	}

	/**
	 * Does nothing while extras is null, which it is until setExtras is called.
	 */
	public void putExtra(String key, String value){
		if(this.extras!=null){
			if(value==null){
				this.extras.remove(key);
			}
			this.extras.put(key, value);
		}
	}
	
	/**
	 * Needs setExtras to have been called; with extras null this throws NullPointerException.
	 */
	public Object getExtra(String key){
		return this.extras.get(key);
	}
	

	/**
	 * Buffers the whole body, decodes it as UTF-8 and hands the resulting JSONObject to
	 * onCompleted.
	 */
	public void readJsonBody(InputStream response) throws Exception {
		int read;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 4];
		// We use 4 KB buffer
		try {
			while ((read = response.read(buffer)) > 0) {
				baos.write(buffer, 0, read);
			}
			// Trimming drops surrounding whitespace and line breaks before parsing.
			String json = baos.toString("utf-8").trim();
			System.out.println("baos:" + json);
			JSONObject jo= NBSJSONObjectInstrumentation.init(json);
			if(this.listener!=null){
				this.listener.onCompleted(this, jo);
			}			
		} finally {
			
			if(baos!=null){
				try {
					baos.close();					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}
	}
		
	/**
	 * Passes every Set-Cookie value list to ZPathApi.setNames, skipping the null key that
	 * HttpURLConnection uses for the status line; the connection must already hold its response.
	 */
	public void syncCookies() {
		
		//Sync cookie from response
		Map<String, List<String>> headerFields = connection.getHeaderFields();
		
		for(String key : headerFields.keySet()){
			if(key!=null && key.equalsIgnoreCase(this.cookieHeader)){
				ZPathApi.getInstance().setNames(headerFields.get(key));
			}			
		}
	}
	
	/**
	 * Builds an urlencoded body: entries a="x y" and b="1" give a=x+y&b=1 in map iteration order;
	 * only values are encoded, keys go in as they are.
	 */
	public void writeFormBody(DataOutputStream dos) throws Exception {
		StringBuilder sb = new StringBuilder();
		System.out.println("the rubbish  value :" + sb.toString());
		for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey());
			sb.append('=');
			sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		System.out.println("isissisisisi:" + sb.toString());

		dos.write(sb.toString().getBytes("utf-8"));
	}

	private DataOutputStream openRequestStream(String contentType,
			String boundary) throws IOException {
		// Connect timeout is 10 s; the read timeout is 60 s when there are files to upload,
		// otherwise 30 s.
		connection.setConnectTimeout(10 * 1000);
        if(files!=null && files.size()>0){
            connection.setReadTimeout(60 * 1000);
        }else{
            connection.setReadTimeout(30 * 1000);
        }

		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
        // A null or empty method means POST; any other value is used as given, even on the
        // multipart path.
        if(method ==null || "".equals(method)){
		        connection.setRequestMethod("POST");
        }else{
            connection.setRequestMethod(method);
        }

        // Connection: close asks the server not to keep the socket for reuse.
        connection.setRequestProperty("Connection", "close");
		connection.setRequestProperty("Charset", "UTF-8");
		if (contentType != null) {
			// Multipart types carry the boundary, e.g. multipart/form-data;boundary=<uuid>; form
			// posts pass none.
			if (boundary != null && boundary.length() != 0) {
				connection
						.setRequestProperty("Content-Type", contentType + ";boundary="
								+ boundary);
			} else {
				connection.setRequestProperty("Content-Type", contentType);
			}
		}

		// getOutputStream connects, so nothing above may move below it; callers write the body and
		// readResponse then reads the reply.
		return new DataOutputStream(
				connection.getOutputStream());
	}	
}

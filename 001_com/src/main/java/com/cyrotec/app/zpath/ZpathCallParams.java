/*
 * Holds the settings for one request, which the ZPathApiTask constructor copies into the task;
 * several flags change meaning on the way, as noted on each field. setListener wraps the callback
 * in a ZpathListernerProxy, while setRawListener stores it unwrapped.
 */
package com.cyrotec.app.zpath;

import java.io.File;
import java.util.Map;

/**
 * Assembly the request parameters
 */
public class ZpathCallParams {
    /**
     * 回调
     */
    private ZPathListerner listener;
    /**
     * 标签
     */
    private String requestTag;
    private String referer;
    /**
     * The task sends these as form fields in the request body, not as HTTP headers.
     */
    private Map<String, String> headers;
    /**
     * A non-null map, even an empty one, makes the task upload multipart/form-data.
     */
    private Map<String, File> files;
    /**
     * When null or empty the task falls back to ZpathConfig.defaultUrl at construction.
     */
    private String url;
    private String host;
    /**
     * Becomes the task's audioMode: a download with no listener-chosen file is saved as an .amr
     * named from the URL.
     */
    boolean keepConnection;
    /**
     * 接口名
     */
    private String apiName;
    private boolean cached;
    /**
     * Becomes the task's apkMode, giving an .apk fallback file name; whether a request is
     * multipart depends only on files.
     */
    private boolean multipart;

	/**
	 * 仅访问，不使用缓存
	 */
    private boolean noCache;
    /**
     * Becomes the task's sdcardMode, saving under BaseAppConstants.sdcardPath with the URL's last
     * path segment as name.
     */
    private boolean keepAlive;
    boolean verbose;
    private String token;
    private boolean background;
    /**
     * Copied into the task's syncMode field.
     */
    private boolean async;

	/**
	 * The task compares method to this exact, case-sensitive string to choose a GET.
	 */
	public final static String METHOD_GET = "GET";
	public final static String METHOD_POST = "POST";
    /**
     * With no files, exactly "GET" sends a bodiless GET; otherwise null or empty becomes POST and
     * any other value is passed to setRequestMethod.
     */
    private String method;
    
    private String body;

    private String accept;

	/**
	 * Copied into the task's silent flag.
	 */
	boolean autoRetry;
	/**
	 * When true, the task streams a 2xx body to a file instead of parsing JSON.
	 */
	boolean saveToFile;

    public final boolean isMultipart() {
        return multipart;
    }

    public final void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public final boolean isKeepAlive() {
        return keepAlive;
    }

    public final void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public final boolean isKeepConnection() {
        return keepConnection;
    }

    public final void setKeepConnection(boolean keepConnection) {
        this.keepConnection = keepConnection;
    }

	public boolean isAutoRetry() {
		return autoRetry;
	}

	public void setAutoRetry(boolean autoRetry) {
		this.autoRetry = autoRetry;
	}
	
	public final String getMethod() {
		return method;
	}

	public final void setMethod(String method) {
		this.method = method;
	}	

	public final boolean isSaveToFile() {
		return saveToFile;
	}

	public final void setSaveToFile(boolean saveToFile) {
		this.saveToFile = saveToFile;
	}
	
	/**
	 * The task reads this into its ignoreErrors flag.
	 */
	public final boolean isNoCache() {
		return noCache;
	}

	public final void setNoCache(boolean noCache) {
		this.noCache = noCache;
	}

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public ZPathListerner getListener() {
        return listener;
    }

    /**
     * The task receives the proxy, not the listener given here.
     */
    public void setListener(ZPathListerner listerner) {
        this.listener = new ZpathListernerProxy(listerner);
    }

    /**
     * Stores the listener as given, with no proxy around it.
     */
    public void setRawListener(ZPathListerner listerner, boolean proxy) {
        this.listener = listerner;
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

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}

package com.cyrotec.app.lib.download.listener;

import com.cyrotec.app.lib.download.DownloadTask;

/**
 * 下载事件监听器
 */
public abstract class FileDownloadListener{

    /**
     * 下载进度
     *
     * @param task      下载信息
     * @param soFar     当前下载进度
     * @param total     文件总大小
     */
    public abstract void progress(DownloadTask task, int soFar, int total);

    /**
     * 下载完成
     * @param task          下载信息
     * @param soFar         已下载字节数
     * @param total         文件总大小
     */
    public abstract void completed(DownloadTask task,int soFar, int total);

    /**
     * 下载错误
     * @param task          下载信息
     * @param exception     异常信息
     * @param soFar         已下载字节数
     */
    public abstract void error(DownloadTask task, Throwable exception, int soFar);

    /**
     * 下载暂停或取消
     * @param task          下载信息
     * @param soFar         已下载字节数
     * @param total         文件总大小
     */
    public abstract void paused(DownloadTask task,int soFar, int total);

    /**
     * 开始下载
     * @param task          下载信息
     */
    public void started(DownloadTask task){ }

    /**
     * 下载连接成功
     * @param task          下载信息
     * @param etag          服务端返回的eTag
     * @param isContinue    是否是续传
     * @param soFar         续传时已经下载的字节数
     * @param total         文件总大小
     */
    public void connected(DownloadTask task,String etag,boolean isContinue,int soFar, int total){}

    /**
     * Optional hook with an empty body, like started and connected, so a subclass only has to
     * implement the four abstract callbacks. It receives the throwable, the retry count and the
     * bytes downloaded so far.
     */
    public void retry(DownloadTask task, Throwable ex, int retryCount, int soFar){}
}

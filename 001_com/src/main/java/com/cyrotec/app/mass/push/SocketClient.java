/*
 * Socket that, once connected, runs one thread reading lines and one Looper thread writing them,
 * reporting to a single listener. The constructor connects with keep-alive on and Nagle's delay
 * off; start2 then starts both threads. Each thread marks itself ready, and when both are ready
 * the listener gets onConnected. Received lines go to onMessage, sends are posted to the writer's
 * Handler, and a read or write error reaches onException and closes the socket.
 */
package com.cyrotec.app.mass.push;

import com.cyrotec.app.push.ymtpush.onReceiveListener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class SocketClient extends Socket{

	/**
	 * Always this object; the inner threads take their streams from it.
	 */
	private Socket socket;
	private int connectTimeout = 5000;

	private readLineThread reader;
	private writLineThread writer;

	private onReceiveListener listener;

	/**
	 * Held around every listener call and while close() clears the listener, so the listener
	 * cannot be cleared in the middle of a callback.
	 */
	private Object listenerLock = new Object();

	private AtomicBoolean writeReady = new AtomicBoolean(false);
	private AtomicBoolean readReady = new AtomicBoolean(false);

	/**
	 * Set by the writer thread once its Looper is prepared; until then send and requestClose do
	 * nothing.
	 */
	private volatile AtomicReference<Handler> handlerRef;

	/**
	 * Synchronized, so only the second of the two threads to arrive sees both flags set, and
	 * onConnected fires once.
	 */
	private synchronized void markReady(boolean isWriter){
		if (isWriter)
			writeReady.getAndSet(true);
		else
			readReady.getAndSet(true);
		if(readReady.get() && writeReady.get()){
			if(listener != null){
				synchronized (listenerLock) {
					listener.onConnected();
				}
			}
		}
	}

	public SocketClient(String addr, int port) throws IOException
	{
		this.setKeepAlive(true);
		// Throws IOException on failure or after the 5-second timeout.
		this.connect(new InetSocketAddress(addr, port), connectTimeout);
		this.setTcpNoDelay(true);
		this.socket = this;
	}



	/**
	 * 检测链接通道是否处于可写状态
	 */
	public boolean isWriteReady(){
		return writeReady.get();
	}

	/**
	 * 检测链接通道是否处于可读状态
	 */
	public boolean isReadReady(){
		return readReady.get();
	}

	public void start2(onReceiveListener listener)throws IOException{
		// The listener is set before the threads are built because each constructor starts its
		// thread at once and markReady needs the listener.
		this.listener = listener;
		reader = new readLineThread();
		writer = new writLineThread();
	}



	@Override
	public synchronized void close() throws IOException {
		try {
			if(reader != null)
				reader.interrupt();
			if(this.writer  != null)
				this.writer.requestClose();
			synchronized (listenerLock) {
				this.listener = null;
			}
			super.close();
		}catch (Throwable e){
			LocalLog.log(e);
			e.printStackTrace();
		}
	}


	class readLineThread extends Thread{
		private BufferedReader reader;
		public readLineThread() throws IOException{
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			start();
		}

		public void run() {
			log("socket port:" + (socket != null ? socket.getLocalPort() : "") + "read thread:" + Thread.currentThread().getId());
			try {
				markReady(false);
				String line = null;
				// Stops on interruption, end of stream, or the line "byeClient"; empty lines are
				// skipped.
				while (!Thread.currentThread().isInterrupted() && !((line = reader.readLine()) == null || "byeClient".equals(line))) {
					if(TextUtils.isEmpty(line)) continue;
					log("receiving:" + line);
					synchronized (listenerLock) {
						if(listener != null)
							listener.onMessage(line);
					}
				}
				readReady.getAndSet(false);
			} catch (IOException e) {
				LocalLog.log(e);
				readReady.getAndSet(false);
				e.printStackTrace();
				synchronized (listenerLock) {
					if(listener != null)
						listener.onException(e);
				}
			}
			try {
				reader.close();
				// Any end of reading closes the whole socket, which also shuts the writer down.
				SocketClient.this.close();
			} catch (IOException e) {
				LocalLog.log(e);
				e.printStackTrace();
			}
		}
	}

	class writLineThread extends Thread{
		OutputStreamWriter writer;
		public writLineThread() throws IOException{
			writer = new OutputStreamWriter(socket.getOutputStream());
			start();
		}
		public void run() {

					// A Looper on this thread queues sends so they are written one at a time in
					// order.
					Looper.prepare();
					log("socket port:" + (socket != null ? socket.getLocalPort() : "") + "write thread:" + Thread.currentThread().getId());
					final boolean[] failed = {false};
					final String[] errorMessage = {""};
					handlerRef = new AtomicReference<Handler>(new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch(msg.what){
								// Message 1 writes and flushes one string; a write error records
								// the failure and stops the loop.
								case 1:
									try {
										writer.write((String)msg.obj);
										writer.flush();
										break;
									} catch (IOException e) {
										LocalLog.log(e);
										e.printStackTrace();
										failed[0] = true;
										errorMessage[0] = e.getMessage();
										Looper.myLooper().quit();
										break;
									}
								// Message 2, from requestClose, closes the stream and stops the
								// loop without reporting an error.
								case 2:
									try {
										writer.close();
									} catch (IOException e) {
										LocalLog.log(e);
										e.printStackTrace();
									}
									failed[0] = false;
									Looper.myLooper().quit();
									break;
							}
						}
					});
					// Marked ready only after handlerRef is set, so onConnected cannot come before
					// a send can be posted.
					markReady(true);
					Looper.loop();
					// Reached after either message stops the loop; only a write failure is
					// reported and closes the socket.
					writeReady.getAndSet(false);
					if(failed[0]){
						synchronized (listenerLock) {
							if(listener != null)
								listener.onException(new IOException(errorMessage[0]));
						}
						try {
							SocketClient.this.close();
						} catch (IOException e) {
							LocalLog.log(e);
							e.printStackTrace();
						}
					}
				}

		public void requestClose(){
			// Does nothing if the writer thread has not yet created its handler.
			if(handlerRef != null){
				try {
					handlerRef.get().obtainMessage(2).sendToTarget();
				}catch (Exception e){
					LocalLog.log(e);
					writeReady.getAndSet(false);
					e.printStackTrace();
				}
			}
		}
	}

	private void log(String msg){
		LogUtil.logDevTagA(msg);
		Log.i("push", msg);
	}

	public void send(String msg) {
		// Messages sent before the writer thread creates its handler are dropped.
		if(handlerRef == null) return;
		try {
			handlerRef.get().obtainMessage(1, msg).sendToTarget();
		}catch (Exception e){
			LocalLog.log(e);
			// A post that throws marks the channel unwritable and reports the error to the
			// listener.
			writeReady.getAndSet(false);
			e.printStackTrace();
			synchronized (listenerLock) {
				if(listener != null)
					listener.onException(e);
			}
		}
	}

}

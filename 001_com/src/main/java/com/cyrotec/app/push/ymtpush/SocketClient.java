/*
 * Extends Socket as a line-oriented client that connects in its constructor with keep-alive, a 5 s
 * connect timeout and no-delay. startThreads starts a reader thread that passes each non-empty
 * line to the listener and a writer thread whose Looper handler writes queued lines (what 1) or
 * closes the stream (what 2). Each thread marks itself ready, and the listener's onConnected fires
 * once both are. Reading ends on end of stream, "byeClient", interrupt or an IOException and then
 * closes the socket; a write failure ends the writer's loop, reports onException and closes. All
 * listener calls and close's detaching of the listener share one lock.
 */
package com.cyrotec.app.push.ymtpush;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didiglobal.booster.instrument.ShadowThread;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class SocketClient extends Socket {
    /**
     * Milliseconds to wait for the TCP connect before the constructor throws.
     */
    private int connectTimeout = 5000;

    private onReceiveListener listener;
    private writLineThread writer;
    private readLineThread reader;
    /**
     * Set by the writer thread once its Looper exists; until then sendMessage and the writer's
     * close request do nothing.
     */
    private volatile AtomicReference<Handler> handlerRef;
    /**
     * Guards the listener, so a callback never runs while close is detaching it.
     */
    private Object lock = new Object();
    private AtomicBoolean writeReady = new AtomicBoolean(false);
    private AtomicBoolean readReady = new AtomicBoolean(false);
    private Socket socket;

    /**
     * Blocks for up to the connect timeout, which is why ClientConnection builds it in
     * doInBackground.
     */
    public SocketClient(String host, int port) throws IOException {
        this.setKeepAlive(true);
        this.connect(new InetSocketAddress(host, port), connectTimeout);
        setTcpNoDelay(true);
        // The inner thread classes reach the streams through this field.
        socket = this;
    }

    private void logMessage(String message) {
        LogUtil.logDevOnly(message);
        com.cyrotec.app.log.codelog.Log.debugFormatted("push", message, "com/ymt360/app/push/ymtpush/SocketClient");
    }

    // notifies the listener once both the read and the write thread are running
    private synchronized void markReady(boolean write) {
        // Synchronized, so only the second of the two threads to arrive sees both flags set, and
        // onConnected fires once per start.
        if (write) {
            writeReady.getAndSet(true);
        } else {
            readReady.getAndSet(true);
        }
        if (readReady.get() && writeReady.get() && listener != null) {
            synchronized (lock) {
                listener.onConnected();
            }
        }
    }

    @Override
    public synchronized void close() throws IOException {
        try {
            if (reader != null) {
                reader.interrupt();
            }
            if (writer != null) {
                writer.close();
            }
            if (handlerRef == null) {
                super.close();
            }
            synchronized (lock) {
                listener = null;
            }
            super.close();
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/push/ymtpush/SocketClient");
            e.printStackTrace();
        }
    }

    public boolean isReadReady() {
        return readReady.get();
    }

    public boolean isWriteReady() {
        return writeReady.get();
    }

    public void sendMessage(String message) {
        // The write is only queued to the writer thread, so the caller never blocks on the
        // network.
        if (handlerRef != null) {
            try {
                handlerRef.get().obtainMessage(1, message).sendToTarget();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/ymtpush/SocketClient");
                // A failure to queue the write marks the socket not writable and is reported like
                // a read or write failure.
                writeReady.getAndSet(false);
                e.printStackTrace();
                synchronized (lock) {
                    if (listener != null) {
                        listener.onException(e);
                    }
                }
            }
        }
    }

    /**
     * The listener must be set before the threads start, since either thread may call it as soon
     * as it runs.
     */
    public void startThreads(onReceiveListener listener) throws IOException {
        this.listener = listener;
        reader = new readLineThread();
        writer = new writLineThread();
    }

    class readLineThread extends Thread {
        private BufferedReader reader;

        /**
         * The reader is opened before the thread starts; an IOException here reaches startThreads'
         * caller.
         */
        public readLineThread() throws IOException {
            super("\u200bcom.ymt360.app.push.ymtpush.SocketClient$readLineThread");
            reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream()));
            ShadowThread.setThreadName(this, "\u200bcom.ymt360.app.push.ymtpush.SocketClient$readLineThread").start();
        }

        @Override
        public void run() {
            logMessage("socket port:" + (socket != null ? socket.getLocalPort() : "") + "read thread:"
                    + Thread.currentThread().getId());
            try {
                // Marked ready before the first read, because readLine blocks until data arrives.
                markReady(false);
                for (; ; ) {
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    String line = reader.readLine();
                    // A null line (end of stream) or the line "byeClient" both end reading
                    // normally, without an exception callback.
                    if (null == line || "byeClient".equals(line)) break;
                    if (!TextUtils.isEmpty(line)) {
                        logMessage("receiving:" + line);
                        synchronized (lock) {
                            if (listener != null) {
                                listener.onMessage(line);
                            }
                        }
                    }
                }
                // A normal end clears readReady, so ClientConnection's checks see the socket as
                // unusable.
                readReady.getAndSet(false);
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/push/ymtpush/SocketClient$readLineThread");
                readReady.getAndSet(false);
                e.printStackTrace();
                synchronized (lock) {
                    if (listener != null) {
                        // Read errors are passed to the listener, which in ClientConnection starts
                        // a retry.
                        listener.onException(e);
                    }
                }
            }

            // Whatever ended the loop, the socket is closed, which also asks the writer thread to
            // stop.
            try {
                reader.close();
                close();
            } catch (IOException e) {
                LocalLog.log(e, "com/cyrotec/app/push/ymtpush/SocketClient$readLineThread");
                e.printStackTrace();
            }
        }
    }

    class writLineThread extends Thread {

        OutputStreamWriter buff;

        /**
         * Posts message 2 so the stream is closed on the writer thread, after any writes already
         * queued.
         */
        public void close() {
            if (handlerRef != null) {
                try {
                    handlerRef.get().obtainMessage(2).sendToTarget();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/push/ymtpush/SocketClient$writLineThread");
                    writeReady.getAndSet(false);
                    e.printStackTrace();
                }
            }
        }

        public writLineThread() throws IOException {
            super("\u200bcom.ymt360.app.push.ymtpush.SocketClient$writLineThread");
            buff = new OutputStreamWriter(
                    socket.getOutputStream());
            ShadowThread.setThreadName(this, "\u200bcom.ymt360.app.push.ymtpush.SocketClient$writLineThread").start();
        }

        @Override
        public void run() {
            // The Looper must be prepared before the no-argument Handler below is created on this
            // thread.
            Looper.prepare();
            logMessage("socket port:" + (socket != null ? socket.getLocalPort() : "") + "write thread:"
                    + Thread.currentThread().getId());
            // Arrays serve as mutable holders that the anonymous handler can update and this
            // method reads after the loop ends.
            final boolean[] needRetry = {false};
            final String[] exceptionMsg = {""};
            // message 1 writes a line, message 2 closes the stream and stops the loop
            handlerRef = new AtomicReference<>(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1: {
                            try {
                                buff.write((String) msg.obj);
                                buff.flush();
                            } catch (IOException e) {
                                LocalLog.log(e, "com/cyrotec/app/push/ymtpush/SocketClient$writLineThread$1");
                                e.printStackTrace();
                                // Remembering the failure lets the code after Looper.loop report
                                // it once the loop has stopped.
                                needRetry[0] = true;
                                exceptionMsg[0] = e.getMessage();
                                Looper.myLooper().quit();
                            }
                            break;
                        }
                        case 2: {
                            try {
                                buff.close();
                            } catch (IOException e) {
                                LocalLog.log(e, "com/cyrotec/app/push/ymtpush/SocketClient$writLineThread$1");
                                e.printStackTrace();
                            }
                            // A requested close is not a failure, so no exception is reported
                            // afterwards.
                            needRetry[0] = false;
                            Looper.myLooper().quit();
                        }
                        default:
                            break;
                    }
                }

            });
            // Marked ready only after handlerRef is set, so onConnected can already queue
            // messages.
            markReady(true);
            // Blocks until a write error or a close message quits the Looper.
            Looper.loop();
            writeReady.getAndSet(false);
            // Only a write failure reports an exception and closes the whole socket; a requested
            // close ends quietly.
            if (needRetry[0]) {
                synchronized (lock) {
                    if (listener != null) {
                        listener.onException(new IOException(exceptionMsg[0]));
                    }
                }
                try {
                    SocketClient.this.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/cyrotec/app/push/ymtpush/SocketClient$writLineThread");
                    e.printStackTrace();
                }
            }
        }
    }

}

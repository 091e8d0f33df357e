/*
 * Turns frames that arrive on a SurfaceTexture into callbacks that carry a texture, and converts
 * textures to YUV bytes on request, all on a per-name handler thread that owns an EGL context. The
 * static create method reuses or starts a reference-counted ContextHandler for each thread name,
 * then builds the helper on that handler. Frames flow from the SurfaceTexture callback to
 * tryDeliverTextureFrame and on to the listener. returnTextureFrame frees the frame for the next
 * delivery. Once more than eight helpers are alive, new helpers copy each frame into a small pool
 * of 2D textures, so the OES texture is not held while a frame renders. Shared state is guarded by
 * sLock, updateTexLock and the handler thread.
 */
package org.webrtc.ali;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;

import com.didiglobal.booster.instrument.ShadowHandlerThread;
import com.didiglobal.booster.instrument.ShadowThread;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.webrtc.utils.AlivcLog;
import org.webrtc.utils.CalledByNative;

@CalledByNative
public class SharedSurfaceTextureHelper extends SurfaceTextureHelper {
    private static final String TAG = "SharedSurfaceTextureHelper";

    /**
     * Shared with every other helper created under the same thread name; its looper thread runs
     * all GL work for this helper.
     */
    private final ContextHandler handler;

    private SurfaceTexture surfaceTexture;
    private int oesTextureId;
    /**
     * Created lazily by textureToYUV and rebuilt whenever the requested texture type differs from
     * mTextureType.
     */
    private YuvConverter yuvConverter;
    private TextureFrameListener listener;
    /**
     * Set by startListening on the caller's thread and moved into listener on the handler thread
     * by setListenerRunnable.
     */
    private TextureFrameListener pendingListener;
    private SurfaceTexture.OnFrameAvailableListener mFrameAvailableListener;

    // These variables are only accessed from the |handler| thread.
    private boolean hasPendingTexture = false;
    /**
     * Volatile because release and dispose read it to decide whether teardown must wait until
     * returnTextureFrame runs.
     */
    private volatile boolean isTextureInUse = false;
    private boolean isQuitting = false;

    /**
     * Serializes updateTexImage against YUV conversion, teardown and external users who bracket
     * their texture access with lockBeforeUseTexture and unlockAfterUseTexture.
     */
    private ReentrantLock updateTexLock = new ReentrantLock();

    private TextureCachePool mTextureCachePool;

    private final static Object sLock = new Object();
    /**
     * Maps a thread name to its live ContextHandler; reads and writes that must agree with each
     * other happen under sLock.
     */
    private static ConcurrentHashMap<String, ContextHandler> contextHandlerMap = new ConcurrentHashMap<>();

    /**
     * Counts constructed, not yet released helpers across all threads; a helper reads it once, at
     * construction, to choose render cache mode.
     */
    private static int sGlobalRefCount;

    /**
     * Texture type of the current yuvConverter; it starts at 0, so the first conversion with type
     * 0 keeps the value and simply creates the converter.
     */
    public volatile int mTextureType = 0;
    public String mBindSSRC = "";

    private boolean mIsRenderCacheMode;

    /**
     * Pool textures handed to the listener and not yet returned, oldest first; returnTextureFrame
     * recycles from the front.
     */
    private ArrayList<Integer> mWaitRenderFinishedTextureList = new ArrayList<>();

    /**
     * Fixed set of 2D textures that receive copies of the OES frame; a texture is either in
     * freeTextures or out with the listener.
     */
    class TextureCachePool {

        private ArrayList<Integer> cachedTextureIds = new ArrayList<>();
        private BoundedTextureQueue<Integer> freeTextures;
        private int poolSize = 0;
        /**
         * Remembers the storage size each texture was last allocated with, so storage is
         * reallocated only after the target size changes.
         */
        private ConcurrentHashMap<Integer, Size> textureSizes = new ConcurrentHashMap<>();

        int width;
        int height;

        GlTextureUtils.TextureCopier textureCopier = null;

        public TextureCachePool(int poolSize) {
            this.poolSize = poolSize;
            freeTextures = new BoundedTextureQueue<>(poolSize);
        }

        /**
         * Returns the OES id itself when no pool texture is free or the copy fails, which tells
         * the caller to deliver the OES texture directly; on a failed copy the pool texture goes
         * straight back to the free queue.
         */
        public int copyOesTexture(int oesTextureId,
                                  float[] transformMatrix) {
            int texture = acquireTexture();
            if (texture <= 0) return oesTextureId;

            ensureTextureSize(texture);

            boolean isCopySuccess = textureCopier.copy(oesTextureId, texture, transformMatrix);
            if (!isCopySuccess) {
                recycleTexture(texture);
            }
            return isCopySuccess ? texture : oesTextureId;
        }

        /**
         * Must run with the EGL context still current, because it deletes GL textures and the
         * copier.
         */
        public void release() {
            for (int texture : cachedTextureIds) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
            cachedTextureIds.clear();
            freeTextures.clear();

            if (textureCopier != null) {
                textureCopier.release();
                textureCopier = null;
            }
        }

        /**
         * Non-blocking; 0 means the pool is empty, and copyOesTexture treats any value at or below
         * 0 as that case.
         */
        public int acquireTexture() {
            Integer texture = freeTextures.take();
            return texture != null ? texture : 0;
        }

        /**
         * Blocks for up to 3 ms; isNeedUpdateTexture uses it so the caller skips a frame update
         * when every pool texture is still with the listener.
         */
        public boolean hasFreeTexture() {
            return freeTextures.waitForItem();
        }

        // (Re)allocates the texture storage when the requested size changed.
        private void ensureTextureSize(int texture) {
            // Uses the size last set by setSize, which defaults to 0 by 0 until updateTextureSize
            // posts a size.
            int width = this.width;
            int height = this.height;

            if (textureCopier == null) {
                textureCopier = new GlTextureUtils.TextureCopier();
                textureCopier.init(width, height);
            }

            Size currentSize = textureSizes.get(texture);
            if (currentSize == null ||
                    currentSize.getWidth() != width ||
                    currentSize.getHeight() != height) {
                // The copier is resized together with any texture whose storage changes; for
                // example, after a move from 640x480 to 1280x720 each texture is reallocated on
                // its next use.
                textureCopier.resize(width, height);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexImage2D(
                        GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height,
                        0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                textureSizes.remove(texture);
                textureSizes.put(texture, new Size(width, height));
            }
        }

        /**
         * Called once per pool at construction; each generated id is both recorded for deletion
         * and made available in the free queue.
         */
        public void allocateTextures() {
            for (int i = 0; i < poolSize; i++) {
                int texture = GlTextureUtils.generateTexture(GLES20.GL_TEXTURE_2D);
                cachedTextureIds.add(texture);
                freeTextures.offerUnique(texture);
            }
        }

        /**
         * Duplicates are ignored, so returning the same texture twice cannot make it appear free
         * twice.
         */
        public void recycleTexture(int texture) {
            freeTextures.offerUnique(texture);
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Wraps a LinkedBlockingQueue with the given capacity, so it never holds more entries than the
     * pool has textures.
     */
    class BoundedTextureQueue<T> {
        private final LinkedBlockingQueue<T> queue;

        public BoundedTextureQueue(int capacity) {
            this.queue = new LinkedBlockingQueue<>(capacity);
        }

        /**
         * Returns null instead of blocking when the queue is empty.
         */
        public T take() {
            if (queue.size() > 0) {
                return queue.poll();
            }
            return null;
        }

        public void clear() {
            queue.clear();
        }

        // Waits briefly for an item and puts it back; reports whether one was available.
        public boolean waitForItem() {
            try {
                // The item is put back at the tail, so a check can change the order in which free
                // textures are later handed out.
                T item = queue.poll(3, TimeUnit.MILLISECONDS);
                if (item != null) {
                    queue.put(item);
                    return true;
                }
                else {
                    return false;
                }
            } catch (InterruptedException e) {
                return false;
            }
        }

        /**
         * Compares by reference with ==, not by equals.
         */
        private boolean containsItem(T item) {
            Iterator<T> iterator = queue.iterator();
            while (iterator.hasNext()) {
                T next = iterator.next();
                if (next == item) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Waits up to 2 ms for room in a full queue and returns false if none appears or the wait
         * is interrupted.
         */
        public boolean offerUnique(T item) {
            if (containsItem(item)) {
                return false;
            }

            try {
                return queue.offer(item, 2, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return false;
            }
        }

    }

    @NBSInstrumented
    private static final class ContextHandler extends Handler {
        /**
         * Only objects recorded here can decrement refCount, so a second removeReference for the
         * same helper has no effect.
         */
        private final HashSet<Object> references = new HashSet<>();
        private final AtomicInteger refCount = new AtomicInteger(1);

        private EglBase eglBase;
        private EglBase.Context eglContext;

        public transient NBSRunnableInspect nbsHandler;

        private boolean initialized = false;

        public ContextHandler(Looper looper) {
            super(looper);
            nbsHandler = new NBSRunnableInspect();
        }

        /**
         * Releases EGL objects, drops the map entry and quits the looper; after this the handler
         * must not be reused, which tryAcquire enforces by seeing a count of 0.
         */
        private void releaseAndQuit() {
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }

            if (eglContext != null) {
                eglContext.release();
                eglContext = null;
            }

            initialized = false;

            removeHandlerFromMap(this);

            getLooper().quit();
        }

        private void releaseIfUnused() {
            if (refCount.decrementAndGet() == 0) {
                releaseAndQuit();
            }
        }

        public void addReference(Object obj) {
            references.add(obj);
        }

        public void removeReference(Object obj) {
            if (references.contains(obj)) {
                references.remove(obj);
                releaseIfUnused();
            }
        }

        /**
         * In shared mode the supplied context is bound and kept, replacing any previously held
         * one. Otherwise a pixel-buffer EglBase sharing that context is created and made current
         * without a surface; if that fails, it is released and the exception rethrown. In either
         * failing case initialized stays unchanged.
         */
        public void initEglContext(EglBase.Context context, boolean isShared) {
            if (isShared) {
                if (eglContext != null) {
                    eglContext.release();
                }
                context.bindCurrentContext();
                eglContext = context;
            } else {
                if (eglBase != null) {
                    eglBase.release();
                }
                eglBase = EglBase.create(context, EglBase.CONFIG_PIXEL_BUFFER);
                try {
                    eglBase.makeCurrentWithNOSurface();
                } catch (RuntimeException e) {
                    if (eglBase != null) {
                        eglBase.release();
                        eglBase = null;
                    }
                    throw e;
                }
            }
            initialized = true;
        }

        public boolean isInitialized() {
            return initialized;
        }

        // Increments the reference count unless the handler has already been released.
        public boolean tryAcquire() {
            // Compare-and-set loop so that a concurrent final release cannot be raced: once the
            // count has reached 0 it is never raised again.
            int prevRefCount;
            do {
                prevRefCount = refCount.get();
                if (prevRefCount <= 0) {
                    break;
                }
            } while (!refCount.compareAndSet(prevRefCount, prevRefCount + 1));
            return prevRefCount != 0;
        }
    }

    public interface TextureFrameListener {
        void onTextureFrame(int textureId, boolean isOES, float[] transformMatrix, long timestamp);
    }

    /**
     * Runs on the handler thread, where create submits it, so the SurfaceTexture callback and the
     * GL calls here use that thread and its current EGL context.
     */
    protected SharedSurfaceTextureHelper(EglBase.Context sharedContext, Handler handler, boolean isShared, String ssrc) {

        mBindSSRC = ssrc;

        this.handler = (ContextHandler) handler;
        this.handler.addReference(this);

        // EGL setup happens only for the first helper on a handler; later helpers reuse the
        // context already current on that thread.
        if (!this.handler.isInitialized()) {
            try {
                this.handler.initEglContext(sharedContext, isShared);
            } catch (Exception e) {
                // Drops the reference just added, which can tear down the handler and quit its
                // thread if no other helper holds it, before the exception propagates to create.
                this.handler.removeReference(this);
                throw e;
            }

        }

        synchronized (sLock) {
            sGlobalRefCount++;
            // Example: the ninth live helper sees a count of 9, which is greater than 8, and
            // copies frames into a pool; the first eight keep delivering the OES texture directly.
            mIsRenderCacheMode = sGlobalRefCount > 8;
        }
        oesTextureId = GlTextureUtils.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // Marks that a frame is waiting, so a frame that arrives while a previous one is
                // still in use is delivered later from returnTextureFrame.
                hasPendingTexture = true;
                tryDeliverTextureFrame();
            }
        });

        if (isRenderCacheMode()) {
            mTextureCachePool = new TextureCachePool(2);
            mTextureCachePool.allocateTextures();
        }
    }

    @CalledByNative
    public static SharedSurfaceTextureHelper create(final String threadName, final String userId, final EglBase.Context sharedContext, final boolean shared) {
        // Under sLock an existing handler for threadName is reused only if tryAcquire succeeds;
        // otherwise a new thread and handler replace the map entry. The helper is then constructed
        // through HandlerUtils.invokeSync on that handler, and a RuntimeException during
        // construction is logged and yields null.
        final ContextHandler handler;
        synchronized (sLock) {
            boolean containsKey = contextHandlerMap.containsKey(threadName);
            ContextHandler selectedHandler = null;
            if (containsKey) {
                ContextHandler contextHandler = contextHandlerMap.get(threadName);
                if (contextHandler == null || contextHandler.tryAcquire()) {
                    selectedHandler = contextHandler;
                }
            }

            if (selectedHandler == null) {
                final HandlerThread thread = new ShadowHandlerThread(threadName, -10,
                        "\u200borg.webrtc.ali.SharedSurfaceTextureHelper");
                ShadowThread.setThreadName(thread, "\u200borg.webrtc.ali.SharedSurfaceTextureHelper").start();
                selectedHandler = new ContextHandler(thread.getLooper());
                contextHandlerMap.put(threadName, selectedHandler);
            }
            handler = selectedHandler;
        }
        return HandlerUtils.invokeSync(handler, new Callable<SharedSurfaceTextureHelper>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public SharedSurfaceTextureHelper createHelper() {
                try {
                    return new SharedSurfaceTextureHelper(sharedContext, handler, shared, userId);
                } catch (RuntimeException e) {
                    AlivcLog.e(TAG, threadName + " create failure:" + e.getMessage());
                    return null;
                }
            }

            @Override
            public SharedSurfaceTextureHelper call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                SharedSurfaceTextureHelper helper = createHelper();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return helper;
            }
        });
    }

    public static SharedSurfaceTextureHelper create(final String threadName, final EglBase.Context sharedContext) {
        return create(threadName, "", sharedContext, false);
    }

    /**
     * Searches by identity because a handler does not store its own key; if create has already
     * replaced the entry with a newer handler, nothing is removed.
     */
    private static void removeHandlerFromMap(ContextHandler handler) {
        String keyToRemove = null;
        synchronized (sLock) {
            for (Map.Entry<String, ContextHandler> entry : contextHandlerMap.entrySet()) {
                if (entry.getValue() == handler) {
                    keyToRemove = entry.getKey();
                    break;
                }
            }
            if (keyToRemove != null) {
                contextHandlerMap.remove(keyToRemove);
            }
        }
    }

    /**
     * Exceptions from updateTexImage are logged and swallowed, so a failed update still lets
     * delivery continue with the previous texture content.
     */
    private void updateTexImage() {
        try {
            updateTexLock.lock();
            surfaceTexture.updateTexImage();
        } catch (Exception ex) {
            AlivcLog.i(TAG, "update texture ex:" + ex.toString());
        } finally {
            updateTexLock.unlock();
        }
    }

    @Override
    @CalledByNative
    public boolean checkTextureIsReleased() {
        return isTextureReleased;
    }

    @Override
    @CalledByNative
    public void dispose() {
        // Runs synchronously on the handler thread. When a frame is still with the listener,
        // release is deferred until returnTextureFrame sees isQuitting.
        HandlerUtils.runSync(handler, new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                isQuitting = true;
                if (!isTextureInUse) {
                    release();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public boolean isNeedUpdateTexture() {
        // Outside cache mode a frame update is always wanted; in cache mode it depends on a free
        // pool texture appearing within 3 ms.
        if (mTextureCachePool != null) {
            return mTextureCachePool.hasFreeTexture();
        } else {
            return true;
        }
    }

    @Override
    public boolean isRenderCacheMode() {
        return mIsRenderCacheMode;
    }

    @Override
    @CalledByNative
    public void lockBeforeUseTexture() {
        // Must be paired with unlockAfterUseTexture on the same thread, because ReentrantLock only
        // lets its owner unlock.
        updateTexLock.lock();
    }

    @Override
    protected void release() {
        // Allowed only on the handler thread and only after dispose set isQuitting while no frame
        // is outstanding.
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Wrong thread.");
        }
        if (isTextureInUse || !isQuitting) {
            throw new IllegalStateException("Unexpected release.");
        }

        if (yuvConverter != null) {
            yuvConverter.release();
        }

        synchronized (sLock) {
            sGlobalRefCount--;
        }

        // GL objects are deleted before removeReference, because dropping the last reference
        // releases the EGL context these deletions need.
        try {
            updateTexLock.lock();
            isTextureReleased = true;
            GLES20.glDeleteTextures(1, new int[]{oesTextureId}, 0);
            surfaceTexture.release();

            if (mTextureCachePool != null) {
                mTextureCachePool.release();
                mTextureCachePool = null;
            }
        } finally {
            updateTexLock.unlock();
        }

        handler.removeReference(this);
    }

    @Override
    @CalledByNative
    public boolean resetEglContext(final EglBase.Context sharedContext, final boolean shared) {
        AlivcLog.i(TAG, "reset eglcontext to:" + sharedContext);

        if (this.handler != null) {
            // Discards every queued task on the shared handler, including pending listener swaps
            // and frame returns, before the context swap runs.
            this.handler.removeCallbacksAndMessages(null);
        }

        return HandlerUtils.invokeSync(this.handler, new Callable<Boolean>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public Boolean resetContext() {
                if (yuvConverter != null) {
                    yuvConverter.release();
                    yuvConverter = null;
                }

                // Delete old oesTexture;
                GLES20.glDeleteTextures(1, new int[]{oesTextureId}, 0);
                surfaceTexture.release();

                try {
                    handler.initEglContext(sharedContext, shared);
                } catch (RuntimeException e) {
                    // On failure this helper gives up its handler reference and reports false; the
                    // texture and SurfaceTexture it released are not recreated.
                    handler.removeReference(SharedSurfaceTextureHelper.this);

                    AlivcLog.i(TAG, "reset eglcontext failed:" + e.getMessage());
                    return false;
                }

                // Clears delivery state so the fresh SurfaceTexture starts with no frame pending
                // or outstanding.
                hasPendingTexture = false;
                isTextureInUse = false;
                isQuitting = false;

                oesTextureId = GlTextureUtils.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                surfaceTexture = new SurfaceTexture(oesTextureId);
                surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        hasPendingTexture = true;
                        tryDeliverTextureFrame();
                    }
                });

                AlivcLog.i(TAG, "reset eglcontext success!");
                return true;
            }

            @Override
            public Boolean call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Boolean result = resetContext();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }
        });
    }

    @Override
    @CalledByNative
    public void returnTextureFrame() {
        // Posted rather than run synchronously, so it may be called from any thread; it runs
        // teardown that dispose deferred, or frees the oldest pool texture and tries to deliver
        // the next frame.
        handler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                boolean wasTextureInUse = isTextureInUse;
                isTextureInUse = false;
                if (isQuitting) {
                    // Only a release that dispose deferred is finished here; when the texture was
                    // not in use, dispose has already released.
                    if (wasTextureInUse) {
                        release();
                    }
                } else {
                    if (mWaitRenderFinishedTextureList.size() > 0
                            && mTextureCachePool != null) {
                        int texture = mWaitRenderFinishedTextureList.remove(0);
                        mTextureCachePool.recycleTexture(texture);
                    }
                    tryDeliverTextureFrame();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @Override
    public void startListening(SurfaceTextureHelper.OnTextureFrameListener listener) {
        // A previous listener is cleared synchronously first, so a stale queued swap cannot
        // overwrite the new one.
        if (this.listener != null || this.pendingListener != null) {
            stopListening();
        }
        // The argument must implement this class's TextureFrameListener, or the cast throws
        // ClassCastException.
        pendingListener = (SharedSurfaceTextureHelper.TextureFrameListener) listener;
        handler.post(setListenerRunnable);
    }

    final Runnable setListenerRunnable =new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            AlivcLog.d(TAG, "Setting listener to " + pendingListener);
            listener = pendingListener;
            pendingListener = null;
            // A frame that arrived before any listener existed is consumed here rather than
            // delivered, so delivery resumes with the next frame callback.
            if (hasPendingTexture) {
                updateTexImage();
                hasPendingTexture = false;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    @Override
    public void stopListening() {
        AlivcLog.d(TAG, "stopListening()");
        // Removing the queued swap first keeps a pending startListening from re-installing a
        // listener after it has been cleared.
        handler.removeCallbacks(setListenerRunnable);
        HandlerUtils.runSync(handler, new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                listener = null;
                pendingListener = null;
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @CalledByNative
    @Override
    public void textureToYUV(final ByteBuffer buf, final int width, final int height, final int stride,
                             final int textureId, final int textureType, final float[] transformMatrix) {
        // Blocks the caller until the conversion finishes on the handler thread, so buf holds the
        // result when the method returns.
        HandlerUtils.runSync(handler, new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (textureType != mTextureType) {
                    if (yuvConverter != null) {
                        yuvConverter.release();
                        yuvConverter = null;
                    }
                    mTextureType = textureType;
                }
                if (yuvConverter == null) {
                    yuvConverter = new YuvConverter(textureType);
                }
                try {
                    // Held during conversion so updateTexImage cannot replace the texture content
                    // while it is being read.
                    updateTexLock.lock();
                    yuvConverter.convert(buf, width, height, stride, textureId, textureType, transformMatrix);
                } finally {
                    updateTexLock.unlock();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        });
    }

    @Override
    protected void tryDeliverTextureFrame() {
        // Only the handler thread may run this, because it touches the SurfaceTexture and the GL
        // state.
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Wrong thread.");
        }

        // Returns early while quitting, with no frame waiting, with no listener, or while the
        // previous frame is out; returnTextureFrame retries later.
        if (isQuitting || !hasPendingTexture || listener == null || isTextureInUse) {
            return;
        }
        isTextureInUse = true;
        hasPendingTexture = false;

        updateTexImage();

        final float[] transformMatrix = new float[16];
        surfaceTexture.getTransformMatrix(transformMatrix);


        int cacheTextureId = oesTextureId;
        // In cache mode the frame is copied with an identity matrix, so the pooled texture keeps
        // the raw layout and the listener still receives the SurfaceTexture transform. The OES
        // texture is free again at once, so the next frame can be delivered while this copy
        // renders. If no copy is made, the OES texture stays marked in use.
        if (isRenderCacheMode() && mTextureCachePool != null) {
            isTextureInUse = false;
            cacheTextureId = mTextureCachePool.copyOesTexture(
                    oesTextureId, new float[]{
                            1.0f, 0.0f, 0.0f, 0.0f
                            , 0.0f, 1.0f, 0.0f, 0.0f
                            , 0.0f, 0.0f, 1.0f, 0.0f
                            , 0.0f, 0.0f, 0.0f, 1.0f}
            );
            if (cacheTextureId != oesTextureId) {
                mWaitRenderFinishedTextureList.add(cacheTextureId);
            } else {
                isTextureInUse = true;
            }
        }

        final long timestamp = surfaceTexture.getTimestamp();
        // isOES is true only when the OES texture itself is delivered, either outside cache mode
        // or when the pool had no free texture.
        listener.onTextureFrame(cacheTextureId, cacheTextureId == oesTextureId, transformMatrix, timestamp);
    }

    @Override
    @CalledByNative
    public void unlockAfterUseTexture() {
        updateTexLock.unlock();
    }

    @Override
    public void updateTextureSize(int width, int height) {
        // Posted to the handler thread. The producer buffer size applies to future frames, and
        // pool textures are reallocated lazily, through ensureTextureSize, on their next copy.
        this.handler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                surfaceTexture.setDefaultBufferSize(width, height);

                if (mTextureCachePool != null) {
                    mTextureCachePool.setSize(width, height);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
}

// Stand-in for the zoloz toyger face engine service. The engine itself (native face detection)
// is not part of this build: frames fed in are never recognised, so no face state, quality frame
// or result is produced on its own. The dispatch methods below are how an engine would report,
// through the handler and runnables kept in the tree (ToygerFaceService$2, $10, $11).
package com.alipay.zoloz.toyger.face;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.zoloz.toyger.algorithm.TGFrame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToygerFaceService {
    public static int totalDropFrame;
    public static int totalProcessFrame;
    public static int totalFrame;

    public boolean isMirror;
    public ToygerFaceCallback mToygerCallback;
    public final BlobManager blobManager = new BlobManager();
    public final FrameProcessor mFrameProcessor = new FrameProcessor();
    private final Handler mainHandler = new ToygerFaceService$2(this, Looper.getMainLooper());

    public boolean init(ToygerFaceCallback callback, boolean mirror) {
        this.mToygerCallback = callback;
        this.isMirror = mirror;
        return true;
    }

    /**
     * Takes a camera frame; without the engine it is only counted.
     */
    public void processImage(TGFrame frame) {
        totalFrame++;
        mFrameProcessor.last = frame;
    }

    void reportState(ToygerFaceState state, ToygerFaceAttr attr) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("TOYGER_CALLBACK_STATE_KEY", state);
        map.put("TOYGER_CALLBACK_ATTR_KEY", attr);
        Message.obtain(mainHandler, 1, map).sendToTarget();
    }

    void reportHighQualityFrame(TGFrame frame, ToygerFaceAttr attr) {
        mainHandler.post(new ToygerFaceService$10(this, frame, attr));
    }

    void reportComplete(List<ToygerFaceInfo> infos, Map<String, Object> extInfo, int result) {
        mainHandler.post(new ToygerFaceService$11(this, infos, extInfo, result));
    }

    public void release() {
        mToygerCallback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The last frames taken.
     */
    public static class FrameProcessor {
        TGFrame last;

        public TGFrame getTgFrame() {
            return last;
        }

        public TGFrame getTgDepthFrame() {
            return null;
        }
    }

    /**
     * Packs faces for upload: JPEG images of the frames, with the upload key.
     */
    public static class BlobManager {
        public byte[] bestLightImage;
        public int desireWidth = 400;
        public float compressRate = 0.8f;
        public int compressFormat = 0;
        public boolean isNano;
        public boolean isMirror;
        private final byte[] key = new byte[0];

        public byte[] generateFaceBlob(TGFrame frame, ToygerFaceAttr attr) {
            return com.alipay.zoloz.image.ToygerImageUtil.tgFrameToBlob(frame, desireWidth, compressRate, compressFormat, isMirror);
        }

        public byte[] generateBlob(List<ToygerFaceInfo> infos, Map<String, Object> extInfo) {
            return infos == null || infos.isEmpty() ? null : generateFaceBlob(infos.get(0).frame, infos.get(0).attr);
        }

        public byte[] getKey() {
            return key;
        }

        public boolean isUTF8() {
            return true;
        }
    }
}
